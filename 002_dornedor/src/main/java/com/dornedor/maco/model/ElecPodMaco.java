/*
 * JPA entity for one row of table elec_d_pod_maco, identified by a sequence id and an ext_id
 * string, with validity dates and a many-to-one status link. Most columns are plain strings,
 * BigDecimal amounts, dates or boxed Booleans that the persistence layer copies without
 * conversion. Two flag pairs, treatment lock with its cause and simulation lock with simulated,
 * sit next to the billing reference fields and planned dates. Only id, billableService and
 * averageSpotPrice are declared non-nullable; everything else may stay null. The accessors hold no
 * logic.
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
 * Each insert takes one sequence value because allocationSize is 1; there is no in-memory id block
 * shared between inserts.
 */
@Entity
@Table(name = "elec_d_pod_maco")
@SequenceGenerator(name = "elec_d_pod_maco_id_seq", sequenceName = "elec_d_pod_maco_id_seq", allocationSize = 1)
public class ElecPodMaco implements Serializable {

	/**
	 * Null until the provider assigns it on persist; it is the only key, and ext_id carries no
	 * uniqueness constraint in this mapping.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_pod_maco_id_seq")
	private Long id;

	/**
	 * Both validity bounds are day-precision dates, and no ordering between them or overlap with
	 * other rows is checked here.
	 */
	@Column(name = "validity_start_date")
	@Temporal(TemporalType.DATE)
	private Date validityStartDate;

	@Column(name = "validity_end_date")
	@Temporal(TemporalType.DATE)
	private Date validityEndDate;

	@Column(name = "ext_id")
	private String extId;

	@Column(name = "energy_type")
	private String energyType;

	@Column(name = "grid")
	private String grid;

	@Column(name = "segment_prm")
	private String segmentPrm;

	@Column(name = "cat_client")
	private String catClient;

	/**
	 * Loaded eagerly by default as a full status entity through the status_pod foreign key, so
	 * setStatusPod expects an entity instance.
	 */
	@ManyToOne
	@JoinColumn(name = "status_pod")
	private ElecStatus statusPod;

	/**
	 * Day and month are kept as strings, so no numeric range such as 1 to 31 or 1 to 12 is
	 * validated by this class.
	 */
	@Column(name = "billing_reference_day")
	private String billingReferenceDay;

	@Column(name = "billing_reference_month")
	private String billingReferenceMonth;

	@Column(name = "planned_treatment_date")
	@Temporal(TemporalType.DATE)
	private Date plannedTreatmentDate;

	/**
	 * Boxed Booleans here are three-valued: null, true or false; code that unboxes
	 * getAboEnAvance() or similar getters into a boolean throws NullPointerException on null.
	 */
	@Column(name = "abo_en_avance")
	private Boolean aboEnAvance;

	@Column(name = "billing_period_determination")
	private String billingPeriodDetermination;

	/**
	 * Lock flag and its textual cause are separate columns, and nothing ties them together, so a
	 * cause can remain set after the lock is cleared.
	 */
	@Column(name = "treatment_lock")
	private Boolean treatmentLock;

	@Column(name = "treatment_lock_cause")
	private String treatmentLockCause;

	@Column(name = "niv_ouvert_compt")
	private String nivOuvertCompt;

	@Column(name = "cal_dist")
	private String calDist;

	@Column(name = "cal_four")
	private String calFour;

	/**
	 * Amounts and coefficients use BigDecimal to keep exact decimal values; no precision or scale
	 * is declared, so the column definition decides rounding.
	 */
	@Column(name = "puiss_souscrite")
	private BigDecimal puissSouscrite;

	@Column(name = "coeff_lecture_compt")
	private BigDecimal coeffLectureCompt;

	@Column(name = "num_serie_compt")
	private String numSerieCompt;

	@Column(name = "ppt_compt")
	private String pptCompt;

	@Column(name = "frais_apart")
	private Boolean fraisApart;

	/**
	 * Day-precision date like the other DATE columns; any time part set on it is dropped when
	 * stored.
	 */
	@Column(name = "date_theorique_prochaine_releve")
	@Temporal(TemporalType.DATE)
	private Date dateTheoriqueProchaineReleve;

	/**
	 * simulationLock and simulated are independent nullable flags; this entity does not derive one
	 * from the other.
	 */
	@Column(name = "simulation_lock")
	private Boolean simulationLock;

	@Column(name = "simulated")
	private Boolean simulated;

	@Column(name = "last_activation_date")
	@Temporal(TemporalType.DATE)
	private Date lastActivationDate;

	/**
	 * Declared NOT NULL, so this Boolean must be set to true or false before persist, because a
	 * null breaks the constraint where the schema follows this mapping.
	 */
	@Column(name = "billable_service", nullable = false)
	private Boolean billableService;

	/**
	 * Same non-null rule as billableService; both must be assigned on every new instance because
	 * the class sets no default.
	 */
	@Column(name = "average_spot_price", nullable = false)
	private Boolean averageSpotPrice;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getValidityStartDate() {
		return validityStartDate;
	}

