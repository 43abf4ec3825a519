/*
 * A JPA entity for one meter reading header. It holds the delivery point (prmId), the reading date
 * and identifiers, calendar, meter and reading codes, details of the previous reading, sub-batch
 * data and three Boolean flags. It links many-to-one to a source MacoDataMeterReading, a
 * MacoStatus, a MacoProcessingCode error, a MacoProcessingOperation and a MacoFlow. It has no
 * logic: every method is a plain getter or setter, so callers keep related fields in step
 * themselves. Dates mix java.util.Date at TIMESTAMP or DATE precision with one LocalDate.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.time.LocalDate;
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
 * JPA entity for one row of maco_d_meter_reading_header. Only id, prmId, dateReleve and the three
 * Boolean flags are declared not-null, and any other field may be left null. The id comes from the
 * sequence declared below.
 */
@Entity
@Table(name = "maco_d_meter_reading_header")
@SequenceGenerator(name = "maco_d_meter_reading_header_id_seq", sequenceName = "maco_d_meter_reading_header_id_seq", allocationSize = 1)
public class MacoMeterReadingHeader implements Serializable {

    /**
     * Filled from maco_d_meter_reading_header_id_seq at first persist. With allocationSize 1,
     * there is one sequence call per insert, so the mapping fits only a sequence that increments
     * by 1.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_meter_reading_header_id_seq")
    private Long id;

    /**
     * Unlike the three flags, this has no default, so it must be set before the header is saved.
     * No format check is applied here.
     */
    @Column(name = "prm_id", nullable = false)
    private String prmId;

    @Column(name = "id_releve")
    private String idReleve;

