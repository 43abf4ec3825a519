package com.dornedor.maco.dto.xsd.f12D;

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
 * <p>Java class for Sous_Lot complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="Sous_Lot">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Num_Sous_Lot" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         <element name="Type_Facturation" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         <element name="Id_PRM" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="Id_Historique" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="Code_Commune" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="Code_Departement" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="Date_Sous_Lot" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         <element name="Code_Segmentation_ERDF" type="Code_Segmentation_ERDF" minOccurs="0"/>
 *         <element name="Type_Relation_Contractuelle" type="Type_Relation_Contractuelle" minOccurs="0"/>
 *         <element name="Type_Utilisateur_Reseau" type="Type_Utilisateur_Reseau" minOccurs="0"/>
 *         <element name="Type_PRM" type="Type_PRM" minOccurs="0"/>
 *         <element name="Autoproducteur" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="Date_Anniversaire" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         <element name="Puissance_Ponderee" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         <element name="Periode_Observation_Active" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="Tarif_Souscrit" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="Num_Depannage" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="Motif_Rectif" type="Motif_Rectif" minOccurs="0"/>
 *         <element name="Orig_Facture" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="Date_Orig_Facture" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         <element name="Orig_Sous_Lot" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         <element name="Date_Orig_Sous_Lot" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         <element name="CSPE_Appliquee" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="PS_Poste_Horosaisonnier" type="PS_Poste_Horosaisonnier" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="Donnees_Rectif" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="Id_PRM" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *                   <element name="Id_Historique" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *                   <element name="Id_Rectif" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *                   <element name="Facture_Originale" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *                   <element name="Facture_Historique" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
 *                   <element name="Date_Orig_Facture" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *                   <element name="Divers" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="Element_Valorise" type="Element_Valorise" maxOccurs="unbounded"/>
 *         <element name="Sous_Total" type="Sous_Total"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sous_Lot", propOrder = {
    "numSousLot",
    "typeFacturation",
    "idPRM",
    "idHistorique",
    "codeCommune",
    "codeDepartement",
    "dateSousLot",
    "codeSegmentationERDF",
    "typeRelationContractuelle",
    "typeUtilisateurReseau",
    "typePRM",
    "autoproducteur",
    "dateAnniversaire",
    "puissancePonderee",
    "periodeObservationActive",
    "tarifSouscrit",
    "numDepannage",
    "motifRectif",
    "origFacture",
    "dateOrigFacture",
    "origSousLot",
    "dateOrigSousLot",
    "cspeAppliquee",
    "psPosteHorosaisonnier",
    "donneesRectif",
    "elementValorise",
    "sousTotal"
})
public class SousLot {

