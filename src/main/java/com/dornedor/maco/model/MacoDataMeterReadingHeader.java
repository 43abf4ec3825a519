/*
 * A JPA entity for one row of maco_d_data_meter_reading_header. It holds text values for
 * recipient, contract, reference, counters, file name and version, two timestamps and the loading
 * user, plus many-to-one links to a MacoRegionalDirection and a MacoFlow. It only stores what
 * callers set and derives none of its fields, so whoever builds it must keep reference and the
 * counters consistent with the file name. Its id is generated from its own sequence at persist
 * time.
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
 * Header of one loaded meter reading file (R14, R15, R17, RExM...), built from the parts of its file
 * name. MacoDataMeterReading rows point here through header_id.
 */
@Entity
@Table(name = "maco_d_data_meter_reading_header")
@SequenceGenerator(name = "maco_d_data_meter_reading_header_id_seq", sequenceName = "maco_d_data_meter_reading_header_id_seq", allocationSize = 1)
public class MacoDataMeterReadingHeader implements Serializable {

	/**
	 * With allocationSize 1, every insert fetches one value from
	 * maco_d_data_meter_reading_header_id_seq, so the ids stay correct only while that sequence
	 * increments by 1.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_data_meter_reading_header_id_seq")
	private Long id;

	@Column(name = "recipient")
	private String recipient;

	@Column(name = "contract_number")
	private String contractNumber;

	/**
	 * Null when the file name carries no regional direction.
	 */
	@ManyToOne
	@JoinColumn(name = "regional_dir_number")
	private MacoRegionalDirection regionalDirNumber;

	/**
	 * Flow, recipient and contract joined with '_', e.g. R15_A_B.
	 */
	@Column(name = "reference")
	private String reference;

	/**
	 * The counters are stored as text, as read from the file name, so SQL ordering on them is
	 * lexical.
	 */
	@Column(name = "sequence_number")
	private String sequenceNumber;

	/**
	 * Kept as text like sequenceNumber, so it follows the same lexical ordering. For example, "10"
	 * sorts before "9" unless both are padded to the same width.
	 */
	@Column(name = "secondary_sequence_number")
	private String secondarySequenceNumber;

	/**
	 * Also text, so comparing it numerically with sequenceNumber needs both to be parsed first.
	 */
	@Column(name = "total_number")
	private String totalNumber;

	/**
	 * Stored as its own column even though the other text fields come from parts of it. Nothing
	 * here checks that they still agree.
	 */
	@Column(name = "file_name")
	private String fileName;

	/**
	 * Both creationDate and loadingDate are TIMESTAMP and both are left to the caller. Nothing
	 * here fills either one automatically.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "creation_date")
	private Date creationDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "loading_date")
	private Date loadingDate;

	@Column(name = "loading_user_code")
	private String loadingUserCode;

	/**
	 * A MacoFlow reference joined on type_flux. A MacoFlow built with only its code is enough to
	 * write the join column.
	 */
	@ManyToOne
	@JoinColumn(name = "type_flux")
	private MacoFlow typeFlux;

	/**
	 * Stored apart from typeFlux.versionFile, so the version recorded for this file can differ
	 * from the one on the flow row.
	 */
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
