package com.dornedor.maco.dto.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour En_Tete_Flux complex type.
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

    // With FIELD access, JAXB binds these fields directly and ignores the getters and setters, so
    // accessor names do not affect the XML. propOrder lists Java field names, not element names,
    // and it fixes the order in which elements are written. It must also name every bound field:
    // adding or renaming a field without updating the list makes JAXB reject the class.
    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    // required=true here and below only marks the element as mandatory in the schema sense. JAXB
    // does not reject a null value when marshalling or unmarshalling unless schema validation is
    // switched on.
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // Marshalled in xs:dateTime lexical form. The time zone part is written only when one is set
    // on the calendar.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    @XmlElement(name = "Nature_Contrat", required = true)
    protected String natureContrat;
    // These two elements are optional. A null value leaves the element out of the XML entirely.
    @XmlElement(name = "Identifiant_Contrat")
    protected String identifiantContrat;
    @XmlElement(name = "Instance_GRD")
    protected String instanceGRD;
    @XmlElement(name = "DIR_Enedis", required = true)
    protected String dirEnedis;



    /**
     * Obtient la valeur de la propriété identifiantFlux.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public  String getIdentifiantFlux() {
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
    public  void setIdentifiantFlux(String value) {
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
    public  String getLibelleFlux() {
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
    public  void setLibelleFlux(String value) {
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
    public  String getVersionXSD() {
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
    public  void setVersionXSD(String value) {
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
    public  String getIdentifiantEmetteur() {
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
    public  void setIdentifiantEmetteur(String value) {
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
    public  String getIdentifiantDestinataire() {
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
    public  void setIdentifiantDestinataire(String value) {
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
    public  XMLGregorianCalendar getDateCreation() {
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
    public  void setDateCreation(XMLGregorianCalendar value) {
        this.dateCreation = value;
    }

    /**
     * Obtient la valeur de la propriété natureContrat.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public  String getNatureContrat() {
        return natureContrat;
    }

    /**
     * Définit la valeur de la propriété natureContrat.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public  void setNatureContrat(String value) {
        this.natureContrat = value;
    }

    /**
     * Obtient la valeur de la propriété identifiantContrat.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public  String getIdentifiantContrat() {
        return identifiantContrat;
    }

    /**
     * Définit la valeur de la propriété identifiantContrat.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public  void setIdentifiantContrat(String value) {
        this.identifiantContrat = value;
    }

    /**
     * Obtient la valeur de la propriété instanceGRD.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public  String getInstanceGRD() {
        return instanceGRD;
    }

    /**
     * Définit la valeur de la propriété instanceGRD.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public  void setInstanceGRD(String value) {
        this.instanceGRD = value;
    }

    /**
     * Obtient la valeur de la propriété dirEnedis.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public  String getDIREnedis() {
        // This accessor name does not follow the bean convention for the field dirEnedis. Binding
        // goes through the field, so renaming the accessor changes no XML, but tools that derive
        // property names from getters see a different name than the field.
        return dirEnedis;
    }

    /**
     * Définit la valeur de la propriété dirEnedis.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public  void setDIREnedis(String value) {
        this.dirEnedis = value;
    }

}
