/*
 * Verifies meter-reading headers in a step-scoped batch step and returns those that pass, set to
 * TO_TREAT. Each item is a map entry whose list of headers is checked in a fixed order (pod
 * exists, AUTRE motif, pose, empty consumption/index, reading motif, previous reading, calendars
 * and consumption). A failing check records a status and error code through the verification
 * service and then throws; process counts the header as ignored or KO. After a failure, later
 * headers with the same PRM id in the same list are sent to WAITING_REJECTION without further
 * checks. Passing headers may get derived distributor detail rows, and a saved "_POSE" clone
 * header with copied details. beforeStep must run first, because it loads job parameters, primes
 * the verification service and resets the shared counters and caches.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.IgnoredException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoRelReason;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.verification.MacoVerificationService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemProcessor;

/**
 * ItemProcessor R15VerificationItemProcessor <br/>
 *
 * @param Map.Entry<String, List<MacoMeterReadingHeader>>
 * @return List<MacoMeterReadingHeader>
 */
@StepScope
public class R15VerificationItemProcessor implements ItemProcessor<Map.Entry<String, List<MacoMeterReadingHeader>>, List<MacoMeterReadingHeader>> {
	private final Logger log = LogManager.getLogger(R15VerificationItemProcessor.class);

	/**
	 * Step-wide tallies published by afterStep; ko also counts headers parked as
	 * WAITING_REJECTION, and atomics keep increments correct if items are processed concurrently.
	 */
	private final AtomicInteger ko;
	private final AtomicInteger ok;
	private final AtomicInteger nbIgnored;
	private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
	private final MacoMeterReadingDetailRepository macoMeterReadingDetailRepository;
	private final MacoPodMacoRepository macoPodMacoRepository;
	private final MacoVerificationService macoVerificationService;
	private final MacoStatus toTreatStatus;
	/**
	 * Cache of reading-reason lookups keyed by the motif as it stands before checkRelMotifs adds
	 * any suffix; storing Optional.empty() means an unknown motif is only queried once per step.
	 */
	private final Map<String, Optional<MacoRelReason>> relMotifsCache = new ConcurrentHashMap<>();
	/**
	 * Cache of how many AUTRE readings a PRM has on one UTC day, keyed "prmId_isoDate"; it is
	 * filled once per key and never refreshed within a step.
	 */
	private final Map<String, Long> otherRelevesCache = new ConcurrentHashMap<>();
	/**
	 * Job-parameter values, null until beforeStep assigns them; motifList, motifList2 and
	 * motifList3 are lists checked with MacoUtils.containsValue.
	 */
	private String currentUser;
	private String motifList;
	private String motifList2;
	private String motifList3;
	private String fluxName;

	/**
	 * Constructor
	 *
	 * @param macoMeterReadingHeaderRepository
	 * @param macoVerificationService
	 */
	public R15VerificationItemProcessor(MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository, MacoMeterReadingDetailRepository macoMeterReadingDetailRepository, MacoPodMacoRepository macoPodMacoRepository, MacoVerificationService macoVerificationService) {
		super();
		this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
		this.macoMeterReadingDetailRepository = macoMeterReadingDetailRepository;
		this.macoPodMacoRepository = macoPodMacoRepository;
		this.macoVerificationService = macoVerificationService;
		ok = new AtomicInteger();
		ko = new AtomicInteger();
		nbIgnored = new AtomicInteger();
		// Single shared status object assigned to every saved pose clone, while success builds a
		// fresh one for each header.
		toTreatStatus = new MacoStatus("TO_TREAT");
	}

