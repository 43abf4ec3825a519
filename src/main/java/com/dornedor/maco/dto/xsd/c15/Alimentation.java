package com.dornedor.maco.dto.xsd.c15;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Donnees relatives à l'alimentation de l'installation de consommation
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Alimentation", propOrder = {
        "tensionDeLivraison",
        "pRaccordementSoutirage",
        "domaineDeTension",
        "branchementProvisoire",
        "etatAlimentation",
        "dateDebutEtatAlimentation",
        "localisationCoupure",
        "dateCoupure",
        "motifCoupure",
        "localisationLimitation",
        "motifLimitationPuissance",
        "puissanceLimitation",
        "modeAlimentation"
})
public class Alimentation {

    @XmlElement(name = "Tension_De_Livraison")
    protected String tensionDeLivraison;
    // BigDecimal keeps the scale it was given, so 36 marshals as "36" and 36.0 as "36.0". The same
    // holds for Puissance_Limitation.
    @XmlElement(name = "P_Raccordement_Soutirage")
    protected BigDecimal pRaccordementSoutirage;
    @XmlElement(name = "Domaine_De_Tension")
    protected String domaineDeTension;
    // Starts as FALSE rather than null. A new instance therefore writes Branchement_Provisoire as
    // false even if never set. A document without the element also reads back as FALSE, so
    // "absent" and "false" cannot be told apart after unmarshalling. Setting null is the only way
    // to omit the element.
    @XmlElement(name = "Branchement_Provisoire")
    protected Boolean branchementProvisoire = Boolean.FALSE;
    @XmlElement(name = "Etat_Alimentation", required = true)
    protected String etatAlimentation;
    // Mapped to the xsd:date schema type, so the calendar should carry year, month, day and at
    // most a timezone. Together with Etat_Alimentation it is required, but both start null and are
    // not checked here.
    @XmlElement(name = "Date_Debut_Etat_Alimentation", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutEtatAlimentation;
    @XmlElement(name = "Localisation_Coupure")
    protected String localisationCoupure;
    // Optional, with the same xsd:date mapping as Date_Debut_Etat_Alimentation. Null leaves the
    // element out.
    @XmlElement(name = "Date_Coupure")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateCoupure;
    @XmlElement(name = "Motif_Coupure")
    protected String motifCoupure;
    @XmlElement(name = "Localisation_Limitation")
    protected String localisationLimitation;
    @XmlElement(name = "Motif_Limitation_Puissance")
    protected String motifLimitationPuissance;
    @XmlElement(name = "Puissance_Limitation")
    protected BigDecimal puissanceLimitation;
    // Required but, unlike Branchement_Provisoire, given no default. A new instance leaves it null
    // and the element is dropped on marshalling.
    @XmlElement(name = "Mode_Alimentation", required = true)
    protected String modeAlimentation;

    public String getTensionDeLivraison() {
        return tensionDeLivraison;
    }

    public void setTensionDeLivraison(String value) {
        this.tensionDeLivraison = value;
    }

    /**
     * Gets the value of the pRaccordementSoutirage property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getPRaccordementSoutirage() {
        return pRaccordementSoutirage;
    }

    /**
     * Sets the value of the pRaccordementSoutirage property.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setPRaccordementSoutirage(BigDecimal value) {
        this.pRaccordementSoutirage = value;
    }

    /**
     * Gets the value of the domaineDeTension property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDomaineDeTension() {
        return domaineDeTension;
    }

    /**
     * Sets the value of the domaineDeTension property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDomaineDeTension(String value) {
        this.domaineDeTension = value;
    }

    /**
     * Gets the value of the branchementProvisoire property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isBranchementProvisoire() {
        // Returns the Boolean wrapper, which is null after setBranchementProvisoire(null).
        // Unboxing that into a boolean throws NullPointerException.
        return branchementProvisoire;
    }

    /**
     * Sets the value of the branchementProvisoire property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setBranchementProvisoire(Boolean value) {
        this.branchementProvisoire = value;
    }

    /**
     * Gets the value of the etatAlimentation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEtatAlimentation() {
        return etatAlimentation;
    }

    /**
     * Sets the value of the etatAlimentation property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setEtatAlimentation(String value) {
        this.etatAlimentation = value;
    }

    /**
     * Gets the value of the dateDebutEtatAlimentation property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateDebutEtatAlimentation() {
        return dateDebutEtatAlimentation;
    }

    /**
     * Sets the value of the dateDebutEtatAlimentation property.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateDebutEtatAlimentation(XMLGregorianCalendar value) {
        this.dateDebutEtatAlimentation = value;
    }

    /**
     * Gets the value of the localisationCoupure property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLocalisationCoupure() {
        return localisationCoupure;
    }

    /**
     * Sets the value of the localisationCoupure property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLocalisationCoupure(String value) {
        this.localisationCoupure = value;
    }

    /**
     * Gets the value of the dateCoupure property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateCoupure() {
        return dateCoupure;
    }

    /**
     * Sets the value of the dateCoupure property.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateCoupure(XMLGregorianCalendar value) {
        this.dateCoupure = value;
    }

    /**
     * Gets the value of the motifCoupure property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMotifCoupure() {
        return motifCoupure;
    }

    /**
     * Sets the value of the motifCoupure property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMotifCoupure(String value) {
        this.motifCoupure = value;
    }

    /**
     * Gets the value of the localisationLimitation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLocalisationLimitation() {
        return localisationLimitation;
    }

    /**
     * Sets the value of the localisationLimitation property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLocalisationLimitation(String value) {
        this.localisationLimitation = value;
    }

    /**
     * Gets the value of the motifLimitationPuissance property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMotifLimitationPuissance() {
        return motifLimitationPuissance;
    }

    /**
     * Sets the value of the motifLimitationPuissance property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMotifLimitationPuissance(String value) {
        this.motifLimitationPuissance = value;
    }

    /**
     * Gets the value of the puissanceLimitation property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getPuissanceLimitation() {
        return puissanceLimitation;
    }

    /**
     * Sets the value of the puissanceLimitation property.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setPuissanceLimitation(BigDecimal value) {
        this.puissanceLimitation = value;
    }

    /**
     * Gets the value of the modeAlimentation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getModeAlimentation() {
        return modeAlimentation;
    }

    /**
     * Sets the value of the modeAlimentation property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setModeAlimentation(String value) {
        this.modeAlimentation = value;
    }

}
