/*
 * Loads R10 load-curve XML files from an input directory and turns each load-curve entry into a
 * stored market message. runJob handles one file at a time: it moves the file into the processed
 * directory and unmarshals it into a CourbeDeCharge. It then creates a MarketMessageFile record
 * and runs a fixed chain of checks: already loaded, file name structure, recipient and object
 * type, sequence, then encoding, XSD and header. saveR10 persists the entries and moves the file
 * to the output directory. Each check that fails records its error code on the record and throws
 * ValidationException, which runJob counts in nbError.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r10.Corps;
import com.dornedor.maco.dto.xsd.r10.CourbeDeCharge;
import com.dornedor.maco.dto.xsd.r10.DonneesCDC;
import com.dornedor.maco.dto.xsd.r10.Entete;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoStructure;
import com.dornedor.maco.model.MarketMessageFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadingR10Service extends MacoLoadingService{

	/**
	 * Used as the flux name in the base class, as the prefix of sequence keys, in the default user
	 * name, and as the string that the third file name field must be a prefix of.
	 */
	private static final String FLUX_NAME = "R10";
	private final Logger log = LogManager.getLogger(MacoLoadingR10Service.class);
	
	/**
	 * Starts with an empty map so that params is not null before runJob replaces it through
	 * setParams.
	 */
	public MacoLoadingR10Service() {
        params = Collections.emptySortedMap();
    }

    @Override
    public void runJob(Map<String, String> params) {

        // The parameters are stored first and then checked, so an empty map stops the run before
        // any counter or directory is touched.
        this.setParams(params);
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }

        // Counters are reset on every call, so a second run on the same bean does not add to the
        // totals of the first.
        this.nbError = 0;
        this.nbOK = 0;

        // Without a "user" entry the user becomes "no-user-found-in-R10".
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-" + FLUX_NAME));
        super.setFluxName(FLUX_NAME);
        super.validateDirectories(params);

        String inDirectory = params.get("inDir");
        String outDirectory = params.get("outDir");
        String rejectedDirectory = params.get("rejectedDir");
        String processedDirectory = params.get("processedDir");
        // The XSD directory is checked here on its own and throws MissingParamException naming
        // "xsd_dir" when absent.
        String xsdDirectory = Optional.ofNullable(params.get("xsd_dir")).orElseThrow(() -> new MissingParamException("xsd_dir"));

        // Runs before the directory listing, so anything this call puts into the input directory
        // is picked up in the same run.
        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
        List<File> fileNames = readXmlFileNames(inDirectory);
        for (File fileName : fileNames) {
            // The four File objects share one name in four directories; the loop moves the file
            // between them, so it exists in only one at a time.
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            try {
                // The file is moved before parsing, so every later step reads processedFile, and a
                // failure leaves it where the finally block can find it.
                moveFile(inputFile, processedFile);
                CourbeDeCharge courbe = convertXmlToObject(processedFile, CourbeDeCharge.class, "FILE_LOADING_ERROR");
                String identifiantFlux = courbe.getEntete().getIdentifiantFlux();

                MarketMessageFile marketMsgFile = createMarketMsgFile(processedFile.getName(), identifiantFlux);
                // Order matters: controlFileNameStructure checks that there are eight fields and
                // that fields 4 and 5 are numeric before controlSequence parses them with
                // Integer.parseInt.
                controlIsFileLoaded(fileName.getName(), marketMsgFile);
                controlFileNameStructure(marketMsgFile, processedFile, "FILE_LOADING_ERROR");
                controlFileNameRecipientAndTypeObject(marketMsgFile, processedFile);
                controlSequence(marketMsgFile, fileName.getName());
                controlFileContentStructureAndHeader(marketMsgFile, processedFile, xsdDirectory, courbe.getEntete());
                saveR10(marketMsgFile, processedFile, outFile, courbe);
                nbOK++;
            } catch (ValidationException e) {
                log.error("Caused by : {}", e.getMessage());
                // A sequence error (ERR_CHAR_100) moves the file back to the input directory, so
                // it is retried on a later run; because processedFile then no longer exists, the
                // finally block does not reject it.
                if("ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())){
                    moveFile(processedFile, inputFile);
                }
                this.nbError++;
            } catch (Exception e) {
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e );
                this.nbError++;
            } finally {
                // After a successful saveR10 the file is already in the output directory, so only
                // failed files reach the rejected directory here.
                if(processedFile.exists()){
                    moveFile(processedFile, rejectedFile);
                }
            }
        }

        setNbError(nbError);
        setNbOk(nbOK);
    }
    /**
     * Accepts a file only if its sequence pair (fields 4 and 5) follows the last pair stored under
     * the key "R10-recipient-type". With DB 5/2, a file 6/1 or 5/3 passes, while 5/2, 5/4 or 7/1
     * fail with ERR_CHAR_100. With no stored record both DB numbers read 0, so 1/1 passes.
     */
    private void controlSequence(MarketMessageFile marketMsgFile, String fileName) throws ValidationException {

        log.trace("============= control sequence  for {} =============", fileName);
        String[] fields = fileName.replace(".xml", "").split("_");
        String recipient = fields[1];
        String typeObjet = fields[3];
        int seqNumFile = Integer.parseInt(fields[4]);
        int secSeqNumFile = Integer.parseInt(fields[5]);
        String seqKey = getFluxName() + "-" + recipient + "-" + typeObjet;
        // A page of size one means at most the first record returned by the repository query is
        // compared.
        Optional<MarketMessageFile> marketMessageFile = marketMessageFileRepository.findBySequenceKeyAndStatusAndType(seqKey, marketMsgFile.getMarketMessageType(), PageRequest.of(0, 1)).stream().findFirst();
        int seqNumDB = marketMessageFile.map(MarketMessageFile::getPrimarySequenceNumber).orElse(0);
        int seqSecNumDB = marketMessageFile.map(MarketMessageFile::getSecondarySequenceNumber).orElse(0);
        log.trace("sequence File : {}_{} <==> DB : {}_{}", seqNumFile, secSeqNumFile, seqNumDB, seqSecNumDB);

        // Worked case for a first file: DB 0/0 and file 1/1 pass; file 2/1 fails all three
        // conditions.
        boolean condition1 = seqNumDB == 0 && seqSecNumDB == 0 && seqNumFile == 1 && secSeqNumFile == 1;
        boolean condition2 = seqNumDB + 1 == seqNumFile && secSeqNumFile == 1;
        boolean condition3 = seqNumDB == seqNumFile && secSeqNumFile == seqSecNumDB + 1;
        if (!condition1 && !condition2 && !condition3) {
            saveLogRow(fileName, "ERR_CHAR_100", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMsgFile, "ERR_CHAR_100", "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, "ERR_CHAR_100");
        }
    }

    /**
     * The name is split on "_" after removing ".xml" and must give exactly eight fields. A length
     * error on field 1 gives ERR_CHAR_101 and on field 3 gives ERR_CHAR_109; any other structure
     * error gives ERR_CHAR_002. When the name passes, the parsed sequence numbers and key are
     * saved on the record.
     */
    private void controlFileNameStructure(MarketMessageFile marketMsgFile, File processedFile, String statusCode) throws ValidationException {
        log.trace("============= control file name structure =============");
        // ------------- control size, recipient ---------------------------
        String fileName = processedFile.getName();
        String[] fields = fileName.replace(".xml", "").split("_");
        String errCode = "ERR_CHAR_002";
        boolean exit = false;
        // The length check comes first, so indexes 1 to 7 in the nested tests cannot go out of
        // bounds.
        if (fields.length == 8 && getFluxName().startsWith(fields[2])) {
            if ((fields[1].length() <= 20 && fields[1].length() >= 1)) {
                if ((fields[3].length() <= 3 && fields[3].length() >= 1)) {
                    if ((fields[4].length() <= 6 && fields[4].length() >= 1) && StringUtils.isNumeric(fields[4])) {
                        // Field 5 must be exactly six digits between 000001 and 999999.
                        if ((fields[5].length() == 6) && StringUtils.isNumeric(fields[5]) && (Integer.parseInt(fields[5]) >= 1) && (Integer.parseInt(fields[5]) <= 999999)) {
                            if (checkingDate(fields[6], "yyMMdd")) {
                                exit = true;
                            } else if (checkingTime(fields[7], "HHmm")) {
                                exit = true;
                            }
                        } else {
                            log.trace("seq_zip {} ==> must be between 000001 and 999999 ", fields[5]);
                            exit = true;
                        }
                    } else {
                        log.trace("{} ==> must be between 1 and 6 characters ", fields[4]);
                        exit = true;
                    }
                } else {
                    log.trace("{} ==> must be between 1 and 3 characters ", fields[3]);
                    exit = true;
                    errCode = "ERR_CHAR_109";
                }
            } else {
                log.trace("{} ==> must be between 1 and 20 characters ", fields[1]);
                exit = true;
                errCode = "ERR_CHAR_101";
            }
        } else {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        }
        // The statusCode argument only goes to the log row; the record itself is always set to
        // FILE_LOADING_ERROR.
        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, statusCode);
            updateMarketMsgFile(marketMsgFile, errCode, "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, errCode);
        }
        // Leading zeros are lost when parsing, e.g. "000005" is stored as 5. The key has the same
        // form that controlSequence looks up.
        String sequenceKey = getFluxName() + "-" + fields[1] + "-" + fields[3];
        marketMsgFile.setPrimarySequenceNumber(Integer.parseInt(fields[4]));
        marketMsgFile.setSecondarySequenceNumber(Integer.parseInt(fields[5]));
        marketMsgFile.setSequenceKey(sequenceKey);
        marketMessageFileRepository.save(marketMsgFile);
    }

    /**
     * Checks UTF-8 encoding, finds the XSD for the header's transmitter, validates against it,
     * then checks the transmitter and contract id. Any ValidationException from these steps marks
     * the record and is rethrown with the processed file's name and the same code.
     */
    private void controlFileContentStructureAndHeader(MarketMessageFile marketMsgFile, File processedFile, String xsdDir, Entete entete) throws ValidationException {
        try{
            isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "FILE_LOADING_ERROR");
            String emetteur = entete.getIdentifiantEmetteur();
            File xsdFile = searchXsdFileByFluxAndTransmitter(processedFile, xsdDir, emetteur);
            validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "FILE_LOADING_ERROR");

            String contractId = entete.getIdentifiantContrat();
            // ------------------------ check transmitter and contract inside content file xml ------------------------

            log.info("============= control transmitter, contract  in xml content =============");
            // The transmitter from the header is checked against these two accepted values.
            controlTransmitter(processedFile, "FILE_LOADING_ERROR", emetteur, List.of("Enedis", "ERDF"));
            controlContractId(processedFile, "FILE_LOADING_ERROR", contractId);

        }catch(ValidationException e){
            updateMarketMsgFile(marketMsgFile, e.getErrorCode(), "FILE_LOADING_ERROR");
            throw new ValidationException(processedFile.getName(), e.getErrorCode());
        }
    }

    /**
     * For each Corps, the PRM and trigger event are marshalled once. Each Donnees_CDC is then
     * wrapped with them in a "<Corps>…</Corps>" payload and stored as a market message, unless one
     * already exists for that PRM, start date and flux id. Duplicates only raise a warning; the
     * file is still marked loaded.
     */
    private void saveR10(MarketMessageFile marketMessageFile, File processedFile, File outFile, CourbeDeCharge courbeDeCharge) throws ValidationException {

        try {
            String identifiantFlux = courbeDeCharge.getEntete().getIdentifiantFlux();
            final JAXBContext jaxbContext = JAXBContext.newInstance(CourbeDeCharge.class);
            final Marshaller marshaller = jaxbContext.createMarshaller();
            // Fragment mode leaves out the XML declaration, so the marshalled pieces can be joined
            // into one element.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
            int count = 0;
            for (Corps corps : courbeDeCharge.getCorps()) {
                JAXBElement<String> elementPRM = new JAXBElement<>(new QName("Identifiant_PRM"), String.class, corps.getIdentifiantPRM());
                ByteArrayOutputStream payloadPRM = new ByteArrayOutputStream();
                marshaller.marshal(elementPRM, payloadPRM);

                JAXBElement<String> elementEvenementDecFlux = new JAXBElement<>(new QName("Evenement_Declencheur_Flux"), String.class, corps.getEvenementDeclencheurFlux());
                ByteArrayOutputStream payloadEvenDecFlux = new ByteArrayOutputStream();
                marshaller.marshal(elementEvenementDecFlux, payloadEvenDecFlux);

                // A Corps with a null Donnees_CDC list yields no messages instead of failing.
                List<DonneesCDC> donneesCDCList = Optional.of(corps).map(Corps::getDonneesCDC).orElse(Collections.emptyList());
                for (DonneesCDC donneesCDC : donneesCDCList) {
                    JAXBElement<DonneesCDC> donneesCDCJAXBElement = new JAXBElement<>(new QName("Donnees_CDC"), DonneesCDC.class, donneesCDC);
                    ByteArrayOutputStream payloadCDC = new ByteArrayOutputStream();
                    marshaller.marshal(donneesCDCJAXBElement, payloadCDC);
                    // A missing timestamp gives a null date, which is still passed to isDateExists
                    // and createMarketMessage.
                    Date startDate = Optional.ofNullable(donneesCDC.getHorodatageDebutCDC()).map(MacoUtils.gregorianCalendarToDate()).orElse(null);
                    Date endDate = Optional.ofNullable(donneesCDC.getHorodatageFinCDC()).map(MacoUtils.gregorianCalendarToDate()).orElse(null);

                    String prm = corps.getIdentifiantPRM();
                    if (!isDateExists(prm, startDate, identifiantFlux)) {
                        // Each ByteArrayOutputStream is turned into text by string concatenation,
                        // in the order PRM, event, load-curve data.
                        String finalPayload = "<Corps>" + payloadPRM + payloadEvenDecFlux + payloadCDC + "</Corps>";
                        createMarketMessage(marketMessageFile, prm, finalPayload, startDate, endDate, identifiantFlux);
                    } else {
                        String date = MacoUtils.formatIsoDate(startDate);
                        log.trace("POD {} and Date {} already exists for {} ", prm, date, identifiantFlux);
                        count++;
                    }
                }
            }

            // Success is recorded with code ERR_CHAR_900 and status FILE_LOADED before the move,
            // so the record is updated even if the move then fails.
            updateMarketMsgFile(marketMessageFile, "ERR_CHAR_900", "FILE_LOADED");
            moveFile(processedFile, outFile);
            if (count > 0) {
                log.error("File {} is saved with warnings ", processedFile.getName());
            } else {
                log.info("File {} is saved with success ", processedFile.getName());
            }
        } catch (JAXBException e) {
            log.error("Can't saving due to {}", e.getMessage());
            log.error(e);
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMessageFile, "ERR_CHAR_900", "FILE_LOADING_ERROR");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }

    /**
     * The recipient (field 1) is checked before the object type (field 3). There must be at least
     * one contract for the recipient, else ERR_CHAR_101. The type must equal "CDC" ignoring case,
     * else ERR_CHAR_109.
     */
    protected void controlFileNameRecipientAndTypeObject(MarketMessageFile marketMsgFile, File processedFile) throws ValidationException {

        // ------------------------ control recipient,type_Objet ---------------
        log.info("============= control recipient,type Object =============");
        String fileName  = processedFile.getName();
        String[] fields = fileName.replace(".xml", "").split("_");
        String recipient = Optional.ofNullable(fields[1]).orElse("");
        String typeObject = Optional.ofNullable(fields[3]).orElse("");

        // A count of zero means no contract exists for this recipient.
        long count = elecContractsRepository.countByRecipientId(recipient);
        if (count == 0) {
            saveLogRow(fileName, "ERR_CHAR_101", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMsgFile, "ERR_CHAR_101", "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, "ERR_CHAR_101");
        } else if (!"CDC".equalsIgnoreCase(typeObject)) {
            saveLogRow(fileName, "ERR_CHAR_109", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMsgFile, "ERR_CHAR_109", "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, "ERR_CHAR_109");
        }
		
	}

    /**
     * Finds the XSD file name from the first structure row matching the flux and transmitter, and
     * resolves it inside xsdDir. Every failure ends in the catch block as ERR_CHAR_201. This
     * method writes a log row but does not update the record; its caller does that.
     */
    protected File searchXsdFileByFluxAndTransmitter(File processedFile, String xsdDir, String transmitter) throws ValidationException {
        try {
            Optional<MacoStructure> xsd = macoStructureRepository.findByFluxCodeAndTransmitterStartWith(getFluxName(), transmitter).stream().findFirst();
            // A missing row or blank file name makes orElseThrow throw NoSuchElementException,
            // which the catch below turns into ERR_CHAR_201.
            String xsdFileName = xsd.map(MacoStructure::getFileName).filter(StringUtils::isNotBlank).orElseThrow();
            File xsdFile = new File(xsdDir, xsdFileName);
            log.trace("XSD file : {}", xsdFile.getAbsolutePath());
            // A name that resolves to no file on disk is rejected the same way as a missing row.
            if (!xsdFile.exists()) {
                throw new NullPointerException();
            }
            return xsdFile;
        } catch (Exception ex) {
            log.error("Xsd File not exists on maco_p_structure table for flux {} and transmitter like {} ==> {}", getFluxName(), transmitter, ex.getMessage());
            saveLogRow(processedFile.getName(), "ERR_CHAR_201", "FILE_LOADING_ERROR");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_201");
        }
    }

}
