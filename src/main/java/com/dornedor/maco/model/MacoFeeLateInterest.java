/*
 * Maps one row of table maco_d_fee_late_interest to a JPA entity with plain accessors. A row
 * records interest charged on an unpaid invoice: the invoice number and date, the original due
 * date, the payment date, the date interest was computed, the base amount, the number of days, the
 * rate and the resulting amount before tax. The invoicing, integration, status, error and
 * parent-fee fields use the same columns and types as MacoFeeHrpm. Code that reads either fee type
 * can therefore handle this shared block the same way.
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
 * Ids come one at a time from sequence maco_d_fee_late_interest_id_seq because allocationSize is
 * 1. Each insert costs one sequence call, and ids never skip through pre-allocated blocks.
 */
@Entity
@Table(name = "maco_d_fee_late_interest")
@SequenceGenerator(name = "maco_d_fee_late_interest_id_seq", sequenceName = "maco_d_fee_late_interest_id_seq", allocationSize = 1)
public class MacoFeeLateInterest implements Serializable {

	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_fee_late_interest_id_seq")
	private Long id;

	/**
	 * The invoice number is free text. Nothing here ties it to another entity or checks that it is
	 * unique.
	 */
	@Column(name = "num_facture_impayee")
	private String numFactureImpayee;

	@Column(name = "date_facture_impayee")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateFactureImpayee;

	@Column(name = "date_echeance_initiale")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateEcheanceInitiale;

	@Column(name = "date_paiement_facture")
	@Temporal(TemporalType.TIMESTAMP)
	private Date datePaiementFacture;

	/**
	 * All four dates keep time of day as TIMESTAMP. The entity does not check their order, so a
	 * payment date earlier than the due date is stored as given.
	 */
	@Column(name = "date_calcul_interets")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateCalculInterets;

	/**
	 * montantBase, nbJours, taux and montantHt are stored side by side, but no method here derives
	 * one from the others. If a caller changes the base or the rate, it must also set montantHt,
	 * or the row becomes inconsistent.
	 */
	@Column(name = "montant_base")
	private BigDecimal montantBase;

	/**
	 * Integer rather than int, so an unknown day count is stored as NULL instead of 0.
	 */
	@Column(name = "nb_jours")
	private Integer nbJours;

	@Column(name = "taux")
	private BigDecimal taux;

	@Column(name = "montant_ht")
	private BigDecimal montantHt;

	@Column(name = "taux_tva_applicable")
	private String tauxTvaApplicable;

	/**
	 * This block, from numValorisation down to idXmlFees, repeats MacoFeeHrpm's column names.
	 * Renaming a column in one entity without the other splits the two tables' shared shape.
	 */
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
	private MacoStatus statusCode;

	@ManyToOne
	@JoinColumn(name = "error_code")
	private MacoProcessingCode errorCode;

	/**
	 * Links the row to its parent MacoDataFee through id_xml_fees. No cascade is declared, so the
	 * parent must already be persisted.
	 */
	@ManyToOne
	@JoinColumn(name = "id_xml_fees")
	private MacoDataFee idXmlFees;

	/**
	 * Accessors read and write fields directly, with no checks. Returned Dates are the stored
	 * instances, not copies.
	 */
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

	public MacoStatus getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(MacoStatus statusCode) {
		this.statusCode = statusCode;
	}

	public MacoProcessingCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(MacoProcessingCode errorCode) {
		this.errorCode = errorCode;
	}

	public MacoDataFee getIdXmlFees() {
		return idXmlFees;
	}

	public void setIdXmlFees(MacoDataFee idXmlFees) {
		this.idXmlFees = idXmlFees;
	}

}
