package com.dornedor.maco.dto.xsd.c12;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Classe de comptage physique. Les données du comptage permettent de caractériser l'appareil utilisé pour effectuer le
 * comptage du PRM
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Dispositif_De_Comptage", propOrder = {
    "donneesReleve",
    "donneesComptage",
    "compteur",
    "transformateurCourant",
    "transformateurTension"
})
public class DispositifDeComptage {

    // The order of the XML elements comes from propOrder on the class, not from the order of these
    // fields. Donnees_Releve is marked required, but it is held in a list. The marshaller writes
    // one element per entry, so an empty list produces no Donnees_Releve element at all, and
    // nothing here stops that.
    @XmlElement(name = "Donnees_Releve", required = true)
    protected List<DonneesReleve> donneesReleve;
    // This is a single optional element. While the field is null, no Donnees_Comptage element is
    // written. When the element is absent from the input, the field stays null after
    // unmarshalling.
    @XmlElement(name = "Donnees_Comptage")
    protected DonneesComptage donneesComptage;
    // This list is optional. Zero entries write no Compteur element, and each entry becomes one
    // element, in list order.
    @XmlElement(name = "Compteur")
    protected List<Compteur> compteur;
    // Same rule as compteur: the list may be empty, and each entry becomes one
    // Transformateur_Courant element.
    @XmlElement(name = "Transformateur_Courant")
    protected List<TransformateurCourant> transformateurCourant;
    // Same rule as compteur: the list may be empty, and each entry becomes one
    // Transformateur_Tension element.
    @XmlElement(name = "Transformateur_Tension")
    protected List<TransformateurTension> transformateurTension;

    /**
     * Gets the value of the donneesReleve property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the donneesReleve property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDonneesReleve().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DispositifDeComptage.DonneesReleve }
     * 
     * 
     * @return The value of the donneesReleve property.
     */
    public List<DonneesReleve> getDonneesReleve() {
        // The list is created on first access, because there is no setter and this getter is the
        // only way to fill it. Creating it empty does not change the output, since an empty list
        // marshals to no elements.
        if (donneesReleve == null) {
            donneesReleve = new ArrayList<DonneesReleve>();
        }
        // Every call returns the same list instance, so items added through it are kept in this
        // object and marshalled.
        return this.donneesReleve;
    }

    /**
     * Gets the value of the donneesComptage property.
     * 
     * @return The value of the donneesComptage property.
     */
    public DonneesComptage getDonneesComptage() {
        return donneesComptage;
    }

    /**
     * Sets the value of the donneesComptage property.
     * 
     * @param value
     *     allowed object is
     *     {@link DispositifDeComptage.DonneesComptage }
     *     
     */
    public void setDonneesComptage(DonneesComptage value) {
        this.donneesComptage = value;
    }

    /**
     * Gets the value of the compteur property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the compteur property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCompteur().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DispositifDeComptage.Compteur }
     * 
     * 
     * @return The value of the compteur property.
     */
    public List<Compteur> getCompteur() {
        // Lazy creation works as in getDonneesReleve. The field stays null until this getter runs
        // or unmarshalling adds a Compteur.
        if (compteur == null) {
            compteur = new ArrayList<Compteur>();
        }
        return this.compteur;
    }

    /**
     * Gets the value of the transformateurCourant property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the transformateurCourant
     * property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTransformateurCourant().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TransformateurCourant }
     * 
     * 
     * @return The value of the transformateurCourant property.
     */
    public List<TransformateurCourant> getTransformateurCourant() {
        // Lazy creation works as in getDonneesReleve. The caller populates this list with add,
        // never by replacing it.
        if (transformateurCourant == null) {
            transformateurCourant = new ArrayList<TransformateurCourant>();
        }
        return this.transformateurCourant;
    }

    /**
     * Gets the value of the transformateurTension property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the transformateurTension
     * property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTransformateurTension().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TransformateurTension }
     * 
     * 
     * @return The value of the transformateurTension property.
     */
    public List<TransformateurTension> getTransformateurTension() {
        // Lazy creation works as in getDonneesReleve. An untouched list and an empty list give the
        // same XML.
        if (transformateurTension == null) {
            transformateurTension = new ArrayList<TransformateurTension>();
        }
        return this.transformateurTension;
    }

    /**
     * Propriété de comptage.
     * 
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Structure_De_Comptage" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Numero_De_Serie" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Regime_De_Propriete" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
        "structureDeComptage",
        "numeroDeSerie",
        "regimeDePropriete"
    })
    public static class Compteur {

        // All three elements are required by the schema fragment above, yet the setters accept
        // null without any check. A null field is simply left out when marshalled.
        @XmlElement(name = "Structure_De_Comptage", required = true)
        protected String structureDeComptage;
        @XmlElement(name = "Numero_De_Serie", required = true)
        protected String numeroDeSerie;
        @XmlElement(name = "Regime_De_Propriete", required = true)
        protected String regimeDePropriete;

        /**
         * Gets the value of the structureDeComptage property.
         * 
         * @return The value of the structureDeComptage property.
         */
        public String getStructureDeComptage() {
            return structureDeComptage;
        }

