/*
 * Holds one simulated consumption line as a JPA entity: a prm id, period dates, meter readings and
 * a consumption value as text, and the energy type. It also holds many-to-one links to its
 * simulation operation and to the operation type, status, error code and flux reference rows.
 * Loading a row also brings those referenced rows, since many-to-one mappings fetch eagerly by
 * default. The exported flag starts false on new objects, and the audit columns are left to
 * callers.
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
 * Simulated consumption of maco_d_simulation_consumption, the simulated counterpart of
 * MacoBillableConsumption. Meter readings and consumption are held as text.
 */
@Entity
@Table(name = "maco_d_simulation_consumption")
@SequenceGenerator(name = "maco_d_simulation_consumption_id_seq", sequenceName = "maco_d_simulation_consumption_id_seq", allocationSize = 1)
public class MacoSimulationConsumption implements Serializable {

    /**
     * Drawn as one sequence value per insert (allocationSize = 1).
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_simulation_consumption_id_seq")
    private Long id;

    /**
     * Kept as text, so any leading zeros in the identifier survive.
     */
    @Column(name = "prm_id")
    private String prmId;

    @Column(name = "consumption_type")
    private String consumptionType;

    @Column(name = "consumption_nature")
    private String consumptionNature;

    @Column(name = "category")
    private String category;

    @Column(name = "classe_temporelle")
    private String classeTemporelle;

    /**
     * Start and end dates map as TIMESTAMP and keep the time of day, unlike the operation dates
     * below, which are DATE.
     */
    @Column(name = "start_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    @Column(name = "end_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    /**
     * Readings are strings: any arithmetic on them must parse them first, and a blank or
     * non-numeric reading is stored unchanged.
     */
    @Column(name = "start_meter_reading")
    private String startMeterReading;

    @Column(name = "end_meter_reading")
    private String endMeterReading;

    @Column(name = "type_index_debut")
    private String typeIndexDebut;

    @Column(name = "type_index_fin")
    private String typeIndexFin;

    /**
     * The same holds for consumption: a value is stored as written, so "12.50" and "12.5" compare
     * unequal as text.
     */
    @Column(name = "consumption")
    private String consumption;

    /**
     * Long wrapper, so a line with no reading link holds null rather than 0.
     */
    @Column(name = "id_ligne_releve")
    private Long idLigneReleve;

    @Column(name = "energy_type")
    private String energyType;

    /**
     * Many-to-one with no cascade, so the operation must already exist in the database before a
     * row that points to it is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "id_operation")
    private MacoSimulationOperation idOperation;

    /**
     * TemporalType.DATE stores only the day, so a time part set on the Date is dropped when saved
     * and is absent when the value is read back.
     */
    @Column(name = "date_debut_operation")
    @Temporal(TemporalType.DATE)
    private Date dateDebutOperation;

    @Column(name = "date_fin_operation")
    @Temporal(TemporalType.DATE)
    private Date dateFinOperation;

    /**
     * Reference rows keyed by code, as MacoTypeProcessingOperation and MacoStatus show. The join
     * column holds that code, and the referenced entity is loaded with this row.
     */
    @ManyToOne
    @JoinColumn(name = "type_operation")
    private MacoTypeProcessingOperation typeOperation;

    @ManyToOne
    @JoinColumn(name = "status_code")
    private MacoStatus statusCode;

    /**
     * Error reference joined on error_code; the field is null when the column holds no code.
     */
    @ManyToOne
    @JoinColumn(name = "error_code")
    private MacoProcessingCode errorCode;

    /**
     * Boolean wrapper set to false on construction. A new row is therefore inserted with false,
     * but a row read with a null column gives null, so a test must guard against null before
     * unboxing.
     */
    @Column(name = "exported")
    private Boolean exported = false;

    /**
     * Flux reference joined on type_flux, also loaded with the row.
     */
    @ManyToOne
    @JoinColumn(name = "type_flux")
    private MacoFlow typeFlux;

    /**
     * Audit columns left to callers; nothing in the class sets them.
     */
    @Column(name = "created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;

    @Column(name = "creator")
    private String creator;

    @Column(name = "updated")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updated;

    @Column(name = "updater")
    private String updater;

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

    public String getConsumptionNature() {
        return consumptionNature;
    }

    public void setConsumptionNature(String consumptionNature) {
        this.consumptionNature = consumptionNature;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    public void setClasseTemporelle(String classeTemporelle) {
        this.classeTemporelle = classeTemporelle;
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

    public String getTypeIndexDebut() {
        return typeIndexDebut;
    }

    public void setTypeIndexDebut(String typeIndexDebut) {
        this.typeIndexDebut = typeIndexDebut;
    }

    public String getTypeIndexFin() {
        return typeIndexFin;
    }

    public void setTypeIndexFin(String typeIndexFin) {
        this.typeIndexFin = typeIndexFin;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public Long getIdLigneReleve() {
        return idLigneReleve;
    }

    public void setIdLigneReleve(Long idLigneReleve) {
        this.idLigneReleve = idLigneReleve;
    }

    public String getEnergyType() {
        return energyType;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    public MacoSimulationOperation getIdOperation() {
        return idOperation;
    }

    public void setIdOperation(MacoSimulationOperation idOperation) {
        this.idOperation = idOperation;
    }

    public Date getDateDebutOperation() {
        return dateDebutOperation;
    }

    public void setDateDebutOperation(Date dateDebutOperation) {
        this.dateDebutOperation = dateDebutOperation;
    }

    public Date getDateFinOperation() {
        return dateFinOperation;
    }

    public void setDateFinOperation(Date dateFinOperation) {
        this.dateFinOperation = dateFinOperation;
    }

    public MacoTypeProcessingOperation getTypeOperation() {
        return typeOperation;
    }

    public void setTypeOperation(MacoTypeProcessingOperation typeOperation) {
        this.typeOperation = typeOperation;
    }

    public MacoStatus getStatusCode() {
        return statusCode;
    }

    /**
     * Stores the reference given; the code of that MacoStatus is what is written to status_code.
     */
    public void setStatusCode(MacoStatus statusCode) {
        this.statusCode = statusCode;
    }

    public MacoProcessingCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(MacoProcessingCode errorCode) {
        this.errorCode = errorCode;
    }

    public Boolean getExported() {
        return exported;
    }

    /**
     * Accepts null as well, which overrides the default false.
     */
    public void setExported(Boolean exported) {
        this.exported = exported;
    }

    public MacoFlow getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(MacoFlow typeFlux) {
        this.typeFlux = typeFlux;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }
}
