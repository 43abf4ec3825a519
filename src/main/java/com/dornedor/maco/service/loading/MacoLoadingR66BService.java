/*
 * Loads R66B files from an input directory into a header table and a detail table, one file at a
 * time. runJob reads directory and prefix settings from the job parameters, lists the input files
 * in name order, and moves each one into the processed directory. It then runs the name, contract,
 * duplicate, sequence and JSON header checks, and each failed check raises a ValidationException.
 * A file that passes gets one header row and one detail row per entry in its "mesures" array, then
 * moves to the out directory. Whatever is still in the processed directory afterwards goes to the
 * rejected directory, except a sequence failure, which returns to the input directory.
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

@Service
public class MacoLoadingR66BService extends MacoLoadingService {

    private final Logger log = LogManager.getLogger(MacoLoadingR66BService.class);

    /**
     * Must appear as the second file name token and as codeFlux in the JSON header, and is the
     * code used to look up the flux type stored on each header.
     */
    private static final String FLUX_NAME = "R66B";
    /**
     * The only data type accepted in the fourth file name token.
     */
    private static final String TYPE_DONNEES = "PMax";

    @Autowired
    private MacoDataDailyMeterReadyHeaderRepository r66bHeaderRepository;

    @Autowired
    private MacoDataDailyMeterReadyRepository r66bRepository;

    /**
     * One mapper serves three uses: typed parsing into R66BRoot, tree parsing of the measures, and
     * turning each measure back into JSON text for its payload.
     */
    private final ObjectMapper objectMapper;

    public MacoLoadingR66BService() {
        super();
        // Parameters stay an empty map until runJob supplies them through setParams.
        this.params = Collections.emptySortedMap();
        this.objectMapper = new ObjectMapper();
    }

    public void runJob(Map<String, String> params) {
        this.setParams(params);

        // This checks the field filled by setParams, while the lookups below read the argument map
        // directly.
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }

        // The counters are reset on every run, so the totals reported at the end cover only this
        // run's files.
        this.nbError = 0;
        this.nbOK = 0;
        // Without a "user" entry, the fallback text is recorded as the loading and integration
        // user.
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R66B"));
        super.setFluxName(FLUX_NAME);

        // settings directory
        String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
        // Any missing directory or prefix setting throws before a single file is moved.
        String outDirectory = Optional.ofNullable(params.get("out")).orElseThrow(() -> new MissingParamException("out"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
        String processedDirectory = Optional.ofNullable(params.get("processed")).orElseThrow(() -> new MissingParamException("processed"));

        // read params
        String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes")).orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));

        // This is called before the input directory is listed, so anything it places in the input
        // directory is processed in this run.
        this.moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
        // read all JSON or ZIP files and process one by one
        java.util.List<File> fileNames = this.readJsonFileNames(inDirectory);
        for (File fileName : fileNames) {
            // Only the listed file's name is reused, to build the same name in each of the four
            // directories.
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            // Shows whether the name has passed the structure check, so an ERR_CHAR_100 can be
            // traced to the sequence check rather than to a malformed sequence token.
            boolean nameStructureChecked = false;
            try {
                // move the file to a processed directory to start processing
                this.moveFile(inputFile, processedFile);
                // The structure check must run first, because parseR66BFileName, used by every
                // later check, indexes tokens 1 to 7 without testing the count.
                this.controlFileNameStructure(processedFile, prefixes);
                nameStructureChecked = true;
                this.controlFileNameContract(processedFile, "REJECTED");
                // Rejects a file name that the header repository already reports as loaded.
                this.controlIsFileLoaded(fileName.getName());
                this.controlSequence(fileName.getName());
                // Only after the name checks pass is the file content opened and parsed.
                this.controlFileContentHeader(processedFile);
                this.saveR66BHeaderAndDetails(processedFile, outFile);
                this.nbOK++;
            } catch (ValidationException e) {
                // Each failing check has already written its own log row before throwing, so only
                // the message is logged here.
                this.log.error("Caused by : {}", e.getMessage());
                // if the error is a sequence error, move the file back to the input directory
                // in order to process it in the next job execution
                if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
                    // A sequence error returns the file to the input directory so the next run
                    // retries it. The same code from the file name structure check, for a
                    // malformed sequence token, leaves the file to be rejected.
                    this.moveFile(processedFile, inputFile);
                }
                this.nbError++;
            } catch (Exception e) {
                // Non-validation failures are counted as errors, but no log row is written for
                // them here.
                this.log.error("Caused by : {}", e.getMessage());
                this.log.trace(e.getMessage(), e);
                this.nbError++;
            } finally {
                // After success the file is already in out, and after a sequence error it is back
                // in input, so only files from the other failures still exist here.
                if (processedFile.exists()) {
                    this.moveFile(processedFile, rejectedFile);
                }
            }
        }

        // Pushes the run's totals to the parent through its setters.
        this.setNbError(nbError);
        this.setNbOk(nbOK);
    }

    /**
     * Returns the JSON or ZIP files directly under the directory, or an empty list when nothing
     * can be listed.
     */
    private List<File> readJsonFileNames(String inDirectory) {
        File dir = new File(inDirectory);

        // A missing input directory is created, so the first run on an empty setup finds no files
        // instead of failing.
        if (!dir.exists()) {
            this.log.trace("creating directory {} : {}", dir.getAbsolutePath(), dir.mkdirs());
        }

        this.log.trace("read all JSON files under directory : {} ", dir.getAbsolutePath());

        List<File> result = new ArrayList<>();
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(file -> this.isJsonOrZipFile(file.getName()));
            // listFiles returns null when the directory cannot be read, and that case leaves the
            // result empty.
            if (files != null) {
                for (File f : files) {
                    result.add(f);
                }
                // Sorting by name puts files for the same reference in sequence order, because the
                // sequence token is zero-padded to five digits; for example "00009" sorts before
                // "00010".
                result.sort((a, b) -> a.getName().compareTo(b.getName()));
            }
        }

        return result;
    }

    /**
     * A count above zero means the name was loaded before, and the file is rejected with
     * ERR_CHAR_000.
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {
        Long count = this.r66bHeaderRepository.fileIsLoaded(fileName);
        if (count > 0) {
            this.saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    /**
     * Compares the file's sequence number with the highest sequence already stored for the same
     * reference. The reference is built from flux, mode, data type, request id and contract, the
     * same way saveR66BHeaderAndDetails builds it.
     */
    private void controlSequence(String fileName) throws ValidationException {
        this.log.trace("============= control R66B sequence =============");

        // extract metadata from file name
        R66BFileNameMetadata meta = this.parseR66BFileName(fileName);
        // Build reference for sequence search
        String reference = String.format("ENEDIS_%s_%s_%s_%s_%s",
                meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees(), meta.getIdDemande(), meta.getCodeContrat());

        // Find last sequence number
        List<MacoDataDailyMeterReadyHeader> headers = this.r66bHeaderRepository.findByReferenceOrderBySequenceNumberDesc(reference, PageRequest.of(0, 1));
        // The page of size one holds at most the newest header, because the query orders by
        // sequence number in descending order.
        Optional<MacoDataDailyMeterReadyHeader> last = Optional.ofNullable(headers.isEmpty() ? null : headers.get(0));
        // The stored sequence is kept as text, such as "00002", and is parsed back to 2. With no
        // earlier header for the reference, the last sequence is 0.
        int lastSeq = last.map(MacoDataDailyMeterReadyHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);

        int currentSeq = meta.getSequenceNumber();
        this.controlSequenceNumber(fileName, lastSeq, "REJECTED", "ERR_CHAR_100", currentSeq);
    }

    /**
     * Rejects a name unless it splits into exactly 8 underscore-separated tokens. The first token
     * must be one of the listed prefixes, then R66B, a mode of Q, H, M or P, PMax, non-empty ids
     * of up to 20 characters, a five-digit sequence of at least 1, and a timestamp.
     */
    private void controlFileNameStructure(File processedFile, String prefixes) throws ValidationException {
        this.log.trace("============= control R66B file name structure =============");

        String fileName = processedFile.getName();
        String name = this.removeJsonOrZipExtension(fileName);
        // Consecutive underscores yield empty tokens, which the length checks on idDemande and
        // codeContrat catch.
        String[] tokens = name.split("_");

        // The structure, data type and timestamp failures keep this default code, and the other
        // branches replace it.
        String errCode = "ERR_CHAR_002";
        boolean exit = false;

        // check token count, valid prefix and flux
        if (tokens.length != 8 || !MacoUtils.containsValue(tokens[0], prefixes) || !FLUX_NAME.equals(tokens[1])) {
            this.log.trace("File name structure error {} ", fileName);
            exit = true;
        }
        // check valid modePublication
        else if (!"Q".equals(tokens[2]) && !"H".equals(tokens[2]) && !"M".equals(tokens[2]) && !"P".equals(tokens[2])) {
            this.log.trace("{} ==> modePublication must be Q, H, M or P", tokens[2]);
            errCode = "ERR_CHAR_304";
            exit = true;
        }
        // check valid typeDonnees
        else if (!TYPE_DONNEES.equals(tokens[3])) {
            this.log.trace("{} ==> typeDonnees must be PMax for R66B", tokens[3]);
            exit = true;
        }
        // check valid idDemande
        else if (tokens[4].isEmpty() || tokens[4].length() > 20) {
            this.log.trace("{} ==> idDemande must be between 1 and 20 characters", tokens[4]);
            errCode = "ERR_CHAR_104";
            exit = true;
        }
        // check valid codeContrat
        else if (tokens[5].isEmpty() || tokens[5].length() > 20) {
            this.log.trace("{} ==> codeContrat must be between 1 and 20 characters", tokens[5]);
            errCode = "ERR_CHAR_102";
            exit = true;
        }
        // check numSequence
        else if (tokens[6].length() != 5 || !StringUtils.isNumeric(tokens[6])) {
            this.log.trace("{} ==> numSequence must be 5 digits", tokens[6]);
            // A wrong-length or non-numeric sequence token yields ERR_CHAR_100 here, before
            // nameStructureChecked is set, so runJob rejects the file instead of returning it to
            // the input directory.
            errCode = "ERR_CHAR_100";
            exit = true;
        }
        // check numSequence > 0
        else if (Integer.parseInt(tokens[6]) < 1) {
            this.log.trace("{} ==> numSequence must be greater than 0", tokens[6]);
            errCode = "ERR_CHAR_100";
            exit = true;
        }
        // check horodate
        else if (this.checkingTimestamp(tokens[7], "yyyyMMddHHmmss")) {
            // A true result from checkingTimestamp is treated as an invalid timestamp.
            this.log.trace("{} ==> horodate is invalid", tokens[7]);
            exit = true;
        }

        // Only the first failing condition is reported, because the checks form an else-if chain.
        if (exit) {
            this.log.error("rejected {} ==> {} ", fileName, errCode);
            this.saveLogRow(fileName, errCode, "REJECTED");
            throw new ValidationException(fileName, errCode);
        }
    }

    /**
     * The contract code from the file name must match a stored contract id, ignoring case;
     * otherwise the failure is logged with the given status and ERR_CHAR_302.
     */
    private void controlFileNameContract(File processedFile, String statusCode) throws ValidationException {
        this.log.info("============= control R66B contract =============");

        String fileName = processedFile.getName();
        R66BFileNameMetadata meta = this.parseR66BFileName(fileName);
        String contract = meta.getCodeContrat();

        // Every contract is loaded and scanned for each file.
        boolean match = this.elecContractsRepository.findAll().parallelStream()
                .anyMatch(e -> contract.equalsIgnoreCase(e.getContractId()));

        if (!match) {
            this.saveLogRow(fileName, "ERR_CHAR_302", statusCode);
            throw new ValidationException(fileName, "ERR_CHAR_302");
        }
    }

    /**
     * Parses the whole file into R66BRoot and checks the header's recipient, flux code,
     * publication mode and format against expected values and the file name.
     */
    private void controlFileContentHeader(File processedFile) throws ValidationException {
        this.log.info("============= control R66B JSON header =============");

        R66BRoot root = this.parseJsonFile(processedFile);

        // A parse failure has already been logged as ERR_CHAR_200 inside parseJsonFile, and a
        // missing header object gets the same code here.
        if (root.getHeader() == null) {
            this.saveLogRow(processedFile.getName(), "ERR_CHAR_200", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_200");
        }

        R66BHeader header = root.getHeader();
        R66BFileNameMetadata meta = this.parseR66BFileName(processedFile.getName());

        // control recipient
        this.controlRecipientByCode(processedFile, "REJECTED", header.getIdentifiantDestinataire(), "ERR_CHAR_101");

        // control codeFlux
        if (!FLUX_NAME.equals(header.getCodeFlux())) {
            this.log.trace("codeFlux in header {} does not match expected {}", header.getCodeFlux(), FLUX_NAME);
            this.saveLogRow(processedFile.getName(), "ERR_CHAR_304", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_304");
        }

        // control modePublication
        if (!meta.getModePublication().equals(header.getModePublication())) {
            this.log.trace("modePublication in header {} does not match filename {}", header.getModePublication(), meta.getModePublication());
            this.saveLogRow(processedFile.getName(), "ERR_CHAR_315", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_315");
        }

        // control format
        if (StringUtils.isNotBlank(header.getFormat()) && !"JSON".equalsIgnoreCase(header.getFormat())) {
            // A blank format is accepted, and only a non-blank value other than JSON, ignoring
            // case, is rejected.
            this.log.trace("format in header {} is not JSON", header.getFormat());
            this.saveLogRow(processedFile.getName(), "ERR_CHAR_202", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_202");
        }
    }

    /**
     * Persists one header built only from the file name tokens, then hands the saved entity to
     * saveR66BDetails so the detail rows can point to it.
     */
    private void saveR66BHeaderAndDetails(File processedFile, File outFile) throws ValidationException {
        this.log.trace("========================== saveR66BHeaderAndDetails ===============");

        R66BFileNameMetadata meta = this.parseR66BFileName(processedFile.getName());

        // Building recipient : ENEDIS_<codeFlux>_<modePublication>_<typeDonnees>
        String recipient = String.format("ENEDIS_%s_%s_%s",
                meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees());

        // Building reference : ENEDIS_<codeFlux>_<modePublication>_<typeDonnees>_<idDemande>_<codeContrat>
        String reference = String.format("ENEDIS_%s_%s_%s_%s_%s",
                meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees(), meta.getIdDemande(), meta.getCodeContrat());

        // Build creationDate from horodate
        Date creationDate = MacoUtils.parseDateWithPattern(meta.getHorodate(), "yyyyMMddHHmmss");

        // initialize the header line
        MacoDataDailyMeterReadyHeader header = new MacoDataDailyMeterReadyHeader();
        // The subscription, secondary sequence and total number fields are stored as empty
        // strings, and the two unit fields are stored as null.
        header.setTypeFlux(this.getFluxByCode(FLUX_NAME));
        header.setRecipient(recipient);
        header.setContractNumber(meta.getCodeContrat());
        header.setSubscriptionNumber("");
        header.setReference(reference);
        header.setCreationDate(creationDate);
        // The parsed sequence is padded back to five digits, so 3 is stored as "00003", which
        // controlSequence parses again for the next file.
        header.setSequenceNumber(String.format("%05d", meta.getSequenceNumber()));
        header.setSecondarySequenceNumber("");
        header.setTotalNumber("");
        // Stores the plain file name, without a directory.
        header.setFileName(processedFile.getName());
        header.setUniteMesureIndex(null);
        header.setUniteMesurePuissance(null);
        header.setLoadingDate(new Date());
        header.setLoadingUserCode(this.getUser());

        // persist the header
        header = this.r66bHeaderRepository.save(header);

        // browse the file and save R66B details
        this.saveR66BDetails(processedFile, header, outFile);
    }

    /**
     * Reads the file again as a tree and stores each element of "mesures" as one detail row with
     * status TO_TREAT.
     */
    private void saveR66BDetails(File processedFile, MacoDataDailyMeterReadyHeader header, File outFile) throws ValidationException {
        try {
            JsonNode root = this.objectMapper.readTree(this.openJsonOrZipFile(processedFile));
            JsonNode mesuresNode = root.get("mesures");

            // A missing, non-array or empty "mesures" still counts as treated: the header stays
            // without details and the file moves to out.
            if (mesuresNode == null || !mesuresNode.isArray() || mesuresNode.isEmpty()) {
                this.log.warn("No mesure data found in {}", processedFile.getName());
                this.saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
                this.moveFile(processedFile, outFile);
                return;
            }

            List<MacoDataDailyMeterReady> entities = new ArrayList<>();
            for (JsonNode mesureNode : mesuresNode) {
                MacoDataDailyMeterReady entity = new MacoDataDailyMeterReady();
                entity.setHeaderId(header);
                // The "idPrm" field is copied when present, and otherwise the column is null.
                entity.setPrmId(mesureNode.has("idPrm") ? mesureNode.get("idPrm").asText() : null);
                entity.setStatusCode(this.getStatusByCode("TO_TREAT"));
                // The whole measure object is kept as JSON text, so its other fields are stored
                // only in the payload.
                entity.setPayload(this.objectMapper.writeValueAsString(mesureNode));
                entity.setIntegrationUserCode(this.getUser());
                entity.setStatusUpdateDate(new Date());
                entities.add(entity);
            }

            this.r66bRepository.saveAll(entities);
            this.saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");

            // finally move the file to out
            this.moveFile(processedFile, outFile);
            this.log.info("File {} is saved with success ", processedFile.getName());
        } catch (Exception e) {
            this.log.error("Can't save R66B details due to {}", e.getMessage());
            // Any failure, including one from the move to out, deletes the header saved just
            // before and reports ERR_CHAR_900, so runJob rejects the file.
            this.r66bHeaderRepository.delete(header);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }

    /**
     * Only IOException is caught and turned into a logged ERR_CHAR_200 rejection.
     */
    private R66BRoot parseJsonFile(File file) throws ValidationException {
        try {
            return this.objectMapper.readValue(this.openJsonOrZipFile(file), R66BRoot.class);
        } catch (IOException e) {
            this.log.error("Cannot parse JSON file {}: {}", file.getName(), e.getMessage());
            this.saveLogRow(file.getName(), "ERR_CHAR_200", "REJECTED");
            throw new ValidationException(file.getName(), "ERR_CHAR_200");
        }
    }

    /**
     * Parse the R66B file name to extract metadata.
     * Format: <prefix>_<codeFlux>_<modePublication>_<typeDonnees>_<idDemande>_<codeContrat>_<numSequence>_<horodate> with a JSON or ZIP extension
     */
    private R66BFileNameMetadata parseR66BFileName(String fileName) {
        String name = this.removeJsonOrZipExtension(fileName);
        // Assumes the 8-token layout already enforced by controlFileNameStructure; a shorter name
        // would fail with an index error here.
        String[] fields = name.split("_");

        R66BFileNameMetadata meta = new R66BFileNameMetadata();
        meta.setCodeFlux(fields[1]);          // R66B
        meta.setModePublication(fields[2]);    // Q, H, M, P
        meta.setTypeDonnees(fields[3]);        // PMax
        meta.setIdDemande(fields[4]);          // ID Demande
        meta.setCodeContrat(fields[5]);        // Contract code
        // The structure check limits this to five digits with a value of at least 1, so the result
        // lies between 1 and 99999.
        meta.setSequenceNumber(Integer.parseInt(fields[6])); // 1 to 99999
        meta.setHorodate(fields[7]);           // YYYYMMDDHHmmss

        return meta;
    }

    /**
     * Helper class to hold R66B file name metadata
     */
    private static class R66BFileNameMetadata {
        private String codeFlux;
        private String modePublication;
        private String typeDonnees;
        private String idDemande;
        private String codeContrat;
        /**
         * Held as an int, so the zero padding from the file name is lost until
         * saveR66BHeaderAndDetails formats it again.
         */
        private int sequenceNumber;
        private String horodate;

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

        public String getCodeContrat() {
            return codeContrat;
        }

        public void setCodeContrat(String codeContrat) {
            this.codeContrat = codeContrat;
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
}
