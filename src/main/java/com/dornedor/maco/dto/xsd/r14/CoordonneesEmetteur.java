/*
 * A JAXB-bound postal address for the sender, with the same eight text elements in the same order
 * as the recipient address but bound to its own schema type name. Entete holds one instance as its
 * Coordonnees_Emetteur child. Fields are read and written directly by the binding, and any null
 * field is omitted when marshalling.
 */
package com.dornedor.maco.dto.xsd.r14;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder must list every mapped field; a field that is missing from it, or a stale name in
 * it, makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coordonnees_Emetteur", propOrder = {
    "nom",
    "complement",
    "num",
    "voie",
    "codePostal",
    "cedex",
    "commune",
    "pays"
})
public class CoordonneesEmetteur {

    // Nom is the only element marked required; every other field is optional text.
    @XmlElement(name = "Nom", required = true)
    protected String nom;
    // These optional fields are plain strings with no length or format check in the class.
    @XmlElement(name = "Complement")
    protected String complement;
    @XmlElement(name = "Num")
    protected String num;
    @XmlElement(name = "Voie")
    protected String voie;
    @XmlElement(name = "Code_Postal")
    protected String codePostal;
    @XmlElement(name = "Cedex")
    protected String cedex;
    @XmlElement(name = "Commune")
    protected String commune;
    @XmlElement(name = "Pays")
    protected String pays;


    public String getNom() {
        return nom;
    }

    public void setNom(String value) {
        this.nom = value;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String value) {
        this.complement = value;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String value) {
        this.num = value;
    }

    public String getVoie() {
        return voie;
    }

    public void setVoie(String value) {
        this.voie = value;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String value) {
        this.codePostal = value;
    }

    public String getCedex() {
        return cedex;
    }

    public void setCedex(String value) {
        this.cedex = value;
    }

    public String getCommune() {
        return commune;
    }

    public void setCommune(String value) {
        this.commune = value;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String value) {
        this.pays = value;
    }
}
