/*
 * Maps one row of the maco_d_event_operation table to a JPA entity: an operation attached to a
 * MacoPodEvent, carrying descriptive strings, one decimal, one integer and four not-null boolean
 * flags. Because @Id sits on a field, the provider uses field access. It reads and writes the
 * fields directly when loading or saving, bypassing these getters and setters, so logic added to
 * them would not run for loaded data. The id is assigned from a database sequence on first persist
 * and stays null on a new instance until then.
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
 * The persistent class for the maco_d_event_operation database table.
 * 
 */
@Entity
@Table(name = "maco_d_event_operation")
@SequenceGenerator(name = "maco_d_event_operation_id_seq", sequenceName = "maco_d_event_operation_id_seq", allocationSize = 1)

public class MacoEventOperation implements Serializable {

	/**
	 * Primary key drawn from maco_d_event_operation_id_seq. With allocationSize = 1 the provider
	 * takes a fresh sequence value for each inserted row instead of handing ids out of a
	 * pre-fetched block.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_event_operation_id_seq")
	private Long id;

	/**
	 * Owning side of the link: the id_pod_event column holds the key of a MacoPodEvent, and many
	 * operations can point at the same event. No cascade is set, so the event must already be
	 * persistent; saving this operation does not save it. No fetch type is given either, so JPA's
	 * eager default loads the event together with the operation.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pod_event")
	private MacoPodEvent idPodEvent;

	@Column(name = "operation_code")
	private String operationCode;

	@Column(name = "libelle_operation")
	private String libelleOperation;

	@Column(name = "cat_materiel")
	private String catMateriel;

	@Column(name = "type_compt")
	private String typeCompt;

	@Column(name = "sous_type")
	private String sousType;

	@Column(name = "nature_disjoncteur")
	private String natureDisjoncteur;

	@Column(name = "tension_fonctionnement_compt")
	private String tensionFonctionnementCompt;

	@Column(name = "constructeur_compt")
	private String constructeurCompt;

	@Column(name = "num_serie")
	private String numSerie;

	@Column(name = "calibre")
	private String calibre;

	/**
	 * Mapped with no precision or scale, so the column's shape comes from the schema rather than
	 * this class. BigDecimal keeps the stored decimal digits exactly instead of rounding them
	 * through a double.
	 */
	@Column(name = "intensite_disjoncteur")
	private BigDecimal intensiteDisjoncteur;

	@Column(name = "nb_cadrans_compt")
	private Integer nbCadransCompt;

	/**
	 * The four flag columns here are declared not null and start as FALSE, so a freshly built
	 * instance persists false rather than null. The setters do not reject null, so callers must
	 * keep passing a real value.
	 */
	@Column(name = "access_compt", nullable = false)
	private Boolean accessCompt = Boolean.FALSE;

	@Column(name = "tic_activable", nullable = false)
	private Boolean ticActivable = Boolean.FALSE;

	@Column(name = "tic_activee", nullable = false)
	private Boolean ticActivee = Boolean.FALSE;

	@Column(name = "tic_standard", nullable = false)
	private Boolean ticStandard = Boolean.FALSE;

	@Column(name = "localisation")
	private String localisation;

	@Column(name = "palier_technologique")
	private String palierTechnologique;

	@Column(name = "finalite_compteur")
	private String finaliteCompteur;

	@Column(name = "finalite_disjoncteur")
	private String finaliteDisjoncteur;

	@Column(name = "pas_cdc_soutirage")
	private String pasCdcSoutirage;

	/**
	 * No-argument constructor the JPA provider uses to create an instance before filling its
	 * fields from a row; every field keeps its declared default until then.
	 */
	public MacoEventOperation() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public MacoPodEvent getIdPodEvent() {
		return this.idPodEvent;
	}

	public void setIdPodEvent(MacoPodEvent idPodEvent) {
		this.idPodEvent = idPodEvent;
	}

	public String getOperationCode() {
		return this.operationCode;
	}

	public void setOperationCode(String operationCode) {
		this.operationCode = operationCode;
	}

