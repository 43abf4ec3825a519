/*
 * Maps rows of the table elec_d_pod_event to a JPA entity, ElecPodEvent. The entity holds a flat
 * set of scalar columns plus three many-to-one links, to ElecXmlC15, ElecStatus and
 * ElecProcessingCodes. The persistence provider creates instances when reading rows and writes
 * their fields back on flush. The class has no logic of its own: every getter returns the stored
 * field and every setter stores its argument as given, with no check or copy. Only id is
 * generated, drawn from a database sequence at persist time. All other values, the links included,
 * must be set by callers before the row is saved.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape. Adding or removing a field changes it, and instances serialized before such a
 * change then fail to deserialize. Equality and hashing are inherited from Object, so two
 * instances for the same row loaded in different persistence contexts are not equal.
 */
@Entity
@Table(name = "elec_d_pod_event")
@SequenceGenerator(name = "elec_d_pod_event_id_seq", sequenceName = "elec_d_pod_event_id_seq", allocationSize = 1)
public class ElecPodEvent implements Serializable {

    /**
     * With allocationSize = 1 on the generator, the provider takes a fresh value from the sequence
     * for each insert instead of reserving a block in memory. Each new row therefore gets the next
     * sequence value directly.
     */
    @Id
    @Column(name = "id", updatable = true, nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_pod_event_id_seq")
    private Long id;

    /**
     * The only column besides id declared not nullable. When the database column carries the NOT
     * NULL constraint this mapping describes, a row cannot be saved while extId is null.
     */
    @Column(name = "ext_id", nullable = false)
    private String extId;

    /**
     * Like most columns here, this is a nullable String with no length given. The JPA default
     * length of 255 only matters when the schema is generated from this mapping.
     */
    @Column(name = "arp_eic_code")
    private String arpEicCode;

    @Column(name = "grid_contract")
    private String gridContract;

    @Column(name = "supplier_eic_code")
    private String supplierEicCode;

    @Column(name = "segment_prm")
    private String segmentPrm;

    @Column(name = "etat_contractuel_enedis")
    private String etatContractuelEnedis;

    @Column(name = "num_depannage")
    private String numDepannage;

    /**
     * TemporalType.DATE keeps only the calendar day. A Date set to 14:30 on some day is read back
     * after a reload as midnight of that day. Time of day must not be relied on for this field or
     * the other DATE-mapped fields.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "last_fta_update")
    private Date lastFtaUpdate;

    @Temporal(TemporalType.DATE)
    @Column(name = "last_ps_augmentation")
    private Date lastPsAugmentation;

    @Temporal(TemporalType.DATE)
    @Column(name = "last_ps_diminution")
    private Date lastPsDiminution;

    @Column(name = "jour_fixe_releve")
    private String jourFixeReleve;

    @Column(name = "periodicite_releve")
    private String periodiciteReleve;

    @Column(name = "rang_releve")
    private String rangReleve;

    /**
     * Coordinates are Doubles, which are binary floating point, so a decimal value such as 2.35
     * may not round-trip exactly. Null means no value was stored.
     */
    @Column(name = "gps_longitude")
    private Double gpsLongitude;

    @Column(name = "gps_latitude")
    private Double gpsLatitude;

    /**
     * The number carries no unit of its own. The matching unit sits in the separate
     * gpsAltitudeUnite String, and nothing here keeps the two in step.
     */
    @Column(name = "gps_altitude_valeur")
    private Double gpsAltitudeValeur;

    @Column(name = "gps_altitude_unite")
    private String gpsAltitudeUnite;

    @Column(name = "gps_quality")
    private String gpsQuality;

    @Column(name = "date_premiere_pose_linky")
    private String datePremierePoseLinky;

    @Column(name = "niv_ouvert_compt")
    private String nivOuvertCompt;

    @Column(name = "date_changement_niveau_ouverture_services")
    @Temporal(TemporalType.DATE)
    private Date dateChangementNiveauOuvertureServices;

    /**
     * These flags are Boolean wrappers, so each has three states: true, false and null for a
     * missing column value. Unboxing a null into a primitive boolean throws NullPointerException.
     */
    @Column(name = "tele_oper")
    private Boolean teleOper;

    @Column(name = "borne_fixe")
    private Boolean borneFixe;

    @Column(name = "autoproducteur")
    private Boolean autoproducteur;

    @Column(name = "autoconso_collectif")
    private Boolean autoconsoCollectif;

    @Column(name = "type_hebergement")
    private String typeHebergement;

    @Column(name = "event_type")
    private String eventType;

    /**
     * TIMESTAMP keeps the time of day, unlike the DATE-mapped fields above, so the exact moment of
     * the event survives a save and reload.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "event_date")
    private Date eventDate;

    @Column(name = "origine_evenement")
    private String origineEvenement;

    @Column(name = "event_nature")
    private String eventNature;

    @Column(name = "id_affaire")
    private String idAffaire;

    /**
     * Address parts are independent nullable Strings; nothing in this class builds or validates a
     * combined address from them.
     */
    @Column(name = "address_street_num")
    private String addressStreetNum;

    @Column(name = "address_street")
    private String addressStreet;

    @Column(name = "address_staircase")
    private String addressStaircase;

    @Column(name = "address_floor")
    private String addressFloor;

    @Column(name = "address_building")
    private String addressBuilding;

    @Column(name = "city")
    private String city;

    @Column(name = "country")
    private String country;

    @Column(name = "locality")
    private String locality;

    @Column(name = "zip_code")
    private String zipCode;

    @Column(name = "code_insee")
    private String codeInsee;

    @Column(name = "ref_sit_contract")
    private String refSitContract;

    /**
     * An Integer wrapper, so the value may be null, and unboxing it into an int throws.
     */
    @Column(name = "num_sequence")
    private Integer numSequence;

    @Column(name = "fta")
    private String fta;

    /**
     * BigDecimal keeps decimal amounts exact, and with no precision or scale given, the database
     * column's definition decides them. Compare values with compareTo, not equals: 6.0 and 6.00
     * are equal by compareTo but not by equals, because their scales differ.
     */
    @Column(name = "puiss_souscrite")
    private BigDecimal puissSouscrite;

    /**
     * The unit for puissSouscrite is held in this separate column. The two setters are
     * independent, so a caller changing the amount must also set the unit.
     */
    @Column(name = "puiss_souscrite_unite")
    private String puissSouscriteUnite;

    @Column(name = "id_structure_horosaisonniere")
    private String idStructureHorosaisonniere;

    @Column(name = "cal_dist")
    private String calDist;

    @Column(name = "cal_four")
    private String calFour;

    /**
     * These are stored as their own columns next to calDist and calFour. This class derives
     * nothing from either pair, so whatever computes these values must set them through their
     * setters.
     */
    @Column(name = "cal_dist_calculated")
    private String calDistCalculated;

    @Column(name = "cal_four_calculated")
    private String calFourCalculated;

    @Column(name = "id_plage_heures_creuses")
    private String idPlageHeuresCreuses;
    
    @Column(name="plage_heures_creuses")
    private String plageHeuresCreuses;

    @Column(name = "id_groupe_periode_mobile")
    private String idGroupePeriodeMobile;

    @Column(name="cat_client")
    private String catClient;
    
    @Column(name="resid_client")
    private Boolean residClient;
    
    @Column(name="tension_livraison")
    private String tensionLivraison;
    
    @Column(name="puiss_raccord")
    private BigDecimal puissRaccord;
    
    @Column(name="domaine_tension")
    private String domaineTension;
    
    @Column(name="branchement_provisoire")
    private Boolean branchementProvisoire;
    
    @Column(name="etat_alim_prm")
    private String etatAlimPrm;
    
    /**
     * DATE-mapped like the other day-only fields, so any time of day set here is lost on save.
     */
    @Column(name="date_debut_etat_alimentation")
    @Temporal(TemporalType.DATE)
    private Date dateDebutEtatAlimentation;
    
    @Column(name="puiss_lim")
    private BigDecimal puissLim;
    
    @Column(name="local_coup")
    private String localCoup;
    
    @Column(name="date_coup")
    @Temporal(TemporalType.DATE)
    private Date dateCoup;
    
    @Column(name="motif_coup")
    private String motifCoup;
    
    @Column(name="motif_lim")
    private String motifLim;
    
    @Column(name="mode_alimentation")
    private String modeAlimentation;
    
    @Column(name="type_compt")
    private String typeCompt;
    
    @Column(name="sous_type_compt")
    private String sousTypeCompt;
    
	@Column(name="tension_fonctionnement_compt")
    private String tensionFonctionnementCompt;
	
	@Column(name="constructeur_compt")
    private String constructeurCompt;
	
	@Column(name="num_serie_compt")
    private String numSerieCompt;

	@Column(name="calibre_compt")
    private String calibreCompt;
	
	@Column(name="nb_cadrans_compt")
    private Integer nbCadransCompt;
	
	@Column(name="coeff_lecture_compt")
    private BigDecimal coeffLectureCompt;
	
	@Column(name="access_compt")
    private Boolean accessCompt;
	
	@Column(name="nature_disjoncteur")
    private String natureDisjoncteur;
	
	@Column(name="num_serie_disjoncteur")
    private String numSerieDisjoncteur;
	
	@Column(name="calibre_disjoncteur")
    private String calibreDisjoncteur;
	
	@Column(name="intensite_disjoncteur")
    private BigDecimal intensiteDisjoncteur;
	
	@Column(name="ppt_compt")
    private String pptCompt;
	
	/**
	 * A many-to-one link with no cascade. The id_xml_c15 column stores the key of the linked
	 * ElecXmlC15, which must already be persistent when this event is flushed, otherwise the flush
	 * fails. By JPA default a many-to-one is fetched eagerly, so loading an event also loads its
	 * ElecXmlC15.
	 */
	@ManyToOne
    @JoinColumn(name="id_xml_c15")
    private ElecXmlC15 idXmlC15;
	
	 /**
	  * The integration and traitement steps each carry a user code plus a TIMESTAMP creation date.
	  * Nothing here fills them automatically; the caller sets both values of each pair.
	  */
	 @Column(name="user_code_integration")
	    private String userCodeIntegration;
	    
	    @Column(name="creation_date_integration")
	    @Temporal(TemporalType.TIMESTAMP)
	    private Date creationDateIntegration;
	    
	    @Column(name="user_code_traitement")
	    private String userCodeTraitement;
	    
	    @Column(name="creation_date_traitement")
	    @Temporal(TemporalType.TIMESTAMP)
	    private Date creationDateTraitement;
	    
	    /**
	     * The field holds the ElecStatus entity itself, not a code string. The status_code column
	     * stores that entity's key. This link is also eagerly fetched with no cascade.
	     */
	    @ManyToOne
	    @JoinColumn(name = "status_code")
	    private ElecStatus statusCode;
	    
	    /**
	     * Holds the ElecProcessingCodes entity, whose key goes into error_code. Null leaves the
	     * column null.
	     */
	    @ManyToOne
	    @JoinColumn(name = "error_code")
	    private ElecProcessingCodes errorCode;

	/**
	 * Returns null on a new instance until the provider assigns the next sequence value at persist
	 * time. After that, it identifies the row.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Overwrites the id with no check and accepts null.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getArpEicCode() {
		return arpEicCode;
	}

	public void setArpEicCode(String arpEicCode) {
		this.arpEicCode = arpEicCode;
	}

	public String getGridContract() {
		return gridContract;
	}

	public void setGridContract(String gridContract) {
		this.gridContract = gridContract;
	}

	public String getSupplierEicCode() {
		return supplierEicCode;
	}

	public void setSupplierEicCode(String supplierEicCode) {
		this.supplierEicCode = supplierEicCode;
	}

	public String getSegmentPrm() {
		return segmentPrm;
	}

	public void setSegmentPrm(String segmentPrm) {
		this.segmentPrm = segmentPrm;
	}

	public String getEtatContractuelEnedis() {
		return etatContractuelEnedis;
	}

	public void setEtatContractuelEnedis(String etatContractuelEnedis) {
		this.etatContractuelEnedis = etatContractuelEnedis;
	}

	public String getNumDepannage() {
		return numDepannage;
	}

	public void setNumDepannage(String numDepannage) {
		this.numDepannage = numDepannage;
	}

	/**
	 * Returns the stored Date reference, not a copy, so mutating the result changes this entity's
	 * value. The setter below likewise keeps the caller's own instance.
	 */
	public Date getLastFtaUpdate() {
		return lastFtaUpdate;
	}

	public void setLastFtaUpdate(Date lastFtaUpdate) {
		this.lastFtaUpdate = lastFtaUpdate;
	}

	public Date getLastPsAugmentation() {
		return lastPsAugmentation;
	}

	public void setLastPsAugmentation(Date lastPsAugmentation) {
		this.lastPsAugmentation = lastPsAugmentation;
	}

	public Date getLastPsDiminution() {
		return lastPsDiminution;
	}

	public void setLastPsDiminution(Date lastPsDiminution) {
		this.lastPsDiminution = lastPsDiminution;
	}

	public String getJourFixeReleve() {
		return jourFixeReleve;
	}

	public void setJourFixeReleve(String jourFixeReleve) {
		this.jourFixeReleve = jourFixeReleve;
	}

	public String getPeriodiciteReleve() {
		return periodiciteReleve;
	}

	public void setPeriodiciteReleve(String periodiciteReleve) {
		this.periodiciteReleve = periodiciteReleve;
	}

	public String getRangReleve() {
		return rangReleve;
	}

	public void setRangReleve(String rangReleve) {
		this.rangReleve = rangReleve;
	}

	/**
	 * May return null when no coordinate was stored, so unbox with care.
	 */
	public Double getGpsLongitude() {
		return gpsLongitude;
	}

	public void setGpsLongitude(Double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public Double getGpsLatitude() {
		return gpsLatitude;
	}

	public void setGpsLatitude(Double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public Double getGpsAltitudeValeur() {
		return gpsAltitudeValeur;
	}

	public void setGpsAltitudeValeur(Double gpsAltitudeValeur) {
		this.gpsAltitudeValeur = gpsAltitudeValeur;
	}

	public String getGpsAltitudeUnite() {
		return gpsAltitudeUnite;
	}

	public void setGpsAltitudeUnite(String gpsAltitudeUnite) {
		this.gpsAltitudeUnite = gpsAltitudeUnite;
	}

	public String getGpsQuality() {
		return gpsQuality;
	}

	public void setGpsQuality(String gpsQuality) {
		this.gpsQuality = gpsQuality;
	}

	public String getDatePremierePoseLinky() {
		return datePremierePoseLinky;
	}

	public void setDatePremierePoseLinky(String datePremierePoseLinky) {
		this.datePremierePoseLinky = datePremierePoseLinky;
	}

	public String getNivOuvertCompt() {
		return nivOuvertCompt;
	}

	public void setNivOuvertCompt(String nivOuvertCompt) {
		this.nivOuvertCompt = nivOuvertCompt;
	}

	public Date getDateChangementNiveauOuvertureServices() {
		return dateChangementNiveauOuvertureServices;
	}

	public void setDateChangementNiveauOuvertureServices(Date dateChangementNiveauOuvertureServices) {
		this.dateChangementNiveauOuvertureServices = dateChangementNiveauOuvertureServices;
	}

	/**
	 * Returns the wrapper itself. Use Boolean.TRUE.equals(getTeleOper()) to treat null as false
	 * without risking an unboxing exception.
	 */
	public Boolean getTeleOper() {
		return teleOper;
	}

	public void setTeleOper(Boolean teleOper) {
		this.teleOper = teleOper;
	}

	public Boolean getBorneFixe() {
		return borneFixe;
	}

	public void setBorneFixe(Boolean borneFixe) {
		this.borneFixe = borneFixe;
	}

	public Boolean getAutoproducteur() {
		return autoproducteur;
	}

	public void setAutoproducteur(Boolean autoproducteur) {
		this.autoproducteur = autoproducteur;
	}

	public Boolean getAutoconsoCollectif() {
		return autoconsoCollectif;
	}

	public void setAutoconsoCollectif(Boolean autoconsoCollectif) {
		this.autoconsoCollectif = autoconsoCollectif;
	}

	public String getTypeHebergement() {
		return typeHebergement;
	}

	public void setTypeHebergement(String typeHebergement) {
		this.typeHebergement = typeHebergement;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * Carries a full timestamp including the time of day, unlike most other Date getters here.
	 */
	public Date getEventDate() {
		return eventDate;
	}

	/**
	 * Keeps the caller's Date instance, so later changes to that object show up in this entity.
	 */
	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	public String getOrigineEvenement() {
		return origineEvenement;
	}

	public void setOrigineEvenement(String origineEvenement) {
		this.origineEvenement = origineEvenement;
	}

	public String getEventNature() {
		return eventNature;
	}

	public void setEventNature(String eventNature) {
		this.eventNature = eventNature;
	}

	public String getIdAffaire() {
		return idAffaire;
	}

	public void setIdAffaire(String idAffaire) {
		this.idAffaire = idAffaire;
	}

	public String getAddressStreetNum() {
		return addressStreetNum;
	}

	public void setAddressStreetNum(String addressStreetNum) {
		this.addressStreetNum = addressStreetNum;
	}

	public String getAddressStreet() {
		return addressStreet;
	}

	public void setAddressStreet(String addressStreet) {
		this.addressStreet = addressStreet;
	}

	public String getAddressStaircase() {
		return addressStaircase;
	}

	public void setAddressStaircase(String addressStaircase) {
		this.addressStaircase = addressStaircase;
	}

	public String getAddressFloor() {
		return addressFloor;
	}

	public void setAddressFloor(String addressFloor) {
		this.addressFloor = addressFloor;
	}

	public String getAddressBuilding() {
		return addressBuilding;
	}

	public void setAddressBuilding(String addressBuilding) {
		this.addressBuilding = addressBuilding;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCodeInsee() {
		return codeInsee;
	}

	public void setCodeInsee(String codeInsee) {
		this.codeInsee = codeInsee;
	}

	public String getRefSitContract() {
		return refSitContract;
	}

	public void setRefSitContract(String refSitContract) {
		this.refSitContract = refSitContract;
	}

	/**
	 * May be null; check before unboxing to int.
	 */
	public Integer getNumSequence() {
		return numSequence;
	}

	public void setNumSequence(Integer numSequence) {
		this.numSequence = numSequence;
	}

	public String getFta() {
		return fta;
	}

	public void setFta(String fta) {
		this.fta = fta;
	}

	/**
	 * Compare the result with compareTo, since BigDecimal equals also checks scale.
	 */
	public BigDecimal getPuissSouscrite() {
		return puissSouscrite;
	}

	public void setPuissSouscrite(BigDecimal puissSouscrite) {
		this.puissSouscrite = puissSouscrite;
	}

	public String getPuissSouscriteUnite() {
		return puissSouscriteUnite;
	}

	public void setPuissSouscriteUnite(String puissSouscriteUnite) {
		this.puissSouscriteUnite = puissSouscriteUnite;
	}

	public String getIdStructureHorosaisonniere() {
		return idStructureHorosaisonniere;
	}

	public void setIdStructureHorosaisonniere(String idStructureHorosaisonniere) {
		this.idStructureHorosaisonniere = idStructureHorosaisonniere;
	}

	public String getCalDist() {
		return calDist;
	}

	public void setCalDist(String calDist) {
		this.calDist = calDist;
	}

	public String getCalFour() {
		return calFour;
	}

	public void setCalFour(String calFour) {
		this.calFour = calFour;
	}

	public String getCalDistCalculated() {
		return calDistCalculated;
	}

	public void setCalDistCalculated(String calDistCalculated) {
		this.calDistCalculated = calDistCalculated;
	}

	public String getCalFourCalculated() {
		return calFourCalculated;
	}

	public void setCalFourCalculated(String calFourCalculated) {
		this.calFourCalculated = calFourCalculated;
	}

	public String getIdPlageHeuresCreuses() {
		return idPlageHeuresCreuses;
	}

	public void setIdPlageHeuresCreuses(String idPlageHeuresCreuses) {
		this.idPlageHeuresCreuses = idPlageHeuresCreuses;
	}

	public String getPlageHeuresCreuses() {
		return plageHeuresCreuses;
	}

	public void setPlageHeuresCreuses(String plageHeuresCreuses) {
		this.plageHeuresCreuses = plageHeuresCreuses;
	}

	public String getIdGroupePeriodeMobile() {
		return idGroupePeriodeMobile;
	}

	public void setIdGroupePeriodeMobile(String idGroupePeriodeMobile) {
		this.idGroupePeriodeMobile = idGroupePeriodeMobile;
	}

	public String getCatClient() {
		return catClient;
	}

	public void setCatClient(String catClient) {
		this.catClient = catClient;
	}

	/**
	 * Null when the column was empty, as with every Boolean getter in this class.
	 */
	public Boolean getResidClient() {
		return residClient;
	}

	public void setResidClient(Boolean residClient) {
		this.residClient = residClient;
	}

	public String getTensionLivraison() {
		return tensionLivraison;
	}

	public void setTensionLivraison(String tensionLivraison) {
		this.tensionLivraison = tensionLivraison;
	}

	public BigDecimal getPuissRaccord() {
		return puissRaccord;
	}

	public void setPuissRaccord(BigDecimal puissRaccord) {
		this.puissRaccord = puissRaccord;
	}

	public String getDomaineTension() {
		return domaineTension;
	}

	public void setDomaineTension(String domaineTension) {
		this.domaineTension = domaineTension;
	}

	public Boolean getBranchementProvisoire() {
		return branchementProvisoire;
	}

	public void setBranchementProvisoire(Boolean branchementProvisoire) {
		this.branchementProvisoire = branchementProvisoire;
	}

	public String getEtatAlimPrm() {
		return etatAlimPrm;
	}

	public void setEtatAlimPrm(String etatAlimPrm) {
		this.etatAlimPrm = etatAlimPrm;
	}

	public Date getDateDebutEtatAlimentation() {
		return dateDebutEtatAlimentation;
	}

	public void setDateDebutEtatAlimentation(Date dateDebutEtatAlimentation) {
		this.dateDebutEtatAlimentation = dateDebutEtatAlimentation;
	}

	/**
	 * An exact decimal that may be null; its scale follows the database column.
	 */
	public BigDecimal getPuissLim() {
		return puissLim;
	}

	public void setPuissLim(BigDecimal puissLim) {
		this.puissLim = puissLim;
	}

	public String getLocalCoup() {
		return localCoup;
	}

	public void setLocalCoup(String localCoup) {
		this.localCoup = localCoup;
	}

	public Date getDateCoup() {
		return dateCoup;
	}

	public void setDateCoup(Date dateCoup) {
		this.dateCoup = dateCoup;
	}

	public String getMotifCoup() {
		return motifCoup;
	}

	public void setMotifCoup(String motifCoup) {
		this.motifCoup = motifCoup;
	}

	public String getMotifLim() {
		return motifLim;
	}

	public void setMotifLim(String motifLim) {
		this.motifLim = motifLim;
	}

	public String getModeAlimentation() {
		return modeAlimentation;
	}

	public void setModeAlimentation(String modeAlimentation) {
		this.modeAlimentation = modeAlimentation;
	}

	public String getTypeCompt() {
		return typeCompt;
	}

	public void setTypeCompt(String typeCompt) {
		this.typeCompt = typeCompt;
	}

	public String getSousTypeCompt() {
		return sousTypeCompt;
	}

	public void setSousTypeCompt(String sousTypeCompt) {
		this.sousTypeCompt = sousTypeCompt;
	}

	public String getTensionFonctionnementCompt() {
		return tensionFonctionnementCompt;
	}

	public void setTensionFonctionnementCompt(String tensionFonctionnementCompt) {
		this.tensionFonctionnementCompt = tensionFonctionnementCompt;
	}

	public String getConstructeurCompt() {
		return constructeurCompt;
	}

	public void setConstructeurCompt(String constructeurCompt) {
		this.constructeurCompt = constructeurCompt;
	}

	public String getNumSerieCompt() {
		return numSerieCompt;
	}

	public void setNumSerieCompt(String numSerieCompt) {
		this.numSerieCompt = numSerieCompt;
	}

	public String getCalibreCompt() {
		return calibreCompt;
	}

	public void setCalibreCompt(String calibreCompt) {
		this.calibreCompt = calibreCompt;
	}

	/**
	 * May be null, so a caller doing arithmetic with it must check first.
	 */
	public Integer getNbCadransCompt() {
		return nbCadransCompt;
	}

	public void setNbCadransCompt(Integer nbCadransCompt) {
		this.nbCadransCompt = nbCadransCompt;
	}

	public BigDecimal getCoeffLectureCompt() {
		return coeffLectureCompt;
	}

	public void setCoeffLectureCompt(BigDecimal coeffLectureCompt) {
		this.coeffLectureCompt = coeffLectureCompt;
	}

	public Boolean getAccessCompt() {
		return accessCompt;
	}

	public void setAccessCompt(Boolean accessCompt) {
		this.accessCompt = accessCompt;
	}

	public String getNatureDisjoncteur() {
		return natureDisjoncteur;
	}

	public void setNatureDisjoncteur(String natureDisjoncteur) {
		this.natureDisjoncteur = natureDisjoncteur;
	}

	public String getNumSerieDisjoncteur() {
		return numSerieDisjoncteur;
	}

	public void setNumSerieDisjoncteur(String numSerieDisjoncteur) {
		this.numSerieDisjoncteur = numSerieDisjoncteur;
	}

	public String getCalibreDisjoncteur() {
		return calibreDisjoncteur;
	}

	public void setCalibreDisjoncteur(String calibreDisjoncteur) {
		this.calibreDisjoncteur = calibreDisjoncteur;
	}

	public BigDecimal getIntensiteDisjoncteur() {
		return intensiteDisjoncteur;
	}

	public void setIntensiteDisjoncteur(BigDecimal intensiteDisjoncteur) {
		this.intensiteDisjoncteur = intensiteDisjoncteur;
	}

	public String getPptCompt() {
		return pptCompt;
	}

	public void setPptCompt(String pptCompt) {
		this.pptCompt = pptCompt;
	}

	/**
	 * Returns the linked entity, or null when id_xml_c15 is null.
	 */
	public ElecXmlC15 getIdXmlC15() {
		return idXmlC15;
	}

	/**
	 * Setting a new ElecXmlC15 that is not yet persisted and then flushing fails, because the
	 * association does not cascade persist.
	 */
	public void setIdXmlC15(ElecXmlC15 idXmlC15) {
		this.idXmlC15 = idXmlC15;
	}

	public String getUserCodeIntegration() {
		return userCodeIntegration;
	}

	public void setUserCodeIntegration(String userCodeIntegration) {
		this.userCodeIntegration = userCodeIntegration;
	}

	public Date getCreationDateIntegration() {
		return creationDateIntegration;
	}

	/**
	 * Stores the reference without copying; the TIMESTAMP mapping keeps the time of day on save.
	 */
	public void setCreationDateIntegration(Date creationDateIntegration) {
		this.creationDateIntegration = creationDateIntegration;
	}

	public String getUserCodeTraitement() {
		return userCodeTraitement;
	}

	public void setUserCodeTraitement(String userCodeTraitement) {
		this.userCodeTraitement = userCodeTraitement;
	}

	public Date getCreationDateTraitement() {
		return creationDateTraitement;
	}

	public void setCreationDateTraitement(Date creationDateTraitement) {
		this.creationDateTraitement = creationDateTraitement;
	}

	/**
	 * Returns the ElecStatus entity; its key is what the status_code column holds.
	 */
	public ElecStatus getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(ElecStatus statusCode) {
		this.statusCode = statusCode;
	}

	public ElecProcessingCodes getErrorCode() {
		return errorCode;
	}

	/**
	 * Passing null clears the link, so error_code is written as null on the next flush.
	 */
	public void setErrorCode(ElecProcessingCodes errorCode) {
		this.errorCode = errorCode;
	}

    
	
}
