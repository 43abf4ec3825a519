/*
 * Maps one row of the maco_d_billable_fee table to a JPA entity. Scalar columns hold identifiers,
 * amounts, dates and user codes. Six many-to-one references tie each row, through foreign key
 * columns, to a processing operation, an operation type, a fee code, a status, a summary code and
 * a flow. The class has only plain accessors and enforces no rule between its values. Setters
 * store values as given, and the provider writes them to the columns when a managed instance is
 * flushed.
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
 * The persistent class for the maco_d_billable_fee database table.
 * <p>
 * Table d'entité facturable en frais
 */
@Entity
@Table(name = "maco_d_billable_fee")
@SequenceGenerator(name = "maco_d_billable_fee_id_seq", 
		sequenceName = "maco_d_billable_fee_id_seq", 
		allocationSize = 500)
public class MacoBillableFee  implements Serializable{

	/**
	 * Ids come from the maco_d_billable_fee_id_seq sequence with an allocation size of 500, so the
	 * provider reserves ids in blocks of 500 per sequence call. Ids issued across sessions or
	 * restarts can therefore leave gaps, and the id stays null until the entity is persisted.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, 
						generator = "maco_d_billable_fee_id_seq")
	private Long id;

	/**
	 * <ul>
	 * <li>Varchar</li>
	 * </ul>
	 */
	@Column(name = "prm_id")
	private String prmId;

	/**
	 * <ul>
	 * <li>ref table MacoProcessingOperation</li>
	 * </ul>
	 */
	@ManyToOne
	@JoinColumn(name = "id_operation_traitement")
	private MacoProcessingOperation idOperationTraitement;

	/**
	 * <ul>
	 * <li>Date</li>
	 * </ul>
	 */
	@Column(name = "realisation_start_date")
	@Temporal(TemporalType.DATE)
	private Date realisationStartDate;

	/**
	 * <ul>
	 * <li>Date</li>
	 * </ul>
	 */
	@Column(name = "realisation_end_date")
	@Temporal(TemporalType.DATE)
	private Date realisationEndDate;

	/**
	 * <ul>
	 * <li>Date</li>
	 * </ul>
	 * date de debut d'une facture ou commande
	 */
	@Column(name = "date_debut_operation_traitement")
	@Temporal(TemporalType.DATE)
	private Date dateDebutOperationTraitement;

	/**
	 * <ul>
	 * <li>Date</li>
	 * </ul>
	 * date de fin d'une achèvement facture ou commande
	 */
	@Column(name = "date_fin_operation_traitement")
	@Temporal(TemporalType.DATE)
	private Date dateFinOperationTraitement;

	/**
	 * <ul>
	 * <li>ref table MacoTypeProcessingOperation</li>
	 * </ul>
	 */
	@ManyToOne
	@JoinColumn(name = "type_operation_traitement")
	private MacoTypeProcessingOperation typeOperationTraitement;


	/**
	 * <ul>
	 * <li>BIGDECIMAL</li>
	 * </ul>
	 */
	@Column(name = "montant_ht")
	private BigDecimal montantHt;

	/**
	 * <ul>
	 * <li>VARCHAR</li>
	 * </ul>
	 */
	@Column(name = "energy_type")
	private String energyType;

	/**
	 * <ul>
	 * <li>Date</li>
	 * </ul>
	 */
	@Column(name = "date_effet")
	@Temporal(TemporalType.DATE)
	private Date dateEffet;

	/**
	 * <ul>
	 * <li>VARCHAR</li>
	 * </ul>
	 */
	@Column(name = "libelle_client")
	private String libelleClient;

	/**
	 * <ul>
	 * <li>ref table MacoFeeCode</li>
	 * </ul>
	 */
	@ManyToOne
	@JoinColumn(name = "code_frais")
	private MacoFeeCode codeFrais;

