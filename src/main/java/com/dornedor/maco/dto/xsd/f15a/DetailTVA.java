package com.dornedor.maco.dto.xsd.f15a;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Detail_TVA complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Detail_TVA", propOrder = {
    "libelle",
    "tauxTVAApplicable",
    "typeTVAApplicable",
    "codeTypeTVAApplicable",
    "motifExonerationTVA",
    "codeMotifExonerationTVA",
    "assiette",
    "montant"
})
@XmlSeeAlso({
    // This lists FinMessage.DetailTVA so that a JAXB context built for this class also knows that
    // type and can bind it.
    FinMessage.DetailTVA.class
})
public class DetailTVA {

    // Field access with propOrder means elements are written in the listed order. A new field must
    // also be added to propOrder, or the JAXB context cannot be created.
    @XmlElement(name = "Libelle", required = true)
    protected String libelle;
    // The rate is kept as text rather than BigDecimal, and it is optional. Nothing here checks
    // that it is numeric.
    @XmlElement(name = "Taux_TVA_Applicable")
    protected String tauxTVAApplicable;
    @XmlElement(name = "Type_TVA_Applicable", required = true)
    protected String typeTVAApplicable;
    @XmlElement(name = "Code_Type_TVA_Applicable", required = true)
    protected String codeTypeTVAApplicable;
    // The exemption reason and its code are both marked required, even when a rate is present. The
    // marker is not checked by plain marshalling, so a null value is omitted.
    @XmlElement(name = "Motif_Exoneration_TVA", required = true)
    protected String motifExonerationTVA;
    @XmlElement(name = "Code_Motif_Exoneration_TVA", required = true)
    protected String codeMotifExonerationTVA;
    // assiette is required by the schema but not checked by plain marshalling, so a null value is
    // just left out.
    @XmlElement(name = "Assiette", required = true)
    protected BigDecimal assiette;
    // This optional amount is null when absent. Compare BigDecimal values with compareTo, because
    // equals treats 10.0 and 10.00 as different when their scales differ.
    @XmlElement(name = "Montant")
    protected BigDecimal montant;

    /**
     * Obtient la valeur de la propriété libelle.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelle() {
        return libelle;
    }

    /**
     * Définit la valeur de la propriété libelle.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelle(String value) {
        this.libelle = value;
    }

    /**
     * Obtient la valeur de la propriété tauxTVAApplicable.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTauxTVAApplicable() {
        return tauxTVAApplicable;
    }

    /**
     * Définit la valeur de la propriété tauxTVAApplicable.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTauxTVAApplicable(String value) {
        this.tauxTVAApplicable = value;
    }

    /**
     * Obtient la valeur de la propriété typeTVAApplicable.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeTVAApplicable() {
        return typeTVAApplicable;
    }

    /**
     * Définit la valeur de la propriété typeTVAApplicable.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeTVAApplicable(String value) {
        this.typeTVAApplicable = value;
    }

    /**
     * Obtient la valeur de la propriété codeTypeTVAApplicable.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeTypeTVAApplicable() {
        return codeTypeTVAApplicable;
    }

    /**
     * Définit la valeur de la propriété codeTypeTVAApplicable.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeTypeTVAApplicable(String value) {
        this.codeTypeTVAApplicable = value;
    }

    /**
     * Obtient la valeur de la propriété motifExonerationTVA.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotifExonerationTVA() {
        return motifExonerationTVA;
    }

    /**
     * Définit la valeur de la propriété motifExonerationTVA.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotifExonerationTVA(String value) {
        this.motifExonerationTVA = value;
    }

    /**
     * Obtient la valeur de la propriété codeMotifExonerationTVA.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeMotifExonerationTVA() {
        return codeMotifExonerationTVA;
    }

    /**
     * Définit la valeur de la propriété codeMotifExonerationTVA.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeMotifExonerationTVA(String value) {
        this.codeMotifExonerationTVA = value;
    }

    /**
     * Obtient la valeur de la propriété assiette.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getAssiette() {
        return assiette;
    }

    /**
     * Définit la valeur de la propriété assiette.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setAssiette(BigDecimal value) {
        this.assiette = value;
    }

    /**
     * Obtient la valeur de la propriété montant.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontant() {
        return montant;
    }

    /**
     * Définit la valeur de la propriété montant.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontant(BigDecimal value) {
        this.montant = value;
    }

}
