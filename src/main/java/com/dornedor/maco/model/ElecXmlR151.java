/*
 * Maps table elec_d_xml_r151, with the same column layout as ElecXmlR15: an XML payload stored as
 * a CLOB, a non-null prm_id, an integration user code, a status update timestamp and links to a
 * status and a processing code. Each row points to an ElecXmlR151Header through header_id. Ids are
 * taken one per insert from sequence elec_d_xml_r151_id_seq.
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
@Table(name = "elec_d_xml_r151")
@SequenceGenerator(name = "elec_d_xml_r151_id_seq", sequenceName = "elec_d_xml_r151_id_seq", allocationSize = 1)
public class ElecXmlR151 implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_r151_id_seq")
    private Long id;

    /**
     * Typed to ElecXmlR151Header, so an R15 header cannot be attached here; without a cascade, the
     * header must be saved first.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private ElecXmlR151Header headerId;

    @Column(name = "prm_id", nullable = false)
    private String prmId;

    /**
     * The whole payload text is loaded into one String through MaterializedClobType, and the
     * column is declared non-null.
     */
    @Column(name = "payload", nullable = false)
    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    private String payload;

    @Column(name = "integration_user_code")
    private String integrationUserCode;

    /**
     * Set independently of statusCode; changing the status does not refresh this date.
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

	public ElecXmlR151Header getHeaderId() {
		return headerId;
	}

	public void setHeaderId(ElecXmlR151Header headerId) {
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
