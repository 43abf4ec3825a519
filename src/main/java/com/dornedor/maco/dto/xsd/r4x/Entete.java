package com.dornedor.maco.dto.xsd.r4x;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the output sequence, not the order of the methods below. The three optional
 * elements come after Date_Creation as Frequence_Publication, Reference_Demande,
 * Nature_De_Courbe_Demandee, even though their accessors are laid out differently.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Entete", propOrder = {
    "identifiantFlux",
    "libelleFlux",
    "identifiantEmetteur",
    "identifiantDestinataire",
    "dateCreation",
    "frequencePublication",
    "referenceDemande",
    "natureDeCourbeDemandee"
})
public class Entete {

    // The five header values starting here are marked required only for schema generation. An
    // unvalidated document can still leave any of them null.
    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // This is bound as xs:dateTime, so the calendar needs both date and time fields set when it is
    // marshalled.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    // This and the next two elements are optional and are left out of the output when null.
    @XmlElement(name = "Frequence_Publication")
    protected String frequencePublication;
    @XmlElement(name = "Reference_Demande")
    protected String referenceDemande;
    @XmlElement(name = "Nature_De_Courbe_Demandee")
    protected String natureDeCourbeDemandee;

    /**
     * Gets the value of the identifiantFlux property.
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
     * @return
     *     possible object is
     *     {@link String }
     *     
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
     * Gets the value of the identifiantEmetteur property.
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
     * @return
     *     possible object is
     *     {@link String }
     *     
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
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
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

    // These accessors only read or assign the field. JAXB uses the fields directly, so validation
    // or formatting added here would not apply to marshalling or unmarshalling.
    public String getFrequencePublication() {
        return frequencePublication;
    }

    public void setFrequencePublication(String frequencePublication) {
        this.frequencePublication = frequencePublication;
    }

    public String getNatureDeCourbeDemandee() {
        return natureDeCourbeDemandee;
    }

    public void setNatureDeCourbeDemandee(String natureDeCourbeDemandee) {
        this.natureDeCourbeDemandee = natureDeCourbeDemandee;
    }

    public String getReferenceDemande() {
        return referenceDemande;
    }

    public void setReferenceDemande(String referenceDemande) {
        this.referenceDemande = referenceDemande;
    }

}
