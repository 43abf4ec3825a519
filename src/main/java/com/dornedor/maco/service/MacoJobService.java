/*
 * Accepts a job code and a string parameter map, and drives one batch step per call through a
 * fixed sequence. It claims the code in the shared running-jobs map, applies the requested package
 * log level, upper-cases the code, picks a category by keyword and then a service by code, and
 * finally releases the claim. Both dispatch levels test substrings in order, so the order of the
 * if chains decides which service a name reaches. Exceptions from a service's runJob stop at that
 * service's wrapper, while failures in setup or dispatch, and Errors, are handled in execute. The
 * running-jobs map is the only field written after injection, and the log level it sets is
 * process-wide.
 */
package com.dornedor.maco.service;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.exception.JobIsAlreadyRunningException;
import com.dornedor.maco.service.calculation.MacoCalculConsumptionService;
import com.dornedor.maco.service.calculation.MacoCalculEstimationService;
import com.dornedor.maco.service.execution.MacoExecutionFraisSeulService;
import com.dornedor.maco.service.execution.MacoExecutionMesService;
import com.dornedor.maco.service.execution.MacoExecutionOrdService;
import com.dornedor.maco.service.execution.MacoExecutionPlanifieeService;
import com.dornedor.maco.service.execution.MacoExecutionRESService;
import com.dornedor.maco.service.execution.MacoExecutionRExMService;
import com.dornedor.maco.service.execution.MacoExecutionSimulatedService;
import com.dornedor.maco.service.execution.MacoExecutionSimulatedV2Service;
import com.dornedor.maco.service.execution.MacoExecutionSplitLoadCurveService;
import com.dornedor.maco.service.execution.MacoGAzExecutionFraisSeulService;
import com.dornedor.maco.service.execution.MacoGazExecutionOrdService;
import com.dornedor.maco.service.execution.MacoSplitRExMService;
import com.dornedor.maco.service.export.MacoExportConsoR50Service;
import com.dornedor.maco.service.export.MacoExportF15AService;
import com.dornedor.maco.service.export.MacoExportSimulatedCDRService;
import com.dornedor.maco.service.export.MacoExportSpotService;
import com.dornedor.maco.service.imports.MacoImportFTPFilesService;
import com.dornedor.maco.service.imports.MacoImportFTPGazFilesService;
import com.dornedor.maco.service.integration.MacoIntegrationADIFService;
import com.dornedor.maco.service.integration.MacoIntegrationAFACAService;
import com.dornedor.maco.service.integration.MacoIntegrationC12Service;
import com.dornedor.maco.service.integration.MacoIntegrationC15Service;
import com.dornedor.maco.service.integration.MacoIntegrationF12AService;
import com.dornedor.maco.service.integration.MacoIntegrationF12DService;
import com.dornedor.maco.service.integration.MacoIntegrationF12RService;
import com.dornedor.maco.service.integration.MacoIntegrationF15AService;
import com.dornedor.maco.service.integration.MacoIntegrationF15DService;
import com.dornedor.maco.service.integration.MacoIntegrationR10Service;
import com.dornedor.maco.service.integration.MacoIntegrationR14Service;
import com.dornedor.maco.service.integration.MacoIntegrationR151Service;
import com.dornedor.maco.service.integration.MacoIntegrationR15Service;
import com.dornedor.maco.service.integration.MacoIntegrationR17Service;
import com.dornedor.maco.service.integration.MacoIntegrationR4XService;
import com.dornedor.maco.service.integration.MacoIntegrationR50Service;
import com.dornedor.maco.service.integration.MacoIntegrationR64BService;
import com.dornedor.maco.service.integration.MacoIntegrationR64Service;
import com.dornedor.maco.service.integration.MacoIntegrationR66BService;
import com.dornedor.maco.service.integration.MacoIntegrationR66Service;
import com.dornedor.maco.service.integration.MacoIntegrationRExMService;
import com.dornedor.maco.service.loading.BouclageCoeffService;
import com.dornedor.maco.service.loading.MacoLoadCoefficientAdjustedNormalizedService;
import com.dornedor.maco.service.loading.MacoLoadCoefficientAdjustedService;
import com.dornedor.maco.service.loading.MacoLoadCoefficientNormalizedService;
import com.dornedor.maco.service.loading.MacoLoadCoefficientPreparedService;
import com.dornedor.maco.service.loading.MacoLoadingADIFService;
import com.dornedor.maco.service.loading.MacoLoadingAFACAService;
import com.dornedor.maco.service.loading.MacoLoadingAdjustedCoefService;
import com.dornedor.maco.service.loading.MacoLoadingC12Service;
import com.dornedor.maco.service.loading.MacoLoadingC15Service;
import com.dornedor.maco.service.loading.MacoLoadingF12AService;
import com.dornedor.maco.service.loading.MacoLoadingF12DService;
import com.dornedor.maco.service.loading.MacoLoadingF12RService;
import com.dornedor.maco.service.loading.MacoLoadingF15AService;
import com.dornedor.maco.service.loading.MacoLoadingF15DService;
import com.dornedor.maco.service.loading.MacoLoadingR10Service;
import com.dornedor.maco.service.loading.MacoLoadingR14Service;
import com.dornedor.maco.service.loading.MacoLoadingR151Service;
import com.dornedor.maco.service.loading.MacoLoadingR15Service;
import com.dornedor.maco.service.loading.MacoLoadingR17Service;
import com.dornedor.maco.service.loading.MacoLoadingR4XService;
import com.dornedor.maco.service.loading.MacoLoadingR50Service;
import com.dornedor.maco.service.loading.MacoLoadingR64BService;
import com.dornedor.maco.service.loading.MacoLoadingR64Service;
import com.dornedor.maco.service.loading.MacoLoadingR66BService;
import com.dornedor.maco.service.loading.MacoLoadingR66Service;
import com.dornedor.maco.service.loading.MacoLoadingRE1MService;
import com.dornedor.maco.service.loading.MacoLoadingRE6MService;
import com.dornedor.maco.service.loading.MacoLoadingREMMService;
import com.dornedor.maco.service.loading.MacoProfilGazService;
import com.dornedor.maco.service.treatment.MacoElecConsumptionEstimationService;
import com.dornedor.maco.service.treatment.MacoGazExportCDRFileService;
import com.dornedor.maco.service.treatment.MacoGazTreatmentCDRService;
import com.dornedor.maco.service.treatment.MacoGazTreatmentPodEvent;
import com.dornedor.maco.service.treatment.MacoTreatmentAFACAService;
import com.dornedor.maco.service.treatment.MacoTreatmentCDRService;
import com.dornedor.maco.service.treatment.MacoTreatmentConsumptionEstimationService;
import com.dornedor.maco.service.treatment.MacoTreatmentORDService;
import com.dornedor.maco.service.treatment.MacoTreatmentPodEventService;
import com.dornedor.maco.service.treatment.MacoTreatmentRExMService;
import com.dornedor.maco.service.verification.MacoVerificationF12DService;
import com.dornedor.maco.service.verification.MacoVerificationF15DService;
import com.dornedor.maco.service.verification.MacoVerificationR14Service;
import com.dornedor.maco.service.verification.MacoVerificationR15Service;
import com.dornedor.maco.service.verification.MacoVerificationR17Service;

import java.time.LocalDate;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.logging.LoggersEndpoint;
import org.springframework.boot.logging.LogLevel;
import org.springframework.stereotype.Service;

/**
 * Spring service that turns a job code into a call on one of the injected job services and wraps
 * the outcome in a JobResponse. At most one run per job name is admitted at a time. Running jobs
 * are tracked in an in-memory map, so the guard covers only this bean and lasts only while the
 * application runs.
 */
@Service
public class MacoJobService extends MacoCommonService {

