package com.dornedor.maco.dto.xsd.f15d;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder lists all twenty elements in output order and must match the field names exactly. A
 * renamed or added field that is not reflected here stops the JAXB context from building. Fields
 * are bound directly, so setters are not called on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Element_Valorise", propOrder = {
    "idEV",
    "libelleEV",
    "rupture",
    "dateDebut",
    "dateFin",
    "quantite",
    "uniteQuantite",
    "prixUnitaire",
    "montantHT",
    "tauxTVAApplicable",
    "typeTVAApplicable",
    "codeTypeTVAApplicable",
    "dateTVAApplicable",
    "categorie",
    "puissanceSouscrite",
    "formuleTarifaireAcheminement",
    "controlePuissance",
    "dispositifComptage",
    "regimeCompteur",
    "numSequence"
})
@XmlSeeAlso({
    // Including this type in a JAXB context also pulls in the nested class, so it is bound without
    // being listed separately.
    GroupeValorise.ElementValorise.class
})
public class ElementValorise {

    // The identifier and label are required. This is enforced only when a Schema is set on the
    // marshaller or unmarshaller; otherwise a null is dropped from the output.
    @XmlElement(name = "Id_EV", required = true)
    protected String idEV;
    @XmlElement(name = "Libelle_EV", required = true)
    protected String libelleEV;
    // Optional. A null means no Rupture element is written.
    @XmlElement(name = "Rupture")
    protected String rupture;
    // Both bounds are required and written as xs:date, so only year, month, day and any time zone
    // are kept. Nothing here checks that dateDebut is not after dateFin.
    @XmlElement(name = "Date_Debut", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebut;
    @XmlElement(name = "Date_Fin", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFin;
    // quantite, uniteQuantite and prixUnitaire are optional and independent. Any of them may be
    // null while the others are set.
    @XmlElement(name = "Quantite")
    protected BigDecimal quantite;
    @XmlElement(name = "Unite_Quantite")
    protected String uniteQuantite;
    @XmlElement(name = "Prix_Unitaire")
    protected BigDecimal prixUnitaire;
    // Required and stored as given. Nothing in this class computes it from quantite and
    // prixUnitaire. BigDecimal keeps the scale supplied, so 4.50 is written as 4.50.
    @XmlElement(name = "Montant_HT", required = true)
    protected BigDecimal montantHT;
    // The rate is optional, while the VAT type, its code and its date are required. An element can
    // therefore be written with no Taux_TVA_Applicable.
    @XmlElement(name = "Taux_TVA_Applicable")
    protected BigDecimal tauxTVAApplicable;
    @XmlElement(name = "Type_TVA_Applicable", required = true)
    protected String typeTVAApplicable;
    @XmlElement(name = "Code_Type_TVA_Applicable", required = true)
    protected String codeTypeTVAApplicable;
    // This date is written in xs:date form, and any time part on the calendar is ignored.
    @XmlElement(name = "Date_TVA_Applicable", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateTVAApplicable;
    // Required free text. No allowed values are checked here.
    @XmlElement(name = "Categorie", required = true)
    protected String categorie;
    // Optional. BigDecimal keeps the given scale, so 6.0 and 6 are written differently.
    @XmlElement(name = "Puissance_Souscrite")
    protected BigDecimal puissanceSouscrite;
    // These descriptive fields are optional text, written only when not null and never checked
    // against a list.
    @XmlElement(name = "Formule_Tarifaire_Acheminement")
    protected String formuleTarifaireAcheminement;
    @XmlElement(name = "Controle_Puissance")
    protected String controlePuissance;
    @XmlElement(name = "Dispositif_Comptage")
    protected String dispositifComptage;
    @XmlElement(name = "Regime_Compteur")
    protected String regimeCompteur;
    // Optional. Nothing here enforces ordering or uniqueness of numSequence across the elements of
    // a group.
    @XmlElement(name = "Num_Sequence")
    protected BigInteger numSequence;

    /**
     * Obtient la valeur de la propriété idEV.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdEV() {
        return idEV;
    }

    /**
     * Définit la valeur de la propriété idEV.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdEV(String value) {
        this.idEV = value;
    }

    /**
     * Obtient la valeur de la propriété libelleEV.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelleEV() {
        return libelleEV;
    }

    /**
     * Définit la valeur de la propriété libelleEV.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelleEV(String value) {
        this.libelleEV = value;
    }

    /**
     * Obtient la valeur de la propriété rupture.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRupture() {
        return rupture;
    }

    /**
     * Définit la valeur de la propriété rupture.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRupture(String value) {
        this.rupture = value;
    }

    /**
     * Obtient la valeur de la propriété dateDebut.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateDebut() {
        return dateDebut;
    }

    /**
     * Définit la valeur de la propriété dateDebut.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateDebut(XMLGregorianCalendar value) {
        this.dateDebut = value;
    }

    /**
     * Obtient la valeur de la propriété dateFin.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateFin() {
        return dateFin;
    }

    /**
     * Définit la valeur de la propriété dateFin.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateFin(XMLGregorianCalendar value) {
        this.dateFin = value;
    }

    /**
     * Obtient la valeur de la propriété quantite.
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
     * Définit la valeur de la propriété quantite.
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
     * Obtient la valeur de la propriété uniteQuantite.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUniteQuantite() {
        return uniteQuantite;
    }

    /**
     * Définit la valeur de la propriété uniteQuantite.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUniteQuantite(String value) {
        this.uniteQuantite = value;
    }

    /**
     * Obtient la valeur de la propriété prixUnitaire.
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
     * Définit la valeur de la propriété prixUnitaire.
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
     * Obtient la valeur de la propriété montantHT.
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
     * Définit la valeur de la propriété montantHT.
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
     * Obtient la valeur de la propriété tauxTVAApplicable.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTauxTVAApplicable() {
        return tauxTVAApplicable;
    }

    /**
     * Définit la valeur de la propriété tauxTVAApplicable.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTauxTVAApplicable(BigDecimal value) {
        this.tauxTVAApplicable = value;
    }

    /**
     * Obtient la valeur de la propriété typeTVAApplicable.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeTVAApplicable() {
        return typeTVAApplicable;
    }

    /**
     * Définit la valeur de la propriété typeTVAApplicable.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeTVAApplicable(String value) {
        this.typeTVAApplicable = value;
    }

    /**
     * Obtient la valeur de la propriété codeTypeTVAApplicable.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeTypeTVAApplicable() {
        return codeTypeTVAApplicable;
    }

    /**
     * Définit la valeur de la propriété codeTypeTVAApplicable.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeTypeTVAApplicable(String value) {
        this.codeTypeTVAApplicable = value;
    }

    /**
     * Obtient la valeur de la propriété dateTVAApplicable.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateTVAApplicable() {
        return dateTVAApplicable;
    }

    /**
     * Définit la valeur de la propriété dateTVAApplicable.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateTVAApplicable(XMLGregorianCalendar value) {
        this.dateTVAApplicable = value;
    }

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
     * Obtient la valeur de la propriété puissanceSouscrite.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPuissanceSouscrite() {
        return puissanceSouscrite;
    }

    /**
     * Définit la valeur de la propriété puissanceSouscrite.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPuissanceSouscrite(BigDecimal value) {
        this.puissanceSouscrite = value;
    }

    /**
     * Obtient la valeur de la propriété formuleTarifaireAcheminement.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormuleTarifaireAcheminement() {
        return formuleTarifaireAcheminement;
    }

    /**
     * Définit la valeur de la propriété formuleTarifaireAcheminement.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormuleTarifaireAcheminement(String value) {
        this.formuleTarifaireAcheminement = value;
    }

    /**
     * Obtient la valeur de la propriété controlePuissance.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getControlePuissance() {
        return controlePuissance;
    }

    /**
     * Définit la valeur de la propriété controlePuissance.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setControlePuissance(String value) {
        this.controlePuissance = value;
    }

    /**
     * Obtient la valeur de la propriété dispositifComptage.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDispositifComptage() {
        return dispositifComptage;
    }

    /**
     * Définit la valeur de la propriété dispositifComptage.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDispositifComptage(String value) {
        this.dispositifComptage = value;
    }

    /**
     * Obtient la valeur de la propriété regimeCompteur.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegimeCompteur() {
        return regimeCompteur;
    }

    /**
     * Définit la valeur de la propriété regimeCompteur.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegimeCompteur(String value) {
        this.regimeCompteur = value;
    }

    /**
     * Obtient la valeur de la propriété numSequence.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumSequence() {
        return numSequence;
    }

    /**
     * Définit la valeur de la propriété numSequence.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNumSequence(BigInteger value) {
        this.numSequence = value;
    }

}
