/*
 * Integration tests that run the GAZ job codes through MacoJobService.execute against the Spring
 * database and check the response counts, the statuses of the rows and the CSV files the jobs
 * write. Each test seeds its rows with JdbcTemplate through private helpers that use fixed ids in
 * the 9907xx range and the shared USER and PCE values. The jobs then read those rows, and the
 * assertions query the tables they write. cleanUp finds every seeded or job-created row by those
 * same values and ids. The ordonnancement tests run the estimation, reading, split and CDR steps
 * in one call.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;
import com.dornedor.maco.service.treatment.MacoExportCDR;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The GAZ treatment and execution codes through MacoJobService.execute, each on the few rows that its reader
 * selects: the rows are inserted here and deleted after each test.
 */
@SpringBootTest
class GazTreatmentJobsTest {

    /**
     * USER is passed to every job through params and also written as the fee header's loading
     * user; cleanUp removes the log rows the jobs write under it.
     */
    private static final String USER = "gaz-treatment-test";
    /**
     * PCE is the one point every test works on: ext_id of the PCE versions and events, prm_id of
     * fees, readings, operations and billable rows, and access_code of the CDRs, which is how
     * cleanUp finds them.
     */
    private static final String PCE = "PCE-GAZ-TEST";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Used directly by cdrsOfACsvFileThatCannotBeWrittenStayToSend, which reads the bean's own ok
     * and error counters instead of a JobResponse.
     */
    @Autowired
    private MacoExportCDR macoExportCDR;

    /**
     * JUnit gives each test a new empty directory, so the Files.list(...).findFirst() calls see
     * only the file written by that test's job.
     */
    @TempDir
    Path dir;

    /**
     * Every job gets the test USER along with its own parameters, given as alternating keys and
     * values; the log assertion of feeToTreatBecomesAFraisSeulOperation depends on that user.
     */
    private static Map<String, String> params(String... keysAndValues) {
        return JobParams.of(USER, keysAndValues);
    }

    /** A fee of the test PCE, read from an AFAC_A file, tied to the given operation (or none). */
    private void fee(long id, Long operation) {
        // The header id is fixed at 990721 and cleanUp deletes it by id, so a test calls fee at
        // most once; its file name is the one the treatment job copies into its log row.
        jdbc.update("INSERT INTO maco_d_data_fee_header (id, contract_number, creation_date, file_name, loading_date, loading_user_code, recipient, "
                + "reference, secondary_sequence_number, sequence_number, total_number) VALUES (990721, 'CTR', now(), 'AFAC_A_TEST.xml', now(), ?, "
                + "'RCP', 'REF', '1', '1', '1')", USER);
        // The data_fee row shares the fee's id, and the maco_d_fee row below points to it through
        // id_xml_fees.
        jdbc.update("INSERT INTO maco_d_data_fee (id, payload, prm_id, header_id) VALUES (?, '{}', ?, 990721)", id, PCE);
        // The fee starts and ends on 2024-02-01 with amount 30, quantity 2 and rate '20', which
        // the execution tests read back as montant_ht 30 and tva '20'; a null operation leaves
        // id_operation_traitement empty.
        jdbc.update("INSERT INTO maco_d_fee (id, prm_id, date_debut, date_end, date_effet, status_code, type_flux, id_xml_fees, operation_type, "
                + "montant_ht, quantite, taux_tva_applicable, id_operation_traitement, autoproducteur, client_charge, cspe_applicable, "
                + "periode_observation_active) VALUES (?, ?, '2024-02-01', '2024-02-01', '2024-02-01', 'TO_TREAT', 'AFAC_A', ?, 'FRAIS_SEUL', 30, 2, "
                + "'20', ?, false, false, false, false)", id, PCE, id, operation);
    }

