package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.MacoSimulationOperationDto;
import com.dornedor.maco.dto.SimulatedV2ReadingDto;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoSimulationConsumption;
import com.dornedor.maco.model.MacoSimulationOperation;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoSimulationConsumptionRepository;
import com.dornedor.maco.repository.MacoSimulationOperationRepository;
import com.dornedor.maco.repository.MacoSimulationSubscriptionRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * Treats one simulation operation : builds the simulated consumptions from the meter readings of the PRM.
 *
 * One detail line = one simulated consumption.
 *   - R15 line : consumption between the previous and the current index of the header;
 *   - R151 line (mode R15_R151 only) : completion by the latest daily reading after the last R15, when its
 *     calendars match the pod.
 * The operation is rejected on the first error, canceled when no consumption is created.
 */
@StepScope
public class SimulatedV2TreatmentItemProcessor implements ItemProcessor<MacoSimulationOperationDto, MacoSimulationOperationDto> {

    private static final String RETENUE_FACTURE = "FACTURE";
    private static final String RETENUE_SIMULE = "SIMULE";

    private static final String CONSO_DIST = "CONSO_DIST";
    private static final String CONSO_FOUR = "CONSO_FOUR";
    private static final String CONSUMPTION_TYPE_CALCULEE = "Calculée";

    private final Logger log = LogManager.getLogger(SimulatedV2TreatmentItemProcessor.class);

    private final MacoExecutionService macoExecutionService;

    private final MacoSimulationOperationRepository macoSimulationOperationRepository;
    private final MacoSimulationConsumptionRepository macoSimulationConsumptionRepository;
    private final MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository;

    private final MacoPodMacoRepository macoPodMacoRepository;

    // Pods by PRM, cleared at each step start and end
    private final Map<String, List<MacoPodMaco>> podCache = new ConcurrentHashMap<>();

    /** Number of simulated consumptions created for the current step */
    private final AtomicInteger nbConso = new AtomicInteger();

    // Step parameters
    private JobParameters jobParameters;
    private String currentUser;
    private String mode;

    public SimulatedV2TreatmentItemProcessor(MacoExecutionService macoExecutionService, MacoSimulationOperationRepository macoSimulationOperationRepository,
            MacoSimulationConsumptionRepository macoSimulationConsumptionRepository, MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository,
            MacoPodMacoRepository macoPodMacoRepository) {
        this.macoExecutionService = macoExecutionService;
        this.macoSimulationOperationRepository = macoSimulationOperationRepository;
        this.macoSimulationConsumptionRepository = macoSimulationConsumptionRepository;
        this.macoSimulationSubscriptionRepository = macoSimulationSubscriptionRepository;
        this.macoPodMacoRepository = macoPodMacoRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.jobParameters = stepExecution.getJobParameters();
        this.currentUser = Optional.ofNullable(jobParameters.getString("user")).orElse("no-user-found");
        // Only the value "R15" selects the strict mode ; any other or missing value falls back to R15_R151
        this.mode = Optional.ofNullable(jobParameters.getString("mode")).filter(value -> "R15".equals(value)).orElse("R15_R151");
        // Cache and counter are reset so that values never carry over from an earlier step.
        podCache.clear();
        nbConso.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        podCache.clear();
        log.info("Number of simulated consumptions created {}", nbConso.get());
        // Published into the job execution context
        stepExecution.getJobExecution().getExecutionContext().putInt("TREATMENT_CONSO", nbConso.get());
        nbConso.set(0);
    }

    @Override
    public MacoSimulationOperationDto process(MacoSimulationOperationDto macoSimulationOperationDto) {
        try {
            return doProcess(macoSimulationOperationDto);
        } catch (Exception e) {
            log.error("SimulatedV2 operation {} (prm {}) : unexpected error, operation rejected", macoSimulationOperationDto.getId(),
                    macoSimulationOperationDto.getPrmId(), e);
            macoSimulationOperationDto.setStatusCode("REJECTED");
            macoSimulationOperationDto.setErrorCode("ERR_SIM_011");
            return macoSimulationOperationDto;
        }
    }

