/*
 * Maps one row of maco_d_data_daily_meter_ready: a prm_id and a payload text that belong to a
 * MacoDataDailyMeterReadyHeader. The row also holds its processing state as a MacoStatus, a
 * MacoProcessingCode and the time the status was last set. The header has no collection pointing
 * back to these rows, so finding a header's rows means querying this table by header_id. The
 * accessors store and return values as given, so callers must keep statusCode and statusUpdateDate
 * in step.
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
@Table(name = "maco_d_data_daily_meter_ready")
@SequenceGenerator(name = "maco_d_data_daily_meter_ready_id_seq", sequenceName = "maco_d_data_daily_meter_ready_id_seq", allocationSize = 1)
public class MacoDataDailyMeterReady implements Serializable {

	/**
	 * The id is taken from maco_d_data_daily_meter_ready_id_seq on persist. Because allocationSize
	 * is 1, each new row costs one sequence call.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_data_daily_meter_ready_id_seq")
	private Long id;

	/**
	 * No cascade is declared, so the referenced header must already be persistent when this row is
	 * flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "header_id")
	private MacoDataDailyMeterReadyHeader headerId;

	/**
	 * prm_id and payload are mapped with nullable = false, which shapes a generated schema as NOT
	 * NULL. The setters still accept null without complaint.
	 */
	@Column(name = "prm_id", nullable = false)
	private String prmId;

	@Column(name = "payload", nullable = false)
	private String payload;

	@Column(name = "integration_user_code")
	private String integrationUserCode;

	/**
	 * TIMESTAMP keeps the time of day as well as the date. The getter hands back the stored Date
	 * object itself, so changing that object changes this entity.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "status_update_date")
	private Date statusUpdateDate;

	@ManyToOne
	@JoinColumn(name = "status_code")
	private MacoStatus statusCode;

	@ManyToOne
	@JoinColumn(name = "error_code")
	private MacoProcessingCode errorCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public MacoDataDailyMeterReadyHeader getHeaderId() {
		return headerId;
	}

	public void setHeaderId(MacoDataDailyMeterReadyHeader headerId) {
		this.headerId = headerId;
	}

	public String getPrmId() {
		return prmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getIntegrationUserCode() {
		return integrationUserCode;
	}

	public void setIntegrationUserCode(String integrationUserCode) {
		this.integrationUserCode = integrationUserCode;
	}

	public Date getStatusUpdateDate() {
		return statusUpdateDate;
	}

	public void setStatusUpdateDate(Date statusUpdateDate) {
		this.statusUpdateDate = statusUpdateDate;
	}

	public MacoStatus getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(MacoStatus statusCode) {
		this.statusCode = statusCode;
	}

	public MacoProcessingCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(MacoProcessingCode errorCode) {
		this.errorCode = errorCode;
	}
	
}
