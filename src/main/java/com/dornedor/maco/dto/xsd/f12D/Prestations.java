package com.dornedor.maco.dto.xsd.f12D;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for Prestations complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="Prestations">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Date_Effet" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         <element name="Date_Envoi" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         <element name="Num_Dossier" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         <element name="Quantite" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         <element name="Unite_Quantite" type="Unite_Quantite"/>
 *         <element name="Prix_Unitaire" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         <element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         <element name="Donnee_Sup" type="Donnee_Sup" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Prestations", propOrder = {
    "dateEffet",
    "dateEnvoi",
    "numDossier",
    "quantite",
    "uniteQuantite",
    "prixUnitaire",
    "montantHT",
    "donneeSup"
})
public class Prestations {

    // With the date schema type only the calendar's year, month, day and optional timezone are
    // written. Any time fields set on the value are not written.
    @XmlElement(name = "Date_Effet", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateEffet;
    @XmlElement(name = "Date_Envoi", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateEnvoi;
    // Held exactly as given. Whitespace collapsing for xs:token belongs to the schema, not to this
    // setter or field.
    @XmlElement(name = "Num_Dossier", required = true)
    protected String numDossier;
    // Quantite, Prix_Unitaire and Montant_HT are kept as BigDecimal so their scale survives the
    // round trip. Nothing here checks that Montant_HT equals Quantite times Prix_Unitaire. To
    // compare them, use compareTo: 2.5 × 4.00 gives 10.000, which equals() does not match with
    // 10.00.
    @XmlElement(name = "Quantite", required = true)
    protected BigDecimal quantite;
    // Written as the enum's schema text, such as kWh, not as the constant name K_WH.
    @XmlElement(name = "Unite_Quantite", required = true)
    @XmlSchemaType(name = "string")
    protected UniteQuantite uniteQuantite;
    @XmlElement(name = "Prix_Unitaire", required = true)
    protected BigDecimal prixUnitaire;
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // Optional and repeatable, so there is no setter. An empty list writes no Donne_Sup elements.
    @XmlElement(name = "Donnee_Sup")
    protected List<DonneeSup> donneeSup;

    /**
     * Gets the value of the dateEffet property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateEffet() {
        return dateEffet;
    }

    /**
     * Sets the value of the dateEffet property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateEffet(XMLGregorianCalendar value) {
        this.dateEffet = value;
    }

    /**
     * Gets the value of the dateEnvoi property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateEnvoi() {
        return dateEnvoi;
    }

    /**
     * Sets the value of the dateEnvoi property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateEnvoi(XMLGregorianCalendar value) {
        this.dateEnvoi = value;
    }

    /**
     * Gets the value of the numDossier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumDossier() {
        return numDossier;
    }

    /**
     * Sets the value of the numDossier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumDossier(String value) {
        this.numDossier = value;
    }

    /**
     * Gets the value of the quantite property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getQuantite() {
        return quantite;
    }

    /**
     * Sets the value of the quantite property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setQuantite(BigDecimal value) {
        this.quantite = value;
    }

    /**
     * Gets the value of the uniteQuantite property.
     * 
     * @return
     *     possible object is
     *     {@link UniteQuantite }
     *     
     */
    public UniteQuantite getUniteQuantite() {
        return uniteQuantite;
    }

    /**
     * Sets the value of the uniteQuantite property.
     * 
     * @param value
     *     allowed object is
     *     {@link UniteQuantite }
     *     
     */
    public void setUniteQuantite(UniteQuantite value) {
        this.uniteQuantite = value;
    }

    /**
     * Gets the value of the prixUnitaire property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPrixUnitaire() {
        return prixUnitaire;
    }

    /**
     * Sets the value of the prixUnitaire property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPrixUnitaire(BigDecimal value) {
        this.prixUnitaire = value;
    }

    /**
     * Gets the value of the montantHT property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantHT() {
        return montantHT;
    }

    /**
     * Sets the value of the montantHT property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantHT(BigDecimal value) {
        this.montantHT = value;
    }

    /**
     * Gets the value of the donneeSup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the donneeSup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDonneeSup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DonneeSup }
     * 
     * 
     */
    public List<DonneeSup> getDonneeSup() {
        // The field stays null until the first call, including after unmarshalling a document with
        // no Donnee_Sup. Creating the list here means callers never get null, but even a read-only
        // call attaches an empty list.
        if (donneeSup == null) {
            donneeSup = new ArrayList<DonneeSup>();
        }
        // This is the live list. Adding or removing entries changes what is marshalled.
        return this.donneeSup;
    }

}
