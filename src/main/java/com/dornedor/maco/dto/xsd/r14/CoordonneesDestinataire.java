/*
 * A JAXB-bound postal address for the recipient, read and written field by field because access is
 * set to FIELD, so the getters and setters are plain accessors that the binding does not call.
 * Entete holds one instance as its Coordonnees_Destinataire child. Its eight elements are written
 * in the order listed in propOrder, and a field left null is left out of the marshalled XML.
 */
package com.dornedor.maco.dto.xsd.r14;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder must name every mapped field; renaming or adding a field without updating it makes
 * JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coordonnees_Destinataire", propOrder = {
    "nom",
    "complement",
    "num",
    "voie",
    "codePostal",
    "cedex",
    "commune",
    "pays"
})
public class CoordonneesDestinataire {

    // Nom is the only element marked required; the other seven may stay null.
    @XmlElement(name = "Nom", required = true)
    protected String nom;
    // All fields are kept as String, so numbers, postal codes and country values are passed
    // through as text with no format check.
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
