/*
 * Integration tests that run the gas jobs through MacoJobService.execute with string parameter
 * maps, then check the JobResponse counts, the rows the jobs wrote and where the files ended up.
 * Helpers write the inputs into a per-test JUnit temporary directory: semicolon csv files padded
 * with empty fields, xlsx sheets built with Apache POI, and zip archives. They also insert the
 * reference rows the jobs read, such as mapping names, list codes and one pod. Each integration
 * test first runs the loading job, then passes the same parameter map to the integration job, so
 * both use the same directories and staged rows. Database rows outlive the temporary directory, so
 * cleanUp runs after each test, restores the flow versions saved by flowVersion and deletes
 * everything keyed by USER, PCE, the test contract number or the P-GAZ-LOAD prefix.
 */
package com.dornedor.maco.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The GAZ loading, integration, coefficient and import codes run from MacoJobService.execute: GRDF csv files
 * (ADIF, RE1M, RE6M, AFAC_A) and coefficient files read with the BeanIO mappings of src/test/resources/jobs/gaz
 * (their layout follows the fields of the dto.xsd beans), integrated after their loading; adjusted coefficients
 * computed from rows the test inserts; FTP archives moved and unzipped. The mapping names (maco_p_structure), the
 * file versions (maco_p_flow.version_file) and the list codes (maco_p_list) are site settings that the tests set.
 */
@SpringBootTest
class GazLoadingJobsTest {

    /**
     * Every job gets this user through params, and logRows and cleanUp select maco_d_log and
     * maco_d_log_import rows by it.
     */
    private static final String USER = "gaz-loading-test";
    /**
     * Starts with the P-GAZ-LOAD prefix, so the LIKE 'P-GAZ-LOAD%' deletes in cleanUp remove the
     * profile and adjusted-coefficient rows that use it.
     */
    private static final String PROFILE = "P-GAZ-LOAD";
    /**
     * Made absolute against the working directory when the class loads, then handed to the jobs as
     * the xsd directory or, resolved to one file, as xsdFile.
     */
    private static final Path MAPPINGS = Path.of("src/test/resources/jobs/gaz").toAbsolutePath();
    /**
     * Written into every csv line and used by cleanUp to find the rows it produced; podAndList
     * pairs it with pod id 990660.
     */
    private static final String PCE = "GI990660";
    /**
     * The tests expect the loading job to derive header fields from this name: sequence number
     * 000001 from the last part, and reference RCP-GAZ-LOAD_CTR-GAZ-TEST_AFAC_A from the
     * recipient, contract and flux. The V1 part must match the flow version that flowVersion sets.
     */
    private static final String AFACA_FILE = "AFAC_A_1_V1_CTR-GAZ-TEST_RCP-GAZ-LOAD_203103011200_000001.csv";
    /**
     * Built like AFACA_FILE; the ADIF test also expects the 203103011200 part to come back as
     * creation date 2031-03-01 12:00.
     */
    private static final String ADIF_FILE = "ADIF_1_V1_CTR-GAZ-TEST_RCP-GAZ-LOAD_203103011200_000001.csv";

    @Autowired
    private MacoJobService macoJobService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit gives each test method a fresh directory, so files never carry over between tests,
     * unlike database rows.
     */
    @TempDir
    Path dir;

    /** The flows whose version_file a test set, with the value to give back. */
    private final Map<String, String> flowVersions = new HashMap<>();

    /** Gives the flow the file version V1 of the test files (the versions are set per site). */
    private void flowVersion(String flux) {
        // The current version is saved before it is overwritten so that cleanUp can put it back.
        // queryForObject throws if the flow code has no row, which stops the test before any
        // update.
        flowVersions.put(flux, jdbc.queryForObject("SELECT version_file FROM maco_p_flow WHERE code = ?", String.class, flux));
        jdbc.update("UPDATE maco_p_flow SET version_file = 'V1' WHERE code = ?", flux);
    }

    @AfterEach
    void cleanUp() {
        // Runs before the deletes, so the versions are restored even when the test failed partway
        // through; the map belongs to this test instance and holds only the flows this test
        // changed.
        flowVersions.forEach((flux, version) -> jdbc.update("UPDATE maco_p_flow SET version_file = ? WHERE code = ?", version, flux));
        jdbc.update("DELETE FROM maco_d_adjusted_coef WHERE apg_profile_code LIKE 'P-GAZ-LOAD%'");
        jdbc.update("DELETE FROM maco_d_profil_gaz WHERE ptg_profil_code LIKE 'P-GAZ-LOAD%'");
        jdbc.update("DELETE FROM maco_d_coef_bouclage WHERE bouclage_zone_code = 'Z-GAZ-TEST'");
        jdbc.update("DELETE FROM maco_d_log WHERE user_code = ?", USER);
        jdbc.update("DELETE FROM maco_d_log_import WHERE user_code = ?", USER);
        jdbc.update("DELETE FROM maco_d_pod_event WHERE ext_id = ?", PCE);
        // Staged event rows point to their header through header_id, so they are deleted before
        // the headers on the next line.
        jdbc.update("DELETE FROM maco_d_data_event WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_d_data_event_header WHERE contract_number = 'CTR-GAZ-TEST'");
        jdbc.update("DELETE FROM maco_d_fee WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_d_data_fee WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_d_data_fee_header WHERE contract_number = 'CTR-GAZ-TEST'");
        // Detail rows are matched through their header ids, so this must run before the next line
        // deletes those headers; otherwise the subquery finds nothing and the details remain.
        jdbc.update("DELETE FROM maco_d_meter_reading_detail WHERE header_id IN (SELECT id FROM maco_d_meter_reading_header WHERE prm_id = ?)", PCE);
        jdbc.update("DELETE FROM maco_d_meter_reading_header WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_d_data_meter_reading WHERE prm_id = ?", PCE);
        jdbc.update("DELETE FROM maco_d_data_meter_reading_header WHERE contract_number = 'CTR-GAZ-TEST'");
        // Only the mapping names that gazFile inserts; bouclage.xml and prepared_coef.xml are
        // passed as file paths and never stored.
        jdbc.update("DELETE FROM maco_p_structure WHERE file_name IN ('adif.xml', 'rexm.xml', 'afaca.xml')");
        // podAndList tags every list row it inserts with this libelle.
        jdbc.update("DELETE FROM maco_p_list WHERE libelle = 'gaz-loading-test'");
        // The pod that podAndList inserts under a fixed id.
        jdbc.update("DELETE FROM maco_d_pod_maco WHERE id = 990660");
    }

