/*
 * Loads R50 metering XML files. runJob reads its required parameters, returns leftover files from
 * processedDir to inDir, lists the XML files and loads all contracts once, then runs each file
 * through a fixed chain of checks that ends in one stored market message per reading. Each check
 * either returns, or writes a log row, updates the file's MarketMessageFile row and throws
 * ValidationException with an error code; runJob catches it, counts the error and decides where
 * the file goes. The order matters: the name check proves there are ten name fields before later
 * steps index them, and the XSD check proves a header exists before the header content is read.
 * Counters, repositories, the flux name and file helpers come from the parent class.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r50.DonneesReleve;
import com.dornedor.maco.dto.xsd.r50.EnTeteFlux;
import com.dornedor.maco.dto.xsd.r50.PRM;
import com.dornedor.maco.dto.xsd.r50.R50;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoContract;
import com.dornedor.maco.model.MacoStructure;
import com.dornedor.maco.model.MarketMessageFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Loads R50 XML files. Each file is moved from inDir into processedDir and checked. On success it
 * goes to outDir. Whatever is still in processedDir after a file is handled goes to rejectedDir,
 * except after a sequence error (ERR_CHAR_100 past the name check), where the file goes back to
 * inDir.
 */
@Service
public class MacoLoadingR50Service extends MacoLoadingService {

    /**
     * Also prefixes the sequence key. A name's second field only has to be a leading part of this
     * value, so "R5" passes as well as "R50".
     */
    private static final String FLUX_NAME = "R50";

    private final Logger log = LogManager.getLogger(MacoLoadingR50Service.class);


    /**
     * Starts with an empty sorted map so params is never null before runJob replaces it through
     * setParams.
     */
    public MacoLoadingR50Service() {
        this.params = Collections.emptySortedMap();
    }

    @Override
    public void runJob(Map<String, String> params) {

        setParams(params);

        // Tests the field set by setParams, so an empty map aborts the run before any directory is
        // checked or any file is moved.
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }

        nbError = 0;
        nbOK = 0;

        // A missing "user" entry falls back to a fixed marker so every log row still has a user.
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R50"));
        super.setFluxName(FLUX_NAME);


        super.validateDirectories(params);

