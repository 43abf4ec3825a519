package com.dornedor.maco.dto.xsd.f15d;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Classe Java pour Donnees_Valorisation complex type.
 * 
 * <p>
 * Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette
 * classe.
 * 
 * <pre>
 * &lt;complexType name="Donnees_Valorisation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Num_Valorisation" type="{}String20"/>
 *         &lt;element name="Type_Facturation" type="{}Type_Facturation_Detail"/>
 *         &lt;element name="Motif_Rectif_Facture" type="{}String20" minOccurs="0"/>
 *         &lt;element name="Origine_Rectif" type="{}String20" minOccurs="0"/>
 *         &lt;element name="Total_Valorise_HT" type="{}Sign_Decimal"/>
 *         &lt;element name="Total_Contributions_HT" type="{}Sign_Decimal_or_Zero" minOccurs="0"/>
 *         &lt;element name="Total_Valorise_TVA" type="{}Sign_Decimal" minOccurs="0"/>
 *         &lt;element name="Total_Valorise_TTC" type="{}Sign_Decimal" minOccurs="0"/>
 *         &lt;element name="Date_Debut_Part_Fixe" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Date_Fin_Part_Fixe" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Date_Debut_Part_Variable" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Date_Fin_Part_Variable" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Id_Affaire" type="{}String20" minOccurs="0"/>
 *         &lt;element name="Ref_Fournisseur" type="{}String20" minOccurs="0"/>
 *         &lt;element name="Ref_Regroupement_Fournisseur" type="{}String20" minOccurs="0"/>
 *         &lt;element name="Date_Effet" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Date_Demande" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Periode_Ante_Migration" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="false"/>
 *         &lt;element name="Donnees_PRM" type="{}Donnees_Valorisation.Donnees_PRM" minOccurs="0"/>
 *         &lt;element name="Groupe_Valorise" type="{}Donnees_Valorisation.Groupe_Valorise" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Detail_Interets_Retard" type="{}Donnees_Valorisation.Detail_Interets_Retard" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Facture_Origine" type="{}Donnees_Valorisation.Facture_Origine" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Releve" type="{}Donnees_Valorisation.Releve" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Valorisation", propOrder = {
    "numValorisation",
    "typeFacturation",
    "motifRectifFacture",
    "origineRectif",
    "totalValoriseHT",
    "totalContributionsHT",
    "totalValoriseTVA",
    "totalValoriseTTC",
    "dateDebutPartFixe",
    "dateFinPartFixe",
    "dateDebutPartVariable",
    "dateFinPartVariable",
    "idAffaire",
    "refFournisseur",
    "refRegroupementFournisseur",
    "dateEffet",
    "dateDemande",
    "periodeAnteMigration",
    "donneesPRM",
    "groupeValorise",
    "detailInteretsRetard",
    "factureOrigine",
    "releve"
})
public class DonneesValorisation {

