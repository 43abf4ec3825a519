package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Row of reference table elec_p_code_recap, keyed by its code. The code is the only key, so a
 * lookup by code returns at most one row.
 */
@Entity
@Table(name = "elec_p_code_recap")
public class ElecCodeRecap implements Serializable {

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
