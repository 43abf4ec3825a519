/*
 * Maps one row of elec_d_pod_puissance_souscrite to a JPA entity with a sequence-generated id and
 * a many-to-one link to its ElecPodEvent; the persistence provider fills the id at insert and
 * writes the linked event's key into id_header.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Row of table elec_d_pod_puissance_souscrite. Many rows can hang off one ElecPodEvent through
 * id_header, loaded with the row by default.
 */
@Entity
@Table(name = "elec_d_pod_puissance_souscrite")
@SequenceGenerator(name = "elec_d_pod_puissance_souscrite_id_seq", sequenceName = "elec_d_pod_puissance_souscrite_id_seq", allocationSize = 1)
public class ElecPodPuissanceSouscrite implements Serializable {

    /**
     * Leave null on a new row; with allocationSize 1, each insert costs one call to the database
     * sequence.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_pod_puissance_souscrite_id_seq")
    private Long id;

    /**
     * No cascade is declared, so the ElecPodEvent must already be persisted before this row is
     * saved; null writes an empty id_header.
     */
    @ManyToOne
    @JoinColumn(name = "id_header")
    private ElecPodEvent idHeader;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecPodEvent getIdHeader() {
        return idHeader;
    }

    public void setIdHeader(ElecPodEvent idHeader) {
        this.idHeader = idHeader;
    }
}
