/*
 * Replaces Spring Boot's Flyway startup step with a strategy that baselines the schema, then runs
 * pending migrations.
 */
package com.dornedor.maco;

import org.flywaydb.core.Flyway;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationInitializer;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationStrategy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("macoFlywayMigrationConfiguration")
public class FlywayMigrationConfiguration {

	/**
	 * Defining a bean of this type overrides Boot's auto-configured Flyway initializer.
	 */
	@Bean
	FlywayMigrationInitializer flywayInitializer(Flyway flyway) {
		// Customize the Flyway configuration
		FlywayMigrationStrategy strategy = (f) -> {
			// Baselining must come first, so migrate sees existing history.
			f.baseline();
			f.migrate();
		};
		return new FlywayMigrationInitializer(flyway, strategy);
	}
}
