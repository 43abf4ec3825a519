/*
 * Drives two routes through MockMvc with bearer tokens from TokenStandIn. The first is the job
 * route, which takes a JSON map of params posted to /macoJob/{code}. The second is the CSV route
 * of a processing operation. The CSV tests first write an operation, two hourly profiles
 * (consumption and spot price) and their detail rows with JdbcTemplate, then read the CSV back
 * line by line. The job test works in a JUnit temp directory and checks both the counts in the
 * JSON answer and where the file ends up.
 */
package com.dornedor.maco.controller;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dornedor.maco.exception.ResourceNotEqualsException;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import keycloak.TokenStandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

/**
 * The two starts on the whole application (PostgreSQL, Flyway applied), with tokens from the
 * sign-in stand-in: a job code run through MacoJobService, and the CSV of an operation's average
 * price calculation (the rows it reads are inserted in the test's transaction, rolled back after).
 */
@SpringBootTest
@AutoConfigureMockMvc
class JobRouteTest {

    /**
     * MockMvc's get fills the {id} placeholder from its uri variable.
     */
    private static final String CSV = "/api/rest/v3/macoProcessingOperation/{id}/averagePriceCalculationDetails";
    /**
     * The operation is written with this PRM, the R50 message carries it as pod, and the CSV route
     * is called with it as prmId.
     */
    private static final String PRM = "30001234567890";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Adds a bearer token for user alice holding the single role given. Callers set the content
     * type themselves.
     */
    private static MockHttpServletRequestBuilder as(MockHttpServletRequestBuilder request, String role) throws Exception {
        return request.header(HttpHeaders.AUTHORIZATION, "Bearer " + TokenStandIn.token("alice", role));
    }

    private ResultActions runJob(String code, String params) throws Exception {
        // Job routes need MACOJOB.UPDATE, and params is sent unchanged as the raw JSON body.
        return mvc.perform(as(post("/api/rest/v3/macoJob/" + code).contentType(MediaType.APPLICATION_JSON).content(params), "MACOJOB.UPDATE"));
    }

