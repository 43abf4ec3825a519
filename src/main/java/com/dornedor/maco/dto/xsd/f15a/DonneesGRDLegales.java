/*
 * Holds the legal identity of a GRD, bound by JAXB field access to the XML type
 * Donnees_GRD_Legales: an optional title, the eight-line address, company identifiers, a commerce
 * registry entry, share capital and an optional website. Unlike the recipient and payer types,
 * here SIREN, SIRET, Code_TVA, Registre_Commerce and Capital are all marked required. The class
 * has no XmlSeeAlso, so registering it brings no subclass into the JAXB context.
 */
package com.dornedor.maco.dto.xsd.f15a;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder puts Titre ahead of Ligne_Adresse_1, and Site_Internet last. Every field must appear
 * here exactly once, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_GRD_Legales", propOrder = {
    "titre",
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
    "registreCommerce",
    "capital",
    "siteInternet"
})
public class DonneesGRDLegales {

    // Titre is optional, so a null title makes the element simply absent from the output.
    @XmlElement(name = "Titre")
    protected String titre;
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
    // The identifiers are strings, so leading zeros and any spacing in them are kept exactly as
    // received.
    @XmlElement(name = "SIREN", required = true)
    protected String siren;
    @XmlElement(name = "SIRET", required = true)
    protected String siret;
    @XmlElement(name = "Code_TVA", required = true)
    protected String codeTVA;
    // The registry entry is free text, and this class applies no format check to it.
    @XmlElement(name = "Registre_Commerce", required = true)
    protected String registreCommerce;
    // Capital is a BigInteger, so it holds whole numbers of any size but no fractional part. A
    // value written as 1500000 round-trips exactly, while one with decimals does not fit this
    // type.
    @XmlElement(name = "Capital", required = true)
    protected BigInteger capital;
    // The website is optional and is stored as a plain string with no URL parsing.
    @XmlElement(name = "Site_Internet")
    protected String siteInternet;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String value) {
        this.titre = value;
    }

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

    public String getRegistreCommerce() {
        return registreCommerce;
    }

    public void setRegistreCommerce(String value) {
        this.registreCommerce = value;
    }

    public BigInteger getCapital() {
        return capital;
    }

    // Only the reference is stored. Because BigInteger is immutable, the caller cannot change the
    // value afterwards through the object it passed in.
    public void setCapital(BigInteger value) {
        this.capital = value;
    }

    public String getSiteInternet() {
        return siteInternet;
    }

    public void setSiteInternet(String value) {
        this.siteInternet = value;
    }

}
