/*
 * Holds an installation address for JAXB binding to the Adresse_Installation XML type. Each field
 * maps to one child element, and the getters and setters only read or write that field. With field
 * access, JAXB reads and writes the fields directly, so logic added to an accessor is not applied
 * during marshalling or unmarshalling.
 */
package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of child elements on output, and every entry must match a field name.
 * Renaming a field without updating this list makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Adresse_Installation", propOrder = {
        "numRue",
        "rue",
        "batiment",
        "complementLocalisation",
        "etage",
        "appartement",
        "lieuDit",
        "codePostal",
        "codeCommune",
        "libelleCommune",
        "pays",
        "escalier"
})
public class AdresseInstallation {

    // An optional field left null is omitted from the marshalled XML rather than written as an
    // empty element.
    @XmlElement(name = "Num_Rue")
    protected String numRue;
    @XmlElement(name = "Rue")
    protected String rue;
    @XmlElement(name = "Batiment")
    protected String batiment;
    @XmlElement(name = "Complement_Localisation")
    protected String complementLocalisation;
    @XmlElement(name = "Etage")
    protected String etage;
    @XmlElement(name = "Appartement")
    protected String appartement;
    @XmlElement(name = "Lieu_Dit")
    protected String lieuDit;
    // Code_Postal, Code_Commune and Libelle_Commune are the three elements marked required. The
    // flag shapes the schema JAXB derives, but the setters accept null, so nothing in this class
    // stops an object without them from being built or marshalled unless schema validation is
    // enabled.
    @XmlElement(name = "Code_Postal", required = true)
    protected String codePostal;
    @XmlElement(name = "Code_Commune", required = true)
    protected String codeCommune;
    @XmlElement(name = "Libelle_Commune", required = true)
    protected String libelleCommune;
    @XmlElement(name = "Pays")
    protected String pays;
    // Escalier comes last in propOrder, after Pays, so it is written at the end of the element
    // whenever it is set.
    @XmlElement(name = "Escalier")
    protected String escalier;

    public String getNumRue() {
        return numRue;
    }

    public void setNumRue(String value) {
        this.numRue = value;
    }

    public String getRue() {
        return rue;
    }

    public void setRue(String value) {
        this.rue = value;
    }

    public String getBatiment() {
        return batiment;
    }

    public void setBatiment(String value) {
        this.batiment = value;
    }

    public String getComplementLocalisation() {
        return complementLocalisation;
    }

    public void setComplementLocalisation(String value) {
        this.complementLocalisation = value;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String value) {
        this.etage = value;
    }

    public String getAppartement() {
        return appartement;
    }

    public void setAppartement(String value) {
        this.appartement = value;
    }

    public String getLieuDit() {
        return lieuDit;
    }

    public void setLieuDit(String value) {
        this.lieuDit = value;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String value) {
        this.codePostal = value;
    }

    public String getCodeCommune() {
        return codeCommune;
    }

    public void setCodeCommune(String value) {
        this.codeCommune = value;
    }

    public String getLibelleCommune() {
        return libelleCommune;
    }

    public void setLibelleCommune(String value) {
        this.libelleCommune = value;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String value) {
        this.pays = value;
    }

    public String getEscalier() {
        return escalier;
    }

    public void setEscalier(String value) {
        this.escalier = value;
    }
}
