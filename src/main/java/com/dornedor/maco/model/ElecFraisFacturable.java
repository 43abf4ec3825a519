/*
 * Maps one row of table elec_d_frais_facturable to a JPA entity made of plain columns and four
 * many-to-one links, to ElecOperationTraitement, ElecTypeOperationTraitement, ElecCodeFrais and
 * ElecStatus. Every field has a plain getter and setter with no logic. The id comes from its own
 * database sequence. Five dates keep only the calendar day, while creationDate and
 * statusUpdateDate keep the time as well. No dates or user codes are filled automatically; each
 * stays null unless a caller sets it.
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
 * Only id is non-null in the mapping, so the other columns and all four links may be null on a
 * loaded row.
 */
@Entity
@Table(name = "elec_d_frais_facturable")
@SequenceGenerator(name = "elec_d_frais_facturable_id_seq", sequenceName = "elec_d_frais_facturable_id_seq", allocationSize = 1)
public class ElecFraisFacturable implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_frais_facturable_id_seq")
	@Column(name = "id", nullable = false)
	private Long id;
	
	@Column(name = "prm_id")
	private String prmId ;
	
	/**
	 * Despite the id prefix, this holds the ElecOperationTraitement entity, and the join column
	 * stores its key; many rows here can point to the same operation. No cascade is set, so the
	 * entity must already be persistent when this row is flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "id_operation_traitement")
	private ElecOperationTraitement idOperationTraitement ;
	
	/**
	 * TemporalType.DATE stores only the day, so a Date set at 14:30 comes back at 00:00 of the
	 * same day after a reload, and comparing it with the timestamp columns below can give
	 * different results.
	 */
	@Column (name = "realisation_start_date")
	@Temporal(TemporalType.DATE)
	private Date realisationStartDate ; 
	
	@Column(name = "realisation_end_date")
	@Temporal(TemporalType.DATE)
	private Date realisationEndDate ; 
	
	@Column(name = "date_debut_operation_traitement")
	@Temporal(TemporalType.DATE)
	private Date dateDebutOperationTraitement ; 
	
	@Column(name = "date_fin_operation_traitement")
	@Temporal(TemporalType.DATE)
	private Date dateFinOperationTraitement ; 
	
	/**
	 * Stored separately from idOperationTraitement; the class never checks the two links against
	 * each other.
	 */
	@ManyToOne
	@JoinColumn(name = "type_operation_traitement")
	private ElecTypeOperationTraitement typeOperationTraitement ;
	
	/**
	 * BigDecimal keeps decimal amounts exact; no scale is declared, so rounding on save follows
	 * the column definition.
	 */
	@Column(name = "montant_ht")
	private BigDecimal montantHt ; 
	
	@Column(name = "energy_type")
	private String energyType ; 
	
	@Column(name = "date_effet")
	@Temporal(TemporalType.DATE)
	private Date dateEffet ; 
	
	@Column(name = "libelle_alpiq")
	private String libelleAlpiq ; 
	
	@ManyToOne
	@JoinColumn(name = "code_frais")
	private ElecCodeFrais codeFrais ;
	
	/**
	 * This is a String, not a number, so callers must parse it before any calculation.
	 */
	@Column(name = "tva")
	private String tva ; 
	
	/**
	 * Unlike the day-only dates above, this keeps the time of day.
	 */
	@Column(name = "creation_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate ; 
	
	@Column(name = "creation_user_code")
	private String creationUserCode ; 
	
	@ManyToOne
	@JoinColumn(name = "status")
	private ElecStatus status ;
	
	@Column(name = "status_update_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date statusUpdateDate ; 
	
	@Column(name = "update_user_code")
	private String updateUserCode ;

	/**
	 * Returns null until the entity has been persisted and the sequence value assigned.
	 */
	public Long getId() {
	  return this.id;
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

	public ElecOperationTraitement getIdOperationTraitement() {
		return idOperationTraitement;
	}

	public void setIdOperationTraitement(ElecOperationTraitement idOperationTraitement) {
		this.idOperationTraitement = idOperationTraitement;
	}

	public Date getRealisationStartDate() {
		return realisationStartDate;
	}

	public void setRealisationStartDate(Date realisationStartDate) {
		this.realisationStartDate = realisationStartDate;
	}

	public Date getRealisationEndDate() {
		return realisationEndDate;
	}

	public void setRealisationEndDate(Date realisationEndDate) {
		this.realisationEndDate = realisationEndDate;
	}

	public Date getDateDebutOperationTraitement() {
		return dateDebutOperationTraitement;
	}

	public void setDateDebutOperationTraitement(Date dateDebutOperationTraitement) {
		this.dateDebutOperationTraitement = dateDebutOperationTraitement;
	}

	public Date getDateFinOperationTraitement() {
		return dateFinOperationTraitement;
	}

	public void setDateFinOperationTraitement(Date dateFinOperationTraitement) {
		this.dateFinOperationTraitement = dateFinOperationTraitement;
	}

	public ElecTypeOperationTraitement getTypeOperationTraitement() {
		return typeOperationTraitement;
	}

	public void setTypeOperationTraitement(ElecTypeOperationTraitement typeOperationTraitement) {
		this.typeOperationTraitement = typeOperationTraitement;
	}

	public BigDecimal getMontantHt() {
		return montantHt;
	}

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

	public String getLibelleAlpiq() {
		return libelleAlpiq;
	}

	public void setLibelleAlpiq(String libelleAlpiq) {
		this.libelleAlpiq = libelleAlpiq;
	}

	public ElecCodeFrais getCodeFrais() {
		return codeFrais;
	}

	public void setCodeFrais(ElecCodeFrais codeFrais) {
		this.codeFrais = codeFrais;
	}

	public String getTva() {
		return tva;
	}

	public void setTva(String tva) {
		this.tva = tva;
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

	public ElecStatus getStatus() {
		return status;
	}

	/**
	 * Only assigns the link; statusUpdateDate and updateUserCode stay unchanged unless their own
	 * setters are called.
	 */
	public void setStatus(ElecStatus status) {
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
	

}
