/*
 * Processes the raw meter-reading rows of one PRM per item: it parses each row's XML payload into
 * a PRM object, checks the header and the time-class details, resolves the distributor and
 * supplier calendars and saves each valid reading with status TO_CHECK or TO_TREAT_MANUALLY.
 * beforeStep must run before any item, because it loads the user, the flux, the allowed origin
 * events and resets the counters and the rejected set that process shares across items. Once a row
 * fails, its PRM id is remembered, and later rows for that PRM in the step are marked
 * WAITING_REJECTION without checks. afterStep copies the OK/KO counts into the job execution
 * context, and the returned header DTOs go on to the step's writer.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.dto.xsd.r15.ClasseTemporelle;
import com.dornedor.maco.dto.xsd.r15.ClasseTemporelleDistributeur;
import com.dornedor.maco.dto.xsd.r15.DonneesReleve;
import com.dornedor.maco.dto.xsd.r15.PRM;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.model.MacoDataMeterReadingHeader;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * The Class R15ItemProcessor.
 */
@StepScope
public class R15ItemProcessor implements ItemProcessor<Map.Entry<String, List<MacoDataMeterReading>>, List<ElecMeterReadingHeaderDto>> {

    /**
     * Log4j2.
     */
    private final Logger log = LogManager.getLogger(R15ItemProcessor.class);
    /**
     * Used for XML parsing, mandatory-field checks, calendar lookups, log rows and saving;
     * beforeStep gives it the user and flux name for the step.
     */
    private final MacoIntegrationService macoIntegrationService;
    private final MacoPodMacoRepository macoPodMacoRepository;
    private final MacoDataMeterReadingRepository macoDataMeterReadingRepository;
    /**
     * Counts rows saved in this step; ko counts rows that failed plus rows skipped because their
     * PRM was already rejected, so ok + ko equals the rows seen.
     */
    private final AtomicInteger ok;
    private final AtomicInteger ko;

    /**
     * PRM ids that had a failing row in this step; process tests it with the entry key but adds
     * row.getPrmId() on failure, and beforeStep clears it.
     */
    private final Set<String> rejectedList = new CopyOnWriteArraySet<>();
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;

    /**
     * Taken from the "user" job parameter and passed as the author of every status update on
     * reading rows.
     */
    private String currentUser;
    /**
     * Allowed origin events from the "origine_evenement_list" job parameter, defaulting to "0"
     * when absent; checkOriginEvent tests each reading against it.
     */
    private String originEventList;


    /**
     * Resolved from the FLUX_NAME parameter in beforeStep and handed to every saveElecMeterReading
     * call.
     */
    private MacoFlow macoFlow;

    /**
     * Counters start at zero here and are reset again in beforeStep.
     */
    public R15ItemProcessor(MacoIntegrationService macoIntegrationService, MacoPodMacoRepository macoPodMacoRepository,
                            MacoDataMeterReadingRepository macoDataMeterReadingRepository, MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
        this.macoIntegrationService = macoIntegrationService;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.macoDataMeterReadingRepository = macoDataMeterReadingRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        ok = new AtomicInteger();
        ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        // Reads the step's job parameters and resets all per-step state so counts and rejections
        // from another run never leak into this one.
        JobParameters jobParameters = stepExecution.getJobParameters();
        currentUser = jobParameters.getString("user");
        var fluxCode = jobParameters.getString("FLUX_NAME");
        // A missing parameter becomes "0", so checkOriginEvent still has a list to compare against
        // rather than null.
        originEventList = Optional.ofNullable(jobParameters.getString("origine_evenement_list")).orElse("0");
        macoIntegrationService.setUser(currentUser);
        macoIntegrationService.setFluxName(fluxCode);
        ok.set(0);
        ko.set(0);
        rejectedList.clear();
        // The flux is fetched after the service has been given the user and flux name, and is
        // reused for every saved reading.
        macoFlow = macoIntegrationService.getFluxByCode(fluxCode);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        // Stores the counts under "OK" and "KO" in the job context, not the step context, so they
        // stay readable after this step ends.
        log.info("Number of R15 processed : OK {}, KO {}", ok.get(), ko.get());
        stepExecution.getJobExecution().getExecutionContext().put("OK", ok.get());
        stepExecution.getJobExecution().getExecutionContext().put("KO", ko.get());
    }

