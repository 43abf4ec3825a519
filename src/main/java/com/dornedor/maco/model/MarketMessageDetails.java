/*
 * JPA entity for one row of maco_mktmsg_details: a timestamped decimal value with a status and an
 * origin string, attached to a MarketMessageDailyProfile header. Its key is composite: the `id`
 * and `headerId` fields together form it, and MarketMessageDetailsId is named as the id class.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "maco_mktmsg_details")
@IdClass(MarketMessageDetailsId.class)
public class MarketMessageDetails implements Serializable {

	/**
	 * The id alone is not the row key. Combined with headerId it forms the composite key, so the
	 * same id value may repeat under different headers.
	 */
	@Id
	@Column(name = "id", nullable = false)
	private Long id;

	/**
	 * This relationship is also part of the key. Despite its name, the field holds the header
	 * entity, stored as the foreign key column mmc_header_id.
	 */
	@ManyToOne
	@Id
	@JoinColumn(name = "mmc_header_id")
	private MarketMessageDailyProfile headerId;
	
	/**
	 * TIMESTAMP keeps both date and time of day, and the column is declared NOT NULL.
	 */
	@Column(name = "mmc_time", nullable = false)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date time;
	
	@ManyToOne
	@JoinColumn(name = "mmc_status")
	private MacoStatus status;
	
	/**
	 * Nullable.
	 */
	@Column(name = "mmc_value")
	private BigDecimal value;
	@Column(name = "mmc_origin")
	private String origin;
	
	public void setId(Long id) {
		this.id = id;
	}
	public Long getId() {
		return id;
	}
	public void setHeaderId(MarketMessageDailyProfile headerId) {
		this.headerId = headerId;
	}
	public MarketMessageDailyProfile getHeaderId() {
		return headerId;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public Date getTime() {
		return time;
	}
	public MacoStatus getStatus() {
		return status;
	}
	public void setStatus(MacoStatus status) {
		this.status = status;
	}
	public void setValue(BigDecimal value) {
		this.value = value;
	}
	public BigDecimal getValue() {
		return value;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}

}
