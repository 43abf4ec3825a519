package com.dornedor.maco.dto.xsd.f15a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Infos_Dematerialisation complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Infos_Dematerialisation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Reference_Acheteur" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Reference_Bon_Commande" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Identifiant_Prive" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Type_Identifiant_Prive" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code_Routage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Infos_Dematerialisation", propOrder = { "referenceAcheteur", "referenceBonCommande",
        "identifiantPrive", "typeIdentifiantPrive", "codeRoutage" })
@XmlSeeAlso({ DonneesClient.InfosDematerialisation.class })
public class InfosDematerialisation {

    // Every element here is optional, and a null field omits its element. Access is FIELD, so
    // propOrder must list each field name once and sets the output order. The XmlSeeAlso entry on
    // this class brings the nested DonneesClient.InfosDematerialisation subtype into any context
    // built from this class.
    @XmlElement(name = "Reference_Acheteur")
    protected String referenceAcheteur;
    @XmlElement(name = "Reference_Bon_Commande")
    protected String referenceBonCommande;
    // Optional, and set independently of the type below. Nothing here requires the two to be
    // present together.
    @XmlElement(name = "Identifiant_Prive")
    protected String identifiantPrive;
    @XmlElement(name = "Type_Identifiant_Prive")
    protected String typeIdentifiantPrive;
    // Optional. As with every field here, the value is written as given, with no format check.
    @XmlElement(name = "Code_Routage")
    protected String codeRoutage;

    /**
     * Gets the value of the referenceAcheteur property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getReferenceAcheteur() {
        return referenceAcheteur;
    }

    /**
     * Sets the value of the referenceAcheteur property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setReferenceAcheteur(String value) {
        this.referenceAcheteur = value;
    }

    /**
     * Gets the value of the referenceBonCommande property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getReferenceBonCommande() {
        return referenceBonCommande;
    }

    /**
     * Sets the value of the referenceBonCommande property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setReferenceBonCommande(String value) {
        this.referenceBonCommande = value;
    }

    /**
     * Gets the value of the identifiantPrive property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifiantPrive() {
        return identifiantPrive;
    }

    /**
     * Sets the value of the identifiantPrive property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdentifiantPrive(String value) {
        this.identifiantPrive = value;
    }

    /**
     * Gets the value of the typeIdentifiantPrive property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTypeIdentifiantPrive() {
        return typeIdentifiantPrive;
    }

    /**
     * Sets the value of the typeIdentifiantPrive property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTypeIdentifiantPrive(String value) {
        this.typeIdentifiantPrive = value;
    }

    /**
     * Gets the value of the codeRoutage property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCodeRoutage() {
        return codeRoutage;
    }

    /**
     * Sets the value of the codeRoutage property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCodeRoutage(String value) {
        this.codeRoutage = value;
    }

}
