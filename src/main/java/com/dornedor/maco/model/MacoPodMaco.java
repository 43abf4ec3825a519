/*
 * JPA entity for one row of table maco_d_pod_maco: a record with validity dates, billing and
 * treatment settings, lock and status flags, meter details and two maps of named Long values.
 * Every accessor reads or writes its field directly, with no validation or derived value, so
 * whatever is set is what the persistence provider writes on flush. Non-null Boolean columns start
 * at false in new instances. The status goes through a many-to-one join, and both maps pass
 * through HashMapConverter. toString builds a one-line text dump of most fields.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;
import java.util.StringJoiner;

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

@Entity
@Table(name = "maco_d_pod_maco")
@SequenceGenerator(name = "maco_d_pod_maco_id_seq", sequenceName = "maco_d_pod_maco_id_seq", allocationSize = 1)
public class MacoPodMaco implements Serializable {

    /**
     * Primary key filled by the persistence provider from the database sequence
     * maco_d_pod_maco_id_seq on persist. Because allocationSize is 1, each new row takes exactly
     * one sequence value and the client reserves no block of ids ahead.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_pod_maco_id_seq")
    private Long id;

    /**
     * TemporalType.DATE stores the date only and drops the time of day, so a Date set at 14:30 on
     * some day reads back after reload with no time part. The other Date fields marked DATE in
     * this class behave the same.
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
     * Many-to-one link to MacoStatus through the status_pod column, which holds the key of the
     * referenced row, so several records can share one status row. The join column is not marked
     * non-null, so a null status leaves it empty.
     */
    @ManyToOne
    @JoinColumn(name = "status_pod")
    private MacoStatus statusPod;

    @Column(name = "billing_reference_day")
    private String billingReferenceDay;

    @Column(name = "billing_reference_month")
    private String billingReferenceMonth;

    @Column(name = "planned_treatment_date")
    @Temporal(TemporalType.DATE)
    private Date plannedTreatmentDate;

    /**
     * Declared non-null in the mapping and initialised to false, so a freshly built record already
     * satisfies the column; every Boolean field below marked nullable = false follows the same
     * pattern. Their setters still accept null, which would then conflict with the mapping when
     * the row is written.
     */
    @Column(name = "abo_en_avance", nullable = false)
    private Boolean aboEnAvance = Boolean.FALSE;

    @Column(name = "billing_period_determination")
    private String billingPeriodDetermination;

    @Column(name = "treatment_lock", nullable = false)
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
     * BigDecimal keeps exact decimal values in Java. No precision or scale is given here, so the
     * column definition in the database decides how many digits survive a round trip; the same
     * holds for coeffLectureCompt.
     */
    @Column(name = "puiss_souscrite")
    private BigDecimal puissSouscrite;

    @Column(name = "coeff_lecture_compt")
    private BigDecimal coeffLectureCompt;

    @Column(name = "num_serie_compt")
    private String numSerieCompt;

    @Column(name = "ppt_compt")
    private String pptCompt;

    @Column(name = "frais_apart", nullable = false)
    private Boolean fraisApart = Boolean.FALSE;

    @Column(name = "date_theorique_prochaine_releve")
    private LocalDate dateTheoriqueProchaineReleve;

    @Column(name = "simulation_lock", nullable = false)
    private Boolean simulationLock = Boolean.FALSE;

    @Column(name = "simulation_lock_reason")
    private String simulationLockReason;

    @Column(name = "simulated", nullable = false)
    private Boolean simulated = Boolean.FALSE;

    @Column(name = "last_activation_date")
    private LocalDate lastActivationDate;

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

    @Column(name = "billing_method_changed", nullable = false)
    private Boolean billingMethodChanged = Boolean.FALSE;

    @Column(name = "echu_month", nullable = false)
    private Boolean echuMonth = Boolean.FALSE;

    /**
     * Primitive boolean, unlike the other flags, so it can never be null: the Boolean.FALSE
     * initialiser is unboxed to false, and its getter and setter use the primitive type. A record
     * that never had it set reports false rather than null.
     */
    @Column(name = "echu_oper", nullable = false)
    private boolean echuOperation = Boolean.FALSE;

    @Column(name = "id_groupe_periode_mobile")
    private String idGroupePeriodeMobile;

    @Column(name = "max_treatment_date")
    @Temporal(TemporalType.DATE)
    private Date maxTreatmentDate;

    @Column(name = "maj_plage_rel", nullable = false)
    private Boolean majPlageRel = Boolean.FALSE;

    @Column(name = "plage_rel")
    private String plageRel;

    /**
     * Integer rather than int, so the column may stay null and the getter then returns null;
     * unboxing that result into an int throws NullPointerException.
     */
    @Column(name = "delay")
    private Integer delay;

    @Column(name = "grouping_id")
    private String groupingId;

    @Column(name = "zet")
    private String zet;

    @Column(name = "pitd")
    private String pitd;

    /**
     * The whole map is kept in the single contract_car column; HashMapConverter produces the
     * column value on write and rebuilds a Map<String,Long> on read. The field stays null until a
     * map is set.
     */
    @Column(name = "contract_car")
    @Convert(converter = HashMapConverter.class)
    private Map<String,Long> contractCar;

    /**
     * Stored the same way as contractCar, through HashMapConverter, while adjustedCarType beside
     * it is a separate plain string column.
     */
    @Column(name = "adjusted_car")
    @Convert(converter = HashMapConverter.class)
    private Map<String,Long> adjustedCar;

    @Column(name = "adjusted_car_type")
    private String adjustedCarType;
    
    /**
     * The column is spelled Pdla_id, the accessors are getPdlaId and setPdlaId, and toString
     * prints pdlaid; all three spellings refer to this one field.
     */
    @Column(name = "Pdla_id")
    private String pdlaid;

    @Column(name = "profile")   
    private String profile;

    @Column(name = "front_graph_lock", nullable = false)
    private Boolean frontGraphLock = Boolean.FALSE;

    @Column(name = "a_echoir_month", nullable = false)
    private Boolean aEchoirMonth = Boolean.FALSE;

    @Column(name = "segment_client")
    private String segmentClient;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored Date object itself, and each setter keeps the caller's object, so
     * mutating a Date or Map obtained here or passed in changes this entity's state.
     */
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

    public MacoStatus getStatusPod() {
        return statusPod;
    }

    public void setStatusPod(MacoStatus statusPod) {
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

    public LocalDate getDateTheoriqueProchaineReleve() {
        return dateTheoriqueProchaineReleve;
    }

    public void setDateTheoriqueProchaineReleve(LocalDate dateTheoriqueProchaineReleve) {
        this.dateTheoriqueProchaineReleve = dateTheoriqueProchaineReleve;
    }

    public Boolean getSimulationLock() {
        return simulationLock;
    }

    public void setSimulationLock(Boolean simulationLock) {
        this.simulationLock = simulationLock;
    }

    public LocalDate getLastActivationDate() {
        return lastActivationDate;
    }

    public void setLastActivationDate(LocalDate lastActivationDate) {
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

    public Boolean getEchuMonth() {
        return echuMonth;
    }

    public void setEchuMonth(Boolean echuMonth) {
        this.echuMonth = echuMonth;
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

    public String getGroupingId() {
        return groupingId;
    }

    public void setGroupingId(String groupingId) {
        this.groupingId = groupingId;
    }

    public boolean getEchuOperation() {
        return echuOperation;
    }

    /**
     * The parameter is a primitive, so passing a null Boolean here fails with NullPointerException
     * at the call during unboxing.
     */
    public void setEchuOperation(boolean echuOperation) {
        this.echuOperation = echuOperation;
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

    public Map<String, Long> getContractCar() {
        return contractCar;
    }

    public void setContractCar(Map<String, Long> contractCar) {
        this.contractCar = contractCar;
    }

    public Map<String, Long> getAdjustedCar() {
        return adjustedCar;
    }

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
        return pdlaid;
    }

    public void setPdlaId(String pdlaId) {
        this.pdlaid = pdlaId;
    }    

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Boolean getFrontGraphLock() {
        return frontGraphLock;
    }

    public void setFrontGraphLock(Boolean frontGraphLock) {
        this.frontGraphLock = frontGraphLock;
    }

    /**
     * The lower-case a is kept after get and set. Under JavaBeans naming, getaEchoirMonth yields a
     * property named aEchoirMonth, matching the field, whereas getAEchoirMonth would yield
     * AEchoirMonth.
     */
    public Boolean getaEchoirMonth() {
        return aEchoirMonth;
    }

    public void setaEchoirMonth(Boolean aEchoirMonth) {
        this.aEchoirMonth = aEchoirMonth;
    }

    public String getSegmentClient() {
        return segmentClient;
    }

    public void setSegmentClient(String segmentClient) {
        this.segmentClient = segmentClient;
    }    

    public String getSimulationLockReason() {
        return simulationLockReason;
    }

    public void setSimulationLockReason(String simulationLockReason) {
        this.simulationLockReason = simulationLockReason;
    }

    /**
     * Returns the Boolean object itself. It starts as false, but after setSimulated(null) it is
     * null, and unboxing it then throws NullPointerException.
     */
    public Boolean getSimulated() {
        return simulated;
    }

    public void setSimulated(Boolean simulated) {
        this.simulated = simulated;
    }       

    /**
     * Joins one label=value text per field with ", " between the prefix MacoPodMaco[ and the
     * suffix ]. Most String fields are wrapped in single quotes, so a null extId prints as
     * extId='null' while a null date prints as validityStartDate=null. A new instance with only id
     * 7 set therefore begins MacoPodMaco[id=7, validityStartDate=null, validityEndDate=null,
     * extId='null', and so on. statusPod is rendered through MacoStatus's own toString.
     */
    @Override
    public String toString() {
    
    
            // The labels do not match the fields one for one: aEchoirMonth prints as dueMonth,
            // simulationLockReason is not quoted, and segmentClient and simulated do not appear in
            // the output at all.
            return new StringJoiner(", ", MacoPodMaco.class.getSimpleName() + "[", "]")
                    .add("id=" + id)
                    .add("validityStartDate=" + validityStartDate)
                    .add("validityEndDate=" + validityEndDate)
                    .add("extId='" + extId + "'")
                    .add("energyType='" + energyType + "'")
                    .add("grid='" + grid + "'")
                    .add("segmentPrm='" + segmentPrm + "'")
                    .add("catClient='" + catClient + "'")
                    .add("statusPod=" + statusPod)
                    .add("billingReferenceDay='" + billingReferenceDay + "'")
                    .add("billingReferenceMonth='" + billingReferenceMonth + "'")
                    .add("plannedTreatmentDate=" + plannedTreatmentDate)
                    .add("aboEnAvance=" + aboEnAvance)
                    .add("billingPeriodDetermination='" + billingPeriodDetermination + "'")
                    .add("treatmentLock=" + treatmentLock)
                    .add("treatmentLockCause='" + treatmentLockCause + "'")
                    .add("nivOuvertCompt='" + nivOuvertCompt + "'")
                    .add("calDist='" + calDist + "'")
                    .add("calFour='" + calFour + "'")
                    .add("puissSouscrite=" + puissSouscrite)
                    .add("coeffLectureCompt=" + coeffLectureCompt)
                    .add("numSerieCompt='" + numSerieCompt + "'")
                    .add("pptCompt='" + pptCompt + "'")
                    .add("fraisApart=" + fraisApart)
                    .add("dateTheoriqueProchaineReleve=" + dateTheoriqueProchaineReleve)
                    .add("simulationLock=" + simulationLock)
                    .add("simulationLockReason=" + simulationLockReason)
                    .add("lastActivationDate=" + lastActivationDate)
                    .add("billableService=" + billableService)
                    .add("averageSpotPrice=" + averageSpotPrice)
                    .add("fta='" + fta + "'")
                    .add("idStructureHorosaisonniere='" + idStructureHorosaisonniere + "'")
                    .add("compteurType='" + compteurType + "'")
                    .add("billingMethodChanged=" + billingMethodChanged)
                    .add("echuMonth=" + echuMonth)
                    .add("echuOperation=" + echuOperation)
                    .add("idGroupePeriodeMobile='" + idGroupePeriodeMobile + "'")
                    .add("maxTreatmentDate=" + maxTreatmentDate)
                    .add("majPlageRel=" + majPlageRel)
                    .add("plageRel='" + plageRel + "'")
                    .add("delay=" + delay)
                    .add("groupingId='" + groupingId + "'")
                    .add("zet='" + zet + "'")
                    .add("pitd='" + pitd + "'")
                    .add("contractCar=" + contractCar)
                    .add("adjustedCar=" + adjustedCar)
                    .add("adjustedCarType='" + adjustedCarType + "'")
                    .add("pdlaid='" + pdlaid + "'")
                    .add("profile='" + profile + "'")
                    .add("frontGraphLock=" + frontGraphLock)
                    .add("dueMonth=" + aEchoirMonth)
                    .toString();
    }
}
