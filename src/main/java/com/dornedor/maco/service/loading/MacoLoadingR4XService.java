/*
 * Loads R4x curve XML files from an input directory into market message records. Each file is
 * moved to the processed directory, unmarshalled into a Courbe, and checked in turn on its name,
 * its recipient contract, its encoding and XSD, and its header. It is then split into one market
 * message per PRM and curve data block, and moved to the out directory. A failure records an error
 * code on the MarketMessageFile and usually leaves the file in the rejected directory, while
 * ERR_CHAR_100 sends it back to the input directory. Files found in the processed directory when a
 * run starts are returned to the input directory first.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r4x.Corps;
import com.dornedor.maco.dto.xsd.r4x.Courbe;
import com.dornedor.maco.dto.xsd.r4x.DonneesCourbe;
import com.dornedor.maco.dto.xsd.r4x.Entete;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MarketMessageFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * Service loading R4x using batch loading Service
 */

@Service
public class MacoLoadingR4XService extends MacoLoadingService {

    /**
     * Checked with getFluxName().startsWith(fields[2]), so a name part of "R4" or "R4x" passes and
     * "R4Q" does not; it also begins every sequence key.
     */
    private static final String FLUX_NAME = "R4x";
    private final Logger log = LogManager.getLogger(MacoLoadingR4XService.class);

    /**
     * Parameters stay an empty map until runJob stores the real ones.
     */
    public MacoLoadingR4XService() {
        this.params = Collections.emptySortedMap();
    }

    /**
     * @param params job parameters
     */
    public void runJob(Map<String, String> params) {
        // The emptiness check reads the stored map, so an empty parameter map is refused before
        // counters or directories are touched.
        setParams(params);
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }
        // Counters are reset per run because a Spring service is a shared singleton, and totals
        // from an earlier run would otherwise carry over.
        this.nbError = 0;
        this.nbOK = 0;
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R4x"));
        super.setFluxName(FLUX_NAME);
        validateDirectories(params);
        String inDirectory = params.get("inDir");
        String outDirectory = params.get("outDir");
        String rejectedDirectory = params.get("rejectedDir");
        String processedDirectory = params.get("processedDir");
        // Checked only after validateDirectories, so a missing xsd_dir fails with
        // MissingParamException naming that key.
        String xsdDirectory = Optional.ofNullable(params.get("xsd_dir")).orElseThrow(() -> new MissingParamException("xsd_dir"));

