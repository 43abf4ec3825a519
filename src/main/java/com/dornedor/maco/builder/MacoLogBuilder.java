/*
 * Gathers the values of a MacoLog through chained setters, each returning the same builder, and
 * copies them into a new MacoLog when createMacoLog is called.
 */
package com.dornedor.maco.builder;

import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoLog;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.model.MacoStatus;

import java.util.Date;

public class MacoLogBuilder {

    /**
     * Any field never set stays null and is passed unchanged to the log, since no setter or the
     * build step checks for missing values.
     */
    private String extId;
    private String idXml;
    private MacoProcessingCode errorCode;
    private MacoStatus statusCode;
    private MacoFlow fluxName;
    private String userCode;
    private String jobName;
    private String fileName;

    public MacoLogBuilder setExtId(String extId) {
        this.extId = extId;
        return this;
    }

    public MacoLogBuilder setIdXml(String idXml) {
        this.idXml = idXml;
        return this;
    }

    public MacoLogBuilder setErrorCode(MacoProcessingCode errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public MacoLogBuilder setStatusCode(MacoStatus statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public MacoLogBuilder setFluxName(MacoFlow fluxName) {
        this.fluxName = fluxName;
        return this;
    }

    public MacoLogBuilder setUserCode(String userCode) {
        this.userCode = userCode;
        return this;
    }

    public MacoLogBuilder setJobName(String jobName) {
        this.jobName = jobName;
        return this;
    }

    public MacoLogBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
    /**
     * Each call makes a fresh MacoLog from the fields as they are now, so one builder can yield
     * several logs that share values.
     */
    public MacoLog createMacoLog() {
        MacoLog macoLog = new MacoLog();
        macoLog.setExtId(extId);
        macoLog.setIdXml(idXml);
        macoLog.setErrorCode(errorCode);
        macoLog.setStatus(statusCode);
        macoLog.setFlux(fluxName);
        macoLog.setUserCode(userCode);
        macoLog.setJobName(jobName);
        // The creation date is not held by the builder but taken at build time, so it records when
        // createMacoLog ran.
        macoLog.setCreationDate(new Date());
        macoLog.setFileName(fileName);
        return macoLog;
    }
}
