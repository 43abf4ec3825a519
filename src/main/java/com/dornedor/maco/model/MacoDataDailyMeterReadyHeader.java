/*
 * Maps one row of maco_d_data_daily_meter_ready_header, the file-level record that
 * MacoDataDailyMeterReady rows point to through their header_id column. Most of its columns are
 * NOT NULL strings or timestamps describing the loaded file, its place in a numbered series and
 * who loaded it, plus optional unit columns, a MacoFlow link and a version string. Nothing here
 * links back to the detail rows. The detail mapping declares no cascade, so a header has to be
 * persisted before the rows that reference it are flushed.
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
@Table(name = "maco_d_data_daily_meter_ready_header")
@SequenceGenerator(name = "maco_d_data_daily_meter_ready_header_id_seq", sequenceName = "maco_d_data_daily_meter_ready_header_id_seq", allocationSize = 1)
public class MacoDataDailyMeterReadyHeader implements Serializable {

	/**
	 * The id comes from maco_d_data_daily_meter_ready_header_id_seq on persist, one sequence value
	 * per header since allocationSize is 1. Detail rows store this value in their header_id
	 * column.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_data_daily_meter_ready_header_id_seq")
	private Long id;

	/**
	 * Every column from recipient through loading_user_code is mapped with nullable = false. This
	 * is a schema constraint only: the setters do not enforce it, so an unset field surfaces at
	 * the database, not here.
	 */
	@Column(name = "recipient", nullable = false)
	private String recipient;

	@Column(name = "contract_number", nullable = false)
	private String contractNumber;

	@Column(name = "subscription_number", nullable = false)
	private String subscriptionNumber;

	@Column(name = "reference", nullable = false)
	private String reference;

	/**
	 * The sequence, secondary sequence and total counters are strings, so comparing or sorting
	 * them orders text, for example "10" before "9". Using them as numbers needs an explicit
	 * parse, which fails on any non-digit content.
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
	 * creation_date and loading_date are TIMESTAMP columns that keep the time of day. The getters
	 * return the stored Date objects themselves, so mutating one alters the entity.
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
	 * Unlike the columns above, the two unite_mesure columns and version_file carry no nullable =
	 * false and may be left null.
	 */
	@Column(name = "unite_mesure_index")
	private String uniteMesureIndex;

	@Column(name = "unite_mesure_puissance")
	private String uniteMesurePuissance;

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

	public String getSubscriptionNumber() {
		return subscriptionNumber;
	}

	public void setSubscriptionNumber(String subscriptionNumber) {
		this.subscriptionNumber = subscriptionNumber;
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

	public String getUniteMesureIndex() {
		return uniteMesureIndex;
	}

	public void setUniteMesureIndex(String uniteMesureIndex) {
		this.uniteMesureIndex = uniteMesureIndex;
	}

	public String getUniteMesurePuissance() {
		return uniteMesurePuissance;
	}

	public void setUniteMesurePuissance(String uniteMesurePuissance) {
		this.uniteMesurePuissance = uniteMesurePuissance;
	}

	public String getVersionFile() {
		return versionFile;
	}

	public void setVersionFile(String versionFile) {
		this.versionFile = versionFile;
	}

}
