package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Row of reference table elec_p_invoice_type_f15, keyed by its code. The invoice_type join column
 * of the F15 headers holds this code.
 */
@Entity
@Table(name = "elec_p_invoice_type_f15")
public class ElecInvoiceTypeF15 implements Serializable {

    @Id
    @Column(name = "code", nullable = false)
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
