/*
 * Describes one distributor time class (a register) for JAXB binding to
 * Classe_Temporelle_Distributeur. It carries the same ten elements as ClasseTemporelle, with the
 * same names, types and order, but as a separate XML type. The accessors only read or write the
 * fields, which JAXB accesses directly.
 */
package com.dornedor.maco.dto.xsd.c15;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Classes temporelles du distributeur (cadrans)
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Classe_Temporelle_Distributeur", propOrder = {
        "idClasseTemporelle",
        "libelleClasseTemporelle",
        "rangCadran",
        "classeMesure",
        "uniteMesure",
        "sensMesure",
        "valeur",
        "nbChiffresCadran",
        "indicateurPassageAZero",
        "coefficientLecture"
})
public class ClasseTemporelleDistributeur {

    // All ten elements are marked required, yet every field starts null and no setter checks its
    // argument. Without schema validation on the marshaller, a half-filled object is still
    // written, and its null elements are omitted.
    @XmlElement(name = "Id_Classe_Temporelle", required = true)
    protected String idClasseTemporelle;
    @XmlElement(name = "Libelle_Classe_Temporelle", required = true)
    protected String libelleClasseTemporelle;
    // Rang_Cadran, Valeur and Nb_Chiffres_Cadran are BigInteger, so any integer in the XML is read
    // without overflow. A caller narrowing one with intValue keeps only the low 32 bits, so for
    // example 4294967301 (2^32 + 5) becomes 5 without an error.
    @XmlElement(name = "Rang_Cadran", required = true)
    protected BigInteger rangCadran;
    @XmlElement(name = "Classe_Mesure", required = true)
    protected String classeMesure;
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    @XmlElement(name = "Sens_Mesure", required = true)
    protected String sensMesure;
    @XmlElement(name = "Valeur", required = true)
    protected BigInteger valeur;
    @XmlElement(name = "Nb_Chiffres_Cadran", required = true)
    protected BigInteger nbChiffresCadran;
    @XmlElement(name = "Indicateur_Passage_A_Zero", required = true)
    protected String indicateurPassageAZero;
    // Coefficient_Lecture is a BigDecimal, so a value such as 1.50 keeps its exact scale from the
    // XML. Compare it with compareTo, because equals treats 1.5 and 1.50 as different.
    @XmlElement(name = "Coefficient_Lecture", required = true)
    protected BigDecimal coefficientLecture;

    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }

    public void setIdClasseTemporelle(String value) {
        this.idClasseTemporelle = value;
    }

    public String getLibelleClasseTemporelle() {
        return libelleClasseTemporelle;
    }

    public void setLibelleClasseTemporelle(String value) {
        this.libelleClasseTemporelle = value;
    }

    public BigInteger getRangCadran() {
        return rangCadran;
    }

    public void setRangCadran(BigInteger value) {
        this.rangCadran = value;
    }

    public String getClasseMesure() {
        return classeMesure;
    }

    public void setClasseMesure(String value) {
        this.classeMesure = value;
    }

    public String getUniteMesure() {
        return uniteMesure;
    }

    public void setUniteMesure(String value) {
        this.uniteMesure = value;
    }

    public String getSensMesure() {
        return sensMesure;
    }

    public void setSensMesure(String value) {
        this.sensMesure = value;
    }

    // Returns the raw register value as parsed. Nothing here applies Coefficient_Lecture or
    // Nb_Chiffres_Cadran to it.
    public BigInteger getValeur() {
        return valeur;
    }

    public void setValeur(BigInteger value) {
        this.valeur = value;
    }

    public BigInteger getNbChiffresCadran() {
        return nbChiffresCadran;
    }

    public void setNbChiffresCadran(BigInteger value) {
        this.nbChiffresCadran = value;
    }

    public String getIndicateurPassageAZero() {
        return indicateurPassageAZero;
    }

    public void setIndicateurPassageAZero(String value) {
        this.indicateurPassageAZero = value;
    }

    public BigDecimal getCoefficientLecture() {
        return coefficientLecture;
    }

    public void setCoefficientLecture(BigDecimal value) {
        this.coefficientLecture = value;
    }

}
