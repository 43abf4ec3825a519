package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Regional direction referenced by the Elec* XML headers through regional_dir_number.
 */
@Entity
@Table(name = "elec_p_regional_directions")
public class ElecRegionalDirections implements Serializable {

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
