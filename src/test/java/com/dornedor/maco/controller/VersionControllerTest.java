/*
 * Checks, through MockMvc against the whole application context, that the build information routes
 * report the commit the working copy is on. Each test asks git for the HEAD hash at run time and
 * compares it with the JSON array from /api/rest/version and with the properties text from
 * /api/rest/git. The tests therefore need git on the path and a build made from that same
 * checkout.
 */
package com.dornedor.maco.controller;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The whole application on PostgreSQL (Flyway applied); the build information routes answer
 * without a token with the commit the build was made from.
 */
@SpringBootTest
@AutoConfigureMockMvc
class VersionControllerTest {

    @Autowired
    private MockMvc mvc;

    /**
     * Runs "git rev-parse HEAD" in the test's working directory and reads all of its standard
     * output. The trim drops the trailing newline so the hash can compare equal to the value the
     * application serves.
     */
    private static String headCommit() throws Exception {
        Process git = new ProcessBuilder("git", "rev-parse", "HEAD").start();
        return new String(git.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    @Test
    void versionAnswersTheCommit() throws Exception {
        // The version route answers a JSON array, and only the commit of its first element is
        // checked.
        mvc.perform(get("/api/rest/version"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[0].commit").value(headCommit()));
    }

    @Test
    void gitAnswersTheProperties() throws Exception {
        // The git route answers plain text, so the full commit id only has to appear somewhere in
        // it in key=value form.
        mvc.perform(get("/api/rest/git"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("git.commit.id.full=" + headCommit())));
    }
}
