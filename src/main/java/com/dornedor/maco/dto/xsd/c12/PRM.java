package com.dornedor.maco.dto.xsd.c12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for PRM complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PRM">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Identifiant" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Libelle_Usuel" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Type" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Autoproducteur" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="SI_Contractuel" minOccurs="0">
 *           &lt;complexType>
 *             &lt;attribute name="Identifiant_Historique" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="SI_Comptage" minOccurs="0">
 *           &lt;complexType>
 *             &lt;attribute name="Identifiant_Historique" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Type_Evenement" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Contractuel" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *                   &lt;element name="Comptage" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *                   &lt;element name="Reseau" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *                   &lt;element name="Administratif" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *                   &lt;element name="Date_Evenement" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *                   &lt;element name="Adresse_Postale" type="{}AdressePostalePRMType"/>
 *                   &lt;element name="CAD" type="{}CAD"/>
 *                   &lt;element name="Situation_Contractuelle" maxOccurs="unbounded" type="{}Situation_Contractuelle"/>
 *                   &lt;element name="Alimentation" type="{}Alimentation" minOccurs="0"/>
 *                   &lt;element name="Dispositif_De_Comptage" type="{}DispositifDeComptageType" maxOccurs="unbounded" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRM", propOrder = {
    "identifiant",
    "libelleUsuel",
    "type",
    "autoproducteur",
    "siContractuel",
    "siComptage",
    "typeEvenement"
})
@XmlSeeAlso({
    // Lists Contrat.PRM so that a JAXBContext built from this class also knows that type.
    Contrat.PRM.class
})
public class PRM {

    // Field access means JAXB uses these fields, not the accessors. propOrder fixes the output
    // order to the schema sequence, and every field must appear in it. Identifiant is required,
    // but JAXB only checks that when a Schema is set.
    @XmlElement(name = "Identifiant", required = true)
    protected String identifiant;
    @XmlElement(name = "Libelle_Usuel")
    protected String libelleUsuel;
    @XmlElement(name = "Type")
    protected String type;
    // This boxed Boolean starts as false. A document without Autoproducteur reads back as false,
    // and a new instance writes the element as false. Only setAutoproducteur(null) omits it.
    @XmlElement(name = "Autoproducteur")
    protected Boolean autoproducteur = false;
    // SI_Contractuel and SI_Comptage are optional and carry only an attribute. Null omits the
    // element.
    @XmlElement(name = "SI_Contractuel")
    protected SIContractuel siContractuel;
    @XmlElement(name = "SI_Comptage")
    protected SIComptage siComptage;
    // Required repeated element; the schema needs at least one. Each entry writes one
    // Type_Evenement, in list order. There is no setter, so the list is filled through
    // getTypeEvenement().
    @XmlElement(name = "Type_Evenement", required = true)
    protected List<TypeEvenement> typeEvenement;

    /**
     * Gets the value of the identifiant property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * Sets the value of the identifiant property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentifiant(String value) {
        this.identifiant = value;
    }

    /**
     * Gets the value of the libelleUsuel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelleUsuel() {
        return libelleUsuel;
    }

    /**
     * Sets the value of the libelleUsuel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelleUsuel(String value) {
        this.libelleUsuel = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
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
        // Boolean with an is- prefix, which JavaBeans introspection does not treat as a getter.
        // JAXB is unaffected because it reads the field. Returns null only after an explicit set
        // to null.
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
     * Gets the value of the siContractuel property.
     * 
     * @return
     *     possible object is
     *     {@link SIContractuel }
     *     
     */
    public SIContractuel getSIContractuel() {
        return siContractuel;
    }

    /**
     * Sets the value of the siContractuel property.
     * 
     * @param value
     *     allowed object is
     *     {@link SIContractuel }
     *     
     */
    public void setSIContractuel(SIContractuel value) {
        this.siContractuel = value;
    }

