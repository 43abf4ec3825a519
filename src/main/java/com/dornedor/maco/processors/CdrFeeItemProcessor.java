/*
 * Builds a MacoCdr from each billable-fee row and hands it to the shared CdrCollector. On success
 * it returns the row; on failure it returns null, so the writer skips it. Most fields are copied
 * straight from the row. The POD record for the row's PRM is fetched once per step through a
 * bounded LRU cache and supplies only the next-reading date behind decimalParameter3. beforeStep
 * must run first to clear that cache, fix the validity end date in its keys, read the user and
 * zero the OK/KO counters that afterStep logs.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.collectors.CdrCollector;
import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.dto.BillableFeeCdrDto;
import com.dornedor.maco.repository.MacoPodMacoRepository;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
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
public class CdrFeeItemProcessor
		implements ItemProcessor<BillableFeeCdrDto, BillableFeeCdrDto> {

	// Max entries for PRM -> MacoPodMaco cache (Pair<PRM, validityEndDate> is a normal key)
	private static final int POD_CACHE_MAX =
	        Math.max(1, Integer.getInteger("cdr.pod.cache.max", 100_000));

	private final AtomicInteger ok;
	private final AtomicInteger ko;

	private final CdrCollector cdrCollector;
	private final MacoPodMacoRepository macoPodMacoRepository;

	private final Logger log = LogManager.getLogger(CdrFeeItemProcessor.class);

	// PRM -> MacoPodMaco cache (bounded LRU)
	private final Map<Pair<String, Date>, Optional<MacoPodMaco>> podByPrm = Collections.synchronizedMap(
	        new LinkedHashMap<Pair<String, Date>, Optional<MacoPodMaco>>(
	                POD_CACHE_MAX + 1, 0.75f, true) {
	            // Access order moves each looked-up entry to the tail, and an insert past
	            // POD_CACHE_MAX evicts the least recently used entry. The limit reads the same
	            // system property as the consumption processor but defaults to 100,000.
	            @Override
	            protected boolean removeEldestEntry(Map.Entry<Pair<String, Date>, Optional<MacoPodMaco>> eldest) {
	                return size() > POD_CACHE_MAX;
	            }
	        });

	private String currentUser;
	/**
	 * Fixed to 9999-12-31 in beforeStep and used both in cache keys and as the validity end date
	 * passed to the repository.
	 */
	private Date podValidityEndDate;

	public CdrFeeItemProcessor(CdrCollector cdrCollector,
						       MacoPodMacoRepository macoPodMacoRepository) {
		this.cdrCollector = cdrCollector;
		this.macoPodMacoRepository = macoPodMacoRepository;
		this.ok = new AtomicInteger();
		this.ko = new AtomicInteger();
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		podByPrm.clear();
		podValidityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
		JobParameters jobParameters = stepExecution.getJobParameters();
		currentUser = jobParameters.getString("user");
		ok.set(0);
		ko.set(0);
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.info("Number of FEE saved : OK {}, KO {}", ok.get(), ko.get());
		podByPrm.clear();
	}

	@Override
	public BillableFeeCdrDto process(BillableFeeCdrDto row) throws Exception {
		try {

			MacoCdr cdr = new MacoCdr();

			// POD via cache
			Optional<MacoPodMaco> podMaco = getMacoPodMacoFromCache(row.getPrmId());

			// Fields
			Long idOperationTraitement = row.getIdOperationTraitement();
			String typeOperationTraitement = row.getTypeOperationTraitementCode();
			String codeRecap = row.getCodeRecapCode();
			// A missing fee code becomes an empty parameter3 rather than null.
			String codeFrais = Optional.ofNullable(row.getCodeFraisCode()).orElse("");

			// CDR fields
			cdr.setAccessCode(row.getPrmId());
			cdr.setDateParameter1(row.getRealisationStartDate());
			cdr.setDateParameter2(row.getRealisationEndDate());
			cdr.setDateParameter3(row.getDateDebutOperationTraitement());
			cdr.setDateParameter4(row.getDateFinOperationTraitement());
			cdr.setDateParameter5(row.getDateEffet());
			// The event date is the processing time, not a date taken from the row.
			cdr.setEventDate(new Date());
			cdr.setCreated(new Date());
			cdr.setOriginBatch(currentUser);
			cdr.setOriginRecord(String.valueOf(row.getId()));
			cdr.setParameter1(row.getEnergyType());
			// A non-blank type code wins and is upper-cased, so "abc" gives "ABC". Otherwise the
			// recap code is used, and the fixed fallback code when both are blank.
			cdr.setParameter2(getParameter2(codeRecap, row.getCodeFraisTypeEv()));
			cdr.setParameter3(codeFrais);
			cdr.setParameter4(row.getLibelleClient());
			// String.valueOf turns a missing operation id into the text "null".
			cdr.setParameter5(String.valueOf(idOperationTraitement));
			cdr.setParameter6(typeOperationTraitement);
			cdr.setQuantity(row.getMontantHt() != null ? row.getMontantHt() : BigDecimal.ZERO);
			cdr.setStatus("TO_SEND");

			// With no POD or no next-reading date, a null date is passed. A 0 result from
			// localDateToGMT leaves decimalParameter3 null.
			BigDecimal decimalParameter3 = getDecimalParameter3(podMaco.map(MacoPodMaco::getDateTheoriqueProchaineReleve).map(MacoUtils::asDate).orElse(null));
			cdr.setDecimalParameter3(decimalParameter3);
			// A missing tva gives zero; any exception from the BigDecimal conversion is caught
			// below and counts the row as KO.
			cdr.setDecimalParameter4(Optional.ofNullable(row.getTva()).map(BigDecimal::new).orElse(BigDecimal.ZERO));
			cdr.setDecimalParameter1(row.getQuantite());
			cdr.setDecimalParameter2(row.getPrixUnitaire());
			cdr.setParameter9(row.getUniteQuantite());
			// decimalParameter5 is set only when feeId is present; otherwise it is left unset.
			Optional.ofNullable(row.getFeeId()).map(BigDecimal::valueOf).ifPresent(cdr::setDecimalParameter5);

			cdrCollector.add(cdr);
			ok.incrementAndGet();
			return row;

		} catch (Exception e) {
			log.error("unable to process {}, prm {}, error {}", row.getId(), row.getPrmId(), e.getMessage());
			log.trace(e.getMessage(), e);
			ko.incrementAndGet();
			// Failures count as KO, are logged at error level, and returning null filters the
			// row from the writer.
			return null;
		}
	}

	private Optional<MacoPodMaco> getMacoPodMacoFromCache(String prmId) {
		Pair<String, Date> key = Pair.of(prmId, podValidityEndDate);
		// Memoized like the consumption processor: the map lock is held during the query, and an
		// empty Optional is cached, so a PRM without a POD is queried only once per step.
		return podByPrm.computeIfAbsent(key,
				k -> macoPodMacoRepository.findFirstByExtIdAndValidityEndDate(prmId, podValidityEndDate));
	}

	private BigDecimal getDecimalParameter3(Date date) {
		long gmtTime = MacoUtils.localDateToGMT(date);
		return gmtTime != 0L ? BigDecimal.valueOf(gmtTime) : null;
	}

	private String getParameter2(String codeRecapCode, String codeTypeEv) {
		if (StringUtils.isNotBlank(codeTypeEv)) {
			return codeTypeEv.toUpperCase();
		} else {
			return StringUtils.isNotBlank(codeRecapCode) ? codeRecapCode : "FRAIS_ENEDIS";
		}
	}
}
