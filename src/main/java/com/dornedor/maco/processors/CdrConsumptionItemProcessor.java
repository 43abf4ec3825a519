/*
 * Turns each billable-consumption row into a MacoCdr and hands it to the shared CdrCollector. On
 * success it returns the row unchanged; on failure it returns null, so the writer skips it. Each
 * row needs two lookups, both memoized for the step: the POD record for its PRM, held in a bounded
 * LRU map, and the min/max dates of its processing operation, held in a concurrent map. beforeStep
 * must run first. It clears both caches, fixes the validity end date used in POD keys, reads the
 * user job parameter and zeroes the OK/KO counters that afterStep logs.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.collectors.CdrCollector;
import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.dto.BillableConsumptionCdrDto;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class CdrConsumptionItemProcessor
		implements ItemProcessor<BillableConsumptionCdrDto, BillableConsumptionCdrDto> {

	// Max entries for PRM -> MacoPodMaco cache (Pair<PRM, validityEndDate> is a normal key)
	private static final int POD_CACHE_MAX =
	        Math.max(1, Integer.getInteger("cdr.pod.cache.max", 200_000));

	/**
	 * Success and failure counts for the step; atomic increments keep them exact if process runs
	 * on several threads.
	 */
	private final AtomicInteger ok;
	private final AtomicInteger ko;

	private final Logger log = LogManager.getLogger(CdrConsumptionItemProcessor.class);

	private final CdrCollector cdrCollector;
	private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;
	private final MacoPodMacoRepository macoPodMacoRepository;

	// Per-operation min/max computed once per step, keyed by idOperationTraitement
	private final Map<Long, Pair<Date, Date>> minMaxByOperation = new ConcurrentHashMap<>();

	// PRM -> MacoPodMaco cache LRU
	private final Map<Pair<String, Date>, Optional<MacoPodMaco>> podByPrm = Collections.synchronizedMap(
			new LinkedHashMap<Pair<String, Date>, Optional<MacoPodMaco>>(
					POD_CACHE_MAX + 1, 0.75f, true) {
				// Access order (third constructor argument true) moves each looked-up entry to the
				// tail. When an insert pushes the size past POD_CACHE_MAX, the entry removed is
				// therefore the least recently used one. The Math.max clamp keeps at least one
				// entry even for a zero or negative property.
				@Override
				protected boolean removeEldestEntry(Map.Entry<Pair<String, Date>, Optional<MacoPodMaco>> eldest) {
					return size() > POD_CACHE_MAX;
				}
			});

	private String currentUser;
	/**
	 * Set to the far-future date 9999-12-31 in beforeStep. It forms part of every cache key and is
	 * the validity end date passed to the repository lookup.
	 */
	private Date podValidityEndDate;

	public CdrConsumptionItemProcessor(CdrCollector cdrCollector,
									   MacoBillableConsumptionRepository macoBillableConsumptionRepository,
									   MacoPodMacoRepository macoPodMacoRepository) {
		this.cdrCollector = cdrCollector;
		this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
		this.macoPodMacoRepository = macoPodMacoRepository;
		this.ok = new AtomicInteger();
		this.ko = new AtomicInteger();
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		minMaxByOperation.clear();
		podByPrm.clear();
		podValidityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
		JobParameters jobParameters = stepExecution.getJobParameters();
		currentUser = jobParameters.getString("user");
		ok.set(0);
		ko.set(0);
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.info("Number of BillableConsumption : OK {}, KO {}", ok.get(), ko.get());
		podByPrm.clear();
		minMaxByOperation.clear();
	}

	@Override
	public BillableConsumptionCdrDto process(BillableConsumptionCdrDto row) throws Exception {
		try {
			MacoCdr cdr = new MacoCdr();
			// A missing POD does not reject the row; the POD-derived values below fall back to
			// null, zero or false.
			Optional<MacoPodMaco> podMaco = getMacoPodMacoFromCache(row.getPrmId());

			Long idOperationTraitement = row.getIdOperationTraitement();
			String typeOperationTraitement = row.getOperationTypeCode();

			cdr.setAccessCode(row.getPrmId());
			cdr.setCreated(new Date());
			cdr.setDateParameter1(row.getStartDate());
			cdr.setDateParameter2(row.getEndDate());

			// min/max date per operation (cached)
			setMinMaxDatesFromCache(cdr, idOperationTraitement);

			Date plannedTreatmentDate = podMaco.map(MacoPodMaco::getPlannedTreatmentDate).orElse(null);
			Integer delay = podMaco.map(MacoPodMaco::getDelay).orElse(0);
			// dateParameter5 is the planned treatment date shifted by the POD delay with unit
			// "dd". Without a POD, addDate receives a null date and a delay of 0.
			Date dateParam5 = MacoUtils.addDate(plannedTreatmentDate, delay, "dd");
			cdr.setDateParameter5(dateParam5);
			cdr.setDecimalParameter1(getDecimalParameter(row.getStartMeterReading()));
			cdr.setDecimalParameter2(getDecimalParameter(row.getEndMeterReading()));

			Date date = podMaco.map(MacoPodMaco::getDateTheoriqueProchaineReleve).map(MacoUtils::asDate).orElse(null);

			// For flux code R17, decimalParameter3 is derived from dateParameter5 rather than from
			// the POD's next-reading date.
			if ("R17".equals(row.getFluxCode())) {
				date = dateParam5;
			}

			BigDecimal decimalParameter3 = getDecimalParameter3(date);
			cdr.setDecimalParameter3(decimalParameter3);

			// When the POD flag is true, the calculated price is used, or zero if it is absent.
			// With no POD or a false flag, the row's price is copied as is and may be null.
			if (podMaco.map(MacoPodMaco::getAverageSpotPrice).orElse(false)) {
				BigDecimal spotPrice = Optional.ofNullable(row.getCalculatedPrice()).orElse(BigDecimal.ZERO);
				cdr.setDecimalParameter4(spotPrice);
			} else {
				cdr.setDecimalParameter4(row.getPrice());
			}

			cdr.setEventDate(row.getStartDate());
			cdr.setOriginBatch(currentUser);
			cdr.setOriginRecord(String.valueOf(row.getId()));
			cdr.setParameter1(row.getEnergyType());
			cdr.setParameter2(row.getCategory());
			cdr.setParameter3(row.getClasseTemporelle());
			cdr.setParameter5(String.valueOf(idOperationTraitement));
			cdr.setParameter6(typeOperationTraitement);
			cdr.setParameter7(row.getConsumptionType());
			cdr.setParameter8(row.getConsumptionNature());
			cdr.setQuantity(getDecimalParameter(row.getConsumption()));
			cdr.setStatus("TO_SEND");

			cdrCollector.add(cdr);
			ok.incrementAndGet();
			return row;

		} catch (Exception e) {
			log.error("unable to process {}, prm {}, error {}", row.getId(), row.getPrmId(), e.getMessage());
			log.trace(e.getMessage(), e);
			ko.incrementAndGet();
			// Any failure counts as KO and is logged at error level; returning null makes
			// Spring Batch filter the row out.
			return null;
		}
	}

	/**
	 * Blank input gives zero; unparsable input is logged at warn level and the parse error is rethrown.
	 */
	private BigDecimal getDecimalParameter(String stringValue) {
		BigDecimal bigDecimal = BigDecimal.ZERO;
		try {
			if (StringUtils.isBlank(stringValue)) {
				return bigDecimal;
			}
			// The string's scale is kept, so "12.50" gives 12.50. A NumberFormatException
			// propagates to process, which counts the row as KO.
			bigDecimal = new BigDecimal(stringValue);
		} catch (NumberFormatException e) {
			log.warn("unable to convert String value {} to BigDecimal ", stringValue);
			throw e;
		}
		return bigDecimal;
	}

	private Optional<MacoPodMaco> getMacoPodMacoFromCache(String prmId) {
		Pair<String, Date> key = Pair.of(prmId, podValidityEndDate);
		// The synchronized map holds its lock while the repository runs, so concurrent lookups
		// wait. An empty Optional is stored too, so a PRM without a POD is queried only once per
		// step.
		return podByPrm.computeIfAbsent(key,
				k -> macoPodMacoRepository.findFirstByExtIdAndValidityEndDate(prmId, podValidityEndDate));
	}

	private void setMinMaxDatesFromCache(MacoCdr cdr, Long idOperation) {
		if (idOperation == null) {
			return;
		}
		// The repository result is read as a two-element array [min, max]. A null result stores no
		// entry, so an operation without dates is queried again for each of its rows.
		Pair<Date, Date> cached = minMaxByOperation.computeIfAbsent(idOperation, id -> {
			Object[] dates = (Object[]) macoBillableConsumptionRepository.findMinMaxDate(id);
			return (dates != null && dates[0] != null) ? Pair.of((Date) dates[0], (Date) dates[1]) : null;
		});
		if (cached != null) {
			cdr.setDateParameter3(cached.getLeft());
			cdr.setDateParameter4(cached.getRight());
		}
	}

	private BigDecimal getDecimalParameter3(Date date) {
		// A result of 0 is treated as no date and gives null rather than BigDecimal zero.
		long gmtTime = MacoUtils.localDateToGMT(date);
		return gmtTime != 0L ? BigDecimal.valueOf(gmtTime) : null;
	}
}
