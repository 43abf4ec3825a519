package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Row of reference table elec_p_code_frais, keyed by its code. The code_frais join column of
 * ElecFraisFacturable holds this code.
 */
@Entity
@Table(name = "elec_p_code_frais")
public class ElecCodeFrais implements Serializable {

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
