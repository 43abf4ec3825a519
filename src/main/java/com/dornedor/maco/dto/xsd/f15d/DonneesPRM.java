package com.dornedor.maco.dto.xsd.f15d;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the output order of all thirteen elements and must match the field names
 * exactly. Fields are bound directly, so the accessors are bypassed when unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_PRM", propOrder = {
    "idPRM",
    "codeCommune",
    "codeDepartement",
    "numDepannage",
    "raisonSociale",
    "civilite",
    "nom",
    "prenom",
    "refSituationContractuelle",
    "typeCompteur",
    "dateDernierCourrierLTE",
    "dateDernierReleveReel",
    "motifExemptionReleveResiduel"
})
@XmlSeeAlso({
    // Including this type in a JAXB context also pulls in the nested class, so it is bound without
    // being listed separately.
    DonneesValorisation.DonneesPRM.class
})
public class DonneesPRM {

    // The identifier is kept as text, so its length and any leading zeros survive unchanged. No
    // format check is made here.
    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
    // Both codes are Strings, so a value such as "01" keeps the leading zero that a numeric type
    // would drop. Both are required, but this is only enforced under schema validation.
    @XmlElement(name = "Code_Commune", required = true)
    protected String codeCommune;
    @XmlElement(name = "Code_Departement", required = true)
    protected String codeDepartement;
    // From here to prenom every field is optional and left out of the XML when null. Nothing in
    // this class requires raisonSociale or nom to be set, or forbids setting both.
    @XmlElement(name = "Num_Depannage")
    protected String numDepannage;
    @XmlElement(name = "Raison_Sociale")
    protected String raisonSociale;
    @XmlElement(name = "Civilite")
    protected String civilite;
    @XmlElement(name = "Nom")
    protected String nom;
    @XmlElement(name = "Prenom")
    protected String prenom;
    // Required, but like every required flag in this class it is checked only when a Schema is
    // attached; a null is otherwise dropped silently.
    @XmlElement(name = "Ref_Situation_Contractuelle", required = true)
    protected String refSituationContractuelle;
    // This is free text. No list of allowed values is checked in this class.
    @XmlElement(name = "Type_Compteur", required = true)
    protected String typeCompteur;
    // Both optional dates are written in xs:date form, so any time part on the calendar is not
    // written.
    @XmlElement(name = "Date_Dernier_Courrier_LTE")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDernierCourrierLTE;
    @XmlElement(name = "Date_Dernier_Releve_Reel")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDernierReleveReel;
    // Optional text that is passed through unchanged.
    @XmlElement(name = "Motif_Exemption_Releve_Residuel")
    protected String motifExemptionReleveResiduel;

    /**
     * Obtient la valeur de la propriété idPRM.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdPRM() {
        return idPRM;
    }

    /**
     * Définit la valeur de la propriété idPRM.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdPRM(String value) {
        this.idPRM = value;
    }

    /**
     * Obtient la valeur de la propriété codeCommune.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeCommune() {
        return codeCommune;
    }

    /**
     * Définit la valeur de la propriété codeCommune.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeCommune(String value) {
        this.codeCommune = value;
    }

    /**
     * Obtient la valeur de la propriété codeDepartement.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeDepartement() {
        return codeDepartement;
    }

    /**
     * Définit la valeur de la propriété codeDepartement.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeDepartement(String value) {
        this.codeDepartement = value;
    }

    /**
     * Obtient la valeur de la propriété numDepannage.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumDepannage() {
        return numDepannage;
    }

    /**
     * Définit la valeur de la propriété numDepannage.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumDepannage(String value) {
        this.numDepannage = value;
    }

    /**
     * Obtient la valeur de la propriété raisonSociale.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRaisonSociale() {
        return raisonSociale;
    }

    /**
     * Définit la valeur de la propriété raisonSociale.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRaisonSociale(String value) {
        this.raisonSociale = value;
    }

    /**
     * Obtient la valeur de la propriété civilite.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCivilite() {
        return civilite;
    }

    /**
     * Définit la valeur de la propriété civilite.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCivilite(String value) {
        this.civilite = value;
    }

    /**
     * Obtient la valeur de la propriété nom.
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
     * Définit la valeur de la propriété nom.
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
     * Obtient la valeur de la propriété prenom.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrenom() {
        return prenom;
    }

    /**
     * Définit la valeur de la propriété prenom.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrenom(String value) {
        this.prenom = value;
    }

    /**
     * Obtient la valeur de la propriété refSituationContractuelle.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefSituationContractuelle() {
        return refSituationContractuelle;
    }

    /**
     * Définit la valeur de la propriété refSituationContractuelle.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefSituationContractuelle(String value) {
        this.refSituationContractuelle = value;
    }

    /**
     * Obtient la valeur de la propriété typeCompteur.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeCompteur() {
        return typeCompteur;
    }

    /**
     * Définit la valeur de la propriété typeCompteur.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeCompteur(String value) {
        this.typeCompteur = value;
    }

    /**
     * Obtient la valeur de la propriété dateDernierCourrierLTE.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateDernierCourrierLTE() {
        return dateDernierCourrierLTE;
    }

    /**
     * Définit la valeur de la propriété dateDernierCourrierLTE.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateDernierCourrierLTE(XMLGregorianCalendar value) {
        this.dateDernierCourrierLTE = value;
    }

    /**
     * Obtient la valeur de la propriété dateDernierReleveReel.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateDernierReleveReel() {
        return dateDernierReleveReel;
    }

    /**
     * Définit la valeur de la propriété dateDernierReleveReel.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateDernierReleveReel(XMLGregorianCalendar value) {
        this.dateDernierReleveReel = value;
    }

    /**
     * Obtient la valeur de la propriété motifExemptionReleveResiduel.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotifExemptionReleveResiduel() {
        return motifExemptionReleveResiduel;
    }

    /**
     * Définit la valeur de la propriété motifExemptionReleveResiduel.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotifExemptionReleveResiduel(String value) {
        this.motifExemptionReleveResiduel = value;
    }

}
