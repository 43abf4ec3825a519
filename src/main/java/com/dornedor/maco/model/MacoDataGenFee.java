/*
 * A JPA entity that maps one row of maco_d_data_gen_fee: a required text payload, an optional
 * invoice number, the integration user, and links to a MacoDataGenFeeHeader through header_id and
 * to a MacoStatus through status_code. It holds no logic; every method is a plain getter or
 * setter. A status change is recorded by calling setStatusCode and setStatusUpdateDate separately,
 * because neither setter touches the other field.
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
 * One invoice of a loaded F12A/F15A file: its general data kept as an XML payload, tied to the
 * file header through header_id, until the integration maps it to a MacoSupplierInvoiceH.
 */
@Entity
@Table(name = "maco_d_data_gen_fee")
@SequenceGenerator(name = "maco_d_data_gen_fee_id_seq", sequenceName = "maco_d_data_gen_fee_id_seq", allocationSize = 1)
public class MacoDataGenFee implements Serializable {

  /**
   * Taken from maco_d_data_gen_fee_id_seq on first persist. With allocationSize 1, each insert
   * fetches exactly one sequence value, so the mapping lines up only while the sequence increments
   * by 1.
   */
  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(generator = "maco_d_data_gen_fee_id_seq", strategy = GenerationType.SEQUENCE)
  private Long id;

  /**
   * Despite its name, this holds the MacoDataGenFeeHeader entity itself, not a numeric id. The
   * header_id column holds that header's key, and null leaves the row with no header.
   */
  @ManyToOne
  @JoinColumn(name = "header_id")
  private MacoDataGenFeeHeader headerId;

  @Column(name = "invoice_number")
  private String invoiceNumber;

  /**
   * Declared non-null with no default, so a row persisted without a payload fails at insert.
   */
  @Column(name = "payload", nullable = false)
  private String payload;

  @Column(name = "integration_user_code")
  private String integrationUserCode;

  /**
   * Stored as TIMESTAMP, so the time of day of the status change survives the round trip.
   */
  @Column(name = "status_update_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date statusUpdateDate;

  @ManyToOne
  @JoinColumn(name = "status_code")
  private MacoStatus statusCode;

  /**
   * Unlike the other data rows, the error is kept as the plain code, not as a MacoProcessingCode.
   */
  @Column(name = "error_code")
  private String errorCode;

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public MacoDataGenFeeHeader getHeaderId() {
    return this.headerId;
  }

  public void setHeaderId(MacoDataGenFeeHeader aHeaderId) {
    this.headerId = aHeaderId;
  }

  public String getInvoiceNumber() {
    return this.invoiceNumber;
  }

  public void setInvoiceNumber(String aInvoiceNumber) {
    this.invoiceNumber = aInvoiceNumber;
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

  public void setStatusCode(MacoStatus aStatusCode) {
    this.statusCode = aStatusCode;
  }

  public String getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(String aErrorCode) {
    this.errorCode = aErrorCode;
  }
}