        String inDirectory = params.get("inDir");
        String outDirectory = params.get("outDir");
        String rejectedDirectory = params.get("rejectedDir");
        String processedDirectory = params.get("processedDir");
        // Both values are required; a missing one aborts the whole run before any file leaves
        // inDir.
        String xsdDirectory = Optional.ofNullable(params.get("xsd_dir"))
                .orElseThrow(() -> new MissingParamException("xsd_dir"));
        String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes"))
                .orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));


        // Files left in processedDir by an interrupted run go back to inDir first; otherwise
        // isFileExists would reject the same name with ERR_CHAR_001.
        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);

        List<File> fileNames = readXmlFileNames(inDirectory);

        // Loaded once and shared by the file name check and the header check of every file in this
        // run.
        List<MacoContract> contractsList = elecContractsRepository.findAll();

        for (File fileName : fileNames) {

            // Only the listed file's name is used; each target path is rebuilt from its directory
            // parameter.
            File inputFile = new File(inDirectory, fileName.getName());

            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            log.trace("processing current file : {} ", processedFile.getAbsolutePath());

            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            // ERR_CHAR_100 comes from the name check (bad sequence digits, to be rejected) and
            // from controlSequence (out-of-order sequence, to be retried). This flag tells them
            // apart because it is set only once the name check has passed.
            boolean nameStructureChecked = false;
            try {

                MarketMessageFile mktfile = createMarketMsgFile(fileName.getName(), getFluxName());

                // From here on the file sits in processedDir, so any failure leaves it there for
                // the finally block to reject.
                isFileExists(mktfile, inputFile, processedFile);

                controlIsFileLoaded(fileName.getName(), mktfile);

                controlFileNameStructure(processedFile, prefixes, mktfile);
                nameStructureChecked = true;

                controlFileNameRecipientContractAndSubscription(processedFile, mktfile, contractsList);

                controlSequence(fileName.getName(), mktfile);

                controlFileContentStructureAndHeader(processedFile, xsdDirectory, mktfile);

                controlXmlHeaderContent(processedFile, prefixes, mktfile, contractsList);

                saveMarketMessageForR50(processedFile, outFile, mktfile);

                // Counted only when the final save returns; a file whose readings all exist
                // already still counts as OK.
                nbOK++;

            } catch (ValidationException e) {

                log.error("Caused by : {}", e.getMessage());

                // After the name check, ERR_CHAR_100 marks a sequence mismatch. The file goes back
                // to inDir to be retried on a later run instead of being rejected. The finally
                // block then finds nothing left in processedDir.
                if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
                    moveFile(processedFile, inputFile);
                }

                nbError++;
            } catch (Exception e) {

                // Other exceptions, such as runtime errors from helper calls, are counted the same
                // way, and the file is rejected by the finally block.
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);

                nbError++;
            } finally {

                // A successful file is already in outDir and a retried one is back in inDir, so
                // only the rest are moved. When isFileExists fails, the file moved here is the one
                // that was already in processedDir, and the input stays in inDir.
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
        }

        // Stores the per-run totals through the parent's setters.
        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * Rejects with ERR_CHAR_001 when a file of the same name is already in processedDir; otherwise
     * moves the input there so that the later checks all read the processedDir copy.
     */
    private void isFileExists(MarketMessageFile row, File inputFile, File processedFile) throws ValidationException {

        log.trace("============= file exists in processed dir =============");

        if (processedFile.exists()) {

            // save logged rows
            saveLogRow(processedFile.getName(), "ERR_CHAR_001", "REJECTED");

            // save mktmessageFile
            updateMarketMsgFile(row, "ERR_CHAR_001", "FILE_LOADING_ERROR");

            throw new ValidationException(processedFile.getName(), "ERR_CHAR_001");
        }

        moveFile(inputFile, processedFile);
    }

    private void controlFileNameStructure(File processedFile, String prefixes, MarketMessageFile row)
            throws ValidationException {

        log.trace("============= control file name structure =============");

        String fileName = processedFile.getName();

        // Ten "_" separated fields are expected: authorized prefix, a leading part of "R50",
        // recipient, contract, subscription, 5-digit primary sequence, Q or M, 5-digit
        // secondary sequence, 5-digit secondary max, and a yyyyMMddHHmmss timestamp. Example
        // shape: P_R50_A_B_C_00002_M_00001_00003_<timestamp>.xml. replace removes every ".xml" in
        // the name, not only the suffix.
        String[] fields = fileName.replace(".xml", "").split("_");

        boolean exit = false;

        // Default code for a bad prefix or flux part, a bad recipient length, a letter other than
        // Q or M, and a rejected timestamp. Contract, subscription and sequence failures overwrite
        // it below.
        String errCode = "ERR_CHAR_002";

        // The length test comes first so the conditions that follow never index past the array.
        // Example: a name with nine fields fails here with ERR_CHAR_002.
        if (!(fields.length == 10 && MacoUtils.containsValue(fields[0], prefixes)
                && getFluxName().startsWith(fields[1]))) {

            log.trace("File name structure error {} ", fileName);
            exit = true;

        } else if (!(fields[2].length() <= 20 && fields[2].length() >= 1)) {

            log.trace("{} ==> must be between 1 and 20 characters ", fields[2]);
            exit = true;
        } else if (!(fields[3].length() <= 20 && fields[3].length() >= 1)) {

            errCode = "ERR_CHAR_101";
            log.trace("{} ===> must be between 1 and 20 characters ", fields[3]);
            exit = true;

        } else if (!(fields[4].length() <= 20 && fields[4].length() >= 1)) {

            errCode = "ERR_CHAR_102";
            log.trace("{} ==> must be between 1 and 20 characters ", fields[4]);
            exit = true;

        } else if (IntStream.of(5, 7, 8).anyMatch(i -> fields[i].length() != 5 || !StringUtils.isNumeric(fields[i]))) {

            log.trace("{}, {}, {} ==> must be between 5 digits ", fields[5], fields[7], fields[8]);
            exit = true;
            errCode = "ERR_CHAR_100";

        } else if (Stream.of("Q", "M").noneMatch(letter -> letter.equalsIgnoreCase(fields[6]))) {

            log.trace("{} ===> must be Q or M ", fields[6]);
            exit = true;

        } else if (!(Integer.parseInt(fields[7]) >= 1 && Integer.parseInt(fields[5]) >= 1
                && Integer.parseInt(fields[8]) >= Integer.parseInt(fields[7]))) {

            log.trace("{}, {}, {} ===> must be greater than 0 ", fields[5], fields[7], fields[8]);
            exit = true;
            errCode = "ERR_CHAR_100";

        } else if (checkingTimestamp(fields[9], "yyyyMMddHHmmss")) {
            exit = true;
        }


        if (exit) {

            log.error("rejected {} ==> {} ", fileName, errCode);

            // save logged rows
            saveLogRow(fileName, errCode, "FILE_LOADING_ERROR");

            // save mktmessageFile
            updateMarketMsgFile(row, errCode, "FILE_LOADING_ERROR");

            throw new ValidationException(fileName, errCode);
        }


        // Stores the parsed numbers on the row and saves it. For P_R50_A_B_C_... the key is
        // "R50-A-B-C"; it is built from the flux name, not from field 1.
        row.setPrimarySequenceNumber(Integer.parseInt(fields[5]));
        row.setSecondarySequenceNumber(Integer.parseInt(fields[7]));
        row.setSecondarySequenceMax(Integer.parseInt(fields[8]));
        row.setSequenceKey(getFluxName() + "-" + fields[2] + "-" + fields[3] + "-" + fields[4]);

        marketMessageFileRepository.save(row);
    }

    /**
     * Reparses the name; indexing is safe because controlFileNameStructure already required ten
     * fields with numeric sequence parts.
     */
    private void controlSequence(String fileName, MarketMessageFile row) throws ValidationException {

        log.trace("============= control sequence  =============");

        //1- récupérer la séquence depuis le nom de fichier
        String[] fields = fileName.replace(".xml", "").split("_");

        String recipient = fields[2];
        String contract  = fields[3];
        String subId     = fields[4];

        int seqNumFile       = Integer.parseInt(fields[5]);
        int secSeqNumFile    = Integer.parseInt(fields[7]);
        int totalNumber      = Integer.parseInt(fields[8]);

        String seqKey = getFluxName() + "-" + recipient + "-" + contract + "-" + subId;

        //2- récupérer la dernière séquence depuis la BD pour cette clé de séquence et ce type de message
        Optional<MarketMessageFile> header = marketMessageFileRepository
                .findBySequenceKeyAndStatusAndType(seqKey, row.getMarketMessageType(), PageRequest.of(0, 1) )
                .stream().findFirst();

        int seqNumDB       = header.map(MarketMessageFile::getPrimarySequenceNumber).orElse(0);
        int secSeqNumDB    = header.map(MarketMessageFile::getSecondarySequenceNumber).orElse(0);
        int total          = header.map(MarketMessageFile::getSecondarySequenceMax).orElse(0);

        log.trace("seqNumFile : {}, second seqNumFile : {}, total zip : {}", seqNumFile, secSeqNumFile, totalNumber);
        controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, seqNumFile, secSeqNumFile, row);
    }

    private void controlFileContentStructureAndHeader(File processedFile, String xsdDir, MarketMessageFile row)
            throws ValidationException {

        log.trace("============= controlFileContentStructureAndHeader =============");

        R50 r50 = convertXmlToObject(processedFile, R50.class, "REJECTED");

        // verifier si j'ai la version du fichier xsd dans le fichier xml
        String version = Optional.ofNullable(r50.getEnTeteFlux()).map(EnTeteFlux::getVersionXSD).orElse(null);

        String transmitter = Optional.ofNullable(r50.getEnTeteFlux())
                                     .map(EnTeteFlux::getIdentifiantEmetteur)
                                     .orElse(null);

        log.trace("Xsd version found is : {} and Identifiant_Emetteur {}", version, transmitter);

        // Every ValidationException from these steps lands in the catch below, which writes the
        // error code on the row before rethrowing. The blank-version branch relies on it because
        // it only writes the log row.
        try {

            // la version xsd est obligatoire
            if (StringUtils.isBlank(version)) {

                saveLogRow(processedFile.getName(), "ERR_CHAR_200", "REJECTED");

                throw new ValidationException(processedFile.getName(), "ERR_CHAR_200");

            }

            // verifier si fichier encode en utf-8
            isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "FILE_LOADING_ERROR");

            // searchXsd file on maco_p_structure by version and transmitter
            File xsdFile = searchXsdFileByVersionAndTransmitter(processedFile, version, xsdDir, transmitter);

            // verifier si fichier valide avec XSD.
            validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "FILE_LOADING_ERROR");

        } catch (ValidationException e) {

            updateMarketMsgFile(row, e.getErrorCode(), "FILE_LOADING_ERROR");

            throw new ValidationException(processedFile.getName(), e.getErrorCode());
        }

    }

    private void controlXmlHeaderContent(File processedFile, String prefixes, MarketMessageFile row, List<MacoContract> contractsList) throws ValidationException {

        // getEnTeteFlux is read without a null check; the previous step already required a
        // non-blank version from that header.
        R50 r50 = convertXmlToObject(processedFile, R50.class, "REJECTED");

        String emetteur = r50.getEnTeteFlux().getIdentifiantEmetteur();
        String destinataire = r50.getEnTeteFlux().getIdentifiantDestinataire();
        String contractId = r50.getEnTeteFlux().getIdentifiantContrat();
        BigInteger pasPublication = r50.getEnTeteFlux().getPasPublication();

        log.trace("============= control transmitter, recipient,contract and subscriptionNumber  in xml content " + "=============");

        try{

            controlTransmitterPrefixe(processedFile, emetteur, prefixes);

            controlRecipientByCode(processedFile, "FILE_LOADING_ERROR", destinataire, "ERR_CHAR_301");

            // The header's contract ID must match a contract ID in the list, ignoring case;
            // otherwise the file gets ERR_CHAR_302.
            boolean exists = isContractIdExists(contractsList, contractId);

            if (!exists) {

                // save logged rows
                saveLogRow(processedFile.getName(), "ERR_CHAR_302", "FILE_LOADING_ERROR");

                throw new ValidationException(processedFile.getName(), "ERR_CHAR_302");

            } else if (!BigInteger.valueOf(30L).equals(pasPublication)) {

                // save logged rows
                saveLogRow(processedFile.getName(), "ERR_CHAR_309", "FILE_LOADING_ERROR");

                throw new ValidationException(processedFile.getName(), "ERR_CHAR_309");
            }

        }catch(ValidationException e ) {

            updateMarketMsgFile(row, e.getErrorCode(), "FILE_LOADING_ERROR");

            throw new ValidationException(processedFile.getName(), e.getErrorCode());
        }

    }

    private void saveMarketMessageForR50(File processedFile, File outFile, MarketMessageFile row) throws ValidationException {

        log.trace("============= saveR50Header ============");

        R50 r50 = convertXmlToObject(processedFile, R50.class, "REJECTED");

        try {

            // One context and marshaller serve every reading. JAXB_FRAGMENT leaves out the XML
            // declaration, so each payload is a bare element.
            JAXBContext jaxbContext = JAXBContext.newInstance(R50.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

            var count = 0;

            for (PRM prm : r50.getPRM()) {

                for (DonneesReleve releve : prm.getDonneesReleve()) {
                    // Readings with an empty PDC list are skipped and produce no message.
                    if (!releve.getPDC().isEmpty()) {
                        ByteArrayOutputStream payload = marshalReleve(marshaller, releve);

                        // releve date
                        Date startDate = Optional.ofNullable(releve.getDateReleve())
                                                 .map(MacoUtils.gregorianCalendarToDate())
                                                 .orElse(null);

                        String codeFlux = row.getMarketMessageType().getCode();

                        // A message that already exists for this PRM, date and flux code is not
                        // stored again; it only raises the warning count, and the file is still
                        // loaded.
                        if (!isDateExists(prm.getIdPRM(), startDate, codeFlux)) {

                            createMarketMessage(row, prm.getIdPRM(), payload.toString(StandardCharsets.UTF_8), startDate, null, codeFlux);

                        } else {

                            String date = MacoUtils.formatIsoDate(startDate);

                            log.trace("POD {} and Date {} already exists for {} ", prm, date, codeFlux);
                            count++;
                        }
                    }
                }

            }
            //move data from processedFile to outputFile
            moveFile(processedFile, outFile);

            //save logged rows
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");

            //update mkt msg file
            updateMarketMsgFile(row, "ERR_CHAR_900", "FILE_LOADED");

            if (count > 0) {
                log.error("File {} is saved with warnings ", processedFile.getName());
            } else {
                log.info("File {} is saved with success ", processedFile.getName());
            }

        } catch (JAXBException e) {
            log.error("Can't saving due to {}", e.getMessage());

            // A marshalling failure throws before the move, so the file is still in processedDir
            // and runJob's finally block rejects it.
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }

    }

    private ByteArrayOutputStream marshalReleve(Marshaller marshaller, DonneesReleve releve) throws JAXBException {

        // Wraps the reading in an element named after the class's simple name with no namespace,
        // so each payload's root is DonneesReleve.
        JAXBElement<DonneesReleve> rootElement = new JAXBElement<>(new QName(DonneesReleve.class.getSimpleName()), DonneesReleve.class, releve);
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        marshaller.marshal(rootElement, payload);
        return payload;
    }

    /**
     * The recipient and contract from the name are checked against the list independently; they
     * may match two different contracts. Recipient failures give ERR_CHAR_101 and contract
     * failures give ERR_CHAR_102.
     */
    private void controlFileNameRecipientContractAndSubscription(File processedFile, MarketMessageFile row, List<MacoContract> contractsList) throws ValidationException {

        log.info("============= control recipient,contract and Subscription Number =============");

        String currentFilepath = processedFile.getName();
        String[] fields = currentFilepath.replace(".xml", "").split("_");
        String recipient = Optional.ofNullable(fields[2]).orElse("");
        String contract = Optional.ofNullable(fields[3]).orElse("");

        // True as soon as any contract's recipient ID equals the name's recipient, ignoring case.
        boolean exists = contractsList.parallelStream()
                                      .map(MacoContract::getRecipientId)
                                      .anyMatch(recipient::equalsIgnoreCase);

        if (!exists) {

            log.error("{} ==> recipiant {} not found in contractList {}", "ERR_CHAR_101", recipient, contractsList);

            // save logged rows
            saveLogRow(currentFilepath, "ERR_CHAR_101", "FILE_LOADING_ERROR");

            // save mktmessageFile
            updateMarketMsgFile(row, "ERR_CHAR_101", "FILE_LOADING_ERROR");

            throw new ValidationException(currentFilepath, "ERR_CHAR_101");
        }

        exists = isContractIdExists(contractsList, contract);

        if (!exists) {

            // save logged rows
            saveLogRow(currentFilepath, "ERR_CHAR_102", "FILE_LOADING_ERROR");

            // save mktmessageFile
            updateMarketMsgFile(row, "ERR_CHAR_102", "FILE_LOADING_ERROR");

            throw new ValidationException(currentFilepath, "ERR_CHAR_102");
        }
    }


    private void controlSequenceNumber(String fileName, int seqNumDB, int secSeqNumDB, int total, int seqNumFile, int secSeqNumFile, MarketMessageFile row) throws ValidationException {

        log.trace("DB : {}_{}_{}", seqNumDB, secSeqNumDB, total);

        // First file of a key: nothing stored yet and the file is 1/1. Example: DB 0/0, file
        // 00001_M_00001_... passes.
        boolean condition1 = (seqNumDB == 0 && secSeqNumDB == 0) && (seqNumFile == 1 && secSeqNumFile == 1);

        // Next primary number, allowed only once the stored set is complete. Example: DB 3/2 with
        // max 2 lets file 4/1 pass.
        boolean condition2 = (seqNumDB + 1 == seqNumFile && secSeqNumFile == 1) && secSeqNumDB == total;

        // Next secondary within the same primary, capped by the stored max. Example: DB 3/1 with
        // max 2 lets 3/2 pass, but 3/3 fails, and runJob then returns the file to inDir.
        boolean condition3 = (seqNumDB == seqNumFile && secSeqNumFile == (secSeqNumDB + 1)) && (secSeqNumFile <= total);

        if (!condition1 && !condition2 && !condition3) {

            // save logged rows
            saveLogRow(fileName, "ERR_CHAR_100", "FILE_LOADING_ERROR");

            // save mktmessageFile
            updateMarketMsgFile(row, "ERR_CHAR_100", "FILE_LOADING_ERROR");

            throw new ValidationException(fileName, "ERR_CHAR_100");
        }
    }


    /**
     * Case-insensitive match of the value against every contract's ID; shared by the name check
     * and the header check.
     */
    private boolean isContractIdExists(List<MacoContract> contractsList, String value) {
        return contractsList
                .parallelStream()
                .map(MacoContract::getContractId)
                .anyMatch(value::equalsIgnoreCase);
    }

    protected File searchXsdFileByVersionAndTransmitter(File processedFile, String version, String xsdDir, String transmitter)
            throws ValidationException {

        try {

            // Takes the first structure row the repository returns for this flux, version and
            // transmitter.
            Optional<MacoStructure> xsd = macoStructureRepository
                    .findByFluxCodeAndVersionAndTransmitterStartWith(getFluxName(), version, transmitter)
                    .stream().findFirst();

            // No row, or a blank file name, makes orElseThrow throw, so both land in the catch
            // below as ERR_CHAR_201.
            String xsdFileName = xsd.map(MacoStructure::getFileName)
                                    .filter(StringUtils::isNotBlank)
                                    .orElseThrow();

            File xsdFile = new File(xsdDir, xsdFileName);

            log.trace("XSD file : {}", xsdFile.getAbsolutePath());

            if (!xsdFile.exists()) {
                // A configured XSD that is not present in xsdDir is handled the same way, through
                // the catch below.
                throw new NullPointerException();
            }

            return xsdFile;

        } catch (Exception ex) {

            log.error("Xsd File not exists on maco_p_structure table for flux {} and version {} and transmitter like {} ==> {}", getFluxName(), version, transmitter, ex.getMessage());

            // save logged rows
            saveLogRow(processedFile.getName(), "ERR_CHAR_201", "FILE_LOADING_ERROR");

            // Only the log row is written here; controlFileContentStructureAndHeader's catch
            // writes ERR_CHAR_201 on the row.
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_201");
        }
    }
}
