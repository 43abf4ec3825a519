/*
 * Maps a row of elec_p_imputation_group to a JPA entity with a sequence-generated id and an event
 * nature text, and offers only plain accessors.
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
 * Row of reference table elec_p_imputation_group. No unique key is declared on eventNature, so
 * several groups may share one event nature.
 */
@Entity
@Table(name = "elec_p_imputation_group")
@SequenceGenerator(name = "elec_p_imputation_group_id_seq", sequenceName = "elec_p_imputation_group_id_seq", allocationSize = 1)
public class ElecImputationGroup implements Serializable {

    /**
     * The sequence is read once per insert because allocationSize is 1, and the id is null until
     * the entity is persisted.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_p_imputation_group_id_seq")
    private Long id;

    /**
     * Nullable text column, so a group with no event nature is stored with a null value.
     */
    @Column(name = "event_nature")
    private String eventNature;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventNature() {
        return eventNature;
    }

    public void setEventNature(String eventNature) {
        this.eventNature = eventNature;
    }
}
