/*
 * Streams simulation subscription CDR rows to a Spring Batch step in fixed-size batches held in an
 * in-memory queue. beforeStep reads the batch size and an optional PRM filter from the job
 * parameters, resets the cursor and preloads the first batch. read drains the queue and refills it
 * from the repository when it runs dry. Progress between batches is carried by the id of the last
 * row loaded, not by a page offset.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.model.dto.SimulationSubscriptionCdrDto;
import com.dornedor.maco.repository.MacoSimulationSubscriptionRepository;

import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.data.domain.PageRequest;

@StepScope
public class SimulationCdrSubscriptionItemReader implements ItemReader<SimulationSubscriptionCdrDto> {

    /**
     * Batch size used when the job has no cp_max_rows parameter.
     */
    private static final long SIZE = 10000; // Default number of simulations to retrieve from BDD for each loop

    private final MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository;

    private final Queue<SimulationSubscriptionCdrDto> queue = new ConcurrentLinkedQueue<>();

    /**
     * Logger for the class
     */
    private final Logger log = LogManager.getLogger(SimulationCdrSubscriptionItemReader.class);

    private Long maxRows;

    /**
     * Cursor passed to the repository so each fetch continues after the last row already loaded;
     * it only moves when a fetch returns rows.
     */
    private long lastProcessedId = 0;

    /** Optional PRM to process */
    private String prmId;

    /**
     * Class constructor
     * 
     * @param macoSimulationSubscriptionRepository
     */
    public SimulationCdrSubscriptionItemReader(MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository) {
        this.macoSimulationSubscriptionRepository = macoSimulationSubscriptionRepository;
    }

    /**
     * Before step
     * 
     * @param stepExecution
     */
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        JobParameters jobParameters = stepExecution.getJobParameters();
        this.maxRows = Optional.ofNullable(jobParameters.getLong("cp_max_rows")).orElse(SIZE);
        // A blank or missing PRM becomes null, which selects the repository query without a PRM
        // filter.
        this.prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).filter(StringUtils::isNotBlank).orElse(null);
        // Cursor and queue are reset before the first fetch so the step never resumes from an
        // earlier step's position.
        this.lastProcessedId = 0;
        queue.clear();
        fillData();
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.trace("afterStep : Number of simulation subscriptions not treated : {}", queue.size());
        queue.clear();
    }

    @Override
    public synchronized SimulationSubscriptionCdrDto read() throws Exception {
        SimulationSubscriptionCdrDto response = queue.poll();
        
        // Only one refill is tried; if it loads nothing, null is returned, which Spring Batch
        // treats as the end of input.
        if (response == null) {
            fillData();
            response = queue.poll();
        }
        return response;
    }

    /**
     * Load next batch of simulation subscriptions into the queue from BDD
     */
    private void fillData() {
        // Always page 0: the offset stays fixed and lastProcessedId moves the window forward
        // instead.
        PageRequest page = PageRequest.of(0, this.maxRows.intValue());
        
        List<SimulationSubscriptionCdrDto> list =
            (this.prmId == null)
                ? macoSimulationSubscriptionRepository.findCdrDtoToExportByEnergyTypeAfterId("ELEC", this.lastProcessedId, page)
                : macoSimulationSubscriptionRepository.findCdrDtoToExportByEnergyTypeAndPrmAfterId("ELEC", this.prmId, this.lastProcessedId, page);

        if (!list.isEmpty()) {
            // The last element's id becomes the next cursor, e.g. a batch whose last id is 120
            // makes the next fetch start after 120.
            this.lastProcessedId = list.get(list.size() - 1).getId();
            queue.addAll(list);
        }

        // The logged count is the queue size after adding, not only the rows fetched now.
        log.info("Number of simulation subscriptions loaded (lastId={}): {}", this.lastProcessedId, queue.size());
    }
}
