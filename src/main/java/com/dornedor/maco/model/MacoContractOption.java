/*
 * Maps one row of maco_d_contract_option, which holds the option settings of a contract over a
 * start and end date. Each row points to a MacoPodEvent through the id_header foreign key. The
 * rest is counts, decimal measures, text codes and seven required flags. The flags start as FALSE
 * so a new instance can be saved without setting them. Access is only through plain getters and
 * setters, with ids drawn one at a time from a database sequence.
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
 * The sequence name here must stay equal to the generator named on the id, and allocationSize = 1
 * fetches a new sequence value for each insert.
 */
@Entity
@Table(name = "maco_d_contract_option")
@SequenceGenerator(name = "maco_d_contract_option_id_seq", sequenceName = "maco_d_contract_option_id_seq", allocationSize = 1)
public class MacoContractOption implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_contract_option_id_seq")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "id_header")
    private MacoPodEvent idHeader;

    /**
     * Both dates keep only the calendar day; any time of day set here is not stored.
     */
    @Column(name = "start_date")
    @Temporal(TemporalType.DATE)
    private Date startDate;
    
    @Column(name = "end_date")
    @Temporal(TemporalType.DATE)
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
     * The boxed Integer counts allow null, so a missing value stays distinct from zero; code that
     * unboxes them has to check for null first.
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
     * Decimal measures keep BigDecimal precision; with no scale given here, rounding follows the
     * database column.
     */
    @Column(name = "profondeur_creux")
    private BigDecimal profondeurCreux;

    @Column(name = "duree_creux")
    private BigDecimal dureeCreux;

    @Column(name = "nb_mois")
    private Integer nbMois;

    /**
     * Unlike the other counts this one is mapped as text, so any numeric use needs parsing by the
     * caller.
     */
    @Column(name = "nb_directions")
    private String nbDirections;

    @Column(name = "nb_portees")
    private Integer nbPortees;

    /**
     * This flag and the six after it are NOT NULL columns initialised to FALSE, so a new option
     * with none of them set still inserts.
     */
    @Column(name = "profilable", nullable = false)
    private Boolean profilable = Boolean.FALSE;

    @Column(name = "periode_mobile", nullable = false)
    private Boolean periodeMobile = Boolean.FALSE;

    @Column(name = "transmission_hebdo_cdc", nullable = false)
    private Boolean transmissionHebdoCdc = Boolean.FALSE;

    @Column(name = "synchro_mat_comptage", nullable = false)
    private Boolean synchroMatComptage = Boolean.FALSE;

    @Column(name = "cdc_reconstitution_flux_use", nullable = false)
    private Boolean cdcReconstitutionFluxUse = Boolean.FALSE;

    @Column(name = "location_coffret", nullable = false)
    private Boolean locationCoffret = Boolean.FALSE;

    @Column(name = "location_compteur", nullable = false)
    private Boolean locationCompteur = Boolean.FALSE;

    /**
     * Required by JPA to build instances from rows; the flag defaults above apply here too.
     */
    public MacoContractOption() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the linked MacoPodEvent, already loaded because of the eager fetch, or null if the
     * row has no id_header.
     */
    public MacoPodEvent getIdHeader() {
        return idHeader;
    }

    public void setIdHeader(MacoPodEvent idHeader) {
        this.idHeader = idHeader;
    }

    /**
     * The Date is returned by reference, so callers that mutate it alter the entity's start date.
     */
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

    /**
     * The flag setters accept null, which would break the NOT NULL column if saved, so callers
     * pass TRUE or FALSE.
     */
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

    /**
     * The last flag setter; like the others it assigns the given value directly, with no check.
     */
    public void setLocationCompteur(Boolean locationCompteur) {
        this.locationCompteur = locationCompteur;
    }
}
