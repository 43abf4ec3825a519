/*
 * Loads ADIF flux files into event tables in four ordered phases that share the inherited
 * counters, report and user. First, files waiting to be unzipped are checked for name structure,
 * flow, version and contract. Next they are unzipped into the input directory, and any file left
 * in the processing directory is moved back to the input directory. Finally, each input file is
 * moved to processing, checked for duplicates, sequence and structure, then saved as one header
 * row plus one event row per content record and moved to the treated directory. Failures in each
 * loop are counted and added to the report without stopping the other files.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.dto.xsd.adif.AdifContent;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoDataEventHeader;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.repository.MacoDataEventHeaderRepository;
import com.dornedor.maco.repository.MacoDataEventRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadingADIFService extends MacoLoadingService {

    /**
     * Also the id used to look up this flux's flow row, whose file version selects the BeanIO
     * mapping.
     */
    private static final String FLUX_NAME = "ADIF";
    private final Logger logger = LogManager.getLogger(MacoLoadingADIFService.class);
    @Autowired
    private MacoDataEventHeaderRepository macoDataEventHeaderRepository;
    @Autowired
    private MacoDataEventRepository macoDataEventRepository;

    /*
     * Constructeur contenant seulement la clause d'affectation du Map params à l'objet params
     * */
    public MacoLoadingADIFService() {
        // Keeps params non-null until runJob assigns the caller's map.
        this.params = Collections.emptySortedMap();
    }

    /**
     * Process the flux input: controls the files to unzip, unzips them, then controls and loads the CSV files in DB
     *
     * @param params Job parameters
     * @throws ValidationException if a verification is not passed
     */
    @Override
    public void runJob(final Map<String, String> params) throws ValidationException {
        this.setParams(params);
        // The check runs after assignment, so even a rejected empty map becomes the current
        // params.
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }
        this.nbError = 0;
        this.nbOK = 0;
        this.report = "";
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-" + FLUX_NAME));
        super.setFluxName(FLUX_NAME);
        // Every directory parameter is required; the first missing key raises
        // MissingParamException naming that key, before any file is touched.
        String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
        String processedDirectory = Optional.ofNullable(params.get("to_treat")).orElseThrow(() -> new MissingParamException("to_treat"));
        String treatedDirectory = Optional.ofNullable(params.get("treated")).orElseThrow(() -> new MissingParamException("treated"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
        String unmanagedDirectory = Optional.ofNullable(params.get("unmanaged")).orElseThrow(() -> new MissingParamException("unmanaged"));
        String toUnzipDirectory = Optional.ofNullable(params.get("to_unzip")).orElseThrow(() -> new MissingParamException("to_unzip"));
        String toUnzipSuccessDirectory = Optional.ofNullable(params.get("unzip_success")).orElseThrow(() -> new MissingParamException("unzip_success"));
        String toUnzipErrorDirectory = Optional.ofNullable(params.get("unzip_error")).orElseThrow(() -> new MissingParamException("unzip_error"));
        String xsdDirectory = Optional.ofNullable(params.get("xsd")).orElseThrow(() -> new MissingParamException("xsd"));
        File toUnzipDIR = new File(toUnzipDirectory);
        File toUnzipSuccessDIR = new File(toUnzipSuccessDirectory);
        File toUnzipErrorDIR = new File(toUnzipErrorDirectory);
        File inputDIR = new File(inDirectory);

        //======================== Control files ==================================
        List<File> fileNames = readXmlFileNames(toUnzipDirectory);
        // The check failures are counted and reported, but the loop continues; where a failed file
        // ends up depends on the control methods that receive the rejected or unmanaged target.
        for (File fileName : fileNames) {
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            File unmanagedFile = new File(unmanagedDirectory, fileName.getName());
            File toUnzipFile = new File(toUnzipDirectory, fileName.getName());
            try {
                // Checks run in order, and the first one that throws skips the rest for that file.
                controlGazFileNameStructure(toUnzipFile, "REJECTED", rejectedFile);
                controlFlowNameAndVersion(toUnzipFile, "REJECTED", unmanagedFile);
                controlGazFileNameContract(toUnzipFile, "REJECTED", unmanagedFile);
            } catch (ValidationException e) {
                // Lines are separated by CRLF in the report.
                this.report = this.report.concat(e.getMessage() + "\r\n");
                logger.error("Caused by : {}", e.getMessage());
                this.nbError++;
            } catch (Exception e) {
                this.report = this.report.concat(e.getMessage() + "\r\n");
                logger.error("Caused by : {}", e.getMessage());
                logger.trace(e.getMessage(), e);
                this.nbError++;
            }
        }
        //====================== File Unzipping ============================
        unzippingFiles(FLUX_NAME, toUnzipDIR, inputDIR, toUnzipSuccessDIR, toUnzipErrorDIR);
        //====================== Treatment Processed files ============================
        List<File> processedFiles = readXmlFileNames(processedDirectory);
        // Files still in the processing directory come from an earlier run that did not finish;
        // moving them back to input makes loadCsvFiles retry them.
        for (File fileName : processedFiles) {
            File inputFile = new File(inDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            // The rejection log row is written before the move, while the file is still in the
            // processing directory.
            if (processedFile.exists()) {
                saveLogRow(fileName.getName(),"ERR_CHAR_001","REJECTED");
            }
            moveFile(processedFile, inputFile);
        }
        //====================== Load Files ============================
        loadCsvFiles(inDirectory, processedDirectory, treatedDirectory, rejectedDirectory, xsdDirectory);
        // The counters are pushed through the setters so that whatever the superclass exposes
        // reflects the totals of this run.
        this.setNbError(this.nbError);
        this.setNbOk(this.nbOK);
    }

    /**
     * Each file is moved to processing before any check, so the finally block can tell whether the
     * file is still unresolved by whether it remains there.
     */
    private void loadCsvFiles(String inDirectory, String processedDirectory, String treatedDirectory, String rejectedDirectory, String xsdDirectory) {
        List<File> csvNames = readXmlFileNames(inDirectory);
        for (File file : csvNames) {
            File inputFile = new File(inDirectory, file.getName());
            File processedFile = new File(processedDirectory, file.getName());
            File treatedFile = new File(treatedDirectory, file.getName());
            File rejectedFile = new File(rejectedDirectory, file.getName());
            try {
                moveFile(inputFile, processedFile);
                // Duplicate detection runs before the sequence check, so a file loaded earlier is
                // reported as ERR_CHAR_000 even if its sequence is also out of order.
                controlIsFileLoaded(file.getName());
                controlSequence(file.getName());
                controlFileContentStructureAndHeader(processedFile, xsdDirectory);
                saveADIFHeader(processedFile, treatedFile, xsdDirectory);
                nbOK++;
            } catch (ValidationException e) {
                this.report = this.report.concat(e.getMessage() + "\r\n");
                logger.error("Caused by : {}", e.getMessage());
                // if ERR_CHAR_100
                if ("ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
                    // A sequence gap sends the file back to input to wait for the missing
                    // predecessor, and the finally block then finds nothing to reject.
                    moveFile(processedFile, inputFile);
                }
                this.nbError++;
            } catch (Exception e) {
                this.report = this.report.concat(e.getMessage() + "\r\n");
                logger.error("Caused by : {}", e.getMessage());
                logger.trace(e.getMessage(), e);
                this.nbError++;
            } finally {
                // After a successful save the file is already in the treated directory; any other
                // file still in processing, including after a parse or index error, goes to
                // rejected.
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
        }
    }

    private void controlIsFileLoaded(String fileName) throws ValidationException {
        logger.trace("============= control is file loaded  =============");
        // Any positive count of headers with this file name marks the file as already loaded.
        Long count = macoDataEventHeaderRepository.fileIsLoaded(fileName);
        if (count > 0) {
            saveLogRow(fileName,"ERR_CHAR_000","REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    private void controlSequence(String fileName) throws ValidationException {
        logger.trace("============= control sequence  =============");
        // The name without ".csv" is split on "_"; the fields are used as 0 flow id, 2 version, 3
        // contract, 4 recipient and 6 sequence, and a name with fewer than seven fields throws
        // ArrayIndexOutOfBoundsException, which the caller counts as an error.
        String[] fields = fileName.replace(".csv", "").split("_");
        // A flow id with no match gives a null flux code for the header query.
        Optional<MacoFlow> typeFlux = macoFlowRepository.findById(fields[0]);
        String recipient = fields[4];
        String contract = fields[3];
        String version = fields[2];
        // Leading zeros are dropped, so a field of "0005" gives 5; a non-numeric field throws
        // NumberFormatException.
        int seqNumFile = Integer.parseInt(fields[6]);

        String fluxCode = typeFlux.map(MacoFlow::getCode).orElse(null);
        // The page request limits the query to one header, so the max only picks that single row,
        // if there is one.
        Optional<MacoDataEventHeader> header = macoDataEventHeaderRepository.findByRecipientAndContractNumberAndTypeFluxAndVersionFile(recipient, contract, fluxCode, version, PageRequest.of(0, 1))
                .stream().max(Comparator.comparing(MacoDataEventHeader::getSequenceNumber));
        int seqNumDB = header.map(MacoDataEventHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        // Example: last stored sequence 4 accepts file 5 and rejects 6; with no stored header,
        // seqNumDB is 0 and any file sequence is accepted.
        if ((seqNumDB + 1) != seqNumFile && seqNumDB != 0) {
            saveLogRow(fileName,"ERR_CHAR_100","REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_100");
        }
    }

    private void controlFileContentStructureAndHeader(File processedFile, String xsdDir) throws ValidationException, IOException {
        Optional<MacoFlow> flow = macoFlowRepository.findById(getFluxName());
        // The mapping file is chosen using the version of the flow row whose id equals the flux
        // name, and a null version is passed when that row is absent.
        File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", flow.map(MacoFlow::getVersionFile).orElse(null), xsdDir);
        // The field count is checked before BeanIO validation, so malformed rows are rejected
        // before the full parse.
        checkFieldsNumber(processedFile, ADIF_LENGTH);
        validateCsvFileWithBeanio(processedFile, xsdFile);
    }

    private void saveADIFHeader(File processedFile, File treatedFile, String xsdDir) throws ValidationException, ParseException {
        logger.trace("============= Start saving ADIF csv  =============");
        // Uses the same name layout as controlSequence, with field 1 as the total and field 5 as
        // the creation timestamp.
        String[] fields = processedFile.getName().replace(".csv", "").split("_");
        String contract = fields[3];
        String recipient = fields[4];
        String versionFile = fields[2];
        // Example: recipient R01 and contract C9 give the reference "R01_C9_ADIF".
        String reference = recipient + "_" + contract + "_" + getFluxName();
        String sequenceNumber = fields[6];
        String total = fields[1];
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        // A timestamp not in yyyyMMddHHmm form throws ParseException before anything is saved, so
        // no rollback is needed for that case.
        Date creationDate = formatter.parse(fields[5]);
        Date loadingDate = new Date();
        String loadingUserCode = getUser();

        MacoDataEventHeader header = new MacoDataEventHeader();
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

        /*
         *Pour gérer la suite de la clause de traitement de chaque enregistrement du fichier MaCo ci-bas.
         */
        header = macoDataEventHeaderRepository.save(header);
        // Kept outside the try so that the catch block can close a reader left open by a failure.
        BeanReader in = null;
        // Collects each saved event so a failure can delete exactly the rows this call inserted.
        List<MacoDataEvent> savedEvents = new ArrayList<>();
        try {
            File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", getFluxByCode(getFluxName()).getVersionFile(), xsdDir);
            StreamFactory factory = StreamFactory.newInstance();
            factory.load(xsdFile);
            in = factory.createReader("record", new InputStreamReader(new FileInputStream(processedFile),
                    StandardCharsets.ISO_8859_1));
            // The marshaller uses the same "record" stream, so each payload is the content record
            // written back in the mapping's own line format.
            Marshaller marshaller = factory.createMarshaller("record");
            Object record;
            while ((record = in.read()) != null) {
                // Records with any other name, such as header lines, are read but not stored.
                if ("content".equals(in.getRecordName())) {
                    AdifContent adifContent = (AdifContent) record;
                    MacoDataEvent dataEvent = new MacoDataEvent();
                    dataEvent.setHeaderId(header);
                    dataEvent.setPrmId(adifContent.getPceId());
                    String payload = marshaller.marshal(adifContent).toString();
                    dataEvent.setPayload(payload);
                    dataEvent.setIntegrationUserCode(getUser());
                    dataEvent.setStatusUpdateDate(new Date());
                    // Each event starts with the TO_TREAT status, stamped with the load time and
                    // user.
                    dataEvent.setStatusCode(getStatusByCode("TO_TREAT"));
                    savedEvents.add(macoDataEventRepository.save(dataEvent));
                }
            }
            // Set to null right after closing, so a later failure does not close the reader a
            // second time.
            in.close();
            in = null;
            // save header as treated
            saveLogRow(processedFile.getName(),"ERR_CHAR_900","TREATED");
            // The treated log row and the move happen inside the try, so if the move fails, the
            // inserted rows are still undone.
            moveFile(processedFile, treatedFile);
            logger.info("File {} is saved with success ", processedFile.getName());
        } catch (Exception e) {
            logger.error("Can't saving due to {}", e.getMessage());
            logger.error(e);
            if (in != null) {
                in.close();
            }
            // Events are deleted before the header they reference, undoing the partial load.
            macoDataEventRepository.deleteAll(savedEvents);
            macoDataEventHeaderRepository.delete(header);
            // Any failure, including a bad cast or a read error, reaches the caller as
            // ERR_CHAR_900, and its finally block then moves the file to rejected.
            throw new ValidationException(processedFile.getName(),"ERR_CHAR_900");
        }
    }
}