    /**
     * Job codes are matched with contains() against the upper-cased name, so each value here also
     * matches any longer code that includes it. Where one value is a prefix of another, the longer
     * one must be tested first.
     */
    public static final String ELEC_EXECUTION_MES = "ELEC-EXECUTION-MES";
    /**
     * Its gaz twin GAZ_EXECUTION_FRAIS_SEUL differs only in the prefix, so neither value contains
     * the other and their order in executeExecutionJobs is free.
     */
    public static final String ELEC_EXECUTION_FRAIS_SEUL = "ELEC-EXECUTION-FRAIS-SEUL";
    /**
     * No other execution code contains this value, so its place as the second execution test
     * captures nothing else.
     */
    public static final String ELEC_EXECUTION_PLANIFIEE = "ELEC-EXECUTION-PLANIFIEE";
    /**
     * Shares the ELEC-EXECUTION- stem with MES and SIMULEE, but none of the tested execution codes
     * contains this value, so it cannot capture them.
     */
    public static final String ELEC_EXECUTION_RES = "ELEC-EXECUTION-RES";
    /**
     * Tested only in executeOtherJobs, which answers it with a fixed failure and runs no bean.
     */
    public static final String ELEC_CALCUL_SPOT_PRICE = "ELEC-CALCUL-SPOT-PRICE";
	/**
	 * First test in executeTreatmentJobs, so any longer elec name that starts with this text also
	 * lands on the elec CDR treatment.
	 */
	public static final String ELEC_TRAITEMENT_CDR="ELEC-TRAITEMENT-CDR";
    /**
     * Contains EXPORT and none of LOADING, INTEGRATION, TRAITEMENT, TREATMENT, VERIFICATION or
     * EXECUTION, so it reaches executeImportExportJobs, even though it names a CDR like the
     * treatment codes.
     */
    public static final String ELEC_EXPORT_SIMULEE_CDR="ELEC-EXPORT-SIMULEE-CDR";
	/**
	 * Tested after the elec POD-event code; the two differ by prefix, so neither captures the
	 * other.
	 */
	public static final String GAZ_TRAITEMENT_POD_EVENT = "GAZ-TRAITEMENT-POD-EVENT";	
	/**
	 * Runs the RExM treatment bean; GAZ-INTEGRATION-REXM-JOB and GAZ-EXECUTION-RELEVE reach other
	 * RExM beans through other categories.
	 */
	public static final String GAZ_TRAITEMENT_REXM = "GAZ-TRAITEMENT-REXM";
	/**
	 * Runs executionRExMService. This value is not contained in GAZ_EXECUTION_SPLIT_RELEVE,
	 * because SPLIT sits between EXECUTION and RELEVE, so testing it first leaves the split code
	 * to its own branch.
	 */
	public static final String GAZ_EXECUTION_RELEVE = "GAZ-EXECUTION-RELEVE";
	public static final String GAZ_EXECUTION_SPLIT_RELEVE = "GAZ-EXECUTION-SPLIT-RELEVE";
	/**
	 * Differs from GAZ_EXECUTION_FRAIS_SEUL only in TRAITEMENT versus EXECUTION, which sends the
	 * two codes to different categories and different beans.
	 */
	public static final String GAZ_TRAITEMENT_FRAIS_SEUL = "GAZ-TRAITEMENT-FRAIS-SEUL";
	public static final String GAZ_EXECUTION_FRAIS_SEUL = "GAZ-EXECUTION-FRAIS-SEUL";
    /**
     * Uses the English spelling TREATMENT; the category test accepts both spellings, and this code
     * runs treatmentORDService.
     */
    public static final String ELEC_TREATMENT_OPERATION_JOB = "ELEC-TREATMENT-OPERATION-JOB";
	/**
	 * This value uses underscores where the other codes use hyphens, so only a code spelled with
	 * underscores reaches its branch. It is routed to executeTreatmentJobs because it contains
	 * TREATMENT.
	 */
	public static final String GAZ_TREATMENT_CONSUMPTION_ESTIMATION="GAZ_TREATMENT_CONSUMPTION_ESTIMATION";
	/**
	 * A prefix of GAZ_TRAITEMENT_CDR_FILE, so executeTreatmentJobs tests the FILE code first; with
	 * the two tests swapped, the file code would run gazTreatmentCDRService instead of exportCDR.
	 */
	public static final String GAZ_TRAITEMENT_CDR="GAZ-TRAITEMENT-CDR";
	public static final String GAZ_TRAITEMENT_CDR_FILE="GAZ-TRAITEMENT-CDR-FILE";
    /**
     * Holds LOAD but not LOADING, so it passes the LOADING test untouched and reaches the
     * execution category, where it is the last code tested.
     */
    public static final String ELEC_EXECUTION_SPLIT_LOAD_CURVE = "ELEC-EXECUTION-SPLIT-LOAD-CURVE";
    /**
     * Hyphenated, unlike the gaz estimation code, and tested last among treatment codes; none of
     * the earlier treatment codes is contained in it.
     */
    public static final String ELEC_TREATMENT_CONSUMPTION_ESTIMATION = "ELEC-TREATMENT-CONSUMPTION-ESTIMATION";
    /**
     * ELEC-CALCUL-CONSUMPTION and ELEC-CALCUL-ESTIMATION share only the ELEC-CALCUL- stem, so
     * their order in executeCalculJobs does not matter.
     */
    public static final String ELEC_CALCUL_CONSUMPTION = "ELEC-CALCUL-CONSUMPTION";
    public static final String ELEC_CALCUL_ESTIMATION = "ELEC-CALCUL-ESTIMATION";
    
	/**
	 * The logger is named by the simple class name, which is outside the com.dornedor.maco
	 * hierarchy, so the level set by changeLoggingLevel does not reach this logger.
	 */
	private final Logger log = LogManager.getLogger(MacoJobService.class.getSimpleName());
    // jobs currently running, with the date they were started
    private final Map<String, LocalDate> lastJobsExecution = new ConcurrentSkipListMap<>();
	
	/**
	 * Actuator endpoint, used here only to set the level of the com.dornedor.maco logger before
	 * each run.
	 */
	@Autowired
	LoggersEndpoint loggersEndpoint;
	
