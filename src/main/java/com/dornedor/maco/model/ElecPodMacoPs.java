/*
 * Maps one row of elec_d_pod_maco_ps to a JPA entity that belongs to an ElecPodMaco through the
 * id_header column, so several rows can share one header. It holds four columns behind getter and
 * setter pairs and overrides toString to produce readable text for logging.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.util.StringJoiner;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "elec_d_pod_maco_ps")
@SequenceGenerator(name = "elec_d_pod_maco_ps_id_seq", sequenceName = "elec_d_pod_maco_ps_id_seq", allocationSize=1)
public class ElecPodMacoPs implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_pod_maco_ps_id_seq")
    private Long id;

    /**
     * Eager many-to-one back to the ElecPodMaco header; null on a new instance until setIdHeader
     * runs.
     */
    @ManyToOne
    @JoinColumn(name = "id_header")
    private ElecPodMaco idHeader;

    @Column(name = "pod_type")
    private String podType;

    @Column(name = "libelle")
    private String libelle;

    @Column(name = "classe_temporelle")
    private String classeTemporelle;

    /**
     * Integer column that reads null when empty, so unboxing needs a null check.
     */
    @Column(name = "ps")
    private Integer ps;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecPodMaco getIdHeader() {
        return idHeader;
    }

    public void setIdHeader(ElecPodMaco idHeader) {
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

    @Override
    public String toString() {
        // Joins the fields with ", " between "ElecPodMacoPs[" and "]"; strings are quoted and null
        // fields print as null. For example, id 5, ps 3 and podType A with nothing else set give
        // ElecPodMacoPs[id=5, idHeader=null, podType='A', libelle='null', classeTemporelle='null',
        // ps=3]. A non-null header prints through the toString ElecPodMaco inherits from Object.
        return new StringJoiner(", ", ElecPodMacoPs.class.getSimpleName() + "[", "]")
                .add("id=" + id)
                .add("idHeader=" + idHeader)
                .add("podType='" + podType + "'")
                .add("libelle='" + libelle + "'")
                .add("classeTemporelle='" + classeTemporelle + "'")
                .add("ps=" + ps)
                .toString();
    }
}
