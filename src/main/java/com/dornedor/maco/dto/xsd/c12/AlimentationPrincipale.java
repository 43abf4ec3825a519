package com.dornedor.maco.dto.xsd.c12;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This has the same layout as the complementary supply, plus Zone_Qualite_Desserte and
 * P_Limite_Soutirage. It has no line lengths and no cell count. The zone comes before
 * Tension_De_Livraison in the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Alimentation_Principale", propOrder = {
    "referencePoste",
    "referenceTroncon",
    "referenceDepart",
    "zoneQualiteDesserte",
    "tensionDeLivraison",
    "pRaccordementSoutirage",
    "domaineDeTension",
    "pLimiteSoutirage"
})
public class AlimentationPrincipale {

    @XmlElement(name = "Reference_Poste")
    protected String referencePoste;
    @XmlElement(name = "Reference_Troncon")
    protected String referenceTroncon;
    @XmlElement(name = "Reference_Depart")
    protected String referenceDepart;
    // The zone is optional free text, null when absent and then not written.
    @XmlElement(name = "Zone_Qualite_Desserte")
    protected String zoneQualiteDesserte;
    // This is mandatory in the schema, like Domaine_De_Tension. Without validation, a missing
    // value unmarshals as null.
    @XmlElement(name = "Tension_De_Livraison", required = true)
    protected String tensionDeLivraison;
    // Both power values are BigInteger, meaning unbounded whole numbers that cannot overflow. A
    // fractional value in the XML would not fit this type.
    @XmlElement(name = "P_Raccordement_Soutirage")
    protected BigInteger pRaccordementSoutirage;
    @XmlElement(name = "Domaine_De_Tension", required = true)
    protected String domaineDeTension;
    // The limit is optional and independent of P_Raccordement_Soutirage. Nothing here checks one
    // against the other.
    @XmlElement(name = "P_Limite_Soutirage")
    protected BigInteger pLimiteSoutirage;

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
     * Obtient la valeur de la propriété zoneQualiteDesserte.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getZoneQualiteDesserte() {
        return zoneQualiteDesserte;
    }

    /**
     * Définit la valeur de la propriété zoneQualiteDesserte.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setZoneQualiteDesserte(String value) {
        this.zoneQualiteDesserte = value;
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
     * Obtient la valeur de la propriété pLimiteSoutirage.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPLimiteSoutirage() {
        return pLimiteSoutirage;
    }

    /**
     * Définit la valeur de la propriété pLimiteSoutirage.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPLimiteSoutirage(BigInteger value) {
        this.pLimiteSoutirage = value;
    }

}
