/*
 * Maps table elec_d_xml_f15d: each row holds one XML payload tied to an ElecXmlF15dHeader through
 * header_id, along with a prm_id, an integration user code, a status update timestamp and links to
 * a status and a processing code. Ids come one at a time from sequence elec_d_xml_f15d_id_seq.
 * Unlike ElecXmlR15 and ElecXmlR151, prm_id here carries no non-null declaration.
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
@Table(name = "elec_d_xml_f15d")
@SequenceGenerator(name = "elec_d_xml_f15d_id_seq", sequenceName = "elec_d_xml_f15d_id_seq", allocationSize = 1)
public class ElecXmlF15d implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_f15d_id_seq")
    private Long id;

    /**
     * Holds the header entity; many payload rows can share one header, and with no cascade the
     * header has to be persisted before them.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private ElecXmlF15dHeader headerId;

    @Column(name = "prm_id")
    private String prmId;
    
    @Column(name = "payload", nullable = false)
    @Lob
	@Type(type = "org.hibernate.type.MaterializedClobType")
    private String payload;

    @Column(name = "integration_user_code")
    private String integrationUserCode;

    /**
     * setStatusCode never touches this field, so the timestamp changes only when it is set
     * explicitly.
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

	public ElecXmlF15dHeader getHeaderId() {
		return headerId;
	}

	public void setHeaderId(ElecXmlF15dHeader headerId) {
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
