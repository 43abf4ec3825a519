/*
 * Maps one billable service row: the PRM, a date range and subscription type, the processing
 * operation it comes from with that operation's type, a quantity and energy type, and a status
 * with creation and update audit fields. The class has no logic, and callers fill each field. The
 * three references are separate rows joined through their key columns.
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
 * Billable service created for a treated operation of a POD that bills services, persisted to
 * maco_d_billable_service. Like the other billable tables, ids are allocated in blocks of 500, so
 * the database sequence is expected to step by 500.
 */
@Entity
@Table(name = "maco_d_billable_service")
@SequenceGenerator(name = "maco_d_billable_service_id_seq", sequenceName = "maco_d_billable_service_id_seq", allocationSize = 500)
public class MacoBillableService implements Serializable {

    /**
     * Null until persist. With allocationSize 500 the provider fetches one sequence value per
     * block and numbers the rest in memory, so ids from separate instances or restarts leave gaps
     * and do not show insert order.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_billable_service_id_seq")
    private Long id;

    @Column(name = "prm_id")
    private String prmId;

    /**
     * TemporalType.DATE keeps the day only: a Date at 14:30 is written as that day and read back
     * at midnight, so compare it with day values, not timestamps.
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
     * ManyToOne with no fetch setting loads eagerly, so reading a service also reads its
     * operation. The column holds the operation's key.
     */
    @ManyToOne()
    @JoinColumn(name = "id_operation_traitement")
    private MacoProcessingOperation idOperationTraitement;

    /**
     * These are the entity's own columns, not read through the join. Nothing in this entity keeps
     * them equal to the linked operation's dates, so the caller must fill them.
     */
    @Column(name = "date_debut_operation_traitement")
    @Temporal(TemporalType.DATE)
    private Date dateDebutOperationTraitement;

    @Column(name = "date_fin_operation_traitement")
    @Temporal(TemporalType.DATE)
    private Date dateFinOperationTraitement;

    /**
     * Also eager, like the operation and status references.
     */
    @ManyToOne()
    @JoinColumn(name = "type_operation_traitement")
    private MacoTypeProcessingOperation typeOperationTraitement;

    /**
     * Nullable BigDecimal. Its equals compares scale too, so use compareTo to test an amount such
     * as 2.0 against 2.
     */
    @Column(name = "quantity")
    private BigDecimal quantity;

    @Column(name = "energy_type")
    private String energyType;

    /**
     * Nothing here fills it on insert. The caller sets it, and TIMESTAMP keeps the time of day.
     */
    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "creation_user_code")
    private String creationUserCode;

    /**
     * The status is a MacoStatus row joined on the status column, unlike the CDR's plain text
     * status.
     */
    @ManyToOne()
    @JoinColumn(name = "status")
    private MacoStatus status;

    /**
     * setStatus does not touch this date, so a status change needs both setters called.
     */
    @Column(name = "status_update_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date statusUpdateDate;

    @Column(name = "update_user_code")
    private String updateUserCode;

    /**
     * The column is declared non-null. The 0 default lets a new service be saved without calling
     * setPartitionId, and the queries only ever read partition 0.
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

    public Integer getPartitionId() {
        return partitionId;
    }

    /**
     * Passing null replaces the 0 default, and the non-null column then makes the insert fail at
     * flush.
     */
    public void setPartitionId(Integer partitionId) {
        this.partitionId = partitionId;
    }
}
