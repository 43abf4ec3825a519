package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * En tête de flux d'information
 * 
 * <p>
 * Java class for En_Tete_Flux complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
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
 *         &lt;element name="Identifiant_Destinataire" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Date_Creation" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Mode_Generation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Flux", propOrder = {
    "identifiantFlux",
    "libelleFlux",
    "versionXSD",
    "identifiantEmetteur",
    "identifiantDestinataire",
    "dateCreation",
    "modeGeneration"
})
public class EnTeteFlux {

    // Every element except Identifiant_Destinataire is required. Nothing in the setters enforces
    // this, so a missing value only shows up when a schema check is run on the output.
    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    // This is the only optional element of the header. A null value omits Identifiant_Destinataire
    // entirely instead of writing an empty element.
    @XmlElement(name = "Identifiant_Destinataire")
    protected String identifiantDestinataire;
    // The dateTime schema type makes the marshaller write both date and time. XMLGregorianCalendar
    // keeps the timezone as given, so a calendar with an undefined timezone is written without an
    // offset.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    @XmlElement(name = "Mode_Generation", required = true)
    protected String modeGeneration;

    /**
     * Gets the value of the identifiantFlux property.
     * 
     * @return The value of the identifiantFlux property.
     */
    public String getIdentifiantFlux() {
        return identifiantFlux;
    }

    /**
     * Sets the value of the identifiantFlux property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentifiantFlux(String value) {
        this.identifiantFlux = value;
    }

    /**
     * Gets the value of the libelleFlux property.
     * 
     * @return The value of the libelleFlux property.
     */
    public String getLibelleFlux() {
        return libelleFlux;
    }

    /**
     * Sets the value of the libelleFlux property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelleFlux(String value) {
        this.libelleFlux = value;
    }

    /**
     * Gets the value of the versionXSD property.
     * 
     * @return The value of the versionXSD property.
     */
    public String getVersionXSD() {
        return versionXSD;
    }

    /**
     * Sets the value of the versionXSD property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersionXSD(String value) {
        this.versionXSD = value;
    }

    /**
     * Gets the value of the identifiantEmetteur property.
     * 
     * @return The value of the identifiantEmetteur property.
     */
    public String getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    /**
     * Sets the value of the identifiantEmetteur property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentifiantEmetteur(String value) {
        this.identifiantEmetteur = value;
    }

    /**
     * Gets the value of the identifiantDestinataire property.
     * 
     * @return The value of the identifiantDestinataire property.
     */
    public String getIdentifiantDestinataire() {
        return identifiantDestinataire;
    }

    /**
     * Sets the value of the identifiantDestinataire property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentifiantDestinataire(String value) {
        this.identifiantDestinataire = value;
    }

    /**
     * Gets the value of the dateCreation property.
     * 
     * @return The value of the dateCreation property.
     */
    public XMLGregorianCalendar getDateCreation() {
        return dateCreation;
    }

    /**
     * Sets the value of the dateCreation property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateCreation(XMLGregorianCalendar value) {
        this.dateCreation = value;
    }

    /**
     * Gets the value of the modeGeneration property.
     * 
     * @return The value of the modeGeneration property.
     */
    public String getModeGeneration() {
        return modeGeneration;
    }

    /**
     * Sets the value of the modeGeneration property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModeGeneration(String value) {
        this.modeGeneration = value;
    }

    // Every field is listed, including null ones. The default ToStringBuilder style prints those
    // as <null>, so a missing required element is visible in logs.
    @Override
    public String toString() {
        // The field order follows propOrder. A field added to the class must also be appended
        // here, or it will not appear in the output.
        return new ToStringBuilder(this).
            append("identifiantFlux", identifiantFlux).
            append("libelleFlux", libelleFlux).
            append("versionXSD", versionXSD).
            append("identifiantEmetteur", identifiantEmetteur).
            append("identifiantDestinataire", identifiantDestinataire).
            append("dateCreation", dateCreation).
            append("modeGeneration", modeGeneration).
            toString();
    }
}
