package com.dornedor.maco.dto.xsd.f15a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for En_Tete_Flux complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="En_Tete_Flux">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Identifiant_Flux" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Libelle_Flux" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Version_XSD" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Identifiant_Emetteur" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Identifiant_Destinataire" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Date_Creation" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Identifiant_Contrat" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Instance_GRD" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DIR_Enedis" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Flux", propOrder = { "identifiantFlux", "libelleFlux", "versionXSD", "identifiantEmetteur",
        "identifiantDestinataire", "dateCreation", "identifiantContrat", "instanceGRD", "dirEnedis" })
public class EnTeteFlux {

    // Access is FIELD, so the fields, not the accessors, are bound, and propOrder must list each
    // field name once. That list fixes the element order on output. Every element here is required
    // except the optional one below. JAXB does not enforce required and omits a null field instead
    // of failing.
    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // The only dateTime in this type, so the time and any timezone offset set on the calendar are
    // written. The date fields in the other types carry only the date. The getter hands back this
    // same mutable instance.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    @XmlElement(name = "Identifiant_Contrat", required = true)
    protected String identifiantContrat;
    // The single optional element of the header; null omits it.
    @XmlElement(name = "Instance_GRD")
    protected String instanceGRD;
    // The accessors for this field do not follow its name. That works only because access is
    // FIELD. Under PROPERTY access, the JavaBeans name derived from these accessors would not
    // match the propOrder entry, and context creation would fail.
    @XmlElement(name = "DIR_Enedis", required = true)
    protected String dirEnedis;

    /**
     * Gets the value of the identifiantFlux property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifiantFlux() {
        return identifiantFlux;
    }

    /**
     * Sets the value of the identifiantFlux property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdentifiantFlux(String value) {
        this.identifiantFlux = value;
    }

    /**
     * Gets the value of the libelleFlux property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLibelleFlux() {
        return libelleFlux;
    }

    /**
     * Sets the value of the libelleFlux property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLibelleFlux(String value) {
        this.libelleFlux = value;
    }

    /**
     * Gets the value of the versionXSD property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersionXSD() {
        return versionXSD;
    }

    /**
     * Sets the value of the versionXSD property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersionXSD(String value) {
        this.versionXSD = value;
    }

    /**
     * Gets the value of the identifiantEmetteur property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    /**
     * Sets the value of the identifiantEmetteur property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdentifiantEmetteur(String value) {
        this.identifiantEmetteur = value;
    }

    /**
     * Gets the value of the identifiantDestinataire property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifiantDestinataire() {
        return identifiantDestinataire;
    }

    /**
     * Sets the value of the identifiantDestinataire property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdentifiantDestinataire(String value) {
        this.identifiantDestinataire = value;
    }

    /**
     * Gets the value of the dateCreation property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateCreation() {
        return dateCreation;
    }

    /**
     * Sets the value of the dateCreation property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateCreation(XMLGregorianCalendar value) {
        this.dateCreation = value;
    }

    /**
     * Gets the value of the identifiantContrat property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifiantContrat() {
        return identifiantContrat;
    }

    /**
     * Sets the value of the identifiantContrat property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdentifiantContrat(String value) {
        this.identifiantContrat = value;
    }

    /**
     * Gets the value of the instanceGRD property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInstanceGRD() {
        return instanceGRD;
    }

    /**
     * Sets the value of the instanceGRD property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setInstanceGRD(String value) {
        this.instanceGRD = value;
    }

    /**
     * Gets the value of the dirEnedis property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDIREnedis() {
        return dirEnedis;
    }

    /**
     * Sets the value of the dirEnedis property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDIREnedis(String value) {
        this.dirEnedis = value;
    }

}
