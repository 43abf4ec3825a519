/*
 * Carries one reading line for a meter as a mutable bean in which every getter and setter passes
 * its value through unchanged, with no checks. Each line points back to its header both by object
 * and by the headerId number. Nothing here keeps those two in step or adds the line to the
 * header's details list, so whoever builds the graph sets all three. Wrapper types such as
 * Integer, Long and BigDecimal can be null to mean unset, while id is a primitive long that reads
 * 0 until set.
 */
package com.dornedor.maco.dto.integration;

import java.math.BigDecimal;
import java.util.Date;

public class ElecMeterReadingDetailDto {
    /**
     * Primitive, so a line whose id was never set reports 0 rather than null, and null cannot be
     * used to tell such lines apart.
     */
    private long id;
    private String idClasseTemporelle;
    private String sensMesure;
    /**
     * indexVal, indexPrecedent and nbChiffresCadran are boxed Integers, so arithmetic on their
     * getters unboxes and throws NullPointerException when one is unset.
     */
    private Integer indexVal;
    private Integer indexPrecedent;
    private Integer nbChiffresCadran;
    private String indicateurPassageZero;
    /**
     * BigDecimal keeps the coefficient exact; compare it with compareTo, since equals also
     * compares scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal coefficientLecture;
    private String numeroSerie;
    private String idCadran;
    private String idConso;
    /**
     * Kept as a String, so turning it into a number is up to the caller.
     */
    private String consommation;
    private String typeCalendrier;
    private Integer classMesure;
    private String uniteMesure;
    private String typeMesure;
    private Integer valeurForfait;
    private Integer indiceVraisemblance;
    private String prmId;
    /**
     * java.util.Date is mutable and getDateReleve hands out the stored instance itself, so
     * changing the returned object changes this line.
     */
    private Date dateReleve;
    private String typeFlux;
    /**
     * Can be set while header stays null, and setHeader does not update it, so the two may
     * disagree.
     */
    private Long headerId;
    /**
     * Back reference to the owning header, whose getDetails list may hold this line in turn,
     * giving a cycle that code walking both directions must stop on.
     */
    private ElecMeterReadingHeaderDto header;

    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }

    public void setIdClasseTemporelle(String idClasseTemporelle) {
        this.idClasseTemporelle = idClasseTemporelle;
    }

    public String getSensMesure() {
        return sensMesure;
    }

    public void setSensMesure(String sensMesure) {
        this.sensMesure = sensMesure;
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

    public String getTypeCalendrier() {
        return typeCalendrier;
    }

    public void setTypeCalendrier(String typeCalendrier) {
        this.typeCalendrier = typeCalendrier;
    }

    public Integer getClassMesure() {
        return classMesure;
    }

    public void setClassMesure(Integer classMesure) {
        this.classMesure = classMesure;
    }

    public String getUniteMesure() {
        return uniteMesure;
    }

    public void setUniteMesure(String uniteMesure) {
        this.uniteMesure = uniteMesure;
    }

    public String getTypeMesure() {
        return typeMesure;
    }

    public void setTypeMesure(String typeMesure) {
        this.typeMesure = typeMesure;
    }

    public Integer getIndiceVraisemblance() {
        return indiceVraisemblance;
    }

    public void setIndiceVraisemblance(Integer indiceVraisemblance) {
        this.indiceVraisemblance = indiceVraisemblance;
    }

    public Integer getValeurForfait() {
        return valeurForfait;
    }

    public void setValeurForfait(Integer valeurForfait) {
        this.valeurForfait = valeurForfait;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public Date getDateReleve() {
        return dateReleve;
    }

    public void setDateReleve(Date dateReleve) {
        this.dateReleve = dateReleve;
    }

    public String getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(String typeFlux) {
        this.typeFlux = typeFlux;
    }

    public Long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(Long headerId) {
        this.headerId = headerId;
    }

    public ElecMeterReadingHeaderDto getHeader() {
        return header;
    }

    /**
     * Replaces only the reference: it neither adds this line to header.getDetails() nor copies the
     * header's id into headerId.
     */
    public void setHeader(ElecMeterReadingHeaderDto header) {
        this.header = header;
    }
}
