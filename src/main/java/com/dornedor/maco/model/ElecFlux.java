package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Row of reference table elec_p_flux, keyed by the flux code (R15, C15, F15...). The type_flux and
 * flux join columns of the Elec* entities hold this code.
 */
@Entity
@Table(name = "elec_p_flux")
public class ElecFlux implements Serializable {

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
