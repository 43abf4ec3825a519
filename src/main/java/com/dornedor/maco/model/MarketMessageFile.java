/*
 * JPA entity for one row of maco_mktmsg_file, recording a loaded file: its name, loading time,
 * message type, sequence numbering, error and status codes, and several free string attributes.
 * Its id comes from a database sequence. The message type links to MarketMessageType through that
 * entity's String code key, while the error and status fields point to MacoProcessingCode and
 * MacoStatus rows. The class holds state only; the accessors add no checks or derived values.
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
 * With allocationSize = 1, each new row takes the next value of maco_mktmsg_file_id_seq directly,
 * without reserving a block in memory. For example, if the sequence stands at 41, the next
 * persisted file gets id 42.
 */
@Entity
@Table(name = "maco_mktmsg_file")
@SequenceGenerator(name = "maco_mktmsg_file_id_seq",sequenceName = "maco_mktmsg_file_id_seq", allocationSize = 1)
public class MarketMessageFile implements Serializable {

	/**
	 * New files are left with a null id. The provider fills it from the sequence when the row is
	 * persisted.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE,generator = "maco_mktmsg_file_id_seq")
	private Long id;
	
	/**
	 * Column market_message_type holds the code of the referenced MarketMessageType, since that
	 * entity is keyed by its String code.
	 */
	@ManyToOne
	@JoinColumn(name = "market_message_type")
	private MarketMessageType marketMessageType;
	
	@Column(name = "filename")
	private String filename;
	/**
	 * TIMESTAMP keeps both date and time of day.
	 */
	@Column(name = "loading_date")
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date loadingDate;
	
	/**
	 * The key and the three sequence integers below are stored exactly as given. Nothing here
	 * relates secondarySequenceNumber to secondarySequenceMax, and any of them may be null.
	 */
	@Column(name = "sequence_key")
	private String sequenceKey;
	
	@Column(name = "primary_sequence_number")
	private Integer primarySequenceNumber;
	
	@Column(name = "secondary_sequence_number")
	private Integer secondarySequenceNumber;
	
	@Column(name = "secondary_sequence_max")
	private Integer secondarySequenceMax;
	
	/**
	 * Optional references: a null value leaves error_code or status_code empty.
	 */
	@ManyToOne
	@JoinColumn(name = "error_code")
	private MacoProcessingCode errorCode;
	
	@ManyToOne
	@JoinColumn(name = "status_code")
	private MacoStatus statusCode;
	/**
	 * With no length set, these string columns take the JPA default length of 255 when the schema
	 * is generated.
	 */
	@Column(name = "user_code")
	private String userCode;
	@Column(name = "frequence")
	private String frequence;
	@Column(name = "nature_courbe")
	private String natureCourbe;
	@Column(name = "grandeur_metier")
	private String grandeurMetier;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public MarketMessageType getMarketMessageType() {
		return marketMessageType;
	}
	public void setMarketMessageType(MarketMessageType marketMessageType) {
		this.marketMessageType = marketMessageType;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public Date getLoadingDate() {
		return loadingDate;
	}
	public void setLoadingDate(Date loadingDate) {
		this.loadingDate = loadingDate;
	}
	public String getSequenceKey() {
		return sequenceKey;
	}
	public void setSequenceKey(String sequenceKey) {
		this.sequenceKey = sequenceKey;
	}
	public Integer getPrimarySequenceNumber() {
		return primarySequenceNumber;
	}
	public void setPrimarySequenceNumber(Integer primarySequenceNumber) {
		this.primarySequenceNumber = primarySequenceNumber;
	}
	public Integer getSecondarySequenceNumber() {
		return secondarySequenceNumber;
	}
	public void setSecondarySequenceNumber(Integer secondarySequenceNumber) {
		this.secondarySequenceNumber = secondarySequenceNumber;
	}
	public Integer getSecondarySequenceMax() {
		return secondarySequenceMax;
	}
	public void setSecondarySequenceMax(Integer secondarySequenceMax) {
		this.secondarySequenceMax = secondarySequenceMax;
	}
	public MacoProcessingCode getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(MacoProcessingCode errorCode) {
		this.errorCode = errorCode;
	}
	public MacoStatus getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(MacoStatus statusCode) {
		this.statusCode = statusCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getFrequence() {
		return frequence;
	}
	public void setFrequence(String frequence) {
		this.frequence = frequence;
	}
	public String getNatureCourbe() {
		return natureCourbe;
	}
	public void setNatureCourbe(String natureCourbe) {
		this.natureCourbe = natureCourbe;
	}
	public String getGrandeurMetier() {
		return grandeurMetier;
	}
	public void setGrandeurMetier(String grandeurMetier) {
		this.grandeurMetier = grandeurMetier;
	}
	
	
	
}
