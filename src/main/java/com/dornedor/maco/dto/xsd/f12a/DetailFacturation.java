package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Detail_Facturation complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Detail_Facturation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Num_Detail_Fact" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Nb_Sous_Lot" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Sous_Total_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Detail_Facturation", propOrder = { "numDetailFact", "nbSousLot", "sousTotalHT" })
public class DetailFacturation {

    // xs:integer maps to BigInteger, so values are unbounded. Converting with intValue() silently
    // truncates large numbers, while intValueExact() throws instead.
    @XmlElement(name = "Num_Detail_Fact", required = true)
    protected BigInteger numDetailFact;
    // Nb_Sous_Lot is held exactly as read. Nothing ties it to the number of any sub-lot entries,
    // and no sign check is made, so zero and negative counts pass.
    @XmlElement(name = "Nb_Sous_Lot", required = true)
    protected BigInteger nbSousLot;
    // Required by the schema, but the setter accepts null. BigDecimal keeps the decimal scale, so
    // 5.00 is written back as 5.00.
    @XmlElement(name = "Sous_Total_HT", required = true)
    protected BigDecimal sousTotalHT;

    /**
     * Gets the value of the numDetailFact property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getNumDetailFact() {
        return numDetailFact;
    }

    /**
     * Sets the value of the numDetailFact property.
     *
     * @param value
     *            allowed object is {@link BigInteger }
     *
     */
    public void setNumDetailFact(BigInteger value) {
        this.numDetailFact = value;
    }

    /**
     * Gets the value of the nbSousLot property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getNbSousLot() {
        return nbSousLot;
    }

    /**
     * Sets the value of the nbSousLot property.
     *
     * @param value
     *            allowed object is {@link BigInteger }
     *
     */
    public void setNbSousLot(BigInteger value) {
        this.nbSousLot = value;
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

}
