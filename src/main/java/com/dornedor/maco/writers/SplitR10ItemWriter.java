/*
 * Writes hourly profile coefficients as billable consumptions during a Spring Batch step, then
 * marks the market messages behind them as split. beforeStep resets the shared counters and id set
 * and keeps the StepExecution. Each write call turns a chunk of coefficient lists into entities
 * and saves them in one saveAll. Only after a successful save are the chunk's ids and count added
 * to the shared state. afterStep updates the collected messages to SPLITTED, stores the totals in
 * the execution context and clears the state again.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.MacoUtils;
import com.google.common.collect.Lists;
import com.dornedor.maco.dto.ProfileCoefficientDto;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemWriter;

public class SplitR10ItemWriter implements ItemWriter<List<ProfileCoefficientDto>> {

    private final MacoCommonService         macoCommonService;
    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;

    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final MarketMessageRepository          marketMessageRepository;
    private final List<ProfileCoefficientDto> consumptionList = new CopyOnWriteArrayList<>();
    /**
     * Distinct market message ids from chunks that were saved successfully, kept until afterStep.
     * Many hourly coefficients share one message, so the set holds each id once.
     */
    private final Set<Long>                 marketMessageIds = ConcurrentHashMap.newKeySet();
    private final Logger                    logger           = LogManager.getLogger(SplitR10ItemWriter.class);
    /**
     * Running total of consumptions saved across every chunk of the step, published as
     * R10_CONS_COUNT.
     */
    private final AtomicInteger             consCount        = new AtomicInteger();
    private final AtomicInteger             ko               = new AtomicInteger();
    private final MacoPodMacoRepository macoPodMacoRepository;
    private String                          currentUser;
    private String                          treatmentDate;
    /**
     * write reads the rejection flags through this field, so beforeStep must run before the first
     * chunk.
     */
    private StepExecution                   stepExecution;

    public SplitR10ItemWriter(MacoCommonService macoCommonService, MacoBillableConsumptionRepository macoBillableConsumptionRepository,
                              MacoProcessingOperationRepository macoProcessingOperationRepository,
                              MarketMessageRepository marketMessageRepository, MacoPodMacoRepository macoPodMacoRepository) {
        this.macoCommonService = macoCommonService;
        this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.marketMessageRepository = marketMessageRepository;
        this.macoPodMacoRepository = macoPodMacoRepository;
    }
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.stepExecution = stepExecution;
        this.currentUser = stepExecution.getJobParameters().getString("user");
        this.treatmentDate = stepExecution.getJobParameters().getString("cf_job_treatment_date");
        // Clears the state so a reused writer instance does not carry ids or counts from an
        // earlier step into this one.
        consumptionList.clear();
        marketMessageIds.clear();
        consCount.set(0);
        ko.set(0);
        // The pod comes from the partition's execution context first and falls back to the job
        // parameter, so the log shows the partition's own pod when one is set.
        String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id", stepExecution.getJobParameters().getString("cf_job_prm_id"));
        logger.info("split_writer_start mode={}, step={}, partition={}, pod={}", "R10", stepExecution.getStepName(), stepExecution.getId(), pod);
    }

    @AfterStep
    public ExitStatus afterStep(StepExecution stepExecution) {
        this.stepExecution = stepExecution;
        this.currentUser = stepExecution.getJobParameters().getString("user");
        ExitStatus exitStatus = stepExecution.getExitStatus();

        try {
            // Update market message statuses in batches of 1000 ids
            List<List<Long>> mmList = Lists.partition(new ArrayList<>(marketMessageIds), 1000);
            for (List<Long> part : mmList) {
                logger.debug("update a status to SPLITTED for R10 market message ids {} ", part);
                marketMessageRepository.updateStatusOfList("SPLITTED", part);
            }
        } catch (Exception e) {
            logger.error("afterStep split R10 writer failed: {}", e.getMessage());
            logger.trace(e.getMessage(), e);
            // Consumptions are committed but their messages keep their status, so the step fails.
            stepExecution.addFailureException(e);
            exitStatus = ExitStatus.FAILED;
        }

        logger.info("Number of billing consumption {}", consCount.get());
        stepExecution.getExecutionContext().putInt("R10_CONS_COUNT", consCount.get());
        // Unlike the other two keys, R10_KO is added to any value already in the context. A stored
        // 3 plus a local count of 2 gives 5.
        stepExecution.getExecutionContext().putInt("R10_KO", stepExecution.getExecutionContext().getInt("R10_KO",0) + ko.get());
        // The OK count is the number of distinct messages, not the number of consumptions.
        stepExecution.getExecutionContext().putInt("R10_OK", marketMessageIds.size());

        String pod = stepExecution.getExecutionContext()
                .getString("cf_job_prm_id", stepExecution.getJobParameters().getString("cf_job_prm_id"));
        // The totals are logged here, before the clear below resets them.
        logger.info("split_writer_end mode={}, step={}, partition={}, pod={}, consumptionCount={}, marketMessageCount={}, koCount={}, exitStatus={}",
                "R10", stepExecution.getStepName(), stepExecution.getId(), pod, consCount.get(), marketMessageIds.size(), ko.get(), exitStatus.getExitCode());

        // Resetting after the totals are stored leaves the instance empty for any later step that
        // reuses it.
        this.consumptionList.clear();
        this.marketMessageIds.clear();
        this.consCount.set(0);
        this.ko.set(0);
        return exitStatus;
    }

    @Override
    public void write(List<? extends List<ProfileCoefficientDto>> list) throws Exception {
        // Ids and counts stay local until saveAll succeeds, so a failing chunk adds nothing to the
        // shared totals.
        Set<Long> chunkIds = new HashSet<>();
        int chunkCount = 0;
        try {
            List<MacoBillableConsumption> consumptionList = new ArrayList<>();
            for (List<ProfileCoefficientDto> dtoList : list) {
                for (ProfileCoefficientDto dto : dtoList) {
                    // Stop processing this list once its pod is flagged as rejected
                    String isRejected = stepExecution.getExecutionContext().getString(dto.getPod(), "");
                    // break leaves only the inner loop. The remaining coefficients of that list
                    // are skipped, and the next list in the chunk is still checked coefficient by
                    // coefficient.
                    if (isRejected.equals("REJECTED"))
                        break;
                    MacoBillableConsumption consumption = createMacoBillableConsumption(dto);
                    consumptionList.add(consumption);
                    chunkIds.add(dto.getMarketMessage().getId());
                    chunkCount++;
                }
            }
            logger.trace("saving {} consumptions", consumptionList.size());
            // One saveAll per chunk. If it throws, the catch below rethrows, and this chunk's ids
            // never reach the SPLITTED update.
            macoBillableConsumptionRepository.saveAll(consumptionList);
            consCount.addAndGet(chunkCount);
            marketMessageIds.addAll(chunkIds);
        } catch (Exception e) {
            logger.error("Split R10 writer rejected chunk: {}", e.getMessage());
            logger.trace(e.getMessage(),e);
            // Rethrowing leaves the retry, skip or failure handling to the step.
            throw e;
        }
    }

    /**
     * Maps one hourly coefficient to a planned, TO_TREAT consumption.
     */
    private MacoBillableConsumption createMacoBillableConsumption(ProfileCoefficientDto dto) {
        Date horodate = dto.getHoroDate();
        // The end date is the start date plus one hour, so a coefficient at 10:00 covers 10:00 to
        // 11:00.
        Date horodatePlus1 = MacoUtils.addDate(horodate, 1, "HH");
        MacoBillableConsumption consumption = new MacoBillableConsumption();
        consumption.setPrmId(dto.getPod());
        consumption.setConsumptionType("Réelle");
        consumption.setCategory("CONSO_SPLIT_NORMAL");
        // toPlainString writes the BigDecimal without an exponent, so 1E+3 is stored as "1000".
        consumption.setConsumption(dto.getValue().toPlainString());
        consumption.setStartDate(horodate);
        consumption.setEndDate(horodatePlus1);
        consumption.setClasseTemporelle(dto.getSubProfile());
        // A null reading id is stored as an empty string rather than null. A reading id of 42 is
        // stored as "42".
        consumption.setIdLignesRelevesReport(Optional.ofNullable(dto.getIdReleve()).map(String::valueOf).orElse(""));
        consumption.setConsumptionNature("NORMAL_SPLIT");
        consumption.setEnergyType("ELEC");
        consumption.setCreationDate(new Date());
        // currentUser comes from the "user" job parameter read in beforeStep.
        consumption.setCreationUserCode(currentUser);
        consumption.setStatusCode(new MacoStatus("TO_TREAT"));
        consumption.setTypeFlux(dto.getFlux());
        consumption.setTypeOperationTraitement(new MacoTypeProcessingOperation("PLANIFIEE"));
        // The line reading id holds the market message id, the same id that is collected for the
        // status update.
        consumption.setIdLigneReleve(dto.getMarketMessage().getId());
        return consumption;
    }
}
