package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Montant_HT_Et_Hors_Contribution complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="Montant_HT_Et_Hors_Contribution"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Taux_TVA_Applicable" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Montant_HT_Et_Hors_Contribution", propOrder = {
    "montantHT",
    "tauxTVAApplicable"
})
public class MontantHTEtHorsContribution {

    // FinMessage holds a list of these, each pairing an amount with a VAT rate. Both are decimals
    // stored exactly as given, with no rounding or scale applied here.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // The rate is only carried next to the amount. No tax amount is computed from the two in this
    // class.
    @XmlElement(name = "Taux_TVA_Applicable", required = true)
    protected BigDecimal tauxTVAApplicable;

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