    @Test
    void jobRunsWithItsParams(@TempDir Path dir) throws Exception {
        // a name that is not P_R15_...: the R15 loading rejects the file and counts it KO
        Files.createDirectories(dir.resolve("in"));
        // Only the in folder exists beforehand, so the assertion at the end also shows that the
        // job creates rejected itself.
        Files.writeString(dir.resolve("in/bad.xml"), "<R15/>");
        // %1$s reuses the one argument, the temp dir, in every folder param. The answer is SUCCESS
        // with nbOk 0 and nbKo 1, so the job completes even though it counts the one file as
        // rejected.
        runJob("elec-loading-r15-job", String.format("{\"in\":\"%1$s/in\",\"processed\":\"%1$s/processed\",\"out\":\"%1$s/out\","
                + "\"rejected\":\"%1$s/rejected\",\"xsd_dir\":\"%1$s/xsd\",\"list_authorized_prefixes\":\"P\"}", dir))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("SUCCESS"))
                .andExpect(jsonPath("$.nbOk").value(0))
                .andExpect(jsonPath("$.nbKo").value(1));
        assertTrue(Files.exists(dir.resolve("rejected/bad.xml")));
    }

    @Test
    void unknownCodeAnswersNotFound() throws Exception {
        // An unknown code still answers 200 and reports the failure in the body. The expected
        // message keeps its trailing space.
        runJob("ELEC-UNKNOWN-JOB", "{}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("Failed"))
                .andExpect(jsonPath("$.message").value("ELEC-UNKNOWN-JOB not found "))
                .andExpect(jsonPath("$.details").value("the code must be the same as the job instance code"));
    }

    @Test
    @Transactional
    void csvOfTheOperation() throws Exception {
        // The operation covers 2024-01-15 to 2024-01-15 and carries a calculated price of 52.5,
        // which the CSV header repeats.
        long op = insertOperation();
        // consumption of the PRM (R50, Wh) at 00:00 valid, at 01:00 invalid; spot prices at 00:00 and 01:00
        long r50 = insertHourlyProfile("R50", PRM, "CALCULATED");
        insertDetail(r50, 1, "2024-01-15 00:00", "VALID", "1500");
        insertDetail(r50, 2, "2024-01-15 01:00", "INVALID", "2000");
        long spot = insertHourlyProfile("SPOT_PRICE", null, "SOURCE");
        insertDetail(spot, 1, "2024-01-15 00:00", "VALID", "40");
        insertDetail(spot, 2, "2024-01-15 01:00", "VALID", "50");

        // Reading needs MACOPROCESSINGOPERATION.GET, and the attachment name starts with
        // avg_price_ followed by the operation id.
        byte[] body = mvc.perform(as(get(CSV, op).param("prmId", PRM), "MACOPROCESSINGOPERATION.GET"))
                .andExpect(status().isOk())
                .andExpect(header().string(HttpHeaders.CONTENT_DISPOSITION, startsWith("attachment; filename=\"avg_price_" + op + "_")))
                .andReturn().getResponse().getContentAsByteArray();
        // The body is decoded with the platform default charset, so the accented lines expected
        // below match only if the body used that same charset.
        List<String> lines = new String(body, Charset.defaultCharset()).lines().toList();
        // The CSV has 7 header lines and then one line per hour: 24 for a one-day period, counting
        // hours that have no detail rows. So hour 00:00 is at index 7 and 23:00 at index 30.
        assertEquals(7 + 24, lines.size());
        assertEquals("Pour la période de facturation 15/01/2024 au 15/01/2024;;;;", lines.get(1));
        // The header prints the stored 52.5 with six decimals and a dot, while the hourly lines
        // use a decimal comma.
        assertEquals("Prix moyen de l'électricité : 52.500000;;;;", lines.get(4));
        // At 00:00 the price is 40 and the consumption of 1500 prints as 1,500000 (1500 / 1000),
        // so the product is 40 × 1.5 = 60.
        assertEquals("15/01/2024;00:00;40,000000;1,500000;60,000000", lines.get(7));
        // At 01:00 the consumption row is INVALID, so it shows as missing and the product column
        // stays empty, even though the price of 50 is valid.
        assertEquals("15/01/2024;01:00;50,000000;Valeur manquante;", lines.get(8));
        // No profile has a row at 23:00, so the price prints as 0 and the consumption as missing.
        assertEquals("15/01/2024;23:00;0,000000;Valeur manquante;", lines.get(30));
    }

    @Test
    @Transactional
    void csvRefusesAnUnknownOperationOrAnotherPrm() throws Exception {
        long op = insertOperation();
        // The negated id of the operation names no operation, so the route answers 404.
        mvc.perform(as(get(CSV, -op).param("prmId", PRM), "MACOPROCESSINGOPERATION.ALL")).andExpect(status().isNotFound());
        // A PRM that differs from the operation's is not mapped to an HTTP status. The exception
        // escapes MockMvc wrapped, with ResourceNotEqualsException as its cause.
        Exception refused = assertThrows(Exception.class,
                () -> mvc.perform(as(get(CSV, op).param("prmId", "30009999999999"), "MACOPROCESSINGOPERATION.ALL")));
        assertInstanceOf(ResourceNotEqualsException.class, refused.getCause());
    }

    private long insertOperation() {
        // The id comes from the table's own sequence, so the row cannot take a number that the
        // sequence will later hand out.
        long id = jdbc.queryForObject("select nextval('maco_d_processing_operation_id_seq')", Long.class);
        jdbc.update("insert into maco_d_processing_operation (id, prm_id, calculated_price, calculated_price_mode, consumption_period_start_date,"
                + " consumption_period_end_date) values (?, ?, 52.5, 'WEIGHTED_AVERAGE_PRICE', date '2024-01-15', date '2024-01-15')", id, PRM);
        return id;
    }

    /** An integrated market message of that type and its hourly profile of 2024-01-15; answers the profile id. */
    private long insertHourlyProfile(String type, String pod, String profileType) {
        // These are the codes that the message and detail rows point to. on conflict do nothing
        // lets a test call this method more than once.
        jdbc.update("insert into maco_p_status (code) values ('MSG_INTEGRATED'), ('VALID'), ('INVALID') on conflict do nothing");
        jdbc.update("insert into maco_mktmsg_type (code) values (?) on conflict do nothing", type);
        long message = jdbc.queryForObject("select nextval('maco_mktmsg_id_seq')", Long.class);
        // The message is stored as MSG_INTEGRATED, with pod left null when none is given.
        jdbc.update("insert into maco_mktmsg (id, market_message_type, status_code, pod) values (?, ?, 'MSG_INTEGRATED', ?)", message, type, pod);
        long profile = jdbc.queryForObject("select nextval('maco_mktmsg_dailyprofile_id_seq')", Long.class);
        // Creates one HOURLY profile starting at 2024-01-15 00:00, whose detail rows insertDetail
        // adds.
        jdbc.update("insert into maco_mktmsg_dailyprofile (id, market_message_id, step, type, start_date)"
                + " values (?, ?, 'HOURLY', ?, timestamp '2024-01-15 00:00')", profile, message, profileType);
        return profile;
    }

    private void insertDetail(long profile, long id, String time, String status, String value) {
        // Time and value are passed as text and cast in SQL to timestamp and numeric. id is the
        // row's position inside its profile.
        jdbc.update("insert into maco_mktmsg_details (mmc_header_id, id, mmc_time, mmc_status, mmc_value) values (?, ?, cast(? as timestamp), ?, cast(? as numeric))",
                profile, id, time, status, value);
    }
}
