/*
 * Maps one row of maco_d_supplier_invoice_l to a JPA entity that links to one
 * MacoSupplierInvoiceH, one MacoDataGenFee and one MacoDataRecapFee row, and stores the line's own
 * event, price, quantity and VAT columns. The id comes from its own sequence on persist, and each
 * accessor only reads or replaces one field.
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

@Entity
@Table(name="maco_d_supplier_invoice_l")
@SequenceGenerator(name = "maco_d_supplier_invoice_l_id_seq", sequenceName = "maco_d_supplier_invoice_l_id_seq", allocationSize = 1)
public class MacoSupplierInvoiceL implements Serializable{
	
	@Id
	@Column(name="id", nullable = false)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="maco_d_supplier_invoice_l_id_seq")
	private Long id;
	/**
	 * Holds the whole header entity, not its number, and writes it as the header_id foreign key.
	 * ManyToOne loads eagerly by default in JPA, so loading a line also loads its header. No
	 * cascade is set, so saving a line does not save a new header, and the header must be
	 * persisted first.
	 */
	@ManyToOne
	@JoinColumn(name="header_id")
	private MacoSupplierInvoiceH headerId;
	/**
	 * Same eager default as the header link: fetching a line also fetches the referenced
	 * MacoDataGenFee and MacoDataRecapFee rows. Either may be null when its column is empty, since
	 * both join columns are nullable by default.
	 */
	@ManyToOne
	@JoinColumn(name="xml_gen_id")
	private MacoDataGenFee xmlGenId;
	@ManyToOne
	@JoinColumn(name="xml_recap_id")
	private MacoDataRecapFee xmlRecapId;
	@Column(name="event_nature")
	private String eventNature;
	@Column(name="event_id")
	private String eventId;
	@Column(name="event_label")
	private String eventLabel;
	@Column(name="invoice_type")
	private String invoiceType;
	/**
	 * Both price dates keep only the calendar day, as DATE truncates any time of day on write.
	 */
	@Column(name="price_start_date")
	@Temporal(TemporalType.DATE)
	private Date priceStartDate;
	@Column(name="price_end_date")
	@Temporal(TemporalType.DATE)
	private Date priceEndDate;
	/**
	 * price, quantity and amountExcVat are stored independently. Nothing here computes the amount
	 * from price times quantity, so a caller that changes one must update the others itself.
	 */
	@Column(name="price")
	private BigDecimal price;
	@Column(name="quantity")
	private BigDecimal quantity;
	@Column(name="quantity_unit")
	private String quantityUnit;
	@Column(name="amount_exc_vat")
	private BigDecimal amountExcVat;
	/**
	 * The VAT rate is text, unlike the BigDecimal amounts, so any calculation with it must first
	 * parse it into a number.
	 */
	@Column(name="vat_rate")
	private String vatRate;
	@Column(name="vat_rate_date")
	@Temporal(TemporalType.DATE)
	private Date vatRateDate;
	@Column(name="imputation_group")
	private String imputationGroup;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public MacoSupplierInvoiceH getHeaderId() {
		return headerId;
	}
	public void setHeaderId(MacoSupplierInvoiceH headerId) {
		this.headerId = headerId;
	}
	public MacoDataGenFee getXmlGenId() {
		return xmlGenId;
	}
	public void setXmlGenId(MacoDataGenFee xmlGenId) {
		this.xmlGenId = xmlGenId;
	}
	public MacoDataRecapFee getXmlRecapId() {
		return xmlRecapId;
	}
	public void setXmlRecapId(MacoDataRecapFee xmlRecapId) {
		this.xmlRecapId = xmlRecapId;
	}
	public String getEventNature() {
		return eventNature;
	}
	public void setEventNature(String eventNature) {
		this.eventNature = eventNature;
	}
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getEventLabel() {
		return eventLabel;
	}
	public void setEventLabel(String eventLabel) {
		this.eventLabel = eventLabel;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public Date getPriceStartDate() {
		return priceStartDate;
	}
	public void setPriceStartDate(Date priceStartDate) {
		this.priceStartDate = priceStartDate;
	}
	public Date getPriceEndDate() {
		return priceEndDate;
	}
	public void setPriceEndDate(Date priceEndDate) {
		this.priceEndDate = priceEndDate;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public String getQuantityUnit() {
		return quantityUnit;
	}
	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}
	public BigDecimal getAmountExcVat() {
		return amountExcVat;
	}
	public void setAmountExcVat(BigDecimal amountExcVat) {
		this.amountExcVat = amountExcVat;
	}
	public String getVatRate() {
		return vatRate;
	}
	public void setVatRate(String vatRate) {
		this.vatRate = vatRate;
	}
	public Date getVatRateDate() {
		return vatRateDate;
	}
	public void setVatRateDate(Date vatRateDate) {
		this.vatRateDate = vatRateDate;
	}
	public String getImputationGroup() {
		return imputationGroup;
	}
	public void setImputationGroup(String imputationGroup) {
		this.imputationGroup = imputationGroup;
	}
}
