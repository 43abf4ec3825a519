/*
 * Moves incoming files through a chain of folders. Each FTP flux's in folder is copied into the
 * maco to_decipher folder, deciphered into to_unzip, then unzipped into in, and a dated copy of
 * each extracted file goes under the XML folder. runJob is the only entry point: it reads every
 * path, flux list and cipher setting from the params map and calls the steps in a fixed order,
 * because each step reads the folder the previous one filled. Processed sources are moved to
 * success, error, done or archive folders, while import log entries and the inherited nbOK and
 * nbError counters record per-file outcomes. Flux F12 is further split into F12_D, F12_A and F12_R
 * by file name.
 */
package com.dornedor.maco.service.imports;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.component.DecipherMapping;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.utils.AesDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class is responsible for importing files from ftp dir to maco folders
 */
@Service
public class MacoImportFTPFilesService extends MacoCommonService {

	/**
	 * Method names are compared case-insensitively against the maco.decipher.method param; any
	 * other value makes each file of a flux fail in decipherFiles.
	 */
	public static final String AES_256_METHOD = "AES-256";
	public static final String AES_128_METHOD = "AES-128";

	/**
	 * Keys of the params map for the cipher settings; password and key are required only when the
	 * method is AES-128.
	 */
	public static final String MACO_DECIPHER_METHOD = "maco.decipher.method";
	public static final String MACO_DECIPHER_PASS = "maco.decipher.password";
	public static final String MACO_DECIPHER_KEY = "maco.decipher.key";

	private final Logger log = LogManager.getLogger(MacoImportFTPFilesService.class);

	/**
	 * Supplies AES-256 keys, looked up per file by matching each map key as a substring of the
	 * file name.
	 */
	@Autowired
	private DecipherMapping contractKeys;

	/**
	 * Starts with an empty params map and zeroed counters; runJob replaces the params and resets
	 * the counters on each call.
	 */
	public MacoImportFTPFilesService() {
		this.params = Collections.emptySortedMap();
		this.nbError = 0;
		this.nbOK = 0;
	}

