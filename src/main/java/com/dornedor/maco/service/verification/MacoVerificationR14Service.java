/*
 * Verifies pending R14 meter-reading headers one at a time in this class. Each row runs through a
 * fixed sequence of checks, and the first check that throws rejects it. A PRM that fails once is
 * remembered for the rest of the run, so its later headers are rejected with ERR_VRF_000 without
 * being checked. The OK and error counters are reset at the start and pushed back to the parent
 * service after every row.
 */
package com.dornedor.maco.service.verification;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoMeterReadingHeader;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class MacoVerificationR14Service extends MacoVerificationService {

    private static final String FLUX_NAME = "R14";
    private final Logger log = LogManager.getLogger(MacoVerificationR14Service.class);


    public void runJob(Map<String, String> params) {

        this.setParams(params);

        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        this.setNbError(0);
        this.setNbOk(0);
        super.setFluxName("R14");

        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));
        Set<String> rejectedList = new TreeSet<>();


        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        // cp_motif_list is required and split on ';', so "A;B" gives two motifs for the
        // date-continuity check.
        String[] cpMotifList = Optional.ofNullable(getParams().get("cp_motif_list")).map(t->t.split(";")).orElseThrow(() -> new MissingParamException("cp_motif_list"));

        List<MacoMeterReadingHeader> results;

        // Blank replay ids select every pending header for the flux. Otherwise ids such as "7;9"
        // select only those headers, and a non-numeric piece throws before any row is processed.
        if(StringUtils.isBlank(replayIds)){
            results = elecMeterReadingHeaderRepository.findAllMeterReadingHeaderToTreat(FLUX_NAME);

        } else {
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = elecMeterReadingHeaderRepository.findAllMeterReadingHeaderToTreatByIds(FLUX_NAME, ids);
        }

        for (MacoMeterReadingHeader row : results) {

            try {

                // once a PRM has been rejected, its following rows are rejected too
                if(rejectedList.contains(row.getPrmId())){
                    saveTo(row, "ERR_VRF_000", "REJECTED");
                    nbError++;
                    continue;
                }

                // The checks run in this order, and each one is skipped once an earlier one
                // throws; success is reached only when all of them pass.
                checkIfPodIsActive(row);

                updateProcessRelValue(row, false);

                verificationContinuityDates(row, cpMotifList, FLUX_NAME);

                checkConsommation(row);

                verificationCoherence(row);

                identificationOfChanges(row);

                success(row);
                this.nbOK++;

            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                nbError++;
                // Recording the PRM here is what makes the test at the top of the loop reject that
                // PRM's remaining headers in this run.
                rejectedList.add(row.getPrmId());
                setExceptionStackTrace(ExceptionUtils.getStackTrace(e));
            }

            // Written back after every row, so the stored counts cover all rows handled so far,
            // skipped ones included.
            this.setNbError(nbError);
            this.setNbOk(nbOK);
        }
    }

}
