package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Donnees_ERDF_Legales complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Donnees_ERDF_Legales">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Titre" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Nom" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Num_Rue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Complement" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Rue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code_Postal" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Ville" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Code_Pays" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="SIREN" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Code_TVA" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Registre_Commerce" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Capital" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="E_Mail_Contact_ERDF" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_ERDF_Legales", propOrder = {
    "titre",
    "nom",
    "numRue",
    "complement",
    "rue",
    "codePostal",
    "ville",
    "codePays",
    "siren",
    "codeTVA",
    "registreCommerce",
    "capital",
    "eMailContactERDF"
})
public class DonneesERDFLegales {

    // Titre is optional and opens the sequence. Mandatory elements are Nom, Code_Postal, Ville,
    // SIREN, Code_TVA, Registre_Commerce and Capital. Elements are written in propOrder order,
    // whatever order the fields are set in.
    @XmlElement(name = "Titre")
    protected String titre;
    @XmlElement(name = "Nom", required = true)
    protected String nom;
    @XmlElement(name = "Num_Rue")
    protected String numRue;
    @XmlElement(name = "Complement")
    protected String complement;
    @XmlElement(name = "Rue")
    protected String rue;
    @XmlElement(name = "Code_Postal", required = true)
    protected String codePostal;
    @XmlElement(name = "Ville", required = true)
    protected String ville;
    @XmlElement(name = "Code_Pays")
    protected String codePays;
    // SIREN is mandatory in this type, unlike in Donnees_Client. The accessors getSIREN and
    // setSIREN read and write this lowercase field.
    @XmlElement(name = "SIREN", required = true)
    protected String siren;
    @XmlElement(name = "Code_TVA", required = true)
    protected String codeTVA;
    // Registre_Commerce is mandatory and held as free text, with no format check here.
    @XmlElement(name = "Registre_Commerce", required = true)
    protected String registreCommerce;
    // xs:integer maps to BigInteger, so there is no size limit and no overflow. Negative values
    // are also allowed by the type. The value is written as plain digits, for example 1500000
    // becomes <Capital>1500000</Capital>. A fractional amount cannot be held and must be rounded
    // before it is set.
    @XmlElement(name = "Capital", required = true)
    protected BigInteger capital;
    // This element is optional and last in the sequence. The field eMailContactERDF is exposed as
    // getEMailContactERDF.
    @XmlElement(name = "E_Mail_Contact_ERDF")
    protected String eMailContactERDF;

    /**
     * Gets the value of the titre property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitre() {
        return titre;
    }

    /**
     * Sets the value of the titre property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitre(String value) {
        this.titre = value;
    }

    /**
     * Gets the value of the nom property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNom() {
        return nom;
    }

    /**
     * Sets the value of the nom property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNom(String value) {
        this.nom = value;
    }

    /**
     * Gets the value of the numRue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumRue() {
        return numRue;
    }

    /**
     * Sets the value of the numRue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumRue(String value) {
        this.numRue = value;
    }

    /**
     * Gets the value of the complement property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComplement() {
        return complement;
    }

    /**
     * Sets the value of the complement property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComplement(String value) {
        this.complement = value;
    }

    /**
     * Gets the value of the rue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRue() {
        return rue;
    }

    /**
     * Sets the value of the rue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRue(String value) {
        this.rue = value;
    }

    /**
     * Gets the value of the codePostal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodePostal() {
        return codePostal;
    }

    /**
     * Sets the value of the codePostal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodePostal(String value) {
        this.codePostal = value;
    }

    /**
     * Gets the value of the ville property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVille() {
        return ville;
    }

    /**
     * Sets the value of the ville property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVille(String value) {
        this.ville = value;
    }

    /**
     * Gets the value of the codePays property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodePays() {
        return codePays;
    }

    /**
     * Sets the value of the codePays property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodePays(String value) {
        this.codePays = value;
    }

    /**
     * Gets the value of the siren property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSIREN() {
        return siren;
    }

    /**
     * Sets the value of the siren property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSIREN(String value) {
        this.siren = value;
    }

    /**
     * Gets the value of the codeTVA property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeTVA() {
        return codeTVA;
    }

    /**
     * Sets the value of the codeTVA property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeTVA(String value) {
        this.codeTVA = value;
    }

    /**
     * Gets the value of the registreCommerce property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegistreCommerce() {
        return registreCommerce;
    }

    /**
     * Sets the value of the registreCommerce property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegistreCommerce(String value) {
        this.registreCommerce = value;
    }

    /**
     * Gets the value of the capital property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getCapital() {
        return capital;
    }

    /**
     * Sets the value of the capital property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setCapital(BigInteger value) {
        // A null value is accepted here even though Capital is required.
        this.capital = value;
    }

    /**
     * Gets the value of the eMailContactERDF property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEMailContactERDF() {
        return eMailContactERDF;
    }

    /**
     * Sets the value of the eMailContactERDF property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEMailContactERDF(String value) {
        this.eMailContactERDF = value;
    }

}
