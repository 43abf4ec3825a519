/*
 * Scans the classpath for configuration and service classes and checks by reflection that the jobs
 * they declare match the beans the running context holds. One test collects the names of @Bean
 * methods that return a Job and fetches each from the context. The other collects the @Qualifier
 * values on services' Job fields and checks that each names a Job bean. Both tests fail on an
 * empty set, so a scan that finds nothing cannot pass.
 */
package com.dornedor.maco.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.springframework.batch.core.Job;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * The application starts with the batch jobs of the config package: every job that a configuration defines is a bean,
 * and every job that a service injects by name (a Job field with @Qualifier) is one of them.
 */
@SpringBootTest
class BatchJobsTest {

    @Autowired
    private ApplicationContext context;

    /**
     * Default filters are off, so only classes carrying the annotation, directly or through a
     * meta-annotation, are found. Each class is then loaded by name.
     */
    private static Set<Class<?>> classes(Class<? extends Annotation> annotation, String basePackage) {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(annotation));
        Set<Class<?>> found = new HashSet<>();
        scanner.findCandidateComponents(basePackage).forEach(bean -> found.add(ClassUtils.resolveClassName(bean.getBeanClassName(), null)));
        return found;
    }

    @Test
    void everyJobThatAConfigurationDefinesIsABean() {
        Set<String> jobs = new TreeSet<>();
        classes(Configuration.class, "com.dornedor.maco.config").forEach(config -> ReflectionUtils.doWithMethods(config,
                method -> {
                    // Takes the first name given in @Bean, or else the method name, which is the
                    // bean name Spring gives a @Bean method by default.
                    String[] names = AnnotatedElementUtils.findMergedAnnotation(method, Bean.class).name();
                    jobs.add(names.length > 0 ? names[0] : method.getName());
                },
                method -> method.isAnnotationPresent(Bean.class) && Job.class.isAssignableFrom(method.getReturnType())));
        // Without this guard, a scan that found no job would pass vacuously.
        assertFalse(jobs.isEmpty());
        // getBean throws when no bean has that name, and the job name becomes the failure message.
        jobs.forEach(job -> assertInstanceOf(Job.class, context.getBean(job), job));
    }

    @Test
    void everyJobThatAServiceInjectsIsAJobBean() {
        Set<String> qualifiers = new TreeSet<>();
        classes(Service.class, "com.dornedor.maco.service").forEach(service -> ReflectionUtils.doWithFields(service,
                field -> qualifiers.add(field.getAnnotation(Qualifier.class).value()),
                field -> field.getType() == Job.class && field.isAnnotationPresent(Qualifier.class)));
        assertFalse(qualifiers.isEmpty());
        for (String qualifier : qualifiers) {
            // containsBean fails with a message naming the qualifier before getBean would throw.
            assertTrue(context.containsBean(qualifier), qualifier);
            assertInstanceOf(Job.class, context.getBean(qualifier), qualifier);
        }
    }
}