    /**
     * A 'Normale' reading of the test PCE (300 kWh between two dates, index 100 to 130) tied to a RE1M PLANIFIEE operation with the
     * given status, and the RECOVER_TYPE list row that puts 'Normale' in the normal group.
     */
    private void releve(String operationStatus, String start, String end) {
        // The operation takes id 990771, the same id the reading rows use, and cleanUp removes it
        // through its prm_id.
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, start_date, end_date, operation_type, status_code, type_flux) "
                + "VALUES (990771, ?, ?::date, ?::date, 'PLANIFIEE', ?, 'RE1M')", PCE, start, end, operationStatus);
        // Ties the reading to the operation just inserted through id_operation_traitement.
        releve(990771L, start, end);
    }

    /** The reading alone, tied to the given operation (or none). */
    private void releve(Long operation, String start, String end) {
        // The list row puts the reading's motif 'Normale' in the normal group; the split test
        // expects its days in category CONSO_SPLIT_NORMAL.
        jdbc.update("INSERT INTO maco_p_list (id, list_type, code, libelle, libelle2) VALUES (990771, 'RECOVER_TYPE', 'NORM-TEST', 'Normale', "
                + "'Groupe Normal')");
        // The header is inserted as TREATED, unlike the TO_TREAT reading of
        // releveToTreatBecomesAPlannedOperation; the operation argument, possibly null, goes into
        // id_operation_traitement.
        jdbc.update("INSERT INTO maco_d_meter_reading_header (id, prm_id, date_releve_prec, date_releve, motif_releve, status_code, type_flux, "
                + "id_operation_traitement, motif_autre, rel_corrective, simulated) VALUES (990771, ?, ?::date, ?::date, 'Normale', 'TREATED', 'RE1M', "
                + "?, false, false, false)", PCE, start, end, operation);
        // The ENERGY dial carries the 300 consumption with no indexes and the VOLUME dial the
        // indexes 100 and 130 with no consumption; the planned reading test expects both sets of
        // values on one billable consumption row.
        jdbc.update("INSERT INTO maco_d_meter_reading_detail (id, header_id, id_cadran, consommation, index_precedent, index_val) VALUES "
                + "(990771, 990771, 'ENERGY', '300', null, null), (990772, 990771, 'VOLUME', null, 100, 130)");
    }

    /** An active PCE with a gas profile, a zone, a CAR, and an adjusted coefficient of 1 on each day from 2024-01-01 to 2024-01-04. */
    private void podToSplit(long id) {
        // The PCE version starts on 2024-01-01, the same day as the first coefficient row.
        podMaco(id, "ACTIVE", "2024-01-01");
        // The profile and zone codes match the coefficient rows below, and cleanUp deletes those
        // rows by the profile code.
        jdbc.update("UPDATE maco_d_pod_maco SET profile = 'P-GAZ-TEST', zet = 'ZT-TEST', adjusted_car = '{\"D_BASE\":3650}' WHERE id = ?", id);
        // Inserts ids 990781 to 990784 for 2024-01-01 to 2024-01-04; the date is built by
        // appending the day to "2024-01-0", which holds only for days 1 to 9.
        for (int day = 1; day <= 4; day++) {
            jdbc.update("INSERT INTO maco_d_adjusted_coef (id, apg_date, apg_profile_code, apg_zone_code, apg_adjusted_coefficient_value, "
                    + "apg_valid_from) VALUES (?, ?::date, 'P-GAZ-TEST', 'ZT-TEST', 1, '2023-12-01')", 990780 + day, "2024-01-0" + day);
        }
    }

    /** One version of the test PCE, from start to 9999-12-31, with the given status. */
    private void podMaco(long id, String status, String start) {
        // The flag columns are all given false, and validity_end_date is the open end 9999-12-31
        // that the pod event test expects on the new version after the old one is closed.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, status_pod, energy_type, validity_start_date, validity_end_date, a_echoir_month, "
                + "abo_en_avance, average_spot_price, billable_service, billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, "
                + "maj_plage_rel, simulated, simulation_lock, treatment_lock) VALUES (?, ?, ?, 'GAZ', ?::date, '9999-12-31', false, false, false, false, "
                + "false, false, false, false, false, false, false, false, false)", id, PCE, status, start);
    }

    /**
     * Runs after every test, passed or failed, so the next test can insert the same fixed ids
     * again.
     */
    @AfterEach
    void cleanUp() {
        // Log rows are found by the USER the jobs ran under.
        jdbc.update("DELETE FROM maco_d_log WHERE user_code = ?", USER);
        jdbc.update("DELETE FROM maco_d_cdr WHERE access_code = ?", PCE);
        jdbc.update("DELETE FROM maco_d_billable_consumption WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_d_billable_fee WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_d_profil_gaz WHERE id = 990751");
        // Details go before their header and are matched by header id 990771, since they carry no
        // prm_id.
        jdbc.update("DELETE FROM maco_d_meter_reading_detail WHERE header_id = 990771");
        jdbc.update("DELETE FROM maco_d_meter_reading_header WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_p_list WHERE id = 990771");
        jdbc.update("DELETE FROM maco_d_adjusted_coef WHERE apg_profile_code = 'P-GAZ-TEST'");
        jdbc.update("DELETE FROM maco_d_fee WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_d_data_fee WHERE prm_id = ?", PCE);
        // The header goes after the data_fee rows that point to it through header_id.
        jdbc.update("DELETE FROM maco_d_data_fee_header WHERE id = 990721");
        // Operation 990799 belongs to another prm_id, so it is removed by its id as well.
        jdbc.update("DELETE FROM maco_d_processing_operation WHERE prm_id = ? OR id = 990799", PCE);
        // The subselect looks up the event ids of the test PCE, so the counting devices must be
        // deleted while those events still exist.
        jdbc.update("DELETE FROM maco_d_pod_counting_device WHERE id_header IN (SELECT id FROM maco_d_pod_event WHERE ext_id = ?)", PCE);
        jdbc.update("DELETE FROM maco_d_pod_event WHERE ext_id = ?", PCE);
        // The PCE versions go last; this also removes the new version a pod event job creates.
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE ext_id = ?", PCE);
    }

    @Test
    void podEventClosesThePceVersionAndCreatesATreatedResOperation() throws IOException {
        // The version runs from 2024-01-01 with an open end, so the event dated 2024-02-01 falls
        // inside it.
        podMaco(990701, "ACTIVE", "2024-01-01");
        jdbc.update("INSERT INTO maco_d_pod_event (id, ext_id, event_date, etat_contractuel_enedis, status_code, type_flux) "
                + "VALUES (990701, ?, '2024-02-01', 'INACTIVE', 'TO_TREAT', 'ADIF')", PCE);

        // cf_job_replay_ids limits the job to event 990701; with csv_date_time yyyyMMdd the
        // DATETIME part of pod_DATETIME.csv becomes eight digits, checked below as POD_ followed
        // by eight digits.
        JobResponse response = macoJobService.execute("GAZ-TRAITEMENT-POD-EVENT", params("cf_job_replay_ids", "990701", "csv_pod_name",
                "pod_DATETIME.csv", "csv_date_time", "yyyyMMdd", "csv_dir", dir.toString(), "flow_type", "ADIF"));

        // The message or report given as the last argument is shown only when the assertion fails.
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_pod_event WHERE id = 990701", String.class));
        // The old version ends on 2024-01-31, the day before the event date, and a new INACTIVE
        // version runs from there to 9999-12-31; ordering by validity_start_date puts the old one
        // first.
        assertEquals(List.of(Map.of("status_pod", "ACTIVE", "validity_end_date", Date.valueOf("2024-01-31")),
                Map.of("status_pod", "INACTIVE", "validity_end_date", Date.valueOf("9999-12-31"))),
                jdbc.queryForList("SELECT status_pod, validity_end_date FROM maco_d_pod_maco WHERE ext_id = ? ORDER BY validity_start_date", PCE));
        // queryForMap requires exactly one operation for the PCE: a RES operation already TREATED,
        // carrying the event's flux ADIF.
        assertEquals(Map.of("operation_type", "RES", "status_code", "TREATED", "type_flux", "ADIF"),
                jdbc.queryForMap("SELECT operation_type, status_code, type_flux FROM maco_d_processing_operation WHERE prm_id = ?", PCE));
        try (Stream<Path> files = Files.list(dir)) {
            Path csv = files.findFirst().orElseThrow();
            assertTrue(csv.getFileName().toString().matches("POD_\\d{8}\\.csv"));
            // The second line of the file must start with the event id and the PCE, each quoted
            // and separated by a semicolon.
            assertTrue(Files.readAllLines(csv).get(1).startsWith("\"990701\";\"" + PCE + "\""));
        }
    }

    @Test
    void podEventOfAPceWithTwoMetersIsRejectedBeforeThePceOrAnOperationIsSaved() {
        podMaco(990702, "ACTIVE", "2024-01-01");
        jdbc.update("INSERT INTO maco_d_pod_event (id, ext_id, event_date, etat_contractuel_enedis, status_code, type_flux) "
                + "VALUES (990702, ?, '2024-02-01', 'INACTIVE', 'TO_TREAT', 'ADIF')", PCE);
        // Both devices hang on event 990702 through id_header and neither is excluded, which gives
        // the PCE two meters.
        jdbc.update("INSERT INTO maco_d_pod_counting_device (id, excluded, id_header) VALUES (990702, false, 990702), (990703, false, 990702)");

        JobResponse response = macoJobService.execute("GAZ-TRAITEMENT-POD-EVENT", params("cf_job_replay_ids", "990702", "csv_pod_name",
                "pod_DATETIME.csv", "csv_date_time", "yyyyMMdd", "csv_dir", dir.toString(), "flow_type", "ADIF"));

        // The rejection counts as one KO; the status of the response is not checked here.
        assertEquals(0, response.getNbOk());
        assertEquals(1, response.getNbKo());
        assertEquals("REJECTED", jdbc.queryForObject("SELECT status_code FROM maco_d_pod_event WHERE id = 990702", String.class));
        // The single version keeps its open end, so no new version of the PCE was saved.
        assertEquals(List.of(Map.of("status_pod", "ACTIVE", "validity_end_date", Date.valueOf("9999-12-31"))),
                jdbc.queryForList("SELECT status_pod, validity_end_date FROM maco_d_pod_maco WHERE ext_id = ?", PCE));
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_processing_operation WHERE prm_id = ?", Integer.class, PCE));
    }

    @Test
    void releveToTreatBecomesAPlannedOperation() {
        podMaco(990711, "ACTIVE", "2024-01-01");
        // A TO_TREAT reading from 2024-01-01 to 2024-01-31 with no operation yet.
        jdbc.update("INSERT INTO maco_d_meter_reading_header (id, prm_id, date_releve_prec, date_releve, status_code, type_flux, motif_autre, "
                + "rel_corrective, simulated) VALUES (990711, ?, '2024-01-01', '2024-01-31', 'TO_TREAT', 'RE1M', false, false, false)", PCE);

        JobResponse response = macoJobService.execute("GAZ-TRAITEMENT-REXM", params("flow_code", ""));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        Map<String, Object> operation = jdbc.queryForMap("SELECT id, operation_type, status_code, type_flux, start_date, end_date "
                + "FROM maco_d_processing_operation WHERE prm_id = ?", PCE);
        assertEquals("PLANIFIEE", operation.get("operation_type"));
        assertEquals("TO_TREAT", operation.get("status_code"));
        assertEquals("RE1M", operation.get("type_flux"));
        // The operation's end date matches the reading's date_releve.
        assertEquals(Date.valueOf("2024-01-31"), operation.get("end_date"));
        // The reading becomes TREATED and points to the created operation by its id.
        assertEquals(Map.of("status_code", "TREATED", "id_operation_traitement", operation.get("id")), jdbc.queryForMap(
                "SELECT status_code, id_operation_traitement FROM maco_d_meter_reading_header WHERE id = 990711"));
    }

    @Test
    void feeToTreatBecomesAFraisSeulOperation() {
        podMaco(990721, "ACTIVE", "2024-01-01");
        // A fee with no operation, for the treatment job to turn into one.
        fee(990721, null);

        JobResponse response = macoJobService.execute("GAZ-TRAITEMENT-FRAIS-SEUL", params("cf_job_replay_ids", "990721"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        Map<String, Object> operation = jdbc.queryForMap("SELECT id, operation_type, status_code, type_flux FROM maco_d_processing_operation "
                + "WHERE prm_id = ?", PCE);
        assertEquals("FRAIS_SEUL", operation.get("operation_type"));
        assertEquals("TO_TREAT", operation.get("status_code"));
        assertEquals("AFAC_A", operation.get("type_flux"));
        assertEquals(Map.of("status_code", "TREATED", "id_operation_traitement", operation.get("id")), jdbc.queryForMap(
                "SELECT status_code, id_operation_traitement FROM maco_d_fee WHERE id = 990721"));
        // The job writes one log row under USER with code ERR_INT_900, status TREATED and the fee
        // header's file name.
        assertEquals(List.of(Map.of("error_code", "ERR_INT_900", "status", "TREATED", "file_name", "AFAC_A_TEST.xml")),
                jdbc.queryForList("SELECT error_code, status, file_name FROM maco_d_log WHERE user_code = ?", USER));
    }

    @Test
    void feeEndingBeforeItsStartStaysToTreatAndCountsAsAnError() {
        podMaco(990722, "ACTIVE", "2024-01-01");
        fee(990722, null);
        // date_end 2024-01-15 now falls before date_debut 2024-02-01.
        jdbc.update("UPDATE maco_d_fee SET date_end = '2024-01-15' WHERE id = 990722");

        JobResponse response = macoJobService.execute("GAZ-TRAITEMENT-FRAIS-SEUL", params("cf_job_replay_ids", "990722"));

        assertEquals(0, response.getNbOk());
        assertEquals(1, response.getNbKo());
        // The fee keeps its TO_TREAT status and, as the next line checks, no operation is created
        // for it.
        assertEquals("TO_TREAT", jdbc.queryForObject("SELECT status_code FROM maco_d_fee WHERE id = 990722", String.class));
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_processing_operation WHERE prm_id = ?", Integer.class, PCE));
    }

    @Test
    void billableConsumptionToTreatGivesAConvertedCdr() {
        podMaco(990731, "ACTIVE", "2024-01-01");
        // The operation is already TREATED; the billable consumption below points to it through
        // id_operation_traitement.
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, operation_type, status_code, type_flux) "
                + "VALUES (990731, ?, 'PLANIFIEE', 'TREATED', 'RE1M')", PCE);
        jdbc.update("INSERT INTO maco_d_billable_consumption (id, prm_id, energy_type, consumption, start_date, end_date, partition_id, "
                + "status_code, type_operation_traitement, id_operation_traitement) VALUES (990731, ?, 'GAZ', '100', '2024-01-01', '2024-01-31', 0, "
                + "'TO_TREAT', 'PLANIFIEE', 990731)", PCE);

        // conversion_rate 11.2 turns consumption '100' into a CDR quantity of 1120: 100 × 11.2 =
        // 1120.
        JobResponse response = macoJobService.execute("GAZ-TRAITEMENT-CDR", params("cf_job_prm_id", PCE, "conversion_rate", "11.2"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        Map<String, Object> cdr = jdbc.queryForMap("SELECT quantity, parameter1, parameter5, parameter6, parameter9, status, date_parameter4 "
                + "FROM maco_d_cdr WHERE access_code = ?", PCE);
        // compareTo ignores the scale, so 1120 matches whatever number of decimals the column
        // returns, which BigDecimal.equals would not.
        assertEquals(0, new BigDecimal("1120").compareTo((BigDecimal) cdr.get("quantity")));
        assertEquals("GAZ", cdr.get("parameter1"));
        // parameter5 holds the operation id and parameter6 its type.
        assertEquals("990731", cdr.get("parameter5"));
        assertEquals("PLANIFIEE", cdr.get("parameter6"));
        // parameter9 must start with the PCE and end with the consumption 100, each joined by an
        // underscore.
        assertTrue(cdr.get("parameter9").toString().startsWith(PCE + "_") && cdr.get("parameter9").toString().endsWith("_100"));
        assertEquals("TO_SEND", cdr.get("status"));
        // date_parameter4 carries the consumption's end date, 2024-01-31.
        assertEquals(Timestamp.valueOf("2024-01-31 00:00:00"), cdr.get("date_parameter4"));
        // After the export the consumption is TREATED and flagged as exported.
        assertEquals(Map.of("status_code", "TREATED", "exported", true), jdbc.queryForMap(
                "SELECT status_code, exported FROM maco_d_billable_consumption WHERE id = 990731"));
    }

    @Test
    void cdrToSendAreWrittenToTheRegularAndOneShotFiles() throws IOException {
        // Two CDRs to send: a CONSO one with quantity 1.5 and a FRAIS_SEUL one with quantity 2.
        jdbc.update("INSERT INTO maco_d_cdr (id, access_code, parameter1, parameter2, quantity, status, partition_id) VALUES "
                + "(990741, ?, 'GAZ', 'CONSO', 1.5, 'TO_SEND', 0), (990742, ?, 'GAZ', 'FRAIS_SEUL', 2, 'TO_SEND', 0)", PCE, PCE);

        // The name pattern gives CDR_, eight digits, an underscore and six digits, as csvLines
        // checks; neither directory exists before the job runs.
        JobResponse response = macoJobService.execute("GAZ-TRAITEMENT-CDR-FILE", params("csv_cdr_name", "CDR_YYYYMMdd_HHmmss.csv",
                "csv_dir", dir.resolve("regular").toString(), "csv_oneshot_dir", dir.resolve("oneshot").toString()));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(2, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        assertEquals(List.of("SENT", "SENT"), jdbc.queryForList("SELECT status FROM maco_d_cdr WHERE access_code = ? ORDER BY id", String.class, PCE));
        // The CONSO CDR goes to the regular file and the FRAIS_SEUL one to the one-shot file;
        // quantities are written with twelve decimals, 1.5 as 1.500000000000, after an empty first
        // field.
        assertEquals(List.of(";1.500000000000;" + PCE + ";GAZ;CONSO;;;;;;;;;;;;;;;;;"), csvLines(dir.resolve("regular")));
        assertEquals(List.of(";2.000000000000;" + PCE + ";GAZ;FRAIS_SEUL;;;;;;;;;;;;;;;;;"), csvLines(dir.resolve("oneshot")));
    }

    @Test
    void cdrsOfACsvFileThatCannotBeWrittenStayToSend() throws IOException {
        jdbc.update("INSERT INTO maco_d_cdr (id, access_code, parameter1, parameter2, quantity, status, partition_id) VALUES "
                + "(990741, ?, 'GAZ', 'CONSO', 1.5, 'TO_SEND', 0)", PCE);

        // csv_dir is created as a plain file, so no CSV can be written under it; runJob is called
        // on the bean so its counters can be read right after.
        macoExportCDR.runJob(params("csv_cdr_name", "CDR.csv", "csv_dir", Files.createFile(dir.resolve("regular")).toString(),
                "csv_oneshot_dir", dir.resolve("oneshot").toString()));

        // The one CDR counts as an error and none as OK.
        assertEquals(List.of(0, 1), List.of(macoExportCDR.getNbOk(), macoExportCDR.getNbError()));
        // The CDR whose file could not be written keeps its TO_SEND status.
        assertEquals("TO_SEND", jdbc.queryForObject("SELECT status FROM maco_d_cdr WHERE id = 990741", String.class));
    }

    private static List<String> csvLines(Path directory) throws IOException {
        // Takes the first file of the directory, which must be the only one written, and checks
        // its name against the CDR pattern of date and time.
        try (Stream<Path> files = Files.list(directory)) {
            Path csv = files.findFirst().orElseThrow();
            assertTrue(csv.getFileName().toString().matches("CDR_\\d{8}_\\d{6}\\.csv"));
            return Files.readAllLines(csv);
        }
    }

    /** An active pod with one FRAIS_SEUL operation to treat and its fee. */
    private void fraisSeulOperation() {
        podMaco(990761, "ACTIVE", "2024-01-01");
        // Operation 990761 covers the single day 2024-02-01, the date of the fee tied to it below.
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, start_date, end_date, operation_type, status_code, type_flux) "
                + "VALUES (990761, ?, '2024-02-01', '2024-02-01', 'FRAIS_SEUL', 'TO_TREAT', 'AFAC_A')", PCE);
        fee(990761, 990761L);
    }

    private JobResponse executeFraisSeul() {
        // Runs for the test PCE with a treatment date of 2024-02-29, after the operation's day;
        // flow type and client category are passed empty.
        return macoJobService.execute("GAZ-EXECUTION-FRAIS-SEUL", params("cf_job_prm_id", PCE, "flow_type", "",
                "cf_cat_client", "", "cf_job_treatment_date", "2024-02-29"));
    }

    @Test
    void fraisSeulOperationBecomesABillableFee() {
        fraisSeulOperation();

        JobResponse response = executeFraisSeul();

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        // The operation becomes TREATED once its billable fee is written.
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_processing_operation WHERE id = 990761", String.class));
        Map<String, Object> billable = jdbc.queryForMap("SELECT status, energy_type, type_operation_traitement, id_operation_traitement, montant_ht, "
                + "tva FROM maco_d_billable_fee WHERE prm_id = ?", PCE);
        assertEquals("TO_TREAT", billable.get("status"));
        assertEquals("GAZ", billable.get("energy_type"));
        assertEquals("FRAIS_SEUL", billable.get("type_operation_traitement"));
        // The id is read through Number so the check holds whether the driver returns an Integer
        // or a Long.
        assertEquals(990761L, ((Number) billable.get("id_operation_traitement")).longValue());
        // montant_ht 30 comes from the fee inserted by the fee helper.
        assertEquals(0, new BigDecimal("30").compareTo((BigDecimal) billable.get("montant_ht")));
        assertEquals("20", billable.get("tva"));
    }

    @Test
    void fraisSeulUnitPriceIsComputedForAQuantityBelowOne() {
        fraisSeulOperation();
        // Sets the quantity to 0.5 and puiss_ponderee to 2 on the same fee of amount 30.
        jdbc.update("UPDATE maco_d_fee SET quantite = 0.5, puiss_ponderee = 2 WHERE id = 990761");

        JobResponse response = executeFraisSeul();

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // The test expects a unit price of 30 on the billable fee for that quantity.
        assertEquals(0, new BigDecimal("30").compareTo(jdbc.queryForObject("SELECT prix_unitaire FROM maco_d_billable_fee WHERE prm_id = ?",
                BigDecimal.class, PCE)));
    }

    @Test
    void estimOperationIsEstimatedDayByDayFromTheGasProfile() {
        podMaco(990751, "ACTIVE", "2024-01-01");
        // Gives the version profile P011 and D_BASE 7300 in adjusted_car.
        jdbc.update("UPDATE maco_d_pod_maco SET profile = 'P011', adjusted_car = '{\"D_BASE\":7300}' WHERE id = 990751");
        // A single profile coefficient of 1.5 for 2024-01-01; the later days of the operation have
        // no row.
        jdbc.update("INSERT INTO maco_d_profil_gaz (id, ptg_date, ptg_profil_code, ptg_coefficient_value, ptg_coefficient_value_valid_from) "
                + "VALUES (990751, '2024-01-01', 'P011', 1.5, '2023-12-01')");
        // An ESTIM operation from 2024-01-01 to 2024-01-03.
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, start_date, end_date, operation_type, status_code, type_flux) "
                + "VALUES (990751, ?, '2024-01-01', '2024-01-03', 'ESTIM', 'TO_TREAT', 'RE1M')", PCE);

        JobResponse response = macoJobService.execute("GAZ_TREATMENT_CONSUMPTION_ESTIMATION", params("pod", PCE));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // The job reports two OK, matching the two billable rows checked below.
        assertEquals(2, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        assertEquals("SPLITTED", jdbc.queryForObject("SELECT status_code FROM maco_d_processing_operation WHERE id = 990751", String.class));
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT consumption, category, type_operation_traitement, type_flux, status_code, "
                + "id_operation_traitement FROM maco_d_billable_consumption WHERE prm_id = ? ORDER BY start_date", PCE);
        assertEquals(2, rows.size());
        // The day with the 1.5 coefficient gets '30.000000' and the next row '0'; consumption is
        // read back as text.
        assertEquals("30.000000", rows.get(0).get("consumption"));
        assertEquals("0", rows.get(1).get("consumption"));
        // Builds a map from four columns of the first row so that all of them are compared in one
        // assertion.
        assertEquals(Map.of("category", "ESTIMEE", "type_operation_traitement", "PLANIFIEE", "type_flux", "CONSO_ESTIM", "status_code", "TO_TREAT"),
                Map.of("category", rows.get(0).get("category"), "type_operation_traitement", rows.get(0).get("type_operation_traitement"),
                        "type_flux", rows.get(0).get("type_flux"), "status_code", rows.get(0).get("status_code")));
    }

    @Test
    void plannedReleveOperationGivesItsRealBillableConsumption() {
        podMaco(990771, "ACTIVE", "2024-01-01");
        // The reading and its TO_TREAT operation 990771 cover January.
        releve("TO_TREAT", "2024-01-01", "2024-01-31");

        JobResponse response = macoJobService.execute("GAZ-EXECUTION-RELEVE", params("cf_job_prm_id", PCE, "cf_type_flux", "",
                "cf_cat_client", "", "cf_job_treatment_date", "2024-02-29"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_processing_operation WHERE id = 990771", String.class));
        Map<String, Object> consumption = jdbc.queryForMap("SELECT category, consumption_nature, consumption, start_meter_reading, "
                + "end_meter_reading, energy_type, type_operation_traitement, status_code FROM maco_d_billable_consumption WHERE prm_id = ?", PCE);
        // The single billable row is a real CONSO_DIST consumption of the PLANIFIEE operation; the
        // consumption and both readings come back as text.
        assertEquals(Map.of("category", "CONSO_DIST", "consumption_nature", "REEL", "consumption", "300", "start_meter_reading", "100",
                "end_meter_reading", "130", "energy_type", "GAZ", "type_operation_traitement", "PLANIFIEE", "status_code", "TO_TREAT"), consumption);
    }

    @Test
    void treatedReleveIsSplitIntoDailyConsumptionsByTheAdjustedCoefficients() {
        podToSplit(990781);
        // A planned treatment date of 2024-01-10 on the version that the split reads.
        jdbc.update("UPDATE maco_d_pod_maco SET planned_treatment_date = '2024-01-10' WHERE id = 990781");
        // The operation is already TREATED, the state the split job starts from.
        releve("TREATED", "2024-01-01", "2024-01-04");

        // This job takes cf_prm_id and cf_treatment_date, not the cf_job_ names the other
        // execution jobs use.
        JobResponse response = macoJobService.execute("GAZ-EXECUTION-SPLIT-RELEVE", params("cf_prm_id", PCE, "cf_treatment_date", "2024-02-29"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        assertEquals("SPLITTED", jdbc.queryForObject("SELECT status_code FROM maco_d_processing_operation WHERE id = 990771", String.class));
        // With a coefficient of 1 on each day, the reading's 300 is shared equally: 300 / 3 = 100
        // for each of 2024-01-01, 2024-01-02 and 2024-01-03; 2024-01-04 gets no row though it has
        // a coefficient.
        assertEquals(List.of(Map.of("consumption", "100.000000000", "category", "CONSO_SPLIT_NORMAL", "start_date", Timestamp.valueOf("2024-01-01 00:00:00")),
                Map.of("consumption", "100.000000000", "category", "CONSO_SPLIT_NORMAL", "start_date", Timestamp.valueOf("2024-01-02 00:00:00")),
                Map.of("consumption", "100.000000000", "category", "CONSO_SPLIT_NORMAL", "start_date", Timestamp.valueOf("2024-01-03 00:00:00"))),
                jdbc.queryForList("SELECT consumption, category, start_date FROM maco_d_billable_consumption WHERE prm_id = ? ORDER BY start_date", PCE));
    }

    @Test
    void ordonnancementChainsEstimationReleveSplitAndCdrOfAMonthlyPce() throws IOException {
        podToSplit(990791);
        // A monthly billing period M-0 with reference day 01 and a planned treatment date of
        // 2024-02-01.
        jdbc.update("UPDATE maco_d_pod_maco SET planned_treatment_date = '2024-02-01', billing_period_determination = 'M-0', "
                + "billing_reference_day = '01' WHERE id = 990791");
        // The cast picks the Long overload; a bare null would match both releve overloads and not
        // compile. The reading is left with no operation.
        releve((Long) null, "2024-01-01", "2024-01-04");
        // a treated reading operation of another PCE, without POD, that the split of this PCE must leave alone
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, start_date, end_date, operation_type, status_code, type_flux) "
                + "VALUES (990799, 'PCE-GAZ-OTHER', '2024-01-01', '2024-01-31', 'PLANIFIEE', 'TREATED', 'RE1M')");

        // One call carries the parameters of every chained job, including the CDR file ones.
        JobResponse response = macoJobService.execute("GAZ-EXECUTION-ORDONNANCEMENT", params("cf_job_prm_id", PCE, "cf_cat_client", "",
                "cf_job_treatment_date", "2024-02-29", "flow_type", "", "cf_type_flux", "", "csv_cdr_name", "CDR_YYYYMMdd_HHmmss.csv",
                "csv_dir", dir.resolve("regular").toString(), "csv_oneshot_dir", dir.resolve("oneshot").toString()));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk(), response.getReport());
        assertEquals(0, response.getNbKo());
        // The report holds each chained job's summary, with lines ending in \r\n; this checks the
        // split job ran with one OK and no KO.
        assertTrue(response.getReport().contains("Job executed GAZ-EXECUTION-SPLIT-RELEVE\r\nNombre OK : 1\r\nNombre KO : 0\r\n"), response.getReport());
        // Ordered by type: ESTIM with flux RE6M first, then SPLIT for the reading with RE1M, both
        // ending SPLITTED.
        assertEquals(List.of(Map.of("operation_type", "ESTIM", "status_code", "SPLITTED", "type_flux", "RE6M"),
                Map.of("operation_type", "SPLIT", "status_code", "SPLITTED", "type_flux", "RE1M")), jdbc.queryForList(
                "SELECT operation_type, status_code, type_flux FROM maco_d_processing_operation WHERE prm_id = ? ORDER BY operation_type", PCE));
        // planned_treatment_date moves one month forward, from 2024-02-01 to 2024-03-01.
        assertEquals(Date.valueOf("2024-03-01"), jdbc.queryForObject("SELECT planned_treatment_date FROM maco_d_pod_maco WHERE id = 990791",
                Date.class));
        // 31 estimated days, the real reading and its 3 split days, each sent in one CDR line
        assertEquals(List.of(Map.of("category", "CONSO_DIST", "count", 1L), Map.of("category", "CONSO_SPLIT_NORMAL", "count", 3L),
                Map.of("category", "ESTIMEE", "count", 31L)), jdbc.queryForList("SELECT category, count(*) FROM maco_d_billable_consumption "
                + "WHERE prm_id = ? AND status_code = 'TREATED' GROUP BY category ORDER BY category", PCE));
        // Every CDR of the PCE ends SENT.
        assertEquals(List.of("SENT"), jdbc.queryForList("SELECT DISTINCT status FROM maco_d_cdr WHERE access_code = ?", String.class, PCE));
        // Only lines of the test PCE are counted, since the same regular file may hold CDRs of
        // other points.
        assertEquals(35, csvLines(dir.resolve("regular")).stream().filter(line -> line.contains(PCE)).count());
    }

    @Test
    void ordonnancementCreatesTheEstimationOfThePeriodThatFollowsTheLastOne() {
        podToSplit(990791);
        jdbc.update("UPDATE maco_d_pod_maco SET planned_treatment_date = '2024-02-01', billing_period_determination = 'M-0', "
                + "billing_reference_day = '01' WHERE id = 990791");
        // A treated ESTIM operation from 2023-12-01 to 2024-01-01 already exists.
        jdbc.update("INSERT INTO maco_d_processing_operation (id, prm_id, start_date, end_date, operation_type, status_code, type_flux) "
                + "VALUES (990798, ?, '2023-12-01', '2024-01-01', 'ESTIM', 'TREATED', 'RE6M')", PCE);

        // The response is not checked; only the operation it creates matters here.
        macoJobService.execute("GAZ-EXECUTION-ORDONNANCEMENT", params("cf_job_prm_id", PCE, "cf_cat_client", "",
                "cf_job_treatment_date", "2024-02-29", "flow_type", "", "cf_type_flux", "", "csv_cdr_name", "CDR_YYYYMMdd_HHmmss.csv",
                "csv_dir", dir.resolve("regular").toString(), "csv_oneshot_dir", dir.resolve("oneshot").toString()));

        // Exactly one ESTIM must start on 2024-01-01, the end date of the previous one, so the new
        // period follows it with no gap and no duplicate.
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM maco_d_processing_operation WHERE prm_id = ? AND operation_type = 'ESTIM' "
                + "AND start_date = '2024-01-01'", Integer.class, PCE));
    }
}
