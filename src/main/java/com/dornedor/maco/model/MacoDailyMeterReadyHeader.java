/*
 * Maps one row of maco_d_daily_meter_ready_header as a JPA entity: the header of a daily meter
 * reading for a PRM, with its reading date and window, calendar and business-case identifiers,
 * metering descriptors and audit fields. Its key comes from the database sequence named in the
 * class annotation, one value per insert because allocationSize is 1. Two many-to-one links tie
 * each header to a MacoDataDailyMeterReady row and to a MacoProcessingOperation row through their
 * join columns. Every member below is a plain getter or setter with no checks, so any rule on
 * values is kept by the mapping or the database.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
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
 * MACO_D_DAILY_METER_READY_HEADER : Temps de consommation indiquant les différentes informations liées au temps de consommation.
 */
@Entity
@Table(name = "maco_d_daily_meter_ready_header")
@SequenceGenerator(name = "maco_d_daily_meter_ready_header_id_seq", sequenceName = "maco_d_daily_meter_ready_header_id_seq", allocationSize = 1)
public class MacoDailyMeterReadyHeader implements Serializable {

    /** Primary key */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_daily_meter_ready_header_id_seq")
    private Long id;

    /** Identifiant unique PRM – Point de comptage et de mesure */
    @Column(name = "prm_id", nullable = false)
    private String prmId;

