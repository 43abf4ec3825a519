/*
 * Maps one row of the maco_d_daily_meter_ready table to a JPA entity and links that row to a
 * MacoDailyMeterReadyHeader row through header_id. The row carries the string columns
 * type_calendrier, id_classe_temporelle and id_cadran and the integer columns index_val and
 * indice_vraisemblance. The persistence provider fills id from a database sequence on persist.
 * Every other field goes in and out through plain accessors that do no checking.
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
@Table(name = "maco_d_daily_meter_ready")
@SequenceGenerator(name = "maco_d_daily_meter_ready_id_seq", sequenceName = "maco_d_daily_meter_ready_id_seq", allocationSize = 1)
public class MacoDailyMeterReady implements Serializable {

	/**
	 * The class-level generator has allocationSize 1, so no block of ids is reserved in memory and
	 * each persisted row takes the next value of maco_d_daily_meter_ready_id_seq. Until the entity
	 * is persisted, id stays null unless a caller sets it.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_daily_meter_ready_id_seq")
	private Long id;

	/**
	 * The field holds the whole header entity, not its key, despite its name. The join column has
	 * no nullable = false, so a row can be saved without a header.
	 */
	@ManyToOne
	@JoinColumn(name = "header_id")
	private MacoDailyMeterReadyHeader headerId;

	@Column(name = "type_calendrier")
	private String typeCalendrier;

	@Column(name = "id_classe_temporelle")
	private String idClasseTemporelle;

	@Column(name = "id_cadran")
	private String idCadran;

	/**
	 * Both numeric columns use Integer rather than int, so a missing value is stored as SQL NULL
	 * instead of zero.
	 */
	@Column(name = "index_val")
	private Integer indexVal;

	@Column(name = "indice_vraisemblance")
	private Integer indiceVraisemblance;
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	public MacoDailyMeterReadyHeader getHeaderId() {
		return headerId;
	}

	public void setHeaderId(MacoDailyMeterReadyHeader headerId) {
		this.headerId = headerId;
	}

	public String getTypeCalendrier() {
		return typeCalendrier;
	}

	public void setTypeCalendrier(String typeCalendrier) {
		this.typeCalendrier = typeCalendrier;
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

	public Integer getIndexVal() {
		return indexVal;
	}

	public void setIndexVal(Integer indexVal) {
		this.indexVal = indexVal;
	}

	public Integer getIndiceVraisemblance() {
		return indiceVraisemblance;
	}

	public void setIndiceVraisemblance(Integer indiceVraisemblance) {
		this.indiceVraisemblance = indiceVraisemblance;
	}
	
}
