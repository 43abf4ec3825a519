/*
 * Maps one row of the elec_d_fees table onto a JPA entity. The entity holds a sequence-generated
 * key, a required prm_id, and many optional text, number and date columns, plus four flags that
 * default to false. Links to ElecOperationTraitement, ElecStatus, ElecProcessingCodes, ElecXmlFees
 * and ElecFlux are held as many-to-one references, each stored as that entity's key in its join
 * column. Accessors only read or replace fields, with no validation or derived values. Callers
 * must therefore fill every field themselves, including the creation and update stamps, before the
 * row is saved.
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
 * allocationSize = 1 means no ids are pre-allocated in memory, so each persisted row draws its own
 * value from elec_d_fees_id_seq. With no equals or hashCode declared, instances compare by
 * identity, not by id.
 */
@Entity
@Table(name = "elec_d_fees")
@SequenceGenerator(name = "elec_d_fees_id_seq", sequenceName = "elec_d_fees_id_seq", allocationSize = 1)
public class ElecFees implements Serializable {

    /**
     * Leave null on new instances. The provider assigns it from the sequence when the entity is
     * persisted.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_fees_id_seq")
    private Long id;
    /**
     * Apart from the id, this is the only column declared non-null, so it must be set before
     * persisting.
     */
    @Column(name = "prm_id", nullable = false)
    private String prmId;
    @Column(name = "nature_ev")
    private String natureEv;
    @Column(name = "id_ev")
    private String idEv;
    @Column(name = "rupture")
    private String rupture;
    /**
     * Both ends keep the time of day. Nothing in this class checks that dateDebut comes before
     * dateEnd.
     */
    @Column(name = "date_debut")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dateDebut;
    @Column(name = "date_end")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dateEnd;
    /**
     * No precision or scale is declared for the BigDecimal columns, so the stored scale depends on
     * the database column.
     */
    @Column(name = "quantite")
    private BigDecimal quantite;
    @Column(name = "unite_quantite")
    private String uniteQuantite;
    @Column(name = "prix_unitaire")
    private BigDecimal prixUnitaire;
    /**
     * Stored as given. Nothing here computes it from quantite and prixUnitaire, so 2.5 × 4.00 =
     * 10.000 is only present if the caller sets it.
     */
    @Column(name = "montant_ht")
    private BigDecimal montantHt;
    /**
     * Compare rates with compareTo rather than equals. For example, 20.0 and 20.00 are not equal
     * under equals because their scales differ, but compareTo returns 0.
     */
    @Column(name = "taux_tva_applicable")
    private BigDecimal tauxTvaApplicable;
    @Column(name = "date_tva_applicable")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dateTvaApplicable;
    @Column(name = "puissance_souscrite")
    private BigDecimal puissanceSouscrite;
    @Column(name = "formule_tarifaire_acheminement")
    private String formuleTarifaireAcheminement;
    @Column(name = "controle_puissance")
    private String controlePuissance;
    @Column(name = "dispositif_comptage")
    private String dispositifComptage;
    @Column(name = "regime_compteur")
    private String regimeCompteur;
    /**
     * Boxed Integer, so an unset value is null, and unboxing it into an int throws
     * NullPointerException.
     */
    @Column(name = "numero_sequence")
    private Integer numeroSequence;
    @Column(name = "num_valorisation")
    private String numValorisation;
    @Column(name = "type_facturation")
    private String typeFacturation;
    @Column(name = "motif_rectification_facture")
    private String motifRectificationFacture;
    @Column(name = "origine_rectification")
    private String origineRectification;
    @Column(name = "id_affaire")
    private String idAffaire;
    @Column(name = "date_effet")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dateEffet;
    @Column(name = "libelle_client")
    private String libelleClient;
    /**
     * Starts at FALSE, so a new fee is stored as not charged unless a caller sets the flag.
     */
    @Column(name = "client_charge")
    private Boolean clientCharge = Boolean.FALSE;
    /**
     * Many-to-one with no cascade. The referenced operation must already be persisted, and its
     * primary key is written to id_operation_traitement.
     */
    @ManyToOne
    @JoinColumn(name = "id_operation_traitement")
    private ElecOperationTraitement idOperationTraitement;
    /**
     * DATE drops the time of day. A value set at 14:30 reads back at 00:00 of the same day, in the
     * JVM time zone, which matters when comparing it with the TIMESTAMP columns.
     */
    @Column(name = "operation_start_date")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date operationStartDate;
    @Column(name = "operation_end_date")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date operationEndDate;
    @Column(name = "operation_type")
    private String operationType;
    /**
     * No lifecycle callback fills these stamps, so creation and update dates and user codes stay
     * null unless the caller sets them.
     */
    @Column(name = "creation_date")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date creationDate;
    @Column(name = "creation_user_code")
    private String creationUserCode;
    @Column(name = "status_update_date")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date statusUpdateDate;
    @Column(name = "update_user_code")
    private String updateUserCode;
    /**
     * The field holds the whole ElecStatus entity, while the status_code column stores that
     * entity's primary key, because no referencedColumnName is given.
     */
    @ManyToOne
    @JoinColumn(name = "status_code")
    private ElecStatus statusCode;
    /**
     * Same pattern as the status link: the column error_code stores the primary key of the
     * referenced ElecProcessingCodes.
     */
    @ManyToOne
    @JoinColumn(name = "error_code")
    private ElecProcessingCodes errorCode;
    /**
     * The link to the source XML entity is not cascaded, so that entity has to exist before this
     * row is saved.
     */
    @ManyToOne
    @JoinColumn(name = "id_xml_fees")
    private ElecXmlFees idXmlFees;
    /**
     * The type_flux column stores the primary key of the referenced ElecFlux row.
     */
    @ManyToOne
    @JoinColumn(name = "type_flux")
    private ElecFlux typeFlux;
    @Column(name = "code_recap")
    private String codeRecap;
    @Column(name = "date_souscription")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dateSouscription;
    @Column(name = "date_envoi")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dateEnvoi;
    @Column(name = "num_dossier")
    private String numDossier;
    @Column(name = "code")
    private String code;
    @Column(name = "libelle")
    private String libelle;
    /**
     * Unlike quantite, this is a whole number, so fractional values cannot be held here.
     */
    @Column(name = "valeur")
    private Integer valeur;
    @Column(name = "unite_supp")
    private String uniteSupp;
    /**
     * Defaults to FALSE on new instances, so an unset flag is stored as false rather than null.
     */
    @Column(name = "cspe_applicable")
    private Boolean cspeApplicable = Boolean.FALSE;
    @Column(name = "code_debit_credit")
    private String codeDebitCredit;

