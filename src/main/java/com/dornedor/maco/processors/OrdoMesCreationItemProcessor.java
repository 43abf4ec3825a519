/*
 * Spring Batch processor, created per step, that records a new MES processing operation for each
 * meter reading header and then sets the reading's status. Job parameters read before the step
 * supply the user, client category and segment used on created operations. Two counters tally
 * outcomes and are logged after the step. process checks the PRM's last operation, saves the MES
 * operation, then uses the pod lookup to choose between TO_TREAT and REJECTED.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.IgnoredException;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.util.Date;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;

@StepScope
public class OrdoMesCreationItemProcessor implements ItemProcessor<MacoMeterReadingHeader, MacoMeterReadingHeader> {


    /**
     * Counts saved operations. It is incremented as soon as the save succeeds, so rows later
     * rejected for a locked pod still count here.
     */
    private final AtomicInteger ok;

    /**
     * Counts rows that failed with an exception other than IgnoredException. A failure after the
     * save increments both counters for the same row.
     */
    private final AtomicInteger ko;

    private final Logger log = LogManager.getLogger(OrdoMesCreationItemProcessor.class);
    private final MacoCommonService macoCommonService;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final EntityManager em;
    private String currentUser;
    private String catClient;
    private String segmentClient;

    public OrdoMesCreationItemProcessor(MacoCommonService macoCommonService, MacoProcessingOperationRepository macoProcessingOperationRepository,
        EntityManager em) {
        this.macoCommonService = macoCommonService;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.em = em;
        this.ok = new AtomicInteger();
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        JobParameters jobParameters = stepExecution.getJobParameters();
        this.currentUser = jobParameters.getString("user");
        this.catClient = jobParameters.getString("cf_cat_client");
        this.segmentClient = jobParameters.getString("cf_segment_client");
        // Resets the counters so each step execution starts from zero even if the instance is
        // reused.
        this.ok.set(0);
        this.ko.set(0);

    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of MES operation created : OK {}, KO {}", this.ok.get(), this.ko.get());
        this.ok.set(0);
        this.ko.set(0);
    }

    @Override
    public MacoMeterReadingHeader process(MacoMeterReadingHeader row) throws Exception {

        try {
        	checkLastOperation(row);
        	// The pod is looked up as of the start of the reading's day, not the exact reading
        	// time.
        	Optional<MacoPodMaco> podMacoMES = macoCommonService.findPodMacoByQuery(catClient, segmentClient, row.getPrmId(), CustomDateUtils.getStartOfDay(row.getDateReleve()));
            // The category comes from the pod when one is found, else null. The operation is saved
            // before the lock check, so rejected rows also get an operation.
            creationOperationTraitementMES(row, podMacoMES.map(MacoPodMaco::getCatClient).orElse(null));
            String errorCode = checkingPodIsBlocked(podMacoMES);
            if (errorCode != null) {
                return saveToRejectedMeterReading(row, errorCode);
            }
            return updateMeterReading(row);
        }catch (IgnoredException e) {
			log.warn(e.getMessage(), e);
			return updateMeterReading(row);
		}
        catch (Exception e) {
            // A row is returned unchanged rather than null, so it stays in the chunk and is
            // written with its previous status.
            log.error(e.getMessage());
            log.trace(e.getMessage(), e);
            this.ko.incrementAndGet();
            return row;

        }
    }
    
    /*
     * If there is no last operation or the last one is a RES operation, a MES operation is created; otherwise the PRM is ignored
     * */
    
    private void checkLastOperation(MacoMeterReadingHeader row) throws IgnoredException {
    	log.trace("================== Check last operation for {} , {}==================", row.getId(), row.getPrmId());
    	// The page request limits the repository result to at most one operation, the first one
    	// returned.
    	final Optional<MacoProcessingOperation> operation = this.macoProcessingOperationRepository.findLastOperationMes(row.getPrmId(), PageRequest.of(0, 1))
				.stream()
				.findFirst();
    	
    	// If the operation, its type or its code is missing, the result is false.
    	boolean isRes =  operation.map(MacoProcessingOperation::getOperationType)
    								.map(MacoTypeProcessingOperation::getCode)
    								.map("RES"::equalsIgnoreCase)
    								.orElse(Boolean.FALSE);
		// No operation returned lets processing continue. A last code of "res" or "RES" also
		// continues, since the match ignores case. Any other code, such as "MES", or a type with
		// no code, throws IgnoredException.
		if(!operation.isEmpty() && !isRes) {
			throw new IgnoredException(" last operation for "+ row.getPrmId() + " not found or is not Res ");
		}
	}

	private void creationOperationTraitementMES(MacoMeterReadingHeader row, String categoryClient) {
        MacoProcessingOperation elecOperationTraitement = new MacoProcessingOperation();
        elecOperationTraitement.setPrmId(row.getPrmId());
        elecOperationTraitement.setStartDate(row.getDateReleve());
        elecOperationTraitement.setEndDate(row.getDateReleve());
        elecOperationTraitement.setOperationType(this.macoCommonService.getOperationCode("MES"));
        elecOperationTraitement.setUserCodeCreation(this.currentUser);

        elecOperationTraitement.setStatusCode(this.macoCommonService.getStatusByCode("TO_TREAT"));
        elecOperationTraitement.setCreationDate(new Date());

        elecOperationTraitement.setCatClient(categoryClient);
        elecOperationTraitement.setSegmentClient(segmentClient);
        elecOperationTraitement.setTypeFlux(row.getTypeFlux());

        // The saved instance returned by the repository is linked to the row, not the unsaved one
        // built above.
        elecOperationTraitement = macoProcessingOperationRepository.save(elecOperationTraitement);
        row.setIdOperationTraitement(elecOperationTraitement);
        this.ok.incrementAndGet();
    }

    private String checkingPodIsBlocked(Optional<MacoPodMaco> podMaco) {
    	// A missing pod or a null lock flag counts as locked. For example, an empty Optional
    	// yields TRUE and so "ERR_ORD_000".
    	Boolean locked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.TRUE);
        return Boolean.TRUE.equals(locked) ? "ERR_ORD_000" : null;
    }

    private MacoMeterReadingHeader saveToRejectedMeterReading(MacoMeterReadingHeader row, String errorCode) {
        log.trace("================== saveToRejectedMeterReading ==================");
        row.setStatusCode(this.macoCommonService.getStatusByCode("REJECTED"));
        // The error code is looked up only when non-blank. Otherwise the row is rejected without
        // an error code.
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(this.macoCommonService.getErrorCode(errorCode));
        }
        return row;
    }

    private MacoMeterReadingHeader updateMeterReading(MacoMeterReadingHeader row) {
        log.trace("================== updateMeterReading {} ==================", row.getId());
        row.setStatusCode(this.macoCommonService.getStatusByCode("TO_TREAT"));
        // Clears any error code left from an earlier rejection.
        row.setErrorCode(null);
        return row;
    }

}
