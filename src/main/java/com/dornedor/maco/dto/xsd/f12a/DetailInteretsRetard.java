package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for Detail_Interets_Retard complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Detail_Interets_Retard">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Num_Facture_Impayee" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Date_Echeance_Initiale" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Montant_Base" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Nb_Jours" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Taux" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Taux_TVA_Applicable" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Detail_Interets_Retard", propOrder = { "numFactureImpayee", "dateEcheanceInitiale", "montantBase", "nbJours", "taux", "montantHT", "tauxTVAApplicable" })
public class DetailInteretsRetard {

    // All seven elements of this type are required by the schema. None of the setters enforce
    // this, and a null field is omitted rather than rejected.
    @XmlElement(name = "Num_Facture_Impayee", required = true)
    protected String numFactureImpayee;
    // Declared as xs:date. Build the calendar with date fields only, so that the value written
    // matches that type.
    @XmlElement(name = "Date_Echeance_Initiale", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateEcheanceInitiale;
    // Montant_Base, Nb_Jours and Taux are stored as read. Montant_HT is never computed from them
    // here: a base of 1000 at 0.05 over 30 days does not produce any amount in this class.
    @XmlElement(name = "Montant_Base", required = true)
    protected BigDecimal montantBase;
    // xs:integer maps to BigInteger with no sign or range check. A negative or very large day
    // count is accepted, and intValue() would silently truncate a large one.
    @XmlElement(name = "Nb_Jours", required = true)
    protected BigInteger nbJours;
    // The rate is held as a plain decimal with its scale as read. No unit or bounds are applied to
    // it.
    @XmlElement(name = "Taux", required = true)
    protected BigDecimal taux;
    // Supplied by the sender, not derived. It can disagree with the base, rate and day count
    // without error.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // Required by the schema and stored as read. It is not applied to montantHT anywhere in this
    // class.
    @XmlElement(name = "Taux_TVA_Applicable", required = true)
    protected BigDecimal tauxTVAApplicable;

    /**
     * Gets the value of the numFactureImpayee property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getNumFactureImpayee() {
        return numFactureImpayee;
    }

    /**
     * Sets the value of the numFactureImpayee property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setNumFactureImpayee(String value) {
        this.numFactureImpayee = value;
    }

    /**
     * Gets the value of the dateEcheanceInitiale property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateEcheanceInitiale() {
        return dateEcheanceInitiale;
    }

    /**
     * Sets the value of the dateEcheanceInitiale property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setDateEcheanceInitiale(XMLGregorianCalendar value) {
        this.dateEcheanceInitiale = value;
    }

    /**
     * Gets the value of the montantBase property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getMontantBase() {
        return montantBase;
    }

    /**
     * Sets the value of the montantBase property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setMontantBase(BigDecimal value) {
        this.montantBase = value;
    }

    /**
     * Gets the value of the nbJours property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getNbJours() {
        return nbJours;
    }

    /**
     * Sets the value of the nbJours property.
     *
     * @param value
     *            allowed object is {@link BigInteger }
     *
     */
    public void setNbJours(BigInteger value) {
        this.nbJours = value;
    }

    /**
     * Gets the value of the taux property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getTaux() {
        return taux;
    }

    /**
     * Sets the value of the taux property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setTaux(BigDecimal value) {
        this.taux = value;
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

}
