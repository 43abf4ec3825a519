/*
 * JPA entity for one header row of table elec_d_rel_r151_header, keyed by a sequence id and tied
 * to a prm_id with a required timestamp. Four calendar identifier strings, an affaire id and a
 * maximum power value sit next to audit fields. Two many-to-one links point to an ElecXmlR151 row
 * and to the ElecOperationTraitement that produced it, and ElecRelR151Detail rows point back here
 * through their header_id. The accessors hold no logic.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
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

import org.hibernate.annotations.ColumnDefault;

@Entity
@Table(name = "elec_d_rel_r151_header")
@SequenceGenerator(name = "elec_d_rel_r151_header_id_seq", sequenceName = "elec_d_rel_r151_header_id_seq", allocationSize = 1)
public class ElecRelR151Header implements Serializable {

	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_rel_r151_header_id_seq")
	private Long id;

	@Column(name = "prm_id", nullable = false)
	private String prmId;

	/**
	 * Declared NOT NULL and stored as TIMESTAMP, so the time of day is kept, unlike the DATE
	 * columns in ElecOperationTraitement.
	 */
	@Column(name = "date_releve", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateReleve;

	@Column(name = "id_calendrier_dist_enedis")
	private String idCalendrierDistEnedis;

	@Column(name = "id_calendrier_four_enedis")
	private String idCalendrierFourEnedis;

	@Column(name = "id_calendrier_d")
	private String idCalendrierD;

	@Column(name = "id_calendrier_f")
	private String idCalendrierF;

	@Column(name = "id_affaire")
	private String idAffaire;

	/**
	 * Kept as a string, so no numeric parsing or unit check happens in this class.
	 */
	@Column(name = "puissance_max")
	private String puissanceMax;

	/**
	 * Holds the linked entity, not an id value; the id_xml_r151 foreign key is written from that
	 * entity's id and may be null.
	 */
	@ManyToOne
	@JoinColumn(name = "id_xml_r151")
	private ElecXmlR151 idXmlR151;

	@Column(name = "creation_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate;

	@Column(name = "user_code")
	private String userCode;

	/**
	 * Links this header to an ElecOperationTraitement row; several headers may share one
	 * operation, as a many-to-one allows.
	 */
	@ManyToOne
	@JoinColumn(name = "id_operation_traitement")
	private ElecOperationTraitement idOperationTraitement;

	@Column(name = "simulated")
	@ColumnDefault(value = "false")
	private Boolean simulated;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPrmId() {
		return prmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public Date getDateReleve() {
		return dateReleve;
	}

	public void setDateReleve(Date dateReleve) {
		this.dateReleve = dateReleve;
	}

	public String getIdCalendrierDistEnedis() {
		return idCalendrierDistEnedis;
	}

	public void setIdCalendrierDistEnedis(String idCalendrierDistEnedis) {
		this.idCalendrierDistEnedis = idCalendrierDistEnedis;
	}

	public String getIdCalendrierFourEnedis() {
		return idCalendrierFourEnedis;
	}

	public void setIdCalendrierFourEnedis(String idCalendrierFourEnedis) {
		this.idCalendrierFourEnedis = idCalendrierFourEnedis;
	}

	public String getIdCalendrierD() {
		return idCalendrierD;
	}

	public void setIdCalendrierD(String idCalendrierD) {
		this.idCalendrierD = idCalendrierD;
	}

	public String getIdCalendrierF() {
		return idCalendrierF;
	}

	public void setIdCalendrierF(String idCalendrierF) {
		this.idCalendrierF = idCalendrierF;
	}

	public String getIdAffaire() {
		return idAffaire;
	}

	public void setIdAffaire(String idAffaire) {
		this.idAffaire = idAffaire;
	}

	public String getPuissanceMax() {
		return puissanceMax;
	}

	public void setPuissanceMax(String puissanceMax) {
		this.puissanceMax = puissanceMax;
	}

	public ElecXmlR151 getIdXmlR151() {
		return idXmlR151;
	}

	public void setIdXmlR151(ElecXmlR151 idXmlR151) {
		this.idXmlR151 = idXmlR151;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public ElecOperationTraitement getIdOperationTraitement() {
		return idOperationTraitement;
	}

	public void setIdOperationTraitement(ElecOperationTraitement idOperationTraitement) {
		this.idOperationTraitement = idOperationTraitement;
	}

	public Boolean getSimulated() {
		return simulated;
	}

	public void setSimulated(Boolean simulated) {
		this.simulated = simulated;
	}

}
