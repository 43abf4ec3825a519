package com.dornedor.maco.dto.xsd.f12a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Donnees_Client complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Client", propOrder = {
    "idContrat",
    "numRUM",
    "nom",
    "numRue",
    "complement",
    "rue",
    "codePostal",
    "ville",
    "codePays",
    "siren",
    "codeTVA",
    "typeTaux",
    "eMail",
    "telephone",
    "donneesBancaires"
})
public class DonneesClient {

    // Access is by field, so these annotations decide element names, not the getters. getSIREN and
    // getEMail have no effect on the XML. Each propOrder entry must match a field name exactly,
    // such as siren and eMail. A field added here must also be added to propOrder, or creating the
    // JAXB context fails. Elements are written in propOrder order.
    @XmlElement(name = "Id_Contrat", required = true)
    protected String idContrat;
    // This element is optional. A null numRUM is left out of the output rather than written as an
    // empty element.
    @XmlElement(name = "Num_RUM")
    protected String numRUM;
    // required = true is not enforced by plain marshalling. A null nom is simply omitted unless a
    // schema is set on the marshaller for validation. Id_Contrat, Code_Postal and Ville behave the
    // same way.
    @XmlElement(name = "Nom", required = true)
    protected String nom;
    @XmlElement(name = "Num_Rue")
    protected String numRue;
    @XmlElement(name = "Complement")
    protected String complement;
    @XmlElement(name = "Rue")
    protected String rue;
    // The postal code is kept as a String so leading zeros survive. Stored as a number, 01000
    // would become 1000.
    @XmlElement(name = "Code_Postal", required = true)
    protected String codePostal;
    @XmlElement(name = "Ville", required = true)
    protected String ville;
    @XmlElement(name = "Code_Pays")
    protected String codePays;
    // This field is bound by its annotation. Its accessors are getSIREN and setSIREN, not
    // getSiren.
    @XmlElement(name = "SIREN")
    protected String siren;
    @XmlElement(name = "Code_TVA")
    protected String codeTVA;
    @XmlElement(name = "Type_Taux")
    protected String typeTaux;
    // The field is eMail, but the accessors are getEMail and setEMail. Bean introspection derives
    // the property name EMail from that getter, which matters for any tool that maps by property
    // name rather than by field.
    @XmlElement(name = "E_Mail")
    protected String eMail;
    @XmlElement(name = "Telephone")
    protected String telephone;
    // This refers to the DonneesBancaires type of this same package, which is a different class
    // from the f15a one. A null value omits the Donnees_Bancaires element.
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
     * Obtient la valeur de la propriété numRUM.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumRUM() {
        return numRUM;
    }

    /**
     * Définit la valeur de la propriété numRUM.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumRUM(String value) {
        this.numRUM = value;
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
     * Obtient la valeur de la propriété numRue.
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
     * Définit la valeur de la propriété numRue.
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
     * Obtient la valeur de la propriété complement.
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
     * Définit la valeur de la propriété complement.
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
     * Obtient la valeur de la propriété rue.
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
     * Définit la valeur de la propriété rue.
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
     * Obtient la valeur de la propriété codePostal.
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
     * Définit la valeur de la propriété codePostal.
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
     * Obtient la valeur de la propriété ville.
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
     * Définit la valeur de la propriété ville.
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
     * Obtient la valeur de la propriété codePays.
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
     * Définit la valeur de la propriété codePays.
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
     * Obtient la valeur de la propriété typeTaux.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeTaux() {
        return typeTaux;
    }

    /**
     * Définit la valeur de la propriété typeTaux.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeTaux(String value) {
        this.typeTaux = value;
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
        // The setter stores the given reference. Later changes the caller makes to that object
        // appear when this one is marshalled.
        this.donneesBancaires = value;
    }

}
