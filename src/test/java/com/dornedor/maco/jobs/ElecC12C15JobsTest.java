/*
 * Drives the C12 and C15 loading jobs, their integration jobs and the pod event treatment through
 * MacoJobService.execute against the database. Seed rows are inserted before each test and deleted
 * after it. load writes an XSD generated from the JAXB root class, plus the XML resource, into a
 * temporary directory tree and passes those paths as job parameters. Each later job reads only
 * what an earlier one stored, so every test runs loading, then integration, then treatment, in
 * that order. Results are read back with plain SQL through event, logs and direct queries.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.dto.xsd.c12.C12;
import com.dornedor.maco.dto.xsd.c15.C15;
import com.dornedor.maco.service.MacoJobService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The contract flux C12 and C15 (files in src/test/resources/jobs/c1x): each loading job checks a file of the
 * "in" directory against the XSD of maco_p_structure (here the schema of the JAXB classes) and stores one
 * header and one TO_TREAT event per PRM; each integration job, run after its loading job, turns the event
 * into a TO_TREAT pod event; ELEC-TRAITEMENT-POD-EVENT then applies a C12 pod event to the POD.
 */
@SpringBootTest
class ElecC12C15JobsTest {

    /**
     * Passed as the "user" parameter of every run; the headers and log rows the jobs write carry
     * it, which is how cleanUp finds them.
     */
    private static final String USER = "c12-c15-test";
    /**
     * The point id of the seeded pod; events, pod events and pod periods are queried and deleted
     * by it.
     */
    private static final String PRM = "PRM-C1X-TEST";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit supplies a fresh directory per test, so the in, out, xsd and CSV files of one test
     * never reach another.
     */
    @TempDir
    Path dir;

