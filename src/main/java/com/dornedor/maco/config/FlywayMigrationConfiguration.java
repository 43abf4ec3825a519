/*
 * Replaces Spring Boot's default Flyway startup with a strategy that baselines, repairs, then
 * migrates the database when the initializer bean runs.
 */
package com.dornedor.maco.config;

import org.flywaydb.core.Flyway;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationInitializer;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationStrategy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FlywayMigrationConfiguration {

  @Bean
  FlywayMigrationInitializer flywayInitializer(Flyway flyway) {
    FlywayMigrationStrategy strategy = f -> {
      f.baseline();
      // Repair comes before migrate so the history table is corrected before pending migrations
      // are applied.
      f.repair();
      f.migrate();
    };

    return new FlywayMigrationInitializer(flyway, strategy);
  }
}
