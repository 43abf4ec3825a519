/*
 * Seeds a pod and the rows one elec calculation code reads, all under PRM and the fixed id 990511
 * or the profile RES-J5. It then runs that code through MacoJobService.execute and reads what the
 * job wrote back with SQL. Job parameters come from JobParams.of with the test user. cleanUp after
 * each test deletes the seeded and the produced rows by PRM, profile or id.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Elec calculation codes through MacoJobService.execute: the consumption calculated from the meter readings
 * of a pod due for treatment, the consumption of a simulated pod estimated from the reference daily consumption, the hourly estimation of an ESTIM operation from the normalized profile coefficients,
 * and the spot price code that answers it does not run.
 */
@SpringBootTest
class ElecCalculJobsTest {

    private static final String USER = "elec-calcul-test";
    private static final String PRM = "PRM-J5-CALC";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Reading details go before their headers, since each detail points at its header through
     * header_id.
     */
    @AfterEach
    void cleanUp() {
        jdbc.update("DELETE FROM maco_d_elec_profile_normalized WHERE profile = 'RES-J5'");
        jdbc.update("DELETE FROM maco_p_reference_consumption WHERE id = 990511");
        jdbc.update("DELETE FROM maco_d_billable_consumption WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_meter_reading_detail WHERE header_id IN (SELECT id FROM maco_d_meter_reading_header WHERE prm_id = ?)", PRM);
        jdbc.update("DELETE FROM maco_d_meter_reading_header WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_processing_operation WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE ext_id = ?", PRM);
    }

    private static Map<String, String> params(String... keysAndValues) {
        return JobParams.of(USER, keysAndValues);
    }

    /** An R15 reading of PRM with one HP index of the distributor's calendar. */
    private void insertReading(long id, String date, String status, int index) {
        jdbc.update("INSERT INTO maco_d_meter_reading_header (id, prm_id, date_releve, motif_releve, status_code, type_flux, motif_autre, "
                + "rel_corrective, simulated) VALUES (?, ?, ?::timestamp, 'CYCL', ?, 'R15', false, false, false)", id, PRM, date, status);
        jdbc.update("INSERT INTO maco_d_meter_reading_detail (id, header_id, id_cadran, id_classe_temporelle, index_val, type_calendrier, "
                + "type_mesure) VALUES (?, ?, 'HP', 'HP', ?, 'Distributeur', 'EA')", id, id, index);
    }