    // The propOrder above lists all 23 fields in schema sequence order. Moving a field, or adding
    // one without its entry, changes the output order or makes JAXBContext creation fail.
    @XmlElement(name = "Num_Valorisation", required = true)
    protected String numValorisation;
    // Type_Facturation_Detail is held as a String, so any value can be set here.
    @XmlElement(name = "Type_Facturation", required = true)
    protected String typeFacturation;
    // These optional strings are omitted from the output while null.
    @XmlElement(name = "Motif_Rectif_Facture")
    protected String motifRectifFacture;
    @XmlElement(name = "Origine_Rectif")
    protected String origineRectif;
    // Among the totals, only Total_Valorise_HT is required. No sum is computed here: TVA and TTC
    // are stored as given and never derived from HT.
    @XmlElement(name = "Total_Valorise_HT", required = true)
    protected BigDecimal totalValoriseHT;
    // Sign_Decimal_or_Zero and Sign_Decimal both map to BigDecimal, so the distinction exists only
    // in the schema. Nothing here checks sign or zero. BigDecimal keeps its scale, so 0.00 is
    // written as "0.00".
    @XmlElement(name = "Total_Contributions_HT")
    protected BigDecimal totalContributionsHT;
    @XmlElement(name = "Total_Valorise_TVA")
    protected BigDecimal totalValoriseTVA;
    @XmlElement(name = "Total_Valorise_TTC")
    protected BigDecimal totalValoriseTTC;
    // The four part dates are each optional and independent. Nothing checks that a start date
    // comes before its end date. Each one is written as a date only.
    @XmlElement(name = "Date_Debut_Part_Fixe")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutPartFixe;
    @XmlElement(name = "Date_Fin_Part_Fixe")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFinPartFixe;
    @XmlElement(name = "Date_Debut_Part_Variable")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutPartVariable;
    @XmlElement(name = "Date_Fin_Part_Variable")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFinPartVariable;
    // These three references are optional plain Strings. No length limit from String20 is applied
    // here.
    @XmlElement(name = "Id_Affaire")
    protected String idAffaire;
    @XmlElement(name = "Ref_Fournisseur")
    protected String refFournisseur;
    @XmlElement(name = "Ref_Regroupement_Fournisseur")
    protected String refRegroupementFournisseur;
    // Date_Effet and Date_Demande are optional, and each is written as year-month-day only.
    @XmlElement(name = "Date_Effet")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateEffet;
    @XmlElement(name = "Date_Demande")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDemande;
    // The field is a primitive boolean, so it is always written on marshal, as false when never
    // set. An absent element leaves it false, matching the schema default. The Boolean.FALSE
    // initializer is unboxed to false.
    @XmlElement(name = "Periode_Ante_Migration")
    protected boolean periodeAnteMigration = Boolean.FALSE;
    // The field is declared as the nested DonneesValorisation.DonneesPRM type, so a top-level
    // DonneesPRM instance cannot be stored here.
    @XmlElement(name = "Donnees_PRM")
    protected DonneesValorisation.DonneesPRM donneesPRM;
    // Each list starts null and is created by its getter. None of the lists has a setter.
    @XmlElement(name = "Groupe_Valorise")
    protected List<DonneesValorisation.GroupeValorise> groupeValorise;
    // This list holds the nested DonneesValorisation.DetailInteretsRetard subclass, not the
    // top-level type.
    @XmlElement(name = "Detail_Interets_Retard")
    protected List<DonneesValorisation.DetailInteretsRetard> detailInteretsRetard;
    @XmlElement(name = "Facture_Origine")
    protected List<FactureOrigine> factureOrigine;
    // Inside this class, the simple name Releve resolves to the nested DonneesValorisation.Releve,
    // which shadows the package-level class. Only nested instances fit this list.
    @XmlElement(name = "Releve")
    protected List<Releve> releve;

    /**
     * Obtient la valeur de la propri√©t√© numValorisation.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumValorisation() {
        return numValorisation;
    }

    /**
     * D√©finit la valeur de la propri√©t√© numValorisation.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNumValorisation(String value) {
        this.numValorisation = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© typeFacturation.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTypeFacturation() {
        return typeFacturation;
    }

    /**
     * D√©finit la valeur de la propri√©t√© typeFacturation.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTypeFacturation(String value) {
        this.typeFacturation = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© motifRectifFacture.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMotifRectifFacture() {
        return motifRectifFacture;
    }

    /**
     * D√©finit la valeur de la propri√©t√© motifRectifFacture.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMotifRectifFacture(String value) {
        this.motifRectifFacture = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© origineRectif.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrigineRectif() {
        return origineRectif;
    }

    /**
     * D√©finit la valeur de la propri√©t√© origineRectif.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrigineRectif(String value) {
        this.origineRectif = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© totalValoriseHT.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getTotalValoriseHT() {
        return totalValoriseHT;
    }

    /**
     * D√©finit la valeur de la propri√©t√© totalValoriseHT.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setTotalValoriseHT(BigDecimal value) {
        this.totalValoriseHT = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© totalContributionsHT.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getTotalContributionsHT() {
        return totalContributionsHT;
    }

    /**
     * D√©finit la valeur de la propri√©t√© totalContributionsHT.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setTotalContributionsHT(BigDecimal value) {
        this.totalContributionsHT = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© totalValoriseTVA.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getTotalValoriseTVA() {
        return totalValoriseTVA;
    }

    /**
     * D√©finit la valeur de la propri√©t√© totalValoriseTVA.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setTotalValoriseTVA(BigDecimal value) {
        this.totalValoriseTVA = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© totalValoriseTTC.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getTotalValoriseTTC() {
        return totalValoriseTTC;
    }

    /**
     * D√©finit la valeur de la propri√©t√© totalValoriseTTC.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setTotalValoriseTTC(BigDecimal value) {
        this.totalValoriseTTC = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dateDebutPartFixe.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateDebutPartFixe() {
        return dateDebutPartFixe;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dateDebutPartFixe.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateDebutPartFixe(XMLGregorianCalendar value) {
        this.dateDebutPartFixe = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dateFinPartFixe.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateFinPartFixe() {
        return dateFinPartFixe;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dateFinPartFixe.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateFinPartFixe(XMLGregorianCalendar value) {
        this.dateFinPartFixe = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dateDebutPartVariable.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateDebutPartVariable() {
        return dateDebutPartVariable;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dateDebutPartVariable.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateDebutPartVariable(XMLGregorianCalendar value) {
        this.dateDebutPartVariable = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dateFinPartVariable.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateFinPartVariable() {
        return dateFinPartVariable;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dateFinPartVariable.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateFinPartVariable(XMLGregorianCalendar value) {
        this.dateFinPartVariable = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© idAffaire.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdAffaire() {
        return idAffaire;
    }

    /**
     * D√©finit la valeur de la propri√©t√© idAffaire.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIdAffaire(String value) {
        this.idAffaire = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© refFournisseur.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRefFournisseur() {
        return refFournisseur;
    }

    /**
     * D√©finit la valeur de la propri√©t√© refFournisseur.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRefFournisseur(String value) {
        this.refFournisseur = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© refRegroupementFournisseur.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRefRegroupementFournisseur() {
        return refRegroupementFournisseur;
    }

    /**
     * D√©finit la valeur de la propri√©t√© refRegroupementFournisseur.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRefRegroupementFournisseur(String value) {
        this.refRegroupementFournisseur = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dateEffet.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateEffet() {
        return dateEffet;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dateEffet.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateEffet(XMLGregorianCalendar value) {
        this.dateEffet = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dateDemande.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateDemande() {
        return dateDemande;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dateDemande.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateDemande(XMLGregorianCalendar value) {
        this.dateDemande = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© periodeAnteMigration.
     * 
     */
    public boolean isPeriodeAnteMigration() {
        // This returns false both when the element was absent and when it was explicitly false.
        // The two cases cannot be told apart.
        return periodeAnteMigration;
    }