	public void setValidityStartDate(Date validityStartDate) {
		this.validityStartDate = validityStartDate;
	}

	public Date getValidityEndDate() {
		return validityEndDate;
	}

	public void setValidityEndDate(Date validityEndDate) {
		this.validityEndDate = validityEndDate;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getEnergyType() {
		return energyType;
	}

	public void setEnergyType(String energyType) {
		this.energyType = energyType;
	}

	public String getGrid() {
		return grid;
	}

	public void setGrid(String grid) {
		this.grid = grid;
	}

	public String getSegmentPrm() {
		return segmentPrm;
	}

	public void setSegmentPrm(String segmentPrm) {
		this.segmentPrm = segmentPrm;
	}

	public String getCatClient() {
		return catClient;
	}

	public void setCatClient(String catClient) {
		this.catClient = catClient;
	}

	public ElecStatus getStatusPod() {
		return statusPod;
	}

	public void setStatusPod(ElecStatus statusPod) {
		this.statusPod = statusPod;
	}

	public String getBillingReferenceDay() {
		return billingReferenceDay;
	}

	public void setBillingReferenceDay(String billingReferenceDay) {
		this.billingReferenceDay = billingReferenceDay;
	}

	public String getBillingReferenceMonth() {
		return billingReferenceMonth;
	}

	public void setBillingReferenceMonth(String billingReferenceMonth) {
		this.billingReferenceMonth = billingReferenceMonth;
	}

	public Date getPlannedTreatmentDate() {
		return plannedTreatmentDate;
	}

	public void setPlannedTreatmentDate(Date plannedTreatmentDate) {
		this.plannedTreatmentDate = plannedTreatmentDate;
	}

	public Boolean getAboEnAvance() {
		return aboEnAvance;
	}

	public void setAboEnAvance(Boolean aboEnAvance) {
		this.aboEnAvance = aboEnAvance;
	}

	public String getBillingPeriodDetermination() {
		return billingPeriodDetermination;
	}

	public void setBillingPeriodDetermination(String billingPeriodDetermination) {
		this.billingPeriodDetermination = billingPeriodDetermination;
	}

	public Boolean getTreatmentLock() {
		return treatmentLock;
	}

	public void setTreatmentLock(Boolean treatmentLock) {
		this.treatmentLock = treatmentLock;
	}

	public String getTreatmentLockCause() {
		return treatmentLockCause;
	}

	public void setTreatmentLockCause(String treatmentLockCause) {
		this.treatmentLockCause = treatmentLockCause;
	}

	public String getNivOuvertCompt() {
		return nivOuvertCompt;
	}

	public void setNivOuvertCompt(String nivOuvertCompt) {
		this.nivOuvertCompt = nivOuvertCompt;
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

	public BigDecimal getPuissSouscrite() {
		return puissSouscrite;
	}

	public void setPuissSouscrite(BigDecimal puissSouscrite) {
		this.puissSouscrite = puissSouscrite;
	}

	public BigDecimal getCoeffLectureCompt() {
		return coeffLectureCompt;
	}

	public void setCoeffLectureCompt(BigDecimal coeffLectureCompt) {
		this.coeffLectureCompt = coeffLectureCompt;
	}

	public String getNumSerieCompt() {
		return numSerieCompt;
	}

	public void setNumSerieCompt(String numSerieCompt) {
		this.numSerieCompt = numSerieCompt;
	}

	public String getPptCompt() {
		return pptCompt;
	}

	public void setPptCompt(String pptCompt) {
		this.pptCompt = pptCompt;
	}

	public Boolean getFraisApart() {
		return fraisApart;
	}

	public void setFraisApart(Boolean fraisApart) {
		this.fraisApart = fraisApart;
	}

	public Date getDateTheoriqueProchaineReleve() {
		return dateTheoriqueProchaineReleve;
	}

	public void setDateTheoriqueProchaineReleve(Date dateTheoriqueProchaineReleve) {
		this.dateTheoriqueProchaineReleve = dateTheoriqueProchaineReleve;
	}

	public Boolean getSimulationLock() {
		return simulationLock;
	}

	public void setSimulationLock(Boolean simulationLock) {
		this.simulationLock = simulationLock;
	}

	public Boolean getSimulated() {
		return simulated;
	}

	public void setSimulated(Boolean simulated) {
		this.simulated = simulated;
	}

	public Date getLastActivationDate() {
		return lastActivationDate;
	}

	public void setLastActivationDate(Date lastActivationDate) {
		this.lastActivationDate = lastActivationDate;
	}

	public Boolean getBillableService() {
		return billableService;
	}

	public void setBillableService(Boolean billableService) {
		this.billableService = billableService;
	}

	public Boolean getAverageSpotPrice() {
		return averageSpotPrice;
	}

	public void setAverageSpotPrice(Boolean averageSpotPrice) {
		this.averageSpotPrice = averageSpotPrice;
	}

}
