/*
 * Persists a header row in maco_d_data_gen_fee_header with many of the same columns as
 * MacoDataFeeHeader. Regional direction, invoice type, billing frequency, customer type and
 * sending mode are stored as raw strings rather than as links to lookup entities. Only the flow is
 * a relation. Apart from the id, every column is nullable in the mapping, so a row can be saved
 * with just the values a caller has.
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
@Table(name = "maco_d_data_gen_fee_header")
@SequenceGenerator(name = "maco_d_data_gen_fee_header_id_seq", sequenceName = "maco_d_data_gen_fee_header_id_seq", allocationSize = 1)
public class MacoDataGenFeeHeader implements Serializable {
  /**
   * allocationSize = 1 means one sequence value is fetched for each new row, and the id stays null
   * until persist or flush.
   */
  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(generator = "maco_d_data_gen_fee_header_id_seq", strategy = GenerationType.SEQUENCE)
  private Long id;
  /**
   * typeFlux is the only entity link in this class; its type_flux column holds the MacoFlow id,
   * and the flow is loaded eagerly by default with the row.
   */
  @ManyToOne
  @JoinColumn(name = "type_flux")
  private MacoFlow typeFlux;
  @Column(name = "recipient")
  private String recipient;
  @Column(name = "contract_number")
  private String contractNumber;
  /**
   * These five values are stored exactly as given with no lookup join, so nothing in this mapping
   * checks them against the entities that MacoDataFeeHeader references; moving a row to that
   * header means resolving each string to its entity by hand.
   */
  @Column(name = "regional_dir_number")
  private String regionalDirNumber;
  @Column(name = "invoice_type")
  private String invoiceType;
  @Column(name = "billing_frequency")
  private String billingFrequency;
  @Column(name = "customer_type")
  private String customerType;
  @Column(name = "sending_mode")
  private String sendingMode;
  @Column(name = "reference")
  private String reference;
  /**
   * sequenceNumber is text, so comparisons and sorting in queries are lexical: "10" comes before
   * "9".
   */
  @Column(name = "sequence_number")
  private String sequenceNumber;
  @Column(name = "file_name")
  private String fileName;
  /**
   * Both dates are TIMESTAMP, keeping the time of day; either may be null since neither column is
   * marked not-null.
   */
  @Column(name = "creation_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date creationDate;
  @Column(name = "loading_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date loadingDate;
  @Column(name = "loading_user_code")
  private String loadingUserCode;

  public Long getId() {
    return this.id;
  }

  public void setId(Long aId) {
    this.id = aId;
  }

  public MacoFlow getTypeFlux() {
    return this.typeFlux;
  }

  public void setTypeFlux(MacoFlow aTypeFlux) {
    this.typeFlux = aTypeFlux;
  }

  public String getRecipient() {
    return this.recipient;
  }

  public void setRecipient(String aRecipient) {
    this.recipient = aRecipient;
  }

  public String getContractNumber() {
    return this.contractNumber;
  }

  public void setContractNumber(String aContractNumber) {
    this.contractNumber = aContractNumber;
  }

  public String getRegionalDirNumber() {
    return this.regionalDirNumber;
  }

  public void setRegionalDirNumber(String aRegionalDirNumber) {
    this.regionalDirNumber = aRegionalDirNumber;
  }

  public String getInvoiceType() {
    return this.invoiceType;
  }

  public void setInvoiceType(String aInvoiceType) {
    this.invoiceType = aInvoiceType;
  }

  public String getBillingFrequency() {
    return this.billingFrequency;
  }

  public void setBillingFrequency(String aBillingFrequency) {
    this.billingFrequency = aBillingFrequency;
  }

  public String getCustomerType() {
    return this.customerType;
  }

  public void setCustomerType(String aCustomerType) {
    this.customerType = aCustomerType;
  }

  public String getSendingMode() {
    return this.sendingMode;
  }

  public void setSendingMode(String aSendingMode) {
    this.sendingMode = aSendingMode;
  }

  public String getReference() {
    return this.reference;
  }

  public void setReference(String aReference) {
    this.reference = aReference;
  }

  public String getSequenceNumber() {
    return this.sequenceNumber;
  }

  public void setSequenceNumber(String aSequenceNumber) {
    this.sequenceNumber = aSequenceNumber;
  }

  public String getFileName() {
    return this.fileName;
  }

  public void setFileName(String aFileName) {
    this.fileName = aFileName;
  }

  public Date getCreationDate() {
    return this.creationDate;
  }

  public void setCreationDate(Date aCreationDate) {
    this.creationDate = aCreationDate;
  }

  public Date getLoadingDate() {
    return this.loadingDate;
  }

  public void setLoadingDate(Date aLoadingDate) {
    this.loadingDate = aLoadingDate;
  }

  public String getLoadingUserCode() {
    return this.loadingUserCode;
  }

  public void setLoadingUserCode(String aLoadingUserCode) {
    this.loadingUserCode = aLoadingUserCode;
  }
}