    /**
     * D√©finit la valeur de la propri√©t√© periodeAnteMigration.
     * 
     */
    public void setPeriodeAnteMigration(boolean value) {
        this.periodeAnteMigration = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© donneesPRM.
     * 
     * @return possible object is {@link DonneesPRM }
     * 
     */
    public DonneesValorisation.DonneesPRM getDonneesPRM() {
        return donneesPRM;
    }

    /**
     * D√©finit la valeur de la propri√©t√© donneesPRM.
     * 
     * @param value allowed object is {@link DonneesPRM }
     * 
     */
    public void setDonneesPRM(DonneesValorisation.DonneesPRM value) {
        // Setting null omits Donnees_PRM on marshal.
        this.donneesPRM = value;
    }

    /**
     * Gets the value of the groupeValorise property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the groupeValorise property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getGroupeValorise().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GroupeValorise }
     * 
     * 
     */
    public List<DonneesValorisation.GroupeValorise> getGroupeValorise() {
        // The list is created on first access, so callers never get null. Both null and an empty
        // list marshal to no Groupe_Valorise element. Clearing the returned list removes every
        // group from this object.
        if (groupeValorise == null) {
            groupeValorise = new ArrayList<DonneesValorisation.GroupeValorise>();
        }
        return this.groupeValorise;
    }

    /**
     * Gets the value of the detailInteretsRetard property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the detailInteretsRetard property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDetailInteretsRetard().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DetailInteretsRetard }
     * 
     * 
     */
    public List<DonneesValorisation.DetailInteretsRetard> getDetailInteretsRetard() {
        // The list is created lazily, like the other lists. Both null and an empty list write no
        // Detail_Interets_Retard element.
        if (detailInteretsRetard == null) {
            detailInteretsRetard = new ArrayList<DonneesValorisation.DetailInteretsRetard>();
        }
        return this.detailInteretsRetard;
    }

    /**
     * Gets the value of the factureOrigine property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the factureOrigine property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getFactureOrigine().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FactureOrigine }
     * 
     * 
     */
    public List<FactureOrigine> getFactureOrigine() {
        // The list is created lazily. An empty list writes no Facture_Origine element.
        if (factureOrigine == null) {
            factureOrigine = new ArrayList<FactureOrigine>();
        }
        return this.factureOrigine;
    }

    /**
     * Gets the value of the releve property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the releve property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getReleve().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Releve }
     * 
     * 
     */
    public List<Releve> getReleve() {
        // The list is created lazily and holds only the nested Releve type. An empty list writes
        // no Releve element.
        if (releve == null) {
            releve = new ArrayList<Releve>();
        }
        return this.releve;
    }


    /**
     * <p>
     * Classe Java pour anonymous complex type.
     * 
     * <p>
     * Le fragment de sch√©ma suivant indique le contenu attendu figurant dans
     * cette classe.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Num_Facture_Impayee" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/>
     *         &lt;element name="Date_Facture_Impayee" type="{http://www.w3.org/2001/XMLSchema}date"/>
     *         &lt;element name="Date_Echeance_Initiale" type="{http://www.w3.org/2001/XMLSchema}date"/>
     *         &lt;element name="Date_Paiement_Facture" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
     *         &lt;element name="Date_Calcul_Interets" type="{http://www.w3.org/2001/XMLSchema}date"/>
     *         &lt;element name="Montant_Base" type="{}Sign_Decimal"/>
     *         &lt;element name="Nb_Jours" type="{}Integer5"/>
     *         &lt;element name="Taux" type="{}Decimal_1_16"/>
     *         &lt;element name="Montant_HT" type="{}Sign_Decimal"/>
     *         &lt;element name="Taux_TVA_Applicable" type="{}Decimal_0_3" minOccurs="0"/>
     *         &lt;element name="Type_TVA_Applicable" type="{}Type_TVA_Interets_Retard"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DetailInteretsRetard extends com.dornedor.maco.dto.xsd.f15d.DetailInteretsRetard
    {


    }


    /**
     * <p>
     * Classe Java pour anonymous complex type.
     * 
     * <p>
     * Le fragment de sch√©ma suivant indique le contenu attendu figurant dans
     * cette classe.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Id_PRM" type="{}String14"/>
     *         &lt;element name="Code_Commune" type="{}String5"/>
     *         &lt;element name="Code_Departement" type="{}String2or3"/>
     *         &lt;element name="Num_Depannage" type="{}String20" minOccurs="0"/>
     *         &lt;element name="Raison_Sociale" type="{}String100" minOccurs="0"/>
     *         &lt;element name="Civilite" type="{}String10" minOccurs="0"/>
     *         &lt;element name="Nom" type="{}String100" minOccurs="0"/>
     *         &lt;element name="Prenom" type="{}String100" minOccurs="0"/>
     *         &lt;element name="Ref_Situation_Contractuelle" type="{}String20"/>
     *         &lt;element name="Type_Compteur" type="{}Type_Compteur"/>
     *         &lt;element name="Date_Dernier_Courrier_LTE" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DonneesPRM extends com.dornedor.maco.dto.xsd.f15d.DonneesPRM
    {


    }


    /**
     * <p>
     * Classe Java pour anonymous complex type.
     * 
     * <p>
     * Le fragment de sch√©ma suivant indique le contenu attendu figurant dans
     * cette classe.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Code_Groupe_Segment_Facture" type="{}String20"/>
     *         &lt;element name="Designation" type="{}String100"/>
     *         &lt;element name="Type_Grille" type="{}String20" minOccurs="0"/>
     *         &lt;element name="Composante" type="{}String14" minOccurs="0"/>
     *         &lt;element name="Type_Composante" type="{}Type_Composante"/>
     *         &lt;element name="Donnees_Composante" type="{}Groupe_Valorise.Donnees_Composante" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element name="Periode_Valorise" type="{}Groupe_Valorise.Periode_Valorise" minOccurs="0"/>
     *         &lt;element name="Grandeur_Nombre" type="{}Sign_Decimal"/>
     *         &lt;element name="Type_Tarif" type="{}String20" minOccurs="0"/>
     *         &lt;element name="Quantite_Valorise" type="{}Sign_Decimal"/>
     *         &lt;element name="Prix_Unitaire" type="{}Sign_Decimal_or_Zero"/>
     *         &lt;element name="Montant_Valorise" type="{}Sign_Decimal"/>
     *         &lt;element name="Puissance_Souscrite" type="{}Sign_Decimal_or_Zero" minOccurs="0"/>
     *         &lt;element name="Detail_Valorisation" type="{}Groupe_Valorise.Detail_Valorisation" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class GroupeValorise extends com.dornedor.maco.dto.xsd.f15d.GroupeValorise
    {


    }


    /**
     * <p>
     * Classe Java pour anonymous complex type.
     * 
     * <p>
     * Le fragment de sch√©ma suivant indique le contenu attendu figurant dans
     * cette classe.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Id_Releve" type="{}String20"/>
     *         &lt;element name="Type_Releve" type="{}Type_Releve"/>
     *         &lt;element name="Date_Releve" type="{http://www.w3.org/2001/XMLSchema}date"/>
     *         &lt;element name="Id_Compteur" type="{}String20" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Releve extends com.dornedor.maco.dto.xsd.f15d.Releve
    {


    }

}
