/*
 * Maps one row of elec_d_pod_dispositif_comptage to a JPA entity that, like ElecPodAlimentation,
 * belongs to an ElecPodEvent through the id_header column. It holds string columns and one Boolean
 * flag behind getter and setter pairs, with no constructor logic. A new instance therefore holds
 * null in every field except excluded, which starts as FALSE.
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
 * Ids are drawn one at a time from elec_d_pod_dispositif_comptage_id_seq because allocationSize is
 * 1.
 */
@Entity
@Table(name = "elec_d_pod_dispositif_comptage")
@SequenceGenerator(name = "elec_d_pod_dispositif_comptage_id_seq", sequenceName = "elec_d_pod_dispositif_comptage_id_seq", allocationSize=1)
public class ElecPodDispositifComptage implements Serializable{

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_pod_dispositif_comptage_id_seq")
    private Long id;

    /**
     * Several rows can share one ElecPodEvent; the link loads eagerly by JPA default and is null
     * on a new instance until setIdHeader runs.
     */
    @ManyToOne
    @JoinColumn(name = "id_header")
    private ElecPodEvent idHeader;

    @Column(name = "plage_rel")
    private String plageRel;

    @Column(name = "mode_trait_compt")
    private String modeTraitCompt;

    @Column(name = "trans_courant_position")
    private String transCourantPosition;

    @Column(name = "trans_courant_couplage")
    private String transCourantCouplage;

    @Column(name = "trans_courant_precision")
    private String transCourantPrecision;

    @Column(name = "type_compt")
    private String typeCompt;

    /**
     * Maps its own column, separate from numSerieCompt on ElecPodMaco; neither class copies one
     * value into the other.
     */
    @Column(name = "num_serie_compt")
    private String numSerieCompt;

    @Column(name = "regime_de_propriete")
    private String regimeDePropriete;

    /**
     * Starts as FALSE, so a new row is saved as not excluded if the caller never sets the flag;
     * rows loaded from the table get the column's value instead.
     */
    @Column(name = "excluded")
    private Boolean excluded = Boolean.FALSE;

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

    public String getPlageRel() {
        return plageRel;
    }

    public void setPlageRel(String plageRel) {
        this.plageRel = plageRel;
    }

    public String getModeTraitCompt() {
        return modeTraitCompt;
    }

    public void setModeTraitCompt(String modeTraitCompt) {
        this.modeTraitCompt = modeTraitCompt;
    }

    public String getTransCourantPosition() {
        return transCourantPosition;
    }

    public void setTransCourantPosition(String transCourantPosition) {
        this.transCourantPosition = transCourantPosition;
    }

    public String getTransCourantCouplage() {
        return transCourantCouplage;
    }

    public void setTransCourantCouplage(String transCourantCouplage) {
        this.transCourantCouplage = transCourantCouplage;
    }

    public String getTransCourantPrecision() {
        return transCourantPrecision;
    }

    public void setTransCourantPrecision(String transCourantPrecision) {
        this.transCourantPrecision = transCourantPrecision;
    }

    public String getTypeCompt() {
        return typeCompt;
    }

    public void setTypeCompt(String typeCompt) {
        this.typeCompt = typeCompt;
    }

    public String getNumSerieCompt() {
        return numSerieCompt;
    }

    public void setNumSerieCompt(String numSerieCompt) {
        this.numSerieCompt = numSerieCompt;
    }

    public String getRegimeDePropriete() {
        return regimeDePropriete;
    }

    public void setRegimeDePropriete(String regimeDePropriete) {
        this.regimeDePropriete = regimeDePropriete;
    }

    public Boolean getExcluded() {
        return excluded;
    }

    /**
     * Accepts null, so code that reads getExcluded into a boolean must check for null first.
     */
    public void setExcluded(Boolean excluded) {
        this.excluded = excluded;
    }
}
