/*
 * Maps one row of elec_d_xml_event_header, the file-level record that ElecXmlEvent rows point to
 * through their header_id column. It stores the recipient, contract number, reference, sequence,
 * secondary sequence and total numbers, and file name. It also records when the file was created
 * and loaded and by which user code, plus links to a regional direction and a flux type held in
 * other tables. Most columns are mapped NOT NULL; arpEicCode, versionFile and the two entity links
 * may be left null. Ids come from a dedicated sequence on first persist.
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
@Table(name = "elec_d_xml_event_header")
@SequenceGenerator(name = "elec_d_xml_event_header_id_seq", sequenceName = "elec_d_xml_event_header_id_seq", allocationSize = 1)
public class ElecXmlEventHeader implements Serializable {

    /**
     * One sequence value is taken per insert because allocationSize is 1; the id stays null on a
     * new object until it is persisted.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_event_header_id_seq")
    private Long id;

    @Column(name = "recipient", nullable = false)
    private String recipient;

    @Column(name = "contract_number", nullable = false)
    private String contractNumber;

    @ManyToOne
    @JoinColumn(name = "regional_dir_number")
    private ElecRegionalDirections regionalDirNumber;

    @Column(name = "reference", nullable = false)
    private String reference;

    @Column(name = "arp_eic_code")
    private String arpEicCode;

    /**
     * The sequence, secondary sequence and total numbers are held as text, so any sort or
     * comparison on them goes character by character, for example "10" comes before "9".
     */
    @Column(name = "sequence_number", nullable = false)
    private String sequenceNumber;

    @Column(name = "secondary_sequence_number", nullable = false)
    private String secondarySequenceNumber;

    @Column(name = "total_number", nullable = false)
    private String totalNumber;

    @Column(name = "file_name", nullable = false)
    private String fileName;

    /**
     * TemporalType.TIMESTAMP keeps both the date and the time of day for this field and for
     * loadingDate.
     */
    @Column(name = "creation_date", nullable = false)
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "loading_date", nullable = false)
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date loadingDate;

    @Column(name = "loading_user_code", nullable = false)
    private String loadingUserCode;
    
    /**
     * Links to an ElecFlux row by its key in type_flux; the column is nullable and the same flux
     * row can back many headers.
     */
    @ManyToOne
    @JoinColumn(name = "type_flux")
    private ElecFlux typeFlux;
    
    @Column(name = "version_file")
    private String versionFile;
    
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

    public ElecRegionalDirections getRegionalDirNumber() {
        return regionalDirNumber;
    }

    public void setRegionalDirNumber(ElecRegionalDirections regionalDirNumber) {
        this.regionalDirNumber = regionalDirNumber;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getArpEicCode() {
        return arpEicCode;
    }

    public void setArpEicCode(String arpEicCode) {
        this.arpEicCode = arpEicCode;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getSecondarySequenceNumber() {
        return secondarySequenceNumber;
    }

    public void setSecondarySequenceNumber(String secondarySequenceNumber) {
        this.secondarySequenceNumber = secondarySequenceNumber;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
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

    public Date getLoadingDate() {
        return loadingDate;
    }

    public void setLoadingDate(Date loadingDate) {
        this.loadingDate = loadingDate;
    }

    public String getLoadingUserCode() {
        return loadingUserCode;
    }

    public void setLoadingUserCode(String loadingUserCode) {
        this.loadingUserCode = loadingUserCode;
    }

    public ElecFlux getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(ElecFlux typeFlux) {
        this.typeFlux = typeFlux;
    }

	public String getVersionFile() {
		return versionFile;
	}

	public void setVersionFile(String versionFile) {
		this.versionFile = versionFile;
	}
    
}
