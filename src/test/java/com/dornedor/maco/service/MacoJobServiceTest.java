/*
 * Drives MacoJobService.execute inside a full Spring Boot context and checks the JobResponse it
 * returns. Where a Spring Batch job is launched, it also checks through JobExplorer that the call
 * created a new job instance and that the instance completed. Every test builds its parameters
 * with params, under the user code job-service-test, and points directory settings at the JUnit
 * temporary folder. The import tests share importCiphered, which enciphers a file, runs the import
 * code and deletes the log rows it left. The running-name test writes into the service's
 * lastJobsExecution map and must remove its entry, or later calls for that code in the same
 * context would answer WARNING.
 */
package com.dornedor.maco.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.jobs.JobParams;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.JobInstance;
import org.springframework.batch.core.explore.JobExplorer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * MacoJobService.execute through the real bean: a code of each family runs its service (on the empty
 * test database, the Spring Batch job that the service launches ends without error and counts
 * nothing), an unknown code answers not found, a name already running answers WARNING, a missing
 * parameter answers the service's own message. The loading family runs end to end in
 * loading.MacoLoadingR64ServiceTest.
 */
@SpringBootTest
class MacoJobServiceTest {

    /**
     * Injected from the shared test context; codeStillRunningAnswersWarning unwraps it because the
     * bean may be a Spring proxy.
     */
    @Autowired
    private MacoJobService macoJobService;

    /**
     * Reads Spring Batch's job repository, so a test can tell whether its own call created a new
     * job instance and how that run ended.
     */
    @Autowired
    private JobExplorer jobExplorer;

    /**
     * Used only to delete the import log rows that importCiphered's run writes under the test user
     * code.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * A fresh folder for each test; every csv_dir, ftp and maco path handed to the service lies
     * under it.
     */
    @TempDir
    Path dir;

    /**
     * Takes alternating keys and values and files them under the user code job-service-test; the
     * import cleanup deletes log rows by that same code.
     */
    private static Map<String, String> params(String... keysAndValues) {
        return JobParams.of("job-service-test", keysAndValues);
    }

