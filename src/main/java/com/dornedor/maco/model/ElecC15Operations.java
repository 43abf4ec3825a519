/*
 * JPA entity for the elec_d_c15_operations table, where each instance is one row of text, decimal,
 * integer and boolean columns, optionally linked to an ElecPodEvent through the id_pod_event
 * foreign key. The class holds no logic: the persistence provider fills and reads the annotated
 * fields, and callers use the getter and setter pairs. The primary key comes from a database
 * sequence when the entity is persisted, so new instances start with a null id. It implements
 * Serializable, so instances can be passed where Java serialization is needed, provided the linked
 * ElecPodEvent is serializable too.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * With an allocationSize of 1, the provider fetches one sequence value per inserted row, which
 * matches a database sequence that increments by 1.
 */
@Entity
@Table(name="elec_d_c15_operations")
@SequenceGenerator(name = "elec_d_c15_operations_id_seq", sequenceName = "elec_d_c15_operations_id_seq", allocationSize = 1)
public class ElecC15Operations implements Serializable {

	/**
	 * Leave this null on a new instance; the provider assigns it from the sequence on persist.
	 * Because the Id annotation sits on a field, JPA uses field access for the whole entity.
	 */
	@Id
	@Column(name = "id",nullable=false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_c15_operations_id_seq")
	private Long id;
	
	/**
	 * Many operation rows may reference the same ElecPodEvent. The column is nullable, so a row
	 * can exist without an event. A ManyToOne association is fetched eagerly by default in JPA.
	 */
	@ManyToOne
	@JoinColumn(name="id_pod_event", nullable=true)
	private ElecPodEvent idPodEvent;
	
	/**
	 * String columns carry no length or format checks here; any limits come from the table
	 * definition.
	 */
	@Column(name="operation_code")
	private String operationCode;
	
	@Column(name="libelle_operation")
	private String libelleOperation;
	
	@Column(name="cat_materiel")
	private String catMateriel;
	
	@Column(name="type")
	private String type;
	
	@Column(name="sous_type")
	private String sousType;
	
	@Column(name="nature_disjoncteur")
	private String natureDisjoncteur;
	
	@Column(name="tension_fonctionnement_compt")
	private String tensionFonctionnementCompt;
	
	@Column(name="constructeur_compt")
	private String constructeurCompt;
	
	@Column(name="num_serie")
	private String numSerie;
	
	@Column(name="calibre")
	private String calibre;
	
	/**
	 * BigDecimal keeps the column's exact decimal value, with no floating-point rounding.
	 */
	@Column(name="intensite_disjoncteur")
	private BigDecimal intensiteDisjoncteur;
	
	/**
	 * The wrapper type lets a NULL column read back as null rather than 0.
	 */
	@Column(name="nb_cadrans_compt")
	private Integer nbCadransCompt;
	
	/**
	 * Boolean wrappers hold three states: true, false, or null for a NULL column. Unboxing a null
	 * value into a primitive boolean throws a NullPointerException.
	 */
	@Column(name="access")
	private Boolean access;
	
	/**
	 * The three tic flags are stored independently, and nothing in this class ties their values to
	 * one another.
	 */
	@Column(name="tic_activable")
	private Boolean ticActivable;
	
	@Column(name="tic_activee")
	private Boolean ticActivee;
	
	@Column(name="tic_standard")
	private Boolean ticStandard;
	
	@Column(name="localisation")
	private String localisation;
	
	@Column(name="palier_technologique")
	private String palierTechnologique;
	
	@Column(name="finalite_compteur")
	private String finaliteCompteur;
	
	@Column(name="finalite_disjoncteur")
	private String finaliteDisjoncteur;
	
	@Column(name="pas_cdc_soutirage")
	private String pasCdcSoutirage;

	/**
	 * Under field access, the provider does not go through these accessors when it loads or stores
	 * rows.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the linked entity itself, or null when id_pod_event is NULL.
	 */
	public ElecPodEvent getIdPodEvent() {
		return idPodEvent;
	}

	/**
	 * The new reference decides the id_pod_event value written at the next flush. Passing null
	 * clears the link, which the nullable column allows.
	 */
	public void setIdPodEvent(ElecPodEvent idPodEvent) {
		this.idPodEvent = idPodEvent;
	}

	public String getOperationCode() {
		return operationCode;
	}

	public void setOperationCode(String operationCode) {
		this.operationCode = operationCode;
	}

	public String getLibelleOperation() {
		return libelleOperation;
	}

	public void setLibelleOperation(String libelleOperation) {
		this.libelleOperation = libelleOperation;
	}

	public String getCatMateriel() {
		return catMateriel;
	}

	public void setCatMateriel(String catMateriel) {
		this.catMateriel = catMateriel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSousType() {
		return sousType;
	}

	public void setSousType(String sousType) {
		this.sousType = sousType;
	}

	public String getNatureDisjoncteur() {
		return natureDisjoncteur;
	}

	public void setNatureDisjoncteur(String natureDisjoncteur) {
		this.natureDisjoncteur = natureDisjoncteur;
	}

	public String getTensionFonctionnementCompt() {
		return tensionFonctionnementCompt;
	}

	public void setTensionFonctionnementCompt(String tensionFonctionnementCompt) {
		this.tensionFonctionnementCompt = tensionFonctionnementCompt;
	}

	public String getConstructeurCompt() {
		return constructeurCompt;
	}

	public void setConstructeurCompt(String constructeurCompt) {
		this.constructeurCompt = constructeurCompt;
	}

	public String getNumSerie() {
		return numSerie;
	}

	public void setNumSerie(String numSerie) {
		this.numSerie = numSerie;
	}

	public String getCalibre() {
		return calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public BigDecimal getIntensiteDisjoncteur() {
		return intensiteDisjoncteur;
	}

	public void setIntensiteDisjoncteur(BigDecimal intensiteDisjoncteur) {
		this.intensiteDisjoncteur = intensiteDisjoncteur;
	}

	public Integer getNbCadransCompt() {
		return nbCadransCompt;
	}

	public void setNbCadransCompt(Integer nbCadransCompt) {
		this.nbCadransCompt = nbCadransCompt;
	}

	public Boolean getAccess() {
		return access;
	}

	public void setAccess(Boolean access) {
		this.access = access;
	}

	public Boolean getTicActivable() {
		return ticActivable;
	}

	public void setTicActivable(Boolean ticActivable) {
		this.ticActivable = ticActivable;
	}

	public Boolean getTicActivee() {
		return ticActivee;
	}

	public void setTicActivee(Boolean ticActivee) {
		this.ticActivee = ticActivee;
	}

	public Boolean getTicStandard() {
		return ticStandard;
	}

	public void setTicStandard(Boolean ticStandard) {
		this.ticStandard = ticStandard;
	}

	public String getLocalisation() {
		return localisation;
	}

	public void setLocalisation(String localisation) {
		this.localisation = localisation;
	}

	public String getPalierTechnologique() {
		return palierTechnologique;
	}

	public void setPalierTechnologique(String palierTechnologique) {
		this.palierTechnologique = palierTechnologique;
	}

	public String getFinaliteCompteur() {
		return finaliteCompteur;
	}

	public void setFinaliteCompteur(String finaliteCompteur) {
		this.finaliteCompteur = finaliteCompteur;
	}

	public String getFinaliteDisjoncteur() {
		return finaliteDisjoncteur;
	}

	public void setFinaliteDisjoncteur(String finaliteDisjoncteur) {
		this.finaliteDisjoncteur = finaliteDisjoncteur;
	}

	/**
	 * Like every setter here, the value is stored as given, and the column receives it at the next
	 * flush.
	 */
	public String getPasCdcSoutirage() {
		return pasCdcSoutirage;
	}

	public void setPasCdcSoutirage(String pasCdcSoutirage) {
		this.pasCdcSoutirage = pasCdcSoutirage;
	}
	
}
