package com.dornedor.maco.dto.xsd.f12a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Gestionnaires complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="Gestionnaires"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Nom_Gestionnaire" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Telephone_Contact_ERDF" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Fax_Contact_ERDF" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="E_Mail_Contact_ERDF" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Gestionnaires", propOrder = {
    "nomGestionnaire",
    "telephoneContactERDF",
    "faxContactERDF",
    "eMailContactERDF"
})
public class Gestionnaires {

    // Every contact element is optional in the schema. A null field is left out of the XML, while
    // an empty string is written as an empty element. The values are plain strings with no format
    // check on phone, fax or e-mail.
    @XmlElement(name = "Nom_Gestionnaire")
    protected String nomGestionnaire;
    @XmlElement(name = "Telephone_Contact_ERDF")
    protected String telephoneContactERDF;
    @XmlElement(name = "Fax_Contact_ERDF")
    protected String faxContactERDF;
    // The getter and setter spell this EMail. JAXB is unaffected because it binds the field, but
    // renaming the field itself must be mirrored in propOrder. The XML name stays
    // E_Mail_Contact_ERDF either way.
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
