package com.dornedor.maco.dto.xsd.f12a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Hors_Contributions complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="Hors_Contributions"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}anyType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Hors_Contributions", propOrder = {
    "montantHT"
})
public class HorsContributions {

    // Typed Object because the schema declares Montant_HT as anyType here, unlike the decimal
    // Montant_HT elsewhere in this package. A value read from XML is not converted to BigDecimal,
    // so callers must check its runtime type before using it as an amount.
    @XmlElement(name = "Montant_HT", required = true)
    protected Object montantHT;

    /**
     * Obtient la valeur de la propriété montantHT.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getMontantHT() {
        return montantHT;
    }

    /**
     * Définit la valeur de la propriété montantHT.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setMontantHT(Object value) {
        this.montantHT = value;
    }

}
