/*
 * Maps one detail row of a meter reading to a JPA entity, linked by a many-to-one to its header.
 * It carries calendar, time class, cadran and consumption identifiers as text, plus two integer
 * index values. The id comes from its own sequence, one value per insert. Reading a detail loads
 * its header eagerly, which is the JPA default for many-to-one.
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
 * Persistent row of table elec_d_meter_reading_detail: one cadran line of an
 * ElecMeterReadingHeader, which many detail rows share through header_id.
 */
@Entity
@Table(name = "elec_d_meter_reading_detail")
@SequenceGenerator(name = "elec_d_meter_reading_detail_id_seq", sequenceName = "elec_d_meter_reading_detail_id_seq", allocationSize = 1)
public class ElecMeterReadingDetail implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_meter_reading_detail_id_seq")
    private Long id;

    /**
     * Holds the header entity itself, not its key; the key is written to header_id.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private ElecMeterReadingHeader headerId;

    /**
     * typeCalendrier and idClasseTemporelle use the same column names as ElecCalendriers but are
     * plain text, not a join, so no match with that table is enforced.
     */
    @Column(name = "type_calendrier")
    private String typeCalendrier;

    @Column(name = "id_classe_temporelle")
    private String idClasseTemporelle;

    @Column(name = "id_cadran")
    private String idCadran;

    @Column(name = "id_conso")
    private String idConso;

    /**
     * Kept as text, so it may be null or empty.
     */
    @Column(name = "consommation")
    private String consommation;

    /**
     * Boxed Integer, so an empty column reads back as null rather than 0. Any arithmetic on
     * indexVal and indexPrecedent must check both for null first, and values past
     * Integer.MAX_VALUE cannot be held.
     */
    @Column(name = "index_val")
    private Integer indexVal;

    @Column(name = "index_precedent")
    private Integer indexPrecedent;

    /**
     * typeMesure is stored as given, and no list of values is checked.
     */
    @Column(name = "type_mesure")
    private String typeMesure;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecMeterReadingHeader getHeaderId() {
        return headerId;
    }

    /**
     * No cascade is declared on the link, so the header passed here must be persisted before this
     * detail or in the same transaction, or the flush fails.
     */
    public void setHeaderId(ElecMeterReadingHeader headerId) {
        this.headerId = headerId;
    }

    public String getTypeCalendrier() {
        return typeCalendrier;
    }

    public void setTypeCalendrier(String typeCalendrier) {
        this.typeCalendrier = typeCalendrier;
    }

    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }

    public void setIdClasseTemporelle(String idClasseTemporelle) {
        this.idClasseTemporelle = idClasseTemporelle;
    }

    public String getIdCadran() {
        return idCadran;
    }

    public void setIdCadran(String idCadran) {
        this.idCadran = idCadran;
    }

    public String getIdConso() {
        return idConso;
    }

    public void setIdConso(String idConso) {
        this.idConso = idConso;
    }

    public String getConsommation() {
        return consommation;
    }

    public void setConsommation(String consommation) {
        this.consommation = consommation;
    }

    public Integer getIndexVal() {
        return indexVal;
    }

    public void setIndexVal(Integer indexVal) {
        this.indexVal = indexVal;
    }

    public Integer getIndexPrecedent() {
        return indexPrecedent;
    }

    public void setIndexPrecedent(Integer indexPrecedent) {
        this.indexPrecedent = indexPrecedent;
    }

    public String getTypeMesure() {
        return typeMesure;
    }

    public void setTypeMesure(String typeMesure) {
        this.typeMesure = typeMesure;
    }
}
