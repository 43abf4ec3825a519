/*
 * Loads RE6M meter-reading files in one batch job. runJob validates archive names in to_unzip,
 * unzips into the in directory, and returns files stranded in to_treat to in. loadCsvFiles then
 * moves each file in in through to_treat and on to treated, rejected or back to in. Failures are
 * appended to the shared report text and counted in nbError, and each stored file counts in nbOK.
 * saveRE6MHeader stores one header row and one reading row per content record, and removes them
 * again if reading or saving the records fails.
 */
package com.dornedor.maco.service.loading;

import static java.util.Optional.ofNullable;

import com.dornedor.maco.dto.xsd.rexm.RexmContent;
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
public class MacoLoadingRE6MService extends MacoLoadingService {
  /**
   * Flow code set as this job's flux name. It selects the flow used to find the mapping file and
   * forms the last part of the header reference.
   */
  private static final String FLUX_NAME = "RE6M";
  private final Logger logger = LogManager.getLogger(MacoLoadingRE6MService.class);

  /**
   * Header rows are queried to spot a file name already loaded and are written once per loaded
   * file.
   */
  @Autowired private MacoDataMeterReadingHeaderRepository macoDataMeterReadingHeaderRepository;
  @Autowired private MacoDataMeterReadingRepository macoDataMeterReadingRepository;

  /**
   * An empty sorted map keeps params non-null until runJob sets it.
   */
  public MacoLoadingRE6MService() {
    params = Collections.emptySortedMap();
  }

  /**
   * An empty parameter map throws before anything is reset. Every directory key below is required
   * and throws MissingParamException naming the key, so no file moves when one is absent. Only
   * "user" falls back to a fixed marker.
   */
  @Override
  public void runJob(Map<String, String> params) {
    setParams(params);
    if (this.params.isEmpty()) {
      throw new MissingParamException();
    }
    // Counters and report are per run and reset here, because one bean instance handles every run.
    nbError = 0;
    nbOK = 0;
    report = "";
    super.setUser(ofNullable(params.get("user")).orElse("no-user-found-in-RE6M"));
    super.setFluxName(FLUX_NAME);
    String inDirectory = ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
    String processedDirectory = ofNullable(params.get("to_treat")).orElseThrow(() -> new MissingParamException("to_treat"));
    String treatedDirectory = ofNullable(params.get("treated")).orElseThrow(() -> new MissingParamException("treated"));
    String rejectedDirectory = ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
    String unmanagedDirectory = ofNullable(params.get("unmanaged")).orElseThrow(() -> new MissingParamException("unmanaged"));
    String toUnzipDirectory = ofNullable(params.get("to_unzip")).orElseThrow(() -> new MissingParamException("to_unzip"));
    String toUnzipSuccessDirectory = ofNullable(params.get("unzip_success")).orElseThrow(() -> new MissingParamException("unzip_success"));
    String toUnzipErrorDirectory = ofNullable(params.get("unzip_error")).orElseThrow(() -> new MissingParamException("unzip_error"));
    String xsdDirectory = ofNullable(params.get("xsd")).orElseThrow(() -> new MissingParamException("xsd"));

    File toUnzipDIR = new File(toUnzipDirectory);
    File toUnzipSuccessDIR = new File(toUnzipSuccessDirectory);
    File toUnzipErrorDIR = new File(toUnzipErrorDirectory);
    File inputDIR = new File(inDirectory);

    // Each name check receives the destination for its failure kind: structure problems pair with
    // rejected, and flow, version and contract problems pair with unmanaged.
    List<File> fileNames = readXmlFileNames(toUnzipDirectory);
    for (File fileName : fileNames) {
      File rejectedFile = new File(rejectedDirectory, fileName.getName());
      File unmanagedFile = new File(unmanagedDirectory, fileName.getName());
      File toUnzipFile = new File(toUnzipDirectory, fileName.getName());
      
      try {
        // Archive names are checked before unzipping. Any failure is added to the report and
        // raises nbError.
        controlGazFileNameStructure(toUnzipFile, "REJECTED", rejectedFile);
        controlFlowNameAndVersion(toUnzipFile, "REJECTED", unmanagedFile);
        controlGazFileNameContract(toUnzipFile, "REJECTED", unmanagedFile);
      } catch (ValidationException e) {
        report = report.concat(e.getMessage() + "\r\n");
        logger.error("Caused by : {}", e.getMessage());
        nbError++;
      } catch (Exception e) {
        report = report.concat(e.getMessage() + "\r\n");
        logger.error("Caused by : {}", e.getMessage());
        logger.trace(e.getMessage(), e);
        nbError++;
      }
    }

    // Unzipping starts after all archive names are checked, extracting from to_unzip into in; the
    // success and error directories are passed for the archives.
    unzippingFiles(FLUX_NAME, toUnzipDIR, inputDIR, toUnzipSuccessDIR, toUnzipErrorDIR);

    // A file still in to_treat never finished an earlier load. It is logged as ERR_CHAR_001 and
    // moved back to in so the load below picks it up again.
    List<File> processedFiles = readXmlFileNames(processedDirectory);
    for (File fileName : processedFiles) {
      File inputFile = new File(inDirectory, fileName.getName());
      File processedFile = new File(processedDirectory, fileName.getName());

      if (processedFile.exists()) {
        saveLogRow(fileName.getName(), "ERR_CHAR_001", "REJECTED");
      }
      moveFile(processedFile, inputFile);
    }
    loadCsvFiles(inDirectory, processedDirectory, treatedDirectory, rejectedDirectory, xsdDirectory);

    // nbError includes both name-check and load failures; nbOK only counts files whose readings
    // were stored.
    setNbError(nbError);
    setNbOk(nbOK);
  }