        // move files left in processedDir back into inDir
        List<File> processedFiles = readXmlFileNames(processedDirectory);
        // This recovery loop must run before the input directory is listed, so that returned files
        // are picked up by the main loop of this same run.
        for (File fileName : processedFiles) {
            File inputFile = new File(inDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            // Each such file gets an ERR_CHAR_001 log row before it is moved back for
            // reprocessing.
            if (processedFile.exists()) {
                saveLogRow(fileName.getName(), "ERR_CHAR_001", "FILE_LOADING_ERROR");
            }
            moveFile(processedFile, inputFile);
        }

        List<File> fileNames = readXmlFileNames(inDirectory);
        for (File fileName : fileNames) {
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            try {
                // Every later step reads the copy in the processed directory, so a file is never
                // processed in the input directory itself.
                moveFile(inputFile, processedFile);

                Courbe courbe = convertXmlToObject(processedFile, Courbe.class, "FILE_LOADING_ERROR");

                // Frequency and business quantity come from name parts 4 and 5 before the name
                // structure is validated. A name with too few underscore-separated parts throws
                // ArrayIndexOutOfBoundsException, which lands in the generic catch below.
                String frequence = getFrequenceFromFileName(fileName.getName());
                String natureCourbe = courbe.getEntete().getNatureDeCourbeDemandee();
                String grandeurMetier = getGrandeurMetierFromFileName(fileName.getName());
                // Null unless the frequency is Q and the nature is Brute or Corrigee, and this
                // null is stored on the MarketMessageFile.
                String identifiantFlux = getIdentifiantFlux(frequence, natureCourbe);
                MarketMessageFile marketMsgFile = createMarketMsgFile(processedFile.getName(), identifiantFlux, frequence, grandeurMetier, natureCourbe);
                // The controls run in this order. The name-structure check stores the sequence
                // key, and the content check reuses the header already unmarshalled.
                controlIsFileLoaded(fileName.getName(), marketMsgFile);
                controlFileNameStructure(marketMsgFile, processedFile, natureCourbe, "FILE_LOADING_ERROR");
                controlFileNameRecipientAndTypeObject(marketMsgFile, processedFile);
                controlFileContentStructureAndHeader(marketMsgFile, processedFile, xsdDirectory, courbe.getEntete());
                // saving into market message and market message file
                saveR4X(marketMsgFile, processedFile, outFile, courbe, frequence);
                nbOK++;
            } catch (ValidationException e) {
                log.error("Caused by : {}", e.getMessage());
                // ERR_CHAR_100 returns the file to the input directory. The finally block then
                // finds nothing in the processed directory, so the file is retried on the next run
                // instead of being rejected.
                if ("ERR_CHAR_100".equals(e.getErrorCode())) {
                    moveFile(processedFile, inputFile);
                }
                nbError++;
            } catch (Exception e) {
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);
                nbError++;
            } finally {
                // Whatever is still in the processed directory (validation failures and unexpected
                // exceptions) ends up in the rejected directory.
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
        }
        // Counters are published only after every file is handled.
        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * @param fileName name of file
     * @return string of frequence (Q, M, H)
     */
    private String getFrequenceFromFileName(String fileName) {
        // For "P_RCPT_R4_CDC_Q_C_ID1_ID2_<timestamp>.xml", removing ".xml" and splitting on "_"
        // gives part 4 = "Q". A name with fewer than five parts throws rather than returning "".
        String[] fields = fileName.replace(".xml", "").split("_");
        return Optional.ofNullable(fields[4]).orElse("");
    }

    /**
     * @param fileName name of file
     * @return string of Grandeurmetier (C, P)
     */
    private String getGrandeurMetierFromFileName(String fileName) {
        // In the same example, part 5 = "C".
        String[] fields = fileName.replace(".xml", "").split("_");
        return fields[5];
    }

    /**
     * @param frequencyParameter comma-separated list of frequencies
     * @return the split frequencies, or FREQUENCE_KEYWORD when the parameter is blank
     */
    private String[] getFrequencyParameters(String frequencyParameter) {
        // The split does no trimming, so "Q, H" yields " H", which never equals a frequency taken
        // from a file name.
        if (StringUtils.isNoneBlank(frequencyParameter)) {
            return frequencyParameter.split(",");
        }
        return FREQUENCE_KEYWORD;
    }

    /**
     * @param marketMsgFile          marketMsgFile
     * @param processedFile          xml processed file
     * @param natureDeCourbeDemandee nature of the requested curve, used in the sequence key
     * @param statusCode             status code saved in the log row on error
     * @throws ValidationException given exception when error structure file name
     */
    private void controlFileNameStructure(MarketMessageFile marketMsgFile, File processedFile, String natureDeCourbeDemandee, String statusCode) throws ValidationException {
        log.trace("============= control file name structure =============");

        String fileName = processedFile.getName();
        // The checks below run in order and the first failure wins. Only the recipient and
        // object-type length checks change the code; every other failure keeps ERR_CHAR_002. For
        // example, a frequency part of "X" is rejected with ERR_CHAR_002.
        String[] fields = fileName.replace(".xml", "").split("_");
        String errCode = "ERR_CHAR_002";
        boolean exit = false;
        // 9 fields: [1] recipient, [2] flux name, [3] object type, [4] frequency Q,H,M, [5] grandeur metier C,P, [6], [7] identifiers, [8] date yyyyMMddHHmmss
        if (fields.length == 9 && getFluxName().startsWith(fields[2])) {
            if (fields[1].length() > 20 || fields[1].length() < 1) {
                log.trace("{} ==> must be between 1 and 20 characters ", fields[1]);
                exit = true;
                errCode = "ERR_CHAR_101";
            } else if (fields[3].length() > 3 || fields[3].length() < 1) {
                log.trace("{} ==> must be between 1 and 3 characters ", fields[3]);
                exit = true;
                errCode = "ERR_CHAR_109";
            } else if (fields[4].length() != 1 || ((!"Q".equals(fields[4])) && (!"H".equals(fields[4])) && (!"M".equals(fields[4])))) {
                //must be 1 character ...
                log.trace("{} ==> must be 1 character and possible value is (Q, H, M)", fields[4]);
                exit = true;
            } else if (fields[5].length() != 1 || ((!"C".equals(fields[5])) && (!"P".equals(fields[5])))) {
                //must be 1 character
                log.trace("{} must be 1 character and possible value is (C, P) ", fields[5]);
                exit = true;
            } else if (fields[6].length() > 14 || fields[6].length() < 1) {
                //must be 1 ... 14 characters
                log.trace("{} ==> must be between 1 and 14 characters ", fields[6]);
                exit = true;
            } else if (fields[7].length() > 15 || fields[7].length() < 1) {
                //must be 1 ....15 characters
                log.trace("{} ==> must be between 1 and 15 characters ", fields[7]);
                exit = true;
            } else if (checkingDate(fields[8], "yyyyMMddHHmmss")) {
                exit = true;
            }
        } else {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        }
        // On failure the log row and MarketMessageFile status are written before throwing, so
        // runJob only counts the error and moves the file.
        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, statusCode);
            updateMarketMsgFile(marketMsgFile, errCode, "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, errCode);
        }
        // For recipient RCPT, type CDC, frequency Q and nature Brute this gives
        // "R4x-RCPT-CDC-Q-Brute", saved at once on the MarketMessageFile.
        String sequenceKey = getFluxName() + "-" + fields[1] + "-" + fields[3] + "-" + fields[4] + "-" + natureDeCourbeDemandee;
        marketMsgFile.setSequenceKey(sequenceKey);
        marketMessageFileRepository.save(marketMsgFile);
    }


