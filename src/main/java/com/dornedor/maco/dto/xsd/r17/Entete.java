package com.dornedor.maco.dto.xsd.r17;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour Entete complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Entete">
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
 *         &lt;element name="Coordonnees_Emetteur" type="{}Coordonnees_Emetteur"/>
 *         &lt;element name="Coordonnees_Destinataire" type="{}Coordonnees_Destinataire"/>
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
    "versionXSD",
    "identifiantEmetteur",
    "identifiantDestinataire",
    "dateCreation",
    "identifiantContrat",
    "coordonneesEmetteur",
    "coordonneesDestinataire"
})
public class Entete {

    // Every element of this header is required. Nothing here rejects null, though, and a null
    // value simply drops that element on output.
    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    // Version_XSD is carried as plain text, and nothing here compares it with the structure these
    // classes bind.
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    // Identifiant_Emetteur and Identifiant_Destinataire are independent of the Nom values inside
    // the coordinate blocks; nothing ties them together.
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // Bound as xs:dateTime, unlike the date-only fields elsewhere. The time and zone offset are
    // written when set on the calendar and left out when undefined.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    @XmlElement(name = "Identifiant_Contrat", required = true)
    protected String identifiantContrat;
    // A nested complex type. A null reference omits the whole block rather than writing an empty
    // one.
    @XmlElement(name = "Coordonnees_Emetteur", required = true)
    protected CoordonneesEmetteur coordonneesEmetteur;
    // Must be a CoordonneesDestinataire. CoordonneesEmetteur has the same elements but is a
    // different class.
    @XmlElement(name = "Coordonnees_Destinataire", required = true)
    protected CoordonneesDestinataire coordonneesDestinataire;

    /**
     * 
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
     * 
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
     * 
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
     * 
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
     * 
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
     * 
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateCreation() {
        // Returns the stored mutable calendar, so changes made through it alter this header.
        return dateCreation;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateCreation(XMLGregorianCalendar value) {
        // Stores the given calendar as-is, so later changes the caller makes to it show up here.
        this.dateCreation = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdentifiantContrat() {
        return identifiantContrat;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentifiantContrat(String value) {
        this.identifiantContrat = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link CoordonneesEmetteur }
     *     
     */
    public CoordonneesEmetteur getCoordonneesEmetteur() {
        // Null when not set, so callers must check before reading its fields.
        return coordonneesEmetteur;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link CoordonneesEmetteur }
     *     
     */
    public void setCoordonneesEmetteur(CoordonneesEmetteur value) {
        this.coordonneesEmetteur = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link CoordonneesDestinataire }
     *     
     */
    public CoordonneesDestinataire getCoordonneesDestinataire() {
        // Null until it is set or parsed.
        return coordonneesDestinataire;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link CoordonneesDestinataire }
     *     
     */
    public void setCoordonneesDestinataire(CoordonneesDestinataire value) {
        this.coordonneesDestinataire = value;
    }

}
