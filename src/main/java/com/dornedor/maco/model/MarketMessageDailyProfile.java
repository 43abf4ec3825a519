/*
 * Maps one row of maco_mktmsg_dailyprofile to a JPA entity tied to one MarketMessage, one
 * MacoStatus and one MarketMessageUnit. It also stores its own start time, text columns, two
 * totals and an export number. The id is drawn from maco_mktmsg_dailyprofile_id_seq on persist,
 * and each accessor only reads or replaces one field.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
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
@Table(name="maco_mktmsg_dailyprofile")
@SequenceGenerator(name = "maco_mktmsg_dailyprofile_id_seq", sequenceName = "maco_mktmsg_dailyprofile_id_seq", allocationSize = 1)
public class MarketMessageDailyProfile implements Serializable{
	
	@Id
	@Column(name="id", nullable = false)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="maco_mktmsg_dailyprofile_id_seq")
	private Long id;
	/**
	 * Holds the whole MarketMessage entity, not its id, and writes it as market_message_id. Many
	 * rows may share one message, and with no cascade the message must be saved first.
	 */
	@ManyToOne
	@JoinColumn(name="market_message_id")
	private MarketMessage marketMessageId;
	@ManyToOne
	@JoinColumn(name="status_code")
	private MacoStatus statusCode;
	@ManyToOne
	@JoinColumn(name="unit_code")
	private MarketMessageUnit unitCode;
	/**
	 * Unlike MarketMessage.startDate, which is DATE, this keeps the time of day, so a value copied
	 * from a message arrives set to midnight.
	 */
	@Column(name="start_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date startDate;
	@Column(name="step")
	private String step;
	@Column(name="type")
	private String type;
	@Column(name="dst_statut")
	private String dstStatut;
	@Column(name="creation_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate;
	/**
	 * The total and the valid total are separate stored values. Nothing here derives one from the
	 * other or checks how they compare.
	 */
	@Column(name="total_value")
	private BigDecimal totalValue;
	/**
	 * A plain number, not an association, so no row is loaded or checked for it. It stays null
	 * until a caller sets it.
	 */
	@Column(name="export_id")
	private Long exportId;
	@Column(name="total_valid_value")
	private BigDecimal totalValidValue;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public MarketMessage getMarketMessageId() {
		return marketMessageId;
	}
	public void setMarketMessageId(MarketMessage marketMessageId) {
		this.marketMessageId = marketMessageId;
	}
	public MacoStatus getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(MacoStatus statusCode) {
		this.statusCode = statusCode;
	}
	public MarketMessageUnit getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(MarketMessageUnit unitCode) {
		this.unitCode = unitCode;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDstStatut() {
		return dstStatut;
	}
	public void setDstStatut(String dstStatut) {
		this.dstStatut = dstStatut;
	}
	public Date getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	public BigDecimal getTotalValue() {
		return totalValue;
	}
	public void setTotalValue(BigDecimal totalValue) {
		this.totalValue = totalValue;
	}
	public Long getExportId() {
		return exportId;
	}
	public void setExportId(Long exportId) {
		this.exportId = exportId;
	}
	public BigDecimal getTotalValidValue() {
		return totalValidValue;
	}
	public void setTotalValidValue(BigDecimal totalValidValue) {
		this.totalValidValue = totalValidValue;
	}
}