    /** Date du relevé */
    @Column(name = "date_releve", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateReleve;

    /** Identifiant Enedis du calendrier associé au contrat distributeur */
    @Column(name = "id_calendrier_dist_enedis")
    private String idCalendrierDistEnedis;

    /** Identifiant Enedis du calendrier associé au contrat fournisseur */
    @Column(name = "id_calendrier_four_enedis")
    private String idCalendrierFourEnedis;

    /** Identifiant du calendrier appliqué pour le calcul de la part distributeur. */
    @Column(name = "id_calendrier_d")
    private String idCalendrierD;

    /** Identifiant du calendrier appliqué pour le calcul de la part fournisseur. */
    @Column(name = "id_calendrier_f")
    private String idCalendrierF;

    /** Identifiant de l’affaire Enedis */
    @Column(name = "id_affaire")
    private String idAffaire;

    /** Puissance maximale */
    @Column(name = "puissance_max")
    private String puissanceMax;

    /** Lien vers les données xml_daily_meter_ready */
    @ManyToOne
    @JoinColumn(name = "id_xml_daily_meter_ready")
    private MacoDataDailyMeterReady idXmlDailyMeterReady;

    /** Date de création de la ligne */
    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    /** Code utilisateur ayant créé la ligne */
    @Column(name = "user_code")
    private String userCode;

    /** Lien vers l'opération de traitement */
    @ManyToOne
    @JoinColumn(name = "id_operation_traitement")
    private MacoProcessingOperation idOperationTraitement;

    /** Simulé ? */
    @Column(name = "simulated", nullable = false)
    private Boolean simulated = Boolean.FALSE;

    /** Date de début du relevé. */
    @Column(name = "date_releve_start")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateReleveStart;

    /** Date de fin du relevé. */
    @Column(name = "date_releve_end")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateReleveEnd;

    /** Étape métier du relevé. */
    @Column(name = "etape_metier")
    private String etapeMetier;

    /** Contexte métier du relevé. */
    @Column(name = "contexte_releve")
    private String contexteReleve;

    /** Type de relevé. */
    @Column(name = "type_releve")
    private String typeReleve;

    /** Grandeur métier. */
    @Column(name = "grandeur_metier")
    private String grandeurMetier;

    /** Grandeur physique. */
    @Column(name = "grandeur_physique")
    private String grandeurPhysique;

    // Getters and setters

    public Long getId() {
        // Stays null on a new instance until the persistence provider assigns a value from the
        // sequence when the entity is persisted.
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrmId() {
        return prmId;
    }

    /**
     * prm_id is declared nullable = false in the mapping, so a header needs a PRM identifier
     * before it is saved; no format is checked here.
     */
    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public Date getDateReleve() {
        return dateReleve;
    }

    public void setDateReleve(Date dateReleve) {
        // Non-null column holding date and time, like the start and end of the reading.
        this.dateReleve = dateReleve;
    }

    public String getIdCalendrierDistEnedis() {
        return idCalendrierDistEnedis;
    }

    /**
     * All four calendar identifiers map to optional columns and are stored as received, with no
     * link checked between the Enedis pair and the D and F pair.
     */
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

    public String getIdAffaire() {
        return idAffaire;
    }

    public void setIdAffaire(String idAffaire) {
        this.idAffaire = idAffaire;
    }

    public String getPuissanceMax() {
        return puissanceMax;
    }

    /**
     * Kept as text rather than a number, so arithmetic on the maximum power needs parsing by the
     * caller, and no unit or format is enforced.
     */
    public void setPuissanceMax(String puissanceMax) {
        this.puissanceMax = puissanceMax;
    }

    /**
     * Returns the linked entity object, not a key value; with no fetch type given, JPA loads
     * many-to-one links eagerly by default.
     */
    public MacoDataDailyMeterReady getIdXmlDailyMeterReady() {
        return idXmlDailyMeterReady;
    }

    /**
     * No cascade is declared on this link, so the MacoDataDailyMeterReady passed here must already
     * be persistent when the header is saved; null leaves the join column empty.
     */
    public void setIdXmlDailyMeterReady(MacoDataDailyMeterReady idXmlDailyMeterReady) {
        this.idXmlDailyMeterReady = idXmlDailyMeterReady;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Nothing in this class sets the creation date or the user code automatically, so whoever
     * builds the row fills both.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public MacoProcessingOperation getIdOperationTraitement() {
        return idOperationTraitement;
    }

    /**
     * As with the XML link, no cascade is declared, so the operation must already exist in the
     * database; null leaves id_operation_traitement empty.
     */
    public void setIdOperationTraitement(MacoProcessingOperation idOperationTraitement) {
        this.idOperationTraitement = idOperationTraitement;
    }

    public Boolean getSimulated() {
        return simulated;
    }

    /**
     * The field starts as FALSE to meet the non-null simulated column; passing null here overrides
     * that default and fails the constraint on save.
     */
    public void setSimulated(Boolean simulated) {
        this.simulated = simulated;
    }

    public Date getDateReleveStart() {
        return dateReleveStart;
    }

    /**
     * Start and end bound the reading window alongside dateReleve; both columns are optional and
     * are stored as given, with no check on their order.
     */
    public void setDateReleveStart(Date dateReleveStart) {
        this.dateReleveStart = dateReleveStart;
    }

    public Date getDateReleveEnd() {
        return dateReleveEnd;
    }

    public void setDateReleveEnd(Date dateReleveEnd) {
        this.dateReleveEnd = dateReleveEnd;
    }

    public String getEtapeMetier() {
        return etapeMetier;
    }

    /**
     * This and the following descriptor fields are free text with no set of allowed values checked
     * here, and each may be null.
     */
    public void setEtapeMetier(String etapeMetier) {
        this.etapeMetier = etapeMetier;
    }

    public String getContexteReleve() {
        return contexteReleve;
    }

    public void setContexteReleve(String contexteReleve) {
        this.contexteReleve = contexteReleve;
    }

    public String getTypeReleve() {
        return typeReleve;
    }

    public void setTypeReleve(String typeReleve) {
        this.typeReleve = typeReleve;
    }

    public String getGrandeurMetier() {
        return grandeurMetier;
    }

    public void setGrandeurMetier(String grandeurMetier) {
        this.grandeurMetier = grandeurMetier;
    }

    public String getGrandeurPhysique() {
        return grandeurPhysique;
    }

    public void setGrandeurPhysique(String grandeurPhysique) {
        this.grandeurPhysique = grandeurPhysique;
    }
}
