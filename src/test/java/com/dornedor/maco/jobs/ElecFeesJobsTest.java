/*
 * Runs the electricity fee loading, integration, verification and export jobs through
 * MacoJobService.execute, chained in the order the data flows. load writes a flux XML file and a
 * permissive XSD into a temporary directory, registers the XSD in maco_p_structure and runs a
 * loading job that stores header and payload rows. An integration job then reads those TO_TREAT
 * rows and writes supplier invoices with VAT and lines, or fees to check; verification and export
 * jobs run on what integration left. contractAndDirection inserts the contract, direction, pod,
 * summary code, fee code and Z codes that the files name, and cleanUp removes every row tied to
 * the test contract, PRM or user.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The electricity fee jobs (F12_A, F12D, F12_R, F15_A, F15_D) through MacoJobService.execute: each loading
 * job reads an XML file written in the "in" directory of the params, checks it against the XSD that
 * maco_p_structure names for its flux (here a schema that only fixes the root element), stores its header and
 * TO_TREAT payload rows and moves it to "out"; each integration job then maps those rows to the supplier
 * invoice tables (F12_A, F12_R, F15_A) or to fees to check (F12D, F15_D), which the verification jobs send to
 * treatment; the F15_A export writes the integrated invoices to a CSV file.
 */
@SpringBootTest
class ElecFeesJobsTest {

    private static final String USER = "elec-fees-test";
    /**
     * The recipient, contract and direction appear both in the file names and in the XML headers,
     * and the references asserted below are built from them.
     */
    private static final String RECIPIENT = "RCPFEES";
    private static final String CONTRACT = "CTRFEES";
    private static final String DIRECTION = "DRF1";
    private static final String PRM = "PRMFEES0001";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    @TempDir
    Path dir;

