/*
 * Runs ELEC-LOADING-R64-JOB through MacoJobService against the test database and checks three
 * outcomes: the rows the load stores, the single maco_d_log row written for the file, and the
 * folder the file ends up in. Before each test a contract and a pod are inserted under the fixed
 * id 990640, matching idDestinataire and idPrm of CONTENT. cleanUp deletes them and every row tied
 * to REFERENCE or USER, both before and after each test. Each test writes the same CONTENT through
 * load under a chosen file name, so the name decides acceptance or rejection, except in the last
 * test, which changes the pod instead.
 */
package com.dornedor.maco.service.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * ELEC-LOADING-R64-JOB end to end: a JSON file (dto.json.r64b layout) written in the "in" directory
 * given in the params is checked, stored as one header and one TO_TREAT row per grandeur, logged
 * and moved to "out"; a file whose name breaks the rules is logged and moved to "rejected".
 */
@SpringBootTest
class MacoLoadingR64ServiceTest {

    /**
     * User code passed to the job; logRows and cleanUp select log rows by it.
     */
    private static final String USER = "loading-r64-test";
    /**
     * Reference column value of the header stored for the accepted file names; header lookups and
     * cleanup select on it.
     */
    private static final String REFERENCE = "ENEDIS_R64_Q_INDEX";
    /**
     * One PRM over one period, with one context holding two grandeurs (EA in Wh, ERC in VArh), so
     * an accepted load stores exactly two detail rows; idDestinataire and idPrm match the contract
     * and pod inserted before each test.
     */
    private static final String CONTENT = "{\"header\":{\"siDemandeur\":\"SGE\",\"idDestinataire\":\"CTR-R64-TEST\",\"idPublication\":\"PUB-1\","
            + "\"codeFlux\":\"R64\",\"modePublication\":\"Q\"},\"mesures\":[{\"idPrm\":\"PRM-R64-TEST\","
            + "\"periode\":{\"dateDebut\":\"2024-01-01\",\"dateFin\":\"2024-01-31\"},\"contexte\":[{\"etapeMetier\":\"BRUT\","
            + "\"contexteReleve\":\"COL\",\"typeReleve\":\"AQ\",\"grandeur\":[{\"grandeurMetier\":\"CONS\",\"grandeurPhysique\":\"EA\","
            + "\"unite\":\"Wh\"},{\"grandeurMetier\":\"CONS\",\"grandeurPhysique\":\"ERC\",\"unite\":\"VArh\"}]}]}]}";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    @TempDir
    Path dir;

