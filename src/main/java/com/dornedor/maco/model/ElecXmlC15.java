/*
 * Maps one row of elec_d_xml_c15, a stored text payload tied to a prmId and to the
 * ElecXmlC15Header row it belongs to through header_id. The status and error fields reference
 * ElecStatus and ElecProcessingCodes rows, while statusUpdateDate and integrationUserCode are
 * plain columns that the caller keeps in step with them. The id comes from the table's own
 * sequence, and the header must be persisted before this row because the link has no cascade.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "elec_d_xml_c15")
@SequenceGenerator(name = "elec_d_xml_c15_id_seq", sequenceName = "elec_d_xml_c15_id_seq", allocationSize = 1)
public class ElecXmlC15 implements Serializable {

	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_c15_id_seq")
	private Long id;

	/**
	 * Eager by default, so loading a row loads its header too; the header class holds no
	 * back-reference to these rows.
	 */
	@ManyToOne
	@JoinColumn(name = "header_id")
	private ElecXmlC15Header headerId;

	@Column(name = "prm_id", nullable = false)
	private String prmId;

	@Column(name = "payload", nullable = false)
	@Lob
	@Type(type = "org.hibernate.type.MaterializedClobType")
	private String payload;

	@Column(name = "integration_user_code")
	private String integrationUserCode;

	@Column(name = "status_update_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date statusUpdateDate;

	/**
	 * Setting a new status leaves statusUpdateDate unchanged; callers set the date themselves.
	 */
	@ManyToOne
	@JoinColumn(name = "status_code")
	private ElecStatus statusCode;

	/**
	 * Optional; a row with no error keeps it null and writes a null error_code.
	 */
	@ManyToOne
	@JoinColumn(name = "error_code")
	private ElecProcessingCodes errorCode;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ElecXmlC15Header getHeaderId() {
		return this.headerId;
	}

	public void setHeaderId(ElecXmlC15Header headerId) {
		this.headerId = headerId;
	}

	public String getPrmId() {
		return this.prmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public String getPayload() {
		return this.payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getIntegrationUserCode() {
		return this.integrationUserCode;
	}

	public void setIntegrationUserCode(String integrationUserCode) {
		this.integrationUserCode = integrationUserCode;
	}

	public Date getStatusUpdateDate() {
		return this.statusUpdateDate;
	}

	public void setStatusUpdateDate(Date statusUpdateDate) {
		this.statusUpdateDate = statusUpdateDate;
	}

	public ElecStatus getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(ElecStatus statusCode) {
		this.statusCode = statusCode;
	}

	public ElecProcessingCodes getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ElecProcessingCodes errorCode) {
		this.errorCode = errorCode;
	}

}
