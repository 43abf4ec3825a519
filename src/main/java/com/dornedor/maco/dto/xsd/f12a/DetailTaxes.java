package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Detail_Taxes complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Detail_Taxes">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Type_Taxe" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Assiette" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Taux" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Taux_TVA_Applicable" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Unite_Quantite" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Detail_Taxes", propOrder = { "typeTaxe", "assiette", "taux", "montantHT", "tauxTVAApplicable", "uniteQuantite" })
public class DetailTaxes {

    // All six elements are required here, including Unite_Quantite, which is optional in CSPE. The
    // setters accept null, and a null field is left out of the output.
    @XmlElement(name = "Type_Taxe", required = true)
    protected String typeTaxe;
    // Assiette, Taux and Montant_HT are stored as read. Montant_HT is not derived from the other
    // two: an Assiette of 200 and a Montant_HT of 3.00 are kept whatever Taux holds.
    @XmlElement(name = "Assiette", required = true)
    protected BigDecimal assiette;
    @XmlElement(name = "Taux", required = true)
    protected BigDecimal taux;
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // The VAT rate is held as read and is not applied to montantHT in this class.
    @XmlElement(name = "Taux_TVA_Applicable", required = true)
    protected BigDecimal tauxTVAApplicable;
    // Required by the schema and written as an xs:string through the UniteQuantite type. Unlike
    // the other elements it is not a free string, so only values that UniteQuantite can hold can
    // be set.
    @XmlElement(name = "Unite_Quantite", required = true)
    @XmlSchemaType(name = "string")
    protected UniteQuantite uniteQuantite;

    /**
     * Gets the value of the typeTaxe property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTypeTaxe() {
        return typeTaxe;
    }

    /**
     * Sets the value of the typeTaxe property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setTypeTaxe(String value) {
        this.typeTaxe = value;
    }

    /**
     * Gets the value of the assiette property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getAssiette() {
        return assiette;
    }

    /**
     * Sets the value of the assiette property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setAssiette(BigDecimal value) {
        this.assiette = value;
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
