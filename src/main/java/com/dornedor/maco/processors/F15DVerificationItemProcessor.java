/*
 * Checks each fee of one pod in a Spring Batch step and returns the fees that pass, writing a
 * status for every fee that does not. For each fee, process first updates the pod's pptCompt when
 * the fee carries a different regimeCompteur, then checks its natureEv, fee code and clientCharge.
 * Fees that fail a check are skipped and saved as IGNORED. Any other failure saves every later fee
 * of the same pod as WAITING_REJECTION. Counters and two maps live for one step: beforeStep resets
 * them and afterStep publishes the counts to the job context and clears them.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.FeesDto;
import com.dornedor.maco.exception.EntityNotFoundException;
import com.dornedor.maco.exception.IgnoredException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoFeeCode;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;

/**
 * Each item is one pod key with its fees; the result holds only the fees that passed every check,
 * with status code TO_TREAT.
 */
@StepScope
public class F15DVerificationItemProcessor implements ItemProcessor<Map.Entry<String, List<FeesDto>>, List<FeesDto>> {

	// Cache of the first pod found per "prmId_dateEnd" key, cleared at each step boundary
	private static final Map<String, Optional<MacoPodMaco>> POD_CACHE = new ConcurrentHashMap<>();
	// pptCompt written per PRM in this step: a pod read again in the same transaction keeps its old value
	private final Map<String, String> pptComptWritten = new ConcurrentHashMap<>();

	private final Logger log = LogManager.getLogger(F15DVerificationItemProcessor.class);
	/**
	 * Counts rejections, both the fees saved as REJECTED by checkLibClient and the later fees of a
	 * failed pod.
	 */
	private final AtomicInteger ko;
	private final AtomicInteger nbIgnoredNatureEv;
	private final AtomicInteger nbIgnoredClientCharge;
	private final MacoFeeRepository macoFeeRepository;
	private final MacoPodMacoRepository macoPodMacoRepository;
	/**
	 * Read from job parameters in beforeStep; currentUser is written on every status update, and a
	 * null natureEv falls back to "02;03" in checkNatureEv.
	 */
	private String currentUser;
	private String natureEv;
	private final MacoCommonService macoCommonService;

	public F15DVerificationItemProcessor(MacoFeeRepository macoFeeRepository,
			MacoPodMacoRepository macoPodMacoRepository, MacoCommonService macoCommonService) {
		super();
		this.macoFeeRepository = macoFeeRepository;
		this.macoPodMacoRepository = macoPodMacoRepository;
		this.macoCommonService = macoCommonService;

		this.ko = new AtomicInteger();
		this.nbIgnoredClientCharge = new AtomicInteger();
		this.nbIgnoredNatureEv = new AtomicInteger();
	}

	/**
	 * Runs before any item, so counters and both maps start empty for each step execution.
	 */
	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {

		ko.set(0);
		nbIgnoredClientCharge.set(0);
		nbIgnoredNatureEv.set(0);
		currentUser = stepExecution.getJobParameters().getString("user");
		natureEv = stepExecution.getJobParameters().getString("nature_ev_list");
		POD_CACHE.clear();
		pptComptWritten.clear();

	}

