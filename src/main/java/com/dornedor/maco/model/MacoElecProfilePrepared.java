/*
 * Maps a row of maco_d_elec_profile_prepared as a JPA entity with the same columns as the
 * normalized and adjusted profile tables: timestamp, profile, sub-profile, coefficient category
 * and value, and valid_from. The string key has no generator, so the caller sets it before
 * persisting. Its extra unmapped validity flag is a Boolean object, so it has three states instead
 * of two.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.StringJoiner;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "maco_d_elec_profile_prepared")
public class MacoElecProfilePrepared implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    private String id;

    @Column(name = "horodate", nullable = false)
    private LocalDateTime horodate;

    @Column(name = "profile")
    private String profile;

    @Column(name = "sub_profile")
    private String subProfile;

    @Column(name = "coefficient_category")
    private String category;

    @Column(name = "coefficient_value")
    private BigDecimal coefficientValue;

    @Column(name = "valid_from")
    @Temporal(TemporalType.TIMESTAMP)
    private Date validFrom;

    /**
     * Transient, so neither JPA nor Java serialization keeps it; being a Boolean it stays null
     * until setValid runs, which separates rows never checked from rows marked invalid.
     */
    private transient Boolean isValid;

    public LocalDateTime getHorodate() {
        return horodate;
    }

    public void setHorodate(LocalDateTime horodate) {
        this.horodate = horodate;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSubProfile() {
        return subProfile;
    }

    public void setSubProfile(String subProfile) {
        this.subProfile = subProfile;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public BigDecimal getCoefficientValue() {
        return coefficientValue;
    }

    public void setCoefficientValue(BigDecimal coefficientValue) {
        this.coefficientValue = coefficientValue;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Can return null; using the result directly in a condition unboxes it and throws
     * NullPointerException when no value was set.
     */
    public Boolean isValid() {
        return isValid;
    }

    public void setValid(Boolean valid) {
        isValid = valid;
    }

    @Override
    public String toString() {
        // isValid prints as null, true or false, showing all three states of the flag.
        return new StringJoiner(", ", MacoElecProfilePrepared.class.getSimpleName() + "[", "]")
                .add("id='" + id + "'")
                .add("horodate=" + horodate)
                .add("profile='" + profile + "'")
                .add("subProfile='" + subProfile + "'")
                .add("category='" + category + "'")
                .add("coefficientValue=" + coefficientValue)
                .add("validFrom=" + validFrom)
                .add("isValid=" + isValid)
                .toString();
    }
}
