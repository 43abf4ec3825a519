/*
 * JPA entity for one detail row of a meter reading, stored in table maco_d_meter_reading_detail
 * and tied to its MacoMeterReadingHeader through the header_id foreign key, so many details can
 * share one header. The class holds column values only: getters and setters copy fields in and out
 * without checks, and the persistence provider fills or reads them on load and flush. Ids come
 * from a database sequence, and toString builds a one-line dump of every field, including the
 * linked header.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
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
@Table(name = "maco_d_meter_reading_detail")
@SequenceGenerator(name = "maco_d_meter_reading_detail_id_seq", sequenceName = "maco_d_meter_reading_detail_id_seq", allocationSize = 1)
public class MacoMeterReadingDetail implements Serializable {

    /**
     * Stays null on a new instance until the provider persists it and assigns the next sequence
     * value; code comparing ids before persist sees null.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_meter_reading_detail_id_seq")
    private Long id;

    /**
     * Holds the whole header entity, not a key value, and its reference is written to header_id on
     * flush. With JPA's ManyToOne defaults, loading a detail also loads its header eagerly, and no
     * cascade is set, so the header must already be persisted or managed when the detail is saved.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private MacoMeterReadingHeader headerId;

    /**
     * Columns declared without a length take the JPA default length of 255 where the schema is
     * generated from these annotations.
     */
    @Column(name="type_calendrier")
    private String typeCalendrier;

    @Column(name="id_classe_temporelle")
    private String idClasseTemporelle;

    @Column(name="id_cadran")
    private String idCadran;

    @Column(name="id_conso")
    private String idConso;

    /**
     * Kept as text, unlike the integer index values below, so nothing here computes it from
     * indexVal and indexPrecedent or checks it against them.
     */
    @Column(name="consommation")
    private String consommation;

    /**
     * A wrapper type, so a NULL column loads as null rather than 0; callers doing arithmetic with
     * it or indexPrecedent must handle null first.
     */
    @Column(name="index_val")
    private Integer indexVal;

    @Column(name="index_precedent")
    private Integer indexPrecedent;

    @Column(name="sens_mesure")
    private String sensMesure;

    @Column(name="nb_chiffres_cadran")
    private Integer nbChiffresCadran;

    @Column(name="indicateur_passage_zero")
    private String indicateurPassageZero;

    /**
     * BigDecimal keeps the stored decimal exactly; no precision or scale is given here, so the
     * column definition in the database decides them.
     */
    @Column(name="coefficient_lecture")
    private BigDecimal coefficientLecture;

    @Column(name="numero_serie")
    private String numeroSerie;

    @Column(name="type_mesure")
    private String typeMesure;

    @Column(name="unite_mesure")
    private String uniteMesure;

    @Column(name="valeur_forfait")
    private Integer valeurForfait;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MacoMeterReadingHeader getHeaderId() {
        return headerId;
    }

    /**
     * Only sets this side of the link; the header_id value follows this field on the next flush.
     */
    public void setHeaderId(MacoMeterReadingHeader headerId) {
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

    public String getSensMesure() {
        return sensMesure;
    }

    public void setSensMesure(String sensMesure) {
        this.sensMesure = sensMesure;
    }

    public Integer getNbChiffresCadran() {
        return nbChiffresCadran;
    }

    public void setNbChiffresCadran(Integer nbChiffresCadran) {
        this.nbChiffresCadran = nbChiffresCadran;
    }

    public String getIndicateurPassageZero() {
        return indicateurPassageZero;
    }

    public void setIndicateurPassageZero(String indicateurPassageZero) {
        this.indicateurPassageZero = indicateurPassageZero;
    }

    public BigDecimal getCoefficientLecture() {
        return coefficientLecture;
    }

    public void setCoefficientLecture(BigDecimal coefficientLecture) {
        this.coefficientLecture = coefficientLecture;
    }

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public String getTypeMesure() {
        return typeMesure;
    }

    public void setTypeMesure(String typeMesure) {
        this.typeMesure = typeMesure;
    }

    public String getUniteMesure() {
        return uniteMesure;
    }

    public void setUniteMesure(String uniteMesure) {
        this.uniteMesure = uniteMesure;
    }

    public Integer getValeurForfait() {
        return valeurForfait;
    }

    public void setValeurForfait(Integer valeurForfait) {
        this.valeurForfait = valeurForfait;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, and null fields print as null,
        // e.g. id 5 with no calendar type gives "MacoMeterReadingDetail[id=5, headerId=...,
        // typeCalendrier='null', ...]". The header part is whatever the header's own toString
        // returns.
        return new StringJoiner(", ", MacoMeterReadingDetail.class.getSimpleName() + "[", "]")
                .add("id=" + id)
                .add("headerId=" + headerId)
                .add("typeCalendrier='" + typeCalendrier + "'")
                .add("idClasseTemporelle='" + idClasseTemporelle + "'")
                .add("idCadran='" + idCadran + "'")
                .add("idConso='" + idConso + "'")
                .add("consommation='" + consommation + "'")
                .add("indexVal=" + indexVal)
                .add("indexPrecedent=" + indexPrecedent)
                .add("sensMesure='" + sensMesure + "'")
                .add("nbChiffresCadran=" + nbChiffresCadran)
                .add("indicateurPassageZero='" + indicateurPassageZero + "'")
                .add("coefficientLecture=" + coefficientLecture)
                .add("numeroSerie='" + numeroSerie + "'")
                .add("typeMesure='" + typeMesure + "'")
                .add("uniteMesure='" + uniteMesure + "'")
                .add("valeurForfait=" + valeurForfait)
                .toString();
    }
}
