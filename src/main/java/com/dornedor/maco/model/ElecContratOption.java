/*
 * Maps one row of the elec_d_contrat_option table as a JPA entity holding contract option values
 * for a parent ElecPodEvent, linked through the id_header column. Values go in and out only
 * through plain getters and setters with no checks, so any validation or derivation happens in the
 * code that fills or reads the entity. The primary key comes from a database sequence, the two
 * dates are kept as calendar days, and the seven flags start as FALSE on a newly built object.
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
 * Contient des informations contractuelles li&eacute;es au PDC
 * (InformationsContractuelles).
 */
@Entity
@Table(name = "elec_d_contrat_option")
@SequenceGenerator(name = "elec_d_contrat_option_id_seq", sequenceName = "elec_d_contrat_option_id_seq", allocationSize = 1)
public class ElecContratOption implements Serializable {

	/**
	 * Assigned by the persistence provider from elec_d_contrat_option_id_seq when the entity is
	 * first persisted, so it stays null until then; with an allocation size of 1 each insert draws
	 * its own value from the sequence instead of taking ids from a block reserved in memory.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_contrat_option_id_seq")
	private Long id;

	/**
	 * Owning side of the link to the parent event: the id_header foreign key is written from this
	 * field, so if it is left null the row is stored with no parent. The field holds the whole
	 * ElecPodEvent object, not its key.
	 */
	@ManyToOne
	@JoinColumn(name = "id_header")
	private ElecPodEvent idHeader;

	/**
	 * Stored as a SQL DATE, so the time of day on a Date passed in is dropped on write, and a
	 * loaded value carries only the day.
	 */
	@Column(name = "start_date")
	@Temporal(value = TemporalType.DATE)
	private Date startDate;

	@Column(name = "end_date")
	@Temporal(value = TemporalType.DATE)
	private Date endDate;

	@Column(name = "option_contractuelle")
	private String optionContractuelle;

	@Column(name = "periodicite")
	private String periodicite;

	@Column(name = "mois_reference")
	private String moisReference;

	@Column(name = "type_bilan")
	private String typeBilan;

	@Column(name = "type_coupure")
	private String typeCoupure;

	/**
	 * Counts use Integer rather than int, so a null column stays null instead of becoming 0, and
	 * callers must check for null before unboxing.
	 */
	@Column(name = "nb_total_coupure")
	private Integer nbTotalCoupure;

	@Column(name = "nb_coupure_breve")
	private Integer nbCoupureBreve;

	@Column(name = "nb_coupure_longue")
	private Integer nbCoupureLongue;

	@Column(name = "nb_creux")
	private Integer nbCreux;

	/**
	 * BigDecimal keeps the stored decimal value exactly, without the binary rounding a double
	 * would bring.
	 */
	@Column(name = "profondeur_creux")
	private BigDecimal profondeurCreux;

	@Column(name = "duree_creux")
	private BigDecimal dureeCreux;

	@Column(name = "nb_mois")
	private Integer nbMois;

	/**
	 * Held as text, unlike the neighbouring Integer counts, so its value is passed through as
	 * written and is never converted to a number here.
	 */
	@Column(name = "nb_directions")
	private String nbDirections;

	@Column(name = "nb_portees")
	private Integer nbPortees;

	/**
	 * The FALSE initialisers apply only to objects built with new; when a row is loaded the
	 * provider writes the column value over them, and every setter accepts null, so these Boolean
	 * getters can still return null.
	 */
	@Column(name = "profilable")
	private Boolean profilable = Boolean.FALSE;

	@Column(name = "periode_mobile")
	private Boolean periodeMobile = Boolean.FALSE;

	@Column(name = "transmission_hebdo_cdc")
	private Boolean transmissionHebdoCdc = Boolean.FALSE;

	@Column(name = "synchro_mat_comptage")
	private Boolean synchroMatComptage = Boolean.FALSE;

	@Column(name = "cdc_reconstitution_flux_use")
	private Boolean cdcReconstitutionFluxUse = Boolean.FALSE;

	@Column(name = "location_coffret")
	private Boolean locationCoffret = Boolean.FALSE;

	@Column(name = "location_compteur")
	private Boolean locationCompteur = Boolean.FALSE;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ElecPodEvent getIdHeader() {
		return idHeader;
	}

