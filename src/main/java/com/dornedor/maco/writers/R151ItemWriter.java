/*
 * Saves daily electricity meter reading headers with their details and marks the source XML rows
 * they came from as treated. Each source row is loaded once per step into xmlRowsCache and stamped
 * with TREATED status, user and time. Later headers pointing to the same row reuse it. The cached
 * rows are saved only in afterStep, and only when the step did not fail. After each chunk, a
 * success log row is written for every cached row the chunk references.
 */
package com.dornedor.maco.writers;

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
public class R151ItemWriter implements ItemWriter<ElecMeterReadingHeaderDto> {

    private final Logger log = LogManager.getLogger(R151ItemWriter.class);

    MacoIntegrationService macoIntegrationService;
    MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;
    MacoDailyMeterReadyRepository macoDailyMeterReadyRepository;
    MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository;
    /**
     * Keyed by source row id. It is created in beforeStep, so write cannot run before that hook,
     * and it holds rows across all chunks of the step.
     */
    private Map<Long, MacoDataDailyMeterReady> xmlRowsCache;
    private String currentUser;

    public R151ItemWriter(MacoIntegrationService macoIntegrationService,
                          MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository,
                          MacoDailyMeterReadyRepository macoDailyMeterReadyRepository,
                          MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository) {
        this.macoIntegrationService = macoIntegrationService;
        this.macoDailyMeterReadyHeaderRepository = macoDailyMeterReadyHeaderRepository;
        this.macoDailyMeterReadyRepository = macoDailyMeterReadyRepository;
        this.macoDataDailyMeterReadyRepository = macoDataDailyMeterReadyRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("start write R151 successfully processed");
        xmlRowsCache = new ConcurrentHashMap<>();
        currentUser = stepExecution.getJobParameters().getString("user");
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("SaveAll XML R151 successfully processed");
        // The cached rows reach the database only here. Their TREATED status is therefore written
        // once at step end, and not at all when the step is FAILED. The cache is cleared in both
        // cases.
        if (stepExecution.getStatus() != BatchStatus.FAILED) {
            macoDataDailyMeterReadyRepository.saveAll(xmlRowsCache.values());
        }
        xmlRowsCache.clear();
    }

    @Override
    public void write(List<? extends ElecMeterReadingHeaderDto> list) throws Exception {
        saveMacoDailyMeterReady(list);
        success(list);
    }

    private void success(List<? extends ElecMeterReadingHeaderDto> dtos) {
        // Only cached rows whose id appears in this chunk are logged. The cache spans chunks, so a
        // row referenced in chunk 1 and again in chunk 2 gets two log rows. A source row that was
        // never found is not cached and gets none.
        Set<Long> longs = dtos.stream().map(ElecMeterReadingHeaderDto::getIdXmlDailyMeterReady).collect(Collectors.toSet());
        xmlRowsCache.values().stream().filter(m -> longs.contains(m.getId()))
                .forEach(this::success);
    }

    private void saveMacoDailyMeterReady(List<? extends ElecMeterReadingHeaderDto> dailyList) {
        for (ElecMeterReadingHeaderDto dto : dailyList) {
            MacoDailyMeterReadyHeader macoDailyMeterReadyHeader = new MacoDailyMeterReadyHeader();
            // This is null when the source row does not exist, leaving the header without a link.
            macoDailyMeterReadyHeader.setIdXmlDailyMeterReady(findIdIdXmlDailyMeterReady(dto.getIdXmlDailyMeterReady()));
            BeanUtils.copyProperties(dto, macoDailyMeterReadyHeader);
            // These are set after copyProperties, so they override any value the copy wrote.
            macoDailyMeterReadyHeader.setGrandeurPhysique("EA");
            macoDailyMeterReadyHeader.setUserCode(currentUser);
            // The header is saved first so the returned instance can be set as the parent of each
            // detail.
            MacoDailyMeterReadyHeader readyHeader = macoDailyMeterReadyHeaderRepository.save(macoDailyMeterReadyHeader);
            List<MacoDailyMeterReady> details = new ArrayList<>();
            for (ElecMeterReadingDetailDto dtoDetail : dto.getDetails()) {
                MacoDailyMeterReady elecDailyMeterReadyDetail = new MacoDailyMeterReady();
                elecDailyMeterReadyDetail.setHeaderId(readyHeader);
                BeanUtils.copyProperties(dtoDetail, elecDailyMeterReadyDetail);
                details.add(elecDailyMeterReadyDetail);
            }
            macoDailyMeterReadyRepository.saveAll(details);
        }
    }

    private MacoDataDailyMeterReady findIdIdXmlDailyMeterReady(long idXmlDailyMeterReady) {
        // On a cache miss the row is loaded by id. If it is found, it is stamped and cached. A
        // missing row is not cached, so every later call repeats the lookup and returns null.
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
        // A row without a header is logged with a null file name.
        String fileName = row.getHeaderId() != null ? row.getHeaderId().getFileName() : null;
        macoIntegrationService.saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_900", "TREATED", "R151", currentUser);
    }

}