    private static Map<String, String> params(String... keysAndValues) {
        // Every job here gets its parameters through this call, so each run is tagged with USER.
        return JobParams.of(USER, keysAndValues);
    }

    /**
     * Parameters for the coefficient file jobs: the given keys plus input, output, rejected and
     * archive folders under the temporary directory.
     */
    private Map<String, String> fileParams(String... keysAndValues) throws IOException {
        Map<String, String> params = params(keysAndValues);
        for (String directory : new String[] {"input", "output", "rejected", "archive"}) {
            // createDirectories also succeeds when the folder already exists and returns its path,
            // which becomes the parameter value.
            params.put(directory, Files.createDirectories(dir.resolve(directory)).toString());
        }
        return params;
    }

    private List<Map<String, Object>> logRows() {
        // Only the four columns that the tests compare with Map.of. Row order is not fixed, so
        // callers compare a whole list only when one row is expected.
        return jdbc.queryForList("SELECT file_name, error_code, status, flux FROM maco_d_log WHERE user_code = ?", USER);
    }

    /**
     * A GRDF csv file of one PCE written in "in": a header line, a title line, one line of the given fields (the
     * others empty), a footer counting it, with the BeanIO mapping of src/test/resources/jobs/gaz named for the
     * flux in maco_p_structure. Returns the params of the loading (and integration) job.
     */
    private Map<String, String> gazFile(String flux, String mapping, String fileName, String title, int size, Map<Integer, String> values)
            throws IOException {
        // Each call adds a mapping row with version V1 under the flux; cleanUp removes it by file
        // name.
        jdbc.update("INSERT INTO maco_p_structure (id, file_name, flux, version) VALUES (nextval('maco_p_structure_id_seq'), ?, ?, 'V1')", mapping, flux);
        // The line starts as size empty fields, and the given values are placed at their indexes.
        // An index of size or more throws. For example, ADIF uses size 47, so the data line has 46
        // separators whatever values are set.
        String[] fields = new String[size];
        Arrays.fill(fields, "");
        values.forEach((index, value) -> fields[index] = value);
        // Four lines: a header naming the flux, a title line, the single data line, and a footer
        // whose count of 1 matches that line; the AFAC_A test expects total_number 1.
        Files.writeString(Files.createDirectories(dir.resolve("in")).resolve(fileName), "ENTETE;" + flux + "\n" + title + ";TITRE\n"
                + String.join(";", fields) + "\n2031-03-01;1;;FIN\n");
        Map<String, String> params = params("xsd", MAPPINGS.toString());
        // The folders the loading and integration jobs take as parameters. The in folder already
        // exists here, and creating it again is harmless.
        for (String directory : new String[] {"in", "to_treat", "treated", "rejected", "unmanaged", "to_unzip", "unzip_success", "unzip_error"}) {
            params.put(directory, Files.createDirectories(dir.resolve(directory)).toString());
        }
        return params;
    }

    /** ADIF line: zet, pitd, pdla, change date and type, PCE, segment, profile, CAR. */
    private Map<String, String> adifFile() throws IOException {
        // Indexes used: 0 zet, 2 pitd, 4 pdla, 6 change date, 7 change type, 8 PCE, 19 segment, 29
        // profile, 30 CAR. The gaps stay empty, which is why the expected payload reads
        // ZET1;;PITD1;;PDLA1;;2031-03-01;MES;GI990660;.
        return gazFile("ADIF", "adif.xml", ADIF_FILE, "ID_ZET", 47, Map.of(0, "ZET1", 2, "PITD1", 4, "PDLA1", 6, "2031-03-01", 7, "MES",
                8, PCE, 19, "RES", 29, "P012", 30, "4200"));
    }

    /** RE1M or RE6M line: pdla, segment, PCE, reading date, type and reason, period, indexes, energy, PCS, meter. */
    private Map<String, String> rexmFile(String flux) throws IOException {
        return rexmFile(flux, Map.of());
    }

