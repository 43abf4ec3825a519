package com.dornedor.maco.dto.xsd.f12D;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the Gestionnaires contact block. Every field is optional, so an instance with all fields
 * null writes an empty Gestionnaires element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Gestionnaires", propOrder = { "nomGestionnaire", "telephoneContactERDF", "faxContactERDF", "eMailContactERDF" })
public class Gestionnaires {

    @XmlElement(name = "Nom_Gestionnaire")
    protected String nomGestionnaire;
    @XmlElement(name = "Telephone_Contact_ERDF")
    protected String telephoneContactERDF;
    @XmlElement(name = "Fax_Contact_ERDF")
    protected String faxContactERDF;
    // The XML name comes from this annotation, so renaming the field or its accessors leaves the
    // output unchanged. A renamed field must also be renamed in propOrder, which lists field
    // names.
    @XmlElement(name = "E_Mail_Contact_ERDF")
    protected String eMailContactERDF;

    /**
     * Obtient la valeur de la propriété nomGestionnaire.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNomGestionnaire() {
        return nomGestionnaire;
    }

    /**
     * Définit la valeur de la propriété nomGestionnaire.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNomGestionnaire(String value) {
        this.nomGestionnaire = value;
    }

    /**
     * Obtient la valeur de la propriété telephoneContactERDF.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTelephoneContactERDF() {
        return telephoneContactERDF;
    }

    /**
     * Définit la valeur de la propriété telephoneContactERDF.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTelephoneContactERDF(String value) {
        this.telephoneContactERDF = value;
    }

    /**
     * Obtient la valeur de la propriété faxContactERDF.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFaxContactERDF() {
        return faxContactERDF;
    }

    /**
     * Définit la valeur de la propriété faxContactERDF.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFaxContactERDF(String value) {
        this.faxContactERDF = value;
    }

    /**
     * Obtient la valeur de la propriété eMailContactERDF.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEMailContactERDF() {
        return eMailContactERDF;
    }

    /**
     * Définit la valeur de la propriété eMailContactERDF.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEMailContactERDF(String value) {
        this.eMailContactERDF = value;
    }

}
