/*
 * JPA entity for one row of maco_d_simulation_operation, keyed by a prm_id. It records a start and
 * end date, several end-date variants, links to operation type, status, error code and flow rows,
 * a client category and segment, and creation and update audit values. Every member is a field
 * with a plain getter and setter, so nothing is computed here and values reach the database as
 * set.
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
@Table(name = "maco_d_simulation_operation")
@SequenceGenerator(name = "maco_d_simulation_operation_id_seq", sequenceName = "maco_d_simulation_operation_id_seq", allocationSize = 1)
public class MacoSimulationOperation implements Serializable {

    /**
     * Filled from sequence maco_d_simulation_operation_id_seq on persist, one value per row
     * because allocationSize is 1.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_simulation_operation_id_seq")
    private Long id;

    /**
     * The only column besides id that is declared non-null, and it has no initial value, so prmId
     * must be set before the row is written.
     */
    @Column(name = "prm_id", nullable = false)
    private String prmId;

    /**
     * Date-only columns: the time part of the stored Date is dropped, the same as for the three
     * dateFin dates below.
     */
    @Column(name = "start_date")
    @Temporal(TemporalType.DATE)
    private Date startDate;

    @Column(name = "end_date")
    @Temporal(TemporalType.DATE)
    private Date endDate;

    @Column(name = "date_fin_facture")
    @Temporal(TemporalType.DATE)
    private Date dateFinFacture;

    @Column(name = "date_fin_simule")
    @Temporal(TemporalType.DATE)
    private Date dateFinSimule;

    @Column(name = "date_fin_finale")
    @Temporal(TemporalType.DATE)
    private Date dateFinFinale;

    /**
     * Kept as a String, unlike the Date end dates around it, so no date conversion applies to it.
     */
    @Column(name = "date_fin_retenue")
    private String dateFinRetenue;

    /**
     * First of four many-to-one links. Each join column holds the key of a row in the target
     * entity's table, and several operations may point at the same row. None of the four join
     * columns is marked non-null, so each link may be left empty.
     */
    @ManyToOne
    @JoinColumn(name = "operation_type")
    private MacoTypeProcessingOperation operationType;

    @ManyToOne
    @JoinColumn(name = "status_code")
    private MacoStatus statusCode;

    @ManyToOne
    @JoinColumn(name = "error_code")
    private MacoProcessingCode errorCode;

    @ManyToOne
    @JoinColumn(name = "type_flux")
    private MacoFlow typeFlux;

    @Column(name = "cat_client")
    private String catClient;

    @Column(name = "segment_client")
    private String segmentClient;

    /**
     * TIMESTAMP keeps the time of day, unlike the DATE columns above. created and updated, like
     * creator and updater, are set only through their setters, since nothing in this class fills
     * them.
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

    public Date getDateFinFacture() {
        return dateFinFacture;
    }

    public void setDateFinFacture(Date dateFinFacture) {
        this.dateFinFacture = dateFinFacture;
    }

    public Date getDateFinSimule() {
        return dateFinSimule;
    }

    public void setDateFinSimule(Date dateFinSimule) {
        this.dateFinSimule = dateFinSimule;
    }

    public Date getDateFinFinale() {
        return dateFinFinale;
    }

    public void setDateFinFinale(Date dateFinFinale) {
        this.dateFinFinale = dateFinFinale;
    }

    public String getDateFinRetenue() {
        return dateFinRetenue;
    }

    public void setDateFinRetenue(String dateFinRetenue) {
        this.dateFinRetenue = dateFinRetenue;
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

    public Date getCreated() {
        return created;
    }

    /**
     * The parameter is named creationDate but is written to the created field; setUpdated below
     * does the same with updateDate and updated.
     */
    public void setCreated(Date creationDate) {
        this.created = creationDate;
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

    public void setUpdated(Date updateDate) {
        this.updated = updateDate;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }
}
