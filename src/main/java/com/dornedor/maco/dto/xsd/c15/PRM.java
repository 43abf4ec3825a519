package com.dornedor.maco.dto.xsd.c15;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for PRM complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRM", propOrder = { "idPRM",
        "idPRMRattache",
        "segmentClientele",
        "pointSensible",
        "passageNiveau",
        "numDepannage",
        "dateDerniereModificationFTA",
        "dateDerniereAugmentationPuissanceSouscrite",
        "dateDerniereDiminutionPuissanceSouscrite",
        "jourFixeReleve",
        "periodiciteReleve",
        "rangReleve",
        "datePrevisionnelleDeploiementCompteurLinky",
        "datePremierePoseCompteurLinky",
        "niveauOuvertureServices",
        "dateChangementNiveauOuvertureServices",
        "teleoperable",
        "refusPoseAMM",
        "borneFixe",
        "dateRefusPoseAMM",
        "autoproducteur",
        "autoconsommationCollective",
        "type",
        "idPRMHebergeur",
        "evenementDeclencheur",
        "adresseInstallation",
        "situationContractuelle",
        "alimentation",
        "dispositifDeComptage",
        "longitude",
        "latitude",
        "altitudeValeur",
        "altitudeUnite",
        "qualite",
        "etatContractuel" })
public class PRM {

