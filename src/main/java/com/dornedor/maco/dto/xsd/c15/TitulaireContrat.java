package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the Titulaire_Contrat XML type. With FIELD access JAXB reads and writes the fields
 * directly, so the getters and setters play no part in marshalling. propOrder sets the order of
 * elements in the output. It must name every mapped field, or building the JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Titulaire_Contrat", propOrder = { "categorie", "residencePrincipale", "refExterne", "personnePhysique", "personneMorale",
        "coordonneesContact", "adressePostale" })
public class TitulaireContrat {

    // required only shapes the generated schema. JAXB checks it only when a schema is set on the
    // marshaller or unmarshaller, so a null here just leaves the element out.
    @XmlElement(name = "Categorie", required = true)
    protected String categorie;
    // Starts as false, so a new instance writes Residence_Principale as false, and a document
    // without that element reads back as false. The element is dropped only if the setter is given
    // null, and the getter can then return null.
    @XmlElement(name = "Residence_Principale")
    protected Boolean residencePrincipale = false;
    @XmlElement(name = "Ref_Externe")
    protected String refExterne;
    @XmlElement(name = "Personne_Physique")
    protected PersonnePhysique personnePhysique;
    @XmlElement(name = "Personne_Morale")
    protected PersonneMorale personneMorale;
    @XmlElement(name = "Coordonnees_Contact", required = true)
    protected CoordonneesContact coordonneesContact;
    // Optional, like Personne_Physique and Personne_Morale: a null field writes no element.
    @XmlElement(name = "Adresse_Postale")
    protected AdressePostale adressePostale;

    /**
     * Obtient la valeur de la propriété categorie.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCategorie() {
        return categorie;
    }

    /**
     * Définit la valeur de la propriété categorie.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCategorie(String value) {
        this.categorie = value;
    }

    /**
     * Obtient la valeur de la propriété residencePrincipale.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isResidencePrincipale() {
        return residencePrincipale;
    }

    /**
     * Définit la valeur de la propriété residencePrincipale.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setResidencePrincipale(Boolean value) {
        this.residencePrincipale = value;
    }

    /**
     * Obtient la valeur de la propriété refExterne.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRefExterne() {
        return refExterne;
    }

    /**
     * Définit la valeur de la propriété refExterne.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRefExterne(String value) {
        this.refExterne = value;
    }

    /**
     * Obtient la valeur de la propriété personnePhysique.
     *
     * @return
     *     possible object is
     *     {@link PersonnePhysique }
     *
     */
    public PersonnePhysique getPersonnePhysique() {
        return personnePhysique;
    }

    /**
     * Définit la valeur de la propriété personnePhysique.
     *
     * @param value
     *     allowed object is
     *     {@link PersonnePhysique }
     *
     */
    public void setPersonnePhysique(PersonnePhysique value) {
        this.personnePhysique = value;
    }

    /**
     * Obtient la valeur de la propriété personneMorale.
     *
     * @return
     *     possible object is
     *     {@link PersonneMorale }
     *
     */
    public PersonneMorale getPersonneMorale() {
        return personneMorale;
    }

    /**
     * Définit la valeur de la propriété personneMorale.
     *
     * @param value
     *     allowed object is
     *     {@link PersonneMorale }
     *
     */
    public void setPersonneMorale(PersonneMorale value) {
        this.personneMorale = value;
    }

    /**
     * Obtient la valeur de la propriété coordonneesContact.
     *
     * @return
     *     possible object is
     *     {@link CoordonneesContact }
     *
     */
    public CoordonneesContact getCoordonneesContact() {
        return coordonneesContact;
    }

    /**
     * Définit la valeur de la propriété coordonneesContact.
     *
     * @param value
     *     allowed object is
     *     {@link CoordonneesContact }
     *
     */
    public void setCoordonneesContact(CoordonneesContact value) {
        this.coordonneesContact = value;
    }

    /**
     * Obtient la valeur de la propriété adressePostale.
     *
     * @return
     *     possible object is
     *     {@link AdressePostale }
     *
     */
    public AdressePostale getAdressePostale() {
        return adressePostale;
    }

    /**
     * Définit la valeur de la propriété adressePostale.
     *
     * @param value
     *     allowed object is
     *     {@link AdressePostale }
     *
     */
    public void setAdressePostale(AdressePostale value) {
        this.adressePostale = value;
    }

}
