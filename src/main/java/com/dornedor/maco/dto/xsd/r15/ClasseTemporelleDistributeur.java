/*
 * Binds the Classe_Temporelle_Distributeur schema type. It has the same twelve elements, names,
 * order and Java types as ClasseTemporelle, but as a separate class with its own XML type name, so
 * one cannot stand in for the other without copying field by field. JAXB fills and writes the
 * fields directly, and the accessors serve application code.
 */
package com.dornedor.maco.dto.xsd.r15;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the marshalled order of the child elements; any new mapped field must be listed
 * here or JAXBContext creation fails.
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
    "valeurPrecedent",
    "nbChiffresCadran",
    "indicateurPassageAZero",
    "coefficientLecture",
    "numSerie"
})
@XmlSeeAlso({
    // @XmlSeeAlso brings the nested subclass in DonneesReleve into any JAXBContext built from this
    // class. The list field in DonneesReleve holds that subclass, so the context must know it to
    // bind the list.
    DonneesReleve.ClasseTemporelleDistributeur.class
})
public class ClasseTemporelleDistributeur {

    // Required elements map to minOccurs 1 in a generated schema; without schema validation a
    // missing one leaves the field null.
    @XmlElement(name = "Id_Classe_Temporelle", required = true)
    protected String idClasseTemporelle;
    @XmlElement(name = "Libelle_Classe_Temporelle", required = true)
    protected String libelleClasseTemporelle;
    @XmlElement(name = "Rang_Cadran")
    protected BigInteger rangCadran;
    @XmlElement(name = "Classe_Mesure", required = true)
    protected String classeMesure;
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    @XmlElement(name = "Sens_Mesure", required = true)
    protected String sensMesure;
    // Valeur and the other counters are BigInteger, so a value of any digit count, for instance
    // 99999999999, is held exactly.
    @XmlElement(name = "Valeur", required = true)
    protected BigInteger valeur;
    @XmlElement(name = "Valeur_Precedent")
    protected BigInteger valeurPrecedent;
    @XmlElement(name = "Nb_Chiffres_Cadran")
    protected BigInteger nbChiffresCadran;
    @XmlElement(name = "Indicateur_Passage_A_Zero")
    protected String indicateurPassageAZero;
    // BigDecimal keeps the written scale, so compare coefficients with compareTo rather than
    // equals: 1.0 and 1.00 differ under equals.
    @XmlElement(name = "Coefficient_Lecture")
    protected BigDecimal coefficientLecture;
    @XmlElement(name = "Num_Serie")
    protected String numSerie;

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

    public BigInteger getValeur() {
        return valeur;
    }

    // Setters store the reference as given with no range or null check; a null optional field is
    // left out on marshalling.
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
