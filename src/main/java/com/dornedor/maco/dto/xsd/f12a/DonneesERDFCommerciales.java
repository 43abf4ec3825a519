package com.dornedor.maco.dto.xsd.f12a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Donnees_ERDF_Commerciales complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Donnees_ERDF_Commerciales">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Nom" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Num_Rue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Complement" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Rue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code_Postal" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Ville" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Code_Pays" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="Gestionnaire" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_ERDF_Commerciales", propOrder = {
    "nom",
    "numRue",
    "complement",
    "rue",
    "codePostal",
    "ville",
    "codePays",
    "gestionnaire"
})
public class DonneesERDFCommerciales {

    // Nom, Code_Postal and Ville are the mandatory elements. This type has no Prenom, Telephone or
    // E_Mail, unlike the correspondent and invoice-recipient types.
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
    // Code_Pays is optional, and a null value leaves it out.
    @XmlElement(name = "Code_Pays")
    protected String codePays;
    // The element is named Gestionnaire but holds a Gestionnaires object. It is optional and comes
    // last in the sequence. A null value drops the element entirely.
    @XmlElement(name = "Gestionnaire")
    protected Gestionnaires gestionnaire;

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
     * Gets the value of the gestionnaire property.
     * 
     * @return
     *     possible object is
     *     {@link Gestionnaires }
     *     
     */
    public Gestionnaires getGestionnaire() {
        return gestionnaire;
    }

    /**
     * Sets the value of the gestionnaire property.
     * 
     * @param value
     *     allowed object is
     *     {@link Gestionnaires }
     *     
     */
    public void setGestionnaire(Gestionnaires value) {
        // The object is stored by reference, so later changes to it show up when this object is
        // marshalled.
        this.gestionnaire = value;
    }

}