    // Access is by field, so JAXB reads and writes these fields directly and skips the getters and
    // setters; logic added to an accessor has no effect on marshalling. propOrder above fixes the
    // order of elements on output and must name every mapped field. Adding, removing or renaming a
    // field therefore means editing that list too, or building the JAXB context fails.
    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
    @XmlElement(name = "Id_PRM_Rattache")
    protected String idPRMRattache;
    // required = true marks Segment_Clientele as mandatory only in the schema sense. JAXB does not
    // check it unless a Schema is set on the marshaller or unmarshaller, so a null field is simply
    // left out of the output.
    @XmlElement(name = "Segment_Clientele", required = true)
    protected String segmentClientele;
    // Optional flags start as Boolean.FALSE, not null. A new PRM, or one unmarshalled from XML
    // without this element, therefore reports false, and marshalling writes the element as false.
    // Only an explicit setPointSensible(null) leaves the element out.
    @XmlElement(name = "Point_Sensible")
    protected Boolean pointSensible = Boolean.FALSE;
    // Same FALSE default as pointSensible, and the same holds for teleoperable, borneFixe and
    // autoproducteur.
    @XmlElement(name = "Passage_Niveau")
    protected Boolean passageNiveau = Boolean.FALSE;
    @XmlElement(name = "Num_Depannage")
    protected String numDepannage;
    // Declared with schema type date. A null calendar leaves the element out.
    @XmlElement(name = "Date_Derniere_Modification_FTA")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDerniereModificationFTA;
    @XmlElement(name = "Date_Derniere_Augmentation_Puissance_Souscrite")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDerniereAugmentationPuissanceSouscrite;
    @XmlElement(name = "Date_Derniere_Diminution_Puissance_Souscrite")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDerniereDiminutionPuissanceSouscrite;
    // jourFixeReleve and periodiciteReleve are BigInteger, matching unbounded XML integers. No
    // range is enforced here, so zero or negative values pass through.
    @XmlElement(name = "Jour_Fixe_Releve")
    protected BigInteger jourFixeReleve;
    @XmlElement(name = "Periodicite_Releve")
    protected BigInteger periodiciteReleve;
    // rangReleve is text, not a number, unlike the two fields above.
    @XmlElement(name = "Rang_Releve")
    protected String rangReleve;
    // The only gYearMonth field: it carries a year and a month but no day, unlike the other dates,
    // which are xs:date.
    @XmlElement(name = "Date_Previsionnelle_Deploiement_Compteur_Linky")
    @XmlSchemaType(name = "gYearMonth")
    protected XMLGregorianCalendar datePrevisionnelleDeploiementCompteurLinky;
    @XmlElement(name = "Date_Premiere_Pose_Compteur_Linky")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar datePremierePoseCompteurLinky;
    @XmlElement(name = "Niveau_Ouverture_Services")
    protected String niveauOuvertureServices;
    @XmlElement(name = "Date_Changement_Niveau_Ouverture_Services")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateChangementNiveauOuvertureServices;
    @XmlElement(name = "Teleoperable")
    protected Boolean teleoperable = Boolean.FALSE;
    // A primitive boolean, unlike the other flags. It can never be null, defaults to false, and is
    // therefore always written out, even when never set.
    @XmlElement(name = "Refus_Pose_AMM")
    protected boolean refusPoseAMM;
    @XmlElement(name = "Borne_Fixe")
    protected Boolean borneFixe = Boolean.FALSE;
    // dateRefusPoseAMM is independent of refusPoseAMM; nothing here requires it to be set when the
    // flag is true.
    @XmlElement(name = "Date_Refus_Pose_AMM")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateRefusPoseAMM;
    @XmlElement(name = "Autoproducteur")
    protected Boolean autoproducteur = Boolean.FALSE;
    @XmlElement(name = "Autoconsommation_Collective")
    protected String autoconsommationCollective;
    @XmlElement(name = "Type")
    protected String type;
    @XmlElement(name = "Id_PRM_Hebergeur")
    protected String idPRMHebergeur;
    // evenementDeclencheur, adresseInstallation and alimentation are the required nested blocks.
    // situationContractuelle and dispositifDeComptage are optional and may stay null.
    @XmlElement(name = "Evenement_Declencheur", required = true)
    protected EvenementDeclencheur evenementDeclencheur;
    @XmlElement(name = "Adresse_Installation", required = true)
    protected AdresseInstallation adresseInstallation;
    @XmlElement(name = "Situation_Contractuelle")
    protected SituationContractuelle situationContractuelle;
    @XmlElement(name = "Alimentation", required = true)
    protected Alimentation alimentation;
    @XmlElement(name = "Dispositif_De_Comptage")
    protected DispositifDeComptage dispositifDeComptage;
    // Coordinates are exact BigDecimal values; nothing here checks their range.
    @XmlElement(name = "Longitude")
    protected BigDecimal longitude;
    @XmlElement(name = "Latitude")
    protected BigDecimal latitude;
    // The altitude is split into a value and a separate unit string. Nothing ties the two, so one
    // can be set without the other.
    @XmlElement(name = "Altitude_Valeur")
    protected BigDecimal altitudeValeur;
    @XmlElement(name = "Altitude_Unite")
    protected String altitudeUnite;
    @XmlElement(name = "Qualite")
    protected String qualite;
    // Required, and last in propOrder, so it is the final element written for a PRM.
    @XmlElement(name = "Etat_Contractuel", required = true)
    protected String etatContractuel;

    /**
     * Gets the value of the idPRM property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdPRM() {
        return idPRM;
    }

    /**
     * Sets the value of the idPRM property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setIdPRM(String value) {
        // Id_PRM is required in the schema, yet a null value is still accepted here, and the
        // element is then missing from the output.
        this.idPRM = value;
    }

    /**
     * Gets the value of the idPRMRattache property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdPRMRattache() {
        return idPRMRattache;
    }

    /**
     * Sets the value of the idPRMRattache property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setIdPRMRattache(String value) {
        this.idPRMRattache = value;
    }

    /**
     * Gets the value of the segmentClientele property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSegmentClientele() {
        return segmentClientele;
    }

    /**
     * Sets the value of the segmentClientele property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setSegmentClientele(String value) {
        this.segmentClientele = value;
    }

    /**
     * Gets the value of the pointSensible property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isPointSensible() {
        // A Boolean wrapper getter named with is. JavaBeans introspection recognises that prefix
        // only for primitive boolean, so bean-based tools may not see these as properties. JAXB is
        // unaffected because it uses the fields. Returns null if null was set.
        return pointSensible;
    }

    /**
     * Sets the value of the pointSensible property.
     * 
     * @param value
     *        allowed object is {@link Boolean }
     * 
     */
    public void setPointSensible(Boolean value) {
        // Null is accepted and removes the element from the output; the FALSE default is not
        // restored.
        this.pointSensible = value;
    }