	/**
	 * Every bean below is driven the same way: runJob(params), then
	 * buildSuccessResponseWithReport() once runJob has returned normally.
	 */
	@Autowired private MacoLoadingC12Service loadingC12Service;
	@Autowired private MacoLoadingR17Service loadingR17Service;
	@Autowired private MacoIntegrationC12Service integrationC12Service;
	@Autowired private MacoLoadingF12DService loadingF12dService;
	@Autowired private MacoLoadingF12AService loadingF12aService;
	@Autowired private MacoIntegrationF12AService integrationF12AService;
	@Autowired private MacoIntegrationF12DService integrationF12DService;
	@Autowired private MacoIntegrationR17Service integrationR17Service;
	/**
	 * Elec POD-event treatment; the gaz one is the MacoGazTreatmentPodEvent held in
	 * treatmentPodEvent, a name that differs from this one only by the Service suffix.
	 */
	@Autowired private MacoTreatmentPodEventService treatmentPodEventService;
	@Autowired private MacoTreatmentCDRService treatmentCdrService;
    /**
     * Reached through the import/export category, not through the treatment category that handles
     * the other CDR codes.
     */
    @Autowired private MacoExportSimulatedCDRService exportSimulatedCdrService;
    @Autowired private MacoVerificationF12DService verificationF12DService;
	@Autowired private MacoVerificationR17Service verificationR17Service;
	@Autowired private MacoLoadingF12RService loadingF12RService;
	@Autowired private MacoIntegrationF12RService integrationF12RService;
	@Autowired private MacoLoadingF15AService loadingF15AService;
	@Autowired private MacoIntegrationF15AService integrationF15AService;
	@Autowired private MacoLoadingF15DService loadingF15DService;
	@Autowired private MacoLoadingR151Service loadingR151Service;
	@Autowired private MacoLoadingR64BService loadingR64BService;
	@Autowired private MacoLoadingR64Service loadingR64Service;
	@Autowired private MacoLoadingR66BService loadingR66BService;
	@Autowired private MacoLoadingR66Service loadingR66Service;
	@Autowired private MacoLoadingC15Service loadingC15Service;
	@Autowired private MacoLoadingR15Service loadingR15Service;
	@Autowired private MacoLoadingR10Service loadingR10Service;
	@Autowired private MacoLoadingR50Service loadingR50Service;
	@Autowired private MacoVerificationR15Service verificationR15Service;
	@Autowired private MacoIntegrationF15DService integrationF15DService;
	@Autowired private MacoIntegrationC15Service integrationC15Service;
	@Autowired private MacoIntegrationR151Service integrationR151Service;
	@Autowired private MacoIntegrationR64BService integrationR64BService;
	@Autowired private MacoIntegrationR64Service integrationR64Service;
	@Autowired private MacoIntegrationR66BService integrationR66BService;
	@Autowired private MacoIntegrationR66Service integrationR66Service;
	@Autowired private MacoVerificationF15DService verificationF15DService;
	@Autowired private MacoIntegrationR15Service integrationR15Service;
	/**
	 * Run for ELEC-TREATMENT-OPERATION-JOB, not for either ORDONNANCEMENT code, which use
	 * macoExecutionOrdService and macoGazExecutionOrdService.
	 */
	@Autowired private MacoTreatmentORDService treatmentORDService;
	/**
	 * No AFACA-named code reaches this bean; the AFACA loading and integration codes use
	 * loadingAFACAService and integrationAFACAService.
	 */
	@Autowired private MacoTreatmentAFACAService macoTreatmentAFACAService;
	@Autowired private MacoExecutionOrdService macoExecutionOrdService;
	@Autowired private MacoIntegrationR50Service integrationR50Service;
	/**
	 * Elec frais-seul execution; the gaz code runs macoGAzExecutionFraisSeulService, whose type is
	 * spelled with GAz.
	 */
	@Autowired private MacoExecutionFraisSeulService macoExecutionFraisSeulService;
	@Autowired private MacoIntegrationR10Service integrationR10Service;
    @Autowired private MacoExecutionMesService executionMesService;
	@Autowired private MacoExecutionPlanifieeService macoExecutionPlanifieeService;
    @Autowired private MacoExecutionRESService macoExecutionRESService;
    @Autowired private MacoExportConsoR50Service macoExportConsoR50Service;
    @Autowired private MacoExportSpotService macoExportSpotService;
    @Autowired private MacoImportFTPFilesService macoImportFTPFilesService;
    @Autowired private MacoImportFTPGazFilesService macoImportFTPGazFilesService;
    @Autowired private MacoExecutionSimulatedService macoExecutionSimuleeService;
    /**
     * The V2 type serves the V3 code; no code tested in this class names V2.
     */
    @Autowired private MacoExecutionSimulatedV2Service macoExecutionSimuleeV2Service;
    @Autowired private MacoLoadingR14Service loadingR14Service;
    @Autowired private MacoLoadingR4XService loadingR4XService;
    @Autowired private MacoIntegrationR14Service integrationR14Service;
    @Autowired private MacoIntegrationR4XService integrationR4XService;
    @Autowired private MacoVerificationR14Service verificationR14Service;
    @Autowired private MacoExportF15AService macoExportF15AService;
    @Autowired private MacoLoadingADIFService loadingADIFService;
    @Autowired private MacoLoadingRE1MService loadingRe1MService;
    @Autowired private MacoLoadingRE6MService loadingRe6MService;
    @Autowired private MacoLoadingREMMService loadingReMMService;
    @Autowired private MacoLoadingAFACAService loadingAFACAService;
    @Autowired private MacoIntegrationADIFService integrationADIFService;
    /**
     * Run for GAZ-LOADING-COEFF-BOUCLAGE, spelled COEFF where the other gaz coefficient codes use
     * COEF.
     */
    @Autowired private BouclageCoeffService bouclageCoeffService;
    @Autowired private MacoIntegrationAFACAService integrationAFACAService;
    @Autowired private MacoIntegrationRExMService integrationRExMService;
	@Autowired private MacoTreatmentRExMService treatmentRExMService;
    @Autowired
    private MacoExecutionRExMService executionRExMService;
    @Autowired private MacoGazTreatmentPodEvent treatmentPodEvent;
    @Autowired
    private MacoTreatmentConsumptionEstimationService treatmentConsumptionEstimationService;
    @Autowired private MacoProfilGazService loadingCoefPrepare;
    @Autowired private MacoGAzExecutionFraisSeulService macoGAzExecutionFraisSeulService;
    @Autowired private  MacoGazTreatmentCDRService gazTreatmentCDRService;
    /**
     * Named as an export, but reached through the treatment code GAZ-TRAITEMENT-CDR-FILE, not
     * through the import/export category.
     */
    @Autowired private MacoGazExportCDRFileService exportCDR;
    @Autowired private MacoSplitRExMService macoSplitRExMService;
    @Autowired private MacoGazExecutionOrdService macoGazExecutionOrdService;
    /**
     * Gaz adjusted-coefficient loading; the elec adjusted coefficients use
     * loadCoefficientAdjustedService and loadCoefficientAdjustedNormalizedService below.
     */
    @Autowired private MacoLoadingAdjustedCoefService loadingAdjustedCoef;
    /**
     * The four elec coefficient beans answer four separate -JOB codes and none calls another here,
     * so running all four takes four calls to execute, each under its own name.
     */
    @Autowired private MacoLoadCoefficientPreparedService loadCoefficientPreparedService;
    @Autowired private MacoLoadCoefficientNormalizedService loadCoefficientNormalizedService;
    @Autowired private MacoLoadCoefficientAdjustedService loadCoefficientAdjustedService;
    @Autowired private MacoLoadCoefficientAdjustedNormalizedService loadCoefficientAdjustedNormalizedService;
    @Autowired private MacoElecConsumptionEstimationService macoElecConsumptionEstimationService;
    @Autowired private MacoExecutionSplitLoadCurveService macoExecutionSplitLoadCurveService;
    /**
     * Both calculation beans sit behind CALCUL, the last keyword tested, so a calculation code
     * that holds any earlier keyword never reaches them.
     */
    @Autowired
    private MacoCalculConsumptionService macoCalculConsumptionService;
    @Autowired
    private MacoCalculEstimationService macoCalculEstimationService;
    
	/**
	 * Runs the job named jobName with params. A name that is already running gives a "WARNING"
	 * response, and setup or dispatch that throws gives "Failed". Otherwise the response is
	 * whatever the job's wrapper built. jobName must not be null, because the map uses natural
	 * ordering and rejects null keys. params must not be null.
	 */
	public JobResponse execute(String jobName, Map<String, String> params) {
        // Left unassigned on the already-running path, which returns from its own catch; every
        // other path assigns it before the final return.
        JobResponse response;
        // The try spans the guard as well as dispatch, so a refusal, a bad log_level and any
        // exception thrown outside a wrapper's own try, such as one from
        // buildSuccessResponseWithReport, all land in the catches below.
        try {
            // The guard keys on jobName exactly as received, while dispatch uses the upper-cased
            // form, so names that differ only in case occupy separate entries.
            // Only the day is stored, so the message reports a run's start to the day, not the
            // time. For example, a run started yesterday evening is reported as running
            // "since" yesterday's date.
            LocalDate startedOn = lastJobsExecution.putIfAbsent(jobName, LocalDate.now());
            // putIfAbsent is atomic on a ConcurrentMap, so when two callers send the same name at
            // once exactly one gets null and runs, and the other sees the first caller's date. The
            // guard is per name, not per bean: "elec-loading-c12-job" and "ELEC-LOADING-C12-JOB"
            // are different keys yet both run loadingC12Service, so they can run it at the same
            // time.
            if (startedOn != null) {
                // Logged before the exception is built, so a refusal leaves a trace in the log
                // even though the caller only gets a WARNING response.
                log.warn("The Job {} is still running since {}", jobName, startedOn);
                // Thrown inside the try so that the dedicated catch below turns it into a WARNING
                // response.
                throw new JobIsAlreadyRunningException("The Job " + jobName + " is still running since " + startedOn);
            } else {
                // Sets the package log level before the run, and the level stays in force
                // afterwards until the next call. Without a log_level entry the default is "INFO".
                // The value must be an exact LogLevel name such as "DEBUG"; a lowercase "debug"
                // makes valueOf throw, which ends in a "Failed" response before the job runs. The
                // level is set even when the code turns out to be unknown.
                changeLoggingLevel(params.getOrDefault("log_level", Level.INFO.getName()));
                // Upper-casing lets callers send codes in any case, since every keyword and code
                // tested below is upper-case.
                response = executeJobWithParams(jobName.toUpperCase(), params);
            }
            // Also reached when the job's wrapper returned an error response, because the wrappers
            // catch their own exceptions instead of throwing.
            log.trace("===============> JOB {} finished with {} success {} failure", jobName, response.getNbOk(), response.getNbKo());
        } catch (JobIsAlreadyRunningException e) {
            // The message is repeated in the last field, where the other responses carry a stack
            // trace, and both counts are 0.
            return new JobResponse("WARNING", e.getMessage(), e.toString(), 0, 0, e.getMessage());

        } catch (Exception e) {
        	// Only the cause's stack trace is kept. An exception without a cause, such as the
        	// IllegalArgumentException from LogLevel.valueOf, yields an empty string.
        	String stackTrace = e.getCause() != null ? ExceptionUtils.getStackTrace(e.getCause()) : "";
            // Status is "Failed" with both counts 0; e.getMessage() is null for an exception
            // created without a message, and that null is passed on as is.
            response = new JobResponse("Failed", e.getMessage(), e.toString(), 0, 0, stackTrace);
        } catch (Error e) {
            // The wrappers catch only Exception, so an Error such as OutOfMemoryError from a job
            // arrives here; without this removal the name would stay blocked until the application
            // restarts.
            lastJobsExecution.remove(jobName);
            // Rethrown unchanged, so the caller receives the Error itself, no JobResponse is
            // built, and the final removal and return below are skipped.
            throw e;
        }
        // Reached after a normal return and after the generic catch, so the name is freed whether
        // the job succeeded or failed. Only the already-running path skips it.
        lastJobsExecution.remove(jobName);
        // After a finished run this is the wrapper's response; after a setup or dispatch failure
        // it is the Failed response built above.
        return response;
    }

