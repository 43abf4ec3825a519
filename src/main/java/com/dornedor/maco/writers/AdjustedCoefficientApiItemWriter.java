/*
 * Writes each item's first value as the entire content of a CSV file in the directory given by the
 * "input" job parameter, with the second value placed in the file name; write relies on beforeStep
 * having set that directory first.
 */
package com.dornedor.maco.writers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemWriter;
import org.springframework.data.util.Pair;

/**
 * An item writer that writes each content to a csv file in the input directory
 * 
 * 
 *
 */
@StepScope
public class AdjustedCoefficientApiItemWriter implements ItemWriter<Pair<String,String>> {
	
	private String inputDir;

	@BeforeStep
    public void beforeStep(StepExecution stepExecution) {
		inputDir = stepExecution.getJobParameters().getString("input");
	}
	
	@Override
	public void write(List<? extends Pair<String, String>> list) throws Exception {
		for (Pair<String, String> pair : list) {
			File fileName = new File(inputDir, "coefficients_des_profils_prepares_api_day_" + pair.getSecond() + ".csv");
			// FileWriter without append replaces any existing file, so two items with the same
			// second value leave only the last one's content; each file is closed before the next.
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileName))) {
				writer.write(pair.getFirst());
			}
		}
	}



}
