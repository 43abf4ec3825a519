/*
 * Drives the electricity operation jobs through MacoJobService.execute on a single pod identified
 * by PRM. Each test inserts the pod, operations, meter readings, fees or billable rows it needs,
 * and every row of that PRM is deleted after it. Operations are created from meter readings, then
 * executed per operation type (MES, RES, PLANIFIEE, FRAIS_SEUL, SIMULEE), which moves their status
 * and writes billable subscriptions or fees. The CDR jobs turn billable and simulated rows into
 * one CSV file per PRM in a temporary directory. Each test asserts on the JobResponse counters and
 * on the rows the job left behind.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Elec operation jobs through MacoJobService.execute on rows that the test inserts: the creation of the
 * processing operations from the meter readings and pods, their execution per operation type, the simulations,
 * the load curve split, and the CDR files written from the billable and simulated rows.
 */
@SpringBootTest
class ElecExecutionJobsTest {

    private static final String USER = "elec-execution-test";
    private static final String PRM = "PRM-J5-TEST";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    @TempDir
    Path dir;

    /**
     * Runs after each test only; billable, fee and reading rows are deleted before the operations
     * and the pod they point to.
     */
    @AfterEach
    void cleanUp() {
        jdbc.update("DELETE FROM maco_d_cdr WHERE access_code = ?", PRM);
        jdbc.update("DELETE FROM maco_d_simulation_cdr WHERE access_code = ?", PRM);
        jdbc.update("DELETE FROM maco_d_simulation_consumption WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_simulation_operation WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_billable_fee WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_billable_subscription WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_billable_consumption WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_fee WHERE prm_id = ?", PRM);
        // Reading details are reached through their headers, so they must go before the headers
        // are deleted in the next statement.
        jdbc.update("DELETE FROM maco_d_meter_reading_detail WHERE header_id IN (SELECT id FROM maco_d_meter_reading_header WHERE prm_id = ?)", PRM);
        jdbc.update("DELETE FROM maco_d_meter_reading_header WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_processing_operation WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE ext_id = ?", PRM);
    }

    private static Map<String, String> params(String... keysAndValues) {
        return JobParams.of(USER, keysAndValues);
    }

