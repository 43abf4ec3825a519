/*
 * Maps one row of the maco_mktmsg_file table as a JPA entity. It records a file name, a loading
 * timestamp, three sequence numbers with a sequence key, and a user code. It also links the row to
 * its message type, processing code and status. All state is plain fields behind getters and
 * setters. The persistence provider fills the id and resolves the three many-to-one references to
 * their entities.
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
@Table(name = "maco_mktmsg_file")
@SequenceGenerator(name = "maco_mktmsg_file_id_seq", sequenceName = "maco_mktmsg_file_id_seq", allocationSize = 1)
public class MarketMessageFile implements Serializable {

	/**
	 * Primary key drawn from the maco_mktmsg_file_id_seq database sequence. Because allocationSize
	 * is 1, each insert asks the sequence for one new value instead of reserving a block. The
	 * field stays null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(generator = "maco_mktmsg_file_id_seq", strategy = GenerationType.SEQUENCE)
	@Column(name = "id", nullable = false)
	private Long id;
	
	/**
	 * The market_message_type column holds the id of a MarketMessageType row. ManyToOne fetches
	 * eagerly by default, so the type is loaded together with this file.
	 */
	@ManyToOne
	@JoinColumn(name = "market_message_type")
	private MarketMessageType marketMessageType;
	
	@Column(name = "filename")
	private String filename;
	
	/**
	 * TIMESTAMP keeps both the date and the time of day in the column, not only the calendar date.
	 */
	@Column(name = "loading_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date loadingDate;
	
	@Column(name = "sequence_key")
	private String sequenceKey;
	
	/**
	 * The sequence columns use Integer rather than int, so each can stay null when no number is
	 * set.
	 */
	@Column(name = "primary_sequence_number")
	private Integer primarySequenceNumber;
	
	@Column(name = "secondary_sequence_number")
	private Integer secondarySequenceNumber;
	
	@Column(name = "secondary_sequence_max")
	private Integer secondarySequenceMax;

	/**
	 * The error_code column stores the key of an ElecProcessingCodes row; a null column gives a
	 * null reference here.
	 */
	@ManyToOne
	@JoinColumn(name = "error_code")
	private ElecProcessingCodes errorCode;

	/**
	 * The status_code column stores the key of an ElecStatus row and is resolved to that entity
	 * when this row is read.
	 */
	@ManyToOne
	@JoinColumn(name = "status_code")
	private ElecStatus statusCode;
	
	@Column(name = "user_code")
	private String userCode;

	/**
	 * JPA needs this no-argument constructor to create the entity when it loads a row; the
	 * provider then fills the fields.
	 */
	public MarketMessageFile() {
	}

	public Long getId() {
		return this.id;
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

	public ElecProcessingCodes getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ElecProcessingCodes errorCode) {
		this.errorCode = errorCode;
	}

	public ElecStatus getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(ElecStatus statusCode) {
		this.statusCode = statusCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
