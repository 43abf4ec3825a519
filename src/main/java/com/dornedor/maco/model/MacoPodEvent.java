/*
 * Maps one maco_d_pod_event row onto a JPA entity that holds data only: each column has a private
 * field with a getter and setter that return or replace it, with no check or conversion. Most
 * columns are plain text, numbers or dates. Columns marked DATE keep only the day, while eventDate
 * and the two creation dates keep the time of day as well. Four fields are many-to-one references
 * to other entities (MacoDataEvent, MacoStatus, MacoProcessingCode and MacoFlow). JPA loads them
 * eagerly by default, and because none sets a cascade, saving an event does not save them. Each of
 * the eight Boolean flags starts as FALSE on a new object.
 */
package com.dornedor.maco.model;

import static java.lang.Boolean.FALSE;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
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
 * Each row holds one event for a delivery point (C12, C15, ADIF...), integrated from a
 * MacoDataEvent and then compared by the treatment with the point's MacoPodMaco periods. With
 * allocationSize=1, every insert asks the database sequence for the next value and no block of ids
 * is kept in memory. If this is changed, it must equal the sequence's own increment, or generated
 * ids will clash or skip.
 */
@Entity
@Table(name = "maco_d_pod_event")
@SequenceGenerator(name="maco_d_pod_event_id_seq", sequenceName="maco_d_pod_event_id_seq", allocationSize=1)
public class MacoPodEvent implements Serializable {

	/**
	 * Stays null on a new object until the persistence provider assigns the next sequence value at
	 * persist time. A non-null id makes JPA treat the object as an existing row, so leave it unset
	 * when creating an event.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="maco_d_pod_event_id_seq")
	private Long id;

	/**
	 * Apart from id, this is the only column declared not null, so it must be set before the event
	 * is saved. The rows it links to are not defined in this entity.
	 */
	@Column(name = "ext_id", nullable = false)
	private String extId;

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
	 * TemporalType.DATE keeps only the day. For example, a Date holding 14:30 on some day is saved
	 * as that day and comes back with no time of day. The same holds for every other DATE field
	 * below.
	 */
	@Column(name = "last_fta_update")
	@Temporal(TemporalType.DATE)
	private Date lastFtaUpdate;

	@Column(name = "last_ps_augmentation")
	@Temporal(TemporalType.DATE)
	private Date lastPsAugmentation;

	@Column(name = "last_ps_diminution")
	@Temporal(TemporalType.DATE)
	private Date lastPsDiminution;

	@Column(name = "jour_fixe_releve")
	private String jourFixeReleve;

	@Column(name = "periodicite_releve")
	private String periodiciteReleve;

	@Column(name = "rang_releve")
	private String rangReleve;

	/**
	 * columnDefinition is used as written only when the schema is generated from this mapping.
	 * Nothing on the Java side limits the Double, so any rounding or range check on the three GPS
	 * values happens in the database.
	 */
	@Column(name = "gps_longitude", columnDefinition = "FLOAT(5,2)")
	private Double gpsLongitude;

	@Column(name = "gps_latitude", columnDefinition = "FLOAT(5,2)")
	private Double gpsLatitude;

	@Column(name = "gps_altitude_valeur", columnDefinition = "FLOAT(5,2)")
	private Double gpsAltitudeValeur;

	@Column(name = "gps_altitude_unite")
	private String gpsAltitudeUnite;

	@Column(name = "gps_quality")
	private String gpsQuality;

	/**
	 * Held as free text, unlike the Date fields around it. Whatever format the caller writes is
	 * stored unchanged, and nothing here parses it.
	 */
	@Column(name = "date_premiere_pose_linky")
	private String datePremierePoseLinky;

	@Column(name = "niv_ouvert_compt")
	private String nivOuvertCompt;

	@Column(name = "date_changement_niveau_ouverture_services")
	@Temporal(TemporalType.DATE)
	private Date dateChangementNiveauOuvertureServices;

	/**
	 * The FALSE initialiser only covers new objects. A row loaded with a NULL column, or a call to
	 * the setter with null, leaves the field null, so callers that unbox it must allow for that.
	 */
	@Column(name = "tele_oper")
	private Boolean teleOper = FALSE;

	@Column(name = "borne_fixe")
	private Boolean borneFixe = FALSE;

	@Column(name = "autoproducteur")
	private Boolean autoproducteur = FALSE;

	@Column(name = "autoconso_collectif")
	private Boolean autoconsoCollectif = FALSE;

	@Column(name = "type_hebergement")
	private String typeHebergement;

	@Column(name = "event_type")
	private String eventType;

