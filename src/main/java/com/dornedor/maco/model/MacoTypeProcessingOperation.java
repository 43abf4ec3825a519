package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Reference row of maco_p_type_processing_operation, keyed by its code (PLANIFIEE, ESTIM,
 * CALCULATED...). The operation_type and type_operation columns of the data tables hold this code.
 */
@Entity
@Table(name = "maco_p_type_processing_operation")
public class MacoTypeProcessingOperation implements Serializable {

    @Id
    @Column(name = "code", nullable = false)
    private String code;

    public MacoTypeProcessingOperation() {
    }

    public MacoTypeProcessingOperation(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