    private MacoSimulationOperationDto doProcess(MacoSimulationOperationDto operation) {
        log.info("SimulatedV2 processing operation {} (prm {}) mode {} : period {} -> {}, dateFinRetenue {}", operation.getId(), operation.getPrmId(),
                mode, operation.getStartDate(), operation.getEndDate(), operation.getDateFinRetenue());

        // The pod of the PRM must exist
        Optional<MacoPodMaco> pod = getPodMacoFromCache(operation.getPrmId()).stream().findFirst();
        if (pod.isEmpty()) {
            return reject(operation, "ERR_SIM_009");
        }

        // R15 detail lines of the period, grouped by header in chronological order
        List<SimulatedV2ReadingDto> r15Lines = selectR15Lines(operation);
        log.info("SimulatedV2 operation {} : {} R15 line(s) selected", operation.getId(), r15Lines.size());
        // Strict mode : lines without consumption are dropped before grouping
        boolean strictConsumption = "R15".equals(mode);
        if (strictConsumption) {
            int before = r15Lines.size();
            // Filtered before grouping, so a header whose lines all lack a consumption disappears
            // entirely and takes no part in date chaining.
            r15Lines = r15Lines.stream().filter(line -> line.getConsommation() != null).collect(Collectors.toList());
            log.debug("SimulatedV2 operation {} : mode R15 strict, {} R15 line(s) kept out of {} (consommation not null)", operation.getId(), r15Lines.size(),
                    before);
        }
        // A LinkedHashMap keeps the SQL order (reading date, then header id), so the first key is
        // the earliest header. The first flag and previousEndDate depend on this order, and the
        // R151 start index lookup takes the last matching line.
        Map<Long, List<SimulatedV2ReadingDto>> byHeader = r15Lines.stream()
                .collect(Collectors.groupingBy(SimulatedV2ReadingDto::getHeaderId, LinkedHashMap::new, Collectors.toList()));
        log.debug("SimulatedV2 operation {} : {} R15 header(s) grouped {}", operation.getId(), byHeader.size(), byHeader.keySet());

        // The entity is needed to link each saved consumption to its operation. A missing
        // operation is rejected with the same code as a missing pod.
        MacoSimulationOperation operationEntity = macoSimulationOperationRepository.findById(operation.getId()).orElse(null);
        if (operationEntity == null) {
            return reject(operation, "ERR_SIM_009");
        }

        // Successive R15 consumptions, each header covering [startDate, dateReleve]
        boolean first = true;
        Date previousEndDate = null;
        Date lastR15Date = null;
        int created = 0;
        for (Map.Entry<Long, List<SimulatedV2ReadingDto>> header : byHeader.entrySet()) {
            List<SimulatedV2ReadingDto> details = header.getValue();
            // Header with no consumption at all : skipped and not used as a date bound
            if (!strictConsumption && details.stream().allMatch(d -> d.getConsommation() == null)) {
                log.debug("SimulatedV2 operation {} : R15 header {} skipped (all details without consommation)", operation.getId(), header.getKey());
                continue;
            }
            // Every line of a header has the header's reading date, and groupingBy never produces
            // an empty list, so index 0 always exists.
            Date dateReleve = details.get(0).getDateReleve();
            // Headers cover consecutive periods: the first starts at the operation start date, and
            // each later one starts the day after the previous kept header's reading date. For
            // example, a previous reading on the 10th gives a start on the 11th.
            Date startDate = first ? operation.getStartDate() : MacoUtils.addDate(previousEndDate, 1, "dd");

            for (SimulatedV2ReadingDto detail : details) {
                // In non-strict mode a header can mix lines with and without consumption. Only the
                // lines with a consumption are saved, but the header still moves the date bound.
                if (detail.getConsommation() == null) {
                    // Details without consumption create nothing
                    continue;
                }
                String error = createConsumptionFromR15(operation, operationEntity, detail, startDate, first);
                if (error != null) {
                    return reject(operation, error);
                }
                created++;
            }
            // Updated only for headers that were not skipped, so a skipped header never becomes a
            // date bound for the next one.
            previousEndDate = dateReleve;
            lastR15Date = dateReleve;
            first = false;
        }
        log.info("SimulatedV2 operation {} : {} consumption(s) created from R15", operation.getId(), created);

        // Completion by the latest R151 reading, R15_R151 mode only
        if ("R15_R151".equals(mode)) {
            List<SimulatedV2ReadingDto> r151Lines = selectLatestR151Lines(operation, lastR15Date);
            log.debug("SimulatedV2 operation {} : {} R151 line(s) selected (lastR15Date {})", operation.getId(), r151Lines.size(), lastR15Date);
            if (r151Lines.isEmpty()) {
                log.debug("SimulatedV2 operation {} : no R151 line to complete", operation.getId());
            } else if (!calendarsIsoWithPod(pod.orElseThrow(), r151Lines.get(0))) {
                // Calendars not matching the pod : the R151 is discarded, the operation is not rejected
                log.debug("SimulatedV2 operation {} : R151 discarded, calendars not iso with pod {}", operation.getId(), operation.getPrmId());
            } else {
                // Mirrors the R15 chaining: the day after the last kept R15 reading, or the
                // operation start when no R15 consumption was created.
                Date startDate = lastR15Date != null ? MacoUtils.addDate(lastR15Date, 1, "dd") : operation.getStartDate();
                for (SimulatedV2ReadingDto detail : r151Lines) {
                    String error = createConsumptionFromR151(operation, operationEntity, detail, startDate, lastR15Date != null, byHeader);
                    if (error != null) {
                        return reject(operation, error);
                    }
                    created++;
                }
                log.debug("SimulatedV2 operation {} : {} consumption(s) created after R151 completion", operation.getId(), created);
            }
        }

        // No consumption created : the operation is canceled
        if (created == 0) {
            log.error("No reading found for operation {} (prm {}), operation canceled (ANNULE)", operation.getId(), operation.getPrmId());
            operation.setStatusCode("ANNULE");
            return operation;
        }

        log.info("SimulatedV2 operation {} (prm {}) treated : {} consumption(s) created", operation.getId(), operation.getPrmId(), created);
        operation.setStatusCode("TREATED");
        return operation;
    }

