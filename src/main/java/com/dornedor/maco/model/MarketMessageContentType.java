/*
 * JPA entity that holds only a Long key, generated on insert from a database sequence. With
 * allocationSize 1, each new row takes one sequence value and none are preallocated.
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
 * Row of maco_mktmsg_content_type. The content_type column of MarketMessageType holds its id.
 */
@Entity
@Table(name = "maco_mktmsg_content_type")
@SequenceGenerator(name = "maco_mktmsg_content_type_id_seq", sequenceName = "maco_mktmsg_content_type_id_seq", allocationSize = 1)
public class MarketMessageContentType implements Serializable {

    /**
     * Stays null on a new instance until it is persisted.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_mktmsg_content_type_id_seq")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
