/*
 * Maps one row of the maco_d_billable_consumption table to a JPA entity. Its plain fields are
 * column values, and its five many-to-one fields hold the related processing operation, operation
 * type, status, processing code and flow rows. Ids come from a database sequence through the
 * persistence provider. Only exported and partitionId get defaults. The accessors do no checking
 * or conversion, so any value passed in is stored as given and written on the next flush, and
 * toString joins every field into one line.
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

/**
 * The sequence generator lets the provider hand out ids from blocks of 500 per sequence fetch. Ids
 * therefore grow but need not be contiguous, and the database sequence's increment is expected to
 * match that block size.
 */
@Entity
@Table(name = "maco_d_billable_consumption")
@SequenceGenerator(name = "maco_d_billable_consumption_id_seq", sequenceName = "maco_d_billable_consumption_id_seq", allocationSize = 500)
public class MacoBillableConsumption implements Serializable {

    /**
     * Null on instances built with new; with the SEQUENCE strategy the provider assigns it at
     * persist time, so it cannot serve as a key before that.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_billable_consumption_id_seq")
    private Long id;

    @Column(name = "prm_id")
    private String prmId;

    @Column(name = "consumption_type")
    private String consumptionType;

    @Column(name = "category")
    private String category;

    /**
     * The amount is kept as text, like the two meter readings below. Any arithmetic on it needs
     * parsing by the caller, and a non-numeric value is stored without complaint.
     */
    @Column(name = "consumption")
    private String consumption;

    /**
     * Kept with its time of day (TIMESTAMP), unlike the two processing-operation dates further
     * down, which are stored as DATE and lose the time part.
     */
    @Column(name = "start_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    @Column(name = "end_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    @Column(name = "start_meter_reading")
    private String startMeterReading;

    @Column(name = "end_meter_reading")
    private String endMeterReading;

    @Column(name = "classe_temporelle")
    private String classeTemporelle;

    /**
     * A plain numeric column, not an association, while idLignesRelevesReport beside it is free
     * text; neither is checked against another table here.
     */
    @Column(name = "id_ligne_releve")
    private Long idLigneReleve;

    @Column(name = "id_lignes_releves_report")
    private String idLignesRelevesReport;

    @Column(name = "consumption_nature")
    private String consumptionNature;

    @Column(name = "energy_type")
    private String energyType;

    /**
     * No fetch attribute is given, so JPA's default eager fetch loads the referenced operation
     * whenever this row is loaded; the same holds for the other four many-to-one fields.
     */
    @ManyToOne()
    @JoinColumn(name = "id_operation_traitement")
    private MacoProcessingOperation idOperationTraitement;

    /**
     * TemporalType.DATE keeps only the calendar day: a Date of 14:30 on some day is written and
     * read back as midnight of that day.
     */
    @Column(name = "date_debut_operation_traitement")
    @Temporal(TemporalType.DATE)
    private Date dateDebutOperationTraitement;

    @Column(name = "date_fin_operation_traitement")
    @Temporal(TemporalType.DATE)
    private Date dateFinOperationTraitement;

    @ManyToOne()
    @JoinColumn(name = "type_operation_traitement")
    private MacoTypeProcessingOperation typeOperationTraitement;

    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "creation_user_code")
    private String creationUserCode;

    /**
     * Named statusCode but holds the whole status entity joined through the status_code column.
     * setStatusCode does not touch statusUpdateDate, so callers change both themselves.
     */
    @ManyToOne()
    @JoinColumn(name = "status_code")
    private MacoStatus statusCode;

    @ManyToOne()
	@JoinColumn(name = "error_code")
	private MacoProcessingCode errorCode;