	/**
	 * Runs the FTP stage for every FTP flux before the maco stage for any maco flux, so files
	 * copied in this run are deciphered in the same run. A missing required param throws
	 * MissingParamException before any file is touched.
	 */
	public void runJob(Map<String, String> params) throws BusinessException {

		this.setParams(params);

		// An empty map is rejected as a whole before the per-key checks below.
		if (this.getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}

		// The service instance keeps its fields between calls, so counts from an earlier run are
		// cleared here.
		this.setNbError(0);
		this.setNbOk(0);

		// The user falls back to a placeholder instead of failing.
		this.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found"));

		String cpFtpDir = Optional.ofNullable(this.getParams().get("cp_ftp_dir"))
				.orElseThrow(() -> new MissingParamException("cp_ftp_dir"));
		String macoDir = Optional.ofNullable(this.getParams().get("dir")).orElseThrow(() -> new MissingParamException("dir"));
		String cpFtpDirNames = Optional.ofNullable(this.getParams().get("cp_ftp_dir_names"))
				.orElseThrow(() -> new MissingParamException("cp_ftp_dir_names"));
		String cpMacoDirNames = Optional.ofNullable(this.getParams().get("cp_maco_dir_names"))
				.orElseThrow(() -> new MissingParamException("cp_maco_dir_names"));
		// Read without a check here because it is only required for AES-128, while AES-256 keys
		// come from contractKeys.
		String decipherKey = this.getParams().get(MACO_DECIPHER_KEY);
		String decipherMethod = Optional.ofNullable(this.getParams().get(MACO_DECIPHER_METHOD))
				.orElseThrow(() -> new MissingParamException(MACO_DECIPHER_METHOD + " in opencell settings"));

		// For AES-128, key and password must both be present up front; for AES-256 nothing more is
		// checked here, and a missing per-file key only fails that file.
		if (AES_128_METHOD.equalsIgnoreCase(decipherMethod)) {
			Optional.ofNullable(decipherKey).orElseThrow(() -> new MissingParamException(MACO_DECIPHER_KEY + " in opencell settings"));
			Optional.ofNullable(this.getParams().get(MACO_DECIPHER_PASS))
					.orElseThrow(() -> new MissingParamException(MACO_DECIPHER_PASS + " in opencell settings"));
		}

		// Maps an FTP flux name to the maco folder its files are copied to; a flux absent from the
		// map keeps its own name.
		Map<String, String> cpMappingFlux = getMappingFlux();

		// verify que la partie ftp existe dans param
		String ftpDirsList = Optional.ofNullable(cpFtpDirNames).orElseThrow(() -> new MissingParamException("param cp_ftp_dir_names est vide"));

		String macoDirsList = Optional.ofNullable(cpMacoDirNames).orElseThrow(() -> new MissingParamException("param cp_maco_dir_names est vide"));

		// The list is semicolon-separated, so "F1;F2" gives fluxes F1 and F2. Svc xml files are
		// archived first so they are never copied to maco. Unlike the maco loop below, this loop
		// has no catch, so an exception thrown here ends runJob.
		for (String flux : ftpDirsList.split(";")) {
			// copy to sub folders to_decipher from ftp
			archivingSvcXmlFiles(cpFtpDir, flux);
			copyingFtpFilesToMacoDirectory(cpFtpDir, macoDir, flux, cpMappingFlux);
		}

		// Iterates maco folder names, which are the mapped names rather than the FTP names. Step
		// order matters: decipher fills to_unzip, the nested pass unpacks outer zips back into
		// to_unzip, and the final pass extracts the remaining zips into in. Errors are caught per
		// flux and logged at trace level, so the other fluxes still run.
		for (String flux : macoDirsList.split(";")) {
			try {

				log.trace("==> processing flux {}", flux);

				File parent = new File(macoDir, flux);
				// The leading slash in the child path still resolves under parent with
				// java.io.File.
				File toUnzipDir = new File(parent, "/to_unzip");
				File in = new File(parent, "/in");
				File unzipSuccessDir = new File(parent, "/unzip_success");
				File unzipErrorDir = new File(parent, "/unzip_error");
				File xmlDir = new File(parent, "/XML");

				createDirectoryIfNotExists(toUnzipDir, in, unzipSuccessDir, unzipErrorDir, xmlDir);

				// decipher to unzip
				decipherFiles(macoDir, flux, toUnzipDir, decipherMethod, decipherKey);

				// unzipping nested zip files
				unzippingNestedZipFiles(flux, toUnzipDir, in, unzipSuccessDir, unzipErrorDir);

				// unzip zip files into in folder
				unzippingFiles(flux, toUnzipDir, in, unzipSuccessDir, unzipErrorDir, xmlDir);

				// le flux F12 va donner naissance à 3 flux différents
				// F12_D, F12_A et F12_R
				if ("F12".equalsIgnoreCase(flux)) {
					movingF12FilesToSpecificDirs(in);
				}

			} catch (Exception e) {
				log.trace(e.getMessage(), e);
			}
		}

		// Publishes, through the setters, the counts that the decipher and unzip steps accumulated
		// in the fields.
		this.setNbError(nbError);
		this.setNbOk(nbOK);
	}

	/**
	 * 
	 * @return a map of mapping flux cp_mapping_flux
	 */
	private Map<String, String> getMappingFlux() {
		// Parses cp_mapping_flux, so "F1=F1B;F2=F2X" gives {F1=F1B, F2=F2X}; a blank or missing
		// value gives an empty map.
		String mappingFlux = this.getParams().get("cp_mapping_flux");
		if (StringUtils.isBlank(mappingFlux)) {
			return Collections.emptySortedMap();
		}

		List<String> cpMappingFlux = Optional.of(mappingFlux).map(text -> text.split(";")).map(Arrays::asList).orElse(Collections.emptyList());

		Map<String, String> map = new HashMap<String, String>();

		for (String mapping : cpMappingFlux) {
			try {
				// A pair without '=' throws on flux[1] and is logged and skipped; "a=b=c" maps a
				// to b and drops the rest; a repeated key keeps its last value.
				String[] flux = mapping.split("=");
				map.put(flux[0], flux[1]);
			} catch (Exception e) {
				log.error("cannot split this mapping {}", mapping);
			}
		}

		return map;
	}

