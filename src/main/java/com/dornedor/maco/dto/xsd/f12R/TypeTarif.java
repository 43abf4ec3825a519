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
 * Java class for Type_Tarif complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Type_Tarif">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Tarif_Souscrit" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "Type_Tarif", propOrder = { "tarifSouscrit", "sousTotalHT", "recapitulatif" })
public class TypeTarif {

    // Tarif_Souscrit and Sous_Total_HT are required and precede the Recapitulatif entries in
    // propOrder, matching the schema sequence.
    @XmlElement(name = "Tarif_Souscrit", required = true)
    protected String tarifSouscrit;
    @XmlElement(name = "Sous_Total_HT", required = true)
    protected BigDecimal sousTotalHT;
    // Uses the same Recapitulatif type as AutresMontants, but these entries belong only to this
    // tariff block. Nothing here checks that their subtotals add up to sousTotalHT.
    @XmlElement(name = "Recapitulatif")
    protected List<Recapitulatif> recapitulatif;

    /**
     * Gets the value of the tarifSouscrit property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTarifSouscrit() {
        return tarifSouscrit;
    }

    /**
     * Sets the value of the tarifSouscrit property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setTarifSouscrit(String value) {
        this.tarifSouscrit = value;
    }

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
        // The list is created on first access, so this getter never returns null. An empty list
        // writes no Recapitulatif element.
        if (recapitulatif == null) {
            recapitulatif = new ArrayList<Recapitulatif>();
        }
        return this.recapitulatif;
    }

}
