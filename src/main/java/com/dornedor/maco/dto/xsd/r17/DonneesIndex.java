package com.dornedor.maco.dto.xsd.r17;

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
 * <p>Classe Java pour Donnees_Index complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Donnees_Index">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Id_PRM" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Numero_Installation_De_Comptage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Tarif_Souscrit" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code_Structure_Fournisseur" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Type_Programmation_Compteur" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Statut_Mesure" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Nature_Mesure" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Motif_Rectif" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Motif_Releve_Precedent" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Nature_Index_Precedents" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Motif_Releve_Nouveau" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Nature_Index_Nouveaux" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Date_Debut_Mesure" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Date_Fin_Mesure" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Donnees_Par_Type_Mesure" type="{}Donnees_par_Type_Mesure" maxOccurs="unbounded"/>
 *         &lt;element name="Donnees_Par_Type_Mesure_Fournisseur" type="{}Donnees_par_Type_Mesure_Fournisseur" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Index", propOrder = {
    "idPRM",
    "numeroInstallationDeComptage",
    "tarifSouscrit",
    "codeStructureFournisseur",
    "typeProgrammationCompteur",
    "statutMesure",
    "natureMesure",
    "motifRectif",
    "motifRelevePrecedent",
    "natureIndexPrecedents",
    "motifReleveNouveau",
    "natureIndexNouveaux",
    "dateDebutMesure",
    "dateFinMesure",
    "donneesParTypeMesure",
    "donneesParTypeMesureFournisseur"
})
public class DonneesIndex {