    /** The RE1M or RE6M line with the given fields changed. */
    private Map<String, String> rexmFile(String flux, Map<Integer, String> changes) throws IOException {
        // Map.of takes at most ten pairs and cannot be modified, so the seventeen default fields
        // go into a HashMap in two parts before the changes are applied.
        Map<Integer, String> values = new HashMap<>(Map.of(0, "PDLA1", 2, "RES", 3, PCE, 8, "2031-03-01", 9, "CYC", 10, "REL",
                11, "2031-03-01", 12, "2031-02-01", 13, "1200", 14, "M"));
        // Index 16 (1100) is the start index and 13 (1200) the end index, each followed by its
        // qualification M; 20 is the energy (1130), 22 the PCS (11.3) and 42 the meter.
        values.putAll(Map.of(16, "1100", 17, "M", 20, "1130", 21, "M", 22, "11.3", 23, "M", 42, "CPT1"));
        // putAll replaces defaults at the same index. For example, Map.of(16, "") blanks the start
        // index while every other field keeps its default.
        values.putAll(changes);
        return gazFile(flux, "rexm.xml", rexmFileName(flux), "ID_PDLA", 43, values);
    }

    /**
     * Shared by the file writer and the checks, so both refer to the same name.
     */
    private static String rexmFileName(String flux) {
        return flux + "_1_V1_CTR-GAZ-TEST_RCP-GAZ-LOAD_203103011200_000001.csv";
    }

    private void checkMeterReadingToTreat(String flux) {
        // The header is found by file name and must carry the flux, the sequence number and the
        // reference built from the recipient, contract and flux.
        Map<String, Object> header = jdbc.queryForMap("SELECT id, type_flux, sequence_number, reference FROM maco_d_data_meter_reading_header "
                + "WHERE file_name = ?", rexmFileName(flux));
        assertEquals(flux, header.get("type_flux"));
        assertEquals("000001", header.get("sequence_number"));
        assertEquals("RCP-GAZ-LOAD_CTR-GAZ-TEST_" + flux, header.get("reference"));
        Map<String, Object> reading = jdbc.queryForMap("SELECT prm_id, status_code, payload FROM maco_d_data_meter_reading WHERE header_id = ?",
                header.get("id"));
        assertEquals("TO_TREAT", reading.get("status_code"));
        // Fields 0 to 3 of the line: PDLA1, an empty field 1, RES, then the PCE.
        assertTrue(reading.get("payload").toString().startsWith("PDLA1;;RES;" + PCE + ";"), reading.get("payload").toString());
        // A successful load leaves exactly one log row for the file, with code ERR_CHAR_900 and
        // status TREATED, and moves the file to treated.
        assertEquals(List.of(Map.of("file_name", rexmFileName(flux), "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", flux)), logRows());
        assertTrue(Files.exists(dir.resolve("treated").resolve(rexmFileName(flux))));
    }

    /**
     * Arguments come in triples of list type, code and label (libelle2); a count that is not a
     * multiple of three throws on the last triple. The pod gets a fixed id and every flag false.
     */
    private void podAndList(String... typeCodeLabels) {
        jdbc.update("INSERT INTO maco_d_pod_maco (id, ext_id, a_echoir_month, abo_en_avance, average_spot_price, billable_service, "
                + "billing_method_changed, echu_month, echu_oper, frais_apart, front_graph_lock, maj_plage_rel, simulated, simulation_lock, "
                + "treatment_lock) VALUES (990660, ?, false, false, false, false, false, false, false, false, false, false, "
                + "false, false, false)", PCE);
        for (int i = 0; i < typeCodeLabels.length; i += 3) {
            jdbc.update("INSERT INTO maco_p_list (id, list_type, code, libelle, libelle2) VALUES (nextval('maco_p_list_id_seq'), ?, ?, "
                    + "'gaz-loading-test', ?)", typeCodeLabels[i], typeCodeLabels[i + 1], typeCodeLabels[i + 2]);
        }
    }

