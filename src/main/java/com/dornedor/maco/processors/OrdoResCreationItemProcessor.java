package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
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

/**
 * Processor for treating operation of type RES
 */
@StepScope
public class OrdoResCreationItemProcessor implements ItemProcessor<MacoMeterReadingHeader, MacoMeterReadingHeader> {

	/** Logger. */
	private final Logger log = LogManager.getLogger(OrdoResCreationItemProcessor.class);

	/** The macoCommonService. */
	private final MacoCommonService macoCommonService;
	
	/** The macoProcessingOperationRepository. */
	private final MacoProcessingOperationRepository macoProcessingOperationRepository;

	/** The ok. */
	private final AtomicInteger ok;

	/** The ko. */
	private final AtomicInteger ko;

	/** The EntityManager. */
	private final EntityManager em;

	/** The current user. */
	private String currentUser;
	
	/** The cat client */
	private String catClient;
	
	/** The segment client */
	private String segmentClient;

	/**
	 * Constructor.
	 * @param macoCommonService injected
	 * @param macoProcessingOperationRepository injected
	 * @param em Entity manager
	 */
	public OrdoResCreationItemProcessor(MacoCommonService macoCommonService, MacoProcessingOperationRepository macoProcessingOperationRepository, EntityManager em) {
		super();
		this.macoCommonService = macoCommonService;
		this.macoProcessingOperationRepository = macoProcessingOperationRepository;
		this.em = em;
		this.ok = new AtomicInteger();
		this.ko = new AtomicInteger();
	}

