/*
 * Spring Batch step-scoped processor that turns each staged R64B row, whose JSON payload is read
 * into R64BRowPayload, into a reading header with one detail per time class. process parses the
 * payload, then validateAndMapHeader checks dates, the physical quantity, calendars and unit,
 * resolves calendar ids and builds the header; validateAndMapDetails then appends detail rows to
 * that same header. A ValidationException is logged and stored both as a log row and as a rejected
 * row; any other exception is only logged. Both paths return null, so the item is filtered. The ok
 * and ko counters and currentUser are reset or read in beforeStep, and afterStep reports the
 * counts.
 */
package com.dornedor.maco.processors;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.dto.json.r64b.R64BCalendrier;
import com.dornedor.maco.dto.json.r64b.R64BClasseTemporelle;
import com.dornedor.maco.dto.json.r64b.R64BRowPayload;
import com.dornedor.maco.dto.json.r64b.R64BValeur;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.model.MacoUnitMeasureConversion;
import com.dornedor.maco.repository.MacoUnitMeasureConversionRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;
import com.dornedor.maco.utils.CustomDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * ItemProcessor for R64B integration flow.
 *
 * Converts MacoDataDailyMeterReady (JSON payload: R64BRowPayload) into an
 * ElecMeterReadingHeaderDto with its detail rows. On each validation failure,
 * logs the rejection and saves the row as rejected, then returns null
 * (filtered from chunk).
 */
@StepScope
public class R64BItemProcessor implements ItemProcessor<MacoDataDailyMeterReady, ElecMeterReadingHeaderDto> {

	private final MacoIntegrationService macoIntegrationService;
	private final MacoUnitMeasureConversionRepository unitMeasureConversionRepository;
	private final ObjectMapper objectMapper;

	private final Logger log = LogManager.getLogger(R64BItemProcessor.class);
	/**
	 * Counts of rows returned and rows filtered during the current step; zeroed in beforeStep.
	 */
	private final AtomicInteger ok;
	private final AtomicInteger ko;
	private final String fluxName;
	/**
	 * Read from the "user" job parameter in beforeStep and passed to the log and rejection writes;
	 * null before the step starts or when the parameter is absent.
	 */
	private String currentUser;

	public R64BItemProcessor(MacoIntegrationService macoIntegrationService,
			MacoUnitMeasureConversionRepository unitMeasureConversionRepository,
			String fluxName) {
		this.macoIntegrationService = macoIntegrationService;
		this.unitMeasureConversionRepository = unitMeasureConversionRepository;
		this.fluxName = fluxName;
		this.objectMapper = new ObjectMapper();
		this.ok = new AtomicInteger();
		this.ko = new AtomicInteger();
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		log.info("Start {} conversion ItemProcessor", fluxName);
		JobParameters jobParameters = stepExecution.getJobParameters();
		this.currentUser = jobParameters.getString("user");
		this.ok.set(0);
		this.ko.set(0);
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		log.info("Number of {} processed : OK {}, KO {}", fluxName, ok.get(), ko.get());
		// The filter count is overwritten with ko, so rows rejected by validation and rows that
		// failed for other reasons are both reported as filtered.
		stepExecution.setFilterCount(ko.get());
	}