    @Test
    void re1mFileIsStoredAsOneReadingToTreatPerPce() throws IOException {
        JobResponse response = macoJobService.execute("GAZ-LOADING-RE1M-JOB", rexmFile("RE1M"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        checkMeterReadingToTreat("RE1M");
    }

    @Test
    void re6mFileIsStoredAsOneReadingToTreatPerPce() throws IOException {
        JobResponse response = macoJobService.execute("GAZ-LOADING-RE6M-JOB", rexmFile("RE6M"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        checkMeterReadingToTreat("RE6M");
    }

    @Test
    void rexmIntegrationMakesAMeterReadingWithItsEnergyVolumeAndPcsDetails() throws IOException {
        // Four list rows that translate the file's codes: M to MESURE, CYC to CYCLIQUE, REL to
        // RELEVE and RES to RESIDENTIEL. The header checks below expect the labels RELEVE and
        // RESIDENTIEL.
        podAndList("QUALIF", "M", "MESURE", "RECOVER_TYPE", "CYC", "CYCLIQUE", "REASON", "REL", "RELEVE", "RESIDENCE", "RES", "RESIDENTIEL");
        flowVersion("RE1M");
        Map<String, String> params = rexmFile("RE1M");
        // The load fills the staging tables that the integration job then reads from the same
        // parameters.
        assertEquals(1, macoJobService.execute("GAZ-LOADING-RE1M-JOB", params).getNbOk());
        // Only the REXM integration is given the flow code, which tells it which staged flux to
        // read.
        params.put("flow_code", "RE1M");

        JobResponse response = macoJobService.execute("GAZ-INTEGRATION-REXM-JOB", params);

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        Map<String, Object> header = jdbc.queryForMap("SELECT id, date_releve, date_releve_prec, nature_consommation, motif_releve, processus_rel, "
                + "segment_prm, numero_sequence, status_code, type_flux FROM maco_d_meter_reading_header WHERE prm_id = ?", PCE);
        assertEquals("2031-03-01 00:00:00.0", header.get("date_releve").toString());
        assertEquals("2031-02-01 00:00:00.0", header.get("date_releve_prec").toString());
        assertEquals("gaz-loading-test", header.get("nature_consommation"));
        assertEquals("RELEVE", header.get("processus_rel"));
        assertEquals("RESIDENTIEL", header.get("segment_prm"));
        assertEquals("000001", header.get("numero_sequence"));
        assertEquals("TO_TREAT", header.get("status_code"));
        assertEquals("RE1M", header.get("type_flux"));
        List<Map<String, Object>> details = jdbc.queryForList("SELECT id_cadran, consommation, index_val, index_precedent, unite_mesure "
                + "FROM maco_d_meter_reading_detail WHERE header_id = ? ORDER BY id_cadran", header.get("id"));
        assertEquals(3, details.size());
        // withoutNulls drops the empty columns so that each row can be compared with a Map.of,
        // which rejects nulls.
        assertEquals(Map.of("id_cadran", "ENERGY", "consommation", "1130", "unite_mesure", "kwh"), withoutNulls(details.get(0)));
        assertEquals(Map.of("id_cadran", "PCS", "consommation", "11.3"), withoutNulls(details.get(1)));
        // The volume pairs the two M qualifications, each read through the QUALIF list as MESURE,
        // and carries the end index 1200 and the start index 1100 from fields 13 and 16.
        assertEquals(Map.of("id_cadran", "VOLUME", "consommation", "MESURE-MESURE", "index_val", 1200, "index_precedent", 1100,
                "unite_mesure", "m3"), withoutNulls(details.get(2)));
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_data_meter_reading WHERE prm_id = ?", String.class, PCE));
    }

    @Test
    void rexmReadingWithAnUnknownVolumeQualificationIsRejectedOnceAndLeavesNoMeterReading() throws IOException {
        podAndList("QUALIF", "M", "MESURE", "RECOVER_TYPE", "CYC", "CYCLIQUE", "REASON", "REL", "RELEVE", "RESIDENCE", "RES", "RESIDENTIEL");
        flowVersion("RE1M");
        // the gross index qualifications, at the end and at the start of the period, are not in the QUALIF list
        Map<String, String> params = rexmFile("RE1M", Map.of(14, "X", 17, "X"));
        // The loading does not check qualifications, so the line is staged and the rejection only
        // happens at integration.
        assertEquals(1, macoJobService.execute("GAZ-LOADING-RE1M-JOB", params).getNbOk());
        params.put("flow_code", "RE1M");

        JobResponse response = macoJobService.execute("GAZ-INTEGRATION-REXM-JOB", params);

        assertEquals(0, response.getNbOk());
        assertEquals(1, response.getNbKo());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_meter_reading_header WHERE prm_id = ?", Integer.class, PCE));
        assertEquals(Map.of("status_code", "REJECTED", "error_code", "ERR_INT_057"),
                jdbc.queryForMap("SELECT status_code, error_code FROM maco_d_data_meter_reading WHERE prm_id = ?", PCE));
        // Exactly one log row with the rejection code, so the line is reported once.
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM maco_d_log WHERE user_code = ? AND error_code = 'ERR_INT_057'", Integer.class, USER));
    }

    @Test
    void rexmReadingWithoutAGrossIndexIsRejectedAndLeavesNoMeterReading() throws IOException {
        podAndList("QUALIF", "M", "MESURE", "RECOVER_TYPE", "CYC", "CYCLIQUE", "REASON", "REL", "RELEVE", "RESIDENCE", "RES", "RESIDENTIEL");
        flowVersion("RE1M");
        // the gross index at the start of the period is empty
        Map<String, String> params = rexmFile("RE1M", Map.of(16, ""));
        assertEquals(1, macoJobService.execute("GAZ-LOADING-RE1M-JOB", params).getNbOk());
        params.put("flow_code", "RE1M");

        JobResponse response = macoJobService.execute("GAZ-INTEGRATION-REXM-JOB", params);

        // The job still reports SUCCESS with one KO; a rejected line does not fail the whole run.
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(0, response.getNbOk());
        assertEquals(1, response.getNbKo());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM maco_d_meter_reading_header WHERE prm_id = ?", Integer.class, PCE));
        assertEquals(Map.of("status_code", "REJECTED", "error_code", "ERR_INT_022"),
                jdbc.queryForMap("SELECT status_code, error_code FROM maco_d_data_meter_reading WHERE prm_id = ?", PCE));
    }

    /** AFAC_A line: billing period, zet, pdla, term dates, general and detail term, quantity, prorata, prices, VAT, PCE. */
    private Map<String, String> afacaFile() throws IOException {
        // Indexes used: 0 billing period, 1 zet, 2 pdla, 10 and 11 term dates, 12 general term, 13
        // detail term, 15 quantity 2, 16 prorata, 17 unit price 10.5, 18 amount 21 (2 × 10.5), 19
        // VAT rate, 23 PCE.
        Map<Integer, String> values = new HashMap<>(Map.of(0, "2031-03-01", 1, "ZET1", 2, "PDLA1", 10, "2031-02-01", 11, "2031-02-28",
                12, "0080", 13, "T01", 15, "2", 16, "1", 17, "10.5"));
        // A second putAll because Map.of stops at ten pairs.
        values.putAll(Map.of(18, "21", 19, "20", 23, PCE));
        return gazFile("AFAC_A", "afaca.xml", AFACA_FILE, "PERIODE", 25, values);
    }

    @Test
    void afacaFileIsStoredAsOneFeeToTreatPerLine() throws IOException {
        JobResponse response = macoJobService.execute("GAZ-LOADING-AFACA-JOB", afacaFile());

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        Map<String, Object> header = jdbc.queryForMap("SELECT id, type_flux, sequence_number, total_number, reference FROM maco_d_data_fee_header "
                + "WHERE file_name = ?", AFACA_FILE);
        assertEquals("AFAC_A", header.get("type_flux"));
        assertEquals("000001", header.get("sequence_number"));
        assertEquals("1", header.get("total_number"));
        assertEquals("RCP-GAZ-LOAD_CTR-GAZ-TEST_AFAC_A", header.get("reference"));
        Map<String, Object> fee = jdbc.queryForMap("SELECT prm_id, status_code, payload FROM maco_d_data_fee WHERE header_id = ?", header.get("id"));
        assertEquals("TO_TREAT", fee.get("status_code"));
        assertEquals(PCE, fee.get("prm_id"));
        assertTrue(fee.get("payload").toString().startsWith("2031-03-01;ZET1;PDLA1;"), fee.get("payload").toString());
        assertEquals(List.of(Map.of("file_name", AFACA_FILE, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "AFAC_A")), logRows());
        assertTrue(Files.exists(dir.resolve("treated").resolve(AFACA_FILE)));
    }

    @Test
    void afacaIntegrationMakesAFeeAloneOfTheLoadedLine() throws IOException {
        // T01 resolves to the label ACHEMINEMENT, and general term 0080 to KWH, which the test
        // expects as the quantity unit.
        podAndList("AFAC_TERME_DETAIL", "T01", "ACHEMINEMENT", "AFAC_TERME_GENERAL", "0080", "KWH");
        flowVersion("AFAC_A");
        Map<String, String> params = afacaFile();
        assertEquals(1, macoJobService.execute("GAZ-LOADING-AFACA-JOB", params).getNbOk());

        JobResponse response = macoJobService.execute("GAZ-INTEGRATION-AFACA-JOB", params);

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        Map<String, Object> fee = jdbc.queryForMap("SELECT id_ev, date_debut, date_end, quantite, unite_quantite, prix_unitaire, montant_ht, "
                + "taux_tva_applicable, libelle_client, operation_type, puiss_ponderee, status_code, type_flux FROM maco_d_fee WHERE prm_id = ?", PCE);
        assertEquals("T01", fee.get("id_ev"));
        assertEquals("2031-02-01 00:00:00.0", fee.get("date_debut").toString());
        assertEquals("2031-02-28 00:00:00.0", fee.get("date_end").toString());
        // compareTo ignores scale, so 2 matches a column read back as 2.00, which
        // BigDecimal.equals would reject.
        assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) fee.get("quantite")));
        assertEquals("KWH", fee.get("unite_quantite"));
        assertEquals(0, new BigDecimal("10.5").compareTo((BigDecimal) fee.get("prix_unitaire")));
        assertEquals(0, new BigDecimal("21").compareTo((BigDecimal) fee.get("montant_ht")));
        assertEquals("20", fee.get("taux_tva_applicable"));
        // The detail code followed by the libelle of the list row.
        assertEquals("T01 - gaz-loading-test", fee.get("libelle_client"));
        assertEquals("FRAIS_SEUL", fee.get("operation_type"));
        assertEquals("TO_TREAT", fee.get("status_code"));
        assertEquals("AFAC_A", fee.get("type_flux"));
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_data_fee WHERE prm_id = ?", String.class, PCE));
    }

    private static void zip(Path zip, String entry) throws IOException {
        // The archive folders must exist before the stream opens. Closing the try block finishes
        // the zip so that the import job can read it.
        Files.createDirectories(zip.getParent());
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("ENTETE;RE1M".getBytes());
            out.closeEntry();
        }
    }