    // ------------------------------------------------------------------
    // READING SELECTION
    // ------------------------------------------------------------------

    /**
     * R15 detail lines of the period, ordered by header reading date then header id. The header is filtered on
     * its reading date.
     */
    private List<SimulatedV2ReadingDto> selectR15Lines(MacoSimulationOperationDto operation) {
        String sql = "select 'R15' as origin, h.id as headerId, h.date_releve as dateReleve, d.id_conso as category, "
                + "       d.id_cadran as cadran, d.index_precedent as indexPrecedent, d.index_val as indexVal, "
                + "       cast(d.consommation as integer) as consommation, h.motif_releve as motifReleve, "
                + "       cast(null as varchar) as calFour, cast(null as varchar) as calDist, "
                + "       h.niveau_ouverture_services as niveauOuvertureServices, h.type_compteur as typeCalendrier "
                + "from maco_d_meter_reading_header h, maco_d_meter_reading_detail d " + "where h.id = d.header_id and h.prm_id = :prmId "
                + "  and CAST(h.date_releve AS DATE) >= :opStartDate and CAST(h.date_releve AS DATE) <= :opEndDate "
                + "order by h.date_releve, h.id";
        Map<String, Object> params = new HashMap<>();
        params.put("prmId", operation.getPrmId());
        params.put("opStartDate", operation.getStartDate());
        params.put("opEndDate", operation.getEndDate());
        log.debug("SimulatedV2 selectR15Lines params {} sql {}", params, sql);
        return macoExecutionService.executeSqlNativeQuery(sql, params).stream().map(SimulatedV2ReadingDto::new).collect(Collectors.toList());
    }

