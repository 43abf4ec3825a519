/*
 * Maps one row of elec_d_conso_facturable to a JPA entity whose id comes from a database sequence.
 * The row holds text columns, day-only and timestamp dates, an exported flag, and four many-to-one
 * links to ElecOperationTraitement, ElecTypeOperationTraitement, ElecStatus and
 * ElecProcessingCodes. Nothing is validated or derived here: the persistence provider reads and
 * writes the fields by column name, and callers fill them through plain getters and setters before
 * persisting.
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

import org.hibernate.annotations.ColumnDefault;

/**
 * With allocationSize 1, each insert makes one call to elec_d_conso_facturable_id_seq and uses the
 * returned value as the id. No block of ids is reserved in memory, so ids follow the sequence
 * exactly, and the sequence's own increment decides the gap between consecutive rows.
 */
@Entity
@Table(name = "elec_d_conso_facturable")
@SequenceGenerator(name = "elec_d_conso_facturable_id_seq", sequenceName = "elec_d_conso_facturable_id_seq", allocationSize = 1)
public class ElecConsoFacturable implements Serializable {

    /**
     * Stays null until persist, when the provider fills it from the sequence. Leave it null on a
     * new instance, because persist treats a preset generated id as belonging to a detached
     * entity.
     */
    @Id
    @Column(name = "id", unique = false, nullable = false, insertable = true, updatable = true)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_conso_facturable_id_seq")
    private Long id;

    /**
     * Declared without nullable, so the schema lets this column be null, unlike prm_id in
     * ElecFraisF15.
     */
    @Column(name = "prm_id")
    private String prmId;

    @Column(name = "consumption_type")
    private String consumptionType;

    @Column(name = "category")
    private String category;

    /**
     * The consumption and both meter readings are text columns, so sums or comparisons need the
     * caller to parse them first; compared as strings, "9" sorts after "10".
     */
    @Column(name = "consumption")
    private String consumption;

    /**
     * TemporalType.DATE keeps only the day: a Date holding 14:30 on a given day is read back as
     * midnight of that day, so start and end compare at day granularity.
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

    @Column(name = "id_ligne_releve")
    private Long idLigneReleve;

    @Column(name = "id_lignes_releves_report")
    private String idLignesRelevesReport;

    @Column(name = "consumption_nature")
    private String consumptionNature;

    /**
     * Holds the joined ElecOperationTraitement entity, not a numeric key, despite the id prefix;
     * the key lives in id_operation_traitement and may be null. No cascade is declared, so a
     * referenced instance must already be persistent when this row is flushed, or Hibernate
     * rejects the reference to an unsaved transient object.
     */
    @ManyToOne()
    @JoinColumn(name = "id_operation_traitement", nullable = true)
    private ElecOperationTraitement idOperationTraitement;

    @Column(name = "date_debut_operation_traitement")
    @Temporal(TemporalType.DATE)
    private Date dateDebutOperationTraitement;

    @Column(name = "energy_type")
    private String energyType;

    @Column(name = "date_fin_operation_traitement")
    @Temporal(TemporalType.DATE)
    private Date dateFinOperationTraitement;

    /**
     * This link and the ElecStatus and ElecProcessingCodes links below use the JPA default eager
     * fetch for many-to-one, so loading a row also loads each referenced row whose key is set.
     */
    @ManyToOne()
    @JoinColumn(name = "type_operation_traitement", nullable = true)
    private ElecTypeOperationTraitement typeOperationTraitement;

    /**
     * Creation and status update times keep the time of day, and nothing in the entity fills them,
     * so the caller sets them before saving.
     */
    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "creation_user_code")
    private String creationUserCode;

    @ManyToOne()
    @JoinColumn(name = "status_code", nullable = true)
    private ElecStatus statusCode;

    @Column(name = "status_update_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date statusUpdateDate;

    @Column(name = "update_user_code")
    private String updateUserCode;

    @ManyToOne()
    @JoinColumn(name = "error_code", nullable = true)
    private ElecProcessingCodes errorCode;

    /**
     * The false default only shapes generated DDL. A new Java object starts with null here, and
     * Hibernate lists every mapped column in its insert, so a null field is written as null; set
     * it explicitly when false is needed.
     */
    @Column(name = "exported")
    @ColumnDefault("false")
    private Boolean exported;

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

    /**
     * Returns the stored Date itself, not a copy, so changing the returned object changes the
     * entity's state.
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
     * May return null for rows saved without a value, so unboxing it to boolean can throw
     * NullPointerException.
     */
    public Boolean getExported() {
        return exported;
    }

    public void setExported(Boolean exported) {
        this.exported = exported;
    }
}
