package com.dornedor.maco.dto.xsd.c12;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for Option_Contractuelle_Souscrite complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Option_Contractuelle_Souscrite">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Date_Debut" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Date_Fin" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Identifiant_Option_Contractuelle_Souscrite" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Option_Contractuelle"/>
 *         &lt;element name="Continuite_De_Fourniture" minOccurs="0"/>
 *         &lt;element name="Qualite_De_Fourniture" minOccurs="0"/>
 *         &lt;element name="Periode_Observation" minOccurs="0"/>
 *         &lt;element name="Telecommande" minOccurs="0"/>
 *         &lt;element name="Protection_De_Chantier" minOccurs="0"/>
 *         &lt;element name="Transmission_CDC" minOccurs="0"/>
 *         &lt;element name="Transmission_Hebdo_CDC" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Synchronisation_Materiel_Comptage" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Utilisation_CDC_Pour_Reconstitution_Flux" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Location_De_Coffret" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Location_De_Compteur" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Calendrier_Fournisseur" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Profilable" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *                   &lt;element name="Periode_Mobile" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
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
@XmlType(name = "Option_Contractuelle_Souscrite",
        propOrder = {"dateDebut", "dateFin", "identifiantOptionContractuelleSouscrite", "optionContractuelle",
                "continuiteDeFourniture", "qualiteDeFourniture", "periodeObservation", "telecommande",
                "protectionDeChantier", "transmissionCDC", "transmissionHebdoCDC", "synchronisationMaterielComptage",
                "utilisationCDCPourReconstitutionFlux", "locationDeCoffret", "locationDeCompteur",
                "calendrierFournisseur"})
@XmlSeeAlso(SituationContractuelle.OptionContractuelleSouscrite.class)
public class OptionContractuelleSouscrite {