    @BeforeEach
    void contractAndDirection() {
        // Clears leftovers of an earlier run first, so the inserts below start from a known state.
        cleanUp();
        // Contract CONTRACT belongs to RECIPIENT, the same pair every file name and XML header
        // carries.
        jdbc.update("INSERT INTO maco_p_contract (id, contract_id, recipient_id) VALUES (991200, ?, ?)", CONTRACT, RECIPIENT);
        jdbc.update("INSERT INTO maco_p_regional_direction (code) VALUES (?)", DIRECTION);
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, a_echoir_month, abo_en_avance, average_spot_price, billable_service, "
                + "billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, "
                + "treatment_lock) VALUES (991200, ?, false, false, false, false, false, false, false, false, false, false, false, false, false)", PRM);
        // RFEES maps to event nature 02, which the integrated fees and invoice lines take.
        jdbc.update("INSERT INTO maco_p_summary_code (code, nature_ev) VALUES ('RFEES', '02')");
        // FEES1 is charged to the client with label Deplacement; the verification tests expect
        // both copied onto the fee.
        jdbc.update("INSERT INTO maco_p_fee_code (code, client_charge, libelle_enedis) VALUES ('FEES1', true, 'Deplacement')");
        // Code Z goes into the four reference tables whose values the F15 messages and file names
        // give as Z.
        for (String table : new String[] {"maco_p_invoice_type", "maco_p_billing_frequency", "maco_p_customer_type", "maco_p_type_sending_invoice"}) {
            jdbc.update("INSERT INTO " + table + " (code) VALUES ('Z')");
        }
    }

    @AfterEach
    void cleanUp() {
        // Invoice lines are reached either through the contract's invoice headers or through its
        // recap rows, so they go first while both parents still exist.
        jdbc.update("DELETE FROM maco_d_supplier_invoice_l WHERE header_id IN (SELECT id FROM maco_d_supplier_invoice_h WHERE id_contract = ?) "
                + "OR xml_recap_id IN (SELECT f.id FROM maco_d_data_recap_fee f JOIN maco_d_data_recap_fee_header h ON h.id = f.header_id "
                + "WHERE h.contract_number = ?)", CONTRACT, CONTRACT);
        jdbc.update("DELETE FROM maco_d_data_recap_fee WHERE header_id IN (SELECT id FROM maco_d_data_recap_fee_header WHERE contract_number = ?)", CONTRACT);
        jdbc.update("DELETE FROM maco_d_data_recap_fee_header WHERE contract_number = ?", CONTRACT);
        jdbc.update("DELETE FROM maco_d_fee WHERE prm_id = ?", PRM);
        jdbc.update("DELETE FROM maco_d_data_fee WHERE header_id IN (SELECT id FROM maco_d_data_fee_header WHERE contract_number = ?)", CONTRACT);
        jdbc.update("DELETE FROM maco_d_data_fee_header WHERE contract_number = ?", CONTRACT);
        // VAT rows refer to invoice headers, so they are deleted before the headers.
        jdbc.update("DELETE FROM maco_d_vat_supplier WHERE header_id IN (SELECT id FROM maco_d_supplier_invoice_h WHERE id_contract = ?)", CONTRACT);
        jdbc.update("DELETE FROM maco_d_supplier_invoice_h WHERE id_contract = ?", CONTRACT);
        jdbc.update("DELETE FROM maco_d_data_gen_fee WHERE header_id IN (SELECT id FROM maco_d_data_gen_fee_header WHERE contract_number = ?)", CONTRACT);
        jdbc.update("DELETE FROM maco_d_data_gen_fee_header WHERE contract_number = ?", CONTRACT);
        jdbc.update("DELETE FROM maco_d_log WHERE user_code = ?", USER);
        // load gives structure rows ids from 991200 upward, so this range covers every one a test
        // creates.
        jdbc.update("DELETE FROM maco_p_structure WHERE id BETWEEN 991200 AND 991209");
        jdbc.update("DELETE FROM maco_p_regional_direction WHERE code = ?", DIRECTION);
        jdbc.update("DELETE FROM maco_p_contract WHERE id = 991200");
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE id = 991200");
        jdbc.update("DELETE FROM maco_p_summary_code WHERE code = 'RFEES'");
        jdbc.update("DELETE FROM maco_p_fee_code WHERE code = 'FEES1'");
        // Only the rejection test inserts this imputation group; deleting it every time keeps it
        // from reaching later tests.
        jdbc.update("DELETE FROM maco_p_imputation_group WHERE id = 991200");
        for (String table : new String[] {"maco_p_invoice_type", "maco_p_billing_frequency", "maco_p_customer_type", "maco_p_type_sending_invoice"}) {
            jdbc.update("DELETE FROM " + table + " WHERE code = 'Z'");
        }
    }

    private static Map<String, String> params(String... keysAndValues) {
        return JobParams.of(USER, keysAndValues);
    }

    /**
     * Writes the file in "in" (an F15 file in "ftp", the f15_dir_in of the settings, that the F15 loadings copy from), an XSD
     * that accepts any content under the root element, and runs the loading code.
     */
    private JobResponse load(String code, String flux, String root, String fileName, String content, String... settings) throws IOException {
        // File names containing _F15_ go to the ftp directory the F15 loadings copy from; every
        // other file is read from in.
        Files.writeString(Files.createDirectories(dir.resolve(fileName.contains("_F15_") ? "ftp" : "in")).resolve(fileName), content);
        String xsd = flux + ".xsd";
        // The schema declares only the root element, with any content skipped, so validation
        // checks the root name and nothing beneath it.
        Files.writeString(Files.createDirectories(dir.resolve("xsd")).resolve(xsd), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
                + "<xs:element name=\"" + root + "\"><xs:complexType><xs:sequence><xs:any processContents=\"skip\" minOccurs=\"0\" "
                + "maxOccurs=\"unbounded\"/></xs:sequence></xs:complexType></xs:element></xs:schema>");
        // The id is 991200 plus the rows already in the range, so a test that loads twice gets
        // 991200 then 991201. More than ten loads in one test would leave the range that cleanUp
        // deletes.
        jdbc.update("INSERT INTO maco_p_structure (id, file_name, version, flux) VALUES ((SELECT 991200 + count(*) FROM maco_p_structure "
                + "WHERE id BETWEEN 991200 AND 991209), ?, 'V1', ?)", xsd, flux);
        // The map from params is extended below, so JobParams.of must return a map that accepts
        // put.
        Map<String, String> params = params(settings);
        // Two accepted file-name prefixes; every file name here begins with one of them.
        params.put("list_authorized_prefixes", "ENEDIS;GRD");
        params.put("xsd_dir", dir.resolve("xsd").toString());
        // Each directory param points to a subfolder of the temp dir; the tests check in and out.
        for (String directory : new String[] {"in", "out", "rejected", "processed"}) {
            params.put(directory, dir.resolve(directory).toString());
        }
        return macoJobService.execute(code, params);
    }

    /**
     * Every job here must end SUCCESS; the OK and KO counts then tell how many rows or files
     * passed.
     */
    private static void assertCounts(JobResponse response, int ok, int ko) {
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(ok, response.getNbOk(), response.getReport());
        assertEquals(ko, response.getNbKo(), response.getReport());
    }

    private List<String> logCodes() {
        // Each log row becomes its error code, a space and its status, in insertion order, e.g.
        // ERR_CHAR_900 TREATED.
        return jdbc.queryForList("SELECT error_code || ' ' || status FROM maco_d_log WHERE user_code = ? ORDER BY id", String.class, USER);
    }

    private static final String F12A_FILE = "ENEDIS_F12_" + RECIPIENT + "_" + CONTRACT + "_" + DIRECTION + "_00001_20240131120000.xml";
    private static final String F12A = "<Donnees_Generales><En_Tete_Flux><Identifiant_Flux>F12</Identifiant_Flux><Version_XSD>V1</Version_XSD>"
            + "<Identifiant_Emetteur>ERDF</Identifiant_Emetteur><Identifiant_Destinataire>" + RECIPIENT + "</Identifiant_Destinataire>"
            + "<Date_Creation>2024-01-31T12:00:00</Date_Creation></En_Tete_Flux><En_Tete_Message><Num_Facture>FAC-F12A</Num_Facture>"
            + "<Date_Facture>2024-01-31</Date_Facture><Type_Facture>FACTURE</Type_Facture><Devise>EUR</Devise><Agence_ERDF>" + DIRECTION
            + "</Agence_ERDF></En_Tete_Message><Fin_Message><Montant_Total_HT>100.00</Montant_Total_HT><Montant_Total_TTC>120.00"
            + "</Montant_Total_TTC><TVA><Detail_TVA><Taux>20.00</Taux><Montant_HT>100.00</Montant_HT><Montant_Taxe>20.00</Montant_Taxe>"
            + "</Detail_TVA><Montant_Taxe>20.00</Montant_Taxe></TVA></Fin_Message></Donnees_Generales>";

    @Test
    void loadingF12aStoresTheInvoiceAsOnePayloadToTreat() throws IOException {
        JobResponse response = load("ELEC-LOADING-F12A-JOB", "F12_A", "Donnees_Generales", F12A_FILE, F12A);

        assertCounts(response, 1, 0);
        // The header and its payload row are joined on header_id and found through the file name.
        Map<String, Object> row = jdbc.queryForMap("SELECT h.reference, h.sequence_number, h.type_flux, f.invoice_number, f.status_code, f.payload "
                + "FROM maco_d_data_gen_fee f JOIN maco_d_data_gen_fee_header h ON h.id = f.header_id WHERE h.file_name = ?", F12A_FILE);
        // The reference is F12 followed by recipient, contract and direction, the file name
        // without its prefix, sequence and timestamp.
        assertEquals("F12_" + RECIPIENT + "_" + CONTRACT + "_" + DIRECTION, row.get("reference"));
        assertEquals("00001", row.get("sequence_number"));
        assertEquals("F12_A", row.get("type_flux"));
        assertEquals("FAC-F12A", row.get("invoice_number"));
        assertEquals("TO_TREAT", row.get("status_code"));
        assertTrue(row.get("payload").toString().contains("<Num_Facture>FAC-F12A</Num_Facture>"));
        // Even a successful load writes one log row, coded ERR_CHAR_900 with status TREATED.
        assertEquals(List.of("ERR_CHAR_900 TREATED"), logCodes());
        // A loaded file is moved to out.
        assertTrue(Files.exists(dir.resolve("out").resolve(F12A_FILE)));
    }

    @Test
    void integrationF12aWritesTheSupplierInvoiceAndItsVat() throws IOException {
        load("ELEC-LOADING-F12A-JOB", "F12_A", "Donnees_Generales", F12A_FILE, F12A);

        JobResponse response = macoJobService.execute("ELEC-INTEGRATION-F12A-JOB", params("cf_job_replay_ids", ""));

        assertCounts(response, 1, 0);
        Map<String, Object> invoice = jdbc.queryForMap("SELECT id, flux_type, invoice_number, regional_dir_number, total_amount_with_vat "
                + "FROM maco_d_supplier_invoice_h WHERE id_contract = ?", CONTRACT);
        // The header stores the flux as F12, not the F12_A used for the structure and loading
        // rows.
        assertEquals("F12", invoice.get("flux_type"));
        assertEquals("FAC-F12A", invoice.get("invoice_number"));
        assertEquals(DIRECTION, invoice.get("regional_dir_number"));
        // The total with VAT is the file's Montant_Total_TTC, 120.00 for 100.00 HT at a rate of
        // 20.00.
        assertEquals("120.00", invoice.get("total_amount_with_vat").toString());
        assertEquals("20.00", jdbc.queryForObject("SELECT vat_rate FROM maco_d_vat_supplier WHERE header_id = ?", String.class, invoice.get("id")));
        // Integration moves the source payload from TO_TREAT to TREATED.
        assertEquals("TREATED", jdbc.queryForObject("SELECT f.status_code FROM maco_d_data_gen_fee f JOIN maco_d_data_gen_fee_header h "
                + "ON h.id = f.header_id WHERE h.file_name = ?", String.class, F12A_FILE));
    }

    private static final String F12D_FILE = "ENEDIS_F12D_" + RECIPIENT + "_" + CONTRACT + "_" + DIRECTION + "_00001_X_00001_00001.xml";
    private static final String F12D = "<Detail_Facturation><En_Tete_Flux><Identifiant_Flux>F12</Identifiant_Flux><Version_XSD>V1</Version_XSD>"
            + "<Identifiant_Emetteur>Enedis</Identifiant_Emetteur><Identifiant_Destinataire>" + RECIPIENT + "</Identifiant_Destinataire>"
            + "<Date_Creation>2024-01-31T12:00:00</Date_Creation></En_Tete_Flux><Rappel_En_Tete><Num_Facture>FAC-F12D</Num_Facture>"
            + "<Agence_ERDF>" + DIRECTION + "</Agence_ERDF></Rappel_En_Tete><Sous_Lot><Num_Sous_Lot>1</Num_Sous_Lot><Type_Facturation>N"
            + "</Type_Facturation><Id_PRM>" + PRM + "</Id_PRM><Date_Sous_Lot>2024-01-31</Date_Sous_Lot><Element_Valorise><Id_EV>FEES1</Id_EV>"
            + "<Code_Debit_Credit>D</Code_Debit_Credit><Code_Recapitulatif>RFEES</Code_Recapitulatif><Prestations><Date_Effet>2024-01-15"
            + "</Date_Effet><Num_Dossier>D1</Num_Dossier><Quantite>1</Quantite><Prix_Unitaire>30.00</Prix_Unitaire><Montant_HT>30.00</Montant_HT>"
            + "</Prestations></Element_Valorise></Sous_Lot></Detail_Facturation>";

    /**
     * Loads and integrates in one step for the tests that start from a fee already in maco_d_fee.
     */
    private JobResponse loadAndIntegrateF12d() throws IOException {
        load("ELEC-LOADING-F12D-JOB", "F12D", "Detail_Facturation", F12D_FILE, F12D);
        return macoJobService.execute("ELEC-INTEGRATION-F12D-JOB", params("cf_job_replay_ids", ""));
    }

    @Test
    void loadingF12dStoresOnePayloadToTreatPerSousLot() throws IOException {
        JobResponse response = load("ELEC-LOADING-F12D-JOB", "F12D", "Detail_Facturation", F12D_FILE, F12D);

        assertCounts(response, 1, 0);
        // These payload rows go to maco_d_data_fee, one per Sous_Lot, each tagged with the PRM of
        // its sous-lot.
        Map<String, Object> row = jdbc.queryForMap("SELECT h.reference, h.total_number, h.regional_dir_number, "
                + "f.prm_id, f.status_code, f.payload FROM maco_d_data_fee f JOIN maco_d_data_fee_header h ON h.id = f.header_id "
                + "WHERE h.file_name = ?", F12D_FILE);
        // The F12D reference stops at the contract; the direction is stored apart in
        // regional_dir_number.
        assertEquals("F12D_" + RECIPIENT + "_" + CONTRACT, row.get("reference"));
        assertEquals("00001", row.get("total_number"));
        assertEquals(DIRECTION, row.get("regional_dir_number"));
        assertEquals(PRM, row.get("prm_id"));
        assertEquals("TO_TREAT", row.get("status_code"));
        // The stored payload is the sous-lot under a SousLot root, without the underscore of the
        // file's element.
        assertTrue(row.get("payload").toString().startsWith("<SousLot>"));
        assertEquals(List.of("ERR_CHAR_900 TREATED"), logCodes());
        assertTrue(Files.exists(dir.resolve("out").resolve(F12D_FILE)));
    }

    @Test
    void integrationF12dWritesOneFeeToCheckPerElementValorise() throws IOException {
        JobResponse response = loadAndIntegrateF12d();

        assertCounts(response, 1, 0);
        // queryForMap also checks that the single Element_Valorise yields a single fee.
        Map<String, Object> fee = jdbc.queryForMap("SELECT type_flux, id_ev, nature_ev, montant_ht, date_debut, num_sous_lot, status_code "
                + "FROM maco_d_fee WHERE prm_id = ?", PRM);
        assertEquals("F12D", fee.get("type_flux"));
        assertEquals("FEES1", fee.get("id_ev"));
        // nature_ev 02 comes from summary code RFEES, which the file names but whose nature it
        // does not carry.
        assertEquals("02", fee.get("nature_ev"));
        assertEquals("30.00", fee.get("montant_ht").toString());
        // date_debut comes from Date_Effet of the Prestations and is read back as a timestamp at
        // midnight.
        assertEquals("2024-01-15 00:00:00.0", fee.get("date_debut").toString());
        // Integrated fees wait in TO_CHECK until a verification job runs.
        assertEquals("TO_CHECK", fee.get("status_code"));
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_data_fee WHERE prm_id = ?", String.class, PRM));
    }

    @Test
    void verificationF12dSendsAFeeChargedToTheClientToTreatment() throws IOException {
        loadAndIntegrateF12d();

        JobResponse response = macoJobService.execute("ELEC-VERIFICATION-F12D-JOB", params("cf_job_replay_ids", ""));

        assertCounts(response, 1, 0);
        Map<String, Object> fee = jdbc.queryForMap("SELECT status_code, error_code, client_charge, libelle_client FROM maco_d_fee WHERE prm_id = ?", PRM);
        // Verification moves the fee to TO_TREAT with no error and copies client_charge and the
        // label from fee code FEES1.
        assertEquals("TO_TREAT", fee.get("status_code"));
        assertEquals(null, fee.get("error_code"));
        assertEquals(true, fee.get("client_charge"));
        assertEquals("Deplacement", fee.get("libelle_client"));
    }

    /**
     * Same naming as F12A with a later timestamp; the recap refers to invoice FAC-F12A.
     */
    private static final String F12R_FILE = "ENEDIS_F12_" + RECIPIENT + "_" + CONTRACT + "_" + DIRECTION + "_00001_20240131130000.xml";
    /**
     * Two Recapitulatif blocks: 70.00 at 20.0 under Type_Tarif and 30.00 at 5.5 under
     * Autres_Montants.
     */
    private static final String F12R = "<Detail_Recapitulatif><En_Tete_Flux><Identifiant_Flux>F12</Identifiant_Flux><Version_XSD>V1</Version_XSD>"
            + "<Identifiant_Emetteur>Enedis</Identifiant_Emetteur><Identifiant_Destinataire>" + RECIPIENT + "</Identifiant_Destinataire>"
            + "<Date_Creation>2024-01-31T13:00:00</Date_Creation></En_Tete_Flux><Rappel_En_Tete><Num_Facture>FAC-F12A</Num_Facture>"
            + "<Agence_ERDF>" + DIRECTION + "</Agence_ERDF></Rappel_En_Tete><Type_Tarif><Tarif_Souscrit>BTINF</Tarif_Souscrit><Sous_Total_HT>70.00"
            + "</Sous_Total_HT><Recapitulatif><Code_Recapitulatif>RFEES</Code_Recapitulatif><Libelle_Recapitulatif>Prestations"
            + "</Libelle_Recapitulatif><Sous_Total_HT>70.00</Sous_Total_HT><Taux_TVA_Applicable>20.0</Taux_TVA_Applicable></Recapitulatif>"
            + "</Type_Tarif><Autres_Montants><Sous_Total_HT>30.00</Sous_Total_HT><Recapitulatif><Code_Recapitulatif>RFEES</Code_Recapitulatif>"
            + "<Sous_Total_HT>30.00</Sous_Total_HT><Taux_TVA_Applicable>5.5</Taux_TVA_Applicable></Recapitulatif></Autres_Montants>"
            + "</Detail_Recapitulatif>";

    @Test
    void loadingF12rStoresTheRecapAsOnePayloadToTreat() throws IOException {
        // Recap loads go to the recap tables with type F12_R.
        JobResponse response = load("ELEC-LOADING-F12R-JOB", "F12_R", "Detail_Recapitulatif", F12R_FILE, F12R);

        assertCounts(response, 1, 0);
        Map<String, Object> row = jdbc.queryForMap("SELECT h.type_flux, h.sequence_number, f.invoice_number, f.status_code, f.payload "
                + "FROM maco_d_data_recap_fee f JOIN maco_d_data_recap_fee_header h ON h.id = f.header_id WHERE h.file_name = ?", F12R_FILE);
        assertEquals("F12_R", row.get("type_flux"));
        assertEquals("00001", row.get("sequence_number"));
        assertEquals("FAC-F12A", row.get("invoice_number"));
        assertEquals("TO_TREAT", row.get("status_code"));
        assertTrue(row.get("payload").toString().contains("<Code_Recapitulatif>RFEES</Code_Recapitulatif>"));
        assertTrue(Files.exists(dir.resolve("out").resolve(F12R_FILE)));
    }

    @Test
    void integrationF12rAddsOneLinePerRecapitulatifToTheF12aInvoice() throws IOException {
        // The recap lines attach to invoice FAC-F12A, so its header is loaded and integrated
        // first.
        load("ELEC-LOADING-F12A-JOB", "F12_A", "Donnees_Generales", F12A_FILE, F12A);
        macoJobService.execute("ELEC-INTEGRATION-F12A-JOB", params("cf_job_replay_ids", ""));
        load("ELEC-LOADING-F12R-JOB", "F12_R", "Detail_Recapitulatif", F12R_FILE, F12R);

        JobResponse response = macoJobService.execute("ELEC-INTEGRATION-F12R-JOB", params("cf_job_replay_ids", ""));

        assertCounts(response, 1, 0);
        // vat_rate is text, so ORDER BY compares characters: '20.0' sorts before '5.5' because '2'
        // precedes '5', putting the 70.00 line first.
        List<Map<String, Object>> lines = jdbc.queryForList("SELECT l.event_id, l.event_nature, l.amount_exc_vat, l.vat_rate FROM "
                + "maco_d_supplier_invoice_l l JOIN maco_d_supplier_invoice_h h ON h.id = l.header_id WHERE h.invoice_number = 'FAC-F12A' "
                + "ORDER BY l.vat_rate");
        assertEquals(2, lines.size());
        // Map equality checks every selected column of that line, including nature 02 from RFEES.
        assertEquals(Map.of("event_id", "RFEES", "event_nature", "02", "amount_exc_vat", new BigDecimal("70.00"), "vat_rate", "20.0"),
                lines.get(0));
        assertEquals("5.5", lines.get(1).get("vat_rate"));
    }

    /**
     * The Z parts after the direction end up partly in the reference and partly as the sending
     * mode, as the loading test asserts.
     */
    private static final String F15A_FILE = "ENEDIS_F15_" + RECIPIENT + "_" + CONTRACT + "_" + DIRECTION + "_Z_Z_Z_Z_00001_FA.xml";
    private static final String F15A = "<F15_Donnees_Generales><En_Tete_Flux><Identifiant_Flux>F15</Identifiant_Flux><Version_XSD>V1</Version_XSD>"
            + "<Identifiant_Emetteur>ENEDIS</Identifiant_Emetteur><Identifiant_Destinataire>" + RECIPIENT + "</Identifiant_Destinataire>"
            + "<Date_Creation>2024-02-29T12:00:00</Date_Creation><Identifiant_Contrat>" + CONTRACT + "</Identifiant_Contrat><DIR_Enedis>"
            + DIRECTION + "</DIR_Enedis></En_Tete_Flux><En_Tete_Message><Num_Facture>FAC-F15A</Num_Facture><Affectation>A1</Affectation>"
            + "<Date_Facture>2024-02-29</Date_Facture><Type_Facture>Z</Type_Facture><Devise>EUR</Devise><Code_Mode_Reglement>VIR</Code_Mode_Reglement>"
            + "<Date_Reglement>2024-03-30</Date_Reglement><Delai_Reglement>30</Delai_Reglement>"
            + "<Frequence_Facturation>Z</Frequence_Facturation><Type_Client>Z</Type_Client><Dematerialisation>Z</Dematerialisation>"
            + "</En_Tete_Message><Fin_Message><Montant_Total_HT>50.00</Montant_Total_HT><Montant_Total_TVA>10.00</Montant_Total_TVA>"
            + "<Montant_Total_TTC>60.00</Montant_Total_TTC><Nb_Donnees_Valorisation_Total>1</Nb_Donnees_Valorisation_Total><Groupe_Recapitulatif>"
            + "<Nature_EV>02</Nature_EV><Element_Recapitulatif><Id_EV>FEES1</Id_EV><Libelle_EV>Deplacement</Libelle_EV><Montant_HT>50.00"
            + "</Montant_HT><Taux_TVA_Applicable>20.00</Taux_TVA_Applicable></Element_Recapitulatif></Groupe_Recapitulatif><Detail_TVA>"
            + "<Taux_TVA_Applicable>20.00</Taux_TVA_Applicable><Assiette>50.00</Assiette><Montant>10.00</Montant></Detail_TVA></Fin_Message>"
            + "</F15_Donnees_Generales>";

    /**
     * Adds the ftp directory the F15 files are taken from and ftp_treated, which receives a copy
     * after loading.
     */
    private JobResponse loadF15(String code, String flux, String root, String fileName, String content) throws IOException {
        return load(code, flux, root, fileName, content, "f15_dir_in", dir.resolve("ftp").toString(),
                "f15_dir_treated", dir.resolve("ftp_treated").toString());
    }

    private JobResponse loadF15a() throws IOException {
        return loadF15("ELEC-LOADING-F15A-JOB", "F15_A", "F15_Donnees_Generales", F15A_FILE, F15A);
    }

    @Test
    void loadingF15aTakesTheFtpFileAndStoresItsHeaderFromTheFileName() throws IOException {
        JobResponse response = loadF15a();

        assertCounts(response, 1, 0);
        Map<String, Object> row = jdbc.queryForMap("SELECT h.reference, h.sending_mode, h.type_flux, f.invoice_number, "
                + "f.status_code FROM maco_d_data_gen_fee f JOIN maco_d_data_gen_fee_header h ON h.id = f.header_id WHERE h.file_name = ?", F15A_FILE);
        // The reference runs from the recipient through the first three Z parts, with no flux
        // prefix, unlike the F12 ones.
        assertEquals(RECIPIENT + "_" + CONTRACT + "_" + DIRECTION + "_Z_Z_Z", row.get("reference"));
        assertEquals("Z", row.get("sending_mode"));
        assertEquals("F15_A", row.get("type_flux"));
        assertEquals("FAC-F15A", row.get("invoice_number"));
        assertEquals("TO_TREAT", row.get("status_code"));
        // The file lands in both ftp_treated and out.
        assertTrue(Files.exists(dir.resolve("ftp_treated").resolve(F15A_FILE)));
        assertTrue(Files.exists(dir.resolve("out").resolve(F15A_FILE)));
    }

    @Test
    void integrationF15aWritesTheInvoiceWithItsVatAndLines() throws IOException {
        loadF15a();

        JobResponse response = macoJobService.execute("ELEC-INTEGRATION-F15A-JOB", params("cf_job_replay_ids", ""));

        assertCounts(response, 1, 0);
        Map<String, Object> invoice = jdbc.queryForMap("SELECT id, flux_type, invoice_number, payment_term, total_amount_with_vat "
                + "FROM maco_d_supplier_invoice_h WHERE id_contract = ?", CONTRACT);
        assertEquals("F15", invoice.get("flux_type"));
        assertEquals("FAC-F15A", invoice.get("invoice_number"));
        // payment_term comes from Delai_Reglement.
        assertEquals("30", invoice.get("payment_term").toString());
        assertEquals("10.00", jdbc.queryForObject("SELECT amount FROM maco_d_vat_supplier WHERE header_id = ?", Object.class, invoice.get("id")).toString());
        // With no imputation group for nature 02, the line gets UNDEFINED.
        assertEquals(Map.of("event_id", "FEES1", "event_nature", "02", "imputation_group", "UNDEFINED"), jdbc.queryForMap(
                "SELECT event_id, event_nature, imputation_group FROM maco_d_supplier_invoice_l WHERE header_id = ?", invoice.get("id")));
    }

    @Test
    void integrationF15aFailingOnALineKeepsNoHeaderOrVatOfTheRejectedRow() throws IOException {
        loadF15a();
        // Adding an imputation group for nature 02 is what turns this run into one KO.
        jdbc.update("INSERT INTO maco_p_imputation_group (id, event_nature) VALUES (991200, '02')");

        assertCounts(macoJobService.execute("ELEC-INTEGRATION-F15A-JOB", params("cf_job_replay_ids", "")), 0, 1);

        // The header and VAT of the rejected row are not kept: no header remains for the contract.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_supplier_invoice_h WHERE id_contract = ?", Integer.class, CONTRACT));
    }

    @Test
    void exportF15aWritesTheIntegratedInvoiceInTheCsvAndMarksItExported() throws IOException {
        loadF15a();
        macoJobService.execute("ELEC-INTEGRATION-F15A-JOB", params("cf_job_replay_ids", ""));

        // The export directory is passed as in; the name of the file written there depends on
        // cp_date_format.
        JobResponse response = macoJobService.execute("ELEC-EXPORT-F15A-JOB", params("in", dir.resolve("export").toString(),
                "cp_date_format", "yyyyMMdd", "cp_nb_decimals", "2"));

        assertCounts(response, 1, 0);
        Path csv;
        try (var files = Files.list(dir.resolve("export"))) {
            // One file is expected; its name must end with _FACTURES_DIST.csv.
            csv = files.collect(Collectors.toList()).get(0);
        }
        assertTrue(csv.getFileName().toString().endsWith("_FACTURES_DIST.csv"));
        String line = Files.readAllLines(csv).get(0);
        // The line opens with invoice number, invoice date, HT, TTC and VAT totals, payment date
        // and mode, then a fixed issuer label.
        assertTrue(line.startsWith("FAC-F15A;2024-02-29;50.00;60.00;10.00;2024-03-30;VIR;Enedis;"), line);
        assertTrue(line.contains(";" + CONTRACT + ";50.00;"), line);
        // The exported header is flagged exported.
        assertEquals(true, jdbc.queryForObject("SELECT exported FROM maco_d_supplier_invoice_h WHERE id_contract = ?", Boolean.class, CONTRACT));
    }

    @Test
    void exportF15aWritesEachPartInItsOwnFileAndAnAbsentVatBaseAsAnEmptyField() throws IOException {
        loadF15a();
        macoJobService.execute("ELEC-INTEGRATION-F15A-JOB", params("cf_job_replay_ids", ""));
        // A second unexported invoice of the contract with only a zero total, and a VAT row with
        // base 0 and rate '0'.
        jdbc.update("INSERT INTO maco_d_supplier_invoice_h (id, exported, id_contract, invoice_number, total_amount_ex_vat) "
                + "VALUES (991200, false, ?, 'FAC-F15A-2', 0)", CONTRACT);
        jdbc.update("INSERT INTO maco_d_vat_supplier (id, vat_base, vat_rate, header_id) VALUES (991200, 0, '0', 991200)");

        // A date pattern made only of the quoted literal F15A formats to F15A on any day, giving
        // fixed file names. cp_max_rows 1 puts each invoice in its own file, the second suffixed
        // _2.
        assertCounts(macoJobService.execute("ELEC-EXPORT-F15A-JOB", params("in", dir.resolve("export").toString(),
                "cp_date_format", "'F15A'", "cp_nb_decimals", "2", "cp_max_rows", "1")), 2, 0);

        List<String> lines = new ArrayList<>(Files.readAllLines(dir.resolve("export").resolve("F15A_FACTURES_DIST.csv")));
        lines.addAll(Files.readAllLines(dir.resolve("export").resolve("F15A_FACTURES_DIST_2.csv")));
        // Sorting makes the check independent of which invoice went to which file: FAC-F15A-2
        // sorts before FAC-F15A; because '-' precedes ';'.
        lines.sort(null);
        // The added invoice has empty fields for its unset columns around the contract and a 0.00
        // total.
        assertEquals("FAC-F15A-2;;0.00;;;;;;;;" + CONTRACT + ";;;0.00", lines.get(0));
        // The integrated invoice's line ends with the contract, 50.00 and two empty fields.
        assertTrue(lines.get(1).endsWith(";" + CONTRACT + ";50.00;;"), lines.get(1));
    }

    /**
     * The F15 detail name carries FL and two five-digit counters after the sequence.
     */
    private static final String F15D_FILE = "ENEDIS_F15_" + RECIPIENT + "_" + CONTRACT + "_" + DIRECTION + "_Z_Z_Z_Z_00001_FL_00001_00001.xml";
    private static final String F15D = "<F15_Detail_Facturation><En_Tete_Flux><Identifiant_Flux>F15</Identifiant_Flux><Version_XSD>V1</Version_XSD>"
            + "<Identifiant_Emetteur>ENEDIS</Identifiant_Emetteur><Identifiant_Destinataire>" + RECIPIENT + "</Identifiant_Destinataire>"
            + "<Date_Creation>2024-02-29T12:00:00</Date_Creation><Identifiant_Contrat>" + CONTRACT + "</Identifiant_Contrat><DIR_Enedis>"
            + DIRECTION + "</DIR_Enedis></En_Tete_Flux><Donnees_Valorisation><Num_Valorisation>VAL1</Num_Valorisation><Type_Facturation>N"
            + "</Type_Facturation><Date_Effet>2024-02-10</Date_Effet><Donnees_PRM><Id_PRM>" + PRM + "</Id_PRM></Donnees_PRM><Groupe_Valorise>"
            + "<Nature_EV>02</Nature_EV><Element_Valorise><Id_EV>FEES1</Id_EV><Date_Debut>2024-02-01</Date_Debut><Date_Fin>2024-02-10</Date_Fin>"
            + "<Montant_HT>40.00</Montant_HT><Taux_TVA_Applicable>20.0</Taux_TVA_Applicable><Date_TVA_Applicable>2024-02-01</Date_TVA_Applicable>"
            + "</Element_Valorise></Groupe_Valorise></Donnees_Valorisation></F15_Detail_Facturation>";

    private JobResponse loadF15d() throws IOException {
        return loadF15("ELEC-LOADING-F15D-JOB", "F15_D", "F15_Detail_Facturation", F15D_FILE, F15D);
    }

    @Test
    void loadingF15dStoresOnePayloadToTreatPerDonneesValorisation() throws IOException {
        JobResponse response = loadF15d();

        assertCounts(response, 1, 0);
        Map<String, Object> row = jdbc.queryForMap("SELECT h.reference, h.customer_type, h.sending_mode, h.total_number, f.prm_id, f.status_code, "
                + "f.payload FROM maco_d_data_fee f JOIN maco_d_data_fee_header h ON h.id = f.header_id WHERE h.file_name = ?", F15D_FILE);
        assertEquals(RECIPIENT + "_" + CONTRACT + "_" + DIRECTION + "_Z_Z_Z", row.get("reference"));
        assertEquals("Z", row.get("customer_type"));
        assertEquals("00001", row.get("total_number"));
        assertEquals(PRM, row.get("prm_id"));
        assertEquals("TO_TREAT", row.get("status_code"));
        // Each Donnees_Valorisation becomes one payload under a DonneesValorisation root.
        assertTrue(row.get("payload").toString().startsWith("<DonneesValorisation>"));
        assertTrue(Files.exists(dir.resolve("out").resolve(F15D_FILE)));
    }

    @Test
    void loadingF15dRefusedForAValorisationWithoutPrmLoadsTheFileWhenResent() throws IOException {
        // Appends a second Donnees_Valorisation that has no Donnees_PRM.
        String withoutPrm = F15D.replace("</F15_Detail_Facturation>",
                "<Donnees_Valorisation><Num_Valorisation>VAL2</Num_Valorisation></Donnees_Valorisation></F15_Detail_Facturation>");
        // One valorisation without a PRM rejects the whole file: no OK, one KO.
        assertCounts(loadF15("ELEC-LOADING-F15D-JOB", "F15_D", "F15_Detail_Facturation", F15D_FILE, withoutPrm), 0, 1);

        // The valid file, resent under the same name, overwrites the rejected one and loads; load
        // also registers a second structure row.
        assertCounts(loadF15d(), 1, 0);

        // The log keeps the rejection, ERR_CHAR_308 REJECTED, before the successful load.
        assertEquals(List.of("ERR_CHAR_308 REJECTED", "ERR_CHAR_900 TREATED"), logCodes());
    }

    @Test
    void integrationF15dWritesOneFeeToCheckPerElementValorise() throws IOException {
        loadF15d();

        JobResponse response = macoJobService.execute("ELEC-INTEGRATION-F15D-JOB", params("cf_job_replay_ids", ""));

        assertCounts(response, 1, 0);
        Map<String, Object> fee = jdbc.queryForMap("SELECT type_flux, id_ev, nature_ev, num_valorisation, montant_ht, taux_tva_applicable, "
                + "date_effet, status_code FROM maco_d_fee WHERE prm_id = ?", PRM);
        assertEquals("F15_D", fee.get("type_flux"));
        assertEquals("FEES1", fee.get("id_ev"));
        assertEquals("02", fee.get("nature_ev"));
        assertEquals("VAL1", fee.get("num_valorisation"));
        assertEquals("40.00", fee.get("montant_ht").toString());
        // The VAT rate is kept as the text of Taux_TVA_Applicable.
        assertEquals("20.0", fee.get("taux_tva_applicable"));
        // date_effet comes from the valorisation's Date_Effet, not from the element's Date_Debut.
        assertEquals("2024-02-10 00:00:00.0", fee.get("date_effet").toString());
        assertEquals("TO_CHECK", fee.get("status_code"));
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_data_fee WHERE prm_id = ?", String.class, PRM));
    }

    @Test
    void verificationF15SendsAFeeChargedToTheClientToTreatment() throws IOException {
        loadF15d();
        macoJobService.execute("ELEC-INTEGRATION-F15D-JOB", params("cf_job_replay_ids", ""));

        JobResponse response = macoJobService.execute("ELEC-VERIFICATION-F15-JOB", params("cf_job_replay_ids", ""));

        assertCounts(response, 1, 0);
        // A run where every fee passes leaves an empty report.
        assertEquals("", response.getReport());
        Map<String, Object> fee = jdbc.queryForMap("SELECT status_code, client_charge, libelle_client FROM maco_d_fee WHERE prm_id = ?", PRM);
        assertEquals("TO_TREAT", fee.get("status_code"));
        assertEquals(true, fee.get("client_charge"));
        assertEquals("Deplacement", fee.get("libelle_client"));
    }
}
