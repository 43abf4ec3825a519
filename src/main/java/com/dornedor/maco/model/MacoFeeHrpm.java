/*
 * Maps one row of table maco_d_fee_hrpm to a JPA entity whose only logic is plain accessors. Each
 * row holds a dated charge line: an event nature and id, a period from dateDebut to dateEnd, a
 * quantity with its unit, a unit price and an amount, the tax rate, and metering attributes. Rows
 * share a block of invoicing and integration fields with MacoFeeLateInterest. Each row links
 * through foreign keys to a MacoStatus, a MacoProcessingCode and the parent MacoDataFee. The
 * persistence provider fills fields from columns on load, and callers fill them through setters
 * before a persist or merge.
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
 * Primary keys come from the database sequence maco_d_fee_hrpm_id_seq. Because allocationSize is
 * 1, each insert asks the sequence for one value and no block of ids is cached in memory. The
 * sequence's own increment must therefore also be 1, or the provider and the sequence disagree on
 * which ids are free.
 */
@Entity
@Table(name = "maco_d_fee_hrpm")
@SequenceGenerator(name = "maco_d_fee_hrpm_id_seq", sequenceName = "maco_d_fee_hrpm_id_seq", allocationSize = 1)
public class MacoFeeHrpm implements Serializable {

	/**
	 * The id stays null until the entity is persisted, when the provider assigns it from the
	 * sequence. A null id is how a new row differs from a loaded one, so callers should not set it
	 * on new rows.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_fee_hrpm_id_seq")
	private Long id;

	@Column(name = "nature_ev")
	private String natureEv;

	@Column(name = "id_ev")
	private String idEv;

	@Column(name = "rupture")
	private String rupture;

	/**
	 * TIMESTAMP keeps both date and time, so a period boundary such as 2 a.m. survives the round
	 * trip instead of being cut to midnight.
	 */
	@Column(name = "date_debut")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateDebut;

	@Column(name = "date_end")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateEnd;

	/**
	 * BigDecimal keeps decimal amounts exact. For example, 0.1 times 3 is exactly 0.3, which a
	 * double cannot promise. A null value is stored as SQL NULL.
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
	 * The tax rate is held as text, unlike the BigDecimal amounts. Any arithmetic on it needs
	 * parsing first, and nothing here checks its format.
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
	 * The Integer wrapper lets the column be NULL when no sequence number was supplied. Unboxing
	 * it into an int without a null check would throw.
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
	
	/**
	 * The integration user and creation date are ordinary columns. This class has no lifecycle
	 * callback that fills them, so the code that saves the row must set them.
	 */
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
	 * The field holds the whole MacoDataFee entity, not a numeric id. Setting it to an unsaved
	 * MacoDataFee makes the flush fail unless that parent is persisted first, because no cascade
	 * is declared.
	 */
	@ManyToOne
	@JoinColumn(name = "id_xml_fees")
	private MacoDataFee idXmlFees;

	/**
	 * Every accessor below only reads or writes its field, with no validation or conversion, so
	 * any value, including null, is accepted.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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
	 * Date getters return the stored Date instance itself. Changing it through the returned
	 * reference changes the entity, and a managed entity can then be flushed with the new value.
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