	/**
	 * unzip zip files into in directory
	 */
	private void unzippingFiles(String flux, File toUnzip, File in, File unzipSuccess, File unzipError, File xmlDir) {
		// Final unzip pass over to_unzip. Anything that is not a .zip is moved straight into in.
		// Each zip is extracted into in and then moved to unzip_success, or to unzip_error if
		// extraction fails. Only zips count toward nbOK and nbError; moved non-zip files only
		// count in the local success tally.
		List<File> listFiles = Optional.ofNullable(toUnzip.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());

		if (!listFiles.isEmpty()) {

			log.trace("########## starting unzipping {} flux {} in dir {} ", listFiles.size(), flux, toUnzip);

			int error = 0;
			int success = 0;

			for (File file : listFiles) {

				log.trace("=============> processing file {} ", file.getName());

				if (!file.getName().endsWith(".zip")) {
					log.trace("Skip unzipping {} moved to {}", file.getName(), in.getAbsolutePath());

					moveFile(file, new File(in, file.getName()));
					success++;
					continue;
				}

				// The target defaults to the success dir and is swapped to the error dir in the
				// catch, so the single move below covers both outcomes. Entries already written to
				// in before a failure stay there.
				File target = new File(unzipSuccess, file.getName());
				try (ZipFile zipFile = new ZipFile(file)) {
					log.trace("the zip file {} is good, size : {}", file.getAbsolutePath(), zipFile.size());

					unzipXmlFileAndArchiveACopy(flux, in, xmlDir, file, zipFile);
					this.nbOK++;
					log.trace("File {} unzipped successfully in {}", unzipSuccess.getAbsolutePath(), file.getName());

					success++;
				} catch (Exception e) {
					log.error("unable to unzip file {}, cause {}", file.getAbsolutePath(), e.getMessage());
					saveLogImportEntry(flux, e.getMessage(), "UNZIP", "UNZIP_ERROR", file, in);
					target = new File(unzipError, file.getName());
					this.nbError++;

					error++;
				}

				// move source zip to /unzip_success or /unzip_error dir
				moveFile(file, target);

			}

			log.trace("########## end unzipping flux {} , success : {}, error : {}", flux, success, error);
		}

	}

	/**
	 * Copies an extracted file to XML/<yyyy/MM of now>/xmlFile, while the extracted file itself
	 * stays in in.
	 */
	private void archivingXmlFiles(File xmlDir, File destFile, String xmlFile) {
		log.trace("archiving xml file {} ", xmlFile);

		// F15 files are archived under XML_A or XML_D depending on the file name. xmlDir is the
		// flux's XML dir, so the flux is the name of its parent.
		if (xmlDir.getParentFile().getName().contains("F15")) {
			// Both checks run, so in an F15 flux a name holding FA goes under XML_A, one holding
			// FL under XML_D, and one holding both under XML_A/XML_D, always before the date
			// folder.
			if (xmlFile.contains("FA"))
				xmlDir = new File(xmlDir, "XML_A");
			if (xmlFile.contains("FL"))
				xmlDir = new File(xmlDir, "XML_D");
		}

		xmlDir = new File(xmlDir, MacoUtils.formatDate("yyyy/MM", new Date()));
		File target = new File(xmlDir, xmlFile);
		copyFile(destFile, target);
	}