    /**
     * Gets the value of the siComptage property.
     * 
     * @return
     *     possible object is
     *     {@link SIComptage }
     *     
     */
    public SIComptage getSIComptage() {
        return siComptage;
    }

    /**
     * Sets the value of the siComptage property.
     * 
     * @param value
     *     allowed object is
     *     {@link SIComptage }
     *     
     */
    public void setSIComptage(SIComptage value) {
        this.siComptage = value;
    }

    /**
     * Gets the value of the typeEvenement property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeEvenement property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypeEvenement().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TypeEvenement }
     * 
     * 
     */
    public List<TypeEvenement> getTypeEvenement() {
        // Never returns null. The first call stores an empty list, so an object that was never
        // filled marshals no Type_Evenement at all.
        if (typeEvenement == null) {
            typeEvenement = new ArrayList<TypeEvenement>();
        }
        return this.typeEvenement;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;attribute name="Identifiant_Historique" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SIComptage {

        /**
         * Written as an attribute on SI_Comptage, not as a child element. It is required, but that
         * is only checked when a Schema is set.
         */
        @XmlAttribute(name = "Identifiant_Historique", required = true)
        protected String identifiantHistorique;

        /**
         * Gets the value of the identifiantHistorique property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getIdentifiantHistorique() {
            return identifiantHistorique;
        }

        /**
         * Sets the value of the identifiantHistorique property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setIdentifiantHistorique(String value) {
            this.identifiantHistorique = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;attribute name="Identifiant_Historique" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SIContractuel {

        /**
         * Same attribute mapping as SIComptage; the two classes differ only in the element they
         * map.
         */
        @XmlAttribute(name = "Identifiant_Historique", required = true)
        protected String identifiantHistorique;

        /**
         * Gets the value of the identifiantHistorique property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getIdentifiantHistorique() {
            return identifiantHistorique;
        }

        /**
         * Sets the value of the identifiantHistorique property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setIdentifiantHistorique(String value) {
            this.identifiantHistorique = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Contractuel" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="Comptage" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="Reseau" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="Administratif" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="Date_Evenement" type="{http://www.w3.org/2001/XMLSchema}date"/>
     *         &lt;element name="Adresse_Postale" type="{}AdressePostalePRMType"/>
     *         &lt;element name="CAD" type="{}CAD"/>
     *         &lt;element name="Situation_Contractuelle" maxOccurs="unbounded" type="{}Situation_Contractuelle"/>
     *         &lt;element name="Alimentation" type="{}Alimentation" minOccurs="0"/>
     *         &lt;element name="Dispositif_De_Comptage" type="{}DispositifDeComptageType" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "contractuel",
        "comptage",
        "reseau",
        "administratif",
        "dateEvenement",
        "adressePostale",
        "cad",
        "situationContractuelle",
        "alimentation",
        "dispositifDeComptage"
    })
    public static class TypeEvenement {

        // This class maps the anonymous type of Type_Evenement. The four flags are primitive
        // boolean, so they are always written, false by default. An absent flag reads back as
        // false.
        @XmlElement(name = "Contractuel")
        protected boolean contractuel = false;
        @XmlElement(name = "Comptage")
        protected boolean comptage = false;
        @XmlElement(name = "Reseau")
        protected boolean reseau = false;
        @XmlElement(name = "Administratif")
        protected boolean administratif = false;
        // Required date bound as xs:date. The getter returns the stored mutable calendar, not a
        // copy.
        @XmlElement(name = "Date_Evenement", required = true)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dateEvenement;
        // Required. Null until set or unmarshalled, and only rejected when a Schema is set.
        @XmlElement(name = "Adresse_Postale", required = true)
        protected AdressePostalePRM adressePostale;
        @XmlElement(name = "CAD", required = true)
        protected CAD cad;
        // Required list; the schema needs at least one entry. An empty list writes no
        // Situation_Contractuelle.
        @XmlElement(name = "Situation_Contractuelle", required = true)
        protected List<SituationContractuelle> situationContractuelle;
        @XmlElement(name = "Alimentation")
        protected Alimentation alimentation;
        // Optional repeated element. An empty list writes nothing, which the schema allows.
        @XmlElement(name = "Dispositif_De_Comptage")
        protected List<DispositifDeComptage> dispositifDeComptage;

        /**
         * Gets the value of the contractuel property.
         * 
         */
        public boolean isContractuel() {
            return contractuel;
        }

        /**
         * Sets the value of the contractuel property.
         * 
         */
        public void setContractuel(boolean value) {
            this.contractuel = value;
        }

        /**
         * Gets the value of the comptage property.
         * 
         */
        public boolean isComptage() {
            return comptage;
        }

        /**
         * Sets the value of the comptage property.
         * 
         */
        public void setComptage(boolean value) {
            this.comptage = value;
        }

        /**
         * Gets the value of the reseau property.
         * 
         */
        public boolean isReseau() {
            return reseau;
        }

        /**
         * Sets the value of the reseau property.
         * 
         */
        public void setReseau(boolean value) {
            this.reseau = value;
        }

        /**
         * Gets the value of the administratif property.
         * 
         */
        public boolean isAdministratif() {
            return administratif;
        }

        /**
         * Sets the value of the administratif property.
         * 
         */
        public void setAdministratif(boolean value) {
            this.administratif = value;
        }

        /**
         * Gets the value of the dateEvenement property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getDateEvenement() {
            return dateEvenement;
        }

        /**
         * Sets the value of the dateEvenement property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setDateEvenement(XMLGregorianCalendar value) {
            this.dateEvenement = value;
        }

        /**
         * Gets the value of the adressePostale property.
         * 
         * @return
         *     possible object is
         *     {@link AdressePostalePRM }
         *     
         */
        public AdressePostalePRM getAdressePostale() {
            return adressePostale;
        }

        /**
         * Sets the value of the adressePostale property.
         * 
         * @param value
         *     allowed object is
         *     {@link AdressePostalePRM }
         *     
         */
        public void setAdressePostale(AdressePostalePRM value) {
            this.adressePostale = value;
        }

        /**
         * Gets the value of the cad property.
         * 
         * @return
         *     possible object is
         *     {@link CAD }
         *     
         */
        public CAD getCAD() {
            return cad;
        }

        /**
         * Sets the value of the cad property.
         * 
         * @param value
         *     allowed object is
         *     {@link CAD }
         *     
         */
        public void setCAD(CAD value) {
            this.cad = value;
        }

        /**
         * Gets the value of the situationContractuelle property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the situationContractuelle property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getSituationContractuelle().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link SituationContractuelle }
         * 
         * 
         */
        public List<SituationContractuelle> getSituationContractuelle() {
            // Never returns null. The new list is stored, so entries added to it are marshalled.
            if (situationContractuelle == null) {
                situationContractuelle = new ArrayList<SituationContractuelle>();
            }
            return this.situationContractuelle;
        }

        /**
         * Gets the value of the alimentation property.
         * 
         * @return
         *     possible object is
         *     {@link Alimentation }
         *     
         */
        public Alimentation getAlimentation() {
            return alimentation;
        }

        /**
         * Sets the value of the alimentation property.
         * 
         * @param value
         *     allowed object is
         *     {@link Alimentation }
         *     
         */
        public void setAlimentation(Alimentation value) {
            this.alimentation = value;
        }

        /**
         * Gets the value of the dispositifDeComptage property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the dispositifDeComptage property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDispositifDeComptage().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DispositifDeComptage }
         * 
         * 
         */
        public List<DispositifDeComptage> getDispositifDeComptage() {
            // Same lazy creation as getSituationContractuelle.
            if (dispositifDeComptage == null) {
                dispositifDeComptage = new ArrayList<DispositifDeComptage>();
            }
            return this.dispositifDeComptage;
        }

    }

}
