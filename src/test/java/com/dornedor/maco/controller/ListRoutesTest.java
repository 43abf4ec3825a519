package com.dornedor.maco.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.security.access.annotation.Secured;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every controller's list route once, with a token holding its first role: the route is mapped
 * and its query runs.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ListRoutesTest {

    @Autowired
    private MockMvc mvc;

    static Stream<Arguments> listRoutes() {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(RestController.class));
        return scanner.findCandidateComponents("com.dornedor.maco.controller").stream().map(bean -> {
            try {
                return Class.forName(bean.getBeanClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }).flatMap(controller -> Arrays.stream(controller.getMethods())
                .filter(m -> m.isAnnotationPresent(PostMapping.class) && Arrays.asList(m.getAnnotation(PostMapping.class).value()).contains("/list"))
                .map(m -> Arguments.of(controller.getSimpleName(), "/" + path(controller).replaceFirst("^/", "") + "/list", role(m))));
    }

    private static String path(Class<?> controller) {
        return AnnotatedElementUtils.findMergedAnnotation(controller, RequestMapping.class).path()[0];
    }

    private static String role(Method method) {
        return method.getAnnotation(Secured.class).value()[0];
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("listRoutes")
    void listAnswers(String controller, String path, String role) throws Exception {
        mvc.perform(MacoSimulationCdrControllerTest.as(post(path), "alice", role).content("{\"offset\":0,\"limit\":1}"))
                .andExpect(status().isOk());
    }
}
