/*
 * Serves a monitoring endpoint under /actuator that shows an HTML page of download links for every
 * file beneath the logs root, and a second endpoint that returns one of those files wrapped in a
 * zip archive. The listing walks directories recursively, and each link points back to the
 * download endpoint with the file path as a query parameter. A download checks that the canonical
 * path lies inside the logs root and builds the zip in a temp file. The zip bytes are then read
 * into memory and the temp file is deleted before the response is returned.
 */
package com.dornedor.maco.controller;

import com.dornedor.maco.exception.BusinessException;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/actuator")
@Api(tags = "Monitoring jobs rest API")
public class LogsController {
    
    private static final String LOGS_ROOT_DIR = "/tmp/logs/";
    /**
     * Template whose :file and :name placeholders are filled by plain string replacement, with no
     * escaping of either value.
     */
    private static final String DOWNLOAD_LINK = "<a href=\"logs/download/?path=:file\">:name</a>";

    /**
     * List log files under root directory
     *
     * @return List of log files
     */
    @GetMapping("/logs")
    public @ResponseBody ResponseEntity<String> listFiles() {
        final String list = listFilesUnder(LOGS_ROOT_DIR);
        return ResponseEntity.ok().contentType(MediaType.TEXT_HTML).body(list);
    }

    private String listFilesUnder(String path) {
        final var child = path == null ? LOGS_ROOT_DIR : path;
        // File.listFiles returns null when the path is not a directory or cannot be read; that
        // becomes an empty list, so the result is an empty string.
        final List<File> files = Optional.ofNullable(new File(child).listFiles())
                .map(Arrays::asList).orElse(Collections.emptyList());
        return files.parallelStream()
                .map(generateDownloadableLink())
                .sorted(Comparator.reverseOrder())
                .collect(Collectors.joining("<br>"));
    }

    private Function<File, String> generateDownloadableLink() {
        return f -> {
            // Backslashes become forward slashes so paths produced on Windows still form a usable
            // query value.
            final var path = f.getPath().replace("\\", "/");
            final var link =
                DOWNLOAD_LINK.replace(":file", path)
                    .replace(":name", f.getName());
            // A directory contributes its own joined listing in place of a link, so nested files
            // appear flattened into the parent page.
            return f.isDirectory() ? listFilesUnder(f.getPath()) : link;
        };
    }

    /**
     * Download log file
     *
     * @param path path of the log file
     * @return ResponseEntity of Resource
     * @throws BusinessException if the file cannot be read or zipped
     */
    @GetMapping(value = "/logs/download/", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    public @ResponseBody ResponseEntity<Resource> downloadFile(@RequestParam("path") String path)
            throws BusinessException {
        final var zipFile = zipFile(new File(path));
        final byte[] content;
        try {
            content = Files.readAllBytes(zipFile.toPath());
        } catch (IOException ex) {
            throw new BusinessException("I/O error: " + ex);
        } finally {
            // The temp zip is deleted whether or not the read succeeded; only its name is still
            // used afterwards, for the attachment filename.
            zipFile.delete();
        }
        final var resource = new ByteArrayResource(content);

        final var headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
        headers.setContentDisposition(ContentDisposition.builder("attachment")
                .filename(zipFile.getName()).build());

        return new ResponseEntity<>(resource, headers, HttpStatus.OK);
    }

    private File zipFile(final File file) throws BusinessException {
        try {
            // only files under the logs root directory may be downloaded
            if (!file.getCanonicalFile().toPath().startsWith(new File(LOGS_ROOT_DIR).getCanonicalFile().toPath())) {
                // Canonical form resolves ".." and symbolic links, and Path.startsWith compares
                // whole name elements, so /tmp/logs/../etc/x and /tmp/logsX/a are both refused.
                throw new FileNotFoundException(file.getPath());
            }
            // Each download creates a new temp file; it is removed on failure here, or by the caller.
            final var zipFileName = Files.createTempFile("maco_log_", ".zip");
            try {
                final var fos = new FileOutputStream(zipFileName.toFile());
                // Closing the zip stream also closes the wrapped file stream.
                try (var zos = new ZipOutputStream(fos)) {
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    // The whole log file is read into memory before it is written into the single
                    // zip entry.
                    final var bytes = Files.readAllBytes(file.toPath());
                    zos.write(bytes, 0, bytes.length);
                    zos.closeEntry();
                }
            } catch (IOException ex) {
                Files.deleteIfExists(zipFileName);
                throw ex;
            }
            return zipFileName.toFile();

        } catch (FileNotFoundException ex) {
            // This catch sits before the IOException one because FileNotFoundException is its
            // subclass; a rejected path therefore shows up as "does not exist".
            throw new BusinessException(String.format("The file %s does not exist", file.getName()));

        } catch (IOException ex) {
            throw new BusinessException("I/O error: " + ex);
        }
    }
}
