/*
 * Runs named batch jobs from the maco packages inside this process and turns each outcome into a
 * JobResponse. execute first adds the user and the database connection settings from
 * MacoDbProperties to the caller's parameter map. It then upper-cases the job name and uses a
 * switch to pick one per-job method. Each per-job method creates a new job object, copies the
 * whole map into the job's context, runs it with no arguments, and hands its status, stack trace,
 * error code and nb_ok/nb_error counters to buildSuccessResponse. Any Exception on that path is
 * caught in execute and returned as a "Failed" response, so callers get a response instead of a
 * thrown Exception.
 */
package com.dornedor.maco.service;

import com.dornedor.maco.config.MacoDbProperties;
import com.dornedor.maco.dto.JobResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import maco.maco_cdr_0_1.Maco_CDR;
import maco.maco_exec_ord_0_1.Maco_Exec_ORD;
import maco.maco_execution_frais_seul_0_1.Maco_Execution_FRAIS_SEUL;
import maco.maco_execution_mes_0_1.Maco_Execution_MES;
import maco.maco_execution_planifiee_0_1.Maco_Execution_PLANIFIEE;
import maco.maco_execution_res_0_1.Maco_Execution_RES;
import maco.maco_execution_simulee_0_1.Maco_Execution_SIMULEE;
import maco.maco_execution_spot_0_1.Maco_Execution_SPOT;
import maco.maco_export_conso_0_1.Maco_Export_Conso;
import maco.maco_export_spot_0_1.Maco_Export_Spot;
import maco.maco_integration_c15_0_1.Maco_Integration_C15;
import maco.maco_integration_f15_0_1.Maco_Integration_F15;
import maco.maco_integration_r151_0_1.Maco_Integration_R151;
import maco.maco_integration_r15_0_1.Maco_Integration_R15;
import maco.maco_integration_r50_0_1.Maco_Integration_R50;
import maco.maco_integration_spot_prices_0_1.Maco_Integration_Spot_Prices;
import maco.maco_loading_f15d_0_1.Maco_Loading_F15D;
import maco.maco_loading_r151_0_1.Maco_Loading_R151;
import maco.maco_loading_r15_0_1.Maco_Loading_R15;
import maco.maco_loading_r50_0_1.Maco_Loading_R50;
import maco.maco_loading_spot_prices_0_1.Maco_Loading_Spot_Prices;
import maco.maco_treatement_pod_event_0_1.Maco_Treatement_PoD_Event;
import maco.maco_treatment_ord_0_1.Maco_Treatment_ORD;
import maco.maco_verification_f15_0_1.Maco_Verification_F15;
import maco.maco_verification_r15_0_1.Maco_Verification_R15;
import maco.maco_verification_spot_0_1.Maco_Verification_SPOT;
import maco.macoimportfiles_0_1.MacoImportFiles;
import maco.macoloading_c15_0_1.MacoLoading_C15;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * Spring creates this as a single bean. Its only fields are the logger and the injected
 * properties, both final and set once. Each call builds its own job object, so no job state is
 * kept between calls.
 */
@Service
public class TalendJobService {

    /**
     * The logger is named by the simple class name, not the fully qualified one. Log configuration
     * must therefore use the name "TalendJobService" to control these debug lines.
     */
    private final Logger log = LogManager.getLogger(TalendJobService.class.getSimpleName());

    /**
     * Supplies the database name, user, password, port, schema and server that updateParams writes
     * into every job's parameters on every call.
     */
    private final MacoDbProperties dbProperties;

    public TalendJobService(MacoDbProperties dbProperties) {
        this.dbProperties = dbProperties;
    }

    /**
     * updateParams must run before dispatch so the job finds the connection keys in its context.
     * It writes into the caller's own map, so the map must be mutable and will hold the database
     * password after the call. Job names are matched without regard to case, so
     * "elec-export-spot-job" selects the same job as "ELEC-EXPORT-SPOT-JOB". A null name, a null
     * map or an unmodifiable map makes a call throw, and the catch below turns that into a Failed
     * response.
     */
    public JobResponse execute(String jobName, Map<String, String> params, String userName) {
        JobResponse response;
        try {
            updateParams(params, userName);
            response = executeJobWithParams(jobName.toUpperCase(), params);
        } catch (Exception e) {
            // The exception message becomes the title and its toString the detail, and both
            // counters are zero. The title is null when the exception has no message.
            response =
                    new JobResponse("Failed", e.getMessage(), e.toString(), 0, 0);
        }
        return response;
    }

