package com.dornedor.maco.dto.xsd.f15a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Gestionnaire complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Gestionnaire">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Nom_Gestionnaire" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Telephone_Contact_GRD" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Fax_Contact_GRD" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="E_Mail_Contact_GRD" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Gestionnaire", propOrder = { "nomGestionnaire", "telephoneContactGRD", "faxContactGRD",
        "eMailContactGRD" })
@XmlSeeAlso({ DonneesGRDCommerciales.Gestionnaire.class })
public class Gestionnaire {

    // Every element here is optional. An instance with all fields null still writes its enclosing
    // element, now empty. Access is FIELD, and propOrder sets the output order.
    @XmlElement(name = "Nom_Gestionnaire")
    protected String nomGestionnaire;
    @XmlElement(name = "Telephone_Contact_GRD")
    protected String telephoneContactGRD;
    @XmlElement(name = "Fax_Contact_GRD")
    protected String faxContactGRD;
    // The accessor names below derive a JavaBeans property name that differs from this field name.
    // Binding works only because access is FIELD. Under PROPERTY access, that name would no longer
    // match the propOrder entry, and context creation would fail.
    @XmlElement(name = "E_Mail_Contact_GRD")
    protected String eMailContactGRD;

    /**
     * Gets the value of the nomGestionnaire property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNomGestionnaire() {
        return nomGestionnaire;
    }

    /**
     * Sets the value of the nomGestionnaire property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNomGestionnaire(String value) {
        this.nomGestionnaire = value;
    }

    /**
     * Gets the value of the telephoneContactGRD property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTelephoneContactGRD() {
        return telephoneContactGRD;
    }

    /**
     * Sets the value of the telephoneContactGRD property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTelephoneContactGRD(String value) {
        this.telephoneContactGRD = value;
    }

    /**
     * Gets the value of the faxContactGRD property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFaxContactGRD() {
        return faxContactGRD;
    }

    /**
     * Sets the value of the faxContactGRD property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setFaxContactGRD(String value) {
        this.faxContactGRD = value;
    }

    /**
     * Gets the value of the eMailContactGRD property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEMailContactGRD() {
        return eMailContactGRD;
    }

    /**
     * Sets the value of the eMailContactGRD property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setEMailContactGRD(String value) {
        this.eMailContactGRD = value;
    }

}
