/*
 * Maps a row of maco_d_elec_profile_normalized as a JPA entity: a coefficient value for a profile,
 * sub-profile and category at a timestamp, with its valid_from date, under a string key that has
 * no generator and so must be set before persisting. It adds a non-persisted valid flag to the
 * same columns as the adjusted table, and toString reports that flag too.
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
@Table(name = "maco_d_elec_profile_normalized")
public class MacoElecProfileNormalized implements Serializable {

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
     * Marked transient, so JPA does not store it and Java serialization skips it; a freshly loaded
     * or deserialized instance reads false until setValid is called.
     */
    private transient boolean valid;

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

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Appends valid=true or valid=false after validFrom, so the output shows the in-memory
        // flag the database does not hold; string fields appear quoted, numbers and dates bare.
        return new StringJoiner(", ", MacoElecProfileNormalized.class.getSimpleName() + "[", "]")
                .add("id='" + id + "'")
                .add("horodate=" + horodate)
                .add("profile='" + profile + "'")
                .add("subProfile='" + subProfile + "'")
                .add("category='" + category + "'")
                .add("coefficientValue=" + coefficientValue)
                .add("validFrom=" + validFrom)
                .add("valid=" + valid)
                .toString();
    }
}
