/*
 * Holds one row filled field by field through setters. Of its seven fields, only pdl and
 * endDateConso have getters; the other five can be set but not read back through this class.
 */
package com.dornedor.maco.dto.ve;

import java.util.Date;

/**
 * One row of the view ve_last_billed_period_pdl: the last billed period of a pdl and its invoice.
 */
public class VeLastBilledPeriodDto {
	private Long id;
	private String pdl;
	private Date endDateConso;
	private Date endDateAbo;
	private Long invoiceId;
	private Date invoiceDate;
	private String billingAccountId;

	public void setId(Long id) {
		this.id = id;
	}

	public String getPdl() {
		return pdl;
	}

	public void setPdl(String pdl) {
		this.pdl = pdl;
	}

	/**
	 * Returns the stored Date object itself rather than a copy, so a caller that mutates it
	 * changes this row.
	 */
	public Date getEndDateConso() {
		return endDateConso;
	}

	public void setEndDateConso(Date endDateConso) {
		this.endDateConso = endDateConso;
	}

	public void setEndDateAbo(Date endDateAbo) {
		this.endDateAbo = endDateAbo;
	}

	public void setInvoiceId(Long invoiceId) {
		this.invoiceId = invoiceId;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public void setBillingAccountId(String billingAccountId) {
		this.billingAccountId = billingAccountId;
	}
}
