/*
 * A JPA entity that records one import log entry in maco_d_log_import. It holds a process name, an
 * optional MacoFlow reference, a MacoStatus reference, error text, source and target locations,
 * the user code and a creation timestamp. It holds values only: the caller fills each field and
 * persists the row, and nothing here sets the user or the date. The id comes from
 * maco_d_log_import_id_seq.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One log row per file moved by an import (FTP, spot prices): where it came from, where it went,
 * with the flow, status and error text of the move.
 */
@Entity
@Table(name = "maco_d_log_import")
@SequenceGenerator(name = "maco_d_log_import_id_seq", sequenceName = "maco_d_log_import_id_seq", allocationSize = 1)
public class MacoLogImport implements Serializable {

    /**
     * Drawn from maco_d_log_import_id_seq on persist, one sequence value per insert because
     * allocationSize is 1.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_log_import_id_seq")
    private Long id;

    /**
     * Joined on the flux column to a MacoFlow row. Null leaves the entry with no flow.
     */
    @ManyToOne
    @JoinColumn(name = "flux")
    private MacoFlow flux;

    @Column(name = "process")
    private String process;

    /**
     * Holds a MacoStatus entity joined on status_code, not a status code string.
     */
    @ManyToOne
    @JoinColumn(name = "status_code")
    private MacoStatus statusCode;

    /**
     * Free text rather than a MacoProcessingCode reference, so it carries whatever message the
     * caller supplies, or null when there is none.
     */
    @Column(name = "error_text")
    private String errorText;

    /**
     * A directory is stored alone in sourceDir or targetDir; a file is stored as its parent
     * directory plus its name in sourceFile or targetFile.
     */
    @Column(name = "source_dir")
    private String sourceDir;

    @Column(name = "source_file")
    private String sourceFile;

    @Column(name = "target_dir")
    private String targetDir;

    @Column(name = "target_file")
    private String targetFile;

    /**
     * A plain code string with no link to a user entity, filled only if the caller sets it.
     */
    @Column(name = "user_code")
    private String userCode;

    /**
     * Stored as TIMESTAMP, so the time is kept and entries written on the same day can still be
     * ordered.
     */
    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MacoFlow getFlux() {
        return flux;
    }

    public void setFlux(MacoFlow flux) {
        this.flux = flux;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public MacoStatus getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(MacoStatus statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    public String getTargetDir() {
        return targetDir;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    public String getTargetFile() {
        return targetFile;
    }

    public void setTargetFile(String targetFile) {
        this.targetFile = targetFile;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
