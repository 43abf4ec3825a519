/*
 * Loads, before the step runs, the meter reading headers that the common service returns for the
 * motifs RES and CFNS on electricity, and hands them out one per read call. beforeStep fills a
 * shared concurrent queue, read drains it, and afterStep empties whatever is left. This keeps
 * leftovers from one run of the step out of the next. When the job type leaves out RES, the queue
 * stays empty and the first read ends the step.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.BatchHelper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.service.MacoCommonService;

import java.util.Date;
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

@StepScope
public class OrdoResCreationItemReader implements ItemReader<MacoMeterReadingHeader> {

    private final MacoCommonService macoCommonService;
    /**
     * A concurrent queue keeps poll consistent if several threads call read on this step-scoped
     * instance.
     */
    private final Queue<MacoMeterReadingHeader> queue = new ConcurrentLinkedQueue<>();
    private final Logger log = LogManager.getLogger(OrdoResCreationItemReader.class);

    public OrdoResCreationItemReader(MacoCommonService macoCommonService) {
        this.macoCommonService = macoCommonService;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {

        queue.clear();
        JobParameters jobParameters = stepExecution.getJobParameters();
        // Blank parameters become null, so downstream code sees one form of "absent" rather than
        // an empty string or spaces.
        String jobType = Optional.ofNullable(jobParameters.getString("cf_job_type")).filter(StringUtils::isNotBlank).orElse(null);
        String prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).filter(StringUtils::isNotBlank).orElse(null);
        String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date")).filter(StringUtils::isNotBlank).orElse(null);
        String catClient = Optional.ofNullable(jobParameters.getString("cf_cat_client")).filter(StringUtils::isNotBlank).orElse(null);
        String segmentClient = Optional.ofNullable(jobParameters.getString("cf_segment_client")).filter(StringUtils::isNotBlank).orElse(null);

        log.info("===> create RES operations for prmId {} jobTreatmentDate {} catClient {} segmentClient {}", prmId, jobTreatmentDate, catClient, segmentClient);

        List<String> motifs = List.of("RES", "CFNS");

        // A blank job type means every operation type runs; otherwise the load happens only when
        // BatchHelper.containsValue finds RES in the job type.
        if (StringUtils.isBlank(jobType) || BatchHelper.containsValue(log, "RES", jobType)) {

            Date date = MacoUtils.parseIsoDate(jobTreatmentDate);
            List<MacoMeterReadingHeader> rows = macoCommonService.getListReleveToTreat(prmId, date, motifs, "ELEC");
            // The whole result is loaded up front, so the step's item count is fixed once
            // beforeStep returns.
            queue.addAll(rows);

            log.info("{} Res operations to create ", rows.size());
        }
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        queue.clear();
    }

    @Override
    public MacoMeterReadingHeader read() throws Exception {
        // Returns null once the queue is empty, which Spring Batch takes as the end of input.
        return queue.poll();
    }

}