    @Test
    void importMovesTheGrdfAndRegazArchivesOfTheFluxAndUnzipsThemIntoIn() throws IOException {
        flowVersion("RE1M");
        Path omega = dir.resolve("ftp/grdf/metenergiefr/Omega/A230000004");
        // An empty folder beside the monthly one.
        Files.createDirectories(omega.resolve("Quotidien"));
        zip(omega.resolve("Mensuel/2031/RE1M_1_V1_CTR_RCP_203103011200_000001.zip"), "RE1M_1_V1_CTR_RCP_203103011200_000001.csv");
        // A V9 archive, while flowVersion sets V1; the test expects this archive to stay where it
        // is.
        zip(omega.resolve("Mensuel/2031/RE1M_1_V9_CTR_RCP_203103011200_000009.zip"), "other.csv");
        // A second archive tree, whose V1 archive must also land in the same in folder.
        zip(dir.resolve("ftp/grdf/regaz/RELEVE/1M/2031/03/RE1M_1_V1_CTR_RCP_203103021200_000002.zip"), "RE1M_1_V1_CTR_RCP_203103021200_000002.csv");

        JobResponse response = macoJobService.execute("GAZ-IMPORT-FILES-JOB", params("cp_ftp_dir", dir.resolve("ftp").toString(),
                "dir", dir.resolve("maco").toString(), "cp_ftp_dir_names", "RE1M", "cp_maco_dir_names", "RE1M"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // Two archives: the two V1 ones.
        assertEquals(2, response.getNbOk());
        assertEquals(0, response.getNbKo());
        assertTrue(response.getReport().contains("Unzipping report : nbOK : 2 and nbError : 0"), response.getReport());
        // The moved archive is kept under archive/RE1M inside the folder it came from.
        assertTrue(Files.exists(omega.resolve("archive/RE1M/RE1M_1_V1_CTR_RCP_203103011200_000001.zip")));
        assertTrue(Files.exists(omega.resolve("Mensuel/2031/RE1M_1_V9_CTR_RCP_203103011200_000009.zip")));
        // Sorted because Files.list returns entries in no fixed order.
        assertEquals(List.of("RE1M_1_V1_CTR_RCP_203103011200_000001.csv", "RE1M_1_V1_CTR_RCP_203103021200_000002.csv"),
                Files.list(dir.resolve("maco/RE1M/in")).map(path -> path.getFileName().toString()).sorted().collect(Collectors.toList()));
        // After unzipping, nothing is left waiting in to_unzip.
        assertEquals(0, Files.list(dir.resolve("maco/RE1M/to_unzip")).count());
        assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM maco_d_log_import WHERE user_code = ? AND flux = 'RE1M'", Integer.class, USER));
    }

    @Test
    void importTakesTheAfacArchivesOfTheRegazFactFolder() throws IOException {
        // The AFAC flow is taken from the FACT folder of the second archive tree.
        flowVersion("AFAC");
        zip(dir.resolve("ftp/grdf/regaz/FACT/2031/03/AFAC_1_V1_CTR_RCP_203103011200_000001.zip"), "AFAC_1_V1_CTR_RCP_203103011200_000001.csv");

        JobResponse response = macoJobService.execute("GAZ-IMPORT-FILES-JOB", params("cp_ftp_dir", dir.resolve("ftp").toString(),
                "dir", dir.resolve("maco").toString(), "cp_ftp_dir_names", "AFAC", "cp_maco_dir_names", "AFAC"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertTrue(Files.exists(dir.resolve("maco/AFAC/in/AFAC_1_V1_CTR_RCP_203103011200_000001.csv")));
    }

    private static Map<String, Object> withoutNulls(Map<String, Object> row) {
        // Works on a copy, so the row returned by queryForList is left as it was.
        Map<String, Object> values = new HashMap<>(row);
        values.values().removeIf(Objects::isNull);
        return values;
    }

    @Test
    void adifFileIsStoredAsOneEventToTreatPerPce() throws IOException {
        JobResponse response = macoJobService.execute("GAZ-LOADING-ADIF-JOB", adifFile());

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        Map<String, Object> header = jdbc.queryForMap("SELECT id, type_flux, recipient, sequence_number, creation_date, reference "
                + "FROM maco_d_data_event_header WHERE file_name = ?", ADIF_FILE);
        assertEquals("ADIF", header.get("type_flux"));
        assertEquals("000001", header.get("sequence_number"));
        assertEquals("RCP-GAZ-LOAD_CTR-GAZ-TEST_ADIF", header.get("reference"));
        // Derived from the 203103011200 part of the file name.
        assertEquals("2031-03-01 12:00:00.0", header.get("creation_date").toString());
        Map<String, Object> event = jdbc.queryForMap("SELECT prm_id, status_code, payload FROM maco_d_data_event WHERE header_id = ?", header.get("id"));
        assertEquals("TO_TREAT", event.get("status_code"));
        assertTrue(event.get("payload").toString().startsWith("ZET1;;PITD1;;PDLA1;;2031-03-01;MES;" + PCE + ";"), event.get("payload").toString());
        assertEquals(List.of(Map.of("file_name", ADIF_FILE, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "ADIF")), logRows());
        assertTrue(Files.exists(dir.resolve("treated").resolve(ADIF_FILE)));
    }

    @Test
    void adifIntegrationMakesAPodEventOfTheLoadedEvent() throws IOException {
        // MES resolves to EN SERVICE and RES to RESIDENTIEL; the pod event stores those labels
        // next to the raw event type MES.
        podAndList("CHANGE_TYPE", "MES", "EN SERVICE", "RESIDENCE", "RES", "RESIDENTIEL");
        flowVersion("ADIF");
        Map<String, String> params = adifFile();
        assertEquals(1, macoJobService.execute("GAZ-LOADING-ADIF-JOB", params).getNbOk());

        JobResponse response = macoJobService.execute("GAZ-INTEGRATION-ADIF-JOB", params);

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        Map<String, Object> podEvent = jdbc.queryForMap("SELECT etat_contractuel_enedis, cat_client, event_type, zet, pitd, pdla_id, "
                + "profil, adjusted_car, status_code, type_flux FROM maco_d_pod_event WHERE ext_id = ?", PCE);
        assertEquals("EN SERVICE", podEvent.get("etat_contractuel_enedis"));
        assertEquals("RESIDENTIEL", podEvent.get("cat_client"));
        assertEquals("MES", podEvent.get("event_type"));
        assertEquals("PDLA1", podEvent.get("pdla_id"));
        assertEquals("P012", podEvent.get("profil"));
        // Checked with contains so that the test passes whether the column reads back as 4200 or
        // with decimals.
        assertTrue(podEvent.get("adjusted_car").toString().contains("4200"), podEvent.get("adjusted_car").toString());
        assertEquals("TO_TREAT", podEvent.get("status_code"));
        assertEquals("ADIF", podEvent.get("type_flux"));
        assertEquals("TREATED", jdbc.queryForObject("SELECT status_code FROM maco_d_data_event WHERE prm_id = ?", String.class, PCE));
    }

    @Test
    void k2LoopSheetIsStoredAsOneCoefficientPerDayOfTheZoneAtSixOClock() throws IOException {
        // validFromDate comes back unchanged as each row's bouclage_coefficient_value_valid_from.
        Map<String, String> params = fileParams("xsdFile", MAPPINGS.resolve("bouclage.xml").toString(), "validFromDate", "2031-02-01");
        // The rows are expected to hold coefficient type K2 and zone type ZET, the same parts as
        // in this name.
        String fileName = "K2_ZET_2031.xlsx";
        try (Workbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(dir.resolve("input").resolve(fileName))) {
            CellStyle dateStyle = workbook.createCellStyle();
            // Makes the date cells in the first row real dates shown as dd/mm/yyyy.
            dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy"));
            Row days = workbook.createSheet().createRow(0);
            Row zone = workbook.getSheetAt(0).createRow(1);
            days.createCell(0).setCellValue("Zone");
            zone.createCell(0).setCellValue("Z-GAZ-TEST");
            // Column n holds 2031-03-n above the value 1 + n/10. For example, day 2 gives 1.2,
            // which should be stored at 2031-03-02 06:00.
            for (int day = 1; day <= 2; day++) {
                days.createCell(day).setCellValue(LocalDate.of(2031, 3, day));
                days.getCell(day).setCellStyle(dateStyle);
                zone.createCell(day).setCellValue(1 + day / 10.0);
            }
            workbook.write(out);
        }

        JobResponse response = macoJobService.execute("GAZ-LOADING-COEFF-BOUCLAGE", params);

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT bouclage_date, bouclage_grid, bouclage_zone_type, bouclage_coefficient_type, "
                + "bouclage_coefficient_value, bouclage_coefficient_value_valid_from FROM maco_d_coef_bouclage WHERE bouclage_zone_code = 'Z-GAZ-TEST' "
                + "ORDER BY bouclage_date");
        assertEquals(2, rows.size());
        assertEquals("2031-03-02 06:00:00.0", rows.get(1).get("bouclage_date").toString());
        assertEquals("GRDF", rows.get(0).get("bouclage_grid"));
        assertEquals("ZET", rows.get(0).get("bouclage_zone_type"));
        assertEquals("K2", rows.get(0).get("bouclage_coefficient_type"));
        assertEquals(0, new BigDecimal("1.2").compareTo((BigDecimal) rows.get(1).get("bouclage_coefficient_value")));
        assertEquals("2031-02-01 00:00:00.0", rows.get(0).get("bouclage_coefficient_value_valid_from").toString());
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "BOUCLAGE")), logRows());
        // The treated workbook is moved from input to output, which leaves input empty.
        assertEquals(List.of(fileName), Files.list(dir.resolve("output")).map(path -> path.getFileName().toString()).collect(Collectors.toList()));
        assertEquals(0, Files.list(dir.resolve("input")).count());
    }

