/*
 * Serves daily meter readings of one flux, filtered by a list of statuses, one reading per read.
 * The flux name and an optional fixed status come from the constructor. beforeStep stores the job
 * parameters, clears the queue, fills it through initialise and logs the count. read polls under a
 * lock, and afterStep clears the queue. The replay ids parameter must be present; when it is
 * blank, every reading with the chosen statuses is loaded.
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

@StepScope
public class R64BItemReader implements ItemReader<MacoDataDailyMeterReady>{

    private final Logger log = LogManager.getLogger(R64BItemReader.class);
    private final Queue<MacoDataDailyMeterReady> queue = new ConcurrentLinkedQueue<>();
    private final MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository;
    /**
     * Semicolon-separated status string fixed at construction; a null or blank value makes
     * initialise read the statuses from the job parameters.
     */
    private final String status;
    private final String fluxName;
    /**
     * Set by beforeStep before initialise uses it.
     */
    private JobParameters jobParameters;

    public R64BItemReader(MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository, String status, String fluxName) {
        this.macoDataDailyMeterReadyRepository = macoDataDailyMeterReadyRepository;
        this.status = status;
        this.fluxName = fluxName;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        jobParameters = stepExecution.getJobParameters();
        queue.clear();
        initialise();
        // Logged after initialise, so the count is the number of items read will hand out.
        log.info("Number of {} to process : {}", fluxName, queue.size());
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
        String replayIds = Optional.ofNullable(jobParameters.getString("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        String jobStatus = status;

        // Statuses come from the job parameters only when none was given to the constructor
        if (StringUtils.isBlank(status)) {
            // With no constructor status and no cp_job_status, the list is just ["TO_TREAT"].
            jobStatus = Optional.ofNullable(jobParameters.getString("cp_job_status")).filter(StringUtils::isNotBlank).orElse("TO_TREAT");
        }
        // "A;B" yields two statuses; a string without a semicolon yields a one-element list.
        List<String> statusList = Stream.of(jobStatus.split(";")).collect(Collectors.toList());

        List<MacoDataDailyMeterReady> results;
        if (StringUtils.isBlank(replayIds)) {
            results = macoDataDailyMeterReadyRepository.findAllXmlDailyMeterReadingToTreat(fluxName,statusList);
        } else {
            // "3;9" becomes [3, 9]; a non-numeric or empty inner segment makes Long.parseLong
            // throw before any query runs.
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = macoDataDailyMeterReadyRepository.findAllXmlDailyMeterReadingToTreatById(fluxName, ids,statusList);
        }

        queue.addAll(results);
    }

}
