package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Type of a processing operation, referenced by operations and billable rows. Queries match it
 * on its code, e.g. SIMULEE.
 */
@Entity
@Table(name = "elec_p_type_operation_traitement")
public class ElecTypeOperationTraitement implements Serializable {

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
