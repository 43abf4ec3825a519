/*
 * Drives the load-curve jobs of three message formats end to end through MacoJobService, against
 * the database of the Spring Boot context. Each test first seeds a contract, a pod carrying the
 * PRM and one structure row per format. It also points the folder of each message type at a
 * directory named after its code. Then it writes an XML file and a schema generated from its JAXB
 * root class under a temporary root, and runs the loading code. Integration tests run that loading
 * first, then pass the ids of the stored messages to the integration code and read the profiles
 * back with SQL. Every row the tests create is keyed by fixed ids, the PRM or the test user, so
 * cleanUp can remove it before and after each test.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.dto.xsd.r10.CourbeDeCharge;
import com.dornedor.maco.dto.xsd.r4x.Courbe;
import com.dornedor.maco.dto.xsd.r50.R50;
import com.dornedor.maco.service.MacoJobService;

import java.nio.file.Files;
import java.nio.file.Path;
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
 * The XML load curves R10, R4x and R50: each loading job checks a file of root_dir/folder/in against the XSD
 * of maco_p_structure (here the schema of the JAXB classes) and stores one MSG_LOADED market message per
 * curve; each integration job, run after its loading job, turns the message into a SOURCE profile and its
 * CALCULATED hourly profile. The folder of the message types is left to the back office: the test gives it.
 */
@SpringBootTest
class ElecR10R4xR50JobsTest {