    @Column(name = "nom_poste_horo")
    private String nomPosteHoro;

    @Column(name = "num_sous_lot")
    private String numSousLot;

    /**
     * Date-only column, so any time part set here is dropped on save.
     */
    @Column(name = "date_sous_lot")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dateSousLot;

    /**
     * Uses the imported TemporalType, the same enum as the fully qualified references above, so
     * the mapping is date-only like dateSousLot.
     */
    @Column(name = "date_facture_origin")
    @Temporal(TemporalType.DATE)
    private Date dateFactureOrigin;

    /**
     * Kept as text, so a leading zero survives. "01" stays "01", where an integer column would
     * store 1.
     */
    @Column(name = "code_commune")
    private String codeCommune;

    @Column(name = "code_departement")
    private String codeDepartement;

    @Column(name = "segment_erdf")
    private String segmentErdf;

    @Column(name = "type_prm")
    private String typePrm;

    @Column(name = "type_utilisateur_reseau")
    private String typeUtilisateurReseau;

    /**
     * Starts at FALSE for new instances. The setter can still store null.
     */
    @Column(name = "autoproducteur")
    private Boolean autoproducteur = Boolean.FALSE;

    /**
     * Date-only, so comparing it with a TIMESTAMP value from the same day finds it earlier
     * whenever that value has a nonzero time.
     */
    @Column(name = "date_anniversaire")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dateAnniversaire;