    @Column(name = "status_update_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date statusUpdateDate;

    @Column(name = "update_user_code")
    private String updateUserCode;

    /**
     * False only for instances built with new; rows read from the table carry whatever the column
     * holds.
     */
    @Column(name = "exported")
    private Boolean exported = false;

    @ManyToOne()
    @JoinColumn(name = "type_flux")
    private MacoFlow typeFlux;

    /**
     * BigDecimal keeps exact decimal values such as 0.1, which a double could not. Precision and
     * scale are left to the column, since none are given here.
     */
    @Column(name = "price")
    private BigDecimal price;

    /**
     * Declared non-null in the mapping and 0 by default, so rows created without an explicit
     * partition land in partition 0.
     */
    @Column(name = "partition_id", nullable = false)
    private Integer partitionId = 0;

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

    public String getEnergyType() {
        return energyType;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    public MacoProcessingOperation getIdOperationTraitement() {
        return idOperationTraitement;
    }

    public void setIdOperationTraitement(MacoProcessingOperation idOperationTraitement) {
        this.idOperationTraitement = idOperationTraitement;
    }

    public Date getDateDebutOperationTraitement() {
        return dateDebutOperationTraitement;
    }

    public void setDateDebutOperationTraitement(Date dateDebutOperationTraitement) {
        this.dateDebutOperationTraitement = dateDebutOperationTraitement;
    }

    public Date getDateFinOperationTraitement() {
        return dateFinOperationTraitement;
    }

    public void setDateFinOperationTraitement(Date dateFinOperationTraitement) {
        this.dateFinOperationTraitement = dateFinOperationTraitement;
    }

    public MacoTypeProcessingOperation getTypeOperationTraitement() {
        return typeOperationTraitement;
    }

    public void setTypeOperationTraitement(MacoTypeProcessingOperation typeOperationTraitement) {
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

    public Boolean getExported() {
        return exported;
    }

    /**
     * Takes a Boolean rather than a boolean, so null is accepted and replaces the false default.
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

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Integer getPartitionId() {
        return partitionId;
    }

    /**
     * Accepts null, which the non-null partition_id column would refuse when the row is written.
     */
    public void setPartitionId(Integer partitionId) {
        this.partitionId = partitionId;
    }

    /**
     * Builds "MacoBillableConsumption[" plus every field joined by ", " plus "]". String fields
     * are quoted in single quotes, and null values print as null or 'null': id 7 with a null prmId
     * starts "MacoBillableConsumption[id=7, prmId='null', ...". Dates and the five associated
     * entities are printed through their own toString, so this output depends on what those
     * classes print.
     */
    @Override
	public String toString() {
		return new StringJoiner(", ", MacoBillableConsumption.class.getSimpleName() + "[", "]").add("id=" + id)
				.add("prmId='" + prmId + "'").add("consumptionType='" + consumptionType + "'")
				.add("category='" + category + "'").add("consumption='" + consumption + "'")
				.add("startDate=" + startDate).add("endDate=" + endDate)
				.add("startMeterReading='" + startMeterReading + "'").add("endMeterReading='" + endMeterReading + "'")
            	.add("classeTemporelle='" + classeTemporelle + "'").add("idLigneReleve=" + idLigneReleve)
            	.add("idLignesRelevesReport='" + idLignesRelevesReport + "'")
				.add("consumptionNature='" + consumptionNature + "'").add("energyType='" + energyType + "'")
				.add("idOperationTraitement=" + idOperationTraitement)
				.add("dateDebutOperationTraitement=" + dateDebutOperationTraitement)
				.add("dateFinOperationTraitement=" + dateFinOperationTraitement)
				.add("typeOperationTraitement=" + typeOperationTraitement).add("creationDate=" + creationDate)
				.add("creationUserCode='" + creationUserCode + "'").add("statusCode=" + statusCode)
				.add("errorCode=" + errorCode).add("statusUpdateDate=" + statusUpdateDate)
				.add("updateUserCode='" + updateUserCode + "'").add("exported=" + exported).add("typeFlux=" + typeFlux)
				.add("price=" + price).add("partitionId=" + partitionId).toString();
	}

}
