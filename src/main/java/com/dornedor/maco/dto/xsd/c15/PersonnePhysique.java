package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Personne physique
 * 
 * <p>
 * Java class for Personne_Physique complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Personne_Physique", propOrder = { "civilite", "nom", "prenom" })
public class PersonnePhysique {

    // Access is by field, so field names must stay in step with propOrder. Only nom is required;
    // civilite and prenom are left out of the XML when null.
    @XmlElement(name = "Civilite")
    protected String civilite;
    @XmlElement(name = "Nom", required = true)
    protected String nom;
    @XmlElement(name = "Prenom")
    protected String prenom;

    /**
     * Gets the value of the civilite property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCivilite() {
        return civilite;
    }

    /**
     * Sets the value of the civilite property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCivilite(String value) {
        this.civilite = value;
    }

    /**
     * Gets the value of the nom property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNom() {
        return nom;
    }

    /**
     * Sets the value of the nom property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNom(String value) {
        this.nom = value;
    }

    /**
     * Gets the value of the prenom property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPrenom() {
        return prenom;
    }

    /**
     * Sets the value of the prenom property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPrenom(String value) {
        this.prenom = value;
    }

}
