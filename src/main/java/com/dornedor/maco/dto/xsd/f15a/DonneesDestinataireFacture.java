/*
 * Holds the address and identifiers of an invoice recipient as a JAXB-bound value object for the
 * XML type Donnees_Destinataire_Facture. JAXB reads and writes the protected fields directly, so
 * data moves between XML and these fields without passing through the accessors, which serve
 * application code only. The written element order follows propOrder, and each element name comes
 * from its field annotation, not from the Java name.
 */
package com.dornedor.maco.dto.xsd.f15a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access the unmarshaller fills fields without calling the setters, so a check or
 * conversion added to a setter would be skipped for every parsed document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Destinataire_Facture", propOrder = {
    "ligneAdresse1",
    "ligneAdresse2",
    "ligneAdresse3",
    "ligneAdresse4",
    "ligneAdresse5",
    "ligneAdresse6CodePostal",
    "ligneAdresse6Localite",
    "ligneAdresse7",
    "siren",
    "siret",
    "codeTVA",
    "eMail",
    "telephone",
    "codeRoutage",
    "codeAdressage"
})
@XmlSeeAlso({
    // Registering this class also pulls the listed nested subclass into the JAXB context, so
    // instances of that subclass marshal with this type's fields.
    EnTeteMessage.DonneesDestinataireFacture.class
})
public class DonneesDestinataireFacture {

    @XmlElement(name = "Ligne_Adresse_1", required = true)
    protected String ligneAdresse1;
    @XmlElement(name = "Ligne_Adresse_2")
    protected String ligneAdresse2;
    @XmlElement(name = "Ligne_Adresse_3")
    protected String ligneAdresse3;
    @XmlElement(name = "Ligne_Adresse_4", required = true)
    protected String ligneAdresse4;
    @XmlElement(name = "Ligne_Adresse_5")
    protected String ligneAdresse5;
    @XmlElement(name = "Ligne_Adresse_6_CodePostal", required = true)
    protected String ligneAdresse6CodePostal;
    @XmlElement(name = "Ligne_Adresse_6_Localite", required = true)
    protected String ligneAdresse6Localite;
    @XmlElement(name = "Ligne_Adresse_7")
    protected String ligneAdresse7;
    @XmlElement(name = "SIREN")
    protected String siren;
    @XmlElement(name = "SIRET")
    protected String siret;
    @XmlElement(name = "Code_TVA")
    protected String codeTVA;
    // Because the field is named eMail, the accessors are getEMail and setEMail, while the element
    // name E_Mail comes only from this annotation.
    @XmlElement(name = "E_Mail")
    protected String eMail;
    @XmlElement(name = "Telephone")
    protected String telephone;
    @XmlElement(name = "Code_Routage")
    protected String codeRoutage;
    @XmlElement(name = "Code_Adressage")
    protected String codeAdressage;

    public String getLigneAdresse1() {
        return ligneAdresse1;
    }

    public void setLigneAdresse1(String value) {
        this.ligneAdresse1 = value;
    }

    public String getLigneAdresse2() {
        return ligneAdresse2;
    }

    public void setLigneAdresse2(String value) {
        this.ligneAdresse2 = value;
    }

    public String getLigneAdresse3() {
        return ligneAdresse3;
    }

    public void setLigneAdresse3(String value) {
        this.ligneAdresse3 = value;
    }

    public String getLigneAdresse4() {
        return ligneAdresse4;
    }

    public void setLigneAdresse4(String value) {
        this.ligneAdresse4 = value;
    }

    public String getLigneAdresse5() {
        return ligneAdresse5;
    }

    public void setLigneAdresse5(String value) {
        this.ligneAdresse5 = value;
    }

    public String getLigneAdresse6CodePostal() {
        return ligneAdresse6CodePostal;
    }

    public void setLigneAdresse6CodePostal(String value) {
        this.ligneAdresse6CodePostal = value;
    }

    public String getLigneAdresse6Localite() {
        return ligneAdresse6Localite;
    }

    public void setLigneAdresse6Localite(String value) {
        this.ligneAdresse6Localite = value;
    }

    public String getLigneAdresse7() {
        return ligneAdresse7;
    }

    public void setLigneAdresse7(String value) {
        this.ligneAdresse7 = value;
    }

    // The accessors use SIREN in upper case while the field is siren. With field access this
    // mismatch does not change the XML.
    public String getSIREN() {
        return siren;
    }

    public void setSIREN(String value) {
        this.siren = value;
    }

    public String getSIRET() {
        return siret;
    }

    public void setSIRET(String value) {
        this.siret = value;
    }

    public String getCodeTVA() {
        return codeTVA;
    }

    public void setCodeTVA(String value) {
        this.codeTVA = value;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String value) {
        this.eMail = value;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String value) {
        this.telephone = value;
    }

    public String getCodeRoutage() {
        return codeRoutage;
    }

    public void setCodeRoutage(String value) {
        this.codeRoutage = value;
    }

    public String getCodeAdressage() {
        return codeAdressage;
    }

    public void setCodeAdressage(String value) {
        this.codeAdressage = value;
    }

}