    /**
     * Also without a default. TIMESTAMP keeps the time of the reading as well as its day.
     */
    @Column(name = "date_releve", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateReleve;

    @Column(name = "ref_situation_contractuelle")
    private String refSituationContractuelle;

    /**
     * Held as a String, so it keeps any leading zeros as given and orders lexically in SQL. For
     * example, "10" sorts before "9".
     */
    @Column(name = "numero_sequence")
    private String numeroSequence;

    @Column(name = "id_structure")
    private String idStructure;

    /**
     * The four calendar identifiers are independent strings. Nothing here derives idCalendrierD or
     * idCalendrierF from the other two.
     */
    @Column(name = "id_calendrier_dist_enedis")
    private String idCalendrierDistEnedis;

    @Column(name = "id_calendrier_four_enedis")
    private String idCalendrierFourEnedis;

    @Column(name = "id_calendrier_d")
    private String idCalendrierD;

    @Column(name = "id_calendrier_f")
    private String idCalendrierF;

    @Column(name = "type_client")
    private String typeClient;

    @Column(name = "niveau_ouverture_services")
    private String niveauOuvertureServices;

    @Column(name = "type_compteur")
    private String typeCompteur;

    @Column(name = "statut_releve")
    private String statutReleve;

    @Column(name = "nature_consommation")
    private String natureConsommation;

    @Column(name = "origine_evenement")
    private String origineEvenement;

    @Column(name = "motif_releve")
    private String motifReleve;

    @Column(name = "nature_index")
    private String natureIndex;

    @Column(name = "motif_rectification")
    private String motifRectification;

    /**
     * idRelevePrec, dateRelevePrec, motifRelevePrec and natureIndexPrec describe the previous
     * reading as plain values, not as a link to another header row.
     */
    @Column(name = "id_releve_prec")
    private String idRelevePrec;

    /**
     * Stored as TIMESTAMP like dateReleve, so the two reading dates compare including their time
     * of day.
     */
    @Column(name = "date_releve_prec")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateRelevePrec;

    @Column(name = "id_affaire")
    private String idAffaire;

    @Column(name = "date_theorique_prochaine_releve")
    private LocalDate dateTheoriqueProchaineReleve;

    /**
     * Holds the MacoDataMeterReading entity itself, joined on id_xml_meter_reading, rather than
     * its key.
     */
    @ManyToOne
    @JoinColumn(name = "id_xml_meter_reading")
    private MacoDataMeterReading idXmlMeterReading;

    /**
     * This is a MacoStatus entity joined on status_code, not a code string. Updating it does not
     * touch statusUpdateDate or userCodeUpdate, so callers keep those in step themselves.
     */
    @ManyToOne
    @JoinColumn(name = "status_code")
    private MacoStatus statusCode;

    /**
     * This is a MacoProcessingCode entity joined on error_code, and it stays null when nothing is
     * set.
     */
    @ManyToOne
    @JoinColumn(name = "error_code")
    private MacoProcessingCode errorCode;

    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private java.util.Date creationDate;

    /**
     * userCode and creationDate describe creation, while userCodeUpdate and statusUpdateDate go
     * with status changes. Each pair is set only by callers.
     */
    @Column(name = "user_code")
    private String userCode;

    @Column(name = "status_update_date")
    @Temporal(TemporalType.TIMESTAMP)
    private java.util.Date statusUpdateDate;

    @Column(name = "user_code_update")
    private String userCodeUpdate;

    /**
     * A MacoProcessingOperation reference joined on id_operation_traitement. It is null when the
     * header is tied to no operation.
     */
    @ManyToOne
    @JoinColumn(name = "id_operation_traitement")
    private MacoProcessingOperation idOperationTraitement;

    @Column(name = "motif_releve_prec")
    private String motifRelevePrec;

    /**
     * These flags start at FALSE so that a newly built header satisfies the not-null columns for
     * relCorrective, simulated and motifAutre without any explicit set. The setters accept a
     * Boolean, so passing null there clears that default.
     */
    @Column(name = "rel_corrective", nullable = false)
    private Boolean relCorrective = Boolean.FALSE;

    @Column(name = "simulated", nullable = false)
    private Boolean simulated = Boolean.FALSE;

    @Column(name = "motif_autre", nullable = false)
    private Boolean motifAutre = Boolean.FALSE;

    @ManyToOne
    @JoinColumn(name = "type_flux")
    private MacoFlow typeFlux;

    @Column(name = "num_sous_lot")
    private String numSousLot;

    /**
     * TemporalType.DATE persists only the calendar date, so any time of day on the Date set here
     * is lost on the round trip. For example, 14:30 on a given day reads back as midnight of that
     * day.
     */
    @Column(name = "date_sous_lot")
    @Temporal(TemporalType.DATE)
    private java.util.Date dateSousLot;

    /**
     * segmentPrm and fta are free strings; no list of allowed values is checked here.
     */
    @Column(name = "segment_prm")
    private String segmentPrm;

    @Column(name = "fta")
    private String fta;

    /**
     * This is an Integer rather than an int, so a missing value is null and not 0.
     */
    @Column(name = "programmation_compt")
    private Integer programmationCompt;

    @Column(name = "processus_rel")
    private String processusRel;

    /**
     * A String rather than a Boolean, so it keeps whatever code the caller passes.
     */
    @Column(name = "bypass")
    private String bypass;

    @Column(name = "nature_index_prec")
    private String natureIndexPrec;


    public Long getId() {
        return id;
    }

    /**
     * Setting an id on a new instance makes the provider treat it as an existing row. Leave it
     * null so an insert draws one from the sequence.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public String getIdReleve() {
        return idReleve;
    }

    public void setIdReleve(String idReleve) {
        this.idReleve = idReleve;
    }

    /**
     * Like getCreationDate, this returns the stored Date itself. Changing it in place changes
     * dateReleve without going through the setter, and the same holds for getDateRelevePrec.
     */
    public Date getDateReleve() {
        return dateReleve;
    }

    /**
     * Passing null here leaves a null in the not-null date_releve column, which fails when the row
     * is written.
     */
    public void setDateReleve(Date dateReleve) {
        this.dateReleve = dateReleve;
    }

    public String getRefSituationContractuelle() {
        return refSituationContractuelle;
    }

    public void setRefSituationContractuelle(String refSituationContractuelle) {
        this.refSituationContractuelle = refSituationContractuelle;
    }

    public String getNumeroSequence() {
        return numeroSequence;
    }

    public void setNumeroSequence(String numeroSequence) {
        this.numeroSequence = numeroSequence;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public String getIdCalendrierDistEnedis() {
        return idCalendrierDistEnedis;
    }

    public void setIdCalendrierDistEnedis(String idCalendrierDistEnedis) {
        this.idCalendrierDistEnedis = idCalendrierDistEnedis;
    }

    public String getIdCalendrierFourEnedis() {
        return idCalendrierFourEnedis;
    }

    public void setIdCalendrierFourEnedis(String idCalendrierFourEnedis) {
        this.idCalendrierFourEnedis = idCalendrierFourEnedis;
    }

    public String getIdCalendrierD() {
        return idCalendrierD;
    }

    public void setIdCalendrierD(String idCalendrierD) {
        this.idCalendrierD = idCalendrierD;
    }

    public String getIdCalendrierF() {
        return idCalendrierF;
    }

    public void setIdCalendrierF(String idCalendrierF) {
        this.idCalendrierF = idCalendrierF;
    }

    public String getTypeClient() {
        return typeClient;
    }

    public void setTypeClient(String typeClient) {
        this.typeClient = typeClient;
    }

    public String getNiveauOuvertureServices() {
        return niveauOuvertureServices;
    }

    public void setNiveauOuvertureServices(String niveauOuvertureServices) {
        this.niveauOuvertureServices = niveauOuvertureServices;
    }

    public String getTypeCompteur() {
        return typeCompteur;
    }

    public void setTypeCompteur(String typeCompteur) {
        this.typeCompteur = typeCompteur;
    }

    public String getStatutReleve() {
        return statutReleve;
    }

    public void setStatutReleve(String statutReleve) {
        this.statutReleve = statutReleve;
    }

    public String getNatureConsommation() {
        return natureConsommation;
    }

    public void setNatureConsommation(String natureConsommation) {
        this.natureConsommation = natureConsommation;
    }

    public String getOrigineEvenement() {
        return origineEvenement;
    }

    public void setOrigineEvenement(String origineEvenement) {
        this.origineEvenement = origineEvenement;
    }

    public String getMotifReleve() {
        return motifReleve;
    }

    public void setMotifReleve(String motifReleve) {
        this.motifReleve = motifReleve;
    }

    public String getNatureIndex() {
        return natureIndex;
    }

    public void setNatureIndex(String natureIndex) {
        this.natureIndex = natureIndex;
    }

    public String getMotifRectification() {
        return motifRectification;
    }

    public void setMotifRectification(String motifRectification) {
        this.motifRectification = motifRectification;
    }

    public String getIdRelevePrec() {
        return idRelevePrec;
    }

    public void setIdRelevePrec(String idRelevePrec) {
        this.idRelevePrec = idRelevePrec;
    }

    public Date getDateRelevePrec() {
        return dateRelevePrec;
    }

    public void setDateRelevePrec(Date dateRelevePrec) {
        this.dateRelevePrec = dateRelevePrec;
    }

    public String getIdAffaire() {
        return idAffaire;
    }

    public void setIdAffaire(String idAffaire) {
        this.idAffaire = idAffaire;
    }

    /**
     * LocalDate is immutable, so unlike the Date getters, the returned value cannot change this
     * entity's state.
     */
    public LocalDate getDateTheoriqueProchaineReleve() {
        return dateTheoriqueProchaineReleve;
    }

    public void setDateTheoriqueProchaineReleve(LocalDate dateTheoriqueProchaineReleve) {
        this.dateTheoriqueProchaineReleve = dateTheoriqueProchaineReleve;
    }

    public MacoDataMeterReading getIdXmlMeterReading() {
        return idXmlMeterReading;
    }

    public void setIdXmlMeterReading(MacoDataMeterReading idXmlMeterReading) {
        this.idXmlMeterReading = idXmlMeterReading;
    }

    public MacoStatus getStatusCode() {
        return statusCode;
    }

    /**
     * This replaces the reference only; the MacoStatus row it pointed to is left unchanged.
     */
    public void setStatusCode(MacoStatus statusCode) {
        this.statusCode = statusCode;
    }

    public MacoProcessingCode getErrorCode() {
        return errorCode;
    }

    /**
     * Passing null removes the error link and writes NULL to error_code.
     */
    public void setErrorCode(MacoProcessingCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The getter returns the stored Date instance itself. Mutating the result in place changes
     * this entity's state, and the same holds for getStatusUpdateDate and getDateSousLot.
     */
    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Date getStatusUpdateDate() {
        return statusUpdateDate;
    }

    public void setStatusUpdateDate(Date statusUpdateDate) {
        this.statusUpdateDate = statusUpdateDate;
    }

    public String getUserCodeUpdate() {
        return userCodeUpdate;
    }

    public void setUserCodeUpdate(String userCodeUpdate) {
        this.userCodeUpdate = userCodeUpdate;
    }

    public MacoProcessingOperation getIdOperationTraitement() {
        return idOperationTraitement;
    }

    public void setIdOperationTraitement(MacoProcessingOperation idOperationTraitement) {
        this.idOperationTraitement = idOperationTraitement;
    }

    public String getMotifRelevePrec() {
        return motifRelevePrec;
    }

    public void setMotifRelevePrec(String motifRelevePrec) {
        this.motifRelevePrec = motifRelevePrec;
    }

    /**
     * Returns the Boolean object. It is FALSE on a new instance but becomes null after
     * setRelCorrective(null), and unboxing it then throws NullPointerException.
     */
    public Boolean getRelCorrective() {
        return relCorrective;
    }

    /**
     * Passing null here leaves a null in a column declared not-null.
     */
    public void setRelCorrective(Boolean relCorrective) {
        this.relCorrective = relCorrective;
    }

    public Boolean getSimulated() {
        return simulated;
    }

    /**
     * As with setRelCorrective, a null passed here is kept and ends up in the not-null simulated
     * column.
     */
    public void setSimulated(Boolean simulated) {
        this.simulated = simulated;
    }

    public Boolean getMotifAutre() {
        return motifAutre;
    }

    /**
     * The same null rule applies to the not-null motif_autre column.
     */
    public void setMotifAutre(Boolean motifAutre) {
        this.motifAutre = motifAutre;
    }

    public MacoFlow getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(MacoFlow typeFlux) {
        this.typeFlux = typeFlux;
    }

    public String getNumSousLot() {
        return numSousLot;
    }

    public void setNumSousLot(String numSousLot) {
        this.numSousLot = numSousLot;
    }

    public Date getDateSousLot() {
        return dateSousLot;
    }

    /**
     * Any time of day passed here stays in memory until the entity is reloaded, and only then
     * reads back as midnight.
     */
    public void setDateSousLot(Date dateSousLot) {
        this.dateSousLot = dateSousLot;
    }

    public String getSegmentPrm() {
        return segmentPrm;
    }

    public void setSegmentPrm(String segmentPrm) {
        this.segmentPrm = segmentPrm;
    }

    public String getFta() {
        return fta;
    }

    public void setFta(String fta) {
        this.fta = fta;
    }

    public Integer getProgrammationCompt() {
        return programmationCompt;
    }

    /**
     * Accepts null, which stores NULL rather than 0 in programmation_compt.
     */
    public void setProgrammationCompt(Integer programmationCompt) {
        this.programmationCompt = programmationCompt;
    }

    public String getProcessusRel() {
        return processusRel;
    }

    public void setProcessusRel(String processusRel) {
        this.processusRel = processusRel;
    }

    public String getBypass() {
        return bypass;
    }

    public void setBypass(String bypass) {
        this.bypass = bypass;
    }

    public String getNatureIndexPrec() {
        return natureIndexPrec;
    }

    public void setNatureIndexPrec(String natureIndexPrec) {
        this.natureIndexPrec = natureIndexPrec;
    }
}