    /**
     * Handles one PRM id and all of its rows, row by row; a failing row never stops the loop, it
     * only marks the PRM so the remaining rows are parked instead of checked. Only rows that were
     * saved are returned, so an entry whose rows all fail yields an empty list.
     */
    @Override
    public List<ElecMeterReadingHeaderDto> process(final Map.Entry<String, List<MacoDataMeterReading>> entry) throws Exception {
        var headerDtoList = new ArrayList<ElecMeterReadingHeaderDto>();
        var prmId = entry.getKey();
        var meterReadingList = entry.getValue();
        // The POD is looked up once per entry and its first result is shared by every row; an
        // empty result makes checkPrmExistence reject each row.
        var pod = macoPodMacoRepository.findByExtIdOrderedDesc(prmId).stream().findFirst();
        // Skipped rows are collected here and moved to WAITING_REJECTION in a single repository
        // call after the loop.
        var waitingRejectionList = new HashSet<MacoDataMeterReading>();
        for (var row : meterReadingList) {

            try {
                // Example: rows A, B and C for one PRM where A fails; A's PRM id enters
                // rejectedList, so B and C land here, are counted as KO and end up
                // WAITING_REJECTION, giving ko = 3 and ok = 0.
                if (rejectedList.contains(prmId)) {
                    waitingRejectionList.add(row);
                    ko.incrementAndGet();
                    continue;
                }
                // Throws when no POD was found, so the orElseThrow on the next line is only
                // reached with a present POD.
                checkPrmExistence(row, pod.isEmpty());
                var headerDto = validateDataBeforeSaving(row, pod.orElseThrow());
                // ANNULE or RECTIFICATIF status, or RECT reason, sends the reading to
                // TO_TREAT_MANUALLY; any other mix, for example status with reason RES, goes to
                // TO_CHECK.
                var isAnnule = "ANNULE".equalsIgnoreCase(headerDto.getStatutReleve());
                var condition = isAnnule || "RECTIFICATIF".equalsIgnoreCase(headerDto.getStatutReleve()) || "RECT".equalsIgnoreCase(headerDto.getMotifReleve());
                var statusCode = condition ? "TO_TREAT_MANUALLY" : "TO_CHECK";
                macoIntegrationService.saveElecMeterReading(headerDto, row, statusCode, macoFlow);
                // The row id is set only after the save succeeds, linking the returned DTO to its
                // source row.
                headerDto.setIdXmlMeterReading(row.getId());
                headerDtoList.add(headerDto);
                ok.incrementAndGet();
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                ko.incrementAndGet();
                rejectedList.add(row.getPrmId());
            }
        }
        // Runs even when every row failed, but makes no repository call if nothing was skipped.
        updateAllMeterReadingsToWaitingRejection(waitingRejectionList);
        log.trace("{} headerDtoList to save", headerDtoList.size());
        return headerDtoList;
    }


    /**
     * Marks one row REJECTED only when the new code is not blank and differs from the row's
     * current code; for example, an old ERR_INT_001 with a new ERR_INT_001 writes nothing, while
     * no old code and ERR_INT_004 updates the row. A row without an error code is compared as "".
     */
    private void saveToRejected(MacoDataMeterReading row, String errorCode) {
        var oldErrorCode = Optional.ofNullable(row.getErrorCode()).map(MacoProcessingCode::getCode).orElse("");
        log.trace("save to rejected/oldErrorCode {} => {}, for row {}", oldErrorCode, errorCode, row.getId());
        var isNotSameErrorCode = StringUtils.isNotBlank(errorCode) && !errorCode.equals(oldErrorCode);
        if (isNotSameErrorCode)
            macoDataMeterReadingRepository.updateStatusTo(List.of(row.getId()), "REJECTED", errorCode, currentUser);
    }