    // The propOrder on this class fixes the element order to match the schema sequence. Reordering
    // it breaks validation even though the Java fields are unaffected.
    @XmlElement(name = "Num_Sous_Lot", required = true)
    protected String numSousLot;
    // Kept as a String, so no value list is checked here.
    @XmlElement(name = "Type_Facturation", required = true)
    protected String typeFacturation;
    // Optional. Null leaves the element out. This is a separate field from DonneesRectif.idPRM,
    // and the two are never synchronised.
    @XmlElement(name = "Id_PRM")
    protected String idPRM;
    @XmlElement(name = "Id_Historique")
    protected String idHistorique;
    // Code_Commune and Code_Departement are optional tokens kept as Strings. No length or digit
    // check is made here.
    @XmlElement(name = "Code_Commune")
    protected String codeCommune;
    @XmlElement(name = "Code_Departement")
    protected String codeDepartement;
    // Required. Written in xs:date form without a time part.
    @XmlElement(name = "Date_Sous_Lot", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateSousLot;
    // The schema gives this element its own simple type, but here it is a plain String. Any text
    // is accepted and written unchecked; the same holds for the next three fields.
    @XmlElement(name = "Code_Segmentation_ERDF")
    protected String codeSegmentationERDF;
    @XmlElement(name = "Type_Relation_Contractuelle")
    protected String typeRelationContractuelle;
    @XmlElement(name = "Type_Utilisateur_Reseau")
    protected String typeUtilisateurReseau;
    @XmlElement(name = "Type_PRM")
    protected String typePRM;
    // Initialised to false rather than null, so a new object writes
    // <Autoproducteur>false</Autoproducteur> even though the element is optional. Set it to null
    // to leave it out. After unmarshalling, false does not tell an absent element from an explicit
    // false.
    @XmlElement(name = "Autoproducteur")
    protected Boolean autoproducteur = false;
    // Optional date. Null leaves it out.
    @XmlElement(name = "Date_Anniversaire")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateAnniversaire;
    // Optional decimal. Null leaves the element out; zero is written as a value.
    @XmlElement(name = "Puissance_Ponderee")
    protected BigDecimal puissancePonderee;
    // Same as Autoproducteur: it starts at false, so the element is written unless the field is
    // set to null.
    @XmlElement(name = "Periode_Observation_Active")
    protected Boolean periodeObservationActive = false;
    @XmlElement(name = "Tarif_Souscrit")
    protected String tarifSouscrit;
    @XmlElement(name = "Num_Depannage")
    protected String numDepannage;
    // Plain String, although the schema names a Motif_Rectif type. No value check is made here.
    @XmlElement(name = "Motif_Rectif")
    protected String motifRectif;
    // Orig_Facture, Date_Orig_Facture, Orig_Sous_Lot and Date_Orig_Sous_Lot are each optional on
    // their own. Nothing here requires them to be set together.
    @XmlElement(name = "Orig_Facture")
    protected String origFacture;
    @XmlElement(name = "Date_Orig_Facture")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateOrigFacture;
    @XmlElement(name = "Orig_Sous_Lot")
    protected String origSousLot;
    @XmlElement(name = "Date_Orig_Sous_Lot")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateOrigSousLot;
    // Starts at false like the other Boolean flags, so CSPE_Appliquee is written by default. Null
    // removes it.
    @XmlElement(name = "CSPE_Appliquee")
    protected Boolean cspeAppliquee = false;
    // Optional and unbounded. An empty list writes nothing. The list is created on first access
    // through the getter.
    @XmlElement(name = "PS_Poste_Horosaisonnier")
    protected List<PSPosteHorosaisonnier> psPosteHorosaisonnier;
    // Optional nested block. Null leaves out the whole Donnees_Rectif element, including its
    // required children.
    @XmlElement(name = "Donnees_Rectif")
    protected SousLot.DonneesRectif donneesRectif;
    // The schema needs at least one Element_Valorise. An empty list still marshals, but it writes
    // no element and yields a document that fails validation. Callers must add at least one entry.
    @XmlElement(name = "Element_Valorise", required = true)
    protected List<ElementValorise> elementValorise;
    // Required. If left null, no Sous_Total is written and the document fails validation.
    @XmlElement(name = "Sous_Total", required = true)
    protected SousTotal sousTotal;

    /**
     * Gets the value of the numSousLot property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumSousLot() {
        return numSousLot;
    }

    /**
     * Sets the value of the numSousLot property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumSousLot(String value) {
        this.numSousLot = value;
    }

    /**
     * Gets the value of the typeFacturation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeFacturation() {
        return typeFacturation;
    }

    /**
     * Sets the value of the typeFacturation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeFacturation(String value) {
        this.typeFacturation = value;
    }

    /**
     * Gets the value of the idPRM property.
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
     * Sets the value of the idPRM property.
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
     * Gets the value of the idHistorique property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdHistorique() {
        return idHistorique;
    }

    /**
     * Sets the value of the idHistorique property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdHistorique(String value) {
        this.idHistorique = value;
    }

    /**
     * Gets the value of the codeCommune property.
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
     * Sets the value of the codeCommune property.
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
     * Gets the value of the codeDepartement property.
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
     * Sets the value of the codeDepartement property.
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
     * Gets the value of the dateSousLot property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateSousLot() {
        return dateSousLot;
    }

    /**
     * Sets the value of the dateSousLot property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateSousLot(XMLGregorianCalendar value) {
        this.dateSousLot = value;
    }

    /**
     * Gets the value of the codeSegmentationERDF property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeSegmentationERDF() {
        return codeSegmentationERDF;
    }

    /**
     * Sets the value of the codeSegmentationERDF property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeSegmentationERDF(String value) {
        this.codeSegmentationERDF = value;
    }

    /**
     * Gets the value of the typeRelationContractuelle property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeRelationContractuelle() {
        return typeRelationContractuelle;
    }

    /**
     * Sets the value of the typeRelationContractuelle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeRelationContractuelle(String value) {
        this.typeRelationContractuelle = value;
    }

    /**
     * Gets the value of the typeUtilisateurReseau property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeUtilisateurReseau() {
        return typeUtilisateurReseau;
    }

    /**
     * Sets the value of the typeUtilisateurReseau property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeUtilisateurReseau(String value) {
        this.typeUtilisateurReseau = value;
    }

    /**
     * Gets the value of the typePRM property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypePRM() {
        return typePRM;
    }

    /**
     * Sets the value of the typePRM property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypePRM(String value) {
        this.typePRM = value;
    }

    /**
     * Gets the value of the autoproducteur property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAutoproducteur() {
        // Returns a Boolean that is null if the setter was given null. Unboxing it directly in a
        // condition then throws NullPointerException.
        return autoproducteur;
    }

    /**
     * Sets the value of the autoproducteur property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAutoproducteur(Boolean value) {
        this.autoproducteur = value;
    }

    /**
     * Gets the value of the dateAnniversaire property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateAnniversaire() {
        return dateAnniversaire;
    }

    /**
     * Sets the value of the dateAnniversaire property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateAnniversaire(XMLGregorianCalendar value) {
        this.dateAnniversaire = value;
    }

    /**
     * Gets the value of the puissancePonderee property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPuissancePonderee() {
        return puissancePonderee;
    }

    /**
     * Sets the value of the puissancePonderee property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPuissancePonderee(BigDecimal value) {
        this.puissancePonderee = value;
    }

    /**
     * Gets the value of the periodeObservationActive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPeriodeObservationActive() {
        // May return null after setPeriodeObservationActive(null). Test it against Boolean.TRUE
        // rather than unboxing.
        return periodeObservationActive;
    }

    /**
     * Sets the value of the periodeObservationActive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPeriodeObservationActive(Boolean value) {
        this.periodeObservationActive = value;
    }

    /**
     * Gets the value of the tarifSouscrit property.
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
     * Sets the value of the tarifSouscrit property.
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
     * Gets the value of the numDepannage property.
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
     * Sets the value of the numDepannage property.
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
     * Gets the value of the motifRectif property.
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
     * Sets the value of the motifRectif property.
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
     * Gets the value of the origFacture property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrigFacture() {
        return origFacture;
    }

    /**
     * Sets the value of the origFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrigFacture(String value) {
        this.origFacture = value;
    }

    /**
     * Gets the value of the dateOrigFacture property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateOrigFacture() {
        return dateOrigFacture;
    }

    /**
     * Sets the value of the dateOrigFacture property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateOrigFacture(XMLGregorianCalendar value) {
        this.dateOrigFacture = value;
    }

    /**
     * Gets the value of the origSousLot property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrigSousLot() {
        return origSousLot;
    }

    /**
     * Sets the value of the origSousLot property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrigSousLot(String value) {
        this.origSousLot = value;
    }

    /**
     * Gets the value of the dateOrigSousLot property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateOrigSousLot() {
        return dateOrigSousLot;
    }

    /**
     * Sets the value of the dateOrigSousLot property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateOrigSousLot(XMLGregorianCalendar value) {
        this.dateOrigSousLot = value;
    }

    /**
     * Gets the value of the cspeAppliquee property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCSPEAppliquee() {
        // May return null when the element was cleared. Unboxing it would then throw.
        return cspeAppliquee;
    }

    /**
     * Sets the value of the cspeAppliquee property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCSPEAppliquee(Boolean value) {
        this.cspeAppliquee = value;
    }

    /**
     * Gets the value of the psPosteHorosaisonnier property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the psPosteHorosaisonnier property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPSPosteHorosaisonnier().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PSPosteHorosaisonnier }
     * 
     * 
     */
    public List<PSPosteHorosaisonnier> getPSPosteHorosaisonnier() {
        // Created on first call so callers never see null. An object that was read from XML with
        // no such elements gets an empty list attached here.
        if (psPosteHorosaisonnier == null) {
            psPosteHorosaisonnier = new ArrayList<PSPosteHorosaisonnier>();
        }
        // The live list, with no copy. Changes made through it go straight into marshalling.
        return this.psPosteHorosaisonnier;
    }

    /**
     * Gets the value of the donneesRectif property.
     * 
     * @return
     *     possible object is
     *     {@link SousLot.DonneesRectif }
     *     
     */
    public SousLot.DonneesRectif getDonneesRectif() {
        return donneesRectif;
    }

    /**
     * Sets the value of the donneesRectif property.
     * 
     * @param value
     *     allowed object is
     *     {@link SousLot.DonneesRectif }
     *     
     */
    public void setDonneesRectif(SousLot.DonneesRectif value) {
        this.donneesRectif = value;
    }

    /**
     * Gets the value of the elementValorise property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the elementValorise property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getElementValorise().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ElementValorise }
     * 
     * 
     */
    public List<ElementValorise> getElementValorise() {
        // An empty list created here still leaves the object invalid against the schema until at
        // least one entry is added.
        if (elementValorise == null) {
            elementValorise = new ArrayList<ElementValorise>();
        }
        // The live list; entries added here are the ones marshalled.
        return this.elementValorise;
    }

    /**
     * Gets the value of the sousTotal property.
     * 
     * @return
     *     possible object is
     *     {@link SousTotal }
     *     
     */
    public SousTotal getSousTotal() {
        return sousTotal;
    }

    /**
     * Sets the value of the sousTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link SousTotal }
     *     
     */
    public void setSousTotal(SousTotal value) {
        this.sousTotal = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="Id_PRM" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
     *         <element name="Id_Historique" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
     *         <element name="Id_Rectif" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
     *         <element name="Facture_Originale" type="{http://www.w3.org/2001/XMLSchema}token"/>
     *         <element name="Facture_Historique" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
     *         <element name="Date_Orig_Facture" type="{http://www.w3.org/2001/XMLSchema}date"/>
     *         <element name="Divers" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "idPRM",
        "idHistorique",
        "idRectif",
        "factureOriginale",
        "factureHistorique",
        "dateOrigFacture",
        "divers"
    })
    public static class DonneesRectif {