	/**
	 * deciphering files from to_decipher to to_unzip
	 * 
	 * @param macoDir        the directory of the maco files
	 * @param flux           the directory of flux to be decrypted
	 * @param unzipDir       the directory where the output of the decrypted files
	 *                       will be saved
	 * @param decipherMethod string of the deciphering method used for this flux
	 * @param decipherKey    opencell param maco.decipher.key used for AES-128
	 */
	private void decipherFiles(String macoDir, String flux, File unzipDir, String decipherMethod, String decipherKey) {
		// Deciphers each file in <flux>/to_decipher into unzipDir under the same name. The source
		// is then moved to decipher_success or decipher_error, so it is not deciphered again.
		// Per-file errors are logged and counted, never rethrown.
		File toDecipherDir = new File(macoDir, flux + "/to_decipher");
		File decipherSuccessDir = new File(macoDir, flux + "/decipher_success");
		File decipherErrorDir = new File(macoDir, flux + "/decipher_error");

		createDirectoryIfNotExists(unzipDir, toDecipherDir, decipherSuccessDir, decipherErrorDir);

		List<File> listFiles = Optional.ofNullable(toDecipherDir.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());

		if (!listFiles.isEmpty()) {

			log.trace("########## starting decipher {} flux {} in dir {} and copying to {}", listFiles.size(), flux, toDecipherDir, unzipDir);

			int ok = 0;
			int ko = 0;
			for (File file : listFiles) {
				File destFile = new File(unzipDir, file.getName());
				try {
					if (AES_256_METHOD.equalsIgnoreCase(decipherMethod)) {

						// Takes the first entry, in the map's iteration order, whose key occurs in
						// the file name. A blank value is treated like no match and fails this
						// file with ValidationException.
						String decipherKey256 = contractKeys.getKeys().entrySet().stream().filter(entry -> file.getName().contains(entry.getKey()))
								.findFirst().map(Map.Entry::getValue).filter(k -> StringUtils.isNoneBlank(k))
								.orElseThrow(() -> new ValidationException("decipher key not found for " + file.getName()));

						AesDecryptUtils.decrypt256(decipherKey256, file.getAbsolutePath(), destFile.getAbsolutePath());
					} else if (AES_128_METHOD.equalsIgnoreCase(decipherMethod)) {
						// Key and password were checked as present in runJob.
						String decipherPass = this.getParams().get(MACO_DECIPHER_PASS);
						AesDecryptUtils.decrypt128(decipherKey, decipherPass, file.getAbsolutePath(), destFile.getAbsolutePath());
					} else {
						// An unknown method fails every file of the flux one by one rather than
						// stopping the job.
						throw new ValidationException(decipherMethod + " not supported");
					}
					saveLogImportEntry(flux, "DECIPHER_SUCCESS", "DECIPHER", "DECIPHER_SUCCESS", file, destFile);

					// move source file to decipher_success dir
					moveFile(file, new File(decipherSuccessDir, file.getName()));

					ok++;

				} catch (Exception e) {
					// Restores the interrupt flag, which catching InterruptedException clears, so
					// code further up can still see the interruption.
					if (e instanceof InterruptedException) {
						log.error("thread is interrupted ");
						Thread.currentThread().interrupt();
					}
					log.error("error decipher file {} because {}", file, e.getMessage());
					log.trace(e.getMessage(), e);
					saveLogImportEntry(flux, "DECIPHER ERROR : " + e.getMessage(), "DECIPHER", "DECIPHER_ERROR", file, destFile);

					// move source file to decipher_error dir
					moveFile(file, new File(decipherErrorDir, file.getName()));

					// The partial output in unzipDir is deleted next, so the unzip steps never see
					// a half-deciphered file.
					ko++;

					// delete dest file
					quiteDelete(destFile.toPath());
				}

			}

			log.trace("########## end decipher flux {} with {} success and {} failure", flux, ok, ko);

			// Added to the fields only after the loop; runJob then publishes them.
			this.nbOK += ok;
			this.nbError += ko;
		}

	}

	@SuppressWarnings("unused")
	private void decipherUsingOpenssl(String decipherCommand, File file, File destFile) throws IOException, InterruptedException, ValidationException {
		String execCmd = decipherCommand + "  -in " + file.getAbsolutePath() + " -out " + destFile.getAbsolutePath();

		Process p = Runtime.getRuntime().exec(execCmd);
		p.waitFor(20, TimeUnit.SECONDS);

		if (p.exitValue() != 0) {
			String errorText = new BufferedReader(new InputStreamReader(p.getErrorStream(), StandardCharsets.UTF_8)).lines()
					.collect(Collectors.joining("\n"));

			log.trace("failure command : {}, ====> exit value {}, error {}", execCmd, p.exitValue(), errorText);
			throw new ValidationException(errorText);
		}
	}

