/*
 * Loads prepared electricity coefficient CSV files into the database through Spring Batch, then
 * reports on the data that was loaded. runJob first checks the parameters and the directories. If
 * the input directory holds no CSV file, it launches an API job that writes into that same
 * directory, and then lists the directory again. Each CSV file is loaded by its own launch of the
 * CSV job, and its write and rollback counts are added to the success and error totals. After the
 * loop, two repository checks append to the report text held in the inherited report state.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;
import com.dornedor.maco.service.ve.VetProfileService;

import java.io.File;
import java.time.LocalDate;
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
public class MacoLoadCoefficientPreparedService extends MacoLoadingService {

    private final Logger logger = LogManager.getLogger(MacoLoadCoefficientPreparedService.class);
    /**
     * Recorded as the flux name for log rows, and passed to the API job as the FLUX_NAME job
     * parameter.
     */
    public static final String FLUX_NAME = "COEF_PREPARED_ELEC";

    @Autowired
    @Qualifier("csvPreparedCoefficientJob")
    Job csvPreparedCoefficientJob;

    @Autowired
    JobLauncher jobLauncher;

    @Autowired
    @Qualifier("loadCoefficientApiJob")
    Job loadCoefficientApiJob;

    @Autowired
    MacoElecProfilePreparedRepository macoElecProfilePreparedRepository;

    @Autowired
    VetProfileService vetProfileService;

    /**
     * Starts with an empty sorted map so that getParams never returns null before runJob sets the
     * real parameters.
     */
    public MacoLoadCoefficientPreparedService() {
        this.params = Collections.emptySortedMap();
    }


    /**
     * Save coefficient files in DB
     *
     * @param params Job parameters
     * @throws BusinessException if a verification is not passed
     */
    public void runJob(Map<String, String> params) throws BusinessException {
        // The counters and the report are reset at the start of every run, because this service
        // keeps them in inherited fields between calls.
        logger.trace("=== MacoLoadCoefficientPreparedService Job ===");
        setFluxName(FLUX_NAME);
        setNbError(0);
        setNbOk(0);
        this.setReport("");
        this.setParams(params);
        if (params.isEmpty()) {
            throw new MissingParamException("ALL");
        }
        // With no "user" entry, the run is recorded under "no-user-found-in-COEF_PREPARED_ELEC".
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-" + FLUX_NAME));
        validateElecProfileDirectories(params);
        String inDirectory = params.get("input");


        // The API job runs only when no CSV file is present, so files already in the input
        // directory always win over fetching from the API.
        List<File> list = readAllCsvFiles(inDirectory);
        if (list.isEmpty()) {
            logger.info("loading coefficient by API , no files in {}", inDirectory);
            try {
                JobParametersBuilder jobParams = new JobParametersBuilder();
                // Every caller parameter is forwarded as a string job parameter, so the API job
                // sees the same settings as this service.
                getParams().forEach(jobParams::addString);
                jobParams.addString("FLUX_NAME", FLUX_NAME);
                jobParams.addString("COEFFICIENT_API_OUTPUT_DIR", inDirectory);
                // The current time makes each launch's JobParameters distinct, so Spring Batch
                // starts a new job instance instead of refusing a rerun of a completed one.
                jobParams.addLong("time", System.currentTimeMillis());

                JobExecution jobExecution = jobLauncher.run(loadCoefficientApiJob, jobParams.toJobParameters());
                Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
                // With no step execution, the summary is an empty string rather than an error.
                String summary = stepExecution.map(StepExecution::getSummary).orElse("");
                logger.info("MacoLoadCoefficientAdjusted API : {}", summary);
                fireBatchError(jobExecution);
            } catch (Exception e) {
                throw new BusinessException(e.getMessage());
            }
        }

        // The directory is listed again because the API job was told to write into inDirectory, so
        // its output files become part of this loop.
        list = readAllCsvFiles(inDirectory);
        StringBuilder rapport = new StringBuilder();
        String out = params.get("output");
        String rejected = params.get("rejected");

        for (File file : list) {
            try {
                JobParameters jobParams = new JobParametersBuilder()
                        .addString("file", file.getAbsolutePath())
                        .addLong("time", System.currentTimeMillis())
                        .toJobParameters();

                JobExecution jobExecution = jobLauncher.run(csvPreparedCoefficientJob, jobParams);
                Optional<StepExecution> stepExecution = jobExecution.getStepExecutions().stream().findFirst();
                String summary = stepExecution.map(StepExecution::getSummary).orElse("");
                logger.info("MacoLoadCoefficientPrepared CSV : {}", summary);
                // Only the first step execution is counted; a job with no steps adds 0 to both
                // totals.
                this.nbOK = this.nbOK + stepExecution.map(StepExecution::getWriteCount).orElse(0);
                this.nbError = this.nbError + stepExecution.map(StepExecution::getRollbackCount).orElse(0);
                fireBatchError(jobExecution);
                saveLogRow(file.getName(),"ERR_CHAR_900","TREATED");
                // A successful file moves to a subdirectory of out whose name MacoUtils derives
                // from the file name.
                moveFileToDir(file, new File(out, MacoUtils.extractDateFromStringUsingRegex(file.getName())));
            } catch (Exception e) {
                rapport.append("error while loading file ").append(file.getName()).append("\n");
                moveFileToDir(file, new File(rejected));
                saveLogRow(file.getName(),"ERR_CHAR_000","REJECTED");
                // The rethrow ends the loop, so files after the failing one stay in the input
                // directory for a later run.
                throw new BusinessException(e.getMessage());
            }
        }

        // Report text accumulated in the inherited field during the run is placed after the
        // per-file lines.
        rapport.append(this.getReport()).append(" \n");

        // An exception from the dates check propagates to the caller, while the profiles check
        // below only logs its failures.
        validateMissingDates(rapport);
        controlMissingProfiles(rapport);
        setNbOk(nbOK);
        setNbError(nbError);
        setReport(rapport.toString());
        logger.trace("OK {}, KO {}, Report : {} ", nbOK, nbError, report);
    }

    private List<File> readAllCsvFiles(String inDirectory) {
        // The extension test is case-insensitive, so both ".CSV" and ".csv" are picked up;
        // listFiles returns null for a missing or unreadable directory, and that case yields an
        // empty list.
        File[] csvFiles = new File(inDirectory).listFiles((dir, name) -> name.toLowerCase().endsWith(".csv"));
        List<File> list = new ArrayList<>();
        if (csvFiles != null) {
            // Files are sorted by their abstract pathname, so they are loaded in name order.
            list = Arrays.stream(csvFiles).sorted().collect(Collectors.toList());
        }
        return list;
    }

    private void controlMissingProfiles(StringBuilder rapport) {
        try {
            List<String> subProfiles = vetProfileService.findProfileAndSubProfileConcatenatedByEnergyType("ELEC");
            logger.trace("controlMissingProfiles for {}", subProfiles);
            // The query is limited to the current calendar year, taken from the system clock at
            // call time.
            List<String> missingProfiles = macoElecProfilePreparedRepository.findMissingProfiles(subProfiles, LocalDate.now().getYear());
            if (!missingProfiles.isEmpty()) {
                rapport.append("\n\nles profiles suivants sont manquants sur la table vet profiles : ").append(String.join(", ", missingProfiles));
            }
        } catch (Exception e) {
            // Any failure here is logged and swallowed, so the job still finishes and the report
            // simply lacks this section.
            logger.error(e.getMessage());
            logger.trace(e.getMessage(), e);
        }
    }

    private void validateMissingDates(StringBuilder rapport) {
        // The repository receives the current year and the fixed value 17518; each profile name it
        // returns is listed in the report.
        List<String> countByProfile = macoElecProfilePreparedRepository.countByProfileInYearAndLowerThan(LocalDate.now().getYear(), 17518);
        if (!countByProfile.isEmpty()) {
            rapport.append("\nLes profiles suivants ont des dates manquants : ").append(String.join(", ", countByProfile));
            // The rejection row is written with no file name because this check covers the whole
            // year's data rather than one file.
            saveLogRow(null,"ERR_CHAR_314","REJECTED");
        }
    }
}
