/*
 * Maps one row of maco_d_supplier_invoice_h to a JPA entity, with one private field per column and
 * a plain getter and setter for each. The persistence provider fills id from the
 * maco_d_supplier_invoice_h_id_seq sequence when the entity is persisted. Every other field is
 * written only through its setter, and no setter validates, converts or derives anything. Rows of
 * MacoSupplierInvoiceL point to this entity through their header_id column, but this class holds
 * no link back to them, so its lines are found by querying the line table.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * allocationSize = 1 makes the provider ask the database for a new sequence value for every
 * inserted row instead of reserving a block of ids in memory.
 */
@Entity
@Table(name="maco_d_supplier_invoice_h")
@SequenceGenerator(name = "maco_d_supplier_invoice_h_id_seq", sequenceName = "maco_d_supplier_invoice_h_id_seq", allocationSize = 1)
public class MacoSupplierInvoiceH implements Serializable{

	/**
	 * Stays null on a new instance until persist assigns it from the sequence, and the column is
	 * declared non-null.
	 */
	@Id
	@Column(name="id", nullable = false)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="maco_d_supplier_invoice_h_id_seq")
	private Long id;
	/**
	 * Stored as a bare number rather than as an association, so the provider neither loads nor
	 * checks any related row for it.
	 */
	@Column(name="xml_id")
	private Long xmlId;
	@Column(name="flux_type")
	private String fluxType;
	@Column(name="distributor")
	private String distributor;
	@Column(name="regional_dir_number")
	private String regionalDirNumber;
	@Column(name="code_vat")
	private String codeVat;
	@Column(name="invoice_number")
	private String invoiceNumber;
	@Column(name="assignment")
	private String assignment;
	/**
	 * DATE keeps only the calendar day: a Date set to 14:30 on some day is written as that day and
	 * reads back at midnight after a reload. The same holds for settlementDate, so compare these
	 * dates by day, not by time.
	 */
	@Column(name="invoice_date")
	@Temporal(TemporalType.DATE)
	private Date invoiceDate;
	@Column(name="invoice_title")
	private String invoiceTitle;
	@Column(name="invoice_type")
	private String invoiceType;
	@Column(name="currency")
	private String currency;
	@Column(name="payment_mode_code")
	private String paymentModeCode;
	@Column(name="settlement_date")
	@Temporal(TemporalType.DATE)
	private Date settlementDate;
	@Column(name="payment_term")
	private BigDecimal paymentTerm;
	@Column(name="billing_frequency")
	private String billingFrequency;
	@Column(name="customer_type")
	private String customerType;
	@Column(name="sending_mode")
	private String sendingMode;
	/**
	 * The four totals are stored exactly as set. The entity never checks that the amount without
	 * VAT plus the VAT amount equals the amount with VAT, so code that changes one total must keep
	 * the others consistent itself.
	 */
	@Column(name="total_amount_ex_vat")
	private BigDecimal totalAmountExVat;
	@Column(name="total_contribution_amount")
	private BigDecimal totalContributionAmount;
	@Column(name="total_vat_amount")
	private BigDecimal totalVatAmount;
	@Column(name="total_amount_with_vat")
	private BigDecimal totalAmountWithVat;
	/**
	 * Typed BigDecimal, so compare it with compareTo, because BigDecimal.equals also compares
	 * scale and treats 1 and 1.0 as different.
	 */
	@Column(name="total_instance_number")
	private BigDecimal totalInstanceNumber;
	@Column(name="nb_total_sous_lot")
	private Integer nbTotalSousLot;
	@Column(name="total_sous_totaux")
	private BigDecimal totalSousTotaux;
	@Column(name="int_retard_rate")
	private BigDecimal intRetardRate;
	@Column(name="int_retard_title")
	private String intRetardTitle;
	@Column(name="fiscal_title")
	private String fiscalTitle;
	@Column(name="condition_reglement")
	private String conditionReglement;
	/**
	 * TIMESTAMP keeps the time of day, unlike the DATE columns above. This field and
	 * integrationUser, like updateDate and updateUser, stay null unless a caller sets them before
	 * saving.
	 */
	@Column(name="integration_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date integrationDate;
	@Column(name="integration_user")
	private String integrationUser;
	/**
	 * Starts as false on every new instance, so a row saved without calling setExported is stored
	 * as false. The column is declared non-null, so this field must never be set to null.
	 */
	@Column(name="exported", nullable = false)
	private Boolean exported = false;
	@Column(name="update_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updateDate;
	@Column(name="update_user")
	private String updateUser;
	@Column(name="id_contract")
	private String idContract;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getXmlId() {
		return xmlId;
	}
	public void setXmlId(Long xmlId) {
		this.xmlId = xmlId;
	}
	public String getFluxType() {
		return fluxType;
	}
	public void setFluxType(String fluxType) {
		this.fluxType = fluxType;
	}
	public String getDistributor() {
		return distributor;
	}
	public void setDistributor(String distributor) {
		this.distributor = distributor;
	}
	public String getRegionalDirNumber() {
		return regionalDirNumber;
	}
	public void setRegionalDirNumber(String regionalDirNumber) {
		this.regionalDirNumber = regionalDirNumber;
	}
	public String getCodeVat() {
		return codeVat;
	}
	public void setCodeVat(String codeVat) {
		this.codeVat = codeVat;
	}
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	public String getAssignment() {
		return assignment;
	}
	public void setAssignment(String assignment) {
		this.assignment = assignment;
	}
	/**
	 * Returns the stored Date object itself, so changing it through the returned reference also
	 * changes this entity's field.
	 */
	public Date getInvoiceDate() {
		return invoiceDate;
	}
	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}
	public String getInvoiceTitle() {
		return invoiceTitle;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getPaymentModeCode() {
		return paymentModeCode;
	}
	public void setPaymentModeCode(String paymentModeCode) {
		this.paymentModeCode = paymentModeCode;
	}
	public Date getSettlementDate() {
		return settlementDate;
	}
	public void setSettlementDate(Date settlementDate) {
		this.settlementDate = settlementDate;
	}
	public BigDecimal getPaymentTerm() {
		return paymentTerm;
	}
	public void setPaymentTerm(BigDecimal paymentTerm) {
		this.paymentTerm = paymentTerm;
	}
	public String getBillingFrequency() {
		return billingFrequency;
	}
	public void setBillingFrequency(String billingFrequency) {
		this.billingFrequency = billingFrequency;
	}
	public String getCustomerType() {
		return customerType;
	}
	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
	public String getSendingMode() {
		return sendingMode;
	}
	public void setSendingMode(String sendingMode) {
		this.sendingMode = sendingMode;
	}
	public BigDecimal getTotalAmountExVat() {
		return totalAmountExVat;
	}
	public void setTotalAmountExVat(BigDecimal totalAmountExVat) {
		this.totalAmountExVat = totalAmountExVat;
	}
	public BigDecimal getTotalContributionAmount() {
		return totalContributionAmount;
	}
	public void setTotalContributionAmount(BigDecimal totalContributionAmount) {
		this.totalContributionAmount = totalContributionAmount;
	}
	public BigDecimal getTotalVatAmount() {
		return totalVatAmount;
	}
	public void setTotalVatAmount(BigDecimal totalVatAmount) {
		this.totalVatAmount = totalVatAmount;
	}
	public BigDecimal getTotalAmountWithVat() {
		return totalAmountWithVat;
	}
	public void setTotalAmountWithVat(BigDecimal totalAmountWithVat) {
		this.totalAmountWithVat = totalAmountWithVat;
	}
	public BigDecimal getTotalInstanceNumber() {
		return totalInstanceNumber;
	}
	public void setTotalInstanceNumber(BigDecimal totalInstanceNumber) {
		this.totalInstanceNumber = totalInstanceNumber;
	}
	public Integer getNbTotalSousLot() {
		return nbTotalSousLot;
	}
	public void setNbTotalSousLot(Integer nbTotalSousLot) {
		this.nbTotalSousLot = nbTotalSousLot;
	}
	public BigDecimal getTotalSousTotaux() {
		return totalSousTotaux;
	}
	public void setTotalSousTotaux(BigDecimal totalSousTotaux) {
		this.totalSousTotaux = totalSousTotaux;
	}
	public BigDecimal getIntRetardRate() {
		return intRetardRate;
	}
	public void setIntRetardRate(BigDecimal intRetardRate) {
		this.intRetardRate = intRetardRate;
	}
	public String getIntRetardTitle() {
		return intRetardTitle;
	}
	public void setIntRetardTitle(String intRetardTitle) {
		this.intRetardTitle = intRetardTitle;
	}
	public String getFiscalTitle() {
		return fiscalTitle;
	}
	public void setFiscalTitle(String fiscalTitle) {
		this.fiscalTitle = fiscalTitle;
	}
	public String getConditionReglement() {
		return conditionReglement;
	}
	public void setConditionReglement(String conditionReglement) {
		this.conditionReglement = conditionReglement;
	}
	public Date getIntegrationDate() {
		return integrationDate;
	}
	public void setIntegrationDate(Date integrationDate) {
		this.integrationDate = integrationDate;
	}
	public String getIntegrationUser() {
		return integrationUser;
	}
	public void setIntegrationUser(String integrationUser) {
		this.integrationUser = integrationUser;
	}
	/**
	 * Returns the Boolean wrapper, so unboxing it in a condition throws NullPointerException if
	 * setExported(null) was called earlier.
	 */
	public Boolean getExported() {
		return exported;
	}
	public void setExported(Boolean exported) {
		this.exported = exported;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	/**
	 * A String column rather than an association, so nothing is loaded or checked for it.
	 */
	public String getIdContract() {
		return idContract;
	}
	public void setIdContract(String idContract) {
		this.idContract = idContract;
	}
}
