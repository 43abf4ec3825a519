/*
 * Loads F12D XML files from an input directory into the database, one file at a time. runJob moves
 * each file into the processed directory and runs checks in a fixed order: its own nine-part name
 * structure rule, recipient and contract, not already loaded, sequence, then content (XSD version,
 * UTF-8, schema, header values). On success saveF12dHeader saves one header and one payload row
 * per SousLot element and moves the file to out. A failing check ends that file's turn; runJob's
 * finally block rejects whatever is still in processed, and nbOK and nbError count the outcomes.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.f12D.Detail;
import com.dornedor.maco.dto.xsd.f12D.EnTeteFlux;
import com.dornedor.maco.dto.xsd.f12D.SousLot;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoDataFeeHeader;
import com.dornedor.maco.repository.MacoDataFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataFeeRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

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
public class MacoLoadingF12DService extends MacoLoadingService {
    /**
     * Set as the base class flux name in runJob. controlFileNameStructure requires name part 1 to
     * equal it exactly, and it is also the lookup code for each saved header's flux type.
     */
    private static final String FLUX_NAME = "F12D";
    /**
     * Status written with each log row for a rejected file.
     */
    private static final String REJECTED_STATUS_CODE = "REJECTED";
    private final Logger log = LogManager.getLogger(MacoLoadingF12DService.class);

    @Autowired
    private MacoDataFeeHeaderRepository xmlF12DHeaderRepository;

    @Autowired
    private MacoDataFeeRepository xmlF12dRepository;

    /**
     * Constructor.
     */
    public MacoLoadingF12DService() {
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
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-F12D"));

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

            // controlSequence and saveF12dHeader index the split name up to part 8, so they rely
            // on controlFileNameStructure having confirmed nine parts. A file leaves processed
            // only by reaching out or by the sequence branch below.
            try {
                moveFile(inputFile, processedFile);
                controlFileNameStructure(processedFile, prefixes, REJECTED_STATUS_CODE);
                nameStructureChecked = true;
                controlFileNameRecipientAndContract(processedFile, REJECTED_STATUS_CODE);
                controlIsFileLoaded(fileName.getName());
                controlSequence(fileName.getName());
                controlFileContentStructureAndHeader(processedFile, xsdDirectory);
                saveF12dHeader(processedFile, outFile);
                nbOK++;
            } catch (ValidationException e) {
                log.error("Caused by : {}", e.getMessage());
                // nameStructureChecked is set only after controlFileNameStructure returns. An
                // ERR_CHAR_100 from that method's digit checks is therefore rejected, and only one
                // raised by later checks returns the file.
                if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
                    // A sequence error found after the name check returns the file to the in
                    // directory for a later run. The finally block then finds nothing in
                    // processed.
                    moveFile(processedFile, inputFile);
                }
                nbError++;
            } catch (Exception e) {
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);
                nbError++;
            } finally {
                // After a save the file is already in out, and after a sequence retry it is back
                // in in, so only files still in processed are rejected.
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
        // A header already recorded under this exact file name rejects the file with ERR_CHAR_000.
        Long count = xmlF12DHeaderRepository.fileIsLoaded(fileName);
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
        // The name parts are read by position: 2 recipient, 3 contract, 4 direction, 5 sequence, 7
        // secondary sequence, 8 total; part 6 is not read. For example,
        // "P_F12D_R1_C1_D1_00002_X_00001_00003.xml" gives sequence 2, secondary 1 and total 3.
        String[] fields = fileName.replace(".xml", "").split("_");

        String recipient = fields[2];
        String contract = fields[3];
        String dir = fields[4];
        int seqNumFile = Integer.parseInt(fields[5]);
        int secSeqNumFile = Integer.parseInt(fields[7]);
        int totalNumber = Integer.parseInt(fields[8]);

        // The page of size one keeps only the first row the query returns; the direction is passed
        // along with recipient, contract and flux.
        List<MacoDataFeeHeader> xmlList = xmlF12DHeaderRepository.findByRecipientContractAndFlux(recipient, contract, getFluxName(), dir, PageRequest.of(0, 1));
        MacoDataFeeHeader header = xmlList.isEmpty() ? null : xmlList.get(0);

        // With no earlier header, all three stored values count as 0.
        int seqNumDB = Optional.ofNullable(header).map(MacoDataFeeHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        int secSeqNumDB = Optional.ofNullable(header).map(MacoDataFeeHeader::getSecondarySequenceNumber).map(Integer::parseInt).orElse(0);
        int total = Optional.ofNullable(header).map(MacoDataFeeHeader::getTotalNumber).map(Integer::parseInt).orElse(0);

        // The inherited controlSequenceNumber compares the file's three numbers with the stored
        // ones. If it raises ERR_CHAR_100, runJob puts the file back in the in directory.
        controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, seqNumFile, secSeqNumFile, totalNumber);
    }

    /**
     * Controller niveau file name structure et file name recipient and contract.
     *
     * @param processedFile processed File
     * @param prefixes      traitement authorized prefix
     * @param statusCode    status code of traitement
     * @throws ValidationException validation exception.
     */
    private void controlFileNameStructure(File processedFile, String prefixes, String statusCode) throws ValidationException {
        log.trace("============= control file name structure =============");
        String fileName = processedFile.getName();
        // String.split drops trailing empty strings, so a name ending in "_" yields fewer than
        // nine parts. Doubled underscores yield an empty part, which the 1-character minimum below
        // rejects.
        String[] fields = fileName.replace(".xml", "").split("_");
        // The default code covers a wrong part count, an unlisted prefix, or a type part other
        // than the flux name; later branches overwrite it.
        String errCode = "ERR_CHAR_002";
        // Any failed branch sets this, and the single throw at the end logs and raises the code
        // last assigned.
        boolean exit = false;

        // The part count is tested first so the short-circuit never indexes past a short name. The
        // type part must equal the flux name exactly.
        if (fields.length != 9 || !MacoUtils.containsValue(fields[0], prefixes) || !getFluxName().equals(fields[1])) {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        } else if (fields[2].length() > 20 || fields[2].length() < 1) {
            // Control of recipient
            log.trace("{} ==> must be between 1 and 20 characters ", fields[2]);
            // Recipient and contract must be 1 to 20 characters (ERR_CHAR_101, ERR_CHAR_102), and
            // the direction 1 to 4 (ERR_CHAR_103).
            exit = true;
            errCode = "ERR_CHAR_101";
        } else if (fields[3].length() > 20 || fields[3].length() < 1) {
            // Control de contract
            log.trace("{} ==> must be between 1 and 20 characters ", fields[3]);
            exit = true;
            errCode = "ERR_CHAR_102";
        } else if (fields[4].length() > 4 || fields[4].length() < 1) {
            //controle de la region
            log.trace("{} ==> must be between 1 and 4 characters ", fields[4]);
            exit = true;
            errCode = "ERR_CHAR_103";
        } else {
            // Reached only when every length check passes. The direction part is then checked
            // under the same ERR_CHAR_103, before the number checks run.
            controlDirection(REJECTED_STATUS_CODE, fileName, fields[4], "ERR_CHAR_103");
        }

        if (!exit) {
            // Parts 5, 7 and 8 must each be exactly five digit characters; part 6 is not checked.
            // Five digits also keep the parseInt calls below within int range.
            if (IntStream.of(5, 7, 8).anyMatch(i -> fields[i].length() != 5 || !StringUtils.isNumeric(fields[i]))) {
                log.trace("{}, {}, {} ==> must be between 5 digits ", fields[5], fields[7], fields[8]);
                exit = true;
                errCode = "ERR_CHAR_100";
            } else if (Integer.parseInt(fields[7]) < 1 || Integer.parseInt(fields[5]) < 1 || Integer.parseInt(fields[8]) < Integer.parseInt(fields[7])) {
                // Sequence and secondary sequence must be at least 1, and the total at least the
                // secondary sequence. For parts 5, 7 and 8, "00002", "00001", "00003" passes,
                // while "00002", "00004", "00003" fails with ERR_CHAR_100 because 3 < 4.
                log.trace("{}, {}, {} ==> must be greater than 0 ", fields[5], fields[7], fields[8]);
                exit = true;
                errCode = "ERR_CHAR_100";
            }
        }

        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, statusCode);
            throw new ValidationException(fileName, errCode);
        }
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
        Detail f12d = convertXmlToObject(processedFile, Detail.class, REJECTED_STATUS_CODE);
        // A missing EnTeteFlux gives a null version, which fails the blank test with ERR_CHAR_200.
        // Past that test getEnTeteFlux() is non-null for the reads below.
        String version = Optional.ofNullable(f12d.getEnTeteFlux()).map(EnTeteFlux::getVersionXSD).orElse(null);
        log.trace("xsd version found is : {}", version);

        String fileName = processedFile.getName();
        if (StringUtils.isBlank(version)) {
            saveLogRow(processedFile.getName(), errorCode, REJECTED_STATUS_CODE);
            throw new ValidationException(processedFile.getName(), errorCode);
        }

        // Encoding, XSD lookup and schema validation follow in that order with codes 203, 201 and
        // 202. The XSD is chosen from the version, so the blank check comes first.
        isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", REJECTED_STATUS_CODE);

        File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", REJECTED_STATUS_CODE, version, xsdDir);
        validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", REJECTED_STATUS_CODE);

        String emetteur = f12d.getEnTeteFlux().getIdentifiantEmetteur();
        String destinataire = f12d.getEnTeteFlux().getIdentifiantDestinataire();

        // The agency is taken from RappelEnTete and checked as a direction with ERR_CHAR_303,
        // after the transmitter and recipient checks.
        String agenceERDF = f12d.getRappelEnTete().getAgenceERDF();

        log.trace("============= control recipient,contract and direction in xml content =============");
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
    private void saveF12dHeader(File processedFile, File outFile) throws ValidationException {

        String[] fields = processedFile.getName().replace(".xml", "").split("_");

        String typeFlux = fields[1];
        String recipient = fields[2];
        String contractNumber = fields[3];

        String dir = fields[4];
        String sequenceNumber = fields[5];
        String secondarySequenceNumber = fields[7];
        String totalNumber = fields[8];

        // Unlike the F12_A loader, the reference joins only parts 1 to 3. The direction is stored
        // separately through getDirectionByCode.
        String reference = typeFlux + "_" + recipient + "_" + contractNumber;

        Detail f12d = convertXmlToObject(processedFile, Detail.class, REJECTED_STATUS_CODE);

        // The file is unmarshalled again here. The creation date stays null when the flux header
        // carries none.
        Date creationDate = Optional.ofNullable(f12d.getEnTeteFlux().getDateCreation()).map(MacoUtils.gregorianCalendarToDate()).orElse(null);

        MacoDataFeeHeader xmlHeader = new MacoDataFeeHeader();
        xmlHeader.setTypeFlux(getFluxByCode(getFluxName()));
        xmlHeader.setRecipient(recipient);
        xmlHeader.setContractNumber(contractNumber);
        xmlHeader.setRegionalDirNumber(getDirectionByCode(dir));
        xmlHeader.setReference(reference);
        xmlHeader.setCreationDate(creationDate);
        xmlHeader.setSequenceNumber(sequenceNumber);
        xmlHeader.setSecondarySequenceNumber(secondarySequenceNumber);
        xmlHeader.setTotalNumber(totalNumber);
        xmlHeader.setFileName(processedFile.getName());
        xmlHeader.setLoadingDate(new Date());
        xmlHeader.setLoadingUserCode(getUser());
        // The header is saved first so each payload row can point at the returned entity.
        xmlHeader = xmlF12DHeaderRepository.save(xmlHeader);
        // Each saved row is collected so the catch block can delete exactly those rows before the
        // header.
        List<MacoDataFee> savedRows = new ArrayList<>();

        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(Detail.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
            // One row is written per SousLot, marshalled on its own under root "SousLot" without
            // an XML declaration and keyed by its PRM id. An empty list saves only the header and
            // the success log row.
            for (SousLot prm : f12d.getSousLot()) {
                JAXBElement<SousLot> rootElement = new JAXBElement<>(new QName(SousLot.class.getSimpleName()), SousLot.class, prm);
                ByteArrayOutputStream payload = new ByteArrayOutputStream();
                marshaller.marshal(rootElement, payload);

                MacoDataFee xml = new MacoDataFee();
                xml.setHeaderId(xmlHeader);
                xml.setPrmId(prm.getIdPRM());
                xml.setStatusCode(getStatusByCode("TO_TREAT"));
                xml.setPayload(payload.toString(StandardCharsets.UTF_8));
                savedRows.add(xmlF12dRepository.saveAndFlush(xml));
            }

            // Success is logged as ERR_CHAR_900 with status TREATED. The move to out leaves
            // runJob's finally block nothing to reject.
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
            moveFile(processedFile, outFile);
            log.info("File {} is saved with success ", processedFile.getName());
        } catch (JAXBException | RuntimeException e) {
            log.error("Can't saving due to {}", e.getMessage());
            log.error(e);
            // The rows already saved are deleted, then the header, so a failed load leaves nothing
            // for controlIsFileLoaded to find. The failure is rethrown as ERR_CHAR_900, and runJob
            // rejects the file if it is still in processed.
            xmlF12dRepository.deleteAll(savedRows);
            xmlF12DHeaderRepository.delete(xmlHeader);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }
}
