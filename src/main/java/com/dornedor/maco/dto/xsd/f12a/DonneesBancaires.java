package com.dornedor.maco.dto.xsd.f12a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Donnees_Bancaires complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Donnees_Bancaires">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Code_Pays_Banque" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Cle_Bancaire" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Compte_Bancaire" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Cle_RIB" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code_Swift" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code_Iban" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Bancaires", propOrder = {
    "codePaysBanque",
    "cleBancaire",
    "compteBancaire",
    "cleRIB",
    "codeSwift",
    "codeIban"
})
public class DonneesBancaires {

    // Binding goes through the field, so this element name, not the getter, sets the XML tag. It
    // must match the schema's spelling and case exactly. Code_Pays_Banque is the only mandatory
    // element of this type. required is only checked when a schema is set on the marshaller, so a
    // null value here gives a document the schema rejects.
    @XmlElement(name = "Code_Pays_Banque", required = true)
    protected String codePaysBanque;
    // The other five elements are optional, and a null field leaves its element out. Elements are
    // written in propOrder order, so a renamed field must be renamed in propOrder too, or building
    // the JAXB context fails.
    @XmlElement(name = "Cle_Bancaire")
    protected String cleBancaire;
    @XmlElement(name = "Compte_Bancaire")
    protected String compteBancaire;
    @XmlElement(name = "Cle_RIB")
    protected String cleRIB;
    @XmlElement(name = "Code_Swift")
    protected String codeSwift;
    // Code_Iban is last in the sequence. A reader that follows the schema expects it after
    // Code_Swift.
    @XmlElement(name = "Code_Iban")
    protected String codeIban;

    /**
     * Gets the value of the codePaysBanque property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodePaysBanque() {
        return codePaysBanque;
    }

    /**
     * Sets the value of the codePaysBanque property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodePaysBanque(String value) {
        // Any value is accepted, including null, even though the element is required.
        this.codePaysBanque = value;
    }

    /**
     * Gets the value of the cleBancaire property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCleBancaire() {
        return cleBancaire;
    }

    /**
     * Sets the value of the cleBancaire property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCleBancaire(String value) {
        this.cleBancaire = value;
    }

    /**
     * Gets the value of the compteBancaire property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCompteBancaire() {
        return compteBancaire;
    }

    /**
     * Sets the value of the compteBancaire property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCompteBancaire(String value) {
        this.compteBancaire = value;
    }

    /**
     * Gets the value of the cleRIB property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCleRIB() {
        return cleRIB;
    }

    /**
     * Sets the value of the cleRIB property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCleRIB(String value) {
        this.cleRIB = value;
    }

    /**
     * Gets the value of the codeSwift property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeSwift() {
        return codeSwift;
    }

    /**
     * Sets the value of the codeSwift property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeSwift(String value) {
        this.codeSwift = value;
    }

    /**
     * Gets the value of the codeIban property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeIban() {
        return codeIban;
    }

    /**
     * Sets the value of the codeIban property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeIban(String value) {
        this.codeIban = value;
    }

}
