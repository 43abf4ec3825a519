package com.dornedor.maco.dto.xsd.c12;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder gives the element sequence, and it differs from the principal supply's order. Only
 * Tension_De_Livraison and Domaine_De_Tension are mandatory; the others stay null when absent and
 * are then omitted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Alimentation_Complementaire", propOrder = {
    "referencePoste",
    "referenceTroncon",
    "referenceDepart",
    "tensionDeLivraison",
    "pRaccordementSoutirage",
    "domaineDeTension",
    "longLiaisonAerienne",
    "longLiaisonSouterraine",
    "nombreCellules"
})
public class AlimentationComplementaire {

    @XmlElement(name = "Reference_Poste")
    protected String referencePoste;
    @XmlElement(name = "Reference_Troncon")
    protected String referenceTroncon;
    @XmlElement(name = "Reference_Depart")
    protected String referenceDepart;
    // The voltage is kept as text. It is not parsed or checked here, so any unit or formatting
    // passes through unchanged.
    @XmlElement(name = "Tension_De_Livraison", required = true)
    protected String tensionDeLivraison;
    // BigInteger maps to an unbounded xs:integer, so large values cannot overflow. A value with a
    // fractional part cannot be held, unlike the two lengths below.
    @XmlElement(name = "P_Raccordement_Soutirage")
    protected BigInteger pRaccordementSoutirage;
    @XmlElement(name = "Domaine_De_Tension", required = true)
    protected String domaineDeTension;
    // BigDecimal keeps the decimal exactly as written, scale included. For example, "1.50"
    // round-trips as 1.50 with no binary rounding.
    @XmlElement(name = "Long_Liaison_Aerienne")
    protected BigDecimal longLiaisonAerienne;
    @XmlElement(name = "Long_Liaison_Souterraine")
    protected BigDecimal longLiaisonSouterraine;
    // positiveInteger affects only the generated schema. The Java type still accepts 0 or negative
    // values, and only schema validation would reject them.
    @XmlElement(name = "Nombre_Cellules")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger nombreCellules;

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
     * Obtient la valeur de la propriété pRaccordementSoutirage.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPRaccordementSoutirage() {
        return pRaccordementSoutirage;
    }

    /**
     * Définit la valeur de la propriété pRaccordementSoutirage.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPRaccordementSoutirage(BigInteger value) {
        this.pRaccordementSoutirage = value;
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

}
