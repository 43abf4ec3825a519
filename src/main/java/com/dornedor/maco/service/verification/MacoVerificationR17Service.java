/*
 * Runs the R17 verification job: it reads the job parameters, loads the meter-reading headers to
 * treat (all pending ones, or only the ids listed for a replay), and passes each header through
 * the inherited checks in a fixed order, counting successes and errors. Once a PRM fails, its
 * later headers in the same run are saved as rejected without being checked. After a header
 * passes, createPose may add a follow-up "_POSE" header dated the next day, with zero-consumption
 * copies of its detail lines.
 */
package com.dornedor.maco.service.verification;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoRelReason;
import com.dornedor.maco.utils.CustomDateUtils;

import java.util.Arrays;
import java.util.Date;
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
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class MacoVerificationR17Service extends MacoVerificationService {

    private static final String FLUX_NAME = "R17";
    private final Logger log = LogManager.getLogger(MacoVerificationR17Service.class);

    /**
     * An empty parameter map fails with MissingParamException(" ALL "); cf_job_replay_ids and
     * cp_motif_list must both be present, though the first may be blank.
     */
    public void runJob(Map<String, String> params) {
        setParams(params);
        if (getParams().isEmpty())
            throw new MissingParamException(" ALL ");

        setNbError(0);
        setNbOk(0);
        setFluxName(FLUX_NAME);
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

        // Holds the PRM ids that failed in this run; it starts empty on each call, so rejections
        // do not carry over between runs.
        Set<String> rejectedList = new TreeSet<>();
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids"))
                .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        // The motif list is split on ";", e.g. "A;B" gives ["A","B"], and is passed to the
        // continuity check.
        String[] cpMotifList = Optional.ofNullable(getParams().get("cp_motif_list"))
                .map(t -> t.split(";"))
                .orElseThrow(() -> new MissingParamException("cp_motif_list"));

        List<MacoMeterReadingHeader> results;

        // A blank replay value selects every header to treat; otherwise "12;15" becomes ids [12,
        // 15], and a non-numeric id throws NumberFormatException before any row is processed.
        if (StringUtils.isBlank(replayIds)) {
            results = elecMeterReadingHeaderRepository.findAllMeterReadingHeaderToTreat(FLUX_NAME);
        } else {
            List<Long> ids = Arrays.stream(replayIds.split(";"))
                    .map(Long::parseLong).collect(Collectors.toList());

            results = elecMeterReadingHeaderRepository.findAllMeterReadingHeaderToTreatByIds(FLUX_NAME, ids);
        }
        log.info("Processing {} rows with {}", results.size(), getParams());
        for (MacoMeterReadingHeader row : results) {
            try {
                // a PRM that already failed has its later readings rejected too
                if (rejectedList.contains(row.getPrmId())) {
                    saveTo(row, "ERR_VRF_000", "REJECTED");
                    ++nbError;
                    continue;
                }
                // The first check that throws skips the remaining steps, so success and createPose
                // run only for rows that pass every check.
                checkIfPodIsActive(row);
                updateProcessRelValue(row, false);
                verificationContinuityDates(row, cpMotifList, FLUX_NAME);
                checkConsommation(row);
                verificationCoherence(row);
                identificationOfChanges(row);
                success(row);
                createPose(row);
                ++nbOK;
            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                ++nbError;
                rejectedList.add(row.getPrmId());
                setExceptionStackTrace(ExceptionUtils.getStackTrace(e));
            }
            // The counters are pushed after each row so they show progress even if the loop stops
            // partway.
            setNbError(nbError);
            setNbOk(nbOK);
        }
    }


    private   void createPose(MacoMeterReadingHeader row) {
        // A pose is only considered for a header with no previous reading date.
        if( row.getDateRelevePrec() != null)
            return;

        Optional<MacoRelReason> relReason = findDistinctFirstByCode(row.getMotifReleve());
        // An unknown reason code defaults to pose status false, so no pose is created for it.
        boolean relPoseStatus = relReason.map(MacoRelReason::getRelPoseStatus).orElse(Boolean.FALSE);
        boolean continuityCheckStatus = relReason.map(MacoRelReason::getContinuityCheckStatus).orElse(Boolean.TRUE);
        if (relPoseStatus && !continuityCheckStatus) {

            // A reading dated the 10th gives a pose on the 11th; the count over that whole day
            // keeps a rerun from creating a second pose.
            Date poseDate = MacoUtils.addDate(row.getDateReleve(), 1, "dd");
            long found = elecMeterReadingHeaderRepository
                    .countReleveWithPose(row.getPrmId(),
                            CustomDateUtils.getStartOfDay(poseDate),
                            CustomDateUtils.getEndOfDay(poseDate), FLUX_NAME);
            if (found > 0) return;
            MacoMeterReadingHeader pose = new MacoMeterReadingHeader();
            // The ids and previous-reading links are excluded so the copy is saved as a new
            // header; a motif "ABC" becomes "ABC_POSE".
            BeanUtils.copyProperties(row, pose, "id", "idRelevePrec", "motifRelevePrec", "dateRelevePrec", "dateReleve");
            pose.setMotifReleve(row.getMotifReleve().concat("_POSE"));
            pose.setDateReleve(poseDate);
            // The TO_TREAT status lets a later run pick up the new pose header for verification.
            pose.setStatusCode(getStatusByCode("TO_TREAT"));
            pose.setErrorCode(null);
            pose.setCreationDate(new Date());
            pose.setStatusUpdateDate(new Date());
            pose.setUserCode(getUser());
            pose.setUserCodeUpdate(getUser());
            // The header is saved first so that its detail lines can point to the persisted
            // entity.
            pose = elecMeterReadingHeaderRepository.save(pose);
            log.debug("{} created for PRM {} at {}", pose.getMotifReleve(), row.getPrmId(), poseDate);

            List<MacoMeterReadingDetail> lines = elecMeterReadingDetailRepository.findByHeaderId(row);
            for (MacoMeterReadingDetail detail : lines) {
                MacoMeterReadingDetail poseDetail = new MacoMeterReadingDetail();
                BeanUtils.copyProperties(detail, poseDetail, "id", "headerId");
                poseDetail.setHeaderId(pose);
                // Each copied line has zero consumption and takes the original index as its
                // previous index, so the pose starts from where the reading ended.
                poseDetail.setConsommation("0");
                poseDetail.setIndexPrecedent(detail.getIndexVal());
                elecMeterReadingDetailRepository.save(poseDetail);
            }
        }
    }
}
