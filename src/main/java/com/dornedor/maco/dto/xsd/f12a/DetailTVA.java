package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Detail_TVA complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Detail_TVA">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Taux" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Montant_Taxe" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Detail_TVA", propOrder = { "taux", "montantHT", "montantTaxe" })
public class DetailTVA {

    // Taux, Montant_HT and Montant_Taxe are held independently, and Montant_Taxe is never
    // recomputed. A Montant_HT of 100.00 with a Montant_Taxe of 19.99 is kept unchanged, whatever
    // Taux holds.
    @XmlElement(name = "Taux", required = true)
    protected BigDecimal taux;
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // BigDecimal keeps the exact amount and scale from the XML. Compare tax totals with compareTo
    // rather than equals.
    @XmlElement(name = "Montant_Taxe", required = true)
    protected BigDecimal montantTaxe;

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
     * Gets the value of the montantTaxe property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getMontantTaxe() {
        return montantTaxe;
    }

    /**
     * Sets the value of the montantTaxe property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setMontantTaxe(BigDecimal value) {
        this.montantTaxe = value;
    }

}