    /**
     * @param marketMsgFile marketMsgFile
     * @param processedFile xml processed file
     * @param xsdDir        xsd directory
     * @param entete        xml element
     * @throws ValidationException given exception when the content or header is invalid
     */
    private void controlFileContentStructureAndHeader(MarketMessageFile marketMsgFile, File processedFile, String xsdDir, Entete entete) throws ValidationException {
        // Encoding is checked first, then the XSD is looked up and validated, and the header
        // fields are checked last. Each step throws ValidationException with its own code, and the
        // first failure stops the rest.
        try {
            isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "FILE_LOADING_ERROR");

            File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "FILE_LOADING_ERROR", xsdDir);

            validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "FILE_LOADING_ERROR");
            String emetteur = entete.getIdentifiantEmetteur();
            String recipientId = entete.getIdentifiantDestinataire();
            String frequence = entete.getFrequencePublication();
            String natureCourbe = entete.getNatureDeCourbeDemandee();
            log.info("============= control transmitter, contract  in xml content =============");
            // The emitter must match the single accepted value in this fixed list.
            controlTransmitter(processedFile, "FILE_LOADING_ERROR", emetteur, List.of("Enedis"));
            controlRecipientByCode(processedFile,  "FILE_LOADING_ERROR", recipientId, "ERR_CHAR_301");
            controlFrequence(processedFile, "FILE_LOADING_ERROR", frequence);
            controlNatureCourbe(processedFile,"FILE_LOADING_ERROR", natureCourbe);
        } catch (ValidationException e) {
            updateMarketMsgFile(marketMsgFile, e.getErrorCode(), "FILE_LOADING_ERROR");
            throw new ValidationException(processedFile.getName(), e.getErrorCode());
        }
    }

    /**
     * @param marketMessageFile marketMessageFile
     * @param processedFile     xml file in processed directory
     * @param outFile           xml file out directory
     * @param courbe            object used to pars with
     * @param frequence         frequency taken from the file name
     * @throws ValidationException given  Exception when error creating xml file
     */
    private void saveR4X(MarketMessageFile marketMessageFile, File processedFile, File outFile, Courbe courbe, String frequence) throws ValidationException {
        try {
            String natureCourbe = courbe.getEntete().getNatureDeCourbeDemandee();
            // A new JAXBContext is built for each file. JAXB_FRAGMENT drops the XML declaration,
            // so the marshalled pieces can be concatenated into one Corps payload.
            JAXBContext jaxbContext = JAXBContext.newInstance(Courbe.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

            int count = 0;
            // When the file's frequency is absent from the configured list (or from
            // FREQUENCE_KEYWORD when none is configured), noneMatch is true and EA messages below
            // are saved as IGNORED.
            String[] frequencyKeyword = getFrequencyParameters(params.get("frequency_parameter"));
            boolean noneMatch = Stream.of(frequencyKeyword).noneMatch(keyword -> keyword.equals(frequence));
            for (Corps corps : courbe.getCorps()) {
                // The PRM element is marshalled once per Corps and reused for each of its curve
                // blocks.
                JAXBElement<String> elementPRM = new JAXBElement<>(new QName("Identifiant_PRM"), String.class, corps.getIdentifiantPRM());
                ByteArrayOutputStream payloadPRM = new ByteArrayOutputStream();
                marshaller.marshal(elementPRM, payloadPRM);

                // A null curve-data list on a Corps is treated as empty, so that PRM produces no
                // messages.
                List<DonneesCourbe> donneesCourbeList = Optional.of(corps).map(Corps::getDonneesCourbe).orElse(Collections.emptyList());
                for (DonneesCourbe donneesCourbe : donneesCourbeList) {
                    JAXBElement<DonneesCourbe> donneesCourbeJAXBElement = new JAXBElement<>(new QName("Donnees_Courbe"), DonneesCourbe.class, donneesCourbe);
                    ByteArrayOutputStream payloadCourbe = new ByteArrayOutputStream();
                    marshaller.marshal(donneesCourbeJAXBElement, payloadCourbe);

                    // Missing start or end timestamps give null dates rather than an error.
                    Date startDate = Optional.ofNullable(donneesCourbe.getHorodatageDebut()).map(MacoUtils.gregorianCalendarToDate()).orElse(null);
                    Date endDate = Optional.ofNullable(donneesCourbe.getHorodatageFin()).map(MacoUtils.gregorianCalendarToDate()).orElse(null);

                    String prm = corps.getIdentifiantPRM();
                    // construct payload
                    String finalPayload = "<Corps>" + payloadPRM + payloadCourbe + "</Corps>";
                    String marketMessageType = getIdentifiantFlux(frequence, natureCourbe);
                    String grandeurMetier = donneesCourbe.getGrandeurMetier();
                    String grandeurPhysique = donneesCourbe.getGrandeurPhysique();

                    // Decision per block: CONS or PROD with EA creates a message, with PROD always
                    // IGNORED. ERC, ERI or E only add a warning. Any other physical quantity fails
                    // the whole file with ERR_CHAR_312, and any other business quantity with
                    // ERR_CHAR_313. For example, CONS/EA with a listed frequency is saved with a
                    // null status.
                    if ("CONS".equals(grandeurMetier) || "PROD".equals(grandeurMetier)) {
                        String statusCode = null;
                        if (!"CONS".equals(grandeurMetier)) {
                            statusCode = "IGNORED";
                        }
                        // Never reassigned, so every message is created with a null error code.
                        String errorCode = null;
                        if ("EA".equals(grandeurPhysique) || "ERC".equals(grandeurPhysique) || "ERI".equals(grandeurPhysique) || "E".equals(grandeurPhysique)) {
                            if ("EA".equals(grandeurPhysique)) {
                                if (noneMatch) {
                                    statusCode = "IGNORED";
                                }
                                createMarketMessage(marketMessageFile, prm, finalPayload, startDate, endDate, marketMessageType, statusCode, errorCode, grandeurMetier, grandeurPhysique, natureCourbe);
                            } else {
                                log.trace("grandeurPhysique {} for POD {} is not EA", grandeurPhysique, prm);
                                // warning
                                count++;
                            }
                        } else {
                            // saving in log table with code error as no physical value
                            saveLogRow(processedFile.getName(), "ERR_CHAR_312", "FILE_LOADING_ERROR");
                            updateMarketMsgFile(marketMessageFile, "ERR_CHAR_312", "FILE_LOADING_ERROR");
                            throw new ValidationException(processedFile.getName(), "ERR_CHAR_312");
                        }
                    } else {
                        // saving in log table with code error no meter Grandeurmetier
                        saveLogRow(processedFile.getName(), "ERR_CHAR_313", "FILE_LOADING_ERROR");
                        updateMarketMsgFile(marketMessageFile, "ERR_CHAR_313", "FILE_LOADING_ERROR");
                        throw new ValidationException(processedFile.getName(), "ERR_CHAR_313");
                    }
                }
            }
            // ERR_CHAR_900 is paired with FILE_LOADED here. The same code with FILE_LOADING_ERROR
            // marks a marshalling failure below.
            updateMarketMsgFile(marketMessageFile, "ERR_CHAR_900", "FILE_LOADED");
            moveFile(processedFile, outFile);
            // Warnings only change the log level; the file is already saved and moved.
            if (count > 0) {
                log.error("File {} is saved with warnings ", processedFile.getName());
            } else {
                log.info("File {} is saved with success ", processedFile.getName());
            }
        } catch (JAXBException e) {
            // A marshalling failure logs ERR_CHAR_900 and rethrows it as a ValidationException, so
            // runJob rejects the file.
            log.error("Can't saving due to {}", e.getMessage());
            log.error(e);
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMessageFile, "ERR_CHAR_900", "FILE_LOADING_ERROR");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }

    /**
     * @param marketMsgFile marketMsgFile
     * @param processedFile xml processed file
     * @throws ValidationException given exception when error get recipient name and type object
     */
    protected void controlFileNameRecipientAndTypeObject(MarketMessageFile marketMsgFile, File processedFile) throws ValidationException {
        log.info("============= control recipient,type Object =============");

        String fileName = processedFile.getName();
        // fields: [1] recipient, [3] object type, [4] frequency, [5] grandeur metier
        String[] fields = fileName.replace(".xml", "").split("_");
        String recipient = Optional.ofNullable(fields[1]).orElse("");
        String typeObject = Optional.ofNullable(fields[3]).orElse("");
        String frequence = Optional.ofNullable(fields[4]).orElse("");
        String grandeurMetier = Optional.ofNullable(fields[5]).orElse("");
        // A recipient with no electricity contract fails with ERR_CHAR_101, the same code used for
        // a bad recipient length in the name-structure check.
        long count = elecContractsRepository.countByRecipientId(recipient);
        if (count == 0) {
            // no contract for this recipient
            saveLogRow(fileName, "ERR_CHAR_101", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMsgFile, "ERR_CHAR_101", "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, "ERR_CHAR_101");
        } else if (!"CDC".equals(typeObject)) {
            saveLogRow(fileName, "ERR_CHAR_109", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMsgFile, "ERR_CHAR_109", "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, "ERR_CHAR_109");
        } else if (!"Q".equals(frequence) && !"H".equals(frequence) && !"M".equals(frequence)) {
            saveLogRow(fileName, "ERR_CHAR_110", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMsgFile, "ERR_CHAR_110", "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, "ERR_CHAR_110");
        } else if (!"C".equals(grandeurMetier) && !"P".equals(grandeurMetier)) {
            saveLogRow(fileName, "ERR_CHAR_111", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMsgFile, "ERR_CHAR_111", "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, "ERR_CHAR_111");
        } else if ("P".equals(grandeurMetier)) {
            saveLogRow(fileName, "ERR_CHAR_003", "FILE_LOADING_ERROR");
            updateMarketMsgFile(marketMsgFile, "ERR_CHAR_003", "FILE_LOADING_ERROR");
            throw new ValidationException(fileName, "ERR_CHAR_003");
        }
    }

    /**
     * @param frequence : [M] means Monthly [Q] means Quarterly [H] means Hourly]
     * @param natureCourbe :"Brute" or "Corrigee"
     * @return flux identifier, or null when it cannot be defined
     */
    private String getIdentifiantFlux(String frequence, String natureCourbe) {
        // ("Q", "Brute") gives "R4Q_B" and ("Q", "Corrigee") gives "R4Q_C". Any other pair, such
        // as ("H", "Brute"), logs a warning and returns null.
        if ("Q".equals(frequence)) {
            if ("Brute".equals(natureCourbe)) {
                return "R4Q_B";
            } else if ("Corrigee".equals(natureCourbe)) {
                return "R4Q_C";
            }
        }
        log.warn("Error when define Flux in R4x : {} {}", frequence, natureCourbe);
        return null;
    }
}
