/*
 * Maps one row of elec_d_operation_traitement to a JPA entity. The row holds a PRM string, a date
 * range, an operation type, status and error links, audit data, a calculated price with its mode,
 * substitution hours, a consumption period and a flux type. Getters and setters come first and the
 * annotated fields follow. Order in the source does not affect the mapping. ElecMeterReadingHeader
 * rows refer to this entity through their id_operation_traitement column, but this class keeps no
 * list of them.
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
 * As in the header entity, allocationSize = 1 takes one sequence value per insert, so stored ids
 * follow the sequence with no block gaps.
 */
@Entity
@Table(name = "elec_d_operation_traitement")
@SequenceGenerator(name = "elec_d_operation_traitement_id_seq", sequenceName = "elec_d_operation_traitement_id_seq", allocationSize = 1)
public class ElecOperationTraitement implements Serializable {
	@Id
	@Column(name="id",nullable=false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator ="elec_d_operation_traitement_id_seq" )
	private Long id;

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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public ElecTypeOperationTraitement getOperationType() {
		return operationType;
	}

	public void setOperationType(ElecTypeOperationTraitement operationType) {
		this.operationType = operationType;
	}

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

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getUserCodeCreation() {
		return userCodeCreation;
	}

	public void setUserCodeCreation(String userCodeCreation) {
		this.userCodeCreation = userCodeCreation;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getUserCodeUpdate() {
		return userCodeUpdate;
	}

	public void setUserCodeUpdate(String userCodeUpdate) {
		this.userCodeUpdate = userCodeUpdate;
	}

	public BigDecimal getCalculatedPrice() {
		return calculatedPrice;
	}

	public void setCalculatedPrice(BigDecimal calculatedPrice) {
		this.calculatedPrice = calculatedPrice;
	}

	public String getCalculatedPriceMode() {
		return calculatedPriceMode;
	}

	public void setCalculatedPriceMode(String calculatedPriceMode) {
		this.calculatedPriceMode = calculatedPriceMode;
	}

	public Integer getSubstitutionPriceStartHour() {
		return substitutionPriceStartHour;
	}

	public void setSubstitutionPriceStartHour(Integer substitutionPriceStartHour) {
		this.substitutionPriceStartHour = substitutionPriceStartHour;
	}

	public Integer getSubstitutionPriceEndHour() {
		return substitutionPriceEndHour;
	}

	public void setSubstitutionPriceEndHour(Integer substitutionPriceEndHour) {
		this.substitutionPriceEndHour = substitutionPriceEndHour;
	}

	public Date getConsumptionPeriodStartDate() {
		return consumptionPeriodStartDate;
	}

	public void setConsumptionPeriodStartDate(Date consumptionPeriodStartDate) {
		this.consumptionPeriodStartDate = consumptionPeriodStartDate;
	}

	public Date getConsumptionPeriodEndDate() {
		return consumptionPeriodEndDate;
	}

	public void setConsumptionPeriodEndDate(Date consumptionPeriodEndDate) {
		this.consumptionPeriodEndDate = consumptionPeriodEndDate;
	}

	public ElecFlux getTypeFlux() {
		return typeFlux;
	}

	public void setTypeFlux(ElecFlux typeFlux) {
		this.typeFlux = typeFlux;
	}

	public String getCatClient() {
		return catClient;
	}

	public void setCatClient(String catClient) {
		this.catClient = catClient;
	}

	/**
	 * prm_id is the only required column besides id. It is kept as a plain string and is not
	 * linked to the header rows that share the same column name.
	 */
	@Column(name="prm_id",nullable=false)
	private String prmId;

	/**
	 * start_date and end_date keep only the day. Nothing here checks that the start comes before
	 * the end or that either one is set.
	 */
	@Column(name = "start_date")
	@Temporal(TemporalType.DATE)
	private Date startDate;

	@Column(name = "end_date")
	@Temporal(TemporalType.DATE)
	private Date endDate;

	/**
	 * Eagerly loaded by default with no cascade, so the ElecTypeOperationTraitement row must
	 * already exist before saving.
	 */
	@ManyToOne
	@JoinColumn(name = "operation_type")
	private ElecTypeOperationTraitement operationType;

	@ManyToOne
	@JoinColumn(name = "status_code")
	private ElecStatus statusCode;

	@ManyToOne
	@JoinColumn(name = "error_code")
	private ElecProcessingCodes errorCode;

	@Column(name = "creation_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date creationDate;

	@Column(name = "user_code_creation")
	private String userCodeCreation;

	@Column(name = "update_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;

	@Column(name = "user_code_update")
	private String userCodeUpdate;

	/**
	 * No precision or scale is declared, so the database column definition decides how the
	 * BigDecimal is stored. calculatedPriceMode is a separate free-text field that nothing ties to
	 * the price.
	 */
	@Column(name="calculated_price")
	private BigDecimal calculatedPrice;

	@Column(name="calculated_price_mode")
	private String calculatedPriceMode;

	/**
	 * The substitution hours are nullable Integers, and this class puts no bound on their range or
	 * their order.
	 */
	@Column(name="substitution_price_start_hour")
	private Integer substitutionPriceStartHour;


	
	@Column(name="substitution_price_end_hour")
	private Integer substitutionPriceEndHour;

	/**
	 * The consumption period is a second pair of day-only dates, stored independently of
	 * start_date and end_date, with no check between them.
	 */
	@Column(name = "consumption_period_start_date")
	@Temporal(TemporalType.DATE)
	private Date consumptionPeriodStartDate;

	@Column(name = "consumption_period_end_date")
	@Temporal(TemporalType.DATE)
	private Date consumptionPeriodEndDate;

	@ManyToOne
	@JoinColumn(name = "type_flux")
	private ElecFlux typeFlux;


	@Column(name="cat_client")
	private String catClient;

}
