/*
 * Exercises the macoSimulationCdr routes end to end, starting each test from the same four rows
 * written through the repository. Every request carries a bearer token naming a user and roles.
 * The tests cover the create, read, update and delete path with its audit fields, the role checks,
 * the list query's filters, sort and paging, and the 404 answers. The static as helper is shared
 * with ListRoutesTest.
 */
package com.dornedor.maco.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dornedor.maco.model.MacoSimulationCdr;
import com.dornedor.maco.repository.MacoSimulationCdrRepository;
import com.jayway.jsonpath.JsonPath;

import keycloak.TokenStandIn;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * One controller's routes on the real HTTP stack with tokens from the sign-in stand-in, on the
 * schema of the migrations.
 */
@SpringBootTest
@AutoConfigureMockMvc
class MacoSimulationCdrControllerTest {

    private static final String BASE = "/api/rest/v3/macoSimulationCdr";

    @Autowired
    private MockMvc mvc;
    @Autowired
    private MacoSimulationCdrRepository repository;

    /**
     * Builds the token from user and roles with TokenStandIn.token and sets a JSON content type,
     * so callers only add the method, path and body.
     */
    static MockHttpServletRequestBuilder as(MockHttpServletRequestBuilder request, String user, String... roles) throws Exception {
        return request.header(HttpHeaders.AUTHORIZATION, "Bearer " + TokenStandIn.token(user, roles))
                .contentType(MediaType.APPLICATION_JSON);
    }

    /**
     * Every list call is sent as alice with the GET role.
     */
    private MockHttpServletRequestBuilder list(String body) throws Exception {
        return as(post(BASE + "/list").content(body), "alice", "MACOSIMULATIONCDR.GET");
    }

    @BeforeEach
    void seed() {
        // Empties the table first, so each test sees exactly the four seed rows whatever earlier
        // tests left.
        repository.deleteAll();
        // The quantities 2, 3, 1 and 4 make the order by quantity (PRM-C, PRM-B, PRM-A, XYZ)
        // differ from the order by accessCode.
        for (String[] row : new String[][] {{"PRM-B", "2"}, {"PRM-A", "3"}, {"PRM-C", "1"}, {"XYZ", "4"}}) {
            MacoSimulationCdr cdr = new MacoSimulationCdr();
            cdr.setAccessCode(row[0]);
            cdr.setQuantity(new BigDecimal(row[1]));
            repository.save(cdr);
        }
    }

