/*
 * Maps table elec_d_xml_r15: each row stores one XML payload as a CLOB, tied to an
 * ElecXmlR15Header through header_id, with a non-null prm_id, an integration user code, a status
 * update timestamp and links to a status and a processing code. Ids come one at a time from
 * sequence elec_d_xml_r15_id_seq. The columns match ElecXmlF15d, except that prm_id is declared
 * non-null here.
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
@Table(name = "elec_d_xml_r15")
@SequenceGenerator(name = "elec_d_xml_r15_id_seq", sequenceName = "elec_d_xml_r15_id_seq", allocationSize = 1)
public class ElecXmlR15 implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_r15_id_seq")
    private Long id;

    /**
     * Many payload rows may share one header; no cascade is declared, so the header must already
     * be persisted.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private ElecXmlR15Header headerId;

    @Column(name = "prm_id", nullable = false)
    private String prmId;

    /**
     * MaterializedClobType reads the whole CLOB into one String when the entity loads, so a large
     * payload is held fully in memory.
     */
    @Column(name = "payload", nullable = false)
    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    private String payload;

    @Column(name = "integration_user_code")
    private String integrationUserCode;

    /**
     * Only its own setter changes this timestamp; setStatusCode leaves it as it was.
     */
    @Column(name = "status_update_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date statusUpdateDate;

    @ManyToOne
    @JoinColumn(name = "status_code")
    private ElecStatus statusCode;

    @ManyToOne
    @JoinColumn(name = "error_code")
    private ElecProcessingCodes errorCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ElecXmlR15Header getHeaderId() {
		return headerId;
	}

	public void setHeaderId(ElecXmlR15Header headerId) {
		this.headerId = headerId;
	}

	public String getPrmId() {
		return prmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getIntegrationUserCode() {
		return integrationUserCode;
	}

	public void setIntegrationUserCode(String integrationUserCode) {
		this.integrationUserCode = integrationUserCode;
	}

	public Date getStatusUpdateDate() {
		return statusUpdateDate;
	}

	public void setStatusUpdateDate(Date statusUpdateDate) {
		this.statusUpdateDate = statusUpdateDate;
	}

	public ElecStatus getStatusCode() {
		return statusCode;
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