    // Field access means JAXB reads and writes these fields directly and never calls the accessors
    // below, so logic added to a getter or setter is skipped during marshalling and unmarshalling.
    // Every field name must be listed in propOrder, which fixes the output element order to match
    // the schema sequence. A renamed field that propOrder does not list makes JAXBContext creation
    // fail. Date_Debut is required, but JAXB only checks that when a Schema is set on the
    // marshaller or unmarshaller.
    @XmlElement(name = "Date_Debut", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebut;
    // Optional end date, bound as xs:date like Date_Debut. A null value leaves Date_Fin out of the
    // output.
    @XmlElement(name = "Date_Fin")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFin;
    // Optional identifier, kept as plain text. Null omits the element.
    @XmlElement(name = "Identifiant_Option_Contractuelle_Souscrite")
    protected String identifiantOptionContractuelleSouscrite;
    // Required nested option that holds its Libelle. A null value is not caught unless a Schema is
    // set; without one the element is simply left out.
    @XmlElement(name = "Option_Contractuelle", required = true)
    protected OptionContractuelle optionContractuelle;
    // This and the next five complex elements are optional. Each stays null, and is left out of
    // the output, until it is set or unmarshalled.
    @XmlElement(name = "Continuite_De_Fourniture")
    protected ContinuiteDeFourniture continuiteDeFourniture;
    @XmlElement(name = "Qualite_De_Fourniture")
    protected QualiteDeFourniture qualiteDeFourniture;
    @XmlElement(name = "Periode_Observation")
    protected PeriodeObservation periodeObservation;
    @XmlElement(name = "Telecommande")
    protected Telecommande telecommande;
    @XmlElement(name = "Protection_De_Chantier")
    protected ProtectionDeChantier protectionDeChantier;
    @XmlElement(name = "Transmission_CDC")
    protected TransmissionCDC transmissionCDC;
    // This boxed Boolean starts as false. JAXB builds the object through the no-arg constructor,
    // so a document without this element still reads back as false. A fresh instance writes the
    // element as false even though the schema makes it optional. Only an explicit
    // setTransmissionHebdoCDC(null) keeps it out of the output.
    @XmlElement(name = "Transmission_Hebdo_CDC")
    protected Boolean transmissionHebdoCDC = false;
    // Same false default as transmissionHebdoCDC: written as false unless set to null, and read as
    // false when absent.
    @XmlElement(name = "Synchronisation_Materiel_Comptage")
    protected Boolean synchronisationMaterielComptage = false;
    // Same false default: read as false when the element is absent, and omitted only when set to
    // null.
    @XmlElement(name = "Utilisation_CDC_Pour_Reconstitution_Flux")
    protected Boolean utilisationCDCPourReconstitutionFlux = false;
    // Same false default and null-to-omit rule as the flags above.
    @XmlElement(name = "Location_De_Coffret")
    protected Boolean locationDeCoffret = false;
    // Same false default and null-to-omit rule as the flags above.
    @XmlElement(name = "Location_De_Compteur")
    protected Boolean locationDeCompteur = false;
    // Optional. When null, the whole Calendrier_Fournisseur element is left out. Once present,
    // both of its booleans are always written.
    @XmlElement(name = "Calendrier_Fournisseur")
    protected CalendrierFournisseur calendrierFournisseur;

    /**
     * Gets the value of the dateDebut property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateDebut() {
        // Returns the stored calendar, not a copy. XMLGregorianCalendar is mutable, so changing
        // the returned value changes this object.
        return dateDebut;
    }

    /**
     * Sets the value of the dateDebut property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setDateDebut(XMLGregorianCalendar value) {
        // Keeps the caller's instance, so later changes to it show up here. Null leaves Date_Debut
        // out of the output.
        this.dateDebut = value;
    }

    /**
     * Gets the value of the dateFin property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateFin() {
        // Returns the stored mutable calendar, not a copy. Null when no end date was given or
        // read.
        return dateFin;
    }

    /**
     * Sets the value of the dateFin property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setDateFin(XMLGregorianCalendar value) {
        // Keeps the caller's instance. Null removes Date_Fin from the output.
        this.dateFin = value;
    }

    /**
     * Gets the value of the identifiantOptionContractuelleSouscrite property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIdentifiantOptionContractuelleSouscrite() {
        return identifiantOptionContractuelleSouscrite;
    }

    /**
     * Sets the value of the identifiantOptionContractuelleSouscrite property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setIdentifiantOptionContractuelleSouscrite(String value) {
        this.identifiantOptionContractuelleSouscrite = value;
    }

    /**
     * Gets the value of the optionContractuelle property.
     *
     * @return possible object is {@link OptionContractuelle }
     *
     */
    public OptionContractuelle getOptionContractuelle() {
        // Null until set or unmarshalled, even though the schema requires the element.
        return optionContractuelle;
    }

    /**
     * Sets the value of the optionContractuelle property.
     *
     * @param value allowed object is {@link OptionContractuelle }
     *
     */
    public void setOptionContractuelle(OptionContractuelle value) {
        // Replaces the whole nested option. Null leaves the required element out unless a Schema
        // rejects it.
        this.optionContractuelle = value;
    }

    /**
     * Gets the value of the continuiteDeFourniture property.
     *
     * @return possible object is {@link ContinuiteDeFourniture }
     *
     */
    public ContinuiteDeFourniture getContinuiteDeFourniture() {
        return continuiteDeFourniture;
    }

    /**
     * Sets the value of the continuiteDeFourniture property.
     *
     * @param value allowed object is {@link ContinuiteDeFourniture }
     *
     */
    public void setContinuiteDeFourniture(ContinuiteDeFourniture value) {
        this.continuiteDeFourniture = value;
    }

    /**
     * Gets the value of the qualiteDeFourniture property.
     *
     * @return possible object is {@link QualiteDeFourniture }
     *
     */
    public QualiteDeFourniture getQualiteDeFourniture() {
        return qualiteDeFourniture;
    }

    /**
     * Sets the value of the qualiteDeFourniture property.
     *
     * @param value allowed object is {@link QualiteDeFourniture }
     *
     */
    public void setQualiteDeFourniture(QualiteDeFourniture value) {
        this.qualiteDeFourniture = value;
    }

    /**
     * Gets the value of the periodeObservation property.
     *
     * @return possible object is {@link PeriodeObservation }
     *
     */
    public PeriodeObservation getPeriodeObservation() {
        return periodeObservation;
    }

    /**
     * Sets the value of the periodeObservation property.
     *
     * @param value allowed object is {@link PeriodeObservation }
     *
     */
    public void setPeriodeObservation(PeriodeObservation value) {
        this.periodeObservation = value;
    }

    /**
     * Gets the value of the telecommande property.
     *
     * @return possible object is {@link Telecommande }
     *
     */
    public Telecommande getTelecommande() {
        return telecommande;
    }

    /**
     * Sets the value of the telecommande property.
     *
     * @param value allowed object is {@link Telecommande }
     *
     */
    public void setTelecommande(Telecommande value) {
        this.telecommande = value;
    }

    /**
     * Gets the value of the protectionDeChantier property.
     *
     * @return possible object is {@link ProtectionDeChantier }
     *
     */
    public ProtectionDeChantier getProtectionDeChantier() {
        return protectionDeChantier;
    }

    /**
     * Sets the value of the protectionDeChantier property.
     *
     * @param value allowed object is {@link ProtectionDeChantier }
     *
     */
    public void setProtectionDeChantier(ProtectionDeChantier value) {
        this.protectionDeChantier = value;
    }

    /**
     * Gets the value of the transmissionCDC property.
     *
     * @return possible object is {@link TransmissionCDC }
     *
     */
    public TransmissionCDC getTransmissionCDC() {
        return transmissionCDC;
    }

    /**
     * Sets the value of the transmissionCDC property.
     *
     * @param value allowed object is {@link TransmissionCDC }
     *
     */
    public void setTransmissionCDC(TransmissionCDC value) {
        this.transmissionCDC = value;
    }

    /**
     * Gets the value of the transmissionHebdoCDC property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isTransmissionHebdoCDC() {
        // Boolean with an is- prefix. JavaBeans introspection treats is- only as a getter for
        // primitive boolean, so bean-based tools may not list this as a property. JAXB is
        // unaffected because it reads the field. Returns null only after an explicit set to null.
        return transmissionHebdoCDC;
    }

    /**
     * Sets the value of the transmissionHebdoCDC property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setTransmissionHebdoCDC(Boolean value) {
        // Null removes Transmission_Hebdo_CDC from the output; false still writes it.
        this.transmissionHebdoCDC = value;
    }

    /**
     * Gets the value of the synchronisationMaterielComptage property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isSynchronisationMaterielComptage() {
        // Same is-prefix and null rules as isTransmissionHebdoCDC.
        return synchronisationMaterielComptage;
    }

    /**
     * Sets the value of the synchronisationMaterielComptage property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setSynchronisationMaterielComptage(Boolean value) {
        this.synchronisationMaterielComptage = value;
    }

    /**
     * Gets the value of the utilisationCDCPourReconstitutionFlux property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isUtilisationCDCPourReconstitutionFlux() {
        // Same is-prefix and null rules as isTransmissionHebdoCDC.
        return utilisationCDCPourReconstitutionFlux;
    }

    /**
     * Sets the value of the utilisationCDCPourReconstitutionFlux property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setUtilisationCDCPourReconstitutionFlux(Boolean value) {
        this.utilisationCDCPourReconstitutionFlux = value;
    }

    /**
     * Gets the value of the locationDeCoffret property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isLocationDeCoffret() {
        // Same is-prefix and null rules as isTransmissionHebdoCDC.
        return locationDeCoffret;
    }

    /**
     * Sets the value of the locationDeCoffret property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setLocationDeCoffret(Boolean value) {
        this.locationDeCoffret = value;
    }

    /**
     * Gets the value of the locationDeCompteur property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isLocationDeCompteur() {
        // Same is-prefix and null rules as isTransmissionHebdoCDC.
        return locationDeCompteur;
    }

    /**
     * Sets the value of the locationDeCompteur property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setLocationDeCompteur(Boolean value) {
        this.locationDeCompteur = value;
    }

    /**
     * Gets the value of the calendrierFournisseur property.
     *
     * @return possible object is {@link CalendrierFournisseur }
     *
     */
    public CalendrierFournisseur getCalendrierFournisseur() {
        // Null when the element was absent, so callers must check before reading Profilable or
        // Periode_Mobile.
        return calendrierFournisseur;
    }

    /**
     * Sets the value of the calendrierFournisseur property.
     *
     * @param value allowed object is {@link CalendrierFournisseur }
     *
     */
    public void setCalendrierFournisseur(CalendrierFournisseur value) {
        this.calendrierFournisseur = value;
    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Profilable" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *         &lt;element name="Periode_Mobile" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"profilable", "periodeMobile"})
    public static class CalendrierFournisseur {

        // This class maps the anonymous type (empty type name) nested in Calendrier_Fournisseur.
        // Primitive boolean fields cannot be null, so both elements are always written, as false
        // by default, though the schema makes them optional. After unmarshalling, an absent
        // element and an explicit false both read as false.
        @XmlElement(name = "Profilable")
        protected boolean profilable = false;
        // Same always-written, false-by-default rule as profilable.
        @XmlElement(name = "Periode_Mobile")
        protected boolean periodeMobile = false;

        /**
         * Gets the value of the profilable property.
         *
         */
        public boolean isProfilable() {
            // False both when the element was absent and when it held false; the two cases cannot
            // be told apart.
            return profilable;
        }

        /**
         * Sets the value of the profilable property.
         *
         */
        public void setProfilable(boolean value) {
            this.profilable = value;
        }

        /**
         * Gets the value of the periodeMobile property.
         *
         */
        public boolean isPeriodeMobile() {
            return periodeMobile;
        }

        /**
         * Sets the value of the periodeMobile property.
         *
         */
        public void setPeriodeMobile(boolean value) {
            this.periodeMobile = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Periodicite" type="{}PeriodiciteType"/>
     *         &lt;element name="Type_De_Bilan" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Mois_Reference_Coupures" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="Type_Coupures" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Nombre_Total_De_Coupures" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
     *         &lt;element name="Nombre_De_Coupures_Breves" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
     *         &lt;element name="Nombre_De_Coupures_Longues" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"periodicite", "typeDeBilan", "moisReferenceCoupures", "typeCoupures",
            "nombreTotalDeCoupures", "nombreDeCoupuresBreves", "nombreDeCoupuresLongues"})
    public static class ContinuiteDeFourniture {

        // This class maps the anonymous type of Continuite_De_Fourniture. The enum is bound with
        // xs:string as its schema type, so its value is written as text. Periodicite,
        // Type_De_Bilan and Type_Coupures are required. The other four fields may be null and are
        // then omitted.
        @XmlElement(name = "Periodicite", required = true)
        @XmlSchemaType(name = "string")
        protected PeriodiciteType periodicite;
        @XmlElement(name = "Type_De_Bilan", required = true)
        protected String typeDeBilan;
        // Kept as plain text; nothing here parses or checks it as a month.
        @XmlElement(name = "Mois_Reference_Coupures")
        protected String moisReferenceCoupures;
        @XmlElement(name = "Type_Coupures", required = true)
        protected String typeCoupures;
        // xs:integer maps to BigInteger, which has no size limit. The three counts are optional
        // and set independently, each null when absent.
        @XmlElement(name = "Nombre_Total_De_Coupures")
        protected BigInteger nombreTotalDeCoupures;
        @XmlElement(name = "Nombre_De_Coupures_Breves")
        protected BigInteger nombreDeCoupuresBreves;
        @XmlElement(name = "Nombre_De_Coupures_Longues")
        protected BigInteger nombreDeCoupuresLongues;

        /**
         * Gets the value of the periodicite property.
         *
         * @return possible object is {@link PeriodiciteType }
         *
         */
        public PeriodiciteType getPeriodicite() {
            // Null until set or unmarshalled, even though the element is required.
            return periodicite;
        }

        /**
         * Sets the value of the periodicite property.
         *
         * @param value allowed object is {@link PeriodiciteType }
         *
         */
        public void setPeriodicite(PeriodiciteType value) {
            this.periodicite = value;
        }

        /**
         * Gets the value of the typeDeBilan property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getTypeDeBilan() {
            return typeDeBilan;
        }

        /**
         * Sets the value of the typeDeBilan property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setTypeDeBilan(String value) {
            this.typeDeBilan = value;
        }

        /**
         * Gets the value of the moisReferenceCoupures property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getMoisReferenceCoupures() {
            return moisReferenceCoupures;
        }

        /**
         * Sets the value of the moisReferenceCoupures property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setMoisReferenceCoupures(String value) {
            this.moisReferenceCoupures = value;
        }

        /**
         * Gets the value of the typeCoupures property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getTypeCoupures() {
            return typeCoupures;
        }

        /**
         * Sets the value of the typeCoupures property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setTypeCoupures(String value) {
            this.typeCoupures = value;
        }

        /**
         * Gets the value of the nombreTotalDeCoupures property.
         *
         * @return possible object is {@link BigInteger }
         *
         */
        public BigInteger getNombreTotalDeCoupures() {
            return nombreTotalDeCoupures;
        }

        /**
         * Sets the value of the nombreTotalDeCoupures property.
         *
         * @param value allowed object is {@link BigInteger }
         *
         */
        public void setNombreTotalDeCoupures(BigInteger value) {
            this.nombreTotalDeCoupures = value;
        }

        /**
         * Gets the value of the nombreDeCoupuresBreves property.
         *
         * @return possible object is {@link BigInteger }
         *
         */
        public BigInteger getNombreDeCoupuresBreves() {
            return nombreDeCoupuresBreves;
        }

        /**
         * Sets the value of the nombreDeCoupuresBreves property.
         *
         * @param value allowed object is {@link BigInteger }
         *
         */
        public void setNombreDeCoupuresBreves(BigInteger value) {
            this.nombreDeCoupuresBreves = value;
        }

        /**
         * Gets the value of the nombreDeCoupuresLongues property.
         *
         * @return possible object is {@link BigInteger }
         *
         */
        public BigInteger getNombreDeCoupuresLongues() {
            return nombreDeCoupuresLongues;
        }

        /**
         * Sets the value of the nombreDeCoupuresLongues property.
         *
         * @param value allowed object is {@link BigInteger }
         *
         */
        public void setNombreDeCoupuresLongues(BigInteger value) {
            this.nombreDeCoupuresLongues = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Libelle" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"libelle"})
    public static class OptionContractuelle {

        // This class maps the anonymous type of Option_Contractuelle, whose only content is the
        // required Libelle.
        @XmlElement(name = "Libelle", required = true)
        protected String libelle;

        /**
         * Gets the value of the libelle property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getLibelle() {
            // Null until set or unmarshalled; the schema requires a value.
            return libelle;
        }

        /**
         * Sets the value of the libelle property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setLibelle(String value) {
            this.libelle = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Nombre_De_Mois" type="{http://www.w3.org/2001/XMLSchema}integer"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"nombreDeMois"})
    public static class PeriodeObservation {

        // This class maps the anonymous type of Periode_Observation. xs:integer maps to
        // BigInteger, so values of any size are accepted. The value is required by the schema but
        // null until set.
        @XmlElement(name = "Nombre_De_Mois", required = true)
        protected BigInteger nombreDeMois;

        /**
         * Gets the value of the nombreDeMois property.
         *
         * @return possible object is {@link BigInteger }
         *
         */
        public BigInteger getNombreDeMois() {
            return nombreDeMois;
        }

        /**
         * Sets the value of the nombreDeMois property.
         *
         * @param value allowed object is {@link BigInteger }
         *
         */
        public void setNombreDeMois(BigInteger value) {
            this.nombreDeMois = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Nombre_De_Portees" type="{http://www.w3.org/2001/XMLSchema}integer"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"nombreDePortees"})
    public static class ProtectionDeChantier {

        // Same BigInteger mapping and required rule as Nombre_De_Mois, for the anonymous type of
        // Protection_De_Chantier.
        @XmlElement(name = "Nombre_De_Portees", required = true)
        protected BigInteger nombreDePortees;

        /**
         * Gets the value of the nombreDePortees property.
         *
         * @return possible object is {@link BigInteger }
         *
         */
        public BigInteger getNombreDePortees() {
            return nombreDePortees;
        }

        /**
         * Sets the value of the nombreDePortees property.
         *
         * @param value allowed object is {@link BigInteger }
         *
         */
        public void setNombreDePortees(BigInteger value) {
            this.nombreDePortees = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Periodicite" type="{}PeriodiciteType"/>
     *         &lt;element name="Mois_De_Reference_Creux" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Nb_Creux" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
     *         &lt;element name="Profondeur_Creux" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
     *         &lt;element name="Duree_Creux" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"periodicite", "moisDeReferenceCreux", "nbCreux", "profondeurCreux", "dureeCreux"})
    public static class QualiteDeFourniture {

        // This class maps the anonymous type of Qualite_De_Fourniture. Periodicite and
        // Mois_De_Reference_Creux are required; the three measures below are optional and are
        // omitted when null.
        @XmlElement(name = "Periodicite", required = true)
        @XmlSchemaType(name = "string")
        protected PeriodiciteType periodicite;
        @XmlElement(name = "Mois_De_Reference_Creux", required = true)
        protected String moisDeReferenceCreux;
        @XmlElement(name = "Nb_Creux")
        protected BigInteger nbCreux;
        // xs:decimal maps to BigDecimal, which keeps the scale it was parsed or built with. For
        // example, 1.50 and 1.5 are not equal under equals, though compareTo returns 0.
        @XmlElement(name = "Profondeur_Creux")
        protected BigDecimal profondeurCreux;
        // Same BigDecimal scale rule as profondeurCreux.
        @XmlElement(name = "Duree_Creux")
        protected BigDecimal dureeCreux;

        /**
         * Gets the value of the periodicite property.
         *
         * @return possible object is {@link PeriodiciteType }
         *
         */
        public PeriodiciteType getPeriodicite() {
            return periodicite;
        }

        /**
         * Sets the value of the periodicite property.
         *
         * @param value allowed object is {@link PeriodiciteType }
         *
         */
        public void setPeriodicite(PeriodiciteType value) {
            this.periodicite = value;
        }

        /**
         * Gets the value of the moisDeReferenceCreux property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getMoisDeReferenceCreux() {
            return moisDeReferenceCreux;
        }

        /**
         * Sets the value of the moisDeReferenceCreux property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setMoisDeReferenceCreux(String value) {
            this.moisDeReferenceCreux = value;
        }

        /**
         * Gets the value of the nbCreux property.
         *
         * @return possible object is {@link BigInteger }
         *
         */
        public BigInteger getNbCreux() {
            return nbCreux;
        }

        /**
         * Sets the value of the nbCreux property.
         *
         * @param value allowed object is {@link BigInteger }
         *
         */
        public void setNbCreux(BigInteger value) {
            this.nbCreux = value;
        }

        /**
         * Gets the value of the profondeurCreux property.
         *
         * @return possible object is {@link BigDecimal }
         *
         */
        public BigDecimal getProfondeurCreux() {
            return profondeurCreux;
        }

        /**
         * Sets the value of the profondeurCreux property.
         *
         * @param value allowed object is {@link BigDecimal }
         *
         */
        public void setProfondeurCreux(BigDecimal value) {
            this.profondeurCreux = value;
        }

        /**
         * Gets the value of the dureeCreux property.
         *
         * @return possible object is {@link BigDecimal }
         *
         */
        public BigDecimal getDureeCreux() {
            return dureeCreux;
        }

        /**
         * Sets the value of the dureeCreux property.
         *
         * @param value allowed object is {@link BigDecimal }
         *
         */
        public void setDureeCreux(BigDecimal value) {
            this.dureeCreux = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Nombre_Directions" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"nombreDirections"})
    public static class Telecommande {

        // Bound as xs:string, so the value is kept as text and is never parsed as a number.
        @XmlElement(name = "Nombre_Directions", required = true)
        protected String nombreDirections;

        /**
         * Gets the value of the nombreDirections property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getNombreDirections() {
            return nombreDirections;
        }

        /**
         * Sets the value of the nombreDirections property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setNombreDirections(String value) {
            this.nombreDirections = value;
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Frequence" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Nature_De_Courbe" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"frequence", "natureDeCourbe"})
    public static class TransmissionCDC {

        // Both elements are required strings. propOrder writes Frequence before Nature_De_Courbe.
        @XmlElement(name = "Frequence", required = true)
        protected String frequence;
        @XmlElement(name = "Nature_De_Courbe", required = true)
        protected String natureDeCourbe;

        /**
         * Gets the value of the frequence property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getFrequence() {
            return frequence;
        }

        /**
         * Sets the value of the frequence property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setFrequence(String value) {
            this.frequence = value;
        }

        /**
         * Gets the value of the natureDeCourbe property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getNatureDeCourbe() {
            return natureDeCourbe;
        }

        /**
         * Sets the value of the natureDeCourbe property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setNatureDeCourbe(String value) {
            this.natureDeCourbe = value;
        }

    }

}
