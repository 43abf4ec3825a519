/*
 * Maps a row of elec_d_abo_facturable to a JPA entity whose id comes from a database sequence. The
 * operation type and status are held as many-to-one links to reference entities. The accessors
 * only read and write the fields, so any check on the values is left to the callers.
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
 * Billable subscription period of one PRM in elec_d_abo_facturable. typeAbo is ECHU or A_ECHOIR.
 */
@Entity
@Table(name = "elec_d_abo_facturable")
@SequenceGenerator(name = "elec_d_abo_facturable_id_seq", sequenceName = "elec_d_abo_facturable_id_seq", allocationSize = 1)
public class ElecAboFacturable implements Serializable {

    /**
     * allocationSize = 1 makes the provider fetch one sequence value per new row, and id stays
     * null until the entity is persisted.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_abo_facturable_id_seq")
    private Long id;

    @Column(name = "prm_id")
    private String prmId;

    /**
     * DATE keeps only the day, like the periods of ElecConsoFacturable.
     */
    @Column(name = "end_date")
    @Temporal(TemporalType.DATE)
    private Date endDate;

    /**
     * Stored as free text with no enum conversion, so any string a caller sets is written as it
     * is.
     */
    @Column(name = "type_abo")
    private String typeAbo;

    /**
     * A many-to-one is fetched eagerly by default, so loading this entity also loads the linked
     * operation type. The column holds that entity's key, and a null link leaves it empty.
     */
    @ManyToOne
    @JoinColumn(name = "type_operation_traitement")
    private ElecTypeOperationTraitement typeOperationTraitement;

    @ManyToOne
    @JoinColumn(name = "status")
    private ElecStatus status;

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

    public ElecTypeOperationTraitement getTypeOperationTraitement() {
        return typeOperationTraitement;
    }

    public void setTypeOperationTraitement(ElecTypeOperationTraitement typeOperationTraitement) {
        this.typeOperationTraitement = typeOperationTraitement;
    }

    public ElecStatus getStatus() {
        return status;
    }

    public void setStatus(ElecStatus status) {
        this.status = status;
    }
}
