/*
 * Exercises MacoCommonService directly with setters and a hand-built JobExecution: the job
 * response built from its counters or failure status, the report written from batch failures, and
 * the parsing of a treatment date.
 */
package com.dornedor.maco.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.exception.ValidationException;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobInstance;
import org.springframework.batch.core.JobParameters;

/**
 * The rules of MacoCommonService that every job service's response rests on, without the database.
 */
class MacoCommonServiceTest {

    /**
     * JUnit makes a new test instance per method by default, so the counters and report set in one
     * test do not reach another.
     */
    private final MacoCommonService service = new MacoCommonService();

    @Test
    void successResponseCarriesTheCountsAndTheReport() {
        service.setNbOk(3);
        service.setNbError(1);
        service.setReport("R15_KO 1");

        JobResponse response = service.buildSuccessResponseWithReport();

        assertEquals("SUCCESS", response.getStatus());
        assertEquals(3, response.getNbOk());
        assertEquals(1, response.getNbKo());
        assertEquals("R15_KO 1", response.getReport());
    }

    @Test
    void failureStatusGivesTheErrorResponseOfTheService() {
        // A FAILURE status turns the same build call into an error response, whatever the counters
        // hold.
        service.setStatus("FAILURE");
        service.setExceptionStackTrace("trace");

        JobResponse response = service.buildSuccessResponseWithReport();

        assertEquals("Failed", response.getStatus());
        // The message carries the service's class name.
        assertEquals("job MacoCommonService exception : error code ", response.getMessage());
        assertEquals("trace", response.getDetails());
        assertEquals(0, response.getNbOk());
    }

    @Test
    void batchFailuresAreWrittenInTheReport() {
        // Two identical validation failures show how the report treats repeated messages.
        JobExecution execution = new JobExecution(new JobInstance(1L, "integrationR15Job"), new JobParameters());
        execution.setExitStatus(ExitStatus.FAILED);
        execution.addFailureException(new ValidationException("PRM 1 rejected"));
        execution.addFailureException(new ValidationException("PRM 1 rejected"));

        service.fireBatchError(execution);

        // the validation messages once, then the job name and every failure
        assertEquals("PRM 1 rejected\nintegrationR15Job  : PRM 1 rejected \nPRM 1 rejected", service.getReport());
    }

    @Test
    void treatmentDateMustBeAnIsoDate() throws ValidationException {
        // A blank date gives null rather than an exception.
        assertNull(service.checkJobTreatmentDate(" "));
        assertEquals(LocalDate.of(2024, 1, 31), MacoUtils.asLocalDate(service.checkJobTreatmentDate("2024-01-31")));

        // Any form other than yyyy-MM-dd throws.
        assertThrows(ValidationException.class, () -> service.checkJobTreatmentDate("31/01/2024"));
        // The refusal is also appended to the report, ending with a CRLF.
        assertEquals("date 31/01/2024 format is not acceptable, correct format is yyyy-MM-dd \r\n", service.getReport());
    }
}
