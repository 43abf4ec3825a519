package com.dornedor.maco.dto.xsd.f12D;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Sous_Total_Fichier complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="Sous_Total_Fichier">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Rang_Fichier" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         <element name="Nb_Fichier" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         <element name="Nb_Sous_Lot" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         <element name="Sous_Total_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sous_Total_Fichier", propOrder = {
    "rangFichier",
    "nbFichier",
    "nbSousLot",
    "sousTotalHT"
})
public class SousTotalFichier {

    // Rang_Fichier, Nb_Fichier and Nb_Sous_Lot are xs:unsignedInt values held as BigInteger,
    // giving a range of 0 to 4294967295. Negative values are accepted by the field but fail schema
    // validation.
    @XmlElement(name = "Rang_Fichier", required = true)
    protected BigInteger rangFichier;
    // Nothing here checks that rangFichier does not exceed nbFichier. Callers keep the two
    // consistent.
    @XmlElement(name = "Nb_Fichier", required = true)
    protected BigInteger nbFichier;
    // Not counted from any SousLot list. Callers set it to match the sous-lots they actually
    // write.
    @XmlElement(name = "Nb_Sous_Lot", required = true)
    protected BigInteger nbSousLot;
    // Required decimal with its scale preserved. No sum is computed here.
    @XmlElement(name = "Sous_Total_HT", required = true)
    protected BigDecimal sousTotalHT;

    /**
     * Gets the value of the rangFichier property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getRangFichier() {
        return rangFichier;
    }

    /**
     * Sets the value of the rangFichier property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setRangFichier(BigInteger value) {
        this.rangFichier = value;
    }

    /**
     * Gets the value of the nbFichier property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNbFichier() {
        return nbFichier;
    }

    /**
     * Sets the value of the nbFichier property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNbFichier(BigInteger value) {
        this.nbFichier = value;
    }

    /**
     * Gets the value of the nbSousLot property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNbSousLot() {
        return nbSousLot;
    }

    /**
     * Sets the value of the nbSousLot property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNbSousLot(BigInteger value) {
        this.nbSousLot = value;
    }

    /**
     * Gets the value of the sousTotalHT property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getSousTotalHT() {
        return sousTotalHT;
    }

    /**
     * Sets the value of the sousTotalHT property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setSousTotalHT(BigDecimal value) {
        this.sousTotalHT = value;
    }

}
