package com.dornedor.maco.dto.xsd.f12D;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Sous_Total complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="Sous_Total">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sous_Total", propOrder = {
    "montantHT"
})
public class SousTotal {

    // Nothing here sums the Element_Valorise amounts of the enclosing sous-lot, so callers must
    // compute and set this total. BigDecimal keeps its scale: 12.50 is written with two decimals.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;

    /**
     * Gets the value of the montantHT property.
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
     * Sets the value of the montantHT property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantHT(BigDecimal value) {
        this.montantHT = value;
    }

}
