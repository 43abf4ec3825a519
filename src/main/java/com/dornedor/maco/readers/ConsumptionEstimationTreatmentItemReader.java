/*
 * Builds, before the step runs, the hourly estimated consumptions of one POD over a requested
 * period, then hands them to the step in groups. beforeStep loads the POD record and lets
 * controlPodAndProfile check its profile. It then expands the adjusted car map, or the contract
 * car map when that is empty, into one-hour DTOs. Nothing is queued when estimations already exist
 * for the period. The DTOs are grouped by formatted start date into a shared queue, which read
 * drains one group per call until it returns null, and validation problems are recorded on the
 * StepExecution instead of being thrown.
 */
package com.dornedor.maco.readers;

import static com.dornedor.maco.MacoUtils.asDate;
import static com.dornedor.maco.MacoUtils.asLocalDateTime;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.ConsumptionEstimationTreatmentDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

/**
 * Reads the estimated consumptions to generate for a POD.
 *
 * <pre>
 *  1- Check POD and its profile
 *  2- Get AdjustedCar, or ContractCar when AdjustedCar is empty, of the latest POD
 *  3- Generate an hourly consumption for each car over the period
 *  4- Group the generated consumptions by start date
 *  </pre>
 */
@StepScope
public class ConsumptionEstimationTreatmentItemReader
		implements ItemReader<Entry<String, List<ConsumptionEstimationTreatmentDto>>> {

	private final Logger log = LogManager.getLogger(ConsumptionEstimationTreatmentItemReader.class);

	private final MacoPodMacoRepository macoPodMacoRepository;

	private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;

	private final MacoCommonService macoCommonService;

	/**
	 * Filled only by beforeStep and drained by read; each entry pairs a formatted start date with
	 * every DTO starting at that date, whatever its car.
	 */
	private final Queue<Entry<String, List<ConsumptionEstimationTreatmentDto>>> queue = new ConcurrentLinkedQueue<>();

	public ConsumptionEstimationTreatmentItemReader(MacoPodMacoRepository macoPodMacoRepository, MacoBillableConsumptionRepository macoBillableConsumptionRepository,
			MacoCommonService macoCommonService) {
		this.macoPodMacoRepository = macoPodMacoRepository;
		this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
		this.macoCommonService = macoCommonService;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		// Cleared first so a reused instance does not keep groups from an earlier step execution.
		queue.clear();
		JobParameters parameters = stepExecution.getJobParameters();
		String startDate = parameters.getString("cf_job_start_date");
		String endDate = parameters.getString("cf_job_end_date");
		String pod = parameters.getString("cf_job_prm_id");
		String user = parameters.getString("user");
		log.trace("start ConsumptionEstimationTreatmentItemReader with {}", parameters);

		final Date startDateValue = MacoUtils.parseIsoDate(startDate);
		final Date endDateValue = MacoUtils.parseIsoDate(endDate);
		// The first record returned is the one used from here on; with no match the Optional is
		// empty and controlPodAndProfile throws.
		Optional<MacoPodMaco> lastPod = macoPodMacoRepository.findByExtIdOrderedDescCacheable(pod).stream().findFirst();
		
		// Null means the profile was blank and that failure is already recorded, so both branches
		// below skip this case.
		String profile = controlPodAndProfile(startDate, endDate, lastPod,stepExecution);
		
		if (profile != null && StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate)) {
			final Date startDateTime = CustomDateUtils.getStartOfDay(startDateValue);
			final Date endDateTime = CustomDateUtils.getEndOfDay(endDateValue);
			Map<String, Long> adjustedCar = lastPod.map(MacoPodMaco::getAdjustedCar).orElse(Collections.emptyMap());
			Map<String, Long> contractCar = lastPod.map(MacoPodMaco::getContractCar).orElse(Collections.emptyMap());
			Long podId = lastPod.map(MacoPodMaco::getId).orElse(null);
			log.trace("profile {}, adjustedCar {}, contractCar {} for pod {}/{}",profile, adjustedCar, contractCar, pod, podId);
			// Adjusted values win whenever at least one is present; if both maps are empty the
			// result below is empty and the car_updated failure is reported.
			Map<String, Long> cars = adjustedCar.isEmpty() ? contractCar : adjustedCar;
			// Empty when the chosen car map is empty; if a conversion fails, an exception is
			// thrown and nothing is returned.
			List<ConsumptionEstimationTreatmentDto> result = buildConsumptionEstimationTreatmentDtoList(cars, profile, pod, startDateTime, endDateTime);
			 log.trace("result {} ", result.size());
			if (!result.isEmpty()) {
				// Existing estimations in the same day-aligned window block the run: a warning is
				// saved, the failure recorded and nothing queued, so read returns null on its
				// first call.
				long estimatedCount = macoBillableConsumptionRepository.countConsumptionEstimatedByPodAndDates(pod, startDateTime, endDateTime);
				 log.trace("estimatedCount {} ", estimatedCount);
				if (estimatedCount > 0) {
					macoCommonService.saveLogErrorEstimated(pod, user, "WARNING_TRT_001");
					// report a validation failure on the step.
					addFailureException(stepExecution,new ValidationException(String.format("WARN_ALREADY_EXISTING_ESTIMATION for POD %s in this period %s<->%s", pod, startDate, endDate)));
				} else {
					// sort result by Date and pass to consumer process.
					Map<String, List<ConsumptionEstimationTreatmentDto>> map = result.parallelStream().collect(
							Collectors.groupingBy(c -> MacoUtils.formatIsoDate(c.getStartDate()), TreeMap::new, Collectors.toList()));
					 // The TreeMap keeps keys in ascending String order, so groups leave the FIFO
					 // queue in that order.
					 queue.addAll(map.entrySet());
				}
			} else { // no car configured
				String msg = String.format("Field car_updated is empty for POD %s found with this period %s<->%s", pod, startDate, endDate);
				addFailureException(stepExecution, new ValidationException(msg));
			}
		}
		else if (profile != null) { // period not provided; a missing profile is already reported
			addFailureException(stepExecution, new ValidationException(String.format("Start or end date missing for POD %s in this period %s<->%s", pod, startDate, endDate)));
		}

		// Counts groups, not individual DTOs.
		log.info("{} to process", queue.size());
	}
	


	@Override
	public Entry<String, List<ConsumptionEstimationTreatmentDto>> read() throws Exception {
		// poll gives null once the queue is empty, which ends the step's input.
		return queue.poll();
	}

	/**
	 * Methods used for parsing map entries adjustedCar or contractCar and building
	 * an hourly consumption for each of them.
	 */
	private List<ConsumptionEstimationTreatmentDto> buildConsumptionEstimationTreatmentDtoList(Map<String, Long> map, String profile, String pod, Date startDate, Date endDate) {
		List<ConsumptionEstimationTreatmentDto> dtoList = new ArrayList<>();
		try {

			for (Map.Entry<String, Long> entry : map.entrySet()) {
				// one consumption per hour of the period
				 LocalDateTime current = asLocalDateTime(startDate); 
				 LocalDateTime end= asLocalDateTime(endDate);
				// Slots are half-open hours from startDate, and the last may end after endDate;
				// for 00:00 to 23:59 of one day, slots start at 00:00 through 23:00, giving 24
				// DTOs per car (48 for two cars), the last ending at the next midnight.
				while (current.isBefore(end)) {
					// Math.toIntExact throws ArithmeticException outside int range and a null
					// value throws NullPointerException; both are caught below.
					ConsumptionEstimationTreatmentDto dto = new ConsumptionEstimationTreatmentDto(entry.getKey(), Integer.valueOf(Math.toIntExact(entry.getValue())));
					dto.setPod(pod);
					dto.setProfile(profile);
					dto.setStartDate(asDate(current));
					current = current.plusHours(1L);
					dto.setEndDate(asDate(current));
					dtoList.add(dto);
				}
			}

		} catch (Exception e) {
			log.error("unable to convert this map {} for POD {}", map, pod);
			log.error(e.getMessage(), e);
			// Rethrowing makes beforeStep itself fail instead of recording a validation failure.
			throw new IllegalStateException(String.format("unable to convert car map for POD %s", pod), e);
		}
		return dtoList;
	}
	
	
	private String controlPodAndProfile(String startDate, String endDate, Optional<MacoPodMaco> lastPod,StepExecution stepExecution) {
		String profiles = lastPod.map(MacoPodMaco::getProfile).orElse(null); 	
		// With no POD record, orElseThrow raises NoSuchElementException before any failure is
		// recorded.
		String pod = lastPod.map(MacoPodMaco::getExtId).orElseThrow(); 
		if (StringUtils.isBlank(profiles)) {
			String msg = String.format("No profile configured in POD %s found with this period %s<->%s", pod, startDate, endDate);
			log.trace(msg);
			addFailureException(stepExecution, new ValidationException(msg));
			return null;
		} 
		return profiles;
	}

	/**
	 * add exception to report and log.
	 */
	private void addFailureException(StepExecution stepExecution, ValidationException exception) {
		// Recording does not interrupt the caller, which must itself skip queueing afterwards.
		stepExecution.addFailureException(exception);
		log.trace(exception.getMessage(), exception);
	}
}
