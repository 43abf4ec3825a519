/*
 * Maps one row of the maco_d_fee table to a JPA entity. It holds identifiers, dates, quantities
 * and amounts, tariff and metering strings, and audit user codes and timestamps. It also has five
 * many-to-one links, to MacoProcessingOperation, MacoStatus, MacoProcessingCode, MacoDataFee and
 * MacoFlow. Since @Id is on a field, the provider uses field access and reads and writes the
 * fields directly, so the accessors serve application code only and logic added to them would not
 * run on load. The id comes from a database sequence at first persist and is null before then.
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
 * The persistent class for the maco_d_fee database table.
 * 
 */
@Entity
@Table(name = "maco_d_fee")
@SequenceGenerator(name = "maco_d_fee_id_seq", sequenceName = "maco_d_fee_id_seq", allocationSize = 1)

public class MacoFee implements Serializable {

	/**
	 * Primary key drawn from maco_d_fee_id_seq. With allocationSize = 1 each inserted fee takes
	 * its own sequence value instead of one from a pre-fetched block.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_fee_id_seq")
	private Long id;

	/**
	 * Apart from the id and the boolean flags, prmId is the only column here declared not null.
	 * Nothing in this class sets or checks it, so callers must supply it before persisting.
	 */
	@Column(name = "prm_id", nullable = false)
	private String prmId;

	@Column(name = "nature_ev")
	private String natureEv;
	
	/**
	 * clientCharge, cspeApplicable, autoproducteur and periodeObservationActive are the not-null
	 * flag columns. Each starts as FALSE so a new fee persists false rather than null. Their
	 * setters accept null, so keeping them non-null is up to the caller.
	 */
	@Column(name = "client_charge", nullable = false)
	private Boolean clientCharge = Boolean.FALSE;

	@ManyToOne
	@JoinColumn(name = "id_operation_traitement")
	private MacoProcessingOperation idOperationTraitement;

	@Column(name = "id_ev")
	private String idEv;

	@Column(name = "rupture")
	private String rupture;

	/**
	 * TIMESTAMP keeps both the day and the time of day. The TemporalType.DATE fields further down
	 * keep only the day.
	 */
	@Column(name = "date_debut")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateDebut;

	@Column(name = "date_end")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateEnd;

	/**
	 * quantite, prixUnitaire and montantHt are stored independently. Nothing in this class derives
	 * the amount from quantity times unit price, so whoever fills the entity sets all three.
	 */
	@Column(name = "quantite")
	private BigDecimal quantite;

	@Column(name = "unite_quantite")
	private String uniteQuantite;

	@Column(name = "prix_unitaire")
	private BigDecimal prixUnitaire;

	@Column(name = "montant_ht")
	private BigDecimal montantHt;

	/**
	 * The rate is held as a String, so any arithmetic with it needs the caller to parse it first.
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
	 * Integer wrapper that stays null until set; unboxing it into an int would then throw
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

	@Column(name = "libelle_client")
	private String libelleClient;

	/**
	 * TemporalType.DATE stores only the calendar day. A Date set to 14:30 on some day is written
	 * as that day and read back at midnight, so comparisons with TIMESTAMP fields such as
	 * dateDebut can differ by the time of day. operationEndDate, dateSousLot, dateFactureOrigin
	 * and dateAnniversaire behave the same way.
	 */
	@Column(name = "operation_start_date")
	@Temporal(TemporalType.DATE)
	private Date operationStartDate;

	@Column(name = "operation_end_date")
	@Temporal(TemporalType.DATE)
	private Date operationEndDate;

	@Column(name = "operation_type")
	private String operationType;

	/**
	 * creationDate, creationUserCode, statusUpdateDate and updateUserCode are plain columns with
	 * no lifecycle callback or generated value behind them. The code that saves the fee must fill
	 * them.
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

	/**
	 * Despite its name, this field holds a MacoStatus entity, not a code value, and the
	 * status_code column stores that entity's key. Changing it does not touch statusUpdateDate,
	 * which has to be set separately.
	 */
	@ManyToOne
	@JoinColumn(name = "status_code")
	private MacoStatus statusCode;

	/**
	 * Holds a MacoProcessingCode entity joined on error_code. The join column is not declared not
	 * null, so a fee can be saved with no such code attached.
	 */
	@ManyToOne
	@JoinColumn(name = "error_code")
	private MacoProcessingCode errorCode;

	/**
	 * Points at the MacoDataFee row keyed by id_xml_fees; many fees can share one MacoDataFee.
	 */
	@ManyToOne
	@JoinColumn(name = "id_xml_fees")
	private MacoDataFee idXmlFees;

