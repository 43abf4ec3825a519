/*
 * Reads git/git.properties from the classpath and returns it either as raw text or as a small JSON
 * summary of the name, commit, version and build time. The two handlers share one Caffeine-backed
 * cache, defined by the bean method here, and each uses a fixed key. Each handler therefore reads
 * the file at most once per cache entry and serves later calls from the cache, including its
 * not-available reply.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.caffeine.CaffeineCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Serves build information from git/git.properties on the classpath, as plain text or as JSON.
 * Both responses are cached.
 */
@RestController
@RequestMapping("/api/rest")
@EnableCaching
public class VersionController {

    /**
     * One cache name for both endpoints. The entries stay apart because each handler uses its own
     * constant key.
     */
    private static final String VERSION_CACHE = "versionCache";
    private final ObjectMapper objectMapper;

    public VersionController() {
        // The mapper is built here with Jackson's default settings instead of being taken from the
        // Spring context.
        this.objectMapper = new ObjectMapper();
    }

    /**
     * The cache holds at most 10 entries and records hit and miss statistics. The two fixed keys
     * used in this class stay under that limit.
     */
    @Bean
    public CaffeineCacheManager cacheManager() {
        CaffeineCacheManager cacheManager = new CaffeineCacheManager();
        cacheManager.setCaffeine(Caffeine.newBuilder()
                .initialCapacity(1)
                .maximumSize(10)
                .recordStats());
        return cacheManager;
    }

    /**
     * The key is a constant and the method takes no arguments, so one cached response serves every
     * caller until it is evicted, and later changes to the file are not seen.
     */
    @GetMapping(value = "/git", produces = MediaType.TEXT_PLAIN_VALUE)
    @Cacheable(value = VERSION_CACHE, key = "'git-version-text'")
    public ResponseEntity<String> getVersionText() throws IOException {
        ClassPathResource resource = new ClassPathResource("git/git.properties");

        // A missing file gives 200 with a message here, whereas the JSON endpoint answers 404.
        if (!resource.exists()) {
            // This fallback reply is cached under the same key as a real result.
            return ResponseEntity.ok("Version information not available");
        }

        String content;
        try (InputStream in = resource.getInputStream()) {
            // The file's contents are returned exactly as stored, decoded as UTF-8.
            content = StreamUtils.copyToString(in, StandardCharsets.UTF_8);
        }
        return ResponseEntity.ok(content);
    }

    @GetMapping(value = "/version", produces = MediaType.APPLICATION_JSON_VALUE)
    @Cacheable(value = VERSION_CACHE, key = "'git-version-json'")
    public ResponseEntity<String> getVersionJson() throws IOException {
        ClassPathResource resource = new ClassPathResource("git/git.properties");

        if (!resource.exists()) {
            // The 404 response is also cached, so the JSON endpoint keeps answering 404 until the
            // entry is evicted.
            return ResponseEntity.notFound().build();
        }

        Properties gitProperties = new Properties();
        try (InputStream in = resource.getInputStream()) {
            // Properties.load parses key=value lines, so only the three keys read below reach the
            // JSON.
            gitProperties.load(in);
        }

        ArrayNode result = objectMapper.createArrayNode();
        ObjectNode versionInfo = objectMapper.createObjectNode();

        // Missing properties become empty strings, so all four fields are always present.
        versionInfo.put("name", "Opencell Maco")
                .put("commit", gitProperties.getProperty("git.commit.id.full", ""))
                .put("version", gitProperties.getProperty("git.build.version", ""))
                .put("commitDate", gitProperties.getProperty("git.build.time", ""));

        // The single object is wrapped in a one-element array.
        result.add(versionInfo);

        // The JSON is pretty-printed and returned as a String body, and the produces setting marks
        // it as application/json.
        return ResponseEntity.ok(objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(result));
    }
}