	/**
	 * mkdirs also creates missing parents and does nothing for a directory that already exists;
	 * its result is not checked.
	 */
	private void createDirectoryIfNotExists(File... dirs) {
		Arrays.stream(dirs).forEach(File::mkdirs);
	}

	/**
	 * copying files from ftp dir to maco directory under to_decipher dir
	 * 
	 * @param cpFtpDir
	 * @param macoDir
	 * @param flux
	 * @param cpMappingFlux
	 */
	private void copyingFtpFilesToMacoDirectory(String cpFtpDir, String macoDir, String flux, Map<String, String> cpMappingFlux) {
		// Copies each file from <ftp>/<flux>/in into the mapped maco folder's to_decipher, then
		// moves the FTP original to <ftp>/<flux>/done. With mapping F1=F1B, files of F1 land in
		// macoDir/F1B/to_decipher. A missing in folder only logs a warning.
		File ftpIn = new File(cpFtpDir, flux + "/in");

		if (!ftpIn.exists()) {
			log.warn("dir {} not exist ", ftpIn.getAbsolutePath());
			return;
		}

		File ftpDone = new File(cpFtpDir, flux + "/done");
		File fluxMacoDir = new File(macoDir, cpMappingFlux.getOrDefault(flux, flux));
		File toDecipherDir = new File(fluxMacoDir, "/to_decipher");

		createDirectoryIfNotExists(ftpDone, toDecipherDir);

		List<File> listFiles = Optional.ofNullable(ftpIn.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());

		if (!listFiles.isEmpty()) {

			log.trace("########## starting coping {} flux {} from ftp dir {} to {}", listFiles.size(), flux, ftpIn.getAbsolutePath(),
					toDecipherDir.getAbsolutePath());

			for (File file : listFiles) {
				// The copy runs before the move, so if the copy throws, the move is skipped and
				// the file stays in in for the next run. Errors are logged with DECIPHER labels.
				File target = new File(toDecipherDir, file.getName());
				try {

					// copy source file to to_decipher dir
					copyFile(file, target);

					// move source file to cp_ftp_dir done sub dir
					moveFile(file, new File(ftpDone, file.getName()));
				} catch (Exception e) {
					log.error("error coping or moving {} because {}", file, e.getMessage());
					log.trace(e.getMessage(), e);
					saveLogImportEntry(flux, "FTP ERROR : " + e.getMessage(), "DECIPHER", "DECIPHER_ERROR", file, target);
				}
			}

		}
	}

	/**
	 * 
	 * move service xml files (_svc.xml) from ftp in dir to ftp archive dir
	 * 
	 * @param ftpDir
	 * @param fluxName
	 */
	private void archivingSvcXmlFiles(String ftpDir, String fluxName) {
		// Moves files ending in _svc.xml from <ftp>/<flux>/in to <ftp>/<flux>/archive. runJob
		// calls this before the copy step, so these files never reach to_decipher.
		File ftpIn = new File(ftpDir, fluxName + "/in");

		if (!ftpIn.exists()) {
			return;
		}

		log.trace("Archiving service xml files in {} ", ftpIn.getAbsolutePath());

		if (!ftpIn.exists()) {
			return;
		}

		File ftpArchiveDir = new File(ftpDir, fluxName + "/archive");

		createDirectoryIfNotExists(ftpArchiveDir);

		// requireNonNull throws NullPointerException if listFiles returns null, as it does when
		// the directory cannot be read.
		List<File> listFiles = Arrays.stream(Objects.requireNonNull(ftpIn.listFiles())).filter(f -> f.getName().endsWith("_svc.xml"))
				.collect(Collectors.toList());

		if (!listFiles.isEmpty()) {

			log.trace("########## starting archiving {} in {} to {}", listFiles.size(), ftpIn.getAbsolutePath(), ftpArchiveDir.getAbsolutePath());

			for (File file : listFiles) {
				File target = new File(ftpArchiveDir, file.getName());
				try {

					// move source file to cp_ftp_dir archive sub dir
					moveFile(file, target);
				} catch (Exception e) {
					log.error("error coping or moving {} because {}", file, e.getMessage());
					log.trace(e.getMessage(), e);
					saveLogImportEntry(fluxName, "FTP ERROR : " + e.getMessage(), "DECIPHER", "DECIPHER_ERROR", file, target);
				}
			}

			log.trace("########## end archiving {} ", listFiles.size());
		}
	}

