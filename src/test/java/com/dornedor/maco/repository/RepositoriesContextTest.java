package com.dornedor.maco.repository;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Repository;

/**
 * The whole application starts with every repository of com.dornedor.maco.repository: Spring Data
 * checks each derived query and JPQL @Query against the entities while it builds the beans.
 * The tables come from Hibernate (create-drop) until the migrations create them.
 */
@SpringBootTest(properties = "spring.jpa.hibernate.ddl-auto=create-drop")
class RepositoriesContextTest {

    @Autowired
    private ApplicationContext context;

    @Test
    void everyRepositoryIsABean() throws Exception {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition definition) {
                return definition.getMetadata().isInterface();
            }
        };
        scanner.addIncludeFilter(new AnnotationTypeFilter(Repository.class));
        Set<BeanDefinition> repositories = scanner.findCandidateComponents("com.dornedor.maco.repository");
        assertFalse(repositories.isEmpty());
        for (BeanDefinition repository : repositories) {
            assertNotNull(context.getBean(Class.forName(repository.getBeanClassName())), repository.getBeanClassName());
        }
    }
}
