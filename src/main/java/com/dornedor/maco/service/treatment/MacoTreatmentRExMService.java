/*
 * Turns pending meter-reading headers into planned processing operations for one flow or, when
 * flow_code is blank, for the three RE flows. runJob loads the headers to treat, then for each one
 * looks up the POD valid at the reading date, creates an operation and marks the header TREATED.
 * Headers without a POD, or with a locked POD, are saved as REJECTED and logged. The failure
 * message goes into the report. Counters, report and user live in the inherited service state and
 * are reset at the start of each run.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;

import io.micrometer.core.instrument.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoTreatmentRExMService extends MacoTreatmentService {
    private final Logger logger = LogManager.getLogger(MacoTreatmentRExMService.class);
    @Autowired
    private MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;

    public void runJob(Map<String, String> params) {
        setParams(params);
        // An empty parameter map aborts the job before any counter or report is touched.
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        // The service is a Spring singleton, so the previous run's counts and report must be
        // cleared. The loop then increments the inherited fields directly.
        setNbError(0);
        setNbOk(0);
        setReport("");
        List<String> flowList = new ArrayList<>();

        // A missing flow_code key throws, but a present blank value selects all three flows.
        String flowName = Optional.ofNullable(params.get("flow_code")).orElseThrow(() -> new MissingParamException("flow_code"));

        if (flowName.isBlank()) {
            flowList = new ArrayList<>(List.of("RE1M", "RE6M", "REMM"));
        } else {
            flowList.add(flowName);
        }

        // Without a user parameter the audit user is derived from the flow, e.g. flow_code RE1M
        // gives no-user-found-in-RE1M.
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-" + flowName));

        List<MacoMeterReadingHeader> integrationRows = macoMeterReadingHeaderRepository.findAllMetersToTreat(flowList);

        for (MacoMeterReadingHeader row : integrationRows) {
            // Taken from each row's own flow type, so it follows the row even when several flows
            // are processed together.
            super.setFluxName(row.getTypeFlux().getCode());
            try {
                MacoPodMaco podMaco = checkingPodIsBlocked(row);
                saveProcessingOperation(row, podMaco);
                success(row);
                nbOK++;
            } catch (Exception e) {
                report = report.concat(e.getMessage() + "\r\n");
                logger.error(e.getMessage());
                nbError++;

            }
        }

        setNbError(nbError);
        setNbOk(nbOK);
        setReport(report);

    }

    public void saveProcessingOperation(MacoMeterReadingHeader row, MacoPodMaco podMaco) {

        Date startDate = row.getDateRelevePrec();
        Date endDate = row.getDateReleve();
        // When the inherited check reports the range invalid, no operation is created and this
        // returns normally. runJob then still marks the row TREATED.
        if (Boolean.TRUE.equals(isInvalidDateRange(startDate, endDate, row.getPrmId())))
            return;

        MacoProcessingOperation processingOperation = new MacoProcessingOperation();
        processingOperation.setPrmId(row.getPrmId());
        processingOperation.setStartDate(startDate);
        processingOperation.setEndDate(endDate);
        processingOperation.setOperationType(getOperationCode("PLANIFIEE"));
        processingOperation.setCatClient(podMaco.getCatClient());
        processingOperation.setSegmentClient(podMaco.getSegmentClient());
        processingOperation.setCreationDate(new Date());
        processingOperation.setTypeFlux(row.getTypeFlux());
        processingOperation.setStatusCode(getStatusByCode("TO_TREAT"));
        processingOperation.setUserCodeCreation(getUser());

        macoProcessingOperationRepository.save(processingOperation);
        // The link is set after the operation is saved and is persisted when success() saves the
        // row.
        row.setIdOperationTraitement(processingOperation);
    }


    protected void success(MacoMeterReadingHeader row) {
        row.setStatusCode(getStatusByCode("TREATED"));
        row.setErrorCode(null);
        row.setUserCodeUpdate(getUser());
        row.setStatusUpdateDate(new Date());
        macoMeterReadingHeaderRepository.save(row);

    }

    private MacoPodMaco checkingPodIsBlocked(MacoMeterReadingHeader row) throws ValidationException {

        Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findByExtIdAndDate(row.getPrmId(), row.getDateReleve());
        // An absent POD counts as unlocked here, but the absent case is rejected first below.
        Boolean locked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.FALSE);

        // The row is saved as rejected before throwing, so the rejection persists even though
        // runJob catches the exception.
        if (podMaco.isEmpty()) {
            saveLogRow(row.getPrmId(), row.getIdXmlMeterReading().getHeaderId().getFileName(), row.getIdXmlMeterReading().getId(), "ERR_TRT_002", "REJECTED");
            saveToRejected(row, "ERR_TRT_002");
            throw new ValidationException(row.getPrmId(), " => POD {} inexistant ", "ERR_TRT_002");

        }
        if (Boolean.TRUE.equals(locked)) {
            saveLogRow(row.getPrmId(), row.getIdXmlMeterReading().getHeaderId().getFileName(), row.getIdXmlMeterReading().getId(), "ERR_ORD_000", "REJECTED");
            saveToRejected(row, "ERR_ORD_000");
            throw new ValidationException(row.getPrmId(), " => Le POD {} est bloqué", "ERR_ORD_000");

        }

        return podMaco.get();
    }


    private void saveToRejected(MacoMeterReadingHeader row, String errorCode) {

        row.setStatusCode(getStatusByCode("REJECTED"));
        // A blank error code leaves the row's existing error code unchanged while the status still
        // becomes REJECTED.
        if (StringUtils.isNotBlank(errorCode))
            row.setErrorCode(getErrorCode(errorCode));
        row.setUserCodeUpdate(getUser());
        row.setStatusUpdateDate(new Date());
        macoMeterReadingHeaderRepository.save(row);
    }
}