	/**
	 * moving files from F12 to sub flux F12_D, F12_A and F12_R
	 * 
	 * @param inDir
	 */
	private void movingF12FilesToSpecificDirs(File inDir) {

		// in is <macoDir>/F12/in, so two getParentFile calls give the maco root, where the F12_D,
		// F12_A and F12_R folders sit beside F12.
		List<File> listFiles = Optional.ofNullable(inDir.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());

		File macoDir = inDir.getParentFile().getParentFile();

		if (!listFiles.isEmpty()) {

			log.debug("########## start moving F12 xml files {} from {}", listFiles.size(), inDir);

			// Files are moved in parallel. Each goes to the first pattern it matches, checked as
			// _FL, then _FA, then _FR, so a name holding both _FL and _FA goes to F12_D. Names
			// must end in .xml exactly; any other file stays in F12/in.
			listFiles.stream().parallel().forEach(f -> {
				if (f.getName().matches(".*_FL.*\\.xml")) {
					movingFileUsingRegex(macoDir, f, "F12_D");
				} else if (f.getName().matches(".*_FA.*\\.xml")) {
					movingFileUsingRegex(macoDir, f, "F12_A");
				} else if (f.getName().matches(".*_FR.*\\.xml")) {
					movingFileUsingRegex(macoDir, f, "F12_R");
				}
			});

		}

	}

	/**
	 * Creates <macoDir>/<targetDir>/in if needed and moves the file there under its own name. The
	 * result of mkdirs is ignored, so a folder created meanwhile by another parallel move does not
	 * stop this one.
	 */
	private void movingFileUsingRegex(File macoDir, File f, String targetDir) {
		File dir = new File(macoDir, targetDir + "/in");
		createDirectoryIfNotExists(dir);
		File target = new File(dir, f.getName());
		moveFile(f, target);
		log.trace("{} moved to {}", f.getName(), dir.getAbsolutePath());
	}

