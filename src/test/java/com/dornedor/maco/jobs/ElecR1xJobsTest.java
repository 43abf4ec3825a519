/*
 * Runs the loading, integration and verification jobs of four meter-reading formats through
 * MacoJobService, on the database of the Spring Boot context. The setup seeds reference data: a
 * contract, a regional direction, one structure per format, distributor and supplier calendars, a
 * unit conversion, a reading reason and an active pod. All of these use fixed ids or test codes
 * that cleanUp removes before and after each test. load writes a file plus a loose schema of its
 * root into a temporary directory and passes every directory as an absolute path. Tests chain the
 * jobs in order (loading, then integration, then verification), and each later job works on the
 * rows the previous one left.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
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
 * The R15, R151, R14 and R17 meter readings end to end through MacoJobService: a file written in
 * "in" is checked against its XSD (maco_p_structure row, a file of the xsd_dir), stored as one
 * TO_TREAT row per reading and moved to "out"; the integration turns the rows into meter reading
 * headers TO_CHECK; the verification checks those.
 */
@SpringBootTest
class ElecR1xJobsTest {

    /**
     * Tags the log rows of the jobs, so logRows and cleanUp can find them.
     */
    private static final String USER = "elec-r1x-test";
    /**
     * PRM of every file; the pod row carries it as ext_id, and readings are queried and deleted by
     * it.
     */
    private static final String PRM = "30001999000001";
    /**
     * Recipient of every file and of the seeded contract; the R14 file also puts it in its
     * contract element.
     */
    private static final String RECIPIENT = "RCP1X";
    private static final String CONTRACT = "CTR1X";
    /**
     * Recipient and creation time shared by the headers of all four formats.
     */
    private static final String HEADER = "<Identifiant_Destinataire>" + RECIPIENT + "</Identifiant_Destinataire>"
            + "<Date_Creation>2024-01-31T12:00:00</Date_Creation>";
    /**
     * One PRM with one reading on the HP class, index 1000 to 1200 kWh and no quantity. Its
     * direction R1X and structure S1X tie it to the seeded direction and supplier calendars.
     */
    private static final String R15 = "<R15><En_Tete_Flux><Identifiant_Flux>R15</Identifiant_Flux><Libelle_Flux>Releves</Libelle_Flux>"
            + "<Version_XSD>V1</Version_XSD><Identifiant_Emetteur>ENEDIS</Identifiant_Emetteur>" + HEADER
            + "<Nature_Contrat>GRD-F</Nature_Contrat><Identifiant_Contrat>" + CONTRACT + "</Identifiant_Contrat><DIR_Enedis>R1X</DIR_Enedis>"
            + "</En_Tete_Flux><PRM><Id_PRM>" + PRM + "</Id_PRM><Donnees_Releve><Id_Releve>REL1X</Id_Releve>"
            + "<Date_Releve>2024-01-31T00:00:00</Date_Releve><Ref_Situation_Contractuelle>SC1X</Ref_Situation_Contractuelle>"
            + "<Num_Sequence>1</Num_Sequence><Id_Structure_Horosaisonniere>S1X</Id_Structure_Horosaisonniere>"
            + "<Id_Calendrier_Distributeur>DI1X</Id_Calendrier_Distributeur>"
            + "<Type_Client>RES</Type_Client><Niveau_Ouverture_Services>1</Niveau_Ouverture_Services><Type_Compteur>CEL</Type_Compteur>"
            + "<Statut_Releve>INITIAL</Statut_Releve><Motif_Releve>CYCL</Motif_Releve>"
            + "<Date_Theorique_Prochaine_Releve>2024-07-31</Date_Theorique_Prochaine_Releve><Classe_Temporelle_Distributeur>"
            + "<Id_Classe_Temporelle>HP</Id_Classe_Temporelle><Libelle_Classe_Temporelle>Heures pleines</Libelle_Classe_Temporelle>"
            + "<Classe_Mesure>1</Classe_Mesure><Unite_Mesure>kWh</Unite_Mesure><Sens_Mesure>0</Sens_Mesure><Valeur>1200</Valeur>"
            + "<Valeur_Precedent>1000</Valeur_Precedent><Nb_Chiffres_Cadran>6</Nb_Chiffres_Cadran><Indicateur_Passage_A_Zero>0</Indicateur_Passage_A_Zero>"
            + "<Coefficient_Lecture>1</Coefficient_Lecture><Num_Serie>S1X</Num_Serie></Classe_Temporelle_Distributeur></Donnees_Releve></PRM></R15>";
    /**
     * Index of 1234000 in Wh on the HP class under supplier calendar FC1X; the WH1X conversion
     * brings it to 1234 at integration.
     */
    private static final String R151 = "<R151><En_Tete_Flux><Identifiant_Flux>R151</Identifiant_Flux>"
            + "<Libelle_Flux>Puissances maximales et index des PRM du segment C5 sur abonnement</Libelle_Flux>"
            + "<Version_XSD>V1</Version_XSD><Identifiant_Emetteur>ERDF</Identifiant_Emetteur>" + HEADER
            + "<Identifiant_Contrat>" + CONTRACT + "</Identifiant_Contrat><Numero_Abonnement>ABO1X</Numero_Abonnement>"
            + "<Unite_Mesure_Index>Wh</Unite_Mesure_Index><Unite_Mesure_Puissance>kVA</Unite_Mesure_Puissance></En_Tete_Flux>"
            + "<PRM><Id_PRM>" + PRM + "</Id_PRM><Donnees_Releve><Date_Releve>2024-01-31</Date_Releve>"
            + "<Id_Calendrier_Fournisseur>FC1X</Id_Calendrier_Fournisseur><Libelle_Calendrier_Fournisseur>F</Libelle_Calendrier_Fournisseur>"
            + "<Id_Calendrier_Distributeur>DI1X</Id_Calendrier_Distributeur><Libelle_Calendrier_Distributeur>D</Libelle_Calendrier_Distributeur>"
            + "<Classe_Temporelle><Id_Classe_Temporelle>HP</Id_Classe_Temporelle><Libelle_Classe_Temporelle>Heures pleines</Libelle_Classe_Temporelle>"
            + "<Rang_Cadran>1</Rang_Cadran><Valeur>1234000</Valeur><Indice_Vraisemblance>0</Indice_Vraisemblance></Classe_Temporelle>"
            + "</Donnees_Releve></PRM></R151>";
    /** Corps_PRM of R14 and R17 (%s: what R17 adds): the HP index of January 2024 of a known FTA, 1000 to 1200 kWh. */
    private static final String CORPS = "<Corps_PRM><Id_PRM>" + PRM + "</Id_PRM><Num_Sous_Lot>1</Num_Sous_Lot>"
            + "<Date_Sous_Lot>2024-01-31</Date_Sous_Lot><Segment>C4</Segment><Donnees_Releve><Id_PRM>" + PRM + "</Id_PRM>"
            + "<Tarif_Souscrit>FTA1X</Tarif_Souscrit>%s<Type_Programmation_Compteur>1</Type_Programmation_Compteur>"
            + "<Statut_Mesure>INITIAL</Statut_Mesure><Nature_Mesure>REEL</Nature_Mesure><Motif_Releve_Precedent>CYCL</Motif_Releve_Precedent>"
            + "<Motif_Releve_Nouveau>CYCL1X</Motif_Releve_Nouveau>"
            + "<Date_Debut_Mesure>2024-01-01</Date_Debut_Mesure><Date_Fin_Mesure>2024-01-31</Date_Fin_Mesure>"
            + "<Donnees_Par_Type_Mesure><Type_Mesure>EA</Type_Mesure><Unite_Mesure>kWh</Unite_Mesure><Index_Par_Classe_Temporelle>"
            + "<Classe_Temporelle>HP</Classe_Temporelle><Index><Index_Precedent>1000</Index_Precedent><Index_Nouveau>1200</Index_Nouveau></Index>"
            + "</Index_Par_Classe_Temporelle><Conso_Par_Classe_Temporelle><Classe_Temporelle>HP</Classe_Temporelle><Quantite_Mesure>200</Quantite_Mesure>"
            + "</Conso_Par_Classe_Temporelle></Donnees_Par_Type_Mesure></Donnees_Releve></Corps_PRM>";
    /** The detail that the R14 and R17 integrations draw from it. */
    private static final String INDEX_HP = "[{type_calendrier=Distributeur, id_classe_temporelle=HP, index_val=1200, index_precedent=1000, consommation=200}]";
    /**
     * Header part shared by R14 and R17, up to the contract, which differs between them.
     */
    private static final String ENTETE_C = "<Version_XSD>V1</Version_XSD><Identifiant_Emetteur>Enedis</Identifiant_Emetteur>" + HEADER;
    /** The R14 contract is the CARD, checked as a recipient. */
    private static final String R14 = "<Index_C1><En_Tete_Flux><Identifiant_Flux>R14</Identifiant_Flux><Libelle_Flux>Index C1</Libelle_Flux>"
            + ENTETE_C + "<Identifiant_Contrat>" + RECIPIENT + "</Identifiant_Contrat></En_Tete_Flux>" + String.format(CORPS, "") + "</Index_C1>";
    /**
     * R17 gets the contract CTR1X and the supplier structure code FC1X, which names the supplier
     * calendar that the integration test expects on the header.
     */
    private static final String R17 = "<Index_C2_C3_C4><En_Tete_Flux><Identifiant_Flux>R17</Identifiant_Flux><Libelle_Flux>Index C2-C4</Libelle_Flux>"
            + ENTETE_C + "<Identifiant_Contrat>" + CONTRACT + "</Identifiant_Contrat></En_Tete_Flux>"
            + String.format(CORPS, "<Code_Structure_Fournisseur>FC1X</Code_Structure_Fournisseur>") + "</Index_C2_C3_C4>";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit gives each test a fresh directory, so the in, out and other folders start empty.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void referenceRows() {
        // Clears leftovers of an aborted run first, so the fixed-id inserts below cannot collide.
        cleanUp();
        // Binds contract and recipient to the values written in the files and in their names.
        jdbc.update("INSERT INTO maco_p_contract (id, contract_id, recipient_id) VALUES (991500, ?, ?)", CONTRACT, RECIPIENT);
        // R1X matches the direction segment of the R15 file names and the direction element of the
        // R15 file.
        jdbc.update("INSERT INTO maco_p_regional_direction (code) VALUES ('R1X')");
        // The file names equal root plus .xsd, as load writes them, so each job reads the loose
        // schema the test wrote.
        jdbc.update("INSERT INTO maco_p_structure (id, file_name, version, flux) VALUES (991500, 'R15.xsd', 'V1', 'R15'), "
                + "(991510, 'R151.xsd', 'V1', 'R151'), (991400, 'Index_C1.xsd', 'V1', 'R14'), (991700, 'Index_C2_C3_C4.xsd', 'V1', 'R17')");
        // two supplier calendars of the seasonal structure S1X, one per grid contract
        jdbc.update("INSERT INTO maco_p_calendar (id, type_calendrier, id_calendrier_enedis, id_calendrier, id_classe_temporelle, fta, "
                + "id_structure_horosaisonniere, grid_contract) VALUES (991502, 'Fournisseur', 'FC2X', 'F2X', 'HP', null, 'S1X', 'CTR2X'), "
                + "(991500, 'Distributeur', 'DI1X', 'D1X', 'HP', 'FTA1X', null, null), (991501, 'Fournisseur', 'FC1X', 'F1X', 'HP', null, 'S1X', ?)", CONTRACT);
        // Turns a Wh index into the unit of the rule: 1234000 / 1000 = 1234 in the R151
        // integration.
        jdbc.update("INSERT INTO maco_p_unit_measure_conversion (unit_code, source_unit, formula) VALUES ('WH1X', 'Wh', '/1000')");
        // CYCL1X is the reason the R14 and R17 files give for the new reading; its processus_rel
        // CYCL is what the verification tests expect in motif_releve.
        jdbc.update("INSERT INTO maco_p_rel_reason (code, processus_rel, continuity_check_status, facturation_spe, rel_pose_status) "
                + "VALUES ('CYCL1X', 'CYCL', false, false, false)");
        // active all along 2024 on the calendars of the readings
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, status_pod, cal_dist, cal_four, validity_start_date, validity_end_date, a_echoir_month, "
                + "abo_en_avance, average_spot_price, billable_service, billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, "
                + "maj_plage_rel, simulated, simulation_lock, treatment_lock) VALUES (991500, ?, 'ACTIVE', 'DI1X', 'FC1X', date '2024-01-01', "
                + "date '9999-12-31', false, false, false, false, false, false, false, false, false, false, false, false, false)", PRM);
    }

    @AfterEach
    void cleanUp() {
        // Deletes details before their headers and data rows before their headers, for both the
        // reading tables and the daily ones; data headers are deleted by recipient.
        jdbc.update("DELETE FROM maco_d_meter_reading_detail WHERE header_id IN (SELECT id FROM maco_d_meter_reading_header WHERE prm_id = ?)", PRM);
        jdbc.update("DELETE FROM maco_d_meter_reading_header WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_data_meter_reading WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_data_meter_reading_header WHERE recipient = ?", RECIPIENT);
        jdbc.update("DELETE FROM maco_d_daily_meter_ready WHERE header_id IN (SELECT id FROM maco_d_daily_meter_ready_header WHERE prm_id = ?)", PRM);
        jdbc.update("DELETE FROM maco_d_daily_meter_ready_header WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_data_daily_meter_ready WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_data_daily_meter_ready_header WHERE recipient = ?", RECIPIENT);
        // Reference rows go after the data that use them, the contract last.
        jdbc.update("DELETE FROM maco_d_log WHERE user_code = ?", USER);
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE id = 991500");
        jdbc.update("DELETE FROM maco_p_calendar WHERE id IN (991500, 991501, 991502)");
        jdbc.update("DELETE FROM maco_p_unit_measure_conversion WHERE unit_code = 'WH1X'");
        jdbc.update("DELETE FROM maco_p_rel_reason WHERE code = 'CYCL1X'");
        jdbc.update("DELETE FROM maco_p_structure WHERE id IN (991500, 991510, 991400, 991700)");
        jdbc.update("DELETE FROM maco_p_regional_direction WHERE code = 'R1X'");
        jdbc.update("DELETE FROM maco_p_contract WHERE id = 991500");
    }

    /**
     * JobParams builds the map around the test user, and load then puts more entries into it.
     */
    private static Map<String, String> params(String... keysAndValues) {
        return JobParams.of(USER, keysAndValues);
    }

    /** Writes the file and a schema of its root element, runs the loading code; answers its response. */
    private JobResponse load(String code, String fileName, String root, String content) throws IOException {
        // The file goes straight into dir/in, and every directory is passed as an absolute path
        // below.
        Files.writeString(Files.createDirectories(dir.resolve("in")).resolve(fileName), content);
        // The schema requires only the given root, holding first an En_Tete_Flux element, then at
        // least one more element. xs:any with skip leaves all their content unchecked. Since
        // minOccurs defaults to 1, an empty header or a file with nothing after the header fails
        // validation.
        Files.writeString(Files.createDirectories(dir.resolve("xsd")).resolve(root + ".xsd"),
                "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"" + root + "\"><xs:complexType><xs:sequence>"
                + "<xs:element name=\"En_Tete_Flux\"><xs:complexType><xs:sequence><xs:any processContents=\"skip\" maxOccurs=\"unbounded\"/>"
                + "</xs:sequence></xs:complexType></xs:element><xs:any processContents=\"skip\" maxOccurs=\"unbounded\"/>"
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>");
        // Only the prefix that starts the test file names is authorised.
        Map<String, String> params = params("xsd_dir", dir.resolve("xsd").toString(), "list_authorized_prefixes", "ENEDIS");
        // The in, out, rejected and processed directories all sit under the temporary directory,
        // so a test can find the moved file in dir/out.
        for (String directory : new String[] {"in", "out", "rejected", "processed"}) {
            params.put(directory, dir.resolve(directory).toString());
        }
        return macoJobService.execute(code, params);
    }

    /**
     * Runs an integration or verification job with the user and the given key-value pairs.
     */
    private JobResponse run(String code, String... keysAndValues) {
        return macoJobService.execute(code, params(keysAndValues));
    }

    private static void assertCounts(JobResponse response, int ok, int ko) {
        // Shows the job message when the status is not SUCCESS.
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(ok, response.getNbOk(), "nbOk");
        assertEquals(ko, response.getNbKo(), "nbKo");
    }

    private List<Map<String, Object>> logRows() {
        // Ordered by id, so a list comparison follows the order in which the rows were written.
        return jdbc.queryForList("SELECT file_name, error_code, status, flux FROM maco_d_log WHERE user_code = ? ORDER BY id", USER);
    }

    private List<Map<String, Object>> readingRows() {
        // One row per stored reading: the reference, direction and flux of its header, plus its
        // status and raw payload.
        return jdbc.queryForList("SELECT h.reference, h.regional_dir_number, h.type_flux, d.status_code, d.payload FROM maco_d_data_meter_reading d "
                + "JOIN maco_d_data_meter_reading_header h ON h.id = d.header_id WHERE d.prm_id = ?", PRM);
    }

    private Map<String, Object> meterReadingHeader() {
        // queryForMap needs exactly one header for the PRM, so this also checks that the
        // integration wrote a single one.
        return jdbc.queryForMap("SELECT status_code, type_flux, motif_releve, fta, date_releve_prec, id_calendrier_dist_enedis, id_calendrier_four_enedis, "
                + "id_calendrier_f FROM maco_d_meter_reading_header WHERE prm_id = ?", PRM);
    }

    private List<Map<String, Object>> details() {
        // The column order here sets the key order of each row map, which the toString comparisons
        // with INDEX_HP depend on.
        return jdbc.queryForList("SELECT d.type_calendrier, d.id_classe_temporelle, d.index_val, d.index_precedent, d.consommation FROM maco_d_meter_reading_detail d "
                + "JOIN maco_d_meter_reading_header h ON h.id = d.header_id WHERE h.prm_id = ?", PRM);
    }

    /**
     * Both stages must succeed with one OK each; the integration is given an empty replay id list.
     */
    private void loadAndIntegrate(String flux, String fileName, String root, String content) throws IOException {
        assertCounts(load("ELEC-LOADING-" + flux + "-JOB", fileName, root, content), 1, 0);
        assertCounts(run("ELEC-INTEGRATION-" + flux + "-JOB", "cf_job_replay_ids", ""), 1, 0);
    }

    @Test
    void r15FileIsStoredAsOneReadingToTreat() throws IOException {
        // Name segments: prefix, flux, recipient, contract, direction, then three sequence
        // numbers.
        String fileName = "ENEDIS_R15_RCP1X_CTR1X_R1X_00001_00001_00001.xml";

        assertCounts(load("ELEC-LOADING-R15-JOB", fileName, "R15", R15), 1, 0);

        List<Map<String, Object>> rows = readingRows();
        assertEquals(1, rows.size());
        // The reference joins flux, recipient and contract: R15_RCP1X_CTR1X.
        assertEquals("R15_RCP1X_CTR1X", rows.get(0).get("reference"));
        assertEquals("R1X", rows.get(0).get("regional_dir_number"));
        assertEquals("TO_TREAT", rows.get(0).get("status_code"));
        // The payload keeps the PRM element as written in the file, beginning with its id and the
        // reading id.
        assertTrue(rows.get(0).get("payload").toString().startsWith("<PRM><Id_PRM>" + PRM + "</Id_PRM><Donnees_Releve><Id_Releve>REL1X"));
        // A successful load writes one TREATED log row with ERR_CHAR_900 and the flux.
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "R15")), logRows());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void r15FileWithoutDirectionFollowsTheSequenceOfTheLastOne() throws IOException {
        // This name has no direction segment; the first load starts the sequence at 00001.
        assertCounts(load("ELEC-LOADING-R15-JOB", "ENEDIS_R15_RCP1X_CTR1X_00001_00001_00001.xml", "R15", R15), 1, 0);

        // The second file, numbered 00002, must be accepted as the next one in that sequence.
        assertCounts(load("ELEC-LOADING-R15-JOB", "ENEDIS_R15_RCP1X_CTR1X_00002_00001_00001.xml", "R15", R15), 1, 0);
    }

    @Test
    void r15ReadingIsIntegratedToCheck() throws IOException {
        loadAndIntegrate("R15", "ENEDIS_R15_RCP1X_CTR1X_R1X_00001_00001_00001.xml", "R15", R15);

        Map<String, Object> header = meterReadingHeader();
        assertEquals("TO_CHECK", header.get("status_code"));
        assertEquals("R15", header.get("type_flux"));
        // Distributor calendar DI1X, as given in the file.
        assertEquals("DI1X", header.get("id_calendrier_dist_enedis"));
        // the supplier calendar of the structure on the contract of the file
        assertEquals("FC1X", header.get("id_calendrier_four_enedis"));
        assertEquals("F1X", header.get("id_calendrier_f"));
        // The integration marks the stored reading TREATED.
        assertEquals("TREATED", readingRows().get(0).get("status_code"));
        // The index pair comes from Valeur and Valeur_Precedent; the file gives no quantity, so
        // consommation stays null.
        assertEquals("[{type_calendrier=Distributeur, id_classe_temporelle=HP, index_val=1200, index_precedent=1000, consommation=null}]",
                details().toString());
    }

    @Test
    void r15ReadingOnTheCalendarsOfThePodIsVerifiedToTreat() throws IOException {
        loadAndIntegrate("R15", "ENEDIS_R15_RCP1X_CTR1X_R1X_00001_00001_00001.xml", "R15", R15);

        // The reading's calendars DI1X and FC1X are those of the pod; cp_motif_list and its two
        // siblings take semicolon-separated codes.
        assertCounts(run("ELEC-VERIFICATION-R15-JOB", "cf_job_replay_ids", "", "cp_motif_list", "RES;CFNS", "cp_motif_list2", "MES",
                "cp_motif_list3", "MES"), 1, 0);

        // The verification moves the header from TO_CHECK to TO_TREAT.
        assertEquals("TO_TREAT", meterReadingHeader().get("status_code"));
    }

    @Test
    void r151FileIsStoredAsOneReadingToTreat() throws IOException {
        // Segments: prefix, flux, recipient, contract, subscription, a sequence number, frequency,
        // two more numbers and the creation timestamp.
        String fileName = "ENEDIS_R151_RCP1X_CTR1X_ABO1X_00001_Q_00001_00001_20240131120000.xml";

        assertCounts(load("ELEC-LOADING-R151-JOB", fileName, "R151", R151), 1, 0);

        Map<String, Object> row = jdbc.queryForMap("SELECT h.reference, h.unite_mesure_index, d.status_code, d.payload FROM maco_d_data_daily_meter_ready d "
                + "JOIN maco_d_data_daily_meter_ready_header h ON h.id = d.header_id WHERE d.prm_id = ?", PRM);
        // Unlike the other formats, this reference has no flux prefix: recipient, contract and
        // subscription.
        assertEquals("RCP1X_CTR1X_ABO1X", row.get("reference"));
        // The header keeps the index unit, which selects the conversion rule at integration.
        assertEquals("Wh", row.get("unite_mesure_index"));
        assertEquals("TO_TREAT", row.get("status_code"));
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "R151")), logRows());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void r151ReadingIsIntegratedWithItsIndexConverted() throws IOException {
        assertCounts(load("ELEC-LOADING-R151-JOB", "ENEDIS_R151_RCP1X_CTR1X_ABO1X_00001_Q_00001_00001_20240131120000.xml", "R151", R151), 1, 0);

        assertCounts(run("ELEC-INTEGRATION-R151-JOB", "cf_job_replay_ids", ""), 1, 0);

        // The integration marks the stored daily row TREATED.
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_data_daily_meter_ready WHERE prm_id = ?", String.class, PRM));
        // the Wh index of the file in kWh through the formula of its unit
        assertEquals(List.of(Map.of("id_calendrier_four_enedis", "FC1X", "id_classe_temporelle", "HP", "index_val", 1234, "type_calendrier", "Fournisseur")),
                jdbc.queryForList("SELECT h.id_calendrier_four_enedis, d.id_classe_temporelle, d.index_val, d.type_calendrier FROM maco_d_daily_meter_ready_header h "
                        + "JOIN maco_d_daily_meter_ready d ON d.header_id = h.id WHERE h.prm_id = ?", PRM));
    }

    @Test
    void r14FileIsStoredAsOneReadingToTreat() throws IOException {
        // The R14 name carries only the recipient after the flux.
        String fileName = "ENEDIS_R14_RCP1X_00001_00001_00001.xml";

        assertCounts(load("ELEC-LOADING-R14-JOB", fileName, "Index_C1", R14), 1, 0);

        List<Map<String, Object>> rows = readingRows();
        assertEquals(1, rows.size());
        // Reference R14_RCP1X: flux and recipient, with no contract.
        assertEquals("R14_RCP1X", rows.get(0).get("reference"));
        assertEquals("TO_TREAT", rows.get(0).get("status_code"));
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "R14")), logRows());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void r14ReadingIsIntegratedToCheck() throws IOException {
        loadAndIntegrate("R14", "ENEDIS_R14_RCP1X_00001_00001_00001.xml", "Index_C1", R14);

        Map<String, Object> header = meterReadingHeader();
        assertEquals("TO_CHECK", header.get("status_code"));
        // The subscribed tariff of the file, which is also the fta of the distributor calendar
        // DI1X.
        assertEquals("FTA1X", header.get("fta"));
        // The start of the measure period from the file, read back as a Timestamp whose toString
        // adds the time and a fraction.
        assertEquals("2024-01-01 00:00:00.0", header.get("date_releve_prec").toString());
        assertEquals("TREATED", readingRows().get(0).get("status_code"));
        // Index 1000 to 1200 and quantity 200 of the HP class.
        assertEquals(INDEX_HP, details().toString());
    }

    @Test
    void r14ConsumptionWithoutAnIndexOfItsClassTakesTheIndexOfItsQuantity() throws IOException {
        // the HP consumption of 200 has no HP index but two indexes of other classes, given with a decimal place
        String indexes = R14.replace("<Classe_Temporelle>HP</Classe_Temporelle><Index><Index_Precedent>1000</Index_Precedent>"
                + "<Index_Nouveau>1200</Index_Nouveau></Index>", "<Classe_Temporelle>HPH</Classe_Temporelle><Index><Index_Precedent>500.0"
                + "</Index_Precedent><Index_Nouveau>600.0</Index_Nouveau></Index></Index_Par_Classe_Temporelle><Index_Par_Classe_Temporelle>"
                + "<Classe_Temporelle>HPE</Classe_Temporelle><Index><Index_Precedent>1000.0</Index_Precedent><Index_Nouveau>1200.0</Index_Nouveau></Index>");

        // String.replace leaves R14 unchanged when the searched text is not found, so that text
        // must stay identical to the index part of CORPS.
        loadAndIntegrate("R14", "ENEDIS_R14_RCP1X_00001_00001_00001.xml", "Index_C1", indexes);

        // HPE moves by 1200 - 1000 = 200, the HP quantity, while HPH moves by only 100. The detail
        // takes HPE's pair, under the HP class and with the decimal place dropped, giving the same
        // row as the plain R14 file.
        assertEquals(INDEX_HP, details().toString());
    }

    @Test
    void r14ReadingOfAnActivePodIsVerifiedToTreat() throws IOException {
        loadAndIntegrate("R14", "ENEDIS_R14_RCP1X_00001_00001_00001.xml", "Index_C1", R14);

        // Only cp_motif_list is passed here, with MES.
        assertCounts(run("ELEC-VERIFICATION-R14-JOB", "cf_job_replay_ids", "", "cp_motif_list", "MES"), 1, 0);

        Map<String, Object> header = meterReadingHeader();
        assertEquals("TO_TREAT", header.get("status_code"));
        // the motif of the process CYCL1X of the file
        assertEquals("CYCL", header.get("motif_releve"));
    }

    @Test
    void r17FileIsStoredAsOneReadingToTreat() throws IOException {
        String fileName = "ENEDIS_R17_RCP1X_CTR1X_00001_00001_00001.xml";

        assertCounts(load("ELEC-LOADING-R17-JOB", fileName, "Index_C2_C3_C4", R17), 1, 0);

        List<Map<String, Object>> rows = readingRows();
        assertEquals(1, rows.size());
        // Reference R17_RCP1X_CTR1X: flux, recipient and contract.
        assertEquals("R17_RCP1X_CTR1X", rows.get(0).get("reference"));
        assertEquals("TO_TREAT", rows.get(0).get("status_code"));
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "R17")), logRows());
        assertTrue(Files.exists(dir.resolve("out").resolve(fileName)));
    }

    @Test
    void r17ReadingIsIntegratedToCheck() throws IOException {
        loadAndIntegrate("R17", "ENEDIS_R17_RCP1X_CTR1X_00001_00001_00001.xml", "Index_C2_C3_C4", R17);

        Map<String, Object> header = meterReadingHeader();
        assertEquals("TO_CHECK", header.get("status_code"));
        // The supplier calendar FC1X named by the file's structure code, with its id F1X from the
        // seeded calendar row.
        assertEquals("FC1X", header.get("id_calendrier_four_enedis"));
        assertEquals("F1X", header.get("id_calendrier_f"));
        assertEquals("TREATED", readingRows().get(0).get("status_code"));
        assertEquals(INDEX_HP, details().toString());
    }

    @Test
    void r17ReadingOfAnActivePodIsVerifiedToTreat() throws IOException {
        loadAndIntegrate("R17", "ENEDIS_R17_RCP1X_CTR1X_00001_00001_00001.xml", "Index_C2_C3_C4", R17);

        // The verification works on the TO_CHECK header left by the integration, with the active
        // pod seeded in the setup.
        assertCounts(run("ELEC-VERIFICATION-R17-JOB", "cf_job_replay_ids", "", "cp_motif_list", "MES"), 1, 0);

        Map<String, Object> header = meterReadingHeader();
        // The verification moves the header from TO_CHECK to TO_TREAT.
        assertEquals("TO_TREAT", header.get("status_code"));
        // the motif of the process CYCL1X of the file
        assertEquals("CYCL", header.get("motif_releve"));
    }
}
