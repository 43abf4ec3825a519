package com.dornedor.maco.dto.xsd.f12R;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Recapitulatif complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Recapitulatif">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Code_Recapitulatif" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Libelle_Recapitulatif" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Sous_Total_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="Taux_TVA_Applicable" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Recapitulatif", propOrder = { "codeRecapitulatif", "libelleRecapitulatif", "sousTotalHT", "tauxTVAApplicable" })
public class Recapitulatif {

    // Code_Recapitulatif is required by the schema, but the setter does not enforce it. A null
    // value is omitted from the output instead of being rejected.
    @XmlElement(name = "Code_Recapitulatif", required = true)
    protected String codeRecapitulatif;
    // Libelle_Recapitulatif is the only optional element here. Null omits the label.
    @XmlElement(name = "Libelle_Recapitulatif")
    protected String libelleRecapitulatif;
    // BigDecimal keeps the exact value and scale from the XML, so sums need no rounding. Compare
    // values with compareTo rather than equals, since 10.0 and 10.00 are not equal under equals.
    @XmlElement(name = "Sous_Total_HT", required = true)
    protected BigDecimal sousTotalHT;
    // The rate is stored as read, with no range or scale check. It is not combined with
    // sousTotalHT anywhere in this class.
    @XmlElement(name = "Taux_TVA_Applicable", required = true)
    protected BigDecimal tauxTVAApplicable;

    /**
     * Gets the value of the codeRecapitulatif property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCodeRecapitulatif() {
        return codeRecapitulatif;
    }

    /**
     * Sets the value of the codeRecapitulatif property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setCodeRecapitulatif(String value) {
        this.codeRecapitulatif = value;
    }

    /**
     * Gets the value of the libelleRecapitulatif property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLibelleRecapitulatif() {
        return libelleRecapitulatif;
    }

    /**
     * Sets the value of the libelleRecapitulatif property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setLibelleRecapitulatif(String value) {
        this.libelleRecapitulatif = value;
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

}
