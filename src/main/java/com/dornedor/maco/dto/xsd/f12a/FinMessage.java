package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Fin_Message complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="Fin_Message"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Montant_Total_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Montant_Total_TTC" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Taux_Interets_Retard" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Libelle_Interets_Retard" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Libelle_Fiscal" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Detail_Taxes" type="{}Detail_Taxes" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="CSPE" type="{}CSPE" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="Montant_HT_Et_Hors_Contribution" type="{}Montant_HT_Et_Hors_Contribution" maxOccurs="unbounded"/&gt;
 *         &lt;element name="Interets_Retard" type="{}Interets_Retard" minOccurs="0"/&gt;
 *         &lt;element name="TVA" type="{}TVA" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Fin_Message", propOrder = {
    "montantTotalHT",
    "montantTotalTTC",
    "tauxInteretsRetard",
    "libelleInteretsRetard",
    "libelleFiscal",
    "detailTaxes",
    "cspe",
    "montantHTEtHorsContribution",
    "interetsRetard",
    "tva"
})
public class FinMessage {

    // Fields are bound directly because of XmlAccessType.FIELD, so JAXB never goes through the
    // getters or setters below. Each field name must match its propOrder entry exactly, or
    // building the JAXBContext fails. propOrder fixes the output to the schema's sequence. The
    // required flag only marks the element as mandatory in the schema, and this class still
    // accepts and keeps a null.
    @XmlElement(name = "Montant_Total_HT", required = true)
    protected BigDecimal montantTotalHT;
    @XmlElement(name = "Montant_Total_TTC", required = true)
    protected BigDecimal montantTotalTTC;
    // Required even though Interets_Retard below is optional, so a rate must be set even when no
    // late-interest block is sent.
    @XmlElement(name = "Taux_Interets_Retard", required = true)
    protected BigDecimal tauxInteretsRetard;
    @XmlElement(name = "Libelle_Interets_Retard", required = true)
    protected String libelleInteretsRetard;
    @XmlElement(name = "Libelle_Fiscal", required = true)
    protected String libelleFiscal;
    // Detail_Taxes and CSPE may be absent or may repeat. A null or empty list marshals as no
    // elements.
    @XmlElement(name = "Detail_Taxes")
    protected List<DetailTaxes> detailTaxes;
    @XmlElement(name = "CSPE")
    protected List<CSPE> cspe;
    // Unlike the two lists above, the schema needs at least one entry here. This class does not
    // reject an empty list; it simply writes nothing.
    @XmlElement(name = "Montant_HT_Et_Hors_Contribution", required = true)
    protected List<MontantHTEtHorsContribution> montantHTEtHorsContribution;
    // Optional single blocks. A null value is left out of the output.
    @XmlElement(name = "Interets_Retard")
    protected InteretsRetard interetsRetard;
    @XmlElement(name = "TVA")
    protected TVA tva;

    /**
     * Obtient la valeur de la propriété montantTotalHT.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTotalHT() {
        return montantTotalHT;
    }

    /**
     * Définit la valeur de la propriété montantTotalHT.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTotalHT(BigDecimal value) {
        this.montantTotalHT = value;
    }

    /**
     * Obtient la valeur de la propriété montantTotalTTC.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTotalTTC() {
        return montantTotalTTC;
    }

    /**
     * Définit la valeur de la propriété montantTotalTTC.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTotalTTC(BigDecimal value) {
        this.montantTotalTTC = value;
    }

    /**
     * Obtient la valeur de la propriété tauxInteretsRetard.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTauxInteretsRetard() {
        return tauxInteretsRetard;
    }

    /**
     * Définit la valeur de la propriété tauxInteretsRetard.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTauxInteretsRetard(BigDecimal value) {
        this.tauxInteretsRetard = value;
    }

    /**
     * Obtient la valeur de la propriété libelleInteretsRetard.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelleInteretsRetard() {
        return libelleInteretsRetard;
    }

    /**
     * Définit la valeur de la propriété libelleInteretsRetard.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelleInteretsRetard(String value) {
        this.libelleInteretsRetard = value;
    }

    /**
     * Obtient la valeur de la propriété libelleFiscal.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelleFiscal() {
        return libelleFiscal;
    }

    /**
     * Définit la valeur de la propriété libelleFiscal.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelleFiscal(String value) {
        this.libelleFiscal = value;
    }

    /**
     * Gets the value of the detailTaxes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the detailTaxes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDetailTaxes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DetailTaxes }
     * 
     * 
     */
    public List<DetailTaxes> getDetailTaxes() {
        // The list is created on first access, so the getter never returns null. Calling it on an
        // object read without any Detail_Taxes leaves an empty list behind. Callers edit the
        // returned list in place, since there is no setter to replace it.
        if (detailTaxes == null) {
            detailTaxes = new ArrayList<DetailTaxes>();
        }
        return this.detailTaxes;
    }

    /**
     * Gets the value of the cspe property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cspe property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCSPE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CSPE }
     * 
     * 
     */
    public List<CSPE> getCSPE() {
        // Same lazy creation as getDetailTaxes. The getter is named getCSPE while the field is
        // cspe, which JAXB ignores because it reads the field.
        if (cspe == null) {
            cspe = new ArrayList<CSPE>();
        }
        return this.cspe;
    }

    /**
     * Gets the value of the montantHTEtHorsContribution property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the montantHTEtHorsContribution property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMontantHTEtHorsContribution().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MontantHTEtHorsContribution }
     * 
     * 
     */
    public List<MontantHTEtHorsContribution> getMontantHTEtHorsContribution() {
        // Same lazy creation. Add at least one entry before marshalling to meet the schema's
        // minimum of one.
        if (montantHTEtHorsContribution == null) {
            montantHTEtHorsContribution = new ArrayList<MontantHTEtHorsContribution>();
        }
        return this.montantHTEtHorsContribution;
    }

    /**
     * Obtient la valeur de la propriété interetsRetard.
     * 
     * @return
     *     possible object is
     *     {@link InteretsRetard }
     *     
     */
    public InteretsRetard getInteretsRetard() {
        return interetsRetard;
    }

    /**
     * Définit la valeur de la propriété interetsRetard.
     * 
     * @param value
     *     allowed object is
     *     {@link InteretsRetard }
     *     
     */
    public void setInteretsRetard(InteretsRetard value) {
        this.interetsRetard = value;
    }

    /**
     * Obtient la valeur de la propriété tva.
     * 
     * @return
     *     possible object is
     *     {@link TVA }
     *     
     */
    public TVA getTVA() {
        return tva;
    }

    /**
     * Définit la valeur de la propriété tva.
     * 
     * @param value
     *     allowed object is
     *     {@link TVA }
     *     
     */
    public void setTVA(TVA value) {
        this.tva = value;
    }

}