    /**
     * Detail lines of the latest R151 header of the PRM (physical quantity EA or none), strictly after the last
     * R15 date (or the operation start date) and not after the operation end date.
     */
    private List<SimulatedV2ReadingDto> selectLatestR151Lines(MacoSimulationOperationDto operation, Date lastR15Date) {
        Map<String, Object> params = new HashMap<>();
        params.put("prmId", operation.getPrmId());
        // The R151 header must be read strictly after this day. A daily reading on the same day as
        // the last R15 is therefore never used.
        params.put("fromDate", lastR15Date != null ? lastR15Date : operation.getStartDate());
        params.put("opEndDate", operation.getEndDate());
        // Compared as dates : strictly after fromDate, up to the operation end date inclusive
        List<Long> latestHeader = macoExecutionService.executeHqlQuery(
                "select h.id from MacoDailyMeterReadyHeader h where h.prmId = :prmId " + " and (h.grandeurPhysique = 'EA' or h.grandeurPhysique is null) "
                        + " and cast(h.dateReleve as date) > :fromDate and cast(h.dateReleve as date) <= :opEndDate "
                        + " order by h.dateReleve desc, h.id desc",
                params, Long.class, 1);
        log.debug("SimulatedV2 selectLatestR151Lines params {} latest header {}", params, latestHeader);
        if (latestHeader.isEmpty()) {
            return List.of();
        }
        String sql = "select 'R151' as origin, h.id as headerId, h.date_releve as dateReleve, "
                + "       d.type_calendrier as category, d.id_cadran as cadran, cast(null as integer) as indexPrecedent, d.index_val as indexVal, "
                + "       cast(null as integer) as consommation, cast(null as varchar) as motifReleve, "
                + "       h.id_calendrier_four_enedis as calFour, h.id_calendrier_dist_enedis as calDist, "
                + "       cast(null as varchar) as niveauOuvertureServices, cast(null as varchar) as typeCalendrier "
                + "from maco_d_daily_meter_ready_header h, maco_d_daily_meter_ready d " + "where h.id = d.header_id and h.id = :headerId";
        Map<String, Object> headerParams = new HashMap<>();
        headerParams.put("headerId", latestHeader.get(0));
        return macoExecutionService.executeSqlNativeQuery(sql, headerParams).stream().map(SimulatedV2ReadingDto::new).collect(Collectors.toList());
    }

    /** The supplier and distributor calendars of the R151 must be the same as those of the pod. */
    private boolean calendarsIsoWithPod(MacoPodMaco pod, SimulatedV2ReadingDto r151) {
        boolean iso = Objects.equals(pod.getCalFour(), r151.getCalFour()) && Objects.equals(pod.getCalDist(), r151.getCalDist());
        if (!iso) {
            log.trace("R151 {} calendars not iso with pod {} : four {}/{} dist {}/{}", r151.getHeaderId(), pod.getExtId(), r151.getCalFour(),
                    pod.getCalFour(), r151.getCalDist(), pod.getCalDist());
        }
        return iso;
    }

    // ------------------------------------------------------------------
    // CONSUMPTION BUILDING
    // ------------------------------------------------------------------

