/*
 * Loads the stored readings of one flux and serves them grouped by PRM id, one group per read.
 * beforeStep keeps the job parameters in a field, clears the queue and calls initialise, which
 * needs that field set first. read polls the queue and afterStep clears it. With no replay ids the
 * repository's full to-treat set for the flux is loaded; otherwise only the listed ids.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;

@StepScope
public class R15ItemReader implements ItemReader<Map.Entry<String, List<MacoDataMeterReading>>> {

    private final Logger log = LogManager.getLogger(R15ItemReader.class);
    private final MacoDataMeterReadingRepository macoDataMeterReadingRepository;
    private final Queue<Map.Entry<String, List<MacoDataMeterReading>>> queue = new ConcurrentLinkedQueue<>();
    /**
     * Set in beforeStep and read by initialise; null until the step starts.
     */
    private JobParameters jobParameters;

    public R15ItemReader(MacoDataMeterReadingRepository macoDataMeterReadingRepository) {
        this.macoDataMeterReadingRepository = macoDataMeterReadingRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        jobParameters = stepExecution.getJobParameters();
        queue.clear();
        initialise();
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        queue.clear();
    }

    @Override
    public Map.Entry<String, List<MacoDataMeterReading>> read() throws Exception {
        return queue.poll();
    }

    private void initialise() {
        String replayIds = Optional.ofNullable(jobParameters.getString("cf_job_replay_ids")).orElse("");
        // FLUX_NAME is required: without it, beforeStep throws MissingParamException and the queue
        // stays empty.
        String fluxName = Optional.ofNullable(jobParameters.getString("FLUX_NAME")).orElseThrow(() -> new MissingParamException("FLUX_NAME"));

        List<MacoDataMeterReading> results;
        // A missing replay parameter became "" above, so absent and blank both take the full
        // selection.
        if (StringUtils.isBlank(replayIds)) {
            results = macoDataMeterReadingRepository.findAllXmlMeterReadingToTreat(fluxName);
        } else {
            // Replay ids are numbers separated by semicolons: "12;40" gives [12, 40]. A
            // non-numeric or empty inner segment, as in "12;;40", makes Long.parseLong throw.
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = macoDataMeterReadingRepository.findAllXmlMeterReadingToTreatById(fluxName, ids);
        }
        log.info("Number of R15 to process : {}", results.size());

        // groupingBy puts every reading of one PRM in one list, so three readings on two PRMs
        // become two items. A null PRM id makes the collector throw.
        Map<String, List<MacoDataMeterReading>> map = results.stream().collect(Collectors.groupingBy(MacoDataMeterReading::getPrmId));
        queue.addAll(map.entrySet());

    }

}
