/*
 * Drives the electricity ORD batch cycle and then CDR processing. runJob repeats up to
 * max_iteration times: it runs the ORD treatment, counts pending operations by type and status,
 * and launches each execution job whose type has operations, then the split and estimation jobs
 * when asked. Per-type OK/KO totals build up in two TreeMaps across iterations, and failed jobs
 * add error lines to the inherited report through addToReport. buildReport then adds the per-type
 * totals after those error lines. The final OK/KO counts and status come from the CDR job alone.
 */
package com.dornedor.maco.service.execution;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.service.MacoJobService;
import com.dornedor.maco.service.treatment.MacoTreatmentORDService;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoExecutionOrdService extends MacoExecutionService {

    private final Logger log = LogManager.getLogger(MacoExecutionOrdService.class);

    @Autowired
    MacoJobService macoJobService;
    @Autowired
    MacoTreatmentORDService macoTreatmentORDService;

    /**
     * Starts with an empty sorted parameter map and zero counters, so the getters return defined
     * values before runJob first sets them.
     */
    public MacoExecutionOrdService() {
        this.params  = Collections.emptySortedMap();
        this.nbError = 0;
        this.nbOK    = 0;
    }

    /**
     * Batch processing entrypoint.<br/>
     * <i>Run treatment ORD, Execution MES/PLANIFIEE/RES/FRAIS_SEUL, Treatment CDR.</i><br/>
     * Launch sequence (steps 1 to 4 are repeated max_iteration times) :
     * <ol>
     * <li>Call {@link MacoTreatmentORDService}</li>
     * <li>Count operations to treat, and by operation type (MES/PLANIFIEE/RES/FRAIS_SEUL)<br/>
     *  If no operation to treat, the iteration launches no execution job</li>
     * <li>For each of MES, PLANIFIEE, RES and FRAIS_SEUL having operations, launch the matching execution job</li>
     * <li>If param cp_ord_ignore_estimee is present, launch the split job. If it is false, also launch
     * the consumption estimation job.</li>
     * <li>Lastly launch CDR processing.</li>
     * </ol>
     *
     * @param  params entries :<ul>
     *  <li>max_iteration (optional, default 1)<br/>
     *   Number of times the ORD processing is run</li>
     *  <li>cp_ord_ignore_estimee (optional)<br/>
     *    Split job called if present, estimation job called if false</li>
     *  <li>cf_job_prm_id (optional)<br/>
     *    PRM id filter</li>
     *  <li>user (optional)</li>
     * </ul>
     */
    public void runJob(Map<String, String> params) {
        //inits
        setParams(params);
        // A map with no entries is rejected up front, before any counter or report is reset.
        if (super.getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        super.setNbError(0);
        super.setNbOk(0);
        super.setReport("");
        // The user is taken from the raw params argument and falls back to a fixed placeholder
        // when the key is absent.
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found"));

        //itération ?
        int maxIteration = Optional.ofNullable(params.get("max_iteration"))
                .map(Integer::parseInt)
                .orElse(1);
        // These totals span every iteration. For example, MES jobs returning nbOk 5 and then 3
        // give MES=8 in the final report.
        Map<String, Integer> okCounter = new TreeMap<>();
        Map<String, Integer> koCounter = new TreeMap<>();
        // With max_iteration at 0 or below the loop never runs, but the CDR job below still does;
        // a non-numeric value has already failed in parseInt.
        for (int i = 0; i < maxIteration; i++) {
            macoTreatmentORDService.runJob(params);
            // The counts are read after the ORD treatment has run, so operations it has just
            // produced are included in this iteration.
            List<Object[]> countRows = countOperationsByTypeAndStatus(params);
            long count = countToTreat(countRows);
            // If no row has status TO_TREAT, the iteration launches none of the jobs below, even
            // if other statuses have counts.
            if (count > 0) {
                log.info("iteration {} ==> Number of operations to treat: {} ", i + 1, count);
                Map<String, Long> countByType = countByType(countRows);
                executeIfOperations("MES", "ELEC-EXECUTION-MES", countByType, params, okCounter, koCounter);
                executeIfOperations("PLANIFIEE", "ELEC-EXECUTION-PLANIFIEE", countByType, params, okCounter, koCounter);
                executeIfOperations("RES", "ELEC-EXECUTION-RES", countByType, params, okCounter, koCounter);
                executeIfOperations("FRAIS_SEUL", "ELEC-EXECUTION-FRAIS-SEUL", countByType, params, okCounter, koCounter);
                //appel du split selon estimee
                if (params.containsKey("cp_ord_ignore_estimee")) {
                    // SOURCE is written into the caller's map, so it stays set for the estimation
                    // job, for later iterations and for the CDR job.
                    params.put("SOURCE", "ORDO_JOB");
                    JobResponse responseSplit = macoJobService.execute("ELEC-EXECUTION-SPLIT-LOAD-CURVE", params);
                    addToReport("SPLIT", responseSplit, okCounter, koCounter);
                    //appel de l'estimation si estimee = false
                    Boolean ignoreEstimee = Optional.ofNullable(params.get("cp_ord_ignore_estimee")).map(Boolean::parseBoolean).orElse(null);
                    if (Boolean.FALSE.equals(ignoreEstimee)) {
                        JobResponse responseEstimation = macoJobService.execute("ELEC-TREATMENT-CONSUMPTION-ESTIMATION", params);
                        addToReport("ESTIM", responseEstimation, okCounter, koCounter);
                    }
                }
            }
        }

        //traitement des CDR
        JobResponse responseCDR = macoJobService.execute("ELEC-TRAITEMENT-CDR", params);
        log.info("CDR Response : {}", responseCDR);
        // The instance OK/KO counts and status reflect the CDR job only; the per-iteration
        // counters appear only in the report text.
        super.setNbOk(responseCDR.getNbOk());
        super.setNbError(responseCDR.getNbKo());
        super.setStatus(responseCDR.getStatus());
        super.setExceptionStackTrace(responseCDR.getDetails());
        super.setReport(buildReport(okCounter, koCounter));
    }

    /**
     * A SUCCESS response adds its positive nbOk/nbKo to the type's totals. Any other status adds
     * no counts and instead appends "TYPE=> ERROR: message" to the report field.
     */
    private void addToReport(String type, JobResponse response, Map<String, Integer> reportOkCount, Map<String, Integer> reportKoCount) {
        log.info("{} Response : {}", type, response);
        String report = Optional.ofNullable(this.report).orElse("");

        if ("SUCCESS".equals(response.getStatus())) {
            if (response.getNbOk() > 0) {
                reportOkCount.merge(type, response.getNbOk(), Integer::sum);
            }
            if (response.getNbKo() > 0) {
                reportKoCount.merge(type, response.getNbKo(), Integer::sum);
            }
        } else {
            report += type + "=> ERROR: " + response.getMessage() + "\n";
        }
        this.report = report;
    }

    /**
     * Error lines already in the report come first, then one "TYPE=> OK:n, KO:m" line per type
     * seen in either map. Types come from a HashSet, so line order is not fixed; a type with only
     * KO counts shows OK:0.
     */
    private String buildReport(Map<String, Integer> okCounter, Map<String, Integer> koCounter) {
        String report = Optional.ofNullable(this.report).orElse("");
        Set<String> types = new HashSet<>(okCounter.keySet());
        types.addAll(koCounter.keySet());
        StringJoiner joiner = new StringJoiner("");
        for (String type : types) {
            int ok = okCounter.getOrDefault(type, 0);
            int ko = koCounter.getOrDefault(type, 0);
            joiner.add(type).add("=> OK:").add(String.valueOf(ok)).add(", KO:").add(String.valueOf(ko)).add(" \n");
        }
        return report.concat(joiner.toString());
    }

    /**
     * A non-blank cf_job_prm_id restricts the count to that PRM; otherwise every operation is
     * counted. Each row is read as type, status, count.
     */
    private List<Object[]> countOperationsByTypeAndStatus(Map<String, String> params) {
        String prmId = params.get("cf_job_prm_id");
        return StringUtils.isNotBlank(prmId)?
                macoProcessingOperationRepository.countOperationToTreatByPrmAndTypeAndStatus(prmId)
                    : macoProcessingOperationRepository.countOperationToTreatByTypeAndStatus();
    }

    /**
     * Only TO_TREAT rows are summed. For example, rows (MES,TO_TREAT,3), (RES,DONE,2) and
     * (MES,TO_TREAT,1) give 4.
     */
    private static long countToTreat(List<Object[]> countRows) {
        return countRows.stream()
                .filter(row -> "TO_TREAT".equals(row[1]))
                .mapToLong(row -> ((Number) row[2]).longValue())
                .sum();
    }

    /**
     * Counts are summed per type over every status. The rows above give MES=4 and RES=2, so a RES
     * job would still be launched.
     */
    private static Map<String, Long> countByType(List<Object[]> countRows) {
        Map<String, Long> countByType = new HashMap<>();
        for (Object[] row : countRows) {
            countByType.merge((String) row[0], ((Number) row[2]).longValue(), Long::sum);
        }
        return countByType;
    }

    /**
     * Launches the job only when the type's summed count is above zero; a type missing from the
     * map counts as 0 and its job is skipped.
     */
    private void executeIfOperations(String type, String jobName, Map<String, Long> countByType, Map<String, String> params, Map<String, Integer> okCounter, Map<String, Integer> koCounter) {
        long count = countByType.getOrDefault(type, 0L);
        if (count == 0) {
            log.info("no {} operation to treat, job {} skipped", type, jobName);
            return;
        }
        log.info("{} operations to treat: {}", type, count);
        addToReport(type, macoJobService.execute(jobName, params), okCounter, koCounter);
    }
}
