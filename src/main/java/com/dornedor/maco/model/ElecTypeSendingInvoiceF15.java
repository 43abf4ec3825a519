package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * F15 invoice sending mode, referenced by the F15 headers through sending_mode.
 */
@Entity
@Table(name = "elec_p_type_sending_invoice_f15")
public class ElecTypeSendingInvoiceF15 implements Serializable {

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
