package com.dornedor.maco.dto.xsd.c15;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Classes temporelles (cadrans)
 * 
 *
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
        "nbChiffresCadran",
        "indicateurPassageAZero",
        "coefficientLecture"
})
public class ClasseTemporelle {

    // Every element of this type is required, yet all fields start null. Marshalling a new
    // instance yields an element with no children and raises no error.
    @XmlElement(name = "Id_Classe_Temporelle", required = true)
    protected String idClasseTemporelle;
    @XmlElement(name = "Libelle_Classe_Temporelle", required = true)
    protected String libelleClasseTemporelle;
    // Rang_Cadran, Valeur and Nb_Chiffres_Cadran are BigInteger, so any size round-trips. Nothing
    // here limits their sign or range.
    @XmlElement(name = "Rang_Cadran", required = true)
    protected BigInteger rangCadran;
    @XmlElement(name = "Classe_Mesure", required = true)
    protected String classeMesure;
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    @XmlElement(name = "Sens_Mesure", required = true)
    protected String sensMesure;
    // Valeur holds the reading exactly as carried in the XML. This class applies no
    // Coefficient_Lecture to it and does not compare it with Nb_Chiffres_Cadran.
    @XmlElement(name = "Valeur", required = true)
    protected BigInteger valeur;
    @XmlElement(name = "Nb_Chiffres_Cadran", required = true)
    protected BigInteger nbChiffresCadran;
    // A String, not a Boolean, so whatever text arrives is passed through unparsed.
    @XmlElement(name = "Indicateur_Passage_A_Zero", required = true)
    protected String indicateurPassageAZero;
    // BigDecimal keeps its scale: 1 marshals as "1" and 1.00 as "1.00".
    @XmlElement(name = "Coefficient_Lecture", required = true)
    protected BigDecimal coefficientLecture;

    /**
     * Gets the value of the idClasseTemporelle property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }

    /**
     * Sets the value of the idClasseTemporelle property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIdClasseTemporelle(String value) {
        this.idClasseTemporelle = value;
    }

    /**
     * Gets the value of the libelleClasseTemporelle property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLibelleClasseTemporelle() {
        return libelleClasseTemporelle;
    }

    /**
     * Sets the value of the libelleClasseTemporelle property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLibelleClasseTemporelle(String value) {
        this.libelleClasseTemporelle = value;
    }

    /**
     * Gets the value of the rangCadran property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getRangCadran() {
        return rangCadran;
    }

    /**
     * Sets the value of the rangCadran property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setRangCadran(BigInteger value) {
        this.rangCadran = value;
    }

    /**
     * Gets the value of the classeMesure property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getClasseMesure() {
        return classeMesure;
    }

    /**
     * Sets the value of the classeMesure property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setClasseMesure(String value) {
        this.classeMesure = value;
    }

    /**
     * Gets the value of the uniteMesure property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUniteMesure() {
        return uniteMesure;
    }

    /**
     * Sets the value of the uniteMesure property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUniteMesure(String value) {
        this.uniteMesure = value;
    }

    /**
     * Gets the value of the sensMesure property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSensMesure() {
        return sensMesure;
    }

    /**
     * Sets the value of the sensMesure property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSensMesure(String value) {
        this.sensMesure = value;
    }

    /**
     * Gets the value of the valeur property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getValeur() {
        return valeur;
    }

    /**
     * Sets the value of the valeur property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setValeur(BigInteger value) {
        this.valeur = value;
    }

    /**
     * Gets the value of the nbChiffresCadran property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getNbChiffresCadran() {
        return nbChiffresCadran;
    }

    /**
     * Sets the value of the nbChiffresCadran property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setNbChiffresCadran(BigInteger value) {
        this.nbChiffresCadran = value;
    }

    /**
     * Gets the value of the indicateurPassageAZero property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIndicateurPassageAZero() {
        return indicateurPassageAZero;
    }

    /**
     * Sets the value of the indicateurPassageAZero property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIndicateurPassageAZero(String value) {
        this.indicateurPassageAZero = value;
    }

    /**
     * Gets the value of the coefficientLecture property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getCoefficientLecture() {
        return coefficientLecture;
    }

    /**
     * Sets the value of the coefficientLecture property.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setCoefficientLecture(BigDecimal value) {
        this.coefficientLecture = value;
    }

}