	/**
	 * <ul>
	 * <li>Timestamp</li>
	 * </ul>
	 * creation date
	 */
	@Column(name = "creation_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate;

	/**
	 * <ul>
	 * <li>VARCHAR</li>
	 * </ul>
	 */
	@Column(name = "creation_user_code")
	private String creationUserCode;

	/**
	 * <ul>
	 * <li>ref table MacoStatus</li>
	 * </ul>
	 * statut de traitement
	 */
	@ManyToOne
	@JoinColumn(name = "status")
	private MacoStatus status;

	/**
	 * <ul>
	 * <li>Timestamp</li>
	 * </ul>
	 * date de mise à jour du statut
	 */
	@Column(name = "status_update_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date statusUpdateDate;

	/**
	 * <ul>
	 * <li>VARCHAR</li>
	 * </ul>
	 * utilisateur de mise à jour du statut
	 */
	@Column(name = "update_user_code")
	private String updateUserCode;

	/**
	 * <ul>
	 * <li>VARCHAR</li>
	 * </ul>
	 */
	@Column(name = "tva")
	private String tva;

	/**
	 * <ul>
	 * <li>ref table MacoSummaryCode</li>
	 * </ul>
	 */
	@ManyToOne
	@JoinColumn(name = "code_recap")
	private MacoSummaryCode codeRecap;

	/**
	 * <ul>
	 * <li>ref table MacoFlow</li>
	 * </ul>
	 */
	@ManyToOne
	@JoinColumn(name = "type_flux")
	private MacoFlow typeFlux;

	/**
	 * <ul>
	 * <li>BigDecimal</li>
	 * </ul>
	 */
	@Column(name = "quantite")
	private BigDecimal quantite;
	
	/**
	 * <ul>
	 * <li>BigDecimal</li>
	 * </ul>
	 */
	@Column(name = "prix_unitaire")
	private BigDecimal prixUnitaire;

	
	/**
	 * <ul>
	 * <li>BigInt</li>
	 * </ul>
	 */
	@Column(name = "fee_id")
	private Long feeId;
	
	/**
	 * <ul>
	 * <li>VARCHAR</li>
	 * </ul>
	 */
	@Column(name = "unite_quantite")
	private String uniteQuantite;
	
	/**
	 * <ul>
	 * <li>INTEGER</li>
	 * <li>Not Null</li>
	 * <li>Default 0</li>
	 * </ul>
	 */
	@Column(name = "partition_id", nullable = false)
	private Integer partitionId = 0;
	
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

	/**
	 * Many-to-one links fetch eagerly by default in JPA, so this reference loads with the fee row;
	 * it is null when id_operation_traitement is null.
	 */
	public MacoProcessingOperation getIdOperationTraitement() {
		return idOperationTraitement;
	}

	/**
	 * Only the referenced entity's key is written to id_operation_traitement, and no cascade is
	 * declared, so the operation must already be persistent or the flush fails.
	 */
	public void setIdOperationTraitement(MacoProcessingOperation idOperationTraitement) {
		this.idOperationTraitement = idOperationTraitement;
	}

	public Date getRealisationStartDate() {
		return realisationStartDate;
	}

	/**
	 * With TemporalType.DATE only the calendar date is stored, so any time of day on the given
	 * Date is lost after a reload.
	 */
	public void setRealisationStartDate(Date realisationStartDate) {
		this.realisationStartDate = realisationStartDate;
	}

	public Date getRealisationEndDate() {
		return realisationEndDate;
	}

	/**
	 * Nothing ties the end date to the start date, so an end before the start is stored as given.
	 */
	public void setRealisationEndDate(Date realisationEndDate) {
		this.realisationEndDate = realisationEndDate;
	}

	public Date getDateDebutOperationTraitement() {
		return dateDebutOperationTraitement;
	}

	/**
	 * The setter keeps the caller's Date object, so later changes to that object also change this
	 * entity's value.
	 */
	public void setDateDebutOperationTraitement(Date dateDebutOperationTraitement) {
		this.dateDebutOperationTraitement = dateDebutOperationTraitement;
	}

	public Date getDateFinOperationTraitement() {
		return dateFinOperationTraitement;
	}

	public void setDateFinOperationTraitement(Date dateFinOperationTraitement) {
		this.dateFinOperationTraitement = dateFinOperationTraitement;
	}

	public MacoTypeProcessingOperation getTypeOperationTraitement() {
		return typeOperationTraitement;
	}

	public void setTypeOperationTraitement(MacoTypeProcessingOperation typeOperationTraitement) {
		this.typeOperationTraitement = typeOperationTraitement;
	}

	public BigDecimal getMontantHt() {
		return montantHt;
	}

	/**
	 * montantHt is set on its own; this class never derives it from quantite and prixUnitaire.
	 */
	public void setMontantHt(BigDecimal montantHt) {
		this.montantHt = montantHt;
	}

	public String getEnergyType() {
		return energyType;
	}

	public void setEnergyType(String energyType) {
		this.energyType = energyType;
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

	public MacoFeeCode getCodeFrais() {
		return codeFrais;
	}

	/**
	 * The fee code row is written by its key to code_frais, and passing null clears the link.
	 */
	public void setCodeFrais(MacoFeeCode codeFrais) {
		this.codeFrais = codeFrais;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * Unlike the DATE columns, creation_date is a TIMESTAMP, so the time of day is kept.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getCreationUserCode() {
		return creationUserCode;
	}

	public void setCreationUserCode(String creationUserCode) {
		this.creationUserCode = creationUserCode;
	}

	public MacoStatus getStatus() {
		return status;
	}

	/**
	 * Changing the status here leaves statusUpdateDate and updateUserCode untouched; callers set
	 * those separately if they are to match.
	 */
	public void setStatus(MacoStatus status) {
		this.status = status;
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

	/**
	 * tva is kept as free text, so no numeric rate is parsed or checked here.
	 */
	public String getTva() {
		return tva;
	}

	public void setTva(String tva) {
		this.tva = tva;
	}

	public MacoSummaryCode getCodeRecap() {
		return codeRecap;
	}

	public void setCodeRecap(MacoSummaryCode codeRecap) {
		this.codeRecap = codeRecap;
	}

	public MacoFlow getTypeFlux() {
		return typeFlux;
	}

	public void setTypeFlux(MacoFlow typeFlux) {
		this.typeFlux = typeFlux;
	}

	public BigDecimal getQuantite() {
		return quantite;
	}

	/**
	 * quantite and prixUnitaire are kept exactly as passed, with no rounding or scale change in
	 * this class.
	 */
	public void setQuantite(BigDecimal quantite) {
		this.quantite = quantite;
	}

	public BigDecimal getPrixUnitaire() {
		return prixUnitaire;
	}
	
	

	public void setPrixUnitaire(BigDecimal prixUnitaire) {
		this.prixUnitaire = prixUnitaire;
	}

	
	
	public Long getFeeId() {
		return feeId;
	}

	/**
	 * feeId is a plain Long column, not a mapped relation, so nothing checks that it points at an
	 * existing row.
	 */
	public void setFeeId(Long feeId) {
		this.feeId = feeId;
	}

	public String getUniteQuantite() {
		return uniteQuantite;
	}

	public void setUniteQuantite(String uniteQuantite) {
		this.uniteQuantite = uniteQuantite;
	}

	/**
	 * The field initializer gives new instances 0, so a persist writes 0 unless a caller changes
	 * it.
	 */
	public Integer getPartitionId() {
		return partitionId;
	}

	/**
	 * Passing null here conflicts with the nullable = false mapping of partition_id.
	 */
	public void setPartitionId(Integer partitionId) {
		this.partitionId = partitionId;
	}
	
}
