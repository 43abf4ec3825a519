/*
 * Writes each map entry it receives to its own CSV file. The file goes in the directory given by
 * the COEFFICIENT_API_OUTPUT_DIR job parameter and is named from a fixed prefix plus the entry
 * key. The entry's lines are written in list order, and a counter tracks the files written.
 */
package com.dornedor.maco.writers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;

@StepScope
public class LoadCoefficientApiItemWriter implements ItemWriter<Map<String,List<String>>> {

    private String inputDir;

    private final AtomicInteger ok = new AtomicInteger();

    @BeforeStep
    public void beforeStep(final StepExecution stepExecution) {
        this.inputDir = stepExecution.getJobParameters().getString("COEFFICIENT_API_OUTPUT_DIR");
        ok.set(0);
    }

    @Override
    public void write(List<? extends Map<String,List<String>>> list) throws Exception {
        for (var row : list){
            for(var entry : row.entrySet()) {
                // The key becomes part of the file name, so two entries with the same key, in one
                // chunk or across chunks, target the same file and the later one replaces the
                // earlier.
                var fileName = new File(inputDir, "Enedis_coefficients_des_profils_api_" + entry.getKey() + ".csv");
                var result = entry.getValue();

                // FileWriter truncates any existing file, and try-with-resources closes it even if
                // a write throws.
                try(var writer = new BufferedWriter(new FileWriter(fileName))) {
                    for (String line : result) {
                        writer.write(line);
                    }
                }

                // This is reached only after the file has been closed without error.
                ok.incrementAndGet();
            }
        }
    }
}