    /** A pod of PRM valid from 2024-01-01, activated that day, billed monthly on the 1st, profiled RES1. */
    private void insertPod() {
        // Every boolean flag starts false, so each test turns on only the one it is about. The
        // validity end lies far past every treatment date used here.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, energy_type, validity_start_date, validity_end_date, last_activation_date, "
                + "billing_reference_day, billing_reference_month, billing_period_determination, status_pod, profile, a_echoir_month, abo_en_avance, "
                + "average_spot_price, billable_service, billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, "
                + "maj_plage_rel, simulated, simulation_lock, treatment_lock) VALUES (990501, ?, 'ELEC', '2024-01-01', '9999-12-31', "
                + "'2024-01-01', '1', '1', 'M-1', 'ACTIVE', 'RES1', false, false, false, false, false, false, false, false, false, false, false, false, false)",
                PRM);
    }

    private void insertOperation(long id, String type, String start, String end) {
        // Each operation starts TO_TREAT on a C15 flux; tests that need a prior treated operation
        // update its status afterwards.
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, operation_type, status_code, type_flux, start_date, end_date, "
                + "creation_date) VALUES (?, ?, ?, 'TO_TREAT', 'C15', ?::date, ?::date, now())", id, PRM, type, start, end);
    }

    private String operationStatus(long id) {
        return jdbc.queryForObject("SELECT status_code FROM maco_d_processing_operation WHERE id = ?", String.class, id);
    }

    @Test
    void operationJobCreatesTheMesOperationOfAMeterReading() {
        insertPod();
        // A MES reading still TO_TREAT is the input the operation job turns into an operation.
        jdbc.update("INSERT INTO maco_d_meter_reading_header (id, prm_id, date_releve, motif_releve, status_code, type_flux, motif_autre, "
                + "rel_corrective, simulated) VALUES (990501, ?, '2024-01-01', 'MES', 'TO_TREAT', 'C15', false, false, false)", PRM);

        // cf_job_prm_id limits the run to this pod and cf_job_type to MES.
        JobResponse response = macoJobService.execute("ELEC-TREATMENT-OPERATION-JOB", params("cf_job_treatment_date", "2024-01-31",
                "cf_job_prm_id", PRM, "cf_job_type", "MES"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        // queryForMap fails unless exactly one row matches, so this also checks that only one
        // operation was created for the PRM.
        Map<String, Object> operation = jdbc.queryForMap("SELECT id, operation_type, status_code, start_date FROM maco_d_processing_operation "
                + "WHERE prm_id = ?", PRM);
        assertEquals("MES", operation.get("operation_type"));
        assertEquals("TO_TREAT", operation.get("status_code"));
        // The reading header is linked back to the operation the job created.
        assertEquals(operation.get("id"), jdbc.queryForObject("SELECT id_operation_traitement FROM maco_d_meter_reading_header WHERE id = 990501",
                Long.class));
    }

    @Test
    void mesExecutionTreatsTheOperationOfAnActivatedPod() {
        insertPod();
        insertOperation(990501, "MES", "2024-01-01", "2024-01-01");

        JobResponse response = macoJobService.execute("ELEC-EXECUTION-MES", params("cf_job_treatment_date", "2024-01-31", "cf_job_prm_id", PRM,
                "cp_min_delay_annual_days", "30", "cp_min_delay_monthly_days", "5", "cp_ignore_frais_mes", "true"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        // A successful MES execution moves the operation from TO_TREAT to TREATED.
        assertEquals("TREATED", operationStatus(990501));
    }

    @Test
    void resExecutionBillsTheSubscriptionDueUpToTheTermination() {
        insertPod();
        // The MES operation is marked TREATED directly rather than through the MES job, giving the
        // RES operation an activated pod to terminate.
        insertOperation(990501, "MES", "2024-01-01", "2024-01-01");
        jdbc.update("UPDATE maco_d_processing_operation SET status_code = 'TREATED' WHERE id = 990501");
        insertOperation(990502, "RES", "2024-01-20", "2024-01-20");

        // The three cp_motif_list params hold ';'-separated motive codes like those of the
        // readings; the third holds only X.
        JobResponse response = macoJobService.execute("ELEC-EXECUTION-RES", params("cf_job_treatment_date", "2024-01-31", "cf_job_prm_id", PRM,
                "cp_motif_list_1", "CFNS;RES", "cp_motif_list_2", "MES;CFNE", "cp_motif_list_3", "X"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        assertEquals("TREATED", operationStatus(990502));
        Map<String, Object> subscription = jdbc.queryForMap("SELECT type_abo, start_date, end_date FROM maco_d_billable_subscription "
                + "WHERE prm_id = ?", PRM);
        // The subscription written for the termination is of type ECHU.
        assertEquals("ECHU", subscription.get("type_abo"));
        // end_date may come back as a timestamp, so only its first ten characters, the day, are
        // compared.
        assertEquals("2024-01-20", subscription.get("end_date").toString().substring(0, 10));
    }

    @Test
    void resExecutionLeavesTheReadingsOfANorm2WithNoOpenEstimateToTreatLater() {
        insertPod();
        insertOperation(990501, "MES", "2024-01-01", "2024-01-01");
        jdbc.update("UPDATE maco_d_processing_operation SET status_code = 'TREATED' WHERE id = 990501");
        insertOperation(990502, "RES", "2024-01-20", "2024-01-20");
        // A consumption already DEDUCTED by a planned treatment, covering the first ten days of
        // the month.
        jdbc.update("INSERT INTO maco_d_billable_consumption (id, prm_id, energy_type, consumption, consumption_type, classe_temporelle, start_date, "
                + "end_date, partition_id, status_code, type_operation_traitement) VALUES (990501, ?, 'ELEC', '100', 'Calculée', 'HPH', '2024-01-01', "
                + "'2024-01-10', 0, 'DEDUCTED', 'PLANIFIEE')", PRM);
        // Each array holds the reading id (reused for its detail row), day, motive, status and HPH
        // consumption: a postponed CFNE reading on the 5th and the RES reading on the 20th.
        for (Object[] reading : new Object[][] {{990501, "2024-01-05", "CFNE", "TO_POSTPONE", "30"}, {990502, "2024-01-20", "RES", "TO_TREAT", "120"}}) {
            jdbc.update("INSERT INTO maco_d_meter_reading_header (id, prm_id, date_releve, motif_releve, status_code, type_flux, motif_autre, "
                    + "rel_corrective, simulated) VALUES (?, ?, ?::timestamp, ?, ?, 'C15', false, false, false)", reading[0], PRM, reading[1], reading[2], reading[3]);
            jdbc.update("INSERT INTO maco_d_meter_reading_detail (id, header_id, id_cadran, consommation) VALUES (?, ?, 'HPH', ?)", reading[0], reading[0], reading[4]);
        }

        JobResponse response = macoJobService.execute("ELEC-EXECUTION-RES", params("cf_job_treatment_date", "2024-01-31", "cf_job_prm_id", PRM,
                "cp_motif_list_1", "CFNS;RES", "cp_motif_list_2", "MES;CFNE", "cp_motif_list_3", "X"));

        // The job counts the operation as OK even though it leaves both readings as they were.
        assertEquals(1, response.getNbOk(), response.getReport());
        // Ordered by id, the CFNE reading keeps TO_POSTPONE and the RES reading stays TO_TREAT for
        // a later run.
        assertEquals(List.of("TO_POSTPONE", "TO_TREAT"), jdbc.queryForList("SELECT status_code FROM maco_d_meter_reading_header WHERE prm_id = ? "
                + "ORDER BY id", String.class, PRM));
    }

    @Test
    void resExecutionLeavesTheOperationOfASpotPricePodToCalculateAndBillsItOnce() {
        insertPod();
        // Only the spot price flag differs from the plain RES test.
        jdbc.update("UPDATE maco_d_pod_maco SET average_spot_price = true WHERE id = 990501");
        insertOperation(990501, "MES", "2024-01-01", "2024-01-01");
        jdbc.update("UPDATE maco_d_processing_operation SET status_code = 'TREATED' WHERE id = 990501");
        insertOperation(990502, "RES", "2024-01-20", "2024-01-20");
        Map<String, String> params = params("cf_job_treatment_date", "2024-01-31", "cf_job_prm_id", PRM,
                "cp_motif_list_1", "CFNS;RES", "cp_motif_list_2", "MES;CFNE", "cp_motif_list_3", "X");

        // The job runs twice with the same params; the assertions look at the state after the
        // second run.
        macoJobService.execute("ELEC-EXECUTION-RES", params);
        JobResponse response = macoJobService.execute("ELEC-EXECUTION-RES", params);

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // The operation stays at TO_CALCULATE_PRICE, and the single subscription row shows the
        // second run billed nothing more.
        assertEquals("TO_CALCULATE_PRICE", operationStatus(990502));
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM maco_d_billable_subscription WHERE prm_id = ?", Integer.class, PRM));
    }

    @Test
    void plannedExecutionBillsTheSubscriptionOfThePeriod() {
        insertPod();
        // A planned operation covering the whole month on a pod billed monthly.
        insertOperation(990501, "PLANIFIEE", "2024-01-01", "2024-01-31");

        JobResponse response = macoJobService.execute("ELEC-EXECUTION-PLANIFIEE", params("cf_job_treatment_date", "2024-01-31",
                "cf_job_prm_id", PRM, "cp_min_delay_annual_days", "30", "cp_min_delay_monthly_days", "5", "cp_abo_date", "7",
                "cp_n_param", "3", "cp_seuil_verif", "70", "cp_motif_list_1", "CFNS;RES", "cp_motif_list_2", "MES;CFNE", "cp_motif_list_3", "X"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        assertEquals("TREATED", operationStatus(990501));
    }

    @Test
    void plannedExecutionTakesTheLastDayOfAShorterMonthForTheBillingReferenceDay() {
        insertPod();
        // A reference day of 31 meets an April operation, a month of 30 days.
        jdbc.update("UPDATE maco_d_pod_maco SET maj_plage_rel = true, billing_reference_day = '31', planned_treatment_date = '2024-04-15', "
                + "max_treatment_date = '2024-05-05' WHERE id = 990501");
        insertOperation(990501, "PLANIFIEE", "2024-04-01", "2024-04-30");

        JobResponse response = macoJobService.execute("ELEC-EXECUTION-PLANIFIEE", params("cf_job_treatment_date", "2024-04-30",
                "cf_job_prm_id", PRM, "cp_min_delay_annual_days", "30", "cp_min_delay_monthly_days", "5", "cp_abo_date", "7",
                "cp_n_param", "3", "cp_seuil_verif", "70", "cp_motif_list_1", "CFNS;RES", "cp_motif_list_2", "MES;CFNE", "cp_motif_list_3", "X"));

        assertEquals(0, response.getNbKo(), response.getReport());
        assertEquals("TREATED", operationStatus(990501));
        // The pod's billing_reference_month becomes 4, the month of the operation, with day 31
        // taken as the last day of April.
        assertEquals("4", jdbc.queryForObject("SELECT billing_reference_month FROM maco_d_pod_maco WHERE id = 990501", String.class));
    }

    @Test
    void plannedExecutionRejectsTheOperationOfAPodBothEchuAndAEchoirWithErrOrd008() {
        insertPod();
        // Setting both echu_month and a_echoir_month is what leads the job to store ERR_ORD_008 on
        // the operation.
        jdbc.update("UPDATE maco_d_pod_maco SET echu_month = true, a_echoir_month = true WHERE id = 990501");
        insertOperation(990501, "PLANIFIEE", "2024-01-01", "2024-01-31");

        // The response is not checked here, only the error code left on the operation.
        macoJobService.execute("ELEC-EXECUTION-PLANIFIEE", params("cf_job_treatment_date", "2024-01-31",
                "cf_job_prm_id", PRM, "cp_min_delay_annual_days", "30", "cp_min_delay_monthly_days", "5", "cp_abo_date", "7",
                "cp_n_param", "3", "cp_seuil_verif", "70", "cp_motif_list_1", "CFNS;RES", "cp_motif_list_2", "MES;CFNE", "cp_motif_list_3", "X"));

        assertEquals("ERR_ORD_008", jdbc.queryForObject("SELECT error_code FROM maco_d_processing_operation WHERE id = 990501", String.class));
    }

    @Test
    void feeExecutionBillsTheFeesChargedToTheClient() {
        insertPod();
        insertOperation(990501, "FRAIS_SEUL", "2024-01-15", "2024-01-15");
        // The fee is tied to the FRAIS_SEUL operation through id_operation_traitement and is
        // charged to the client.
        jdbc.update("INSERT INTO maco_d_fee (id, prm_id, id_operation_traitement, status_code, client_charge, montant_ht, autoproducteur, "
                + "cspe_applicable, periode_observation_active) VALUES (990501, ?, 990501, 'TO_TREAT', true, 12.50, false, false, false)", PRM);

        JobResponse response = macoJobService.execute("ELEC-EXECUTION-FRAIS-SEUL", params("cf_job_treatment_date", "2024-01-31",
                "cf_job_prm_id", PRM));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals("TREATED", operationStatus(990501));
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_fee WHERE id = 990501", String.class));
        // The billable fee table names its status column status; the alias reads it under the key
        // the other tables use.
        Map<String, Object> billable = jdbc.queryForMap("SELECT montant_ht, status AS status_code, id_operation_traitement FROM maco_d_billable_fee "
                + "WHERE prm_id = ?", PRM);
        // compareTo ignores the scale, so 12.50 matches however many decimals the column returns.
        assertEquals(0, new BigDecimal("12.50").compareTo((BigDecimal) billable.get("montant_ht")));
        assertEquals("TO_TREAT", billable.get("status_code"));
        assertEquals(990501L, ((Number) billable.get("id_operation_traitement")).longValue());
    }

    @Test
    void cdrTreatmentWritesTheBillableFeeInTheCsvFileOfItsPrm() throws Exception {
        // The test inserts no pod or operation; the job works from the TO_TREAT billable fee
        // alone.
        jdbc.update("INSERT INTO maco_d_billable_fee (id, prm_id, energy_type, status, partition_id, montant_ht, libelle_client) "
                + "VALUES (990501, ?, 'ELEC', 'TO_TREAT', 0, 12.50, 'Frais de deplacement')", PRM);

        JobResponse response = macoJobService.execute("ELEC-TRAITEMENT-CDR", params("csv_dir", dir.toString(),
                "csv_cdr_name", "CDR_20240131_000000.csv"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals("TREATED", jdbc.queryForObject("SELECT status FROM maco_d_billable_fee WHERE id = 990501", String.class));
        // The output file is named by the PRM, an underscore and csv_cdr_name, and is written
        // under csv_dir.
        String csv = Files.readString(dir.resolve(PRM + "_CDR_20240131_000000.csv"));
        assertTrue(csv.contains("Frais de deplacement"), csv);
    }

    @Test
    void cdrTreatmentKeepsTheLettersNullOfAFeeLabel() throws Exception {
        jdbc.update("INSERT INTO maco_d_billable_fee (id, prm_id, energy_type, status, partition_id, montant_ht, libelle_client) "
                + "VALUES (990501, ?, 'ELEC', 'TO_TREAT', 0, 12.50, 'Frais annulles')", PRM);

        macoJobService.execute("ELEC-TRAITEMENT-CDR", params("csv_dir", dir.toString(), "csv_cdr_name", "CDR_20240131_000000.csv"));

        String csv = Files.readString(dir.resolve(PRM + "_CDR_20240131_000000.csv"));
        // A label that contains the letters null must reach the file unchanged.
        assertTrue(csv.contains("Frais annulles"), csv);
    }

    @Test
    void cdrTreatmentBillsNoZeroQuantityForAnUnreadableConsumption() {
        // The consumption uses a comma as decimal separator, which the job cannot read as a
        // number.
        jdbc.update("INSERT INTO maco_d_billable_consumption (id, prm_id, energy_type, consumption, start_date, end_date, partition_id, "
                + "status_code, exported) VALUES (990501, ?, 'ELEC', '12,5', '2024-01-01', '2024-01-31', 0, 'TO_TREAT', false)", PRM);

        JobResponse response = macoJobService.execute("ELEC-TRAITEMENT-CDR", params("csv_dir", dir.toString(),
                "csv_cdr_name", "CDR_20240131_000000.csv"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // No CDR row is written, rather than one with a zero quantity, and the row stays
        // unexported while the job still reports SUCCESS.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_cdr WHERE access_code = ?", Integer.class, PRM));
        assertFalse(jdbc.queryForObject("SELECT exported FROM maco_d_billable_consumption WHERE id = 990501", Boolean.class));
    }

    @Test
    void simulatedCdrExportWritesTheSimulatedConsumptionInTheCsvFileOfItsPrm() throws Exception {
        jdbc.update("INSERT INTO maco_d_simulation_consumption (id, prm_id, energy_type, exported, status_code, classe_temporelle, consumption, "
                + "start_date, end_date) VALUES (990501, ?, 'ELEC', false, 'TO_TREAT', 'HPH', '150', '2024-01-01', '2024-01-31')", PRM);

        JobResponse response = macoJobService.execute("ELEC-EXPORT-SIMULEE-CDR", params("csv_dir", dir.toString(),
                "csv_cdr_name", "CDR_20240131_000000.csv", "cf_job_prm_id", PRM));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // The simulated consumption is flagged exported once written to the PRM's file.
        assertTrue(jdbc.queryForObject("SELECT exported FROM maco_d_simulation_consumption WHERE id = 990501", Boolean.class));
        String csv = Files.readString(dir.resolve(PRM + "_CDR_20240131_000000.csv"));
        assertTrue(csv.contains("HPH") && csv.contains("150"), csv);
    }

    @Test
    void simulatedCreationOpensASimulatedOperationFromTheActivationToTheLastReading() {
        insertPod();
        jdbc.update("UPDATE maco_d_pod_maco SET simulated = true WHERE id = 990501");
        jdbc.update("INSERT INTO maco_d_meter_reading_header (id, prm_id, date_releve, motif_releve, status_code, type_flux, motif_autre, "
                + "rel_corrective, simulated) VALUES (990501, ?, '2024-01-20', 'CYCL', 'TO_TREAT', 'R15', false, false, false)", PRM);

        // treatment_type CREATION selects the creation step, whose counts head the report.
        JobResponse response = macoJobService.execute("ELEC-EXECUTION-SIMULEE", params("cf_job_treatment_date", "2024-01-31",
                "cf_job_prm_id", PRM, "treatment_type", "CREATION"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertTrue(response.getReport().startsWith("OPERATION CREATED : OK 1, KO 0"), response.getReport());
        Map<String, Object> operation = jdbc.queryForMap("SELECT operation_type, status_code, start_date, end_date FROM maco_d_processing_operation "
                + "WHERE prm_id = ?", PRM);
        assertEquals("SIMULEE", operation.get("operation_type"));
        assertEquals("TO_TREAT", operation.get("status_code"));
        // The SIMULEE operation runs from the pod's activation day to the day of the reading.
        assertEquals("2024-01-01", operation.get("start_date").toString());
        assertEquals("2024-01-20", operation.get("end_date").toString());
    }

    @Test
    void simulatedV3LocksThePodOfAReadingToTreatManuallyAndCreatesNoOperation() {
        insertPod();
        jdbc.update("INSERT INTO maco_d_meter_reading_header (id, prm_id, date_releve, motif_releve, status_code, type_flux, motif_autre, "
                + "rel_corrective, simulated) VALUES (990501, ?, '2024-01-20', 'CYCL', 'TO_TREAT_MANUALLY', 'R15', false, false, false)", PRM);

        // This job takes its end date as fin_simulation instead of cf_job_treatment_date.
        JobResponse response = macoJobService.execute("ELEC-EXECUTION-SIMULEE-V3", params("fin_simulation", "2024-01-31", "cf_job_prm_id", PRM));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // The report labels are padded to a common width; one lock and no created operation are
        // expected.
        assertTrue(response.getReport().startsWith("SIMULATION LOCK    : OK 1, KO 0\nOPERATION CREATED  : OK 0, KO 0"),
                response.getReport());
        // The AND simulation_lock filter makes the query fail unless the lock flag is set, so this
        // checks both the flag and its RLV_CORR reason.
        assertEquals("RLV_CORR", jdbc.queryForObject("SELECT simulation_lock_reason FROM maco_d_pod_maco WHERE id = 990501 AND simulation_lock",
                String.class));
        // No simulation operation is written for a pod locked this way.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_simulation_operation WHERE prm_id = ?", Integer.class, PRM));
    }

    @Test
    void loadCurveSplitMarksThePlannedOperationWithoutMeterReadings() {
        insertPod();
        insertOperation(990501, "PLANIFIEE", "2024-01-01", "2024-01-31");
        // The operation is treated and on an R15 flux, but the PRM has no meter reading for the
        // split to use.
        jdbc.update("UPDATE maco_d_processing_operation SET status_code = 'TREATED', type_flux = 'R15' WHERE id = 990501");

        JobResponse response = macoJobService.execute("ELEC-EXECUTION-SPLIT-LOAD-CURVE", params("cf_job_treatment_date", "2024-01-31",
                "cf_job_prm_id", PRM));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // The missing readings count as one KO while the job as a whole still ends SUCCESS.
        assertEquals(1, response.getNbKo());
        assertEquals("ERR_SPLIT_008", jdbc.queryForObject("SELECT error_code FROM maco_d_processing_operation WHERE id = 990501", String.class));
    }
}
