/*
 * Turns each daily meter-reading row of a Spring Batch step into a header DTO with one detail per
 * time class, or filters the row out. process parses the row's XML payload into a PRM and takes
 * its first DonneesReleve. It then builds the header (calendar ids, date, maximum power, unit
 * formula) and appends supplier details, then distributor details, to that same header. A
 * ValidationException gets the row logged and saved as rejected, and any failure returns null so
 * the item is filtered. The ok and ko counters are reset in beforeStep and reported in afterStep,
 * where ko becomes the step's filter count.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.dto.xsd.r151.ClasseTemporelle;
import com.dornedor.maco.dto.xsd.r151.ClasseTemporelleDistributeur;
import com.dornedor.maco.dto.xsd.r151.DonneesReleve;
import com.dornedor.maco.dto.xsd.r151.PRM;
import com.dornedor.maco.dto.xsd.r151.PuissanceMaximale;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.model.MacoUnitMeasureConversion;
import com.dornedor.maco.repository.MacoUnitMeasureConversionRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * Step scoped, so the current user and the counters belong to one step execution; both
 * collaborators are injected through the constructor.
 */
@StepScope
public class R151ItemProcessor implements ItemProcessor<MacoDataDailyMeterReady, ElecMeterReadingHeaderDto> {
	private final Logger log = LogManager.getLogger(R151ItemProcessor.class);

	private final MacoIntegrationService macoIntegrationService;
	private final MacoUnitMeasureConversionRepository elecUnitMeasureConversionRepository;

	/**
	 * Counts of rows returned as DTOs and of rows turned into null; AtomicInteger keeps the
	 * increments correct if the step processes items on several threads.
	 */
	private final AtomicInteger ok;
	private final AtomicInteger ko;
	/**
	 * Taken from the "user" job parameter in beforeStep and written with every log row and
	 * rejected row; it is null when that parameter is absent.
	 */
	private String currentUser;
	/**
	 * Calendar id value that marks a reading to be skipped; compared without regard to case.
	 */
	private static final String INCONNU = "INCONNU";

	public R151ItemProcessor(MacoIntegrationService macoIntegrationService, MacoUnitMeasureConversionRepository elecUnitMeasureConversionRepository) {
		this.macoIntegrationService = macoIntegrationService;
		this.elecUnitMeasureConversionRepository = elecUnitMeasureConversionRepository;
		ok = new AtomicInteger();
		ko = new AtomicInteger();
	}

	/**
	 * Runs before any item; resetting the counters keeps totals from carrying over if the same
	 * instance serves more than one step.
	 */
	@BeforeStep
	public void beforeStep(final StepExecution stepExecution) {
		log.info("Start R151 conversion ItemProcessor");
		this.currentUser = stepExecution.getJobParameters().getString("user");
		this.ok.set(0);
		this.ko.set(0);
	}

	/**
	 * Reports the totals and sets the step's filter count to ko, since every ko path returns null,
	 * which Spring Batch treats as a filtered item.
	 */
	@AfterStep
	public void afterStep(final StepExecution stepExecution) {
		log.info("Number of R151 processed : OK {}, KO {}", this.ok.get(), this.ko.get());
		stepExecution.setFilterCount(this.ko.get());
	}

