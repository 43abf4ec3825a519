package com.dornedor.maco.dto.xsd.f12D;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Maps the Acheminement type, a dated and priced line. Fields are bound directly and written in
 * propOrder order. A field added without a propOrder entry makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Acheminement", propOrder = { "dateDebut", "dateFin", "quantite", "uniteQuantite", "prixUnitaire", "montantHT",
        "donneeSup" })
public class Acheminement {

    // The date schema type writes only year, month, day and an optional time zone, so a time of
    // day set on the calendar is not written.
    @XmlElement(name = "Date_Debut", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebut;
    @XmlElement(name = "Date_Fin")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFin;
    // BigDecimal keeps the scale it was given when written, so 12.50 appears as 12.50, not 12.5.
    @XmlElement(name = "Quantite", required = true)
    protected BigDecimal quantite;
    // The enum is written in its string form. The field is required but is not checked unless a
    // schema is set.
    @XmlElement(name = "Unite_Quantite", required = true)
    @XmlSchemaType(name = "string")
    protected UniteQuantite uniteQuantite;
    @XmlElement(name = "Prix_Unitaire", required = true)
    protected BigDecimal prixUnitaire;
    // Stored as given and never derived here: a Quantite of 3 and a Prix_Unitaire of 1.50 give a
    // Montant_HT of 4.50 only if the caller sets it that way.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // Optional and repeatable: each entry becomes one Donnee_Sup element, and an empty list writes
    // none.
    @XmlElement(name = "Donnee_Sup")
    protected List<DonneeSup> donneeSup;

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

    /**
     * Gets the value of the donneeSup property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the donneeSup property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDonneeSup().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DonneeSup }
     *
     */
    public List<DonneeSup> getDonneeSup() {
        // Because of this check the getter never returns null. A list nobody asked for stays null,
        // which marshals the same as an empty one.
        if (donneeSup == null) {
            donneeSup = new ArrayList<DonneeSup>();
        }
        return this.donneeSup;
    }

}
