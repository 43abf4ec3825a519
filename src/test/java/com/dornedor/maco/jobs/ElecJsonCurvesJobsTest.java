/*
 * Runs the JSON curve loading and integration jobs against the database through MacoJobService,
 * then checks the job counts, the stored rows and the log entries. Each test writes one file into
 * a fresh temporary "in" directory and runs a loading job with the four directory paths. Some
 * tests then run the matching integration job, which reads only what loading stored. Setup inserts
 * one contract, one pod, two unit conversions and one calendar row, which the integration jobs
 * look up. Cleanup runs both before and after each test, so rows left by an aborted earlier run
 * cannot skew the counts.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The JSON flux R64, R64B, R66 and R66B: each loading job stores a file of the "in" directory as one
 * header and TO_TREAT rows, and each integration job, run after its loading job, turns those rows into
 * maco_d_daily_meter_ready_header rows (and details) or rejects them.
 */
@SpringBootTest
class ElecJsonCurvesJobsTest {

    /**
     * Every job runs under this user code, which is how cleanUp and logs() find the header and log
     * rows a test produced.
     */
    private static final String USER = "json-curves-test";
    /**
     * Takes three values in order: the recipient id, the flux code and the comma-joined content of
     * the mesures array.
     */
    private static final String HEADER = "{\"header\":{\"siDemandeur\":\"SGE\",\"idDestinataire\":\"%s\",\"idPublication\":\"PUB-1\","
            + "\"codeFlux\":\"%s\",\"modePublication\":\"Q\",\"format\":\"JSON\"},\"mesures\":[%s]}";
    /**
     * One R64 mesure with a single EA grandeur in Wh, whose distributor calendar DI000003 holds
     * one HP value of 1234567 dated 2024-01-31.
     */
    private static final String R64_MESURE = "{\"idPrm\":\"PRM-JSON-TEST\",\"periode\":{\"dateDebut\":\"2024-01-01\",\"dateFin\":\"2024-01-31\"},"
            + "\"contexte\":[{\"etapeMetier\":\"BRUT\",\"contexteReleve\":\"COL\",\"typeReleve\":\"AQ\",\"grandeur\":[{\"grandeurMetier\":\"CONS\","
            + "\"grandeurPhysique\":\"EA\",\"unite\":\"Wh\",\"calendrier\":[{\"idCalendrier\":\"DI000003\",\"libelleGrille\":\"Distributeur\","
            + "\"classeTemporelle\":[{\"idClasseTemporelle\":\"HP\",\"valeur\":[{\"d\":\"2024-01-31\",\"v\":1234567,\"iv\":0}]}]}]}]}]}";
    /**
     * One R66 mesure with a single PMA grandeur in W and one point, whose value is the string
     * "1500" dated 2024-01-15.
     */
    private static final String R66_MESURE = "{\"idPrm\":\"PRM-JSON-TEST\",\"etapeMetier\":\"BRUT\",\"periode\":{\"dateDebut\":\"2024-01-01\","
            + "\"dateFin\":\"2024-01-31\"},\"grandeur\":[{\"grandeurMetier\":\"CONS\",\"grandeurPhysique\":\"PMA\",\"unite\":\"W\","
            + "\"points\":[{\"d\":\"2024-01-15\",\"v\":\"1500\"}]}]}";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit gives each test a new directory, so files moved by one test's job are not seen by the
     * next.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void contractPodAndUnits() {
        // Clears leftovers first, so the inserts below do not hit rows that a failed run left
        // under the same ids.
        cleanUp();
        // R64 files name CTR-JSON-TEST as recipient, while R66 files name RCP-JSON-TEST, so both
        // columns of this single contract are exercised.
        jdbc.update("INSERT INTO maco_p_contract (id, contract_id, recipient_id) VALUES (990641, 'CTR-JSON-TEST', 'RCP-JSON-TEST')");
        // The pod's ext_id matches the PRM in the mesures; PRM-JSON-UNKNOWN has no pod row, which
        // the R66 rejection test relies on.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, a_echoir_month, abo_en_avance, average_spot_price, billable_service, "
                + "billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, "
                + "treatment_lock) VALUES (990641, 'PRM-JSON-TEST', false, false, false, false, false, false, false, false, false, false, "
                + "false, false, false)");
        // Both formulas divide by 1000: 1234567 Wh is expected back as index 1234, and 1500 W as
        // power 1.5.
        jdbc.update("INSERT INTO maco_p_unit_measure_conversion (unit_code, formula, source_unit) VALUES ('kWh-test', '/1000', 'Wh'), ('kW-test', '/1000', 'W')");
        // Maps calendar DI000003 and class HP to CAL-D-TEST and CAD-HP, the values the R64B
        // integration test expects on the ready header and detail.
        jdbc.update("INSERT INTO maco_p_calendar (id, type_calendrier, id_calendrier_enedis, id_classe_temporelle, id_calendrier, id_cadran_index) "
                + "VALUES (990641, 'Distributeur', 'DI000003', 'HP', 'CAL-D-TEST', 'CAD-HP')");
    }

    @AfterEach
    void cleanUp() {
        String rows = "SELECT id FROM maco_d_data_daily_meter_ready WHERE prm_id LIKE 'PRM-JSON-%'";
        // The deletes go from child to parent, and this one must come before the delete of the
        // data rows, because the rows subquery only finds ready headers while those data rows
        // still exist.
        jdbc.update("DELETE FROM maco_d_daily_meter_ready WHERE header_id IN (SELECT id FROM maco_d_daily_meter_ready_header WHERE id_xml_daily_meter_ready IN (" + rows + "))");
        jdbc.update("DELETE FROM maco_d_daily_meter_ready_header WHERE id_xml_daily_meter_ready IN (" + rows + ")");
        jdbc.update("DELETE FROM maco_d_data_daily_meter_ready WHERE prm_id LIKE 'PRM-JSON-%'");
        jdbc.update("DELETE FROM maco_d_data_daily_meter_ready_header WHERE loading_user_code = ?", USER);
        jdbc.update("DELETE FROM maco_d_log WHERE user_code = ?", USER);
        jdbc.update("DELETE FROM maco_p_contract WHERE id = 990641");
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE id = 990641");
        jdbc.update("DELETE FROM maco_p_unit_measure_conversion WHERE unit_code IN ('kWh-test', 'kW-test')");
        jdbc.update("DELETE FROM maco_p_calendar WHERE id = 990641");
    }

    private static Map<String, String> params(String... keysAndValues) {
        // All parameter maps go through here so each job gets the same user code.
        return JobParams.of(USER, keysAndValues);
    }

    /** Writes the file into "in" and runs the loading code on the four directories. */
    private JobResponse load(String code, String fileName, String content) throws IOException {
        return load(code, fileName, content.getBytes(StandardCharsets.UTF_8));
    }

    private JobResponse load(String code, String fileName, byte[] content) throws IOException {
        // createDirectories returns the path it made, so the file lands in dir/in; the tests later
        // look for it under dir/out.
        Files.write(Files.createDirectories(dir.resolve("in")).resolve(fileName), content);
        Map<String, String> params = params("list_authorized_prefixes", "GRD;ENEDIS", "xsd_dir", dir.toString());
        for (String directory : new String[] {"in", "out", "rejected", "processed"}) {
            params.put(directory, dir.resolve(directory).toString());
        }
        return macoJobService.execute(code, params);
    }

    private JobResponse integrate(String code) {
        // Integration takes no directory parameters; it works only on the TO_TREAT rows that an
        // earlier load stored.
        return macoJobService.execute(code, params("cf_job_replay_ids", ""));
    }

    private void assertCounts(JobResponse response, int ok, int ko) {
        // Passes the job message as the failure text, so a failed job shows its own reason rather
        // than only the status mismatch.
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(ok, response.getNbOk());
        assertEquals(ko, response.getNbKo());
    }

    private List<Map<String, Object>> rows() {
        // Ordered by id, so index 0 is the row stored first; the R64 test uses this to tell the EA
        // row from the ERC row.
        return jdbc.queryForList("SELECT d.status_code, d.error_code, h.type_flux, h.reference FROM maco_d_data_daily_meter_ready d "
                + "JOIN maco_d_data_daily_meter_ready_header h ON h.id = d.header_id WHERE d.prm_id = 'PRM-JSON-TEST' ORDER BY d.id");
    }

    private List<String> logs() {
        // Each entry reads as "code status" in write order, so the expected lists also check the
        // order in which the jobs logged.
        return jdbc.queryForList("SELECT error_code || ' ' || status FROM maco_d_log WHERE user_code = ? ORDER BY id", String.class, USER);
    }

    private Map<String, Object> readyHeader() {
        // queryForMap fails unless exactly one row matches, so this also checks that only one
        // ready header was made for the PRM.
        return jdbc.queryForMap("SELECT * FROM maco_d_daily_meter_ready_header WHERE id_xml_daily_meter_ready IN "
                + "(SELECT id FROM maco_d_data_daily_meter_ready WHERE prm_id = 'PRM-JSON-TEST')");
    }

    @Test
    void r64IntegrationTreatsTheNonEaRowAndRejectsTheEaRowWithoutCalendar() throws IOException {
        // Drops the calendar from the EA grandeur and adds a second ERC grandeur in VArh, giving
        // two rows: an EA row with no calendar and an ERC row.
        String mesure = R64_MESURE.replace(",\"calendrier\":[{\"idCalendrier\":\"DI000003\",\"libelleGrille\":\"Distributeur\","
                + "\"classeTemporelle\":[{\"idClasseTemporelle\":\"HP\",\"valeur\":[{\"d\":\"2024-01-31\",\"v\":1234567,\"iv\":0}]}]}]",
                "},{\"grandeurMetier\":\"CONS\",\"grandeurPhysique\":\"ERC\",\"unite\":\"VArh\"");
        // Loading counts per file, so one file with two grandeurs still gives 1 ok and 0 ko.
        assertCounts(load("ELEC-LOADING-R64-JOB", "ENEDIS_R64_Q_INDEX_D01_00001_20240131120000.json",
                String.format(HEADER, "CTR-JSON-TEST", "R64", mesure)), 1, 0);

        // Integration counts per row: the ERC row is treated and the EA row is rejected.
        assertCounts(integrate("ELEC-INTEGRATION-R64-JOB"), 1, 1);

        List<Map<String, Object>> rows = rows();
        assertEquals("REJECTED", rows.get(0).get("status_code"));
        assertEquals("ERR_INT_011", rows.get(0).get("error_code"));
        assertEquals("TREATED", rows.get(1).get("status_code"));
        // The single ready header belongs to the treated ERC row, because the rejected row
        // produces none.
        assertEquals("ERC", readyHeader().get("grandeur_physique"));
        assertEquals(List.of("ERR_CHAR_900 TREATED", "ERR_INT_011 REJECTED", "ERR_INT_900 TREATED"), logs());
    }

    @Test
    void r64bLoadingStoresOneRowToTreatPerGrandeur() throws IOException {
        String fileName = "ENEDIS_R64B_Q_INDEX_D01_00001_20240131120000.json";

        assertCounts(load("ELEC-LOADING-R64B-JOB", fileName, String.format(HEADER, "CTR-JSON-TEST", "R64B", R64_MESURE)), 1, 0);

        // The one grandeur of R64_MESURE yields one row, and the header reference keeps only the
        // leading part of the file name.
        assertEquals(List.of(Map.of("status_code", "TO_TREAT", "type_flux", "R64B", "reference", "ENEDIS_R64B_Q_INDEX")),
                jdbc.queryForList("SELECT d.status_code, h.type_flux, h.reference FROM maco_d_data_daily_meter_ready d "
                        + "JOIN maco_d_data_daily_meter_ready_header h ON h.id = d.header_id WHERE d.prm_id = 'PRM-JSON-TEST'"));
        assertEquals(List.of("ERR_CHAR_900 TREATED"), logs());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void r64bIntegrationWritesTheIndexOfTheDistributorCalendar() throws IOException {
        load("ELEC-LOADING-R64B-JOB", "ENEDIS_R64B_Q_INDEX_D01_00001_20240131120000.json", String.format(HEADER, "CTR-JSON-TEST", "R64B", R64_MESURE));

        assertCounts(integrate("ELEC-INTEGRATION-R64B-JOB"), 1, 0);

        assertEquals("TREATED", rows().get(0).get("status_code"));
        Map<String, Object> header = readyHeader();
        assertEquals("DI000003", header.get("id_calendrier_dist_enedis"));
        assertEquals("CAL-D-TEST", header.get("id_calendrier_d"));
        // The reading date comes from the "d" of the single HP value, 2024-01-31.
        assertEquals("2024-01-31 00:00:00.0", header.get("date_releve").toString());
        // Dividing 1234567 Wh by 1000 gives 1234.567, and the expected index is 1234, so the
        // stored index keeps only the whole part. The class, calendar id and dial come from the
        // calendar row inserted in setup.
        assertEquals(Map.of("id_classe_temporelle", "HP", "index_val", 1234, "indice_vraisemblance", 0, "id_cadran", "CAD-HP"),
                jdbc.queryForMap("SELECT id_classe_temporelle, index_val, indice_vraisemblance, id_cadran FROM maco_d_daily_meter_ready "
                        + "WHERE header_id = ?", header.get("id")));
        assertEquals(List.of("ERR_CHAR_900 TREATED", "ERR_INT_900 TREATED"), logs());
    }

    @Test
    void r64bIntegrationTreatsANonEaRowWithACalendar() throws IOException {
        // Only the physical quantity changes, so this ERC row still carries the DI000003 calendar.
        load("ELEC-LOADING-R64B-JOB", "ENEDIS_R64B_Q_INDEX_D01_00001_20240131120000.json",
                String.format(HEADER, "CTR-JSON-TEST", "R64B", R64_MESURE.replace("\"EA\"", "\"ERC\"")));

        assertCounts(integrate("ELEC-INTEGRATION-R64B-JOB"), 1, 0);

        assertEquals("TREATED", rows().get(0).get("status_code"));
    }

    @Test
    void r66LoadingStoresEachMesureAsARowToTreat() throws IOException {
        String fileName = "ENEDIS_R66_Q_PMax_D01_00001_20240131120000.json";

        assertCounts(load("ELEC-LOADING-R66-JOB", fileName, String.format(HEADER, "RCP-JSON-TEST", "R66", R66_MESURE)), 1, 0);

        assertEquals(List.of(Map.of("status_code", "TO_TREAT", "type_flux", "R66", "reference", "ENEDIS_R66_Q_PMax_D01")),
                jdbc.queryForList("SELECT d.status_code, h.type_flux, h.reference FROM maco_d_data_daily_meter_ready d "
                        + "JOIN maco_d_data_daily_meter_ready_header h ON h.id = d.header_id WHERE d.prm_id = 'PRM-JSON-TEST'"));
        assertEquals(List.of("ERR_CHAR_900 TREATED"), logs());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void r66IntegrationWritesTheConvertedMaximumPowerAndRejectsAnUnknownPrm() throws IOException {
        // Two mesures in the same array; the second differs only by a PRM that has no pod row.
        load("ELEC-LOADING-R66-JOB", "ENEDIS_R66_Q_PMax_D01_00001_20240131120000.json", String.format(HEADER, "RCP-JSON-TEST", "R66",
                R66_MESURE + "," + R66_MESURE.replace("PRM-JSON-TEST", "PRM-JSON-UNKNOWN")));

        assertCounts(integrate("ELEC-INTEGRATION-R66-JOB"), 1, 1);

        // coalesce turns a missing error code into an empty string, hence the trailing space on
        // the treated row; ordering by prm_id puts TEST before UNKNOWN.
        assertEquals(List.of("PRM-JSON-TEST TREATED ", "PRM-JSON-UNKNOWN REJECTED ERR_INT_001"), jdbc.queryForList("SELECT prm_id || ' ' || "
                + "status_code || ' ' || coalesce(error_code, '') FROM maco_d_data_daily_meter_ready WHERE prm_id LIKE 'PRM-JSON-%' ORDER BY prm_id", String.class));
        Map<String, Object> header = readyHeader();
        // 1500 W divided by 1000 through the kW-test conversion gives "1.5".
        assertEquals("1.5", header.get("puissance_max"));
        assertEquals("2024-01-15 00:00:00.0", header.get("date_releve").toString());
        assertEquals(List.of("ERR_CHAR_900 TREATED", "ERR_INT_001 REJECTED", "ERR_INT_900 TREATED"), logs());
    }

    @Test
    void r66bLoadingChecksTheContractOfTheFileName() throws IOException {
        // Unlike R66, the R66B file name carries the contract id, and the expected reference keeps
        // it.
        String fileName = "ENEDIS_R66B_Q_PMax_D01_CTR-JSON-TEST_00001_20240131120000.json";

        assertCounts(load("ELEC-LOADING-R66B-JOB", fileName, String.format(HEADER, "RCP-JSON-TEST", "R66B", R66_MESURE)), 1, 0);

        assertEquals(List.of(Map.of("status_code", "TO_TREAT", "type_flux", "R66B", "reference", "ENEDIS_R66B_Q_PMax_D01_CTR-JSON-TEST")),
                jdbc.queryForList("SELECT d.status_code, h.type_flux, h.reference FROM maco_d_data_daily_meter_ready d "
                        + "JOIN maco_d_data_daily_meter_ready_header h ON h.id = d.header_id WHERE d.prm_id = 'PRM-JSON-TEST'"));
        assertEquals(List.of("ERR_CHAR_900 TREATED"), logs());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void r66bLoadingReadsTheJsonFileInAZip() throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream before toByteArray is read, which writes out
        // the end of the archive; without it the bytes would be an incomplete zip.
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("ENEDIS_R66B_Q_PMax_D01_CTR-JSON-TEST_00001_20240131120000.json"));
            zos.write(String.format(HEADER, "RCP-JSON-TEST", "R66B", R66_MESURE).getBytes(StandardCharsets.UTF_8));
        }

        assertCounts(load("ELEC-LOADING-R66B-JOB", "ENEDIS_R66B_Q_PMax_D01_CTR-JSON-TEST_00001_20240131120000.zip", zip.toByteArray()), 1, 0);

        assertEquals("TO_TREAT", rows().get(0).get("status_code"));
        assertEquals(List.of("ERR_CHAR_900 TREATED"), logs());
    }

    @Test
    void r66bLoadingRemovesTheHeaderOfAFileWhoseMesuresFailToSave() throws IOException {
        String fileName = "ENEDIS_R66B_Q_PMax_D01_CTR-JSON-TEST_00001_20240131120000.json";
        String content = String.format(HEADER, "RCP-JSON-TEST", "R66B", R66_MESURE);

        // Removing the idPrm key makes saving the mesure fail, so the file counts as 1 ko and its
        // header must not remain.
        assertCounts(load("ELEC-LOADING-R66B-JOB", fileName, content.replace("\"idPrm\":\"PRM-JSON-TEST\",", "")), 0, 1);
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_data_daily_meter_ready_header WHERE file_name = ?", Integer.class, fileName));

        // The same file name loads again with 1 ok, so the failed attempt left no header behind to
        // block it.
        assertCounts(load("ELEC-LOADING-R66B-JOB", fileName, content), 1, 0);
        assertEquals("TO_TREAT", rows().get(0).get("status_code"));
    }

    @Test
    void r66bIntegrationWritesTheConvertedMaximumPower() throws IOException {
        load("ELEC-LOADING-R66B-JOB", "ENEDIS_R66B_Q_PMax_D01_CTR-JSON-TEST_00001_20240131120000.json",
                String.format(HEADER, "RCP-JSON-TEST", "R66B", R66_MESURE));

        assertCounts(integrate("ELEC-INTEGRATION-R66B-JOB"), 1, 0);

        assertEquals("TREATED", rows().get(0).get("status_code"));
        // The same 1500 W point is expected as "1.5" on the R66B ready header, as in the R66 test.
        assertEquals("1.5", readyHeader().get("puissance_max"));
        assertEquals(List.of("ERR_CHAR_900 TREATED", "ERR_INT_900 TREATED"), logs());
    }
}
