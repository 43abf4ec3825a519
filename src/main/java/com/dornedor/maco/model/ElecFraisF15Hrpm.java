/*
 * Maps one row of table elec_d_frais_f15_hrpm to a JPA entity with no logic of its own; every
 * column is read and written through a matching getter and setter. The id comes from a database
 * sequence when the row is inserted. Three many-to-one links hold the related ElecStatus,
 * ElecProcessingCodes and ElecXmlF15d entities, and their keys go into the status_code, error_code
 * and id_xml_f15 columns. Nothing is stamped or derived automatically, so every value, including
 * dates and amounts, is whatever the caller set before the entity was saved.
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
 * Only id is marked nullable=false, so any other mapped field can be null on a loaded row and
 * callers reading them must handle null.
 */
@Entity
@Table(name="elec_d_frais_f15_hrpm")
@SequenceGenerator(name = "elec_d_frais_f15_hrpm_id_seq", sequenceName = "elec_d_frais_f15_hrpm_id_seq", allocationSize = 1)
public class ElecFraisF15Hrpm implements Serializable {
	
	/**
	 * Leave this null on a new instance; the generator fills it from the sequence when the entity
	 * is persisted, and it is then the primary key.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="elec_d_frais_f15_hrpm_id_seq")	
	@Column(name="id", nullable=false)  
	private Long id;
	@Column(name="nature_ev")
	private String natureEv; 
	@Column(name="id_ev")
	private String idEv; 
	@Column(name="rupture")
	private String rupture; 
	/**
	 * TIMESTAMP keeps the time of day as well as the date, and the same holds for every Date
	 * column in this class.
	 */
	@Column(name="date_debut")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateDebut; 
	@Column(name="date_end")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateEnd; 
	/**
	 * The amounts are BigDecimal, so decimal values such as 0.1 are kept exactly; no precision or
	 * scale is declared here, so rounding on save follows the column definition.
	 */
	@Column(name="quantite")
	private BigDecimal quantite; 
	@Column(name="unite_quantite")
	private String uniteQuantite;
	@Column(name="prix_unitaire")
	private BigDecimal prixUnitaire; 
	/**
	 * Stored as given; nothing in this class computes it from quantite and prixUnitaire or checks
	 * it against them.
	 */
	@Column(name="montant_ht")
	private BigDecimal montantHt; 
	/**
	 * This rate is held as a String, not a number, so any arithmetic with it needs parsing first.
	 */
	@Column(name="taux_tva_applicable")
	private String tauxTvaApplicable;
	@Column(name="date_tva_applicable")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateTvaApplicable; 
	@Column(name="puissance_souscrite")
	private BigDecimal puissanceSouscrite;
	@Column(name="formule_tarifaire_acheminement")
	private String formuleTarifaireAcheminement;
	@Column(name="controle_puissance")
	private String controlePuissance;
	@Column(name="dispositif_comptage")
	private String dispositifComptage;
	@Column(name="regime_compteur")
	private String regimeCompteur;
	/**
	 * This is a boxed Integer that is null when the column is null, so unboxing it to int without
	 * a check throws NullPointerException.
	 */
	@Column(name="numero_sequence")
	private Integer numeroSequence; 
	@Column(name="num_valorisation")
	private String numValorisation;
	@Column(name="type_facturation")
	private String typeFacturation;
	@Column(name="motif_rectification_facture")
	private String motifRectificationFacture;
	@Column(name="origine_rectification")
	private String origineRectification;
	@Column(name="id_affaire")
	private String idAffaire; 
	@Column(name="date_effet")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateEffet;
	@Column(name="user_code_integration")
	private String userCodeIntegration; 	
	@Column(name="creation_date_integration") 	
	@Temporal(TemporalType.TIMESTAMP)	
	private Date creationDateIntegration; 
	
	@ManyToOne
	@JoinColumn(name="status_code")
	private ElecStatus statusCode; 
	
	/**
	 * Despite the field name, this holds the whole ElecProcessingCodes entity; the error_code
	 * column stores only its key.
	 */
	@ManyToOne
	@JoinColumn(name="error_code")
	private ElecProcessingCodes errorCode;
	
	/**
	 * Despite the name, this holds the ElecXmlF15d entity and not an id value; id_xml_f15 stores
	 * that entity's key, and many rows here may point to the same one.
	 */
	@ManyToOne
	@JoinColumn(name="id_xml_f15")
	private ElecXmlF15d idXmlF15; 

	public Long getId() {
		return id;
	}

	/**
	 * JPA does not support changing the primary key of a managed instance, so use this only on
	 * instances outside a persistence context.
	 */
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
	 * Returns the stored Date object itself, not a copy, so mutating it changes this entity's
	 * state; every Date getter and setter in this class behaves the same way.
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

	/**
	 * Passing null clears the column; the value is not checked for range or uniqueness here.
	 */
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

	/**
	 * Returns the linked ElecStatus entity rather than a raw code value.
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
	 * Only changes this row's reference, and the ElecXmlF15d itself is not modified; on a managed
	 * instance the new key is written at the next flush.
	 */
	public void setIdXmlF15(ElecXmlF15d idXmlF15) {
		this.idXmlF15 = idXmlF15;
	} 
	
	
	
	
	
	
	
}
