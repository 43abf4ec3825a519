/*
 * Turns pending AFAC_A fee rows into processing operations. runJob loads either every fee still to
 * treat for the flux or only the ids in cf_job_replay_ids. For each row it checks that its POD
 * exists and is unlocked, checks the row's date range, saves a FRAIS_SEUL operation and marks the
 * fee TREATED. Rows whose POD check fails are saved as REJECTED before the exception reaches the
 * loop. Counters and report text are reset at the start of each run and grow row by row.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoTypeProcessingOperationRepository;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoTreatmentAFACAService extends MacoTreatmentService {
    private final Logger logger = LogManager.getLogger(MacoTreatmentAFACAService.class);
    @Autowired
    MacoFeeRepository macoFeeRepository;

    @Autowired
    MacoTypeProcessingOperationRepository macoTypeProcessingOperationRepository;

    private static final String FLUX_NAME = "AFAC_A";

    /**
     * Throws MissingParamException when the map is empty or has no cf_job_replay_ids key; a key
     * that is present but blank selects every fee still to treat.
     */
    public void runJob(Map<String, String> params) {

        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        setNbError(0);
        setNbOk(0);
        setReport("");

        this.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-AFAC_A"));
        this.setFluxName(FLUX_NAME);

        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids"))
                .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

        List<MacoFee> results;

        if (StringUtils.isBlank(replayIds)) {
            results = macoFeeRepository.findFeesToTreat(FLUX_NAME);
        } else {
            // Ids are separated by semicolons, so "12;15" selects fees 12 and 15; an empty or
            // non-numeric entry makes parseLong throw out of runJob before any row is handled.
            List<Long> ids = Arrays.stream(replayIds.split(";"))
                    .map(Long::parseLong)
                    .collect(Collectors.toList());
            results = macoFeeRepository.findFeesToTreatById(FLUX_NAME, ids);
        }

        for (MacoFee row : results) {
            try {
                MacoPodMaco podMaco = checkingPodIsBlocked(row);
                // A missing or locked POD has already rejected the row before this check runs. A
                // row with an invalid range is counted as an error and skipped, with no operation
                // written and no status change made here.
                if (isInvalidDateRange(row.getDateDebut(), row.getDateEnd(), row.getPrmId())) {
                    String message = row.getPrmId() + " => plage de dates invalide";
                    report = report.concat(message + "\r\n");
                    logger.error(message);
                    nbError++;
                    continue;
                }
                // The operation is saved before success, so the fee saved there already carries
                // its link to the new operation.
                saveMacoProcessingOperation(row, podMaco);

                success(row);
                nbOK++;
            } catch (ValidationException e) {
                report = report.concat(e.getMessage() + "\r\n");
                logger.error(e.getMessage());
                nbError++;

            }
        }

        setNbError(this.nbError);
        setNbOk(this.nbOK);
        setReport(this.report);
    }

    private void saveToRejected(MacoFee row, String errorCode) {
        row.setStatusCode(getStatusByCode("REJECTED"));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setCreationUserCode(this.getUser());
        row.setCreationDate(new Date());
        macoFeeRepository.save(row);
    }

    private void success(MacoFee row) {
        String fileName = row.getIdXmlFees().getHeaderId().getFileName();
        saveLogRow(row.getPrmId(), fileName, row.getIdXmlFees().getId(), "ERR_INT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        row.setErrorCode(null);
        row.setCreationUserCode(this.getUser());
        row.setCreationDate(new Date());
        macoFeeRepository.save(row);
    }

    /**
     * Takes the most recent POD for the PRM id at the fee's effect date, limited to one result by
     * the page request. A missing POD gives ERR_TRT_002 and a locked one gives ERR_ORD_000. In
     * either case a log row is written and the fee is saved as REJECTED before the throw.
     */
    private MacoPodMaco checkingPodIsBlocked(MacoFee row) throws ValidationException {
        Optional<MacoPodMaco> podMaco = macoPodMacoRepository
                .findMostRecentByExtIdAndDate(row.getPrmId(), row.getDateEffet(), PageRequest.of(0, 1))
                .stream().findFirst();

        // A null lock maps to an empty Optional, so it counts as unlocked.
        Boolean locked =  podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.FALSE);

        if (podMaco.isEmpty()) {
            String fileName = row.getIdXmlFees().getHeaderId().getFileName();
            saveLogRow(row.getPrmId(), fileName, row.getIdXmlFees().getId(),
                    "ERR_TRT_002", "REJECTED");
            saveToRejected(row, "ERR_TRT_002");

            throw new ValidationException(row.getPrmId(), " => POD {} inexistant ", "ERR_TRT_002");
        } else if (Boolean.TRUE.equals(locked)) {
            String fileName = row.getIdXmlFees().getHeaderId().getFileName();
            saveLogRow(row.getPrmId(), fileName, row.getIdXmlFees().getId(),
                    "ERR_ORD_000", "REJECTED");
            saveToRejected(row, "ERR_ORD_000");

            throw new ValidationException(row.getPrmId(), " => Le POD {} est bloqué", "ERR_ORD_000");
        }
        return podMaco.get();
    }

    /**
     * Copies the dates and flux type from the fee, and the client category and segment from the
     * POD. The fee itself is saved later, in success.
     */
    private void saveMacoProcessingOperation(MacoFee macoFee, MacoPodMaco podMaco) {
        Date startDate = macoFee.getDateDebut();
        Date endDate = macoFee.getDateEnd();

        MacoProcessingOperation processingOperation = new MacoProcessingOperation();
        processingOperation.setPrmId(macoFee.getPrmId());
        processingOperation.setStartDate(startDate);
        processingOperation.setEndDate(endDate);
        processingOperation.setOperationType(getOperationCode("FRAIS_SEUL"));
        processingOperation.setStatusCode(getStatusByCode("TO_TREAT"));
        processingOperation.setCreationDate(new Date());
        processingOperation.setUserCodeCreation(this.getUser());
        processingOperation.setTypeFlux(macoFee.getTypeFlux());
        processingOperation.setCatClient(podMaco.getCatClient());
        processingOperation.setSegmentClient(podMaco.getSegmentClient());
        macoProcessingOperationRepository.save(processingOperation);
        macoFee.setIdOperationTraitement(processingOperation);
    }
}
