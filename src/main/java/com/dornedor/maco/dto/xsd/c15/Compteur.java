/*
 * Describes a meter for JAXB binding to the Compteur type. Its fifteen elements cover the type and
 * sub-type, operating voltage, maker and serial number, register count, four Boolean flags and a
 * few descriptive codes. JAXB uses the fields directly, so the accessors, which only read or write
 * them, add no checks.
 */
package com.dornedor.maco.dto.xsd.c15;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Caracteristiques du compteur
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Compteur", propOrder = {
        "type",
        "sousType",
        "tensionFonctionnement",
        "constructeur",
        "numSerie",
        "calibre",
        "nbCadrans",
        "accessibilite",
        "ticActivable",
        "ticActivee",
        "ticStandard",
        "localisation",
        "palierTechnologique",
        "finaliteCompteur",
        "pasCourbeDeChargeSoutirage"
})
public class Compteur {

    // Type and Tension_Fonctionnement are the only elements marked required. The rest may stay
    // null and are then left out of the XML.
    @XmlElement(name = "Type", required = true)
    protected String type;
    @XmlElement(name = "Sous_Type")
    protected String sousType;
    @XmlElement(name = "Tension_Fonctionnement", required = true)
    protected String tensionFonctionnement;
    @XmlElement(name = "Constructeur")
    protected String constructeur;
    @XmlElement(name = "Num_Serie")
    protected String numSerie;
    @XmlElement(name = "Calibre")
    protected String calibre;
    // Nb_Cadrans is a BigInteger, so it cannot overflow on input. BigInteger.intValue keeps only
    // the low 32 bits, so a caller narrowing it must check the range first.
    @XmlElement(name = "Nb_Cadrans")
    protected BigInteger nbCadrans;
    // The four Boolean flags start as FALSE. An element missing from the input therefore leaves
    // FALSE, and a fresh object marshals each flag as false. Only an explicit null passed to the
    // setter removes the element from the output.
    @XmlElement(name = "Accessibilite")
    protected Boolean accessibilite = Boolean.FALSE;
    @XmlElement(name = "TIC_Activable")
    protected Boolean ticActivable = Boolean.FALSE;
    @XmlElement(name = "TIC_Activee")
    protected Boolean ticActivee = Boolean.FALSE;
    @XmlElement(name = "TIC_Standard")
    protected Boolean ticStandard = Boolean.FALSE;
    @XmlElement(name = "Localisation")
    protected String localisation;
    @XmlElement(name = "Palier_Technologique")
    protected String palierTechnologique;
    @XmlElement(name = "Finalite_Compteur")
    protected String finaliteCompteur;
    @XmlElement(name = "Pas_Courbe_De_Charge_Soutirage")
    protected String pasCourbeDeChargeSoutirage;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getSousType() {
        return sousType;
    }

    public void setSousType(String value) {
        this.sousType = value;
    }

    public String getTensionFonctionnement() {
        return tensionFonctionnement;
    }

    public void setTensionFonctionnement(String value) {
        this.tensionFonctionnement = value;
    }

    public String getConstructeur() {
        return constructeur;
    }

    public void setConstructeur(String value) {
        this.constructeur = value;
    }

    public String getNumSerie() {
        return numSerie;
    }

    public void setNumSerie(String value) {
        this.numSerie = value;
    }

    public String getCalibre() {
        return calibre;
    }

    public void setCalibre(String value) {
        this.calibre = value;
    }

    public BigInteger getNbCadrans() {
        return nbCadrans;
    }

    public void setNbCadrans(BigInteger value) {
        this.nbCadrans = value;
    }

    // Returns the Boolean wrapper, which is null after setAccessibilite(null). Unboxing it in a
    // condition would then throw NullPointerException.
    public Boolean isAccessibilite() {
        return accessibilite;
    }

    public void setAccessibilite(Boolean value) {
        this.accessibilite = value;
    }

    // The TIC accessors keep the upper-case TIC in their names, while the fields are ticActivable,
    // ticActivee and ticStandard. JAXB binds by field here, so these method names have no effect
    // on the XML.
    public Boolean isTICActivable() {
        return ticActivable;
    }

    public void setTICActivable(Boolean value) {
        this.ticActivable = value;
    }

    public Boolean isTICActivee() {
        return ticActivee;
    }

    public void setTICActivee(Boolean value) {
        this.ticActivee = value;
    }

    public Boolean isTICStandard() {
        return ticStandard;
    }

    public void setTICStandard(Boolean value) {
        this.ticStandard = value;
    }

    public String getLocalisation() {
        return localisation;
    }

    public void setLocalisation(String value) {
        this.localisation = value;
    }

    public String getPalierTechnologique() {
        return palierTechnologique;
    }

    public void setPalierTechnologique(String value) {
        this.palierTechnologique = value;
    }

    public String getFinaliteCompteur() {
        return finaliteCompteur;
    }

    public void setFinaliteCompteur(String value) {
        this.finaliteCompteur = value;
    }

    public String getPasCourbeDeChargeSoutirage() {
        return pasCourbeDeChargeSoutirage;
    }

    public void setPasCourbeDeChargeSoutirage(String value) {
        this.pasCourbeDeChargeSoutirage = value;
    }

}
