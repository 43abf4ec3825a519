/*
 * Maps one row of table maco_mktmsg as a JPA entity: a message with its raw text, links to its
 * type, source file, status and processing code, three timestamps and a day-level start and end
 * date. The id comes from database sequence maco_mktmsg_id_seq, and the four references are
 * many-to-one foreign keys, so many messages may share one type, file, status or code. Fields are
 * plain state reached through getters and setters that do no checks, so any value, null included,
 * is stored as given.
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
 * With allocationSize = 1 the provider draws one value from the database sequence per inserted row
 * instead of reserving a block of ids in memory.
 */
@Entity
@Table(name = "maco_mktmsg")
@SequenceGenerator(name = "maco_mktmsg_id_seq", sequenceName = "maco_mktmsg_id_seq", allocationSize = 1)
public class MarketMessage implements Serializable {

    /**
     * Leave null on a new instance so that persisting it takes the next sequence value; the setter
     * can assign an id by hand, which skips the generator.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_mktmsg_id_seq")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "market_message_type")
    private MarketMessageType marketMessageType;

    /**
     * Kept with its time of day, unlike startDate and endDate below, which keep only the day.
     */
    @Column(name = "loading_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date loadingDate;

    @ManyToOne
    @JoinColumn(name = "market_message_file")
    private MarketMessageFile marketMessageFile;

    @Column(name = "raw_content")
    private String rawContent;

    @Column(name = "integration_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date integrationDate;

    @Column(name = "verification_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date verificationDate;

    @Column(name = "pod")
    private String pod;

    /**
     * Joined on column error_code; without a cascade, the referenced ElecProcessingCodes row must
     * already exist when the message is saved.
     */
    @ManyToOne
    @JoinColumn(name = "error_code")
    private ElecProcessingCodes errorCode;

    @ManyToOne
    @JoinColumn(name = "status_code")
    private ElecStatus statusCode;

    /**
     * TemporalType.DATE keeps only the calendar day, so a time of day set here is lost once the
     * row is written and read back.
     */
    @Column(name = "start_date")
    @Temporal(TemporalType.DATE)
    private Date startDate;

    @Column(name = "end_date")
    @Temporal(TemporalType.DATE)
    private Date endDate;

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

	/**
	 * Returns the stored Date instance itself, not a copy, so changing it changes the entity's
	 * state.
	 */
	public Date getLoadingDate() {
		return loadingDate;
	}

	public void setLoadingDate(Date loadingDate) {
		this.loadingDate = loadingDate;
	}

	public MarketMessageFile getMarketMessageFile() {
		return marketMessageFile;
	}

	public void setMarketMessageFile(MarketMessageFile marketMessageFile) {
		this.marketMessageFile = marketMessageFile;
	}

	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	public Date getIntegrationDate() {
		return integrationDate;
	}

	public void setIntegrationDate(Date integrationDate) {
		this.integrationDate = integrationDate;
	}

	public Date getVerificationDate() {
		return verificationDate;
	}

	public void setVerificationDate(Date verificationDate) {
		this.verificationDate = verificationDate;
	}

	public String getPod() {
		return pod;
	}

	public void setPod(String pod) {
		this.pod = pod;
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
