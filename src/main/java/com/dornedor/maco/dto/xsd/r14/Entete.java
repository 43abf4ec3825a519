/*
 * The header of an Index_C1 document: flow identifiers and label, schema version, sender and
 * recipient identifiers, creation timestamp, contract identifier, the two address blocks and an
 * optional Donnees_C1 block. JAXB binds it through fields and writes the ten elements in propOrder
 * order. Every member is a single value with a plain getter and setter, so building code creates
 * CoordonneesEmetteur, CoordonneesDestinataire and, if needed, DonneesC1 instances and sets them
 * here.
 */
package com.dornedor.maco.dto.xsd.r14;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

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
    "coordonneesDestinataire",
    "donneesC1"
})
public class Entete {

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
    
    // Uses the dateTime schema type, unlike the date-only fields elsewhere in this structure, so
    // the time and any time zone set on the calendar are written.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    
    @XmlElement(name = "Identifiant_Contrat", required = true)
    protected String identifiantContrat;
    
    // The address objects are held by reference; the setters store the instance passed in, so
    // later changes to it show up in the header.
    @XmlElement(name = "Coordonnees_Emetteur", required = true)
    protected CoordonneesEmetteur coordonneesEmetteur;
    
    @XmlElement(name = "Coordonnees_Destinataire", required = true)
    protected CoordonneesDestinataire coordonneesDestinataire;
    
    // Optional: a null value omits the Donnees_C1 element.
    @XmlElement(name = "Donnees_C1")
    protected Entete.DonneesC1 donneesC1;


    // Bound as an anonymous schema type because its XmlType name is empty, so it appears only
    // nested inside Donnees_C1 and is not a named type of its own; it is static so JAXB can create
    // it without an enclosing Entete.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "identifiantRE"
    })
    public static class DonneesC1 {

        // The only field of the nested block, and optional, so an empty Donnees_C1 element can be
        // written when it is null.
        @XmlElement(name = "Identifiant_RE")
        protected String identifiantRE;


        public String getIdentifiantRE() {
            return identifiantRE;
        }

        public void setIdentifiantRE(String value) {
            this.identifiantRE = value;
        }
    }


    public String getIdentifiantFlux() {
        return identifiantFlux;
    }

    public void setIdentifiantFlux(String value) {
        this.identifiantFlux = value;
    }

    public String getLibelleFlux() {
        return libelleFlux;
    }

    public void setLibelleFlux(String value) {
        this.libelleFlux = value;
    }

    public String getVersionXSD() {
        return versionXSD;
    }

    public void setVersionXSD(String value) {
        this.versionXSD = value;
    }

    public String getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    public void setIdentifiantEmetteur(String value) {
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

    public CoordonneesEmetteur getCoordonneesEmetteur() {
        return coordonneesEmetteur;
    }

    public void setCoordonneesEmetteur(CoordonneesEmetteur value) {
        this.coordonneesEmetteur = value;
    }

    public CoordonneesDestinataire getCoordonneesDestinataire() {
        return coordonneesDestinataire;
    }

    public void setCoordonneesDestinataire(CoordonneesDestinataire value) {
        this.coordonneesDestinataire = value;
    }

    // Returns null when the block was absent; callers must check before reading Identifiant_RE.
    public DonneesC1 getDonneesC1() {
        return donneesC1;
    }

    public void setDonneesC1(DonneesC1 value) {
        this.donneesC1 = value;
    }
}