    /**
     * Logs the parameters with passwords hidden, then maps the upper-cased name to its job runner.
     * It returns a Failed response for names it does not know.
     */
    private JobResponse executeJobWithParams(String jobName, Map<String, String> params) {
        // mask database passwords before logging the parameters
        Map<String, String> loggedParams = new HashMap<>(params);
        // Masking a copy leaves the real passwords in params for the job. Keys such as
        // Maco_DB_Password and oracle_connection_Password become "****". The null check is needed
        // because HashMap allows a null key, and calling endsWith on it would throw. The suffix
        // match is case-sensitive.
        loggedParams.replaceAll((key, value) -> key != null && key.endsWith("_Password") ? "****" : value);
        // Logged only at debug level, after masking.
        log.debug("========== EXECUTE {} ===== WITH {} ", jobName, loggedParams);
        // A String switch matches with equals on the upper-cased name. Several labels name a
        // different class than you might expect: ELEC-CALCUL-SPOT-PRICE runs Maco_Execution_SPOT,
        // ELEC-IMPORT-SPOT-PRICES runs Maco_Loading_Spot_Prices, and ELEC-TREATMENT-OPERATION-JOB
        // runs Maco_Treatment_ORD.
        switch (jobName) {
            case "ELEC-IMPORT-FILES-JOB":
                return executeImportFiles(params);
            case "ELEC-LOADING-C15-JOB":
                return executeLoadingC15(params);
            case "ELEC-TRAITEMENT-CDR":
                return executeCdr(params);
            case "ELEC-EXECUTION-FRAIS-SEUL":
                return executeExecutionFraisSeul(params);
            case "ELEC-EXECUTION-MES":
                return executeMes(params);
            case "ELEC-EXECUTION-PLANIFIEE":
                return executePlanifiee(params);
            case "ELEC-EXECUTION-RES":
                return executeRes(params);
            case "ELEC-EXECUTION-SIMULEE":
                return executeSimulee(params);
            case "ELEC-RE-EXECUTION-ORDONNANCEMENT":
                return executeExecOrd(params);
            case "ELEC-INTEGRATION-C15-JOB":
                return executeIntegrationC15(params);
            case "ELEC-INTEGRATION-F15-JOB":
                return executeIntegrationF15(params);
            case "ELEC-INTEGRATION-R151-JOB":
                return executeIntegrationR151(params);
            case "ELEC-INTEGRATION-R15-JOB":
                return executeIntegrationR15(params);
            case "ELEC-INTEGRATION-R50-JOB":
                return executeIntegrationR50(params);
            case "ELEC-LOADING-F15D-JOB":
                return executeLoadingF15D(params);
            case "ELEC-LOADING-R151-JOB":
                return executeLoadingR151(params);
            case "ELEC-LOADING-R15-JOB":
                return executeLoadingR15(params);
            case "ELEC-LOADING-R50-JOB":
                return executeLoadingR50(params);
            case "ELEC-TRAITEMENT-POD-EVENT":
                return executeTreatmentPodEvent(params);
            case "ELEC-TREATMENT-OPERATION-JOB":
                return executeTreatmentOrd(params);
            case "ELEC-VERIFICATION-F15-JOB":
                return executeVerificationF15(params);
            case "ELEC-VERIFICATION-R15-JOB":
                return executeVerificationR15(params);
            case "ELEC-EXPORT-CONSO-JOB":
                return executeExportConsoR50(params);
            case "ELEC-IMPORT-SPOT-PRICES":
                return executeImportSpotPrices(params);
            case "ELEC-INTEGRATION-SPOT-JOB":
                return executeIntegrationSpot(params);
            case "ELEC-VERIFICATION-SPOT-JOB":
                return executeVerificationSpot(params);
            case "ELEC-CALCUL-SPOT-PRICE":
                return executeCalculateSpotPrice(params);
            case "ELEC-EXPORT-SPOT-JOB":
                return executeExportSpot(params);
        }
        // Reached only when no case matched. The unknown name, already upper-cased, goes into the
        // title instead of an exception being thrown.
        return buildErrorResponse(jobName + " not found ", "the code must be the same as the job instance code");
    }

