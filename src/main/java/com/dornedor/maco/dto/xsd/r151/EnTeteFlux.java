/*
 * Binds the En_Tete_Flux header of an R151 document: flux id and label, XSD version, sender and
 * recipient, creation timestamp, contract and subscription numbers and the units for index and
 * power values. Three fields are enums, so only their listed constants can be bound for those
 * elements, while the others are free strings. All ten elements are required and are written in
 * propOrder order.
 */
package com.dornedor.maco.dto.xsd.r151;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Flux", propOrder = {
    "identifiantFlux",
    "libelleFlux",
    "versionXSD",
    "identifiantEmetteur",
    "identifiantDestinataire",
    "dateCreation",
    "identifiantContrat",
    "numeroAbonnement",
    "uniteMesureIndex",
    "uniteMesurePuissance"
})
public class EnTeteFlux {

    // Bound through IdentifiantFlux, whose @XmlEnumValue maps the text R151; other text matches no
    // constant.
    @XmlElement(name = "Identifiant_Flux", required = true)
    @XmlSchemaType(name = "string")
    protected IdentifiantFlux identifiantFlux;
    // The element text must equal the single label string of LibelleFlux exactly, spacing and case
    // included.
    @XmlElement(name = "Libelle_Flux", required = true)
    @XmlSchemaType(name = "string")
    protected LibelleFlux libelleFlux;
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    // IdentifiantEmetteur has no @XmlEnumValue, so the constant name itself is the XML text.
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    @XmlSchemaType(name = "string")
    protected IdentifiantEmetteur identifiantEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // Declared as dateTime, so the calendar carries a time of day as well as the date.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    @XmlElement(name = "Identifiant_Contrat", required = true)
    protected String identifiantContrat;
    @XmlElement(name = "Numero_Abonnement", required = true)
    protected String numeroAbonnement;
    // Units are plain strings and are not checked against any list here.
    @XmlElement(name = "Unite_Mesure_Index", required = true)
    protected String uniteMesureIndex;
    @XmlElement(name = "Unite_Mesure_Puissance", required = true)
    protected String uniteMesurePuissance;

    public IdentifiantFlux getIdentifiantFlux() {
        return identifiantFlux;
    }

    public void setIdentifiantFlux(IdentifiantFlux value) {
        this.identifiantFlux = value;
    }

    public LibelleFlux getLibelleFlux() {
        return libelleFlux;
    }

    public void setLibelleFlux(LibelleFlux value) {
        this.libelleFlux = value;
    }

    public String getVersionXSD() {
        return versionXSD;
    }

    public void setVersionXSD(String value) {
        this.versionXSD = value;
    }

    public IdentifiantEmetteur getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    public void setIdentifiantEmetteur(IdentifiantEmetteur value) {
        this.identifiantEmetteur = value;
    }

    public String getIdentifiantDestinataire() {
        return identifiantDestinataire;
    }

    public void setIdentifiantDestinataire(String value) {
        this.identifiantDestinataire = value;
    }

    public XMLGregorianCalendar getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(XMLGregorianCalendar value) {
        this.dateCreation = value;
    }

    public String getIdentifiantContrat() {
        return identifiantContrat;
    }

    public void setIdentifiantContrat(String value) {
        this.identifiantContrat = value;
    }

    public String getNumeroAbonnement() {
        return numeroAbonnement;
    }

    public void setNumeroAbonnement(String value) {
        this.numeroAbonnement = value;
    }

    public String getUniteMesureIndex() {
        return uniteMesureIndex;
    }

    public void setUniteMesureIndex(String value) {
        this.uniteMesureIndex = value;
    }

    public String getUniteMesurePuissance() {
        return uniteMesurePuissance;
    }

    public void setUniteMesurePuissance(String value) {
        this.uniteMesurePuissance = value;
    }

}
