/*
 * Hands out one PrmCdrGroup per access code, built from pages of access codes and the CDRs found
 * for them. read takes from the ready queue; when it is empty, loadNextPrmBatch asks
 * nextAccessCodes for the next codes and groups the returned CDRs by access code. beforeStep must
 * run first to read the job parameters and reset the paging state. read returns null once no
 * access codes are left, which ends the step.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.dto.PrmCdrGroup;
import com.dornedor.maco.model.dto.CdrCsvDto;
import com.dornedor.maco.repository.MacoCdrRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * Reads the CDR to treat grouped by <b>PRM</b> (item = one PRM's whole CDR list). The access codes are
 * paged by keyset, each page starting after the last access code read; when {@code cf_job_prm_id} is
 * given, only that PRM is read.
 */
@StepScope
public class CdrCsvGenerationItemReader implements ItemReader<PrmCdrGroup> {

    /**
     * Number of distinct access codes asked for per page.
     */
    private static final int PRM_BATCH = 500;

    private final MacoCdrRepository macoCdrRepository;
    private final Logger log = LogManager.getLogger(CdrCsvGenerationItemReader.class);

    private final Queue<PrmCdrGroup> ready = new ConcurrentLinkedQueue<>();
    /**
     * Reset in beforeStep and set to the last code of each non-empty page, so the next page query
     * continues after it.
     */
    private String lastAccessCode = "";
    private List<String> typeOperations = Collections.emptyList();
    private String prmId;
    /**
     * Guards single-PRM mode: the given PRM is handed out once, and the next call ends reading.
     */
    private boolean singlePrmLoaded;

    public CdrCsvGenerationItemReader(MacoCdrRepository macoCdrRepository) {
        this.macoCdrRepository = macoCdrRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        JobParameters jobParameters = stepExecution.getJobParameters();
        typeOperations = Optional.ofNullable(jobParameters.getString("type_operation_traitement"))
                .filter(StringUtils::isNotBlank)
                .map(t -> t.split(";"))
                .map(Arrays::asList)
                .orElse(Collections.emptyList());
        prmId = Optional.ofNullable(jobParameters.getString("cf_job_prm_id"))
                .filter(StringUtils::isNotBlank)
                .orElse(null);
        ready.clear();
        lastAccessCode = "";
        singlePrmLoaded = false;
    }

    @Override
    public synchronized PrmCdrGroup read() throws Exception {
        PrmCdrGroup next = ready.poll();
        if (next == null) {
            loadNextPrmBatch();
            next = ready.poll();
        }
        return next;
    }

    private void loadNextPrmBatch() {
        List<String> accessCodes = nextAccessCodes();
        // With no codes left, ready stays empty and read returns null.
        if (accessCodes.isEmpty()) {
            return;
        }
        // An empty operation-type list selects the query without a type filter.
        var cdrs = typeOperations.isEmpty()
                ? macoCdrRepository.findToTreatByAccessCodes("ELEC", accessCodes)
                : macoCdrRepository.findToTreatByOperationTypeAndAccessCodes("ELEC", typeOperations, accessCodes);
        // LinkedHashMap keeps the groups in the order the CDRs came back. E.g. codes [A, B, C]
        // with CDRs A1, A2 and C1 queue A with two CDRs and C with one, and B gets no group.
        Map<String, List<CdrCsvDto>> byPrm = new LinkedHashMap<>();
        for (var cdr : cdrs) {
            byPrm.computeIfAbsent(cdr.getAccessCode(), k -> new ArrayList<>()).add(cdr);
        }
        byPrm.forEach((prm, list) -> ready.add(new PrmCdrGroup(prm, list)));
        log.info("loaded {} PRM groups ({} CDR) after access_code {}, types {}", byPrm.size(), cdrs.size(), lastAccessCode, typeOperations);
    }

    private List<String> nextAccessCodes() {
        if (prmId != null) {
            if (singlePrmLoaded) {
                return Collections.emptyList();
            }
            singlePrmLoaded = true;
            // In single-PRM mode the paged query is never reached, so this position only feeds the
            // log line.
            lastAccessCode = prmId;
            return Collections.singletonList(prmId);
        }
        // Always page 0; paging advances through lastAccessCode instead of the page number.
        Pageable page = PageRequest.of(0, PRM_BATCH);
        List<String> accessCodes = typeOperations.isEmpty()
                ? macoCdrRepository.findDistinctAccessCodesToTreatAfter("ELEC", lastAccessCode, page)
                : macoCdrRepository.findDistinctAccessCodesToTreatByOperationTypeAfter("ELEC", typeOperations, lastAccessCode, page);
        if (!accessCodes.isEmpty()) {
            lastAccessCode = accessCodes.get(accessCodes.size() - 1);
        }
        return accessCodes;
    }
}