    /**
     * Gets the value of the numDepannage property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumDepannage() {
        return numDepannage;
    }

    /**
     * Sets the value of the numDepannage property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setNumDepannage(String value) {
        this.numDepannage = value;
    }

    /**
     * Gets the value of the dateDerniereModificationFTA property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateDerniereModificationFTA() {
        // Returns the stored calendar itself. XMLGregorianCalendar is mutable, so changes made by
        // the caller show up in this PRM.
        return dateDerniereModificationFTA;
    }

    /**
     * Sets the value of the dateDerniereModificationFTA property.
     * 
     * @param value
     *        allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateDerniereModificationFTA(XMLGregorianCalendar value) {
        this.dateDerniereModificationFTA = value;
    }

    /**
     * Gets the value of the dateDerniereAugmentationPuissanceSouscrite property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateDerniereAugmentationPuissanceSouscrite() {
        return dateDerniereAugmentationPuissanceSouscrite;
    }

    /**
     * Sets the value of the dateDerniereAugmentationPuissanceSouscrite property.
     * 
     * @param value
     *        allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateDerniereAugmentationPuissanceSouscrite(XMLGregorianCalendar value) {
        this.dateDerniereAugmentationPuissanceSouscrite = value;
    }

    /**
     * Gets the value of the dateDerniereDiminutionPuissanceSouscrite property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateDerniereDiminutionPuissanceSouscrite() {
        return dateDerniereDiminutionPuissanceSouscrite;
    }

    /**
     * Sets the value of the dateDerniereDiminutionPuissanceSouscrite property.
     * 
     * @param value
     *        allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateDerniereDiminutionPuissanceSouscrite(XMLGregorianCalendar value) {
        this.dateDerniereDiminutionPuissanceSouscrite = value;
    }

    /**
     * Gets the value of the jourFixeReleve property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getJourFixeReleve() {
        return jourFixeReleve;
    }

    /**
     * Sets the value of the jourFixeReleve property.
     * 
     * @param value
     *        allowed object is {@link BigInteger }
     * 
     */
    public void setJourFixeReleve(BigInteger value) {
        this.jourFixeReleve = value;
    }

    /**
     * Gets the value of the periodiciteReleve property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getPeriodiciteReleve() {
        return periodiciteReleve;
    }

    /**
     * Sets the value of the periodiciteReleve property.
     * 
     * @param value
     *        allowed object is {@link BigInteger }
     * 
     */
    public void setPeriodiciteReleve(BigInteger value) {
        this.periodiciteReleve = value;
    }

