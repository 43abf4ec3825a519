/*
 * For each processing operation of a PRM, reads the not-yet-simulated R151 and R15 meter-reading
 * rows dated inside the operation period and decides, row by row, which simulation cases apply. It
 * then writes simulated billable consumptions, marks the readings as simulated, and adds an ECHU
 * billable subscription spanning the operation's consumption dates. State is shared across items
 * of the step: beforeStep must run first, because it loads the job parameters and the user that
 * every write records. A rejected PRM makes every later operation of that PRM in the step fail,
 * pod versions are cached per PRM, and reading ids already marked simulated are remembered so each
 * is updated once. afterStep pushes the counters into the step's skip and filter counts.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.MeterReadingDto;
import com.dornedor.maco.dto.SimulatedConditionsDto;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.service.execution.MacoExecutionService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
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
import org.springframework.data.domain.PageRequest;

import static com.dornedor.maco.MacoUtils.addDate;
import static com.dornedor.maco.MacoUtils.compareDate;
import static com.dornedor.maco.MacoUtils.diffDateIgnoreDST;
import static com.dornedor.maco.MacoUtils.formatIsoDate;
import static com.dornedor.maco.MacoUtils.isDateBetween;
import static com.dornedor.maco.MacoUtils.parseIsoDate;

/**
 * @implNote processor used to create simulated consumptions in billable consumption from the meter readings of the
 * operation period, then a simulated ECHU abo in billable subscription. A simulated consumption gets the status IGNORED
 * when it reaches the verification threshold, TO_TREAT otherwise.
 */
@StepScope
public class SimulatedTreatmentItemProcessor implements ItemProcessor<MacoProcessingOperation, MacoProcessingOperation> {

    /**
     * Hours in a 365-day year (365 × 24); multiplied by the subscribed power, it gives the yearly
     * ceiling used by the consMax threshold in createSimulatedConsumption.
     */
    private static final String HOURS_IN_YEAR = "8760";
    /**
     * PRM ids rejected during the current step. process checks this set first, so once
     * rejectCurrentOperation adds a PRM, every later operation for it in the step is rejected with
     * ERR_ORD_004 before any query runs. Cleared in beforeStep and afterStep.
     */
    private final Set<String> rejectedPrm = ConcurrentHashMap.newKeySet();
    /**
     * R15 header ids already passed to updateAsSimulated in this step, so several detail rows of
     * one header, or several branches on the same row, cause a single update. Cleared only in
     * afterStep.
     */
    private final Set<Long> releveR15Updated = ConcurrentHashMap.newKeySet();
    /**
     * Same guard for R151 daily header ids, which are routed to the daily header repository
     * instead.
     */
    private final Set<Long> releveR151Updated = ConcurrentHashMap.newKeySet();
    private final Logger log = LogManager.getLogger(SimulatedTreatmentItemProcessor.class);
    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
    private final MacoBillableSubscriptionRepository macoBillableSubscriptionRepository;
    private final MacoPodMacoRepository macoPodMacoRepository;
    private final MacoMeterReadingDetailRepository macoMeterReadingDetailRepository;
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    private final MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;
    private final MacoExecutionService macoExecutionService;
    /**
     * Number of simulated consumptions saved; afterStep reports it as the step's process skip
     * count.
     */
    private final AtomicInteger nbConso;
    /**
     * Number of ECHU subscriptions created; afterStep reports it as the step's filter count.
     */
    private final AtomicInteger nbAbo;
    /**
     * Reported by afterStep as the step's write skip count.
     */
    private final AtomicInteger ko;
    /**
     * Pod versions per PRM, as returned by findByExtIdOrderedDescCacheable and filled lazily by
     * getPodMacoFromCache. Every pod lookup filters this list and takes the first match, so the
     * repository's order decides which version wins when several validity ranges match.
     */
    private final Map<String, List<MacoPodMaco>> podCache = new ConcurrentHashMap<>();
    /**
     * Set in beforeStep; createSimulatedConsumption reads cp_seuil_verif from it.
     */
    private JobParameters jobParameters;
    /**
     * The job parameter user, recorded on operations and consumptions and passed to the R15 and
     * ignore updates.
     */
    private String currentUser;

    /**
     * Earlier consumptions of a PRM relative to one reading: rows tied to any other reading, plus
     * rows tied to this reading whose operation type isn't SIMULEE. A simulated consumption
     * already written for this reading therefore can't be returned as its predecessor. MANUEL and
     * CORRECTIF operation types, IGNORED rows and partitions other than 0 are excluded.
     */
    private static final String HQL_CONSO_BY_PRM_AND_RELEVE = "select c from MacoBillableConsumption c where (c.idLigneReleve != :idReleve " +
            "  or (c.idLigneReleve = :idReleve and c.typeOperationTraitement.code != 'SIMULEE')) " +
            "and c.prmId = :prmId " +
            "   and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF') and c.statusCode.code <> 'IGNORED' and c.partitionId = 0";

    /**
     * Newest end date first, so findFirst in process yields the most recent consumption.
     */
    private static final String HQL_CONSO_BY_PRM_AND_RELEVE_ALL = HQL_CONSO_BY_PRM_AND_RELEVE + " order by c.endDate DESC ";

