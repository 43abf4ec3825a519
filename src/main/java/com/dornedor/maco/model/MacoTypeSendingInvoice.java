package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Reference row of maco_p_type_sending_invoice, keyed by the sending mode code of the fee headers.
 */
@Entity
@Table(name = "maco_p_type_sending_invoice")
public class MacoTypeSendingInvoice implements Serializable {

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
