/*
 * JPA entity for one detail row of table elec_d_rel_r151_detail, attached to a parent
 * ElecRelR151Header through header_id. Each row carries a calendar type, time class and cadran
 * identifiers as strings plus two integer values.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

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
@Table(name = "elec_d_rel_r151_detail")
@SequenceGenerator(name = "elec_d_rel_r151_detail_id_seq", sequenceName = "elec_d_rel_r151_detail_id_seq", allocationSize = 1)
public class ElecRelR151Detail implements Serializable {

	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_rel_r151_detail_id_seq")
	private Long id;

	/**
	 * Despite its name, the field holds the whole header entity, not its numeric id; the foreign
	 * key value written is the header's id, so the header should be persisted first or in the same
	 * flush.
	 */
	@ManyToOne
	@JoinColumn(name = "header_id")
	private ElecRelR151Header headerId;

	/**
	 * The field is named type while the column is type_calendrier, so queries written in JPQL must
	 * use the field name.
	 */
	@Column(name = "type_calendrier")
	private String type;

	@Column(name = "id_classe_temporelle")
	private String idClasseTemporelle;

	@Column(name = "id_cadran")
	private String idCadran;

	/**
	 * Field index maps to column index_val; both integers are boxed and may stay null.
	 */
	@Column(name = "index_val")
	private Integer index;

	@Column(name = "indice_vraisemblance")
	private Integer indiceVraisemblance;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ElecRelR151Header getHeaderId() {
		return headerId;
	}

	public void setHeaderId(ElecRelR151Header headerId) {
		this.headerId = headerId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIdClasseTemporelle() {
		return idClasseTemporelle;
	}

	public void setIdClasseTemporelle(String idClasseTemporelle) {
		this.idClasseTemporelle = idClasseTemporelle;
	}

	public String getIdCadran() {
		return idCadran;
	}

	public void setIdCadran(String idCadran) {
		this.idCadran = idCadran;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public Integer getIndiceVraisemblance() {
		return indiceVraisemblance;
	}

	public void setIndiceVraisemblance(Integer indiceVraisemblance) {
		this.indiceVraisemblance = indiceVraisemblance;
	}

}