    // The PRM identifier is repeated at this level, and nothing here checks it against the
    // enclosing Corps.
    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
    // This and the two optional strings that follow are written only when non-null, always in this
    // position of the sequence.
    @XmlElement(name = "Numero_Installation_De_Comptage")
    protected String numeroInstallationDeComptage;
    @XmlElement(name = "Tarif_Souscrit")
    protected String tarifSouscrit;
    @XmlElement(name = "Code_Structure_Fournisseur")
    protected String codeStructureFournisseur;
    // xs:integer is bound to BigInteger, so any size is kept. A null value drops this required
    // element on output.
    @XmlElement(name = "Type_Programmation_Compteur", required = true)
    protected BigInteger typeProgrammationCompteur;
    // Statut_Mesure and Nature_Mesure are required free text. No allowed-value list is checked in
    // this class, so unknown codes pass through unchanged.
    @XmlElement(name = "Statut_Mesure", required = true)
    protected String statutMesure;
    @XmlElement(name = "Nature_Mesure", required = true)
    protected String natureMesure;
    // When present, Motif_Rectif is written between Nature_Mesure and Motif_Releve_Precedent, as
    // propOrder fixes.
    @XmlElement(name = "Motif_Rectif")
    protected String motifRectif;
    // Optional, and paired with Nature_Index_Precedents below. Each is written independently, so
    // one may appear without the other.
    @XmlElement(name = "Motif_Releve_Precedent")
    protected String motifRelevePrecedent;
    @XmlElement(name = "Nature_Index_Precedents")
    protected String natureIndexPrecedents;
    // Unlike Motif_Releve_Precedent, Motif_Releve_Nouveau is required; a null value omits it, and
    // the output then no longer matches the schema.
    @XmlElement(name = "Motif_Releve_Nouveau", required = true)
    protected String motifReleveNouveau;
    @XmlElement(name = "Nature_Index_Nouveaux")
    protected String natureIndexNouveaux;
    // Both measure dates are xs:date, written as year-month-day with an optional zone. Nothing
    // checks that Date_Debut_Mesure is not after Date_Fin_Mesure.
    @XmlElement(name = "Date_Debut_Mesure", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutMesure;
    // Uses the same date-only form as the start date.
    @XmlElement(name = "Date_Fin_Mesure", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFinMesure;
    // A required list, so at least one entry is expected. An empty list produces no
    // Donnees_Par_Type_Mesure element.
    @XmlElement(name = "Donnees_Par_Type_Mesure", required = true)
    protected List<DonneesParTypeMesure> donneesParTypeMesure;
    // An optional list of the supplier variant. Empty means the element is absent, which minOccurs
    // 0 allows.
    @XmlElement(name = "Donnees_Par_Type_Mesure_Fournisseur")
    protected List<DonneesParTypeMesureFournisseur> donneesParTypeMesureFournisseur;

    /**
     * 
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
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumeroInstallationDeComptage() {
        return numeroInstallationDeComptage;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumeroInstallationDeComptage(String value) {
        this.numeroInstallationDeComptage = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTarifSouscrit() {
        return tarifSouscrit;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTarifSouscrit(String value) {
        this.tarifSouscrit = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeStructureFournisseur() {
        return codeStructureFournisseur;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeStructureFournisseur(String value) {
        this.codeStructureFournisseur = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getTypeProgrammationCompteur() {
        // Returns the stored BigInteger. Compare values with equals or compareTo, not ==, since
        // two equal numbers may be different objects.
        return typeProgrammationCompteur;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setTypeProgrammationCompteur(BigInteger value) {
        this.typeProgrammationCompteur = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatutMesure() {
        return statutMesure;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatutMesure(String value) {
        this.statutMesure = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNatureMesure() {
        return natureMesure;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNatureMesure(String value) {
        this.natureMesure = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotifRectif() {
        return motifRectif;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotifRectif(String value) {
        this.motifRectif = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotifRelevePrecedent() {
        return motifRelevePrecedent;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotifRelevePrecedent(String value) {
        this.motifRelevePrecedent = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNatureIndexPrecedents() {
        return natureIndexPrecedents;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNatureIndexPrecedents(String value) {
        this.natureIndexPrecedents = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotifReleveNouveau() {
        return motifReleveNouveau;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotifReleveNouveau(String value) {
        this.motifReleveNouveau = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNatureIndexNouveaux() {
        return natureIndexNouveaux;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNatureIndexNouveaux(String value) {
        this.natureIndexNouveaux = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateDebutMesure() {
        // Returns the stored mutable instance, so modifying it alters this object.
        return dateDebutMesure;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateDebutMesure(XMLGregorianCalendar value) {
        this.dateDebutMesure = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateFinMesure() {
        return dateFinMesure;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateFinMesure(XMLGregorianCalendar value) {
        this.dateFinMesure = value;
    }

    /**
     * Gets the value of the donneesParTypeMesure property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the donneesParTypeMesure property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDonneesParTypeMesure().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DonneesParTypeMesure }
     * 
     * 
     */
    public List<DonneesParTypeMesure> getDonneesParTypeMesure() {
        // Never returns null. The first call creates the list and stores it in the field, so even
        // a read-only call leaves an empty list instead of null; both write no elements.
        if (donneesParTypeMesure == null) {
            donneesParTypeMesure = new ArrayList<DonneesParTypeMesure>();
        }
        // This is the object's own list, and its order is the order in which elements are written.
        return this.donneesParTypeMesure;
    }

    /**
     * Gets the value of the donneesParTypeMesureFournisseur property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the donneesParTypeMesureFournisseur property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDonneesParTypeMesureFournisseur().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DonneesParTypeMesureFournisseur }
     * 
     * 
     */
    public List<DonneesParTypeMesureFournisseur> getDonneesParTypeMesureFournisseur() {
        // Same lazy creation. On a parsed document with no supplier data, this returns an empty
        // list, not null.
        if (donneesParTypeMesureFournisseur == null) {
            donneesParTypeMesureFournisseur = new ArrayList<DonneesParTypeMesureFournisseur>();
        }
        // Entries added here are marshalled in insertion order, after all Donnees_Par_Type_Mesure
        // entries.
        return this.donneesParTypeMesureFournisseur;
    }

}
