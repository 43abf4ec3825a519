/*
 * Persists the header of a data-fee file in maco_d_data_fee_header: file name, reference, sequence
 * counters, creation and loading timestamps and the loading user. It also links to lookup entities
 * for regional direction, invoice type, billing frequency, customer type, sending mode and flow.
 * MacoDataFee rows point back to a header through their header_id column, so a header is saved
 * before its lines. Most plain columns are declared not-null in the mapping; versionFile and the
 * six @ManyToOne links are not.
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
@Table(name = "maco_d_data_fee_header")
@SequenceGenerator(name = "maco_d_data_fee_header_id_seq", sequenceName = "maco_d_data_fee_header_id_seq", allocationSize = 1)
public class MacoDataFeeHeader implements Serializable {
  /**
   * Same one-value-per-row id allocation as the fee lines, so the id is null on a new header until
   * persist or flush.
   */
  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(generator = "maco_d_data_fee_header_id_seq", strategy = GenerationType.SEQUENCE)
  private Long id;
  @Column(name = "recipient", nullable = false)
  private String recipient;
  @Column(name = "contract_number", nullable = false)
  private String contractNumber;
  @ManyToOne
  @JoinColumn(name = "regional_dir_number")
  private MacoRegionalDirection regionalDirNumber;
  /**
   * The invoice type, billing frequency, customer type and sending mode links below work the same
   * way: each column holds the referenced entity's id, and a null entity leaves the column null.
   */
  @ManyToOne
  @JoinColumn(name = "invoice_type")
  private MacoInvoiceType invoiceType;
  @ManyToOne
  @JoinColumn(name = "billing_frequency")
  private MacoBillingFrequency billingFrequency;
  @ManyToOne
  @JoinColumn(name = "customer_type")
  private MacoCustomerType customerType;
  @ManyToOne
  @JoinColumn(name = "sending_mode")
  private MacoTypeSendingInvoice sendingMode;
  @Column(name = "reference", nullable = false)
  private String reference;
  /**
   * Sequence, secondary sequence and total are kept as strings, so the database compares them as
   * text: "10" sorts before "9" in an ORDER BY on these columns.
   */
  @Column(name = "sequence_number", nullable = false)
  private String sequenceNumber;
  @Column(name = "secondary_sequence_number", nullable = false)
  private String secondarySequenceNumber;
  @Column(name = "total_number", nullable = false)
  private String totalNumber;
  @Column(name = "file_name", nullable = false)
  private String fileName;
  /**
   * TemporalType.TIMESTAMP keeps the time of day as well as the date for both creationDate and
   * loadingDate, so two loads on the same day stay distinct.
   */
  @Column(name = "creation_date", nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Date creationDate;
  @Column(name = "loading_date", nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Date loadingDate;
  @Column(name = "loading_user_code", nullable = false)
  private String loadingUserCode;
  @ManyToOne
  @JoinColumn(name = "type_flux")
  private MacoFlow typeFlux;
  /**
   * versionFile is the only plain column here without nullable = false, so a header may be saved
   * without it.
   */
  @Column(name = "version_file")
  private String versionFile;

  public Long getId() {
    return this.id;
  }

  public void setId(Long aId) {
    this.id = aId;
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

  public MacoRegionalDirection getRegionalDirNumber() {
    return this.regionalDirNumber;
  }

  public void setRegionalDirNumber(MacoRegionalDirection aRegionalDirNumber) {
    this.regionalDirNumber = aRegionalDirNumber;
  }

  public MacoInvoiceType getInvoiceType() {
    return this.invoiceType;
  }

  public void setInvoiceType(MacoInvoiceType aInvoiceType) {
    this.invoiceType = aInvoiceType;
  }

  public MacoBillingFrequency getBillingFrequency() {
    return this.billingFrequency;
  }

  public void setBillingFrequency(MacoBillingFrequency aBillingFrequency) {
    this.billingFrequency = aBillingFrequency;
  }

  public MacoCustomerType getCustomerType() {
    return this.customerType;
  }

  public void setCustomerType(MacoCustomerType aCustomerType) {
    this.customerType = aCustomerType;
  }

  public MacoTypeSendingInvoice getSendingMode() {
    return this.sendingMode;
  }

  public void setSendingMode(MacoTypeSendingInvoice aSendingMode) {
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

  public String getSecondarySequenceNumber() {
    return this.secondarySequenceNumber;
  }

  public void setSecondarySequenceNumber(String aSecondarySequenceNumber) {
    this.secondarySequenceNumber = aSecondarySequenceNumber;
  }

  public String getTotalNumber() {
    return this.totalNumber;
  }

  public void setTotalNumber(String aTotalNumber) {
    this.totalNumber = aTotalNumber;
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

  public MacoFlow getTypeFlux() {
    return this.typeFlux;
  }

  public void setTypeFlux(MacoFlow aTypeFlux) {
    this.typeFlux = aTypeFlux;
  }

  public String getVersionFile() {
    return this.versionFile;
  }

  public void setVersionFile(String aVersionFile) {
    this.versionFile = aVersionFile;
  }
}
