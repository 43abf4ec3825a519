/*
 * Maps a row of elec_d_cdr to a JPA entity holding only a sequence-generated id and a text status.
 * On a managed instance, setStatus is written to the table at the next flush.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Row of table elec_d_cdr. The status is plain text (TO_SEND...), not a link to ElecStatus.
 */
@Entity
@Table(name = "elec_d_cdr")
@SequenceGenerator(name = "elec_d_cdr_id_seq", sequenceName = "elec_d_cdr_id_seq", allocationSize = 1)
public class ElecCdr implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_cdr_id_seq")
    private Long id;

    /**
     * Any string is accepted, and no list of values is checked here.
     */
    @Column(name = "status")
    private String status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