  /**
   * Moving each file into to_treat comes first, and all later steps use that copy. The checks run
   * as duplicate name, sequence, structure against the mapping, then save, and the first failure
   * ends that file.
   */
  private void loadCsvFiles(
      String inDirectory, String processedDirectory, String treatedDirectory, String rejectedDirectory, String xsdDirectory) {
    List<File> csvNames = readXmlFileNames(inDirectory);
    for (File file : csvNames) {
      File inputFile = new File(inDirectory, file.getName());
      File processedFile = new File(processedDirectory, file.getName());
      File treatedFile = new File(treatedDirectory, file.getName());
      File rejectedFile = new File(rejectedDirectory, file.getName());

      try {
        moveFile(inputFile, processedFile);
        // Duplicates are detected by file name only, regardless of content.
        controlIsFileLoaded(file.getName());
        controlSequenceREXM(file.getName());
        controlFileContentStructureAndHeader(processedFile, xsdDirectory);
        saveRE6MHeader(processedFile, treatedFile, xsdDirectory);
        nbOK++;
      } catch (ValidationException e) {
        report = report.concat(e.getMessage() + "\r\n");
        logger.error("Caused by : {}", e.getMessage());

        // ERR_CHAR_100 returns the file to in instead of rejecting it, since the finally block
        // only rejects files still in to_treat.
        if ("ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
          moveFile(processedFile, inputFile);
        }
        nbError++;
      } catch (Exception e) {
        report = report.concat(e.getMessage() + "\r\n");
        logger.error("Caused by : {}", e.getMessage());
        logger.trace(e.getMessage(), e);
        nbError++;
      } finally {
        if (processedFile.exists()) {
          moveFile(processedFile, rejectedFile);
        }
      }
    }
  }

  /**
   * A name that already has a header row (count above zero) is logged as ERR_CHAR_000 and refused,
   * so re-delivering a file does not load its readings twice.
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
   * The mapping file comes from the flow's configured version, with null passed on to
   * isXsdFileExists if no flow row exists. Then the column count is compared with REXM_LENGTH and
   * the whole file is validated with BeanIO.
   */
  private void controlFileContentStructureAndHeader(File processedFile, String xsdDir)
      throws ValidationException, IOException {
    Optional<MacoFlow> flow = macoFlowRepository.findById(getFluxName());
    File xsdFile =
        isXsdFileExists(
            processedFile, "ERR_CHAR_201", "REJECTED", flow.map(MacoFlow::getVersionFile).orElse(null), xsdDir);
    checkFieldsNumber(processedFile, REXM_LENGTH);
    validateCsvFileWithBeanio(processedFile, xsdFile);
  }

  /**
   * Header values come from the name without .csv, split on underscores: part 0 flux code, 1
   * total, 2 version, 3 contract, 4 recipient, 5 creation time in yyyyMMddHHmm, 6 sequence. A
   * short name or bad time throws before any save.
   */
  private void saveRE6MHeader(File processedFile, File treatedFile, String xsdDir)
      throws ValidationException, ParseException {
    logger.trace("============= Start saving RE6M csv  =============");
    String[] fields = processedFile.getName().replace(".csv", "").split("_");
    String contract = fields[3];
    String recipient = fields[4];
    String versionFile = fields[2];
    // Recipient R45 with contract C123 yields R45_C123_RE6M.
    String reference = recipient + "_" + contract + "_" + getFluxName();
    String sequenceNumber = fields[6];
    String total = fields[1];

    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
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
    // Stored first so each reading can reference the saved header; the catch below removes it if
    // the records fail.
    header = macoDataMeterReadingHeaderRepository.save(header);

    BeanReader in = null;
    List<MacoDataMeterReading> savedReadings = new ArrayList<>();
    try {
      // The mapping file is resolved once more, here via getFluxByCode on the job's flux name.
      File xsdFile =
          isXsdFileExists(
              processedFile, "ERR_CHAR_201", "REJECTED", getFluxByCode(getFluxName()).getVersionFile(), xsdDir);
      StreamFactory factory = StreamFactory.newInstance();
      factory.load(xsdFile);

      in =
          factory.createReader("record", new InputStreamReader(new FileInputStream(processedFile), StandardCharsets.ISO_8859_1));
      // The marshaller on the same stream writes each parsed record back out as text, which is
      // stored as the reading's payload.
      Marshaller marshaller = factory.createMarshaller("record");

      Object record;
      while ((record = in.read()) != null) {
        // Only content records produce readings; any other record type is read and ignored.
        if ("content".equals(in.getRecordName())) {
          RexmContent rexmContent = (RexmContent) record;

          MacoDataMeterReading meterReading = new MacoDataMeterReading();
          meterReading.setHeaderId(header);
          meterReading.setPrmId(rexmContent.getPceId());
          String payload = marshaller.marshal(rexmContent).toString();
          meterReading.setPayload(payload);
          meterReading.setIntegrationUserCode(getUser());
          meterReading.setStatusUpdateDate(new Date());
          meterReading.setStatusCode(getStatusByCode("TO_TREAT"));
          // Saved readings are collected so a later failure can delete just this file's rows.
          savedReadings.add(macoDataMeterReadingRepository.save(meterReading));
        }
      }
      // Setting the reader to null after closing keeps the catch from closing it again.
      in.close();
      in = null;
      saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
      moveFile(processedFile, treatedFile);
      logger.info("File {} is saved with success ", processedFile.getName());
    } catch (Exception e) {
      logger.error("Can't saving due to {}", e.getMessage());
      logger.error(e);
      if (in != null) {
        in.close();
      }
      macoDataMeterReadingRepository.deleteAll(savedReadings);
      macoDataMeterReadingHeaderRepository.delete(header);
      throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
    }
  }
}
