/*
 * Maps one row of maco_d_data_event_header, the file-level record that MacoDataEvent rows
 * reference through header_id. It keeps the file's identity, its series counters, the creation and
 * loading timestamps with the loading user, and links to MacoRegionalDirection and MacoFlow
 * reference rows. Compared with MacoDataDailyMeterReadyHeader, it has the regional direction link
 * and an arp_eic_code column in place of the subscription number and the two unite_mesure columns.
 * No collection points back to the event rows, and those rows declare no cascade, so this header
 * must be persisted before them.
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
@Table(name = "maco_d_data_event_header")
@SequenceGenerator(name = "maco_d_data_event_header_id_seq", sequenceName = "maco_d_data_event_header_id_seq", allocationSize = 1)
public class MacoDataEventHeader implements Serializable {

	/**
	 * The id is drawn from maco_d_data_event_header_id_seq on persist, one value per header since
	 * allocationSize is 1.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_data_event_header_id_seq")
	private Long id;

	@Column(name = "recipient", nullable = false)
	private String recipient;

	@Column(name = "contract_number", nullable = false)
	private String contractNumber;

	/**
	 * regional_dir_number is a foreign key to a MacoRegionalDirection row, not a number the code
	 * reads. It has no nullable = false, so it may be left unset, and the default eager fetch
	 * loads it with the header.
	 */
	@ManyToOne
	@JoinColumn(name = "regional_dir_number")
	private MacoRegionalDirection regionalDirNumber;

	@Column(name = "reference", nullable = false)
	private String reference;

	/**
	 * arp_eic_code is optional, like type_flux and version_file. Every other plain column here is
	 * mapped with nullable = false, which the setters do not enforce.
	 */
	@Column(name = "arp_eic_code")
	private String arpEicCode;

	/**
	 * The counters are kept as strings, so they sort as text, for example "10" before "9", and
	 * arithmetic on them needs an explicit parse first.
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
	 * Both dates are TIMESTAMP columns keeping the time of day. The getters return the stored Date
	 * objects, so mutating one changes the entity.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "creation_date", nullable = false)
	private Date creationDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "loading_date", nullable = false)
	private Date loadingDate;

	@Column(name = "loading_user_code", nullable = false)
	private String loadingUserCode;

	/**
	 * type_flux links to a MacoFlow reference row. It is optional in the mapping and is loaded
	 * eagerly together with the header.
	 */
	@ManyToOne
	@JoinColumn(name = "type_flux")
	private MacoFlow typeFlux;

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

	public MacoRegionalDirection getRegionalDirNumber() {
		return regionalDirNumber;
	}

	public void setRegionalDirNumber(MacoRegionalDirection regionalDirNumber) {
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

	public MacoFlow getTypeFlux() {
		return typeFlux;
	}

	public void setTypeFlux(MacoFlow typeFlux) {
		this.typeFlux = typeFlux;
	}

	public String getVersionFile() {
		return versionFile;
	}

	public void setVersionFile(String versionFile) {
		this.versionFile = versionFile;
	}

}