    /**
     * Same newest-first ordering, limited to consumptions ending after the given activation date;
     * used whenever an activation date is supplied.
     */
    private static final String HQL_CONSO_BY_PRM_AND_RELEVE_AFTER_ACTIVATION = HQL_CONSO_BY_PRM_AND_RELEVE + " and c.endDate > :activationDate  order by c.endDate DESC ";


    /**
     * The three counters start at zero and are reset again around each step.
     */
    public SimulatedTreatmentItemProcessor(MacoBillableConsumptionRepository macoBillableConsumptionRepository,
                                           MacoBillableSubscriptionRepository macoBillableSubscriptionRepository,
                                           MacoPodMacoRepository macoPodMacoRepository,
                                           MacoMeterReadingDetailRepository macoMeterReadingDetailRepository,
                                           MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository,
                                           MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
                                           MacoExecutionService macoExecutionService) {
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.macoBillableSubscriptionRepository = macoBillableSubscriptionRepository;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.macoMeterReadingDetailRepository = macoMeterReadingDetailRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.macoDailyMeterReadyHeaderRepository = macoDailyMeterReadyHeaderRepository;
        this.macoExecutionService = macoExecutionService;
        nbConso = new AtomicInteger();
        nbAbo = new AtomicInteger();
        ko = new AtomicInteger();
    }

    /**
     * Both bounds count as inside, so a date equal to the validity start or end matches. A null
     * date or bound makes Date.compareTo throw NullPointerException, so pod versions need both
     * validity dates set.
     */
    public static boolean isDateBetweenInclusive(Date date, Date min, Date max) {
        return date.compareTo(min) >= 0 && date.compareTo(max) <= 0;
    }

