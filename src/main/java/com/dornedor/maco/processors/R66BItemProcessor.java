/*
 * Spring Batch step-scoped processor that turns each staged R66 row, whose JSON payload is read
 * into R66Mesure, into a single reading header carrying a converted maximum power and no detail
 * rows. process parses the payload and validateAndMap checks the period, the first quantity, its
 * first point and the unit before building the header. A ValidationException is logged and stored
 * both as a log row and as a rejected row; any other exception is only logged. Both paths return
 * null so the item is filtered. The ok and ko counters and currentUser are reset or read in
 * beforeStep, and afterStep reports the counts.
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
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * ItemProcessor for R66B integration flow.
 * <p>
 * Converts MacoDataDailyMeterReady (JSON payload: R66Mesure) into one
 * ElecMeterReadingHeaderDto per row (first point only). The max power is
 * extracted from grandeur[0].points[0].v, unit is converted with the formula,
 * and dateReleve is taken from grandeur[0].points[0].d. On any validation
 * failure, the rejection is logged and the row is saved as rejected, then
 * null is returned (filtered from chunk).
 */
@StepScope
public class R66BItemProcessor implements ItemProcessor<MacoDataDailyMeterReady, ElecMeterReadingHeaderDto> {

    private final MacoIntegrationService macoIntegrationService;
    private final MacoUnitMeasureConversionRepository unitMeasureConversionRepository;
    private final ObjectMapper objectMapper;

    private final Logger log = LogManager.getLogger(R66BItemProcessor.class);
    /**
     * Counts of returned and filtered rows for the current step; zeroed in beforeStep.
     */
    private final AtomicInteger ok;
    private final AtomicInteger ko;
    private final String fluxName;
    /**
     * Taken from the "user" job parameter in beforeStep; null before the step starts or when the
     * parameter is absent.
     */
    private String currentUser;

    public R66BItemProcessor(MacoIntegrationService macoIntegrationService,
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
        // The filter count is overwritten with ko, covering both validation rejections and
        // unexpected failures.
        stepExecution.setFilterCount(ko.get());
    }

    @Override
    public ElecMeterReadingHeaderDto process(final MacoDataDailyMeterReady row) throws Exception {
        ElecMeterReadingHeaderDto headerDto = null;
        try {
            R66Mesure mesure = objectMapper.readValue(row.getPayload(), R66Mesure.class);
            headerDto = validateAndMap(row, mesure);

        } catch (ValidationException e) {
            // Falls back to "REJECTED" when the exception carries no status code.
            String statusCode = Optional.ofNullable(e.getStatusCode()).orElse("REJECTED");
            String fileName = row.getHeaderId().getFileName();
            log.trace("{} ==> PRM {} rejected: {}", e.getErrorCode(), row.getPrmId(), e.getMessage());
            macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(),
                    e.getErrorCode(), statusCode, fluxName, currentUser);
            macoIntegrationService.saveToRejected(row, e.getErrorCode(), statusCode, currentUser);
            ko.incrementAndGet();
            return null;

        } catch (Exception e) {
            // Also catches the NumberFormatException from a non-integer power value; such rows are
            // counted KO but are not stored as rejected.
            log.error("Error processing {} row {}, caused by: {}", fluxName, row.getId(), e.getMessage());
            log.trace(e.getMessage(), e);
            ko.incrementAndGet();
            return null;
        }
        ok.incrementAndGet();
        return headerDto;
    }

    /**
     * Validates the R66 message and builds one header per row with the first
     * point extracted directly (d = date of power record, v = max power).
     */
    private ElecMeterReadingHeaderDto validateAndMap(MacoDataDailyMeterReady row, R66Mesure mesure) throws ValidationException {

        R66Periode periode = mesure.getPeriode();

        // A missing period and a blank start date both give ERR_INT_033.
        if (periode == null || periode.getDateDebut() == null || periode.getDateDebut().isBlank()) {
            throw new ValidationException("", "Début de période absent", "ERR_INT_033", "REJECTED");
        }

        if (periode.getDateFin() == null || periode.getDateFin().isBlank()) {
            throw new ValidationException("", "Fin de période absent", "ERR_INT_034", "REJECTED");
        }

        List<R66Grandeur> grandeurs = mesure.getGrandeur();
        if (grandeurs == null || grandeurs.isEmpty()) {
            throw new ValidationException("", "Grandeur absente", "ERR_INT_011", "REJECTED");
        }

        // Only the first quantity is read; any further quantities in the payload are ignored.
        R66Grandeur grandeur = grandeurs.get(0);
        List<R66Point> points = grandeur.getPoints();
        if (points == null || points.isEmpty()) {
            throw new ValidationException("", "Points absents", "ERR_INT_011", "REJECTED");
        }

        // Only the first point is used; its d gives the reading date and its v the maximum power.
        R66Point firstPoint = points.get(0);

        String dateReleveStr = firstPoint.getD();
        if (dateReleveStr == null || dateReleveStr.isBlank()) {
            // A missing date shares ERR_INT_011 with an empty quantity list and an empty point
            // list.
            throw new ValidationException("", "Date Relève absente", "ERR_INT_011", "REJECTED");
        }

        String valeurStr = firstPoint.getV();
        if (valeurStr == null || valeurStr.isBlank()) {
            throw new ValidationException("", "Valeur PMax absente", "ERR_INT_022", "REJECTED");
        }

        String unite = grandeur.getUnite();
        if (unite == null || unite.isBlank()) {
            throw new ValidationException(unite, "Unité mesure absente", "ERR_INT_045", "REJECTED");
        }

        // The formula is required because it is appended as text to the power value before
        // evaluation.
        MacoUnitMeasureConversion unit = unitMeasureConversionRepository.findBySourceUnit(unite);
        if (unit == null || unit.getFormula() == null) {
            throw new ValidationException(unite, "Unité mesure inconnue ou sans formule", "ERR_INT_045", "REJECTED");
        }

        Date dateDebut = MacoUtils.parseIsoDate(periode.getDateDebut());
        Date dateFin = MacoUtils.parseIsoDate(periode.getDateFin());
        // Unlike the period bounds, the reading date keeps the full point timestamp as parsed.
        Date dateReleve = MacoUtils.parseIsoDate(dateReleveStr);

        // The value must be integer text after trimming, so " 36 " gives 36, while "36.5" throws
        // and is handled by the generic catch.
        long valeurPmax = Long.parseLong(valeurStr.trim());
        // The formula text is concatenated onto the integer value and the resulting expression is
        // evaluated by MacoUtils.getResultByFormula.
        double convertedPmax = MacoUtils.getResultByFormula(
                String.valueOf(valeurPmax).concat(unit.getFormula()));

        ElecMeterReadingHeaderDto headerDto = new ElecMeterReadingHeaderDto();
        headerDto.setPrmId(row.getPrmId());
        headerDto.setDateReleve(dateReleve);
        headerDto.setDateReleveStart(dateDebut);
        headerDto.setDateReleveEnd(dateFin);
        // Stored as the double's string form, so a result of 36 is stored as "36.0".
        headerDto.setPuissanceMax(String.valueOf(convertedPmax));
        headerDto.setEtapeMetier(mesure.getEtapeMetier());
        headerDto.setGrandeurMetier(grandeur.getGrandeurMetier());
        headerDto.setGrandeurPhysique(grandeur.getGrandeurPhysique());
        // The formula is kept on the header alongside the converted value.
        headerDto.setFormula(unit.getFormula());
        headerDto.setCreationDate(new Date());
        headerDto.setIdXmlDailyMeterReady(row.getId());

        return headerDto;
    }
}
