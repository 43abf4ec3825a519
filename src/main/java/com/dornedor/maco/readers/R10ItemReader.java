/*
 * Loads the R10 and R10A market messages a batch step must handle, checks each one and converts
 * its payload into a Corps before the step starts, and queues the pairs so read can hand them out
 * one at a time. A failing row, and every later row with the same pod, is counted as an error, and
 * after the step that count becomes the step's filter count before the queue and counter are
 * reset.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.dto.xsd.r10.Corps;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import io.micrometer.core.instrument.util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.util.Pair;

@StepScope
public class R10ItemReader implements ItemReader<Pair<MarketMessage, Corps>> {

    private static final List<String> FLUX_NAMES = List.of("R10", "R10A");
    private final Logger log = LogManager.getLogger(R10ItemReader.class);

    /**
     * Filled only in beforeStep and drained by read; the concurrent queue lets several threads
     * poll it.
     */
    private final Queue<Pair<MarketMessage, Corps>> queue = new ConcurrentLinkedQueue<>();
    private final MarketMessageRepository marketMessageRepository;
    private final MacoIntegrationService macoIntegrationService;
    /**
     * Counts both blocked rows and rows whose check or conversion threw; afterStep reports it and
     * sets it back to zero.
     */
    private final AtomicInteger nbError;
    private JobParameters jobParameters;

    public R10ItemReader(final MarketMessageRepository marketMessageRepository, final MacoIntegrationService macoIntegrationService) {
        this.marketMessageRepository = marketMessageRepository;
        this.macoIntegrationService = macoIntegrationService;
        this.nbError = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.jobParameters = stepExecution.getJobParameters();
        // Cleared first so pairs left from an earlier run are not read again.
        queue.clear();
        initialise();
        log.info("Number of R10 to process : {}", queue.size());
    }

    @AfterStep
    public void afterStep(final StepExecution stepExecution) {
        log.trace("Number of rejected lines {}", nbError.get());
        // Rejected rows never reach the queue, so they are reported as filtered rather than read.
        stepExecution.setFilterCount(nbError.get());
        nbError.set(0);
        queue.clear();
    }

    @Override
    public synchronized Pair<MarketMessage, Corps> read() throws Exception {
        // Returns null once the queue is empty, which tells Spring Batch the input is exhausted.
        return queue.poll();
    }

    private boolean initialise() {
        // The parameter must be present but may be blank; a blank value selects every pending
        // message instead of specific ids.
        final String replayIds = Optional.ofNullable(jobParameters.getString("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        // Without cp_max_rows at most 10 messages are fetched; a non-numeric value throws
        // NumberFormatException.
        final int max = Optional.ofNullable(jobParameters.getString("cp_max_rows")).map(Integer::parseInt).orElse(10);
        final String delimiter = ";";
        List<MarketMessage> results;
        if (StringUtils.isBlank(replayIds)) {
            results = marketMessageRepository.findAllMarketMessageToTreat(FLUX_NAMES, PageRequest.of(0, max));
        } else {
            // For example "12;13" gives ids 12 and 13, while an empty token as in "12;;13" makes
            // parseLong throw.
            final List<Long> ids = Arrays.stream(replayIds.split(delimiter)).map(Long::parseLong).collect(Collectors.toList());
            results = marketMessageRepository.findAllMarketMessageToTreatByIds(FLUX_NAMES, ids, PageRequest.of(0, max));
        }
        // once a message of a pod fails, the following messages of the same pod are rejected
        final Set<String> rejects = new TreeSet<>();
        for (final MarketMessage row : results) {
            String pod = row.getPod();
            try {
                // Blocking follows the order the repository returns rows in: only rows after the
                // failing one are rejected.
                if (rejects.contains(pod)) {
                    macoIntegrationService.saveMarketMessageToRejected(row, null, "MSG_INTEGRATION_BLOCKED");
                    nbError.incrementAndGet();
                    continue;
                }
                macoIntegrationService.checkPrmExistence(row);
                final Corps corps = macoIntegrationService.convertXmlPayloadToObject(row.getRawContent(), Corps.class);
                queue.add(Pair.of(row, corps));
            } catch (Exception e) {
                log.error("{} => {}", row.getId(), e.getMessage());
                log.trace(e.getMessage(), e);
                nbError.incrementAndGet();
                // Marking the pod here makes each later row with this pod skip the check and
                // conversion.
                rejects.add(pod);
            }
        }
        return true;
    }
}
