/*
 * Maps the header row of a recap fees XML file to a JPA entity: the file's identity (name,
 * reference, sequence number, creation timestamp), the recipient, contract and regional direction
 * as text, and a many-to-one link to the flux type. ElecXmlRecapFees rows point at it through
 * header_id, so it is saved before them, and it keeps no collection of them.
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
 * Header shared by ElecXmlRecapFees rows through their header_id. Ids come one per insert from
 * elec_d_xml_recap_fees_header_id_seq (allocationSize 1).
 */
@Entity
@Table(name = "elec_d_xml_recap_fees_header")
@SequenceGenerator(name = "elec_d_xml_recap_fees_header_id_seq", sequenceName = "elec_d_xml_recap_fees_header_id_seq", allocationSize = 1)
public class ElecXmlRecapFeesHeader implements Serializable {

    /**
     * Null until the first persist fills it from the sequence; fee rows store this value in
     * header_id.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_recap_fees_header_id_seq")
    private Long id;

    @Column(name = "recipient")
    private String recipient;

    /**
     * Kept as text, so leading zeros are preserved and matching is by exact string.
     */
    @Column(name = "contract_number")
    private String contractNumber;

    /**
     * Free text here, compared with the code given to the repository, not a reference.
     */
    @Column(name = "regional_dir_number")
    private String regionalDirNumber;

    /**
     * Joined on type_flux and eager by default; the ElecFlux must already exist, because nothing
     * cascades from here.
     */
    @ManyToOne
    @JoinColumn(name = "type_flux")
    private ElecFlux typeFlux;

    @Column(name = "reference")
    private String reference;

    /**
     * Text, so "10" sorts before "9" in the newest-first ordering. Parse it before any numeric
     * comparison.
     */
    @Column(name = "sequence_number")
    private String sequenceNumber;

    @Column(name = "file_name")
    private String fileName;

    /**
     * Date plus time of day; the stored Date instance is returned as is, so callers that modify it
     * modify the header.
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

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getRegionalDirNumber() {
        return regionalDirNumber;
    }

    /**
     * Any string is accepted, including one with no matching regional direction, because this
     * column is not a join.
     */
    public void setRegionalDirNumber(String regionalDirNumber) {
        this.regionalDirNumber = regionalDirNumber;
    }

    public ElecFlux getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(ElecFlux typeFlux) {
        this.typeFlux = typeFlux;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
