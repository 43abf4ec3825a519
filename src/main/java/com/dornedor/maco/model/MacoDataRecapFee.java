/*
 * Persists one recap-fee line in maco_d_data_recap_fee, tied to a MacoDataRecapFeeHeader and
 * carrying an invoice number, payload, status, status date and error code. Unlike the fee and
 * meter-reading lines, no column besides the id is marked not-null, so payload and invoice number
 * may be absent.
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
@Table(name = "maco_d_data_recap_fee")
@SequenceGenerator(name = "maco_d_data_recap_fee_id_seq", sequenceName = "maco_d_data_recap_fee_id_seq", allocationSize = 1)
public class MacoDataRecapFee implements Serializable {
  /**
   * allocationSize = 1 fetches one sequence value per insert, and a new line has a null id until
   * persist or flush.
   */
  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(generator = "maco_d_data_recap_fee_id_seq", strategy = GenerationType.SEQUENCE)
  private Long id;
  /**
   * The header entity is held rather than its key; header_id is written from the header's id at
   * flush, and with no cascade an unsaved header must be persisted first.
   */
  @ManyToOne
  @JoinColumn(name = "header_id")
  private MacoDataRecapFeeHeader headerId;
  @Column(name = "invoice_number")
  private String invoiceNumber;
  @Column(name = "payload")
  private String payload;
  @Column(name = "integration_user_code")
  private String integrationUserCode;
  @Column(name = "status_update_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date statusUpdateDate;
  @ManyToOne
  @JoinColumn(name = "status_code")
  private MacoStatus statusCode;
  /**
   * errorCode and statusCode reference lookup entities and are loaded eagerly by default each time
   * a line is read; setting either to null sets its column to null.
   */
  @ManyToOne
  @JoinColumn(name = "error_code")
  private MacoProcessingCode errorCode;

  public Long getId() {
    return this.id;
  }

  public void setId(Long aId) {
    this.id = aId;
  }

  public MacoDataRecapFeeHeader getHeaderId() {
    return this.headerId;
  }

  public void setHeaderId(MacoDataRecapFeeHeader aHeaderId) {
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

  public MacoProcessingCode getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(MacoProcessingCode aErrorCode) {
    this.errorCode = aErrorCode;
  }
}