    /**
     * Routes by the first category keyword the name contains, in the order tested, so a code
     * holding two keywords goes to the earlier one. For example, a code containing both LOADING
     * and EXPORT is handled as a loading job. Within each category, codes are matched again by
     * substring.
     */
    private JobResponse executeJobWithParams(String jobName, Map<String, String> params) {
		// Logs the whole parameter map, log_level included, whenever this class's own logger is at
		// debug level.
		log.debug("========== EXECUTE {} ===== WITH {} ", jobName, params);
		if (jobName.contains("LOADING")) {
			return executeLoadingJobs(params,jobName);
		} else if (jobName.contains("INTEGRATION")) {
			// INTEGRATION is tested second, so an integration code must not contain LOADING.
			return executeIntegrationJobs(params, jobName);
		} else if (jobName.contains("TRAITEMENT")||jobName.contains("TREATMENT")) {
			// Both spellings share this branch: GAZ-TRAITEMENT-REXM and
			// ELEC-TREATMENT-OPERATION-JOB both arrive here.
			return executeTreatmentJobs(params, jobName);
		} else if (jobName.contains("VERIFICATION")) {
			// A verification code reaches this branch only if it holds none of LOADING,
			// INTEGRATION, TRAITEMENT or TREATMENT.
			return executeVerificationJobs(params, jobName);
		} else if (jobName.contains("EXECUTION")) {
			// ELEC-EXECUTION-SPLIT-LOAD-CURVE arrives here because LOAD-CURVE does not contain
			// LOADING; a name that held LOADING anywhere would have been sent to the loading chain
			// instead.
			return executeExecutionJobs(params, jobName);
		} else if (jobName.contains("IMPORT")||jobName.contains("EXPORT")) {
			// IMPORT and EXPORT share one category, so GAZ-IMPORT-FILES-JOB and
			// ELEC-EXPORT-SPOT-JOB are both resolved in executeImportExportJobs.
			return executeImportExportJobs(params, jobName);
        } else if (jobName.contains("CALCUL")) {
            // CALCUL is the last keyword tested, so a name holding both CALCUL and EXPORT, for
            // example, is handled as import or export, not as a calculation.
            return executeCalculJobs(params, jobName);
		} else {
			// Names containing none of the keywords end here.
			return executeOtherJobs(jobName);
		}
	}

	/**
	 * The name in the message is the upper-cased form, not the one the caller sent.
	 */
	private JobResponse buildErrorResponse(String jobName) {
		// Produced by the same MacoUtils helper that the wrappers use for exceptions, with two
		// strings in the same roles, so a not-found code and a failed run come back through one
		// builder and differ in their texts.
		return MacoUtils.buildErrorResponse(jobName + " not found ", "the code must be the same as the job instance code");
	}

	/**
	 * Used for names that matched no category keyword and for the CALCUL names that
	 * executeCalculJobs does not run. Any name not handled here is reported as not found.
	 */
	private JobResponse executeOtherJobs(String jobName) {
		// contains() rather than equals(), so a longer name holding the spot-price code, such as
		// one with a -JOB suffix, gets the same fixed failure.
		if(jobName.contains(ELEC_CALCUL_SPOT_PRICE)) {
			// Built directly with the status spelled FAILED in capitals, zero counts and empty
			// detail fields, not through MacoUtils, and no bean runs.
			return new JobResponse("FAILED", "EXEC SPOT PRICES NOT WORKING", "", 0,0,"");
		} else {
			// Every category chain falls back to this response, so it is the usual result of a
			// misspelled code.
			return buildErrorResponse(jobName);
		}
	}

	/**
	 * Import and export codes, tested by substring. The first matching code wins, and unknown
	 * codes get the not-found response.
	 */
	private JobResponse executeImportExportJobs(Map<String, String> params, String jobName) {
        // ELEC-EXPORT-SIMULEE-CDR contains none of the other import or export codes, so testing it
        // first captures nothing else.
        if(jobName.contains(ELEC_EXPORT_SIMULEE_CDR)) {
            return executeExportSimulatedCdr(params);
        } else if(jobName.contains("ELEC-IMPORT-FILES-JOB")){
            // ELEC-IMPORT-FILES-JOB and GAZ-IMPORT-FILES-JOB differ in their prefix, so neither
            // test captures the other, and each import needs its own call.
            return executeImportFiles(params);
        } else if(jobName.contains("GAZ-IMPORT-FILES-JOB")){
            return executeImportGazFiles(params);
        } else if(jobName.contains("ELEC-EXPORT-SPOT-JOB")){
            // The three ELEC-EXPORT-...-JOB codes have distinct middles, so their order here is
            // free.
            return executeExportSpot(params);
        } else if(jobName.contains("ELEC-EXPORT-CONSO-JOB")){
            return executeExportConsoR50(params);
        } else if(jobName.contains("ELEC-EXPORT-F15A-JOB")){
            return executeExportF15A(params);
        }
        // Reached when no test matched; an unknown import or export name gets not found rather
        // than being tried against another category.
        return buildErrorResponse(jobName);
    }

    /**
     * Execution codes for both elec and gaz. The order matters wherever one code is a substring of
     * another.
     */
    private JobResponse executeExecutionJobs(Map<String, String> params, String jobName) {
        // No other execution code contains ELEC-EXECUTION-MES, so placing it first captures none
        // of them.
        if(jobName.contains(ELEC_EXECUTION_MES)) {
            return executeMesExecutions(params);
        }else if(jobName.contains(ELEC_EXECUTION_PLANIFIEE)) {
            return executePlanifieeExecutions(params);
        }else if(jobName.contains(ELEC_EXECUTION_RES)) {
            return executeResExecutions(params);
        }else if(jobName.contains("ELEC-EXECUTION-SIMULEE-V3")) {
            // Must stay above the plain SIMULEE test: ELEC-EXECUTION-SIMULEE-V3 contains
            // ELEC-EXECUTION-SIMULEE, so swapping the two would send V3 requests to the non-V3
            // bean.
            return executeSimuleeV3Executions(params);
        }else if(jobName.contains("ELEC-EXECUTION-SIMULEE")) {
            return executeSimuleeExecutions(params);
        }else if(jobName.matches("ELEC-.*EXECUTION-ORDONNANCEMENT.*")){
            return executeExecOrd(params);
        }else if(jobName.contains(ELEC_EXECUTION_FRAIS_SEUL)) {
            // ELEC-EXECUTION-FRAIS-SEUL lacks ORDONNANCEMENT, so the regex above never takes it.
            return executeFraisSeulExecutions(params);
        }else if(jobName.contains(GAZ_EXECUTION_RELEVE)) {
            // GAZ-EXECUTION-RELEVE is not a substring of GAZ-EXECUTION-SPLIT-RELEVE, so testing it
            // before the split code leaves that code to its own branch.
            return executeReleveExecutions(params);
        }else if(jobName.contains(GAZ_EXECUTION_FRAIS_SEUL)) {
            return executeExecutionFraisSeul(params);
        }else if(jobName.contains(GAZ_EXECUTION_SPLIT_RELEVE)) {
            return executeSplitReleve(params);
        }else if(jobName.contains("GAZ-EXECUTION-ORDONNANCEMENT")) {
            // Plain contains(), unlike the elec regex; but since the regex is tested first, a name
            // like ELEC-GAZ-EXECUTION-ORDONNANCEMENT goes to the elec bean, not here.
            return executeOrd(params);
        }else if(jobName.contains(ELEC_EXECUTION_SPLIT_LOAD_CURVE)){
            // The last execution test; ELEC-EXECUTION-SPLIT-LOAD-CURVE contains no earlier
            // execution code, so it is not captured above.
            return executeSplitCurveJob(params);
        }
        // An execution name matching none of the tests, including an ELEC ordonnancement name that
        // fails the regex, ends here.
        return buildErrorResponse(jobName);
    }

