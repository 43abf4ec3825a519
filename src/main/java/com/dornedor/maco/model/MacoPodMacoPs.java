/*
 * JPA entity for one row of the maco_d_pod_maco_ps table, with plain getters and setters over its
 * mapped columns. New rows take their id from a database sequence, and each row points to its
 * parent MacoPodMaco through a foreign-key column.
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
 * Subscribed power (ps) of one time class of a MacoPodMaco, row of maco_d_pod_maco_ps. Many rows
 * hang off one MacoPodMaco through id_header.
 */
@Entity
@Table(name = "maco_d_pod_maco_ps")
@SequenceGenerator(name = "maco_d_pod_maco_ps_id_seq", sequenceName = "maco_d_pod_maco_ps_id_seq", allocationSize = 1)
public class MacoPodMacoPs implements Serializable {

    /**
     * Stays null until the row is persisted, when it is filled from the sequence; with
     * allocationSize 1 the provider takes a fresh sequence value per insert instead of reserving a
     * block.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_pod_maco_ps_id_seq")
    private Long id;

    /**
     * This side owns the link, so setIdHeader is what writes id_header; JPA loads the parent
     * eagerly by default for a many-to-one.
     */
    @ManyToOne
    @JoinColumn(name = "id_header")
    private MacoPodMaco idHeader;

    @Column(name = "pod_type")
    private String podType;

    @Column(name = "libelle")
    private String libelle;

    @Column(name = "classe_temporelle")
    private String classeTemporelle;

    /**
     * Boxed Integer, so a null column reads back as null rather than zero.
     */
    @Column(name = "ps")
    private Integer ps;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MacoPodMaco getIdHeader() {
        return idHeader;
    }

    public void setIdHeader(MacoPodMaco idHeader) {
        this.idHeader = idHeader;
    }

    public String getPodType() {
        return podType;
    }

    public void setPodType(String podType) {
        this.podType = podType;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    public void setClasseTemporelle(String classeTemporelle) {
        this.classeTemporelle = classeTemporelle;
    }

    public Integer getPs() {
        return ps;
    }

    public void setPs(Integer ps) {
        this.ps = ps;
    }
}
