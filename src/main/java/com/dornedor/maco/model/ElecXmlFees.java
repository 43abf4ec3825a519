/*
 * Maps one row of elec_d_xml_fees: an XML fees payload stored as a CLOB and attached to an
 * ElecXmlFeesHeader through header_id. Its processing status, optional error code and last
 * status-change timestamp sit beside the payload and are set through plain accessors with no
 * checks. Unlike the event and meter-reading entities, prmId here is a nullable column, so a fees
 * row may be saved without one.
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
@Table(name = "elec_d_xml_fees")
@SequenceGenerator(name = "elec_d_xml_fees_id_seq", sequenceName = "elec_d_xml_fees_id_seq", allocationSize=1)
public class ElecXmlFees implements Serializable {

    /**
     * Because allocationSize is 1, each insert draws the next value from elec_d_xml_fees_id_seq
     * itself, with no block reserved in memory.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_fees_id_seq")
    private Long id;

    /**
     * Holds the header entity, not a number; its id is written to header_id at flush, so the
     * header needs to be persisted first or in the same transaction.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private ElecXmlFeesHeader headerId;

    @Column(name = "prm_id")
    private String prmId;

    /**
     * The whole CLOB is materialized into this String on load, and the column is mapped NOT NULL.
     */
    @Column(name = "payload", nullable = false)
    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    private String payload;

    @Column(name = "integration_user_code")
    private String integrationUserCode;

    @Column(name = "status_update_date")
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date statusUpdateDate;

    @ManyToOne
    @JoinColumn(name = "status_code")
    private ElecStatus statusCode;

    /**
     * Nullable link, so the mapping allows a fees row that has a status but no error code.
     */
    @ManyToOne
    @JoinColumn(name = "error_code")
    private ElecProcessingCodes errorCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecXmlFeesHeader getHeaderId() {
        return headerId;
    }

    public void setHeaderId(ElecXmlFeesHeader headerId) {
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
