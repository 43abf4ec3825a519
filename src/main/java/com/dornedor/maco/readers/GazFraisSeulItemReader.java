/*
 * Prepares the gas "frais seul" processing operations for a Spring Batch step. beforeStep reads
 * the selection criteria from the job parameters, parses the optional treatment date, and asks the
 * execution service for matching operations. The service returns the operations in groups, and the
 * groups are flattened into one queue. read then polls that queue until it returns null. Any
 * failure while loading is logged and rethrown as a RuntimeException, so the step fails before any
 * read.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

@StepScope
public class GazFraisSeulItemReader implements ItemReader<MacoProcessingOperation> {

    private final MacoProcessingOperationRepository operationRepository;
    private final EntityManager entityManager;
    private final Queue<MacoProcessingOperation> operationQueue = new ConcurrentLinkedQueue<>();
    private final Logger log = LogManager.getLogger(GazFraisSeulItemReader.class);

    private final MacoExecutionService macoExecutionService;
    /**
     * The selection criteria are filled in beforeStep from job parameters. Each one is null when
     * its parameter is absent.
     */
    private String prmId;
    private String flowName;
    private String catClient;
    private String jobTreatmentDate;
    private String segmentClient;


    public GazFraisSeulItemReader(MacoProcessingOperationRepository operationRepository,
                                 EntityManager entityManager,
                                 MacoExecutionService macoExecutionService) {
        this.operationRepository = operationRepository;
        this.entityManager = entityManager;
        this.macoExecutionService = macoExecutionService;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        try {
            this.prmId = stepExecution.getJobParameters().getString("cf_job_prm_id");
            this.flowName = stepExecution.getJobParameters().getString("flow_type");
            this.catClient = stepExecution.getJobParameters().getString("cf_cat_client");
            this.jobTreatmentDate = stepExecution.getJobParameters().getString("cf_job_treatment_date");
            this.segmentClient = stepExecution.getJobParameters().getString("cf_segment_client");

            // The date stays null when cf_job_treatment_date is blank, and null is then what the
            // service receives.
            Date treatmentDate = null;
            if (StringUtils.isNotBlank(jobTreatmentDate)) {
                // A text that does not match yyyy-MM-dd throws ParseException, which the catch
                // below turns into a RuntimeException. SimpleDateFormat is lenient by default, so
                // an out-of-range month or day rolls over instead of failing.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                treatmentDate = sdf.parse(jobTreatmentDate);
            }

            var operationGroups = macoExecutionService.executeQueryForSelection(
                    prmId,
                    treatmentDate,
                    flowName,
                    catClient,
                    segmentClient,
                    "FRAIS_SEUL",
                    "GAZ");


            // Flattening drops the grouping. Items are queued group by group, in the iteration
            // order of the returned map.
            List<MacoProcessingOperation> operations = operationGroups.values().stream()
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());

            operationQueue.addAll(operations);

            if (log.isInfoEnabled()) {
                log.info("gaz_frais_seul_batch_reader operations_loaded={} prmId={} flowName={} catClient={}",
                        operations.size(), prmId, flowName, catClient);
            }

        } catch (Exception e) {
            // The exception is logged with its stack trace and wrapped, so a checked
            // ParseException also aborts the step.
            log.error("ERROR loading operations in reader: {}", e.getMessage(), e);
            throw new RuntimeException("Failed to load operations", e);
        }
    }

    @Override
    public MacoProcessingOperation read() {
        // The method returns null once every loaded operation has been handed out, which ends the
        // step's input.
        MacoProcessingOperation operation = operationQueue.poll();
        if (operation != null && log.isTraceEnabled()) {
            log.trace("gaz_frais_seul_batch_reader reading operation_id={}", operation.getId());
        }
        return operation;
    }
}
