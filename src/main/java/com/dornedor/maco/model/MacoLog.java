/*
 * Maps one row of maco_d_log, a processing trace entity with plain accessors. A row records who
 * created it and when, the flow it belongs to, external and XML identifiers, a file name and a job
 * name. It also holds its outcome as references to a MacoStatus and a MacoProcessingCode. Ids come
 * one at a time from sequence maco_d_log_id_seq.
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

@Entity
@Table(name = "maco_d_log")
@SequenceGenerator(name = "maco_d_log_id_seq", sequenceName = "maco_d_log_id_seq", allocationSize = 1)
public class MacoLog implements Serializable {

	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_log_id_seq")
	private Long id;
	
	/**
	 * This column and userCode are declared non-nullable, so a caller must set both before
	 * persisting. The class never fills them itself.
	 */
	@Column(name = "creation_date", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate;
	
	@Column(name = "user_code", nullable = false)
	private String userCode;
	
	@ManyToOne
	@JoinColumn(name = "flux")
	private MacoFlow flux;
	
	@Column(name = "ext_id")
	private String extId;
	
	@Column(name = "id_xml")
	private String idXml;
	
	@Column(name = "file_name")
	private String fileName;
	
	@Column(name = "job_name")
	private String jobName;
	
	/**
	 * The outcome is split across two references. status points to a MacoStatus row and errorCode
	 * to a MacoProcessingCode row, and either may be null.
	 */
	@ManyToOne
	@JoinColumn(name = "status")
	private MacoStatus status;
	
	@ManyToOne
	@JoinColumn(name = "error_code")
	private MacoProcessingCode errorCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public MacoFlow getFlux() {
		return flux;
	}

	public void setFlux(MacoFlow flux) {
		this.flux = flux;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getIdXml() {
		return idXml;
	}

	public void setIdXml(String idXml) {
		this.idXml = idXml;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public MacoStatus getStatus() {
		return status;
	}

	public void setStatus(MacoStatus status) {
		this.status = status;
	}

	public MacoProcessingCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(MacoProcessingCode errorCode) {
		this.errorCode = errorCode;
	}

}