    /**
     * Consumption from an R15 line. For the first header the start index is resolved from the operation context;
     * otherwise it is the previous index of the line and the stored consumption is used when present.
     * Returns an error code or null on success.
     */
    private String createConsumptionFromR15(MacoSimulationOperationDto operation, MacoSimulationOperation operationEntity,
            SimulatedV2ReadingDto detail, Date startDate, boolean first) {
        Integer endIndex = detail.getIndexVal();
        // A missing end index is rejected for a CCB meter whose services are open
        if (endIndex == null && !"0".equals(detail.getNiveauOuvertureServices()) && "CCB".equalsIgnoreCase(detail.getTypeCalendrier())) {
            return "ERR_SIM_004";
        }

        Integer startIndex;
        String typeIndexDebut;
        int consumption;
        // A first-header line with no end index skips resolution and takes the else branch, which
        // uses the line's previous index and its stored consumption.
        if (first && endIndex != null) {
            StartIndex resolved = resolveStartIndex(operation, detail);
            if (resolved == null) {
                return "ERR_SIM_003";
            }
            startIndex = resolved.value;
            typeIndexDebut = resolved.type;
            // For example, end 1500 and resolved start 1200 give 300. A start above the end gives
            // a negative value, which is rejected below.
            consumption = endIndex - startIndex;
        } else {
            // Start index = previous index of the line ; stored consumption taken as is, index difference otherwise
            startIndex = detail.getIndexPrecedent();
            typeIndexDebut = "R15";
            // Both bounds default to 0 because orElse evaluates end - start even when a stored
            // consumption exists; unboxing a null index there would throw. On this path the loop
            // only passes lines with a consumption, so the stored value is always the one used.
            Integer start = Optional.ofNullable(startIndex).orElse(0);
            Integer end = Optional.ofNullable(endIndex).orElse(0);
            // On the R151 path the consumption is always computed from the indexes, because R151
            // lines carry no stored consumption.
            consumption = Optional.ofNullable(detail.getConsommation()).orElse(end - start);
        }
        if (consumption < 0) {
            return "ERR_SIM_005";
        }

        saveConsumption(operationEntity, detail, startDate, detail.getDateReleve(), startIndex, endIndex, consumption, typeIndexDebut, "R15");
        return null;
    }

    /**
     * Consumption from an R151 line. The start index is the last R15 end index of the same category and cadran
     * when R15 consumptions were created, otherwise it is resolved from the operation context.
     * Returns an error code or null on success.
     */
    private String createConsumptionFromR151(MacoSimulationOperationDto operation, MacoSimulationOperation operationEntity, SimulatedV2ReadingDto detail,
            Date startDate, boolean hasR15Before, Map<Long, List<SimulatedV2ReadingDto>> r15ByHeader) {
        Integer endIndex = detail.getIndexVal();
        if (endIndex == null) {
            return "ERR_SIM_004";
        }

        Integer startIndex;
        String typeIndexDebut;
        if (hasR15Before) {
            // Last R15 end index with the same category and cadran
            String r151Category = toConsoCategory(detail.getCategory());
            // Keeps the last matching line in header order, so it is the latest R15 header with
            // that category and cadran. Headers skipped by the loop are left out, but lines
            // without consumption of kept headers remain. If the chosen line has no end index, the
            // result is null even when an earlier line had one.
            startIndex = r15ByHeader.values().stream().filter(lines -> lines.stream().anyMatch(d -> d.getConsommation() != null))
                    .flatMap(Collection::stream)
                    .filter(line -> Objects.equals(toConsoCategory(line.getCategory()), r151Category) && Objects.equals(line.getCadran(), detail.getCadran()))
                    .reduce((earlier, later) -> later)
                    .map(SimulatedV2ReadingDto::getIndexVal).orElse(null);
            typeIndexDebut = "R15";
            if (startIndex == null) {
                log.error("SimulatedV2 operation {} : no R15 end index found for category {} cadran {} (R151 header {})", operation.getId(), r151Category,
                        detail.getCadran(), detail.getHeaderId());
                return "ERR_SIM_003";
            }
        } else {
            StartIndex resolved = resolveStartIndex(operation, detail);
            if (resolved == null) {
                return "ERR_SIM_003";
            }
            startIndex = resolved.value;
            typeIndexDebut = resolved.type;
        }
        // For example, a last R15 end index of 2000 and an R151 index of 2150 give 150.
        int consumption = endIndex - startIndex;
        if (consumption < 0) {
            return "ERR_SIM_005";
        }

        saveConsumption(operationEntity, detail, startDate, detail.getDateReleve(), startIndex, endIndex, consumption, typeIndexDebut, "R151");
        return null;
    }

