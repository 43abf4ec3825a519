/*
 * JPA entity for one counting-device row, stored in table maco_d_pod_counting_device and linked
 * through id_header to its parent MacoPodEvent, so one event can own several devices. Ids come one
 * at a time from a database sequence. Fields are plain text columns set and read through unchecked
 * accessors, plus an excluded flag that starts false on every new instance.
 */
package com.dornedor.maco.model;

import static java.lang.Boolean.FALSE;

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

@Entity
@Table(name = "maco_d_pod_counting_device")
@SequenceGenerator(name = "maco_d_pod_counting_device_id_seq", sequenceName = "maco_d_pod_counting_device_id_seq", allocationSize = 1)
public class MacoPodCountingDevice implements Serializable{

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_pod_counting_device_id_seq")
    private Long id;
    
    /**
     * References the parent event entity, not its key. Under JPA ManyToOne defaults it is fetched
     * eagerly, and with no cascade the event must be persisted or managed before this row is
     * flushed.
     */
    @ManyToOne
    @JoinColumn(name = "id_header")
    private MacoPodEvent idHeader;
    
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

    @Column(name = "num_serie_compt")
    private String numSerieCompt;

    @Column(name = "regime_de_propriete")
    private String regimeDePropriete;
    
    /**
     * Starts as FALSE so a new device saves as not excluded unless changed; a row loaded from the
     * database overwrites this with its stored value. The column is declared NOT NULL, so null
     * must not be stored here.
     */
    @Column(name = "excluded", nullable = false)
    private Boolean excluded = FALSE;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MacoPodEvent getIdHeader() {
        return idHeader;
    }

    public void setIdHeader(MacoPodEvent idHeader) {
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
     * Accepts null without checking, which would break the NOT NULL rule on excluded when the
     * entity is flushed.
     */
    public void setExcluded(Boolean excluded) {
        this.excluded = excluded;
    }
}
