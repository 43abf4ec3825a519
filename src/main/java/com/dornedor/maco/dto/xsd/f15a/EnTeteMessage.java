package com.dornedor.maco.dto.xsd.f15a;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Binds the En_Tete_Message type. With FIELD access, JAXB reads and writes these fields directly
 * and never calls the getters or setters, so any logic added to an accessor is skipped when
 * marshalling or unmarshalling. propOrder fixes the order of the child elements in the output and
 * must name every mapped field by its Java name. If a field is renamed without updating this list,
 * creating the JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Message", propOrder = {
    "numFacture",
    "affectation",
    "dateFacture",
    "intituleFacture",
    "typeFacture",
    "typeFactureDGFIP",
    "devise",
    "codeModeReglement",
    "dateReglement",
    "delaiReglement",
    "frequenceFacturation",
    "regimeTVA",
    "typeClient",
    "dematerialisation",
    "referenceAcheteur",
    "referenceBonCommande",
    "dateDebutFacture",
    "dateFinFacture",
    "categorisationFacture",
    "donneesGRDLegales",
    "donneesGRDCommerciales",
    "donneesPayeur",
    "donneesClient",
    "donneesDestinataireFacture",
    "ligneCorrespondance"
})
public class EnTeteMessage {

    // required = true is not checked when the object is built or marshalled. A null field is
    // simply left out of the output; only schema validation set on the marshaller or unmarshaller
    // rejects it.
    @XmlElement(name = "Num_Facture", required = true)
    protected String numFacture;
    @XmlElement(name = "Affectation", required = true)
    protected String affectation;
    // Mapped as xsd:date, so only the year, month, day and any timezone are written. Time fields
    // set on the calendar do not appear in the output.
    @XmlElement(name = "Date_Facture", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFacture;
    @XmlElement(name = "Intitule_Facture")
    protected String intituleFacture;
    @XmlElement(name = "Type_Facture", required = true)
    protected String typeFacture;
    @XmlElement(name = "Type_Facture_DGFIP", required = true)
    protected String typeFactureDGFIP;
    @XmlElement(name = "Devise", required = true)
    protected String devise;
    @XmlElement(name = "Code_Mode_Reglement", required = true)
    protected String codeModeReglement;
    // Same xsd:date mapping as dateFacture. Nothing in this class checks this date against
    // dateFacture or delaiReglement; each field is stored exactly as set.
    @XmlElement(name = "Date_Reglement", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateReglement;
    // A BigInteger, so there is no int or long limit and no rounding on the Java side. Like the
    // other fields, a null here writes no element.
    @XmlElement(name = "Delai_Reglement", required = true)
    protected BigInteger delaiReglement;
    @XmlElement(name = "Frequence_Facturation", required = true)
    protected String frequenceFacturation;
    @XmlElement(name = "Regime_TVA")
    protected String regimeTVA;
    @XmlElement(name = "Type_Client", required = true)
    protected String typeClient;
    @XmlElement(name = "Dematerialisation", required = true)
    protected String dematerialisation;
    @XmlElement(name = "Reference_Acheteur")
    protected String referenceAcheteur;
    @XmlElement(name = "Reference_Bon_Commande")
    protected String referenceBonCommande;
    // Also xsd:date. This class does not check that this start date comes before dateFinFacture;
    // both values are kept as given.
    @XmlElement(name = "Date_Debut_Facture", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutFacture;
    @XmlElement(name = "Date_Fin_Facture", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFinFacture;
    @XmlElement(name = "Categorisation_Facture")
    protected String categorisationFacture;
    // Unlike the Donnees_ fields below, this field uses the package-level DonneesGRDLegales
    // directly, because no nested class of that name is declared in this class.
    @XmlElement(name = "Donnees_GRD_Legales", required = true)
    protected DonneesGRDLegales donneesGRDLegales;
    // This simple name resolves to the nested EnTeteMessage.DonneesGRDCommerciales, which shadows
    // the package class of the same name. The setter therefore accepts only the nested class;
    // build one with ObjectFactory.createEnTeteMessageDonneesGRDCommerciales. The same shadowing
    // applies to donneesPayeur, donneesClient, donneesDestinataireFacture and ligneCorrespondance.
    @XmlElement(name = "Donnees_GRD_Commerciales")
    protected DonneesGRDCommerciales donneesGRDCommerciales;
    @XmlElement(name = "Donnees_Payeur", required = true)
    protected DonneesPayeur donneesPayeur;
    @XmlElement(name = "Donnees_Client", required = true)
    protected DonneesClient donneesClient;
    @XmlElement(name = "Donnees_Destinataire_Facture")
    protected DonneesDestinataireFacture donneesDestinataireFacture;
    // A List without a required flag, so the element may repeat any number of times, including
    // zero. A null list and an empty list both write no Ligne_Correspondance element.
    @XmlElement(name = "Ligne_Correspondance")
    protected List<LigneCorrespondance> ligneCorrespondance;

    /**
     * Gets the value of the numFacture property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumFacture() {
        return numFacture;
    }

    /**
     * Sets the value of the numFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumFacture(String value) {
        this.numFacture = value;
    }

    /**
     * Gets the value of the affectation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAffectation() {
        return affectation;
    }

    /**
     * Sets the value of the affectation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAffectation(String value) {
        this.affectation = value;
    }

    /**
     * Gets the value of the dateFacture property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateFacture() {
        return dateFacture;
    }

    /**
     * Sets the value of the dateFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateFacture(XMLGregorianCalendar value) {
        this.dateFacture = value;
    }

    /**
     * Gets the value of the intituleFacture property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIntituleFacture() {
        return intituleFacture;
    }

    /**
     * Sets the value of the intituleFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIntituleFacture(String value) {
        this.intituleFacture = value;
    }

    /**
     * Gets the value of the typeFacture property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeFacture() {
        return typeFacture;
    }

    /**
     * Sets the value of the typeFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeFacture(String value) {
        this.typeFacture = value;
    }

    /**
     * Gets the value of the typeFactureDGFIP property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeFactureDGFIP() {
        return typeFactureDGFIP;
    }

    /**
     * Sets the value of the typeFactureDGFIP property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeFactureDGFIP(String value) {
        this.typeFactureDGFIP = value;
    }

    /**
     * Gets the value of the devise property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevise() {
        return devise;
    }

    /**
     * Sets the value of the devise property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDevise(String value) {
        this.devise = value;
    }

    /**
     * Gets the value of the codeModeReglement property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeModeReglement() {
        return codeModeReglement;
    }

    /**
     * Sets the value of the codeModeReglement property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeModeReglement(String value) {
        this.codeModeReglement = value;
    }

    /**
     * Gets the value of the dateReglement property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateReglement() {
        return dateReglement;
    }

    /**
     * Sets the value of the dateReglement property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateReglement(XMLGregorianCalendar value) {
        this.dateReglement = value;
    }

    /**
     * Gets the value of the delaiReglement property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDelaiReglement() {
        return delaiReglement;
    }

    /**
     * Sets the value of the delaiReglement property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDelaiReglement(BigInteger value) {
        this.delaiReglement = value;
    }

    /**
     * Gets the value of the frequenceFacturation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFrequenceFacturation() {
        return frequenceFacturation;
    }

    /**
     * Sets the value of the frequenceFacturation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFrequenceFacturation(String value) {
        this.frequenceFacturation = value;
    }

    /**
     * Gets the value of the regimeTVA property.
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
     * Sets the value of the regimeTVA property.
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
     * Gets the value of the typeClient property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeClient() {
        return typeClient;
    }

    /**
     * Sets the value of the typeClient property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeClient(String value) {
        this.typeClient = value;
    }

    /**
     * Gets the value of the dematerialisation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDematerialisation() {
        return dematerialisation;
    }

    /**
     * Sets the value of the dematerialisation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDematerialisation(String value) {
        this.dematerialisation = value;
    }

    /**
     * Gets the value of the referenceAcheteur property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceAcheteur() {
        return referenceAcheteur;
    }

    /**
     * Sets the value of the referenceAcheteur property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceAcheteur(String value) {
        this.referenceAcheteur = value;
    }

    /**
     * Gets the value of the referenceBonCommande property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceBonCommande() {
        return referenceBonCommande;
    }

    /**
     * Sets the value of the referenceBonCommande property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceBonCommande(String value) {
        this.referenceBonCommande = value;
    }

    /**
     * Gets the value of the dateDebutFacture property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateDebutFacture() {
        return dateDebutFacture;
    }

    /**
     * Sets the value of the dateDebutFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateDebutFacture(XMLGregorianCalendar value) {
        this.dateDebutFacture = value;
    }

    /**
     * Gets the value of the dateFinFacture property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateFinFacture() {
        return dateFinFacture;
    }

    /**
     * Sets the value of the dateFinFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateFinFacture(XMLGregorianCalendar value) {
        this.dateFinFacture = value;
    }

    /**
     * Gets the value of the categorisationFacture property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCategorisationFacture() {
        return categorisationFacture;
    }

    /**
     * Sets the value of the categorisationFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCategorisationFacture(String value) {
        this.categorisationFacture = value;
    }

    /**
     * Gets the value of the donneesGRDLegales property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesGRDLegales }
     *     
     */
    public DonneesGRDLegales getDonneesGRDLegales() {
        return donneesGRDLegales;
    }

    /**
     * Sets the value of the donneesGRDLegales property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesGRDLegales }
     *     
     */
    public void setDonneesGRDLegales(DonneesGRDLegales value) {
        this.donneesGRDLegales = value;
    }

    /**
     * Gets the value of the donneesGRDCommerciales property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesGRDCommerciales }
     *     
     */
    public DonneesGRDCommerciales getDonneesGRDCommerciales() {
        return donneesGRDCommerciales;
    }

    /**
     * Sets the value of the donneesGRDCommerciales property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesGRDCommerciales }
     *     
     */
    public void setDonneesGRDCommerciales(DonneesGRDCommerciales value) {
        this.donneesGRDCommerciales = value;
    }

    /**
     * Gets the value of the donneesPayeur property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesPayeur }
     *     
     */
    public DonneesPayeur getDonneesPayeur() {
        return donneesPayeur;
    }

    /**
     * Sets the value of the donneesPayeur property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesPayeur }
     *     
     */
    public void setDonneesPayeur(DonneesPayeur value) {
        this.donneesPayeur = value;
    }

    /**
     * Gets the value of the donneesClient property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesClient }
     *     
     */
    public DonneesClient getDonneesClient() {
        return donneesClient;
    }

    /**
     * Sets the value of the donneesClient property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesClient }
     *     
     */
    public void setDonneesClient(DonneesClient value) {
        this.donneesClient = value;
    }

    /**
     * Gets the value of the donneesDestinataireFacture property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesDestinataireFacture }
     *     
     */
    public DonneesDestinataireFacture getDonneesDestinataireFacture() {
        return donneesDestinataireFacture;
    }

    /**
     * Sets the value of the donneesDestinataireFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesDestinataireFacture }
     *     
     */
    public void setDonneesDestinataireFacture(DonneesDestinataireFacture value) {
        this.donneesDestinataireFacture = value;
    }

    /**
     * Gets the value of the ligneCorrespondance property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ligneCorrespondance property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLigneCorrespondance().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LigneCorrespondance }
     * 
     * 
     */
    public List<LigneCorrespondance> getLigneCorrespondance() {
        // The list is created on first access, so callers can always add to it. There is no
        // setter, and the list held here is exactly what gets marshalled. Unmarshalling fills the
        // field directly, without going through this getter.
        if (ligneCorrespondance == null) {
            ligneCorrespondance = new ArrayList<LigneCorrespondance>();
        }
        return this.ligneCorrespondance;
    }


    // An empty subclass: it adds no fields, and name = "" makes it an anonymous local type with no
    // schema type name of its own. Only instances of this nested class fit the donneesClient
    // field; the package-level DonneesClient does not.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DonneesClient
        extends com.dornedor.maco.dto.xsd.f15a.DonneesClient
    {


    }


    // Same empty-subclass pattern as DonneesClient. It is the declared type of
    // donneesDestinataireFacture.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DonneesDestinataireFacture
        extends com.dornedor.maco.dto.xsd.f15a.DonneesDestinataireFacture
    {


    }


    // Same empty-subclass pattern. It is the declared type of donneesGRDCommerciales.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DonneesGRDCommerciales
        extends com.dornedor.maco.dto.xsd.f15a.DonneesGRDCommerciales
    {


    }


    // Same empty-subclass pattern. It is the declared type of donneesPayeur.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DonneesPayeur
        extends com.dornedor.maco.dto.xsd.f15a.DonneesPayeur
    {


    }


    // Same empty-subclass pattern. It is the element type of the ligneCorrespondance list, so
    // items must be created as EnTeteMessage.LigneCorrespondance.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LigneCorrespondance
        extends com.dornedor.maco.dto.xsd.f15a.LigneCorrespondance
    {


    }

}
