/*
 * Reads split loading curve items for a Spring Batch step by loading the whole input into an
 * in-memory queue during beforeStep and then handing out one element per read call. The
 * constructor's mode picks the sources: "R10" queries R10 market messages, and any other value
 * queries R50 market messages followed by planned and RES processing operations. The pod filter
 * comes from the step execution context, falling back to job parameters, so each partition can
 * target its own pods. Problems such as gaps in a pod's message period are added to the step
 * execution as failure exceptions rather than thrown.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.SplitLoadingCurveDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MarketMessage;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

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
public class SplitLoadingCurveItemReader implements ItemReader<SplitLoadingCurveDto> {

    private final EntityManager entityManager;

    private final Queue<SplitLoadingCurveDto> queue = new ConcurrentLinkedQueue<>();

    /**
     * Logger for the class
     */
    private final Logger log = LogManager.getLogger(SplitLoadingCurveItemReader.class);

    /**
     * Fixed per instance; only "R10" changes behaviour, and every other value takes the
     * R50-plus-operations path.
     */
    private final String mode;

    /**
     * @param mode
     * @param entityManager
     */
    public SplitLoadingCurveItemReader(String mode, EntityManager entityManager) {
        this.mode = mode;
        this.entityManager = entityManager;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) throws ValidationException {

        // Emptied first so an instance starts each step with no leftover items.
        queue.clear();
        JobParameters jobParameters = stepExecution.getJobParameters();
        // A value in the partition's execution context wins over the job parameter of the same
        // key; if both are null the queries run without any pod filter.
        String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id",
                jobParameters.getString("cf_job_prm_id"));
        // Falls back to the single pod, so without a batch key the batch has at most one entry and
        // the single-pod filter applies.
        String podBatchValue = stepExecution.getExecutionContext().getString("cf_job_prm_ids", pod);
        List<String> podBatch = parsePodBatch(podBatchValue);
        String treatmentDate = jobParameters.getString("cf_job_treatment_date");
        log.info("split_reader_start mode={}, step={}, partition={}, pod={}, podBatchSize={}, treatmentDate={}",
                mode, stepExecution.getStepName(), stepExecution.getId(), pod, podBatch.size(), treatmentDate);

        if ("R10".equals(mode)) {
            retrieveMarketMessageR10(stepExecution, treatmentDate, pod, podBatch);
            // In R10 mode an empty result is only logged; unlike the other branch, no failure
            // exception is recorded.
            if (queue.isEmpty()) {
                log.error("split_reader_empty mode={}, step={}, partition={}, pod={}, source=market_message_r10",
                        mode, stepExecution.getStepName(), stepExecution.getId(), pod);
            }
        } else {
            // Get R50
            retrieveMarketMessage(stepExecution, treatmentDate, pod, podBatch, "R50");

            // Get planified/RES Operations
            retrievePlannedResOperations(pod, podBatch, treatmentDate);

            // Checked after both sources, so the failure is recorded only when neither R50
            // messages nor operations were found.
            if (queue.isEmpty()) {
                addFailureException(stepExecution, new ValidationException(" NO_LOAD_CURVE_FOUND : No processing operation found"));
            }
        }
        log.info("split_reader_loaded mode={}, step={}, partition={}, pod={}, itemCount={}, failureCount={}",
                mode, stepExecution.getStepName(), stepExecution.getId(), pod, queue.size(),
                stepExecution.getFailureExceptions().size());
    }

    /**
     * Removes from the list all MarketMessages of a pod that does not have full period
     * 
     * @param resultList
     */
    private void controlMarketMessagesCompletePeriod(List<MarketMessage> resultList, StepExecution stepExecution) {
        // Each pod is checked on its own: its messages, sorted by start date, must follow each
        // other day after day.
        Map<String, List<MarketMessage>> podMap = resultList.stream().collect(Collectors.groupingBy(MarketMessage::getPod));
        podMap.forEach((key, value) -> {
            List<MarketMessage> sortedList = value.stream().sorted(Comparator.comparing(MarketMessage::getStartDate)).collect(Collectors.toList());
            for (int i = 1; i < sortedList.size(); i++) {
                MarketMessage prev = sortedList.get(i - 1);
                MarketMessage current = sortedList.get(i);
                // A message without an end date counts as ending on its start day.
                Date prevEndDate = prev.getEndDate() != null ? prev.getEndDate() : prev.getStartDate();
                // Example: if the previous message ends on day D in UTC, the next must start on
                // D+1; a later start, an overlap or a repeated start date all fail because only
                // exact equality passes.
                LocalDate expectedStartDate = MacoUtils.asLocalDateTimeUtc(prevEndDate).toLocalDate().plusDays(1);
                if (!expectedStartDate.equals(MacoUtils.asLocalDateTimeUtc(current.getStartDate()).toLocalDate())) {
                    log.error("Missing MarketMessages for {} with startDate {}", key, expectedStartDate);
                    addFailureException(stepExecution, new ValidationException("NO_LOAD_CURVE_FOUND : Missing MarketMessages for " + key + " and date " + expectedStartDate));
                    // On the first gap every message of that pod leaves resultList so none of them
                    // is queued; return ends only this pod's lambda and the other pods are still
                    // checked.
                    resultList.removeAll(value);
                    return;
                }
            }
        });
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        String pod = stepExecution.getExecutionContext().getString("cf_job_prm_id",
                stepExecution.getJobParameters().getString("cf_job_prm_id"));
        log.info("split_reader_end mode={}, step={}, partition={}, pod={}, readCount={}, failureCount={}, exitStatus={}",
                mode, stepExecution.getStepName(), stepExecution.getId(), pod, stepExecution.getReadCount(),
                stepExecution.getFailureExceptions().size(), stepExecution.getExitStatus().getExitCode());
        // Unread items are dropped so they do not stay in memory after the step.
        queue.clear();
    }

    @Override
    public SplitLoadingCurveDto read() throws Exception {
        // There is no refill: null comes back once the queue is drained, ending the step's input.
        return queue.poll();
    }

    /**
     * add an exception to be taken into account later
     * 
     * @param stepExecution
     * @param e
     */
    private void addFailureException(StepExecution stepExecution, Exception e) {
        // Recorded instead of thrown, so beforeStep finishes and any items already queued are
        // still read.
        stepExecution.addFailureException(e);
        log.error(e.getMessage(), e.getCause());
    }

    /**
     * Retrieve planified or RES operations
     */
    private void retrievePlannedResOperations(String pod, List<String> podBatch, String treatmentDate) {
        // search all operations
        StringBuilder query = new StringBuilder("SELECT e FROM MacoProcessingOperation e ");
        query.append("WHERE e.operationType.code in (:types) ");
        // only R15/R17 flux operations
        query.append(" and COALESCE(e.typeFlux.code, 'R15') in ('R15', 'R17') ");

        if (StringUtils.isNotBlank(treatmentDate)) {
            // treatmentDate is bound as a string and cast in the query; without it, today's date
            // bounds startDate.
            query.append(" and e.startDate <= cast(:treatmentDate as date) ");
        } else {
            query.append(" and e.startDate <= current_date ");
        }
        // More than one pod uses an IN filter limited to TREATED operations without an error code;
        // a one-element batch goes to the next branch and filters on pod, not on the batch entry.
        if (podBatch.size() > 1) {
            query.append(" and e.prmId in (:pods)");
            query.append(" and e.errorCode is null ").append(" and e.statusCode.code = 'TREATED' ");
        } else if (StringUtils.isNotBlank(pod)) {
            // A single pod also admits SPLIT_ERROR operations and does not require errorCode to be
            // null.
            query.append(" and e.prmId = :pod");
            query.append(" and  e.statusCode.code IN ('TREATED', 'SPLIT_ERROR')");
        } else {
            // With no pod, treated, error-free operations of all pods are loaded.
            query.append(" and e.errorCode is null ").append(" and e.statusCode.code = 'TREATED' ");
        }
        query.append(" order by e.startDate, e.endDate ");
        String processingOperationQuery = query.toString();
        log.trace("ProcessingOperationQuery : {}", processingOperationQuery);

        TypedQuery<MacoProcessingOperation> q = entityManager.createQuery(processingOperationQuery, MacoProcessingOperation.class)
                .setParameter("types", List.of("PLANIFIEE", "RES"));

        // Parameters are bound under exactly the same conditions as the clauses above; a mismatch
        // would make JPA reject an unknown name or fail on an unbound one.
        if (StringUtils.isNotBlank(treatmentDate)) {
            q.setParameter("treatmentDate", treatmentDate);
        }
        if (podBatch.size() > 1) {
            q.setParameter("pods", podBatch);
        } else if (StringUtils.isNotBlank(pod)) {
            q.setParameter("pod", pod);
        }
        List<SplitLoadingCurveDto> operationList = q.getResultList().stream()
                .map(SplitLoadingCurveDto::new)
                .collect(Collectors.toList());
        // Appended after the R50 messages, so read returns market messages first.
        queue.addAll(operationList);
        log.info("split_reader_source_loaded mode={}, pod={}, podBatchSize={}, source=processing_operation, count={}",
                mode, pod, podBatch.size(), operationList.size());
    }

    /**
     * The mode parameter shadows the field, and beforeStep passes "R50"; the type code is inlined
     * through MacoUtils.simpleQuotes while the other values are bound, and only messages without
     * an error code are read.
     */
    private void retrieveMarketMessage(StepExecution stepExecution, String treatmentDate, String pod, List<String> podBatch, String mode) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT x from MarketMessage x  where x.statusCode.code = 'MSG_INTEGRATED' and x.errorCode is null and x.marketMessageType.code = ")
                .append(MacoUtils.simpleQuotes(mode)).append(" ");
        if (StringUtils.isNotBlank(treatmentDate)) {
            query.append(" and x.startDate <= cast(:treatmentDate as date) ");
        } else {
            query.append(" and x.startDate <= current_date ");
        }

        if (podBatch.size() > 1) {
            query.append(" and x.pod in (:pods)");
        } else if (StringUtils.isNotBlank(pod)) {
            query.append(" and x.pod = :pod");
        }
        // Ordering keeps each pod's messages together by date; the gap check still groups and
        // sorts on its own.
        query.append(" ORDER BY x.pod, x.startDate ");
        String marketMessageQuery = query.toString();
        log.trace("MarketMessageQuery : {}", marketMessageQuery);

        TypedQuery<MarketMessage> q = entityManager.createQuery(marketMessageQuery, MarketMessage.class);
        if (StringUtils.isNotBlank(treatmentDate)) {
            q.setParameter("treatmentDate", treatmentDate);
        }
        if (podBatch.size() > 1) {
            q.setParameter("pods", podBatch);
        } else if (StringUtils.isNotBlank(pod)) {
            q.setParameter("pod", pod);
        }
        List<MarketMessage> resultList = q.getResultList();

        // Must run before queueing, since it removes pods with gaps from resultList.
        controlMarketMessagesCompletePeriod(resultList, stepExecution);
        queue.addAll(resultList.stream()
                .map(SplitLoadingCurveDto::new)
                .collect(Collectors.toList())
        );
        // The count is taken after gap removal, so it matches what was queued.
        log.info("split_reader_source_loaded mode={}, pod={}, podBatchSize={}, source=market_message_r50, count={}",
                mode, pod, podBatch.size(), resultList.size());
    }

    /**
     * Same query as the R50 one, but it uses the mode field, which is "R10" on this path, and does
     * not filter on errorCode.
     */
    private void retrieveMarketMessageR10(StepExecution stepExecution, String treatmentDate, String pod, List<String> podBatch) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT x from MarketMessage x  where x.statusCode.code = 'MSG_INTEGRATED'  and x.marketMessageType.code = ")
        .append(MacoUtils.simpleQuotes(mode)).append(" ");

        if (StringUtils.isNotBlank(treatmentDate)) {
            query.append(" and x.startDate <= cast(:treatmentDate as date) ");
        } else {
            query.append(" and x.startDate <= current_date ");
        }
        
        if (podBatch.size() > 1) {
            query.append(" and x.pod in (:pods)");
        } else if (StringUtils.isNotBlank(pod)) {
            query.append(" and x.pod = :pod");
        }
        query.append(" ORDER BY x.pod, x.startDate ");
        String marketMessageQuery = query.toString();
        log.trace("MarketMessageR10Query : {}", marketMessageQuery);

        TypedQuery<MarketMessage> q = entityManager.createQuery(marketMessageQuery, MarketMessage.class);
        if (StringUtils.isNotBlank(treatmentDate)) {
            q.setParameter("treatmentDate", treatmentDate);
        }
        if (podBatch.size() > 1) {
            q.setParameter("pods", podBatch);
        } else if (StringUtils.isNotBlank(pod)) {
            q.setParameter("pod", pod);
        }
        List<MarketMessage> resultList = q
                .getResultList();
        
        // The same gap check applies, so an R10 pod with a missing period is left out entirely.
        controlMarketMessagesCompletePeriod(resultList, stepExecution);
        queue.addAll(resultList.stream()
                .map(SplitLoadingCurveDto::new)
                .collect(Collectors.toList())
        );
        log.info("split_reader_source_loaded mode={}, pod={}, podBatchSize={}, source=market_message_r10, count={}",
                mode, pod, podBatch.size(), resultList.size());
    }

    /**
     * Blank or null gives an empty list; otherwise the value is split on commas and blank entries
     * are dropped without trimming, e.g. "A,,B" gives [A, B] and "A, B" gives "A" and " B".
     */
    private List<String> parsePodBatch(String podBatchValue) {
        if (StringUtils.isBlank(podBatchValue)) {
            return Collections.emptyList();
        }
        return Stream.of(podBatchValue.split(","))
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toList());
    }

}