	/**
	 * Holds a MacoFlow entity joined on the type_flux column, not a plain string.
	 */
	@ManyToOne
	@JoinColumn(name = "type_flux")
	private MacoFlow typeFlux;

	@Column(name = "code_recap")
	private String codeRecap;

	@Column(name = "date_souscription")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateSouscription;

	@Column(name = "date_envoi")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateEnvoi;

	@Column(name = "num_dossier")
	private String numDossier;

	@Column(name = "code")
	private String code;

	@Column(name = "libelle")
	private String libelle;

	/**
	 * valeur is an Integer while quantite and prixUnitaire are BigDecimal, so it cannot hold a
	 * fractional value.
	 */
	@Column(name = "valeur")
	private Integer valeur;

	@Column(name = "unite_supp")
	private String uniteSupp;

	@Column(name = "cspe_applicable", nullable = false)
	private Boolean cspeApplicable = Boolean.FALSE;

	@Column(name = "code_debit_credit")
	private String codeDebitCredit;

	@Column(name = "nom_poste_horo")
	private String nomPosteHoro;

	@Column(name = "num_sous_lot")
	private String numSousLot;

	@Column(name = "date_sous_lot")
	@Temporal(TemporalType.DATE)
	private Date dateSousLot;

	@Column(name = "date_facture_origin")
	@Temporal(TemporalType.DATE)
	private Date dateFactureOrigin;

	@Column(name = "code_commune")
	private String codeCommune;

	@Column(name = "code_departement")
	private String codeDepartement;

	@Column(name = "segment_erdf")
	private String segmentErdf;

	@Column(name = "type_utilisateur_reseau")
	private String typeUtilisateurReseau;

	@Column(name = "type_prm")
	private String typePrm;

	@Column(name = "autoproducteur", nullable = false)
	private Boolean autoproducteur = Boolean.FALSE;

	@Column(name = "date_anniversaire")
	@Temporal(TemporalType.DATE)
	private Date dateAnniversaire;

	/**
	 * Like puissanceSouscrite, this decimal is mapped without precision or scale, so the column's
	 * shape comes from the schema. BigDecimal keeps the stored digits exactly.
	 */
	@Column(name = "puiss_ponderee")
	private BigDecimal puissPonderee;

	@Column(name = "periode_observation_active", nullable = false)
	private Boolean periodeObservationActive = Boolean.FALSE;

	@Column(name = "num_depannage")
	private String numDepannage;

	@Column(name = "counter_type")
	private String counterType;

