/*
 * Maps one row of table elec_d_xml_event as a JPA entity: an XML payload stored as a character
 * large object, keyed to a prmId and to the ElecXmlEventHeader row it belongs to. Processing state
 * sits beside the payload as a status entity, an optional error code entity and the time of the
 * last status change. All of these are read and written through plain getters and setters that
 * check nothing. The id comes from a database sequence when the entity is first persisted, so it
 * is null until then.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.util.Date;
import java.util.StringJoiner;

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
@Table(name = "elec_d_xml_event")
@SequenceGenerator(name = "elec_d_xml_event_id_seq", sequenceName = "elec_d_xml_event_id_seq", allocationSize = 1)
public class ElecXmlEvent implements Serializable {

    /**
     * allocationSize = 1 on the class-level generator makes every insert take exactly the next
     * value of elec_d_xml_event_id_seq, with no block of values reserved in memory.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_event_id_seq")
    private Long id;

    /**
     * Holds the whole header entity despite the field name; JPA writes that header's id into
     * header_id at flush, so the header has to be persisted already or be saved in the same
     * transaction.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private ElecXmlEventHeader headerId;

    @Column(name = "prm_id", nullable = false)
    private String prmId;

    /**
     * MaterializedClobType reads the entire CLOB into one String, so a large payload is held fully
     * in memory whenever the entity loads.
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

    @ManyToOne
    @JoinColumn(name = "error_code")
    private ElecProcessingCodes errorCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecXmlEventHeader getHeaderId() {
        return headerId;
    }

    public void setHeaderId(ElecXmlEventHeader headerId) {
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

    @Override
    public String toString() {
        // Prints only id, prmId and statusCode, leaving out the payload and the header, so the
        // text stays short and does not pull in the header; the status part uses ElecStatus's own
        // toString.
        return new StringJoiner(", ", ElecXmlEvent.class.getSimpleName() + "[", "]")
                .add("id=" + id)
                .add("prmId='" + prmId + "'")
                .add("statusCode=" + statusCode)
                .toString();
    }
}
