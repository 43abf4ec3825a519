/*
 * JPA entity for one row of table elec_d_logs, with a required timestamp and user code, optional
 * ext_id, id_xml and file name strings, and many-to-one links to a flux, a status and an error
 * code entity. Callers fill it through setters and persist it; the id comes from its own sequence,
 * one value per insert.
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
@Table(name = "elec_d_logs")
@SequenceGenerator(name = "elec_d_logs_id_seq", sequenceName = "elec_d_logs_id_seq", allocationSize = 1)
public class ElecLogs implements Serializable {

	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_logs_id_seq")
	private Long id;

	/**
	 * The Java field is named date but maps to column creation_date, and TIMESTAMP keeps the full
	 * time of day; it is declared NOT NULL along with user_code.
	 */
	@Column(name = "creation_date", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	@Column(name = "user_code", nullable = false)
	private String userCode;

	@ManyToOne
	@JoinColumn(name = "flux")
	private ElecFlux flux;

	@Column(name = "ext_id")
	private String extId;

	@Column(name = "id_xml")
	private String idXml;

	@Column(name = "file_name")
	private String fileName;

	@ManyToOne
	@JoinColumn(name = "status")
	private ElecStatus status;

	@ManyToOne
	@JoinColumn(name = "error_code")
	private ElecProcessingCodes errorCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public ElecFlux getFlux() {
		return flux;
	}

	public void setFlux(ElecFlux flux) {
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

	public ElecStatus getStatus() {
		return status;
	}

	public void setStatus(ElecStatus status) {
		this.status = status;
	}

	public ElecProcessingCodes getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ElecProcessingCodes errorCode) {
		this.errorCode = errorCode;
	}

}