	/**
	 * Publishes JOB_KO, NB_IGNORED_CLIENT_CHARGE and NB_IGNORED_NATURE_EV to the job execution
	 * context, then resets the state so the static cache keeps nothing between steps.
	 */
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.info("Number of F15D rejected : KO {} , nbIgnoredClientCharge {} , nbIgnoredNatureEv {}", ko.get(),
				nbIgnoredClientCharge.get(), nbIgnoredNatureEv.get());
		stepExecution.getJobExecution().getExecutionContext().putInt("JOB_KO", ko.get());
		stepExecution.getJobExecution().getExecutionContext().putInt("NB_IGNORED_CLIENT_CHARGE",
				nbIgnoredClientCharge.get());
		stepExecution.getJobExecution().getExecutionContext().putInt("NB_IGNORED_NATURE_EV", nbIgnoredNatureEv.get());
		ko.set(0);
		nbIgnoredClientCharge.set(0);
		nbIgnoredNatureEv.set(0);
		POD_CACHE.clear();
		pptComptWritten.clear();
	}

	@Override
	public List<FeesDto> process(final Map.Entry<String, List<FeesDto>> row) throws Exception {

		// The key is only logged; each pod lookup uses the fee's own prmId and dateEnd.
		var pod = row.getKey();
		var feesList = row.getValue();
		log.trace("processing {} with fees {}", pod, feesList.size());
		var successList = new ArrayList<FeesDto>();
		var rejectedList = new HashSet<FeesDto>();
		var ignoredList = new HashSet<FeesDto>();

		// once a fee fails, all remaining fees of the same pod are rejected
		var isRejected = false;
		for (var fee : feesList) {
			log.trace("processing fee {}", fee.getId());
			// Example: with fees f1, f2, f3, if f2 fails with a non-ignored exception, f1 stays in
			// successList and f3 goes to rejectedList.
			if (isRejected) {
				rejectedList.add(fee);
			} else {
				try {
					// dont change di validate order, it impact the computation

					updatePodPptCompt(fee);
					checkNatureEv(fee);
					checkLibClient(fee);
					checkClientCharge(fee);

					successList.add(fee);

				} catch (IgnoredException e) {
					log.warn(e.getMessage());
					ignoredList.add(fee);
				} catch (Exception e) {
					log.error(e.getMessage());
					log.trace(e.getMessage(), e);
					isRejected = true;
				}
			}

		}

		log.trace("rejectedList {}", rejectedList.size());
		// Each set is saved in one batch update, and an empty set causes no repository call.
		saveFeesToStatus(rejectedList, "WAITING_REJECTION");
		ko.addAndGet(rejectedList.size());

		log.trace("ignoredList {}", ignoredList.size());
		saveFeesToStatus(ignoredList, "IGNORED");

		return successList;
	}

	private void checkLibClient(FeesDto row) throws ValidationException {
		try {
			// An empty Optional and an EntityNotFoundException are handled the same way: the fee
			// is saved REJECTED with ERR_VRF_006, ko grows by one and a ValidationException ends
			// the pod's processing.
			Optional<MacoFeeCode> codeFrais = macoCommonService.getFeeCodeByCode(row.getIdEv());
			if (codeFrais.isPresent()) {
				var libelleClient = codeFrais.map(MacoFeeCode::getLibelleClient).orElse(null);
				var libelleEnedis = codeFrais.map(MacoFeeCode::getLibelleEnedis).orElse(null);
				// Falls back to libelleEnedis when libelleClient is null.
				row.setLibelleClient(libelleClient == null ? libelleEnedis : libelleClient);
				// A null or false clientCharge on the fee code becomes FALSE, so checkClientCharge
				// will ignore the fee.
				row.setClientCharge(
						codeFrais.map(MacoFeeCode::getClientCharge).map(Boolean.TRUE::equals).orElse(Boolean.FALSE));
			} else {
				saveFeesToStatus(row, "ERR_VRF_006", "REJECTED");
				ko.incrementAndGet();
				throw new ValidationException(row.getIdEv(), "code frais {} not found", "ERR_VRF_006");
			}
		} catch (EntityNotFoundException e) {
			saveFeesToStatus(row, "ERR_VRF_006", "REJECTED");
			ko.incrementAndGet();
			throw new ValidationException(row.getIdEv(), "code frais {} not found", "ERR_VRF_006");
		}
	}

	private void checkNatureEv(FeesDto row) throws IgnoredException {

		// natureEv comes from the nature_ev_list job parameter; the fee is ignored when
		// MacoUtils.containsValue does not find its natureEv in that list.
		String natureEvList = Optional.ofNullable(natureEv).orElse("02;03");
		boolean isNatureEvExists = MacoUtils.containsValue(row.getNatureEv(), natureEvList);

		if (!isNatureEvExists) {
			log.debug("Nature ev {} is different from {}", row.getNatureEv(), natureEvList);
			nbIgnoredNatureEv.incrementAndGet();
			throw new IgnoredException("ignored fee");
		}
	}

	private void updatePodPptCompt(FeesDto row) {

		// Takes at most one pod, the first one returned for this prmId and dateEnd.
		Optional<MacoPodMaco> podMaco = findPodByExtIdAndDate(row).stream().findFirst();
		if (podMaco.isPresent()) {
			// A value written earlier in this step wins over the pod's stored pptCompt. Example:
			// the pod holds "A" and fee 1 carries "B", so the pod is updated and "B" is recorded.
			// Fee 2 carries "B" and is skipped, even if the re-read pod still shows "A".
			var pptCompt = pptComptWritten.getOrDefault(row.getPrmId(), podMaco.map(MacoPodMaco::getPptCompt).orElse(""));
			var regimeCompteur = row.getRegimeCompteur();
			// A null or empty regimeCompteur never triggers an update.
			var ignore = MacoUtils.isNullOrEmpty(regimeCompteur) || Objects.equals(pptCompt, regimeCompteur);
			if (!ignore) {
				var validityEndDate = MacoUtils.parseIsoDate("9999-12-31");
				// Later fees of this PRM compare with the pptCompt written here.
				macoPodMacoRepository.updateTheLastPod(row.getPrmId(), regimeCompteur, validityEndDate);
				pptComptWritten.put(row.getPrmId(), regimeCompteur);
			}
		}

	}

	private void saveFeesToStatus(FeesDto row, String errorCode, String status) {
		log.debug("save to {} {}", status, row.getId());
		macoFeeRepository.updateStatusTo(List.of(row.getId()), status, errorCode, currentUser);
	}

	private void saveFeesToStatus(Set<FeesDto> row, String status) {
		var ids = row.stream().map(FeesDto::getId).collect(Collectors.toList());

		if (!ids.isEmpty()) {
			log.debug("save to {} {}", status, ids);
			macoFeeRepository.updateStatusTo(ids, status, null, currentUser);
		}

	}

	/**
	 * Only an explicit TRUE passes; null and FALSE both count as ignored.
	 */
	private void checkClientCharge(FeesDto row) throws IgnoredException {
		log.trace("checkClientCharge {} for row {}", row.getClientCharge(), row.getId());

		if (!Boolean.TRUE.equals(row.getClientCharge())) {
			nbIgnoredClientCharge.incrementAndGet();
			throw new IgnoredException("Ignored fee because of clientCharge is " + row.getClientCharge());
		}

		row.setStatusCode("TO_TREAT");
	}

	/**
	 * Caches the first pod, or its absence, per prmId and day, so repeated fees of the same PRM
	 * and end date hit the repository once per step.
	 */
	private List<MacoPodMaco> findPodByExtIdAndDate(FeesDto row) {
		var dateEnd = MacoUtils.formatDate("yyyy-MM-dd", row.getDateEnd());
		var cacheKey = row.getPrmId() + "_" + dateEnd;
		var cached = POD_CACHE.get(cacheKey);

		if (cached != null) {
			log.debug("Cache hit for key: {}", cacheKey);
			// A cached empty Optional gives an empty list, so a pod known to be missing is not
			// queried again.
			return cached.map(List::of).orElse(Collections.emptyList());
		}

		log.debug("Cache miss for key: {}", cacheKey);
		// The page of size 1 limits the query to a single pod.
		var result = macoPodMacoRepository.findAllByExtIdAndDate(row.getPrmId(), row.getDateEnd(),
				PageRequest.of(0, 1));
		POD_CACHE.put(cacheKey, result.stream().findFirst());

		return result;
	}


}
