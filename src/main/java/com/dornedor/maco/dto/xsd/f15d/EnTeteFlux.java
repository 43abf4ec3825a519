package com.dornedor.maco.dto.xsd.f15d;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour En_Tete_Flux complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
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
 *         &lt;element name="Instance_GRD" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DIR_Enedis" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Flux", propOrder = {
    "identifiantFlux",
    "libelleFlux",
    "versionXSD",
    "identifiantEmetteur",
    "identifiantDestinataire",
    "dateCreation",
    "identifiantContrat",
    "instanceGRD",
    "dirEnedis"
})
public class EnTeteFlux {

    // Fields are bound directly (FIELD access), and propOrder must list each field name once, in
    // schema order, or JAXBContext creation fails. XML element names are case-sensitive, so each
    // name here must match the schema exactly. Required fields left null are omitted on marshal
    // unless a Schema is set on the marshaller, so a missing value shows up only as a validation
    // failure.
    @XmlElement(name = "Identifiant_Flux", required = true)
    protected String identifiantFlux;
    @XmlElement(name = "Libelle_Flux", required = true)
    protected String libelleFlux;
    // A plain String copied as given. Nothing here compares it with the schema these classes
    // follow.
    @XmlElement(name = "Version_XSD", required = true)
    protected String versionXSD;
    @XmlElement(name = "Identifiant_Emetteur", required = true)
    protected String identifiantEmetteur;
    @XmlElement(name = "Identifiant_Destinataire", required = true)
    protected String identifiantDestinataire;
    // Mapped as xs:dateTime, unlike the xs:date fields elsewhere in this package, so the time of
    // day and any timezone offset set on the calendar are written out.
    @XmlElement(name = "Date_Creation", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreation;
    // Required, and stored as given with no format check, like the other identifiers in this
    // header.
    @XmlElement(name = "Identifiant_Contrat", required = true)
    protected String identifiantContrat;
    // The only optional element in this type. Null leaves it out.
    @XmlElement(name = "Instance_GRD")
    protected String instanceGRD;
    // The accessors for this field capitalise its name differently from the field itself. Binding
    // goes through the field, so renaming the accessors does not change the XML. Renaming the
    // field does require changing its propOrder entry.
    @XmlElement(name = "DIR_Enedis", required = true)
    protected String dirEnedis;

    /**
     * Obtient la valeur de la propri√©t√© identifiantFlux.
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
     * D√©finit la valeur de la propri√©t√© identifiantFlux.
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
     * Obtient la valeur de la propri√©t√© libelleFlux.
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
     * D√©finit la valeur de la propri√©t√© libelleFlux.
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
     * Obtient la valeur de la propri√©t√© versionXSD.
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
     * D√©finit la valeur de la propri√©t√© versionXSD.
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
     * Obtient la valeur de la propri√©t√© identifiantEmetteur.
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
     * D√©finit la valeur de la propri√©t√© identifiantEmetteur.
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
     * Obtient la valeur de la propri√©t√© identifiantDestinataire.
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
     * D√©finit la valeur de la propri√©t√© identifiantDestinataire.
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
     * Obtient la valeur de la propri√©t√© dateCreation.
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
     * D√©finit la valeur de la propri√©t√© dateCreation.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateCreation(XMLGregorianCalendar value) {
        this.dateCreation = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© identifiantContrat.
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
     * D√©finit la valeur de la propri√©t√© identifiantContrat.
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
     * Obtient la valeur de la propri√©t√© instanceGRD.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstanceGRD() {
        return instanceGRD;
    }

    /**
     * D√©finit la valeur de la propri√©t√© instanceGRD.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInstanceGRD(String value) {
        this.instanceGRD = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dirEnedis.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDIREnedis() {
        return dirEnedis;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dirEnedis.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDIREnedis(String value) {
        this.dirEnedis = value;
    }

}