    /**
     * Each row holds the job code, the Spring Batch job name the code should launch, and extra
     * settings as key=value pairs joined by ';'; a value left empty after '=' passes an empty
     * string.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "ELEC-INTEGRATION-R64-JOB       | integrationR64BJob  | cf_job_replay_ids=",
            "ELEC-TREATMENT-OPERATION-JOB   | ordoCreationJob     | cf_job_treatment_date=2024-01-31",
            "ELEC-TRAITEMENT-CDR            | cdrJob              | csv_cdr_name=CDR_20240131_000000.csv",
            "ELEC-VERIFICATION-R15-JOB      | verificationR15Job  | cf_job_replay_ids=;cp_motif_list=X;cp_motif_list2=X;cp_motif_list3=X",
            "ELEC-EXECUTION-FRAIS-SEUL      | feeExecutionJob     | cf_job_treatment_date=2024-01-31",
            "ELEC-EXPORT-SIMULEE-CDR        | simulationCdrJob    | csv_cdr_name=CDR_20240131_000000.csv",
            "ELEC-CALCUL-ESTIMATION         | calculEstimationJob | cf_job_treatment_date=2024-01-31"})
    void aCodeOfEachFamilyRunsTheJobOfItsService(String code, String batchJob, String settings) {
        // Every row gets csv_dir pointing at the temporary folder, whether or not its job reads
        // it.
        Map<String, String> params = params("csv_dir", dir.toString());
        for (String setting : settings.split(";")) {
            // The limit -1 keeps a trailing empty value: "cf_job_replay_ids=" splits into
            // ["cf_job_replay_ids", ""], whereas the default split drops the empty part and
            // keyValue[1] would throw ArrayIndexOutOfBoundsException.
            String[] keyValue = setting.split("=", -1);
            params.put(keyValue[0], keyValue[1]);
        }
        // Id of the job's last instance before the call, or 0 when the job never ran in this
        // database, so the check after the call proves this call created a new instance rather
        // than finding an older one.
        Long lastRun = Optional.ofNullable(jobExplorer.getLastJobInstance(batchJob)).map(JobInstance::getId).orElse(0L);

        JobResponse response = macoJobService.execute(code, params);

        // The service's message is the assertion text, so a failing run shows why the service
        // failed.
        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // On the empty test database the job reads nothing, so the report is empty and both
        // counters stay at zero.
        assertEquals("", response.getReport());
        assertEquals(0, response.getNbOk());
        assertEquals(0, response.getNbKo());
        JobInstance run = jobExplorer.getLastJobInstance(batchJob);
        // An id greater than the one read before the call shows the job was launched by this call.
        assertTrue(run.getId() > lastRun);
        // Checks that the launched run itself ended COMPLETED, beyond the SUCCESS the service
        // reported.
        assertEquals(BatchStatus.COMPLETED, jobExplorer.getLastJobExecution(run).getStatus());
    }

    /** Writes the file AES-128 ciphered in the FTP "in" folder of the flux and runs ELEC-IMPORT-FILES-JOB on that flux. */
    private JobResponse importCiphered(String flux, String fileName, byte[] content) throws Exception {
        // Fixed 16-byte key and vector give AES-128 in CBC mode; the same bytes go to the service
        // as hex, the key in maco.decipher.key and the vector in maco.decipher.password.
        byte[] key = HexFormat.of().parseHex("000102030405060708090a0b0c0d0e0f");
        byte[] iv = HexFormat.of().parseHex("0f0e0d0c0b0a09080706050403020100");
        // PKCS5Padding pads the content to whole 16-byte blocks, and the deciphering must strip it
        // for the exact-content assertions to hold.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // The ciphered file goes into ftp/<flux>/in under the folder given as cp_ftp_dir; the
        // plain output is looked for under the folder given as dir.
        Path ftpIn = Files.createDirectories(dir.resolve("ftp/" + flux + "/in"));
        Files.write(ftpIn.resolve(fileName), cipher.doFinal(content));

        // Both directory-name lists hold just this flux.
        JobResponse response = macoJobService.execute("ELEC-IMPORT-FILES-JOB", params("cp_ftp_dir", dir.resolve("ftp").toString(),
                "dir", dir.resolve("maco").toString(), "cp_ftp_dir_names", flux, "cp_maco_dir_names", flux,
                "maco.decipher.method", "AES-128", "maco.decipher.key", HexFormat.of().formatHex(key),
                "maco.decipher.password", HexFormat.of().formatHex(iv)));

        // Runs after the call and before any assertion, so the log rows of this user code are
        // removed even when the test later fails, and they do not pile up in the shared database.
        jdbc.update("DELETE FROM maco_d_log_import WHERE user_code = 'job-service-test'");
        return response;
    }

    @Test
    void importCodeDeciphersTheFilesOfTheFtpDirectoryIntoTheFluxDirectory() throws Exception {
        // One ciphered XML file in the C12 flux: afterwards the plain text is in maco/C12/in, the
        // ciphered file is found in ftp/C12/done, and a copy sits in maco/C12/decipher_success.
        JobResponse response = importCiphered("C12", "C12_file.xml", "<C12/>".getBytes());

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // One deciphered file counts as one in nbOk.
        assertEquals(1, response.getNbOk());
        assertEquals(0, response.getNbKo());
        assertEquals("<C12/>", Files.readString(dir.resolve("maco/C12/in/C12_file.xml")));
        assertTrue(Files.exists(dir.resolve("ftp/C12/done/C12_file.xml")));
        assertTrue(Files.exists(dir.resolve("maco/C12/decipher_success/C12_file.xml")));
    }

    @Test
    void importSplitsTheDecipheredF12ArchiveIntoTheF12DAndF12AFolders() throws Exception {
        // An in-memory zip holding one FL and one FA entry; the FL entry is expected in F12_D and
        // the FA entry in F12_A.
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            for (String entry : new String[] {"F12_FL_000001.xml", "F12_FA_000001.xml"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write("<F12/>".getBytes());
            }
        }

        JobResponse response = importCiphered("F12", "F12_000001.zip", archive.toByteArray());

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        // nbOk counts the two extracted entries, not the one ciphered archive.
        assertEquals(2, response.getNbOk());
        assertEquals(0, response.getNbKo());
        assertEquals("<F12/>", Files.readString(dir.resolve("maco/F12_D/in/F12_FL_000001.xml")));
        assertEquals("<F12/>", Files.readString(dir.resolve("maco/F12_A/in/F12_FA_000001.xml")));
    }

