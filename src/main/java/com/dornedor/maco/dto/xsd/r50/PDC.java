package com.dornedor.maco.dto.xsd.r50;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Point de courbe
 * 
 * <p>Java class for PDC complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PDC">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="H" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="V" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="IV" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PDC", propOrder = {
    "h",
    "v",
    "iv"
})
public class PDC {

    // Required in the schema, but not checked here. If the element is missing during
    // unmarshalling, the field stays null.
    @XmlElement(name = "H", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar h;
    // Optional in the schema, so null must be expected. BigInteger keeps any xs:integer exactly,
    // but intValue() silently truncates values outside the int range.
    @XmlElement(name = "V")
    protected BigInteger v;
    // Optional like the field above. Absence (null) and BigInteger.ZERO are distinct states and
    // marshal differently: no element versus an element holding 0.
    @XmlElement(name = "IV")
    protected BigInteger iv;

    /**
     * Gets the value of the h property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getH() {
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setH(XMLGregorianCalendar value) {
        this.h = value;
    }

    /**
     * Gets the value of the v property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getV() {
        return v;
    }

    /**
     * Sets the value of the v property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setV(BigInteger value) {
        this.v = value;
    }

    /**
     * Gets the value of the iv property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getIV() {
        return iv;
    }

    /**
     * Sets the value of the iv property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setIV(BigInteger value) {
        this.iv = value;
    }

}