	@Override
	public ElecMeterReadingHeaderDto process(final MacoDataDailyMeterReady row) throws Exception {
		final ElecMeterReadingHeaderDto headerDto;
		try {
			final PRM prm = this.macoIntegrationService.convertXmlPayloadToObject(row.getPayload(), PRM.class);
			// Only the first DonneesReleve is read; if the PRM has none, the Optional is empty and
			// the header's mandatory-field checks receive empty values.
			final Optional<DonneesReleve> donneesReleve = prm.getDonneesReleve().stream().findFirst();
			// The header must be built first, because both detail loops read the unit formula it
			// stores and overwrite its calendar ids. With no DonneesReleve, both loops get empty
			// lists and add no details.
			headerDto = validateElecDailyMaterReadyHeader(row, donneesReleve);
			validateElecDailyMaterReadyFour(headerDto, donneesReleve.map(DonneesReleve::getClasseTemporelle).orElse(Collections.emptyList()),
					donneesReleve.map(DonneesReleve::getIdCalendrierFournisseur).orElse(null));
			validateElecDailyMaterReadyDist(headerDto, donneesReleve.map(DonneesReleve::getClasseTemporelleDistributeur).orElse(Collections.emptyList()),
					donneesReleve.map(DonneesReleve::getIdCalendrierDistributeur).orElse(null));
		} catch (ValidationException e) {
			// Exceptions that carry no status code are recorded as REJECTED.
			final String statusCode = Optional.ofNullable(e.getStatusCode()).orElse("REJECTED");
			final String fileName = row.getHeaderId().getFileName();
			this.macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(), e.getErrorCode(), statusCode, "R151", this.currentUser);
			this.macoIntegrationService.saveToRejected(row, e.getErrorCode(), statusCode, currentUser);
			ko.incrementAndGet();
			return null;
		} catch (Exception e1) {
			// Any other failure is only logged: no log row or rejected row is saved, yet it still
			// counts as ko and the item is filtered.
			log.error("Error saving object, caused by: {}", e1.getMessage());
			log.trace(e1.getMessage(), e1);
			ko.incrementAndGet();
			return null;
		}
		ok.incrementAndGet();
		return headerDto;
	}

	/**
	 * Checks the three mandatory reading fields, maps both raw calendar ids to their Enedis ids,
	 * resolves the unit conversion formula and fills the header. Each check hands
	 * validateMandatoryFields the error code for its own field.
	 */
	private ElecMeterReadingHeaderDto validateElecDailyMaterReadyHeader(final MacoDataDailyMeterReady row, final Optional<DonneesReleve> releveDonnee)
			throws BusinessException {
		ElecMeterReadingHeaderDto headerDto;
		headerDto = new ElecMeterReadingHeaderDto();
		String calEnedis = this.macoIntegrationService.validateMandatoryFields(releveDonnee.map(DonneesReleve::getIdCalendrierDistributeur), "ERR_INT_014",
				"Id Calendrier Distributeur {} absent ");
		String calEnedisFour = this.macoIntegrationService.validateMandatoryFields(releveDonnee.map(DonneesReleve::getIdCalendrierFournisseur), "ERR_INT_002",
				"Id Calendrier Fournisseur {} absent ");
		final Date dateReleve = this.macoIntegrationService.validateMandatoryDateFields(releveDonnee.map(DonneesReleve::getDateReleve), "ERR_INT_011", "Date Relève  {} absente ");

		// Readings whose distributor or supplier calendar is unknown stop here, before any lookup,
		// with the extra "IGNORED" argument that the three-argument throws below lack.
		if (INCONNU.equalsIgnoreCase(calEnedis) || INCONNU.equalsIgnoreCase(calEnedisFour)) {
			throw new ValidationException("", "unkonwn calendars ", "", "IGNORED");
		}

		// A null lookup result is wrapped in an Optional, so an unknown id reaches
		// validateMandatoryFields as an empty value, with ERR_INT_003 here and ERR_INT_004 for the
		// supplier.
		final String idCalendrierEnedisDist = this.macoIntegrationService.getIdCalendrierEnedisByType("Distributeur", calEnedis);
		final String calDistCalcule = this.macoIntegrationService.validateMandatoryFields(Optional.ofNullable(idCalendrierEnedisDist), "ERR_INT_003",
				"Id Calendrier Distributeur inconnu  ");

		final String idCalendrierEnedisFour = this.macoIntegrationService.getIdCalendrierEnedisByType("Fournisseur", calEnedisFour);
		final String calFourCalcule = this.macoIntegrationService.validateMandatoryFields(Optional.ofNullable(idCalendrierEnedisFour), "ERR_INT_004",
				"Id Calendrier Fournisseur inconnu  ");

		headerDto.setPrmId(row.getPrmId());
		String uniteMesureIndex = row.getHeaderId().getUniteMesureIndex();
		// The conversion is looked up by the index unit from the file header the row belongs to. A
		// missing conversion or formula ends the row with ERR_INT_045, even when the reading has
		// no maximum power.
		final MacoUnitMeasureConversion unit = this.elecUnitMeasureConversionRepository.findBySourceUnit(uniteMesureIndex);

		final String puissanceMax = releveDonnee.map(DonneesReleve::getPuissanceMaximale).map(PuissanceMaximale::getValeur).map(BigInteger::toString).orElse(null);

		if(unit == null || unit.getFormula()==null) {
			throw new ValidationException(uniteMesureIndex, " no formula for this unit index {}", "ERR_INT_045");
		}
		String puissanceMaxCalculated = null;
		if(puissanceMax != null) {
			if(unit.getFormula() != null) {
				// The formula string is appended to the raw value and the whole text is evaluated.
				// With value 12340 and a formula "/1000", the expression is "12340/1000", and a
				// result of 12.34 is formatted with the French comma as "12,34".
				puissanceMaxCalculated = String.format(Locale.FRENCH, "%.2f", MacoUtils.getResultByFormula(puissanceMax.concat(unit.getFormula())));
			}
		}
		// Stays null when the reading has no maximum power.
		headerDto.setPuissanceMax(puissanceMaxCalculated);
		headerDto.setDateReleve(dateReleve);
		headerDto.setIdAffaire(releveDonnee.map(DonneesReleve::getIdAffaire).orElse(null));
		headerDto.setIdCalendrierDistEnedis(calDistCalcule);
		headerDto.setIdCalendrierFourEnedis(calFourCalcule);
		// Raw calendar ids as read; the detail loops replace them with the calendar ids found for
		// their time classes.
		headerDto.setIdCalendrierD(calEnedis);
		headerDto.setIdCalendrierF(calEnedisFour);
		// Kept on the header so the detail loops convert index values with the same formula.
		headerDto.setFormula(unit.getFormula());
		headerDto.setCreationDate(new Date());
		headerDto.setIdXmlDailyMeterReady(row.getId());
		return headerDto;
	}

	/**
	 * For each supplier time class, checks the id, index and likelihood, finds the calendar row
	 * for this supplier calendar and class, and appends a detail. The first failing element
	 * throws, so the whole row is rejected and the details added so far are dropped with the
	 * header.
	 */
	private void validateElecDailyMaterReadyFour(final ElecMeterReadingHeaderDto headerDto, final List<ClasseTemporelle> classeTemporelleFournisseurList,
			final String calEnedisF) throws ValidationException {

		for (final ClasseTemporelle elem : classeTemporelleFournisseurList) {
			final Optional<ClasseTemporelle> classeTemporelleFournisseur = Optional.ofNullable(elem);
			final ElecMeterReadingDetailDto detailDto = new ElecMeterReadingDetailDto();

			final String classTempo = this.macoIntegrationService.validateMandatoryFields(classeTemporelleFournisseur.map(ClasseTemporelle::getIdClasseTemporelle),
					"ERR_INT_021", "Id Classe Temporelle {} absent ");

			final Integer valeur = this.macoIntegrationService.validateMandatoryIntegerFields(classeTemporelleFournisseur.map(ClasseTemporelle::getValeur).map(BigInteger::intValue), "ERR_INT_022", "Index absent absent ");
					
			final Integer indiceVraisemblance = this.macoIntegrationService.validateMandatoryIntegerFields(classeTemporelleFournisseur.map(ClasseTemporelle::getIndiceVraisemblance).map(BigInteger::intValue),
					"ERR_INT_008", "Indice Vraisemblance {} absent ");
			
			// Looks up the calendar by type, raw supplier calendar id and time class; an empty
			// result, or one without an Enedis id, fails with ERR_INT_009.
			final Optional<MacoCalendar> calendrier = this.macoIntegrationService.getCalendrierByTypeCalAndIdCalAndClasseTempo("Fournisseur", calEnedisF,
					classTempo);

			final String idCalEnedis = calendrier.map(MacoCalendar::getIdCalendrierEnedis).orElse(null);
			final String idCadran = calendrier.map(MacoCalendar::getIdCadranIndex).orElse(null);
			final String typeCal = calendrier.map(MacoCalendar::getTypeCalendrier).orElse(null);
			final String idCalendrier = calendrier.map(MacoCalendar::getIdCalendrier).orElse(null);

			if (idCalEnedis == null) {
				log.debug("Combinaison FOURNISSEUR , Calendrier {} , Classe Temporelle {} not found", calEnedisF, classTempo);
				throw new ValidationException("", "Combinaison Type/Calendrier/Classe Temporelle inconnue", "ERR_INT_009");
			}

			detailDto.setIdClasseTemporelle(classTempo);
			// A null index becomes 0; otherwise value and formula are evaluated as in the header,
			// and intValue truncates toward zero, so 12.9 is stored as 12.
			final Double indexVal = valeur == null? Double.valueOf(0.0) : MacoUtils.getResultByFormula(valeur.toString().concat(headerDto.getFormula()));
			detailDto.setIndexVal(indexVal.intValue());
			detailDto.setIndiceVraisemblance(indiceVraisemblance);
			detailDto.setIdCadran(idCadran);
			detailDto.setTypeCalendrier(typeCal);

			// Each element overwrites the header's supplier calendar id, so the id from the last
			// time class is the one kept.
			headerDto.setIdCalendrierF(idCalendrier);
			headerDto.getDetails().add(detailDto);
		}
	}

	/**
	 * Same steps as the supplier loop, against distributor calendars. Its details are appended
	 * after the supplier ones in the same list, and it overwrites the distributor calendar id
	 * instead.
	 */
	private void validateElecDailyMaterReadyDist(final ElecMeterReadingHeaderDto headerDto, final List<ClasseTemporelleDistributeur> classeTemporelleDistributeurList,
			final String calEnedisD) throws ValidationException {

		for (final ClasseTemporelleDistributeur elem : classeTemporelleDistributeurList) {
			final Optional<ClasseTemporelleDistributeur> classeTemporelleDistributeur = Optional.ofNullable(elem);
			final ElecMeterReadingDetailDto detailDist = new ElecMeterReadingDetailDto();

			final String classTempo = this.macoIntegrationService.validateMandatoryFields(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getIdClasseTemporelle),
					"ERR_INT_021", "Id Classe Temporelle {} absent ");

			final Integer valeur = this.macoIntegrationService.validateMandatoryIntegerFields(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getValeur).map(BigInteger::intValue),
					"ERR_INT_022", "Index absent absent ");
					
			final Integer indiceVraisemblance = this.macoIntegrationService.validateMandatoryIntegerFields(classeTemporelleDistributeur.map(ClasseTemporelleDistributeur::getIndiceVraisemblance).map(BigInteger::intValue),
					"ERR_INT_008", "Indice Vraisemblance {} absent ");
			// Uses the raw distributor calendar id from the reading, not the mapped Enedis id
			// stored on the header.
			final Optional<MacoCalendar> calendrier = this.macoIntegrationService.getCalendrierByTypeCalAndIdCalAndClasseTempo("Distributeur", calEnedisD,
					classTempo);

			final String idCalEnedis = calendrier.map(MacoCalendar::getIdCalendrierEnedis).orElse(null);
			final String idCadran = calendrier.map(MacoCalendar::getIdCadranIndex).orElse(null);
			final String typeCal = calendrier.map(MacoCalendar::getTypeCalendrier).orElse(null);
			final String idCalendrier = calendrier.map(MacoCalendar::getIdCalendrier).orElse(null);

			if (idCalEnedis == null) {
				log.debug("Combinaison DISTRIBUTEUR , Calendrier {} , Classe Temporelle {} not found", calEnedisD, classTempo);
				throw new ValidationException("", "Combinaison Type/Calendrier/Classe Temporelle inconnue", "ERR_INT_009");
			}

			detailDist.setIdClasseTemporelle(classTempo);
			final Double indexVal = valeur == null? Double.valueOf(0.0) : MacoUtils.getResultByFormula(valeur.toString().concat(headerDto.getFormula()));
			detailDist.setIndexVal(indexVal.intValue());
			detailDist.setIndiceVraisemblance(indiceVraisemblance);
			detailDist.setIdCadran(idCadran);
			detailDist.setTypeCalendrier(typeCal);

			headerDto.setIdCalendrierD(idCalendrier);
			headerDto.getDetails().add(detailDist);
		}
	}

}