    /**
     * User code sent with every job; cleanUp finds and deletes the file and log rows it leaves.
     */
    private static final String USER = "r10-r4x-r50-test";
    /**
     * Pod of all three files; messages, profiles and details are looked up and deleted through it.
     */
    private static final String PRM = "PRM-CDC-TEST";
    /**
     * Ten-minute curve with two points: 12 kW with status R and 18 kW with status E. Its recipient
     * and contract match the seeded contract row, and its label ends the expected sequence key
     * R10-RCP-CDC-TEST-CDC.
     */
    private static final String R10 = "<Courbe_De_Charge><Entete><Identifiant_Flux>R10</Identifiant_Flux><Libelle_Flux>CDC</Libelle_Flux>"
            + "<Identifiant_Emetteur>Enedis</Identifiant_Emetteur><Coordonnees_Emetteur><Coordonnees_E_Ligne1>Enedis</Coordonnees_E_Ligne1>"
            + "</Coordonnees_Emetteur><Identifiant_Destinataire>RCP-CDC-TEST</Identifiant_Destinataire><Coordonnees_Destinataire>"
            + "<Coordonnees_D_Ligne1>Fournisseur</Coordonnees_D_Ligne1></Coordonnees_Destinataire><Identifiant_Contrat>CTR-CDC-TEST"
            + "</Identifiant_Contrat><Date_Creation>2019-03-06T08:00:00</Date_Creation></Entete><Corps><Identifiant_PRM>" + PRM
            + "</Identifiant_PRM><Evenement_Declencheur_Flux>MES</Evenement_Declencheur_Flux><Donnees_CDC>"
            + "<Horodatage_debut_CDC>2019-03-05T10:00:00</Horodatage_debut_CDC><Horodatage_fin_CDC>2019-03-05T10:20:00</Horodatage_fin_CDC>"
            + "<Granularite>10</Granularite><Unite_Mesure>kW</Unite_Mesure>"
            + "<Donnees_Point_Mesure Horodatage=\"2019-03-05T10:00:00\" Valeur_Point=\"12\" Statut_Point=\"R\"/>"
            + "<Donnees_Point_Mesure Horodatage=\"2019-03-05T10:10:00\" Valeur_Point=\"18\" Statut_Point=\"E\"/>"
            + "</Donnees_CDC></Corps></Courbe_De_Charge>";
    /**
     * Quarterly raw consumption curve with the same two points but status S on the second, which
     * the integration test expects to make both profiles SUSPICIOUS. Frequency Q and nature Brute
     * give the message type R4Q_B and the tail Q-Brute of the sequence key.
     */
    private static final String R4X = "<Courbe><Entete><Identifiant_Flux>R4x</Identifiant_Flux><Libelle_Flux>CDC</Libelle_Flux>"
            + "<Identifiant_Emetteur>Enedis</Identifiant_Emetteur><Identifiant_Destinataire>RCP-CDC-TEST</Identifiant_Destinataire>"
            + "<Date_Creation>2019-03-06T08:00:00</Date_Creation><Frequence_Publication>Q</Frequence_Publication>"
            + "<Nature_De_Courbe_Demandee>Brute</Nature_De_Courbe_Demandee></Entete><Corps><Identifiant_PRM>" + PRM + "</Identifiant_PRM>"
            + "<Donnees_Courbe><Horodatage_Debut>2019-03-05T10:00:00</Horodatage_Debut><Horodatage_Fin>2019-03-05T10:20:00</Horodatage_Fin>"
            + "<Granularite>10</Granularite><Unite_Mesure>kW</Unite_Mesure><Grandeur_Metier>CONS</Grandeur_Metier>"
            + "<Grandeur_Physique>EA</Grandeur_Physique>"
            + "<Donnees_Point_Mesure Horodatage=\"2019-03-05T10:00:00\" Valeur_Point=\"12\" Statut_Point=\"R\"/>"
            + "<Donnees_Point_Mesure Horodatage=\"2019-03-05T10:10:00\" Valeur_Point=\"18\" Statut_Point=\"S\"/>"
            + "</Donnees_Courbe></Corps></Courbe>";
    /**
     * Half-hourly curve of 1000 and 3000 W with IV 0 and 1. Contract and subscription number make
     * up the expected sequence key R50-RCP-CDC-TEST-CTR-CDC-TEST-ABO-1.
     */
    private static final String R50_FILE = "<R50><En_Tete_Flux><Identifiant_Flux>R50</Identifiant_Flux>"
            + "<Libelle_Flux>Courbes de charge des PRM du segment C5 sur abonnement</Libelle_Flux><Version_XSD>1.0</Version_XSD>"
            + "<Identifiant_Emetteur>ENEDIS</Identifiant_Emetteur><Identifiant_Destinataire>RCP-CDC-TEST</Identifiant_Destinataire>"
            + "<Date_Creation>2019-03-06T08:00:00</Date_Creation><Identifiant_Contrat>CTR-CDC-TEST</Identifiant_Contrat>"
            + "<Numero_Abonnement>ABO-1</Numero_Abonnement><Pas_Publication>30</Pas_Publication></En_Tete_Flux><PRM><Id_PRM>" + PRM
            + "</Id_PRM><Donnees_Releve><Date_Releve>2019-03-05</Date_Releve><PDC><H>2019-03-05T10:30:00</H><V>1000</V><IV>0</IV></PDC>"
            + "<PDC><H>2019-03-05T11:00:00</H><V>3000</V><IV>1</IV></PDC></Donnees_Releve></PRM></R50>";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so files of one test
     * never reach the in folder of another.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void contractPodStructuresAndFolders() {
        // Runs the teardown first so rows left by an aborted run cannot collide with the fixed-id
        // inserts below.
        cleanUp();
        // Contract and recipient match those written in the test files and in their names.
        jdbc.update("INSERT INTO maco_p_contract (id, contract_id, recipient_id) VALUES (990710, 'CTR-CDC-TEST', 'RCP-CDC-TEST')");
        // The PRM is bound as ext_id, and each listed boolean column is given false.
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, a_echoir_month, abo_en_avance, average_spot_price, billable_service, "
                + "billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, "
                + "treatment_lock) VALUES (990710, ?, false, false, false, false, false, false, false, false, false, false, "
                + "false, false, false)", PRM);
        // One structure per format; the file names equal those load gives the generated schemas
        // (folder plus a fixed suffix), so the job finds each schema in xsd_dir.
        jdbc.update("INSERT INTO maco_p_structure (id, file_name, version, flux) VALUES (990710, 'R10_Enedis.xsd', '1.0', 'R10'), "
                + "(990711, 'R4x_Enedis.xsd', '1.0', 'R4x'), (990712, 'R50_Enedis.xsd', '1.0', 'R50')");
        // Makes each type's folder its own code, so the job reads root_dir/R10/in and so on, which
        // is where load writes the file.
        jdbc.update("UPDATE maco_mktmsg_type SET folder = code WHERE code IN ('R10', 'R4x', 'R50')");
    }

    @AfterEach
    void cleanUp() {
        // Subquery text selecting the messages of the test PRM, inlined into the two deletes
        // below.
        String messages = "SELECT id FROM maco_mktmsg WHERE pod = '" + PRM + "'";
        // Deletes children before the rows they reference: profile details, then profiles, then
        // messages, then the user's files and logs.
        jdbc.update("DELETE FROM maco_mktmsg_details WHERE mmc_header_id IN (SELECT id FROM maco_mktmsg_dailyprofile WHERE market_message_id IN ("
                + messages + "))");
        jdbc.update("DELETE FROM maco_mktmsg_dailyprofile WHERE market_message_id IN (" + messages + ")");
        jdbc.update("DELETE FROM maco_mktmsg WHERE pod = ?", PRM);
        jdbc.update("DELETE FROM maco_mktmsg_file WHERE user_code = ?", USER);
        jdbc.update("DELETE FROM maco_d_log WHERE user_code = ?", USER);
        // Reference rows go after the data that belong to the pod and contract.
        jdbc.update("DELETE FROM maco_p_contract WHERE id = 990710");
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE id = 990710");
        jdbc.update("DELETE FROM maco_p_structure WHERE id IN (990710, 990711, 990712)");
        // Sets back to NULL the folder that the setup gave the three types.
        jdbc.update("UPDATE maco_mktmsg_type SET folder = NULL WHERE code IN ('R10', 'R4x', 'R50')");
    }

    /**
     * Builds job parameters from alternating keys and values, starting with the user. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later
     * value.
     */
    private Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("user", USER);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Writes the schema of the JAXB root class as the XSD, the file into root_dir/folder/in, and runs the loading code. */
    private JobResponse load(String code, String folder, String fileName, String content, Class<?> root) throws Exception {
        // Names the schema after the folder plus the fixed suffix, which is the file name of that
        // format's maco_p_structure row.
        Path xsd = Files.createDirectories(dir.resolve("xsd")).resolve(folder + "_Enedis.xsd");
        // Each call of createOutput returns a stream on this same file, so a root class spread
        // over two namespaces would see its second schema overwrite the first.
        JAXBContext.newInstance(root).generateSchema(new SchemaOutputResolver() {
            @Override
            public Result createOutput(String namespaceUri, String suggestedFileName) {
                return new StreamResult(xsd.toFile());
            }
        });
        // The content goes into root_dir/folder/in. The directory names passed below are relative,
        // resolved under root_dir and the type's folder, as the checks on folder/out show.
        Files.writeString(Files.createDirectories(dir.resolve(folder).resolve("in")).resolve(fileName), content);
        // xsd_dir is the parent of the generated schema, and the authorised prefixes include the
        // one that starts every test file name.
        return macoJobService.execute(code, params("root_dir", dir.toString(), "in", "in", "out", "out", "rejected", "rejected",
                "processed", "processed", "xsd_dir", xsd.getParent().toString(), "list_authorized_prefixes", "GRD;ENEDIS"));
    }

    private JobResponse integrate(String code) {
        // Gathers every message id of the PRM, joined with semicolons, as the messages to
        // integrate; with no message the string is empty.
        String ids = String.join(";", jdbc.queryForList("SELECT id::text FROM maco_mktmsg WHERE pod = ?", String.class, PRM));
        return macoJobService.execute(code, params("cf_job_replay_ids", ids));
    }

    private void assertCounts(JobResponse response, int ok, int ko) {
        // Passes the job message as failure text, so a failed run shows its cause.
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(ok, response.getNbOk());
        assertEquals(ko, response.getNbKo());
    }

    private Map<String, Object> message() {
        // queryForMap fails unless exactly one message of the PRM exists, so each caller also
        // checks that count. start_date is cast to text so it compares as a plain date string.
        return jdbc.queryForMap("SELECT m.market_message_type, m.status_code, m.start_date::text, f.status_code AS file_status, f.error_code "
                + "AS file_error, f.sequence_key FROM maco_mktmsg m JOIN maco_mktmsg_file f ON f.id = m.market_message_file WHERE m.pod = ?", PRM);
    }

    /** type, unit, step, status and totals of each profile of the message, SOURCE first. */
    private List<String> profiles() {
        // Each row reads like SOURCE kW TENHOURLY VALID 30 2. total_value is cast to float8 so 30
        // prints without decimals, and the last number counts detail points. ORDER BY type DESC
        // puts SOURCE before CALCULATED.
        return jdbc.queryForList("SELECT p.type || ' ' || p.unit_code || ' ' || p.step || ' ' || p.status_code || ' ' || p.total_value::float8 || ' ' "
                + "|| (SELECT count(*) FROM maco_mktmsg_details d WHERE d.mmc_header_id = p.id) FROM maco_mktmsg_dailyprofile p "
                + "JOIN maco_mktmsg m ON m.id = p.market_message_id WHERE m.pod = ? ORDER BY p.type DESC", String.class, PRM);
    }

    @Test
    void r10LoadingStoresOneMessagePerCurve() throws Exception {
        // The name starts with an authorised prefix and carries recipient, flux and label.
        String fileName = "ENEDIS_RCP-CDC-TEST_R10_CDC_1_000001_190306_0800.xml";

        // One curve gives one OK and no KO.
        assertCounts(load("ELEC-LOADING-R10-JOB", "R10", fileName, R10, CourbeDeCharge.class), 1, 0);

        // A loaded file carries ERR_CHAR_900 as its error code, which every loading test expects
        // on success. The start date is the day of the first point.
        assertEquals(Map.of("market_message_type", "R10", "status_code", "MSG_LOADED", "start_date", "2019-03-05", "file_status", "FILE_LOADED",
                "file_error", "ERR_CHAR_900", "sequence_key", "R10-RCP-CDC-TEST-CDC"), message());
        // After loading, the file is moved from R10/in to R10/out.
        assertTrue(Files.exists(dir.resolve("R10/out").resolve(fileName)));
    }

    @Test
    void r10IntegrationBuildsTheSourceAndHourlyProfiles() throws Exception {
        load("ELEC-LOADING-R10-JOB", "R10", "ENEDIS_RCP-CDC-TEST_R10_CDC_1_000001_190306_0800.xml", R10, CourbeDeCharge.class);

        // The integration picks up the message stored by the load above and counts one OK.
        assertCounts(integrate("ELEC-INTEGRATION-R10-JOB"), 1, 0);

        assertEquals("MSG_INTEGRATED", message().get("status_code"));
        // The SOURCE total of 30 is 12 + 18 over two points. The single hourly kWh point totals
        // 15, which matches the mean of the two.
        assertEquals(List.of("SOURCE kW TENHOURLY VALID 30 2", "CALCULATED kWh HOURLY VALID 15 1"), profiles());
    }

    @Test
    void r4xLoadingStoresTheConsumptionCurveUnderTheTypeOfItsFrequencyAndNature() throws Exception {
        String fileName = "ENEDIS_RCP-CDC-TEST_R4x_CDC_Q_C_REF1_REQ1_20190306080000.xml";

        // The curve is stored under a type built from frequency and nature, not under R4x itself.
        assertCounts(load("ELEC-LOADING-R4X-JOB", "R4x", fileName, R4X, Courbe.class), 1, 0);

        assertEquals(Map.of("market_message_type", "R4Q_B", "status_code", "MSG_LOADED", "start_date", "2019-03-05", "file_status", "FILE_LOADED",
                "file_error", "ERR_CHAR_900", "sequence_key", "R4x-RCP-CDC-TEST-CDC-Q-Brute"), message());
        assertTrue(Files.exists(dir.resolve("R4x/out").resolve(fileName)));
    }

    @Test
    void r4xIntegrationBuildsTheSourceAndHourlyProfiles() throws Exception {
        load("ELEC-LOADING-R4X-JOB", "R4x", "ENEDIS_RCP-CDC-TEST_R4x_CDC_Q_C_REF1_REQ1_20190306080000.xml", R4X, Courbe.class);

        assertCounts(integrate("ELEC-INTEGRATION-R4X-JOB"), 1, 0);

        assertEquals("MSG_INTEGRATED", message().get("status_code"));
        // The S status of the second point gives SUSPICIOUS, whereas the R10 points, with R and E,
        // give VALID.
        assertEquals(List.of("SOURCE kW TENHOURLY SUSPICIOUS 30 2", "CALCULATED kWh HOURLY SUSPICIOUS 15 1"), profiles());
    }

    @Test
    void r50LoadingStoresOneMessagePerReading() throws Exception {
        String fileName = "ENEDIS_R50_RCP-CDC-TEST_CTR-CDC-TEST_ABO-1_00001_M_00001_00001_20190306080000.xml";

        assertCounts(load("ELEC-LOADING-R50-JOB", "R50", fileName, R50_FILE, R50.class), 1, 0);

        assertEquals(Map.of("market_message_type", "R50", "status_code", "MSG_LOADED", "start_date", "2019-03-05", "file_status", "FILE_LOADED",
                "file_error", "ERR_CHAR_900", "sequence_key", "R50-RCP-CDC-TEST-CTR-CDC-TEST-ABO-1"), message());
        // The load also writes exactly one log row for the user, with ERR_CHAR_900 and status
        // TREATED.
        assertEquals(List.of("ERR_CHAR_900 TREATED"), jdbc.queryForList("SELECT error_code || ' ' || status FROM maco_d_log WHERE user_code = ?",
                String.class, USER));
        assertTrue(Files.exists(dir.resolve("R50/out").resolve(fileName)));
    }

    @Test
    void r50IntegrationBuildsTheHalfHourlyAndHourlyProfiles() throws Exception {
        load("ELEC-LOADING-R50-JOB", "R50", "ENEDIS_R50_RCP-CDC-TEST_CTR-CDC-TEST_ABO-1_00001_M_00001_00001_20190306080000.xml", R50_FILE, R50.class);

        assertCounts(integrate("ELEC-INTEGRATION-R50-JOB"), 1, 0);

        assertEquals("MSG_INTEGRATED", message().get("status_code"));
        // 1000 + 3000 gives the SOURCE total of 4000 over two half-hourly points in W. The hourly
        // WH profile holds one point of 2000, the mean of the two, and IV 1 on the second point
        // leaves both profiles SUSPICIOUS.
        assertEquals(List.of("SOURCE W HALFHOURLY SUSPICIOUS 4000 2", "CALCULATED WH HOURLY SUSPICIOUS 2000 1"), profiles());
    }
}
