/*
 * Holds one row of data: a date, a raw string and a list of BigDecimal values. Each is kept
 * exactly as set, with no parsing or checks.
 */
package com.dornedor.maco.dto.xsd.preparedCoef;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PreparedCoefDetails {
    private Date date;
    private String sValues;
    private List<BigDecimal> preparedCoef;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The accessor names getsValues and setsValues follow the field name sValues exactly, so
     * renaming the field also changes the property name.
     */
    public String getsValues() {
        return sValues;
    }

    public void setsValues(String sValues) {
        this.sValues = sValues;
    }

    public List<BigDecimal> getPreparedCoef() {
        return preparedCoef;
    }

    /**
     * Stores the list reference itself, so later edits to the caller's list show through
     * getPreparedCoef.
     */
    public void setPreparedCoef(List<BigDecimal> preparedCoef) {
        this.preparedCoef = preparedCoef;
    }
  
}
