package com.dornedor.maco.dto.xsd.r50;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Classe Java pour En_Tete_Flux complex type.
 * 
 * <p>
 * Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette
 * classe.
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
 *         &lt;element name="Numero_Abonnement" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Pas_Publication" type="{http://www.w3.org/2001/XMLSchema}integer"/>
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
        "identifiantDestinataire", "dateCreation", "identifiantContrat", "numeroAbonnement", "pasPublication" })
public class EnTeteFlux {

    // With FIELD access, JAXB reads and writes these fields directly, not through the accessors.
    // Every bound field must be listed in propOrder, which fixes the element order on output; a
    // field left out makes JAXB reject the class. required=true shapes a generated schema but is
    // not enforced on unmarshal unless a schema is set. This element is declared xs:string but
    // held as IdentifiantFlux, so that type's own binding gives the text.
    @XmlElement(name = "Identifiant_Flux", required = true)
    @XmlSchemaType(name = "string")
    protected IdentifiantFlux identifiantFlux;
    // As with identifiantFlux, the element is declared xs:string but held as LibelleFlux, whose
    // own binding gives the text.
    @XmlElement(name = "Libelle_Flux", required = true)
    @XmlSchemaType(name = "string")
    protected LibelleFlux libelleFlux;
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    // Held as a String, so a sender value outside the IdentifiantEmetteur constants is kept as
    // read and not checked here.
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    @XmlSchemaType(name = "string")
    protected String identifiantEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // xs:dateTime maps to XMLGregorianCalendar, which keeps the timezone offset, or its absence,
    // as found in the document.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    @XmlElement(name = "Identifiant_Contrat", required = true)
    protected String identifiantContrat;
    @XmlElement(name = "Numero_Abonnement", required = true)
    protected String numeroAbonnement;
    // xs:integer is unbounded, hence BigInteger rather than int. The field stays null when the
    // element is absent or the setter never runs.
    @XmlElement(name = "Pas_Publication", required = true)
    protected BigInteger pasPublication;

    /**
     * Obtient la valeur de la propu00e9uritu00e9 identifiantFlux.
     * 
     * @return possible object is {@link IdentifiantFlux }
     * 
     */
    public IdentifiantFlux getIdentifiantFlux() {
        return identifiantFlux;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 identifiantFlux.
     * 
     * @param value allowed object is {@link IdentifiantFlux }
     * 
     */
    public void setIdentifiantFlux(IdentifiantFlux value) {
        // The setters store the value without any check and accept null. A null required element
        // is left out on marshal rather than written empty.
        this.identifiantFlux = value;
    }

    /**
     * Obtient la valeur de la propu00e9uritu00e9 libelleFlux.
     * 
     * @return possible object is {@link LibelleFlux }
     * 
     */
    public LibelleFlux getLibelleFlux() {
        return libelleFlux;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 libelleFlux.
     * 
     * @param value allowed object is {@link LibelleFlux }
     * 
     */
    public void setLibelleFlux(LibelleFlux value) {
        this.libelleFlux = value;
    }

    /**
     * Obtient la valeur de la propu00e9uritu00e9 versionXSD.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersionXSD() {
        return versionXSD;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 versionXSD.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVersionXSD(String value) {
        this.versionXSD = value;
    }

    /**
     * Obtient la valeur de la propu00e9uritu00e9 identifiantEmetteur.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 identifiantEmetteur.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIdentifiantEmetteur(String value) {
        this.identifiantEmetteur = value;
    }

    /**
     * Obtient la valeur de la propu00e9uritu00e9 identifiantDestinataire.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifiantDestinataire() {
        return identifiantDestinataire;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 identifiantDestinataire.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIdentifiantDestinataire(String value) {
        this.identifiantDestinataire = value;
    }

    /**
     * Obtient la valeur de la propu00e9uritu00e9 dateCreation.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateCreation() {
        return dateCreation;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 dateCreation.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateCreation(XMLGregorianCalendar value) {
        this.dateCreation = value;
    }

    /**
     * Obtient la valeur de la propu00e9uritu00e9 identifiantContrat.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifiantContrat() {
        return identifiantContrat;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 identifiantContrat.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIdentifiantContrat(String value) {
        this.identifiantContrat = value;
    }

    /**
     * Obtient la valeur de la propu00e9uritu00e9 numeroAbonnement.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumeroAbonnement() {
        return numeroAbonnement;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 numeroAbonnement.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNumeroAbonnement(String value) {
        this.numeroAbonnement = value;
    }

    /**
     * Obtient la valeur de la propu00e9uritu00e9 pasPublication.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getPasPublication() {
        return pasPublication;
    }

    /**
     * Dfinit la valeur de la propu00e9uritu00e9 pasPublication.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setPasPublication(BigInteger value) {
        this.pasPublication = value;
    }

}
