/*
 * Maps the header row of an R15 XML file to a JPA entity with a single mapped column, its
 * sequence-generated id.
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
 * Header shared by ElecXmlR15 rows through their header_id. Ids come one per insert from
 * elec_d_xml_r15_header_id_seq (allocationSize 1).
 */
@Entity
@Table(name = "elec_d_xml_r15_header")
@SequenceGenerator(name = "elec_d_xml_r15_header_id_seq", sequenceName = "elec_d_xml_r15_header_id_seq", allocationSize = 1)
public class ElecXmlR15Header implements Serializable {

    /**
     * Left null on a new header; persisting fetches exactly one value from the sequence, and
     * because database sequences do not roll back, ids can show gaps after failed inserts.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_r15_header_id_seq")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
