/*
 * Maps one row of maco_d_processing_operation to a JPA entity. It ties a prmId to two date ranges,
 * price fields, audit stamps and four ManyToOne links whose join columns hold the keys of other
 * entities. The class holds plain state only: it computes no values and checks none. Every field
 * holds whatever callers set before the entity is persisted or merged.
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

/**
 * Because allocationSize is 1, one sequence value is fetched per insert, and the provider sets id
 * from it when the entity is persisted.
 */
@Entity
@Table(name = "maco_d_processing_operation")
@SequenceGenerator(name = "maco_d_processing_operation_id_seq", sequenceName = "maco_d_processing_operation_id_seq", allocationSize = 1)
public class MacoProcessingOperation implements Serializable {

  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_processing_operation_id_seq")
  private Long id;

  /**
   * nullable = false marks prm_id as NOT NULL, so an operation without a prmId cannot be stored.
   */
  @Column(name = "prm_id", nullable = false)
  private String prmId;

  /**
   * TemporalType.DATE keeps only the calendar day. A time of day set on startDate or endDate does
   * not survive a write and a read back. Nothing here checks that startDate comes before endDate.
   */
  @Column(name = "start_date")
  @Temporal(TemporalType.DATE)
  private Date startDate;

  @Column(name = "end_date")
  @Temporal(TemporalType.DATE)
  private Date endDate;

  /**
   * operation_type holds the key of a MacoTypeProcessingOperation, and many operations may share
   * one type.
   */
  @ManyToOne
  @JoinColumn(name = "operation_type")
  private MacoTypeProcessingOperation operationType;

  /**
   * statusCode and errorCode are entity links. Their columns hold the keys of MacoStatus and
   * MacoProcessingCode rows, and the getters return those entities rather than raw codes. JPA
   * loads both eagerly by default.
   */
  @ManyToOne
  @JoinColumn(name = "status_code")
  private MacoStatus statusCode;

  @ManyToOne
  @JoinColumn(name = "error_code")
  private MacoProcessingCode errorCode;

  /**
   * TIMESTAMP keeps both date and time, unlike the DATE fields. Nothing in this class sets the
   * creation and update dates or the user codes, so they carry only what callers put there.
   */
  @Column(name = "creation_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date creationDate;

  @Column(name = "user_code_creation")
  private String userCodeCreation;

  @Column(name = "update_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date updateDate;

  @Column(name = "user_code_update")
  private String userCodeUpdate;

  @Column(name = "calculated_price")
  private BigDecimal calculatedPrice;

  @Column(name = "calculated_price_mode")
  private String calculatedPriceMode;

  /**
   * The start and end hours are plain Integers with no range check. A value such as 25, or a start
   * hour later than the end hour, is stored as given.
   */
  @Column(name = "substitution_price_start_hour")
  private Integer substitutionPriceStartHour;

  @Column(name = "substitution_price_end_hour")
  private Integer substitutionPriceEndHour;

  /**
   * This period is stored as DATE like startDate, so only the day is kept. Nothing in this class
   * relates it to startDate and endDate.
   */
  @Column(name = "consumption_period_start_date")
  @Temporal(TemporalType.DATE)
  private Date consumptionPeriodStartDate;

  @Column(name = "consumption_period_end_date")
  @Temporal(TemporalType.DATE)
  private Date consumptionPeriodEndDate;

  /**
   * type_flux holds the key of a MacoFlow. MacoRelReason maps a column of the same name to the
   * same type.
   */
  @ManyToOne
  @JoinColumn(name = "type_flux")
  private MacoFlow typeFlux;

  @Column(name = "cat_client")
  private String catClient;

  @Column(name = "segment_client")
  private String segmentClient;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getPrmId() {
    return prmId;
  }

  public void setPrmId(String prmId) {
    this.prmId = prmId;
  }

  /**
   * The getter returns the stored Date object itself, so changing that object changes this
   * entity's state too. The same holds for the other Date getters and setters, which neither copy
   * nor wrap the value.
   */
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

  public MacoTypeProcessingOperation getOperationType() {
    return operationType;
  }

  public void setOperationType(MacoTypeProcessingOperation operationType) {
    this.operationType = operationType;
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

  public Date getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  public String getUserCodeCreation() {
    return userCodeCreation;
  }

  public void setUserCodeCreation(String userCodeCreation) {
    this.userCodeCreation = userCodeCreation;
  }

  public Date getUpdateDate() {
    return updateDate;
  }

  public void setUpdateDate(Date updateDate) {
    this.updateDate = updateDate;
  }

  public String getUserCodeUpdate() {
    return userCodeUpdate;
  }

  public void setUserCodeUpdate(String userCodeUpdate) {
    this.userCodeUpdate = userCodeUpdate;
  }

  public BigDecimal getCalculatedPrice() {
    return calculatedPrice;
  }

  public void setCalculatedPrice(BigDecimal calculatedPrice) {
    this.calculatedPrice = calculatedPrice;
  }

  public String getCalculatedPriceMode() {
    return calculatedPriceMode;
  }

  public void setCalculatedPriceMode(String calculatedPriceMode) {
    this.calculatedPriceMode = calculatedPriceMode;
  }

  public Integer getSubstitutionPriceStartHour() {
    return substitutionPriceStartHour;
  }

  public void setSubstitutionPriceStartHour(Integer substitutionPriceStartHour) {
    this.substitutionPriceStartHour = substitutionPriceStartHour;
  }

  public Integer getSubstitutionPriceEndHour() {
    return substitutionPriceEndHour;
  }

  public void setSubstitutionPriceEndHour(Integer substitutionPriceEndHour) {
    this.substitutionPriceEndHour = substitutionPriceEndHour;
  }

  public Date getConsumptionPeriodStartDate() {
    return consumptionPeriodStartDate;
  }

  public void setConsumptionPeriodStartDate(Date consumptionPeriodStartDate) {
    this.consumptionPeriodStartDate = consumptionPeriodStartDate;
  }

  public Date getConsumptionPeriodEndDate() {
    return consumptionPeriodEndDate;
  }

  public void setConsumptionPeriodEndDate(Date consumptionPeriodEndDate) {
    this.consumptionPeriodEndDate = consumptionPeriodEndDate;
  }

  public MacoFlow getTypeFlux() {
    return typeFlux;
  }

  public void setTypeFlux(MacoFlow typeFlux) {
    this.typeFlux = typeFlux;
  }

  public String getCatClient() {
    return catClient;
  }

  public void setCatClient(String catClient) {
    this.catClient = catClient;
  }

  public String getSegmentClient() {
    return segmentClient;
  }

  public void setSegmentClient(String segmentClient) {
    this.segmentClient = segmentClient;
  }

}