    /**
     * Clears the per-step caches and counters and captures the job parameters; process relies on
     * jobParameters and currentUser being set here.
     */
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        jobParameters = stepExecution.getJobParameters();
        currentUser = jobParameters.getString("user");
        rejectedPrm.clear();
        podCache.clear();
        nbConso.set(0);
        nbAbo.set(0);
        ko.set(0);
    }

    /**
     * Logs the totals and stores them in the step counters: consumptions go to process skip,
     * subscriptions to filter, ko to write skip. It then clears every set, cache and counter,
     * including the reading-id guards.
     */
    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        rejectedPrm.clear();
        podCache.clear();
        log.info("Number of consumptions created {}", nbConso.get());
        log.info("Number of subscription created {}", nbAbo.get());
        log.info("Number of rejected operation {}", ko.get());
        stepExecution.setProcessSkipCount(nbConso.get());
        stepExecution.setFilterCount(nbAbo.get());
        stepExecution.setWriteSkipCount(ko.get());
        nbConso.set(0);
        nbAbo.set(0);
        ko.set(0);
        releveR15Updated.clear();
        releveR151Updated.clear();
    }

    /**
     * Rejects early on a PRM already rejected or on a blocked pod; otherwise it loops over the
     * period's readings, adds the ECHU subscription and updates the status. The same operation
     * object is returned whether it was treated or rejected.
     */
    @Override
    public MacoProcessingOperation process(MacoProcessingOperation operation) throws Exception {

        // Far-future date used to pick the pod version whose validity range extends to it.
        Date validityEndDate = parseIsoDate("9999-12-31");

        // Checked before any query, so a PRM rejected earlier in the step costs no database work.
        boolean prmRejected = rejectedPrm.contains(operation.getPrmId());
        if (prmRejected) {
            return rejectCurrentOperation(operation, "ERR_ORD_004");
        }
        // First cached version of the PRM's pod whose inclusive range contains that date; empty
        // when none does.
        Optional<MacoPodMaco> podMaco = findByExtIdAndDatesInclusive(operation.getPrmId(), validityEndDate)
                .stream()
                .findFirst();


        // A missing pod version, or a lock that isn't explicitly false, rejects with ERR_ORD_003.
        // Past this point the pod is present, so the 1111-01-01 fallback below only applies when
        // the pod has no last activation date.
        if (checkPodIsBlocked(podMaco)) {
            return rejectCurrentOperation(operation, "ERR_ORD_003");
        }

        // Récupérer la date de dernière activation du point de comptage lié à l'operation en cours
        Date lastActivationDate = podMaco.map(MacoPodMaco::getLastActivationDate)
                .map(MacoUtils::asDate)
                .orElse(parseIsoDate("1111-01-01"));


        // Union of two reading sources for the PRM within the operation period, both excluding
        // simulated headers. R151 supplies daily rows limited to grandeur EA; R15 supplies detail
        // rows that aren't corrective and are still TO_TREAT. R151 has no motif, service level or
        // consumption, so those columns come back null. Ordering by origin DESC puts 'R151' before
        // 'R15', because 'R15' is a prefix of 'R151' and sorts lower; rows then follow by PRM and
        // reading date.
        StringBuilder query = new StringBuilder()
                .append("select * from (")
                .append("select 'R151'as origin, h.id as idLigneReleve,  h.prm_id as prmId, ")
                .append("            date_releve as dateReleve, type_calendrier as category, index_val as endMeterReading, ")
                .append("            id_cadran          as classeTemporelle,   null as motifReleve, null as niveauOuvertureServices, null as consommation ")
                .append("     from maco_d_daily_meter_ready_header h, ")
                .append("           maco_d_daily_meter_ready d ")
                .append("      where h.id = d.header_id ")
                .append("       and h.prm_id = :prmId ")
                .append("        and to_char(h.date_releve, 'yyyy-MM-dd') <= :opEndDate ")
                .append("        and to_char(h.date_releve, 'yyyy-MM-dd') >= :opStartDate ")
                .append("        and h.simulated = false and h.grandeur_physique = 'EA' ")
                .append("     union ")
                .append("      select 'R15'                       as origin, ")
                .append("            h.id   as idLigneReleve, h.prm_id as prmId, ")
                .append("            date_releve as dateReleve, ")
                .append("            id_conso                    as category, ")
                .append("            index_val                   as endMeterReading, ")
                .append("            id_cadran                   as classeTemporelle, ")
                .append("            motif_releve as motifReleve, ")
                .append("            h.niveau_ouverture_services as niveauOuvertureServices, ")
                .append("            d.consommation              as consommation ")
                .append("      from maco_d_meter_reading_header h, ")
                .append("           maco_d_meter_reading_detail d ")
                .append("      where h.id = d.header_id ")
                .append("        and h.prm_id = :prmId ")
                .append("        and to_char(h.date_releve, 'yyyy-MM-dd') <= :opEndDate ")
                .append("        and to_char(h.date_releve, 'yyyy-MM-dd') >= :opStartDate ")
                .append("        and h.simulated = false")
                .append("        and rel_corrective = false and h.status_code = 'TO_TREAT') r ")
                .append(" order by origin DESC, r.prmId, r.dateReleve");

        // The dates are bound as strings from formatIsoDate and compared against the to_char
        // yyyy-MM-dd values in the query.
        Map<String, Object> params = new HashMap<>();
        params.put("prmId", operation.getPrmId());
        params.put("opStartDate", formatIsoDate(operation.getStartDate()));
        params.put("opEndDate", formatIsoDate(operation.getEndDate()));

        // Exécuter la requête
        String sql = query.toString();
        // One DTO per header/detail pair, so a header with several cadrans yields several rows
        // sharing the same idLigneReleve.
        List<MeterReadingDto> result = macoExecutionService.executeSqlNativeQuery(sql, params)
                .stream()
                .map(MeterReadingDto::new)
                .collect(Collectors.toList());

        log.trace("Result {} for query {} => params {}", result.size(), sql, params);

        // For each row, the latest earlier consumption and three pod lookups feed
        // SimulatedConditionsDto. Its flags are tested independently, in the order sim0, sim1,
        // sim3, sim2, so every flag that is set runs its branch. A rejection inside sim2 doesn't
        // stop the loop.
        for (MeterReadingDto obj : result) {
            // Newest first; the whole list is kept because sim1 picks the latest entry with the
            // same cadran.
            List<MacoBillableConsumption> consumptionList = getMacoBillableConsumptionByPrmAndReleve(lastActivationDate, obj.getIdLigneReleve(), obj.getPrmId());
            log.trace("processing {} ", obj);
            Optional<MacoBillableConsumption> cons = consumptionList.stream().findFirst();
            boolean consoExists = cons.isPresent();
            // Reference date for p1: the end of the latest consumption, or the last activation
            // date when the PRM has none.
            Date date1 = cons
                    .map(MacoBillableConsumption::getEndDate)
                    .orElse(lastActivationDate);

            // The day after the reading, used for the p2 lookup.
            Date date2 = addDate(obj.getDateReleve(), 1, "dd");

            // True when the latest consumption already ends on or after the reading date.
            boolean consDateIsGreater = compareDate(cons.map(MacoBillableConsumption::getEndDate)
                    .orElse(null), obj.getDateReleve()) >= 0;

            log.trace("search pod maco (p1) by ext id {} end date {} or last activation date {} , conso exists {} ", obj.getPrmId(), date1, lastActivationDate, consoExists);
            // All three lookups skip versions that start before the last activation date.
            Optional<MacoPodMaco> p1 = findByExtIdEndDateAndLastActivationDate(obj.getPrmId(), date1, lastActivationDate);

            log.trace("search pod maco (p2) by ext id {} end date {} and last activation date {}", obj.getPrmId(), date2, lastActivationDate);
            Optional<MacoPodMaco> p2 = findByExtIdEndDateAndLastActivationDate(obj.getPrmId(), date2, lastActivationDate);

            log.trace("search pod maco (p3) by ext id {} end date {} and last activation date {}", obj.getPrmId(), obj.getDateReleve(), lastActivationDate);
            Optional<MacoPodMaco> p3 = findByExtIdEndDateAndLastActivationDate(obj.getPrmId(), obj.getDateReleve(), lastActivationDate);

            // Note the argument order (p2, p3, p1): p3 wins only when its start date lies strictly
            // between those of p1 and p2; otherwise p2 is used.
            Optional<MacoPodMaco> podFinal = comparePeriod(p2, p3, p1);

            // Compares the version at the previous consumption's end with the chosen version.
            boolean periodChanged = isPeriodChanged(p1, podFinal);


            // Start of the chosen version; sim2 also uses it to find the pose reading at that
            // date.
            Date validityStartDate = podFinal.map(MacoPodMaco::getValidityStartDate)
                    .orElse(null);

            SimulatedConditionsDto conditions = new SimulatedConditionsDto(obj,
                    validityStartDate,
                    consoExists,
                    periodChanged,
                    consDateIsGreater);


            if (conditions.isSim0()) {
                createConsumptionsForConditionSim0(operation, obj);
            }

            if (conditions.isSim1()) {
                createConsumptionsForConditionSim1(operation, obj, consumptionList);
            }

            // These cases only mark the reading as simulated; this branch creates no consumption.
            if (conditions.isSim3Case1() || conditions.isSim3Case2() || conditions.isSim3Case3() || conditions.isSim3Case4()) {
                log.trace("conditionSim3 is true : sim3Case1 {} sim3Case2 {} sim3Case3 {} sim3Case4 {}",
                        conditions.isSim3Case1(), conditions.isSim3Case2(), conditions.isSim3Case3(), conditions.isSim3Case4());
                updateReleveAsSimulated(obj.getOrigin(), obj.getIdLigneReleve());
            }

            // Runs last, after any sim0, sim1 or sim3 work on the same row.
            if (conditions.isSim2()) {
                createConsumptionsForConditionSim2(operation, obj, validityStartDate);
            }
        }
        // Runs once per operation, after every row, using the consumption dates stored for the
        // operation.
        addBillableSubscriptionEchu(operation);
        // A REJECTED status set during the loop is kept; any other status becomes TREATED.
        return saveSuccess(operation);
    }

    /**
     * Looks for the pose reading at the chosen pod version's start date, then examines the day
     * before it. If a simulated consumption already ends that day, simulation resumes from the
     * pose. Otherwise a reading found on that day is first simulated cadran by cadran. With no
     * pose reading, or with neither consumption nor reading on that day, the operation is rejected
     * with ERR_SIM_001.
     */
    private void createConsumptionsForConditionSim2(MacoProcessingOperation operation, MeterReadingDto obj, Date validityStartDate) throws BusinessException {
        log.trace("conditionSim2 is true : search for releve pose with prm {}, cadran {}, date {}", obj.getPrmId(), obj.getClasseTemporelle(), validityStartDate);
        String validityStartDateStr = formatIsoDate(validityStartDate);
        Optional<MacoMeterReadingHeader> relevePose = macoMeterReadingHeaderRepository
                .findReleveByPrmAndDateAndMotifPose(obj.getPrmId(), validityStartDateStr, PageRequest.of(0, 1))
                .stream()
                .findFirst();

        if (relevePose.isPresent()) {
            Date dateRelevePose = relevePose.map(MacoMeterReadingHeader::getDateReleve).orElse(null);
            // For a pose on day D, the window below spans all of day D-1, from start to end of
            // day.
            Date dateRelevePoseMinceOne = addDate(dateRelevePose, -1, "dd");

            //start of day
            Date startOfDay = CustomDateUtils.getStartOfDay(dateRelevePoseMinceOne);
            //end of day
            Date endOfDay = CustomDateUtils.getEndOfDay(dateRelevePoseMinceOne);

            // A simulated consumption ending on D-1 means the period before the pose is already
            // covered.
            Optional<MacoBillableConsumption> consumption = macoBillableConsumptionRepository
                    .findSimulatedConsumptionByEndDate(obj.getPrmId(), startOfDay, endOfDay, PageRequest.of(0, 1))
                    .stream()
                    .findFirst();
            if (consumption.isPresent()) {
                // The pose header is marked simulated as R15 whatever the row's origin, and then a
                // consumption starting at the pose is created.
                Long idPose = relevePose.map(MacoMeterReadingHeader::getId).orElseThrow();
                log.trace("Simulated consumption exists {} , sim 3 on pose {} ", consumption.map(MacoBillableConsumption::getId).orElse(0L), idPose);
                updateReleveAsSimulated("R15",
                        idPose);
                treatmentSimu2(operation, obj, dateRelevePose, idPose);

            } else {
                log.trace("No simulated consumption found with prm {}, cadran {}, date {}", obj.getPrmId(), obj.getClasseTemporelle(),
                        dateRelevePoseMinceOne);

                // Chercher le relevé de dépose à la date de pose - 1
                Optional<MacoMeterReadingHeader> releveDepose = macoMeterReadingHeaderRepository.findByPrmAndDate(obj.getPrmId(), startOfDay, endOfDay, PageRequest.of(0, 1)).stream().findFirst();
                // The reading found on D-1 is treated as the depose. Its cadrans are simulated
                // first, and then the pose header is marked and the post-pose consumption created.
                if (releveDepose.isPresent()) {
                    findReleveDepose(operation, obj, releveDepose.map(MacoMeterReadingHeader::getDateReleve).orElseThrow(), releveDepose.map(MacoMeterReadingHeader::getId).orElseThrow());

                    Long idPose = relevePose.map(MacoMeterReadingHeader::getId).orElseThrow();
                    updateReleveAsSimulated("R15", idPose);
                    treatmentSimu2(operation, obj, dateRelevePose, idPose);
                } else {
                    // Rejection doesn't throw, so process goes on with the remaining rows.
                    rejectCurrentOperation(operation, "ERR_SIM_001");
                }
            }

        } else {
            // The same ERR_SIM_001 applies when no pose reading exists at the version start date.
            rejectCurrentOperation(operation, "ERR_SIM_001");
        }
    }

    /**
     * Builds one R15 row per detail of the depose header. For each cadran, it chains from the
     * latest simulated consumption before the depose date when one exists (sim1), or otherwise
     * from the cadran's last meter reading (sim0).
     */
    private void findReleveDepose(MacoProcessingOperation operation, MeterReadingDto obj, Date dateReleveDepose, Long idDePose) throws BusinessException {
        List<MacoMeterReadingDetail> detailsDeposeList = macoMeterReadingDetailRepository
                .findConsommationByHeader(idDePose);
        for (MacoMeterReadingDetail detailDepose : detailsDeposeList) {
            MeterReadingDto deposeObj = new MeterReadingDto(detailDepose, "R15");
            List<MacoBillableConsumption> consoList = macoBillableConsumptionRepository.findSimulatedConsumptionBeforeEndDate(obj.getPrmId(),
                            deposeObj.getClasseTemporelle(), idDePose, dateReleveDepose, PageRequest.of(0, 1));

            if (!consoList.isEmpty()) {
                // une conso simulée existe pour le cadran de dépose : simu 1
                log.trace("findReleveDepose : simu 1 on row {} ", deposeObj);
                // The one-element list becomes sim1's candidate list, so its cadran match decides
                // the start point.
                createConsumptionsForConditionSim1(operation, deposeObj, consoList);

            } else {
                // sinon, simu 0
                log.trace("findReleveDepose : simu 0 on row {} ", deposeObj);
                createConsumptionsForConditionSim0(operation, deposeObj);
            }
        }
    }


    /**
     * Picks the first consumption in the list with the same cadran, compared case-insensitively;
     * since process passes a newest-first list, this is the most recent one.
     */
    private void createConsumptionsForConditionSim1(MacoProcessingOperation operation, MeterReadingDto obj, List<MacoBillableConsumption> consumptionList) throws BusinessException {

        Optional<MacoBillableConsumption> cons = consumptionList
                .stream()
                .filter(c -> c.getClasseTemporelle()
                        .equalsIgnoreCase(obj.getClasseTemporelle()))
                .findFirst();

        Long consoId = cons.map(MacoBillableConsumption::getId).orElse(0L);
        log.trace("conditionSim1 : class {} prm {}, conso {}", obj.getClasseTemporelle(), obj.getPrmId(),
                consoId);

        // The start index is that consumption's end index, parsed with safeParsingIntegers; it is
        // 0 when nothing matches or the index is missing.
        int startMeterReading = cons.map(MacoBillableConsumption::getEndMeterReading)
                .map(MacoUtils.safeParsingIntegers()).orElse(0);


        // Prendre la date et l'index de la dernière conso du même cadran, la nouvelle conso commence le lendemain
        Date lastConsDate = cons.map(MacoBillableConsumption::getEndDate).orElse(null);
        // Example: a previous consumption for the cadran ending on day D at index 1200 yields a
        // new one from D+1 to the reading date, starting at 1200.
        Date startDateSim1 = addDate(lastConsDate,
                1,
                "dd");


        createSimulatedConsumption(obj, operation, startDateSim1, startMeterReading);

        // The reading is marked simulated even when createSimulatedConsumption skipped the write.
        updateReleveAsSimulated(obj.getOrigin(),
                obj.getIdLigneReleve());

    }

    /**
     * Starts from the last meter reading stored for the PRM and cadran.
     */
    private void createConsumptionsForConditionSim0(MacoProcessingOperation operation, MeterReadingDto obj) throws BusinessException {
        log.trace("conditionSim0 : class {} prm {}", obj.getClasseTemporelle(), obj.getPrmId());
        // Récupérer la date et l'index du dernier relevé du même cadran
        Optional<MacoMeterReadingDetail> lastMeterReading = macoMeterReadingDetailRepository
                .findIndexValueDateCadranByPrm(obj.getPrmId(), obj.getClasseTemporelle(), PageRequest.of(0, 1))
                .stream()
                .findFirst();

        log.trace("lastMeterReading = {}", lastMeterReading.map(MacoMeterReadingDetail::toString).orElse(null));
        // With no earlier reading, the start date is null and createSimulatedConsumption writes
        // nothing, yet the reading below is still marked simulated.
        Date startDateSim0 = lastMeterReading
                .map(MacoMeterReadingDetail::getHeaderId)
                .map(MacoMeterReadingHeader::getDateReleve)
                .orElse(null);

        // The start index is that reading's index value, or 0 when there is none.
        int startMeterReading = lastMeterReading.map(MacoMeterReadingDetail::getIndexVal).orElse(0);

        createSimulatedConsumption(obj, operation, startDateSim0, startMeterReading);

        updateReleveAsSimulated(obj.getOrigin(),
                obj.getIdLigneReleve());
    }


    /**
     * Update info is recorded in every case; only a status other than REJECTED becomes TREATED,
     * with its error code cleared.
     */
    private MacoProcessingOperation saveSuccess(MacoProcessingOperation row) {
        if (!"REJECTED".equals(row.getStatusCode().getCode())) {
            row.setStatusCode(macoExecutionService.getStatusByCode("TREATED"));
            row.setErrorCode(null);
        }

        row.setUpdateDate(new Date());
        row.setUserCodeUpdate(currentUser);

        return row;
    }

    /**
     * Adding the PRM to rejectedPrm makes every later operation of it in the step fail with
     * ERR_ORD_004. The error code is only replaced when the given one isn't blank. The row is
     * modified in place, so callers that ignore the return value still see the change.
     */
    private MacoProcessingOperation rejectCurrentOperation(MacoProcessingOperation row, String errorCode) {
        rejectedPrm.add(row.getPrmId());

        row.setStatusCode(macoExecutionService.getStatusByCode("REJECTED"));

        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(macoExecutionService.getErrorCode(errorCode));
        }

        row.setUpdateDate(new Date());
        row.setUserCodeUpdate(currentUser);

        return row;
    }


    /**
     * Creates an ECHU subscription for the operation when its consumption dates aren't both inside
     * the PRM's simulated subscription period.
     */
    private void addBillableSubscriptionEchu(MacoProcessingOperation operation) {
        // The query result is read as one row of two columns: the earliest and the latest date.
        Object[] dates = (Object[]) macoBillableConsumptionRepository
                .findMinMaxDateAndTypeOperationAndNotExported(operation.getId());

        Date min = (Date) dates[0];
        Date max = (Date) dates[1];
        log.trace("min and max consumption dates for operation {} is {} and {} ", operation.getId(), min, max);
        // An operation without such consumptions gets no subscription.
        if (min != null && max != null) {
            Object[] minMaxDates = (Object[]) macoBillableSubscriptionRepository.findSimulatedMinMaxPeriodByPrm(operation.getPrmId());
            Date minStartDate = (Date) minMaxDates[0];
            Date maxEndDate = (Date) minMaxDates[1];

            // A subscription is created only when the PRM has no simulated period or a
            // consumption date fails isDateBetween against it.
            if (minStartDate == null || !(isDateBetween(min, minStartDate, maxEndDate) && isDateBetween(max, minStartDate, maxEndDate))) {
                // The new subscription spans min to max, the full range of the operation's
                // consumptions.
                macoExecutionService.createAboFacturable(operation, min, max, "ECHU", BigDecimal.ONE);
                nbAbo.incrementAndGet();
            } else {
                log.trace("billable subscription for operation {} with {} and {} already exist ", operation.getId(), min, max);

            }
        }
    }

    /**
     * Only an explicit FALSE lock lets simulation proceed; a missing pod or a null lock counts as
     * blocked.
     */
    private boolean checkPodIsBlocked(Optional<MacoPodMaco> podMaco) {
        Boolean simulationLock = podMaco
                .map(MacoPodMaco::getSimulationLock)
                .orElse(Boolean.TRUE);
        return !Boolean.FALSE.equals(simulationLock);
    }


    /**
     * Called when a simulated consumption reaches the threshold; passes the reading id, the error
     * code and the user to the repository's ignoreAllByIdReleve.
     */
    private void ignoreAllConsumptions(Long id, String error) {
        log.trace("ignoring all consumptions for id releve {}", id);
        macoBillableConsumptionRepository.ignoreAllByIdReleve(Set.of(id), error, currentUser);
    }

    /**
     * A null id does nothing. The origin picks the repository, and any origin other than R15 or
     * R151 is ignored. Example: three cadran rows of one R15 header trigger a single
     * updateAsSimulated call, because the second and third find the id already in
     * releveR15Updated.
     */
    private void updateReleveAsSimulated(String origin, Long idLigneReleve) {
        if (idLigneReleve != null) {
            if ("R15".equals(origin) && !releveR15Updated.contains(idLigneReleve)) {
                log.trace("update releve R15 as Simulated with id {}", idLigneReleve);
                macoMeterReadingHeaderRepository.updateAsSimulated(idLigneReleve, currentUser);
                releveR15Updated.add(idLigneReleve);
            }
            if ("R151".equals(origin) && !releveR151Updated.contains(idLigneReleve)) {
                log.trace("update releve R151 as Simulated with id {}", idLigneReleve);
                macoDailyMeterReadyHeaderRepository.updateAsSimulated(idLigneReleve);
                releveR151Updated.add(idLigneReleve);
            }
        }
    }

    /**
     * The activation date is moved to the start of its day, so a consumption ending later on the
     * activation day still passes the endDate > activationDate filter.
     */
    private List<MacoBillableConsumption> getMacoBillableConsumptionByPrmAndReleve(Date lastActivationDate, Long idLigneReleve, String prmId) {

        Map<String, Object> params = new HashMap<>();

        String query = HQL_CONSO_BY_PRM_AND_RELEVE_ALL;

        if (lastActivationDate != null) {
            query = HQL_CONSO_BY_PRM_AND_RELEVE_AFTER_ACTIVATION;
            params.put("activationDate", CustomDateUtils.getStartOfDay(lastActivationDate));
        }

        params.put("idReleve", idLigneReleve);
        params.put("prmId", prmId);


        List<MacoBillableConsumption> result = macoExecutionService
                .executeHqlQuery(query, params, MacoBillableConsumption.class, 12);

        log.trace("Result getMacoBillableConsumptionByPrmAndReleve {} for query {} => params {}", result.size(), query, params);

        return result;
    }


    /**
     * Returns without writing when there is no start date or it lies after the reading date; equal
     * dates go through and count as one day.
     */
    private void createSimulatedConsumption(MeterReadingDto row, MacoProcessingOperation op, Date startDate, int startMeterReading) throws BusinessException {
        Date endDate = row.getDateReleve();
        if (startDate == null || startDate.after(endDate)) {
            log.trace("startDate {} is bigger than endDate {}", startDate, endDate);
            return;
        }

        // Subscribed power comes from the pod version valid on the day before the reading, or 0
        // without one.
        Date endDateMinusOne = addDate(row.getDateReleve(), -1, "dd");

        BigDecimal puissSouscrite = findByExtIdAndDatesInclusive(row.getPrmId(), endDateMinusOne)
                .map(MacoPodMaco::getPuissSouscrite)
                .orElse(BigDecimal.ZERO);

        int consommation = Optional.ofNullable(row.getConsommation())
                .map(MacoUtils.safeParsingIntegers())
                .orElse(0);

        // A missing end index counts as 0. R151 rows carry no service level, so they always take
        // end minus start index (for example 1350 − 1200 = 150); only an R15 row with level "0"
        // uses the consumption from the file.
        int endMeterReading = Optional.ofNullable(row.getEndMeterReading())
                .orElse(0);

        // Si le code ouverture de service est à 0 alors on renseigne la consommation du fichier du releve,
        // sinon la différence entre l'index de fin et l'index de début.
        int consumption = "0".equals(row.getNiveauOuvertureServices()) ? consommation : endMeterReading - startMeterReading;


        // Fraction of a year covered by the period. The factor below is the cp_seuil_verif
        // percentage divided by 100; requireNonNull throws if the parameter is absent.
        BigDecimal nbJours = computeDaysNumberBetween(startDate, endDate);
        //  100 represente le taux
        BigDecimal seuil = new BigDecimal(Objects.requireNonNull(jobParameters.getString("cp_seuil_verif")))
                .divide(BigDecimal.valueOf(100));
        // consMax = 8760 × power × year fraction × factor. Example: power 6 and factor 1.5 give
        // 78840 × the year fraction. With power 0, consMax is 0, so every consumption, even 0, is
        // at or above it and becomes IGNORED.
        BigDecimal consMax = new BigDecimal(HOURS_IN_YEAR)
                .multiply(puissSouscrite)
                .multiply(nbJours).multiply(seuil);

        // Magnitudes are compared, so a negative index difference of −500 is judged like 500.
        boolean isBigger = (new BigDecimal(consumption).abs()).compareTo(consMax) >= 0;
        log.trace(" consumption {} is bigger than consMax {} => {}", consumption, consMax, isBigger);

        String statusCode = isBigger ? "IGNORED" : "TO_TREAT";
        String errorCode = isBigger ? "ERR_SIM_002" : null;

        String category = getCategory(row);

        // Creating simulated consumption
        MacoBillableConsumption sim = new MacoBillableConsumption();
        sim.setPrmId(row.getPrmId());
        sim.setConsumptionType("SIMULEE");
        sim.setCategory(category);
        sim.setStartDate(startDate);
        sim.setEndDate(endDate);
        sim.setStartMeterReading(String.valueOf(startMeterReading));
        sim.setEndMeterReading(String.valueOf(endMeterReading));
        sim.setClasseTemporelle(row.getClasseTemporelle());
        sim.setIdLigneReleve(row.getIdLigneReleve());
        sim.setConsumptionNature("SIMULEE");
        sim.setEnergyType("ELEC");
        // Links the consumption to the operation; addBillableSubscriptionEchu later queries
        // consumptions by this operation's id.
        sim.setIdOperationTraitement(op);
        sim.setDateDebutOperationTraitement(op.getStartDate());
        sim.setDateFinOperationTraitement(op.getEndDate());
        sim.setTypeOperationTraitement(op.getOperationType());
        sim.setCreationDate(new Date());
        sim.setCreationUserCode(currentUser);
        sim.setStatusCode(macoExecutionService.getStatusByCode(statusCode));
        sim.setConsumption(String.valueOf(consumption));
        if (StringUtils.isNotBlank(errorCode)) {
            sim.setErrorCode(macoExecutionService.getErrorCode(errorCode));
        }
        // The flux type is looked up from the row's origin code, R15 or R151.
        if (StringUtils.isNotBlank(row.getOrigin())) {
            sim.setTypeFlux(macoExecutionService.getFluxByCode(row.getOrigin()));
        }

        // save
        sim = macoBillableConsumptionRepository.save(sim);
        log.trace("saved simulated billable consumption {}", sim);
        nbConso.incrementAndGet();

        // Only after the save does an ignored consumption trigger ignoreAllConsumptions for its
        // reading.
        if ("IGNORED".equals(statusCode)) {
            ignoreAllConsumptions(sim.getIdLigneReleve(), errorCode);
        }
    }

    /**
     * "Distributeur" and "Fournisseur", in any case, map to CONSO_DIST and CONSO_FOUR; any other
     * value, such as R151's calendar type, passes through unchanged.
     */
    private String getCategory(MeterReadingDto row) {
        String category;
        if ("Distributeur".equalsIgnoreCase(row.getCategory())) {
            category = "CONSO_DIST";
        } else if ("Fournisseur".equalsIgnoreCase(row.getCategory())) {
            category = "CONSO_FOUR";
        } else {
            category = row.getCategory();
        }
        return category;
    }

    /**
     * Absent versions count as null fields and zero power, so two absent versions are unchanged.
     * BigDecimal.equals also compares scale, so a power of 6 against 6.0 counts as a change.
     */
    private boolean isPeriodChanged(Optional<MacoPodMaco> r1, Optional<MacoPodMaco> r2) {
        String calFour1 = r1.map(MacoPodMaco::getCalFour).orElse(null);
        String calFour2 = r2.map(MacoPodMaco::getCalFour).orElse(null);

        String calDist1 = r1.map(MacoPodMaco::getCalDist).orElse(null);
        String calDist2 = r2.map(MacoPodMaco::getCalDist).orElse(null);

        String numSerieCompt1 = r1.map(MacoPodMaco::getNumSerieCompt).orElse(null);
        String numSerieCompt2 = r2.map(MacoPodMaco::getNumSerieCompt).orElse(null);

        BigDecimal puissSouscrite1 = r1.map(MacoPodMaco::getPuissSouscrite).orElse(BigDecimal.ZERO);
        BigDecimal puissSouscrite2 = r2.map(MacoPodMaco::getPuissSouscrite).orElse(BigDecimal.ZERO);

        return !Objects.equals(calFour1, calFour2) || !Objects.equals(calDist1, calDist2)
                || !Objects.equals(numSerieCompt1, numSerieCompt2) || !Objects.equals(puissSouscrite1, puissSouscrite2);
    }


    /**
     * The start index is the pose header's index for the same cadran, or 0 when it has none; the
     * consumption starts on the pose date.
     */
    private void treatmentSimu2(MacoProcessingOperation operation, MeterReadingDto obj, Date dateRelevePose, long idPose) throws BusinessException {
        log.trace("treatmentSimu2 on obj {} ", obj);
        int startMeterReading = 0;
        Optional<MacoMeterReadingDetail> releveDetailByCadran = macoMeterReadingDetailRepository
                .findByHeaderIdAndIdCadran(idPose,
                        obj.getClasseTemporelle(),
                        PageRequest.of(0, 1))
                .stream()
                .findFirst();

        startMeterReading = releveDetailByCadran
                .map(MacoMeterReadingDetail::getIndexVal).orElse(0);

        // Conso simulée depuis la date du relevé de pose, à partir de l'index de pose du même cadran
        createSimulatedConsumption(obj, operation, dateRelevePose, startMeterReading);

        // The row itself, not the pose header, is marked according to its own origin.
        updateReleveAsSimulated(obj.getOrigin(), obj.getIdLigneReleve());

    }

    /**
     * A zero-day span counts as one day, so a same-day consumption still gets a non-zero
     * allowance. The result is the day count divided by DAYS_IN_YEAR to 6 decimals, rounded
     * half-up.
     */
    private BigDecimal computeDaysNumberBetween(Date startDate, Date endDate) throws BusinessException {
        long days = diffDateIgnoreDST(endDate, startDate, "dd");
        long diffDays = (days == 0) ? 1L : days;
        return new BigDecimal(diffDays).divide(MacoCommonService.DAYS_IN_YEAR, 6, RoundingMode.HALF_UP);
    }

    // helper function for cache and code reusability
    private Optional<MacoPodMaco> findByExtIdAndDatesInclusive(String prmId, Date date) {
        // First cached version whose inclusive validity range contains the date.
        return getPodMacoFromCache(prmId)
                .stream()
                .filter(p -> isDateBetweenInclusive(date, p.getValidityStartDate(), p.getValidityEndDate()))
                .findFirst();
    }

    /**
     * Like findByExtIdAndDatesInclusive, but also requires the version to start on or after the
     * last activation date, so versions predating the latest activation are never chosen.
     */
    private Optional<MacoPodMaco> findByExtIdEndDateAndLastActivationDate(String prmId, Date date1, Date lastActivationDate) {
        return getPodMacoFromCache(prmId)
                .stream()
                .filter(p -> isDateBetweenInclusive(date1, p.getValidityStartDate(), p.getValidityEndDate()))
                .filter(p -> compareDate(p.getValidityStartDate(), lastActivationDate) >= 0)
                .findFirst();
    }

    /**
     * Example: with p1 starting on day 10, p3 on day 20 and p2 on day 30, p3 is returned; if p3
     * starts on the same day as p2, or before p1, p2 is returned.
     */
    private Optional<MacoPodMaco> comparePeriod(Optional<MacoPodMaco> pod2, Optional<MacoPodMaco> pod3, Optional<MacoPodMaco> pod1) {
        Date date1 = pod1.map(MacoPodMaco::getValidityStartDate).orElse(null);
        Date date2 = pod2.map(MacoPodMaco::getValidityStartDate).orElse(null);
        Date date3 = pod3.map(MacoPodMaco::getValidityStartDate).orElse(null);

        return ((compareDate(date3, date2) < 0) && (compareDate(date3, date1) > 0)) ? pod3 : pod2;
    }

    /**
     * Loads a PRM's versions on first use and reuses them for the rest of the step, until
     * beforeStep or afterStep clears the cache.
     */
    private List<MacoPodMaco> getPodMacoFromCache(String prmId) {
        if (!podCache.containsKey(prmId)) {
            podCache.put(prmId, macoPodMacoRepository.findByExtIdOrderedDescCacheable(prmId));
        }
        return podCache.get(prmId);
    }
}
