package com.dornedor.maco.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import com.dornedor.dialect.PostgreSQLExtended;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.web.client.RestTemplateAutoConfiguration;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase.Replace;
import org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The program's JPA and Flyway on a database made empty before they start: the migrations build the whole
 * schema, then Hibernate validates every entity against it (ddl-auto=validate), so a table, column or
 * sequence that an entity maps and no migration creates stops the start.
 */
@DataJpaTest(properties = { "spring.jpa.hibernate.ddl-auto=validate",
        "spring.jpa.properties.hibernate.dialect=com.dornedor.maco.schema.SchemaMigrationTest$TextClobDialect" })
@AutoConfigureTestDatabase(replace = Replace.NONE)
@ImportAutoConfiguration(RestTemplateAutoConfiguration.class)
class SchemaMigrationTest {

    /**
     * PostgreSQLExtended binds CLOB values as text, so the @Lob payload columns are text; its schema type name for
     * CLOB is still Hibernate's oid, which validation would expect.
     */
    public static class TextClobDialect extends PostgreSQLExtended {
        public TextClobDialect() {
            registerColumnType(Types.CLOB, "text");
        }
    }

    private static final String DATABASE = "maco_schema_test";

    @Autowired
    private JdbcTemplate jdbc;

    @DynamicPropertySource
    static void emptyDatabase(DynamicPropertyRegistry registry) throws SQLException {
        String server = "jdbc:postgresql://" + env("DB_HOST", "127.0.0.1") + ":" + env("DB_PORT", "5432") + "/";
        try (Connection connection = DriverManager.getConnection(server + "postgres", env("DB_USER", "postgres"), env("DB_PASSWORD", ""));
                Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS " + DATABASE + " WITH (FORCE)");
            statement.execute("CREATE DATABASE " + DATABASE);
        }
        registry.add("spring.datasource.url", () -> server + DATABASE);
    }

    private static String env(String name, String defaultValue) {
        String value = System.getenv(name);
        return value == null ? defaultValue : value;
    }

    @Test
    void migrationsGiveTheSchemaAndTheReferenceRows() {
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM maco_p_status WHERE code = 'TO_TREAT'", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM vet_profiles", Integer.class));
        assertEquals(500, jdbc.queryForObject("SELECT increment_by FROM pg_sequences WHERE sequencename = 'maco_d_billable_fee_id_seq'", Integer.class));
    }
}
