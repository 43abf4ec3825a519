package com.dornedor.maco.dto.xsd.f12D;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Maps Option, a priced line like Acheminement with an extra required Date_Souscription. In
 * propOrder that field sits between Date_Fin and Quantite, and every field must be listed there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Option", propOrder = { "dateDebut", "dateFin", "dateSouscription", "quantite", "uniteQuantite", "prixUnitaire",
        "montantHT" })
public class Option {

    // The date schema type writes only year, month, day and an optional time zone.
    @XmlElement(name = "Date_Debut", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebut;
    @XmlElement(name = "Date_Fin")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFin;
    // Required in the schema, yet a null still just omits the element unless a schema is set for
    // validation.
    @XmlElement(name = "Date_Souscription", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateSouscription;
    @XmlElement(name = "Quantite", required = true)
    protected BigDecimal quantite;
    // Written as the enum's string form.
    @XmlElement(name = "Unite_Quantite", required = true)
    @XmlSchemaType(name = "string")
    protected UniteQuantite uniteQuantite;
    @XmlElement(name = "Prix_Unitaire", required = true)
    protected BigDecimal prixUnitaire;
    // Stored as given and not derived: a Quantite of 4 and a Prix_Unitaire of 2.25 give a
    // Montant_HT of 9.00 only if the caller sets that value.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;

    /**
     * Obtient la valeur de la propriété dateDebut.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateDebut() {
        return dateDebut;
    }

    /**
     * Définit la valeur de la propriété dateDebut.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setDateDebut(XMLGregorianCalendar value) {
        this.dateDebut = value;
    }

    /**
     * Obtient la valeur de la propriété dateFin.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateFin() {
        return dateFin;
    }

    /**
     * Définit la valeur de la propriété dateFin.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setDateFin(XMLGregorianCalendar value) {
        this.dateFin = value;
    }

    /**
     * Obtient la valeur de la propriété dateSouscription.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateSouscription() {
        return dateSouscription;
    }

    /**
     * Définit la valeur de la propriété dateSouscription.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setDateSouscription(XMLGregorianCalendar value) {
        this.dateSouscription = value;
    }

    /**
     * Obtient la valeur de la propriété quantite.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getQuantite() {
        return quantite;
    }

    /**
     * Définit la valeur de la propriété quantite.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setQuantite(BigDecimal value) {
        this.quantite = value;
    }

    /**
     * Obtient la valeur de la propriété uniteQuantite.
     *
     * @return
     *     possible object is
     *     {@link UniteQuantite }
     *
     */
    public UniteQuantite getUniteQuantite() {
        return uniteQuantite;
    }

    /**
     * Définit la valeur de la propriété uniteQuantite.
     *
     * @param value
     *     allowed object is
     *     {@link UniteQuantite }
     *
     */
    public void setUniteQuantite(UniteQuantite value) {
        this.uniteQuantite = value;
    }

    /**
     * Obtient la valeur de la propriété prixUnitaire.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getPrixUnitaire() {
        return prixUnitaire;
    }

    /**
     * Définit la valeur de la propriété prixUnitaire.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setPrixUnitaire(BigDecimal value) {
        this.prixUnitaire = value;
    }

    /**
     * Obtient la valeur de la propriété montantHT.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getMontantHT() {
        return montantHT;
    }

    /**
     * Définit la valeur de la propriété montantHT.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setMontantHT(BigDecimal value) {
        this.montantHT = value;
    }


}
