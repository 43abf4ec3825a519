/*
 * Loads daily meter ready records for the R151 flux into an in-memory queue before the step
 * starts, then hands them out one per read call. beforeStep captures the job parameters, empties
 * the queue and calls initialise. initialise selects records either by status alone or by replay
 * ids plus status. read returns null once the queue is drained, which ends the step, and afterStep
 * empties the queue again.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

/**
 * Batch item reader for daily meter ready data.
 */
@StepScope
public class R151ItemReader implements ItemReader<MacoDataDailyMeterReady> {
    private static final String FLUX_NAME = "R151";

    private final Logger log = LogManager.getLogger(R151ItemReader.class);
    /**
     * Filled once per step in beforeStep and drained only by read.
     */
    private final Queue<MacoDataDailyMeterReady> queue = new ConcurrentLinkedQueue<>();
    private final MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository;
    /**
     * Constructor-supplied status list; when blank, initialise falls back to the cp_job_status
     * parameter and then to TO_TREAT.
     */
    private final String status;
    private JobParameters jobParameters;

    /**
     * Constructor.
     *
     * @param macoDataDailyMeterReadyRepository repository for daily meter ready data
     * @param status status of records to fetch
     */
    public R151ItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository, String status) {
        this.macoDataDailyMeterReadyRepository = macoDataDailyMeterReadyRepository;
        this.status = status;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        jobParameters = stepExecution.getJobParameters();
        // Clearing before loading keeps records left from an earlier step execution out of this
        // run.
        queue.clear();
        initialise();
        log.info("Number of R151 to process : {}", queue.size());
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        queue.clear();
    }

    @Override
    public synchronized MacoDataDailyMeterReady read() throws Exception {
        return queue.poll();
    }

    private void initialise() {
        // The parameter must exist even if blank: absence throws MissingParamException, while a
        // blank value selects by status only.
        String replayIds = Optional.ofNullable(jobParameters.getString("cf_job_replay_ids"))
                .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

        String jobStatus = status;
        if (StringUtils.isBlank(status)) {
            jobStatus = Optional.ofNullable(jobParameters.getString("cp_job_status"))
                    .filter(StringUtils::isNotBlank)
                    .orElse("TO_TREAT");
        }
        // Statuses are semicolon-separated, so "TO_TREAT;REJECTED" becomes a two-entry list.
        List<String> statusList = Stream.of(jobStatus.split(";")).collect(Collectors.toList());
        List<MacoDataDailyMeterReady> results;
        if (StringUtils.isBlank(replayIds)) {
            results = macoDataDailyMeterReadyRepository.findAllXmlDailyMeterReadingToTreat(FLUX_NAME, statusList);
        } else {
            // "12;34" parses to [12, 34]; a non-numeric or empty segment such as in "12;;34" makes
            // parseLong throw NumberFormatException.
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = macoDataDailyMeterReadyRepository.findAllXmlDailyMeterReadingToTreatById(FLUX_NAME, ids, statusList);
        }
        queue.addAll(results);
    }

}
