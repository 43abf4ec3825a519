/*
 * Writes one header record for each processed DTO and marks the matching data row TREATED. For
 * each DTO, write loads the data row by id through a cache that lasts the whole step, sets its
 * status, error code, user and date, links it to a new header copied from the DTO, and saves the
 * header at once. It then writes an ERR_INT_900 TREATED log row for each row of this chunk found
 * in the cache. The data rows are saved only in afterStep, so beforeStep must first create the
 * cache, and the cache must keep every changed row until the step ends.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.model.MacoDailyMeterReadyHeader;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.BeanUtils;

/**
 * The Class R66BItemWriter.
 */
@StepScope
public class R66BItemWriter implements ItemWriter<ElecMeterReadingHeaderDto> {

    private final Logger log = LogManager.getLogger(R66BItemWriter.class);
    private final String fluxName;

    MacoIntegrationService macoIntegrationService;
    MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;
    MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository;
    /**
     * Keyed by data row id. It holds each row loaded and set to TREATED in this step, so a row
     * referenced in several chunks is fetched and changed once and saved once by afterStep.
     */
    private Map<Long, MacoDataDailyMeterReady> xmlRowsCache;
    private String currentUser;

    /** Instantiates a new R66B writer. */
    public R66BItemWriter(MacoIntegrationService macoIntegrationService,
                       MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
                       MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository, String fluxName) {
        this.macoIntegrationService = macoIntegrationService;
        this.macoDailyMeterReadyHeaderRepository = macoDailyMeterReadyHeaderRepository;
        this.macoDataDailyMeterReadyRepository = macoDataDailyMeterReadyRepository;
        this.fluxName = fluxName;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("start write {} successfully processed", fluxName);
        xmlRowsCache = new ConcurrentHashMap<>();
        currentUser = stepExecution.getJobParameters().getString("user");
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("SaveAll XML {} successfully processed", fluxName);
        // Data rows marked TREATED are persisted here in one saveAll at step end. A failed step
        // may hold rows of a rolled-back chunk, so nothing is saved then.
        if (stepExecution.getStatus() != BatchStatus.FAILED) {
            macoDataDailyMeterReadyRepository.saveAll(xmlRowsCache.values());
        }
        // Emptying the cache drops the loaded entities whether or not they were saved.
        xmlRowsCache.clear();
    }

    @Override
    public void write(List<? extends ElecMeterReadingHeaderDto> list) throws Exception {
        // Order matters: saving the headers fills the cache, and success only logs rows it finds
        // there.
        saveMacoDailyMeterReady(list);
        success(list);
    }

    private void success(List<? extends ElecMeterReadingHeaderDto> dtos) {
        // Ids of this chunk's DTOs. Cache entries from earlier chunks with other ids are filtered
        // out, so they are not logged again.
        Set<Long> longs = dtos.stream().map(ElecMeterReadingHeaderDto::getIdXmlDailyMeterReady).collect(Collectors.toSet());
        xmlRowsCache.values().stream()
                .filter(m -> longs.contains(m.getId()))
                .forEach(this::success);
    }

    private void saveMacoDailyMeterReady(List<? extends ElecMeterReadingHeaderDto> dailyList) {
        for (ElecMeterReadingHeaderDto dto : dailyList) {
            MacoDailyMeterReadyHeader macoDailyMeterReadyHeader = new MacoDailyMeterReadyHeader();
            // Linked before copying. Spring's copyProperties skips a property whose source type
            // cannot be assigned to the target type, so the id the DTO holds does not replace this
            // entity link.
            macoDailyMeterReadyHeader.setIdXmlDailyMeterReady(findIdXmlDailyMeterReady(dto.getIdXmlDailyMeterReady()));
            BeanUtils.copyProperties(dto, macoDailyMeterReadyHeader);
            // Set after the copy so the copied properties cannot replace the step user.
            macoDailyMeterReadyHeader.setUserCode(currentUser);
            macoDailyMeterReadyHeaderRepository.save(macoDailyMeterReadyHeader);
        }
    }

    private MacoDataDailyMeterReady findIdXmlDailyMeterReady(long idXmlDailyMeterReady) {
        // If the repository has no row for the id, nothing is cached and null is returned. For
        // example, a missing id 42 gives a header saved with a null link, and success finds no
        // cache entry for 42, so no TREATED log is written for it.
        if (!xmlRowsCache.containsKey(idXmlDailyMeterReady)) {
            Optional<MacoDataDailyMeterReady> row = macoDataDailyMeterReadyRepository.findById(idXmlDailyMeterReady);
            row.ifPresent(dataDailyMeterReady -> {
                dataDailyMeterReady.setStatusCode(macoIntegrationService.getStatusByCode("TREATED"));
                dataDailyMeterReady.setErrorCode(null);
                dataDailyMeterReady.setIntegrationUserCode(currentUser);
                dataDailyMeterReady.setStatusUpdateDate(new Date());
                xmlRowsCache.put(idXmlDailyMeterReady, dataDailyMeterReady);
            });
        }
        return xmlRowsCache.get(idXmlDailyMeterReady);
    }

    private void success(MacoDataDailyMeterReady row) {
        String fileName = row.getHeaderId().getFileName();
        macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_900", "TREATED", fluxName, currentUser);
    }

}
