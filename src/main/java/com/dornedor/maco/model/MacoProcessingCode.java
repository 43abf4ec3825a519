package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Processing (error) code referenced by the Maco* data rows and logs through their error_code join
 * column, e.g. ERR_INT_900 or ERR_TRT_005.
 */
@Entity
@Table(name = "maco_p_processing_code")
public class MacoProcessingCode implements Serializable {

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
