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
 * Billable service of a PRM, taken for treatment while TO_TREAT up to an end date. Ids come one
 * per insert from elec_d_service_facturable_id_seq (allocationSize 1).
 */
@Entity
@Table(name = "elec_d_service_facturable")
@SequenceGenerator(name = "elec_d_service_facturable_id_seq", sequenceName = "elec_d_service_facturable_id_seq", allocationSize = 1)
public class ElecServiceFacturable implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_service_facturable_id_seq")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "status")
    private ElecStatus status;

    /**
     * Only the day is stored; the repository compares it inclusively.
     */
    @Column(name = "end_date")
    @Temporal(TemporalType.DATE)
    private Date endDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecStatus getStatus() {
        return status;
    }

    public void setStatus(ElecStatus status) {
        this.status = status;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