	/**
	 * BeforeStep.
	 *
	 * @param stepExecution step params
	 */
	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		JobParameters jobParameters = stepExecution.getJobParameters();
		currentUser = jobParameters.getString("user");
		catClient = jobParameters.getString("cf_cat_client");
		segmentClient = jobParameters.getString("cf_segment_client");
		ok.set(0);
		ko.set(0);
	}

	/**
	 * After step.
	 *
	 * @param stepExecution the step execution
	 */
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.info("Number of RES operation created : OK {}, KO {}", ok.get(), ko.get());
	}
	
	/**
	 * Process item.
	 *
	 * @param row the row to process
	 * @return MacoMeterReadingHeader the result of item processing
	 * @throws Exception the exception
	 */
	@Override
	public MacoMeterReadingHeader process(MacoMeterReadingHeader row) throws Exception {
		try {
			 
			// The POD is looked up at the start of the reading day, filtered by the category and
			// segment from the job parameters.
			Optional<MacoPodMaco> podMacoRES = macoCommonService.findPodMacoByQuery(catClient, segmentClient, row.getPrmId(), CustomDateUtils.getStartOfDay(row.getDateReleve()));

			// Runs before any operation is created, so a missing or locked POD saves nothing and
			// rejects the reading with ERR_ORD_000.
			checkingPodIsBlocked(podMacoRES);
			
			// The RES operation is saved even when an error code comes back; the reading is then
			// rejected but stays linked to that operation.
			String errorCode = createResProcessingOperation(row, podMacoRES);
			this.ok.incrementAndGet();

			if (errorCode != null) {
				return saveToRejectedMeterReading(row, errorCode);
			}
			return updateMeterReading(row);

		} catch(ValidationException e) {
			return saveToRejectedMeterReading(row,  e.getErrorCode());
		} catch (Exception e) {
			log.error(e.getMessage());
			log.trace(e.getMessage(), e);
			this.ko.incrementAndGet();
			// The row goes to the writer unchanged, with its status untouched.
			return row;
		}
	}

	private String createResProcessingOperation(MacoMeterReadingHeader row, Optional<MacoPodMaco> podMaco) {
		
		log.debug("================== Check last operation for {} /{} ==================", row.getId(), row.getPrmId());
		
		Optional<MacoProcessingOperation> operation =  macoProcessingOperationRepository.findLastOperation(row.getPrmId(), PageRequest.of(0, 1)).stream().findFirst();
	
		boolean beforeOrEquals = false;
		
		Date dateReleve = row.getDateReleve();
		
		// Without a previous operation, the operation spans only the reading date.
		Date startDate = dateReleve;

		String errorCode = null;
		
		if (operation.isPresent()) {

			Long id = operation.map(MacoProcessingOperation::getId).orElse(null);

			Date lastEndDate = operation.map(MacoProcessingOperation::getEndDate).orElse(null);

			Date nextEndDate = MacoUtils.addDate(lastEndDate, 1, "dd");

			log.trace("lastOperation : id {}, EndDate {} , dateReleve : {}", id, lastEndDate, dateReleve);

			// Processing continues after ERR_ORD_001, and the ERR_ORD_002 check below can replace
			// that code.
			if (lastEndDate == null) {
				// ERR_ORD_001
				// date d’arrêt à null dans la dernière opération => rejet
				errorCode = "ERR_ORD_001";
			}

			// date releve <= lastEndDate
			beforeOrEquals = MacoUtils.compareDate(dateReleve, lastEndDate,  "yyyy-MM-dd") <= 0;
			
			// ERR_ORD_002
			// Date de relève après la date d’arrêt de la dernière opération
			// mais <= (date d’arrêt + 1 jour) => rejet

			if (!beforeOrEquals && MacoUtils.compareDate(nextEndDate, dateReleve) >= 0) {
				 // For example, with the last end on day D and a reading on D+1, the reading is
				 // rejected, yet the operation is still created from D+1 to the reading date.
				 errorCode =  "ERR_ORD_002"; 
			}

			// A reading on or before the last end day gives an operation that starts and ends on
			// the reading date.
			if (beforeOrEquals) {
				startDate = dateReleve;
			}else {
				if (MacoUtils.compareDate(dateReleve, lastEndDate,  "yyyy-MM-dd") == 0) {
					startDate = lastEndDate;
				} else {
					startDate = nextEndDate;
				}
			}
		}
		
		// on créée l'opération quoi qu'il arrive
		MacoProcessingOperation elecOperationTraitement = new MacoProcessingOperation();
	
		elecOperationTraitement.setPrmId(row.getPrmId());
		elecOperationTraitement.setStartDate(startDate);
		elecOperationTraitement.setEndDate(dateReleve);
		elecOperationTraitement.setOperationType(macoCommonService.getOperationCode("RES"));
		elecOperationTraitement.setUserCodeCreation(currentUser);
		elecOperationTraitement.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
		elecOperationTraitement.setCreationDate(new Date());

		elecOperationTraitement.setTypeFlux(row.getTypeFlux()); 
		elecOperationTraitement.setCatClient(podMaco.map(MacoPodMaco::getCatClient).orElse(null));
		elecOperationTraitement.setSegmentClient(podMaco.map(MacoPodMaco::getSegmentClient).orElse(null));
		
		// The entity returned by save is kept, so the reading is linked to the persisted instance.
		elecOperationTraitement = macoProcessingOperationRepository.save(elecOperationTraitement);

		row.setIdOperationTraitement(elecOperationTraitement);
		
		return errorCode;
	}

	/**
	 * Marks the current meter reading header as rejected.
	 *
	 * @param row the meter reading header to reject
	 * @param errorCode  the error code 
	 * @return MacoMeterReadingHeader the result of item processing
	 */
	private MacoMeterReadingHeader saveToRejectedMeterReading(MacoMeterReadingHeader row, String errorCode) {
		log.trace("================== saveToRejectedMeterReading ==================");
		row.setStatusCode(macoCommonService.getStatusByCode("REJECTED"));
		
		// A blank code keeps any error code already on the reading.
		if (StringUtils.isNotBlank(errorCode)) {
			row.setErrorCode(macoCommonService.getErrorCode(errorCode));
		}
		return row;
	}

	/**
	 * Update meter reading.
	 *
	 * @param row the row
	 * @return MacoMeterReadingHeader the result of item processing
	 */
	private MacoMeterReadingHeader updateMeterReading(MacoMeterReadingHeader row) {
		log.trace("================== updateMeterReading {} ==================", row.getId());
		row.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
		// Clears any error left from an earlier rejection.
		row.setErrorCode(null);
		return row;
	} 

	/**
	 * Checks that the POD is known and not locked for treatment.
	 *
	 * @param podMaco the POD
	 * @throws ValidationException if the POD is missing or locked
	 */
	private void checkingPodIsBlocked(Optional<MacoPodMaco> podMaco) throws ValidationException {

		// A missing POD or a null lock flag is treated as locked.
		Boolean locked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.TRUE);

		if (Boolean.TRUE.equals(locked)) {
			throw new ValidationException(podMaco.map(MacoPodMaco::getExtId).orElse(""), " pod {} is locked ", "ERR_ORD_000");
		}
	}
}
