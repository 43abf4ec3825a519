/*
 * Maps one row of maco_d_billable_subscription to a JPA entity. It has the same
 * processing-operation, operation-type, status and flow associations as the billable consumption
 * entity, but no error code, price or exported flag. A row covers a prmId over a start and end day
 * with a typeAbo and a numeric quantity. Ids are drawn from a separate sequence in blocks of 500,
 * and partitionId defaults to 0. The accessors store values unchanged, and toString renders every
 * field on one line.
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
 * Uses a sequence separate from the consumption entity's, so the ids of the two tables are
 * independent and may coincide. With allocationSize 500 the provider reserves ids in blocks, which
 * can leave gaps.
 */
@Entity
@Table(name = "maco_d_billable_subscription")
@SequenceGenerator(name = "maco_d_billable_subscription_id_seq", sequenceName = "maco_d_billable_subscription_id_seq", allocationSize = 500)
public class MacoBillableSubscription implements Serializable {

    /**
     * Null until persist assigns it from the sequence.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_billable_subscription_id_seq")
    private Long id;

    @Column(name = "prm_id")
    private String prmId;

    /**
     * Both period bounds are DATE here, unlike the consumption entity's TIMESTAMP period, so any
     * time of day given to setStartDate or setEndDate is dropped when stored.
     */
    @Column(name = "start_date")
    @Temporal(TemporalType.DATE)
    private Date startDate;

    @Column(name = "end_date")
    @Temporal(TemporalType.DATE)
    private Date endDate;

    @Column(name = "type_abo")
    private String typeAbo;

    /**
     * Eager by JPA default, like the other many-to-one fields, so loading a subscription also
     * loads its operation, operation type, status and flow rows.
     */
    @ManyToOne()
    @JoinColumn(name = "id_operation_traitement")
    private MacoProcessingOperation idOperationTraitement;

    @Column(name = "date_debut_operation_traitement")
    @Temporal(TemporalType.DATE)
    private Date dateDebutOperationTraitement;

    @Column(name = "date_fin_operation_traitement")
    @Temporal(TemporalType.DATE)
    private Date dateFinOperationTraitement;

    @ManyToOne()
    @JoinColumn(name = "type_operation_traitement")
    private MacoTypeProcessingOperation typeOperationTraitement;

    /**
     * Numeric here, while the consumption entity keeps its amount as text.
     */
    @Column(name = "quantity")
    private BigDecimal quantity;

    @Column(name = "energy_type")
    private String energyType;

    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "creation_user_code")
    private String creationUserCode;

    /**
     * Holds the status entity joined through the status column. setStatus leaves statusUpdateDate
     * as it was, so the two change together only when both setters are called.
     */
    @ManyToOne()
    @JoinColumn(name = "status")
    private MacoStatus status;

    @Column(name = "status_update_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date statusUpdateDate;

    @Column(name = "update_user_code")
    private String updateUserCode;

    @ManyToOne()
    @JoinColumn(name = "type_flux")
    private MacoFlow typeFlux;

    /**
     * Non-null in the mapping and 0 unless set, so new rows default to partition 0.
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

    public String getTypeAbo() {
        return typeAbo;
    }

    public void setTypeAbo(String typeAbo) {
        this.typeAbo = typeAbo;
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

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getEnergyType() {
        return energyType;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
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

    public MacoStatus getStatus() {
        return status;
    }

    public void setStatus(MacoStatus status) {
        this.status = status;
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

    public MacoFlow getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(MacoFlow typeFlux) {
        this.typeFlux = typeFlux;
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
     * Joins every field as "name=value" between "MacoBillableSubscription[" and "]", quoting
     * String fields and printing null as null or 'null'. quantity prints through
     * BigDecimal.toString, which keeps the scale, so 12.50 shows as quantity=12.50. Associated
     * entities print through their own toString.
     */
    @Override
	public String toString() {
		return new StringJoiner(", ", MacoBillableSubscription.class.getSimpleName() + "[", "]").add("id=" + id)
				.add("prmId='" + prmId + "'").add("startDate=" + startDate).add("endDate=" + endDate)
				.add("typeAbo='" + typeAbo + "'").add("idOperationTraitement=" + idOperationTraitement)
				.add("dateDebutOperationTraitement=" + dateDebutOperationTraitement)
				.add("dateFinOperationTraitement=" + dateFinOperationTraitement)
				.add("typeOperationTraitement=" + typeOperationTraitement).add("quantity=" + quantity)
				.add("energyType='" + energyType + "'").add("creationDate=" + creationDate)
				.add("creationUserCode='" + creationUserCode + "'").add("status=" + status)
				.add("statusUpdateDate=" + statusUpdateDate).add("updateUserCode='" + updateUserCode + "'")
				.add("typeFlux=" + typeFlux).add("partitionId=" + partitionId).toString();
	}
}
