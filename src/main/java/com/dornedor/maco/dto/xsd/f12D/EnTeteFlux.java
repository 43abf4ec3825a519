package com.dornedor.maco.dto.xsd.f12D;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Maps the En_Tete_Flux header. Fields are bound directly and written in propOrder order, so
 * Identifiant_Flux always comes first and Date_Creation last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Flux", propOrder = { "identifiantFlux", "libelleFlux", "versionXSD", "identifiantEmetteur",
        "identifiantDestinataire", "dateCreation" })
public class EnTeteFlux {

    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    // Plain text copied into the document. Nothing here compares it with the schema actually used
    // for validation.
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    // The only optional field of the header. A null omits Identifiant_Destinataire.
    @XmlElement(name = "Identifiant_Destinataire")
    protected String identifiantDestinataire;
    // An xs:dateTime, unlike the date fields in the line types. The time of day and any time zone
    // set on the calendar are written as well as the date.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;

    /**
     * Obtient la valeur de la propriété identifiantFlux.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIdentifiantFlux() {
        return identifiantFlux;
    }

    /**
     * Définit la valeur de la propriété identifiantFlux.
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
     * Obtient la valeur de la propriété libelleFlux.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLibelleFlux() {
        return libelleFlux;
    }

    /**
     * Définit la valeur de la propriété libelleFlux.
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
     * Obtient la valeur de la propriété versionXSD.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVersionXSD() {
        return versionXSD;
    }

    /**
     * Définit la valeur de la propriété versionXSD.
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
     * Obtient la valeur de la propriété identifiantEmetteur.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    /**
     * Définit la valeur de la propriété identifiantEmetteur.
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
     * Obtient la valeur de la propriété identifiantDestinataire.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIdentifiantDestinataire() {
        return identifiantDestinataire;
    }

    /**
     * Définit la valeur de la propriété identifiantDestinataire.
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
     * Obtient la valeur de la propriété dateCreation.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateCreation() {
        return dateCreation;
    }

    /**
     * Définit la valeur de la propriété dateCreation.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setDateCreation(XMLGregorianCalendar value) {
        this.dateCreation = value;
    }

}
