package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Reference row of maco_p_regional_direction, keyed by the direction code read from the file
 * names and headers. The regional_dir_number join columns hold this code.
 */
@Entity
@Table(name = "maco_p_regional_direction")
public class MacoRegionalDirection implements Serializable {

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
