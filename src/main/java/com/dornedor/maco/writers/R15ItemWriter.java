/*
 * Finishes a step over electricity meter reading headers. For each corrective reading it rejects
 * the PRM's last pod, choosing a lock cause by comparing the reading date with the PRM's latest
 * operation date. Then every reading in the list is logged and set to TREATED. The counters are
 * reset in beforeStep, grow during write and are logged in afterStep, so values from one step
 * never leak into the next.
 */
package com.dornedor.maco.writers;

import com.google.common.collect.Lists;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class R15ItemWriter implements ItemWriter<List<ElecMeterReadingHeaderDto>> {

    private final Logger log = LogManager.getLogger(R15ItemWriter.class);

    private final MacoPodMacoRepository macoPodMacoRepository;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final MacoDataMeterReadingRepository macoDataMeterReadingRepository;
    MacoIntegrationService macoIntegrationService;

    /**
     * ok counts readings whose status update was issued; atomic so increments need no extra
     * locking.
     */
    private final AtomicInteger ok = new AtomicInteger();
    private final AtomicInteger ko = new AtomicInteger();
    private String currentUser;

    public R15ItemWriter(MacoIntegrationService macoIntegrationService, MacoPodMacoRepository macoPodMacoRepository,
                         MacoProcessingOperationRepository macoProcessingOperationRepository,
                         MacoDataMeterReadingRepository macoDataMeterReadingRepository) {
        this.macoIntegrationService = macoIntegrationService;
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.macoDataMeterReadingRepository = macoDataMeterReadingRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        currentUser = stepExecution.getJobParameters().getString("user");
        ok.set(0);
        ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("SaveAll XML R15 successfully with OK {}, KO {}", ok.get(), ko.get());
    }

    @Override
    public void write(List<? extends List<ElecMeterReadingHeaderDto>> list) throws Exception {
        for (List<ElecMeterReadingHeaderDto> headerDtos : list) {
            for (ElecMeterReadingHeaderDto headerDto : headerDtos) {
                // Boolean.TRUE.equals treats a null flag as not corrective.
                if (Boolean.TRUE.equals(headerDto.getRelCorrective())) {
                    updatePodMaco(headerDto);
                }
            }
            // Success is applied to the whole inner list, corrective or not, after all pod updates
            // for that list.
            success(headerDtos);
        }
    }

    private void success(List<? extends ElecMeterReadingHeaderDto> dtos) {
        // Two headers with the same reading id in one list make Collectors.toMap throw
        // IllegalStateException before anything is logged or updated.
        Map<Long, String> meterReadingMap = dtos.stream().collect(Collectors.toMap(ElecMeterReadingHeaderDto::getIdXmlMeterReading, ElecMeterReadingHeaderDto::getPrmId));
        meterReadingMap.forEach(this::success);
        List<Long> ids = Lists.newArrayList(meterReadingMap.keySet());
        // Ids are updated in batches of at most 1000. For example, 2,500 ids lead to three calls
        // of 1000, 1000 and 500, and ok grows by each batch size.
        Lists.partition(ids, 1000).forEach(part -> {
            macoDataMeterReadingRepository.updateStatusTo(part, "TREATED", null, currentUser);
            ok.addAndGet(part.size());
        });
    }

    private void success(long id, String prmId) {
        macoIntegrationService.saveLogRow(prmId, null, id, "ERR_INT_900", "TREATED", "R15", currentUser);
    }

    private void updatePodMaco(ElecMeterReadingHeaderDto headerDto) {
        Date maxDate = macoProcessingOperationRepository.findMaxDateByPrm(headerDto.getPrmId()).orElse(null);
        // True when the reading date is on or before the latest operation date for the PRM, with
        // both dates compared using the day-level pattern.
        boolean compareDate = MacoUtils.compareDate(headerDto.getDateReleve(), maxDate, "yyyy-MM-dd") <= 0;
        log.info("isLower Date {}, maxDate {}  ==> {}",
                headerDto.getDateReleve(), maxDate, compareDate);

        // A reading on or before that date gives TREAT_CORR_001. A later one gives TREAT_CORR_002.
        String treatmentLockCause = Boolean.TRUE.equals(compareDate) ? "TREAT_CORR_001" : "TREAT_CORR_002";
        macoPodMacoRepository.rejectTheLastPod(headerDto.getPrmId(), treatmentLockCause, "9999-12-31");
    }

}