	/**
	 * @param flux    source directory of files used to archive result
	 * @param in      destination directory of result
	 * @param xmlDir  directory where files will be archived to XML dir
	 * @param file    compressed to unzip name of the zip file
	 * @param zipFile the opened zip file
	 * @throws IOException
	 */
	private void unzipXmlFileAndArchiveACopy(String flux, File in, File xmlDir, File file, ZipFile zipFile) throws IOException {
		// Writes every entry of the zip into in, logs an UNZIP_SUCCESS entry per file and archives
		// a timestamped copy through archivingXmlFiles. Any IOException propagates to
		// unzippingFiles, which sends the whole zip to unzip_error even if some entries were
		// already written.
		Enumeration<? extends ZipEntry> entries = zipFile.entries();

		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();

			File destFile = new File(in, entry.getName());

			// reject entries that would be written outside the target directory
			if (!destFile.getCanonicalPath().startsWith(in.getCanonicalPath() + File.separator)) {
				// For example, an entry named ../x.xml resolves outside in and aborts the whole
				// zip.
				throw new IOException("zip entry outside target dir : " + entry.getName());
			}

			if (entry.isDirectory()) {
				createDirectoryIfNotExists(destFile);
			} else {

				try (InputStream inputStream = zipFile.getInputStream(entry); FileOutputStream outputStream = new FileOutputStream(destFile);) {

					inputStream.transferTo(outputStream);
				}

				log.trace("unzipped  file {} ", destFile.getName());
				saveLogImportEntry(flux, "UNZIP_SUCCESS", "UNZIP", "UNZIP_SUCCESS", file, destFile);

				// Takes the text from the last dot, so report.xml gives .xml and xmlFile becomes
				// report_<yyyyMMddHHmmss>.xml. A name without a dot makes substring(-1) throw
				// after the entry has been written.
				String ext = destFile.getName().substring(destFile.getName().lastIndexOf("."));
				String xmlFile = destFile.getName().replace(ext, "_".concat(MacoUtils.formatDate("yyyyMMddHHmmss", new Date()).concat(ext)));

				archivingXmlFiles(xmlDir, destFile, xmlFile);

			}

		}
	}

	/**
	 * unzipping nested zip files
	 * 
	 * @param flux
	 * @param toUnzip
	 * @param in
	 * @param unzipSuccess
	 * @param unzipError
	 */
	private void unzippingNestedZipFiles(String flux, File toUnzip, File in, File unzipSuccess, File unzipError) {
		// First unzip pass. It moves non-zip files to in and unpacks outer zips holding at least
		// one .zip entry back into to_unzip. Those outer zips then go to unzip_success or
		// unzip_error. The file list is read once up front, so the unpacked inner zips are left
		// for unzippingFiles, which lists the folder again.
		List<File> listFiles = Optional.ofNullable(toUnzip.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());

		if (!listFiles.isEmpty()) {

			log.trace("########## starting unzipping nested zip files {} flux {} in dir {} ", listFiles.size(), flux, toUnzip);

			int error = 0;
			int success = 0;

			for (File file : listFiles) {

				log.trace("=============> processing file {} ", file.getName());

				if (!file.getName().endsWith(".zip")) {
					log.trace("Skip unzipping {} moved to {}", file.getName(), in.getAbsolutePath());

					// move to "in" directory for next treatment
					moveFile(file, new File(in, file.getName()));
					success++;
					continue;
				}

				File target = new File(unzipSuccess, file.getName());
				try (ZipFile zipFile = new ZipFile(file)) {

					log.trace("the zip file {} is good, size : {}", file.getAbsolutePath(), zipFile.size());
					// a zip without inner zips is left in place for unzippingFiles
					if (zipFile.stream().noneMatch(entry -> entry.getName().endsWith(".zip"))) {
						log.trace("no nested zip in {}, left for unzipping", file.getName());
						// The continue skips the move below, so the zip stays in to_unzip, counts
						// as neither success nor error, and is extracted by unzippingFiles.
						continue;
					}
					// All entries, including non-zip ones, are written into to_unzip;
					// unzippingFiles later moves the non-zip ones to in.
					unzipNestedZipFile(zipFile, toUnzip);
					this.nbOK++;
					log.trace("File unzipped successfully : {}/{}", unzipSuccess.getAbsolutePath(), file.getName());
					success++;
				} catch (Exception e) {
					log.error("unable to unzip file {}, cause {}", file.getAbsolutePath(), e.getMessage());
					saveLogImportEntry(flux, e.getMessage(), "UNZIP", "UNZIP_ERROR", file, in);
					this.nbError++;
					target = new File(unzipError, file.getName());
					error++;
				}

				// move source zip to /unzip_success or /unzip_error dir
				moveFile(file, target);

			}

			log.trace("########## end unzipping nested zips for flux {} , success : {}, error : {}", flux, success, error);
		}
	}

	/**
	 * @param zipFile
	 * @param toUnzipDirectory
	 * @throws IOException
	 */
	private void unzipNestedZipFile(ZipFile zipFile, File toUnzipDirectory) throws IOException {
		// Writes each entry into toUnzipDirectory with ".zip" in its name replaced by
		// "_nested.zip", so inner.zip is written as inner_nested.zip. The same check as in the
		// final pass rejects entries that resolve outside the folder.
		Enumeration<? extends ZipEntry> entries = zipFile.entries();

		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();

			File destFile = new File(toUnzipDirectory, entry.getName().replace(".zip", "_nested.zip"));

			// reject entries that would be written outside the target directory
			if (!destFile.getCanonicalPath().startsWith(toUnzipDirectory.getCanonicalPath() + File.separator)) {
				throw new IOException("zip entry outside target dir : " + entry.getName());
			}

			if (entry.isDirectory()) {
				createDirectoryIfNotExists(destFile);
			} else {

				try (InputStream inputStream = zipFile.getInputStream(entry); FileOutputStream outputStream = new FileOutputStream(destFile);) {

					inputStream.transferTo(outputStream);
				}

				// Only logs; the written zip is extracted later by unzippingFiles.
				if (destFile.getName().endsWith(".zip")) {
					log.trace("unzipping nested {}", destFile);
				}
			}

		}
	}

}
