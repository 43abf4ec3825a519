/*
 * Starts the Spring Boot application with configuration-properties binding and scheduled tasks
 * enabled, and registers the beans the rest of the program injects. These are a Jackson customizer
 * that sets the JSON time zone and the java.time deserializers, a RestTemplate, and a startup
 * listener. The ObjectMapper that Boot builds from the customized builder is the one the
 * controllers autowire to parse request bodies.
 */
package com.dornedor.maco;

import com.dornedor.maco.utils.LenientLocalDateDeserializer;
import com.dornedor.maco.utils.LenientLocalDateTimeDeserializer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.TimeZone;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

/**
 * Spring boot application entry class
 *
 */
@SpringBootApplication
@EnableConfigurationProperties
@EnableScheduling
public class MacoApplication {
    /**
     * Boots the Spring context from this class, so component scanning starts at this package and
     * covers the controller subpackage.
     */
    public static void main(String[] args) {
        SpringApplication.run(MacoApplication.class, args);
    }

    /**
     * Applies to the ObjectMapper that Boot builds. Dates and times use the JVM default time zone,
     * and the LocalDateTime and LocalDate deserializers registered here replace Jackson's defaults
     * for those two types in every request body.
     */
    @Bean
    public Jackson2ObjectMapperBuilderCustomizer jacksonObjectMapperCustomization() {
        return jacksonObjectMapperBuilder -> jacksonObjectMapperBuilder.timeZone(TimeZone.getDefault()).deserializerByType(LocalDateTime.class, new LenientLocalDateTimeDeserializer())
                .deserializerByType(LocalDate.class, new LenientLocalDateDeserializer());
    }

    /**
     * Building through the injected builder lets Boot's own RestTemplate customizers apply, which
     * a plain new RestTemplate() would skip.
     */
    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
        return builder.build();
    }

    /**
     * Registers the startup listener as a bean so the container manages it and delivers its
     * events.
     */
    @Bean
    public MacoStartupListener startListener() {
        return new MacoStartupListener();
    }

}
