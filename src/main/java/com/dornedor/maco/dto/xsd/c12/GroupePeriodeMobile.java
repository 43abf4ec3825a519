package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Groupe de période mobile.
 * 
 * <p>
 * Java class for Groupe_Periode_Mobile complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Groupe_Periode_Mobile">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Code" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Libelle" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Groupe_Periode_Mobile", propOrder = {
    "code",
    "libelle"
})
public class GroupePeriodeMobile {

    // Code is required and Libelle is optional. This class has the same shape as
    // GroupePeriodeMobileDistributeurType, but it binds a different XML type name, so the two are
    // not interchangeable.
    @XmlElement(name = "Code", required = true)
    protected String code;
    // A null libelle leaves out the Libelle element rather than writing it empty.
    @XmlElement(name = "Libelle")
    protected String libelle;

    /**
     * Gets the value of the code property.
     * 
     * @return The value of the code property.
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the libelle property.
     * 
     * @return The value of the libelle property.
     */
    public String getLibelle() {
        return libelle;
    }

    /**
     * Sets the value of the libelle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelle(String value) {
        this.libelle = value;
    }
}
