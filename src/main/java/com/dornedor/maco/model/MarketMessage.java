/*
 * Maps one row of maco_mktmsg to a JPA entity. It holds the message's raw text, three
 * point-in-time dates, a date range, three optional text columns, and links to a
 * MarketMessageType, a MarketMessageFile, a MacoProcessingCode and a MacoStatus row. The id is
 * drawn from maco_mktmsg_id_seq on persist, and each accessor only reads or replaces a field.
 * MarketMessageDailyProfile rows point back here through their market_message_id column.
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
@Table(name="maco_mktmsg")
@SequenceGenerator(name = "maco_mktmsg_id_seq", sequenceName = "maco_mktmsg_id_seq", allocationSize = 1)
public class MarketMessage implements Serializable{

	@Id
	@Column(name="id", nullable = false)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="maco_mktmsg_id_seq")
	private Long id;
	/**
	 * Each ManyToOne here loads eagerly by default and has no cascade, so the referenced type,
	 * file, error code and status rows must already exist in the database before this message is
	 * saved.
	 */
	@ManyToOne
	@JoinColumn(name="market_message_type")
	private MarketMessageType marketMessageType;
	/**
	 * The three TIMESTAMP columns keep the time of day, unlike startDate and endDate below, which
	 * DATE truncates to the calendar day. The entity sets none of these dates itself.
	 */
	@Column(name="loading_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date loadingDate;
	@ManyToOne
	@JoinColumn(name="market_message_file")
	private MarketMessageFile marketMessageFile;
	/**
	 * Holds the message text as a single string. pod and the date range are separate columns, and
	 * nothing in this class keeps them in step with this text.
	 */
	@Column(name="raw_content")
	private String rawContent;
	@Column(name="integration_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date integrationDate;
	@Column(name="verification_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date verificationDate;
	@Column(name="pod")
	private String pod;
	/**
	 * Named errorCode but typed MacoProcessingCode. It is null when the column is empty, since the
	 * join column is nullable by default.
	 */
	@ManyToOne
	@JoinColumn(name="error_code")
	private MacoProcessingCode errorCode;
	@ManyToOne
	@JoinColumn(name="status_code")
	private MacoStatus statusCode;
	@Column(name="start_date")
	@Temporal(TemporalType.DATE)
	private Date startDate;
	@Column(name="end_date")
	@Temporal(TemporalType.DATE)
	private Date endDate;
	/**
	 * nullable = true matches the JPA default, so these three columns accept null just as the
	 * columns that do not say so.
	 */
	@Column(name="type_mesure", nullable = true)
	private String typeMesure;
	@Column(name="grandeur_metier", nullable = true)
	private String grandeurMetier;
	@Column(name="nature_demande", nullable = true)
	private String natureDemande;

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
	public String getTypeMesure() {
		return typeMesure;
	}
	public void setTypeMesure(String typeMesure) {
		this.typeMesure = typeMesure;
	}
	public String getGrandeurMetier() {
		return grandeurMetier;
	}
	public void setGrandeurMetier(String grandeurMetier) {
		this.grandeurMetier = grandeurMetier;
	}
	public String getNatureDemande() {
		return natureDemande;
	}
	public void setNatureDemande(String natureDemande) {
		this.natureDemande = natureDemande;
	}
}
