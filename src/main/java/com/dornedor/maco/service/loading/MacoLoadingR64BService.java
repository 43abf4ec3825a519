/*
 * Loads R64B JSON or zip files from an input directory into daily meter-ready header and detail
 * rows. runJob lists the eligible files by name and first moves each one to the processed
 * directory. It then validates the name, rejects names already loaded, checks the sequence against
 * the last stored header and validates the JSON header. Finally it saves one header and its detail
 * rows. The checks in this class record a log row with saveLogRow just before throwing a
 * ValidationException, which runJob counts as an error. The name is parsed again and the JSON read
 * again in each step that needs them.
 */
package com.dornedor.maco.service.loading;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.json.r64b.R64BContexte;
import com.dornedor.maco.dto.json.r64b.R64BGrandeur;
import com.dornedor.maco.dto.json.r64b.R64BPrm;
import com.dornedor.maco.dto.json.r64b.R64BRoot;
import com.dornedor.maco.dto.json.r64b.R64BRowPayload;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.model.MacoDataDailyMeterReadyHeader;
import com.dornedor.maco.model.MacoStatus;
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

import lombok.Getter;
import lombok.Setter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadingR64BService extends MacoLoadingService {

    private static final String FLUX_NAME = "R64B";

    private final Logger log = LogManager.getLogger(MacoLoadingR64BService.class);

    /**
     * The same mapper is used both to read files (parseJsonFile) and to write each row's payload
     * JSON. It is created once in the constructor.
     */
    private final ObjectMapper objectMapper;

    @Autowired
    private MacoDataDailyMeterReadyHeaderRepository r64bHeaderRepository;

    @Autowired
    private MacoDataDailyMeterReadyRepository r64bRepository;

    /**
     * Starts with an empty sorted map, so params is non-null before any runJob call. runJob then
     * hands its own map to setParams.
     */
    public MacoLoadingR64BService() {
        super();
        this.params = Collections.emptySortedMap();
        this.objectMapper = new ObjectMapper();
    }

    @Override
    public void runJob(Map<String, String> params) {
        setParams(params);

        // The emptiness check reads the field set by setParams, while the lookups below read the
        // argument map directly.
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }

        this.nbError = 0;
        this.nbOK = 0;
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R64B"));
        super.setFluxName(FLUX_NAME);

        // All five directories and the prefix list are required. A missing one throws
        // MissingParamException before moveProcessedFilesIntoInDir or any per-file work runs.
        String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
        String outDirectory = Optional.ofNullable(params.get("out")).orElseThrow(() -> new MissingParamException("out"));
        String xsdDirectory = Optional.ofNullable(params.get("xsd_dir")).orElseThrow(() -> new MissingParamException("xsd_dir"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
        String processedDirectory = Optional.ofNullable(params.get("processed")).orElseThrow(() -> new MissingParamException("processed"));
        String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes")).orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));

        // Runs before the listing, so whatever it leaves in the input directory is included in
        // this run's file list.
        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
        List<File> fileNames = readJsonFileNames(inDirectory);

        // Files are handled one at a time in name order, each resolved by its bare name in every
        // directory. A failure on one file adds to nbError and the loop moves on to the next file.
        for (File fileName : fileNames) {
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            // Set only once the name check passes. controlFileNameStructure also raises
            // ERR_CHAR_100 for a malformed sequence, and such a file must be rejected rather than
            // sent back for another try.
            boolean nameStructureChecked = false;

            try {
                // Each file is handled from the processed directory. Where it ends up decides the
                // outcome: out on success, input again on an ERR_CHAR_100 found after the name
                // check, rejected otherwise.
                moveFile(inputFile, processedFile);
                controlFileNameStructure(processedFile, prefixes, "REJECTED");
                nameStructureChecked = true;
                controlIsFileLoaded(fileName.getName());
                controlSequence(fileName.getName());
                controlFileContentStructureAndHeader(processedFile, xsdDirectory);
                saveR64BHeaderAndDetails(processedFile, outFile);

                this.nbOK++;
            } catch (ValidationException ve) {
                log.error("Caused by : {}", ve.getMessage());

                // A sequence error found after the name check sends the file back to the input
                // directory, so the finally block does not reject it and the next run tries it again.
                if(nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(ve.getErrorCode())) {
                    moveFile(processedFile, inputFile);
                }

                this.nbError++;
            } catch (Exception e) {
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
            } finally {
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
        }

        setNbError(this.nbError);
        setNbOk(this.nbOK);
    }

    /**
     * Returns the files in the input directory that isJsonOrZipFile accepts, sorted by name. A
     * path that is not a readable directory gives an empty list rather than an error.
     */
    private List<File> readJsonFileNames(String inDirectory) {
        File dir = new File(inDirectory);

        if (!dir.exists()) {
            // mkdirs runs even when trace logging is off, because Java evaluates the argument
            // before calling log.trace. A missing directory is therefore created as a side effect.
            log.trace("creating directory {} : {}", dir.getAbsolutePath(), dir.mkdirs());
        }

        log.trace("read all JSON files under directory : {} ", dir.getAbsolutePath());

        List<File> result = new ArrayList<>();

        if (dir.isDirectory()) {
            File[] files = dir.listFiles(f -> isJsonOrZipFile(f.getName()));

            // listFiles returns null on an I/O error, which is treated like an empty directory.
            if (files != null) {
                for (File f : files) {
                    result.add(f);
                }

                // Plain string ordering. When the leading tokens match, the zero-padded five-digit
                // sequence sorts numerically, so a file with 00009 is processed before one with
                // 00010. Files with different prefixes are grouped by prefix first.
                result.sort((f1, f2) -> f1.getName().compareTo(f2.getName()));
            }
        }

        return result;
    }

    /**
     * Rejects with ERR_CHAR_000 any name the repository reports as loaded one or more times, so
     * the same file name is not saved into a second header.
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {
        Long count = r64bHeaderRepository.fileIsLoaded(fileName);

        if (count > 0) {
            saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    /**
     * Looks up the highest stored sequence for the same reference and hands both numbers to
     * controlSequenceNumber with ERR_CHAR_100. For example, a file with R64B, H and INDEX in its
     * name is compared with headers whose reference is ENEDIS_R64B_H_INDEX.
     */
    private void controlSequence(String fileName) throws ValidationException {
        log.trace("============= control R64B sequence =============");

        R64BFileNameMetadata meta = parseR64BFileName(fileName);
        String reference = String.format("ENEDIS_%s_%s_%s", meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees());
        // A page of size 1 in descending order yields only the top header. This class stores
        // sequence numbers zero-padded to five digits, so for those headers the string order
        // matches the numeric order.
        List<MacoDataDailyMeterReadyHeader> headers = r64bHeaderRepository.findByReferenceOrderBySequenceNumberDesc(reference, PageRequest.of(0, 1));

        Optional<MacoDataDailyMeterReadyHeader> last = Optional.ofNullable(headers.isEmpty() ? null : headers.get(0));
        // When no earlier header exists the last sequence counts as 0, so the first file for a
        // reference is compared against 0.
        int lastSeq = last.map(MacoDataDailyMeterReadyHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        int currentSeq = meta.getSequenceNumber();

        controlSequenceNumber(fileName, lastSeq, "REJECTED", "ERR_CHAR_100", currentSeq);
    }

    /**
     * Accepts only names that have seven underscore-separated tokens once the extension is
     * removed. In order these are: an authorized prefix, R64B, Q, H or M, INDEX, an idDemande of 1
     * to 20 characters, a five-digit sequence of at least 00001, and a yyyyMMddHHmmss timestamp.
     * The first failing check decides the code, which is logged with statusCode before throwing.
     */
    private void controlFileNameStructure(File processedFile, String prefixes, String statusCode) throws ValidationException {
        log.trace("============= control R64B file name structure =============");

        String fileName = processedFile.getName();
        String name = removeJsonOrZipExtension(fileName);
        String[] tokens = name.split("_");
        String errCode = "ERR_CHAR_002";
        boolean exit = false;

        // An underscore inside the prefix or the idDemande changes the token count, which yields
        // the generic ERR_CHAR_002.
        if (tokens.length != 7 || !MacoUtils.containsValue(tokens[0], prefixes) || !"R64B".equals(tokens[1])) {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        } else if (!"Q".equals(tokens[2]) && !"H".equals(tokens[2]) && !"M".equals(tokens[2])) {
            log.trace("{} ==> modePublication must be Q, H or M", tokens[2]);
            exit = true;
        } else if (!"INDEX".equals(tokens[3])) {
            log.trace("{} ==> typeDonnees must be INDEX for R64B", tokens[3]);
            exit = true;
        } else if (tokens[4].length() < 1 || tokens[4].length() > 20) {
            log.trace("{} ==> idDemande must be between 1 and 20 characters", tokens[4]);
            errCode = "ERR_CHAR_104";
            exit = true;
        } else if (tokens[5].length() != 5 || !org.apache.commons.lang3.StringUtils.isNumeric(tokens[5])) {
            log.trace("{} ==> numSequence must be 5 digits", tokens[5]);
            errCode = "ERR_CHAR_100";
            exit = true;
        } else if (Integer.parseInt(tokens[5]) < 1) {
            log.trace("{} ==> numSequence must be greater than 0", tokens[5]);
            errCode = "ERR_CHAR_100";
            exit = true;
        } else if (checkingTimestamp(tokens[6], "yyyyMMddHHmmss")) {
            log.trace("{} ==> horodate is invalid", tokens[6]);
            exit = true;
        }

        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, statusCode);
            throw new ValidationException(fileName, errCode);
        }
    }

    /**
     * The checks run in order and the first failure is logged and thrown. A parse failure or a
     * missing header gives ERR_CHAR_200, an unknown recipient contract gives ERR_CHAR_301, a
     * codeFlux other than R64B gives ERR_CHAR_304, and a differing publication mode gives
     * ERR_CHAR_315.
     */
    private void controlFileContentStructureAndHeader(File processedFile, String xsdDir) throws ValidationException {
        log.info("============= control R64B JSON header =============");

        R64BRoot root = parseJsonFile(processedFile);

        if (root.getHeader() == null) {
            saveLogRow(processedFile.getName(), "ERR_CHAR_200", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_200");
        }

        R64BFileNameMetadata meta = parseR64BFileName(processedFile.getName());
        String destinataire = root.getHeader().getIdentifiantDestinataire();

        if (elecContractsRepository.countByContractId(destinataire) == 0) {
            saveLogRow(processedFile.getName(), "ERR_CHAR_301", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_301");
        }
        if (!"R64B".equals(root.getHeader().getCodeFlux())) {
            log.trace("codeFlux in header {} does not match expected {}", root.getHeader().getCodeFlux(), "R64B");
            saveLogRow(processedFile.getName(), "ERR_CHAR_304", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_304");
        }
        // A blank or absent modePublication in the header is accepted; only a present value that
        // differs from the file name is rejected.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(root.getHeader().getModePublication())
                && !meta.getModePublication().equals(root.getHeader().getModePublication())) {
            log.trace("modePublication in header {} does not match filename {}",
                    root.getHeader().getModePublication(), meta.getModePublication());
            saveLogRow(processedFile.getName(), "ERR_CHAR_315", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_315");
        }
    }

    /**
     * Saves the header before the details, because every detail row references it. The name must
     * already have passed controlFileNameStructure, since parseR64BFileName does no checking of
     * its own.
     */
    private void saveR64BHeaderAndDetails(File processedFile, File outFile) throws ValidationException {
        log.trace("========================== saveR64BHeaderAndDetails ===============");

        R64BFileNameMetadata meta = parseR64BFileName(processedFile.getName());
        // Recipient and reference are built from the same format and the same values, so they
        // always hold the same string.
        String recipient = String.format("ENEDIS_%s_%s_%s",
                meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees());
        String reference = String.format("ENEDIS_%s_%s_%s",
                meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees());
        Date creationDate = MacoUtils.parseDateWithPattern(meta.getHorodate(), "yyyyMMddHHmmss");

        R64BRoot root = parseJsonFile(processedFile);
        // The header is present here because controlFileContentStructureAndHeader already rejected
        // any file without one.
        String contractNumber = root.getHeader().getIdentifiantDestinataire();

        MacoDataDailyMeterReadyHeader header = new MacoDataDailyMeterReadyHeader();
        header.setTypeFlux(getFluxByCode("R64B"));
        header.setRecipient(recipient);
        header.setContractNumber(contractNumber);
        header.setSubscriptionNumber("");
        header.setReference(reference);
        header.setCreationDate(creationDate);
        // Stored zero-padded, so sequence 12 becomes 00012. This keeps the descending string sort
        // in controlSequence numeric.
        header.setSequenceNumber(String.format("%05d", meta.getSequenceNumber()));
        header.setSecondarySequenceNumber("");
        header.setTotalNumber("");
        header.setFileName(processedFile.getName());
        header.setUniteMesureIndex(null);
        header.setUniteMesurePuissance(null);
        header.setLoadingDate(new Date());
        header.setLoadingUserCode(getUser());

        // The instance returned by save is kept, so the details link to the persisted header and
        // the error paths below delete that same header.
        header = r64bHeaderRepository.save(header);

        saveR64BDetails(processedFile, header, outFile);
    }

    /**
     * Turns every PRM's contexte and grandeur combinations into TO_TREAT rows and saves them in
     * one saveAll. It then logs ERR_CHAR_900 as TREATED and moves the file to out. On any failure
     * the header saved by the caller is deleted before the error propagates.
     */
    private void saveR64BDetails(File processedFile, MacoDataDailyMeterReadyHeader header, File outFile) throws ValidationException {
        try {
            R64BRoot root = parseJsonFile(processedFile);
            List<R64BPrm> prmList = root.getPoints();

            // A file with no points still counts as loaded: its header is kept, a TREATED row is
            // logged and the file goes to out with no detail rows.
            if (prmList == null || prmList.isEmpty()) {
                log.warn("No PRM data found in {}", processedFile.getName());
                saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
                moveFile(processedFile, outFile);
                return;
            }

            String idPublication = root.getHeader() != null ? root.getHeader().getIdentifiantContrat() : null;
            List<MacoDataDailyMeterReady> entities = new ArrayList<>();
            MacoStatus statusToTreat = getStatusByCode("TO_TREAT");

            for (R64BPrm r64bPrm : prmList) {
                String prmId = r64bPrm.getIdPRM();

                // Errors are caught per PRM. The PRM is logged with ERR_CHAR_202 and the loop goes
                // on, and any rows added for that PRM before the failure stay in the list and are
                // saved with the rest.
                try {
                    // A PRM with no contexte or a blank id is skipped without adding rows or a log
                    // entry.
                    if (r64bPrm.getContexte() == null || org.apache.commons.lang3.StringUtils.isBlank(prmId)) {
                        continue;
                    }

                    // A missing periode leaves both dates null in the payload rather than skipping
                    // the PRM.
                    String dateDebut = r64bPrm.getPeriode() != null ? r64bPrm.getPeriode().getDateDebut() : null;
                    String dateFin = r64bPrm.getPeriode() != null ? r64bPrm.getPeriode().getDateFin() : null;

                    for (R64BContexte contexte : r64bPrm.getContexte()) {
                        if (contexte.getGrandeur() == null) {
                            continue;
                        }

                        // Writes one row per grandeur. A PRM whose two contextes hold 3 and 1
                        // grandeurs gives 4 rows, each repeating the PRM id, publication id and
                        // dates.
                        for (R64BGrandeur grandeur : contexte.getGrandeur()) {
                            R64BRowPayload rowPayload = new R64BRowPayload();
                            rowPayload.setIdPrm(prmId);
                            rowPayload.setIdPublication(idPublication);
                            rowPayload.setDateDebut(dateDebut);
                            rowPayload.setDateFin(dateFin);
                            rowPayload.setEtapeMetier(contexte.getEtapeMetier());
                            rowPayload.setContexteReleve(contexte.getContexteReleve());
                            rowPayload.setTypeReleve(contexte.getTypeReleve());
                            rowPayload.setGrandeurMetier(grandeur.getGrandeurMetier());
                            rowPayload.setGrandeurPhysique(grandeur.getGrandeurPhysique());
                            rowPayload.setUnite(grandeur.getUnite());
                            rowPayload.setCalendrier(grandeur.getCalendrier());
                            rowPayload.setCadranTotalisateur(grandeur.getCadranTotalisateur());

                            MacoDataDailyMeterReady entity = new MacoDataDailyMeterReady();
                            entity.setHeaderId(header);
                            entity.setPrmId(prmId);
                            entity.setStatusCode(statusToTreat);
                            entity.setPayload(objectMapper.writeValueAsString(rowPayload));
                            entity.setIntegrationUserCode(getUser());
                            entity.setStatusUpdateDate(new Date());

                            entities.add(entity);
                        }
                    }
                } catch (Exception e) {
                    log.error("unknown error for {}, in {}", prmId, processedFile.getName());
                    saveLogRow(processedFile.getName(), "ERR_CHAR_202", "REJECTED");
                }
            }

            // Rows are written only after every PRM has been read, all in a single saveAll.
            r64bRepository.saveAll(entities);
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
            moveFile(processedFile, outFile);
            log.info("File {} is saved with success ", processedFile.getName());
        } catch (ValidationException ve) {
            // Validation errors keep their own code. Any other failure becomes ERR_CHAR_900 and
            // leaves the file to be rejected. Either way the header goes too.
            r64bHeaderRepository.delete(header);
            throw ve;
        } catch (Exception e) {
            log.error("Can't save R64B details due to {}", e.getMessage());
            log.error(e.getMessage(), e);
            r64bHeaderRepository.delete(header);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }

    /**
     * Reads through openJsonOrZipFile, so zip and plain files share one path. Jackson's parse
     * errors are IOExceptions as well, so malformed JSON and unreadable files both become
     * ERR_CHAR_200.
     */
    private R64BRoot parseJsonFile(File file) throws ValidationException {
        try {
            return objectMapper.readValue(openJsonOrZipFile(file), R64BRoot.class);
        } catch (IOException e) {
            log.error("Cannot parse JSON file {}: {}", file.getName(), e.getMessage());
            saveLogRow(file.getName(), "ERR_CHAR_200", "REJECTED");
            throw new ValidationException(file.getName(), "ERR_CHAR_200");
        }
    }

    /**
     * Maps tokens 1 to 6 of the name without its extension into the metadata and ignores the
     * prefix token. It relies on the seven-token layout already checked by
     * controlFileNameStructure.
     */
    private R64BFileNameMetadata parseR64BFileName(String fileName) {
        String name = removeJsonOrZipExtension(fileName);
        String[] fields = name.split("_");

        R64BFileNameMetadata meta = new R64BFileNameMetadata();
        meta.setCodeFlux(fields[1]);
        meta.setModePublication(fields[2]);
        meta.setTypeDonnees(fields[3]);
        meta.setIdDemande(fields[4]);
        meta.setSequenceNumber(Integer.parseInt(fields[5]));
        meta.setHorodate(fields[6]);

        return meta;
    }

    /**
     * Lombok generates the accessors. parseR64BFileName builds a new instance on every call, so no
     * instance is shared between steps.
     */
    @Getter
    @Setter
    private static class R64BFileNameMetadata {
        private String codeFlux;
        private String modePublication;
        private String typeDonnees;
        private String idDemande;
        private int sequenceNumber;
        private String horodate;
    }

}
