/*
 * Holds the payer's address, identifiers, contact details and optional bank details, bound by JAXB
 * field access to the XML type Donnees_Payeur. Ligne_Adresse_7 is marked required here, while the
 * recipient and GRD address types leave it optional. Bank details are carried by an empty nested
 * subclass of the package-level DonneesBancaires, and that subclass is the declared type of the
 * field.
 */
package com.dornedor.maco.dto.xsd.f15a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB sets these fields directly during unmarshalling, so setters are never a place to add checks
 * for parsed input.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Payeur", propOrder = {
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
    "donneesBancaires"
})
@XmlSeeAlso({
    // Registering this class also registers the listed nested subclass in the same JAXB context.
    EnTeteMessage.DonneesPayeur.class
})
public class DonneesPayeur {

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
    @XmlElement(name = "Ligne_Adresse_7", required = true)
    protected String ligneAdresse7;
    // SIREN, SIRET and Code_TVA are optional for a payer, whereas Donnees_GRD_Legales marks them
    // required.
    @XmlElement(name = "SIREN")
    protected String siren;
    @XmlElement(name = "SIRET")
    protected String siret;
    @XmlElement(name = "Code_TVA")
    protected String codeTVA;
    // The field name eMail gives the accessor names getEMail and setEMail, and the element name
    // E_Mail comes from the annotation.
    @XmlElement(name = "E_Mail")
    protected String eMail;
    @XmlElement(name = "Telephone")
    protected String telephone;
    // The declared type is the nested subclass, so setDonneesBancaires needs a
    // DonneesPayeur.DonneesBancaires instance. An instance of the parent type alone does not fit.
    @XmlElement(name = "Donnees_Bancaires")
    protected DonneesBancaires donneesBancaires;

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

    public DonneesBancaires getDonneesBancaires() {
        return donneesBancaires;
    }

    public void setDonneesBancaires(DonneesBancaires value) {
        this.donneesBancaires = value;
    }

    // Adds no fields. It inherits all mappings of the package-level DonneesBancaires and has an
    // anonymous XML type, so the element's type is declared inline.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DonneesBancaires
        extends com.dornedor.maco.dto.xsd.f15a.DonneesBancaires
    {


    }

}
