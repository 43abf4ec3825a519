package com.dornedor.maco.dto.xsd.f12R;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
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
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Flux", propOrder = { "identifiantFlux", "libelleFlux", "versionXSD", "identifiantEmetteur", "identifiantDestinataire", "dateCreation" })
public class EnTeteFlux {

    // The field names must match the propOrder entries on this class. Renaming one without
    // updating propOrder makes the JAXB context fail to build. The output element order follows
    // propOrder, not the order in which the setters are called.
    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    // Libelle_Flux, Version_XSD and Identifiant_Emetteur are required by the schema. The setters
    // still accept null, so callers must fill them before marshalling, or the element is simply
    // left out.
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    // Identifiant_Destinataire is the only optional element of this header. Leaving it null omits
    // the element from the output.
    @XmlElement(name = "Identifiant_Destinataire")
    protected String identifiantDestinataire;
    // Mapped to xs:dateTime, so the time of day and any timezone set on the calendar are written.
    // The other types in these packages use date-only fields instead.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;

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
        // Returns the held calendar itself. XMLGregorianCalendar is mutable, so changes made
        // through the returned object also change this header.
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

}
