/*
 * Collects gas reading archives from an FTP mirror tree into per-flow local directories, then
 * extracts them. runJob drives everything: it checks parameters and resets counters, then for each
 * flow code in cp_ftp_dir_names it first scans the GRDF tree (copy to an archive, then move) and
 * then the Regaz tree (move only). Each accepted file lands in <dir>/<mapped flow>/to_unzip. A
 * second loop over cp_maco_dir_names extracts every file in each to_unzip into the sibling in
 * directory. The counters and the inherited report string are shared by all steps and are reset at
 * the start of each run.
 */
package com.dornedor.maco.service.imports;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoImportFTPGazFilesService extends MacoCommonService {

    /**
     * Joined to a flow directory with new File(parent, child); File resolves the leading slash as
     * a child of that parent.
     */
    private static final String IN_DIR = "/in";

    private static final String TO_UNZIP_DIR = "/to_unzip";

    /**
     * Appended as a string to cp_ftp_dir to give the root of the GRDF tree, which holds the
     * frequency folders and the archive folder.
     */
    private static final String GRDF_OMEGA = "/grdf/metenergiefr/Omega/A230000004";

    private static final String REGAZ = "/grdf/regaz";

    /**
     * Used as both message and status in the import log entries written after a successful
     * extraction.
     */
    private static final String UNZIP_SUCCESS = "UNZIP_SUCCESS";

    private static final String UNZIP = "UNZIP";

    private static final String QUOTIDIEN = "Quotidien";

    private static final String ARCHIVE = "archive";

    private static final String MENSUEL = "Mensuel";

    private static final String ANNUEL = "Annuel";

    private static final String UNZIP_ERROR = "UNZIP_ERROR";

    private final Logger log = LogManager.getLogger(MacoImportFTPGazFilesService.class);

    @Autowired
    MacoFlowRepository macoFlowRepository;

    /**
     * Per-run tallies: the regaz and grdf pairs feed nbOk and nbError, while the unzip pair only
     * appears in the report text.
     */
    int regazOK = 0;

    int regazError = 0;

    int grdfOk = 0;

    int grdfError = 0;

    int unzipError = 0;

    int unzipOk = 0;

    /**
     * Starts with empty params and zero counts; runJob replaces them on every call.
     */
    public MacoImportFTPGazFilesService() {
        super();
        this.params = Collections.emptySortedMap();
        this.nbError = 0;
        this.nbOK = 0;
        this.report = "";
    }

    @Override
    public void runJob(Map<String, String> params) throws BusinessException {
        setParams(params);
        // An empty map stops the job before any counter is reset or any file is touched.
        if (getParams().isEmpty()) throw new MissingParamException(" ALL ");

        setNbError(0);
        setNbOk(0);
        setReport("");

        this.regazOK = 0;
        this.regazError = 0;
        this.grdfOk = 0;
        this.grdfError = 0;
        this.unzipError = 0;
        this.unzipOk = 0;

        // The user only falls back to a placeholder; a missing user never fails the job, unlike
        // the four directory parameters below.
        setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

        String cpFtpDir = Optional.ofNullable(getParams().get("cp_ftp_dir")).orElseThrow(() -> new MissingParamException("cp_ftp_dir"));

        String macoDir = Optional.ofNullable(getParams().get("dir")).orElseThrow(() -> new MissingParamException("dir"));

        String cpFtpDirNames = Optional.ofNullable(getParams().get("cp_ftp_dir_names")).orElseThrow(() -> new MissingParamException("cp_ftp_dir_names"));
        
        String cpMacoDirNames = Optional.ofNullable(getParams().get("cp_maco_dir_names")).orElseThrow(() -> new MissingParamException("cp_maco_dir_names"));
        
        // Built once per run and passed to both copy steps, so each FTP flow code resolves to the
        // same local directory in both trees.
        Map<String, String> cpMappingFlux = getMappingFlux();
        
        final String ftpDirsList = Optional.ofNullable(cpFtpDirNames).orElseThrow(() -> new MissingParamException("param cp_ftp_dir_names est vide"));
        final String macoDirsList = Optional.ofNullable(cpMacoDirNames).orElseThrow(() -> new MissingParamException("param cp_maco_dir_names est vide"));
        
        // Each flow code is searched in both trees; the GRDF pass runs first, so when both trees
        // hold the same file name, the Regaz move is the one that meets the existing target.
        for (String flux : ftpDirsList.split(";")) {
            String grdfOmegaFilesDir = cpFtpDir + GRDF_OMEGA;
            copyGrdfFilesToMacoDirectory(grdfOmegaFilesDir, macoDir, flux, cpMappingFlux);

            String regazFilesDir = cpFtpDir + REGAZ;
            copyRegazFilesToMacoDirectory(regazFilesDir, macoDir, flux, cpMappingFlux);
        }
        
        // This list is used as-is, without the mapping: with cp_mapping_flux "RE1M=releves", RE1M
        // files are moved into dir/releves/to_unzip, so "releves" must appear here for them to be
        // extracted.
        for (String flux : macoDirsList.split(";")) {
            try {
                log.trace("==> processing flux {}", flux);
                File parent = new File(macoDir, flux);
                File toUnzipDir = new File(parent, TO_UNZIP_DIR);
                File in = new File(parent, IN_DIR);

                unzip(flux, toUnzipDir, in.getAbsolutePath());
            } catch (Exception e) {
                // Logged only at trace level, so a failure in one flow directory leaves the
                // remaining flows to be processed.
                log.trace(e.getMessage(), e);
            }
        }

        report = report.concat(" ===> Unzipping report : nbOK : " + unzipOk + " and nbError : " + unzipError + "\r\n");
        
        // Totals count copy and move results only; extraction results go into the report line
        // above.
        setNbError(regazError + grdfError);
        setNbOk(regazOK + grdfOk);
        setReport(report);
        
    }

    
    
    private Map<String, String> getMappingFlux() {
        
        // Expects "ftpCode=localDir" pairs separated by ";"; a missing parameter yields an empty
        // map, so every flow maps to a directory of its own name.
        List<String> cpMappingFlux = Optional.ofNullable(getParams().get("cp_mapping_flux")).map(st -> st.split(";")).map(Arrays::asList).orElse(Collections.emptyList());
        
        Map<String, String> map = new HashMap<>();
        
        for(String mapping : cpMappingFlux) {
            try {
                // "A=B=C" stores A→B; a pair without "=", or with nothing after it ("A="), fails
                // on flux[1] and is only logged; a repeated key keeps its last value.
                String[] flux = mapping.split("=");
                map.put(flux[0], flux[1]);
            } catch (Exception e) {
                log.error("cannot split this mapping {}", mapping);
            }
        }
        return map;
    }

    private void copyGrdfFilesToMacoDirectory(String cpFtpDir, String macoDir, String flux, Map<String, String> cpMappingFlux) {
        List<String> frequences = Arrays.asList(new String[] { MENSUEL, QUOTIDIEN });

        File ftpIn = new File(cpFtpDir);
        File archive = new File(ftpIn, ARCHIVE);

        File fluxMacoDir = new File(macoDir, cpMappingFlux.getOrDefault(flux, flux));
        File toUnzipDir = new File(fluxMacoDir, TO_UNZIP_DIR);

        for (String frequence : frequences) {
            File frequencedir = new File(cpFtpDir, frequence);
            if (!frequencedir.exists())
                continue;
            List<File> listFiles = Optional.ofNullable(frequencedir.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());
            for (File dir : listFiles) {
                String dirName = dir.getName();
                // For a plain file at this level, listFiles returns null, so only files two levels
                // below the frequency folder are taken.
                File releveFile = new File(frequencedir, dirName);
                List<File> releves = Optional.ofNullable(releveFile.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());
                for (File releve : releves) {
                    String relevefileName = releve.getName();
                    if (fileIsValid(relevefileName, flux)) {
                        // The archive folder uses the raw flow code, while the move target uses
                        // the mapped directory name.
                        File archiveTarget = new File(archive + "/" + flux, relevefileName);
                        try {
                            copyFile(releve, archiveTarget);
                            report = report.concat("The file : "+relevefileName+" of : "+releve.getParentFile().getAbsolutePath()+" is copied to the folder "+ archiveTarget.getParentFile().getAbsolutePath()+" with succes \r\n");
                            log.info("The file : "+relevefileName+" of : "+releve.getParentFile().getAbsolutePath()+" is copied to the folder "+ archiveTarget.getParentFile().getAbsolutePath()+" with succes");
                            moveFile(releve, new File(toUnzipDir, relevefileName));
                            report = report.concat("The file : "+relevefileName+" of : "+releve.getParentFile().getAbsolutePath()+" is moved to the folder "+ toUnzipDir.getAbsolutePath()+" with succes \r\n");
                            log.info("The file : "+relevefileName+" of : "+releve.getParentFile().getAbsolutePath()+" is moved to the folder "+ toUnzipDir.getAbsolutePath()+" with succes");
                            grdfOk++;
                        } catch (Exception e) {
                            report = report.concat("Error coping or moving " + releve.getAbsolutePath() + " because " + e.getMessage() +"\r\n");
                            log.error("error coping or moving {} because {}", releve, e.getMessage());
                            log.trace(e.getMessage(), e);
                            grdfError++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Files are moved only, with no archive copy. They are taken exactly two directory levels
     * below the folder chosen for the flow; when that folder is missing, listFiles returns null
     * and nothing is done.
     */
    private void copyRegazFilesToMacoDirectory(String regazFilesDir, String macoDir, String flux, Map<String, String> cpMappingFlux) {

        File fluxMacoDir = new File(macoDir, cpMappingFlux.getOrDefault(flux, flux));
        File toUnzipDir = new File(fluxMacoDir, TO_UNZIP_DIR);

        File toTreat = getRegazFolderToTreat(regazFilesDir, flux);

        List<File> foldersByYear = Optional.ofNullable(toTreat.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());
        for (File yearFolder : foldersByYear) {
            String yearFolderName = yearFolder.getName();
            File monthsDir = new File(toTreat, yearFolderName);
            List<File> foldersByMonth = Optional.ofNullable(monthsDir.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());

            for (File monthFolder : foldersByMonth) {
                File releveFile = new File(monthsDir, monthFolder.getName());
                List<File> releves = Optional.ofNullable(releveFile.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());
                for (File releve : releves) {
                    String relevefileName = releve.getName();
                    if (fileIsValid(relevefileName, flux)) {
                        try {
                            moveFile(releve, new File(toUnzipDir, relevefileName));
                            report = report.concat("The file : "+relevefileName+" of : "+releve.getParentFile().getAbsolutePath()+" is moved to the folder "+ toUnzipDir.getAbsolutePath()+" with succes \r\n");
                            log.info("The file : "+relevefileName+" of : "+releve.getParentFile().getAbsolutePath()+" is moved to the folder "+ toUnzipDir.getAbsolutePath()+" with succes");
                            regazOK++;
                        } catch (Exception e) {
                            report = report.concat("Error while moving " + releve.getAbsolutePath() + " because " + e.getMessage()+"\r\n");
                            log.error("error coping or moving {} because {}", releve, e.getMessage());
                            log.trace(e.getMessage(), e);
                            regazError++;
                        }
                    }
                }

            }

        }

    }

    private File getRegazFolderToTreat(String regazFilesDir, String flux) {
        // Matching is case-insensitive: "re6m" resolves to <regaz>/RELEVE/6M, and any other code
        // is used directly as a subfolder name.
        if ("RE1M".equalsIgnoreCase(flux)) return new File(regazFilesDir, "RELEVE/1M");
        if ("RE6M".equalsIgnoreCase(flux)) return new File(regazFilesDir, "RELEVE/6M");
        if ("AFAC".equalsIgnoreCase(flux)) return new File(regazFilesDir, "FACT");
        return new File(regazFilesDir, flux);
    }

    /**
     * The name must split on "_" as flux, anything, version, and so on. For example,
     * "RE1M_x_V2_y.zip" is accepted when flow RE1M has version V2. An unknown flow code rejects
     * every file, leaving it in place. A name with fewer than three segments is rejected.
     * The repository is queried once per file.
     */
    private boolean fileIsValid(String fileName, String flux) {
        Optional<MacoFlow> macoflow = macoFlowRepository.findByCode(flux);
        if (macoflow.isEmpty()) return false;
        List<String> splittedFileName = List.of(fileName.split("_"));
        if (splittedFileName.size() < 3) return false;
        // Both comparisons ignore case, so "re1m_x_v2.zip" passes for flow RE1M with version V2.
        return flux.equalsIgnoreCase(splittedFileName.get(0)) && macoflow.get().getVersionFile().equalsIgnoreCase(splittedFileName.get(2));
    }

    public void unzip(String flux, File toUnzipDir, String in) throws IOException {
        File destDir = new File(in);
        // mkdir creates only the last path level, so extraction succeeds only when the flow
        // directory already exists.
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        List<File> releves = Optional.ofNullable(toUnzipDir.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());
        for (File releve : releves) {
            // Set once any file entry is extracted; an empty archive, or one holding only
            // directories, stays in to_unzip and is reported as an error.
            boolean toDelete = false;
            try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(releve.getAbsolutePath()))) {
                ZipEntry entry = zipIn.getNextEntry();
                // iterates over entries in the zip file
                while (entry != null) {
                    String filePath = destDir + File.separator + entry.getName();
                    // reject entries that would be written outside the destination directory
                    if (!new File(filePath).getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                        // Caught below: entries already extracted stay in place, and the archive
                        // is kept and counted as one error.
                        throw new IOException("Entry is outside of the target dir: " + entry.getName());
                    }
                    if (!entry.isDirectory()) {
                        extractFile(zipIn, filePath);
                        log.trace("unzipped file {} ", releve.getName());
                        // Runs once per extracted entry, so a zip holding three files adds three
                        // log rows and raises unzipOk by three.
                        saveLogImportEntry(flux, UNZIP_SUCCESS, UNZIP, UNZIP_SUCCESS, releve, destDir);
                        report = report.concat("The file : "+releve.getName()+" is unzipped  with succes \r\n");
                        unzipOk++;
                        toDelete = true;
                    } else {
                        // if the entry is a directory, make the directory
                        File dir = new File(filePath);
                        dir.mkdir();
                    }
                    zipIn.closeEntry();
                    entry = zipIn.getNextEntry();
                }
                // Closing before the delete means the archive is no longer open when Files.delete
                // runs.
                zipIn.close();
                if (toDelete) {
                    // When the delete throws, the catch below counts an error although every entry
                    // was already extracted.
                    Files.delete(releve.toPath());
                } else {
                    report = report.concat("Can not unzip file : "+releve.getName()+ "\r\n");
                    saveLogImportEntry(flux, UNZIP_ERROR, UNZIP, UNZIP_ERROR, releve, destDir);
                    unzipError++;
                }
            } catch (Exception e) {
                log.trace("unable to unzip file {}, cause {}", releve.getAbsolutePath(), e.getMessage());
                // The exception message becomes the log message and may be null.
                saveLogImportEntry(flux, e.getMessage(), UNZIP, UNZIP_ERROR, releve, destDir);
                report = report.concat("Can not unzip file : "+releve.getName() + "\r\n");
                unzipError++;

            }
        }
    }

    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        // An existing file at the same path is overwritten. An entry such as "a/b.txt" needs
        // directory "a" to have been created by an earlier directory entry; otherwise opening the
        // stream fails.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
            byte[] bytesIn = new byte[4096];
            int read = 0;
            // read returns -1 at the end of the current entry, not of the whole archive, so each
            // call copies exactly one entry.
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        }
    }
}