	public void setIdHeader(ElecPodEvent idHeader) {
		this.idHeader = idHeader;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getOptionContractuelle() {
		return optionContractuelle;
	}

	public void setOptionContractuelle(String optionContractuelle) {
		this.optionContractuelle = optionContractuelle;
	}

	public String getPeriodicite() {
		return periodicite;
	}

	public void setPeriodicite(String periodicite) {
		this.periodicite = periodicite;
	}

	public String getMoisReference() {
		return moisReference;
	}

	public void setMoisReference(String moisReference) {
		this.moisReference = moisReference;
	}

	public String getTypeBilan() {
		return typeBilan;
	}

	public void setTypeBilan(String typeBilan) {
		this.typeBilan = typeBilan;
	}

	public String getTypeCoupure() {
		return typeCoupure;
	}

	public void setTypeCoupure(String typeCoupure) {
		this.typeCoupure = typeCoupure;
	}

	public Integer getNbTotalCoupure() {
		return nbTotalCoupure;
	}

	public void setNbTotalCoupure(Integer nbTotalCoupure) {
		this.nbTotalCoupure = nbTotalCoupure;
	}

	public Integer getNbCoupureBreve() {
		return nbCoupureBreve;
	}

	public void setNbCoupureBreve(Integer nbCoupureBreve) {
		this.nbCoupureBreve = nbCoupureBreve;
	}

	public Integer getNbCoupureLongue() {
		return nbCoupureLongue;
	}

	public void setNbCoupureLongue(Integer nbCoupureLongue) {
		this.nbCoupureLongue = nbCoupureLongue;
	}

	public Integer getNbCreux() {
		return nbCreux;
	}

	public void setNbCreux(Integer nbCreux) {
		this.nbCreux = nbCreux;
	}

	public BigDecimal getProfondeurCreux() {
		return profondeurCreux;
	}

	public void setProfondeurCreux(BigDecimal profondeurCreux) {
		this.profondeurCreux = profondeurCreux;
	}

	public BigDecimal getDureeCreux() {
		return dureeCreux;
	}

	public void setDureeCreux(BigDecimal dureeCreux) {
		this.dureeCreux = dureeCreux;
	}

	public Integer getNbMois() {
		return nbMois;
	}

	public void setNbMois(Integer nbMois) {
		this.nbMois = nbMois;
	}

	public String getNbDirections() {
		return nbDirections;
	}

	public void setNbDirections(String nbDirections) {
		this.nbDirections = nbDirections;
	}

	public Integer getNbPortees() {
		return nbPortees;
	}

	public void setNbPortees(Integer nbPortees) {
		this.nbPortees = nbPortees;
	}

	public Boolean getProfilable() {
		return profilable;
	}

	public void setProfilable(Boolean profilable) {
		this.profilable = profilable;
	}

	public Boolean getPeriodeMobile() {
		return periodeMobile;
	}

	public void setPeriodeMobile(Boolean periodeMobile) {
		this.periodeMobile = periodeMobile;
	}

	public Boolean getTransmissionHebdoCdc() {
		return transmissionHebdoCdc;
	}

	public void setTransmissionHebdoCdc(Boolean transmissionHebdoCdc) {
		this.transmissionHebdoCdc = transmissionHebdoCdc;
	}

	public Boolean getSynchroMatComptage() {
		return synchroMatComptage;
	}

	public void setSynchroMatComptage(Boolean synchroMatComptage) {
		this.synchroMatComptage = synchroMatComptage;
	}

	public Boolean getCdcReconstitutionFluxUse() {
		return cdcReconstitutionFluxUse;
	}

	public void setCdcReconstitutionFluxUse(Boolean cdcReconstitutionFluxUse) {
		this.cdcReconstitutionFluxUse = cdcReconstitutionFluxUse;
	}

	public Boolean getLocationCoffret() {
		return locationCoffret;
	}

	public void setLocationCoffret(Boolean locationCoffret) {
		this.locationCoffret = locationCoffret;
	}

	public Boolean getLocationCompteur() {
		return locationCompteur;
	}

	public void setLocationCompteur(Boolean locationCompteur) {
		this.locationCompteur = locationCompteur;
	}

}
