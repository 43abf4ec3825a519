package com.dornedor.maco.dto.xsd.f12a;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for En_Tete_Message complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="En_Tete_Message">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Num_Facture" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Date_Facture" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Type_Facture" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Devise" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code_Mode_De_Reglement" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Type_Operation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Date_De_Reglement" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Libelle_Conds_De_Reglement" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Agence_ERDF" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="Donnees_ERDF_Legales"/>
 *         &lt;element ref="Donnees_ERDF_Commerciales" minOccurs="0"/>
 *         &lt;element ref="Donnees_Client"/>
 *         &lt;element ref="Donnees_Correspondant_Commercial"/>
 *         &lt;element ref="Donnees_Destinataire_Facture"/>
 *         &lt;element ref="Ligne_Correspondance" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Message", propOrder = {
    "numFacture",
    "dateFacture",
    "typeFacture",
    "devise",
    "codeModeDeReglement",
    "typeOperation",
    "dateDeReglement",
    "libelleCondsDeReglement",
    "agenceERDF",
    "donneesERDFLegales",
    "donneesERDFCommerciales",
    "donneesClient",
    "donneesCorrespondantCommercial",
    "donneesDestinataireFacture",
    "ligneCorrespondance"
})
public class EnTeteMessage {

    // Mandatory elements are every scalar except Devise, plus the legal, client, correspondent and
    // invoice-recipient blocks. Donnees_ERDF_Commerciales and Ligne_Correspondance are optional.
    @XmlElement(name = "Num_Facture", required = true)
    protected String numFacture;
    // This field is bound as xs:date, so the calendar should carry only year, month and day, with
    // an optional timezone. Build it with the time fields left as
    // DatatypeConstants.FIELD_UNDEFINED, for example with
    // DatatypeFactory.newXMLGregorianCalendarDate.
    @XmlElement(name = "Date_Facture", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFacture;
    @XmlElement(name = "Type_Facture", required = true)
    protected String typeFacture;
    // Devise is the only optional scalar in the message header.
    @XmlElement(name = "Devise")
    protected String devise;
    @XmlElement(name = "Code_Mode_De_Reglement", required = true)
    protected String codeModeDeReglement;
    @XmlElement(name = "Type_Operation", required = true)
    protected String typeOperation;
    // The same xs:date rule applies as for Date_Facture, with time fields left undefined.
    @XmlElement(name = "Date_De_Reglement", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDeReglement;
    @XmlElement(name = "Libelle_Conds_De_Reglement", required = true)
    protected String libelleCondsDeReglement;
    @XmlElement(name = "Agence_ERDF", required = true)
    protected String agenceERDF;
    // Each nested block is marshalled as a whole, and a null reference drops the entire element.
    // The four required blocks must therefore be set before marshalling.
    @XmlElement(name = "Donnees_ERDF_Legales", required = true)
    protected DonneesERDFLegales donneesERDFLegales;
    // Donnees_ERDF_Commerciales is optional and comes between the legal block and the client block
    // in the sequence.
    @XmlElement(name = "Donnees_ERDF_Commerciales")
    protected DonneesERDFCommerciales donneesERDFCommerciales;
    @XmlElement(name = "Donnees_Client", required = true)
    protected DonneesClient donneesClient;
    @XmlElement(name = "Donnees_Correspondant_Commercial", required = true)
    protected DonneesCorrespondantCommercial donneesCorrespondantCommercial;
    @XmlElement(name = "Donnees_Destinataire_Facture", required = true)
    protected DonneesDestinataireFacture donneesDestinataireFacture;
    // This element repeats, from zero to unbounded times. The field has no setter and may still be
    // null after unmarshalling when no element was present, so read it through
    // getLigneCorrespondance.
    @XmlElement(name = "Ligne_Correspondance")
    protected List<LigneCorrespondance> ligneCorrespondance;

    /**
     * Gets the value of the numFacture property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumFacture() {
        return numFacture;
    }

    /**
     * Sets the value of the numFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumFacture(String value) {
        this.numFacture = value;
    }

    /**
     * Gets the value of the dateFacture property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateFacture() {
        return dateFacture;
    }

    /**
     * Sets the value of the dateFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateFacture(XMLGregorianCalendar value) {
        this.dateFacture = value;
    }

    /**
     * Gets the value of the typeFacture property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeFacture() {
        return typeFacture;
    }

    /**
     * Sets the value of the typeFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeFacture(String value) {
        this.typeFacture = value;
    }

    /**
     * Gets the value of the devise property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevise() {
        return devise;
    }

    /**
     * Sets the value of the devise property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDevise(String value) {
        this.devise = value;
    }

    /**
     * Gets the value of the codeModeDeReglement property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeModeDeReglement() {
        return codeModeDeReglement;
    }

    /**
     * Sets the value of the codeModeDeReglement property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeModeDeReglement(String value) {
        this.codeModeDeReglement = value;
    }

    /**
     * Gets the value of the typeOperation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeOperation() {
        return typeOperation;
    }

    /**
     * Sets the value of the typeOperation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeOperation(String value) {
        this.typeOperation = value;
    }

    /**
     * Gets the value of the dateDeReglement property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateDeReglement() {
        return dateDeReglement;
    }

    /**
     * Sets the value of the dateDeReglement property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateDeReglement(XMLGregorianCalendar value) {
        this.dateDeReglement = value;
    }

    /**
     * Gets the value of the libelleCondsDeReglement property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelleCondsDeReglement() {
        return libelleCondsDeReglement;
    }

    /**
     * Sets the value of the libelleCondsDeReglement property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelleCondsDeReglement(String value) {
        this.libelleCondsDeReglement = value;
    }

    /**
     * Gets the value of the agenceERDF property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgenceERDF() {
        return agenceERDF;
    }

    /**
     * Sets the value of the agenceERDF property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgenceERDF(String value) {
        this.agenceERDF = value;
    }

    /**
     * Gets the value of the donneesERDFLegales property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesERDFLegales }
     *     
     */
    public DonneesERDFLegales getDonneesERDFLegales() {
        return donneesERDFLegales;
    }

    /**
     * Sets the value of the donneesERDFLegales property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesERDFLegales }
     *     
     */
    public void setDonneesERDFLegales(DonneesERDFLegales value) {
        this.donneesERDFLegales = value;
    }

    /**
     * Gets the value of the donneesERDFCommerciales property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesERDFCommerciales }
     *     
     */
    public DonneesERDFCommerciales getDonneesERDFCommerciales() {
        return donneesERDFCommerciales;
    }

    /**
     * Sets the value of the donneesERDFCommerciales property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesERDFCommerciales }
     *     
     */
    public void setDonneesERDFCommerciales(DonneesERDFCommerciales value) {
        this.donneesERDFCommerciales = value;
    }

    /**
     * Gets the value of the donneesClient property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesClient }
     *     
     */
    public DonneesClient getDonneesClient() {
        return donneesClient;
    }

    /**
     * Sets the value of the donneesClient property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesClient }
     *     
     */
    public void setDonneesClient(DonneesClient value) {
        this.donneesClient = value;
    }

    /**
     * Gets the value of the donneesCorrespondantCommercial property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesCorrespondantCommercial }
     *     
     */
    public DonneesCorrespondantCommercial getDonneesCorrespondantCommercial() {
        return donneesCorrespondantCommercial;
    }

    /**
     * Sets the value of the donneesCorrespondantCommercial property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesCorrespondantCommercial }
     *     
     */
    public void setDonneesCorrespondantCommercial(DonneesCorrespondantCommercial value) {
        this.donneesCorrespondantCommercial = value;
    }

    /**
     * Gets the value of the donneesDestinataireFacture property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesDestinataireFacture }
     *     
     */
    public DonneesDestinataireFacture getDonneesDestinataireFacture() {
        return donneesDestinataireFacture;
    }

    /**
     * Sets the value of the donneesDestinataireFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesDestinataireFacture }
     *     
     */
    public void setDonneesDestinataireFacture(DonneesDestinataireFacture value) {
        this.donneesDestinataireFacture = value;
    }

    /**
     * Gets the value of the ligneCorrespondance property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ligneCorrespondance property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLigneCorrespondance().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LigneCorrespondance }
     * 
     * 
     */
    public List<LigneCorrespondance> getLigneCorrespondance() {
        // Creating the list on first access means callers never receive null. An empty list writes
        // no Ligne_Correspondance element, which minOccurs 0 allows.
        if (ligneCorrespondance == null) {
            ligneCorrespondance = new ArrayList<LigneCorrespondance>();
        }
        // The same list instance is returned each time, so adding to it is the only way to fill
        // the field. Items are written in list order, so replace the contents with clear and
        // addAll when needed.
        return this.ligneCorrespondance;
    }

}
