package com.dornedor.maco.dto.xsd.r10;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * En-tête du fichier
 * 
 * <pre>
 * &lt;complexType name="Entete">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Identifiant_Flux" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Libelle_Flux" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Identifiant_Emetteur" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Coordonnees_Emetteur" type="{}Coordonnees_Emetteur"/>
 *         &lt;element name="Identifiant_Destinataire" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Coordonnees_Destinataire" type="{}Coordonnees_Destinataire"/>
 *         &lt;element name="Identifiant_Contrat" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Date_Version_Message" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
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
@XmlType(name = "Entete", propOrder = {
    "identifiantFlux",
    "libelleFlux",
    "identifiantEmetteur",
    "coordonneesEmetteur",
    "identifiantDestinataire",
    "coordonneesDestinataire",
    "identifiantContrat",
    "dateVersionMessage",
    "dateCreation"
})
public class Entete {

    // propOrder writes the elements in the schema's sequence whatever the field order is, and
    // every element up to Coordonnees_Destinataire is required.
    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    // This is a nested block, and a null value omits the whole Coordonnees_Emetteur element rather
    // than writing an empty one.
    @XmlElement(name = "Coordonnees_Emetteur", required = true)
    protected CoordonneesEmetteur coordonneesEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // The same applies to the recipient block, and when it is present its first line is itself
    // required.
    @XmlElement(name = "Coordonnees_Destinataire", required = true)
    protected CoordonneesDestinataire coordonneesDestinataire;
    // Optional; a null value leaves this element out.
    @XmlElement(name = "Identifiant_Contrat")
    protected String identifiantContrat;
    // Declared as xs:date, so only the date part and any timezone are written. A time of day set
    // on the calendar does not appear in the output.
    @XmlElement(name = "Date_Version_Message")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateVersionMessage;
    // Unlike Date_Version_Message, this is xs:dateTime, so the time of day is kept. Both fields
    // share a Java type, and the schema-type annotation alone decides the written form.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;

    /**
     * Gets the value of the identifiantFlux property.
     * 
     */
    public String getIdentifiantFlux() {
        return identifiantFlux;
    }

    /**
     * Sets the value of the identifiantFlux property.
     * 
     */
    public void setIdentifiantFlux(String value) {
        this.identifiantFlux = value;
    }

    /**
     * Gets the value of the libelleFlux property.
     * 
     */
    public String getLibelleFlux() {
        return libelleFlux;
    }

    /**
     * Sets the value of the libelleFlux property.
     * 
     */
    public void setLibelleFlux(String value) {
        this.libelleFlux = value;
    }

    /**
     * Gets the value of the identifiantEmetteur property.
     * 
     */
    public String getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    /**
     * Sets the value of the identifiantEmetteur property.
     * 
     */
    public void setIdentifiantEmetteur(String value) {
        this.identifiantEmetteur = value;
    }

    /**
     * Gets the value of the coordonneesEmetteur property.
     * 
     */
    public CoordonneesEmetteur getCoordonneesEmetteur() {
        return coordonneesEmetteur;
    }

    /**
     * Sets the value of the coordonneesEmetteur property.
     * 
     */
    public void setCoordonneesEmetteur(CoordonneesEmetteur value) {
        this.coordonneesEmetteur = value;
    }

    /**
     * Gets the value of the identifiantDestinataire property.
     * 
     */
    public String getIdentifiantDestinataire() {
        return identifiantDestinataire;
    }

    /**
     * Sets the value of the identifiantDestinataire property.
     * 
     */
    public void setIdentifiantDestinataire(String value) {
        this.identifiantDestinataire = value;
    }

    /**
     * Gets the value of the coordonneesDestinataire property.
     * 
     */
    public CoordonneesDestinataire getCoordonneesDestinataire() {
        return coordonneesDestinataire;
    }

    /**
     * Sets the value of the coordonneesDestinataire property.
     * 
     */
    public void setCoordonneesDestinataire(CoordonneesDestinataire value) {
        this.coordonneesDestinataire = value;
    }

    /**
     * Gets the value of the identifiantContrat property.
     * 
     */
    public String getIdentifiantContrat() {
        return identifiantContrat;
    }

    /**
     * Sets the value of the identifiantContrat property.
     * 
     */
    public void setIdentifiantContrat(String value) {
        this.identifiantContrat = value;
    }

    /**
     * Gets the value of the dateVersionMessage property.
     * 
     */
    public XMLGregorianCalendar getDateVersionMessage() {
        return dateVersionMessage;
    }

    /**
     * Sets the value of the dateVersionMessage property.
     * 
     */
    public void setDateVersionMessage(XMLGregorianCalendar value) {
        this.dateVersionMessage = value;
    }

    /**
     * Gets the value of the dateCreation property.
     * 
     */
    public XMLGregorianCalendar getDateCreation() {
        return dateCreation;
    }

    /**
     * Sets the value of the dateCreation property.
     * 
     */
    public void setDateCreation(XMLGregorianCalendar value) {
        this.dateCreation = value;
    }

}