        /**
         * Sets the value of the structureDeComptage property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setStructureDeComptage(String value) {
            this.structureDeComptage = value;
        }

        /**
         * Gets the value of the numeroDeSerie property.
         * 
         * @return The value of the numeroDeSerie property.
         */
        public String getNumeroDeSerie() {
            return numeroDeSerie;
        }

        /**
         * Sets the value of the numeroDeSerie property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setNumeroDeSerie(String value) {
            this.numeroDeSerie = value;
        }

        /**
         * Gets the value of the regimeDePropriete property.
         * 
         * @return The value of the regimeDePropriete property.
         */
        public String getRegimeDePropriete() {
            return regimeDePropriete;
        }

        /**
         * Sets the value of the regimeDePropriete property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setRegimeDePropriete(String value) {
            this.regimeDePropriete = value;
        }
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Pertes" minOccurs="0"/>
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
        "pertes"
    })
    public static class DonneesComptage {

        // Pertes is optional. A DonneesComptage with a null pertes marshals to an empty
        // Donnees_Comptage element.
        @XmlElement(name = "Pertes")
        protected Pertes pertes;

        /**
         * Gets the value of the pertes property.
         * 
         * @return The value of the pertes property.
         */
        public Pertes getPertes() {
            return pertes;
        }

        /**
         * Sets the value of the pertes property.
         * 
         * @param value
         *     allowed object is
         *     {@link Pertes }
         *     
         */
        public void setPertes(Pertes value) {
            this.pertes = value;
        }

        /**
         * Propriété de comptage
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="Fact_Corr_Pertes_Fer" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
         *         &lt;element name="Fact_Corr_Pertes_Joule" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
         *         &lt;element name="Fact_Corr_Pertes_Reactives" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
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
            "factCorrPertesFer",
            "factCorrPertesJoule",
            "factCorrPertesReactives"
        })
        public static class Pertes {

            // BigDecimal keeps the scale read from the XML. For example, 1.050 has scale 3 and
            // does not equal 1.05 under equals, so compare these factors with compareTo. Each of
            // the three factors may be null independently.
            @XmlElement(name = "Fact_Corr_Pertes_Fer")
            protected BigDecimal factCorrPertesFer;
            @XmlElement(name = "Fact_Corr_Pertes_Joule")
            protected BigDecimal factCorrPertesJoule;
            @XmlElement(name = "Fact_Corr_Pertes_Reactives")
            protected BigDecimal factCorrPertesReactives;

            /**
             * Gets the value of the factCorrPertesFer property.
             * 
             * @return The value of the factCorrPertesFer property.
             */
            public BigDecimal getFactCorrPertesFer() {
                return factCorrPertesFer;
            }

            /**
             * Sets the value of the factCorrPertesFer property.
             * 
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             *     
             */
            public void setFactCorrPertesFer(BigDecimal value) {
                this.factCorrPertesFer = value;
            }

            /**
             * Gets the value of the factCorrPertesJoule property.
             * 
             * @return The value of the factCorrPertesJoule property.
             */
            public BigDecimal getFactCorrPertesJoule() {
                return factCorrPertesJoule;
            }

            /**
             * Sets the value of the factCorrPertesJoule property.
             * 
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             *     
             */
            public void setFactCorrPertesJoule(BigDecimal value) {
                this.factCorrPertesJoule = value;
            }

            /**
             * Gets the value of the factCorrPertesReactives property.
             * 
             * @return The value of the factCorrPertesReactives property.
             */
            public BigDecimal getFactCorrPertesReactives() {
                return factCorrPertesReactives;
            }

            /**
             * Sets the value of the factCorrPertesReactives property.
             * 
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             *     
             */
            public void setFactCorrPertesReactives(BigDecimal value) {
                this.factCorrPertesReactives = value;
            }
        }
    }

    /**
     * Donnees relevant du compteur.
     * 
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Plage_De_Releve" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Mode_De_Traitement_Du_Compteur" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
        "plageDeReleve",
        "modeDeTraitementDuCompteur"
    })
    public static class DonneesReleve {

        // Both elements are required by the schema fragment. One DonneesReleve is one entry in
        // DispositifDeComptage.getDonneesReleve.
        @XmlElement(name = "Plage_De_Releve", required = true)
        protected String plageDeReleve;
        @XmlElement(name = "Mode_De_Traitement_Du_Compteur", required = true)
        protected String modeDeTraitementDuCompteur;

        /**
         * Gets the value of the plageDeReleve property.
         * 
         * @return The value of the plageDeReleve property.
         */
        public String getPlageDeReleve() {
            return plageDeReleve;
        }

        /**
         * Sets the value of the plageDeReleve property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPlageDeReleve(String value) {
            this.plageDeReleve = value;
        }

        /**
         * Gets the value of the modeDeTraitementDuCompteur property.
         * 
         * @return The value of the modeDeTraitementDuCompteur property.
         */
        public String getModeDeTraitementDuCompteur() {
            return modeDeTraitementDuCompteur;
        }

        /**
         * Sets the value of the modeDeTraitementDuCompteur property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setModeDeTraitementDuCompteur(String value) {
            this.modeDeTraitementDuCompteur = value;
        }
    }
}
