package com.dornedor.maco.dto.xsd.c12;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The element sequence is fixed by propOrder. Only Tension_De_Livraison and Domaine_De_Tension are
 * mandatory; every other field stays null when absent and is left out on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Alimentation_Secours", propOrder = {
    "referencePoste",
    "referenceTroncon",
    "referenceDepart",
    "tensionDeLivraison",
    "domaineDeTension",
    "longLiaisonAerienne",
    "longLiaisonSouterraine",
    "nombreCellules",
    "pReserveeHT",
    "pReserveeBT",
    "ratioPSCACS"
})
public class AlimentationSecours {

    @XmlElement(name = "Reference_Poste")
    protected String referencePoste;
    @XmlElement(name = "Reference_Troncon")
    protected String referenceTroncon;
    @XmlElement(name = "Reference_Depart")
    protected String referenceDepart;
    // The voltage is kept as text, so it is not parsed or range-checked when bound.
    @XmlElement(name = "Tension_De_Livraison", required = true)
    protected String tensionDeLivraison;
    @XmlElement(name = "Domaine_De_Tension", required = true)
    protected String domaineDeTension;
    // The lengths are BigDecimal, so their exact decimal text and scale survive a round trip. For
    // example, "0.5" stays 0.5.
    @XmlElement(name = "Long_Liaison_Aerienne")
    protected BigDecimal longLiaisonAerienne;
    @XmlElement(name = "Long_Liaison_Souterraine")
    protected BigDecimal longLiaisonSouterraine;
    // positiveInteger applies only to the schema. The BigInteger field will still hold 0 or a
    // negative value if one is set.
    @XmlElement(name = "Nombre_Cellules")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger nombreCellules;
    // The HT and BT reserved powers are separate optional whole numbers. Neither value is derived
    // from the other.
    @XmlElement(name = "P_Reservee_HT")
    protected BigInteger pReserveeHT;
    @XmlElement(name = "P_Reservee_BT")
    protected BigInteger pReserveeBT;
    // The ratio is BigDecimal, so a value such as "0.25" keeps its exact decimal form rather than
    // passing through double.
    @XmlElement(name = "Ratio_PS_CACS")
    protected BigDecimal ratioPSCACS;

    /**
     * Obtient la valeur de la propriété referencePoste.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferencePoste() {
        return referencePoste;
    }

    /**
     * Définit la valeur de la propriété referencePoste.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferencePoste(String value) {
        this.referencePoste = value;
    }

    /**
     * Obtient la valeur de la propriété referenceTroncon.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceTroncon() {
        return referenceTroncon;
    }

    /**
     * Définit la valeur de la propriété referenceTroncon.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceTroncon(String value) {
        this.referenceTroncon = value;
    }

    /**
     * Obtient la valeur de la propriété referenceDepart.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceDepart() {
        return referenceDepart;
    }

    /**
     * Définit la valeur de la propriété referenceDepart.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceDepart(String value) {
        this.referenceDepart = value;
    }

    /**
     * Obtient la valeur de la propriété tensionDeLivraison.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTensionDeLivraison() {
        return tensionDeLivraison;
    }

    /**
     * Définit la valeur de la propriété tensionDeLivraison.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTensionDeLivraison(String value) {
        this.tensionDeLivraison = value;
    }

    /**
     * Obtient la valeur de la propriété domaineDeTension.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDomaineDeTension() {
        return domaineDeTension;
    }

    /**
     * Définit la valeur de la propriété domaineDeTension.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDomaineDeTension(String value) {
        this.domaineDeTension = value;
    }

    /**
     * Obtient la valeur de la propriété longLiaisonAerienne.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getLongLiaisonAerienne() {
        return longLiaisonAerienne;
    }

    /**
     * Définit la valeur de la propriété longLiaisonAerienne.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setLongLiaisonAerienne(BigDecimal value) {
        this.longLiaisonAerienne = value;
    }

    /**
     * Obtient la valeur de la propriété longLiaisonSouterraine.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getLongLiaisonSouterraine() {
        return longLiaisonSouterraine;
    }

    /**
     * Définit la valeur de la propriété longLiaisonSouterraine.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setLongLiaisonSouterraine(BigDecimal value) {
        this.longLiaisonSouterraine = value;
    }

    /**
     * Obtient la valeur de la propriété nombreCellules.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNombreCellules() {
        return nombreCellules;
    }

    /**
     * Définit la valeur de la propriété nombreCellules.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNombreCellules(BigInteger value) {
        this.nombreCellules = value;
    }

    /**
     * Obtient la valeur de la propriété pReserveeHT.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPReserveeHT() {
        return pReserveeHT;
    }

    /**
     * Définit la valeur de la propriété pReserveeHT.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPReserveeHT(BigInteger value) {
        this.pReserveeHT = value;
    }

    /**
     * Obtient la valeur de la propriété pReserveeBT.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPReserveeBT() {
        return pReserveeBT;
    }

    /**
     * Définit la valeur de la propriété pReserveeBT.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPReserveeBT(BigInteger value) {
        this.pReserveeBT = value;
    }

    /**
     * Obtient la valeur de la propriété ratioPSCACS.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getRatioPSCACS() {
        return ratioPSCACS;
    }

    /**
     * Définit la valeur de la propriété ratioPSCACS.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setRatioPSCACS(BigDecimal value) {
        this.ratioPSCACS = value;
    }

}
