/*
 * Maps a supplier invoice header row to a JPA entity holding a sequence-drawn id and the invoice
 * number as plain text.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Header of a supplier invoice, found by its invoice number. Ids come one per insert from
 * elec_d_supplier_invoice_h_id_seq (allocationSize 1).
 */
@Entity
@Table(name = "elec_d_supplier_invoice_h")
@SequenceGenerator(name = "elec_d_supplier_invoice_h_id_seq", sequenceName = "elec_d_supplier_invoice_h_id_seq", allocationSize = 1)
public class ElecSupplierInvoiceH implements Serializable {

    /**
     * Null until the entity is first persisted; the provider then assigns the next sequence value.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_supplier_invoice_h_id_seq")
    private Long id;

    /**
     * No unique constraint is declared in this mapping, so two headers may hold the same number,
     * and a lookup by number can then match more than one row.
     */
    @Column(name = "invoice_number")
    private String invoiceNumber;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
}
