/*
 * Turns each meter-ready row's JSON payload into an ElecMeterReadingHeaderDto. process parses the
 * payload with Jackson and calls validateAndMap, which checks the required fields in a fixed order
 * and throws a ValidationException at the first one that is missing. It then looks up the unit
 * conversion and applies its formula to the max-power value. A validation failure saves a log row
 * and a rejected record; any other exception saves nothing. Both cases return null, which filters
 * the item out. beforeStep reads the "user" job parameter and resets the OK/KO counters, and
 * afterStep reports the KO count.
 */
package com.dornedor.maco.processors;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.dto.json.r66.R66Grandeur;
import com.dornedor.maco.dto.json.r66.R66Mesure;
import com.dornedor.maco.dto.json.r66.R66Periode;
import com.dornedor.maco.dto.json.r66.R66Point;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.model.MacoUnitMeasureConversion;
import com.dornedor.maco.repository.MacoUnitMeasureConversionRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class R66ItemProcessor implements ItemProcessor<MacoDataDailyMeterReady, ElecMeterReadingHeaderDto> {

    private final Logger log = LogManager.getLogger(R66ItemProcessor.class);

    private final MacoIntegrationService macoIntegrationService;
    private final MacoUnitMeasureConversionRepository unitMeasureConversionRepository;

    private final AtomicInteger ok;
    private final AtomicInteger ko;
    private final String fluxName;
    /**
     * Set in beforeStep from the "user" job parameter, which is null if absent, and written into
     * log and rejected records.
     */
    private String currentUser;
    private final ObjectMapper objectMapper;

    public R66ItemProcessor(MacoIntegrationService macoIntegrationService,
                            MacoUnitMeasureConversionRepository unitMeasureConversionRepository,
                            String fluxName) {
        this.macoIntegrationService = macoIntegrationService;
        this.unitMeasureConversionRepository = unitMeasureConversionRepository;
        this.fluxName = fluxName;
        this.objectMapper = new ObjectMapper();
        ok = new AtomicInteger();
        ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("Start {} conversion ItemProcessor", fluxName);
        currentUser = stepExecution.getJobParameters().getString("user");
        ok.set(0);
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of {} processed : OK {}, KO {}", fluxName, ok.get(), ko.get());
        // The counters are not reset here; beforeStep resets them. The filter count includes parse
        // failures as well as validation failures.
        stepExecution.setFilterCount(ko.get());
    }

    @Override
    public ElecMeterReadingHeaderDto process(final MacoDataDailyMeterReady row) throws Exception {
        ElecMeterReadingHeaderDto headerDto;

        try {
            // Malformed JSON is handled by the generic catch below, so it counts as KO but leaves
            // no log row or rejected record.
            R66Mesure mesure = objectMapper.readValue(row.getPayload(), R66Mesure.class);
            headerDto = validateAndMap(row, mesure);

        } catch (ValidationException e) {
            // Falls back to REJECTED only when the exception has no status; every throw in
            // validateAndMap passes "REJECTED" explicitly.
            String statusCode = Optional.ofNullable(e.getStatusCode()).orElse("REJECTED");
            String fileName = row.getHeaderId().getFileName();

            log.trace("{} ==> PRM {} rejected: {}", e.getErrorCode(), row.getPrmId(), e.getMessage());

            macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(), e.getErrorCode(), statusCode, fluxName, currentUser);
            macoIntegrationService.saveToRejected(row, e.getErrorCode(), statusCode, currentUser);
            ko.incrementAndGet();

            // In Spring Batch a null result filters the item out, so the writer never receives
            // rejected rows.
            return null;

        } catch (Exception e) {
            log.error("Error processing {} row {}, caused by: {}", fluxName, row.getId(), e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
            return null;
        }

        ok.incrementAndGet();
        return headerDto;
    }

    private ElecMeterReadingHeaderDto validateAndMap(MacoDataDailyMeterReady row, R66Mesure mesure) throws ValidationException {
        R66Periode periode = mesure.getPeriode();

        // DebutPasAbsent
        if (periode == null || periode.getDateDebut() == null || periode.getDateDebut().isBlank()) {
            throw new ValidationException("", "Début de période absent", "ERR_INT_033", "REJECTED");
        }
        // FinPeriodAbsent
        if (periode.getDateFin() == null || periode.getDateFin().isBlank()) {
            throw new ValidationException("", "Fin de période absent", "ERR_INT_034", "REJECTED");
        }
        // GrandeurAbsent
        List<R66Grandeur> grandeurs = mesure.getGrandeur();
        if (grandeurs == null || grandeurs.isEmpty()) {
            throw new ValidationException("", "Grandeur absente", "ERR_INT_011", "REJECTED");
        }
        // Only the first grandeur and its first point are read; any further entries are ignored.
        R66Grandeur grandeur = grandeurs.get(0);
        // PointAbsent
        List<R66Point> points = grandeur.getPoints();
        if (points == null || points.isEmpty()) {
            // Missing grandeur, missing points and a missing reading date all share ERR_INT_011;
            // only the message text tells them apart.
            throw new ValidationException("", "Points absents", "ERR_INT_011", "REJECTED");
        }

        R66Point firstPoint = points.get(0);
        // DateReleveAbsent
        String dateReleveStr = firstPoint.getD();
        if (dateReleveStr == null || dateReleveStr.isBlank()) {
            throw new ValidationException("", "Date Relève absente", "ERR_INT_011", "REJECTED");
        }
        // ValeurPmaxAbsent
        String valeurStr = firstPoint.getV();
        if (valeurStr == null || valeurStr.isBlank()) {
            throw new ValidationException("", "Valeur PMax absente", "ERR_INT_022", "REJECTED");
        }
        // UniteAbsente
        String unite = grandeur.getUnite();
        if (unite == null || unite.isBlank()) {
            throw new ValidationException(unite, "Unité mesure absente", "ERR_INT_045", "REJECTED");
        }
        // Looked up by the raw unit text, so the value must match the stored source unit exactly.
        MacoUnitMeasureConversion unit = unitMeasureConversionRepository.findBySourceUnit(unite);
        // UniteInconnue
        if (unit == null || unit.getFormula() == null) {
            throw new ValidationException(unite, "Unité mesure inconnue ou sans formule", "ERR_INT_045", "REJECTED");
        }

        // MAPPING
        Date dateDebut = MacoUtils.parseIsoDate(periode.getDateDebut());
        Date dateFin = MacoUtils.parseIsoDate(periode.getDateFin());
        Date dateReleve = MacoUtils.parseIsoDate(dateReleveStr);

        // A decimal value such as "12.5" makes parseLong throw NumberFormatException, not
        // ValidationException. That row is counted KO without a rejected record.
        long valeurPmax = Long.parseLong(valeurStr.trim());
        // The expression is built as text from the parsed long. For example, " 007 " becomes "7",
        // and with a formula of "/1000" the string passed is "7/1000".
        double convertedPmax = MacoUtils.getResultByFormula(String.valueOf(valeurPmax).concat(unit.getFormula()));

        ElecMeterReadingHeaderDto headerDto = new ElecMeterReadingHeaderDto();
        headerDto.setPrmId(row.getPrmId());

        headerDto.setDateReleve(dateReleve);
        headerDto.setDateReleveStart(dateDebut);
        headerDto.setDateReleveEnd(dateFin);

        // The double is stored as text, so a whole result such as 42 is written as "42.0".
        headerDto.setPuissanceMax(String.valueOf(convertedPmax));
        headerDto.setEtapeMetier(mesure.getEtapeMetier());
        headerDto.setGrandeurMetier(grandeur.getGrandeurMetier());
        headerDto.setGrandeurPhysique(grandeur.getGrandeurPhysique());
        headerDto.setFormula(unit.getFormula());
        headerDto.setCreationDate(new Date());
        // Links the header back to its source row so they can be matched later.
        headerDto.setIdXmlDailyMeterReady(row.getId());

        return headerDto;
    }

}
