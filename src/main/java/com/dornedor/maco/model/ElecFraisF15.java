/*
 * Maps one row of elec_d_frais_f15 to a JPA entity with a sequence-generated id and a mandatory
 * prm_id. Quantities, prices and amounts use BigDecimal, and most dates keep the time of day,
 * while the operation start and end keep only the day. Four many-to-one links point to ElecStatus,
 * ElecProcessingCodes, ElecOperationTraitement and ElecXmlF15d rows. The class only stores values:
 * no field is derived from another, and callers fill every column, audit dates and user codes
 * included, before persisting.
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
 * allocationSize 1 makes each insert call elec_d_frais_f15_id_seq once and use that value as the
 * id, with nothing reserved in memory.
 */
@Entity
@Table(name = "elec_d_frais_f15")
@SequenceGenerator(name = "elec_d_frais_f15_id_seq", sequenceName = "elec_d_frais_f15_id_seq", allocationSize = 1)
public class ElecFraisF15 implements Serializable {

    /**
     * Null until persist fills it from the sequence; leave it null on new instances, because
     * persist treats a preset generated id as belonging to a detached entity.
     */
    @Id
    @Column(name = "id", unique = false, nullable = false, insertable = true, updatable = true)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_frais_f15_id_seq")
    private Long id;

    /**
     * The only non-id column declared NOT NULL, so a row without a prm_id fails when flushed.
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
     * dateDebut and dateEnd are TIMESTAMP columns, so, unlike the DATE-typed operation dates, they
     * keep the time of day, and two values on the same day can still differ.
     */
    @Column(name = "date_debut")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateDebut;

    @Column(name = "date_end")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateEnd;

    /**
     * quantite, prixUnitaire and montantHt are exact decimals with no precision or scale given, so
     * generated DDL falls back to the provider's defaults. Compare them with compareTo, not
     * equals: 2.0 and 2.00 are equal by compareTo but not by equals, because equals also checks
     * scale.
     */
    @Column(name = "quantite")
    private BigDecimal quantite;

    @Column(name = "unite_quantite")
    private String uniteQuantite;

    @Column(name = "prix_unitaire")
    private BigDecimal prixUnitaire;

    /**
     * Stored as given. Nothing here multiplies quantite by prixUnitaire, so a quantite of 3 and a
     * prixUnitaire of 1.50 leave montantHt at whatever the caller set, not 4.50.
     */
    @Column(name = "montant_ht")
    private BigDecimal montantHt;

    /**
     * Kept as text while the amounts are BigDecimal, so using it in a calculation needs the caller
     * to parse it first.
     */
    @Column(name = "taux_tva_applicable")
    private String tauxTvaApplicable;

    @Column(name = "date_tva_applicable")
    @Temporal(TemporalType.TIMESTAMP)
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
     * Integer rather than int, so a row without a value reads back as null, and unboxing it throws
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
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateEffet;

    @Column(name = "libelle_alpiq")
    private String libelleAlpiq;

    /**
     * A nullable Boolean with no column default, so three states are possible: true, false and
     * null.
     */
    @Column(name = "client_charge")
    private Boolean clientCharge;

    /**
     * Holds the ElecStatus entity joined on status_code, not the code text. Like the other
     * many-to-one links, it is fetched eagerly by the JPA default and may be null.
     */
    @ManyToOne()
    @JoinColumn(name = "status_code", nullable = true)
    private ElecStatus statusCode;

    /**
     * TemporalType.DATE drops the time: an operation start set to 18:00 on some day reads back as
     * midnight of that day.
     */
    @Column(name = "operation_start_date")
    @Temporal(TemporalType.DATE)
    private Date operationStartDate;

    @ManyToOne()
    @JoinColumn(name = "error_code", nullable = true)
    private ElecProcessingCodes errorCode;

    @Column(name = "operation_end_date")
    @Temporal(TemporalType.DATE)
    private Date operationEndDate;

    /**
     * The field holds the ElecOperationTraitement entity rather than a number. No cascade is
     * declared, so the referenced instance must already be persistent when this row is flushed.
     */
    @ManyToOne()
    @JoinColumn(name = "id_operation_traitement", nullable = true)
    private ElecOperationTraitement idOperationTraitement;

    /**
     * JoinColumn omits nullable, which defaults to true, so a row may exist without an ElecXmlF15d
     * link.
     */
    @ManyToOne
    @JoinColumn(name = "id_xml_f15")
    private ElecXmlF15d idXmlF15;

    @Column(name = "operation_type")
    private String operationType;

    /**
     * Audit fields: the creation and status update times keep the time of day, and none of them is
     * filled automatically, so the caller sets them.
     */
    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "creation_user_code")
    private String creationUserCode;

    @Column(name = "status_update_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date statusUpdateDate;

    @Column(name = "update_user_code")
    private String updateUserCode;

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
     * Returns the stored Date object itself, so mutating it changes this entity without going
     * through a setter.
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

    public String getTauxTvaApplicable() {
        return tauxTvaApplicable;
    }

    public void setTauxTvaApplicable(String tauxTvaApplicable) {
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

    public String getLibelleAlpiq() {
        return libelleAlpiq;
    }

    public void setLibelleAlpiq(String libelleAlpiq) {
        this.libelleAlpiq = libelleAlpiq;
    }

    public Boolean getClientCharge() {
        return clientCharge;
    }

    public void setClientCharge(Boolean clientCharge) {
        this.clientCharge = clientCharge;
    }

    public ElecStatus getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(ElecStatus statusCode) {
        this.statusCode = statusCode;
    }

    public Date getOperationStartDate() {
        return operationStartDate;
    }

    public void setOperationStartDate(Date operationStartDate) {
        this.operationStartDate = operationStartDate;
    }

    public ElecProcessingCodes getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ElecProcessingCodes errorCode) {
        this.errorCode = errorCode;
    }

    public Date getOperationEndDate() {
        return operationEndDate;
    }

    public void setOperationEndDate(Date operationEndDate) {
        this.operationEndDate = operationEndDate;
    }

    public ElecOperationTraitement getIdOperationTraitement() {
        return idOperationTraitement;
    }

    public void setIdOperationTraitement(ElecOperationTraitement idOperationTraitement) {
        this.idOperationTraitement = idOperationTraitement;
    }

    /**
     * Returns the linked ElecXmlF15d instance, which is null when id_xml_f15 is empty.
     */
    public ElecXmlF15d getIdXmlF15() {
        return idXmlF15;
    }

    public void setIdXmlF15(ElecXmlF15d idXmlF15) {
        this.idXmlF15 = idXmlF15;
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
}
