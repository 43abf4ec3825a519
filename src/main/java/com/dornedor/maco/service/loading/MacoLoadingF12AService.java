/*
 * Loads F12_A XML files from an input directory into the database, one file at a time. runJob
 * moves each file into the processed directory and runs checks in a fixed order: file name
 * structure, recipient and contract, not already loaded, sequence, then content (XSD version,
 * UTF-8, schema, header values). On success saveF12AHeader stores one header row and one payload
 * row and moves the file to the out directory. A failing check ends that file's turn; runJob's
 * finally block sends whatever is still in processed to the rejected directory, and nbOK and
 * nbError count the outcomes.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.f12a.EnTeteFlux;
import com.dornedor.maco.dto.xsd.f12a.Generales;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataGenFee;
import com.dornedor.maco.model.MacoDataGenFeeHeader;
import com.dornedor.maco.repository.MacoDataGenFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataGenFeeRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadingF12AService extends MacoLoadingService {
    /**
     * Set as the base class flux name in runJob, where it filters the sequence lookup, and used as
     * the type lookup code of each saved header.
     */
    private static final String FLUX_NAME = "F12_A";
    /**
     * Status written with each log row for a rejected file.
     */
    private static final String REJECTED_STATUS_CODE = "REJECTED";
    /**
     * Sequence error code. It is passed to controlSequenceNumber, and when it is raised after the
     * name check, runJob returns the file to the in directory instead of rejecting it.
     */
    private static final String ERR_CHAR_100 = "ERR_CHAR_100";
    private final Logger log = LogManager.getLogger(MacoLoadingF12AService.class);
    @Autowired
    private MacoDataGenFeeHeaderRepository xmlF12AHeaderRepository;

    @Autowired
    private MacoDataGenFeeRepository xmlF12ARepository;

    /**
     * Constructor.
     */
    public MacoLoadingF12AService() {
        // Starts as an empty, non-null map so params can be read before the first runJob call.
        params = Collections.emptySortedMap();
    }

    /**
     * Inherited method.
     *
     * @param params params.
     */
    public void runJob(Map<String, String> params) {
        // reset param every time
        setParams(params);
        // An empty map stops the job with MissingParamException before any directory is read or
        // any file is moved.
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }
        // reset nbError and nbOK every time
        nbError = 0;
        nbOK = 0;

        // Recorded as the loading user on saved headers; a fixed placeholder is used when no
        // "user" entry is given.
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-F12_A"));

        super.setFluxName(FLUX_NAME);

        // Each of these six entries is required; the first one missing throws
        // MissingParamException naming its key, before any file is touched.
        String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
        String outDirectory = Optional.ofNullable(params.get("out")).orElseThrow(() -> new MissingParamException("out"));
        String xsdDirectory = Optional.ofNullable(params.get("xsd_dir")).orElseThrow(() -> new MissingParamException("xsd_dir"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
        String processedDirectory = Optional.ofNullable(params.get("processed")).orElseThrow(() -> new MissingParamException("processed"));
        String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes")).orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));

        // Runs before readXmlFileNames, so the listing reflects the in directory after this step.
        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
        List<File> fileNames = readXmlFileNames(inDirectory);

        for (File fileName : fileNames) {
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            boolean nameStructureChecked = false;

            // controlSequence and saveF12AHeader index the split name up to part 5, so they must
            // follow the name checks. A file leaves processed only by reaching out in
            // saveF12AHeader or by the sequence branch below.
            try {
                moveFile(inputFile, processedFile);
                controlFileNameStructureF12(processedFile, prefixes, REJECTED_STATUS_CODE);
                nameStructureChecked = true;
                controlFileNameRecipientAndContract(processedFile, REJECTED_STATUS_CODE);
                controlIsFileLoaded(fileName.getName());
                controlSequence(fileName.getName());
                controlFileContentStructureAndHeader(processedFile, xsdDirectory);
                saveF12AHeader(processedFile, outFile);
                nbOK++;
            } catch (ValidationException e) {
                log.error("Caused by : {}", e.getMessage());
                if (nameStructureChecked && ERR_CHAR_100.equalsIgnoreCase(e.getErrorCode())) {
                    // A sequence error found after the name check puts the file back in the in
                    // directory so a later run retries it. It then no longer sits in processed, so
                    // the finally block does not reject it.
                    moveFile(processedFile, inputFile);
                }
                nbError++;
            } catch (Exception e) {
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);
                nbError++;
            } finally {
                // This runs for every outcome. After a save the file is already in out, and after
                // a sequence retry it is back in in, so only files still in processed are
                // rejected.
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
        }
        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * Controle si le fichier to load child or already loaded into database.
     *
     * @param fileName file name.
     * @throws ValidationException validation exception.
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {
        // A header already recorded under this exact file name rejects the file with ERR_CHAR_000,
        // so a name is loaded at most once.
        Long count = xmlF12AHeaderRepository.fileIsLoaded(fileName);
        if (count > 0) {
            saveLogRow(fileName, "ERR_CHAR_000", REJECTED_STATUS_CODE);
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    /**
     * Controlle si la sequence number supperior de new sequence number and les autre dans database.
     *
     * @param fileName file nam.
     * @throws ValidationException validation exception.
     */
    private void controlSequence(String fileName) throws ValidationException {
        log.trace("============= control sequence  =============");
        // The name parts are read by position: 2 recipient, 3 contract, 4 regional direction, 5
        // sequence number. For example, "X_T_R1_C1_D1_00007.xml" gives recipient "R1", contract
        // "C1", direction "D1" and sequence 7.
        String[] fields = fileName.replace(".xml", "").split("_");

        String recipient = fields[2];
        String contract = fields[3];
        String dir = fields[4];
        int seqNumFile = Integer.parseInt(fields[5]);

        // The page of size one keeps only the first row the query returns for this recipient,
        // contract, flux and direction.
        List<MacoDataGenFeeHeader> xmlList = xmlF12AHeaderRepository.findByRecipientContractAndFluxAndDir(recipient, contract, getFluxName(), dir, PageRequest.of(0, 1));
        MacoDataGenFeeHeader header = xmlList.isEmpty() ? null : xmlList.get(0);

        // With no earlier header the stored sequence counts as 0, so the first file of a series is
        // compared against 0.
        int seqNumDB = Optional.ofNullable(header).map(MacoDataGenFeeHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);

        controlSequenceNumber(fileName, seqNumDB, REJECTED_STATUS_CODE, ERR_CHAR_100, seqNumFile);
    }

    /**
     * start controle on file content.
     *
     * @param processedFile processed File
     * @param xsdDir        xsd directory not null
     * @throws ValidationException validation exception.
     */
    private void controlFileContentStructureAndHeader(File processedFile, String xsdDir) throws ValidationException {
        String errorCode = "ERR_CHAR_200";
        Generales f12A = convertXmlToObject(processedFile, Generales.class, REJECTED_STATUS_CODE);
        // A missing EnTeteFlux gives a null version, which fails the blank test with ERR_CHAR_200.
        // Past that test getEnTeteFlux() is non-null, which the header reads below rely on.
        String version = Optional.ofNullable(f12A.getEnTeteFlux()).map(EnTeteFlux::getVersionXSD).orElse(null);
        log.trace("xsd version found is : {}", version);

        String fileName = processedFile.getName();
        if (StringUtils.isBlank(version)) {
            saveLogRow(processedFile.getName(), errorCode, REJECTED_STATUS_CODE);
            throw new ValidationException(processedFile.getName(), errorCode);
        }

        // Encoding, XSD lookup and schema validation follow in that order with codes 203, 201 and
        // 202. The XSD is chosen from the version, so the blank check must come first.
        isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", REJECTED_STATUS_CODE);

        File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", REJECTED_STATUS_CODE, version, xsdDir);
        validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", REJECTED_STATUS_CODE);

        String emetteur = f12A.getEnTeteFlux().getIdentifiantEmetteur();
        String destinataire = f12A.getEnTeteFlux().getIdentifiantDestinataire();

        String agenceERDF = f12A.getEnTeteMessage().getAgenceERDF();

        log.trace("============= control recipient,contract and direction in xml content =============");
        // The transmitter must match one of the two listed names. The recipient is checked by code
        // (ERR_CHAR_301) and the agency as a direction (ERR_CHAR_303).
        controlTransmitter(processedFile, REJECTED_STATUS_CODE, emetteur, Arrays.asList("Enedis", "ERDF"));
        controlRecipientByCode(processedFile, REJECTED_STATUS_CODE, destinataire, "ERR_CHAR_301");
        controlDirection(REJECTED_STATUS_CODE, fileName, agenceERDF, "ERR_CHAR_303");

    }

    /**
     * Enregistre les entetes de fichier xml dans la base de donnees.
     *
     * @param processedFile name of xml ficher already checked.
     * @param outFile       out file.
     * @throws ValidationException if parsing is invalid or can't save data into database.
     */
    private void saveF12AHeader(File processedFile, File outFile) throws ValidationException {

        String[] fields = processedFile.getName().replace(".xml", "").split("_");

        String typeFlux = fields[1];
        String recipient = fields[2];
        String contractNumber = fields[3];

        String dir = fields[4];
        String sequenceNumber = fields[5];
        // The reference joins name parts 1 to 4 with underscores, for example "T_R1_C1_D1".
        String reference = typeFlux + "_" + recipient + "_" + contractNumber + "_" + dir;

        Generales f12A = convertXmlToObject(processedFile, Generales.class, REJECTED_STATUS_CODE);

        // The file is unmarshalled again here. The creation date stays null when the flux header
        // carries none.
        Date creationDate = Optional.ofNullable(f12A.getEnTeteFlux().getDateCreation()).map(MacoUtils.gregorianCalendarToDate()).orElse(null);

        MacoDataGenFeeHeader xmlHeader = new MacoDataGenFeeHeader();
        xmlHeader.setTypeFlux(getFluxByCode(FLUX_NAME));
        xmlHeader.setRecipient(recipient);
        xmlHeader.setContractNumber(contractNumber);
        xmlHeader.setRegionalDirNumber(dir);
        xmlHeader.setReference(reference);
        xmlHeader.setCreationDate(creationDate);
        xmlHeader.setSequenceNumber(sequenceNumber);
        xmlHeader.setFileName(processedFile.getName());
        xmlHeader.setLoadingDate(new Date());
        xmlHeader.setLoadingUserCode(getUser());
        // The header is saved first so the returned entity can be set on the payload row. The
        // catch below deletes it again, so a failed load leaves no header for controlIsFileLoaded
        // to find.
        xmlHeader = xmlF12AHeaderRepository.save(xmlHeader);

        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(Generales.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            // JAXB_FRAGMENT omits the XML declaration, so the payload starts at the root element.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
            // The root element is named after the class simple name, "Generales", with no
            // namespace.
            JAXBElement<Generales> rootElement = new JAXBElement<>(new QName(Generales.class.getSimpleName()), Generales.class, f12A);
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            marshaller.marshal(rootElement, payload);

            MacoDataGenFee xml = new MacoDataGenFee();
            xml.setHeaderId(xmlHeader);
            xml.setInvoiceNumber(f12A.getEnTeteMessage().getNumFacture());
            xml.setStatusCode(getStatusByCode("TO_TREAT"));
            // Decoded as UTF-8, the JAXB marshaller's default output encoding when none is set.
            xml.setPayload(payload.toString(StandardCharsets.UTF_8));
            xmlF12ARepository.saveAndFlush(xml);

            // Success is logged as ERR_CHAR_900 with status TREATED. The move to out means
            // runJob's finally block finds nothing to reject.
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
            moveFile(processedFile, outFile);
            log.info("File {} is saved with success ", processedFile.getName());
        } catch (JAXBException | RuntimeException e) {
            log.error("Can't saving due to {}", e.getMessage());
            log.error(e);
            // The header is removed and the failure is rethrown as ERR_CHAR_900; if the file is
            // still in processed, runJob then rejects it.
            xmlF12AHeaderRepository.delete(xmlHeader);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }
}