    /**
     * Gets the value of the rangReleve property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRangReleve() {
        return rangReleve;
    }

    /**
     * Sets the value of the rangReleve property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setRangReleve(String value) {
        this.rangReleve = value;
    }

    /**
     * Gets the value of the datePrevisionnelleDeploiementCompteurLinky property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDatePrevisionnelleDeploiementCompteurLinky() {
        return datePrevisionnelleDeploiementCompteurLinky;
    }

    /**
     * Sets the value of the datePrevisionnelleDeploiementCompteurLinky property.
     * 
     * @param value
     *        allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDatePrevisionnelleDeploiementCompteurLinky(XMLGregorianCalendar value) {
        this.datePrevisionnelleDeploiementCompteurLinky = value;
    }

    /**
     * Gets the value of the datePremierePoseCompteurLinky property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDatePremierePoseCompteurLinky() {
        return datePremierePoseCompteurLinky;
    }

    /**
     * Sets the value of the datePremierePoseCompteurLinky property.
     * 
     * @param value
     *        allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDatePremierePoseCompteurLinky(XMLGregorianCalendar value) {
        this.datePremierePoseCompteurLinky = value;
    }

    /**
     * Gets the value of the niveauOuvertureServices property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNiveauOuvertureServices() {
        return niveauOuvertureServices;
    }

    /**
     * Sets the value of the niveauOuvertureServices property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setNiveauOuvertureServices(String value) {
        this.niveauOuvertureServices = value;
    }

    /**
     * Gets the value of the dateChangementNiveauOuvertureServices property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateChangementNiveauOuvertureServices() {
        return dateChangementNiveauOuvertureServices;
    }

    /**
     * Sets the value of the dateChangementNiveauOuvertureServices property.
     * 
     * @param value
     *        allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateChangementNiveauOuvertureServices(XMLGregorianCalendar value) {
        this.dateChangementNiveauOuvertureServices = value;
    }

    /**
     * Gets the value of the teleoperable property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isTeleoperable() {
        return teleoperable;
    }

    /**
     * Sets the value of the teleoperable property.
     * 
     * @param value
     *        allowed object is {@link Boolean }
     * 
     */
    public void setTeleoperable(Boolean value) {
        this.teleoperable = value;
    }

    /**
     * Gets the value of the borneFixe property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isBorneFixe() {
        return borneFixe;
    }

    /**
     * Sets the value of the borneFixe property.
     * 
     * @param value
     *        allowed object is {@link Boolean }
     * 
     */
    public void setBorneFixe(Boolean value) {
        this.borneFixe = value;
    }

    /**
     * Gets the value of the autoproducteur property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isAutoproducteur() {
        return autoproducteur;
    }

    /**
     * Sets the value of the autoproducteur property.
     * 
     * @param value
     *        allowed object is {@link Boolean }
     * 
     */
    public void setAutoproducteur(Boolean value) {
        this.autoproducteur = value;
    }

    /**
     * Gets the value of the autoconsommationCollective property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAutoconsommationCollective() {
        return autoconsommationCollective;
    }

    /**
     * Sets the value of the autoconsommationCollective property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setAutoconsommationCollective(String value) {
        this.autoconsommationCollective = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the idPRMHebergeur property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdPRMHebergeur() {
        return idPRMHebergeur;
    }

    /**
     * Sets the value of the idPRMHebergeur property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setIdPRMHebergeur(String value) {
        this.idPRMHebergeur = value;
    }

    /**
     * Gets the value of the evenementDeclencheur property.
     * 
     * @return possible object is {@link EvenementDeclencheur }
     * 
     */
    public EvenementDeclencheur getEvenementDeclencheur() {
        // Returns the nested object itself, so changes made through it affect this PRM.
        return evenementDeclencheur;
    }

    /**
     * Sets the value of the evenementDeclencheur property.
     * 
     * @param value
     *        allowed object is {@link EvenementDeclencheur }
     * 
     */
    public void setEvenementDeclencheur(EvenementDeclencheur value) {
        this.evenementDeclencheur = value;
    }

    /**
     * Gets the value of the adresseInstallation property.
     * 
     * @return possible object is {@link AdresseInstallation }
     * 
     */
    public AdresseInstallation getAdresseInstallation() {
        return adresseInstallation;
    }

    /**
     * Sets the value of the adresseInstallation property.
     * 
     * @param value
     *        allowed object is {@link AdresseInstallation }
     * 
     */
    public void setAdresseInstallation(AdresseInstallation value) {
        this.adresseInstallation = value;
    }

    /**
     * Gets the value of the situationContractuelle property.
     * 
     * @return possible object is {@link SituationContractuelle }
     * 
     */
    public SituationContractuelle getSituationContractuelle() {
        return situationContractuelle;
    }

    /**
     * Sets the value of the situationContractuelle property.
     * 
     * @param value
     *        allowed object is {@link SituationContractuelle }
     * 
     */
    public void setSituationContractuelle(SituationContractuelle value) {
        this.situationContractuelle = value;
    }

