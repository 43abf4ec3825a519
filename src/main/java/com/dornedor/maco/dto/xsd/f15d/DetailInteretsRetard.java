package com.dornedor.maco.dto.xsd.f15d;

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
 * Output order follows propOrder, not the order of the fields in the class. A renamed field must
 * be renamed here too, or the JAXB context fails to build. Because fields are bound directly,
 * logic added to the accessors is skipped during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Detail_Interets_Retard", propOrder = {
    "numFactureImpayee",
    "dateFactureImpayee",
    "dateEcheanceInitiale",
    "datePaiementFacture",
    "dateCalculInterets",
    "montantBase",
    "nbJours",
    "taux",
    "montantHT",
    "tauxTVAApplicable"
})
@XmlSeeAlso({
    // Including this type in a JAXB context also pulls in the nested class, so that class is bound
    // without being listed separately.
    DonneesValorisation.DetailInteretsRetard.class
})
public class DetailInteretsRetard {

    // required = true is only checked when a Schema is set on the marshaller or unmarshaller.
    // Otherwise a null field is simply left out of the output.
    @XmlElement(name = "Num_Facture_Impayee", required = true)
    protected String numFactureImpayee;
    // The date schema type writes only year, month, day and any time zone. Time fields set on the
    // calendar never reach the XML.
    @XmlElement(name = "Date_Facture_Impayee", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFactureImpayee;
    @XmlElement(name = "Date_Echeance_Initiale", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateEcheanceInitiale;
    // This date is optional, unlike the other three. A null here just omits the element.
    @XmlElement(name = "Date_Paiement_Facture")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar datePaiementFacture;
    @XmlElement(name = "Date_Calcul_Interets", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateCalculInterets;
    // BigDecimal keeps the scale it was given, so 12.50 is written as 12.50 rather than 12.5, and
    // no binary rounding enters the amount.
    @XmlElement(name = "Montant_Base", required = true)
    protected BigDecimal montantBase;
    // BigInteger has no upper bound. Nothing in this class rejects a zero or negative day count.
    @XmlElement(name = "Nb_Jours", required = true)
    protected BigInteger nbJours;
    @XmlElement(name = "Taux", required = true)
    protected BigDecimal taux;
    // The amount is stored as given. Nothing in this class derives it from montantBase, taux or
    // nbJours.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // This rate is optional. When it is null, no Taux_TVA_Applicable element is written.
    @XmlElement(name = "Taux_TVA_Applicable")
    protected BigDecimal tauxTVAApplicable;

    /**
     * Obtient la valeur de la propriété numFactureImpayee.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumFactureImpayee() {
        return numFactureImpayee;
    }

    /**
     * Définit la valeur de la propriété numFactureImpayee.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumFactureImpayee(String value) {
        this.numFactureImpayee = value;
    }

    /**
     * Obtient la valeur de la propriété dateFactureImpayee.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateFactureImpayee() {
        return dateFactureImpayee;
    }

    /**
     * Définit la valeur de la propriété dateFactureImpayee.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateFactureImpayee(XMLGregorianCalendar value) {
        this.dateFactureImpayee = value;
    }

    /**
     * Obtient la valeur de la propriété dateEcheanceInitiale.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateEcheanceInitiale() {
        return dateEcheanceInitiale;
    }

    /**
     * Définit la valeur de la propriété dateEcheanceInitiale.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateEcheanceInitiale(XMLGregorianCalendar value) {
        this.dateEcheanceInitiale = value;
    }

    /**
     * Obtient la valeur de la propriété datePaiementFacture.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDatePaiementFacture() {
        return datePaiementFacture;
    }

    /**
     * Définit la valeur de la propriété datePaiementFacture.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDatePaiementFacture(XMLGregorianCalendar value) {
        this.datePaiementFacture = value;
    }

    /**
     * Obtient la valeur de la propriété dateCalculInterets.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateCalculInterets() {
        return dateCalculInterets;
    }

    /**
     * Définit la valeur de la propriété dateCalculInterets.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateCalculInterets(XMLGregorianCalendar value) {
        this.dateCalculInterets = value;
    }

    /**
     * Obtient la valeur de la propriété montantBase.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantBase() {
        return montantBase;
    }

    /**
     * Définit la valeur de la propriété montantBase.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantBase(BigDecimal value) {
        this.montantBase = value;
    }

    /**
     * Obtient la valeur de la propriété nbJours.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNbJours() {
        return nbJours;
    }

    /**
     * Définit la valeur de la propriété nbJours.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNbJours(BigInteger value) {
        this.nbJours = value;
    }

    /**
     * Obtient la valeur de la propriété taux.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTaux() {
        return taux;
    }

    /**
     * Définit la valeur de la propriété taux.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTaux(BigDecimal value) {
        this.taux = value;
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
     * Obtient la valeur de la propriété tauxTVAApplicable.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTauxTVAApplicable() {
        return tauxTVAApplicable;
    }

    /**
     * Définit la valeur de la propriété tauxTVAApplicable.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTauxTVAApplicable(BigDecimal value) {
        this.tauxTVAApplicable = value;
    }

}
