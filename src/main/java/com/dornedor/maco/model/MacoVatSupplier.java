/*
 * Stores one VAT line of a supplier invoice as a JPA entity: a link to the invoice header plus a
 * rate, a taxable base and an amount. The class holds no logic and does not check that the amount
 * matches the base times the rate.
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

/**
 * One VAT line of a supplier invoice in maco_d_vat_supplier. headerId holds the invoice header,
 * not its id; vatRate is kept as text since it may also be EXONERE or NS.
 */
@Entity
@Table(name = "maco_d_vat_supplier")
@SequenceGenerator(name = "maco_d_vat_supplier_id_seq", sequenceName = "maco_d_vat_supplier_id_seq", allocationSize = 1)
public class MacoVatSupplier implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_vat_supplier_id_seq")
    private Long id;

    /**
     * Many-to-one on header_id, so many VAT lines can share one header; the header row must exist
     * before a line is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private MacoSupplierInvoiceH headerId;

    /**
     * Text, so a numeric rate must be parsed before use, and any other value is kept as written.
     */
    @Column(name = "vat_rate")
    private String vatRate;

    /**
     * BigDecimal keeps its scale; compare values with compareTo rather than equals.
     */
    @Column(name = "vat_base")
    private BigDecimal vatBase;

    @Column(name = "amount")
    private BigDecimal amount;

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

    public String getVatRate() {
        return vatRate;
    }

    public void setVatRate(String vatRate) {
        this.vatRate = vatRate;
    }

    public BigDecimal getVatBase() {
        return vatBase;
    }

    public void setVatBase(BigDecimal vatBase) {
        this.vatBase = vatBase;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