	public String getLibelleOperation() {
		return this.libelleOperation;
	}

	public void setLibelleOperation(String libelleOperation) {
		this.libelleOperation = libelleOperation;
	}

	public String getCatMateriel() {
		return this.catMateriel;
	}

	public void setCatMateriel(String catMateriel) {
		this.catMateriel = catMateriel;
	}

	public String getTypeCompt() {
		return this.typeCompt;
	}

	public void setTypeCompt(String typeCompt) {
		this.typeCompt = typeCompt;
	}

	public String getSousType() {
		return this.sousType;
	}

	public void setSousType(String sousType) {
		this.sousType = sousType;
	}

	public String getNatureDisjoncteur() {
		return this.natureDisjoncteur;
	}

	public void setNatureDisjoncteur(String natureDisjoncteur) {
		this.natureDisjoncteur = natureDisjoncteur;
	}

	public String getTensionFonctionnementCompt() {
		return this.tensionFonctionnementCompt;
	}

	public void setTensionFonctionnementCompt(String tensionFonctionnementCompt) {
		this.tensionFonctionnementCompt = tensionFonctionnementCompt;
	}

	public String getConstructeurCompt() {
		return this.constructeurCompt;
	}

	public void setConstructeurCompt(String constructeurCompt) {
		this.constructeurCompt = constructeurCompt;
	}

	public String getNumSerie() {
		return this.numSerie;
	}

	public void setNumSerie(String numSerie) {
		this.numSerie = numSerie;
	}

	public String getCalibre() {
		return this.calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public BigDecimal getIntensiteDisjoncteur() {
		return this.intensiteDisjoncteur;
	}

	public void setIntensiteDisjoncteur(BigDecimal intensiteDisjoncteur) {
		this.intensiteDisjoncteur = intensiteDisjoncteur;
	}

	public Integer getNbCadransCompt() {
		return this.nbCadransCompt;
	}

	public void setNbCadransCompt(Integer nbCadransCompt) {
		this.nbCadransCompt = nbCadransCompt;
	}

	/**
	 * Returns the Boolean wrapper, which can be null after setAccessCompt(null); unboxing it into
	 * a boolean would then throw NullPointerException. The other three flag getters behave the
	 * same way.
	 */
	public Boolean getAccessCompt() {
		return this.accessCompt;
	}

	public void setAccessCompt(Boolean accessCompt) {
		this.accessCompt = accessCompt;
	}

	public Boolean getTicActivable() {
		return this.ticActivable;
	}

	public void setTicActivable(Boolean ticActivable) {
		this.ticActivable = ticActivable;
	}

	public Boolean getTicActivee() {
		return this.ticActivee;
	}

	public void setTicActivee(Boolean ticActivee) {
		this.ticActivee = ticActivee;
	}

	public Boolean getTicStandard() {
		return this.ticStandard;
	}

	public void setTicStandard(Boolean ticStandard) {
		this.ticStandard = ticStandard;
	}

	public String getLocalisation() {
		return this.localisation;
	}

	public void setLocalisation(String localisation) {
		this.localisation = localisation;
	}

	public String getPalierTechnologique() {
		return this.palierTechnologique;
	}

	public void setPalierTechnologique(String palierTechnologique) {
		this.palierTechnologique = palierTechnologique;
	}

	public String getFinaliteCompteur() {
		return this.finaliteCompteur;
	}

	public void setFinaliteCompteur(String finaliteCompteur) {
		this.finaliteCompteur = finaliteCompteur;
	}

	public String getFinaliteDisjoncteur() {
		return this.finaliteDisjoncteur;
	}

	public void setFinaliteDisjoncteur(String finaliteDisjoncteur) {
		this.finaliteDisjoncteur = finaliteDisjoncteur;
	}

	public String getPasCdcSoutirage() {
		return this.pasCdcSoutirage;
	}

	public void setPasCdcSoutirage(String pasCdcSoutirage) {
		this.pasCdcSoutirage = pasCdcSoutirage;
	}
}