        // Optional. Independent of SousLot.idPRM, and no value is copied between the two.
        @XmlElement(name = "Id_PRM")
        protected String idPRM;
        @XmlElement(name = "Id_Historique")
        protected String idHistorique;
        // Optional token. Null leaves it out.
        @XmlElement(name = "Id_Rectif")
        protected String idRectif;
        // Required. Null leaves the element out and the block fails validation.
        @XmlElement(name = "Facture_Originale", required = true)
        protected String factureOriginale;
        // A primitive boolean cannot be null, so Facture_Historique is always written. That
        // matches the schema, which makes it required with default false. When the element is
        // absent on unmarshal, the field keeps false.
        @XmlElement(name = "Facture_Historique")
        protected boolean factureHistorique = false;
        // Required here, while the same-named field on SousLot is optional. Setting one does not
        // set the other.
        @XmlElement(name = "Date_Orig_Facture", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dateOrigFacture;
        // Optional free text; no length check is made here.
        @XmlElement(name = "Divers")
        protected String divers;

        /**
         * Gets the value of the idPRM property.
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
         * Sets the value of the idPRM property.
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
         * Gets the value of the idHistorique property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getIdHistorique() {
            return idHistorique;
        }

        /**
         * Sets the value of the idHistorique property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setIdHistorique(String value) {
            this.idHistorique = value;
        }

        /**
         * Gets the value of the idRectif property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getIdRectif() {
            return idRectif;
        }

        /**
         * Sets the value of the idRectif property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setIdRectif(String value) {
            this.idRectif = value;
        }

        /**
         * Gets the value of the factureOriginale property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFactureOriginale() {
            return factureOriginale;
        }

        /**
         * Sets the value of the factureOriginale property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFactureOriginale(String value) {
            this.factureOriginale = value;
        }

        /**
         * Gets the value of the factureHistorique property.
         * 
         */
        public boolean isFactureHistorique() {
            return factureHistorique;
        }

        /**
         * Sets the value of the factureHistorique property.
         * 
         */
        public void setFactureHistorique(boolean value) {
            this.factureHistorique = value;
        }

        /**
         * Gets the value of the dateOrigFacture property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getDateOrigFacture() {
            return dateOrigFacture;
        }

        /**
         * Sets the value of the dateOrigFacture property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setDateOrigFacture(XMLGregorianCalendar value) {
            this.dateOrigFacture = value;
        }

        /**
         * Gets the value of the divers property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDivers() {
            return divers;
        }

        /**
         * Sets the value of the divers property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDivers(String value) {
            this.divers = value;
        }

    }

}
