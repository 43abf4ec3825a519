package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour Periode_Prix complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="Periode_Prix"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Date_Debut_Prix" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/&gt;
 *         &lt;element name="Date_Fin_Prix" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/&gt;
 *         &lt;element name="Prix_Unitaire" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Quantite" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Periode_Prix", propOrder = {
    "dateDebutPrix",
    "dateFinPrix",
    "prixUnitaire",
    "quantite",
    "montantHT"
})
public class PeriodePrix {

    // Both dates are optional, and a null one is left out of the output. XmlSchemaType ties the
    // value to xs:date rather than xs:dateTime. Nothing here checks that the start date comes
    // before the end date.
    @XmlElement(name = "Date_Debut_Prix")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutPrix;
    @XmlElement(name = "Date_Fin_Prix")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFinPrix;
    // Prix_Unitaire, Quantite and Montant_HT are stored independently, and this class never
    // computes Montant_HT from the other two. A caller using BigDecimal.multiply gets 0.125 × 40 =
    // 5.000 with scale 3, but Montant_HT stays whatever was set.
    @XmlElement(name = "Prix_Unitaire", required = true)
    protected BigDecimal prixUnitaire;
    // Quantite is a decimal, so fractional quantities are allowed. Its unit is not stored in this
    // type.
    @XmlElement(name = "Quantite", required = true)
    protected BigDecimal quantite;
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;

    /**
     * Obtient la valeur de la propriété dateDebutPrix.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateDebutPrix() {
        return dateDebutPrix;
    }

    /**
     * Définit la valeur de la propriété dateDebutPrix.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateDebutPrix(XMLGregorianCalendar value) {
        this.dateDebutPrix = value;
    }

    /**
     * Obtient la valeur de la propriété dateFinPrix.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateFinPrix() {
        return dateFinPrix;
    }

    /**
     * Définit la valeur de la propriété dateFinPrix.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateFinPrix(XMLGregorianCalendar value) {
        this.dateFinPrix = value;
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
