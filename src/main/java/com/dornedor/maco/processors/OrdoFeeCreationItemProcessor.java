/*
 * Turns each group of fees sharing a (prm id, effective date) key into one new FRAIS_SEUL
 * processing operation, but only when the matching pod is flagged frais apart and is not locked.
 * The fees are then linked to that saved operation and reset to TO_TREAT. The ok, ko and ignored
 * counters are zeroed before the step, increased once per key and logged, then zeroed again after
 * it. A skip or failure returns an empty list instead of throwing, so one bad key does not stop
 * the step.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.IgnoredException;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * Step scope gives each step execution its own instance, so the job parameters and counters below
 * belong to that execution alone.
 */
@StepScope
public class OrdoFeeCreationItemProcessor implements ItemProcessor<Map.Entry<Pair<String, String>, List<MacoFee>>, List<MacoFee>> {

    /**
     * Counts saved operations, one per key, not the fees attached to them.
     */
    private final AtomicInteger ok;
    private final AtomicInteger ko;
    private final AtomicInteger ignored;
    private final Logger log = LogManager.getLogger(OrdoFeeCreationItemProcessor.class);
    private final MacoCommonService macoCommonService;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final EntityManager em;
    /**
     * These three fields are filled from job parameters in beforeStep and stay null if a parameter
     * is absent.
     */
    private String catClient;
    private String segmentClient;
    private String currentUser;

    public OrdoFeeCreationItemProcessor(MacoCommonService macoCommonService, MacoProcessingOperationRepository macoProcessingOperationRepository, EntityManager em) {
        this.macoCommonService = macoCommonService;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.em = em;
        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
        this.ignored = new AtomicInteger();

    }

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        final JobParameters jobParameters = stepExecution.getJobParameters();
        currentUser = jobParameters.getString("user");
        catClient = jobParameters.getString("cf_cat_client");
        segmentClient = jobParameters.getString("cf_segment_client");
        this.ok.set(0);
        this.ko.set(0);
        this.ignored.set(0);
    }

    @AfterStep
    public void afterStep(final StepExecution stepExecution) {
        log.info("Number of FEE operation created : OK {}, KO {}, ignored {}", this.ok.get(), this.ko.get(), this.ignored.get());
        this.ok.set(0);
        this.ko.set(0);
        this.ignored.set(0);
    }

    @Override
    public List<MacoFee> process(Map.Entry<Pair<String, String>, List<MacoFee>> row) throws Exception {
        try {
            String prmId = row.getKey().getLeft();
            String dateEffect = row.getKey().getRight();
            Optional<MacoPodMaco> podMacoFee = macoCommonService.findPodMacoByQuery(this.catClient, this.segmentClient, prmId, MacoUtils.parseIsoDate(dateEffect));
            // A missing pod counts as locked and not frais apart, so no operation is created for
            // it.
            boolean isLocked = podMacoFee.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.TRUE);
            boolean isFeeApart = podMacoFee.map(MacoPodMaco::getFraisApart).orElse(Boolean.FALSE);
            List<MacoFee> feeList = row.getValue();
            log.debug("processing fee pod {} dateEffet {} isLocked {}, isFraisApart {}, fees {}", prmId, dateEffect, isLocked, isFeeApart, feeList.size());
            // Example: fraisApart true and lock false creates an operation; fraisApart true and
            // lock true, or a missing pod, is ignored.
            if (isFeeApart && !isLocked) {
                MacoProcessingOperation operationFee = createFeeProcessingOperation(prmId, MacoUtils.parseIsoDate(dateEffect));
                return updateFeesList(feeList, operationFee);
            } else {
                // Caught just below, so a skip raises the ignored count rather than ko.
                throw new IgnoredException(
                        String.format("no operation FRAIS_SEUL for %s will be created " + "because frais apart is %s or is " + "locked %s ", prmId,
                                isFeeApart, isLocked));
            }
        } catch (IgnoredException e) {
            log.trace(e.getMessage());
            ignored.incrementAndGet();
        } catch (Exception e) {
            log.error(e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
        }
        // An empty list is returned rather than null, which Spring Batch would treat as a filtered
        // item, so the writer still receives this item with nothing to write.
        return Collections.emptyList();
    }

    private List<MacoFee> updateFeesList(List<MacoFee> feeList, MacoProcessingOperation operation) {
        List<MacoFee> updatedList = new ArrayList<>();
        for (MacoFee macoFee : feeList) {
            // Overwritten on every pass, so the operation ends up with the last fee's flux type.
            operation.setTypeFlux(macoFee.getTypeFlux());
            macoFee.setIdOperationTraitement(operation);
            // The status is looked up again for each fee.
            macoFee.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
            macoFee.setErrorCode(null);
            updatedList.add(macoFee);
        }
        return updatedList;
    }

    /**
     * An existing operation of this type that is not abandoned, with the same prm id and the same
     * date as both start and end, aborts creation with IgnoredException. Nothing is saved in that
     * case and ok is not counted.
     */
    private MacoProcessingOperation createFeeProcessingOperation(String prmId, Date dateEffet) throws IgnoredException {
        Optional<MacoProcessingOperation> similarNotAbandoned = macoProcessingOperationRepository.findSimilarNotAbandoned(prmId, dateEffet, dateEffet,
                "FRAIS_SEUL").stream().findFirst();
        if (similarNotAbandoned.isPresent()) {
            // Falls back to 0 only when the matching operation has a null id.
            Long id = similarNotAbandoned.map(MacoProcessingOperation::getId).orElse(0L);
            throw new IgnoredException(String.format("Operation with %s and %s already exists %s", prmId, dateEffet, id));
        }
        MacoProcessingOperation operation = new MacoProcessingOperation();
        operation.setPrmId(prmId);
        operation.setStartDate(dateEffet);
        operation.setEndDate(dateEffet);
        operation.setOperationType(macoCommonService.getOperationCode("FRAIS_SEUL"));
        operation.setCreationDate(new Date());
        operation.setUserCodeCreation(currentUser);
        operation.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
        operation.setCatClient(catClient);
        operation.setSegmentClient(segmentClient);
        // The instance returned by save is kept, because Spring Data may return a different object
        // than the one passed in. ok is increased only after save succeeds, so a failed save
        // counts as ko.
        operation = macoProcessingOperationRepository.save(operation);
        this.ok.incrementAndGet();
        return operation;
    }

}
