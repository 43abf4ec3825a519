/*
 * Loads the meter reading headers of one flux, R15 unless FLUX_NAME says otherwise, and serves
 * them grouped by PRM id, one group per read. beforeStep stores the job parameters, clears the
 * queue and runs initialise. read then polls the queue, and afterStep clears it. The replay ids
 * parameter must exist, but it may be blank.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

@StepScope
public class R15VerificationItemReader implements ItemReader<Map.Entry<String, List<MacoMeterReadingHeader>>> {

    private final Logger log = LogManager.getLogger(R15VerificationItemReader.class);
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    private final Queue<Map.Entry<String, List<MacoMeterReadingHeader>>> queue = new ConcurrentLinkedQueue<>();
    /**
     * Filled by beforeStep before initialise reads it.
     */
    private JobParameters jobParameters;

    public R15VerificationItemReader(MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        jobParameters = stepExecution.getJobParameters();
        queue.clear();
        initialise();
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        queue.clear();
    }

    @Override
    public Map.Entry<String, List<MacoMeterReadingHeader>> read() throws Exception {
        return queue.poll();
    }

    private void initialise() {
        // The parameter must be present, yet a blank value is accepted and selects every header to
        // treat in the branch below.
        String replayIds = Optional.ofNullable(jobParameters.getString("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        // The flux name also labels the log line, for example "Number of R15 to process".
        String fluxName = Optional.ofNullable(jobParameters.getString("FLUX_NAME")).orElse("R15");

        List<MacoMeterReadingHeader> results;
        if (StringUtils.isBlank(replayIds)) {
            results = macoMeterReadingHeaderRepository.findAllMeterReadingHeaderToTreat(fluxName);
        } else {
            // "5;7" becomes [5, 7]. Any segment that is not a long, including an empty inner one,
            // throws NumberFormatException and fails beforeStep.
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = macoMeterReadingHeaderRepository.findAllMeterReadingHeaderToTreatByIds(fluxName, ids);
        }
        log.info("Number of {} to process : {}", fluxName, results.size());

        // One queue item per PRM id holding all its headers; a null PRM id makes groupingBy throw.
        Map<String, List<MacoMeterReadingHeader>> map = results.stream().collect(Collectors.groupingBy(MacoMeterReadingHeader::getPrmId));
        queue.addAll(map.entrySet());
    }

}
