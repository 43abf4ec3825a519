/*
 * Turns lists of processing operation DTOs into entities and persists them, linking meter reading
 * headers to newly saved split operations. Each chunk item is itself a list and is handled on its
 * own. DTOs missing a PRM id, start date or end date are dropped. SPLIT operations are saved one
 * at a time so their id can be written onto their meter headers, and the remaining operations go
 * in one batch save. beforeStep has to run before write, because it captures the user recorded on
 * the header updates.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.dto.ProcessingOperationDto;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemWriter;

public class OrdoGazOperationCreationItemWriter implements ItemWriter<List<ProcessingOperationDto>> {

    private final Logger log = LogManager.getLogger(OrdoGazOperationCreationItemWriter.class);

    private final MacoProcessingOperationRepository macoProcessingOperationRepository;
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    private final MacoCommonService macoCommonService;

    private StepExecution stepExecution;
    /**
     * Read from the "user" job parameter; it is null when that parameter is absent.
     */
    private String currentUser;

    public OrdoGazOperationCreationItemWriter(MacoProcessingOperationRepository macoProcessingOperationRepository,
                                              MacoCommonService macoCommonService,
                                              MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.macoCommonService = macoCommonService;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.stepExecution = stepExecution;
        JobParameters jobParameters = stepExecution.getJobParameters();
        this.currentUser = jobParameters.getString("user");
    }

    @Override
    public void write(List<? extends List<ProcessingOperationDto>> list) throws Exception {
        for (List<ProcessingOperationDto> operations : list) {
            // split operations are saved first, then the reading headers are linked to them, and finally the other operations are saved
            List<ProcessingOperationDto> splitList = operations.stream()
                    .filter(operation -> operation.getPrmId() != null)
                    .filter(operation -> operation.getStartDate() != null)
                    .filter(operation -> operation.getEndDate() != null)
                    .filter(op -> "SPLIT".equals(op.getOperationTypeCode()))
                    .collect(Collectors.toList());
            // Splits are saved one by one rather than with saveAll because updateOperationFor
            // needs each saved entity's id at once. That id comes from the returned entity, not
            // from the DTO.
            for (ProcessingOperationDto dto : splitList) {
                MacoProcessingOperation splitOperation = macoProcessingOperationRepository.save(toEntity(dto));
                macoMeterReadingHeaderRepository.updateOperationFor(dto.getMeterHeaderIds(), splitOperation.getId(), currentUser);
                log.info("updated operation {} for meters {} ", splitOperation.getId(), dto.getMeterHeaderIds());
            }
            // The same three null filters apply here, so a DTO lacking any of them is written
            // nowhere. A null operation type code counts as non-SPLIT, since "SPLIT".equals(null)
            // is false.
            List<MacoProcessingOperation> otherList = operations.stream()
                    .filter(operation -> operation.getPrmId() != null)
                    .filter(operation -> operation.getStartDate() != null)
                    .filter(operation -> operation.getEndDate() != null)
                    .filter(op -> !"SPLIT".equals(op.getOperationTypeCode()))
                    .map(this::toEntity)
                    .collect(Collectors.toList());
            // save the other operations
            macoProcessingOperationRepository.saveAll(otherList);
            // The counts cover only the current inner list, not the whole chunk.
            log.info("saved split operations {} + other {}", splitList.size(), otherList.size());
        }
    }

    /**
     * Copies the DTO field by field into a new entity, resolving type, status, error and flux
     * codes to reference objects through macoCommonService. Operation type and status are always
     * looked up, even when their codes are null. Error code and flux type are looked up only when
     * non-blank. A code of "  " therefore leaves that field unset on the new entity.
     */
    public MacoProcessingOperation toEntity(ProcessingOperationDto dto) {
        MacoProcessingOperation macoProcessingOperation = new MacoProcessingOperation();

        macoProcessingOperation.setId(dto.getId());
        macoProcessingOperation.setPrmId(dto.getPrmId());
        macoProcessingOperation.setStartDate(dto.getStartDate());
        macoProcessingOperation.setEndDate(dto.getEndDate());
        macoProcessingOperation.setOperationType(macoCommonService.getOperationCode(dto.getOperationTypeCode()));
        macoProcessingOperation.setStatusCode(macoCommonService.getStatusByCode(dto.getStatusCode()));
        if (StringUtils.isNotBlank(dto.getErrorCode())) {
            macoProcessingOperation.setErrorCode(macoCommonService.getErrorCode(dto.getErrorCode()));
        }
        macoProcessingOperation.setCreationDate(dto.getCreationDate());
        macoProcessingOperation.setUserCodeCreation(dto.getUserCodeCreation());
        macoProcessingOperation.setUpdateDate(dto.getUpdateDate());
        macoProcessingOperation.setUserCodeUpdate(dto.getUserCodeUpdate());

        macoProcessingOperation.setCalculatedPrice(dto.getCalculatedPrice());
        macoProcessingOperation.setCalculatedPriceMode(dto.getCalculatedPriceMode());
        macoProcessingOperation.setSubstitutionPriceStartHour(dto.getSubstitutionPriceStartHour());
        macoProcessingOperation.setSubstitutionPriceEndHour(dto.getSubstitutionPriceEndHour());
        macoProcessingOperation.setConsumptionPeriodStartDate(dto.getConsumptionPeriodStartDate());
        macoProcessingOperation.setConsumptionPeriodEndDate(dto.getConsumptionPeriodEndDate());
        
        if (StringUtils.isNotBlank(dto.getTypeFluxCode())) {
            macoProcessingOperation.setTypeFlux(macoCommonService.getFluxByCode(dto.getTypeFluxCode()));
        }
        macoProcessingOperation.setCatClient(dto.getCatClient());
        macoProcessingOperation.setSegmentClient(dto.getSegmentClient());
        return macoProcessingOperation;
    }

}
