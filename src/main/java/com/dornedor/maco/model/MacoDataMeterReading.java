/*
 * Persists one meter-reading line in maco_d_data_meter_reading: a required prm_id and payload
 * string, a link to its MacoDataMeterReadingHeader, and status, status-date and error fields that
 * callers set one by one. The layout mirrors MacoDataFee, except that prm_id is required here.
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
@Table(name = "maco_d_data_meter_reading")
@SequenceGenerator(name = "maco_d_data_meter_reading_id_seq", sequenceName = "maco_d_data_meter_reading_id_seq", allocationSize = 1)
public class MacoDataMeterReading implements Serializable {
  /**
   * One sequence value is fetched for each new row (allocationSize = 1), and the id is null until
   * persist or flush.
   */
  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(generator = "maco_d_data_meter_reading_id_seq", strategy = GenerationType.SEQUENCE)
  private Long id;
  /**
   * The header entity itself is held, with header_id storing its id; no cascade is declared, so
   * the header has to be persisted or managed before this reading is flushed.
   */
  @ManyToOne
  @JoinColumn(name = "header_id")
  private MacoDataMeterReadingHeader headerId;
  @Column(name = "prm_id", nullable = false)
  private String prmId;
  @Column(name = "payload", nullable = false)
  private String payload;
  @Column(name = "integration_user_code")
  private String integrationUserCode;
  @Column(name = "status_update_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date statusUpdateDate;
  @ManyToOne
  @JoinColumn(name = "status_code")
  private MacoStatus statusCode;
  @ManyToOne
  @JoinColumn(name = "error_code")
  private MacoProcessingCode errorCode;

  public Long getId() {
    return this.id;
  }

  public void setId(Long aId) {
    this.id = aId;
  }

  public MacoDataMeterReadingHeader getHeaderId() {
    return this.headerId;
  }

  public void setHeaderId(MacoDataMeterReadingHeader aHeaderId) {
    this.headerId = aHeaderId;
  }

  public String getPrmId() {
    return this.prmId;
  }

  public void setPrmId(String aPrmId) {
    this.prmId = aPrmId;
  }

  public String getPayload() {
    return this.payload;
  }

  public void setPayload(String aPayload) {
    this.payload = aPayload;
  }

  public String getIntegrationUserCode() {
    return this.integrationUserCode;
  }

  public void setIntegrationUserCode(String aIntegrationUserCode) {
    this.integrationUserCode = aIntegrationUserCode;
  }

  public Date getStatusUpdateDate() {
    return this.statusUpdateDate;
  }

  public void setStatusUpdateDate(Date aStatusUpdateDate) {
    this.statusUpdateDate = aStatusUpdateDate;
  }

  public MacoStatus getStatusCode() {
    return this.statusCode;
  }

  /**
   * Setting a status leaves statusUpdateDate untouched, so a caller that changes the status must
   * also set the date for the row to record when the status changed.
   */
  public void setStatusCode(MacoStatus aStatusCode) {
    this.statusCode = aStatusCode;
  }

  public MacoProcessingCode getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(MacoProcessingCode aErrorCode) {
    this.errorCode = aErrorCode;
  }
}
