package com.dornedor.maco.dto;

/**
 * Outcome of a job run, returned as JSON: the status ("SUCCESS", "Failed", "WARNING", ...), a
 * message and its details on failure, the counts of items done and rejected, the stack trace and
 * the job's report. The report starts empty.
 */
public class JobResponse {

    private final String status;
    private final String message;
    private final String details;
    private final Integer nbOk;
    private final Integer nbKo;
    private final String stackTrace;
    private String report = "";

    public JobResponse(String status, String message, String details, Integer nbOk, Integer nbKo) {
        this(status, message, details, nbOk, nbKo, null);
    }

    public JobResponse(String status, String message, String details, Integer nbOk, Integer nbKo, String stackTrace) {
        this.status = status;
        this.message = message;
        this.details = details;
        this.nbOk = nbOk;
        this.nbKo = nbKo;
        this.stackTrace = stackTrace;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public Integer getNbOk() {
        return nbOk;
    }

    public Integer getNbKo() {
        return nbKo;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    @Override
    public String toString() {
        return "JobResponse [status=" + status + ", message=" + message + ", nbOk=" + nbOk + ", nbKo=" + nbKo + "]";
    }
}
