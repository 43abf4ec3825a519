/*
 * Loads R66 JSON or ZIP files from an input directory, checks each one and stores a header row
 * plus one detail row per measure. runJob first moves files from the processed directory back into
 * the input directory, then handles each file in name order. Each file is moved into the processed
 * directory, checked by name, by duplicate, by sequence and by JSON header, then saved. A saved
 * file ends in the out directory; a file that fails stays in processed and is moved to rejected.
 * Success and error counts are kept in inherited fields and reported at the end of the run.
 */
package com.dornedor.maco.service.loading;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.json.r66b.R66BHeader;
import com.dornedor.maco.dto.json.r66b.R66BRoot;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.model.MacoDataDailyMeterReadyHeader;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Spring singleton service built on MacoLoadingService, which supplies params, the counters, the
 * user and flux name, file moves and log rows; runJob holds per-run state in those fields, so runs
 * on one instance must not overlap.
 */
@Service
public class MacoLoadingR66Service extends MacoLoadingService {

    /**
     * Expected both as the second file-name token and as the codeFlux in the JSON header.
     */
    private final static String FLUX_NAME = "R66";
    /**
     * The only accepted value for the fourth file-name token.
     */
    private final static String TYPE_DONNEES = "PMax";
        
    private final Logger log = LogManager.getLogger(MacoLoadingR66Service.class);
    
    @Autowired
    private MacoDataDailyMeterReadyHeaderRepository r66HeaderRepository;
    @Autowired
    private MacoDataDailyMeterReadyRepository r66Repository;
    
    /**
     * Shared by parseJsonFile, for typed parsing, and saveR66Details, for tree reading and
     * re-serialising each measure.
     */
    private final ObjectMapper objectMapper;
    
    /**
     * Starts with an empty map so that runJob throws MissingParamException if setParams leaves
     * params empty.
     */
    public MacoLoadingR66Service() {
        this.params = Collections.emptySortedMap();
        this.objectMapper = new ObjectMapper();
    }
    
    /**
     * Executes the job for loading R66 files.
     *
     * @param params system parameters
     */
    public void runJob(Map<String, String> params) {

        setParams(params);
        // The check reads the inherited field that setParams has just filled, not the argument.
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }

        // The counters are instance fields, so they are reset here to keep totals from piling up
        // across runs.
        this.nbError = 0;
        this.nbOK = 0;
        // The user is recorded as the loading and integration user on saved rows; a fixed
        // placeholder is used when no "user" parameter is given.
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R66"));
        super.setFluxName(FLUX_NAME);
        
        // Each of these five parameters is required and names its own key in the exception when
        // missing.
        String inDirectory = Optional.ofNullable(params.get("in"))
                .orElseThrow(() -> new MissingParamException("in"));
        String outDirectory = Optional.ofNullable(params.get("out"))
                .orElseThrow(() -> new MissingParamException("out"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected"))
                .orElseThrow(() -> new MissingParamException("rejected"));
        String processedDirectory = Optional.ofNullable(params.get("processed"))
                .orElseThrow(() -> new MissingParamException("processed"));
        String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes"))
                .orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));
       
        //move files from processedDirectory into inDirectory
        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
        
        // List all JSON or ZIP files from input directory
        List<File> fileNames = readJsonFileNames(inDirectory);
       
        // Every name is rebuilt against all four directories, so one name can be traced from in,
        // to processed, then to out or rejected.
        for (File fileName : fileNames) {           
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            
            // Order matters: the name check must run before controlIsFileLoaded, controlSequence
            // and the later steps, because parseR66FileName indexes fields 1 to 6 and parses field
            // 5 as an integer without checking.
            try { 
                moveFile(inputFile, processedFile);
                controlFileNameStructure(processedFile, prefixes);
                controlIsFileLoaded(fileName.getName());
                controlSequence(fileName.getName());
                controlFileContentHeader(processedFile);
                saveR66HeaderAndDetails(processedFile, outFile);
                // Counted only when every step returns without throwing, including the save that
                // moves the file to out.
                this.nbOK++;
            } catch (Exception e) {
                // One failing file is logged and counted, and the loop goes on to the next file.
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
            } finally {
                // a file still in the processed directory was not saved
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
        }
            
        // record error and success counts
        setNbError(this.nbError);
        setNbOk(this.nbOK);
    }   
    