    /**
     * Seeds a contract whose contract and recipient ids are the ones in the test file names, a pod
     * period open from 2020-01-01 to 9999-12-31, one structure row per flux, and the direction
     * DT99 that the C15 file name carries.
     */
    @BeforeEach
    void contractPodStructuresAndDirection() {
        // Cleaning first removes leftovers of an interrupted run that would otherwise collide with
        // the fixed ids 990720 and 990721.
        cleanUp();
        jdbc.update("INSERT INTO maco_p_contract (id, contract_id, recipient_id) VALUES (990720, 'CTR-C1X-TEST', 'RCP-C1X-TEST')");
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, validity_start_date, validity_end_date, a_echoir_month, abo_en_avance, "
                + "average_spot_price, billable_service, billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, "
                + "maj_plage_rel, simulated, simulation_lock, treatment_lock) VALUES (990720, ?, '2020-01-01', '9999-12-31', false, false, "
                + "false, false, false, false, false, false, false, false, false, false, false)", PRM);
        // The file names C12.xsd and C15.xsd are the names load gives the generated schemas inside
        // xsd_dir.
        jdbc.update("INSERT INTO maco_p_structure (id, file_name, version, flux) VALUES (990720, 'C12.xsd', '1.0', 'C12'), "
                + "(990721, 'C15.xsd', '1.0', 'C15')");
        jdbc.update("INSERT INTO maco_p_regional_direction (code) VALUES ('DT99')");
    }

    /**
     * Deletes the rows that point at a pod event, header or pod before the row they point at.
     * Deleting in the other order would leave those child rows behind.
     */
    @AfterEach
    void cleanUp() {
        // A subquery string reused inside several deletes; PRM is a constant, so inlining it into
        // the SQL is fixed text.
        String podEvents = "SELECT id FROM maco_d_pod_event WHERE ext_id = '" + PRM + "'";
        // These four tables hang on pod events through id_header.
        for (String table : new String[] {"maco_d_contract_option", "maco_d_pod_subscribed_power", "maco_d_pod_power", "maco_d_pod_counting_device"}) {
            jdbc.update("DELETE FROM " + table + " WHERE id_header IN (" + podEvents + ")");
        }
        jdbc.update("DELETE FROM maco_d_event_operation WHERE id_pod_event IN (" + podEvents + ")");
        jdbc.update("DELETE FROM maco_d_pod_event WHERE ext_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_data_event WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_data_event_header WHERE loading_user_code = ?", USER);
        jdbc.update("DELETE FROM maco_d_log WHERE user_code = ?", USER);
        jdbc.update("DELETE FROM maco_p_contract WHERE id = 990720");
        // The treatment job can split the pod into several periods, so the power rows of every
        // period of PRM go first, then all the periods.
        jdbc.update("DELETE FROM maco_d_pod_maco_ps WHERE id_header IN (SELECT id FROM maco_d_pod_maco WHERE ext_id = ?)", PRM);
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE ext_id = ?", PRM);
        jdbc.update("DELETE FROM maco_p_structure WHERE id IN (990720, 990721)");
        jdbc.update("DELETE FROM maco_p_regional_direction WHERE code = 'DT99'");
    }

    /**
     * Starts from user=USER and reads the varargs as key, value pairs; a later pair with the same
     * key replaces the earlier value. For example, params("cf_job_replay_ids", "") gives
     * {user=c12-c15-test, cf_job_replay_ids=}.
     */
    private Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("user", USER);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Writes the schema of the JAXB root class as the XSD, the resource file into "in", and runs the loading code. */
    private JobResponse load(String code, String flux, String fileName, Class<?> root) throws Exception {
        // The schema file is named after the flux, for example C12.xsd, which matches file_name in
        // the seeded maco_p_structure row.
        Path xsd = Files.createDirectories(dir.resolve("xsd")).resolve(flux + ".xsd");
        // Every output the generator asks for is sent to that one file, so the schema of the root
        // class ends up in flux.xsd.
        JAXBContext.newInstance(root).generateSchema(new SchemaOutputResolver() {
            @Override
            public Result createOutput(String namespaceUri, String suggestedFileName) {
                return new StreamResult(xsd.toFile());
            }
        });
        // The resource is chosen by flux (C12.xml or C15.xml) but written under the given name.
        // That name carries the recipient, the contract and, for C15, the direction.
        byte[] content = getClass().getResourceAsStream("/jobs/c1x/" + flux + ".xml").readAllBytes();
        Files.write(Files.createDirectories(dir.resolve("in")).resolve(fileName), content);
        // The test file names start with ENEDIS, one of the two prefixes listed here.
        Map<String, String> params = params("xsd_dir", xsd.getParent().toString(), "list_authorized_prefixes", "GRD;ENEDIS");
        // Only in and xsd are created by the test; out, rejected and processed are only passed as
        // paths, and a loaded file is expected in out afterwards.
        for (String directory : new String[] {"in", "out", "rejected", "processed"}) {
            params.put(directory, dir.resolve(directory).toString());
        }
        return macoJobService.execute(code, params);
    }

    /**
     * The status is checked first, with the job message as the failure text, so a failed run
     * reports its reason before any count is compared.
     */
    private void assertCounts(JobResponse response, int ok, int ko) {
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(ok, response.getNbOk());
        assertEquals(ko, response.getNbKo());
    }

    /**
     * queryForMap needs exactly one row, so this fails if the PRM has no data event or more than
     * one. creation_date is cast to text so it compares as a string such as "2024-01-31 12:00:00".
     */
    private Map<String, Object> event() {
        return jdbc.queryForMap("SELECT e.status_code, h.type_flux, h.reference, h.arp_eic_code, h.regional_dir_number, h.creation_date::text "
                + "FROM maco_d_data_event e JOIN maco_d_data_event_header h ON h.id = e.header_id WHERE e.prm_id = ?", PRM);
    }

    /**
     * Each log row of USER becomes "code status", in id order, so the list follows the order of
     * the job runs.
     */
    private List<String> logs() {
        return jdbc.queryForList("SELECT error_code || ' ' || status FROM maco_d_log WHERE user_code = ? ORDER BY id", String.class, USER);
    }

    @Test
    void c12LoadingStoresOneEventToTreatPerPrm() throws Exception {
        String fileName = "ENEDIS_C12_RCP-C1X-TEST_CTR-C1X-TEST_00001_00001_00001.xml";

        // The C12 resource yields one PRM, so one OK and no KO.
        assertCounts(load("ELEC-LOADING-C12-JOB", "C12", fileName, C12.class), 1, 0);

        Map<String, Object> event = event();
        assertEquals("TO_TREAT", event.get("status_code"));
        // The reference keeps the flux, recipient and contract parts of the file name:
        // ENEDIS_C12_RCP-C1X-TEST_CTR-C1X-TEST_00001_... gives "C12_RCP-C1X-TEST_CTR-C1X-TEST".
        assertEquals("C12_RCP-C1X-TEST_CTR-C1X-TEST", event.get("reference"));
        assertEquals("ARP-C1X-TEST", event.get("arp_eic_code"));
        assertEquals("2024-01-31 12:00:00", event.get("creation_date"));
        // One log row per job run; ERR_CHAR_900 TREATED is the loading job's.
        assertEquals(List.of("ERR_CHAR_900 TREATED"), logs());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void c12IntegrationMakesAContractPodEventWithItsSubscribedPower() throws Exception {
        load("ELEC-LOADING-C12-JOB", "C12", "ENEDIS_C12_RCP-C1X-TEST_CTR-C1X-TEST_00001_00001_00001.xml", C12.class);

        // With an empty replay list, the integration picks up the event that the loading left
        // TO_TREAT.
        assertCounts(macoJobService.execute("ELEC-INTEGRATION-C12-JOB", params("cf_job_replay_ids", "")), 1, 0);

        assertEquals("TREATED", event().get("status_code"));
        // The data event becomes TREATED, and the new pod event waits as TO_TREAT for
        // ELEC-TRAITEMENT-POD-EVENT, with the FTA and contract it will apply.
        assertEquals(Map.of("status_code", "TO_TREAT", "event_type", "CONTRAT", "event_type_source", "Contractuel_", "segment_prm", "C3",
                "fta", "HTA5", "num_sequence", 3, "grid_contract", "CTR-C1X-TEST"), jdbc.queryForMap("SELECT status_code, event_type, "
                + "event_type_source, segment_prm, fta, num_sequence, grid_contract FROM maco_d_pod_event WHERE ext_id = ?", PRM));
        // Exactly one subscribed power row hangs on the pod event: TURPE, HTA5, HPH, 250.
        assertEquals(List.of("TURPE HTA5 HPH 250"), jdbc.queryForList("SELECT pod_type || ' ' || libelle || ' ' || classe_temporelle || ' ' || ps "
                + "FROM maco_d_pod_subscribed_power WHERE id_header IN (SELECT id FROM maco_d_pod_event WHERE ext_id = ?)", String.class, PRM));
    }

    @Test
    void c15LoadingStoresOneEventToTreatPerPrmUnderItsDirection() throws Exception {
        String fileName = "ENEDIS_C15_RCP-C1X-TEST_CTR-C1X-TEST_DT99_00001_00001_00001.xml";

        assertCounts(load("ELEC-LOADING-C15-JOB", "C15", fileName, C15.class), 1, 0);

        Map<String, Object> event = event();
        assertEquals("TO_TREAT", event.get("status_code"));
        assertEquals("C15_RCP-C1X-TEST_CTR-C1X-TEST", event.get("reference"));
        assertEquals("C15", event.get("type_flux"));
        // DT99 comes from the C15 file name, which has the direction after the contract; the setup
        // seeds it in maco_p_regional_direction.
        assertEquals("DT99", event.get("regional_dir_number"));
        assertEquals(List.of("ERR_CHAR_900 TREATED"), logs());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void c15IntegrationMakesATechnicalPodEventWithItsOperation() throws Exception {
        load("ELEC-LOADING-C15-JOB", "C15", "ENEDIS_C15_RCP-C1X-TEST_CTR-C1X-TEST_DT99_00001_00001_00001.xml", C15.class);

        assertCounts(macoJobService.execute("ELEC-INTEGRATION-C15-JOB", params("cf_job_replay_ids", "")), 1, 0);

        assertEquals("TREATED", event().get("status_code"));
        // A C15 pod event is TECHNIQUE, unlike the CONTRAT event of C12, and it carries its meter
        // operation in maco_d_event_operation, checked below.
        assertEquals(Map.of("status_code", "TO_TREAT", "event_type", "TECHNIQUE", "event_nature", "MCT", "fta", "BTINFCUST",
                "puiss_souscrite_unite", "kVA", "num_sequence", 2, "etat_contractuel_enedis", "SERVC"), jdbc.queryForMap("SELECT status_code, "
                + "event_type, event_nature, fta, puiss_souscrite_unite, num_sequence, etat_contractuel_enedis FROM maco_d_pod_event WHERE ext_id = ?", PRM));
        assertEquals(List.of("POSE LINKY SN-C15"), jdbc.queryForList("SELECT operation_code || ' ' || type_compt || ' ' || num_serie "
                + "FROM maco_d_event_operation WHERE id_pod_event IN (SELECT id FROM maco_d_pod_event WHERE ext_id = ?)", String.class, PRM));
    }

    @Test
    void podEventTreatmentOpensANewPeriodOfThePodWithTheFtaAndPowerOfTheC12Event() throws Exception {
        load("ELEC-LOADING-C12-JOB", "C12", "ENEDIS_C12_RCP-C1X-TEST_CTR-C1X-TEST_00001_00001_00001.xml", C12.class);
        macoJobService.execute("ELEC-INTEGRATION-C12-JOB", params("cf_job_replay_ids", ""));

        // csv_date_time "yyyy" replaces DATETIME in the CSV names. POD_DATETIME.csv becomes
        // C12_POD_ plus the year, with the flux prefix; PS_DATETIME.csv becomes PS_ plus the year,
        // without it.
        assertCounts(macoJobService.execute("ELEC-TRAITEMENT-POD-EVENT", params("cf_job_replay_ids", "", "cf_type_flux", "C12",
                "csv_pod_name", "POD_DATETIME.csv", "csv_ps_name", "PS_DATETIME.csv", "csv_date_time", "yyyy", "csv_dir", dir.toString())), 1, 0);

        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_pod_event WHERE ext_id = ?", String.class, PRM));
        // The period from 2020-01-01 is closed on 2024-01-14 and a new one opens on 2024-01-15
        // with FTA HTA5. coalesce turns the old period's null FTA into "", hence the trailing
        // space.
        assertEquals(List.of("2020-01-01 2024-01-14 ", "2024-01-15 9999-12-31 HTA5"), jdbc.queryForList("SELECT validity_start_date || ' ' "
                + "|| validity_end_date || ' ' || coalesce(fta, '') FROM maco_d_pod_maco WHERE ext_id = ? ORDER BY validity_start_date", String.class, PRM));
        // The pod event's power is copied onto the new period, without the libelle the pod event
        // row had.
        assertEquals(List.of("TURPE HPH 250"), jdbc.queryForList("SELECT ps.pod_type || ' ' || ps.classe_temporelle || ' ' || ps.ps FROM "
                + "maco_d_pod_maco_ps ps JOIN maco_d_pod_maco p ON p.id = ps.id_header WHERE p.ext_id = ?", String.class, PRM));
        // Three runs, three log rows, in run order: loading, integration, treatment.
        assertEquals(List.of("ERR_CHAR_900 TREATED", "ERR_INT_900 TREATED", "ERR_PEVENT_900 TREATED"), logs());
        // The year is taken at test time to match the yyyy pattern the job applies when naming its
        // CSVs.
        String year = String.valueOf(Year.now().getValue());
        List<String> podCsv = Files.readAllLines(dir.resolve("C12_POD_" + year + ".csv"), StandardCharsets.UTF_8);
        // A header line plus one line for the PRM.
        assertEquals(2, podCsv.size());
        assertTrue(podCsv.get(1).contains("PRM-C1X-TEST"), podCsv.get(1));
        assertEquals(2, Files.readAllLines(dir.resolve("PS_" + year + ".csv")).size());
    }

    @Test
    void podEventsOfACsvFileThatCannotBeWrittenGoBackToTreatAndAreExportedByTheNextRun() throws Exception {
        load("ELEC-LOADING-C12-JOB", "C12", "ENEDIS_C12_RCP-C1X-TEST_CTR-C1X-TEST_00001_00001_00001.xml", C12.class);
        macoJobService.execute("ELEC-INTEGRATION-C12-JOB", params("cf_job_replay_ids", ""));
        // csv_dir points at a regular file made by Files.createFile, so the CSVs cannot be written
        // under it.
        Map<String, String> params = params("cf_job_replay_ids", "", "cf_type_flux", "C12", "csv_pod_name", "POD_DATETIME.csv",
                "csv_ps_name", "PS_DATETIME.csv", "csv_date_time", "yyyy", "csv_dir", Files.createFile(dir.resolve("regular")).toString());

        // The write failure is counted as one KO while the run still reports SUCCESS, and the pod
        // event goes back to TO_TREAT.
        assertCounts(macoJobService.execute("ELEC-TRAITEMENT-POD-EVENT", params), 0, 1);
        assertEquals("TO_TREAT", jdbc.queryForObject("SELECT status_code FROM maco_d_pod_event WHERE ext_id = ?", String.class, PRM));

        // This directory is not created by the test; the second run writes the CSV there and
        // treats the same pod event.
        params.put("csv_dir", dir.resolve("csv").toString());
        assertCounts(macoJobService.execute("ELEC-TRAITEMENT-POD-EVENT", params), 1, 0);
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_pod_event WHERE ext_id = ?", String.class, PRM));
        List<String> podCsv = Files.readAllLines(dir.resolve("csv").resolve("C12_POD_" + Year.now().getValue() + ".csv"), StandardCharsets.UTF_8);
        assertTrue(podCsv.get(1).contains(PRM), podCsv.get(1));
    }
}
