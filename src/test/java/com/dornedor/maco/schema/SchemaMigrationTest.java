/*
 * Recreates an empty PostgreSQL database before the Spring context starts and points the
 * datasource at it, so the schema the application sees is only what the migrations build. The test
 * then reads back a reference row, a table and a sequence setting that the migrations must leave.
 */
package com.dornedor.maco.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The program on a database made empty before it starts: Flyway's migrations build the whole schema, then
 * Hibernate validates every entity against it (ddl-auto=validate), so a table, column or sequence that an
 * entity maps and no migration creates stops the start.
 */
@SpringBootTest(properties = "spring.jpa.hibernate.ddl-auto=validate")
class SchemaMigrationTest {

    /**
     * Dropped and recreated on each run, so this name must never be that of a database holding
     * data.
     */
    private static final String DATABASE = "maco_schema_test";

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Runs before the context is built, so the database is already empty when Flyway starts; the
     * registered URL replaces spring.datasource.url.
     */
    @DynamicPropertySource
    static void emptyDatabase(DynamicPropertyRegistry registry) throws SQLException {
        String server = "jdbc:postgresql://" + env("DB_HOST", "127.0.0.1") + ":" + env("DB_PORT", "5432") + "/";
        // Connects to the postgres database because PostgreSQL cannot drop the database a session
        // is connected to.
        try (Connection connection = DriverManager.getConnection(server + "postgres", env("DB_USER", "postgres"), env("DB_PASSWORD", ""));
                Statement statement = connection.createStatement()) {
            // WITH (FORCE) ends other sessions still connected, which would otherwise make the
            // drop fail.
            statement.execute("DROP DATABASE IF EXISTS " + DATABASE + " WITH (FORCE)");
            statement.execute("CREATE DATABASE " + DATABASE);
        }
        registry.add("spring.datasource.url", () -> server + DATABASE);
    }

    /**
     * An unset variable gives the default; one set to an empty value is used as it is.
     */
    private static String env(String name, String defaultValue) {
        String value = System.getenv(name);
        return value == null ? defaultValue : value;
    }

    @Test
    void migrationsGiveTheSchemaAndTheReferenceRows() {
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM maco_p_status WHERE code = 'TO_TREAT'", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM vet_profiles", Integer.class));
        // Read from pg_sequences, the increment the migration gave the sequence, not a value
        // Hibernate derives.
        assertEquals(500, jdbc.queryForObject("SELECT increment_by FROM pg_sequences WHERE sequencename = 'maco_d_billable_fee_id_seq'", Integer.class));
    }
}