    /**
     * ELEC-EXECUTION-SIMULEE without the V3 suffix runs the bean held in
     * macoExecutionSimuleeService.
     */
    private JobResponse executeSimuleeExecutions(Map<String, String> params) {
        try {
            // A V3 request never reaches this method, because its test comes first in
            // executeExecutionJobs.
            macoExecutionSimuleeService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoExecutionSimuleeService.buildSuccessResponseWithReport();
    }

    /**
     * The V3 code runs the bean held in macoExecutionSimuleeV2Service.
     */
    private JobResponse executeSimuleeV3Executions(Map<String, String> params) {
        try {
            macoExecutionSimuleeV2Service.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoExecutionSimuleeV2Service.buildSuccessResponseWithReport();
    }

    /**
     * Verification codes. Unknown codes get the not-found response.
     */
    private JobResponse executeVerificationJobs(Map<String, String> params, String jobName) {
        // The F15-JOB verification code runs the F15D verification service.
        if(jobName.contains("ELEC-VERIFICATION-F15-JOB")) {
            return executeVerificationF15D(params);
        }else if(jobName.contains("ELEC-VERIFICATION-R15-JOB")) {
            // Unlike F15, the R15, F12D, R17 and R14 verification codes name the same letters as
            // the service they run.
            return executeVerificationR15(params);
        }else if(jobName.contains("ELEC-VERIFICATION-F12D-JOB")) {
            return executeVerificationF12D(params);
        }else if(jobName.contains("ELEC-VERIFICATION-R17-JOB")) {
            return executeVerificationR17(params);
        } else if(jobName.contains("ELEC-VERIFICATION-R14-JOB")) {
            return executeVerificationR14(params);
        }
        // A verification name for any other letters, F12A for example, gets not found, since only
        // these five verification codes are routed.
        return buildErrorResponse(jobName);
    }

    /**
     * Treatment codes. The elec and gaz variants of the same step are distinct codes:
     * ELEC-TRAITEMENT-POD-EVENT and GAZ-TRAITEMENT-POD-EVENT run different services.
     */
    private JobResponse executeTreatmentJobs(Map<String, String> params, String jobName) {
        // First treatment test, ahead of the gaz CDR codes; the ELEC- prefix keeps it from
        // matching them.
        if(jobName.contains(ELEC_TRAITEMENT_CDR)) {
            return executeCdr(params);
        }else if(jobName.contains("ELEC-TRAITEMENT-POD-EVENT")) {
			return executeTreatmentPodEvent(params);
		}else if(jobName.contains(ELEC_TREATMENT_OPERATION_JOB)) {
			// The English spelling TREATMENT in this code still matches the category test, which
			// accepts both spellings.
			return executeTreatmentOrd(params);
        } else if(jobName.contains(GAZ_TRAITEMENT_POD_EVENT)) {
            return executeTreatmentPodEventGaz(params);
        }else if(jobName.contains(GAZ_TRAITEMENT_REXM)) {
            // GAZ-TRAITEMENT-REXM contains none of the treatment codes tested before it, so it is
            // not captured by them.
            return executeTreatmentREXM(params);
        }else if(jobName.contains(GAZ_TRAITEMENT_FRAIS_SEUL)) {
             return executeTreatmentFraisSeul(params);
        }else if(jobName.contains(GAZ_TREATMENT_CONSUMPTION_ESTIMATION)) {
            // Matches only an underscored name, because the upper-casing in execute changes case
            // and never turns hyphens into underscores.
            return executeTreatmentConsumptionEstimation(params);
       }else if(jobName.contains(GAZ_TRAITEMENT_CDR_FILE)) {
           // Must stay above the GAZ-TRAITEMENT-CDR test, which is a prefix of this code and would
           // otherwise capture it.
           return executeTreatmentCdrFile(params);
       }else if(jobName.contains(GAZ_TRAITEMENT_CDR)) {
           return executeTreatmentCdr(params);
        } else if(jobName.contains(ELEC_TREATMENT_CONSUMPTION_ESTIMATION)) {
            // Tested last; this hyphenated elec code and the underscored gaz code above never
            // match each other.
            return elecTreatmentConsumptionsEstimation(params);
        }
        // A treatment name matching none of the eleven codes gets not found, whichever spelling of
        // the keyword it used.
        return buildErrorResponse(jobName);
    }

    /**
     * Integration codes. The "-JOB" suffix keeps close codes apart: ELEC-INTEGRATION-R15-JOB is
     * not a substring of ELEC-INTEGRATION-R151-JOB, nor is R64-JOB a substring of R64B-JOB, so the
     * order of those tests does not matter.
     */
    private JobResponse executeIntegrationJobs(Map<String, String> params, String jobName) {
        // First integration test; the elec codes come before the gaz ones, but with the -JOB
        // suffix no code in this chain contains another.
        if(jobName.contains("ELEC-INTEGRATION-C12-JOB")) {
            return executeIntegrationC12(params);
        }else if(jobName.contains("ELEC-INTEGRATION-F12D-JOB")) {
            return executeIntegrationF12D(params);
        }else if(jobName.contains("ELEC-INTEGRATION-R17-JOB")) {
            return executeIntegrationR17(params);
        }else if(jobName.contains("ELEC-INTEGRATION-F12R-JOB")) {
			return executeIntegrationF12R(params);
		}else if(jobName.contains("ELEC-INTEGRATION-F12A-JOB")) {
			return executeIntegrationF12A(params);
		}else if(jobName.contains("ELEC-INTEGRATION-F15A-JOB")) {
			return executeIntegrationF15A(params);
		}else if(jobName.contains("ELEC-INTEGRATION-C15-JOB")) {
			return executeIntegrationC15(params);
		}else if(jobName.contains("ELEC-INTEGRATION-F15D-JOB")) {
			return executeIntegrationF15D(params);
		}else if(jobName.contains("ELEC-INTEGRATION-R151-JOB")) {
			return executeIntegrationR151(params);
		}else if(jobName.contains("ELEC-INTEGRATION-R66B-JOB")) {
			// Listed before R66, though the -JOB suffix already keeps ELEC-INTEGRATION-R66-JOB
			// from matching this code.
			return executeIntegrationR66B(params);
		}else if(jobName.contains("ELEC-INTEGRATION-R66-JOB")) {
			return executeIntegrationR66(params);
		}else if(jobName.contains("ELEC-INTEGRATION-R64B-JOB")) {
			return executeIntegrationR64B(params);
		}else if(jobName.contains("ELEC-INTEGRATION-R64-JOB")) {
			return executeIntegrationR64(params);
        }else if(jobName.contains("ELEC-INTEGRATION-R15-JOB")) {
			return executeIntegrationR15(params);
		}else if(jobName.contains("ELEC-INTEGRATION-R50-JOB")) {
			return executeIntegrationR50(params);
		}else if(jobName.contains("ELEC-INTEGRATION-R10-JOB")) {
			return executeIntegrationR10(params);
        }else if(jobName.contains("ELEC-INTEGRATION-R14-JOB")) {
            return executeIntegrationR14(params);
        }else if(jobName.contains("ELEC-INTEGRATION-R4X-JOB")) {
            return executeIntegrationR4X(params);
        }else if(jobName.contains("GAZ-INTEGRATION-ADIF-JOB")) {
            // The gaz integration codes follow all elec ones; the ELEC- and GAZ- prefixes keep the
            // two families from matching each other.
            return executeIntegrationADIF(params);
        }else if(jobName.contains("GAZ-INTEGRATION-REXM-JOB")) {
            return executeIntegrationRExM(params);
        } else if(jobName.contains("GAZ-INTEGRATION-AFACA-JOB")) {
            return executeIntegrationAFACA(params);
        }
        // Any other integration name, including one without the -JOB suffix such as
        // ELEC-INTEGRATION-C12, gets not found.
        return buildErrorResponse(jobName);
    }

	/**
	 * Loading codes. As with integration, the "-JOB" suffix keeps R15 and R151, R64 and R64B, R66
	 * and R66B, and COEF-ADJUSTED and COEF-ADJUSTED-NORMALIZED apart. The gaz coefficient codes
	 * carry no suffix, so any longer name that includes them matches too.
	 */
	private JobResponse executeLoadingJobs(Map<String, String> params,String jobName) {
		
		// None of the codes in this chain contains another, so reordering the tests changes only
		// what happens to a name that holds two of them.
		if (jobName.contains("ELEC-LOADING-F15D-JOB")) {
			return executeLoadingF15d(params); 
		} else if(jobName.contains("ELEC-LOADING-R151-JOB")) {
			return executeLoadingR151(params);
		} else if(jobName.contains("ELEC-LOADING-R64B-JOB")) {
			return executeLoadingR64B(params);
		} else if(jobName.contains("ELEC-LOADING-R64-JOB")) {
			return executeLoadingR64(params);
		} else if(jobName.contains("ELEC-LOADING-R66B-JOB")) {
			return executeLoadingR66B(params);
		} else if(jobName.contains("ELEC-LOADING-R66-JOB")) {
			return executeLoadingR66(params);
        } else if(jobName.contains("ELEC-LOADING-R15-JOB")) {
            return executeLoadingR15(params);
        } else if(jobName.contains("ELEC-LOADING-C12-JOB")) {
			return executeLoadingC12(params);
		} else if(jobName.contains("ELEC-LOADING-R17-JOB")) {
			return executeLoadingR17(params);
		}  else if(jobName.contains("ELEC-LOADING-F12D-JOB")) {
			return executeLoadingF12d(params);
		} else if(jobName.contains("ELEC-LOADING-F12A-JOB")) {
			return executeLoadingF12a(params);
		} else if(jobName.contains("ELEC-LOADING-F12R-JOB")) {
			return executeLoadingF12R(params);
		} else if(jobName.contains("ELEC-LOADING-F15A-JOB")) {
			return executeLoadingF15a(params);
		} else if(jobName.contains("ELEC-LOADING-C15-JOB")) {
			return executeLoadingC15(params);
        } else if (jobName.contains("ELEC-LOADING-R10-JOB")) {
			return executeLoadingR10(params);
		} else if (jobName.contains("ELEC-LOADING-R50-JOB")) {
			return executeLoadingR50(params);
        } else if (jobName.contains("ELEC-LOADING-R14-JOB")) {
            return executeLoadingR14(params);
        }else if (jobName.contains("ELEC-LOADING-R4X-JOB")) {
            return executeLoadingR4X(params);
        }else if (jobName.contains("GAZ-LOADING-ADIF-JOB")) {
            return executeLoadingADIF(params);
        }else if (jobName.contains("GAZ-LOADING-RE1M-JOB")) {
            // RE1M, REMM and RE6M are three separate loading codes and beans, tested in that
            // order, and none contains another.
            return executeLoadingRE1M(params);
        }else if (jobName.contains("GAZ-LOADING-REMM-JOB")) {
            return executeLoadingREMM(params);
        }else if (jobName.contains("GAZ-LOADING-RE6M-JOB")) {
            return executeLoadingRE6M(params);
        }else if (jobName.contains("GAZ-LOADING-AFACA-JOB")) {
            return executeLoadingAFACA(params);
        } else if(jobName.contains("GAZ-LOADING-COEFF-BOUCLAGE")) {
            // Spelled COEFF with two Fs, unlike GAZ-LOADING-COEF-PREPARE;
            // GAZ-LOADING-COEF-BOUCLAGE with one F reaches no branch and ends in not found.
            return executeLoadingCoeffBouclage(params);
        } else if (jobName.contains("GAZ-LOADING-COEF-PREPARE")) {
            return executeLoadingCoefPrepare(params);
          } else if (jobName.contains("GAZ-LOADING-ADJUSTED-COEF")) {
            return executeLoadingAdjustedCoef(params);
        } else if (jobName.contains("ELEC-LOADING-COEF-PREPARED-JOB")) {
            // The elec coefficient codes come after all the gaz ones; their ELEC- prefix keeps the
            // gaz tests above from capturing them.
            return loadingElecCoefPrepared(params);
        } else if (jobName.contains("ELEC-LOADING-COEF-NORMALIZED-JOB")) {
            return loadingElecCoefNormalized(params);
        } else if (jobName.contains("ELEC-LOADING-COEF-ADJUSTED-JOB")) {
            return loadingElecCoefAdjusted(params);
        } else if (jobName.contains("ELEC-LOADING-COEF-ADJUSTED-NORMALIZED-JOB")) {
            return loadingElecCoefAdjustedNormalized(params);
        }
        // An unknown loading name, or a -JOB code sent without its suffix, gets not found here.
        return buildErrorResponse(jobName);
	}
	
	/**
	 * Converts logLevel to a Spring Boot LogLevel and applies it to the com.dornedor.maco logger
	 * through the actuator endpoint. A null logLevel, which comes from a log_level key mapped to
	 * null, falls back to INFO. An unknown or lowercase name throws IllegalArgumentException,
	 * which execute turns into a "Failed" response. The setting is process-wide, so it also
	 * applies to jobs already running under other names.
	 */
	private void changeLoggingLevel(String logLevel) {
		// Only the INFO default comes from java.util.logging; its other level names, such as
		// WARNING, FINE or SEVERE, are not LogLevel constants and make valueOf throw. Valid values
		// are TRACE, DEBUG, INFO, WARN, ERROR, FATAL and OFF, in that exact case.
		LogLevel level = Optional.ofNullable(logLevel)
					            .map(LogLevel::valueOf)
					            .orElse(LogLevel.INFO);
		// Loggers below com.dornedor.maco that have no level of their own inherit this one, which
		// covers the service packages imported here.
		loggersEndpoint.configureLogLevel("com.dornedor.maco", level);
		// Written through this class's logger, which this call does not reconfigure.
		log.trace("logging level changed to {}",level);
	}

	/**
	 * Pattern shared by every wrapper below. An exception from runJob becomes an error response
	 * carrying that exception's own message and stack trace, so it never reaches execute's catch.
	 * The success report is built only after runJob has returned normally.
	 */
	private JobResponse executeLoadingC12(Map<String, String> params) {
		try {
			// params still holds log_level, because execute only reads that entry, so the service
			// receives every entry the caller sent. An Error from runJob passes this catch and
			// reaches execute.
			loadingC12Service.runJob(params);
		} catch (Exception e) {
			// ExceptionUtils.getStackTrace renders the whole chain, causes included, whereas
			// execute's generic catch keeps only the cause's trace.
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		// Outside the try, so an exception thrown while building the report is not turned into an
		// error response here; it ends in execute's Failed response.
		return loadingC12Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingR17(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-R17-JOB; the R17 integration and verification beans run
			// only under their own codes.
			loadingR17Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingR17Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationC12(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-C12-JOB, the first test in the integration chain.
			integrationC12Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationC12Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingF12d(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-F12D-JOB; the F12D integration and verification steps are
			// separate codes.
			loadingF12dService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingF12dService.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingF12a(Map<String, String> params) {
		try {
			// The F12 family has D, A and R variants for loading and for integration, but a
			// verification code only for D.
			loadingF12aService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingF12aService.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationF12A(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-F12A-JOB.
			integrationF12AService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationF12AService.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationF12D(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-F12D-JOB.
			integrationF12DService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationF12DService.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationR17(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-R17-JOB.
			integrationR17Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationR17Service.buildSuccessResponseWithReport();
	}

	
	 private JobResponse executeIntegrationR14(Map<String, String> params) { 
		 try {
	            // R14 has loading, integration and verification codes, as R15 and R17 do; this
	            // wrapper runs only the integration bean.
	            integrationR14Service.runJob(params);
	        } catch (Exception e) {
	            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
	        }
	        return integrationR14Service.buildSuccessResponseWithReport();
}
private JobResponse executeIntegrationR15(Map<String, String> params) { 
	try {
	        // ELEC-INTEGRATION-R15-JOB is not contained in ELEC-INTEGRATION-R151-JOB, so an R151
	        // request never reaches this bean.
	        integrationR15Service.runJob(params);
	    } catch (Exception e) {
	        return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
	    }
	    return integrationR15Service.buildSuccessResponseWithReport();
}


	private JobResponse executeTreatmentPodEvent(Map<String, String> params) {
		try {
			// Reached from ELEC-TRAITEMENT-POD-EVENT, which is tested before the gaz POD-event
			// code.
			treatmentPodEventService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return treatmentPodEventService.buildSuccessResponseWithReport();
	}

	private JobResponse executeVerificationF12D(Map<String, String> params) {
		try {
			// Reached from ELEC-VERIFICATION-F12D-JOB.
			verificationF12DService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return verificationF12DService.buildSuccessResponseWithReport();
    }
    private JobResponse executeVerificationR17(Map<String, String> params) {
		try {
			// Reached from ELEC-VERIFICATION-R17-JOB.
			verificationR17Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return verificationR17Service.buildSuccessResponseWithReport();
    }

	private JobResponse executeLoadingF12R(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-F12R-JOB.
			loadingF12RService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingF12RService.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationF12R(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-F12R-JOB.
			integrationF12RService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationF12RService.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingF15a(Map<String, String> params) {
		try {
			// F15A also appears in an integration code and in the export code
			// ELEC-EXPORT-F15A-JOB, each with its own bean.
			loadingF15AService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingF15AService.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingF15d(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-F15D-JOB, the first test of the loading chain.
			loadingF15DService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingF15DService.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingR151(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-R151-JOB, which ELEC-LOADING-R15-JOB does not match.
			loadingR151Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingR151Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingR64B(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-R64B-JOB; R64B and R64 are separate beans.
			loadingR64BService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingR64BService.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingR64(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-R64-JOB.
			loadingR64Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingR64Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingR66B(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-R66B-JOB; R66B and R66 are separate beans.
			loadingR66BService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingR66BService.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingR66(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-R66-JOB.
			loadingR66Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingR66Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingC15(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-C15-JOB.
			loadingC15Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingC15Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationF15A(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-F15A-JOB.
			integrationF15AService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return integrationF15AService.buildSuccessResponseWithReport();
    }

    private JobResponse executeLoadingR15(Map<String, String> params) {
        try {
            // Reached from ELEC-LOADING-R15-JOB.
            loadingR15Service.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadingR15Service.buildSuccessResponseWithReport();
    }

    private JobResponse executeVerificationR15(Map<String, String> params) {
        try {
            // Reached from ELEC-VERIFICATION-R15-JOB.
            verificationR15Service.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return verificationR15Service.buildSuccessResponseWithReport();
    }

    private JobResponse executeIntegrationC15(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-C15-JOB.
			integrationC15Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationC15Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationF15D(Map<String, String> params) {
		try {
			// F15D integration has its own code, while its verification is requested with the
			// F15-JOB code, not an F15D one.
			integrationF15DService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationF15DService.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationR151(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-R151-JOB.
			integrationR151Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationR151Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationR64B(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-R64B-JOB.
			integrationR64BService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationR64BService.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationR66B(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-R66B-JOB.
			integrationR66BService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationR66BService.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationR66(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-R66-JOB.
			integrationR66Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationR66Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationR64(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-R64-JOB.
			integrationR64Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationR64Service.buildSuccessResponseWithReport();
	}

		/**
		 * Reached from the ELEC-VERIFICATION-F15-JOB code.
		 */
		private JobResponse executeVerificationF15D(Map<String, String> params) {
		try {
			verificationF15DService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return verificationF15DService.buildSuccessResponseWithReport();
	}

	private JobResponse executeTreatmentOrd(Map<String, String> params) {
		try {
			// Reached from ELEC-TREATMENT-OPERATION-JOB.
			treatmentORDService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return treatmentORDService.buildSuccessResponseWithReport();
	}

	/**
	 * Elec ordonnancement, reached through the ELEC regex. The gaz counterpart is executeOrd.
	 */
	private JobResponse executeExecOrd(Map<String, String> params) {
		try {
			// Reached only when the whole name fits the ELEC- regex, not by a substring match.
			macoExecutionOrdService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return macoExecutionOrdService.buildSuccessResponseWithReport();
	}
	/**
	 * Elec CDR treatment. The gaz counterpart is executeTreatmentCdr.
	 */
	private JobResponse executeCdr(Map<String, String> params) {
		try {
			// Reached from ELEC-TRAITEMENT-CDR, including any longer name that starts with it.
			treatmentCdrService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return treatmentCdrService.buildSuccessResponseWithReport();
	}
    private JobResponse executeExportSimulatedCdr(Map<String, String> params) {
        try {
            // Reached from ELEC-EXPORT-SIMULEE-CDR, the first import or export test.
            exportSimulatedCdrService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return exportSimulatedCdrService.buildSuccessResponseWithReport();
    }

	private JobResponse executeLoadingR10(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-R10-JOB.
			loadingR10Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingR10Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeLoadingR50(Map<String, String> params) {
		try {
			// Reached from ELEC-LOADING-R50-JOB.
			loadingR50Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return loadingR50Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationR50(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-R50-JOB.
			integrationR50Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationR50Service.buildSuccessResponseWithReport();
	}

	private JobResponse executePlanifieeExecutions(Map<String, String> params) {
		try {
			// Reached from ELEC-EXECUTION-PLANIFIEE.
			macoExecutionPlanifieeService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return macoExecutionPlanifieeService.buildSuccessResponseWithReport();
	}

	private JobResponse executeResExecutions(Map<String, String> params) {
		try {
			// Reached from ELEC-EXECUTION-RES.
			macoExecutionRESService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return macoExecutionRESService.buildSuccessResponseWithReport();
	}

	/**
	 * Elec frais-seul execution. The gaz counterpart is executeExecutionFraisSeul.
	 */
	private JobResponse executeFraisSeulExecutions(Map<String, String> params) {
		try {
			// Reached from ELEC-EXECUTION-FRAIS-SEUL.
			macoExecutionFraisSeulService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return macoExecutionFraisSeulService.buildSuccessResponseWithReport();
	}

	private JobResponse executeIntegrationR10(Map<String, String> params) {
		try {
			// Reached from ELEC-INTEGRATION-R10-JOB.
			integrationR10Service.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return integrationR10Service.buildSuccessResponseWithReport();
	}

	private JobResponse executeMesExecutions(Map<String, String> params) {
		try {
			// Reached from ELEC-EXECUTION-MES, the first execution test.
			executionMesService.runJob(params);
		} catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return executionMesService.buildSuccessResponseWithReport();
	}
    private JobResponse executeExportConsoR50(Map<String, String> params) {
        try {
            // ELEC-EXPORT-CONSO-JOB runs the bean typed MacoExportConsoR50Service; the code itself
            // says CONSO, not R50.
            macoExportConsoR50Service.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoExportConsoR50Service.buildSuccessResponseWithReport();
    }

    private JobResponse executeExportSpot(Map<String, String> params) {
        try {
            // ELEC-EXPORT-SPOT-JOB runs this bean, while ELEC-CALCUL-SPOT-PRICE runs nothing.
            macoExportSpotService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoExportSpotService.buildSuccessResponseWithReport();
    }

    private JobResponse executeImportFiles(Map<String, String> params) {
        try {
            // Reached from ELEC-IMPORT-FILES-JOB.
            macoImportFTPFilesService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoImportFTPFilesService.buildSuccessResponseWithReport();
    }
    private JobResponse executeImportGazFiles(Map<String, String> params) {
        try {
            // Reached from GAZ-IMPORT-FILES-JOB.
            macoImportFTPGazFilesService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoImportFTPGazFilesService.buildSuccessResponseWithReport();
    }
    private JobResponse executeLoadingR14(Map<String, String> params) {
        try {
            // Reached from ELEC-LOADING-R14-JOB.
            loadingR14Service.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadingR14Service.buildSuccessResponseWithReport();
    }

    private JobResponse executeVerificationR14(Map<String, String> params) {
        try {
            // Reached from ELEC-VERIFICATION-R14-JOB, the last verification test.
            verificationR14Service.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return verificationR14Service.buildSuccessResponseWithReport();
    }
    
    private JobResponse executeLoadingR4X(Map<String, String> params) {
        try {
            // Reached from ELEC-LOADING-R4X-JOB.
            loadingR4XService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadingR4XService.buildSuccessResponseWithReport();
    }
    private JobResponse executeIntegrationR4X(Map<String, String> params) {
        try {
            // Reached from ELEC-INTEGRATION-R4X-JOB.
            integrationR4XService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return integrationR4XService.buildSuccessResponseWithReport();
    }
    private JobResponse executeLoadingADIF(Map<String, String> params) {
        try {
            // Reached from GAZ-LOADING-ADIF-JOB, the first gaz loading test.
            loadingADIFService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadingADIFService.buildSuccessResponseWithReport();
    }
    private JobResponse executeExportF15A(Map<String, String> params) {
        try {
            // Reached from ELEC-EXPORT-F15A-JOB, the last import or export test.
            macoExportF15AService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoExportF15AService.buildSuccessResponseWithReport();
    }
    
    private JobResponse executeLoadingRE1M(Map<String, String> params) { 
    	try { 
    		// Reached from GAZ-LOADING-RE1M-JOB.
    		loadingRe1MService.runJob(params); 
    		} catch (Exception e) { 
    			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e)); 
    			} return loadingRe1MService.buildSuccessResponseWithReport();
    }
    private JobResponse executeLoadingREMM(Map<String, String> params) 
    { 
    	try { 
    			// Reached from GAZ-LOADING-REMM-JOB.
    			loadingReMMService.runJob(params); 
    			} catch (Exception e) { 
    				return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e)); 
    				} 
    	return loadingReMMService.buildSuccessResponseWithReport();
    }
    private JobResponse executeLoadingRE6M(Map<String, String> params) { 
    	try { 
    		// Reached from GAZ-LOADING-RE6M-JOB.
    		loadingRe6MService.runJob(params); 
    		} catch (Exception e) { 
    			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e)); 
    			} 
    	return loadingRe6MService.buildSuccessResponseWithReport();
    }
    
    private JobResponse executeLoadingAFACA(Map<String, String> params) {  
    	try { 
    		// Reached from GAZ-LOADING-AFACA-JOB.
    		loadingAFACAService.runJob(params); 
    		} catch (Exception e) { 
    			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e)); 
    			} 
    	return loadingAFACAService.buildSuccessResponseWithReport();
    }
    private JobResponse executeIntegrationADIF(Map<String, String> params) {
        try {
            // Reached from GAZ-INTEGRATION-ADIF-JOB.
            integrationADIFService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return integrationADIFService.buildSuccessResponseWithReport();
    }
    
    private JobResponse executeIntegrationRExM(Map<String, String> params) {
        try {
            // Reached from GAZ-INTEGRATION-REXM-JOB.
            integrationRExMService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return integrationRExMService.buildSuccessResponseWithReport();
    }
    
    private JobResponse executeIntegrationAFACA(Map<String, String> params) {
        try {
        	// Reached from GAZ-INTEGRATION-AFACA-JOB, the last integration test.
        	integrationAFACAService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return integrationAFACAService.buildSuccessResponseWithReport();
    }

	private JobResponse executeTreatmentREXM(Map<String, String> params) {
		try {
            // Reached from GAZ-TRAITEMENT-REXM.
            treatmentRExMService.runJob(params);
			} catch (Exception e) {
	        return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
	    }
	    return treatmentRExMService.buildSuccessResponseWithReport();
	}

    private JobResponse executeTreatmentPodEventGaz(Map<String, String> params) {
        try {
            // Reached from GAZ-TRAITEMENT-POD-EVENT.
            treatmentPodEvent.runJob(params);
           } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return treatmentPodEvent.buildSuccessResponseWithReport();
	}
    /**
     * Runs the AFACA treatment bean for the GAZ-TRAITEMENT-FRAIS-SEUL code.
     */
    private JobResponse executeTreatmentFraisSeul(Map<String, String> params) {
        try {
            macoTreatmentAFACAService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoTreatmentAFACAService.buildSuccessResponseWithReport();
    }
    private JobResponse executeLoadingCoeffBouclage(Map<String, String> params) {
        try {
            // Reached from GAZ-LOADING-COEFF-BOUCLAGE, spelled with two Fs.
            bouclageCoeffService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return bouclageCoeffService.buildSuccessResponseWithReport();
    }
    /**
     * Runs the MacoProfilGazService bean for GAZ-LOADING-COEF-PREPARE.
     */
    private JobResponse executeLoadingCoefPrepare(Map<String, String> params) {
        try {
            loadingCoefPrepare.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadingCoefPrepare.buildSuccessResponseWithReport();
    }
    /**
     * The only protected wrapper, so a subclass can replace how
     * GAZ_TREATMENT_CONSUMPTION_ESTIMATION runs.
     */
    protected JobResponse executeTreatmentConsumptionEstimation(Map<String, String> params) {
        try {
            // An override replaces this whole try and catch, so it must build its own error
            // response if it is to keep exceptions away from execute's Failed path.
            treatmentConsumptionEstimationService.runJob(params);
         } catch(Exception e) {
             return MacoUtils.buildErrorResponse(e.getMessage(),ExceptionUtils.getStackTrace(e));
         }
         return treatmentConsumptionEstimationService.buildSuccessResponseWithReport();
    }
    
    private JobResponse executeLoadingAdjustedCoef(Map<String, String> params) {
        try {
            // Reached from GAZ-LOADING-ADJUSTED-COEF, which carries no -JOB suffix.
            loadingAdjustedCoef.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadingAdjustedCoef.buildSuccessResponseWithReport();
    }
    
    /**
     * GAZ-EXECUTION-RELEVE runs the RExM execution service.
     */
    private JobResponse executeReleveExecutions(Map<String, String> params) {
        try {
            executionRExMService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return executionRExMService.buildSuccessResponseWithReport();
    }
    private JobResponse executeExecutionFraisSeul(Map<String, String> params) {
        try {
            // Reached from GAZ-EXECUTION-FRAIS-SEUL.
            macoGAzExecutionFraisSeulService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoGAzExecutionFraisSeulService.buildSuccessResponseWithReport();
    }
    
	/**
	 * Gaz CDR treatment, reached only when the code is not the CDR-FILE one.
	 */
	private JobResponse executeTreatmentCdr(Map<String, String> params) {
		try {
			// Reached from GAZ-TRAITEMENT-CDR and from any longer name holding it other than the
			// CDR-FILE code.
			gazTreatmentCDRService.runJob(params);
}		catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return gazTreatmentCDRService.buildSuccessResponseWithReport();
	}
	/**
	 * GAZ-TRAITEMENT-CDR-FILE runs the CDR export-file bean held in exportCDR.
	 */
	private JobResponse executeTreatmentCdrFile(Map<String, String> params) {
		try {
			exportCDR.runJob(params);
	}		catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return exportCDR.buildSuccessResponseWithReport();
	}
	/**
	 * GAZ-EXECUTION-SPLIT-RELEVE runs the RExM split service.
	 */
	private JobResponse executeSplitReleve(Map<String, String> params) {
		try {
			// Reached only after the GAZ-EXECUTION-RELEVE test has failed, which it does for the
			// split code.
			macoSplitRExMService.runJob(params);
	}		catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return macoSplitRExMService.buildSuccessResponseWithReport();
	}
	/**
	 * Gaz ordonnancement. The elec counterpart is executeExecOrd.
	 */
	private JobResponse executeOrd(Map<String, String> params) {
		try {
			// Reached by contains() on GAZ-EXECUTION-ORDONNANCEMENT.
			macoGazExecutionOrdService.runJob(params);
	}		catch (Exception e) {
			return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
		}
		return macoGazExecutionOrdService.buildSuccessResponseWithReport();
	}

    private JobResponse loadingElecCoefPrepared(Map<String, String> params) {
        try {
            // Reached from ELEC-LOADING-COEF-PREPARED-JOB.
            loadCoefficientPreparedService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadCoefficientPreparedService.buildSuccessResponseWithReport();
    }

    private JobResponse loadingElecCoefNormalized(Map<String, String> params) {
        try {
            // Reached from ELEC-LOADING-COEF-NORMALIZED-JOB.
            loadCoefficientNormalizedService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadCoefficientNormalizedService.buildSuccessResponseWithReport();
    }

    private JobResponse loadingElecCoefAdjusted(Map<String, String> params) {
        try {
            // Reached from ELEC-LOADING-COEF-ADJUSTED-JOB, which the adjusted-normalized code does
            // not match.
            loadCoefficientAdjustedService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadCoefficientAdjustedService.buildSuccessResponseWithReport();
    }

    private JobResponse loadingElecCoefAdjustedNormalized(Map<String, String> params) {
        try {
            // Reached from ELEC-LOADING-COEF-ADJUSTED-NORMALIZED-JOB, the last loading test.
            loadCoefficientAdjustedNormalizedService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return loadCoefficientAdjustedNormalizedService.buildSuccessResponseWithReport();
    }
    
    /**
     * ELEC-TREATMENT-CONSUMPTION-ESTIMATION, separate from the gaz estimation run by
     * executeTreatmentConsumptionEstimation.
     */
    private JobResponse elecTreatmentConsumptionsEstimation(Map<String, String> params) {
        try {
            macoElecConsumptionEstimationService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoElecConsumptionEstimationService.buildSuccessResponseWithReport();
    }
	private JobResponse executeSplitCurveJob(Map<String, String> params) {
        try {
            // Reached from ELEC-EXECUTION-SPLIT-LOAD-CURVE.
            macoExecutionSplitLoadCurveService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoExecutionSplitLoadCurveService.buildSuccessResponseWithReport();
    }
	/**
	 * Calculation codes. The two elec codes are run here; any other name containing CALCUL (the
	 * spot price code among them) goes to executeOtherJobs.
	 */
	private JobResponse executeCalculJobs(Map<String, String> params, String jobName) {
        // Matched by contains(), so a longer name holding ELEC-CALCUL-CONSUMPTION runs the
        // consumption bean.
        if(jobName.contains(ELEC_CALCUL_CONSUMPTION)) {
            return executeCalculConsumption(params);
        } else if(jobName.contains(ELEC_CALCUL_ESTIMATION)) {
            return executeCalculEstimation(params);
        } else {
            // Covers ELEC-CALCUL-SPOT-PRICE, which gets the fixed FAILED response, and any other
            // CALCUL name, which gets not found.
            return executeOtherJobs(jobName);
        }
    }
	private JobResponse executeCalculConsumption(Map<String, String> params) {
        try {
            // Reached from ELEC-CALCUL-CONSUMPTION.
            macoCalculConsumptionService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoCalculConsumptionService.buildSuccessResponseWithReport();
    }
	private JobResponse executeCalculEstimation(Map<String, String> params) {
        try {
            // Reached from ELEC-CALCUL-ESTIMATION.
            macoCalculEstimationService.runJob(params);
        } catch (Exception e) {
            return MacoUtils.buildErrorResponse(e.getMessage(), ExceptionUtils.getStackTrace(e));
        }
        return macoCalculEstimationService.buildSuccessResponseWithReport();
    }
}
