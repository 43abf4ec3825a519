/*
 * Turns meter-reading processing operations into billable gas consumption records, one operation
 * at a time. runJob reads the job parameters and selects operations twice, first with status
 * "PLANIFIEE" and then "SPLIT". It hands each list to execute, which runs four sequence checks
 * against the same meter point's other operations before saving a consumption built from the
 * operation's reading header and marking the operation "TREATED". A failed check writes an error
 * code, and sometimes a "REJECTED" status, onto the operation and throws. That skips the rest of
 * that operation only, and adds to the nbError counter and the report text that runJob publishes
 * at the end.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoProcessingOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoExecutionRExMService extends MacoExecutionService {

    private final Logger logger = LogManager.getLogger(MacoExecutionRExMService.class);


    /**
     * Entry point of the job; params must hold the four "cf_" keys, and an empty map or a missing
     * key throws MissingParamException before the try block, so such failures reach the caller
     * instead of the report.
     */
    public void runJob(Map<String, String> params) {
    	
        // Params are stored first because the emptiness check and the later lookups of
        // "cf_job_prm_id" and "user" read the stored copy through getParams.
        setParams(params);
        if(this.getParams().isEmpty()) {
        	throw new MissingParamException(" ALL ");
        }
        // Counters and report are zeroed through their setters, then updated directly as nbOK,
        // nbError and report by this method and by execute.
        this.setNbError(0);
        this.setNbOk(0);
        this.setReport("");

        List<String> flowList = new ArrayList<>();
        // Keys must exist, but their values may be blank: a blank flow type selects all flows and
        // a blank treatment date leaves the date filter null.
        String prmId = Optional.ofNullable(this.getParams().get("cf_job_prm_id")).orElseThrow(() -> new MissingParamException("cf_job_prm_id"));
        String flowName = Optional.ofNullable(params.get("cf_type_flux")).orElseThrow(() -> new MissingParamException("cf_type_flux"));
        String catClient = Optional.ofNullable(params.get("cf_cat_client")).orElseThrow(() -> new MissingParamException("cf_cat_client"));
        String jobTreatmentDate = Optional.ofNullable(params.get("cf_job_treatment_date")).orElseThrow(() -> new MissingParamException("cf_job_treatment_date"));

        // No flow given: process every meter reading flow
        if (flowName.isBlank()) {
            // List.of is immutable, so it is copied into an ArrayList to keep the same mutable
            // type as the single-flow branch.
            flowList = new ArrayList<>(List.of("RE1M", "RE6M", "REMM"));
        } else {
            flowList.add(flowName);
        }

        // With no "user" parameter the user becomes "no-user-found-in-" plus the flow name, which
        // is just that prefix when the flow type was blank.
        super.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found-in-" + flowName));


        try {
            Date date = null;
            if (StringUtils.isNotBlank(jobTreatmentDate)) {
                date = checkJobTreatmentDate(jobTreatmentDate);
            }
            // Both selections run before any operation is processed, so operations saved from the
            // planned list cannot appear in the split list fetched here.
            List<MacoProcessingOperation> plannedOperations = executeQueryForSelectionReleve(prmId, date, flowList, catClient, "PLANIFIEE");
            List<MacoProcessingOperation> splitOperations= executeQueryForSelectionReleve(prmId, date, flowList, catClient, "SPLIT");

            execute(plannedOperations);
            execute(splitOperations);
           
        } catch (Exception e) {
            this.report = this.report.concat(e.getMessage() + ("\r\n"));
            logger.error(e.getMessage());
            nbError++;
        }
        this.setNbError(nbError);
        this.setNbOk(nbOK);
        this.setReport(this.report);
    }

    /**
     * Builds the billable consumption from the first reading header linked to the operation; with
     * no header it throws, execute counts the error, and the operation's status is left as it was.
     */
    private void saveExecutionOperation(MacoProcessingOperation row) throws ValidationException{
        Optional<MacoMeterReadingHeader> macoMeterReadingHeaderRow = macoMeterReadingHeaderRepository.findRelevesByProcessingOperation(row.getId(), PageRequest.of(0, 1)).stream().findFirst();
        if (macoMeterReadingHeaderRow.isEmpty()) {
            logger.error("=> Releve avec id d'operation de traitement {} non trouvé", row.getId());
            throw new ValidationException("=> Releve avec id d'operation de traitement " + row.getId() + " non trouvé");
        }
        MacoMeterReadingHeader macoMeterReadingHeader = macoMeterReadingHeaderRow.get();

        List<MacoMeterReadingDetail> listMacoMeterReadingDetail = macoMeterReadingDetailRepository.findConsommationByHeader(macoMeterReadingHeader.getId());
        String consommation = "";
        Integer indexVal = 0;
        Integer indexPrecedent = 0;
        // Later details overwrite earlier ones, so the last "ENERGY" row gives the consumption and
        // the last "VOLUME" row gives both indexes; with no such rows the consumption stays "" and
        // both readings are saved as "0".
        for (MacoMeterReadingDetail rowMacoMeterReadingDetail : listMacoMeterReadingDetail) {
            if (rowMacoMeterReadingDetail.getIdCadran().equals("ENERGY")) {
                consommation = rowMacoMeterReadingDetail.getConsommation();
            } else if (rowMacoMeterReadingDetail.getIdCadran().equals("VOLUME")) {
                indexVal = rowMacoMeterReadingDetail.getIndexVal();
                indexPrecedent = rowMacoMeterReadingDetail.getIndexPrecedent();
            }
        }

        MacoBillableConsumption macoBillableConsumption = new MacoBillableConsumption();
        macoBillableConsumption.setPrmId(row.getPrmId());
        macoBillableConsumption.setConsumptionType("Réelle");
        // A reading reason whose group is none of the three listed leaves category and nature
        // unset on the saved record.
        String groupReleves = findGroupReleves(macoMeterReadingHeader.getMotifReleve());
        if (groupReleves.equals("Groupe Normal")) {
            macoBillableConsumption.setCategory("CONSO_DIST");
            macoBillableConsumption.setConsumptionNature("REEL");
        } else if (groupReleves.equals("Groupe Annule")) {
            macoBillableConsumption.setCategory("CONSO_DIST_ANNULEE");
            macoBillableConsumption.setConsumptionNature("ANNULATION");
        } else if (groupReleves.equals("Groupe Correction")) {
            macoBillableConsumption.setCategory("CONSO_DIST_CORRECTION");
            macoBillableConsumption.setConsumptionNature("CORRECTION");
        }
        macoBillableConsumption.setConsumption(consommation);
        macoBillableConsumption.setStartDate(row.getStartDate());
        macoBillableConsumption.setEndDate(row.getEndDate());
        macoBillableConsumption.setStartMeterReading(indexPrecedent.toString());
        macoBillableConsumption.setEndMeterReading(indexVal.toString());
        macoBillableConsumption.setIdLigneReleve(macoMeterReadingHeader.getId());
        macoBillableConsumption.setIdLignesRelevesReport(macoMeterReadingHeader.getMotifReleve());
        macoBillableConsumption.setEnergyType("GAZ");
        // The whole operation entity is linked, and its dates and type are also copied onto the
        // consumption record.
        macoBillableConsumption.setIdOperationTraitement(row);
        macoBillableConsumption.setDateDebutOperationTraitement(row.getStartDate());
        macoBillableConsumption.setDateFinOperationTraitement(row.getEndDate());
        macoBillableConsumption.setTypeOperationTraitement(row.getOperationType());
        macoBillableConsumption.setCreationDate(new Date());
        macoBillableConsumption.setCreationUserCode(getUser());
        macoBillableConsumption.setStatusCode(this.getStatusByCode("TO_TREAT"));
        macoBillableConsumption.setTypeFlux(row.getTypeFlux());
        macoBillableConsumption.setClasseTemporelle("D_BASE");
        macoBillableConsumptionRepository.save(macoBillableConsumption);
    }

    /**
     * Marks only this one operation "TREATED" under the current user, once its consumption has
     * been saved.
     */
    protected void success(MacoProcessingOperation row) {
        macoProcessingOperationRepository.updateAllToStatus(Set.of(row.getId()), "TREATED", getUser());
    }

    private void execute(List<MacoProcessingOperation> results) {
        for (MacoProcessingOperation row : results) {
            // The flow name is set per operation before the checks, so each later step sees the
            // code of the row being handled.
            super.setFluxName(row.getTypeFlux().getCode());
            try {
                // Checks run in this order and the first that throws stops the rest, so a
                // consumption is saved and counted in nbOK only when all four pass.
                this.checkingPodIsBlocked(row);
                this.checkingRelevesNormales(row.getPrmId(), row.getId());
                this.checkingEnchainementNormalAnnulee(row.getPrmId(), row.getId());
                this.checkingEchainementAnnuleeCorrection(row.getPrmId(), row.getId());
                this.saveExecutionOperation(row);
                this.success(row);
                nbOK++;
            }catch (Exception e) {
                this.report = this.report.concat(e.getMessage() + ("\r\n"));
                logger.error(e.getMessage());
                nbError++;
            }
        }

    }

    /**
     * Compares the operation with the entry just before it in the meter point's list of normal
     * readings; the first entry has no predecessor and is never checked, and an id missing from
     * the list passes.
     */
    private void checkingRelevesNormales(String prmId, Long operationId) throws ValidationException{
        List<MacoProcessingOperation> result = macoProcessingOperationRepository.findEnchainementRelevesNormals(prmId);

        if (!result.isEmpty()) {
            for (int i = 1; i < result.size(); i++) {
                if (operationId.equals(result.get(i).getId())) {
                    // Overlap, e.g. previous ending on day 10 and this one starting on day 5,
                    // rejects the operation with ERR_EXEC_002.
                    if (result.get(i).getStartDate().before(result.get(i - 1).getEndDate())) { // Chevauchement
                        updateStatusError(result.get(i).getId(), "REJECTED", "ERR_EXEC_002");
                        throw new ValidationException(result.get(i).getId().toString(), "Probleme {} Normal - Normal  avec chevauchement", "ERR_EXEC_002");
                    } else if (!MacoUtils.addDate(result.get(i - 1).getEndDate(), 1, "dd").equals(result.get(i).getStartDate()) && !result.get(i - 1).getEndDate().equals(result.get(i).getStartDate())) {
                        updateStatusError(result.get(i).getId(), "", "ERR_EXEC_001");
                        throw new ValidationException(result.get(i).getId().toString(), "Probleme {} Normal - Normal  avec trou", "ERR_EXEC_001");
                    }
                }
            }
        }
    }

    // Rows: [1] reading type, [2] start date, [3] end date, [4] operation id
    public void checkingEnchainementNormalAnnulee(String prmId, Long operationId) throws ValidationException{

        List<Object[]> result = macoProcessingOperationRepository.findEnchainementRelevesNormalsCorrectionVersAnnule(prmId);
        // A single row that is "Annulée" has no reading before it; this rejects the row at index 0
        // whatever operationId was passed.
        if (result.size() == 1 && result.get(0)[1].equals("Annulée")) {
            updateStatusError((Long) result.get(0)[4], "REJECTED", "ERR_EXEC_006");
            throw new ValidationException(result.get(0)[4].toString(), "Probleme {} Pas de relève avant  - Annule", "ERR_EXEC_006");
        } else if (result.size() > 1) {
            for (int i = 1; i < result.size(); i++) {
                if(operationId.equals(result.get(i)[4])) {

                    // Cancellation starting exactly at the previous normal end moved by
                    // addDate(end, 1, "dd") is continuity; ERR_EXEC_003 is recorded without a
                    // status change.
                    if (result.get(i - 1)[1].equals("Normale") && result.get(i)[1].equals("Annulée") && !((Date) result.get(i)[2]).before((Date) result.get(i - 1)[3]) && (MacoUtils.addDate((Date) result.get(i - 1)[3], 1, "dd").equals(result.get(i)[2]))) {
                        updateStatusError((Long) result.get(i)[4], "", "ERR_EXEC_003");
                        throw new ValidationException(result.get(i)[0].toString(), "Probleme {} Normal - Annule avec continuité", "ERR_EXEC_003");
                    } else if (result.get(i - 1)[1].equals("Normale") && result.get(i)[1].equals("Annulée") && ((Date) result.get(i)[2]).before((Date) result.get(i - 1)[3]) && !((Date) result.get(i)[3]).before((Date) result.get(i - 1)[3]) && !result.get(i - 1)[3].equals(result.get(i)[3])) {
                        updateStatusError((Long) result.get(i)[4], "REJECTED", "ERR_EXEC_004");
                        throw new ValidationException(result.get(i)[4].toString(), "Probleme {} Normal - Annule avec chevauchement partiel", "ERR_EXEC_004");
                    } else if (result.get(i - 1)[1].equals("Normale") && result.get(i)[1].equals("Annulée") && !((Date) result.get(i)[2]).before((Date) result.get(i - 1)[3]) && !(MacoUtils.addDate((Date) result.get(i - 1)[3], 1, "dd").equals(result.get(i)[2]))) {
                        updateStatusError((Long) result.get(i)[4], "", "ERR_EXEC_005");
                        throw new ValidationException(result.get(i)[4].toString(), "Probleme {} Normal - Annule avec trou", "ERR_EXEC_005");
                    }
                }
            }
        }
    }

    /**
     * Runs the same query as the Normal–Annulée check but tests "Annulée" followed by "Corrigée"
     * pairs with the same three date rules.
     */
    public void checkingEchainementAnnuleeCorrection(String prmId, Long operationId) throws ValidationException{
        List<Object[]> result = macoProcessingOperationRepository.findEnchainementRelevesNormalsCorrectionVersAnnule(prmId);

        // A lone correction has nothing to correct; the status goes on the row's operation id,
        // while the exception carries column 0.
        if (result.size() == 1 && result.get(0)[1].equals("Corrigée")) {
            updateStatusError((Long) result.get(0)[4], "REJECTED", "ERR_EXEC_010");
            throw new ValidationException(result.get(0)[0].toString(), "Probleme {} Pas de relève avant  - Correction", "ERR_EXEC_010");
        } else if (result.size() > 1) {
            for (int i = 1; i < result.size(); i++) {
                if (operationId.equals(result.get(i)[4])) {
                    // Continuity after a cancellation: ERR_EXEC_007 is stored and the status is
                    // kept.
                    if (result.get(i - 1)[1].equals("Annulée") && result.get(i)[1].equals("Corrigée") && !((Date) result.get(i)[2]).before((Date) result.get(i - 1)[3]) && (MacoUtils.addDate((Date) result.get(i - 1)[3], 1, "dd").equals(result.get(i)[2]))) {
                        updateStatusError((Long) result.get(i)[4], "", "ERR_EXEC_007");
                        throw new ValidationException(result.get(i)[0].toString(), "Probleme {} Annule - Correction avec continuité ", "ERR_EXEC_007");
                    } else if (result.get(i - 1)[1].equals("Annulée") && result.get(i)[1].equals("Corrigée") && ((Date) result.get(i)[2]).before((Date) result.get(i - 1)[3]) && !((Date) result.get(i)[3]).before((Date) result.get(i - 1)[3]) && !result.get(i - 1)[3].equals(result.get(i)[3])) {
                        updateStatusError((Long) result.get(i)[4], "REJECTED", "ERR_EXEC_008");
                        throw new ValidationException(result.get(i)[4].toString(), "Probleme {} Annule - Correction avec chevauchement partiel", "ERR_EXEC_008");
                    } else if (result.get(i - 1)[1].equals("Annulée") && result.get(i)[1].equals("Corrigée") && !((Date) result.get(i)[2]).before((Date) result.get(i - 1)[3]) && !(MacoUtils.addDate((Date) result.get(i - 1)[3], 1, "dd").equals(result.get(i)[2]))) {
                        updateStatusError((Long) result.get(i)[4], "", "ERR_EXEC_009");
                        throw new ValidationException(result.get(i)[0].toString(), "Probleme {} Annule - Correction avec trou", "ERR_EXEC_009");
                    }
                }
            }
        }
    }

    private void updateStatusError(Long rowId, String statusCode, String errorCode) {
        // A blank status code writes only the error code and keeps the current status; otherwise
        // both are written together.
        if (StringUtils.isNotBlank(statusCode)) {
            macoProcessingOperationRepository.updateErrorAndStatus(rowId, statusCode, errorCode, this.getUser());
        } else {
            macoProcessingOperationRepository.updateError(rowId, errorCode, this.getUser());
        }
    }


}
