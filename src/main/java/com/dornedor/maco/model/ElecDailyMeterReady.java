/*
 * Maps one row of the elec_d_daily_meter_ready table as a JPA entity that holds one line of daily
 * reading values and belongs to an ElecDailyMeterReadyHeader through the header_id column. Fields
 * are read and written only through plain getters and setters, and the id is drawn from its own
 * database sequence on first persist.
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

/**
 * Contient des informations li&eacute;es au PDC
 * (DonneesJournalieresReleve).
 */
@Entity
@Table(name = "elec_d_daily_meter_ready")
@SequenceGenerator(name = "elec_d_daily_meter_ready_id_seq", sequenceName = "elec_d_daily_meter_ready_id_seq", allocationSize = 1)
public class ElecDailyMeterReady implements Serializable {

	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_daily_meter_ready_id_seq")
	private Long id;

	/**
	 * Owning side of the link: the header_id column is written from this field, so a row saved
	 * with it null has no header.
	 */
	@ManyToOne
	@JoinColumn(name = "header_id")
	private ElecDailyMeterReadyHeader headerId;

	/**
	 * Java field and column names differ here and for index below: JPQL queries must use type and
	 * index, while native SQL must use type_calendrier and index_val.
	 */
	@Column(name = "type_calendrier")
	private String type;

	@Column(name = "id_classe_temporelle")
	private String idClasseTemporelle;

	@Column(name = "id_cadran")
	private String idCadran;

	/**
	 * Integer wrappers here keep a null column as null rather than 0, so callers need a null check
	 * before unboxing.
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

	public ElecDailyMeterReadyHeader getHeaderId() {
		return headerId;
	}

	public void setHeaderId(ElecDailyMeterReadyHeader headerId) {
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
