/*
 * Saves a chunk of billable fees and then saves the processing operation each fee refers to, both
 * in the same write call. The class is step-scoped, so each step execution gets its own instance.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoBillableFee;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoBillableFeeRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class GazFraisSeulItemWriter implements ItemWriter<MacoBillableFee> {

    private final MacoBillableFeeRepository billableFeeRepository;
    private final MacoProcessingOperationRepository operationRepository;

    private final Logger log = LogManager.getLogger(GazFraisSeulItemWriter.class);

    public GazFraisSeulItemWriter(MacoBillableFeeRepository billableFeeRepository,
                                   MacoProcessingOperationRepository operationRepository) {
        this.billableFeeRepository = billableFeeRepository;
        this.operationRepository = operationRepository;
    }

    @Override
    public void write(List<? extends MacoBillableFee> chunk) throws Exception {
        if (this.log.isTraceEnabled()) {
            this.log.trace("gaz_frais_seul_batch_writer writing chunk_size={}", chunk.size());
        }

        // One operation is collected per fee, with no de-duplication. Two fees sharing an
        // operation pass it twice to saveAll. The list is always as long as the chunk, so the two
        // empty checks below agree.
        List<MacoProcessingOperation> operations = chunk.stream()
                .map(MacoBillableFee::getIdOperationTraitement)
                .collect(Collectors.toList());

        if (!chunk.isEmpty()) {
            if (this.log.isTraceEnabled()) {
                this.log.trace("gaz_frais_seul_batch_writer saving {} billable fees", chunk.size());
            }
            // Fees are saved before their operations. An empty chunk makes no repository call at
            // all.
            this.billableFeeRepository.saveAll(chunk);
        }

        if (!operations.isEmpty()) {
            if (this.log.isTraceEnabled()) {
                this.log.trace("gaz_frais_seul_batch_writer updating {} operations", operations.size());
            }
            this.operationRepository.saveAll(operations);
        }

        if (this.log.isTraceEnabled()) {
            this.log.trace("gaz_frais_seul_batch_writer chunk_written={}", chunk.size());
        }
    }

}
