/*
 * Shared loading-stage checks and file handling for market-message flows. They cover file names,
 * encoding, XSD or BeanIO structure, header values checked against reference tables and sequence
 * numbers, and they also create MarketMessageFile and MarketMessage rows and move files between
 * inbox, processed, rejected and archive directories. Nearly every control fails the same way: it
 * records a log row through saveLogRow with an ERR_CHAR code and a status, then throws
 * ValidationException with the file name and that code, so a caller can chain controls and stop at
 * the first failure. validateDirectories must run before code that reads the IN_DIR, OUT_DIR,
 * PROCESSED_DIR or REJECTED_DIR keys. getFluxName selects the XSD, the message type and the
 * expected name prefix.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.EnTeteFlux;
import com.dornedor.maco.dto.xsd.grdf.gaz.Footer;
import com.dornedor.maco.exception.EntityNotFoundException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillingFrequency;
import com.dornedor.maco.model.MacoContract;
import com.dornedor.maco.model.MacoCustomerType;
import com.dornedor.maco.model.MacoDataMeterReadingHeader;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoInvoiceType;
import com.dornedor.maco.model.MacoRegionalDirection;
import com.dornedor.maco.model.MacoStructure;
import com.dornedor.maco.model.MacoTypeSendingInvoice;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.model.MarketMessageFile;
import com.dornedor.maco.model.MarketMessageType;
import com.dornedor.maco.repository.MacoDataMeterReadingHeaderRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.beanio.BeanReader;
import org.beanio.StreamFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.xml.sax.SAXException;

@Service
public class MacoLoadingService extends MacoCommonService {

    /**
     * Status code handed to saveLogRow and getStatusByCode for rejected input; most controls below
     * pass it as their status.
     */
    public static final String REJECTED_STATUS_CODE = "REJECTED";
    public static final String TREATED = "TREATED";
    public static final String ERR_CHAR_900 = "ERR_CHAR_900";
    public static final String COEF_INPUT_DIR = "input";
    protected static final String ENEDIS_KEYWORD = "Enedis";
    protected static final String ERDF_KEYWORD = "ERDF";
    /**
     * Accepted values for controlNatureCourbe, compared case-sensitively.
     */
    protected static final String[] NATURE_COURBE_KEYWORD = new String[] { "Brute", "Corrigee" };
    protected static final String FILE_DUPLICATE = "FILE_DUPLICATE";
    protected static final String FILE_LOADED = "FILE_LOADED";
    protected static final String FILE_LOADING_ERROR = "FILE_LOADING_ERROR";
    protected static final String MSG_LOADED = "MSG_LOADED";
    protected static final String ARCHIVED = "ARCHIVED";
    protected static final String DELIMITER = ";";
    protected static final String ARCHIVE_SUCCESS = "ARCHIVE_SUCCESS";
    protected static final String FILE_LOADING_INPROGRESS = "FILE_LOADING_INPROGRESS";
    /**
     * Error codes as the controls below use them: 000 already loaded, 001 file moved back from
     * processed, 002 bad name structure, 100 sequence number, 101 recipient, 102 contract, 103
     * direction in the name, 200 missing XSD version or unreadable XML, 201 no XSD, 202 XSD
     * violation, 203 not UTF-8, 204 CSV structure or field count, 205 CSV line count, 207 unzip
     * failure, 208 unknown flow, 209 flow version, 210 gas recipient, 301 to 303 recipient,
     * contract and direction in content, 305 transmitter, 310 frequency, 311 curve nature.
     */
    protected static final String ERR_CHAR_000 = "ERR_CHAR_000";
    protected static final String ERR_CHAR_001 = "ERR_CHAR_001";
    protected static final String ERR_CHAR_002 = "ERR_CHAR_002";
    protected static final String ERR_CHAR_003 = "ERR_CHAR_003";
    protected static final String ERR_CHAR_110 = "ERR_CHAR_110";
    protected static final String ERR_CHAR_100 = "ERR_CHAR_100";
    protected static final String ERR_CHAR_101 = "ERR_CHAR_101";
    protected static final String ERR_CHAR_102 = "ERR_CHAR_102";
    protected static final String ERR_CHAR_103 = "ERR_CHAR_103";
    protected static final String ERR_CHAR_104 = "ERR_CHAR_104";
    protected static final String ERR_CHAR_105 = "ERR_CHAR_105";
    protected static final String ERR_CHAR_106 = "ERR_CHAR_106";
    protected static final String ERR_CHAR_107 = "ERR_CHAR_107";
    protected static final String ERR_CHAR_108 = "ERR_CHAR_108";
    protected static final String ERR_CHAR_109 = "ERR_CHAR_109";
    protected static final String ERR_CHAR_111 = "ERR_CHAR_111";
    protected static final String ERR_CHAR_310 = "ERR_CHAR_310";
    protected static final String ERR_CHAR_200 = "ERR_CHAR_200";
    protected static final String ERR_CHAR_201 = "ERR_CHAR_201";
    protected static final String ERR_CHAR_202 = "ERR_CHAR_202";
    protected static final String ERR_CHAR_203 = "ERR_CHAR_203";
    protected static final String ERR_CHAR_204 = "ERR_CHAR_204";
    protected static final String ERR_CHAR_205 = "ERR_CHAR_205";
    protected static final String ERR_CHAR_207 = "ERR_CHAR_207";
    protected static final String ERR_CHAR_208 = "ERR_CHAR_208";
    protected static final String ERR_CHAR_209 = "ERR_CHAR_209";
    protected static final String ERR_CHAR_210 = "ERR_CHAR_210";
    protected static final String ERR_CHAR_211 = "ERR_CHAR_211";
    protected static final String ERR_CHAR_301 = "ERR_CHAR_301";
    protected static final String ERR_CHAR_302 = "ERR_CHAR_302";
    protected static final String ERR_CHAR_303 = "ERR_CHAR_303";
    protected static final String ERR_CHAR_304 = "ERR_CHAR_304";
    protected static final String ERR_CHAR_305 = "ERR_CHAR_305";
    protected static final String ERR_CHAR_306 = "ERR_CHAR_306";
    protected static final String ERR_CHAR_307 = "ERR_CHAR_307";
    protected static final String ERR_CHAR_308 = "ERR_CHAR_308";
    protected static final String ERR_CHAR_309 = "ERR_CHAR_309";
    protected static final String ERR_CHAR_311 = "ERR_CHAR_311";
    protected static final String ERR_CHAR_312 = "ERR_CHAR_312";
    protected static final String ERR_CHAR_313 = "ERR_CHAR_313";
    protected static final String ERR_CHAR_314 = "ERR_CHAR_314";
    protected static final String ERR_CHAR_315 = "ERR_CHAR_315";
    /**
     * Keys under which validateDirectories writes the absolute paths of the four working
     * directories back into the params map.
     */
    protected static final String IN_DIR = "inDir";
    protected static final String OUT_DIR = "outDir";
    protected static final String PROCESSED_DIR = "processedDir";
    protected static final String REJECTED_DIR = "rejectedDir";
    protected static final int ADIF_LENGTH = 47;
    protected static final int REXM_LENGTH = 43;
    protected static final int REMM_LENGTH = 51;
    protected static final int AFAC_LENGTH = 25;
    protected static final String[] FREQUENCE_KEYWORD = new String[] { "Q", "H", "P" };
    protected static final String COEF_OUTPUT_DIR = "output";
    protected static final String COEF_REJECTED_DIR = "rejected";
    protected static final String COEF_ARCHIVE_DIR = "archive";
    /**
     * Labels passed to saveLogImportEntry by unzippingFiles, for each extracted entry and for each
     * failed archive.
     */
    private static final String UNZIP_SUCCESS = "UNZIP_SUCCESS";
    private static final String UNZIP_ERROR = "UNZIP_ERROR";
    private static final String UNZIP = "TO_UNZIP";
    private final Logger log = LogManager.getLogger(MacoLoadingService.class);
    /**
     * Used only by controlSequenceREXM, to find the stored header that holds the last accepted
     * sequence number.
     */
    @Autowired
    MacoDataMeterReadingHeaderRepository macoDataMeterReadingHeaderRepository;

    /**
     * params starts as an immutable empty sorted map, so a lookup such as the ones in
     * moveFtpFilesToInDir ends in MissingParamException until the field is replaced; the success
     * and error counters start at zero.
     */
    public MacoLoadingService() {
        params = Collections.emptySortedMap();
        nbError = 0;
        nbOK = 0;
    }

    /**
     * Removes ".xml" from the name, splits it on underscores and takes part 2 as recipient and
     * part 3 as contract; for "A_B_R1_C9_X.xml" that gives "R1" and "C9". All contracts are
     * loaded, and each value must match some contract case-insensitively, recipient first
     * (ERR_CHAR_101), then contract (ERR_CHAR_102). A name with fewer than four parts throws
     * ArrayIndexOutOfBoundsException rather than ValidationException. split never yields null
     * elements, so the orElse fallback does not apply.
     */
    protected void controlFileNameRecipientAndContract(File processedFile, String statusCode) throws ValidationException {
        log.info("============= control recipient,contract =============");
        String currentFilepath = processedFile.getName();
        String[] fields = currentFilepath.replace(".xml", "").split("_");

        String recipient = Optional.ofNullable(fields[2]).orElse("");
        String contract = Optional.ofNullable(fields[3]).orElse("");

        List<MacoContract> contractsList = elecContractsRepository.findAll();
        // The two checks are independent: the recipient and the contract may match on different
        // contract rows.
        boolean match = contractsList.parallelStream().anyMatch(e -> recipient.equalsIgnoreCase(e.getRecipientId()));
        if (!match) {
            saveLogRow(currentFilepath, ERR_CHAR_101, statusCode);
            throw new ValidationException(currentFilepath, ERR_CHAR_101);
        }

        match = contractsList.parallelStream().anyMatch(e -> contract.equalsIgnoreCase(e.getContractId()));
        if (!match) {
            saveLogRow(currentFilepath, ERR_CHAR_102, statusCode);
            throw new ValidationException(currentFilepath, ERR_CHAR_102);
        }
    }

    /**
     * Any exception from the lookup, not only a missing row, is turned into a log row and a
     * ValidationException with the caller's error code and status.
     */
    protected void controlDirection(String statusCode, String currentFilepath, String direction, String errorCode) throws ValidationException {
        try {
            MacoRegionalDirection dir = macoRegionalDirectionRepository.findById(direction).orElseThrow(EntityNotFoundException.newEntityNotFoundException(errorCode));
            log.trace("RegionalDirections {} founded ", dir.getCode());
        } catch (Exception e) {
            log.trace("RegionalDirections {}  not found ", direction);
            saveLogRow(currentFilepath, errorCode, statusCode);
            throw new ValidationException(currentFilepath, errorCode);
        }
    }

    /**
     * Same lookup-or-reject pattern as controlDirection, against the invoice type table. The catch
     * discards the exception built for orElseThrow, so only errorCode reaches the log row.
     */
    protected void controlTypeFacture(String statusCode, String fileName, String typeFacture, String errorCode) throws ValidationException {
        try {
            MacoInvoiceType invoiceType = elecInvoiceTypeF15Repository.findById(typeFacture).orElseThrow(EntityNotFoundException.newEntityNotFoundException(errorCode));
            log.trace("InvoiceType {} founded ", invoiceType.getCode());
        } catch (Exception e) {
            log.trace("InvoiceTypes {}  not found ", typeFacture);
            saveLogRow(fileName, errorCode, statusCode);
            throw new ValidationException(fileName, errorCode);
        }
    }

    /**
     * Lookup-or-reject against the billing frequency table; the customer type and sending type
     * checks below have the same shape, and any failure ends as errorCode with the caller's
     * status.
     */
    protected void controlFrequenceFacturation(String statusCode, String fileName, String billingFrequency, String errorCode) throws ValidationException {
        try {
            // The not-found exception carries the value itself rather than errorCode, but the
            // catch replaces it, so callers still receive errorCode.
            MacoBillingFrequency billingFrequencyF15 = elecBillingFrequencyF15Repository.findById(billingFrequency)
                .orElseThrow(EntityNotFoundException.newEntityNotFoundException(billingFrequency));
            log.trace("billingFrequency {} founded ", billingFrequencyF15.getCode());
        } catch (Exception e) {
            log.trace("billingFrequency {}  not found ", billingFrequency);
            saveLogRow(fileName, errorCode, statusCode);
            throw new ValidationException(fileName, errorCode);
        }
    }

    /**
     * Same lookup-or-reject pattern against the customer type table.
     */
    protected void controlTypeClient(String statusCode, String fileName, String customerType, String errorCode) throws ValidationException {
        try {
            MacoCustomerType customerTypeF15 = elecCustomerTypeF15Repository.findById(customerType).orElseThrow(EntityNotFoundException.newEntityNotFoundException(customerType));
            log.trace("customerType {} founded ", customerTypeF15.getCode());
        } catch (Exception e) {
            log.trace("customerType {}  not found ", customerType);
            saveLogRow(fileName, errorCode, statusCode);
            throw new ValidationException(fileName, errorCode);
        }
    }

    /**
     * Same lookup-or-reject pattern against the invoice sending type table.
     */
    protected void controlDematerialization(String statusCode, String fileName, String typeSendingInvoice, String errorCode) throws ValidationException {
        try {
            MacoTypeSendingInvoice sendingInvoiceF15 = elecTypeSendingInvoiceF15Repository.findById(typeSendingInvoice)
                .orElseThrow(EntityNotFoundException.newEntityNotFoundException(typeSendingInvoice));
            log.trace("typeSendingInvoice {} founded ", sendingInvoiceF15.getCode());
        } catch (Exception e) {
            log.trace("typeSendingInvoice {}  not found ", typeSendingInvoice);
            saveLogRow(fileName, errorCode, statusCode);
            throw new ValidationException(fileName, errorCode);
        }
    }

    /**
     * Two-level sequence check: a main number plus a part number within a batch of total parts.
     * Accepted cases are the first file ever (DB 0_0, file 1_1); the start of the next batch once
     * the stored one is complete (DB 3_2 with total 2, file 4_1); and the next part of the current
     * batch (DB 3_1 with total 2, file 3_2), where the part may not exceed the stored total.
     * Anything else, such as DB 3_1 total 2 with file 4_1, is rejected with ERR_CHAR_100 and
     * REJECTED status. totalNumber from the file is only logged.
     */
    protected void controlSequenceNumber(String fileName, int seqNumDB, int secSeqNumDB, int total, int seqNumFile, int secSeqNumFile, int totalNumber) throws ValidationException {
        log.trace("seqNumFile : {}, second seqNumFile : {}, total zip : {}", seqNumFile, secSeqNumFile, totalNumber);
        log.trace("DB : {}_{}_{}", seqNumDB, secSeqNumDB, total);
        boolean condition1 = (seqNumDB == 0) && (secSeqNumDB == 0) && (seqNumFile == 1) && (secSeqNumFile == 1);
        boolean condition2 = ((seqNumDB + 1) == seqNumFile) && (secSeqNumFile == 1) && (secSeqNumDB == total);
        boolean condition3 = (seqNumDB == seqNumFile) && (secSeqNumFile == (secSeqNumDB + 1)) && secSeqNumFile <= total;
        if (condition1 || condition2 || condition3) {
            return;
        } else {
            saveLogRow(fileName, ERR_CHAR_100, REJECTED_STATUS_CODE);
            throw new ValidationException(fileName, ERR_CHAR_100);
        }
    }

    /**
     * Decodes the whole file strictly as UTF-8, so an invalid byte sequence makes readAllLines
     * throw. A missing or unreadable file fails the same way and gets the same error code. The
     * whole file is held in memory during the check.
     */
    protected void isFileEncodedWithUTF8(File processedFile, String errorCode, String statusCode) throws ValidationException {
        try {
            Files.readAllLines(Paths.get(processedFile.getPath()), StandardCharsets.UTF_8);
        } catch (Exception ioe) {
            log.error("File not encoded with  UTF8 format => {}", processedFile.getName());
            saveLogRow(processedFile.getName(), errorCode, statusCode);
            throw new ValidationException(processedFile.getName(), errorCode);
        }
    }

    /**
     * Picks the first structure row for the current flux, narrowed by version when one is given,
     * and resolves its file name under xsdDir. No row or a blank name makes orElseThrow throw
     * NoSuchElementException, and a file absent on disk throws NullPointerException; the catch
     * turns every case into errorCode.
     */
    protected File isXsdFileExists(File processedFile, String errorCode, String statusCode, String version, String xsdDir) throws ValidationException {
        try {
            Optional<MacoStructure> xsd;
            if (StringUtils.isNotBlank(version)) {
                xsd = macoStructureRepository.findByFluxCodeAndVersion(getFluxName(), version).stream().findFirst();
            } else {
                xsd = macoStructureRepository.findByFluxCode(getFluxName()).stream().findFirst();
            }
            String xsdFileName = xsd.map(MacoStructure::getFileName).filter(StringUtils::isNotBlank).orElseThrow();
            File xsdFile = new File(xsdDir, xsdFileName);
            log.trace("XSD file : {}", xsdFile.getAbsolutePath());
            if (!xsdFile.exists()) {
                throw new NullPointerException();
            }
            return xsdFile;
        } catch (Exception e) {
            log.error("Xsd File not exists on maco_p_structure table for flux {} and version {}", getFluxName(), version);
            log.error(e.getMessage(), e);
            saveLogRow(processedFile.getName(), errorCode, statusCode);
            throw new ValidationException(processedFile.getName(), errorCode);
        }
    }

    /**
     * Version-free variant: takes the first structure row for the flux, whichever the repository
     * returns first, then applies the same blank-name and existence checks.
     */
    protected File isXsdFileExists(File processedFile, String errorCode, String statusCode, String xsdDir) throws ValidationException {
        try {
            Optional<MacoStructure> xsd;
            xsd = macoStructureRepository.findByFluxCode(getFluxName()).stream().findFirst();
            String xsdFileName = xsd.map(MacoStructure::getFileName).filter(StringUtils::isNotBlank).orElseThrow();
            File xsdFile = new File(xsdDir, xsdFileName);
            log.trace("XSD file : {}", xsdFile.getAbsolutePath());
            if (!xsdFile.exists()) {
                throw new NullPointerException();
            }
            return xsdFile;
        } catch (Exception ioe) {
            log.error("Xsd File not exists on maco_p_structure table for flux {}", getFluxName());
            saveLogRow(processedFile.getName(), errorCode, statusCode);
            throw new ValidationException(processedFile.getName(), errorCode);
        }
    }

    /**
     * Compiles the XSD from a stream and validates the XML against it. A SAXException, from
     * compiling the schema or from validation, or an IOException yields errorCode; other
     * exceptions propagate. Both streams are closed by the try-with-resources.
     */
    protected void validateXmlFileWithXSD(File xsdFile, File processedFile, String errorCode, String statusCode) throws ValidationException {
        log.trace("===== validate XmlFile {}  WithXSD : {}", processedFile.getName(), xsdFile.getName());
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try (InputStream xsdInputStream = new FileInputStream(xsdFile); InputStream xmlInputStream = new FileInputStream(processedFile)) {
            // convert XsdFile to schema
            Schema schema = schemaFactory.newSchema(new StreamSource(xsdInputStream));
            // validate schema
            Validator validator = schema.newValidator();
            // no external DTD loading from the validated xml file
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            // xml file to Source Object
            Source source = new StreamSource(xmlInputStream);
            // With the default error handler the first schema error throws, so only that error's
            // message is logged.
            validator.validate(source);
        } catch (SAXException | IOException e) {
            log.error("XML {} does not conform to XSD {} => {}", processedFile.getName(), xsdFile.getName(), e.getMessage());
            saveLogRow(processedFile.getName(), errorCode, statusCode);
            throw new ValidationException(processedFile.getName(), errorCode);
        }
    }

    /**
     * Returns every entry of the directory, subdirectories included and whatever the extension,
     * creating the directory first when it is missing. Names are ordered as plain strings, so
     * "F_10" sorts before "F_9". Each File holds only the bare name, relative to the working
     * directory, so callers rebuild the full path with the directory, as
     * moveProcessedFilesIntoInDir does.
     */
    protected List<File> readXmlFileNames(String inDirectory) {
        File dir = new File(inDirectory);
        if (!dir.exists()) {
            log.trace("creating directory {} : {}", dir.getAbsolutePath(), dir.mkdirs());
        }
        log.trace("read all files under directory : {} ", dir.getAbsolutePath());
        SortedSet<String> sortedSet = new TreeSet<>();
        if (dir.isDirectory()) {
            String[] files = dir.list();
            if (files != null) {
                sortedSet.addAll(List.of(files));
            }
        }
        return sortedSet.stream().sorted().map(File::new).collect(Collectors.toList());
    }

    /**
     * Checks content header values in a fixed order, always with REJECTED status: transmitter
     * against ENEDIS_KEYWORD only (ERR_CHAR_305), then recipient (301), then contract (302). The
     * first failure stops the rest.
     */
    protected void controlFileHeaderContent(File processedFile, String transmitter, String recipient, String contractId) throws ValidationException {
        log.info("============= control transmitter, recipient and contract  in xml content =============");
        controlTransmitter(processedFile, REJECTED_STATUS_CODE, transmitter, List.of(ENEDIS_KEYWORD));
        controlRecipientByCode(processedFile, REJECTED_STATUS_CODE, recipient, ERR_CHAR_301);
        controlContractId(processedFile, REJECTED_STATUS_CODE, contractId);
    }

    /**
     * Rejects with ERR_CHAR_302 when no contract row has this id; a row for any recipient is
     * enough.
     */
    protected void controlContractId(File processedFile, String statusCode, String contractId) throws ValidationException {
        Long counts = elecContractsRepository.countByContractId(contractId);
        if (counts == 0) {
            saveLogRow(processedFile.getName(), ERR_CHAR_302, statusCode);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_302);
        }
    }

    /**
     * Passes only if the transmitter equals one of the keywords, ignoring case. A null transmitter
     * or an empty keyword list always rejects with ERR_CHAR_305.
     */
    protected void controlTransmitter(File processedFile, String statusCode, String transmitter, List<String> keywords) throws ValidationException {
        if (keywords.stream().noneMatch(t -> t.equalsIgnoreCase(transmitter))) {
            saveLogRow(processedFile.getName(), ERR_CHAR_305, statusCode);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_305);
        }
    }

    /**
     * Acceptance is decided by MacoUtils.containsValue. Failure always uses ERR_CHAR_305 and
     * REJECTED status, whereas controlTransmitter takes its status from the caller.
     */
    protected void controlTransmitterPrefixe(File processedFile, String transmitter, String prefixes) throws ValidationException {
        if (!MacoUtils.containsValue(transmitter, prefixes)) {
            saveLogRow(processedFile.getName(), ERR_CHAR_305, REJECTED_STATUS_CODE);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_305);
        }
    }

    /**
     * A recipient is accepted when at least one contract row carries it; the error code is the
     * caller's, ERR_CHAR_301 in this class.
     */
    protected void controlRecipientByCode(File processedFile, String statusCode, String codeEIC, String errorCode) throws ValidationException {
        Long counts = elecContractsRepository.countByRecipientId(codeEIC);
        if (counts == 0) {
            log.error("{} ==> Recipient not exists {} in {}", errorCode, codeEIC, processedFile.getName());
            saveLogRow(processedFile.getName(), errorCode, statusCode);
            throw new ValidationException(processedFile.getName(), errorCode);
        }
    }

    /**
     * Accepts exactly "Q", "H" or "M", case-sensitively; null and any other value give
     * ERR_CHAR_310.
     */
    protected void controlFrequence(File processedFile, String statusCode, String frequence) throws ValidationException {
        if (!"Q".equals(frequence) && !"H".equals(frequence) && !"M".equals(frequence)) {
            saveLogRow(processedFile.getName(), ERR_CHAR_310, statusCode);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_310);
        }
    }

    /**
     * Exact, case-sensitive match against NATURE_COURBE_KEYWORD; null never matches and gives
     * ERR_CHAR_311.
     */
    protected void controlNatureCourbe(File processedFile, String statusCode, String natureCourbe) throws ValidationException {
        if (List.of(NATURE_COURBE_KEYWORD).stream().noneMatch(t -> t.equals(natureCourbe))) {
            saveLogRow(processedFile.getName(), ERR_CHAR_311, statusCode);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_311);
        }
    }

    /**
     * Unmarshals the file into an instance of type, creating a new JAXB context on each call. The
     * file is read through a UTF-8 reader, so that decoding applies whatever encoding the XML
     * prolog declares. The cast is unchecked: if the root maps to another class, the
     * ClassCastException appears where the caller assigns the result, not here. JAXB or I/O errors
     * give ERR_CHAR_200.
     */
    protected <T> T convertXmlToObject(File processedFile, Class<T> type, String statusCode) throws ValidationException {
        String errorCode = ERR_CHAR_200;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(type);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(processedFile), StandardCharsets.UTF_8)) {
                @SuppressWarnings("unchecked") T object = (T) jaxbUnmarshaller.unmarshal(reader);
                return object;
            }
        } catch (JAXBException | IOException e) {
            log.error("can't read xml file {}", processedFile);
            log.error(e.getMessage(), e);
            saveLogRow(processedFile.getName(), errorCode, statusCode);
            throw new ValidationException(processedFile.getName(), errorCode);
        }
    }

    /**
     * Single-level sequence check: only the number right after the stored one passes. DB 0 accepts
     * 1 and DB 7 accepts 8, while a repeated 7 or a gap to 9 is rejected with the caller's error
     * code and status.
     */
    protected void controlSequenceNumber(String fileName, int seqNumDB, String rejectedStatusCode, String errorCode, int seqNumFile) throws ValidationException {
        log.trace("seqNumFile : {}", seqNumFile);
        log.trace("DB : {}", seqNumDB);
        boolean condition1 = (seqNumDB == 0) && (seqNumFile == 1);
        boolean condition2 = ((seqNumDB + 1) == seqNumFile);
        if (condition1 || condition2) {
            return;
        } else {
            saveLogRow(fileName, errorCode, rejectedStatusCode);
            throw new ValidationException(fileName, errorCode);
        }
    }

    /**
     * The name, with ".xml" removed, must split on underscores into seven parts. Part 0 must pass
     * MacoUtils.containsValue with prefixes, and part 1 must be a leading piece of the flux name.
     * Parts 2 and 3 need 1 to 20 characters, part 4 needs 1 to 4 characters and must be a known
     * regional direction, and part 5 must be five digits above zero; part 6 is not checked. In
     * "X_F12_R1_C1_D1_00007_Z.xml" the sequence 00007 passes, while 00000 would fail. Error codes
     * are 002 for structure, 101, 102 or 103 per part, and 100 for the sequence.
     */
    protected void controlFileNameStructureF12(File processedFile, String prefixes, String statusCode) throws ValidationException {
        log.trace("============= control file name structure =============");
        String fileName = processedFile.getName();
        String[] fields = fileName.replace(".xml", "").split("_");
        String errCode = ERR_CHAR_002;
        boolean exit = false;
        if (fields.length == 7 && MacoUtils.containsValue(fields[0], prefixes) && getFluxName().startsWith(fields[1])) {
            if (fields[2].length() > 20 || fields[2].length() < 1) {
                log.trace("{} ==> must be between 1 and 20 characters ", fields[2]);
                exit = true;
                errCode = ERR_CHAR_101;
            } else if (fields[3].length() > 20 || fields[3].length() < 1) {
                log.trace("{} ==> must be between 1 and 20 characters ", fields[3]);
                exit = true;
                errCode = ERR_CHAR_102;
            } else if (fields[4].length() > 4 || fields[4].length() < 1) {
                log.trace("{} ==> must be between 1 and 4 characters ", fields[4]);
                exit = true;
                errCode = ERR_CHAR_103;
            } else {
                // check datailed business rules
                controlDirection(statusCode, fileName, fields[4], ERR_CHAR_103);
            }
        } else {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        }
        // Sequence checks run only after the structure passed, which guarantees part 5 exists. A
        // failed direction lookup has already thrown from controlDirection with its own code.
        if (!exit) {
            if (fields[5].length() != 5 || !StringUtils.isNumeric(fields[5])) {
                log.trace("{} ==> must be between 5 digits ", fields[5]);
                exit = true;
                errCode = ERR_CHAR_100;
            } else if (Integer.parseInt(fields[5]) < 1) {
                log.trace("{} ==> must be greater than 0 ", fields[5]);
                exit = true;
                errCode = ERR_CHAR_100;
            }
        }
        // The single log-and-throw point for every failure collected above; errCode stays
        // ERR_CHAR_002 when the seven-part structure test failed.
        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, statusCode);
            throw new ValidationException(fileName, errCode);
        }
    }

    /**
     * Returns true when the value does NOT parse as a date-time with the pattern and false when it
     * does, so callers reject on true. A null value, or a pattern without time fields, also yields
     * true. An invalid pattern throws from ofPattern before the try is entered.
     */
    protected boolean checkingTimestamp(String date, String pattern) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern);
        try {
            LocalDateTime.parse(date, f);
            log.trace("=============> Timestamp {} is valid with format {}", date, pattern);
            return false;
        } catch (Exception e) {

            log.error("=============> Timestamp {} is invalid with format {}", date, pattern);
            return true;
        }
    }

    /**
     * Same inverted result as checkingTimestamp, for a date only: true means invalid.
     */
    protected boolean checkingDate(String date, String pattern) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern);
        try {
            LocalDate.parse(date, f);
            log.trace("=============> Date {} is valid with format {}", date, pattern);
            return false;
        } catch (Exception e) {
            log.error("=============> Date {} is invalid with format {}", date, pattern);
            return true;
        }
    }

    /**
     * Same inverted result, for a time of day: true means the value does not parse with the
     * pattern.
     */
    protected boolean checkingTime(String date, String pattern) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern);
        try {
            LocalTime.parse(date, f);
            log.trace("=============> Timestamp {} is valid with format {}", date, pattern);
            return false;
        } catch (Exception e) {
            log.error("=============> Timestamp {} is invalid with format {}", date, pattern);
            return true;
        }
    }

    /**
     * Always overwrites status and user. The error code is replaced only when a non-blank code is
     * given, so passing null keeps an earlier error code.
     */
    protected void updateMarketMsgFile(MarketMessageFile row, String errorCode, String statusCode) {
        row.setStatusCode(getStatusByCode(statusCode));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setUserCode(getUser());
        marketMessageFileRepository.save(row);
    }

    /**
     * Creates the tracking row in FILE_LOADING_INPROGRESS status, stamped with the current time.
     * Callers keep the returned saved entity for later updates such as updateMarketMsgFile.
     */
    protected MarketMessageFile createMarketMsgFile(String filename, String fluxName) {
        MarketMessageFile row = new MarketMessageFile();
        row.setFilename(filename);
        row.setMarketMessageType(getMarketMessageType(fluxName));
        row.setStatusCode(getStatusByCode(FILE_LOADING_INPROGRESS));
        row.setLoadingDate(new Date());
        row.setUserCode(getUser());
        return marketMessageFileRepository.save(row);
    }

    /**
     * Same as the shorter overload, except that each curve attribute is set only when non-blank; a
     * blank value leaves its column unset.
     */
    protected MarketMessageFile createMarketMsgFile(String filename, String fluxName, String frequence, String grandeurMetier, String natureCourbe) {
        MarketMessageFile row = new MarketMessageFile();
        row.setFilename(filename);
        row.setMarketMessageType(getMarketMessageType(fluxName));
        row.setStatusCode(getStatusByCode(FILE_LOADING_INPROGRESS));
        row.setLoadingDate(new Date());
        row.setUserCode(getUser());
        if (StringUtils.isNotBlank(frequence)) {
            row.setFrequence(frequence);
        }
        if (StringUtils.isNotBlank(grandeurMetier)) {
            row.setGrandeurMetier(grandeurMetier);
        }
        if (StringUtils.isNotBlank(natureCourbe)) {
            row.setNatureCourbe(natureCourbe);
        }
        return marketMessageFileRepository.save(row);
    }

    /**
     * Must run after the current file's row exists, since it marks that row FILE_DUPLICATE. A file
     * name already present with FILE_LOADED status counts as a duplicate: a REJECTED log row with
     * ERR_CHAR_000 is written and the tracking row is updated before the throw.
     */
    protected void controlIsFileLoaded(String fileName, MarketMessageFile row) throws ValidationException {
        log.trace("============= controlIsFileLoaded =============");
        Long count = marketMessageFileRepository.fileIsLoaded(fileName, FILE_LOADED);
        if (count > 0) {
            saveLogRow(fileName, ERR_CHAR_000, REJECTED_STATUS_CODE);
            updateMarketMsgFile(row, ERR_CHAR_000, FILE_DUPLICATE);
            throw new ValidationException(fileName, ERR_CHAR_000);
        }

    }

    /**
     * Stores one message per pod with the raw payload, linked to its file row and in MSG_LOADED
     * status.
     */
    protected void createMarketMessage(MarketMessageFile marketMessageFile, String prm, String payload, Date startDate, Date endDate, String fluxCode) {
        MarketMessage marketMessage = new MarketMessage();
        marketMessage.setMarketMessageType(getMarketMessageType(fluxCode));
        marketMessage.setLoadingDate(new Date());
        marketMessage.setMarketMessageFile(marketMessageFile);
        marketMessage.setRawContent(payload);
        marketMessage.setPod(prm);
        marketMessage.setStatusCode(getStatusByCode(MSG_LOADED));
        marketMessage.setStartDate(startDate);
        marketMessage.setEndDate(endDate);
        marketMessageRepository.save(marketMessage);
    }

    /**
     * Status falls back to MSG_LOADED when blank, and the error code is set only when non-blank.
     * The three trailing attributes are set when non-null, so an empty string is stored, whereas
     * createMarketMsgFile skips blank values.
     */
    protected void createMarketMessage(MarketMessageFile marketMessageFile, String prm, String payload, Date startDate, Date endDate, String fluxCode, String statusCode, String errorCode,
            String grandeurMetier, String typeMesure, String natureDemande) {
        MarketMessage marketMessage = new MarketMessage();
        marketMessage.setMarketMessageType(getMarketMessageType(fluxCode));
        marketMessage.setLoadingDate(new Date());
        marketMessage.setMarketMessageFile(marketMessageFile);
        marketMessage.setRawContent(payload);
        marketMessage.setPod(prm);
        marketMessage.setStatusCode(getStatusByCode(StringUtils.isNotBlank(statusCode) ? statusCode : MSG_LOADED));
        if (StringUtils.isNotBlank(errorCode)) {
            marketMessage.setErrorCode(getErrorCode(errorCode));
        }
        marketMessage.setStartDate(startDate);
        marketMessage.setEndDate(endDate);
        if (Objects.nonNull(grandeurMetier)) {
            marketMessage.setGrandeurMetier(grandeurMetier);
        }
        if (Objects.nonNull(typeMesure)) {
            marketMessage.setTypeMesure(typeMesure);
        }
        if (Objects.nonNull(natureDemande)) {
            marketMessage.setNatureDemande(natureDemande);
        }
        marketMessageRepository.save(marketMessage);
    }

    /**
     * The flux's market message type supplies the subfolder name, giving rootDirectory/<folder>.
     */
    protected File getRootDirectory(String rootDirectory, String flux) {
        MarketMessageType messageType = getMarketMessageType(flux);
        return new File(rootDirectory, messageType.getFolder());
    }

    /**
     * Reads five required keys and fails with MissingParamException on the first missing one, in
     * the order in, out, rejected, processed, root_dir. The four directories sit under root_dir
     * plus the flux's folder: root_dir "/data", folder "f12" and in "in" give "/data/f12/in". The
     * directories are created, then their absolute paths are written back under IN_DIR, OUT_DIR,
     * PROCESSED_DIR and REJECTED_DIR, so the map must be mutable.
     */
    protected void validateDirectories(Map<String, String> params) {
        String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
        String outDirectory = Optional.ofNullable(params.get("out")).orElseThrow(() -> new MissingParamException("out"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
        String processedDirectory = Optional.ofNullable(params.get("processed")).orElseThrow(() -> new MissingParamException("processed"));
        String rootDirectory = Optional.ofNullable(params.get("root_dir")).orElseThrow(() -> new MissingParamException("root_dir"));
        File rootDir = getRootDirectory(rootDirectory, getFluxName());
        final File processedDir = new File(rootDir, processedDirectory);
        final File rejectedDir = new File(rootDir, rejectedDirectory);
        final File outDir = new File(rootDir, outDirectory);
        final File inDir = new File(rootDir, inDirectory);
        log.info("root dir is now : {} ", rootDir.getAbsolutePath());
        Stream.of(inDir, processedDir, rejectedDir, outDir).forEach(mkdirActions());
        params.put(IN_DIR, inDir.getAbsolutePath());
        params.put(OUT_DIR, outDir.getAbsolutePath());
        params.put(PROCESSED_DIR, processedDir.getAbsolutePath());
        params.put(REJECTED_DIR, rejectedDir.getAbsolutePath());
    }

    /**
     * mkdirs returns false both when the directory already exists and when it cannot be made, so
     * only a creation is logged and a failure passes silently.
     */
    private Consumer<File> mkdirActions() {
        return file -> {
            boolean isCreated = file.mkdirs();
            if (isCreated) {
                log.trace("Creating directory {} ", file.getAbsolutePath());
            }
        };
    }

    /**
     * True when at least one message already exists for this pod, start date and flux code.
     */
    protected boolean isDateExists(String pod, Date startDate, String codeFlux) {
        return Optional.of(marketMessageRepository.countDistinctByPodAndStartDateAndMarketMessageType(pod, startDate, codeFlux)).orElse(0L) > 0L;
    }

    /**
     * Sends every entry of the processed directory back to the inbox, writing an ERR_CHAR_001
     * REJECTED log row for each entry that exists. The move is attempted even for entries that no
     * longer exist.
     */
    protected void moveProcessedFilesIntoInDir(String processedDirectory, String inDirectory) {
        List<File> processedFiles = readXmlFileNames(processedDirectory);
        for (File fileName : processedFiles) {
            File inputFile = new File(inDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            if (processedFile.exists()) {
                saveLogRow(fileName.getName(), ERR_CHAR_001, REJECTED_STATUS_CODE);
            }
            moveFile(processedFile, inputFile);
        }
    }

    /**
     * Reads the inbox and treated directory names from params. For each entry whose whole name
     * matches the regular expression suffix (String.matches, so ".*[.]xml" rather than ".xml"), it
     * copies the file into inDirectory, then moves the original to the treated directory. Entries
     * that do not match stay in the inbox.
     */
    protected void moveFtpFilesToInDir(String inDirectory, String suffix) {
        // F15 INPUT DIRECTORY
        String ftpInDirectory = Optional.ofNullable(params.get("f15_dir_in")).orElseThrow(() -> new MissingParamException("f15_dir_in"));
        String ftpTreated = Optional.ofNullable(params.get("f15_dir_treated")).orElseThrow(() -> new MissingParamException("f15_dir_treated"));
        List<File> files = readXmlFileNames(ftpInDirectory);
        for (File file : files) {
            File inputFile = new File(ftpInDirectory, file.getName());
            File processedFile = new File(inDirectory, file.getName());
            File treatedFile = new File(ftpTreated, file.getName());
            if (inputFile.exists() && file.getName().matches(suffix)) {
                copyFile(inputFile, processedFile);
                moveFile(inputFile, treatedFile);
            }
        }
    }

    /**
     * Runs checks in a fixed order, each with REJECTED status: blank XSD version 200, UTF-8 203,
     * XSD lookup by version 201, XSD validation 202, transmitter prefix 305, recipient 301,
     * direction 303, contract 302. A null header gives a null version, so the ERR_CHAR_200
     * rejection happens before any header field is read.
     */
    protected void controlFileContentStructureAndHeader(File processedFile, String xsdDir, String prefixes, EnTeteFlux enTeteFlux) throws ValidationException {
        String version = Optional.ofNullable(enTeteFlux).map(EnTeteFlux::getVersionXSD).orElse(null);
        log.trace("xsd version found is : {}", version);
        String fileName = processedFile.getName();
        // controle 200
        if (StringUtils.isBlank(version)) {
            saveLogRow(processedFile.getName(), ERR_CHAR_200, REJECTED_STATUS_CODE);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_200);
        }
        // controle format UTF8
        isFileEncodedWithUTF8(processedFile, ERR_CHAR_203, REJECTED_STATUS_CODE);
        // controle 201
        File xsdFile = isXsdFileExists(processedFile, ERR_CHAR_201, REJECTED_STATUS_CODE, version, xsdDir);
        // controle 202
        validateXmlFileWithXSD(xsdFile, processedFile, ERR_CHAR_202, REJECTED_STATUS_CODE);

        String emetteur = enTeteFlux.getIdentifiantEmetteur();
        String destinataire = enTeteFlux.getIdentifiantDestinataire();
        String contractId = enTeteFlux.getIdentifiantContrat();
        String instanceGRD = enTeteFlux.getInstanceGRD();
        String dirEnedis = enTeteFlux.getDIREnedis();
        log.trace("============= control emetteur, destinataire,instanceGRD and direction in xml content =============");
        // controle 305
        this.controlTransmitterPrefixe(processedFile, emetteur, prefixes);
        // controle 301
        this.controlRecipientByCode(processedFile, REJECTED_STATUS_CODE, destinataire, ERR_CHAR_301);
        // The instance field wins; when it is blank, the other direction field is used, so a blank
        // instance with "D1" gives "D1".
        String direction = StringUtils.isBlank(instanceGRD) ? dirEnedis : instanceGRD;
        // controle 303
        this.controlDirection(REJECTED_STATUS_CODE, fileName, direction, ERR_CHAR_303);
        // controle 302
        Long counts = elecContractsRepository.countByContractId(contractId);
        if (counts == 0) {
            saveLogRow(processedFile.getName(), ERR_CHAR_302, REJECTED_STATUS_CODE);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_302);
        }
    }

    /**
     * The name, with ".zip" removed, must split into exactly seven parts, the flux name must start
     * with part 0, and the last part must be six digits above zero. "G_a_b_c_d_e_000012.zip"
     * passes with sequence 12, while "000000" fails with ERR_CHAR_100. On failure the file is
     * moved to rejectedFile, a full target path, before the throw, so it has already left its
     * place when the exception reaches the caller.
     */
    protected void controlGazFileNameStructure(File processedFile, String statusCode, File rejectedFile) throws ValidationException {
        log.trace("============= control file name structure =============");
        String fileName = processedFile.getName();
        String[] fields = fileName.replace(".zip", "").split("_");
        String errCode = ERR_CHAR_002;
        boolean exit = false;
        if (fields.length != 7 || !getFluxName().startsWith(fields[0])) {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        }
        if (!exit) {
            String sequence = fields[fields.length - 1];
            if (sequence.length() != 6 || !StringUtils.isNumeric(sequence)) {
                log.trace("{} ==> must be between 6 digits ", sequence);
                exit = true;
                errCode = ERR_CHAR_100;
            } else if (Integer.parseInt(sequence) < 1) {
                log.trace("{} ==> must be greater than 0 ", sequence);
                exit = true;
                errCode = ERR_CHAR_100;
            }
        }
        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, statusCode);
            moveFile(processedFile, rejectedFile);
            throw new ValidationException(fileName, errCode);
        }
    }

    /**
     * Part 4 of the name, with ".zip" removed, is the recipient code and is checked against
     * contract rows. The seven-part structure from controlGazFileNameStructure is expected;
     * otherwise the index throws. On failure the file is moved to pathError before the
     * ERR_CHAR_210 log row and the throw.
     */
    protected void controlGazFileNameContract(File processedFile, String statusCode, File pathError) throws ValidationException {
        log.info("============= control Provider CAD =============");
        String currentFilepath = processedFile.getName();
        String[] fields = currentFilepath.replace(".zip", "").split("_");
        Long counts = elecContractsRepository.countByRecipientId(fields[4]);
        if (counts == 0) {
            moveFile(processedFile, pathError);
            saveLogRow(currentFilepath, ERR_CHAR_210, statusCode);
            throw new ValidationException(currentFilepath, ERR_CHAR_210);
        }
    }

    /**
     * Part 0 must be a known flow id (ERR_CHAR_208), and part 2 must equal that flow's file
     * version exactly, compared null-safely through Objects.equals (ERR_CHAR_209). As in the other
     * gas checks, the file is moved to pathError before logging.
     */
    protected void controlFlowNameAndVersion(File processedFile, String statusCode, File pathError) throws ValidationException {
        log.info("============= control Flux name and version =============");
        String currentFilepath = processedFile.getName();
        String[] fields = currentFilepath.replace(".zip", "").split("_");
        Optional<MacoFlow> flow = macoFlowRepository.findById(fields[0]);
        if (flow.isEmpty()) {
            moveFile(processedFile, pathError);
            saveLogRow(currentFilepath, ERR_CHAR_208, statusCode);
            throw new ValidationException(currentFilepath, ERR_CHAR_208);
        } else if (!Objects.equals(flow.get().getVersionFile(), fields[2])) {
            moveFile(processedFile, pathError);
            saveLogRow(currentFilepath, ERR_CHAR_209, statusCode);
            throw new ValidationException(currentFilepath, ERR_CHAR_209);
        }
    }

    /**
     * mkdirs results are ignored: existing directories are accepted and a failed creation is not
     * reported here.
     */
    protected void createDirectoryIfNotExists(File... dirs) {
        Arrays.stream(dirs).forEach(File::mkdirs);
    }

    /**
     * True for a ".json" or ".zip" file name, whatever the case of the extension.
     */
    protected boolean isJsonOrZipFile(String fileName) {
        String lowerName = fileName.toLowerCase();
        return lowerName.endsWith(".json") || lowerName.endsWith(".zip");
    }

    /**
     * Drops the ".json" or ".zip" extension; any other name is returned unchanged.
     */
    protected String removeJsonOrZipExtension(String fileName) {
        return isJsonOrZipFile(fileName) ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
    }

    /**
     * Opens the file for reading; a ".zip" file (whatever the case of the extension) holds the JSON
     * file as its first entry, which is what is read. The caller closes the stream; Jackson's
     * readValue and readTree close it when they are done (AUTO_CLOSE_SOURCE).
     */
    protected InputStream openJsonOrZipFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        if (!file.getName().toLowerCase().endsWith(".zip")) {
            return is;
        }
        ZipInputStream zis = new ZipInputStream(is);
        // Positions the stream on the first entry; later entries are never read. An archive
        // without entries leaves the stream at end of data. Closing the returned stream also
        // closes the FileInputStream it wraps.
        zis.getNextEntry();
        return zis;
    }

    /**
     * Extracts each archive in toUnzip into the flat in directory, keeping entry names as relative
     * paths. An archive whose every entry was written is moved to unzipSuccess. Any exception (not
     * a zip, an entry escaping in, a nested entry whose directory was not created first, an I/O
     * error) logs ERR_CHAR_207 and an import error, then moves the archive to unzipError and skips
     * it; entries already extracted from it stay in in. A missing or unreadable toUnzip gives an
     * empty list, and nothing happens.
     */
    protected void unzippingFiles(String flux, File toUnzip, File in, File unzipSuccess, File unzipError) {
        List<File> listFiles = Optional.ofNullable(toUnzip.listFiles()).map(Arrays::asList).orElse(Collections.emptyList());
        if (!listFiles.isEmpty()) {
            log.trace("########## starting unzipping {} flux {} in dir {} ", listFiles.size(), flux, toUnzip);
            int error = 0, success = 0;
            createDirectoryIfNotExists(in);
            for (File file : listFiles) {
                log.trace("=============> processing file {} ", file.getName());
                try (ZipFile zipFile = new ZipFile(file)) {
                    log.trace("the zip file {} is good, size : {}", file.getAbsolutePath(), zipFile.size());
                    final Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        final ZipEntry entry = entries.nextElement();
                        // unzip to 'in' directory
                        final File destFile = new File(in, entry.getName());
                        // Canonical paths resolve ".." and links. Requiring the in path plus a
                        // separator rejects an entry like "../x", a sibling like "../in2/x" whose
                        // path shares the prefix, and an entry that resolves to in itself.
                        if (!destFile.getCanonicalPath().startsWith(in.getCanonicalPath() + File.separator)) {
                            throw new IOException("Zip entry outside target directory : " + entry.getName());
                        }
                        if (entry.isDirectory()) {
                            createDirectoryIfNotExists(destFile);
                        } else {
                            // An existing file of the same name in in is overwritten.
                            try (InputStream is = zipFile.getInputStream(entry); FileOutputStream fos = new FileOutputStream(destFile)) {
                                // transfert the entry to In directory
                                is.transferTo(fos);
                            }
                            log.trace("unzipped  file {} ", destFile.getName());
                            saveLogImportEntry(flux, UNZIP_SUCCESS, UNZIP, UNZIP_SUCCESS, file, destFile);
                        }
                    }
                    log.trace("File unzipped successfully : {}/{}", unzipSuccess.getAbsolutePath(), file.getName());
                } catch (Exception e) {
                    log.error("unable to unzip file {}, cause {}", file.getAbsolutePath(), e.getMessage());
                    saveLogRow(file.getName(), ERR_CHAR_207, REJECTED_STATUS_CODE);
                    saveLogImportEntry(flux, e.getMessage(), UNZIP, UNZIP_ERROR, file, in);
                    moveFile(file, new File(unzipError, file.getName()));
                    error++;
                    continue;
                }
                // The move happens after the try-with-resources has closed the ZipFile, so the
                // archive is not held open while it is moved. The failure path moves it from the
                // catch, which is also after closing.
                moveFile(file, new File(unzipSuccess, file.getName()));
                success++;
            }
            log.trace("########## end unzipping flux {} , success : {}, error : {}", flux, success, error);
        }
    }

    /**
     * Parses the CSV with the BeanIO mapping file passed as xsdFile, using its stream named
     * "record". Each "content" record is counted and the last "footer" record is kept; any read,
     * mapping or cast error gives ERR_CHAR_204. The count must then equal the footer's
     * registration number, a missing footer counting as 0: 3 content lines with footer 3 pass,
     * while footer 4 gives ERR_CHAR_205. Failures in load or createReader happen before the try
     * and propagate as BeanIO exceptions.
     */
    protected void validateCsvFileWithBeanio(File processedFile, File xsdFile) throws ValidationException {
        log.trace("============= Start validating CSV file with BeanIO  =============");
        int contentLenth = 0;
        Footer footer = null;
        StreamFactory factory = StreamFactory.newInstance();
        factory.load(xsdFile);
        BeanReader in = factory.createReader("record", processedFile);
        try {
            Object line = null;
            while ((line = in.read()) != null) {
                log.trace("record of type {} is valid ", in.getRecordName());
                if ("content".equals(in.getRecordName())) {
                    contentLenth++;
                } else if ("footer".equals(in.getRecordName())) {
                    footer = (Footer) line;
                }
            }
            in.close();
        } catch (Exception e) {
            in.close();
            log.error("CSV file {} is not conform to XSD {} ", processedFile.getName(), xsdFile.getName());
            saveLogRow(processedFile.getName(), ERR_CHAR_204, REJECTED_STATUS_CODE);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_204);
        }
        if (contentLenth != Optional.ofNullable(footer).map(Footer::getRegistrationNumber).orElse(0)) {
            log.error("CSV file {} is not complete, incorrect number of lines", processedFile.getName());
            saveLogRow(processedFile.getName(), ERR_CHAR_205, REJECTED_STATUS_CODE);
            throw new ValidationException(processedFile.getName(), ERR_CHAR_205);
        }
    }

    /**
     * For each entry of outputDirectory, reads its last access time and passes it with
     * archivePeriodInDays to MacoUtils.addDate. When the result is before now, the entry is moved
     * to archiveDirectory and logged as ARCHIVE_SUCCESS with ARCHIVED status. An IOException from
     * reading attributes propagates and stops the remaining entries.
     */
    protected void archiveFile(String outputDirectory, String archiveDirectory, int archivePeriodInDays) throws IOException {
        List<File> coeffFiles = readXmlFileNames(outputDirectory);
        for (File file : coeffFiles) {
            String fileName = file.getName();
            Path filePath = file.toPath();
            // Entries from readXmlFileNames hold bare names, so the full path is rebuilt from
            // outputDirectory.
            BasicFileAttributes attributes = Files.readAttributes(Path.of(outputDirectory + "/" + filePath), BasicFileAttributes.class);
            FileTime lastAccessTime = attributes.lastAccessTime();
            Date lastAccessDate = new Date(lastAccessTime.toMillis());
            File currentFile = new File(outputDirectory, fileName);
            File archiveFile = new File(archiveDirectory, fileName);
            Date now = new Date();
            if (MacoUtils.addDate(lastAccessDate, archivePeriodInDays, "dd").before(now)) {
                moveFile(currentFile, archiveFile);
                saveLogRow(fileName, ARCHIVE_SUCCESS, ARCHIVED);
            }
        }
    }

    /**
     * Checks the number of semicolon-separated fields on each line against flowLength. The first
     * two lines are skipped, and so is any line after which the reader has nothing more ready,
     * which at end of file is the last line. split with -1 keeps trailing empty fields, so with
     * flowLength 3, "a;b;" passes and "a;b" gives ERR_CHAR_204. The file is read with the platform
     * default charset.
     */
    protected void checkFieldsNumber(File processedFile, int flowLength) throws IOException, ValidationException {
        try (BufferedReader br = new BufferedReader(new FileReader(processedFile.getAbsolutePath()))) {
            int lineNumber = 0;
            String line;
            while ((line = br.readLine()) != null) {

                lineNumber++;
                // ignore two first lines
                if (lineNumber == 1 || lineNumber == 2) {
                    continue;
                }
                if (!br.ready()) {
                    continue;
                }

                String[] items = line.split(DELIMITER, -1);
                int numberOfItems = items.length;
                if (numberOfItems != flowLength) {
                    log.error("CSV file items {} is not conform to required csv file items {}", numberOfItems, flowLength);
                    saveLogRow(processedFile.getName(), ERR_CHAR_204, REJECTED_STATUS_CODE);
                    throw new ValidationException(processedFile.getName(), ERR_CHAR_204);
                }
            }
        }
    }

    /**
     * Unlike validateDirectories, the four values are used as paths as given, not under a root
     * folder. They are created, then old output files are archived.
     */
    protected void validateElecProfileDirectories(Map<String, String> params) {
        String inDirectory = Optional.ofNullable(params.get(COEF_INPUT_DIR)).orElseThrow(() -> new MissingParamException("input dir "));
        String outDirectory = Optional.ofNullable(params.get(COEF_OUTPUT_DIR)).orElseThrow(() -> new MissingParamException("output dir"));
        String archiveDirectory = Optional.ofNullable(params.get(COEF_ARCHIVE_DIR)).orElseThrow(() -> new MissingParamException("archive_dir"));
        String rejectedDirectory = Optional.ofNullable(params.get(COEF_REJECTED_DIR)).orElseThrow(() -> new MissingParamException("rejected dir"));
        Stream.of(inDirectory, outDirectory, rejectedDirectory, archiveDirectory).forEach(f -> {
            boolean isCreated = new File(f).mkdirs();
            if (isCreated) {
                log.trace("Creating directory {} ", f);
            }
        });
        archivingOldFiles(outDirectory, archiveDirectory);
    }

    /**
     * Moves every entry of outDirectory last modified more than archive.delay days ago (365 when
     * unset) into archiveDirectory/<current year>; a delay of 30 gives a maxDiff of 2,592,000,000
     * ms. The year is the year of archiving, not of the file. A non-numeric delay throws
     * NumberFormatException before the directory is read, while an IOException from listing is
     * only logged at trace level.
     */
    protected void archivingOldFiles(final String outDirectory, final String archiveDirectory) {
        final long time = System.currentTimeMillis();
        final int duration = Optional.ofNullable(getParams().get("archive.delay")).map(Integer::parseInt).orElse(365);
        final long maxDiff = TimeUnit.DAYS.toMillis(duration);
        final String year = "" + LocalDate.now().getYear();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(outDirectory), p -> {
            // File.lastModified returns 0 for a file it cannot read, which makes such an entry
            // look old enough to archive.
            return time - p.toFile().lastModified() > maxDiff;
        })) {
            stream.forEach(p -> {
                log.trace("archiving : {} ", p.toFile().getName());
                moveFileToDir(p.toFile(), new File(archiveDirectory, year));
            });
        } catch (IOException e) {
            log.trace(e.getMessage());
        }
    }

    /**
     * Removes ".csv" from the name and splits it on underscores: part 0 is the flow id, mapped to
     * its code or "" when unknown; part 2 is the version, part 3 the contract, part 4 the
     * recipient and part 6 the sequence number. A non-numeric part 6 throws NumberFormatException,
     * not ValidationException.
     */
    protected void controlSequenceREXM(String fileName) throws ValidationException {
        log.trace("============= control sequence  for {} =============", fileName);
        String[] fields = fileName.replace(".csv", "").split("_");
        String typeFlux = macoFlowRepository.findById(fields[0]).map(MacoFlow::getCode).orElse("");
        String recipient = fields[4], contract = fields[3], version = fields[2];
        int seqNumFile = Integer.parseInt(fields[6]);
        // Only the first row of a one-row page is used; which header that is depends on the
        // repository query's ordering.
        Optional<MacoDataMeterReadingHeader> header = macoDataMeterReadingHeaderRepository.findByRecipientAndContractNumberAndTypeFluxAndVersionFile(recipient, contract, typeFlux, version,
            PageRequest.of(0, 1)).stream().findFirst();

        // Without a stored header the DB number is 0 and any file number passes. With DB 4 only
        // file 5 passes; other values give ERR_CHAR_100 with REJECTED status.
        int seqNumDB = header.map(MacoDataMeterReadingHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        if ((seqNumDB + 1) != seqNumFile && seqNumDB != 0) {
            saveLogRow(fileName, ERR_CHAR_100, REJECTED_STATUS_CODE);
            throw new ValidationException(fileName, ERR_CHAR_100);
        }
    }
}
