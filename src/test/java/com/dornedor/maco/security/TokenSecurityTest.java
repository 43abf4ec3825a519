/*
 * Drives secured endpoints through MockMvc with bearer tokens from TokenStandIn.token for a given
 * user and role list, checking the status each combination earns. A 404 on fetching id -1 marks a
 * request that passed the role check and found nothing, against 403 for a missing role and 401 for
 * a missing or broken token.
 */
package com.dornedor.maco.security;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import keycloak.TokenStandIn;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The controllers' @Secured roles on the real HTTP stack, with tokens from the sign-in stand-in
 * (stubs/keycloak/TokenStandIn.java).
 */
@SpringBootTest
@AutoConfigureMockMvc
class TokenSecurityTest {

    private static final String CONTRACTS = "/api/rest/v3/elecContracts";

    @Autowired
    private MockMvc mvc;

    /**
     * An empty filter list with offset 0 and limit 10, enough for the list route to answer 200.
     */
    private static MockHttpServletRequestBuilder list() {
        return post(CONTRACTS + "/list").contentType(MediaType.APPLICATION_JSON).content("{\"filters\":[],\"offset\":0,\"limit\":10}");
    }

    /**
     * Builds the Authorization header as "Bearer " followed by a token carrying the user and
     * roles.
     */
    private static MockHttpServletRequestBuilder as(MockHttpServletRequestBuilder request, String user, String... roles) throws Exception {
        return request.header(HttpHeaders.AUTHORIZATION, "Bearer " + TokenStandIn.token(user, roles));
    }

    @Test
    void securedRouteAnswersWithTheRole() throws Exception {
        // The GET role alone is enough for the list, even though it is a POST.
        mvc.perform(as(list(), "alice", "ELECCONTRACTS.GET")).andExpect(status().isOk());
        // a role that already carries the ROLE_ prefix is kept as is
        mvc.perform(as(get(CONTRACTS + "/-1"), "alice", "ROLE_ELECCONTRACTS.ALL")).andExpect(status().isNotFound());
    }

    @Test
    void profileAdjustedNormalizedRouteAnswersWithItsRole() throws Exception {
        mvc.perform(as(get("/api/rest/v3/macoElecProfileAdjustedNormalized/-1"), "alice", "MACOELECPROFILEADJUSTEDNORMALIZED.GET"))
                .andExpect(status().isNotFound());
    }

    @Test
    void securedRouteRefusesWithoutTheRole() throws Exception {
        // Neither an UPDATE role on contracts nor a role on another resource grants the list.
        mvc.perform(as(list(), "bob", "ELECCONTRACTS.UPDATE", "ELECSTATUS.ALL")).andExpect(status().isForbidden());
    }

    @Test
    void securedRouteNeedsAValidToken() throws Exception {
        // No Authorization header at all gives 401, not 403.
        mvc.perform(list()).andExpect(status().isUnauthorized());
        String token = TokenStandIn.token("alice", "ELECCONTRACTS.ALL");
        // Replacing the token's last four characters keeps its shape but breaks its content, and
        // the request is refused as unauthenticated.
        mvc.perform(list().header(HttpHeaders.AUTHORIZATION, "Bearer " + token.substring(0, token.length() - 4) + "AAAA"))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void routeWithoutRoleStaysOpen() throws Exception {
        // Passes with no token, so this route is outside the role checks.
        mvc.perform(get("/api/rest/git")).andExpect(status().isOk());
    }
}
