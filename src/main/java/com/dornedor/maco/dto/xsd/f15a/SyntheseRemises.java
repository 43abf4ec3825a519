package com.dornedor.maco.dto.xsd.f15a;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the Synthese_Remises type with FIELD access, so fields are read directly. propOrder must
 * list every field by its Java name, in the output order of the elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Synthese_Remises", propOrder = {
    "libelle",
    "tauxTVAApplicable",
    "typeTVAApplicable",
    "codeTypeTVAApplicable",
    "motifRemise",
    "codeMotifRemise",
    "montant"
})
@XmlSeeAlso({
    // Adds FinMessage.SyntheseRemises to any JAXBContext that loads this class, so the subclass
    // can be marshalled where this type is expected. It adds no fields, so its elements are the
    // same as this class's.
    FinMessage.SyntheseRemises.class
})
public class SyntheseRemises {

    // Required elements that are null are still silently omitted on marshal; only schema
    // validation catches them.
    @XmlElement(name = "Libelle", required = true)
    protected String libelle;
    // The only optional element here. When the rate is null, the type and code fields below are
    // still required, so a discount without a rate still needs them set.
    @XmlElement(name = "Taux_TVA_Applicable")
    protected BigDecimal tauxTVAApplicable;
    @XmlElement(name = "Type_TVA_Applicable", required = true)
    protected String typeTVAApplicable;
    @XmlElement(name = "Code_Type_TVA_Applicable", required = true)
    protected String codeTypeTVAApplicable;
    @XmlElement(name = "Motif_Remise", required = true)
    protected String motifRemise;
    @XmlElement(name = "Code_Motif_Remise", required = true)
    protected String codeMotifRemise;
    // BigDecimal keeps the amount exact, and its scale appears in the output text. Nothing here
    // relates this amount to FinMessage.montantTotalRemises; any such total is set separately.
    @XmlElement(name = "Montant", required = true)
    protected BigDecimal montant;

    /**
     * Gets the value of the libelle property.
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
     * Sets the value of the libelle property.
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
     * Gets the value of the tauxTVAApplicable property.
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
     * Sets the value of the tauxTVAApplicable property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTauxTVAApplicable(BigDecimal value) {
        this.tauxTVAApplicable = value;
    }

    /**
     * Gets the value of the typeTVAApplicable property.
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
     * Sets the value of the typeTVAApplicable property.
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
     * Gets the value of the codeTypeTVAApplicable property.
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
     * Sets the value of the codeTypeTVAApplicable property.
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
     * Gets the value of the motifRemise property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotifRemise() {
        return motifRemise;
    }

    /**
     * Sets the value of the motifRemise property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotifRemise(String value) {
        this.motifRemise = value;
    }

    /**
     * Gets the value of the codeMotifRemise property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeMotifRemise() {
        return codeMotifRemise;
    }

    /**
     * Sets the value of the codeMotifRemise property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeMotifRemise(String value) {
        this.codeMotifRemise = value;
    }

    /**
     * Gets the value of the montant property.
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
     * Sets the value of the montant property.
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
