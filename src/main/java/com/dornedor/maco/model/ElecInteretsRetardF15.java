/*
 * Maps one row of table elec_d_interets_retard_f15 to a JPA entity with no logic of its own,
 * holding columns such as numFactureImpayee, montantBase, nbJours, taux and montantHt, plus
 * billing and integration columns. Three many-to-one links hold the related ElecStatus,
 * ElecProcessingCodes and ElecXmlF15d entities. Every field is set and read through a plain getter
 * and setter, and the class computes nothing, so montantHt is stored exactly as supplied and never
 * checked against montantBase, taux or nbJours. Ids come from a dedicated database sequence, one
 * value per inserted row.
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
 * Only id is marked nullable=false, so every other field, including the three links, can be null
 * on a loaded row.
 */
@Entity
@Table(name = "elec_d_interets_retard_f15")
@SequenceGenerator(name = "elec_d_interets_retard_f15_id_seq", sequenceName = "elec_d_interets_retard_f15_id_seq", allocationSize = 1)
public class ElecInteretsRetardF15 implements Serializable {
	/**
	 * Leave this null on new instances; the generator assigns it from the sequence when the entity
	 * is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_interets_retard_f15_id_seq")
	@Column(name = "id", nullable = false)
	private Long id;

	@Column(name = "num_facture_impayee")
	private String numFactureImpayee; 
	/**
	 * All six dates in this class map as TIMESTAMP, keeping the time of day as well as the date.
	 */
	@Column(name = "date_facture_impayee")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateFactureImpayee;
	@Column(name = "date_echeance_initiale")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateEcheanceInitiale;
	@Column(name = "date_paiement_facture")
	@Temporal(TemporalType.TIMESTAMP)
	private Date datePaiementFacture;
	@Column(name = "date_calcul_interets")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateCalculInterets;
	/**
	 * BigDecimal keeps the base amount exact; no scale is declared, so rounding on save follows
	 * the column.
	 */
	@Column(name = "montant_base")
	private BigDecimal montantBase;
	/**
	 * This is an Integer, not an int, so a null column stays null instead of turning into 0.
	 */
	@Column(name = "nb_jours")
	private Integer nbJours;
	/**
	 * Stored as given with no range or unit enforced, so both 5 and 0.05 are accepted unchanged.
	 */
	@Column(name = "taux")
	private BigDecimal taux;
	@Column(name = "montant_ht")
	private BigDecimal montantHt;
	/**
	 * Held as a String, so it must be parsed before use in any arithmetic.
	 */
	@Column(name = "taux_tva_applicable")
	private String tauxTvaApplicable;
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
	@Column(name = "user_code_integration")
	private String userCodeIntegration;
	@Column(name = "creation_date_integration")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDateIntegration;

	@ManyToOne
	@JoinColumn(name = "status_code")
	private ElecStatus statusCode;

	@ManyToOne
	@JoinColumn(name = "error_code")
	private ElecProcessingCodes errorCode;

	/**
	 * Despite the name, this holds the ElecXmlF15d entity itself, and id_xml_f15 stores its key;
	 * several rows here may share one ElecXmlF15d.
	 */
	@ManyToOne
	@JoinColumn(name = "id_xml_f15")
	private ElecXmlF15d idXmlF15;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumFactureImpayee() {
		return numFactureImpayee;
	}

	public void setNumFactureImpayee(String numFactureImpayee) {
		this.numFactureImpayee = numFactureImpayee;
	}

	public Date getDateFactureImpayee() {
		return dateFactureImpayee;
	}

	public void setDateFactureImpayee(Date dateFactureImpayee) {
		this.dateFactureImpayee = dateFactureImpayee;
	}

	/**
	 * Returns the stored Date object rather than a copy, so changing it changes this entity; the
	 * other Date getters here behave the same way.
	 */
	public Date getDateEcheanceInitiale() {
		return dateEcheanceInitiale;
	}

	public void setDateEcheanceInitiale(Date dateEcheanceInitiale) {
		this.dateEcheanceInitiale = dateEcheanceInitiale;
	}

	public Date getDatePaiementFacture() {
		return datePaiementFacture;
	}

	public void setDatePaiementFacture(Date datePaiementFacture) {
		this.datePaiementFacture = datePaiementFacture;
	}

	public Date getDateCalculInterets() {
		return dateCalculInterets;
	}

	public void setDateCalculInterets(Date dateCalculInterets) {
		this.dateCalculInterets = dateCalculInterets;
	}

	public BigDecimal getMontantBase() {
		return montantBase;
	}

	public void setMontantBase(BigDecimal montantBase) {
		this.montantBase = montantBase;
	}

	/**
	 * Unboxing a null result to int throws NullPointerException, so check for null before
	 * arithmetic.
	 */
	public Integer getNbJours() {
		return nbJours;
	}

	public void setNbJours(Integer nbJours) {
		this.nbJours = nbJours;
	}

	public BigDecimal getTaux() {
		return taux;
	}

	public void setTaux(BigDecimal taux) {
		this.taux = taux;
	}

	public BigDecimal getMontantHt() {
		return montantHt;
	}

	/**
	 * Does not recompute or validate against montantBase, taux or nbJours; the value is stored as
	 * passed.
	 */
	public void setMontantHt(BigDecimal montantHt) {
		this.montantHt = montantHt;
	}

	public String getTauxTvaApplicable() {
		return tauxTvaApplicable;
	}

	public void setTauxTvaApplicable(String tauxTvaApplicable) {
		this.tauxTvaApplicable = tauxTvaApplicable;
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

	public String getUserCodeIntegration() {
		return userCodeIntegration;
	}

	public void setUserCodeIntegration(String userCodeIntegration) {
		this.userCodeIntegration = userCodeIntegration;
	}

	public Date getCreationDateIntegration() {
		return creationDateIntegration;
	}

	public void setCreationDateIntegration(Date creationDateIntegration) {
		this.creationDateIntegration = creationDateIntegration;
	}

	/**
	 * Returns the linked ElecStatus entity, not a code value.
	 */
	public ElecStatus getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(ElecStatus statusCode) {
		this.statusCode = statusCode;
	}

	public ElecProcessingCodes getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ElecProcessingCodes errorCode) {
		this.errorCode = errorCode;
	}

	public ElecXmlF15d getIdXmlF15() {
		return idXmlF15;
	}

	/**
	 * Only changes this row's reference; on a managed instance the new foreign key reaches the
	 * database at the next flush.
	 */
	public void setIdXmlF15(ElecXmlF15d idXmlF15) {
		this.idXmlF15 = idXmlF15;
	} 
	
	
	
	
	
}