    /**
     * Held separately from puissanceSouscrite, and nothing in this class derives one from the
     * other.
     */
    @Column(name = "puiss_ponderee")
    private BigDecimal puissPonderee;

    /**
     * Defaults to FALSE, like the other three flags in this class.
     */
    @Column(name = "periode_observation_active")
    private Boolean periodeObservationActive = Boolean.FALSE;

    @Column(name = "num_depannage")
    private String numDepannage;

    @Column(name = "counter_type")
    private String counterType;

    /**
     * Free text beside the numeric tauxTvaApplicable. Nothing here keeps the two consistent.
     */
    @Column(name = "type_tva_applicable")
    private String typeTvaApplicable;
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public String getNatureEv() {
        return natureEv;
    }

    public void setNatureEv(String natureEv) {
        this.natureEv = natureEv;
    }

    public String getIdEv() {
        return idEv;
    }

    public void setIdEv(String idEv) {
        this.idEv = idEv;
    }

    public String getRupture() {
        return rupture;
    }

    public void setRupture(String rupture) {
        this.rupture = rupture;
    }

    /**
     * Returns the stored Date object itself, so mutating the result changes this entity's start
     * date.
     */
    public Date getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(Date dateDebut) {
        this.dateDebut = dateDebut;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public BigDecimal getQuantite() {
        return quantite;
    }

    /**
     * BigDecimal is immutable, so a caller keeping this instance cannot change the stored amount
     * afterward.
     */
    public void setQuantite(BigDecimal quantite) {
        this.quantite = quantite;
    }

    public String getUniteQuantite() {
        return uniteQuantite;
    }

    public void setUniteQuantite(String uniteQuantite) {
        this.uniteQuantite = uniteQuantite;
    }

    public BigDecimal getPrixUnitaire() {
        return prixUnitaire;
    }

    public void setPrixUnitaire(BigDecimal prixUnitaire) {
        this.prixUnitaire = prixUnitaire;
    }

    public BigDecimal getMontantHt() {
        return montantHt;
    }

    public void setMontantHt(BigDecimal montantHt) {
        this.montantHt = montantHt;
    }

    public BigDecimal getTauxTvaApplicable() {
        return tauxTvaApplicable;
    }

    public void setTauxTvaApplicable(BigDecimal tauxTvaApplicable) {
        this.tauxTvaApplicable = tauxTvaApplicable;
    }

    public Date getDateTvaApplicable() {
        return dateTvaApplicable;
    }

    public void setDateTvaApplicable(Date dateTvaApplicable) {
        this.dateTvaApplicable = dateTvaApplicable;
    }

    public BigDecimal getPuissanceSouscrite() {
        return puissanceSouscrite;
    }

    public void setPuissanceSouscrite(BigDecimal puissanceSouscrite) {
        this.puissanceSouscrite = puissanceSouscrite;
    }

    public String getFormuleTarifaireAcheminement() {
        return formuleTarifaireAcheminement;
    }

    public void setFormuleTarifaireAcheminement(String formuleTarifaireAcheminement) {
        this.formuleTarifaireAcheminement = formuleTarifaireAcheminement;
    }

    public String getControlePuissance() {
        return controlePuissance;
    }

    public void setControlePuissance(String controlePuissance) {
        this.controlePuissance = controlePuissance;
    }

    public String getDispositifComptage() {
        return dispositifComptage;
    }

    public void setDispositifComptage(String dispositifComptage) {
        this.dispositifComptage = dispositifComptage;
    }

    public String getRegimeCompteur() {
        return regimeCompteur;
    }

    public void setRegimeCompteur(String regimeCompteur) {
        this.regimeCompteur = regimeCompteur;
    }

    public Integer getNumeroSequence() {
        return numeroSequence;
    }

    public void setNumeroSequence(Integer numeroSequence) {
        this.numeroSequence = numeroSequence;
    }

    public String getNumValorisation() {
        return numValorisation;
    }

    public void setNumValorisation(String numValorisation) {
        this.numValorisation = numValorisation;
    }

    public String getTypeFacturation() {
        return typeFacturation;
    }

    public void setTypeFacturation(String typeFacturation) {
        this.typeFacturation = typeFacturation;
    }

    public String getMotifRectificationFacture() {
        return motifRectificationFacture;
    }

    public void setMotifRectificationFacture(String motifRectificationFacture) {
        this.motifRectificationFacture = motifRectificationFacture;
    }

    public String getOrigineRectification() {
        return origineRectification;
    }

    public void setOrigineRectification(String origineRectification) {
        this.origineRectification = origineRectification;
    }

    public String getIdAffaire() {
        return idAffaire;
    }

    public void setIdAffaire(String idAffaire) {
        this.idAffaire = idAffaire;
    }

    public Date getDateEffet() {
        return dateEffet;
    }

    public void setDateEffet(Date dateEffet) {
        this.dateEffet = dateEffet;
    }

    public String getLibelleClient() {
        return libelleClient;
    }

    public void setLibelleClient(String libelleClient) {
        this.libelleClient = libelleClient;
    }

    public Boolean getClientCharge() {
        return clientCharge;
    }

    /**
     * Accepts null, which overrides the FALSE default and leaves callers that unbox the getter
     * result open to NullPointerException.
     */
    public void setClientCharge(Boolean clientCharge) {
        this.clientCharge = clientCharge;
    }

    public ElecOperationTraitement getIdOperationTraitement() {
        return idOperationTraitement;
    }

    public void setIdOperationTraitement(ElecOperationTraitement idOperationTraitement) {
        this.idOperationTraitement = idOperationTraitement;
    }

    public Date getOperationStartDate() {
        return operationStartDate;
    }

    public void setOperationStartDate(Date operationStartDate) {
        this.operationStartDate = operationStartDate;
    }

    public Date getOperationEndDate() {
        return operationEndDate;
    }

    public void setOperationEndDate(Date operationEndDate) {
        this.operationEndDate = operationEndDate;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationUserCode() {
        return creationUserCode;
    }

    public void setCreationUserCode(String creationUserCode) {
        this.creationUserCode = creationUserCode;
    }

    public Date getStatusUpdateDate() {
        return statusUpdateDate;
    }

    public void setStatusUpdateDate(Date statusUpdateDate) {
        this.statusUpdateDate = statusUpdateDate;
    }

    public String getUpdateUserCode() {
        return updateUserCode;
    }

    public void setUpdateUserCode(String updateUserCode) {
        this.updateUserCode = updateUserCode;
    }

    public ElecStatus getStatusCode() {
        return statusCode;
    }

    /**
     * The status passed here must be a persisted entity, since no cascade saves it with this row.
     */
    public void setStatusCode(ElecStatus statusCode) {
        this.statusCode = statusCode;
    }

    public ElecProcessingCodes getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ElecProcessingCodes errorCode) {
        this.errorCode = errorCode;
    }

    public ElecXmlFees getIdXmlFees() {
        return idXmlFees;
    }

    public void setIdXmlFees(ElecXmlFees idXmlFees) {
        this.idXmlFees = idXmlFees;
    }

    public ElecFlux getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(ElecFlux typeFlux) {
        this.typeFlux = typeFlux;
    }

    public String getCodeRecap() {
        return codeRecap;
    }

    public void setCodeRecap(String codeRecap) {
        this.codeRecap = codeRecap;
    }

    public Date getDateSouscription() {
        return dateSouscription;
    }

    public void setDateSouscription(Date dateSouscription) {
        this.dateSouscription = dateSouscription;
    }

    public Date getDateEnvoi() {
        return dateEnvoi;
    }

    public void setDateEnvoi(Date dateEnvoi) {
        this.dateEnvoi = dateEnvoi;
    }

    public String getNumDossier() {
        return numDossier;
    }

    public void setNumDossier(String numDossier) {
        this.numDossier = numDossier;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public Integer getValeur() {
        return valeur;
    }

    public void setValeur(Integer valeur) {
        this.valeur = valeur;
    }

    public String getUniteSupp() {
        return uniteSupp;
    }

    public void setUniteSupp(String uniteSupp) {
        this.uniteSupp = uniteSupp;
    }

    public Boolean getCspeApplicable() {
        return cspeApplicable;
    }

    public void setCspeApplicable(Boolean cspeApplicable) {
        this.cspeApplicable = cspeApplicable;
    }

    public String getCodeDebitCredit() {
        return codeDebitCredit;
    }

    public void setCodeDebitCredit(String codeDebitCredit) {
        this.codeDebitCredit = codeDebitCredit;
    }

    public String getNomPosteHoro() {
        return nomPosteHoro;
    }

    public void setNomPosteHoro(String nomPosteHoro) {
        this.nomPosteHoro = nomPosteHoro;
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

    public void setDateSousLot(Date dateSousLot) {
        this.dateSousLot = dateSousLot;
    }

    public Date getDateFactureOrigin() {
        return dateFactureOrigin;
    }

    public void setDateFactureOrigin(Date dateFactureOrigin) {
        this.dateFactureOrigin = dateFactureOrigin;
    }

    public String getCodeCommune() {
        return codeCommune;
    }

    public void setCodeCommune(String codeCommune) {
        this.codeCommune = codeCommune;
    }

    public String getCodeDepartement() {
        return codeDepartement;
    }

    public void setCodeDepartement(String codeDepartement) {
        this.codeDepartement = codeDepartement;
    }

    public String getSegmentErdf() {
        return segmentErdf;
    }

    public void setSegmentErdf(String segmentErdf) {
        this.segmentErdf = segmentErdf;
    }

    public String getTypePrm() {
        return typePrm;
    }

    public void setTypePrm(String typePrm) {
        this.typePrm = typePrm;
    }

    public Boolean getAutoproducteur() {
        return autoproducteur;
    }

    public void setAutoproducteur(Boolean autoproducteur) {
        this.autoproducteur = autoproducteur;
    }

    public Date getDateAnniversaire() {
        return dateAnniversaire;
    }

    /**
     * Stores the caller's Date object, so later changes the caller makes to it also change this
     * field.
     */
    public void setDateAnniversaire(Date dateAnniversaire) {
        this.dateAnniversaire = dateAnniversaire;
    }

    public BigDecimal getPuissPonderee() {
        return puissPonderee;
    }

    public void setPuissPonderee(BigDecimal puissPonderee) {
        this.puissPonderee = puissPonderee;
    }

    public Boolean getPeriodeObservationActive() {
        return periodeObservationActive;
    }

    public void setPeriodeObservationActive(Boolean periodeObservationActive) {
        this.periodeObservationActive = periodeObservationActive;
    }

    public String getNumDepannage() {
        return numDepannage;
    }

    public void setNumDepannage(String numDepannage) {
        this.numDepannage = numDepannage;
    }

    public String getTypeUtilisateurReseau() {
        return typeUtilisateurReseau;
    }

    public void setTypeUtilisateurReseau(String typeUtilisateurReseau) {
        this.typeUtilisateurReseau = typeUtilisateurReseau;
    }

    public String getCounterType() {
        return counterType;
    }

    public void setCounterType(String counterType) {
        this.counterType = counterType;
    }
    
    public String getTypeTvaApplicable() {
        return typeTvaApplicable;
    }

    /**
     * Replaces the text only; tauxTvaApplicable is left as it was.
     */
    public void setTypeTvaApplicable(String typeTvaApplicable) {
        this.typeTvaApplicable = typeTvaApplicable;
    }
}