	/**
	 * No-argument constructor the JPA provider uses to create an instance before filling it from a
	 * row; every field keeps its declared default until then.
	 */
	public MacoFee() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPrmId() {
		return this.prmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public String getNatureEv() {
		return this.natureEv;
	}

	public void setNatureEv(String natureEv) {
		this.natureEv = natureEv;
	}

	public String getIdEv() {
		return this.idEv;
	}

	public void setIdEv(String idEv) {
		this.idEv = idEv;
	}

	public String getRupture() {
		return this.rupture;
	}

	public void setRupture(String rupture) {
		this.rupture = rupture;
	}

	public Date getDateDebut() {
		return this.dateDebut;
	}

	public void setDateDebut(Date dateDebut) {
		this.dateDebut = dateDebut;
	}

	public Date getDateEnd() {
		return this.dateEnd;
	}

	public void setDateEnd(Date dateEnd) {
		this.dateEnd = dateEnd;
	}

	public BigDecimal getQuantite() {
		return this.quantite;
	}

	public void setQuantite(BigDecimal quantite) {
		this.quantite = quantite;
	}

	public String getUniteQuantite() {
		return this.uniteQuantite;
	}

	public void setUniteQuantite(String uniteQuantite) {
		this.uniteQuantite = uniteQuantite;
	}

	public BigDecimal getPrixUnitaire() {
		return this.prixUnitaire;
	}

	public void setPrixUnitaire(BigDecimal prixUnitaire) {
		this.prixUnitaire = prixUnitaire;
	}

	public BigDecimal getMontantHt() {
		return this.montantHt;
	}

	public void setMontantHt(BigDecimal montantHt) {
		this.montantHt = montantHt;
	}

	public String getTauxTvaApplicable() {
		return this.tauxTvaApplicable;
	}

	public void setTauxTvaApplicable(String tauxTvaApplicable) {
		this.tauxTvaApplicable = tauxTvaApplicable;
	}

	public Date getDateTvaApplicable() {
		return this.dateTvaApplicable;
	}

	public void setDateTvaApplicable(Date dateTvaApplicable) {
		this.dateTvaApplicable = dateTvaApplicable;
	}

	public BigDecimal getPuissanceSouscrite() {
		return this.puissanceSouscrite;
	}

	public void setPuissanceSouscrite(BigDecimal puissanceSouscrite) {
		this.puissanceSouscrite = puissanceSouscrite;
	}

	public String getFormuleTarifaireAcheminement() {
		return this.formuleTarifaireAcheminement;
	}

	public void setFormuleTarifaireAcheminement(String formuleTarifaireAcheminement) {
		this.formuleTarifaireAcheminement = formuleTarifaireAcheminement;
	}

	public String getControlePuissance() {
		return this.controlePuissance;
	}

	public void setControlePuissance(String controlePuissance) {
		this.controlePuissance = controlePuissance;
	}

	public String getDispositifComptage() {
		return this.dispositifComptage;
	}

	public void setDispositifComptage(String dispositifComptage) {
		this.dispositifComptage = dispositifComptage;
	}

	public String getRegimeCompteur() {
		return this.regimeCompteur;
	}

	public void setRegimeCompteur(String regimeCompteur) {
		this.regimeCompteur = regimeCompteur;
	}

	public Integer getNumeroSequence() {
		return this.numeroSequence;
	}

	public void setNumeroSequence(Integer numeroSequence) {
		this.numeroSequence = numeroSequence;
	}

	public String getNumValorisation() {
		return this.numValorisation;
	}

	public void setNumValorisation(String numValorisation) {
		this.numValorisation = numValorisation;
	}

	public String getTypeFacturation() {
		return this.typeFacturation;
	}

	public void setTypeFacturation(String typeFacturation) {
		this.typeFacturation = typeFacturation;
	}

	public String getMotifRectificationFacture() {
		return this.motifRectificationFacture;
	}

	public void setMotifRectificationFacture(String motifRectificationFacture) {
		this.motifRectificationFacture = motifRectificationFacture;
	}

	public String getOrigineRectification() {
		return this.origineRectification;
	}

	public void setOrigineRectification(String origineRectification) {
		this.origineRectification = origineRectification;
	}

	public String getIdAffaire() {
		return this.idAffaire;
	}

	public void setIdAffaire(String idAffaire) {
		this.idAffaire = idAffaire;
	}

	public Date getDateEffet() {
		return this.dateEffet;
	}

	public void setDateEffet(Date dateEffet) {
		this.dateEffet = dateEffet;
	}

	public String getLibelleClient() {
		return this.libelleClient;
	}

	public void setLibelleClient(String libelleClient) {
		this.libelleClient = libelleClient;
	}

	public Date getOperationStartDate() {
		return this.operationStartDate;
	}

	public void setOperationStartDate(Date operationStartDate) {
		this.operationStartDate = operationStartDate;
	}

	public Date getOperationEndDate() {
		return this.operationEndDate;
	}

	public void setOperationEndDate(Date operationEndDate) {
		this.operationEndDate = operationEndDate;
	}

	public String getOperationType() {
		return this.operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getCreationUserCode() {
		return this.creationUserCode;
	}

	public void setCreationUserCode(String creationUserCode) {
		this.creationUserCode = creationUserCode;
	}

	public Date getStatusUpdateDate() {
		return this.statusUpdateDate;
	}

	public void setStatusUpdateDate(Date statusUpdateDate) {
		this.statusUpdateDate = statusUpdateDate;
	}

	public String getUpdateUserCode() {
		return this.updateUserCode;
	}

	public void setUpdateUserCode(String updateUserCode) {
		this.updateUserCode = updateUserCode;
	}

	public MacoStatus getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(MacoStatus statusCode) {
		this.statusCode = statusCode;
	}

	public MacoProcessingCode getErrorCode() {
		return this.errorCode;
	}

	public void setErrorCode(MacoProcessingCode errorCode) {
		this.errorCode = errorCode;
	}

	public MacoDataFee getIdXmlFees() {
		return this.idXmlFees;
	}

	public void setIdXmlFees(MacoDataFee idXmlFees) {
		this.idXmlFees = idXmlFees;
	}

	public MacoFlow getTypeFlux() {
		return this.typeFlux;
	}

	public void setTypeFlux(MacoFlow typeFlux) {
		this.typeFlux = typeFlux;
	}

	public String getCodeRecap() {
		return this.codeRecap;
	}

	public void setCodeRecap(String codeRecap) {
		this.codeRecap = codeRecap;
	}

	public Date getDateSouscription() {
		return this.dateSouscription;
	}

	public void setDateSouscription(Date dateSouscription) {
		this.dateSouscription = dateSouscription;
	}

	public Date getDateEnvoi() {
		return this.dateEnvoi;
	}

	public void setDateEnvoi(Date dateEnvoi) {
		this.dateEnvoi = dateEnvoi;
	}

	public String getNumDossier() {
		return this.numDossier;
	}

	public void setNumDossier(String numDossier) {
		this.numDossier = numDossier;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLibelle() {
		return this.libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getValeur() {
		return this.valeur;
	}

	public void setValeur(Integer valeur) {
		this.valeur = valeur;
	}

	public String getUniteSupp() {
		return this.uniteSupp;
	}

	public void setUniteSupp(String uniteSupp) {
		this.uniteSupp = uniteSupp;
	}

	public Boolean getCspeApplicable() {
		return this.cspeApplicable;
	}

	public void setCspeApplicable(Boolean cspeApplicable) {
		this.cspeApplicable = cspeApplicable;
	}

	public String getCodeDebitCredit() {
		return this.codeDebitCredit;
	}

	public void setCodeDebitCredit(String codeDebitCredit) {
		this.codeDebitCredit = codeDebitCredit;
	}

	public String getNomPosteHoro() {
		return this.nomPosteHoro;
	}

	public void setNomPosteHoro(String nomPosteHoro) {
		this.nomPosteHoro = nomPosteHoro;
	}

	public String getNumSousLot() {
		return this.numSousLot;
	}

	public void setNumSousLot(String numSousLot) {
		this.numSousLot = numSousLot;
	}

	public Date getDateSousLot() {
		return this.dateSousLot;
	}

	public void setDateSousLot(Date dateSousLot) {
		this.dateSousLot = dateSousLot;
	}

	public Date getDateFactureOrigin() {
		return this.dateFactureOrigin;
	}

	public void setDateFactureOrigin(Date dateFactureOrigin) {
		this.dateFactureOrigin = dateFactureOrigin;
	}

	public String getCodeCommune() {
		return this.codeCommune;
	}

	public void setCodeCommune(String codeCommune) {
		this.codeCommune = codeCommune;
	}

	public String getCodeDepartement() {
		return this.codeDepartement;
	}

	public void setCodeDepartement(String codeDepartement) {
		this.codeDepartement = codeDepartement;
	}

	public String getSegmentErdf() {
		return this.segmentErdf;
	}

	public void setSegmentErdf(String segmentErdf) {
		this.segmentErdf = segmentErdf;
	}

	public String getTypeUtilisateurReseau() {
		return this.typeUtilisateurReseau;
	}

	public void setTypeUtilisateurReseau(String typeUtilisateurReseau) {
		this.typeUtilisateurReseau = typeUtilisateurReseau;
	}

	public String getTypePrm() {
		return this.typePrm;
	}

	public void setTypePrm(String typePrm) {
		this.typePrm = typePrm;
	}

	public Boolean getAutoproducteur() {
		return this.autoproducteur;
	}

	public void setAutoproducteur(Boolean autoproducteur) {
		this.autoproducteur = autoproducteur;
	}

	public Date getDateAnniversaire() {
		return this.dateAnniversaire;
	}

	public void setDateAnniversaire(Date dateAnniversaire) {
		this.dateAnniversaire = dateAnniversaire;
	}

	public BigDecimal getPuissPonderee() {
		return this.puissPonderee;
	}

	public void setPuissPonderee(BigDecimal puissPonderee) {
		this.puissPonderee = puissPonderee;
	}

	public Boolean getPeriodeObservationActive() {
		return this.periodeObservationActive;
	}

	public void setPeriodeObservationActive(Boolean periodeObservationActive) {
		this.periodeObservationActive = periodeObservationActive;
	}

	public String getNumDepannage() {
		return this.numDepannage;
	}

	public void setNumDepannage(String numDepannage) {
		this.numDepannage = numDepannage;
	}

	public String getCounterType() {
		return this.counterType;
	}

	public void setCounterType(String counterType) {
		this.counterType = counterType;
	}

	/**
	 * Returns the wrapper, which is null only after setClientCharge(null); callers that unbox it
	 * should expect that case.
	 */
	public Boolean getClientCharge() {
		return clientCharge;
	}

	public void setClientCharge(Boolean clientCharge) {
		this.clientCharge = clientCharge;
	}

	public MacoProcessingOperation getIdOperationTraitement() {
		return idOperationTraitement;
	}

	/**
	 * Replaces the linked operation in memory only. On a managed entity the new key reaches
	 * id_operation_traitement at the next flush, and a null argument clears the link.
	 */
	public void setIdOperationTraitement(MacoProcessingOperation idOperationTraitement) {
		this.idOperationTraitement = idOperationTraitement;
	}
}