    /**
     * Returns only names ending in a JSON or ZIP extension, sorted by name; an empty list is
     * returned if the path is not a directory or cannot be listed.
     */
    private List<File> readJsonFileNames(String inDirectory) {
        File dir = new File(inDirectory);
        if (!dir.exists()) {
            // mkdirs runs inside the log argument, so the directory is created even when trace
            // logging is off.
            log.trace("creating directory {} : {}", dir.getAbsolutePath(), dir.mkdirs());
        }

        log.trace("read all JSON files under directory : {} ", dir.getAbsolutePath());
        List<File> result = new ArrayList<>();

        if (dir.isDirectory()) {
            File[] files = dir.listFiles(file -> isJsonOrZipFile(file.getName()));
            // listFiles returns null on an I/O error, which leaves the result empty.
            if (files != null) {
                for (File f : files) {
                    result.add(f);
                }
                // sort list by file name
                result.sort((f1, f2) -> f1.getName().compareTo(f2.getName()));
            }
        }
        return result;
    }
    
    /**
     * Rejects a name the header repository already counts as loaded, with ERR_CHAR_000, before any
     * sequence or content work.
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {

        Long result = r66HeaderRepository.fileIsLoaded(fileName);
        if (result > 0) {
            saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }
    
    /**
     * Builds the same reference string that saveR66HeaderAndDetails stores, finds the highest
     * stored sequence for it and passes it to controlSequenceNumber along with the sequence from
     * the file name.
     */
    private void controlSequence(String fileName) throws ValidationException {
        log.trace("============= control R66 sequence =============");

        R66FileNameMetadata meta = parseR66FileName(fileName);
        // Build correlation key (reference)
        String reference = String.format("%s_%s_%s_%s_%s", "ENEDIS", meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees(), meta.getIdDemande());
        // Get last sequence from DB by reference
        List<MacoDataDailyMeterReadyHeader> headers = r66HeaderRepository.findByReferenceOrderBySequenceNumberDesc(reference, PageRequest.of(0, 1));
        // The page request asks for at most one row, so only the header with the highest sequence
        // is used.
        Optional<MacoDataDailyMeterReadyHeader> last = Optional.ofNullable(headers.isEmpty() ? null : headers.get(0));
        // Stored sequences are zero-padded strings such as "00041", parsed back to 41; a reference
        // seen for the first time gives 0.
        int lastSeq = last.map(MacoDataDailyMeterReadyHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        // Get current sequence from filename
        int currentSeq = meta.getSequenceNumber();
        // Validate current vs last
        controlSequenceNumber(fileName, lastSeq, "REJECTED", "ERR_CHAR_100", currentSeq);
    }
    
    /**
     * Checks the seven-token name layout and logs and throws a ValidationException with the first
     * error code that matches.
     */
    private void controlFileNameStructure(File processedFile, String prefixes) throws ValidationException {
        log.trace("============= control R66 file name structure =============");

        String fileName = processedFile.getName();
        String name = removeJsonOrZipExtension(fileName);
        // An idDemande that itself holds an underscore adds a token and fails the count check.
        String[] tokens = name.split("_");
        
        // <prefix>_R66_<modePublication>_<typeDonnees>_<idDemande>_<numSequence>_<horodate>
        String errCode = "ERR_CHAR_002";
        boolean exit = false;
        
        // A wrong token count, a prefix missing from the allowed list or a flux other than R66
        // keeps the default ERR_CHAR_002.
        if (tokens.length != 7 
                || !MacoUtils.containsValue(tokens[0], prefixes) 
                || !FLUX_NAME.equals(tokens[1])) {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        } else {
            
            // Example: P1_R66_Q_PMax_REQ1_00042_<horodate> splits into 7 tokens and passes the
            // mode check with "Q".
            if (!"Q".equals(tokens[2]) 
                    && !"H".equals(tokens[2]) 
                    && !"M".equals(tokens[2]) 
                    && !"P".equals(tokens[2]) ) {               
                log.trace("{} ==> modePublication must be Q, H, M or P", tokens[2]);
                errCode = "ERR_CHAR_304";
                exit = true;
            } else if (!TYPE_DONNEES.equals(tokens[3])) {
                log.trace("{} ==> typeDonnees must be PMax for R66", tokens[3] );
                exit = true;
            } else if (tokens[4].isEmpty() || tokens[4].length() > 20) {
                log.trace("{} ==> idDemande must be between 1 and 20 characters", tokens[4]);
                errCode = "ERR_CHAR_104";
                exit = true;
            } else if (tokens[5].length() != 5 || !StringUtils.isNumeric(tokens[5])) {
                log.trace("{} ==> numSequence must be 5 digits", tokens[5]);
                errCode = "ERR_CHAR_100";
                exit = true;
            } else if (checkingTimestamp(tokens[6], "yyyyMMddHHmmss")) {
                log.trace("{} ==> horodate is invalid", tokens[6]);
                exit = true;
            } 
        }
        
        // Any failure is written to the log table as REJECTED before throwing, so the caller only
        // counts it.
        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, "REJECTED");
            throw new ValidationException(fileName, errCode);
        }
    }
    
    /**
     * Parses the whole file, then checks in order: the header is present, then the recipient, the
     * codeFlux, the modePublication against the file name, and the format; the first failure logs
     * and throws.
     */
    private void controlFileContentHeader(File processedFile) throws ValidationException {
        log.info("============= control R66 JSON header =============");

        // A parse failure has already been logged as ERR_CHAR_200 inside parseJsonFile.
        R66BRoot root = parseJsonFile(processedFile);
        
        // Header must not be null
        if(root.getHeader() == null) {
            saveLogRow(processedFile.getName(), "ERR_CHAR_200", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_200");
        }
        
        R66BHeader header = root.getHeader();
        R66FileNameMetadata meta = parseR66FileName(processedFile.getName());
        
        // control recipient
        controlRecipientByCode(processedFile, "REJECTED", header.getIdentifiantDestinataire(), "ERR_CHAR_101");
        
        // Header codeFlux must match
        if (!FLUX_NAME.equals(header.getCodeFlux())) {
            log.trace("codeFlux in header {} does not match expected {}", header.getCodeFlux(), FLUX_NAME);
            saveLogRow(processedFile.getName(), "ERR_CHAR_304", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_304");
        }
        
        // modePublication in header must match filename
        if (!meta.getModePublication().equals(header.getModePublication())) {
            log.trace("modePublication in header {} does not match filename {}", header.getModePublication(), meta.getModePublication());
            saveLogRow(processedFile.getName(), "ERR_CHAR_315", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_315");
        }
        
        // format must be JSON
        if (StringUtils.isNotBlank(header.getFormat()) && !"JSON".equalsIgnoreCase(header.getFormat())) {
            // A blank or missing format is accepted; any other value must equal JSON ignoring
            // case, so "json" passes.
            log.trace("format in header {} is not JSON", header.getFormat());
            saveLogRow(processedFile.getName(), "ERR_CHAR_202", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_202");
        }
    }
    
    /**
     * Writes one header row from file-name data only, then hands the file to saveR66Details, which
     * needs the saved header to link its detail rows.
     */
    private void saveR66HeaderAndDetails(File processedFile, File outFile) throws ValidationException {
        log.trace("========================== saveR66HeaderAndDetails ===============");

        R66FileNameMetadata meta = parseR66FileName(processedFile.getName());
        // recipient is the reference without idDemande, so the two differ only in that last
        // segment.
        String recipient = String.format("%s_%s_%s_%s", "ENEDIS", meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees());
        String reference = String.format("%s_%s_%s_%s_%s", "ENEDIS", meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees(), meta.getIdDemande());
        // Uses the same pattern as the name check, so the horodate token has already been
        // validated.
        Date creationDate = MacoUtils.parseDateWithPattern(meta.getHorodate(), "yyyyMMddHHmmss");
        
        // Create header entity
        MacoDataDailyMeterReadyHeader header = new MacoDataDailyMeterReadyHeader();
        header.setTypeFlux(getFluxByCode(FLUX_NAME));
        header.setRecipient(recipient);
        header.setContractNumber("");
        header.setSubscriptionNumber("");
        header.setReference(reference);
        header.setCreationDate(creationDate);
        // Padding to five digits turns 42 back into "00042", the stored form that controlSequence
        // parses.
        header.setSequenceNumber(String.format("%05d", meta.getSequenceNumber()));
        header.setSecondarySequenceNumber("");
        header.setTotalNumber("");
        header.setFileName(processedFile.getName());
        header.setUniteMesureIndex(null);
        header.setUniteMesurePuissance(null);
        header.setLoadingDate(new Date());
        // The saved instance returned by the repository replaces the local one, so detail rows
        // point to the stored header.
        header.setLoadingUserCode(getUser());

        // Save header
        header = r66HeaderRepository.save(header);
        
         // Save details
        saveR66Details(processedFile, header, outFile);
    }
        
    /**
     * Reads the file again as a JSON tree and stores one detail row per element of the "mesures"
     * array; any failure deletes the header and throws ERR_CHAR_900, leaving the file in processed
     * to be rejected.
     */
    private void saveR66Details(File processedFile, MacoDataDailyMeterReadyHeader header, File outFile) throws ValidationException {
        try {
            JsonNode root = objectMapper.readTree(openJsonOrZipFile(processedFile));
            JsonNode mesuresNode = root.get("mesures");
             // A missing, non-array or empty "mesures" still counts as treated: the header is
             // kept, the file goes to out and no detail rows are written.
             if (mesuresNode == null || !mesuresNode.isArray() || mesuresNode.isEmpty()) {
                log.warn("No mesure data found in {}", processedFile.getName());
                saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
                moveFile(processedFile, outFile);
                return;
            }
            
            List<MacoDataDailyMeterReady> entities = new ArrayList<>();
            
            for (JsonNode mesureNode : mesuresNode) {
                MacoDataDailyMeterReady entity = new MacoDataDailyMeterReady();
                entity.setHeaderId(header);
                // A measure without "idPrm" is stored with a null PRM id rather than rejected.
                entity.setPrmId(mesureNode.has("idPrm") ? mesureNode.get("idPrm").asText() : null);
                entity.setStatusCode(getStatusByCode("TO_TREAT"));
                // The whole measure node is stored as JSON text, with each row marked TO_TREAT.
                entity.setPayload(objectMapper.writeValueAsString(mesureNode));
                entity.setIntegrationUserCode(getUser());
                entity.setStatusUpdateDate(new Date());

                entities.add(entity);
            }
            // Batch save
            r66Repository.saveAll(entities);
            
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
            moveFile(processedFile, outFile);
            log.info("File {} is saved with success ", processedFile.getName());
        } catch (Exception e) {
            log.error("Can't save R66 details due to {}", e.getMessage());
            // Deleting the header keeps a failed file from counting as loaded, so a later run can
            // load it again.
            r66HeaderRepository.delete(header);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }
    
    /**
     * Mutable holder for the fields parsed from a file name; the first token, the prefix, is not
     * kept.
     */
    private static class R66FileNameMetadata {
        private String codeFlux;
        private String modePublication;
        private String typeDonnees;
        private String idDemande;
        /**
         * Held as an int, so leading zeros are dropped: "00042" becomes 42.
         */
        private int sequenceNumber;
        private String horodate;

        public R66FileNameMetadata() {
        }

        public String getCodeFlux() {
            return codeFlux;
        }

        public void setCodeFlux(String codeFlux) {
            this.codeFlux = codeFlux;
        }

        public String getModePublication() {
            return modePublication;
        }

        public void setModePublication(String modePublication) {
            this.modePublication = modePublication;
        }

        public String getTypeDonnees() {
            return typeDonnees;
        }

        public void setTypeDonnees(String typeDonnees) {
            this.typeDonnees = typeDonnees;
        }

        public String getIdDemande() {
            return idDemande;
        }

        public void setIdDemande(String idDemande) {
            this.idDemande = idDemande;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public void setSequenceNumber(int sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
        }

        public String getHorodate() {
            return horodate;
        }

        public void setHorodate(String horodate) {
            this.horodate = horodate;
        }
        
    }
    
    /**
     * Maps the file, opened as plain JSON or from a ZIP, onto R66BRoot; any IOException becomes
     * ERR_CHAR_200, the same code as a missing header.
     */
    private R66BRoot parseJsonFile(File file) throws ValidationException {
        try {
            return objectMapper.readValue(openJsonOrZipFile(file), R66BRoot.class);
        } catch (IOException e) {
            log.error("Cannot parse JSON file {}: {}", file.getName(), e.getMessage());
            saveLogRow(file.getName(), "ERR_CHAR_200", "REJECTED");
            throw new ValidationException(file.getName(), "ERR_CHAR_200");
        }
    }
    
    /**
     * Needs a name that has already passed controlFileNameStructure: fewer than seven tokens
     * throws ArrayIndexOutOfBoundsException, and a non-numeric sequence throws
     * NumberFormatException.
     */
    private R66FileNameMetadata parseR66FileName(String fileName) {
        // <prefix>_R66_<modePublication>_<typeDonnees>_<idDemande>_<numSequence>_YYYYMMDDHHMISS.json
        String name = removeJsonOrZipExtension(fileName);
        String[] fields = name.split("_");
        
        R66FileNameMetadata meta = new R66FileNameMetadata();
        meta.setCodeFlux(fields[1]);
        meta.setModePublication(fields[2]);
        meta.setTypeDonnees(fields[3]);
        meta.setIdDemande(fields[4]);
        // Tokens after the seventh are ignored here; only the structure check enforces exactly
        // seven.
        meta.setSequenceNumber(Integer.parseInt(fields[5]));
        meta.setHorodate(fields[6]);
        
        return meta;
    }
    
}
