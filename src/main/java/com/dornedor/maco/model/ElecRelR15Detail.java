/*
 * Maps one row of elec_d_rel_r15_detail, a child row that points to an ElecRelR15Header through
 * the header_id foreign key. The id is drawn from the table's own database sequence when the
 * entity is persisted. The header link declares no cascade, so the header must already be
 * persisted or managed before a detail that references it is saved. The link is one-way: the
 * header class holds no collection of details, so the details of a header are found by querying on
 * header_id. Every other column is a plain value read and written through its getter and setter.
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

@Entity
@Table(name = "elec_d_rel_r15_detail")
@SequenceGenerator(name = "elec_d_rel_r15_detail_id_seq", sequenceName = "elec_d_rel_r15_detail_id_seq", allocationSize = 1)
public class ElecRelR15Detail implements Serializable {

	/**
	 * allocationSize = 1 on the class-level generator makes each insert take exactly one value
	 * from the sequence, with no pooled blocks, so ids match sequence values; the field stays null
	 * until persist assigns it.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_rel_r15_detail_id_seq")
	private Long id;

	/**
	 * Holds the whole header entity despite its name. JPA loads a many-to-one eagerly by default,
	 * so reading a detail also loads its header. A null here writes a null header_id.
	 */
	@ManyToOne
	@JoinColumn(name = "header_id")
	private ElecRelR15Header headerId;

	/**
	 * The Java property is type but the column is type_calendrier, so JPQL queries use type and
	 * native SQL uses the column name.
	 */
	@Column(name = "type_calendrier")
	private String type;

	@Column(name = "id_classe_temporelle")
	private String idClasseTemporelle;

	@Column(name = "id_cadran")
	private String idCadran;

	@Column(name = "id_conso")
	private String idConso;

	/**
	 * Kept as text, unlike the Integer index columns, so any arithmetic or numeric comparison on
	 * it needs parsing first.
	 */
	@Column(name = "consommation")
	private String consommation;

	/**
	 * The column is index_val because INDEX is an SQL keyword. Integer rather than int keeps a
	 * missing value as null, distinct from zero.
	 */
	@Column(name = "index_val")
	private Integer index;

	@Column(name = "index_precedent")
	private Integer indexPrecedent;

	@Column(name = "sens_mesure")
	private String sensMesure;

	@Column(name = "nb_chiffres_cadran")
	private Integer nbChiffresCadran;

	@Column(name = "indicateur_passage_zero")
	private String indicateurPassageZero;

	/**
	 * BigDecimal keeps the exact stored decimal, so a factor such as 0.1 is not rounded the way a
	 * double would round it.
	 */
	@Column(name = "coefficient_lecture")
	private BigDecimal coefficientLecture;

	@Column(name = "numero_serie")
	private String numeroSerie;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ElecRelR15Header getHeaderId() {
		return headerId;
	}

	public void setHeaderId(ElecRelR15Header headerId) {
		this.headerId = headerId;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIdClasseTemporelle() {
		return this.idClasseTemporelle;
	}

	public void setIdClasseTemporelle(String idClasseTemporelle) {
		this.idClasseTemporelle = idClasseTemporelle;
	}

	public String getIdCadran() {
		return this.idCadran;
	}

	public void setIdCadran(String idCadran) {
		this.idCadran = idCadran;
	}

	public String getIdConso() {
		return this.idConso;
	}

	public void setIdConso(String idConso) {
		this.idConso = idConso;
	}

	public String getConsommation() {
		return this.consommation;
	}

	public void setConsommation(String consommation) {
		this.consommation = consommation;
	}

	public Integer getIndex() {
		return this.index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public Integer getIndexPrecedent() {
		return this.indexPrecedent;
	}

	public void setIndexPrecedent(Integer indexPrecedent) {
		this.indexPrecedent = indexPrecedent;
	}

	public String getSensMesure() {
		return this.sensMesure;
	}

	public void setSensMesure(String sensMesure) {
		this.sensMesure = sensMesure;
	}

	public Integer getNbChiffresCadran() {
		return this.nbChiffresCadran;
	}

	public void setNbChiffresCadran(Integer nbChiffresCadran) {
		this.nbChiffresCadran = nbChiffresCadran;
	}

	public String getIndicateurPassageZero() {
		return this.indicateurPassageZero;
	}

	public void setIndicateurPassageZero(String indicateurPassageZero) {
		this.indicateurPassageZero = indicateurPassageZero;
	}

	public BigDecimal getCoefficientLecture() {
		return this.coefficientLecture;
	}

	public void setCoefficientLecture(BigDecimal coefficientLecture) {
		this.coefficientLecture = coefficientLecture;
	}

	public String getNumeroSerie() {
		return this.numeroSerie;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

}
