/*
 * Loads adjusted electricity coefficients from CSV files. When the input directory holds no CSV,
 * it first runs loadCoefficientApiJob, which is told to write into that directory. It then lists
 * the CSVs again and runs csvAdjustedCoefficientJob once per file in sorted order. Write counts
 * add up in nbOK and rollback counts in nbError. Each loaded file moves to an output subdirectory
 * named by a date taken from its name. The first failing file is moved to rejected and ends the
 * run with BusinessException.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadCoefficientAdjustedService extends MacoLoadingService {
	private static final String FLUX_NAME = "COEF_ADJUSTED_ELEC";

	private final Logger logger = LogManager.getLogger(MacoLoadCoefficientAdjustedService.class);

	@Autowired
	@Qualifier("loadCoefficientApiJob")
	Job loadCoefficientApiJob;

	@Autowired
	@Qualifier("csvAdjustedCoefficientJob")
	Job csvAdjustedCoefficientJob;

	@Autowired
	JobLauncher jobLauncher;

	public MacoLoadCoefficientAdjustedService() {
		params = Collections.emptySortedMap();
	}

	@Override
	public void runJob(Map<String, String> params) throws BusinessException {

		logger.trace("=== MacoLoadCoefficientAdjustedService Job ===");
		super.setFluxName(FLUX_NAME);
		super.setNbError(0);
		super.setNbOk(0);
		super.setReport("");
		setParams(params);

		if(params.isEmpty()) {
			throw new MissingParamException("ALL");
		}
		super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-" + FLUX_NAME));

		// Directories are checked before the input directory is listed.
		validateElecProfileDirectories(params);

		String inDirectory = params.get("input");
		List<File> list = readAllCsvFiles(inDirectory);

		//load files from API to inDirectory to process them
		if(list.isEmpty()) {
			logger.info("loading coefficient by API , no files in {}", inDirectory);
			try {

				JobParametersBuilder jobParams = new JobParametersBuilder();
				getParams().forEach(jobParams::addString);
				// The API job receives all incoming parameters plus the flux name and the input
				// directory as its output target.
				jobParams.addString("FLUX_NAME",FLUX_NAME);
				jobParams.addString("COEFFICIENT_API_OUTPUT_DIR",inDirectory);
				jobParams.addLong("time", System.currentTimeMillis());

				JobExecution jobExecution = jobLauncher.run(loadCoefficientApiJob, jobParams.toJobParameters());

				Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
				final String summary = stepExecution.map(StepExecution::getSummary).orElse("");
				logger.info("MacoLoadCoefficientAdjusted API : {}", summary);

				fireBatchError(jobExecution);

			} catch (Exception e) {
				throw new BusinessException(e.getMessage());
			}
		}

		// Listed again so files written by the API job are loaded; if none were written, the loop
		// does nothing.
		list = readAllCsvFiles(inDirectory);

		StringBuilder rapport = new StringBuilder();
		String out = params.get("output");
		String rejected = params.get("rejected");
		for (File file : list) {
			try {
				// The CSV job receives only the file path and a timestamp, not the incoming
				// parameters.
				JobParameters jobParams = new JobParametersBuilder()
				.addString("file", file.getAbsolutePath())
				.addLong("time", System.currentTimeMillis()).toJobParameters();

				JobExecution jobExecution = jobLauncher.run(csvAdjustedCoefficientJob, jobParams);

				Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
				final String summary = stepExecution.map(StepExecution::getSummary).orElse("");
				logger.info("MacoLoadCoefficientAdjusted CSV : {}", summary);
				// Summed across files, unlike the single-job services that assign the counts.
				this.nbOK += stepExecution.map(StepExecution::getWriteCount).orElse(0); // result cumulative return
				this.nbError += stepExecution.map(StepExecution::getRollbackCount).orElse(0);

				fireBatchError(jobExecution);
				saveLogRow(file.getName(), "ERR_CHAR_900", "TREATED");

				// Reached only after fireBatchError passes, so only loaded files move under out,
				// into a subdirectory named from the date found in the file name.
				moveFileToDir(file, new File(out, MacoUtils.extractDateFromStringUsingRegex(file.getName())));
			} catch (Exception e) {
				// The report text built here is never stored, because the throw comes before
				// setReport; files not yet processed stay in the input directory.
				rapport.append("error while loading file ").append(file.getName()).append("\n");
				moveFileToDir(file, new File(rejected));
 				saveLogRow(file.getName(), "ERR_CHAR_000", "REJECTED");

				throw new BusinessException(e.getMessage());
			}
		}

		this.setNbOk(nbOK);
		this.setNbError(nbError);
		this.setReport(rapport.toString());

		logger.trace("OK {}, KO {}, Report : {} ", nbOK, nbError, report);
	}


	/**
	 * Lists ".csv" files case-insensitively, sorted by File's path ordering. A missing or
	 * unreadable directory makes listFiles return null, which yields an empty list.
	 */
	private List<File> readAllCsvFiles(String inDirectory) {
		File[] csvFiles = new File(inDirectory)
		.listFiles((dir, name) -> name.toLowerCase().endsWith(".csv"));

		List<File> list = new ArrayList<>();
		if(csvFiles != null) {
			list = Arrays.stream(csvFiles).sorted().collect(Collectors.toList());
		}
		return list;
	}
}
