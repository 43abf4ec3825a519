/*
 * Runs the execution service's selection for planned (PLANIFIEE) electricity operations once per
 * step and serves the grouped result one map entry per read. Each entry pairs a string key with
 * its list of operations, so the processor receives a whole group at a time. beforeStep fills the
 * concurrent queue, read polls it until it returns null, and afterStep discards what was not read.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.service.execution.MacoExecutionService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

@StepScope
public class PlannedExecutionItemReader implements ItemReader<Map.Entry<String, List<MacoProcessingOperation>>> {

    private final Queue<Map.Entry<String, List<MacoProcessingOperation>>> queue = new ConcurrentLinkedQueue<>();
    private final MacoExecutionService macoExecutionService;
    private final Logger log = LogManager.getLogger(PlannedExecutionItemReader.class);

    public PlannedExecutionItemReader(MacoExecutionService macoExecutionService) {
        this.macoExecutionService = macoExecutionService;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        queue.clear();
        JobParameters jobParameters = stepExecution.getJobParameters();

        // These Optional chains yield the raw parameter value, so, unlike the creation readers, an
        // empty string reaches the service as is instead of becoming null.
        String jobTreatmentDate = Optional.ofNullable(jobParameters.getString("cf_job_treatment_date")).orElse(null);
        String prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id")).orElse(null);
        String typeFlux = Optional.ofNullable(jobParameters.getString("cf_type_flux")).orElse(null);
        String catClient = Optional.ofNullable(jobParameters.getString("cf_cat_client")).orElse(null);
        String segmentClient = Optional.ofNullable(jobParameters.getString("cf_segment_client")).orElse(null);

        Date date = MacoUtils.parseIsoDate(jobTreatmentDate);
        log.trace("===> executing planned treatment operations for prmId {} jobTreatmentDate {} typeFlux {} catClient {}", prmId, jobTreatmentDate, typeFlux, catClient);
        // The operation kind PLANIFIEE and the energy ELEC are fixed here; only the other filters
        // come from job parameters.
        Map<String, List<MacoProcessingOperation>> results = macoExecutionService.executeQueryForSelection(prmId, date, typeFlux, catClient, segmentClient, "PLANIFIEE", "ELEC");
        queue.addAll(results.entrySet());
        // Counts map keys, meaning groups, not operations: two keys holding 3 and 5 operations log
        // 2.
        log.info("Number of planned operations to process : {}", results.size());
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        queue.clear();
    }

    @Override
    public Map.Entry<String, List<MacoProcessingOperation>> read() throws Exception {
        // Null after the last entry ends the step.
        return queue.poll();
    }

}