    /**
     * Gets the value of the alimentation property.
     * 
     * @return possible object is {@link Alimentation }
     * 
     */
    public Alimentation getAlimentation() {
        return alimentation;
    }

    /**
     * Sets the value of the alimentation property.
     * 
     * @param value
     *        allowed object is {@link Alimentation }
     * 
     */
    public void setAlimentation(Alimentation value) {
        this.alimentation = value;
    }

    /**
     * Gets the value of the dispositifDeComptage property.
     * 
     * @return possible object is {@link DispositifDeComptage }
     * 
     */
    public DispositifDeComptage getDispositifDeComptage() {
        return dispositifDeComptage;
    }

    /**
     * Sets the value of the dispositifDeComptage property.
     * 
     * @param value
     *        allowed object is {@link DispositifDeComptage }
     * 
     */
    public void setDispositifDeComptage(DispositifDeComptage value) {
        this.dispositifDeComptage = value;
    }

    /**
     * Gets the value of the longitude property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getLongitude() {
        return longitude;
    }

    /**
     * Sets the value of the longitude property.
     * 
     * @param value
     *        allowed object is {@link BigDecimal }
     * 
     */
    public void setLongitude(BigDecimal value) {
        this.longitude = value;
    }

    /**
     * Gets the value of the latitude property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getLatitude() {
        return latitude;
    }

    /**
     * Sets the value of the latitude property.
     * 
     * @param value
     *        allowed object is {@link BigDecimal }
     * 
     */
    public void setLatitude(BigDecimal value) {
        this.latitude = value;
    }

    /**
     * Gets the value of the altitudeValeur property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getAltitudeValeur() {
        return altitudeValeur;
    }

    /**
     * Sets the value of the altitudeValeur property.
     * 
     * @param value
     *        allowed object is {@link BigDecimal }
     * 
     */
    public void setAltitudeValeur(BigDecimal value) {
        this.altitudeValeur = value;
    }

    /**
     * Gets the value of the altitudeUnite property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAltitudeUnite() {
        return altitudeUnite;
    }

    /**
     * Sets the value of the altitudeUnite property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setAltitudeUnite(String value) {
        this.altitudeUnite = value;
    }

    /**
     * Gets the value of the qualite property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getQualite() {
        return qualite;
    }

    /**
     * Sets the value of the qualite property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setQualite(String value) {
        this.qualite = value;
    }

    /**
     * Gets the value of the etatContractuel property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEtatContractuel() {
        return etatContractuel;
    }

    /**
     * Sets the value of the etatContractuel property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setEtatContractuel(String value) {
        this.etatContractuel = value;
    }

    /**
     * Gets the value of the refusPoseAMM property.
     * 
     */
    public boolean isRefusPoseAMM() {
        // Declared near the end of the class, but written where propOrder puts it, between
        // Teleoperable and Borne_Fixe.
        return refusPoseAMM;
    }

    /**
     * Sets the value of the refusPoseAMM property.
     * 
     */
    public void setRefusPoseAMM(boolean value) {
        this.refusPoseAMM = value;
    }

    /**
     * Gets the value of the dateRefusPoseAMM property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateRefusPoseAMM() {
        return dateRefusPoseAMM;
    }

    /**
     * Sets the value of the dateRefusPoseAMM property.
     * 
     * @param value
     *        allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateRefusPoseAMM(XMLGregorianCalendar value) {
        this.dateRefusPoseAMM = value;
    }

    /**
     * Gets the value of the passageNiveau property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isPassageNiveau() {
        // Accessor order in the class does not affect output; Passage_Niveau is written right
        // after Point_Sensible, as propOrder sets.
        return passageNiveau;
    }

    /**
     * Sets the value of the passageNiveau property.
     * 
     * @param value
     *        allowed object is {@link Boolean }
     * 
     */
    public void setPassageNiveau(Boolean value) {
        this.passageNiveau = value;
    }

}
