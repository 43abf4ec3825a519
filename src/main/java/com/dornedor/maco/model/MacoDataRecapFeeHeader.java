/*
 * Persists a recap-fee file header in maco_d_data_recap_fee_header: recipient, contract, regional
 * direction, reference, sequence number, file name, creation and loading timestamps and loading
 * user, plus a link to the flow. MacoDataRecapFee lines point to it through header_id, so it is
 * saved before them. All columns except the id are nullable in this mapping.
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
@Table(name = "maco_d_data_recap_fee_header")
@SequenceGenerator(name = "maco_d_data_recap_fee_header_id_seq", sequenceName = "maco_d_data_recap_fee_header_id_seq", allocationSize = 1)
public class MacoDataRecapFeeHeader implements Serializable {
  /**
   * One sequence value is taken for each new header (allocationSize = 1), and the id is null until
   * persist or flush assigns it.
   */
  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(generator = "maco_d_data_recap_fee_header_id_seq", strategy = GenerationType.SEQUENCE)
  private Long id;
  /**
   * typeFlux is the only relation; the type_flux column holds the MacoFlow id, and the flow is
   * loaded eagerly with the header by default.
   */
  @ManyToOne
  @JoinColumn(name = "type_flux")
  private MacoFlow typeFlux;
  @Column(name = "recipient")
  private String recipient;
  @Column(name = "contract_number")
  private String contractNumber;
  /**
   * regionalDirNumber is a plain string here, not a link to MacoRegionalDirection as in
   * MacoDataFeeHeader, so any text is stored as given.
   */
  @Column(name = "regional_dir_number")
  private String regionalDirNumber;
  @Column(name = "reference")
  private String reference;
  /**
   * Kept as text, so database ordering is lexical: "10" sorts before "9".
   */
  @Column(name = "sequence_number")
  private String sequenceNumber;
  @Column(name = "file_name")
  private String fileName;
  /**
   * TIMESTAMP keeps the time of day, not only the date, for both the creation and loading dates.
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
