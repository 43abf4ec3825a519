/*
 * Maps one row of elec_d_pod_maco to a JPA entity that holds validity and treatment dates, billing
 * and lock flags, and many string and decimal columns. It acts as the header that ElecPodMacoPs
 * rows point to through their id_header column. Its only link outward is the many-to-one statusPod
 * reference to ElecStatus. The class has no logic beyond getters and setters: every Boolean flag
 * starts as FALSE on a new instance, the other fields start as null, and nothing here keeps
 * related fields consistent.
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
 * allocationSize=1 means each insert takes exactly one value from elec_d_pod_maco_id_seq.
 */
@Entity
@Table(name = "elec_d_pod_maco")
@SequenceGenerator(name = "elec_d_pod_maco_id_seq", sequenceName = "elec_d_pod_maco_id_seq", allocationSize=1)
public class ElecPodMaco implements Serializable {

    /**
     * Null on a new instance until persisting assigns the next sequence value.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_pod_maco_id_seq")
    private Long id;

    /**
     * TemporalType.DATE stores only the calendar day, so any time of day in the Date is dropped
     * when written and does not come back on read.
     */
    @Column(name = "validity_start_date")
    @Temporal(TemporalType.DATE)
    private Date validityStartDate;

    /**
     * Nothing here checks that the end date is not before the start date, and either date may be
     * null.
     */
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
     * Eager many-to-one reference stored in the status_pod column, which holds the key of the
     * ElecStatus row rather than a text value.
     */
    @ManyToOne
    @JoinColumn(name = "status_pod")
    private ElecStatus statusPod;

    @Column(name = "billing_reference_day")
    private String billingReferenceDay;

    @Column(name = "billing_reference_month")
    private String billingReferenceMonth;

    @Column(name = "planned_treatment_date")
    @Temporal(TemporalType.DATE)
    private Date plannedTreatmentDate;

    /**
     * Flags start as FALSE, so a new row is not saved with null unless a setter is given null;
     * rows read back carry whatever the column holds.
     */
    @Column(name = "abo_en_avance")
    private Boolean aboEnAvance = Boolean.FALSE;

    @Column(name = "billing_period_determination")
    private String billingPeriodDetermination;

    /**
     * Independent of treatmentLockCause: clearing the lock leaves the cause in place, and a cause
     * can be stored while the lock is FALSE.
     */
    @Column(name = "treatment_lock")
    private Boolean treatmentLock = Boolean.FALSE;

    @Column(name = "treatment_lock_cause")
    private String treatmentLockCause;

    @Column(name = "niv_ouvert_compt")
    private String nivOuvertCompt;

    @Column(name = "cal_dist")
    private String calDist;

    @Column(name = "cal_four")
    private String calFour;

    /**
     * Kept as BigDecimal, so the exact stored decimal comes back without floating-point rounding.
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
    private Boolean fraisApart = Boolean.FALSE;

    @Column(name = "date_theorique_prochaine_releve")
    @Temporal(TemporalType.DATE)
    private Date dateTheoriqueProchaineReleve;

    /**
     * simulationLock and simulated are separate flags; setting one never changes the other in this
     * class.
     */
    @Column(name = "simulation_lock")
    private Boolean simulationLock = Boolean.FALSE;

    @Column(name = "simulated")
    private Boolean simulated = Boolean.FALSE;

    @Column(name = "last_activation_date")
    @Temporal(TemporalType.DATE)
    private Date lastActivationDate;

    /**
     * Declared non-nullable, so the FALSE start value keeps new rows within the column definition;
     * averageSpotPrice below works the same way.
     */
    @Column(name = "billable_service", nullable = false)
    private Boolean billableService = Boolean.FALSE;

    @Column(name = "average_spot_price", nullable = false)
    private Boolean averageSpotPrice = Boolean.FALSE;

    @Column(name = "fta")
    private String fta;

    @Column(name = "id_structure_horosaisonniere")
    private String idStructureHorosaisonniere;

    @Column(name = "compteur_type")
    private String compteurType;

