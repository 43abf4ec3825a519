/*
 * Holds one Classe_Temporelle element for JAXB as plain fields. Unmarshalling fills the fields
 * directly from child elements, and marshalling writes them back in the propOrder sequence. The
 * getters and setters only read and store references for application code. Counters are BigInteger
 * and the coefficient is BigDecimal, so parsed numbers keep their exact value, while every other
 * element is kept as raw text.
 */
package com.dornedor.maco.dto.xsd.r15;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the annotated fields rather than the accessors, and propOrder must
 * name every mapped field: adding a field without listing it here makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Classe_Temporelle", propOrder = {
    "idClasseTemporelle",
    "libelleClasseTemporelle",
    "rangCadran",
    "classeMesure",
    "uniteMesure",
    "sensMesure",
    "valeur",
    "valeurPrecedent",
    "nbChiffresCadran",
    "indicateurPassageAZero",
    "coefficientLecture",
    "numSerie"
})
public class ClasseTemporelle {

    // required = true sets minOccurs 1 in a generated schema but is not checked at runtime unless
    // a Schema is set for validation, so a missing Id_Classe_Temporelle simply leaves this field
    // null.
    @XmlElement(name = "Id_Classe_Temporelle", required = true)
    protected String idClasseTemporelle;
    @XmlElement(name = "Libelle_Classe_Temporelle", required = true)
    protected String libelleClasseTemporelle;
    // Optional elements such as Rang_Cadran stay null when absent, so callers must test for null
    // before using the number.
    @XmlElement(name = "Rang_Cadran")
    protected BigInteger rangCadran;
    @XmlElement(name = "Classe_Mesure", required = true)
    protected String classeMesure;
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    @XmlElement(name = "Sens_Mesure", required = true)
    protected String sensMesure;
    // BigInteger takes any number of digits, so a reading such as 12345678901, which is beyond int
    // range, is kept exactly without overflow.
    @XmlElement(name = "Valeur", required = true)
    protected BigInteger valeur;
    @XmlElement(name = "Valeur_Precedent")
    protected BigInteger valeurPrecedent;
    @XmlElement(name = "Nb_Chiffres_Cadran")
    protected BigInteger nbChiffresCadran;
    @XmlElement(name = "Indicateur_Passage_A_Zero")
    protected String indicateurPassageAZero;
    // BigDecimal keeps the scale written in the XML: 1.50 and 1.5 are unequal under equals but
    // equal under compareTo.
    @XmlElement(name = "Coefficient_Lecture")
    protected BigDecimal coefficientLecture;
    @XmlElement(name = "Num_Serie")
    protected String numSerie;

    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }

    // Setters store the given reference with no check, so passing null clears the element and it
    // is left out when marshalled.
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

    public BigInteger getValeur() {
        return valeur;
    }

    public void setValeur(BigInteger value) {
        this.valeur = value;
    }

    public BigInteger getValeurPrecedent() {
        return valeurPrecedent;
    }

    public void setValeurPrecedent(BigInteger value) {
        this.valeurPrecedent = value;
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

    public String getNumSerie() {
        return numSerie;
    }

    public void setNumSerie(String value) {
        this.numSerie = value;
    }

}