    /**
     * Handles ELEC-EXPORT-SPOT-JOB. Every runner below follows the same steps: a new job instance,
     * context filled from params, a run with an empty argument array, and then the status and
     * counters read back from the same instance and context.
     */
    private JobResponse executeExportSpot(Map<String, String> params) {
        Maco_Export_Spot job = new Maco_Export_Spot();
        // Copies every entry into the context, including user, both password keys and the
        // nb_ok/nb_error seeds. The job reads its settings only from here.
        job.getContext().putAll(params);
        // The empty argument array means no settings come from command-line style arguments. The
        // job must be run before its status and counters are read below.
        job.runJob(new String[] {});
        // The counters are read from the context after the run, so they reflect what the job left
        // there. Where the job did not change them, they are the "0" seeds that updateParams adds
        // when absent.
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-CALCUL-SPOT-PRICE, although the class it runs is an execution job.
     */
    private JobResponse executeCalculateSpotPrice(Map<String, String> params) {
        Maco_Execution_SPOT job = new Maco_Execution_SPOT();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-VERIFICATION-SPOT-JOB.
     */
    private JobResponse executeVerificationSpot(Map<String, String> params) {
        Maco_Verification_SPOT job = new Maco_Verification_SPOT();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-INTEGRATION-SPOT-JOB, which runs the spot prices integration class.
     */
    private JobResponse executeIntegrationSpot(Map<String, String> params) {
        Maco_Integration_Spot_Prices job = new Maco_Integration_Spot_Prices();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-IMPORT-SPOT-PRICES, which runs the spot prices loading class, not an import
     * class.
     */
    private JobResponse executeImportSpotPrices(Map<String, String> params) {
        Maco_Loading_Spot_Prices job = new Maco_Loading_Spot_Prices();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-EXPORT-CONSO-JOB. The R50 in the method name does not appear in the job
     * label or in the class name.
     */
    private JobResponse executeExportConsoR50(Map<String, String> params) {
        Maco_Export_Conso job = new Maco_Export_Conso();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-VERIFICATION-R15-JOB.
     */
    private JobResponse executeVerificationR15(Map<String, String> params) {
        Maco_Verification_R15 job = new Maco_Verification_R15();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-VERIFICATION-F15-JOB.
     */
    private JobResponse executeVerificationF15(Map<String, String> params) {
        Maco_Verification_F15 job = new Maco_Verification_F15();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-TREATMENT-OPERATION-JOB.
     */
    private JobResponse executeTreatmentOrd(Map<String, String> params) {
        Maco_Treatment_ORD job = new Maco_Treatment_ORD();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-TRAITEMENT-POD-EVENT. The class name keeps its own spelling, Treatement.
     */
    private JobResponse executeTreatmentPodEvent(Map<String, String> params) {
        Maco_Treatement_PoD_Event job = new Maco_Treatement_PoD_Event();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-LOADING-R15-JOB. Keep it distinct from the R151 runner that follows.
     */
    private JobResponse executeLoadingR15(Map<String, String> params) {
        Maco_Loading_R15 job = new Maco_Loading_R15();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-LOADING-R151-JOB.
     */
    private JobResponse executeLoadingR151(Map<String, String> params) {
        Maco_Loading_R151 job = new Maco_Loading_R151();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-LOADING-R50-JOB.
     */
    private JobResponse executeLoadingR50(Map<String, String> params) {
        Maco_Loading_R50 job = new Maco_Loading_R50();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-LOADING-F15D-JOB.
     */
    private JobResponse executeLoadingF15D(Map<String, String> params) {
        Maco_Loading_F15D job = new Maco_Loading_F15D();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-INTEGRATION-R15-JOB.
     */
    private JobResponse executeIntegrationR15(Map<String, String> params) {
        Maco_Integration_R15 job = new Maco_Integration_R15();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-INTEGRATION-R151-JOB.
     */
    private JobResponse executeIntegrationR151(Map<String, String> params) {
        Maco_Integration_R151 job = new Maco_Integration_R151();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-INTEGRATION-R50-JOB.
     */
    private JobResponse executeIntegrationR50(Map<String, String> params) {
        Maco_Integration_R50 job = new Maco_Integration_R50();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-INTEGRATION-F15-JOB.
     */
    private JobResponse executeIntegrationF15(Map<String, String> params) {
        Maco_Integration_F15 job = new Maco_Integration_F15();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-INTEGRATION-C15-JOB.
     */
    private JobResponse executeIntegrationC15(Map<String, String> params) {
        Maco_Integration_C15 job = new Maco_Integration_C15();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-RE-EXECUTION-ORDONNANCEMENT.
     */
    private JobResponse executeExecOrd(Map<String, String> params) {
        Maco_Exec_ORD job = new Maco_Exec_ORD();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-EXECUTION-SIMULEE.
     */
    private JobResponse executeSimulee(Map<String, String> params) {
        Maco_Execution_SIMULEE job = new Maco_Execution_SIMULEE();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-EXECUTION-RES.
     */
    private JobResponse executeRes(Map<String, String> params) {
        Maco_Execution_RES job = new Maco_Execution_RES();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-EXECUTION-PLANIFIEE.
     */
    private JobResponse executePlanifiee(Map<String, String> params) {
        Maco_Execution_PLANIFIEE job = new Maco_Execution_PLANIFIEE();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-EXECUTION-MES.
     */
    private JobResponse executeMes(Map<String, String> params) {
        Maco_Execution_MES job = new Maco_Execution_MES();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-EXECUTION-FRAIS-SEUL.
     */
    private JobResponse executeExecutionFraisSeul(Map<String, String> params) {
        Maco_Execution_FRAIS_SEUL job = new Maco_Execution_FRAIS_SEUL();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-LOADING-C15-JOB. Its class name has no underscore after Maco.
     */
    private JobResponse executeLoadingC15(Map<String, String> params) {
        MacoLoading_C15 job = new MacoLoading_C15();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-IMPORT-FILES-JOB.
     */
    private JobResponse executeImportFiles(Map<String, String> params) {
        MacoImportFiles job = new MacoImportFiles();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Selected by ELEC-TRAITEMENT-CDR.
     */
    private JobResponse executeCdr(Map<String, String> params) {
        Maco_CDR job = new Maco_CDR();
        job.getContext().putAll(params);
        job.runJob(new String[] {});
        return buildSuccessResponse(job.getStatus(), job.getExceptionStackTrace(), job.getErrorCode(),
                job.getContext().getNb_ok(), job.getContext().getNb_error());
    }

    /**
     * Despite its name, this returns a Failed response when the status equals "failure" in any
     * case. Every other status, including null, counts as success. For example, status "FAILURE"
     * with error code 2 gives a title ending in "error code 2" and the stack trace as detail, and
     * the counters are dropped.
     */
    private JobResponse buildSuccessResponse(String status, String exceptionStackTrace, Integer errorCode,
                                             Integer nbOk, Integer nbError) {
        if ("failure".equalsIgnoreCase(status)) {
            return buildErrorResponse("Talend job exception : error code " + errorCode,
                    exceptionStackTrace);
        }
        // A null counter counts as zero. For example, nbOk 12 and nbError null give ok 12, ko 0
        // and nbProcessed 12.
        Integer ok = Optional.ofNullable(nbOk).orElse(0);
        Integer ko = Optional.ofNullable(nbError).orElse(0);
        // Auto-unboxing adds the two counts. nbProcessed is only logged and is not part of the
        // response.
        int nbProcessed = ok + ko;
        log.debug("Total to process {}", nbProcessed);
        log.debug("Nombre KO {}", ko);
        log.debug("Nombre OK {}", ok);

        // On success, title and detail are null and the response carries the ok and ko counts, for
        // example 12 and 3.
        return new JobResponse("SUCCESS", null, null, ok, ko);
    }

    /**
     * Shared by the unknown-name path and the job-failure path. The catch in execute builds the
     * same Failed shape directly.
     */
    private JobResponse buildErrorResponse(String title, String detail) {
        return new JobResponse("Failed", title, detail, 0, 0);
    }

    /**
     * Changes the caller's map in place. A caller-supplied "user" is kept. Every database key is
     * overwritten, so callers cannot change the connection settings. The same credentials go into
     * two key families, Maco_DB_* and oracle_connection_*, for jobs that read either one.
     */
    private void updateParams(Map<String, String> params, String user) {
        params.putIfAbsent("user", user);
        // Extra connection parameters are set to an empty string for both key families.
        params.put("Maco_DB_AdditionalParams", "");
        params.put("Maco_DB_Database", dbProperties.getName());
        params.put("Maco_DB_Login", dbProperties.getUser());
        params.put("Maco_DB_Password", dbProperties.getPassword());
        params.put("Maco_DB_Port", dbProperties.getPort());
        params.put("Maco_DB_Schema", dbProperties.getSchema());
        params.put("Maco_DB_Server", dbProperties.getServer());

        params.put("oracle_connection_AdditionalParams", "");
        // Built by plain string joining, so a null property appears as the text "null". With
        // server db1, port 1521 and name MACO, the result is jdbc:oracle:thin:@//db1:1521/MACO.
        // The oracle_connection family gets no separate server or database key; those values exist
        // only inside this URL.
        String jdbcUrl =
                "jdbc:oracle:thin:@//" + dbProperties.getServer() + ":" + dbProperties.getPort() + "/" + dbProperties.getName();
        params.put("oracle_connection_Url", jdbcUrl);
        params.put("oracle_connection_Login", dbProperties.getUser());
        params.put("oracle_connection_Password", dbProperties.getPassword());
        params.put("oracle_connection_Port", dbProperties.getPort());
        params.put("oracle_connection_Schema", dbProperties.getSchema());

        // The counters are seeded only when absent, so a caller's values survive and reach the
        // job's context. The seeds are strings, like every other value in the map.
        params.putIfAbsent("nb_ok", "0");
        params.putIfAbsent("nb_error", "0");
    }

}
