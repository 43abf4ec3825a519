package com.dornedor.maco.dto.xsd.f12D;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Maps Frais_Divers. It has the same six priced fields as Acheminement but no Donnee_Sup list.
 * Elements are written in propOrder order, and every field must be listed there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Frais_Divers", propOrder = { "dateDebut", "dateFin", "quantite", "uniteQuantite", "prixUnitaire", "montantHT" })
public class FraisDivers {

    // The date schema type writes only year, month, day and an optional time zone, so a time of
    // day on the calendar is dropped.
    @XmlElement(name = "Date_Debut", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebut;
    // Optional, so a null omits the element. Nothing here checks that it falls after Date_Debut.
    @XmlElement(name = "Date_Fin")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFin;
    @XmlElement(name = "Quantite", required = true)
    protected BigDecimal quantite;
    // Required, and written as the enum's string form. A null is simply omitted unless a schema is
    // set.
    @XmlElement(name = "Unite_Quantite", required = true)
    @XmlSchemaType(name = "string")
    protected UniteQuantite uniteQuantite;
    @XmlElement(name = "Prix_Unitaire", required = true)
    protected BigDecimal prixUnitaire;
    // Stored as given and not computed: a Quantite of 2 and a Prix_Unitaire of 10.00 produce a
    // Montant_HT of 20.00 only if the caller sets it so.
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
