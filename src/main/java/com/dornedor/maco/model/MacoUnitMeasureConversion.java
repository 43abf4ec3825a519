package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Row of maco_p_unit_measure_conversion, keyed by unitCode. formula is the text appended to a
 * value in sourceUnit before it is evaluated (for example "/1000").
 */
@Entity
@Table(name = "maco_p_unit_measure_conversion")
public class MacoUnitMeasureConversion implements Serializable {

    @Id
    @Column(name = "unit_code", nullable = false)
    private String unitCode;

    @Column(name = "source_unit")
    private String sourceUnit;

    @Column(name = "formula")
    private String formula;

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getSourceUnit() {
        return sourceUnit;
    }

    public void setSourceUnit(String sourceUnit) {
        this.sourceUnit = sourceUnit;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }
}