	/**
	 * get job execution context
	 *
	 * @param stepExecution
	 */
	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		// Counters and caches start empty for each step so counts and cached lookups never leak
		// between step executions.
		ko.set(0);
		ok.set(0);
		nbIgnored.set(0);
		relMotifsCache.clear();
		otherRelevesCache.clear();
		JobParameters jobParameters = stepExecution.getJobParameters();
		currentUser = jobParameters.getString("user");
		motifList = jobParameters.getString("cp_motif_list");
		motifList2 = jobParameters.getString("cp_motif_list2");
		motifList3 = jobParameters.getString("cp_motif_list3");
		fluxName = jobParameters.getString("FLUX_NAME");
		// The service gets the flux name and user here, before any process call uses it to save
		// statuses.
		macoVerificationService.setFluxName(fluxName);
		macoVerificationService.setUser(currentUser);
	}

	/**
	 * set job execution context
	 *
	 * @param stepExecution
	 */
	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.info("Number of R15 rejected : KO {} , Ignored {}", ko.get(), nbIgnored.get());

		// Counts go into the job execution context, not the step context, so they stay readable
		// after this step ends.
		ExecutionContext executionContext = stepExecution.getJobExecution().getExecutionContext();
		executionContext.put("R15_KO", ko.get());
		executionContext.put("R15_OK", ok.get());
		executionContext.put("R15_IGNORED", nbIgnored.get());
		// Reset after publishing so a reused instance starts again from zero.
		ko.set(0);
		ok.set(0);
		nbIgnored.set(0);
		relMotifsCache.clear();
		otherRelevesCache.clear();
	}

	@Override
	public List<MacoMeterReadingHeader> process(final Map.Entry<String, List<MacoMeterReadingHeader>> row) throws Exception {
		// PRM ids that failed within this entry only; the list is local, so rejection does not
		// spread to other items.
		List<String> rejectedList = new ArrayList<>();
		List<MacoMeterReadingHeader> successList = new ArrayList<>();
		List<MacoMeterReadingHeader> headerList = row.getValue();
		for (MacoMeterReadingHeader header : headerList) {
			try {
				log.debug("------ processing {}/{} ", header.getId(), header.getPrmId());
				// A header whose PRM already failed skips every check, is saved as
				// WAITING_REJECTION with ERR_VRF_000 and counts as KO.
				if (rejectedList.contains(header.getPrmId())) {
					macoVerificationService.saveTo(header, "ERR_VRF_000", "WAITING_REJECTION");
					ko.incrementAndGet();
					continue;
				}
				// Order matters: controlMotif may rewrite the motif and motifAutre that checkPose
				// reads, checkRelMotifs may append "_POSE" before checkConsumption tests
				// motifList, and checkConsumption, which runs last, is the only step that changes
				// dateReleve, so every earlier check sees the original date.
				checkIfPodExists(header);
				if ("AUTRE".equalsIgnoreCase(header.getMotifReleve())) {
					controlMotif(header);
				}
				// The pose clone is saved at this point, before the remaining checks, so it is
				// already stored if a later check rejects this header.
				MacoMeterReadingHeader clonedPose = checkPose(header, motifList2);
				checkConsumptionAndIndex(header);
				checkRelMotifs(header);
				checkRelevePrecedent(header);
				checkConsumption(header, motifList);
				// The header is counted OK and added before the detail work below; an exception
				// from that work still reaches the generic catch.
				ok.incrementAndGet();
				successList.add(success(header));
				
				// Distributor detail rows are derived when the service opening level is exactly
				// "0" or the meter type is anything but CCB, compared case-insensitively.
				if (("0".equals(header.getNiveauOuvertureServices()) || (!("CCB".equalsIgnoreCase(header.getTypeCompteur()))))) {
					createClassTemporelleDist(header);
				}

				// Details are copied only when checkPose saved a clone, and the copy runs after
				// the distributor rows were saved.
				if (clonedPose != null) {
					cloneDetailsToPose(header, clonedPose);
				}
				
			} catch (IgnoredException e) {
				// IgnoredException is only thrown after the header is set ABANDONED; its PRM is
				// not added to rejectedList, so later headers of that PRM are still checked.
				log.warn(e.getMessage());
				nbIgnored.incrementAndGet();
			} catch (Exception e) {
				// Any other failure counts as KO and blocks the remaining headers of the same PRM
				// in this entry.
				log.error(e.getMessage());
				log.trace(e.getMessage(), e);
				ko.incrementAndGet();
				rejectedList.add(header.getPrmId());
			}
		}
		// Holds only the headers that passed; it is empty when all of them failed or were ignored.
		return successList;
	}

	/**
	 * checkConsumptionAndIndex
	 *
	 * @param row
	 * @throws IgnoredException
	 */
	private void checkConsumptionAndIndex(MacoMeterReadingHeader row) throws IgnoredException {
		// Applies only to event origin "1"; any detail row with empty consumption and index
		// abandons the header and stops the remaining checks through IgnoredException.
		boolean isOrigin1 = "1".equalsIgnoreCase(row.getOrigineEvenement());
		if (isOrigin1) {
			long count = macoMeterReadingDetailRepository.countEmptyConsumptionAndIndex(row.getId());
			if (count > 0) {
				log.warn("checkConsumptionAndIndex : origin for {}/{} is {} and count is {}", row.getPrmId(), row.getId(), row.getOrigineEvenement(), count);
				macoVerificationService.saveTo(row, null, "ABANDONED");
				throw new IgnoredException(row.getId() + " is ABANDONED ");
			}
		}
	}

	/**
	 * checkConsumption
	 *
	 * @param row
	 * @param motifList
	 * @throws BusinessException
	 */
	private void checkConsumption(MacoMeterReadingHeader row, String motifList) throws BusinessException {
		// For a motif in motifList, a reading on day D is moved to the end of day D-1 in UTC, and
		// that shifted date is used for the pod lookup and written back.
		Date dateReleve = row.getDateReleve();
		if (MacoUtils.containsValue(row.getMotifReleve(), motifList)) {
			dateReleve = CustomDateUtils.addDaysUtc(dateReleve, -1);
			dateReleve = CustomDateUtils.getEndOfDayUtc(dateReleve);
		}
		// With no pod at that date both calendars become "", so a header with an empty or null
		// calendar id still matches, while any non-empty id fails.
		Optional<MacoPodMaco> pod = macoPodMacoRepository.findByExtIdAndDate(row.getPrmId(), dateReleve);
		String calDist = pod.map(MacoPodMaco::getCalDist).orElse("");
		String calFour = pod.map(MacoPodMaco::getCalFour).orElse("");
		Long podId = pod.map(MacoPodMaco::getId).orElse(null);
		String error = null;
		log.info("------ check consumption for {} motif {} dateReleve {} ", row.getId(), row.getMotifReleve(), dateReleve);
		String idCalendrierDistEnedis = Optional.ofNullable(row.getIdCalendrierDistEnedis()).orElse("");
		String idCalendrierFourEnedis = Optional.ofNullable(row.getIdCalendrierFourEnedis()).orElse("");
		log.debug("pod {} calDist {} calFour {} <> idCalendrierDistEnedis {}  idCalendrierFourEnedis {}", podId, calDist, calFour, idCalendrierDistEnedis, idCalendrierFourEnedis);
		// Only the first failure is reported: distributor calendar (001), then supplier calendar
		// (002), then, only when a previous reading date exists, details with null consumption
		// (005).
		if (!idCalendrierDistEnedis.equalsIgnoreCase(calDist)) {
			error = "ERR_VRF_001";
		} else if (!idCalendrierFourEnedis.equalsIgnoreCase(calFour)) {
			error = "ERR_VRF_002";
		} else if (row.getDateRelevePrec() != null) {
			long count = macoMeterReadingDetailRepository.countByHeaderIdAndConsommationIsNull(row);
			if (count > 0) {
				error = "ERR_VRF_005";
			}
		}
		if (error != null) {
			macoVerificationService.saveLogRow(error, "REJECTED");
			macoVerificationService.saveTo(row, error, "REJECTED");
			throw new ValidationException(row.getPrmId(), " Checking consumption error ", error);
		}
		// Runs only when no error was found, so a rejected header keeps its original date.
		row.setDateReleve(dateReleve);
	}

	private void createClassTemporelleDist(MacoMeterReadingHeader row) {
		// Drops the first character so the two calendars can be compared, e.g. "D_BASE" and
		// "F_BASE" both give "_BASE" and count as equal in findConsumptionByClass.
		String consoDist = Optional.ofNullable(row.getIdCalendrierD()).map(s -> s.substring(1)).orElse(null);
		String consoFour = Optional.ofNullable(row.getIdCalendrierF()).map(s -> s.substring(1)).orElse(null);
		// Loaded once; rows saved below are appended so later calendar entries see them.
		List<MacoMeterReadingDetail> details = macoMeterReadingDetailRepository.findByHeaderId(row);

		List<MacoCalendar> macoCalendars = macoVerificationService.findClassTemporelleByIdCalendrierDist(row.getIdCalendrierDistEnedis());
		for (MacoCalendar macoCalendar : macoCalendars) {
			String classeTemporelle = Optional.ofNullable(macoCalendar).map(MacoCalendar::getIdClasseTemporelle).orElse(null);
			String idCadran = Optional.ofNullable(macoCalendar).map(MacoCalendar::getIdCadranIndex).orElse(null);
			// Calendar entries without a cadran id cannot produce a detail row.
			if (StringUtils.isBlank(idCadran)) {
				log.trace("id cadran is null");
				continue;
			}

			// A cadran that already has a detail row, of any calendar type and matched
			// case-insensitively, is skipped, so rows are not duplicated.
			long count = details.stream().filter(d -> equalsIgnoreCase(d.getIdCadran(), idCadran)).count();
			if (count != 0) {
				continue;
			}

			Optional<MacoMeterReadingDetail> sourceDetail = findFournisseurDetailForDistributeur(details, classeTemporelle, idCadran);
			// Uses the matched supplier detail's consumption when it is not blank; otherwise the
			// value computed by class, written as text, so no match gives "0".
			String consommation = sourceDetail.map(MacoMeterReadingDetail::getConsommation).filter(StringUtils::isNotBlank).orElseGet(() -> String.valueOf(findConsumptionByClass(row, consoDist, consoFour, classeTemporelle, idCadran, details)));

			MacoMeterReadingDetail newDetail = new MacoMeterReadingDetail();
			newDetail.setHeaderId(row);
			newDetail.setTypeCalendrier("Distributeur");
			newDetail.setIdClasseTemporelle(classeTemporelle);
			newDetail.setIdCadran(idCadran);
			newDetail.setIdConso("CONSO_DIST");
			newDetail.setConsommation(consommation);
			// Index and measure fields are copied only when a supplier detail was matched;
			// otherwise the new row carries only consumption and identifiers.
			sourceDetail.ifPresent(source -> copyMeasureData(source, newDetail));

			MacoMeterReadingDetail savedDetail = macoMeterReadingDetailRepository.save(newDetail);
			// Adding the saved row makes the duplicate check above skip a later calendar entry
			// with the same cadran.
			details.add(savedDetail);
		}
	}

	/**
	 * check releve precedent
	 *
	 * @param row
	 * @throws ValidationException
	 */
	private void checkRelevePrecedent(MacoMeterReadingHeader row) throws ValidationException {
		log.debug("------ checkRelevePrecedent {} prm {} ", row.getId(), row.getPrmId());
		String dateReleve = MacoUtils.formatIsoDate(row.getDateReleve());
		String idRelevePrec = row.getIdRelevePrec();
		// Without a previous reading id there is nothing to compare, so the check passes.
		if (idRelevePrec == null) {
			log.debug("Checking  : ignoring because id_releve_prec is empty");
			return;
		}
		List<MacoMeterReadingHeader> precedentReleves = macoMeterReadingHeaderRepository.findPrecedentRelevesByPrmAndDate(row.getPrmId(), dateReleve, idRelevePrec, fluxName);
		// Only the first returned reading is used, so the repository's ordering decides which one
		// is compared.
		Optional<MacoMeterReadingHeader> last = precedentReleves.stream().findFirst();

		// If no previous reading is found the date falls back to now, so the continuity check then
		// passes only when dateRelevePrec is today.
		Date date = last.map(MacoMeterReadingHeader::getDateReleve).map(MacoUtils::subtractTimezoneOffset).orElse(new Date());
		String statusCode = last.map(MacoMeterReadingHeader::getStatusCode).map(MacoStatus::getCode).orElse(null);
		Long idOp = last.map(MacoMeterReadingHeader::getIdOperationTraitement).map(MacoProcessingOperation::getId).orElse(null);

		Date dateRelevePrec = row.getDateRelevePrec();
		// Both checks below apply only when the header declares a previous reading date.
		if (dateRelevePrec != null) {
			dateRelevePrec = Optional.of(dateRelevePrec).map(MacoUtils::subtractTimezoneOffset).orElse(null);
			log.debug("checkRelevePrecedent  : date {}, dateRelevePrec {}", date, dateRelevePrec);
			// Both dates lose their timezone offset and are compared by day; any different day
			// rejects with ERR_VRF_004.
			if (0 != MacoUtils.compareDate(date, dateRelevePrec, "yyyy-MM-dd")) {
				macoVerificationService.saveLogRow("ERR_VRF_004", "REJECTED");
				macoVerificationService.saveTo(row, "ERR_VRF_004", "REJECTED");
				throw new ValidationException(row.getPrmId(), " Discontinuity of dates ", "ERR_VRF_004");
			}
			//releve precedent avec statut rejected sans correction (id_op == null) ==> ERR_VRF_000
			if ("REJECTED".equals(statusCode) && idOp == null) {
				macoVerificationService.saveLogRow("ERR_VRF_000", "REJECTED");
				macoVerificationService.saveTo(row, "ERR_VRF_000", "REJECTED");
				throw new ValidationException(row.getPrmId(), " Already rejected ", "ERR_VRF_000");
			}
		}
	}

	/**
	 * check motif releve
	 *
	 * @param row
	 * @throws ValidationException
	 */
	private void checkRelMotifs(MacoMeterReadingHeader row) throws ValidationException {
		log.debug("------ checkRelMotifs {} for {} prm {} ", row.getMotifReleve(), row.getId(), row.getPrmId());

		// The reason is looked up by the motif before any "_POSE" suffix is added below.
		Optional<MacoRelReason> relMotifs = relMotifsCache.computeIfAbsent(row.getMotifReleve(), macoVerificationService::findDistinctFirstByCode);

		// A missing reason, or a null flag from MacoRelReason, counts as false, so unknown motifs
		// pass both checks unchanged.
		boolean relPoseStatus = relMotifs.map(MacoRelReason::getRelPoseStatus).orElse(Boolean.FALSE);
		boolean continuityCheckStatus = relMotifs.map(MacoRelReason::getContinuityCheckStatus).orElse(Boolean.FALSE);

		// A motif that requires continuity is rejected with ERR_VRF_003 when no previous reading
		// date is present.
		if (row.getDateRelevePrec() == null && continuityCheckStatus) {
			macoVerificationService.saveLogRow("ERR_VRF_003", "REJECTED");
			macoVerificationService.saveTo(row, "ERR_VRF_003", "REJECTED");
			throw new ValidationException(row.getPrmId(), " Date relève précédente absente ", "ERR_VRF_003");
		}
		// Example: motif "X" whose reason enables pose, on a header with no previous date, becomes
		// "X_POSE"; otherwise the motif is kept.
		String motif = (row.getDateRelevePrec() == null && Boolean.TRUE.equals(relPoseStatus)) ? row.getMotifReleve().concat("_POSE") : row.getMotifReleve();
		row.setMotifReleve(motif);
	}

	/**
	 * check motif pose
	 *
	 * @param row
	 * @param motifList2
	 */
	private MacoMeterReadingHeader checkPose(MacoMeterReadingHeader row, String motifList2) {
		Date dateReleve = row.getDateReleve();
		log.trace("check pose for  {} motif autre {} getMotifReleve {}", dateReleve, row.getMotifAutre(), row.getMotifReleve());
		// Requires motifAutre to be exactly FALSE, so a null flag never qualifies, and headers
		// rewritten by controlMotif (set TRUE) never get a pose clone.
		if (Boolean.FALSE.equals(row.getMotifAutre()) && MacoUtils.containsValue(row.getMotifReleve(), motifList2)) {
			// The clone lookups cover the whole UTC day of the reading.
			Date startDate = CustomDateUtils.getStartOfDayUtc(dateReleve);
			Date endDate = CustomDateUtils.getEndOfDayUtc(dateReleve);
			return cloneHeader(row, startDate, endDate);
		}
		return null;
	}

	/**
	 * clone header to another one with dateReleve + 1mm and motif etat par defaut et user et date courants
	 *
	 * @param row
	 * @param startDate
	 * @param endDate
	 * @return clonedMeterHeader
	 */
	private MacoMeterReadingHeader cloneHeader(MacoMeterReadingHeader row, Date startDate, Date endDate) {

		// A clone is made only when three counts for that PRM and day line up: exactly one other
		// reading with this motif, no pose reading, and exactly one with a non-null previous date;
		// otherwise null is returned.
		long otherReleves = macoMeterReadingHeaderRepository.countOtherReleves(row.getPrmId(), row.getMotifReleve(), startDate, endDate);
		log.trace("check count {} other releves in ('REJECTED', 'TO_CHECK', 'TO_TREAT', 'TREATED') by motif => {} between {} and {}", otherReleves, row.getMotifAutre(), startDate, endDate);
		if (otherReleves == 1L) {
			long nbrPose = macoMeterReadingHeaderRepository.countReleveWithPose(row.getPrmId(), startDate, endDate, fluxName);
			log.trace("count releve contains POSE {}", nbrPose);
			if (nbrPose == 0L) {
				long otherRelevesWithDatePrecNotNull = macoMeterReadingHeaderRepository.countOtherRelevesWithDatePrecNotNull(row.getPrmId(), row.getMotifReleve(), startDate, endDate);
				log.trace("count releve with date_rel_prec is not null {}", otherRelevesWithDatePrecNotNull);

				if (otherRelevesWithDatePrecNotNull == 1L) {
					// Deep copy by serialization; clearing the id, as the repository save is given
					// here, makes it store a new row rather than update the source.
					MacoMeterReadingHeader newRow = SerializationUtils.clone(row);
					newRow.setId(null);
					newRow.setIdRelevePrec(null);
					newRow.setMotifRelevePrec(null);
					newRow.setDateRelevePrec(null);
					// Shifts the clone's reading date by addDate with 1 and "mm", so the clone no
					// longer shares the source's timestamp.
					newRow.setDateReleve(MacoUtils.addDate(row.getDateReleve(), 1, "mm"));
					newRow.setCreationDate(new Date());
					newRow.setUserCode(currentUser);
					newRow.setStatusUpdateDate(new Date());
					newRow.setUserCodeUpdate(currentUser);
					newRow.setErrorCode(null);
					// The clone is marked as the pose reading of the same motif and queued as
					// TO_TREAT with no previous-reading links.
					newRow.setMotifReleve(row.getMotifReleve().concat("_POSE"));
					newRow.setStatusCode(toTreatStatus);
					return  macoMeterReadingHeaderRepository.save(newRow);
				}
			}
		}
		return null;
	}

	/**
	 * Clone les détails qui sont rapprochés du motif du current header de releve
	 * en set les details sans valeurs de consommation et index precedent
	 *
	 * @param row
	 * @param poseHeader
	 */
	private void cloneDetailsToPose(MacoMeterReadingHeader row, MacoMeterReadingHeader poseHeader) {
		// Each detail of the source header is copied to the pose header with a cleared id,
		// consumption and previous index, keeping the index and measure fields.
		List<MacoMeterReadingDetail> details = macoMeterReadingDetailRepository.findByHeaderId(row);
		for (MacoMeterReadingDetail readingDetail : details) {
			MacoMeterReadingDetail newDetailRow = SerializationUtils.clone(readingDetail);
			newDetailRow.setId(null);
			newDetailRow.setHeaderId(poseHeader);
			newDetailRow.setConsommation(null);
			newDetailRow.setIndexPrecedent(null);
			macoMeterReadingDetailRepository.save(newDetailRow);
		}
	}

	/**
	 * check Releve de type autre : rapprochement avec les natures d'evenement du PoD
	 *
	 * @param row
	 * @throws ValidationException
	 */
	private void controlMotif(MacoMeterReadingHeader row) throws ValidationException {
		log.debug("------ control motif {} prm {} ", row.getId(), row.getPrmId());
		Date startDate = CustomDateUtils.getStartOfDayUtc(row.getDateReleve());
		Date endDate = CustomDateUtils.getEndOfDayUtc(row.getDateReleve());
		// The count is cached per PRM and UTC day, so readings saved later in the step for that
		// day do not change it.
		String cacheKey = row.getPrmId() + "_" + MacoUtils.formatIsoDateUtc(startDate);
		Long otherRelevesSize = otherRelevesCache.computeIfAbsent(cacheKey, k -> (long) macoMeterReadingHeaderRepository.findRelevesAutreByPrmAndDate(row.getPrmId(), startDate, endDate).size());
		log.trace("------ other releves {} for {} between {}, {}", otherRelevesSize, row.getPrmId(), startDate, endDate);
		// The event-nature comparison runs only when exactly two AUTRE readings exist that day;
		// any other count leaves the header unchanged.
		if (otherRelevesSize == 2L) {
			List<MacoPodEvent> events = macoVerificationService.findEventNature(row.getPrmId(), startDate, endDate);
			Set<String> eventNatures = events.stream().map(MacoPodEvent::getEventNature).collect(Collectors.toSet());
			log.trace("------ control event natures {} is in {} or {} ", eventNatures, motifList, motifList3);

			// Priority: a nature in motifList replaces the motif, and when several match the set's
			// iteration order picks one. Otherwise any "AUTRE" nature gives CMAT. Otherwise, with
			// nothing in motifList3, the header is rejected; a motifList3 match alone leaves the
			// header as it is.
			Optional<String> eventNatureOk1 = eventNatures.stream().filter(p -> MacoUtils.containsValue(p, motifList)).findFirst();
			boolean isOk2 = eventNatures.stream().anyMatch(p -> MacoUtils.containsValue(p, motifList3));
			boolean isOther = eventNatures.stream().anyMatch(p -> p.equalsIgnoreCase("AUTRE"));

			if (eventNatureOk1.isPresent()) {
				row.setMotifAutre(Boolean.TRUE);
				row.setMotifReleve(eventNatureOk1.get());
				log.trace("------ motif AUTRE is OK1 for id {} ==> eventNature {} ", row.getId(), eventNatureOk1.get());
				// A usable motif was found, so the pod is unlocked and checking continues.
				macoPodMacoRepository.unlockCurrentPod(row.getPrmId());
			} else if (isOther) {
				row.setMotifAutre(Boolean.TRUE);
				row.setMotifReleve("CMAT");
				log.trace("------ eventNature motif = AUTRE for id {} ==> setMotifReleve to CMAT ", row.getId());
				macoPodMacoRepository.unlockCurrentPod(row.getPrmId());
			} else if (!isOk2) {
				// Both the header (ERR_VRF_008) and the current pod (TREAT_CORR_003) are rejected
				// before throwing; the exception carries an empty PRM id.
				macoVerificationService.saveTo(row, "ERR_VRF_008", "REJECTED");
				macoPodMacoRepository.rejectCurrentPod(row.getPrmId(), "TREAT_CORR_003");
				throw new ValidationException("","reject current pod with {}", "TREAT_CORR_003");
			}
		}
	}

	/**
	 * check Pod Maco
	 *
	 * @param row
	 * @throws ValidationException
	 */
	private void checkIfPodExists(MacoMeterReadingHeader row) throws ValidationException {
		log.debug("------ checkIfPodExists {} prm {} ", row.getId(), row.getPrmId());
		// The pod must be active at the reading's original date; otherwise ERR_VRF_007 and the
		// remaining checks are skipped.
		Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findByExtIdAndDate(row.getPrmId(), row.getDateReleve());
		if (podMaco.isEmpty()) {
			macoVerificationService.saveLogRow("ERR_VRF_007", "REJECTED");
			macoVerificationService.saveTo(row, "ERR_VRF_007", "REJECTED");
			throw new ValidationException(row.getPrmId(), " PoD inactif", "ERR_VRF_007");
		}
	}
	
	/**
	 * Calculates and finds the appropriate consumption value based on the tariff classification
	 * Depending on the Fournisseur (F) and Distribution (D) calendars, it may return a base consumption,
	 * peak/off-peak (HP/HC) consumption, or specific tariff consumption
	 * 
	 * @param row
	 * @param consoDist
	 * @param consoFour
	 * @param classeTemporelle
	 * @param idCadran
	 * @param details
	 * @return the calculated consumption value as an integer of the summation of the detail consumptions
	 */
	private int findConsumptionByClass(MacoMeterReadingHeader row, String consoDist, String consoFour, String classeTemporelle, String idCadran, List<MacoMeterReadingDetail> details) {
		// Returns 0 whenever no branch applies or nothing matches. Example for D_HPHC with cadran
		// "D_HC": supplier classes HCH=10, HCB=5, HPH=20 give 10+5=15, while any other cadran
		// gives the HP sum, 20.
		int consommation = 0;
		log.debug("------ findConsumptionByClass {} prm {} consoDist {} consoFour {} classeTemporelle {} idCadran {} ", row.getId(), row.getPrmId(), consoDist, consoFour, classeTemporelle, idCadran);
		/**
		 * Si Fournisseur et Distributeur sont identiques
		 * La consommation associée a la classe temporelle dans le détail est retourné
		 */
		if (Objects.equals(consoDist, consoFour)) {
			// With matching calendars only the first non-blank consumption of the same class is
			// used, whatever its calendar type, and a blank class gives 0.
			if (!MacoUtils.isNullOrEmpty(classeTemporelle)) {
				consommation = findConsumptionByClass(details, classeTemporelle)
						.stream()
						.findFirst()
						.map(MacoUtils.safeParsingIntegers())
						.orElse(0);
			}
		}
		/**
		 * Si Distributeur = BASE
		 * La somme des consommations des détails du fournisseur est retournée
		 */
		else if ("D_BASE".equalsIgnoreCase(row.getIdCalendrierD())) {
			// D_BASE is matched case-insensitively and sums every non-blank supplier consumption.
			consommation = findBaseConsumption(details)
					.stream()
					.map(MacoUtils.safeParsingIntegers())
					.reduce(Integer::sum)
					.orElse(0);
		}
		/**
		 * Si Distributeur = HPHC
		 * La somme des consommations des détails du fournisseur est limitée à HC ou HP
		 */
		else if ("D_HPHC".equals(row.getIdCalendrierD())) {
			// Here D_HPHC and "D_HC" are matched case-sensitively, so any cadran other than
			// exactly "D_HC" sums the HP classes.
			if ("D_HC".equals(idCadran))
				consommation = findConsumptionByClassLike(details, "HC")
						.stream()
						.map(MacoUtils.safeParsingIntegers())
						.reduce(Integer::sum)
						.orElse(0);
			else
				consommation = findConsumptionByClassLike(details, "HP")
						.stream()
						.map(MacoUtils.safeParsingIntegers())
						.reduce(Integer::sum)
						.orElse(0);
		}
		return consommation;
	}

	/**
	 * change status of MacoMeterReadingHeader with TO_TREAT.
	 * 
	 * @param row of type MacoMeterReadingHeader
	 * @return row of type MacoMeterReadingHeader
	 */
	private MacoMeterReadingHeader success(MacoMeterReadingHeader row) {
		// Clears the error and stamps the current user and time so the returned header is ready to
		// be written as TO_TREAT.
		row.setStatusCode(new MacoStatus("TO_TREAT"));
		row.setErrorCode(null);
		row.setUserCodeUpdate(currentUser);
		row.setStatusUpdateDate(new Date());
		return row;
	}
	
	/**
	 * This function uses the params to filter the fournisseur detail for the
	 * current calendar distributeur
	 * 
	 * @param details
	 * @param classeTemporelle
	 * @param idCadran
	 * @return an Optional of the fournisseur detail
	 */
	private Optional<MacoMeterReadingDetail> findFournisseurDetailForDistributeur(List<MacoMeterReadingDetail> details, String classeTemporelle, String idCadran) {
		// Picks a supplier detail in three steps: same class case-insensitively, then the cadran
		// suffix inside the class or cadran (e.g. "D_HC" matches a class "HCB"), then the only
		// supplier detail if exactly one exists.
		List<MacoMeterReadingDetail> fournisseurDetails = details.stream()
				.filter(detail -> "Fournisseur".equalsIgnoreCase(detail.getTypeCalendrier()))
				.collect(Collectors.toList());

		/**
		 * If class matching
		 * the classe_temporelle_dist must match the classe_temporelle_fourn in the
		 * fournisseur detail
		 */
		Optional<MacoMeterReadingDetail> sameClassDetail = fournisseurDetails.stream()
				.filter(detail -> equalsIgnoreCase(detail.getIdClasseTemporelle(), classeTemporelle))
				.findFirst();
		if (sameClassDetail.isPresent()) {
			return sameClassDetail;
		}

		/**
		 * else by suffix comparison
		 * the suffix (HC or HP or BASE) found in the id_cadran of the distributeur
		 * must be contained in the id_classe_temporelle or the id_cadran of the fournisseur detail
		 */
		String classSuffix = getClassSuffix(idCadran);
		if (StringUtils.isNotBlank(classSuffix)) {
			Optional<MacoMeterReadingDetail> suffixDetail = fournisseurDetails.stream()
					.filter(detail -> StringUtils.containsIgnoreCase(detail.getIdClasseTemporelle(), classSuffix)
							|| StringUtils.containsIgnoreCase(detail.getIdCadran(), classSuffix))
					.findFirst();
			if (suffixDetail.isPresent()) {
				return suffixDetail;
			}
		}

		if (fournisseurDetails.size() == 1) {
			return fournisseurDetails.stream().findFirst();
		}

		return Optional.empty();
	}

	/**
	 * This functions return the suffix of the current cadran
	 * 
	 * @param idCadran
	 * @return the suffix : (HC or HP or BASE), or null if none is found
	 */
	private String getClassSuffix(String idCadran) {
		// Order matters: an id containing both "HC" and "HP" yields "HC", "D_BASE" yields "BASE",
		// and a null id yields null because StringUtils is null-safe.
		if (StringUtils.containsIgnoreCase(idCadran, "HC")) {
			return "HC";
		}
		if (StringUtils.containsIgnoreCase(idCadran, "HP")) {
			return "HP";
		}
		if (StringUtils.containsIgnoreCase(idCadran, "BASE")) {
			return "BASE";
		}
		return null;
	}

	/**
	 * Copies the measure data of the source fournisseur detail into the target distributeur detail
	 * 
	 * @param source
	 * @param target
	 */
	private void copyMeasureData(MacoMeterReadingDetail source, MacoMeterReadingDetail target) {
		// The copied row is always tagged with measure type "MACO", whatever the source's type.
		target.setIndexVal(source.getIndexVal());
		target.setIndexPrecedent(source.getIndexPrecedent());
		target.setSensMesure(source.getSensMesure());
		target.setNbChiffresCadran(source.getNbChiffresCadran());
		target.setIndicateurPassageZero(source.getIndicateurPassageZero());
		target.setCoefficientLecture(source.getCoefficientLecture());
		target.setNumeroSerie(source.getNumeroSerie());
		target.setUniteMesure(source.getUniteMesure());
		target.setValeurForfait(source.getValeurForfait());
		target.setTypeMesure("MACO");
	}

	private boolean equalsIgnoreCase(String left, String right) {
		// A null left side is never equal, and a non-null left against null right is false too.
		return left != null && left.equalsIgnoreCase(right);
	}
	/**
	 * Finds associated consumption using the classe temporelle value in the idClasseTemporelle of the detail.
	 * This function is used when the distributeur and fournisseur calendars match
	 * 
	 * @param details
	 * @param classeTemporelle
	 * @return the consumption associated to the detail whose idClasseTemporelle is equal to the classeTemporelle parameter
	 */
	private List<String> findConsumptionByClass(List<MacoMeterReadingDetail> details, String classeTemporelle) {
		// Unlike the two helpers below, this does not filter on calendar type.
		return details.stream()
				.filter(detail -> StringUtils.isNotBlank(detail.getConsommation()))
				.filter(detail -> equalsIgnoreCase(detail.getIdClasseTemporelle(), classeTemporelle))
				.map(MacoMeterReadingDetail::getConsommation)
				.collect(Collectors.toList());
	}

	/**
	 * find consumption for base Fournisseur detail
	 * 
	 * @param details
	 * @return the list of consumption associated to the fournisseur details if "Fournisseur".equalsIgnoreCase(detail.getTypeCalendrier())
	 */
	private List<String> findBaseConsumption(List<MacoMeterReadingDetail> details) {
		// Includes every supplier detail with a non-blank consumption, whatever its class.
		return details.stream()
				.filter(detail -> "Fournisseur".equalsIgnoreCase(detail.getTypeCalendrier()))
				.filter(detail -> StringUtils.isNotBlank(detail.getConsommation()))
				.map(MacoMeterReadingDetail::getConsommation)
				.collect(Collectors.toList());
	}

	/**
	 * 
	 * @param details
	 * @param classTemporelle
	 * @return the list of consumption associated to the details if "Fournisseur".equalsIgnoreCase(detail.getTypeCalendrier())
	 * and where idClasseTemporelle of the details Contains (like) the classTemporelle parameter ("HC"/"HP")
	 */
	private List<String> findConsumptionByClassLike(List<MacoMeterReadingDetail> details, String classTemporelle) {
		// Class matching is substring-based and case-insensitive, so "HC" also matches classes
		// such as "HCH" or "HCB".
		return details.stream()
				.filter(detail -> "Fournisseur".equalsIgnoreCase(detail.getTypeCalendrier()))
				.filter(detail -> StringUtils.isNotBlank(detail.getConsommation()))
				.filter(detail -> StringUtils.containsIgnoreCase(detail.getIdClasseTemporelle(), classTemporelle))
				.map(MacoMeterReadingDetail::getConsommation)
				.collect(Collectors.toList());
	}
}