    @Test
    void createGetUpdateListDelete() throws Exception {
        // The body names mallory as creator, but the answer shows alice, the token's user, so the
        // creator comes from the caller, not from the body.
        String created = mvc.perform(as(post(BASE).content("{\"accessCode\":\"NEW\",\"quantity\":5,\"creator\":\"mallory\"}"), "alice", "MACOSIMULATIONCDR.ALL"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.creator").value("alice"))
                .andReturn().getResponse().getContentAsString();
        // JsonPath may return an Integer or a Long, so the value is read through Number.
        long id = ((Number) JsonPath.read(created, "$.id")).longValue();

        mvc.perform(as(get(BASE + "/" + id), "bob", "MACOSIMULATIONCDR.GET"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.accessCode").value("NEW"));
        // partial: only the keys sent change
        mvc.perform(as(put(BASE + "/" + id).content("{\"quantity\":7}"), "bob", "MACOSIMULATIONCDR.UPDATE"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.quantity").value(7))
                .andExpect(jsonPath("$.accessCode").value("NEW"))
                .andExpect(jsonPath("$.creator").value("alice"))
                .andExpect(jsonPath("$.updater").value("bob"));
        // The filter finds only the NEW row, which shows the updated quantity as 7.0.
        mvc.perform(list("{\"filters\":[{\"key\":\"accessCode\",\"operation\":\"=\",\"value\":\"NEW\"}],\"offset\":0,\"limit\":10}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content[*].accessCode", contains("NEW")))
                .andExpect(jsonPath("$.content[0].quantity").value(7.0));
        // The delete answer is plain text that ends with the id.
        mvc.perform(as(delete(BASE + "/" + id), "bob", "MACOSIMULATIONCDR.REMOVE"))
                .andExpect(status().isOk()).andExpect(content().string("Successfully deleted for this " + id));
        mvc.perform(as(get(BASE + "/" + id), "bob", "MACOSIMULATIONCDR.GET")).andExpect(status().isNotFound());
    }

    @Test
    void callsWithoutTheRoleAreRefused() throws Exception {
        long id = repository.findAll().get(0).getId();
        // Each call holds a role, but not the one its route needs, so each answers 403.
        mvc.perform(as(post(BASE).content("{\"accessCode\":\"NEW\"}"), "bob", "MACOSIMULATIONCDR.GET")).andExpect(status().isForbidden());
        mvc.perform(as(delete(BASE + "/" + id), "bob", "MACOSIMULATIONCDR.UPDATE")).andExpect(status().isForbidden());
        mvc.perform(as(get(BASE + "/" + id), "bob", "MACOPODMACO.ALL")).andExpect(status().isForbidden());
        // A request with no Authorization header at all answers 401, not 403.
        mvc.perform(post(BASE + "/list").contentType(MediaType.APPLICATION_JSON).content("{\"offset\":0,\"limit\":10}"))
                .andExpect(status().isUnauthorized());
    }

    // list rules: filters, sort, paging

    @Test
    void listFiltersJoinWithAndOrOr() throws Exception {
        // Filters without orPredicate are joined with AND. The ~ pattern PRM* matches the three
        // PRM rows, and quantity > 1 drops PRM-C (1), leaving PRM-A and PRM-B.
        mvc.perform(list("{\"filters\":[{\"key\":\"accessCode\",\"operation\":\"~\",\"value\":\"PRM*\"},"
                + "{\"key\":\"quantity\",\"operation\":\">\",\"value\":\"1\"}],\"offset\":0,\"limit\":10,\"sortBy\":\"accessCode\",\"sortOrder\":\"ASCENDING\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.content[*].accessCode", contains("PRM-A", "PRM-B")));
        // orPredicate ORs the second filter in. IN matches XYZ and PRM-C, and quantity = 2 adds
        // PRM-B, giving three rows sorted by accessCode.
        mvc.perform(list("{\"filters\":[{\"key\":\"accessCode\",\"operation\":\"IN\",\"value\":\"XYZ,PRM-C\"},"
                + "{\"key\":\"quantity\",\"operation\":\"=\",\"value\":2,\"orPredicate\":true}],\"offset\":0,\"limit\":10,\"sortBy\":\"accessCode\",\"sortOrder\":\"ASCENDING\"}"))
                .andExpect(jsonPath("$.content[*].accessCode", contains("PRM-B", "PRM-C", "XYZ")));
    }

    @Test
    void listSortsAndPages() throws Exception {
        // offset is a page index, not a row count. Sorted by descending quantity the rows are XYZ,
        // PRM-A, PRM-B, PRM-C. With limit 3, page 1 holds only PRM-C, and 4 rows make 2 pages.
        mvc.perform(list("{\"offset\":1,\"limit\":3,\"sortBy\":\"quantity\",\"sortOrder\":\"DESCENDING\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content[*].accessCode", contains("PRM-C")))
                .andExpect(jsonPath("$.totalElements").value(4))
                .andExpect(jsonPath("$.totalPages").value(2))
                .andExpect(jsonPath("$.offset").value(1))
                .andExpect(jsonPath("$.limit").value(3));
        // Page 0 with limit 2, sorted ascending, holds quantities 1 and 2.
        mvc.perform(list("{\"offset\":0,\"limit\":2,\"sortBy\":\"quantity\",\"sortOrder\":\"ASCENDING\"}"))
                .andExpect(jsonPath("$.content[*].accessCode", contains("PRM-C", "PRM-B")));
        // no match: no page, the first one answers empty
        mvc.perform(list("{\"filters\":[{\"key\":\"accessCode\",\"operation\":\"=\",\"value\":\"NONE\"}],\"offset\":0,\"limit\":2}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.content", empty()));
    }

    // not-found paths

    @Test
    void unknownIdAndPagePastTheLast() throws Exception {
        // GET, PUT with an empty body and DELETE on id -1 each answer 404. The ALL role passes
        // each route's role check, so the 404 comes from the missing id.
        for (MockHttpServletRequestBuilder call : new MockHttpServletRequestBuilder[] {get(BASE + "/-1"), put(BASE + "/-1").content("{}"), delete(BASE + "/-1")}) {
            mvc.perform(as(call, "alice", "MACOSIMULATIONCDR.ALL")).andExpect(status().isNotFound());
        }
        // With limit 3 the four rows fill pages 0 and 1 only, so page 3 is past the last page and
        // answers 404. A filter with no match still answers an empty page 0.
        mvc.perform(list("{\"offset\":3,\"limit\":3}")).andExpect(status().isNotFound());
        // With limit 2 the four rows fill pages 0 and 1 exactly, so page 2 is the first page past
        // the end.
        mvc.perform(list("{\"offset\":2,\"limit\":2}")).andExpect(status().isNotFound());
    }
}
