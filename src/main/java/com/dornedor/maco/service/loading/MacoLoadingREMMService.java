/*
 * Loads REMM meter-reading CSV files through a chain of directories and stores each accepted file
 * as one header row plus one reading row per content record. runJob first checks the files waiting
 * in the to_unzip directory and unzips them into the in directory. It then sends anything left in
 * to_treat back to in, and loadCsvFiles processes each file in in. A file is moved to to_treat
 * before its checks and ends in treated on success, in rejected on failure, or back in in for
 * error ERR_CHAR_100. The inherited counters and report are reset per run and filled by every
 * step.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.dto.xsd.rexm.RemmContent;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.model.MacoDataMeterReadingHeader;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.repository.MacoDataMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.beanio.BeanReader;
import org.beanio.Marshaller;
import org.beanio.StreamFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadingREMMService extends MacoLoadingService {
    /**
     * Passed to setFluxName, used to look up this flow's XSD version, and appended to each header
     * reference.
     */
    private static final String FLUX_NAME = "REMM";
    private final Logger logger = LogManager.getLogger(MacoLoadingREMMService.class);
    @Autowired
    private MacoDataMeterReadingHeaderRepository macoDataMeterReadingHeaderRepository;
    @Autowired
    private MacoDataMeterReadingRepository macoDataMeterReadingRepository;

    public MacoLoadingREMMService() {
        super();
        this.params = Collections.emptySortedMap();
    }

    /**
     * Runs one full REMM pass and publishes the error and success counts at the end. It needs
     * every directory key plus xsd in params; user falls back to a fixed label.
     */
    public void runJob(Map<String, String> params) {
        this.setParams(params);

        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }
        // Spring service beans are singletons by default, so without this reset the counts and
        // report of an earlier run would carry into this one.
        this.nbError = 0;
        nbOK = 0;
        report = "";
        super.setUser(Optional.ofNullable(params.get("user"))
                .orElse("no-user-found-in-REMM"));
        super.setFluxName(FLUX_NAME);

        // A missing key throws MissingParamException naming that key before any file is touched;
        // the keys are checked in the order written.
        final String inDirectory = Optional.ofNullable(params.get("in"))
                .orElseThrow(() -> new MissingParamException("in"));
        final String processedDirectory = Optional.ofNullable(params.get("to_treat"))
                .orElseThrow(() -> new MissingParamException("to_treat"));
        final String treatedDirectory = Optional.ofNullable(params.get("treated"))
                .orElseThrow(() -> new MissingParamException("treated"));
        final String rejectedDirectory = Optional.ofNullable(params.get("rejected"))
                .orElseThrow(() -> new MissingParamException("rejected"));
        final String unmanagedDirectory = Optional.ofNullable(params.get("unmanaged"))
                .orElseThrow(() -> new MissingParamException("unmanaged"));
        final String toUnzipDirectory = Optional.ofNullable(params.get("to_unzip"))
                .orElseThrow(() -> new MissingParamException("to_unzip"));
        final String toUnzipSuccessDirectory = Optional.ofNullable(params.get("unzip_success"))
                .orElseThrow(() -> new MissingParamException("unzip_success"));
        final String toUnzipErrorDirectory = Optional.ofNullable(params.get("unzip_error"))
                .orElseThrow(() -> new MissingParamException("unzip_error"));

        final String xsdDirectory = Optional.ofNullable(params.get("xsd"))
                .orElseThrow(() -> new MissingParamException("xsd"));

        final File toUnzipDIR = new File(toUnzipDirectory);
        final File toUnzipSuccessDIR = new File(toUnzipSuccessDirectory);
        final File toUnzipErrorDIR = new File(toUnzipErrorDirectory);
        final File inputDIR = new File(inDirectory);
        List<File> fileNames = readXmlFileNames(toUnzipDirectory);
        // Check name structure, flow version and contract of each file awaiting unzip
        for (final File fileName : fileNames) {
            // A file failing the name-structure check goes to rejected, and one failing the
            // flow/version or contract check goes to unmanaged. The first failing check throws, so
            // later checks are skipped for that file, but the loop goes on to the next file.
            final File rejectedFile = new File(rejectedDirectory, fileName.getName());
            final File unmanagedFile = new File(unmanagedDirectory, fileName.getName());
            final File toUnzipFile = new File(toUnzipDirectory, fileName.getName());
            try {
                controlGazFileNameStructure(toUnzipFile, "REJECTED", rejectedFile);
                controlFlowNameAndVersion(toUnzipFile, "REJECTED", unmanagedFile);
                controlGazFileNameContract(toUnzipFile, "REJECTED", unmanagedFile);

            } catch (ValidationException validationException) {
                // A failure only adds a report line and bumps nbError; the job never stops on one
                // bad file.
                report = report.concat(validationException.getMessage() + "\r\n");
                logger.error("Caused by : {}", validationException.getMessage());
                nbError = nbError + 1;
            } catch (final Exception exception) {
                report = report.concat(exception.getMessage() + "\r\n");
                logger.error("Caused by : {}", exception.getMessage());
                logger.trace(exception.getMessage(), exception);
                nbError = nbError + 1;
            }
        }
        // Runs after the name checks, so only files still left in to_unzip are unzipped into the
        // in directory.
        unzippingFiles(FLUX_NAME, toUnzipDIR, inputDIR, toUnzipSuccessDIR, toUnzipErrorDIR);
        // Files still in to_treat at this point get an ERR_CHAR_001 log row and are moved back
        // into in, so loadCsvFiles picks them up again with the other input files.
        List<File> processedFiles = readXmlFileNames(processedDirectory);
        for (final File fileName : processedFiles) {
            final File inputFile = new File(inDirectory, fileName.getName());
            final File processedFile = new File(processedDirectory, fileName.getName());
            if (processedFile.exists()) {
                saveLogRow(fileName.getName(), "ERR_CHAR_001", "REJECTED");
            }
            moveFile(processedFile, inputFile);
        }
        loadCsvFiles(inDirectory, processedDirectory, treatedDirectory, rejectedDirectory, xsdDirectory);
        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * Handles each file in inDirectory one at a time: move to processed, check, save. A file that
     * passes every step ends in treated and counts as OK. Any failure counts as an error and adds
     * its message to the report.
     */
    private void loadCsvFiles(final String inDirectory, final String processedDirectory, final String treatedDirectory,
            final String rejectedDirectory,
            final String xsdDirectory) {
        List<File> csvNames = readXmlFileNames(inDirectory);
        for (final File file : csvNames) {
            final File inputFile = new File(inDirectory, file.getName());
            final File processedFile = new File(processedDirectory, file.getName());
            final File treatedFile = new File(treatedDirectory, file.getName());
            final File rejectedFile = new File(rejectedDirectory, file.getName());
            try {
                // The move comes first so that every later step reads from processedDirectory and
                // the finally block can tell from that location whether the file was settled.
                moveFile(inputFile, processedFile);
                // The duplicate-load and sequence checks come before any content parsing, and
                // saving runs only after all three checks pass.
                controlIsFileLoaded(file.getName());
                controlSequenceREXM(file.getName());
                controlFileContentStructureAndHeader(processedFile, xsdDirectory);
                saveREMMHeader(processedFile, treatedFile, xsdDirectory);
                ++nbOK;
            } catch (ValidationException validationException) {
                report = report.concat(validationException.getMessage() + "\r\n");
                logger.error("Caused by : {}", validationException.getMessage());
                // For ERR_CHAR_100 the file is put back in inDirectory, so the finally block no
                // longer finds it and does not reject it. The file is seen again by the next run.
                if ("ERR_CHAR_100".equalsIgnoreCase(validationException.getErrorCode())) {
                    moveFile(processedFile, inputFile);
                }
                nbError = nbError + 1;
            } catch (final Exception exception) {
                report = report.concat(exception.getMessage() + "\r\n");
                logger.error("Caused by : {}", exception.getMessage());
                logger.trace(exception.getMessage(), exception);
                nbError = nbError + 1;
            } finally {
                // On success saveREMMHeader has already moved the file to treated, so this only
                // fires after a failure. Any other exception, such as a bad file name, sends the
                // file to rejected.
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
        }
    }

    /**
     * Rejects a file whose name already appears on a stored header, so the same file name is never
     * loaded twice; it writes an ERR_CHAR_000 log row before throwing.
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {
        logger.trace("============= control is file loaded  =============");
        Long count = macoDataMeterReadingHeaderRepository.fileIsLoaded(fileName);
        if (count > 0) {
            saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    /**
     * Resolves the XSD from the version stored on this flow's MacoFlow row and passes null when
     * that row is absent. It then checks the per-line field count against REMM_LENGTH and
     * validates the file against the XSD mapping with BeanIO.
     */
    private void controlFileContentStructureAndHeader(final File processedFile, String xsdDir)
            throws ValidationException, IOException {
        Optional<MacoFlow> flow = macoFlowRepository.findById(getFluxName());
        File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED",
                flow.map(MacoFlow::getVersionFile).orElse(null), xsdDir);
        checkFieldsNumber(processedFile, REMM_LENGTH);
        validateCsvFileWithBeanio(processedFile, xsdFile);
    }

    /**
     * Saves the header first so that each reading can point at it. If reading or saving the
     * records fails, it deletes the readings saved so far and the header, then throws
     * ERR_CHAR_900. Header metadata comes from the file name, not the file content.
     */
    private void saveREMMHeader(File processedFile, File treatedFile, String xsdDir)
            throws ValidationException, ParseException {
        logger.trace("============= Start saving REMM csv  =============");
        // For a name like A_B_C_D_E_F_G.csv, fields are [A..G]: flux code A, total B, version C,
        // contract D, recipient E, creation date F, sequence G, and the reference becomes
        // "E_D_REMM". A name with fewer than seven parts throws here, before anything is saved.
        String[] fields = processedFile.getName().replace(".csv", "").split("_");
        String contract = fields[3];
        String recipient = fields[4];
        String versionFile = fields[2];
        String reference = recipient + "_" + contract + "_" + getFluxName();
        String sequenceNumber = fields[6];
        String total = fields[1];
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        // F must match yyyyMMddHHmm; a ParseException also escapes before the header is saved, so
        // nothing needs undoing.
        Date creationDate = formatter.parse(fields[5]);
        Date loadingDate = new Date();
        String loadingUserCode = getUser();
        MacoDataMeterReadingHeader header = new MacoDataMeterReadingHeader();
        header.setContractNumber(contract);
        header.setRecipient(recipient);
        header.setReference(reference);
        header.setLoadingDate(loadingDate);
        header.setCreationDate(creationDate);
        header.setFileName(processedFile.getName());
        header.setLoadingUserCode(loadingUserCode);
        header.setTypeFlux(getFluxByCode(fields[0]));
        header.setVersionFile(versionFile);
        header.setSequenceNumber(sequenceNumber);
        header.setSecondarySequenceNumber("");
        header.setTotalNumber(total);
        header = macoDataMeterReadingHeaderRepository.save(header);

        BeanReader in = null;
        List<MacoDataMeterReading> savedReadings = new ArrayList<>();
        try {
            File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED",
                    getFluxByCode(getFluxName()).getVersionFile(), xsdDir);
            final StreamFactory factory = StreamFactory.newInstance();
            factory.load(xsdFile);
            in = factory.createReader("record",
                    new InputStreamReader(new FileInputStream(processedFile), StandardCharsets.ISO_8859_1));
            Object record;
            Marshaller marshaller = factory.createMarshaller("record");
            while ((record = in.read()) != null) {
                // Only records mapped under the name "content" become readings; records with any
                // other name are read and dropped.
                if ("content".equals(in.getRecordName())) {
                    RemmContent remmContent = (RemmContent) record;
                    MacoDataMeterReading meterReading = new MacoDataMeterReading();
                    meterReading.setHeaderId(header);
                    meterReading.setPrmId(remmContent.getPceId());
                    // The payload is the record marshalled back to a text line through the same
                    // "record" stream mapping, not the raw input line.
                    String payload = marshaller.marshal(remmContent).toString();
                    meterReading.setPayload(payload);
                    meterReading.setIntegrationUserCode(getUser());
                    meterReading.setStatusUpdateDate(new Date());
                    meterReading.setStatusCode(getStatusByCode("TO_TREAT"));
                    savedReadings.add(macoDataMeterReadingRepository.save(meterReading));
                }
            }
            // Clearing the reader stops the catch block from closing it a second time if the log
            // row or the move fails.
            in.close();
            in = null;
            // ERR_CHAR_900 is written with status TREATED here, while the same code is thrown for
            // a failed save.
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
            moveFile(processedFile, treatedFile);
            logger.info("File {} is saved with success ", processedFile.getName());
        } catch (Exception exception) {
            logger.error("Can't saving due to {}", exception.getMessage());
            logger.error(exception);
            if (in != null) {
                in.close();
            }
            macoDataMeterReadingRepository.deleteAll(savedReadings);
            macoDataMeterReadingHeaderRepository.delete(header);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }

    }
}
