/*
 * Maps one row of elec_d_xml_c15_header, the header that ElecXmlC15 rows point to, with
 * descriptive columns such as recipient, contract number, reference and file name. Every value
 * column except arpEicCode is declared non-null, and the regional direction link may also stay
 * null. That link is a many-to-one reference to an ElecRegionalDirections row, loaded eagerly by
 * default and not cascaded. Ids come from the table's own sequence, one value per insert.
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
@Table(name = "elec_d_xml_c15_header")
@SequenceGenerator(name = "elec_d_xml_c15_header_id_seq", sequenceName = "elec_d_xml_c15_header_id_seq", allocationSize = 1)
public class ElecXmlC15Header implements Serializable {

	/**
	 * allocationSize = 1 means one sequence call per new header; the id stays null until persist.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_c15_header_id_seq")
	private Long id;

	/**
	 * Required, like most columns here: a null in any nullable = false field makes the insert
	 * fail.
	 */
	@Column(name = "recipient", nullable = false)
	private String recipient;

	@Column(name = "contract_number", nullable = false)
	private String contractNumber;

	/**
	 * Holds the ElecRegionalDirections entity, not a number, despite the name. The join column has
	 * no nullable flag, so a header can be saved without one; a set value must refer to an
	 * existing row because nothing cascades.
	 */
	@ManyToOne
	@JoinColumn(name = "regional_dir_number")
	private ElecRegionalDirections regionalDirNumber;

	@Column(name = "reference", nullable = false)
	private String reference;

	/**
	 * The only plain optional column of this entity.
	 */
	@Column(name = "arp_eic_code")
	private String arpEicCode;

	/**
	 * These counters are Strings, so ordering by them in a query is textual: "10" sorts before
	 * "9". Parse them before comparing them as numbers.
	 */
	@Column(name = "sequence_number", nullable = false)
	private String sequenceNumber;

	@Column(name = "secondary_sequence_number", nullable = false)
	private String secondarySequenceNumber;

	/**
	 * Also text, so comparing it with sequenceNumber as a number needs parsing of both values.
	 */
	@Column(name = "total_number", nullable = false)
	private String totalNumber;

	@Column(name = "file_name", nullable = false)
	private String fileName;

	/**
	 * Both dates keep the time of day and are required. Nothing in this class fills them on
	 * persist, so the caller sets creationDate and loadingDate before saving.
	 */
	@Column(name = "creation_date", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate;

	@Column(name = "loading_date", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date loadingDate;

	/**
	 * Required as well; a save without a user code fails at insert.
	 */
	@Column(name = "loading_user_code", nullable = false)
	private String loadingUserCode;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRecipient() {
		return this.recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getContractNumber() {
		return this.contractNumber;
	}

	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	public ElecRegionalDirections getRegionalDirNumber() {
		return this.regionalDirNumber;
	}

	public void setRegionalDirNumber(ElecRegionalDirections regionalDirNumber) {
		this.regionalDirNumber = regionalDirNumber;
	}

	public String getReference() {
		return this.reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getArpEicCode() {
		return this.arpEicCode;
	}

	public void setArpEicCode(String arpEicCode) {
		this.arpEicCode = arpEicCode;
	}

	public String getSequenceNumber() {
		return this.sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getSecondarySequenceNumber() {
		return this.secondarySequenceNumber;
	}

	public void setSecondarySequenceNumber(String secondarySequenceNumber) {
		this.secondarySequenceNumber = secondarySequenceNumber;
	}

	public String getTotalNumber() {
		return this.totalNumber;
	}

	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * Returns the stored Date object itself, so changing it in place changes the entity's state.
	 */
	public Date getLoadingDate() {
		return this.loadingDate;
	}

	public void setLoadingDate(Date loadingDate) {
		this.loadingDate = loadingDate;
	}

	public String getLoadingUserCode() {
		return this.loadingUserCode;
	}

	public void setLoadingUserCode(String loadingUserCode) {
		this.loadingUserCode = loadingUserCode;
	}

}
