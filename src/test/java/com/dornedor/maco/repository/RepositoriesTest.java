/*
 * Checks, inside the full Spring context, that each @Repository interface of the package can be
 * fetched as a bean and that the reading queries of several repositories pick, order and project
 * the expected rows. Each test inserts its fixture rows by plain SQL through the JdbcTemplate,
 * most of them after references() has seeded the codes those rows point to. It then calls one
 * repository method and compares the ids it returns, in order. The class-level transaction rolls
 * back after each test, so tests can reuse the same ids.
 */
package com.dornedor.maco.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodCountingDevice;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.dto.BillableConsumptionCdrDto;
import com.dornedor.maco.model.dto.BillableSubscriptionCdrDto;
import com.dornedor.maco.model.dto.CdrCsvDto;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * The whole application with every repository of com.dornedor.maco.repository (Spring Data checks
 * each derived query and JPQL @Query against the entities while it builds them), then the queries
 * that the jobs read their work from, on rows inserted here and rolled back after each test.
 */
@SpringBootTest
@Transactional
class RepositoriesTest {

    @Autowired
    private ApplicationContext context;
    /**
     * Fixtures go in through this template on the test's transaction, so the repositories read
     * them and the rollback at the end removes them.
     */
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private MacoPodEventRepository podEvents;
    @Autowired
    private MacoPodCountingDeviceRepository countingDevices;
    @Autowired
    private MacoBillableConsumptionRepository consumptions;
    @Autowired
    private MacoBillableSubscriptionRepository subscriptions;
    @Autowired
    private MacoDataEventRepository dataEvents;
    @Autowired
    private MacoMeterReadingHeaderRepository meterReadings;
    @Autowired
    private MacoProcessingOperationRepository operations;
    @Autowired
    private MacoCdrRepository cdrs;

    /**
     * Sends all statements as one JDBC batch, so a failing insert stops the test before any query
     * runs.
     */
    private void sql(String... statements) {
        jdbc.batchUpdate(statements);
    }

    /**
     * Seeds the code tables that fixture rows refer to. Statuses and operation types skip codes
     * already present, while flows are upserted so each keeps the energy type given here; the
     * assertions that leave ADIF rows out of electricity reads rest on ADIF being GAZ.
     */
    private void references() {
        sql("INSERT INTO maco_p_status (code) VALUES ('TO_TREAT'), ('TO_CHECK'), ('REJECTED'), ('WAITING_REJECTION'), ('TREATED') ON CONFLICT DO NOTHING",
            "INSERT INTO maco_p_flow (code, energy_type) VALUES ('C12', 'ELEC'), ('C15', 'ELEC'), ('R15', 'ELEC'), ('ADIF', 'GAZ')"
                + " ON CONFLICT (code) DO UPDATE SET energy_type = EXCLUDED.energy_type",
            "INSERT INTO maco_p_type_processing_operation (code) VALUES ('MES'), ('RES'), ('MANUEL') ON CONFLICT DO NOTHING");
    }

    /**
     * Timestamp.valueOf needs the full yyyy-mm-dd hh:mm:ss form and throws
     * IllegalArgumentException on anything else.
     */
    private static Timestamp at(String dateTime) {
        return Timestamp.valueOf(dateTime);
    }

    /**
     * Keeps the query's row order, so list equality on the result checks ordering as well as
     * membership.
     */
    private static <T> List<Long> ids(List<T> rows, Function<T, Long> id) {
        return rows.stream().map(id).collect(Collectors.toList());
    }

