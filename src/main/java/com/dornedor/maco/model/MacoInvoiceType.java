package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Invoice type of the F15 invoices. MacoDataFeeHeader joins it on invoice_type, and the loading
 * checks that the code read from a file exists here.
 */
@Entity
@Table(name = "maco_p_invoice_type")
public class MacoInvoiceType implements Serializable {

    /**
     * Natural key with no generator: the caller sets it before saving, and the controller reads it
     * from the path.
     */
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
