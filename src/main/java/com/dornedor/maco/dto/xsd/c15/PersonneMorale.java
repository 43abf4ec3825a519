package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Personne morale
 * 
 * <p>
 * Java class for Personne_Morale complex type.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Personne_Morale", propOrder = { "raisonSociale", "typeDeRaisonSociale", "nomCommercial", "activite", "secteurActivite",
        "etablissementPrincipalNumSiret" })
public class PersonneMorale {

    // Access is by field, so field names must match propOrder exactly. Only raisonSociale and
    // activite are required; the other elements are omitted from the XML when null.
    @XmlElement(name = "Raison_Sociale", required = true)
    protected String raisonSociale;
    // Free text held apart from raisonSociale; this class never checks one against the other.
    @XmlElement(name = "Type_De_Raison_Sociale")
    protected String typeDeRaisonSociale;
    @XmlElement(name = "Nom_Commercial")
    protected String nomCommercial;
    @XmlElement(name = "Activite", required = true)
    protected String activite;
    // Optional and independent of activite, which is the required element.
    @XmlElement(name = "Secteur_Activite")
    protected String secteurActivite;
    // Kept as a String so the digits stay exactly as written, including leading zeros. No length
    // or format check is done here.
    @XmlElement(name = "Etablissement_Principal_Num_Siret")
    protected String etablissementPrincipalNumSiret;

    /**
     * Gets the value of the raisonSociale property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRaisonSociale() {
        return raisonSociale;
    }

    /**
     * Sets the value of the raisonSociale property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRaisonSociale(String value) {
        this.raisonSociale = value;
    }

    /**
     * Gets the value of the typeDeRaisonSociale property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTypeDeRaisonSociale() {
        return typeDeRaisonSociale;
    }

    /**
     * Sets the value of the typeDeRaisonSociale property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTypeDeRaisonSociale(String value) {
        this.typeDeRaisonSociale = value;
    }

    /**
     * Gets the value of the nomCommercial property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNomCommercial() {
        return nomCommercial;
    }

    /**
     * Sets the value of the nomCommercial property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNomCommercial(String value) {
        this.nomCommercial = value;
    }

    /**
     * Gets the value of the activite property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getActivite() {
        return activite;
    }

    /**
     * Sets the value of the activite property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setActivite(String value) {
        this.activite = value;
    }

    /**
     * Gets the value of the secteurActivite property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSecteurActivite() {
        return secteurActivite;
    }

    /**
     * Sets the value of the secteurActivite property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSecteurActivite(String value) {
        this.secteurActivite = value;
    }

    /**
     * Gets the value of the etablissementPrincipalNumSiret property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEtablissementPrincipalNumSiret() {
        return etablissementPrincipalNumSiret;
    }

    /**
     * Sets the value of the etablissementPrincipalNumSiret property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setEtablissementPrincipalNumSiret(String value) {
        this.etablissementPrincipalNumSiret = value;
    }

}