    /**
     * Start index according to the retained end date : end index of the billed consumption ending on the bill
     * end date (FACTURE), of the latest simulated consumption (SIMULE), otherwise the previous index of an R15
     * line or the latest index of an MES/CFNE/PMES reading. Returns null when none is found.
     */
    private StartIndex resolveStartIndex(MacoSimulationOperationDto operation, SimulatedV2ReadingDto detail) {
        String category = toConsoCategory(detail.getCategory());
        // When the retained date is FACTURE or SIMULE, the result of that lookup is returned as
        // is. It never falls back to the R15 previous index or to the MES/CFNE/PMES readings.
        if (RETENUE_FACTURE.equals(operation.getDateFinRetenue())) {
            Map<String, Object> params = new HashMap<>();
            params.put("prmId", operation.getPrmId());
            params.put("category", category);
            params.put("cadran", detail.getCadran());
            params.put("dateFinFacture", operation.getDateFinFacture());
            List<MacoBillableConsumption> result = macoExecutionService.executeHqlQuery("select c from MacoBillableConsumption c where c.prmId = :prmId "
                    + "and c.category = :category  and c.classeTemporelle = :cadran " + "and c.statusCode.code <> 'IGNORED'  "
                    + "and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF','SIMULEE') "
                    + "and c.partitionId = 0 and cast(c.endDate as date) = :dateFinFacture " + "order by c.endDate desc", params,
                    MacoBillableConsumption.class, 1);
            // A "Calculée" billed consumption marks the start index as R151, any other type as
            // R15. An end reading that cannot be parsed gives no start index, and the caller
            // rejects with ERR_SIM_003.
            return result.stream().findFirst()
                    .map(c -> new StartIndex(parseIndex(c.getEndMeterReading()), CONSUMPTION_TYPE_CALCULEE.equalsIgnoreCase(c.getConsumptionType()) ? "R151" : "R15"))
                    .filter(s -> s.value != null).orElse(null);
        }
        if (RETENUE_SIMULE.equals(operation.getDateFinRetenue())) {
            Map<String, Object> params = new HashMap<>();
            params.put("prmId", operation.getPrmId());
            params.put("category", category);
            params.put("cadran", detail.getCadran());
            List<MacoSimulationConsumption> result = macoExecutionService.executeHqlQuery("select c from MacoSimulationConsumption c where c.prmId = :prmId "
                    + "and c.category = :category  and c.classeTemporelle = :cadran " + "and c.statusCode.code not in ('ANNULE', 'REJECTED') "
                    + "order by c.endDate desc", params, MacoSimulationConsumption.class, 1);
            return result.stream().findFirst()
                    .map(c -> new StartIndex(parseIndex(c.getEndMeterReading()), Optional.ofNullable(c.getTypeIndexFin()).orElse("R15")))
                    .filter(s -> s.value != null).orElse(null);
        }
        if ("R15".equals(detail.getOrigin())) {
            return detail.getIndexPrecedent() == null ? null : new StartIndex(detail.getIndexPrecedent(), "R15");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("prmId", operation.getPrmId());
        params.put("category", category);
        params.put("cadran", detail.getCadran());
        List<Integer> result = macoExecutionService.executeHqlQuery(
                "select d.indexVal from MacoMeterReadingDetail d " + "where d.headerId.prmId = :prmId " + " and d.headerId.motifReleve in ('MES', 'CFNE', 'PMES') "
                        + "and d.idConso = :category and d.idCadran = :cadran " + " order by d.headerId.dateReleve desc",
                params, Integer.class, 1);
        // Only the latest MES/CFNE/PMES row is fetched, so a null index there gives no start index
        // rather than an older reading.
        return result.stream().filter(Objects::nonNull).findFirst().map(index -> new StartIndex(index, "R15")).orElse(null);
    }

    private void saveConsumption(MacoSimulationOperation operationEntity, SimulatedV2ReadingDto detail, Date startDate, Date endDate, Integer startIndex,
            Integer endIndex, int consumption, String typeIndexDebut, String typeIndexFin) {
        MacoSimulationConsumption sim = new MacoSimulationConsumption();
        sim.setPrmId(operationEntity.getPrmId());
        sim.setConsumptionType("SIMULEE");
        sim.setConsumptionNature("SIMULEE");
        sim.setCategory(toConsoCategory(detail.getCategory()));
        sim.setClasseTemporelle(detail.getCadran());
        // A start later than the end is clamped to the end. For example, two headers read on the
        // 10th give start 11th and end 10th, which is stored as 10th to 10th.
        sim.setStartDate(startDate != null && startDate.after(endDate) ? endDate : startDate);
        sim.setEndDate(endDate);
        // Indexes are stored as text, and a null index stays null instead of becoming "null".
        sim.setStartMeterReading(startIndex == null ? null : String.valueOf(startIndex));
        sim.setEndMeterReading(endIndex == null ? null : String.valueOf(endIndex));
        sim.setTypeIndexDebut(typeIndexDebut);
        sim.setTypeIndexFin(typeIndexFin);
        sim.setConsumption(String.valueOf(consumption));
        sim.setIdLigneReleve(detail.getHeaderId());
        sim.setEnergyType("ELEC");
        sim.setIdOperation(operationEntity);
        sim.setDateDebutOperation(operationEntity.getStartDate());
        sim.setDateFinOperation(operationEntity.getEndDate());
        sim.setTypeOperation(operationEntity.getOperationType());
        sim.setStatusCode(macoExecutionService.getStatusByCode("TREATED"));
        sim.setExported(Boolean.FALSE);
        sim.setCreated(new Date());
        sim.setCreator(currentUser);
        sim.setTypeFlux(macoExecutionService.getFluxByCode(detail.getOrigin()));
        macoSimulationConsumptionRepository.save(sim);
        // Counts every save of the step, including consumptions of operations that are rejected
        // afterwards.
        nbConso.incrementAndGet();
    }

    private String toConsoCategory(String category) {
        if ("Distributeur".equalsIgnoreCase(category)) {
            return CONSO_DIST;
        }
        if ("Fournisseur".equalsIgnoreCase(category)) {
            return CONSO_FOUR;
        }
        // Values that are neither Distributeur nor Fournisseur, including those already in CONSO_
        // form, are returned unchanged.
        return category;
    }

    private Integer parseIndex(String value) {
        try {
            // Surrounding spaces are tolerated. Any non-numeric value gives null instead of an
            // exception.
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Rejects the operation together with its simulated consumptions and subscriptions.
     */
    private MacoSimulationOperationDto reject(MacoSimulationOperationDto operation, String errorCode) {
        log.error("SimulatedV2 operation {} (prm {}) rejected with error {}", operation.getId(), operation.getPrmId(), errorCode);
        operation.setStatusCode("REJECTED");
        operation.setErrorCode(errorCode);
        Date now = new Date();
        // Bulk updates also cover the consumptions saved earlier in this same operation before the
        // error, so a partial result is never left TREATED.
        int rejectedConsumptions = macoSimulationConsumptionRepository.rejectAllByOperation(operation.getId(), "REJECTED", errorCode, currentUser, now);
        int rejectedSubscriptions = macoSimulationSubscriptionRepository.rejectAllByOperation(operation.getId(), "REJECTED", currentUser, now);
        if (rejectedConsumptions > 0 || rejectedSubscriptions > 0) {
            log.error("SimulatedV2 operation {} rejected : {} consumption(s) set to {} / {} and {} subscription(s) set to {}", operation.getId(),
                    rejectedConsumptions, "REJECTED", errorCode, rejectedSubscriptions, "REJECTED");
        }
        return operation;
    }

    // ------------------------------------------------------------------
    // CACHES
    // ------------------------------------------------------------------

    /** Pods of the PRM, cached for the step. */
    private List<MacoPodMaco> getPodMacoFromCache(String extId) {
        // computeIfAbsent on the ConcurrentHashMap loads each PRM at most once per key and reuses
        // the list for later operations of the step.
        return podCache.computeIfAbsent(extId, macoPodMacoRepository::findByExtIdOrderedDescCacheable);
    }

    /** Start index value with its type (R15/R151). */
    private static final class StartIndex {
        private final Integer value;
        private final String type;

        private StartIndex(Integer value, String type) {
            this.value = value;
            this.type = type;
        }
    }
}