	/**
	 * TIMESTAMP keeps the time of day, unlike the DATE fields. Two events on the same day can
	 * therefore still be ordered by this value.
	 */
	@Column(name = "event_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date eventDate;

	@Column(name = "origine_evenement")
	private String origineEvenement;

	@Column(name = "event_nature")
	private String eventNature;

	@Column(name = "id_affaire")
	private String idAffaire;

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
	 * Integer rather than int, so an absent value stays null instead of turning into 0.
	 */
	@Column(name = "num_sequence")
	private Integer numSequence;

	@Column(name = "fta")
	private String fta;

	/**
	 * The unit is kept apart in puissSouscriteUnite, and this value carries none. puissRaccord and
	 * puissLim have no unit column of their own in this entity.
	 */
	@Column(name = "puiss_souscrite")
	private BigDecimal puissSouscrite;

	@Column(name = "puiss_souscrite_unite")
	private String puissSouscriteUnite;

	@Column(name = "id_structure_horosaisonniere")
	private String idStructureHorosaisonniere;

	@Column(name = "cal_dist")
	private String calDist;

	@Column(name = "cal_four")
	private String calFour;

	/**
	 * These two columns are separate from calDist and calFour. Nothing in this entity copies or
	 * derives one pair from the other, so whoever fills them keeps them consistent.
	 */
	@Column(name = "cal_dist_calculated")
	private String calDistCalculated;

	@Column(name = "cal_four_calculated")
	private String calFourCalculated;

	@Column(name = "id_plage_heures_creuses")
	private String idPlageHeuresCreuses;

	@Column(name = "plage_heures_creuses")
	private String plageHeuresCreuses;

	@Column(name = "id_groupe_periode_mobile")
	private String idGroupePeriodeMobile;

	@Column(name = "cat_client")
	private String catClient;

	/**
	 * Defaults to FALSE on a new object, like the other flags, so an unset value is saved as false
	 * rather than NULL.
	 */
	@Column(name = "resid_client")
	private Boolean residClient = FALSE;

	@Column(name = "tension_livraison")
	private String tensionLivraison;

	@Column(name = "puiss_raccord")
	private BigDecimal puissRaccord;

	@Column(name = "domaine_tension")
	private String domaineTension;

	/**
	 * Same FALSE default as the other flags, so an unset value is saved as false rather than NULL.
	 */
	@Column(name = "branchement_provisoire")
	private Boolean branchementProvisoire = FALSE;

	@Column(name = "etat_alim_prm")
	private String etatAlimPrm;

	@Column(name = "date_debut_etat_alimentation")
	@Temporal(TemporalType.DATE)
	private Date dateDebutEtatAlimentation;

	@Column(name = "puiss_lim")
	private BigDecimal puissLim;

	@Column(name = "local_coup")
	private String localCoup;

	/**
	 * Day only, like the other DATE fields, while motifCoup and localCoup stay as free text.
	 */
	@Column(name = "date_coup")
	@Temporal(TemporalType.DATE)
	private Date dateCoup;

	@Column(name = "motif_coup")
	private String motifCoup;

	@Column(name = "motif_lim")
	private String motifLim;

	@Column(name = "mode_alimentation")
	private String modeAlimentation;

	@Column(name = "type_compt")
	private String typeCompt;

	@Column(name = "sous_type_compt")
	private String sousTypeCompt;

	@Column(name = "tension_fonctionnement_compt")
	private String tensionFonctionnementCompt;

	@Column(name = "constructeur_compt")
	private String constructeurCompt;

	@Column(name = "num_serie_compt")
	private String numSerieCompt;

	@Column(name = "calibre_compt")
	private String calibreCompt;

	/**
	 * Null when the count is unknown. Code that unboxes it into an int must check for null first.
	 */
	@Column(name = "nb_cadrans_compt")
	private Integer nbCadransCompt;

	/**
	 * BigDecimal.equals compares the scale too, so 1.0 and 1.00 are not equal. compareTo returns 0
	 * for them, and is the way to compare two coefficients by value.
	 */
	@Column(name = "coeff_lecture_compt")
	private BigDecimal coeffLectureCompt;

	/**
	 * Starts as FALSE, but can hold null once loaded from a NULL column or set to null.
	 */
	@Column(name = "access_compt")
	private Boolean accessCompt = FALSE;

	@Column(name = "nature_disjoncteur")
	private String natureDisjoncteur;

	@Column(name = "num_serie_disjoncteur")
	private String numSerieDisjoncteur;

	@Column(name = "calibre_disjoncteur")
	private String calibreDisjoncteur;

	/**
	 * Numeric, while calibreDisjoncteur and natureDisjoncteur just above are kept as text.
	 */
	@Column(name = "intensite_disjoncteur")
	private BigDecimal intensiteDisjoncteur;

	@Column(name = "ppt_compt")
	private String pptCompt;

	/**
	 * Holds the MacoDataEvent entity itself, not its id. It is loaded eagerly with the event, and
	 * because no cascade is set it must already be persisted before this event is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "id_xml_event")
	private MacoDataEvent idXmlEvent;

	/**
	 * The integration user and date, and the treatment user and date below, are two separate
	 * pairs. This entity fills none of them, so each stage sets its own pair.
	 */
	@Column(name = "user_code_integration")
	private String userCodeIntegration;

	/**
	 * TIMESTAMP, so the moment of integration keeps its time of day.
	 */
	@Column(name = "creation_date_integration")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDateIntegration;

	/**
	 * Set apart from userCodeIntegration, so one event can record a different user for each stage.
	 */
	@Column(name = "user_code_traitement")
	private String userCodeTraitement;

	/**
	 * TIMESTAMP like creationDateIntegration. Comparing the two gives the gap between integration
	 * and treatment.
	 */
	@Column(name = "creation_date_traitement")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDateTraitement;

	/**
	 * References a MacoStatus row through status_code. No cascade is set, so the status has to
	 * exist before the event is saved, and it is loaded eagerly with every event.
	 */
	@ManyToOne
	@JoinColumn(name = "status_code")
	private MacoStatus statusCode;

	/**
	 * This works like statusCode. error_code references a MacoProcessingCode row, and a null
	 * leaves the event with no error code.
	 */
	@ManyToOne
	@JoinColumn(name = "error_code")
	private MacoProcessingCode errorCode;

	/**
	 * The flow type is held as a reference to a MacoFlow row through type_flux, not as free text.
	 * Any value written must already exist on that side.
	 */
	@ManyToOne
	@JoinColumn(name = "type_flux")
	private MacoFlow typeFlux;

	/**
	 * The four last-update columns from here on are DATE, so only the day is kept.
	 */
	@Column(name = "last_cgpm_update")
	@Temporal(TemporalType.DATE)
	private Date lastCgpmUpdate;

	@Column(name = "last_ccf_update")
	@Temporal(TemporalType.DATE)
	private Date lastCcfUpdate;

	@Column(name = "last_ot_update")
	@Temporal(TemporalType.DATE)
	private Date lastOtUpdate;

	/**
	 * Day only, like the three last-update dates above it.
	 */
	@Column(name = "date_der_modif_ps")
	@Temporal(TemporalType.DATE)
	private Date dateDerModifPs;

	@Column(name = "profil")
	private String profil;

	/**
	 * A column separate from eventType, and nothing here sets one from the other, so each is
	 * written independently.
	 */
	@Column(name = "event_type_source")
	private String eventTypeSource;

	/**
	 * The last of the eight Boolean flags, with the same FALSE default on a new object.
	 */
	@Column(name = "sensible_prm")
	private Boolean sensiblePrm = FALSE;

	@Column(name = "contexte")
	private String contexte;

	@Column(name = "forfait")
	private String forfait;

	@Column(name = "zet")
	private String zet;

	@Column(name = "pitd")
	private String pitd;

	/**
	 * The whole map goes into the single adjusted_car column through HashMapConverter, as on
	 * MacoPodMaco.
	 */
	@Column(name = "adjusted_car")
	@Convert(converter = HashMapConverter.class)
	private Map<String, Long> adjustedCar;

	/**
	 * A plain text column kept beside adjustedCar. The converter does not touch it, so it is
	 * stored as written.
	 */
	@Column(name = "adjusted_car_type")
	private String adjustedCarType;

	/**
	 * Plain text with no join, so no other row has to exist for the value to be saved.
	 */
	@Column(name = "pdla_id")
	private String pdlaId;

	/**
	 * Returns null for an event that has not been persisted yet.
	 */
	public Long getId() {
		return id;
	}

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
	 * Returns the held Date itself. Date is mutable, so changing the returned object changes the
	 * event's value too. The same applies to every Date getter here.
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
	 * May return null when no coordinate was set. Unboxing the Double into a primitive double
	 * would then throw.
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
	 * May return null for a loaded row, so a test written as if (getTeleOper()) can throw.
	 * Boolean.TRUE.equals(getTeleOper()) handles null as false.
	 */
	public Boolean getTeleOper() {
		return teleOper;
	}

	/**
	 * Accepts null, which replaces the FALSE default and is stored as NULL.
	 */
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
	 * Keeps the time of day, unlike the DATE getters, because the column is TIMESTAMP.
	 */
	public Date getEventDate() {
		return eventDate;
	}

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
	 * Returns null when no sequence number was given, not 0.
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

	public Integer getNbCadransCompt() {
		return nbCadransCompt;
	}

	public void setNbCadransCompt(Integer nbCadransCompt) {
		this.nbCadransCompt = nbCadransCompt;
	}

	/**
	 * Returns the BigDecimal with the scale it was stored or set with. Compare values with
	 * compareTo, not equals.
	 */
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
	 * Returns the loaded MacoDataEvent entity. Because the reference is eager, it is already
	 * available once the event is read.
	 */
	public MacoDataEvent getIdXmlEvent() {
		return idXmlEvent;
	}

	/**
	 * Takes an entity, not an id. The MacoDataEvent passed in must already be persisted, since no
	 * cascade saves it.
	 */
	public void setIdXmlEvent(MacoDataEvent idXmlEvent) {
		this.idXmlEvent = idXmlEvent;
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

	public MacoStatus getStatusCode() {
		return statusCode;
	}

	/**
	 * Passing null clears status_code. A status passed in is not saved through this event.
	 */
	public void setStatusCode(MacoStatus statusCode) {
		this.statusCode = statusCode;
	}

	public MacoProcessingCode getErrorCode() {
		return errorCode;
	}

	/**
	 * Null clears error_code. A processing code passed in must already exist, since no cascade
	 * saves it.
	 */
	public void setErrorCode(MacoProcessingCode errorCode) {
		this.errorCode = errorCode;
	}

	public MacoFlow getTypeFlux() {
		return typeFlux;
	}

	/**
	 * The MacoFlow(String) constructor builds such a reference from a code alone, without loading
	 * the flow row.
	 */
	public void setTypeFlux(MacoFlow typeFlux) {
		this.typeFlux = typeFlux;
	}

	public Date getLastCgpmUpdate() {
		return lastCgpmUpdate;
	}

	public void setLastCgpmUpdate(Date lastCgpmUpdate) {
		this.lastCgpmUpdate = lastCgpmUpdate;
	}

	public Date getLastCcfUpdate() {
		return lastCcfUpdate;
	}

	public void setLastCcfUpdate(Date lastCcfUpdate) {
		this.lastCcfUpdate = lastCcfUpdate;
	}

	public Date getLastOtUpdate() {
		return lastOtUpdate;
	}

	public void setLastOtUpdate(Date lastOtUpdate) {
		this.lastOtUpdate = lastOtUpdate;
	}

	public Date getDateDerModifPs() {
		return dateDerModifPs;
	}

	public void setDateDerModifPs(Date dateDerModifPs) {
		this.dateDerModifPs = dateDerModifPs;
	}

	public String getProfil() {
		return profil;
	}

	public void setProfil(String profil) {
		this.profil = profil;
	}

	public String getEventTypeSource() {
		return eventTypeSource;
	}

	public void setEventTypeSource(String eventTypeSource) {
		this.eventTypeSource = eventTypeSource;
	}

	public Boolean getSensiblePrm() {
		return sensiblePrm;
	}

	public void setSensiblePrm(Boolean sensiblePrm) {
		this.sensiblePrm = sensiblePrm;
	}

	public String getContexte() {
		return contexte;
	}

	public void setContexte(String contexte) {
		this.contexte = contexte;
	}

	public String getForfait() {
		return forfait;
	}

	public void setForfait(String forfait) {
		this.forfait = forfait;
	}

	public String getZet() {
		return zet;
	}

	public void setZet(String zet) {
		this.zet = zet;
	}

	public String getPitd() {
		return pitd;
	}

	public void setPitd(String pitd) {
		this.pitd = pitd;
	}

	/**
	 * Returns the held map itself, not a copy, so edits through it change the entity's value.
	 */
	public Map<String, Long> getAdjustedCar() {
		return adjustedCar;
	}

	/**
	 * The whole map replaces the previous one, and is written to adjusted_car as a single value
	 * through the converter.
	 */
	public void setAdjustedCar(Map<String, Long> adjustedCar) {
		this.adjustedCar = adjustedCar;
	}

	public String getAdjustedCarType() {
		return adjustedCarType;
	}

	public void setAdjustedCarType(String adjustedCarType) {
		this.adjustedCarType = adjustedCarType;
	}

	public String getPdlaId() {
		return pdlaId;
	}

	/**
	 * Stored as given. Nothing here checks it against another table.
	 */
	public void setPdlaId(String pdlaId) {
		this.pdlaId = pdlaId;
	}

}
