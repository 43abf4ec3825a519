package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Meter reading reason (motif de releve), looked up by its code.
 */
@Entity
@Table(name = "elec_p_rel_motifs")
public class ElecRelMotifs implements Serializable {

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
