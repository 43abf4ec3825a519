/*
 * Finds the list routes by scanning the controller package for @RestController classes. For each
 * public @PostMapping method it takes the first mapped path ending in /list, prefixed with the
 * class's @RequestMapping path, and the method's first @Secured role. Each route found is called
 * twice as a parameterized case named after its controller. The remaining tests chain create,
 * read, update and delete calls on single resources, with requests built by
 * MacoSimulationCdrControllerTest.as.
 */
package com.dornedor.maco.controller;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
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
import org.springframework.web.util.NestedServletException;

/**
 * Every controller's list route, with a body and without, with a token holding its first role if it has one: the
 * route is mapped and its query runs. Then the one extra route, MacoCalendarController's /multi, and MarketMessageCalendarController's
 * routes keyed by the date.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ListRoutesTest {

    @Autowired
    private MockMvc mvc;

    /**
     * This method is the argument source of both parameterized tests. A class that cannot be
     * loaded by name fails the source with IllegalStateException.
     */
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
                .filter(m -> m.isAnnotationPresent(PostMapping.class))
                .flatMap(m -> Arrays.stream(m.getAnnotation(PostMapping.class).value()).filter(v -> v.endsWith("/list")).limit(1)
                        .map(v -> Arguments.of(controller.getSimpleName(), path(controller) + v, role(m)))));
    }

    private static String path(Class<?> controller) {
        // Strips one leading slash and adds one back, so "a" and "/a" both give "/a". Every
        // scanned controller needs a class-level @RequestMapping with at least one path.
        return "/" + AnnotatedElementUtils.findMergedAnnotation(controller, RequestMapping.class).path()[0].replaceFirst("^/", "");
    }

    /** ElecXmlF15dHeaderController's routes carry no @Secured: no role. */
    private static String[] role(Method method) {
        // Only the first role listed in @Secured is used. With no @Secured the token is requested
        // with an empty role list.
        Secured secured = method.getAnnotation(Secured.class);
        return secured == null ? new String[0] : new String[] {secured.value()[0]};
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("listRoutes")
    void listAnswers(String controller, String path, String[] role) throws Exception {
        // The body asks for offset 0 and limit 1, and only the status is checked.
        mvc.perform(MacoSimulationCdrControllerTest.as(post(path), "alice", role).content("{\"offset\":0,\"limit\":1}"))
                .andExpect(status().isOk());
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("listRoutes")
    void listAnswersWithoutABody(String controller, String path, String[] role) throws Exception {
        // With no body at all the route must still answer 200.
        mvc.perform(MacoSimulationCdrControllerTest.as(post(path), "alice", role)).andExpect(status().isOk());
    }

    @Test
    void calendarMultiSavesTheList() throws Exception {
        // The nanoTime suffix gives a type that no earlier run used, so the count below sees only
        // the two rows saved here.
        String type = "T" + System.nanoTime();
        String calendar = "{\"typeCalendrier\":\"" + type + "\"}";
        // The same calendar is sent twice in one array and both are saved (nbOk 2), so identical
        // entries are not merged.
        mvc.perform(MacoSimulationCdrControllerTest.as(post("/api/rest/v3/macoCalendar/multi"), "alice", "MACOCALENDAR.UPDATE").content("[" + calendar + "," + calendar + "]"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("SUCCESS"))
                .andExpect(jsonPath("$.nbOk").value(2));
        // A filter on the new type must find exactly the two rows just saved.
        mvc.perform(MacoSimulationCdrControllerTest.as(post("/api/rest/v3/macoCalendar/list"), "alice", "MACOCALENDAR.GET")
                .content("{\"filters\":[{\"key\":\"typeCalendrier\",\"operation\":\"=\",\"value\":\"" + type + "\"}],\"offset\":0,\"limit\":5}"))
                .andExpect(jsonPath("$.totalElements").value(2));
    }

    @Test
    void marketMessageCalendarByItsDate() throws Exception {
        // The route's date is the same instant as calDate in the create body, so every call below
        // addresses the entry created first.
        String route = "/api/rest/v3/marketMessageCalendar/2031-03-30T01:00:00.000Z";
        mvc.perform(MacoSimulationCdrControllerTest.as(post("/api/rest/v3/marketMessageCalendar"), "alice", "MARKETMESSAGECALENDAR.ALL")
                .content("{\"calDate\":\"2031-03-30T01:00:00.000Z\",\"calType\":\"TEST\"}")).andExpect(status().isOk());
        mvc.perform(MacoSimulationCdrControllerTest.as(get(route), "alice", "MARKETMESSAGECALENDAR.ALL"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.calType").value("TEST"));
        // The update sends only calTimezone, and the answer must show it.
        mvc.perform(MacoSimulationCdrControllerTest.as(put(route), "alice", "MARKETMESSAGECALENDAR.ALL").content("{\"calTimezone\":\"UTC\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.calTimezone").value("UTC"));
        mvc.perform(MacoSimulationCdrControllerTest.as(delete(route), "alice", "MARKETMESSAGECALENDAR.ALL")).andExpect(status().isOk());
        // After the delete, the same date answers 404.
        mvc.perform(MacoSimulationCdrControllerTest.as(get(route), "alice", "MARKETMESSAGECALENDAR.ALL")).andExpect(status().isNotFound());
    }

    @Test
    void profileCategoryOfTheDerivedIdIsNotUpdated() throws Exception {
        // The row is created with category A, and the test reads its id from the answer.
        String created = mvc.perform(MacoSimulationCdrControllerTest.as(post("/api/rest/v3/macoElecProfileAdjusted"), "alice", "MACOELECPROFILEADJUSTED.ALL")
                .content("{\"horodate\":\"2031-01-01T00:00:00\",\"profile\":\"RES1\",\"subProfile\":\"RES1_BASE\",\"category\":\"A\"}"))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        String route = "/api/rest/v3/macoElecProfileAdjusted/" + JsonPath.read(created, "$.id");
        // An update that changes category is not turned into a status, so MockMvc throws a
        // NestedServletException.
        assertThrows(NestedServletException.class, () -> mvc.perform(MacoSimulationCdrControllerTest.as(put(route), "alice", "MACOELECPROFILEADJUSTED.ALL").content("{\"category\":\"B\"}")));
        // The stored category is still A, so the refused update left the row as it was.
        mvc.perform(MacoSimulationCdrControllerTest.as(get(route), "alice", "MACOELECPROFILEADJUSTED.ALL")).andExpect(jsonPath("$.category").value("A"));
        // Removes the row this test created.
        mvc.perform(MacoSimulationCdrControllerTest.as(delete(route), "alice", "MACOELECPROFILEADJUSTED.ALL")).andExpect(status().isOk());
    }
}
