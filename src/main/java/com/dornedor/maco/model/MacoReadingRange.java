package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Reference row of maco_p_reading_range (plage de releve), keyed by its code. aboDate is the
 * billing reference day and delay the number of days added to the planned treatment date.
 */
@Entity
@Table(name = "maco_p_reading_range")
public class MacoReadingRange implements Serializable {

    @Id
    @Column(name = "code", nullable = false)
    private String code;

    @Column(name = "abo_date")
    private Integer aboDate;

    @Column(name = "delay")
    private Integer delay;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getAboDate() {
        return aboDate;
    }

    public void setAboDate(Integer aboDate) {
        this.aboDate = aboDate;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }
}