    @Test
    void loopSheetValueUnderABlankDayIsSkippedAndTheNextValuesKeepTheirDays() throws IOException {
        Map<String, String> params = fileParams("xsdFile", MAPPINGS.resolve("bouclage.xml").toString(), "validFromDate", "2031-02-01");
        try (Workbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(dir.resolve("input").resolve("K2_ZET_2031.xlsx"))) {
            CellStyle dateStyle = workbook.createCellStyle();
            dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy"));
            Row days = workbook.createSheet().createRow(0);
            Row zone = workbook.getSheetAt(0).createRow(1);
            zone.createCell(0).setCellValue("Z-GAZ-TEST");
            // Values 1.1, 1.2 and 1.3 sit in columns 1 to 3, but only columns 1 and 3 get a date.
            // Only two rows are expected, and 1.3 keeps 2031-03-03, so values are tied to their
            // own column's date, not to their position in the list.
            for (int day = 1; day <= 3; day++) {
                // no date above the value of the 2nd
                if (day != 2) {
                    days.createCell(day).setCellValue(LocalDate.of(2031, 3, day));
                    days.getCell(day).setCellStyle(dateStyle);
                }
                zone.createCell(day).setCellValue(1 + day / 10.0);
            }
            workbook.write(out);
        }

        assertEquals(1, macoJobService.execute("GAZ-LOADING-COEFF-BOUCLAGE", params).getNbOk());

        List<Map<String, Object>> rows = jdbc.queryForList("SELECT bouclage_date, bouclage_coefficient_value FROM maco_d_coef_bouclage "
                + "WHERE bouclage_zone_code = 'Z-GAZ-TEST' ORDER BY bouclage_date");
        assertEquals(2, rows.size());
        assertEquals("2031-03-03 06:00:00.0", rows.get(1).get("bouclage_date").toString());
        assertEquals(0, new BigDecimal("1.3").compareTo((BigDecimal) rows.get(1).get("bouclage_coefficient_value")));
    }

