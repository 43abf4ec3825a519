/*
 * Loads R64 files, plain JSON or zipped, from an input directory into a header table and a detail
 * table of meter readings. runJob takes each file in name order and moves it into the processed
 * directory. It then runs the checks in a fixed order: name structure, not already loaded,
 * sequence number against the last saved header of the same reference, and the JSON header. A file
 * that passes gets one header row and one detail row per measured quantity, then moves to out.
 * Each failed check writes a log row through saveLogRow and throws ValidationException, which
 * runJob counts; the file then ends in rejected, or back in in for a late sequence error. The nbOK
 * and nbError counters are reset at the start of each run and published at its end.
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
public class MacoLoadingR64Service extends MacoLoadingService {

    /**
     * Flux code passed to setFluxName and getFluxByCode and required in the JSON header's
     * codeFlux; the file name check compares token 1 with the same text written out.
     */
    private static final String FLUX_NAME = "R64";

    private final Logger log = LogManager.getLogger(MacoLoadingR64Service.class);

    @Autowired
    private MacoDataDailyMeterReadyHeaderRepository r64HeaderRepository;
    @Autowired
    private MacoDataDailyMeterReadyRepository r64Repository;

    /**
     * One mapper serves both to read whole files into R64BRoot and to write each detail row's
     * payload as JSON text.
     */
    private final ObjectMapper objectMapper;

    /**
     * Starts with an empty sorted map so params is set even before runJob calls setParams.
     */
    public MacoLoadingR64Service() {
        this.params = Collections.emptySortedMap();
        this.objectMapper = new ObjectMapper();
    }

    /**
     * Needs the in, out, rejected, processed and list_authorized_prefixes entries; a missing one
     * throws MissingParamException before any file moves, while a missing user only falls back to
     * a fixed name. Failures per file are caught and counted, so one bad file does not stop the
     * loop.
     */
    @Override
    public void runJob(Map<String, String> params) {
        this.setParams(params);

        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }

        // Counters start at zero on each call, so the totals set at the end cover this run only.
        this.nbError = 0;
        this.nbOK = 0;
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R64"));
        super.setFluxName(FLUX_NAME);

        final String inDirectory = Optional.ofNullable(params.get("in"))
                .orElseThrow(() -> new MissingParamException("in"));
        final String outDirectory = Optional.ofNullable(params.get("out"))
                .orElseThrow(() -> new MissingParamException("out"));
        final String rejectedDirectory = Optional.ofNullable(params.get("rejected"))
                .orElseThrow(() -> new MissingParamException("rejected"));
        final String processedDirectory = Optional.ofNullable(params.get("processed"))
                .orElseThrow(() -> new MissingParamException("processed"));
        final String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes"))
                .orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));

        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);

        // Files arrive sorted by name, so for names that agree up to the sequence token the
        // zero-padded number gives numeric order.
        final List<File> fileNames = readJsonFileNames(inDirectory);
        for (File fileName : fileNames) {
            final File inputFile = new File(inDirectory, fileName.getName());
            final File outFile = new File(outDirectory, fileName.getName());
            final File processedFile = new File(processedDirectory, fileName.getName());
            final File rejectedFile = new File(rejectedDirectory, fileName.getName());
            // Set only once the name check passes; the catch relies on it so that an ERR_CHAR_100
            // raised by the name check itself, for a badly formed sequence, still ends in rejected
            // rather than a retry.
            boolean nameStructureChecked = false;

            try {
                // Moved first, so every later check and the finally block work on the file in
                // processed; out, processed and rejected all reuse the input file name.
                moveFile(inputFile, processedFile);

                controlFileNameStructure(processedFile, prefixes);
                nameStructureChecked = true;
                // A name already known to fileIsLoaded is rejected as ERR_CHAR_000 before any
                // sequence or content check.
                controlIsFileLoaded(fileName.getName());
                // Must follow the structure check: parseR64FileName assumes seven tokens and a
                // numeric sequence and would otherwise fail with an unchecked exception.
                R64FileNameMetadata meta = parseR64FileName(fileName.getName());
                controlSequence(meta, fileName.getName());
                // The header check parses the file, and saving parses it again.
                controlFileContentHeader(meta, processedFile);

                saveR64HeaderAndDetails(processedFile, outFile, meta);

                this.nbOK++;
            } catch (ValidationException e) {
                log.error("Caused by : {}", e.getMessage());
                // A sequence error found after the name check puts the file back in the in
                // directory so a later run retries it. Because it then no longer sits in processed,
                // the finally block leaves it alone.
                if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
                    moveFile(processedFile, inputFile);
                }
                this.nbError++;
            } catch (Exception e) {
                // Any other failure, such as a runtime error from a repository, counts as an
                // error; the file stays in processed and the finally block rejects it.
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
            } finally {
                // A file still in processed at this point failed, so it goes to rejected. A
                // successful file was already moved to out by saveR64Details, and a file with a
                // sequence error went back to in.
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
        }

        // Totals are published once, after every listed file has been handled.
        this.setNbError(this.nbError);
        this.setNbOk(this.nbOK);
    }

    /**
     * Creates the in directory when missing, logging whether mkdirs succeeded, and returns its
     * files accepted by isJsonOrZipFile. A path that exists but is not a directory, or a listing
     * that returns null, yields an empty list.
     */
    private List<File> readJsonFileNames(String inDirectory) {
        File dir = new File(inDirectory);
        if (!dir.exists()) {
            log.trace("creating directory {} : {}", dir.getAbsolutePath(), dir.mkdirs());
        }
        log.trace("read all JSON files under directory : {} ", dir.getAbsolutePath());
        List<File> result = new ArrayList<>();
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(f -> isJsonOrZipFile(f.getName()));
            if (files != null) {
                for (File f : files) {
                    result.add(f);
                }
                // Plain name order: with the same tokens before it, ..._00009_... comes before
                // ..._00010_... because the sequence is always five digits.
                result.sort((a, b) -> a.getName().compareTo(b.getName()));
            }
        }
        return result;
    }

    /**
     * Any positive count from fileIsLoaded rejects the file with ERR_CHAR_000 and a REJECTED log
     * row.
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {
        Long count = r64HeaderRepository.fileIsLoaded(fileName);
        if (count > 0) {
            saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    /**
     * Finds the newest header saved under the same reference and passes its sequence number, or 0
     * when none exists, to controlSequenceNumber with the file's own number, giving ERR_CHAR_100
     * and REJECTED as the codes to use.
     */
    private void controlSequence(R64FileNameMetadata meta, String fileName) throws ValidationException {
        log.trace("============= control R64 sequence =============");
        // Built exactly as saveR64HeaderAndDetails builds the stored reference, e.g. codeFlux R64,
        // mode Q and type X give ENEDIS_R64_Q_X, so earlier loads of that flux, mode and type are
        // found.
        String reference = String.format("ENEDIS_%s_%s_%s", meta.getCodeFlux(), meta.getModePublication(),
                meta.getTypeDonnees());
        // A page of size one in descending order returns only the newest header; stored numbers
        // are five-digit zero-padded strings, so string order matches numeric order, e.g. 00010
        // ranks above 00009.
        List<MacoDataDailyMeterReadyHeader> headers = r64HeaderRepository
                .findByReferenceOrderBySequenceNumberDesc(reference, PageRequest.of(0, 1));
        Optional<MacoDataDailyMeterReadyHeader> last = Optional
                .ofNullable(headers.isEmpty() ? null : headers.get(0));
        // A stored 00012 parses to 12; with no earlier header the baseline is 0.
        int lastSeq = last.map(MacoDataDailyMeterReadyHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        int currentSeq = meta.getSequenceNumber();

        controlSequenceNumber(fileName, lastSeq, "REJECTED", "ERR_CHAR_100", currentSeq);
    }

    /**
     * Checks the seven underscore-separated tokens of the name without its extension and stops at
     * the first failure. The default code is ERR_CHAR_002; a bad publication mode gives
     * ERR_CHAR_304 and a bad sequence ERR_CHAR_100. Every failure writes a REJECTED log row before
     * throwing.
     */
    private void controlFileNameStructure(File processedFile, String prefixes) throws ValidationException {
        log.trace("============= control R64 file name structure =============");
        String fileName = processedFile.getName();
        String name = this.removeJsonOrZipExtension(fileName);
        // split drops trailing empty tokens, so a name ending in an underscore has fewer than 7
        // tokens and fails the count, while an empty token in the middle is kept.
        String[] tokens = name.split("_");
        String errCode = "ERR_CHAR_002";
        boolean exit = false;

        // Token 0 must be in the prefix list as judged by MacoUtils.containsValue and token 1 must
        // be R64; token 4 is not checked. Example: P_R64_Q_T_X_00012 followed by a valid 14-digit
        // horodate has 7 tokens and passes when P is listed.
        if (tokens.length != 7 || !MacoUtils.containsValue(tokens[0], prefixes) || !"R64".equals(tokens[1])) {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        } else if (!"Q".equals(tokens[2]) && !"H".equals(tokens[2]) && !"M".equals(tokens[2]) && !"P".equals(tokens[2])) {
            log.trace("{} ==> modePublication must be Q, H, M or P", tokens[2]);
            errCode = "ERR_CHAR_304";
            exit = true;
        } else if (tokens[3].isEmpty()) {
            log.trace("{} ==> typeDonnees must not be empty", tokens[3]);
            exit = true;
        } else if (tokens[5].length() != 5 || !StringUtils.isNumeric(tokens[5])) {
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
            saveLogRow(fileName, errCode, "REJECTED");
            throw new ValidationException(fileName, errCode);
        }
    }

    /**
     * Parses the file, where an unreadable one fails with ERR_CHAR_200, then checks in order:
     * header present (ERR_CHAR_200), recipient id known to elecContractsRepository (ERR_CHAR_301),
     * codeFlux equal to R64 (ERR_CHAR_304), then publication mode. A blank mode in the header is
     * accepted; only a non-blank one that differs from the file name's token fails, with
     * ERR_CHAR_315.
     */
    private void controlFileContentHeader(R64FileNameMetadata meta, File processedFile) throws ValidationException {
        log.info("============= control R64 JSON header =============");
        R64BRoot root = parseJsonFile(processedFile);

        if (root.getHeader() == null) {
            saveLogRow(processedFile.getName(), "ERR_CHAR_200", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_200");
        }

        String destinataire = root.getHeader().getIdentifiantDestinataire();
        if (elecContractsRepository.countByContractId(destinataire) == 0) {
            saveLogRow(processedFile.getName(), "ERR_CHAR_301", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_301");
        }

        if (!FLUX_NAME.equals(root.getHeader().getCodeFlux())) {
            log.trace("codeFlux in header {} does not match expected {}",
                    root.getHeader().getCodeFlux(), FLUX_NAME);
            saveLogRow(processedFile.getName(), "ERR_CHAR_304", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_304");
        }

        if (StringUtils.isNotBlank(root.getHeader().getModePublication())
                && !meta.getModePublication().equals(root.getHeader().getModePublication())) {
            log.trace("modePublication in header {} does not match filename {}",
                    root.getHeader().getModePublication(), meta.getModePublication());
            saveLogRow(processedFile.getName(), "ERR_CHAR_315", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_315");
        }
    }

    /**
     * Builds and saves the header from the file name alone, then hands over to saveR64Details,
     * which moves the file to out on success.
     */
    private void saveR64HeaderAndDetails(File processedFile, File outFile, R64FileNameMetadata meta)
            throws ValidationException {
        log.trace("========================== saveR64HeaderAndDetails ===============");

        // Recipient and reference get the same text; the reference must keep the format
        // controlSequence looks up, or later files would not see this load.
        String recipient = String.format("ENEDIS_%s_%s_%s",
                meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees());
        String reference = String.format("ENEDIS_%s_%s_%s",
                meta.getCodeFlux(), meta.getModePublication(), meta.getTypeDonnees());
        // The horodate was already checked against this pattern in controlFileNameStructure.
        Date creationDate = MacoUtils.parseDateWithPattern(meta.getHorodate(), "yyyyMMddHHmmss");

        MacoDataDailyMeterReadyHeader header = new MacoDataDailyMeterReadyHeader();
        header.setTypeFlux(getFluxByCode(FLUX_NAME));
        header.setRecipient(recipient);
        header.setContractNumber("");
        header.setSubscriptionNumber("");
        header.setReference(reference);
        header.setCreationDate(creationDate);
        // Stored zero-padded, e.g. sequence 12 becomes 00012, which keeps controlSequence's
        // descending order numeric and its parseInt valid.
        header.setSequenceNumber(String.format("%05d", meta.getSequenceNumber()));
        header.setSecondarySequenceNumber("");
        header.setTotalNumber("");
        header.setFileName(processedFile.getName());
        header.setUniteMesureIndex(null);
        header.setUniteMesurePuissance(null);
        header.setLoadingDate(new Date());
        header.setLoadingUserCode(getUser());

        // The header is saved before the details are read, and each detail row points to the saved
        // instance. saveR64Details removes it again when it refuses the details.
        header = r64HeaderRepository.save(header);

        saveR64Details(processedFile, header, outFile);
    }

    /**
     * Turns the PRMs into detail rows, one per grandeur of each contexte, and saves them with one
     * saveAll call. Example: a PRM with two contextes holding 3 and 1 grandeurs gives 4 rows, all
     * sharing its prmId, period and publication id. Any failure deletes the header; a failure
     * other than ValidationException becomes ERR_CHAR_900.
     */
    private void saveR64Details(File processedFile, MacoDataDailyMeterReadyHeader header, File outFile)
            throws ValidationException {
        try {
            R64BRoot root = parseJsonFile(processedFile);
            List<R64BPrm> prmList = root.getPoints();

            // An empty or missing point list still counts as success: a TREATED log row and a move
            // to out, with the header kept and no detail rows.
            if (prmList == null || prmList.isEmpty()) {
                log.warn("No PRM data found in {}", processedFile.getName());
                saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
                moveFile(processedFile, outFile);
                return;
            }

            // The contract id from the JSON header goes into every row payload; it is null when
            // the header is absent.
            String idPublication = root.getHeader() != null ? root.getHeader().getIdentifiantContrat() : null;
            List<MacoDataDailyMeterReady> entities = new ArrayList<>();

            for (R64BPrm r64Prm : prmList) {
                // A PRM without contexte is skipped before the known-PRM check, so its id is not
                // checked and it adds no rows.
                if (r64Prm.getContexte() == null) {
                    continue;
                }

                String prmId = r64Prm.getIdPRM();
                // A single unknown PRM rejects the whole file before saveAll, and the catch below
                // removes the saved header, so nothing of it is written.
                if (macoPodMacoRepository.countDistinctByExtId(prmId) == 0) {
                    log.warn("prm_id {} not found in maco_d_pod_maco", prmId);
                    saveLogRow(processedFile.getName(), "ERR_INT_001", "REJECTED");
                    throw new ValidationException(processedFile.getName(), "ERR_INT_001");
                }

                // Period dates are copied into every row of the PRM; a missing period leaves both
                // null.
                String dateDebut = r64Prm.getPeriode() != null ? r64Prm.getPeriode().getDateDebut() : null;
                String dateFin = r64Prm.getPeriode() != null ? r64Prm.getPeriode().getDateFin() : null;

                for (R64BContexte contexte : r64Prm.getContexte()) {
                    if (contexte.getGrandeur() == null) {
                        continue;
                    }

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

                        MacoDataDailyMeterReady entity = new MacoDataDailyMeterReady();
                        entity.setHeaderId(header);
                        entity.setPrmId(prmId);
                        // Each row starts in status TO_TREAT.
                        entity.setStatusCode(getStatusByCode("TO_TREAT"));
                        // A serialization failure here reaches the generic catch and becomes
                        // ERR_CHAR_900.
                        entity.setPayload(objectMapper.writeValueAsString(rowPayload));
                        entity.setIntegrationUserCode(getUser());
                        entity.setStatusUpdateDate(new Date());
                        entities.add(entity);
                    }
                }
            }

            r64Repository.saveAll(entities);
            // The success log row reuses code ERR_CHAR_900 with status TREATED, as in the empty
            // case above.
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
            moveFile(processedFile, outFile);

            log.info("File {} is saved with success ", processedFile.getName());

        } catch (ValidationException e) {
            // The header goes too, so that the file name and its sequence number stay free for a
            // later load of the same file.
            r64HeaderRepository.delete(header);
            throw e;
        } catch (Exception e) {
            log.error("Can't save R64 details due to {}", e.getMessage());
            log.error(e.getMessage(), e);
            r64HeaderRepository.delete(header);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }

    /**
     * Reads through openJsonOrZipFile, so zipped and plain files go through the same mapping; a
     * read or mapping error becomes ERR_CHAR_200 with a REJECTED log row.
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
     * Splits the name the way controlFileNameStructure does and must only run after that check
     * passed. Tokens 0 and 4 are not kept, and codeContrat is set empty.
     */
    private R64FileNameMetadata parseR64FileName(String fileName) {
        String name = this.removeJsonOrZipExtension(fileName);
        String[] fields = name.split("_");
        R64FileNameMetadata meta = new R64FileNameMetadata();
        meta.setCodeFlux(fields[1]);
        meta.setModePublication(fields[2]);
        meta.setTypeDonnees(fields[3]);
        meta.setCodeContrat("");
        meta.setSequenceNumber(Integer.parseInt(fields[5]));
        meta.setHorodate(fields[6]);
        return meta;
    }

    /**
     * Holds the file name fields that drive the sequence lookup and the saved header;
     * sequenceNumber is numeric, while horodate keeps the raw yyyyMMddHHmmss text.
     */
    private static class R64FileNameMetadata {
        private String codeFlux;
        private String modePublication;
        private String typeDonnees;
        private String codeContrat;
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