	@Override
	public ElecMeterReadingHeaderDto process(final MacoDataDailyMeterReady row) throws Exception {
		ElecMeterReadingHeaderDto headerDto = null;
		try {
			R64BRowPayload payload = objectMapper.readValue(row.getPayload(), R64BRowPayload.class);
			headerDto = validateAndMapHeader(row, payload);
			// Must run after the header is built, because details read the Enedis calendar ids and
			// the unit formula stored on the header.
			validateAndMapDetails(headerDto, payload);

		} catch (ValidationException e) {
			// Falls back to "REJECTED" when the exception carries no status code.
			String statusCode = Optional.ofNullable(e.getStatusCode()).orElse("REJECTED");
            String fileName = row.getHeaderId().getFileName();
			log.trace("{} ==> PRM {} rejected: {}", e.getErrorCode(), row.getPrmId(), e.getMessage());
			// The file name comes from the row's header entity; the log row and the rejected copy
			// are both written before the row is counted as KO.
			macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(),
					e.getErrorCode(), statusCode, fluxName, currentUser);
			macoIntegrationService.saveToRejected(row, e.getErrorCode(), statusCode, currentUser);
			ko.incrementAndGet();
			return null;

		} catch (Exception e) {
			// Covers JSON parse errors and any runtime failure; unlike the validation branch,
			// nothing is saved as rejected here.
			log.error("Error processing R64B row {}, caused by: {}", row.getId(), e.getMessage());
			log.trace(e.getMessage(), e);
			ko.incrementAndGet();
			return null;
		}
		// Reached only when both mapping steps finished without throwing.
		ok.incrementAndGet();
		return headerDto;
	}

	/**
	 * Validates the header fields, builds and returns the header DTO with the
	 * distributor/supplier calendar ids set. The caller is responsible for adding detail rows.
	 */
	private ElecMeterReadingHeaderDto validateAndMapHeader(MacoDataDailyMeterReady row, R64BRowPayload payload)
			throws ValidationException {

		// Dates are only checked for presence here; createHeader parses them afterwards.
		String dateDebutStr = payload.getDateDebut();
		if (dateDebutStr == null || dateDebutStr.isBlank()) {
			throw new ValidationException("", "Date Début absente", "ERR_INT_033", "REJECTED");
		}
		String dateFinStr = payload.getDateFin();
		if (dateFinStr == null || dateFinStr.isBlank()) {
			throw new ValidationException("", "Date Fin absente", "ERR_INT_034", "REJECTED");
		}

		List<R64BCalendrier> calendriers = Optional.ofNullable(payload.getCalendrier())
				.orElse(Collections.emptyList());

        // Only rows whose physical quantity is EA (case-insensitive) are validated further. Any
        // other value, including null, yields a header with null calendar ids and a null formula,
        // and validateAndMapDetails then gives it an empty detail list.
        boolean isToCheck = "EA".equalsIgnoreCase(payload.getGrandeurPhysique());
        if (!isToCheck) {
            log.warn("GrandeurPhysique {} for {}/{} is different from EA",
                    payload.getGrandeurPhysique(), row.getId(), row.getPrmId());
            return createHeader(row, payload, null, null, null, null, null);
        }
		// For EA rows at least one calendar is required before anything else is checked.
		if (calendriers.isEmpty()) {
			throw new ValidationException("", "donneesReleve vide ou absente", "ERR_INT_011", "REJECTED");
		}
        // Validate presence of 'contexteReleve' and 'typeReleve' fields
        macoIntegrationService.validateMandatoryFields(Optional.ofNullable(payload.getContexteReleve()), "ERR_INT_018", "Statut de Relève (contexteReleve) absent");
        macoIntegrationService.validateMandatoryFields(Optional.ofNullable(payload.getTypeReleve()), "ERR_INT_019", "Motif de relève (typeReleve) absent");

		String unite = payload.getUnite();
		if (unite == null || unite.isBlank()) {
			throw new ValidationException(unite, "Unité mesure inconnue", "ERR_INT_045", "REJECTED");
		}
		// The unit must exist with a formula, because the formula text is later appended to each
		// index value.
		MacoUnitMeasureConversion unit = unitMeasureConversionRepository.findBySourceUnit(unite);
		if (unit == null || unit.getFormula() == null) {
			throw new ValidationException(unite,
					"Unité mesure non trouvé ou sans formule", "ERR_INT_045", "REJECTED");
		}


		String idCalDistRaw = null;
		String idCalFourRaw = null;

		// Every calendar must carry an id. Only the Distributeur and Fournisseur labels are kept;
		// if two calendars share a label, the last one wins, and calendars with other labels are
		// validated but otherwise ignored.
		for (R64BCalendrier cal : calendriers) {
			String idCal = macoIntegrationService.validateMandatoryFields(Optional.ofNullable(cal.getIdCalendrier()), "ERR_INT_002", "Id Calendrier absent");
			if ("Distributeur".equalsIgnoreCase(cal.getLibelleGrille())) {
				idCalDistRaw = idCal;
			} else if ("Fournisseur".equalsIgnoreCase(cal.getLibelleGrille())) {
				idCalFourRaw = idCal;
			}
		}

		String idCalDistEnedis = null;
		// A grid absent from the payload leaves its Enedis id null; a present grid whose raw id
		// has no Enedis mapping is rejected with ERR_INT_003, and the supplier grid with
		// ERR_INT_004.
		if (idCalDistRaw != null) {
			idCalDistEnedis = macoIntegrationService.getIdCalendrierEnedisByType("Distributeur", idCalDistRaw);
			macoIntegrationService.validateMandatoryFields(Optional.ofNullable(idCalDistEnedis), "ERR_INT_003", "Id Calendrier Distributeur inconnu");
		}

		String idCalFourEnedis = null;
		if (idCalFourRaw != null) {
			idCalFourEnedis = macoIntegrationService.getIdCalendrierEnedisByType("Fournisseur", idCalFourRaw);
			macoIntegrationService.validateMandatoryFields(Optional.ofNullable(idCalFourEnedis), "ERR_INT_004", "Id Calendrier Fournisseur inconnu");
		}

		// Raw calendar ids go into idCalendrierD/F here; validateAndMapDetails may later overwrite
		// them with ids from the matched calendar.
		return createHeader(row, payload, idCalDistEnedis, idCalFourEnedis, idCalDistRaw, idCalFourRaw, unit.getFormula());
	}

	/**
	 * Iterates calendars → time-classes → first value, resolves MacoCalendar metadata,
	 * applies the unit formula and appends the detail rows to {@code headerDto}.
	 */
	private void validateAndMapDetails(ElecMeterReadingHeaderDto headerDto, R64BRowPayload payload)
			throws ValidationException {

		List<R64BCalendrier> calendriers = Optional.ofNullable(payload.getCalendrier())
				.orElse(Collections.emptyList());
		List<ElecMeterReadingDetailDto> details = new ArrayList<>();
		// Mirrors the EA test in validateAndMapHeader, so non-EA headers still get an empty,
		// non-null detail list.
		if (!"EA".equalsIgnoreCase(payload.getGrandeurPhysique())) {
			headerDto.setDetails(details);
			return;
		}

		for (R64BCalendrier cal : calendriers) {
			String libelleGrille = cal.getLibelleGrille();
			// Any label other than Distributeur, including unknown labels, is looked up with the
			// supplier's Enedis id.
			String idCalEnedis = "Distributeur".equalsIgnoreCase(libelleGrille)
					? headerDto.getIdCalendrierDistEnedis()
					: headerDto.getIdCalendrierFourEnedis();
			List<R64BClasseTemporelle> classeTemporelles = Optional.ofNullable(cal.getClasseTemporelle())
					.orElse(Collections.emptyList());
			for (R64BClasseTemporelle ct : classeTemporelles) {
				String classTempo = macoIntegrationService.validateMandatoryFields(Optional.ofNullable(ct.getIdClasseTemporelle()),"ERR_INT_021", "Id Classe Temporelle absent");

				// Only the first value of each time class is used; an empty or missing value list
				// is rejected as a missing index.
				R64BValeur firstValeur = ct.getValeur() != null && !ct.getValeur().isEmpty()
						? ct.getValeur().get(0) : null;
				Long valeurV = firstValeur != null ? firstValeur.getV() : null;
				if (valeurV == null) {
					throw new ValidationException("", "Index (v) absent", "ERR_INT_022", "REJECTED");
				}
				// Récupérer l'indice de vraisemblance de la première valeur (iv)
				Integer indiceVraisemblance = firstValeur.getIv();
				// Both the index and its likelihood indicator are mandatory per time class, with
				// distinct error codes.
				if (indiceVraisemblance == null) {
					throw new ValidationException("", "Indice Vraisemblance (iv) absent", "ERR_INT_008", "REJECTED");
				}

				// The lookup uses the grid label, the Enedis calendar id resolved for that grid
				// and the time-class id; no match rejects the whole row.
				Optional<MacoCalendar> calendrier = macoIntegrationService
						.getCalendrierByTypeCalAndIdCalAndClasseTempo(
								libelleGrille, idCalEnedis, classTempo);

				String calIdCalEnedis = calendrier.map(MacoCalendar::getIdCalendrierEnedis).orElse(null);
				String idCadran = calendrier.map(MacoCalendar::getIdCadranIndex).orElse(null);
				String typeCal = calendrier.map(MacoCalendar::getTypeCalendrier).orElse(null);
				String idCalendrier = calendrier.map(MacoCalendar::getIdCalendrier).orElse(null);

				if (calIdCalEnedis == null) {
					log.debug("Combinaison {} , Calendrier {} , Classe Temporelle {} not found",
							libelleGrille, idCalEnedis, classTempo);
					throw new ValidationException("",
							"Combinaison Type/Calendrier/Classe Temporelle inconnue",
							"ERR_INT_009", "REJECTED");
				}

				// The formula text is concatenated onto the integer value and the resulting
				// expression is evaluated by MacoUtils.getResultByFormula.
				double indexVal = MacoUtils.getResultByFormula(
						String.valueOf(valeurV).concat(headerDto.getFormula()));

				ElecMeterReadingDetailDto detailDto = new ElecMeterReadingDetailDto();
				detailDto.setIdClasseTemporelle(classTempo);
				// The cast drops the fractional part, for example 12.9 becomes 12, and results
				// beyond the int range clamp to Integer.MIN_VALUE or MAX_VALUE.
				detailDto.setIndexVal((int) indexVal);
				detailDto.setIndiceVraisemblance(indiceVraisemblance);
				detailDto.setIdCadran(idCadran);
				detailDto.setTypeCalendrier(typeCal);
				if ("Distributeur".equalsIgnoreCase(libelleGrille)) {
	                // Each matched time class overwrites the header's calendar id for its grid, so
	                // the last time class processed decides the stored value.
	                headerDto.setIdCalendrierD(idCalendrier);
				} else {
	                headerDto.setIdCalendrierF(idCalendrier);
				}
				details.add(detailDto);
			}
		}
		// Detail rows keep payload order: calendars in sequence, then time classes within each
		// calendar.
		headerDto.setDetails(details);
	}

	/**
	 * Builds a populated {@link ElecMeterReadingHeaderDto} for a single R64B row.
	 */
	private ElecMeterReadingHeaderDto createHeader(MacoDataDailyMeterReady row, R64BRowPayload payload,
			String idCalDistEnedis, String idCalFourEnedis, String idCalDistRaw, String idCalFourRaw, String formula) {
		Date dateDebut = MacoUtils.parseIsoDate(payload.getDateDebut());
		Date dateFin = MacoUtils.parseIsoDate(payload.getDateFin());
        // The reading date is the end date truncated to the start of its day, while the start and
        // end keep their full timestamps.
        Date dateReleve = CustomDateUtils.getStartOfDay(dateFin);

		ElecMeterReadingHeaderDto headerDto = new ElecMeterReadingHeaderDto();
		headerDto.setPrmId(row.getPrmId());
		headerDto.setDateReleve(dateReleve);
		headerDto.setDateReleveStart(dateDebut);
		headerDto.setDateReleveEnd(dateFin);
		headerDto.setEtapeMetier(payload.getEtapeMetier());
		headerDto.setContexteReleve(payload.getContexteReleve());
		headerDto.setTypeReleve(payload.getTypeReleve());
		headerDto.setGrandeurMetier(payload.getGrandeurMetier());
		headerDto.setGrandeurPhysique(payload.getGrandeurPhysique());
		headerDto.setIdCalendrierDistEnedis(idCalDistEnedis);
		headerDto.setIdCalendrierFourEnedis(idCalFourEnedis);
		headerDto.setIdCalendrierD(idCalDistRaw);
		headerDto.setIdCalendrierF(idCalFourRaw);
		headerDto.setIdAffaire(payload.getIdPublication());
		headerDto.setFormula(formula);
		// Creation date is the processing time, not a value from the payload.
		headerDto.setCreationDate(new Date());
		// Links the header back to the staged source row.
		headerDto.setIdXmlDailyMeterReady(row.getId());
		return headerDto;
	}
}
