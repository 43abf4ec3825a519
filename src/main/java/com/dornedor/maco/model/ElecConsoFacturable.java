/*
 * Maps one row of the elec_d_conso_facturable table to a JPA entity describing a billable
 * consumption for a prm_id over a start and end date, together with the processing operation
 * behind it, its status, error code, export flag, flux type and price. The mapping annotations sit
 * on the fields, so the persistence provider reads and writes the fields directly, while
 * application code goes through the getter and setter pairs. Five fields are many-to-one links to
 * other entities, resolved through foreign-key columns, and the rest are scalar columns. Apart
 * from toString, the class holds no logic.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.StringJoiner;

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
@Table(name = "elec_d_conso_facturable")
@SequenceGenerator(name = "elec_d_conso_facturable_id_seq", sequenceName = "elec_d_conso_facturable_id_seq", allocationSize = 1)
public class ElecConsoFacturable  implements Serializable {
  /**
   * Stays null on a new instance until the entity is persisted and the sequence value is assigned.
   */
  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_conso_facturable_id_seq")
  private Long id;

  @Column(name = "prm_id")
  private String prmId;

  @Column(name = "consumption_type")
  private String consumptionType;

  @Column(name = "category")
  private String category;

  /**
   * Consumption and both meter readings are kept as text, so any arithmetic on them needs parsing
   * by the caller, and nothing here rejects a blank or non-numeric value.
   */
  @Column(name = "consumption")
  private String consumption;

  /**
   * TemporalType.DATE keeps only the calendar day, so a value set at 14:30 is written without its
   * time and reads back as midnight of that day. The same holds for endDate and both operation
   * dates.
   */
  @Column(name = "start_date")
  @Temporal(TemporalType.DATE)
  private Date startDate;

  @Column(name = "end_date")
  @Temporal(TemporalType.DATE)
  private Date endDate;

  @Column(name = "start_meter_reading")
  private String startMeterReading;

  @Column(name = "end_meter_reading")
  private String endMeterReading;

  @Column(name = "classe_temporelle")
  private String classeTemporelle;
  /**
   * Held as a raw Long rather than a mapped relation, so the provider neither loads the referenced
   * row nor checks that it exists.
   */
  @Column(name="id_ligne_releve")
  private Long idLigneReleve;


  /**
   * Plain text column; nothing in this class splits or interprets its content.
   */
  @Column(name = "id_lignes_releves_report")
  private String idLignesRelevesReport;

  @Column(name = "consumption_nature")
  private String consumptionNature;

  /**
   * Despite its name this field holds the whole operation entity. A many-to-one is fetched eagerly
   * by JPA default, so loading this row also loads the operation, and a null join column yields a
   * null field.
   */
  @ManyToOne
  @JoinColumn(name="id_operation_traitement")
  private ElecOperationTraitement idOperationTraitement;

  @Column(name = "date_debut_operation_traitement")
  @Temporal(TemporalType.DATE)
  private Date dateDebutOperationTraitement;

  @Column(name = "energy_type")
  private String energyType;

  @Column(name = "date_fin_operation_traitement")
  @Temporal(TemporalType.DATE)
  private Date dateFinOperationTraitement;

  @ManyToOne
  @JoinColumn(name="type_operation_traitement")
  private ElecTypeOperationTraitement typeOperationTraitement;

  /**
   * TIMESTAMP keeps the time of day, unlike the DATE columns above. Nothing in this class fills
   * it, so the creating code must set it before saving.
   */
  @Column(name = "creation_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date creationDate;

  @Column(name = "creation_user_code")
  private String creationUserCode;


  /**
   * The status is changed by assigning another ElecStatus instance. statusUpdateDate is not
   * touched by the setter and has to be updated separately.
   */
  @ManyToOne
   @JoinColumn(name="status_code")
  private ElecStatus statusCode;

  @Column(name = "status_update_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date statusUpdateDate;

  @Column(name = "update_user_code")
  private String updateUserCode;

  @ManyToOne
  @JoinColumn(name = "error_code")
  private ElecProcessingCodes errorCode;

  /**
   * The FALSE default applies only to objects built with new. A loaded row whose column is NULL
   * overwrites it with null.
   */
  @Column(name = "exported")
private Boolean exported=Boolean.FALSE;

@ManyToOne
@JoinColumn(name="type_flux")
  private ElecFlux typeFlux;


  /**
   * JPA needs a no-argument constructor to create instances for rows it loads.
   */
  public ElecConsoFacturable() {
  }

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

  public String getConsumptionType() {
    return consumptionType;
  }

  public void setConsumptionType(String consumptionType) {
    this.consumptionType = consumptionType;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getConsumption() {
    return consumption;
  }

  public void setConsumption(String consumption) {
    this.consumption = consumption;
  }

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

  public String getStartMeterReading() {
    return startMeterReading;
  }

  public void setStartMeterReading(String startMeterReading) {
    this.startMeterReading = startMeterReading;
  }

  public String getEndMeterReading() {
    return endMeterReading;
  }

  public void setEndMeterReading(String endMeterReading) {
    this.endMeterReading = endMeterReading;
  }

  public String getClasseTemporelle() {
    return classeTemporelle;
  }

  public void setClasseTemporelle(String classeTemporelle) {
    this.classeTemporelle = classeTemporelle;
  }

  public Long getIdLigneReleve() {
    return idLigneReleve;
  }

  public void setIdLigneReleve(Long idLigneReleve) {
    this.idLigneReleve = idLigneReleve;
  }

  public String getIdLignesRelevesReport() {
    return idLignesRelevesReport;
  }

  public void setIdLignesRelevesReport(String idLignesRelevesReport) {
    this.idLignesRelevesReport = idLignesRelevesReport;
  }

  public String getConsumptionNature() {
    return consumptionNature;
  }

  public void setConsumptionNature(String consumptionNature) {
    this.consumptionNature = consumptionNature;
  }

  public ElecOperationTraitement getIdOperationTraitement() {
    return idOperationTraitement;
  }

  public void setIdOperationTraitement(ElecOperationTraitement idOperationTraitement) {
    this.idOperationTraitement = idOperationTraitement;
  }

  public Date getDateDebutOperationTraitement() {
    return dateDebutOperationTraitement;
  }

  public void setDateDebutOperationTraitement(Date dateDebutOperationTraitement) {
    this.dateDebutOperationTraitement = dateDebutOperationTraitement;
  }

  public String getEnergyType() {
    return energyType;
  }

  public void setEnergyType(String energyType) {
    this.energyType = energyType;
  }

  public Date getDateFinOperationTraitement() {
    return dateFinOperationTraitement;
  }

  public void setDateFinOperationTraitement(Date dateFinOperationTraitement) {
    this.dateFinOperationTraitement = dateFinOperationTraitement;
  }

  public ElecTypeOperationTraitement getTypeOperationTraitement() {
    return typeOperationTraitement;
  }

  public void setTypeOperationTraitement(ElecTypeOperationTraitement typeOperationTraitement) {
    this.typeOperationTraitement = typeOperationTraitement;
  }

  public Date getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  public String getCreationUserCode() {
    return creationUserCode;
  }

  public void setCreationUserCode(String creationUserCode) {
    this.creationUserCode = creationUserCode;
  }

  public ElecStatus getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(ElecStatus statusCode) {
    this.statusCode = statusCode;
  }

  public Date getStatusUpdateDate() {
    return statusUpdateDate;
  }

  public void setStatusUpdateDate(Date statusUpdateDate) {
    this.statusUpdateDate = statusUpdateDate;
  }

  public String getUpdateUserCode() {
    return updateUserCode;
  }

  public void setUpdateUserCode(String updateUserCode) {
    this.updateUserCode = updateUserCode;
  }

  public ElecProcessingCodes getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(ElecProcessingCodes errorCode) {
    this.errorCode = errorCode;
  }

  /**
   * May return null for rows loaded with a NULL exported column, and unboxing that into a boolean
   * throws NullPointerException.
   */
  public Boolean getExported() {
    return exported;
  }

  public void setExported(Boolean exported) {
    this.exported = exported;
  }

  /**
   * Returns the linked flux entity, loaded eagerly by the default many-to-one fetch, or null when
   * type_flux is empty.
   */
  public ElecFlux getTypeFlux() {
    return typeFlux;
  }

  public void setTypeFlux(ElecFlux typeFlux) {
    this.typeFlux = typeFlux;
  }

  @Override
  public String toString() {
    return new StringJoiner(", ", ElecConsoFacturable.class.getSimpleName() + "[", "]")
      .add("id=" + id)
      .add("prmId='" + prmId + "'")
      .add("consumptionType='" + consumptionType + "'")
      .add("category='" + category + "'")
      .add("consumption='" + consumption + "'")
      .add("startDate=" + startDate)
      .add("endDate=" + endDate)
      .add("startMeterReading='" + startMeterReading + "'")
      .add("endMeterReading='" + endMeterReading + "'")
      .add("classeTemporelle='" + classeTemporelle + "'")
      .add("idLigneReleve=" + idLigneReleve)
      .add("idLignesRelevesReport='" + idLignesRelevesReport + "'")
      .add("consumptionNature='" + consumptionNature + "'")
      .add("idOperationTraitement=" + idOperationTraitement)
      .add("dateDebutOperationTraitement=" + dateDebutOperationTraitement)
      .add("energyType='" + energyType + "'")
      .add("dateFinOperationTraitement=" + dateFinOperationTraitement)
      .add("typeOperationTraitement=" + typeOperationTraitement)
      .add("creationDate=" + creationDate)
      .add("creationUserCode='" + creationUserCode + "'")
      .add("statusCode=" + statusCode)
      .add("statusUpdateDate=" + statusUpdateDate)
      .add("updateUserCode='" + updateUserCode + "'")
      .add("errorCode=" + errorCode)
      .add("exported=" + exported)
      .add("typeFlux=" + typeFlux)
      .toString();
  }

  /**
   * No precision or scale is declared, so the stored digits follow the column definition in the
   * database. Although declared after toString, it is mapped like the other fields.
   */
  @Column(name="price")
  private BigDecimal price;

  public BigDecimal getPrice() {
    return price;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }
}
