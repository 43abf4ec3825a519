/*
 * Maps the En_Tete_Flux header element of a flow: identifiers for the flow, sender, recipient and
 * contract, a schema version label and a creation timestamp. JAXB binds the fields directly and
 * writes them in propOrder, and the accessors only read and store references for application code.
 */
package com.dornedor.maco.dto.xsd.r15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access binds the annotated fields, so accessor names play no part in the XML. The last
 * field's getter and setter are capitalized differently from the field without affecting the
 * element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Flux", propOrder = {
    "identifiantFlux",
    "libelleFlux",
    "versionXSD",
    "identifiantEmetteur",
    "identifiantDestinataire",
    "dateCreation",
    "natureContrat",
    "identifiantContrat",
    "instanceGRD",
    "dirEnedis"
})
public class EnTeteFlux {

    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    // Version_XSD is stored as free text; nothing in this class compares it to the schema this
    // package binds.
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // Holds an xs:dateTime value; the setter stores the given XMLGregorianCalendar reference, so
    // later changes to that object alter the header.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    @XmlElement(name = "Nature_Contrat", required = true)
    protected String natureContrat;
    // Identifiant_Contrat and Instance_GRD are the only optional elements here; they stay null
    // when absent and are left out when marshalled as null.
    @XmlElement(name = "Identifiant_Contrat")
    protected String identifiantContrat;
    @XmlElement(name = "Instance_GRD")
    protected String instanceGRD;
    // Required in a generated schema but not enforced at runtime without schema validation, so
    // this may still be null after unmarshalling.
    @XmlElement(name = "DIR_Enedis", required = true)
    protected String dirEnedis;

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

    public String getNatureContrat() {
        return natureContrat;
    }

    public void setNatureContrat(String value) {
        this.natureContrat = value;
    }

    public String getIdentifiantContrat() {
        return identifiantContrat;
    }

    public void setIdentifiantContrat(String value) {
        this.identifiantContrat = value;
    }

    public String getInstanceGRD() {
        return instanceGRD;
    }

    public void setInstanceGRD(String value) {
        this.instanceGRD = value;
    }

    public String getDIREnedis() {
        return dirEnedis;
    }

    public void setDIREnedis(String value) {
        this.dirEnedis = value;
    }

}