    @BeforeEach
    void contractAndPod() {
        // cleanUp runs first, so rows left by a run that stopped before its @AfterEach cannot
        // collide with the fixed id inserted next.
        cleanUp();
        // contract_id matches idDestinataire in CONTENT.
        jdbc.update("INSERT INTO maco_p_contract (id, contract_id, recipient_id) VALUES (990640, 'CTR-R64-TEST', 'RCP-R64-TEST')");
        // ext_id matches idPrm in CONTENT; the last test renames it to make the PRM unknown.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, a_echoir_month, abo_en_avance, average_spot_price, billable_service, "
                + "billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, "
                + "treatment_lock) VALUES (990640, 'PRM-R64-TEST', false, false, false, false, false, false, false, false, false, false, "
                + "false, false, false)");
    }

    @AfterEach
    void cleanUp() {
        // Detail rows go first because the subquery finds their headers by reference, so it must
        // run while the headers still exist.
        jdbc.update("DELETE FROM maco_d_data_daily_meter_ready WHERE header_id IN (SELECT id FROM maco_d_data_daily_meter_ready_header WHERE reference = ?)", REFERENCE);
        jdbc.update("DELETE FROM maco_d_data_daily_meter_ready_header WHERE reference = ?", REFERENCE);
        // Only this user's log rows, so rows of other tests in the shared database stay.
        jdbc.update("DELETE FROM maco_d_log WHERE user_code = ?", USER);
        jdbc.update("DELETE FROM maco_p_contract WHERE id = 990640");
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE id = 990640");
    }

    private JobResponse load(String fileName) throws IOException {
        // Only the in folder is created here; out, rejected and processed are passed as paths
        // under the temporary folder, each keyed by its own name.
        Files.writeString(Files.createDirectories(dir.resolve("in")).resolve(fileName), CONTENT);
        Map<String, String> params = new HashMap<>();
        for (String directory : new String[] {"in", "out", "rejected", "processed"}) {
            params.put(directory, dir.resolve(directory).toString());
        }
        // Authorized prefixes separated by ';'; the test file names start with ENEDIS.
        params.put("list_authorized_prefixes", "GRD;ENEDIS");
        params.put("user", USER);
        return macoJobService.execute("ELEC-LOADING-R64-JOB", params);
    }

    private List<Map<String, Object>> logRows() {
        // Selects exactly the five columns the tests compare, so each row can be matched whole
        // against a Map.of.
        return jdbc.queryForList("SELECT file_name, error_code, status, flux, job_name FROM maco_d_log WHERE user_code = ?", USER);
    }

    @Test
    void fileIsStoredAsOneRowToTreatPerGrandeur() throws IOException {
        // Parts of the name as the assertions read them: R64 the flux type, Q the publication
        // mode, 00001 the sequence number, and 20240131120000 the creation timestamp in
        // yyyyMMddHHmmss.
        String fileName = "ENEDIS_R64_Q_INDEX_D01_00001_20240131120000.json";

        JobResponse response = load(fileName);

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        Map<String, Object> header = jdbc.queryForMap("SELECT id, type_flux, sequence_number, file_name, creation_date, loading_user_code "
                + "FROM maco_d_data_daily_meter_ready_header WHERE reference = ?", REFERENCE);
        assertEquals("R64", header.get("type_flux"));
        assertEquals("00001", header.get("sequence_number"));
        assertEquals(fileName, header.get("file_name"));
        // The name's timestamp comes back as the stored timestamp's toString form.
        assertEquals("2024-01-31 12:00:00.0", header.get("creation_date").toString());
        // Ordered by payload, which puts the EA row before the ERC row, so the indexes below are
        // stable.
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT prm_id, status_code, payload FROM maco_d_data_daily_meter_ready "
                + "WHERE header_id = ? ORDER BY payload", header.get("id"));
        assertEquals(2, rows.size());
        assertEquals("TO_TREAT", rows.get(0).get("status_code"));
        assertEquals("PRM-R64-TEST", rows.get(1).get("prm_id"));
        // Each payload carries fields of the header and of the period next to its own grandeur,
        // here idPublication directly followed by dateDebut.
        assertTrue(rows.get(0).get("payload").toString().contains("\"idPublication\":\"PUB-1\",\"dateDebut\":\"2024-01-01\""));
        assertTrue(rows.get(0).get("payload").toString().contains("\"grandeurPhysique\":\"EA\""));
        assertTrue(rows.get(1).get("payload").toString().contains("\"grandeurPhysique\":\"ERC\""));
        // An accepted file still logs one row: status TREATED with code ERR_CHAR_900, and job_name
        // is the service class name.
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "R64",
                "job_name", "MacoLoadingR64Service")), logRows());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void fileWithAnUnknownPublicationModeIsRejected() throws IOException {
        // Same content as the accepted test, with X in the publication-mode place of the name.
        String fileName = "ENEDIS_R64_X_INDEX_D01_00001_20240131120000.json";

        JobResponse response = load(fileName);

        // A rejected file still ends in SUCCESS; the rejection shows only in nbKo, the log row and
        // the rejected folder.
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(0, response.getNbOk());
        assertEquals(1, response.getNbKo());
        // Nothing is stored for a rejected name, not even a header.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_data_daily_meter_ready_header WHERE reference = ?", Integer.class, REFERENCE));
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_304", "status", "REJECTED", "flux", "R64",
                "job_name", "MacoLoadingR64Service")), logRows());
        assertTrue(Files.exists(dir.resolve("rejected").resolve(fileName)));
    }

    @Test
    void fileWithANonNumericSequenceIsRejectedWithItsCodeNotRetried() throws IOException {
        // 0000A in the sequence place.
        String fileName = "ENEDIS_R64_Q_INDEX_D01_0000A_20240131120000.json";

        assertEquals(1, load(fileName).getNbKo());

        // Exactly one log row, carrying ERR_CHAR_100 with status REJECTED.
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_100", "status", "REJECTED", "flux", "R64",
                "job_name", "MacoLoadingR64Service")), logRows());
        assertTrue(Files.exists(dir.resolve("rejected").resolve(fileName)));
    }

    @Test
    void fileRejectedForAnUnknownPrmIsLoadedOnceItsPodExists() throws IOException {
        String fileName = "ENEDIS_R64_Q_INDEX_D01_00001_20240131120000.json";
        // Points the pod at another PRM, so the file's idPrm has no pod and the first load rejects
        // the file.
        jdbc.update("UPDATE maco_d_pod_maco SET ext_id = 'PRM-R64-OTHER' WHERE id = 990640");
        assertEquals(1, load(fileName).getNbKo());
        // Restores the pod before the second load; load writes the same file name into in again.
        jdbc.update("UPDATE maco_d_pod_maco SET ext_id = 'PRM-R64-TEST' WHERE id = 990640");

        JobResponse response = load(fileName);

        assertEquals(1, response.getNbOk());
        // Log rows in id order: ERR_INT_001 from the rejection for the unknown PRM, then
        // ERR_CHAR_900 from the accepted reload.
        assertEquals(List.of("ERR_INT_001", "ERR_CHAR_900"), jdbc.queryForList("SELECT error_code FROM maco_d_log WHERE user_code = ? ORDER BY id",
                String.class, USER));
        // Two detail rows for the file name, one per grandeur, so the file is stored once in all.
        assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM maco_d_data_daily_meter_ready d JOIN maco_d_data_daily_meter_ready_header h "
                + "ON h.id = d.header_id WHERE h.file_name = ?", Integer.class, fileName));
    }
}
