/*
 * A Spring Batch writer that turns each processed meter-reading header DTO into a saved header
 * entity and its detail entities, each header linked to the source XML row it came from.
 * beforeStep must run before any write: it creates the per-step cache of source rows and reads the
 * "user" job parameter. In write, each source row is loaded once, stamped as treated and cached,
 * and a log row is then written for every cached row whose id appears in the chunk. afterStep
 * saves the cached rows in one batch unless the step failed, then empties the cache.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.model.MacoDailyMeterReady;
import com.dornedor.maco.model.MacoDailyMeterReadyHeader;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.util.ArrayList;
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

@StepScope
public class R64BItemWriter implements ItemWriter<ElecMeterReadingHeaderDto> {

    private final Logger log = LogManager.getLogger(R64BItemWriter.class);
    private final String fluxName;
    MacoIntegrationService macoIntegrationService;
    MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;
    MacoDailyMeterReadyRepository macoDailyMeterReadyRepository;
    MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository;

    /**
     * Source rows keyed by their id. findIdXmlDailyMeterReady fills it, and success and afterStep
     * read it. It is recreated in beforeStep, so it spans one step's chunks.
     */
    private Map<Long, MacoDataDailyMeterReady> xmlRowsCache;
    private String currentUser;

    public R64BItemWriter(MacoIntegrationService macoIntegrationService, MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository, MacoDailyMeterReadyRepository macoDailyMeterReadyRepository, MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository, String fluxName) {
        this.macoIntegrationService = macoIntegrationService;
        this.macoDailyMeterReadyHeaderRepository = macoDailyMeterReadyHeaderRepository;
        this.macoDailyMeterReadyRepository = macoDailyMeterReadyRepository;
        this.macoDataDailyMeterReadyRepository = macoDataDailyMeterReadyRepository;
        this.fluxName = fluxName;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("start write {} successfully processed", fluxName);
        xmlRowsCache = new ConcurrentHashMap<>();
        // The user code written on header entities, source rows and log rows. It is null when the
        // job has no "user" parameter.
        currentUser = stepExecution.getJobParameters().getString("user");
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("SaveAll XML {} successfully processed", fluxName);
        // The TREATED status set on the cached rows is persisted here in one batch. A failed step
        // may hold rows of a rolled-back chunk, so nothing is saved then.
        if (stepExecution.getStatus() != BatchStatus.FAILED) {
            macoDataDailyMeterReadyRepository.saveAll(xmlRowsCache.values());
        }
        xmlRowsCache.clear();
    }

    @Override
    public void write(List<? extends ElecMeterReadingHeaderDto> list) throws Exception {
        // Saving must come first, because success only logs rows that this save loop has placed in
        // the cache.
        saveMacoDailyMeterReady(list);
        success(list);
    }

    private void success(List<? extends ElecMeterReadingHeaderDto> dtos) {
        // A set collapses repeated ids, so chunk ids 5, 5, 7 give {5, 7} and at most one log row
        // each per chunk. An id whose source row was never found is not cached and gets no log
        // row.
        Set<Long> longs = dtos.stream().map(ElecMeterReadingHeaderDto::getIdXmlDailyMeterReady).collect(Collectors.toSet());
        xmlRowsCache.values().stream().filter(m -> longs.contains(m.getId())).forEach(this::success);
    }

    private void saveMacoDailyMeterReady(List<? extends ElecMeterReadingHeaderDto> dailyList) {
        for (ElecMeterReadingHeaderDto dto : dailyList) {
            MacoDailyMeterReadyHeader macoDailyMeterReadyHeader = new MacoDailyMeterReadyHeader();
            // The link is set before copyProperties. The DTO's long id property is not assignable
            // to this entity-typed setter, so the copy leaves the link in place. The link is null
            // when the source row does not exist.
            macoDailyMeterReadyHeader.setIdXmlDailyMeterReady(findIdXmlDailyMeterReady(dto.getIdXmlDailyMeterReady()));
            BeanUtils.copyProperties(dto, macoDailyMeterReadyHeader);
            macoDailyMeterReadyHeader.setDateReleve(dto.getDateReleve());
            macoDailyMeterReadyHeader.setUserCode(currentUser);

            // The instance returned by save is used as the details' parent, so each detail
            // references the persisted header.
            MacoDailyMeterReadyHeader readyHeader = macoDailyMeterReadyHeaderRepository.save(macoDailyMeterReadyHeader);
            List<MacoDailyMeterReady> details = new ArrayList<>();
            for (ElecMeterReadingDetailDto dtoDetail : dto.getDetails()) {
                MacoDailyMeterReady detail = new MacoDailyMeterReady();
                detail.setHeaderId(readyHeader);
                BeanUtils.copyProperties(dtoDetail, detail);
                details.add(detail);
            }
            // One saveAll per header. A header with no details saves nothing here.
            macoDailyMeterReadyRepository.saveAll(details);
        }
    }

    // Loads the source XML row once, marks it as treated and keeps it cached until the step ends
    private MacoDataDailyMeterReady findIdXmlDailyMeterReady(long idXmlDailyMeterReady) {
        // A missing row is never cached, so each later call for that id queries the repository
        // again and returns null.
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

    /**
     * Writes one log row per treated source row. The file name comes from the row's own header,
     * and the row is logged with fixed code and status strings, this writer's flux name and the
     * current user.
     */
    private void success(MacoDataDailyMeterReady row) {
        String fileName = row.getHeaderId().getFileName();
        this.macoIntegrationService.saveLogRow(row.getPrmId(),
                fileName,
                row.getId(),
                "ERR_INT_900",
                "TREATED",
                fluxName,
                currentUser);
    }
}