    /**
     * Collects the ids of the skipped rows and updates them together with no error code; an empty
     * set makes no call.
     */
    private void updateAllMeterReadingsToWaitingRejection(Set<MacoDataMeterReading> row) {
        var ids = row.stream().map(MacoDataMeterReading::getId).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            log.trace("save to WAITING_REJECTION {}", ids);
            macoDataMeterReadingRepository.updateStatusTo(ids, "WAITING_REJECTION", null, currentUser);
        }
    }


    /**
     * Parses the payload and runs the checks in a fixed order: the header first, since it fills
     * the supplier and distributor calendar ids that the two detail checks read, then supplier
     * details, then distributor details, and last the merge of class-2 into class-1 details. A
     * ValidationException gets a log row and a REJECTED status before it is rethrown.
     */
    private ElecMeterReadingHeaderDto validateDataBeforeSaving(MacoDataMeterReading row, MacoPodMaco macoPodMaco)
            throws ValidationException {
        try {
            var prm = macoIntegrationService.convertXmlPayloadToObject(row.getPayload(), PRM.class);
            // Only the first DonneesReleve of the payload is used; an empty list leaves an empty
            // Optional, which makes the mandatory checks in the header fail.
            var donneesReleve = prm.getDonneesReleve().stream().findFirst();
            var headerDto = validateElecMeterReadingHeader(row, prm, macoPodMaco);
            validateElecMeterReadingFour(headerDto, donneesReleve);
            validateElecMeterReadingDist(headerDto, donneesReleve);
            validateDetailsForConsommation(headerDto);
            return headerDto;
        } catch (ValidationException e) {
            String fileName = Optional.ofNullable(row.getHeaderId()).map(MacoDataMeterReadingHeader::getFileName).orElse("");//used only for logs
            macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(), e.getErrorCode(), "REJECTED");
            saveToRejected(row, e.getErrorCode());
            throw e;
        } catch (Exception e) {
            log.error("Error saving object, caused by: {}", e.getMessage());
            log.trace(e.getMessage(), e);
            throw new ValidationException("Error " + e.getMessage());
        }
    }


    /**
     * Merges details so each calendar slot holds its index and its consumption together. A class-2
     * detail matching a class-1 one on calendar type, time class, dial and consumption id passes
     * its consommation to that class-1 detail; otherwise it is appended as is. Only class-1 and
     * class-2 details remain in the result. Example: class 1 {Distributeur, HP, C1, X} with index
     * 1500 and class 2 with the same key and consommation "120" merge into one detail carrying
     * both.
     */
    private void validateDetailsForConsommation(ElecMeterReadingHeaderDto headerDto) {
        var detailsClass2 = headerDto.getDetails().parallelStream().filter(t -> 2 == t.getClassMesure()).collect(Collectors.toList());
        var detailsClass1 = headerDto.getDetails().parallelStream().filter(t -> 1 == t.getClassMesure()).collect(Collectors.toList());
        for (var d2 : detailsClass2) {
            var found = false;
            for (var d1 : detailsClass1) {
                var typeEquals = Objects.equals(d1.getTypeCalendrier(), d2.getTypeCalendrier());
                var classEquals = Objects.equals(d1.getIdClasseTemporelle(), d2.getIdClasseTemporelle());
                var cadranEquals = Objects.equals(d1.getIdCadran(), d2.getIdCadran());
                var consoEquals = Objects.equals(d1.getIdConso(), d2.getIdConso());
                // The first matching class-1 detail takes the consumption; later duplicates with
                // the same key are left unchanged.
                if (typeEquals && classEquals && cadranEquals && consoEquals) {
                    d1.setConsommation(d2.getConsommation());
                    found = true;
                    break;
                }
            }
            if (!found)
                detailsClass1.add(d2);
        }
        // The merged list replaces the details, so class-1 entries come first, in
        // supplier-then-distributor order, followed by the unmatched class-2 ones.
        headerDto.setDetails(detailsClass1);
    }

    /**
     * Builds the header DTO from the first DonneesReleve, checking mandatory fields one by one
     * with their own error codes, so the first missing field decides the reported error. The
     * calendar checks depend on values set earlier: the grid contract for the supplier calendar,
     * and the reading date and service level for the distributor calendar.
     */
    private ElecMeterReadingHeaderDto validateElecMeterReadingHeader(MacoDataMeterReading row, PRM prm, MacoPodMaco macoPodMaco) throws ValidationException {
        ElecMeterReadingHeaderDto headerDto = new ElecMeterReadingHeaderDto();
        String prmId = prm.getIdPRM();
        // The PRM id inside the payload is checked for blankness, not matched against the row's
        // PRM id; a blank one gives ERR_INT_001.
        if (StringUtils.isBlank(prmId))
            throw new ValidationException(row.getPrmId(), "PRM {} not found ", "ERR_INT_001");
        Optional<DonneesReleve> donneesReleve = prm.getDonneesReleve().stream().findFirst();
        headerDto.setPrmId(prmId);
        // read by checkIdCalendrierFour
        headerDto.setGridContract(row.getHeaderId().getContractNumber());

        // Each mandatory check gets the Optional field, an error code and a message; the method
        // declares ValidationException for these checks.
        String idReleve = macoIntegrationService.validateMandatoryFields(donneesReleve.map(DonneesReleve::getIdReleve), "ERR_INT_010", "Id_releve {} absente ");
        String statutReleve = macoIntegrationService.validateMandatoryFields(donneesReleve.map(DonneesReleve::getStatutReleve), "ERR_INT_018", "Statut de Rel\u00e8ve {} absent");
        // The duplicate and cancellation check runs before anything is stored on the DTO, so a
        // repeated reading fails before any calendar lookup.
        checkSameIdAndStatusReleve(idReleve, statutReleve);
        headerDto.setIdReleve(idReleve);
        headerDto.setStatutReleve(statutReleve);

        Date dateReleve = macoIntegrationService.validateMandatoryDateFields(donneesReleve.map(DonneesReleve::getDateReleve), "ERR_INT_011", "Date Rel\u00e8ve {} absente ");
        headerDto.setDateReleve(dateReleve);

        String refSituationContractuelle = macoIntegrationService.validateMandatoryFields(donneesReleve.map(DonneesReleve::getRefSituationContractuelle),
                "ERR_INT_012", "R\u00e9f\u00e9rence Situation Contractuelle {} absente ");
        headerDto.setRefSituationContractuelle(refSituationContractuelle);

        String numSequence = macoIntegrationService.validateMandatoryFields(donneesReleve.map(DonneesReleve::getNumSequence).map(BigInteger::toString), "ERR_INT_013",
                "Num\u00e9ro de s\u00e9quence {} absent");
        headerDto.setNumeroSequence(numSequence);

        String typeCompteur = macoIntegrationService.validateMandatoryFields(donneesReleve.map(DonneesReleve::getTypeCompteur), "ERR_INT_017", "Type compteur is absent");
        headerDto.setTypeCompteur(typeCompteur);

        String niveauOuvertureServices = macoIntegrationService.validateMandatoryFields(donneesReleve.map(DonneesReleve::getNiveauOuvertureServices), "ERR_INT_016", "Niveau ouverture services is absent");
        headerDto.setNiveauOuvertureServices(niveauOuvertureServices);

        // Runs before the RES/CFNS date shift below, so the POD is looked up with the date exactly
        // as given in the reading.
        checkIdCalendrierDist(headerDto, prmId, dateReleve, niveauOuvertureServices, donneesReleve, macoPodMaco.getCalDist());

        var idStructureHorosaisonniere = donneesReleve.map(DonneesReleve::getIdStructureHorosaisonniere).orElse(null);
        // Gets the grid contract through headerDto, which is why it was set before this call.
        checkIdCalendrierFour(headerDto, donneesReleve, typeCompteur, idStructureHorosaisonniere, macoPodMaco.getCalFour());

        String typeClient = macoIntegrationService.validateMandatoryFields(donneesReleve.map(DonneesReleve::getTypeClient),
                "ERR_INT_015", "Type Client {} absent");
        headerDto.setTypeClient(typeClient);

        var natureConsommation = donneesReleve.map(DonneesReleve::getNatureConsommation).orElse(null);
        headerDto.setNatureConsommation(natureConsommation);

        String motifReleve = macoIntegrationService.validateMandatoryFields(donneesReleve.map(DonneesReleve::getMotifReleve),
                "ERR_INT_019", "Motif de rel\u00e8ve {} absent");
        headerDto.setMotifReleve(motifReleve);
        // Readings with reason RES or CFNS get their date moved back by -1 with unit "dd" and then
        // set to the end of that day by CustomDateUtils.getEndOfDay.
        if (MacoUtils.containsValue(motifReleve, "RES;CFNS")) {
            var date = MacoUtils.addDate(dateReleve, -1, "dd");
            date = CustomDateUtils.getEndOfDay(date);
            headerDto.setDateReleve(date);
        }


        headerDto.setNatureIndex(donneesReleve.map(DonneesReleve::getNatureIndex).orElse(null));
        headerDto.setIdRelevePrec(donneesReleve.map(DonneesReleve::getIdRelevePrecedent).orElse(null));
        headerDto.setDateRelevePrec(donneesReleve.map(DonneesReleve::getDateRelevePrecedent).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
        headerDto.setMotifRelevePrec(donneesReleve.map(DonneesReleve::getMotifRelevePrecedent).orElse(null));

        Date dateTheoriqueProchaineReleve = macoIntegrationService.validateMandatoryDateFields(donneesReleve.map(DonneesReleve::getDateTheoriqueProchaineReleve)
                , "ERR_INT_020", "Date Th\u00e9orique {} Prochaine Rel\u00e8ve absente");
        headerDto.setDateTheoriqueProchaineReleve(dateTheoriqueProchaineReleve);

        headerDto.setIdStructure(idStructureHorosaisonniere);

        // Depends on originEventList, so beforeStep must have run.
        checkOriginEvent(headerDto, donneesReleve);

        headerDto.setIdAffaire(donneesReleve.map(DonneesReleve::getIdAffaire).orElse(null));
        // Same rule as the status choice in process, stored on the DTO as the corrective-reading
        // flag.
        var condition = "ANNULE".equalsIgnoreCase(statutReleve) || "RECTIFICATIF".equalsIgnoreCase(statutReleve) || "RECT".equalsIgnoreCase(motifReleve);
        headerDto.setRelCorrective(Boolean.TRUE.equals(condition));
        return headerDto;
    }

    /**
     * Resolves the supplier calendar. For meter types other than CCB, the id comes from the
     * seasonal structure id and the grid contract; for CCB it comes from the reading's
     * IdCalendrier, or the POD's calFour when that is null. The id is then looked up as a
     * "Fournisseur" calendar, and a missing match is reported as ERR_INT_004.
     */
    private void checkIdCalendrierFour(ElecMeterReadingHeaderDto headerDto, Optional<DonneesReleve> donneesReleve, String typeCompteur, String idStructureHorosaisonniere, String calFour)
            throws ValidationException {

        String gridContract = headerDto.getGridContract();
        // Type compteur <> CCB: the supplier calendar comes from the seasonal structure id and grid contract; otherwise from the reading or the POD
        String idCalendrierF = !"CCB".equals(typeCompteur)
                ? macoIntegrationService.getIdCalendrierEnedisByIdStructureHorosaisonniereAndGrid(idStructureHorosaisonniere, gridContract)
                .map(MacoCalendar::getIdCalendrierEnedis)
                .orElse(null)

                : donneesReleve.map(DonneesReleve::getIdCalendrier).orElse(calFour);

        // Runs even when the id above is null; a lookup that finds nothing then leaves
        // idCalendrierEnedisFour null for the mandatory check.
        var calendrier = macoIntegrationService.getCalendrierEnedisByTypeCalendrierAndId("Fournisseur", idCalendrierF);
        var idCalendrierEnedisFour = calendrier.map(MacoCalendar::getIdCalendrierEnedis).orElse(null);
        macoIntegrationService.validateMandatoryFields(Optional.ofNullable(idCalendrierEnedisFour), "ERR_INT_004", "Id Calendrier Fournisseur inconnu  ");
        headerDto.setIdCalendrierFourEnedis(idCalendrierEnedisFour);

        // The internal calendar id is kept besides the Enedis id; it stays null only if the
        // calendar was not found, which the check above already reports.
        var idCalendrier = calendrier.map(MacoCalendar::getIdCalendrier).orElse(null);
        headerDto.setIdCalendrierF(idCalendrier);
    }


    /**
     * Resolves the distributor calendar from the reading's id, or the POD's calDist when the
     * reading has none. If that is blank and the service level is "0", the POD valid on the
     * reading date supplies its fta, and the calendar is found by fta; a POD without fta changes
     * the error to ERR_INT_046. A non-blank id is looked up as "Distributeur". A blank id with a
     * service level other than "0" finds nothing and fails with ERR_INT_003.
     */
    private void checkIdCalendrierDist(ElecMeterReadingHeaderDto headerDto, String prmId, Date dateReleve,
                                       String niveauOuvertureServices, Optional<DonneesReleve> donneesReleve, String calDist) throws ValidationException {
        var idCalendrierDistributeur = donneesReleve.map(DonneesReleve::getIdCalendrierDistributeur).orElse(calDist);
        String idCalendrierEnedis = null;
        String idCalendrierD = null;
        // Default error code, replaced only when the fta route finds no fta.
        var error = "ERR_INT_003";
        // if Id Calendrier Distributeur is blank and niveauOuvertureServices=0, the calendar is looked up by the POD's fta
        if (StringUtils.isBlank(idCalendrierDistributeur) && "0".equals(niveauOuvertureServices)) {
            var fta = macoPodMacoRepository.findByExtIdAndDate(prmId, dateReleve).map(MacoPodMaco::getFta).orElse(null);
            if (StringUtils.isNotBlank(fta)) {
                var calendrier = macoIntegrationService.getIdCalendrierByFta(fta);
                idCalendrierEnedis = calendrier.map(MacoCalendar::getIdCalendrierEnedis).orElse(null);
                idCalendrierD = calendrier.map(MacoCalendar::getIdCalendrier).orElse(null);
            } else
                error = "ERR_INT_046";
            // if Id Calendrier Distributeur not null
        } else if (StringUtils.isNotBlank(idCalendrierDistributeur)) {
            var calendrier = macoIntegrationService.findDistinctFirstByIdCalendrierEnedisAndTypeCalendrier(idCalendrierDistributeur, "Distributeur");
            idCalendrierEnedis = calendrier.map(MacoCalendar::getIdCalendrierEnedis).orElse(null);
            idCalendrierD = calendrier.map(MacoCalendar::getIdCalendrier).orElse(null);
        }
        // A blank id at service level "2", for example, reaches this check with a null id and
        // ERR_INT_003.
        macoIntegrationService.validateMandatoryFields(Optional.ofNullable(idCalendrierEnedis), error, "Id Calendrier Distributeur inconnu ");
        headerDto.setIdCalendrierDistEnedis(idCalendrierEnedis);
        headerDto.setIdCalendrierD(idCalendrierD);
    }

    /**
     * Builds one detail per distributor time class, reading calendar data through the distributor
     * calendar id set by the header step. Class 1 is an index reading that needs the index, the
     * zero-crossing flag, the serial number, the digit count and the reading factor; class 2 is
     * consumption, stored as both the index and its text form; other classes only get the shared
     * fields. Every detail must then match a known calendar/time-class pair, or the row fails with
     * ERR_INT_009.
     */
    private void validateElecMeterReadingDist(ElecMeterReadingHeaderDto headerDto, Optional<DonneesReleve> donneesReleve)
            throws ValidationException {
        var classeTemporelleDistributeurList = donneesReleve.map(DonneesReleve::getClasseTemporelleDistributeur).orElse(Collections.emptyList());
        for (var elem : classeTemporelleDistributeurList) {
            Optional<DonneesReleve.ClasseTemporelleDistributeur> classeTemporelleDistributeur = Optional.ofNullable(elem);
            var distDetailDto = new ElecMeterReadingDetailDto();
            String idClasseTemporelle = macoIntegrationService.validateMandatoryFields(
                    classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getIdClasseTemporelle), "ERR_INT_021", "Id Classe Temporelle {} absent");
            distDetailDto.setIdClasseTemporelle(idClasseTemporelle);
            String classeMesure = classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getClasseMesure).orElse(null);
            // BigInteger.intValue keeps only the low 32 bits, so values beyond the int range
            // change on conversion.
            var valuePrecedant = classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getValeurPrecedent).map(BigInteger::intValue).orElse(null);
            distDetailDto.setUniteMesure(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getUniteMesure).orElse(null));
            distDetailDto.setIndexPrecedent("1".equalsIgnoreCase(classeMesure) ? valuePrecedant : null);
            // Integer.parseInt throws NumberFormatException on a non-numeric class;
            // validateDataBeforeSaving wraps it in a generic ValidationException.
            distDetailDto.setClassMesure(Optional.ofNullable(classeMesure).map(Integer::parseInt).orElse(null));

            if ("1".equalsIgnoreCase(classeMesure)) {
                int value = macoIntegrationService.validateMandatoryIntegerFields(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getValeur)
                        .map(BigInteger::intValue), "ERR_INT_022", "Index class 1 {} absent");
                distDetailDto.setIndexVal(value);
                distDetailDto.setConsommation(null);

                String indicateurPassageZero = macoIntegrationService.validateMandatoryFields(
                        classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getIndicateurPassageAZero), "ERR_INT_025", "Indicateur Passage \u00e0 0 {} absent");
                distDetailDto.setIndicateurPassageZero(indicateurPassageZero);
                String numeroSerie = macoIntegrationService.validateMandatoryFields(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getNumSerie)
                        , "ERR_INT_027", "Num\u00e9ro S\u00e9rie Compteur {} absent");
                distDetailDto.setNumeroSerie(numeroSerie);

                Integer nbChiffresCadran = macoIntegrationService.validateMandatoryIntegerFields(
                        classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getNbChiffresCadran).map(BigInteger::intValue), "ERR_INT_024", "Nb chiffres cadran {} absent ");
                distDetailDto.setNbChiffresCadran(nbChiffresCadran);

                BigDecimal coefficientLecture = macoIntegrationService.validateBigDecimalsFields(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getCoefficientLecture),
                        "ERR_INT_026", "Coefficient Lecture {} absent ");
                distDetailDto.setCoefficientLecture(coefficientLecture);

            } else if ("2".equalsIgnoreCase(classeMesure)) {
                Integer value = macoIntegrationService.validateMandatoryIntegerFields(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getValeur)
                        .map(BigInteger::intValue), "ERR_INT_007", "Index class 2 {} absent");
                distDetailDto.setIndexVal(value);
                // Example: a class-2 value of 350 gives index 350 and consommation "350", which
                // the merge later copies onto the matching class-1 detail.
                distDetailDto.setConsommation(Integer.toString(value));
            }
            String sensMesure = macoIntegrationService.validateMandatoryFields(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getSensMesure),
                    "ERR_INT_023", "Sens Mesure {} absent");
            distDetailDto.setSensMesure(sensMesure);

            // The slot fields are always filled from this lookup, even when it comes back empty,
            // but in that case the check just below throws before the detail is added.
            var calendrier = macoIntegrationService.getCalendrierByTypeCalAndIdCalAndClasseTempo("Distributeur",
                    headerDto.getIdCalendrierDistEnedis(), idClasseTemporelle);
            distDetailDto.setIdConso(calendrier.map(MacoCalendar::getIdConso).orElse(null));
            distDetailDto.setIdCadran(calendrier.map(MacoCalendar::getIdCadranIndex).orElse(null));
            distDetailDto.setTypeCalendrier(calendrier.map(MacoCalendar::getTypeCalendrier).orElse(null));
            var idCalendrierEnedis = calendrier.map(MacoCalendar::getIdCalendrierEnedis).orElse(null);
            // The row is rejected on the first time class with no calendar match, so earlier
            // details on the DTO are discarded with it.
            if (StringUtils.isBlank(idCalendrierEnedis)) {
                log.debug("Combinaison DISTRIBUTEUR , Calendrier {} , Classe Temporelle {} not found", headerDto.getIdCalendrierDistEnedis(), idClasseTemporelle);
                throw new ValidationException("", "Combinaison Type/Calendrier/Classe Temporelle inconnue", "ERR_INT_009");
            }

            headerDto.getDetails().add(distDetailDto);
        }
    }

    /**
     * Supplier counterpart of validateElecMeterReadingDist with the same per-class rules and error
     * codes, matched against the "Fournisseur" calendar chosen in checkIdCalendrierFour. It runs
     * before the distributor pass, so supplier details come first in the header's list.
     */
    private void validateElecMeterReadingFour(ElecMeterReadingHeaderDto headerDto, Optional<DonneesReleve> donneesReleve) throws ValidationException {
        var classeTemporelleList = donneesReleve.map(DonneesReleve::getClasseTemporelle).orElse(Collections.emptyList());
        for (var elem : classeTemporelleList) {
            Optional<ClasseTemporelle> classeTemporelle = Optional.ofNullable(elem);
            var fourDetailDto = new ElecMeterReadingDetailDto();
            String idClasseTemporelle = macoIntegrationService.validateMandatoryFields(classeTemporelle.map(ClasseTemporelle::getIdClasseTemporelle),
                    "ERR_INT_021", "Id Classe Temporelle {} absent");
            fourDetailDto.setIdClasseTemporelle(idClasseTemporelle);
            String classeMesure = classeTemporelle.map(ClasseTemporelle::getClasseMesure).orElse(null);
            // Parses the class through MacoUtils.safeParsingIntegers, unlike the distributor pass,
            // which calls Integer.parseInt.
            fourDetailDto.setClassMesure(Optional.ofNullable(classeMesure).map(MacoUtils.safeParsingIntegers()).orElse(null));
            fourDetailDto.setUniteMesure(classeTemporelle.map(ClasseTemporelle::getUniteMesure).orElse(null));
            var valuePrecedant = classeTemporelle.map(ClasseTemporelle::getValeurPrecedent).map(BigInteger::intValue).orElse(null);
            fourDetailDto.setIndexPrecedent("1".equalsIgnoreCase(classeMesure) ? valuePrecedant : null);

            if ("1".equalsIgnoreCase(classeMesure)) {
                int value = macoIntegrationService.validateMandatoryIntegerFields(classeTemporelle.map(ClasseTemporelle::getValeur).map(BigInteger::intValue), "ERR_INT_022", "Index {} absent ");
                fourDetailDto.setIndexVal("1".equalsIgnoreCase(classeMesure) ? value : null);

                String indicateurPassageZero = macoIntegrationService.validateMandatoryFields(classeTemporelle.map(ClasseTemporelle::getIndicateurPassageAZero), "ERR_INT_025", "Indicateur Passage \u00e0 0 {} absent");
                fourDetailDto.setIndicateurPassageZero(indicateurPassageZero);
                String numeroSerie = macoIntegrationService.validateMandatoryFields(classeTemporelle.map(ClasseTemporelle::getNumSerie), "ERR_INT_027", "Num\u00e9ro S\u00e9rie Compteur {} absent");
                fourDetailDto.setNumeroSerie(numeroSerie);
                Integer nbChiffresCadran = macoIntegrationService.validateMandatoryIntegerFields(classeTemporelle.map(ClasseTemporelle::getNbChiffresCadran)
                        .map(BigInteger::intValue), "ERR_INT_024", "Nb chiffres cadran {} absent ");
                fourDetailDto.setNbChiffresCadran(nbChiffresCadran);

                BigDecimal coefficientLecture = macoIntegrationService.validateBigDecimalsFields(classeTemporelle.map(ClasseTemporelle::getCoefficientLecture),
                        "ERR_INT_026", "Coefficient Lecture {} absent ");
                fourDetailDto.setCoefficientLecture(coefficientLecture);
                fourDetailDto.setConsommation(null);
            } else if ("2".equalsIgnoreCase(classeMesure)) {
                Integer valeur = macoIntegrationService.validateMandatoryIntegerFields(classeTemporelle.map(ClasseTemporelle::getValeur).map(BigInteger::intValue), "ERR_INT_007", "Index for class 2 {} absent ");
                fourDetailDto.setIndexVal(valeur);
                fourDetailDto.setConsommation(Integer.toString(valeur));

            }

            String sensMesure = macoIntegrationService.validateMandatoryFields(classeTemporelle.map(ClasseTemporelle::getSensMesure), "ERR_INT_023", "Sens Mesure {} absent");
            fourDetailDto.setSensMesure(sensMesure);

            var calendrier = macoIntegrationService.getCalendrierByTypeCalAndIdCalAndClasseTempo("Fournisseur",
                    headerDto.getIdCalendrierFourEnedis(), idClasseTemporelle);
            fourDetailDto.setIdConso(calendrier.map(MacoCalendar::getIdConso).orElse(null));
            fourDetailDto.setIdCadran(calendrier.map(MacoCalendar::getIdCadranIndex).orElse(null));
            fourDetailDto.setTypeCalendrier(calendrier.map(MacoCalendar::getTypeCalendrier).orElse(null));

            // Missing supplier calendar/time-class pairs fail the row with the same ERR_INT_009
            // code as on the distributor side.
            var idCalendrierEnedis = calendrier.map(MacoCalendar::getIdCalendrierEnedis).orElse(null);
            if (StringUtils.isBlank(idCalendrierEnedis)) {
                log.debug("Combinaison FOURNISSEUR , Calendrier {} , Classe Temporelle {} not found", headerDto.getIdCalendrierFourEnedis(), idClasseTemporelle);
                throw new ValidationException("", "Combinaison Type/Calendrier/Classe Temporelle inconnue", "ERR_INT_009");
            }

            headerDto.getDetails().add(fourDetailDto);
        }
    }

    /**
     * A missing or blank origin event is accepted and stored as is; a non-blank one must be found
     * in originEventList through MacoUtils.containsValue, or the row fails with ERR_INT_006.
     */
    private void checkOriginEvent(ElecMeterReadingHeaderDto headerDto, Optional<DonneesReleve> donneesReleve)
            throws ValidationException {
        var originEvent = donneesReleve.map(DonneesReleve::getOrigineEvenement).orElse(null);
        if (!MacoUtils.containsValue(originEvent, originEventList) && StringUtils.isNotBlank(originEvent)) {
            throw new ValidationException(originEvent, "Origine \u00e9v\u00e9nement incorrecte", "ERR_INT_006");
        }
        headerDto.setOrigineEvenement(originEvent);
    }


    /**
     * Compares the reading with headers that have the same idReleve, as returned by
     * findTheSameReleveNotAbandonned. An ANNULE status needs at least one such header, otherwise
     * ERR_INT_010. Any header whose status equals this one, ignoring case, gives ERR_INT_047.
     * Example: the first ANNULE for an existing reading passes, while a second ANNULE for the same
     * idReleve fails with ERR_INT_047 once the first is saved.
     */
    private void checkSameIdAndStatusReleve(String idReleve, String statutReleve) throws ValidationException {
        List<MacoMeterReadingHeader> sameReleveNotAbandonned = macoMeterReadingHeaderRepository.findTheSameReleveNotAbandonned(idReleve);
        if ("ANNULE".equalsIgnoreCase(statutReleve) && sameReleveNotAbandonned.isEmpty()) {
            log.debug("idReleve {} not found", idReleve);
            throw new ValidationException(idReleve, "idReleve {} not found", "ERR_INT_010");
        }

        if (sameReleveNotAbandonned.stream().anyMatch(m -> statutReleve.equalsIgnoreCase(m.getStatutReleve()))) {
            log.trace("the same id releve {} and status releve {} exists already ", idReleve, statutReleve);
            throw new ValidationException(idReleve, "", "ERR_INT_047");
        }
    }

    /**
     * When no POD exists, writes the ERR_INT_001 log row, marks the row REJECTED and throws, so
     * process counts it as KO and adds its PRM to the rejected set.
     */
    private void checkPrmExistence(MacoDataMeterReading row, boolean notExists) throws ValidationException {
        if (notExists) {
            String fileName = Optional.ofNullable(row.getHeaderId()).map(MacoDataMeterReadingHeader::getFileName).orElse("");//used only for logs
            macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_001", "REJECTED");
            saveToRejected(row, "ERR_INT_001");
            throw new ValidationException(row.getPrmId(), " : PRM {} not found ", "ERR_INT_001");
        }
    }


}