    @Test
    void importArchivesACopyOfTheF15FileOfANestedArchiveUnderXmlA() throws Exception {
        // The loop wraps the XML twice: the first pass zips it as the .xml entry, the second zips
        // that archive as the .zip entry, so the ciphered file is a zip inside a zip.
        byte[] content = "<F15/>".getBytes();
        for (String entry : new String[] {"ENEDIS_F15_C1_FA_0008.xml", "ENEDIS_F15_C1_FA_0008.zip"}) {
            ByteArrayOutputStream archive = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(archive)) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(content);
            }
            content = archive.toByteArray();
        }

        JobResponse response = importCiphered("F15", "ENEDIS_F15_C1_0008.zip", content);

        assertEquals("SUCCESS", response.getStatus(), response.getMessage());
        assertEquals("<F15/>", Files.readString(dir.resolve("maco/F15/in/ENEDIS_F15_C1_FA_0008.xml")));
        // The archived copy is looked for under XML/XML_A in a yyyy/MM folder for the day the test
        // runs, and is matched on its name prefix only.
        Path archived = dir.resolve("maco/F15/XML/XML_A").resolve(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM")));
        // Files.list keeps the directory open until the stream is closed, hence the
        // try-with-resources.
        try (Stream<Path> files = Files.list(archived)) {
            assertTrue(files.anyMatch(file -> file.getFileName().toString().startsWith("ENEDIS_F15_C1_FA_0008_")));
        }
    }

    @Test
    void unknownCodeAnswersNotFound() {
        // The code is sent in lower case; the expected message shows the service upper-cases it
        // before the lookup.
        JobResponse response = macoJobService.execute("elec-loading-unknown-job", params());

        assertEquals("Failed", response.getStatus());
        // The trailing space belongs to the service's message and must match exactly.
        assertEquals("ELEC-LOADING-UNKNOWN-JOB not found ", response.getMessage());
        assertEquals("the code must be the same as the job instance code", response.getDetails());
    }

    @Test
    @SuppressWarnings("unchecked")
    void codeStillRunningAnswersWarning() {
        // The field is read on the target object, since a Spring proxy would not carry the
        // service's own fields.
        MacoJobService target = AopTestUtils.getUltimateTargetObject(macoJobService);
        // lastJobsExecution maps a job code to the date its current run started; an entry makes
        // execute answer WARNING instead of launching.
        Map<String, LocalDate> running = (Map<String, LocalDate>) ReflectionTestUtils.getField(target, "lastJobsExecution");
        // Marks ELEC-CALCUL-ESTIMATION as running since that date without launching anything.
        running.put("ELEC-CALCUL-ESTIMATION", LocalDate.of(2024, 1, 31));
        try {
            JobResponse response = macoJobService.execute("ELEC-CALCUL-ESTIMATION", params("cf_job_treatment_date", "2024-01-31"));

            assertEquals("WARNING", response.getStatus());
            assertEquals("The Job ELEC-CALCUL-ESTIMATION is still running since 2024-01-31", response.getMessage());
            // No job ran, so nothing is counted.
            assertEquals(0, response.getNbOk());
            // the run that holds the name keeps it
            assertEquals(LocalDate.of(2024, 1, 31), running.get("ELEC-CALCUL-ESTIMATION"));
        } finally {
            // Frees the name even when an assertion fails; left in place, every later
            // ELEC-CALCUL-ESTIMATION call in the shared context, the parameterized row included,
            // would answer WARNING.
            running.remove("ELEC-CALCUL-ESTIMATION");
        }
    }

    @Test
    void missingParameterAnswersTheMessageOfTheServiceAndFreesTheName() {
        // Only cp_current_dir is given, so the service fails on the absent cp_final_dir.
        JobResponse response = macoJobService.execute("ELEC-EXPORT-SPOT-JOB", params("cp_current_dir", dir.toString()));

        assertEquals("Failed", response.getStatus());
        assertEquals("cp_final_dir param is absent", response.getMessage());
        // Only the start of the details is checked: the exception's class name, a colon and its
        // message.
        assertTrue(response.getDetails().startsWith("com.dornedor.maco.exception.MissingParamException: cp_final_dir param is absent"));
        // A second call on the same code fails again instead of answering WARNING, which shows the
        // failed run released the name.
        assertEquals("Failed", macoJobService.execute("ELEC-EXPORT-SPOT-JOB", params()).getStatus());
    }
}
