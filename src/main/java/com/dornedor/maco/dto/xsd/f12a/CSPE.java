package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for CSPE complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CSPE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Quantite" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="Prix_Unitaire" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Taux_TVA_Applicable" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Date_Debut" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Date_Fin" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Unite_Quantite" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CSPE", propOrder = { "quantite", "prixUnitaire", "montantHT", "tauxTVAApplicable", "dateDebut", "dateFin", "uniteQuantite" })
public class CSPE {

    // Quantite and Prix_Unitaire are optional and independent of Montant_HT. Nothing here computes
    // or checks Montant_HT from them: a quantity of 100 at 0.0225 is not turned into 2.25 by this
    // class.
    @XmlElement(name = "Quantite")
    protected BigDecimal quantite;
    @XmlElement(name = "Prix_Unitaire")
    protected BigDecimal prixUnitaire;
    // Montant_HT and Taux_TVA_Applicable are the only required elements of this type. Their
    // setters still accept null, which then omits the element.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    @XmlElement(name = "Taux_TVA_Applicable", required = true)
    protected BigDecimal tauxTVAApplicable;
    // Date_Debut and Date_Fin are optional xs:date values. No ordering between them is checked, so
    // a start date later than the end date is accepted as is.
    @XmlElement(name = "Date_Debut")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebut;
    @XmlElement(name = "Date_Fin")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFin;
    // Unite_Quantite is optional and is written as an xs:string through the UniteQuantite type.
    // Leaving it null omits the element, which comes last in propOrder.
    @XmlElement(name = "Unite_Quantite")
    @XmlSchemaType(name = "string")
    protected UniteQuantite uniteQuantite;

    /**
     * Gets the value of the quantite property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getQuantite() {
        return quantite;
    }

    /**
     * Sets the value of the quantite property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setQuantite(BigDecimal value) {
        this.quantite = value;
    }

    /**
     * Gets the value of the prixUnitaire property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getPrixUnitaire() {
        return prixUnitaire;
    }

    /**
     * Sets the value of the prixUnitaire property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setPrixUnitaire(BigDecimal value) {
        this.prixUnitaire = value;
    }

    /**
     * Gets the value of the montantHT property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getMontantHT() {
        return montantHT;
    }

    /**
     * Sets the value of the montantHT property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setMontantHT(BigDecimal value) {
        this.montantHT = value;
    }

    /**
     * Gets the value of the tauxTVAApplicable property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getTauxTVAApplicable() {
        return tauxTVAApplicable;
    }

    /**
     * Sets the value of the tauxTVAApplicable property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setTauxTVAApplicable(BigDecimal value) {
        this.tauxTVAApplicable = value;
    }

    /**
     * Gets the value of the dateDebut property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateDebut() {
        return dateDebut;
    }

    /**
     * Sets the value of the dateDebut property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setDateDebut(XMLGregorianCalendar value) {
        this.dateDebut = value;
    }

    /**
     * Gets the value of the dateFin property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateFin() {
        return dateFin;
    }

    /**
     * Sets the value of the dateFin property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setDateFin(XMLGregorianCalendar value) {
        this.dateFin = value;
    }

    /**
     * Gets the value of the uniteQuantite property.
     *
     * @return possible object is {@link UniteQuantite }
     *
     */
    public UniteQuantite getUniteQuantite() {
        return uniteQuantite;
    }

    /**
     * Sets the value of the uniteQuantite property.
     *
     * @param value
     *            allowed object is {@link UniteQuantite }
     *
     */
    public void setUniteQuantite(UniteQuantite value) {
        this.uniteQuantite = value;
    }

}
