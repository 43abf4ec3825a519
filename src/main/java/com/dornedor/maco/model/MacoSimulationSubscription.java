/*
 * Holds one simulated subscription period as a JPA entity: a prm id, a start and end day, a
 * subscription type, a decimal quantity and the energy type. It also holds many-to-one links to
 * its simulation operation and to the operation type, status and flux reference rows. Unlike the
 * consumption entity, its period dates are DATE rather than TIMESTAMP, and its quantity is numeric
 * rather than text. The class has no logic, and it sets none of its fields itself, audit columns
 * included.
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
 * Simulated subscription of maco_d_simulation_subscription, the simulated counterpart of
 * MacoBillableSubscription. Its status is joined on a column named status, not status_code.
 */
@Entity
@Table(name = "maco_d_simulation_subscription")
@SequenceGenerator(name = "maco_d_simulation_subscription_id_seq", sequenceName = "maco_d_simulation_subscription_id_seq", allocationSize = 1)
public class MacoSimulationSubscription implements Serializable {

    /**
     * One sequence value per insert (allocationSize = 1).
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_simulation_subscription_id_seq")
    private Long id;

    @Column(name = "prm_id")
    private String prmId;

    /**
     * DATE keeps only the day, so a start set at 18:00 reads back with the time dropped.
     */
    @Column(name = "start_date")
    @Temporal(TemporalType.DATE)
    private Date startDate;

    @Column(name = "end_date")
    @Temporal(TemporalType.DATE)
    private Date endDate;

    /**
     * Subscription type kept as free text, with no join to a reference table.
     */
    @Column(name = "type_abo")
    private String typeAbo;

    /**
     * BigDecimal, nullable: an unset quantity is null, not zero, and the scale is kept, so 3.0 and
     * 3.00 differ under equals.
     */
    @Column(name = "quantity")
    private BigDecimal quantity;

    @Column(name = "energy_type")
    private String energyType;

    /**
     * Link to the simulation operation. With no cascade, the operation must exist in the database
     * before this row is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "id_operation")
    private MacoSimulationOperation idOperation;

    /**
     * The operation dates are DATE as well and also lose any time part.
     */
    @Column(name = "date_debut_operation")
    @Temporal(TemporalType.DATE)
    private Date dateDebutOperation;

    @Column(name = "date_fin_operation")
    @Temporal(TemporalType.DATE)
    private Date dateFinOperation;

    @ManyToOne
    @JoinColumn(name = "type_operation")
    private MacoTypeProcessingOperation typeOperation;

    /**
     * A native query filtering on this link must name the column status, while JPQL goes through
     * the field name instead.
     */
    @ManyToOne
    @JoinColumn(name = "status")
    private MacoStatus status;

    /**
     * Flux reference joined on type_flux and loaded with the row, since many-to-one mappings fetch
     * eagerly unless set otherwise.
     */
    @ManyToOne
    @JoinColumn(name = "type_flux")
    private MacoFlow typeFlux;

    /**
     * Audit fields. Nothing in the class fills them, and the Date setters keep the caller's object
     * rather than a copy.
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

    public MacoStatus getStatus() {
        return status;
    }

    /**
     * Any MacoStatus may be set; its code becomes the status column value on save.
     */
    public void setStatus(MacoStatus status) {
        this.status = status;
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
