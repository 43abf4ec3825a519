/*
 * Loads RE1M meter-reading files in one batch job. runJob checks the names of archives waiting in
 * to_unzip, unzips them into the in directory, and sends files left over in to_treat back to in.
 * It then hands every file in in to loadCsvFiles, which moves each one through to_treat and on to
 * treated, rejected or back to in. Every failure is appended to the shared report string and
 * counted in nbError, and each file whose readings are saved counts in nbOK. saveRE1MHeader writes
 * one header row plus one reading row per content record, and deletes them again if reading or
 * saving the records fails.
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
public class MacoLoadingRE1MService extends MacoLoadingService {
  /**
   * Flow code set as this job's flux name. It is used to look up the flow that picks the mapping
   * file, and it ends the header reference.
   */
  private static final String FLUX_NAME = "RE1M";
  private final Logger logger = LogManager.getLogger(MacoLoadingRE1MService.class);

  /**
   * Header rows serve two purposes: detecting a file name that is already loaded, and storing one
   * header per loaded file.
   */
  @Autowired private MacoDataMeterReadingHeaderRepository macoDataMeterReadingHeaderRepository;
  @Autowired private MacoDataMeterReadingRepository macoDataMeterReadingRepository;

  /**
   * Starts with an empty sorted map so params is never null before runJob replaces it.
   */
  public MacoLoadingRE1MService() {
    params = Collections.emptySortedMap();
  }

  /**
   * An empty map throws MissingParamException before the counters are reset. Each directory key
   * read below is mandatory and throws MissingParamException naming the key before any file is
   * touched. Only "user" is optional and falls back to a fixed marker.
   */
  @Override
  public void runJob(Map<String, String> params) {
    setParams(params);
    if (this.params.isEmpty()) {
      throw new MissingParamException();
    }
    // Counters and report belong to one run and are reset here, because the same bean instance
    // serves every run.
    nbError = 0;
    nbOK = 0;
    report = "";
    super.setUser(ofNullable(params.get("user")).orElse("no-user-found-in-RE1M"));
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

    // Each name check is given the destination for its kind of failure: structure errors go with
    // rejected, and flow, version and contract errors go with unmanaged.
    List<File> fileNames = readXmlFileNames(toUnzipDirectory);
    for (File fileName : fileNames) {
      File rejectedFile = new File(rejectedDirectory, fileName.getName());
      File unmanagedFile = new File(unmanagedDirectory, fileName.getName());
      File toUnzipFile = new File(toUnzipDirectory, fileName.getName());

      try {
        // Name checks run on archives still in to_unzip, before unzipping. Any failure is reported
        // and counts as an error.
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

    // Unzipping runs only after every archive name has been checked; archives are read from
    // to_unzip into in, and the success and error directories are passed for the archives
    // themselves.
    unzippingFiles(FLUX_NAME, toUnzipDIR, inputDIR, toUnzipSuccessDIR, toUnzipErrorDIR);

    // Files still in to_treat did not finish an earlier load. Each is logged as ERR_CHAR_001 and
    // moved back to in so that loadCsvFiles below retries it.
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

    // nbError adds up name-check failures and load failures; nbOK counts only files whose readings
    // were stored.
    setNbError(nbError);
    setNbOk(nbOK);
  }

  /**
   * Each file is first moved into to_treat, so all checks and the save work on that copy. The
   * order is duplicate name, sequence, structure against the flow's mapping, then save; the first
   * failure stops that file.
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
        // The duplicate check is by file name alone, so an identical name is refused even if its
        // content differs.
        controlIsFileLoaded(file.getName());
        controlSequenceREXM(file.getName());
        controlFileContentStructureAndHeader(processedFile, xsdDirectory);
        saveRE1MHeader(processedFile, treatedFile, xsdDirectory);
        nbOK++;
      } catch (ValidationException e) {
        report = report.concat(e.getMessage() + "\r\n");
        logger.error("Caused by : {}", e.getMessage());

        // ERR_CHAR_100 puts the file back in in rather than rejecting it, since the finally block
        // only rejects what is still in to_treat.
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
   * Refuses a file whose name already has a header row (count above zero). It logs ERR_CHAR_000
   * before throwing, so the same file delivered twice does not get a second set of readings.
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
   * isXsdFileExists when the flow row is absent. The column count is then checked against
   * REXM_LENGTH and the whole file validated with BeanIO.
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
   * The file name, stripped of .csv and split on underscores, gives part 0 flux code, 1 total, 2
   * version, 3 contract, 4 recipient, 5 creation time as yyyyMMddHHmm and 6 sequence. Fewer than
   * seven parts or an unparsable time throws before anything is saved.
   */
  private void saveRE1MHeader(File processedFile, File treatedFile, String xsdDir)
      throws ValidationException, ParseException {
    logger.trace("============= Start saving RE1M csv  =============");
    String[] fields = processedFile.getName().replace(".csv", "").split("_");
    String contract = fields[3];
    String recipient = fields[4];
    String versionFile = fields[2];
    // For recipient R45 and contract C123 this gives R45_C123_RE1M.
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
    // Saved before the records are read so every reading can point at the stored header; the catch
    // below deletes it if the records fail.
    header = macoDataMeterReadingHeaderRepository.save(header);

    BeanReader in = null;
    List<MacoDataMeterReading> savedReadings = new ArrayList<>();
    try {
      // The mapping file is resolved again, this time through getFluxByCode on the job's flux
      // name.
      File xsdFile =
          isXsdFileExists(
              processedFile, "ERR_CHAR_201", "REJECTED", getFluxByCode(getFluxName()).getVersionFile(), xsdDir);
      StreamFactory factory = StreamFactory.newInstance();
      factory.load(xsdFile);

      in =
          factory.createReader("record", new InputStreamReader(new FileInputStream(processedFile), StandardCharsets.ISO_8859_1));
      // A marshaller on the same record stream turns each parsed record back into a text line,
      // which becomes the reading's payload.
      Marshaller marshaller = factory.createMarshaller("record");

      Object record;
      while ((record = in.read()) != null) {
        // Only records named content become readings; other record types in the stream are read
        // and skipped.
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

          // Every saved reading is kept so that a later failure deletes exactly the rows written
          // for this file.
          savedReadings.add(macoDataMeterReadingRepository.save(meterReading));
        }
      }
      // The reader is nulled once closed so the catch block does not close it a second time.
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
