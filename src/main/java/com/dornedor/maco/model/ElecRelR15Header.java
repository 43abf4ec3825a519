/*
 * Maps one row of elec_d_rel_r15_header, the parent row that ElecRelR15Detail rows point to
 * through header_id. prmId, idReleve and dateReleve are declared non-null, so all three must be
 * set before the header is inserted. Four many-to-one links tie it to ElecXmlR15, ElecStatus,
 * ElecProcessingCodes and ElecOperationTraitement rows; each is stored as a foreign key, loaded
 * eagerly by default and not cascaded, so the referenced rows must exist first. The creation and
 * status-update dates and user codes are plain columns that the class never fills itself, so
 * callers set them.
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
@Table(name = "elec_d_rel_r15_header")
@SequenceGenerator(name = "elec_d_rel_r15_header_id_seq", sequenceName = "elec_d_rel_r15_header_id_seq", allocationSize = 1)
public class ElecRelR15Header implements Serializable {

	/**
	 * Ids come from this table's own sequence, one value per insert because allocationSize is 1;
	 * the field is null until persist.
	 */
	@Id
	@Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_rel_r15_header_id_seq")
	private Long id;

	/**
	 * nullable = false marks the column NOT NULL in generated schema, so saving a header without a
	 * value fails at insert time.
	 */
	@Column(name = "prm_id", nullable = false)
	private String prmId;

	@Column(name = "id_releve", nullable = false)
	private String idReleve;

	/**
	 * TIMESTAMP keeps both date and time of day. The getter returns the stored Date object itself,
	 * so changing that object in place changes the entity's state.
	 */
	@Column(name = "date_releve", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateReleve;

	/**
	 * This and the following String columns up to idAffaire are optional, with no nullable flag,
	 * and are stored exactly as set.
	 */
	@Column(name = "ref_situation_contractuelle")
	private String refSituationContractuelle;

	@Column(name = "numero_sequence")
	private String numeroSequence;

	@Column(name = "id_structure")
	private String idStructure;

	@Column(name = "id_calendrier_dist_enedis")
	private String idCalendrierDistEnedis;

	@Column(name = "id_calendrier_four_enedis")
	private String idCalendrierFourEnedis;

	@Column(name = "id_calendrier_d")
	private String idCalendrierD;

	@Column(name = "id_calendrier_f")
	private String idCalendrierF;

	@Column(name = "type_client")
	private String typeClient;

	@Column(name = "niveau_ouverture_services")
	private String niveauOuvertureServices;

	@Column(name = "type_compteur")
	private String typeCompteur;

	@Column(name = "statut_releve")
	private String statutReleve;

	@Column(name = "nature_consommation")
	private String natureConsommation;

	@Column(name = "origine_evenement")
	private String origineEvenement;

	@Column(name = "motif_releve")
	private String motifReleve;

	@Column(name = "nature_index")
	private String natureIndex;

	@Column(name = "motif_rectification")
	private String motifRectification;

	@Column(name = "id_releve_prec")
	private String idRelevePrec;

	/**
	 * Like dateReleve, this keeps the time of day, unlike dateTheoriqueProchaineReleve below.
	 */
	@Column(name = "date_releve_prec")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateRelevePrec;

	@Column(name = "id_affaire")
	private String idAffaire;

	/**
	 * TemporalType.DATE keeps only the calendar day, so a value set at 14:30 on a given day reads
	 * back as midnight of that day.
	 */
	@Column(name = "date_theorique_prochaine_releve")
	@Temporal(TemporalType.DATE)
	private Date dateTheoriqueProchaineReleve;

	/**
	 * Holds the ElecXmlR15 entity rather than its id, despite the name. JPQL navigates it as
	 * idXmlR15 followed by a property, and a null writes a null id_xml_r15.
	 */
	@ManyToOne
	@JoinColumn(name = "id_xml_r15")
	private ElecXmlR15 idXmlR15;

	/**
	 * Holds an ElecStatus entity. Setting it does not touch statusUpdateDate or userCodeUpdate;
	 * callers update those separately if they need them kept in step.
	 */
	@ManyToOne
	@JoinColumn(name = "status_code")
	private ElecStatus statusCode;

	/**
	 * Optional link to an ElecProcessingCodes row; a header with no error leaves it null, and the
	 * error_code column is written as null.
	 */
	@ManyToOne
	@JoinColumn(name = "error_code")
	private ElecProcessingCodes errorCode;

	/**
	 * Nothing in this class sets it on persist, since it has no lifecycle callback, so it holds
	 * whatever the caller assigned, or null.
	 */
	@Column(name = "creation_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate;

	@Column(name = "user_code")
	private String userCode;

	@Column(name = "status_update_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date statusUpdateDate;

	@Column(name = "user_code_update")
	private String userCodeUpdate;

	/**
	 * Holds the ElecOperationTraitement entity despite the name; eager by default and not
	 * cascaded, so the referenced row must already exist when the header is flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "id_operation_traitement")
	private ElecOperationTraitement idOperationTraitement;

	@Column(name = "motif_releve_prec")
	private String motifRelevePrec;

	@Column(name = "rel_corrective")
	@ColumnDefault("false")
	private Boolean relCorrective;

	/**
	 * Same default rule as relCorrective: a null stays null in the row unless the caller assigns a
	 * value.
	 */
	@Column(name = "simulated")
	@ColumnDefault("false")
	private Boolean simulated;

	/**
	 * Same default rule as relCorrective; the column default applies only when an insert omits the
	 * column.
	 */
	@Column(name = "motif_autre")
	@ColumnDefault("false")
	private Boolean motifAutre;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPrmId() {
		return this.prmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public String getIdReleve() {
		return this.idReleve;
	}

	public void setIdReleve(String idReleve) {
		this.idReleve = idReleve;
	}

	/**
	 * Returns the live Date held by the entity, not a copy.
	 */
	public Date getDateReleve() {
		return this.dateReleve;
	}

	public void setDateReleve(Date dateReleve) {
		this.dateReleve = dateReleve;
	}

	public String getRefSituationContractuelle() {
		return this.refSituationContractuelle;
	}

	public void setRefSituationContractuelle(String refSituationContractuelle) {
		this.refSituationContractuelle = refSituationContractuelle;
	}

	public String getNumeroSequence() {
		return this.numeroSequence;
	}

	public void setNumeroSequence(String numeroSequence) {
		this.numeroSequence = numeroSequence;
	}

	public String getIdStructure() {
		return this.idStructure;
	}

	public void setIdStructure(String idStructure) {
		this.idStructure = idStructure;
	}

	public String getIdCalendrierDistEnedis() {
		return this.idCalendrierDistEnedis;
	}

	public void setIdCalendrierDistEnedis(String idCalendrierDistEnedis) {
		this.idCalendrierDistEnedis = idCalendrierDistEnedis;
	}

	public String getIdCalendrierFourEnedis() {
		return this.idCalendrierFourEnedis;
	}

	public void setIdCalendrierFourEnedis(String idCalendrierFourEnedis) {
		this.idCalendrierFourEnedis = idCalendrierFourEnedis;
	}

	public String getIdCalendrierD() {
		return this.idCalendrierD;
	}

	public void setIdCalendrierD(String idCalendrierD) {
		this.idCalendrierD = idCalendrierD;
	}

	public String getIdCalendrierF() {
		return this.idCalendrierF;
	}

	public void setIdCalendrierF(String idCalendrierF) {
		this.idCalendrierF = idCalendrierF;
	}

	public String getTypeClient() {
		return this.typeClient;
	}

	public void setTypeClient(String typeClient) {
		this.typeClient = typeClient;
	}

	public String getNiveauOuvertureServices() {
		return this.niveauOuvertureServices;
	}

	public void setNiveauOuvertureServices(String niveauOuvertureServices) {
		this.niveauOuvertureServices = niveauOuvertureServices;
	}

	public String getTypeCompteur() {
		return this.typeCompteur;
	}

	public void setTypeCompteur(String typeCompteur) {
		this.typeCompteur = typeCompteur;
	}

	public String getStatutReleve() {
		return this.statutReleve;
	}

	public void setStatutReleve(String statutReleve) {
		this.statutReleve = statutReleve;
	}

	public String getNatureConsommation() {
		return this.natureConsommation;
	}

	public void setNatureConsommation(String natureConsommation) {
		this.natureConsommation = natureConsommation;
	}

	public String getOrigineEvenement() {
		return this.origineEvenement;
	}

	public void setOrigineEvenement(String origineEvenement) {
		this.origineEvenement = origineEvenement;
	}

	public String getMotifReleve() {
		return this.motifReleve;
	}

	public void setMotifReleve(String motifReleve) {
		this.motifReleve = motifReleve;
	}

	public String getNatureIndex() {
		return this.natureIndex;
	}

	public void setNatureIndex(String natureIndex) {
		this.natureIndex = natureIndex;
	}

	public String getMotifRectification() {
		return this.motifRectification;
	}

	public void setMotifRectification(String motifRectification) {
		this.motifRectification = motifRectification;
	}

	public String getIdRelevePrec() {
		return this.idRelevePrec;
	}

	public void setIdRelevePrec(String idRelevePrec) {
		this.idRelevePrec = idRelevePrec;
	}

	public Date getDateRelevePrec() {
		return this.dateRelevePrec;
	}

	public void setDateRelevePrec(Date dateRelevePrec) {
		this.dateRelevePrec = dateRelevePrec;
	}

	public String getIdAffaire() {
		return this.idAffaire;
	}

	public void setIdAffaire(String idAffaire) {
		this.idAffaire = idAffaire;
	}

	public Date getDateTheoriqueProchaineReleve() {
		return this.dateTheoriqueProchaineReleve;
	}

	public void setDateTheoriqueProchaineReleve(Date dateTheoriqueProchaineReleve) {
		this.dateTheoriqueProchaineReleve = dateTheoriqueProchaineReleve;
	}

	public ElecXmlR15 getIdXmlR15() {
		return this.idXmlR15;
	}

	public void setIdXmlR15(ElecXmlR15 idXmlR15) {
		this.idXmlR15 = idXmlR15;
	}

	public ElecStatus getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(ElecStatus statusCode) {
		this.statusCode = statusCode;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getUserCode() {
		return this.userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Date getStatusUpdateDate() {
		return this.statusUpdateDate;
	}

	public void setStatusUpdateDate(Date statusUpdateDate) {
		this.statusUpdateDate = statusUpdateDate;
	}

	public String getUserCodeUpdate() {
		return this.userCodeUpdate;
	}

	public void setUserCodeUpdate(String userCodeUpdate) {
		this.userCodeUpdate = userCodeUpdate;
	}

	public ElecOperationTraitement getIdOperationTraitement() {
		return idOperationTraitement;
	}

	public void setIdOperationTraitement(ElecOperationTraitement idOperationTraitement) {
		this.idOperationTraitement = idOperationTraitement;
	}

	public String getMotifRelevePrec() {
		return this.motifRelevePrec;
	}

	public void setMotifRelevePrec(String motifRelevePrec) {
		this.motifRelevePrec = motifRelevePrec;
	}

	/**
	 * May return null, both for new objects and for rows stored with null. Unboxing it into a
	 * boolean then throws NullPointerException; Boolean.TRUE.equals(getRelCorrective()) reads null
	 * as false.
	 */
	public Boolean getRelCorrective() {
		return this.relCorrective;
	}

	public void setRelCorrective(Boolean relCorrective) {
		this.relCorrective = relCorrective;
	}

	public ElecProcessingCodes getErrorCode() {
		return this.errorCode;
	}

	public void setErrorCode(ElecProcessingCodes errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Same null rule as getRelCorrective: a missing value comes back as null, not false.
	 */
	public Boolean getSimulated() {
		return this.simulated;
	}

	public void setSimulated(Boolean simulated) {
		this.simulated = simulated;
	}

	/**
	 * Same null rule as getRelCorrective, so test it with Boolean.TRUE.equals rather than by
	 * unboxing.
	 */
	public Boolean getMotifAutre() {
		return this.motifAutre;
	}

	public void setMotifAutre(Boolean motifAutre) {
		this.motifAutre = motifAutre;
	}

}
