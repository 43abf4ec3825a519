package com.dornedor.maco.dto.xsd.f15a;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the Fin_Message type. The same FIELD-access and propOrder rules apply as in EnTeteMessage:
 * fields are bound directly, and renaming a field means updating this list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Fin_Message", propOrder = {
    "montantTotalHT",
    "montantTotalContributions",
    "montantTotalLignesFacture",
    "montantTotalRemises",
    "montantTotalHTVA",
    "montantTotalTVA",
    "montantTotalTTC",
    "nbDonneesValorisationTotal",
    "groupeRecapitulatif",
    "detailTVA",
    "syntheseRemises"
})
public class FinMessage {

    // BigDecimal keeps amounts exact, and the scale set on the value carries into the text, so
    // 10.5 and 10.50 are written differently. This class neither computes nor cross-checks any
    // total; each one is written exactly as the caller set it.
    @XmlElement(name = "Montant_Total_HT", required = true)
    protected BigDecimal montantTotalHT;
    // The only optional amount. When null, no Montant_Total_Contributions element is written,
    // while the other totals are still required.
    @XmlElement(name = "Montant_Total_Contributions")
    protected BigDecimal montantTotalContributions;
    @XmlElement(name = "Montant_Total_Lignes_Facture", required = true)
    protected BigDecimal montantTotalLignesFacture;
    @XmlElement(name = "Montant_Total_Remises", required = true)
    protected BigDecimal montantTotalRemises;
    @XmlElement(name = "Montant_Total_HTVA", required = true)
    protected BigDecimal montantTotalHTVA;
    @XmlElement(name = "Montant_Total_TVA", required = true)
    protected BigDecimal montantTotalTVA;
    @XmlElement(name = "Montant_Total_TTC", required = true)
    protected BigDecimal montantTotalTTC;
    // This count is stored independently; it is not derived from the lists below, so the caller
    // must keep it in step with the data it counts.
    @XmlElement(name = "Nb_Donnees_Valorisation_Total", required = true)
    protected BigInteger nbDonneesValorisationTotal;
    // These three list types resolve to the nested FinMessage classes, which shadow the package
    // classes of the same names. Each list may be empty, and an empty or null list writes no
    // elements.
    @XmlElement(name = "Groupe_Recapitulatif")
    protected List<GroupeRecapitulatif> groupeRecapitulatif;
    @XmlElement(name = "Detail_TVA")
    protected List<DetailTVA> detailTVA;
    @XmlElement(name = "Synthese_Remises")
    protected List<SyntheseRemises> syntheseRemises;

    /**
     * Gets the value of the montantTotalHT property.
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
     * Sets the value of the montantTotalHT property.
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
     * Gets the value of the montantTotalContributions property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTotalContributions() {
        return montantTotalContributions;
    }

    /**
     * Sets the value of the montantTotalContributions property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTotalContributions(BigDecimal value) {
        this.montantTotalContributions = value;
    }

    /**
     * Gets the value of the montantTotalLignesFacture property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTotalLignesFacture() {
        return montantTotalLignesFacture;
    }

    /**
     * Sets the value of the montantTotalLignesFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTotalLignesFacture(BigDecimal value) {
        this.montantTotalLignesFacture = value;
    }

    /**
     * Gets the value of the montantTotalRemises property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTotalRemises() {
        return montantTotalRemises;
    }

    /**
     * Sets the value of the montantTotalRemises property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTotalRemises(BigDecimal value) {
        this.montantTotalRemises = value;
    }

    /**
     * Gets the value of the montantTotalHTVA property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTotalHTVA() {
        return montantTotalHTVA;
    }

    /**
     * Sets the value of the montantTotalHTVA property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTotalHTVA(BigDecimal value) {
        this.montantTotalHTVA = value;
    }

    /**
     * Gets the value of the montantTotalTVA property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTotalTVA() {
        return montantTotalTVA;
    }

    /**
     * Sets the value of the montantTotalTVA property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTotalTVA(BigDecimal value) {
        this.montantTotalTVA = value;
    }

    /**
     * Gets the value of the montantTotalTTC property.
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
     * Sets the value of the montantTotalTTC property.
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
     * Gets the value of the nbDonneesValorisationTotal property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNbDonneesValorisationTotal() {
        return nbDonneesValorisationTotal;
    }

    /**
     * Sets the value of the nbDonneesValorisationTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNbDonneesValorisationTotal(BigInteger value) {
        this.nbDonneesValorisationTotal = value;
    }

    /**
     * Gets the value of the groupeRecapitulatif property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the groupeRecapitulatif property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGroupeRecapitulatif().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GroupeRecapitulatif }
     * 
     * 
     */
    public List<GroupeRecapitulatif> getGroupeRecapitulatif() {
        // Lazily created, as in EnTeteMessage. The returned list is the one that gets marshalled,
        // and there is no setter.
        if (groupeRecapitulatif == null) {
            groupeRecapitulatif = new ArrayList<GroupeRecapitulatif>();
        }
        return this.groupeRecapitulatif;
    }

    /**
     * Gets the value of the detailTVA property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the detailTVA property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDetailTVA().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DetailTVA }
     * 
     * 
     */
    public List<DetailTVA> getDetailTVA() {
        // Same lazy creation as groupeRecapitulatif. Items added here must be
        // FinMessage.DetailTVA.
        if (detailTVA == null) {
            detailTVA = new ArrayList<DetailTVA>();
        }
        return this.detailTVA;
    }

    /**
     * Gets the value of the syntheseRemises property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the syntheseRemises property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSyntheseRemises().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SyntheseRemises }
     * 
     * 
     */
    public List<SyntheseRemises> getSyntheseRemises() {
        // Same lazy creation. Items added here must be FinMessage.SyntheseRemises.
        if (syntheseRemises == null) {
            syntheseRemises = new ArrayList<SyntheseRemises>();
        }
        return this.syntheseRemises;
    }


    // An empty subclass with an anonymous type that adds no fields. Only this nested class fits
    // the detailTVA list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DetailTVA
        extends com.dornedor.maco.dto.xsd.f15a.DetailTVA
    {


    }


    // Same pattern. It is the element type of the groupeRecapitulatif list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class GroupeRecapitulatif
        extends com.dornedor.maco.dto.xsd.f15a.GroupeRecapitulatif
    {


    }


    // Same pattern. SyntheseRemises names this class in @XmlSeeAlso, so it is known to any context
    // that loads the package class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SyntheseRemises
        extends com.dornedor.maco.dto.xsd.f15a.SyntheseRemises
    {


    }

}
