package com.dornedor.maco.dto.xsd.f15a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour Donnees_Client complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Client", propOrder = {
    "idContrat",
    "dateEffetContrat",
    "ligneAdresse1",
    "ligneAdresse2",
    "ligneAdresse3",
    "ligneAdresse4",
    "ligneAdresse5",
    "ligneAdresse6CodePostal",
    "ligneAdresse6Localite",
    "ligneAdresse7",
    "siren",
    "siret",
    "codeTVA",
    "regimeTVA",
    "eMail",
    "telephone",
    "codeRoutage",
    "codeAdressage",
    "donneesBancaires"
})
@XmlSeeAlso({
    // This makes the JAXB context aware of EnTeteMessage.DonneesClient whenever this type is
    // bound.
    EnTeteMessage.DonneesClient.class
})
public class DonneesClient {

    // Access is by field, so element names and order come from these annotations and propOrder,
    // not from the getters. propOrder entries must match the field names exactly, such as siren,
    // siret and eMail. Adding a field therefore means adding it to propOrder too, or creating the
    // context fails.
    @XmlElement(name = "Id_Contrat", required = true)
    protected String idContrat;
    // This is bound as an xsd:date. XMLGregorianCalendar is mutable and the getter returns the
    // stored instance, so a caller who changes it changes this object.
    @XmlElement(name = "Date_Effet_Contrat", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateEffetContrat;
    // Address lines 1, 4 and 6 (postal code and locality) are marked required. Lines 2, 3, 5 and 7
    // are optional and are omitted from the output when null. required = true is not enforced
    // unless a schema is set on the marshaller.
    @XmlElement(name = "Ligne_Adresse_1", required = true)
    protected String ligneAdresse1;
    @XmlElement(name = "Ligne_Adresse_2")
    protected String ligneAdresse2;
    @XmlElement(name = "Ligne_Adresse_3")
    protected String ligneAdresse3;
    @XmlElement(name = "Ligne_Adresse_4", required = true)
    protected String ligneAdresse4;
    @XmlElement(name = "Ligne_Adresse_5")
    protected String ligneAdresse5;
    // This is kept as a String so a postal code with a leading zero, such as 01000, is not cut to
    // 1000.
    @XmlElement(name = "Ligne_Adresse_6_CodePostal", required = true)
    protected String ligneAdresse6CodePostal;
    @XmlElement(name = "Ligne_Adresse_6_Localite", required = true)
    protected String ligneAdresse6Localite;
    @XmlElement(name = "Ligne_Adresse_7")
    protected String ligneAdresse7;
    // siren and siret are both optional here, unlike codeTVA below, which is marked required.
    @XmlElement(name = "SIREN")
    protected String siren;
    @XmlElement(name = "SIRET")
    protected String siret;
    @XmlElement(name = "Code_TVA", required = true)
    protected String codeTVA;
    @XmlElement(name = "Regime_TVA")
    protected String regimeTVA;
    // The accessors are getEMail and setEMail. Bean introspection turns that getter into the
    // property name EMail, not eMail, which matters for tools that map by property name.
    @XmlElement(name = "E_Mail")
    protected String eMail;
    @XmlElement(name = "Telephone")
    protected String telephone;
    @XmlElement(name = "Code_Routage")
    protected String codeRoutage;
    @XmlElement(name = "Code_Adressage")
    protected String codeAdressage;
    // Inside this class, the simple name DonneesBancaires resolves to the nested class below, not
    // to the package-level f15a.DonneesBancaires. The field and its setter therefore accept only
    // the nested subtype. A plain f15a.DonneesBancaires instance must be copied into a
    // DonneesClient.DonneesBancaires before it can be set. The nested class adds no fields and is
    // bound as an anonymous type, so its XML content is exactly that of the base type.
    @XmlElement(name = "Donnees_Bancaires")
    protected DonneesBancaires donneesBancaires;

    /**
     * Obtient la valeur de la propriété idContrat.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdContrat() {
        return idContrat;
    }

    /**
     * Définit la valeur de la propriété idContrat.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdContrat(String value) {
        this.idContrat = value;
    }

    /**
     * Obtient la valeur de la propriété dateEffetContrat.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateEffetContrat() {
        return dateEffetContrat;
    }

    /**
     * Définit la valeur de la propriété dateEffetContrat.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateEffetContrat(XMLGregorianCalendar value) {
        this.dateEffetContrat = value;
    }

    /**
     * Obtient la valeur de la propriété ligneAdresse1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLigneAdresse1() {
        return ligneAdresse1;
    }

    /**
     * Définit la valeur de la propriété ligneAdresse1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLigneAdresse1(String value) {
        this.ligneAdresse1 = value;
    }

    /**
     * Obtient la valeur de la propriété ligneAdresse2.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLigneAdresse2() {
        return ligneAdresse2;
    }

    /**
     * Définit la valeur de la propriété ligneAdresse2.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLigneAdresse2(String value) {
        this.ligneAdresse2 = value;
    }

    /**
     * Obtient la valeur de la propriété ligneAdresse3.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLigneAdresse3() {
        return ligneAdresse3;
    }

    /**
     * Définit la valeur de la propriété ligneAdresse3.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLigneAdresse3(String value) {
        this.ligneAdresse3 = value;
    }

    /**
     * Obtient la valeur de la propriété ligneAdresse4.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLigneAdresse4() {
        return ligneAdresse4;
    }

    /**
     * Définit la valeur de la propriété ligneAdresse4.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLigneAdresse4(String value) {
        this.ligneAdresse4 = value;
    }

    /**
     * Obtient la valeur de la propriété ligneAdresse5.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLigneAdresse5() {
        return ligneAdresse5;
    }

    /**
     * Définit la valeur de la propriété ligneAdresse5.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLigneAdresse5(String value) {
        this.ligneAdresse5 = value;
    }

    /**
     * Obtient la valeur de la propriété ligneAdresse6CodePostal.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLigneAdresse6CodePostal() {
        return ligneAdresse6CodePostal;
    }

    /**
     * Définit la valeur de la propriété ligneAdresse6CodePostal.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLigneAdresse6CodePostal(String value) {
        this.ligneAdresse6CodePostal = value;
    }

    /**
     * Obtient la valeur de la propriété ligneAdresse6Localite.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLigneAdresse6Localite() {
        return ligneAdresse6Localite;
    }

    /**
     * Définit la valeur de la propriété ligneAdresse6Localite.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLigneAdresse6Localite(String value) {
        this.ligneAdresse6Localite = value;
    }

    /**
     * Obtient la valeur de la propriété ligneAdresse7.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLigneAdresse7() {
        return ligneAdresse7;
    }

    /**
     * Définit la valeur de la propriété ligneAdresse7.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLigneAdresse7(String value) {
        this.ligneAdresse7 = value;
    }

    /**
     * Obtient la valeur de la propriété siren.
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
     * Définit la valeur de la propriété siren.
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
     * Obtient la valeur de la propriété siret.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSIRET() {
        return siret;
    }

    /**
     * Définit la valeur de la propriété siret.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSIRET(String value) {
        this.siret = value;
    }

    /**
     * Obtient la valeur de la propriété codeTVA.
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
     * Définit la valeur de la propriété codeTVA.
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
     * Obtient la valeur de la propriété regimeTVA.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegimeTVA() {
        return regimeTVA;
    }

    /**
     * Définit la valeur de la propriété regimeTVA.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegimeTVA(String value) {
        this.regimeTVA = value;
    }

    /**
     * Obtient la valeur de la propriété eMail.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEMail() {
        return eMail;
    }

    /**
     * Définit la valeur de la propriété eMail.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEMail(String value) {
        this.eMail = value;
    }

    /**
     * Obtient la valeur de la propriété telephone.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * Définit la valeur de la propriété telephone.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTelephone(String value) {
        this.telephone = value;
    }

    /**
     * Obtient la valeur de la propriété codeRoutage.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeRoutage() {
        return codeRoutage;
    }

    /**
     * Définit la valeur de la propriété codeRoutage.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeRoutage(String value) {
        this.codeRoutage = value;
    }

    /**
     * Obtient la valeur de la propriété codeAdressage.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeAdressage() {
        return codeAdressage;
    }

    /**
     * Définit la valeur de la propriété codeAdressage.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeAdressage(String value) {
        this.codeAdressage = value;
    }

    /**
     * Obtient la valeur de la propriété donneesBancaires.
     * 
     * @return
     *     possible object is
     *     {@link DonneesBancaires }
     *     
     */
    public DonneesBancaires getDonneesBancaires() {
        return donneesBancaires;
    }

    /**
     * Définit la valeur de la propriété donneesBancaires.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesBancaires }
     *     
     */
    public void setDonneesBancaires(DonneesBancaires value) {
        // This stores the reference as given. Passing null removes the Donnees_Bancaires element
        // from the output.
        this.donneesBancaires = value;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     * 
     * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}Donnees_Bancaires">
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DonneesBancaires
        extends com.dornedor.maco.dto.xsd.f15a.DonneesBancaires
    {


    }


    // Same empty-subclass pattern as DonneesBancaires, for the anonymous type extending
    // Infos_Dematerialisation.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class InfosDematerialisation
        extends com.dornedor.maco.dto.xsd.f15a.InfosDematerialisation
    {


    }

}
