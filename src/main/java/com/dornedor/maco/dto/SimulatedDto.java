/*
 * Holds one row of values for a meter point: an identifier, a last activation date, and a minimum
 * and maximum reading date. The row arrives as an untyped object and is unpacked positionally in
 * the constructor. A separate start date can be set afterwards. Equality, hashing and the text
 * form use only the four constructor values.
 */
package com.dornedor.maco.dto;

import java.util.Date;
import java.util.Objects;
import java.util.StringJoiner;

public class SimulatedDto {

    private String prmId;
    private Date lastActivationDate;
    private Date minRelDate;
    private Date maxRelDate;

    private Date startDate;

    public SimulatedDto(Object obj) {
        // The argument must be an array with at least four elements, ordered String, Date, Date,
        // Date; otherwise the cast or the indexing throws.
        Object[] o = (Object[]) obj;

        this.prmId = (String) o[0];
        this.lastActivationDate = (Date) o[1];
        this.minRelDate = (Date) o[2];
        this.maxRelDate = (Date) o[3];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimulatedDto)) return false;
        SimulatedDto that = (SimulatedDto) o;
        // Because the check is instanceof, a subclass instance can compare equal when its four
        // values match.
        return Objects.equals(getPrmId(), that.getPrmId()) && Objects.equals(getLastActivationDate(), that.getLastActivationDate()) && Objects.equals(getMinRelDate(), that.getMinRelDate()) && Objects.equals(getMaxRelDate(), that.getMaxRelDate());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getPrmId(), getLastActivationDate(), getMinRelDate(), getMaxRelDate());
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public Date getLastActivationDate() {
        return lastActivationDate;
    }

    public void setLastActivationDate(Date lastActivationDate) {
        this.lastActivationDate = lastActivationDate;
    }

    public Date getMinRelDate() {
        return minRelDate;
    }

    public void setMinRelDate(Date minRelDate) {
        this.minRelDate = minRelDate;
    }

    public Date getMaxRelDate() {
        return maxRelDate;
    }

    public void setMaxRelDate(Date maxRelDate) {
        this.maxRelDate = maxRelDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * The start date is not part of equals, hashCode or toString, so changing it never affects
     * equality or hashing.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", SimulatedDto.class.getSimpleName() + "[", "]")
                .add("prmId='" + prmId + "'")
                .add("lastActivationDate=" + lastActivationDate)
                .add("minRelDate=" + minRelDate)
                .add("maxRelDate=" + maxRelDate)
                .toString();
    }
}