    @Test
    void everyRepositoryIsABean() throws Exception {
        // The scanner is built without default filters, and isCandidateComponent is overridden
        // because the default accepts only concrete classes; here only interfaces pass, so a
        // concrete @Repository class in the package is not checked.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition definition) {
                return definition.getMetadata().isInterface();
            }
        };
        // AnnotationTypeFilter also matches annotations that carry @Repository as a
        // meta-annotation.
        scanner.addIncludeFilter(new AnnotationTypeFilter(Repository.class));
        Set<BeanDefinition> repositories = scanner.findCandidateComponents("com.dornedor.maco.repository");
        // Without this, a scan finding nothing would let the loop below pass with no check at all.
        assertFalse(repositories.isEmpty());
        for (BeanDefinition repository : repositories) {
            // getBean by type fails when no bean, or more than one, implements the interface; the
            // class name becomes the failure message.
            assertNotNull(context.getBean(Class.forName(repository.getBeanClassName())), repository.getBeanClassName());
        }
    }

    /**
     * Eight events over two points: 4, 6, 7 and 8 are TREATED, 5 is on the gas flow ADIF, and the
     * others differ in status, point and time so that each query's filter and order shows in its
     * result.
     */
    private void podEventRows() {
        references();
        sql("INSERT INTO maco_d_pod_event (id, ext_id, event_date, event_nature, status_code, type_flux) VALUES "
                + "(1, 'PRM_B', '2024-03-02 08:00', 'MES', 'TO_TREAT', 'C15'),"
                + "(2, 'PRM_A', '2024-03-05 08:00', 'CFNE', 'REJECTED', 'C12'),"
                + "(3, 'PRM_A', '2024-03-01 08:00', 'MCT', 'WAITING_REJECTION', 'C15'),"
                + "(4, 'PRM_A', '2024-03-01 10:00', 'AUTRE', 'TREATED', 'C12'),"
                + "(5, 'PRM_A', '2024-03-01 09:00', 'MES', 'TO_TREAT', 'ADIF'),"
                + "(6, 'PRM_A', '2024-03-02 23:00', 'MCT', 'TREATED', 'C12'),"
                + "(7, 'PRM_A', '2024-03-03 00:00', 'MCT', 'TREATED', 'C12'),"
                + "(8, 'PRM_B', '2024-03-01 10:00', 'MCT', 'TREATED', 'C12')");
    }

    @Test
    void podEventsToTreatComeByPointThenDate() {
        // In the expected order 3, 2, 1, PRM_A rows precede PRM_B and event 3 is earlier than
        // event 2; REJECTED and WAITING_REJECTION rows count as still to treat.
        podEventRows();
        // TREATED rows and other flows stay out
        assertEquals(List.of(3L, 2L, 1L), ids(podEvents.findAllToTreatPodEvent(List.of("C12", "C15")), MacoPodEvent::getId));
        // The id list narrows the same query: event 4 is asked for but TREATED, so only 2 and 1
        // come back.
        assertEquals(List.of(2L, 1L), ids(podEvents.findAllToTreatPodEventByIds(List.of(1L, 2L, 4L), List.of("C12", "C15")), MacoPodEvent::getId));
    }

    @Test
    void pointHistoryC12CountNaturesAndDevices() {
        podEventRows();
        // Devices 1 and 2 hang on event 2, device 2 being excluded; device 3 hangs on event 3.
        sql("INSERT INTO maco_d_pod_counting_device (id, id_header, type_compt, excluded) VALUES (1, 2, 'CCB', false), (2, 2, 'CCB', true), (3, 3, 'CBE', false)");

        // PRM_A has three TREATED C12 events, 4, 6 and 7; a count of 2 shows the end day is taken
        // through its late evening, where 6 falls, while 7, at the midnight after it, is out.
        assertEquals(2L, podEvents.countAllC12Treated("PRM_A", "2024-03-01", "2024-03-02"));
        // Each PRM_A event of that day comes back whatever its status or flow, newest first: 4 at
        // ten, 5 at nine, 3 at eight.
        assertEquals(List.of(4L, 5L, 3L), ids(podEvents.findEventNature("PRM_A", at("2024-03-01 00:00:00"), at("2024-03-01 23:59:59")), MacoPodEvent::getId));
        // Compared as sets because no order is asserted; the excluded device 2 is still returned.
        assertEquals(Set.of(1L, 2L), Set.copyOf(ids(countingDevices.findByIdHeader(podEvents.findById(2L).orElseThrow()), MacoPodCountingDevice::getId)));
    }

    @Test
    void billableRowsToTreatProjectIntoCdrDtos() {
        references();
        // Operation 100 carries the price 12.5 that consumptions reach through
        // id_operation_traitement. Among the consumptions, 12 is TREATED, 13 already exported and
        // 14 GAZ, so only 10 and 11 are to treat, and 11 has no operation or flow. Subscription 21
        // is TREATED.
        sql("INSERT INTO maco_d_processing_operation (id, prm_id, operation_type, status_code, type_flux, calculated_price) VALUES (100, 'PRM_A', 'MES', 'TREATED', 'C15', 12.5)",
            "INSERT INTO maco_d_billable_consumption (id, prm_id, start_date, end_date, energy_type, exported, partition_id, status_code, type_operation_traitement, id_operation_traitement, type_flux) VALUES "
                + "(10, 'PRM_A', '2024-01-01', '2024-02-01', 'ELEC', false, 0, 'TO_TREAT', 'MES', 100, 'C15'),"
                + "(11, 'PRM_A', '2024-02-01', '2024-03-01', 'ELEC', false, 0, 'REJECTED', 'MANUEL', null, null),"
                + "(12, 'PRM_A', '2024-01-01', '2024-02-01', 'ELEC', false, 0, 'TREATED', 'MES', 100, 'C15'),"
                + "(13, 'PRM_A', '2024-01-01', '2024-02-01', 'ELEC', true, 0, 'TO_TREAT', 'MES', 100, 'C15'),"
                + "(14, 'PRM_A', '2024-01-01', '2024-02-01', 'GAZ', false, 0, 'TO_TREAT', 'MES', 100, 'C15')",
            "INSERT INTO maco_d_billable_subscription (id, prm_id, start_date, end_date, energy_type, partition_id, status, type_operation_traitement, id_operation_traitement, type_flux) VALUES "
                + "(20, 'PRM_A', '2024-01-01', '2024-01-31', 'ELEC', 0, 'TO_TREAT', 'MES', 100, 'C15'),"
                + "(21, 'PRM_A', '2024-01-01', '2024-01-31', 'ELEC', 0, 'TREATED', 'MANUEL', 100, 'C15')");

        // Starting after id 0 with a page of ten returns every ELEC consumption left to treat.
        List<BillableConsumptionCdrDto> conso = consumptions.findCdrDtoToTreatByEnergyTypeAfterId("ELEC", 0L, PageRequest.of(0, 10));
        assertEquals(List.of(10L, 11L), ids(conso, BillableConsumptionCdrDto::getId));
        // Comparing epoch millis makes the check indifferent to whether the DTO holds a Date or a
        // Timestamp.
        assertEquals(at("2024-01-01 00:00:00").getTime(), conso.get(0).getStartDate().getTime());
        assertEquals(List.of("MES", "C15", "TO_TREAT"), List.of(conso.get(0).getOperationTypeCode(), conso.get(0).getFluxCode(), conso.get(0).getStatusCode()));
        // compareTo ignores scale, so 12.5 read back as 12.50 still matches.
        assertEquals(0, conso.get(0).getCalculatedPrice().compareTo(new BigDecimal("12.5")));
        // Row 11 still comes back, with nulls, so rows lacking an operation or flow are not
        // dropped by the query's joins.
        assertNull(conso.get(1).getIdOperationTraitement());
        assertNull(conso.get(1).getFluxCode());
        // The id bound is strict: after 10, row 10 is not repeated, so a caller can page on by
        // passing the last id it got.
        assertEquals(List.of(11L), ids(consumptions.findCdrDtoToTreatByEnergyTypeAfterId("ELEC", 10L, PageRequest.of(0, 10)), BillableConsumptionCdrDto::getId));

        // Subscription 21 is TREATED, so only 20 comes back.
        List<BillableSubscriptionCdrDto> abo = subscriptions.findCdrDtoToTreatAboFacturableAfterId("ELEC", 0L, PageRequest.of(0, 10));
        assertEquals(List.of(20L), ids(abo, BillableSubscriptionCdrDto::getId));
        // The end date comes back at midnight of the stored day.
        assertEquals(at("2024-01-31 00:00:00").getTime(), abo.get(0).getEndDate().getTime());
    }

    @Test
    void integrationAndVerificationReadRowsToTreatOfTheirFlow() {
        references();
        // Headers 1 and 2 are C15 and header 3 is C12; events 4 and 5 are out, 4 being TREATED and
        // 5 on the C12 header.
        sql("INSERT INTO maco_d_data_event_header (id, recipient, contract_number, reference, sequence_number, secondary_sequence_number, total_number, file_name, creation_date, loading_date, loading_user_code, type_flux) VALUES "
                + "(1, 'R', 'C', 'ref1', '1', '1', '1', 'f1.xml', '2024-01-02', '2024-01-03', 'u', 'C15'),"
                + "(2, 'R', 'C', 'ref2', '2', '1', '1', 'f2.xml', '2024-01-01', '2024-01-03', 'u', 'C15'),"
                + "(3, 'R', 'C', 'ref3', '3', '1', '1', 'f3.xml', '2024-01-01', '2024-01-03', 'u', 'C12')",
            "INSERT INTO maco_d_data_event (id, header_id, prm_id, payload, status_code) VALUES "
                + "(1, 1, 'PRM_B', '<x/>', 'TO_TREAT'), (2, 1, 'PRM_A', '<x/>', 'REJECTED'), (3, 2, 'PRM_A', '<x/>', 'WAITING_REJECTION'),"
                + "(4, 2, 'PRM_A', '<x/>', 'TREATED'), (5, 3, 'PRM_A', '<x/>', 'TO_TREAT')",
            "INSERT INTO maco_d_processing_operation (id, prm_id, operation_type, status_code, type_flux) VALUES (100, 'PRM_A', 'MES', 'TO_TREAT', 'R15')",
            "INSERT INTO maco_d_meter_reading_header (id, prm_id, date_releve, status_code, type_flux, id_operation_traitement, rel_corrective, simulated, motif_autre) VALUES "
                + "(1, 'PRM_A', '2024-01-02', 'TO_CHECK', 'R15', null, false, false, false),"
                + "(2, 'PRM_A', '2024-01-01', 'REJECTED', 'R15', null, false, false, false),"
                + "(3, 'PRM_A', '2024-01-03', 'TO_CHECK', 'R15', 100, false, false, false),"
                + "(4, 'PRM_A', '2024-01-04', 'TO_CHECK', 'R15', null, true, false, false),"
                + "(5, 'PRM_A', '2024-01-05', 'TREATED', 'R15', null, false, false, false)");

        // The expected order 3, 2, 1 puts PRM_A rows ahead of PRM_B; REJECTED and
        // WAITING_REJECTION rows count as still to treat.
        assertEquals(List.of(3L, 2L, 1L), ids(dataEvents.findAllXmlEventToTreat("C15"), MacoDataEvent::getId));
        // Headers 3 and 4 are TO_CHECK but stay out, 3 being tied to operation 100 and 4 a
        // corrective reading; 5 is TREATED, leaving 2 then 1.
        assertEquals(List.of(2L, 1L), ids(meterReadings.findAllMeterReadingHeaderToTreat("R15"), MacoMeterReadingHeader::getId));
    }

    @Test
    void elecOperationsToTreatAndTheirCounts() {
        references();
        // Row 4 is on the gas flow, 3 is TREATED and 6 has the MANUEL type.
        sql("INSERT INTO maco_d_processing_operation (id, prm_id, start_date, operation_type, status_code, type_flux) VALUES "
                + "(1, 'PRM_B', '2024-01-01', 'MES', 'TO_TREAT', 'C15'), (2, 'PRM_A', '2024-01-01', 'MES', 'REJECTED', 'R15'),"
                + "(3, 'PRM_A', '2024-01-01', 'MES', 'TREATED', 'C15'), (4, 'PRM_A', '2024-01-01', 'MES', 'TO_TREAT', 'ADIF'),"
                + "(5, 'PRM_A', '2024-01-01', 'RES', 'TO_TREAT', 'C15'), (6, 'PRM_A', '2024-01-01', 'MANUEL', 'TO_TREAT', 'C15')");

        // Of the MES rows only 1 and 2 are electricity rows still to treat; the expected order
        // puts PRM_A's row before PRM_B's.
        assertEquals(List.of(2L, 1L), ids(operations.findOperationsToTreatByType("MES"), MacoProcessingOperation::getId));
        // Each result row is an Object array; Arrays.asList gives it value equality, and the set
        // drops an order the query is not asserted to fix.
        Set<List<Object>> counts = operations.countOperationToTreatByTypeAndStatus().stream().map(Arrays::asList).collect(Collectors.toSet());
        // Counts come back as Long; the MANUEL row and the ADIF row fall in no group.
        assertEquals(Set.of(List.of("MES", "TO_TREAT", 1L), List.of("MES", "REJECTED", 1L), List.of("RES", "TO_TREAT", 1L)), counts);
    }

    @Test
    void cdrsToSendByAccessCode() {
        // Only rows 1 to 3 are ELEC, TO_SEND and in partition 0: 4 is SENT, 5 is GAZ and 6 is in
        // partition 1.
        sql("INSERT INTO maco_d_cdr (id, access_code, status, parameter1, partition_id) VALUES "
                + "(1, 'B', 'TO_SEND', 'ELEC', 0), (2, 'A', 'TO_SEND', 'ELEC', 0), (3, 'A', 'TO_SEND', 'ELEC', 0),"
                + "(4, 'C', 'SENT', 'ELEC', 0), (5, 'D', 'TO_SEND', 'GAZ', 0), (6, 'E', 'TO_SEND', 'ELEC', 1)");

        // A appears once although two rows carry it, and the codes come back sorted.
        assertEquals(List.of("A", "B"), cdrs.findDistinctAccessCodesToTreatAfter("ELEC", "", PageRequest.of(0, 10)));
        // The bound is strict, so a caller can page on by passing the last code it got.
        assertEquals(List.of("B"), cdrs.findDistinctAccessCodesToTreatAfter("ELEC", "A", PageRequest.of(0, 10)));
        // Rows follow their access code, A's rows 2 and 3 ahead of B's row 1, with ids ascending
        // within one code.
        assertEquals(List.of(2L, 3L, 1L), ids(cdrs.findToTreatByAccessCodes("ELEC", List.of("A", "B")), CdrCsvDto::getId));
    }
}
