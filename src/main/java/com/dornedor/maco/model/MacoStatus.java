package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Reference row of maco_p_status, keyed by its code (TO_TREAT, TREATED, REJECTED...). The
 * status_code and status columns of the data tables hold this code.
 */
@Entity
@Table(name = "maco_p_status")
public class MacoStatus implements Serializable {

    @Id
    @Column(name = "code", nullable = false)
    private String code;

    public MacoStatus() {
    }

    public MacoStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
