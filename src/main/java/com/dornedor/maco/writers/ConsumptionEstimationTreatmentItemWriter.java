/*
 * Converts chunks of consumption estimation items into estimated electricity billable-consumption
 * rows and persists them. As a step-scoped Spring Batch writer, beforeStep reads the "user" and
 * optional "id_operation" job parameters and zeroes the counters. Each write call flattens the
 * chunk, converts and filters the items, sorts them by start date and saves them in one call.
 * afterStep then reports the counters as the step's write and filter counts. The counters and the
 * looked-up operation are fields shared by every chunk of one step, so beforeStep must run before
 * the first write.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.dto.ConsumptionEstimationTreatmentDto;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class ConsumptionEstimationTreatmentItemWriter implements ItemWriter<List<ConsumptionEstimationTreatmentDto>> {

    private final MacoCommonService macoCommonService;

    private final MacoBillableConsumptionRepository macoBillableConsumptionRepository;

    private final MacoProcessingOperationRepository macoProcessingOperationRepository;

    /**
     * ok counts built rows and ko counts items rejected for a blank POD; both add up across all
     * chunks and are reset only at step start and end.
     */
    private final AtomicInteger ok;
    private final AtomicInteger ko;
    private String currentUser;

    /**
     * Stays empty when no operation id is given or findById finds nothing, which sends
     * toBillableConsumption into its fallback branch.
     */
    private Optional<MacoProcessingOperation> processingOperation  = Optional.empty();

    public ConsumptionEstimationTreatmentItemWriter(MacoCommonService macoCommonService, 
						    MacoBillableConsumptionRepository macoBillableConsumptionRepository,
						    MacoProcessingOperationRepository macoProcessingOperationRepository) {
	this.macoCommonService = macoCommonService;
	this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
	this.macoProcessingOperationRepository = macoProcessingOperationRepository;
	this.ok = new AtomicInteger();
	this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
	currentUser = stepExecution.getJobParameters().getString("user");
	String operationId = stepExecution.getJobParameters().getString("id_operation");
	if(StringUtils.isNotBlank(operationId)) {
	    // Long.parseLong throws NumberFormatException on a non-numeric id, which fails the step
	    // before any chunk is written.
	    processingOperation = macoProcessingOperationRepository.findById(Long.parseLong(operationId));
	}
	this.ok.set(0);
	this.ko.set(0);
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        // These replace the step's own counts, so 8 saved rows and 2 blank-POD items give a write
        // count of 8 and a filter count of 2.
        stepExecution.setWriteCount(this.ok.get());
        stepExecution.setFilterCount(this.ko.get());
        this.ok.set(0);
        this.ko.set(0);
    }

    @Override
    public void write(List<? extends List<ConsumptionEstimationTreatmentDto>> list) throws Exception {

	// Each chunk item is itself a list, so two items holding 3 and 4 items yield up to 7 rows.
	// Nulls from rejected items are removed before sorting, because the comparator would throw on
	// a null row.
	List<MacoBillableConsumption> consumptions = list.stream()
		.flatMap(Collection::stream)
		.map(this::toBillableConsumption)
		.filter(Objects::nonNull)
		.sorted(Comparator.comparing(MacoBillableConsumption::getStartDate))
		.collect(Collectors.toList());

        macoBillableConsumptionRepository.saveAll(consumptions);
    }

    /**
     * Builds an estimated billable consumption row, or returns null (counted as rejected) when the POD is blank.
     */
    private MacoBillableConsumption toBillableConsumption(ConsumptionEstimationTreatmentDto dto) {
	if (StringUtils.isBlank(dto.getPod())) {
	    this.ko.incrementAndGet();
	    return null;
	}

	MacoBillableConsumption row = new MacoBillableConsumption();

	row.setPrmId(dto.getPod());
	row.setConsumptionType("ESTIME");
	row.setCategory("ESTIMEE");
	row.setConsumption(MacoCommonService.formatDecimal(dto.getConsumption(), 9));
	row.setStartDate(dto.getStartDate());
	row.setEndDate(dto.getEndDate());
	row.setStartMeterReading(null);
	row.setEndMeterReading(null);
	row.setClasseTemporelle(dto.getSubProfile());	
	row.setConsumptionNature("ESTIME");
	row.setEnergyType("ELEC");
	row.setCreationDate(new Date());
	row.setCreationUserCode(currentUser);
	row.setStatusCode(macoCommonService.getStatusByCode("TO_TREAT"));
	row.setTypeFlux(macoCommonService.getFluxByCode("CONSO_ESTIM"));
	// When an operation was found, each row references it and copies its type and start and end
	// dates.
	if(processingOperation.isPresent()) {
	    MacoProcessingOperation operation = processingOperation.get();
	    row.setIdOperationTraitement(operation);
	    row.setTypeOperationTraitement(operation.getOperationType());
	    row.setDateDebutOperationTraitement(operation.getStartDate());
	    row.setDateFinOperationTraitement(operation.getEndDate());
	} else {
	    // Without an operation, rows get the "PLANIFIEE" operation code and both operation dates
	    // are set to the current time.
	    row.setTypeOperationTraitement(macoCommonService.getOperationCode("PLANIFIEE"));
	    row.setDateDebutOperationTraitement(new Date());
	    row.setDateFinOperationTraitement(new Date());
	}
	// The counter is incremented only after every lookup has succeeded, so an item whose lookup
	// throws is counted in neither counter.
	this.ok.incrementAndGet();

	return row;
    }


}