    /** The pod billed on the given day, its MES operation of 2024-01-01 and the treated reading of 1000 that day. */
    private void podMesOperationAndReading(String billingReferenceDay) {
        // The pod is valid from 2024-01-01 with planned treatment on 2024-01-31, the date the
        // tests pass as cf_job_treatment_date. Its billing reference day is the day the
        // calculation stops at.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, energy_type, validity_start_date, validity_end_date, planned_treatment_date, "
                + "billing_reference_day, a_echoir_month, abo_en_avance, average_spot_price, billable_service, billing_method_changed, "
                + "echu_month, echu_oper, frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, treatment_lock) VALUES "
                + "(990511, ?, 'ELEC', '2024-01-01', '9999-12-31', '2024-01-31', ?, false, false, false, false, false, false, false, "
                + "false, false, false, false, false, false)", PRM, billingReferenceDay);
        // The MES operation treated on 2024-01-01, together with the reading of 1000 that day, is
        // the starting point of the consumption.
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, operation_type, status_code, type_flux, start_date, end_date) "
                + "VALUES (990511, ?, 'MES', 'TREATED', 'C15', '2024-01-01', '2024-01-01')", PRM);
        insertReading(990511, "2024-01-01", "TREATED", 1000);
    }

    @Test
    void consumptionCalculationBillsTheIndexDifferenceSinceTheMesOperation() {
        podMesOperationAndReading("31");
        // The TO_TREAT reading on the 31st gives 1150 - 1000 = 150, billed on the HP class.
        insertReading(990512, "2024-01-31", "TO_TREAT", 1150);

        JobResponse response = macoJobService.execute("ELEC-CALCUL-CONSUMPTION", params("cf_job_treatment_date", "2024-01-31",
                "cf_job_prm_id", PRM));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(0, response.getNbKo());
        Map<String, Object> consumption = jdbc.queryForMap("SELECT consumption, classe_temporelle, start_meter_reading, end_meter_reading, "
                + "id_operation_traitement FROM maco_d_billable_consumption WHERE prm_id = ?", PRM);
        // Consumption and index values are stored as strings.
        assertEquals("150", consumption.get("consumption"));
        assertEquals("HP", consumption.get("classe_temporelle"));
        assertEquals("1000", consumption.get("start_meter_reading"));
        assertEquals("1150", consumption.get("end_meter_reading"));
        // The consumption is owned by a new operation of type CALCULATED, found through
        // id_operation_traitement.
        assertEquals("CALCULATED", jdbc.queryForObject("SELECT operation_type FROM maco_d_processing_operation WHERE id = ?", String.class,
                consumption.get("id_operation_traitement")));
    }

    @Test
    void consumptionCalculationEndsOnTheBillingReferenceDayOfThePod() {
        // With billing reference day 15, the end index is the 1150 of 2024-01-15; the 1300 of
        // 2024-01-31 lies past it and is not used.
        podMesOperationAndReading("15");
        insertReading(990512, "2024-01-15", "TO_TREAT", 1150);
        insertReading(990513, "2024-01-31", "TO_TREAT", 1300);

        macoJobService.execute("ELEC-CALCUL-CONSUMPTION", params("cf_job_treatment_date", "2024-01-31", "cf_job_prm_id", PRM));

        assertEquals("1150", jdbc.queryForObject("SELECT end_meter_reading FROM maco_d_billable_consumption WHERE prm_id = ?", String.class, PRM));
    }

    @Test
    void consumptionAndEstimationCalculationsCountThePodWithoutOperationInNbKo() {
        // A simulated pod (simulated = true) with neither a processing operation nor a reading.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, energy_type, validity_start_date, validity_end_date, planned_treatment_date, "
                + "billing_reference_day, a_echoir_month, abo_en_avance, average_spot_price, billable_service, billing_method_changed, "
                + "echu_month, echu_oper, frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, treatment_lock) VALUES "
                + "(990511, ?, 'ELEC', '2024-01-01', '9999-12-31', '2024-01-31', '01', false, false, false, false, false, false, false, "
                + "false, false, false, true, false, false)", PRM);
        Map<String, String> params = params("cf_job_treatment_date", "2024-01-31", "cf_job_prm_id", PRM, "cf_day_to_estimate", "15");

        // The same pod is counted as one KO by each of the two codes.
        assertEquals(1, macoJobService.execute("ELEC-CALCUL-CONSUMPTION", params).getNbKo());
        assertEquals(1, macoJobService.execute("ELEC-CALCUL-ESTIMATION", params).getNbKo());
    }

    @Test
    void spotPriceCalculationAnswersThatItDoesNotRun() {
        // Only the user parameter is passed; the code answers FAILED with a fixed message.
        JobResponse response = macoJobService.execute("ELEC-CALCUL-SPOT-PRICE", params());

        assertEquals("FAILED", response.getStatus());
        assertEquals("EXEC SPOT PRICES NOT WORKING", response.getMessage());
    }

    @Test
    void consumptionEstimationTreatmentEstimatesEachHourOfTheEstimOperation() {
        // The pod uses profile RES-J5, and contract_car sets 3 for the BASE class.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, energy_type, validity_start_date, validity_end_date, profile, contract_car, "
                + "a_echoir_month, abo_en_avance, average_spot_price, billable_service, billing_method_changed, echu_month, echu_oper, "
                + "frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, treatment_lock) VALUES (990511, ?, 'ELEC', "
                + "'2023-01-01', '9999-12-31', 'RES-J5', '{\"BASE\":3}', false, false, false, false, false, false, false, false, false, "
                + "false, false, false, false)", PRM);
        // generate_series gives 24 rows, ids RES-J5-0 to RES-J5-23, one per hour of 2023-03-15
        // from 00:00 to 23:00, each with coefficient 0.5.
        jdbc.update("INSERT INTO maco_d_elec_profile_normalized (id, profile, sub_profile, horodate, coefficient_value, valid_from) "
                + "SELECT 'RES-J5-' || h, 'RES-J5', 'BASE', timestamp '2023-03-15' + h * interval '1 hour', 0.5, timestamp '2023-01-01' "
                + "FROM generate_series(0, 23) h");
        // A single-day ESTIM operation waiting as TO_TREAT; the job marks it TREATED.
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, operation_type, status_code, type_flux, start_date, end_date) "
                + "VALUES (990511, ?, 'ESTIM', 'TO_TREAT', 'R15', '2023-03-15', '2023-03-15')", PRM);

        JobResponse response = macoJobService.execute("ELEC-TREATMENT-CONSUMPTION-ESTIMATION", params("cf_job_prm_id", PRM,
                "cp_ord_ignore_estimee", "true"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // nbOk counts the hourly rows written, 24, not the one operation.
        assertEquals(24, response.getNbOk());
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_processing_operation WHERE id = 990511", String.class));
        Map<String, Object> estimated = jdbc.queryForMap("SELECT count(*) AS hours, sum(cast(consumption AS numeric)) AS total, "
                + "min(id_operation_traitement) AS operation FROM maco_d_billable_consumption WHERE prm_id = ? AND classe_temporelle = 'BASE'", PRM);
        assertEquals(24L, ((Number) estimated.get("hours")).longValue());
        // The total 36 equals 24 hours × 0.5 × 3. compareTo is used because the SQL sum can come
        // back with a different scale, which BigDecimal.equals would treat as unequal.
        assertEquals(0, new BigDecimal("36").compareTo((BigDecimal) estimated.get("total")));
        assertEquals(990511L, ((Number) estimated.get("operation")).longValue());
    }

    @Test
    void estimationCalculationExtendsTheLastIndexOfASimulatedPodByTheReferenceConsumption() {
        // A simulated pod with subscribed power 6 and client category J5-CAT, which match the
        // reference consumption row below: category J5-CAT, HP, power 6, value 5.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, energy_type, validity_start_date, validity_end_date, billing_reference_day, "
                + "puiss_souscrite, cat_client, a_echoir_month, abo_en_avance, average_spot_price, billable_service, billing_method_changed, "
                + "echu_month, echu_oper, frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, treatment_lock) VALUES "
                + "(990511, ?, 'ELEC', '2024-01-01', '9999-12-31', '01', 6, 'J5-CAT', false, false, false, false, false, false, false, "
                + "false, false, false, true, false, false)", PRM);
        jdbc.update("INSERT INTO maco_p_reference_consumption (id, cat_client, mesure_type, puissance, valeur) VALUES (990511, 'J5-CAT', 'HP', 6, 5)");
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, operation_type, status_code, type_flux, start_date, end_date) "
                + "VALUES (990511, ?, 'PLANIFIEE', 'TREATED', 'R15', '2024-01-01', '2024-01-10')", PRM);
        // The last HP consumption, of the PLANIFIEE operation ending on 2024-01-10, has the end
        // index 1000 that the estimate starts from.
        jdbc.update("INSERT INTO maco_d_billable_consumption (id, prm_id, id_operation_traitement, classe_temporelle, end_meter_reading, "
                + "partition_id) VALUES (990511, ?, 990511, 'HP', '1000', 0)", PRM);

        JobResponse response = macoJobService.execute("ELEC-CALCUL-ESTIMATION", params("cf_job_treatment_date", "2024-01-31",
                "cf_job_prm_id", PRM, "cf_day_to_estimate", "15"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(0, response.getNbKo());
        Map<String, Object> estimated = jdbc.queryForMap("SELECT consumption, start_meter_reading, end_meter_reading, id_operation_traitement "
                + "FROM maco_d_billable_consumption WHERE prm_id = ? AND id <> 990511", PRM);
        // The estimate adds 100 to the last index: start 1000, end 1000 + 100 = 1100.
        assertEquals("100", estimated.get("consumption"));
        assertEquals("1000", estimated.get("start_meter_reading"));
        assertEquals("1100", estimated.get("end_meter_reading"));
        // The estimated consumption is owned by a new operation of type ESTIM.
        assertEquals("ESTIM", jdbc.queryForObject("SELECT operation_type FROM maco_d_processing_operation WHERE id = ?", String.class,
                estimated.get("id_operation_traitement")));
    }
}
