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
public class PreparedCoefficientApiItemWriter implements ItemWriter<Pair<String,String>> {
	
	private String inputDir;

	@BeforeStep
    public void beforeStep(StepExecution stepExecution) {
		// With no "input" job parameter this stays null and files are written to the working
		// directory.
		inputDir = stepExecution.getJobParameters().getString("input");
	}
	
	@Override
	public void write(List<? extends Pair<String, String>> list) throws Exception {
		for (Pair<String, String> pair : list) {
			// everything is in the directory of input parameter
			File fileName = new File(inputDir, "coefficients_des_profils_prepares_api_" + pair.getSecond() + ".csv");
			// The first value is the whole file content. FileWriter overwrites a file of the same
			// name, and each file is closed before the next is opened.
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileName))) {
				writer.write(pair.getFirst());
			}
		}
	}



}
