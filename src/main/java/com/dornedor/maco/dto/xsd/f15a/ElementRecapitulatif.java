/*
 * Holds one summary line, bound by JAXB field access to the XML type Element_Recapitulatif: an
 * Id_EV and label, a count, an optional billing type, a price validity period, an optional unit
 * price and quantity with unit, a pre-tax amount, TVA rate, type, code and date, and a category.
 * Counts use BigInteger, and money and quantities use BigDecimal, so decimal values are held
 * exactly. The three dates are bound as xs:date. Registering this class also registers the nested
 * subclass in GroupeRecapitulatif.
 */
package com.dornedor.maco.dto.xsd.f15a;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * With field access, parsing fills these fields directly and never calls the setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Element_Recapitulatif", propOrder = {
    "idEV",
    "libelleEV",
    "nbEV",
    "typeFacturation",
    "dateDebutPrix",
    "dateFinPrix",
    "prixUnitaire",
    "quantite",
    "uniteQuantite",
    "montantHT",
    "tauxTVAApplicable",
    "typeTVAApplicable",
    "codeTypeTVAApplicable",
    "dateTVAApplicable",
    "categorie"
})
@XmlSeeAlso({
    GroupeRecapitulatif.ElementRecapitulatif.class
})
public class ElementRecapitulatif {

    @XmlElement(name = "Id_EV", required = true)
    protected String idEV;
    @XmlElement(name = "Libelle_EV", required = true)
    protected String libelleEV;
    // Nb_EV is a BigInteger, so it accepts whole numbers of any size. A fractional value does not
    // fit this field.
    @XmlElement(name = "Nb_EV", required = true)
    protected BigInteger nbEV;
    @XmlElement(name = "Type_Facturation")
    protected String typeFacturation;
    // @XmlSchemaType(date) binds the calendar as an xs:date. Build it with
    // DatatypeFactory.newXMLGregorianCalendarDate so that only the date and an optional timezone
    // are set.
    @XmlElement(name = "Date_Debut_Prix", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutPrix;
    // Both price dates are marked required, and nothing in this class checks that Date_Debut_Prix
    // comes before Date_Fin_Prix.
    @XmlElement(name = "Date_Fin_Prix", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFinPrix;
    // Prix_Unitaire, Quantite and Unite_Quantite are optional, while Montant_HT is required. The
    // amount is stored as given and not computed from price times quantity.
    @XmlElement(name = "Prix_Unitaire")
    protected BigDecimal prixUnitaire;
    @XmlElement(name = "Quantite")
    protected BigDecimal quantite;
    @XmlElement(name = "Unite_Quantite")
    protected String uniteQuantite;
    // BigDecimal keeps its scale, so a value read as 12.50 is held with two decimals and written
    // back as 12.50 rather than 12.5.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // Taux_TVA_Applicable is an optional string, not a number. Any arithmetic needs the caller to
    // parse it first.
    @XmlElement(name = "Taux_TVA_Applicable")
    protected String tauxTVAApplicable;
    // The TVA type, its code and its date are all marked required, even when the rate above is
    // absent.
    @XmlElement(name = "Type_TVA_Applicable", required = true)
    protected String typeTVAApplicable;
    @XmlElement(name = "Code_Type_TVA_Applicable", required = true)
    protected String codeTypeTVAApplicable;
    @XmlElement(name = "Date_TVA_Applicable", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateTVAApplicable;
    // Categorie is a plain string, and this class applies no check on its allowed values.
    @XmlElement(name = "Categorie", required = true)
    protected String categorie;

    public String getIdEV() {
        return idEV;
    }

    public void setIdEV(String value) {
        this.idEV = value;
    }

    public String getLibelleEV() {
        return libelleEV;
    }

    public void setLibelleEV(String value) {
        this.libelleEV = value;
    }

    public BigInteger getNbEV() {
        return nbEV;
    }

    public void setNbEV(BigInteger value) {
        this.nbEV = value;
    }

    public String getTypeFacturation() {
        return typeFacturation;
    }

    public void setTypeFacturation(String value) {
        this.typeFacturation = value;
    }

    public XMLGregorianCalendar getDateDebutPrix() {
        return dateDebutPrix;
    }

    public void setDateDebutPrix(XMLGregorianCalendar value) {
        this.dateDebutPrix = value;
    }

    public XMLGregorianCalendar getDateFinPrix() {
        return dateFinPrix;
    }

    public void setDateFinPrix(XMLGregorianCalendar value) {
        this.dateFinPrix = value;
    }

    public BigDecimal getPrixUnitaire() {
        return prixUnitaire;
    }

    public void setPrixUnitaire(BigDecimal value) {
        this.prixUnitaire = value;
    }

    public BigDecimal getQuantite() {
        return quantite;
    }

    public void setQuantite(BigDecimal value) {
        this.quantite = value;
    }

    public String getUniteQuantite() {
        return uniteQuantite;
    }

    public void setUniteQuantite(String value) {
        this.uniteQuantite = value;
    }

    public BigDecimal getMontantHT() {
        return montantHT;
    }

    public void setMontantHT(BigDecimal value) {
        this.montantHT = value;
    }

    public String getTauxTVAApplicable() {
        return tauxTVAApplicable;
    }

    public void setTauxTVAApplicable(String value) {
        this.tauxTVAApplicable = value;
    }

    public String getTypeTVAApplicable() {
        return typeTVAApplicable;
    }

    public void setTypeTVAApplicable(String value) {
        this.typeTVAApplicable = value;
    }

    public String getCodeTypeTVAApplicable() {
        return codeTypeTVAApplicable;
    }

    public void setCodeTypeTVAApplicable(String value) {
        this.codeTypeTVAApplicable = value;
    }

    public XMLGregorianCalendar getDateTVAApplicable() {
        return dateTVAApplicable;
    }

    public void setDateTVAApplicable(XMLGregorianCalendar value) {
        this.dateTVAApplicable = value;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String value) {
        this.categorie = value;
    }

}
