package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Reference row of maco_p_summary_code (code recap), keyed by its code. The code_recap join
 * column of MacoBillableFee holds this code.
 */
@Entity
@Table(name = "maco_p_summary_code")
public class MacoSummaryCode implements Serializable {

    @Id
    @Column(name = "code", nullable = false)
    private String code;

    @Column(name = "nature_ev")
    private String natureEv;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNatureEv() {
        return natureEv;
    }

    public void setNatureEv(String natureEv) {
        this.natureEv = natureEv;
    }
}