    @Column(name = "billing_method_changed")
    private Boolean billingMethodChanged = Boolean.FALSE;

    @Column(name = "id_groupe_periode_mobile")
    private String idGroupePeriodeMobile;

    @Column(name = "max_treatment_date")
    @Temporal(TemporalType.DATE)
    private Date maxTreatmentDate;

    /**
     * A flag separate from plageRel; changing plageRel does not set it, and setting it does not
     * change plageRel.
     */
    @Column(name = "maj_plage_rel")
    private Boolean majPlageRel = Boolean.FALSE;

    /**
     * Same column name as on ElecPodDispositifComptage, but the two fields are mapped and set
     * independently.
     */
    @Column(name = "plage_rel")
    private String plageRel;

    /**
     * Stays null when unset, so callers who unbox it to int must check for null first.
     */
    @Column(name = "delay")
    private Integer delay;

    @Column(name = "echu_month")
    private Boolean echuMonth = Boolean.FALSE;

    @Column(name = "grouping_id")
    private String groupingId;

    @Column(name = "segment_client")
    private String segmentClient;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored Date object itself, so a caller who changes it changes this entity's
     * value; the same holds for every Date getter here.
     */
    public Date getValidityStartDate() {
        return validityStartDate;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes to that object show
     * up in this field.
     */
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

    /**
     * Takes the ElecStatus entity; when the row is written, status_pod is filled from that
     * entity's key.
     */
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

    /**
     * Accepts null even though billable_service is declared non-nullable; setAverageSpotPrice
     * behaves the same way.
     */
    public void setBillableService(Boolean billableService) {
        this.billableService = billableService;
    }

    public Boolean getAverageSpotPrice() {
        return averageSpotPrice;
    }

    public void setAverageSpotPrice(Boolean averageSpotPrice) {
        this.averageSpotPrice = averageSpotPrice;
    }

    public String getFta() {
        return fta;
    }

    public void setFta(String fta) {
        this.fta = fta;
    }

    public String getIdStructureHorosaisonniere() {
        return idStructureHorosaisonniere;
    }

    public void setIdStructureHorosaisonniere(String idStructureHorosaisonniere) {
        this.idStructureHorosaisonniere = idStructureHorosaisonniere;
    }

    public String getCompteurType() {
        return compteurType;
    }

    public void setCompteurType(String compteurType) {
        this.compteurType = compteurType;
    }

    public Boolean getBillingMethodChanged() {
        return billingMethodChanged;
    }

    public void setBillingMethodChanged(Boolean billingMethodChanged) {
        this.billingMethodChanged = billingMethodChanged;
    }

    public String getIdGroupePeriodeMobile() {
        return idGroupePeriodeMobile;
    }

    public void setIdGroupePeriodeMobile(String idGroupePeriodeMobile) {
        this.idGroupePeriodeMobile = idGroupePeriodeMobile;
    }

    public Date getMaxTreatmentDate() {
        return maxTreatmentDate;
    }

    public void setMaxTreatmentDate(Date maxTreatmentDate) {
        this.maxTreatmentDate = maxTreatmentDate;
    }

    public Boolean getMajPlageRel() {
        return majPlageRel;
    }

    public void setMajPlageRel(Boolean majPlageRel) {
        this.majPlageRel = majPlageRel;
    }

    public String getPlageRel() {
        return plageRel;
    }

    public void setPlageRel(String plageRel) {
        this.plageRel = plageRel;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    /**
     * Reads FALSE on a new instance but can return null for a loaded row whose column is empty.
     */
    public Boolean getEchuMonth() {
        return echuMonth;
    }

    public void setEchuMonth(Boolean echuMonth) {
        this.echuMonth = echuMonth;
    }

    public String getGroupingId() {
        return groupingId;
    }

    public void setGroupingId(String groupingId) {
        this.groupingId = groupingId;
    }

    public String getSegmentClient() {
        return segmentClient;
    }

    public void setSegmentClient(String segmentClient) {
        this.segmentClient = segmentClient;
    }
}
