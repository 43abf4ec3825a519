package com.dornedor.maco.dto.xsd.f12R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Autres_Montants complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Autres_Montants">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Sous_Total_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Recapitulatif" type="{}Recapitulatif" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Autres_Montants", propOrder = { "sousTotalHT", "recapitulatif" })
public class AutresMontants {

    // Sous_Total_HT is required by the schema, but the setter accepts null and nothing in this
    // class rejects it. A null value is left out of the output rather than refused. BigDecimal
    // keeps the exact decimal value and scale read from the XML, so 12.50 stays 12.50.
    @XmlElement(name = "Sous_Total_HT", required = true)
    protected BigDecimal sousTotalHT;
    // Maps every repeated Recapitulatif element, in document order. Zero occurrences are allowed,
    // and there is no setter, so callers add entries through getRecapitulatif().
    @XmlElement(name = "Recapitulatif")
    protected List<Recapitulatif> recapitulatif;

    /**
     * Gets the value of the sousTotalHT property.
     *
     * @return possible object is {@link BigDecimal }
     *
     */
    public BigDecimal getSousTotalHT() {
        return sousTotalHT;
    }

    /**
     * Sets the value of the sousTotalHT property.
     *
     * @param value
     *            allowed object is {@link BigDecimal }
     *
     */
    public void setSousTotalHT(BigDecimal value) {
        this.sousTotalHT = value;
    }

    /**
     * Gets the value of the recapitulatif property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the recapitulatif property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getRecapitulatif().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Recapitulatif }
     *
     *
     */
    public List<Recapitulatif> getRecapitulatif() {
        // The list is created on first access, so this getter never returns null. An absent list
        // and an empty list both marshal to no Recapitulatif elements.
        if (recapitulatif == null) {
            recapitulatif = new ArrayList<Recapitulatif>();
        }
        return this.recapitulatif;
    }

}