    @Test
    void adjustedCoefIsTheProfileCoefficientTimesTheLastK2LoopCoefficientOfItsZone() {
        // Two profile coefficients for the same date: 2.5 valid from 2031 and 9 valid from 2030.
        jdbc.update("INSERT INTO maco_d_profil_gaz (id, ptg_date, ptg_profil_code, ptg_coefficient_value, ptg_coefficient_value_valid_from) "
                + "VALUES (nextval('maco_d_profil_gaz_id_seq'), '2031-03-01 06:00', ?, 2.5, '2031-01-01'), "
                + "(nextval('maco_d_profil_gaz_id_seq'), '2031-03-01 06:00', ?, 9, '2030-01-01')", PROFILE, PROFILE);
        // Two K2 rows (1.2 valid from 2031-02-01 and 7 valid from 2031-01-15) and one K1 row (4).
        // The expected 3.00 is 2.5 × 1.2, so the later K2 and the later profile value are used,
        // and 7, 9 and K1 play no part.
        jdbc.update("INSERT INTO maco_d_coef_bouclage (id, bouclage_date, bouclage_grid, bouclage_zone_type, bouclage_zone_code, "
                + "bouclage_coefficient_type, bouclage_coefficient_value, bouclage_coefficient_value_valid_from) VALUES "
                + "(nextval('maco_d_coef_bouclage_id_seq'), '2031-03-01 06:00', 'GRDF', 'ZET', 'Z-GAZ-TEST', 'K2', 1.2, '2031-02-01'), "
                + "(nextval('maco_d_coef_bouclage_id_seq'), '2031-03-01 06:00', 'GRDF', 'ZET', 'Z-GAZ-TEST', 'K2', 7, '2031-01-15'), "
                + "(nextval('maco_d_coef_bouclage_id_seq'), '2031-03-01 06:00', 'GRDF', 'ZET', 'Z-GAZ-TEST', 'K1', 4, '2031-02-20')");

        // Dates are given as dd/MM/yyyy. The range covers two days, but only the first has data.
        JobResponse response = macoJobService.execute("GAZ-LOADING-ADJUSTED-COEF", params("dateDebut", "01/03/2031", "dateFin", "02/03/2031",
                "profil", PROFILE, "minValue", "0", "maxValue", "50"));

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        // The second day has no loop coefficient; the job notes it in the report and still
        // succeeds.
        assertTrue(response.getReport().contains("Aucun coefficient de bouclage trouvé pour la date [2031-03-02 00:00:00]"), response.getReport());
        Map<String, Object> row = jdbc.queryForMap("SELECT apg_date, apg_zone_type, apg_adjusted_coefficient_value, apg_valid_from "
                + "FROM maco_d_adjusted_coef WHERE apg_profile_code = ?", PROFILE);
        assertEquals("2031-03-01 06:00:00.0", row.get("apg_date").toString());
        assertEquals("ZET", row.get("apg_zone_type"));
        assertEquals(0, new BigDecimal("3.00").compareTo((BigDecimal) row.get("apg_adjusted_coefficient_value")));
        // The valid-from date of the K2 coefficient that was used.
        assertEquals("2031-02-01 00:00:00.0", row.get("apg_valid_from").toString());
    }

