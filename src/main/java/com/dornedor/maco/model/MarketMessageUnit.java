package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Row of maco_mktmsg_unit, keyed by unitCode. The unit_code column of MarketMessageDailyProfile
 * holds this code; unitLabel is the unit as written in the market messages.
 */
@Entity
@Table(name = "maco_mktmsg_unit")
public class MarketMessageUnit implements Serializable {

    @Id
    @Column(name = "unit_code", nullable = false)
    private String unitCode;

    @Column(name = "unit_label")
    private String unitLabel;

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitLabel() {
        return unitLabel;
    }

    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }
}