    @Test
    void preparedCoefFileIsStoredAsOneRowPerDayAndProfileAtSixOClock() throws IOException {
        Map<String, String> params = fileParams("xsdFile", MAPPINGS.resolve("prepared_coef.xml").toString());
        String fileName = "COEF_PREPARES_2031.csv";
        // One column per profile after Date and S. Two dates by two profiles give the four rows
        // expected, and S produces none.
        Files.writeString(dir.resolve("input").resolve(fileName), "Date;S;P-GAZ-LOAD1;P-GAZ-LOAD2\n"
                + "01/03/2031;1;1.25;0.5\n02/03/2031;1;1.5;0.75\n");

        JobResponse response = macoJobService.execute("GAZ-LOADING-COEF-PREPARE", params);

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT ptg_date, ptg_profil_code, ptg_coefficient_value FROM maco_d_profil_gaz "
                + "WHERE ptg_profil_code LIKE 'P-GAZ-LOAD%' ORDER BY ptg_date, ptg_profil_code");
        // Ordered by date, then profile: row 1 is P-GAZ-LOAD2 on 2031-03-01, and row 3 is
        // P-GAZ-LOAD2 on 2031-03-02 with 0.75.
        assertEquals(4, rows.size());
        assertEquals("2031-03-01 06:00:00.0", rows.get(0).get("ptg_date").toString());
        assertEquals("P-GAZ-LOAD2", rows.get(1).get("ptg_profil_code"));
        assertEquals(0, new BigDecimal("0.75").compareTo((BigDecimal) rows.get(3).get("ptg_coefficient_value")));
        assertEquals(List.of(Map.of("file_name", fileName, "error_code", "ERR_CHAR_900", "status", "TREATED", "flux", "PREPARED_COEF")), logRows());
        assertTrue(Files.exists(dir.resolve("output").resolve(fileName)));
    }
}
