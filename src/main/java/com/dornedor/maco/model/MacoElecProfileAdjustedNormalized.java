/*
 * Maps a row of maco_d_elec_profile_adjusted_normalized as a JPA entity with a timestamp, profile,
 * sub-profile, coefficient category and coefficient value under a string key that the caller sets,
 * since no generator is declared. Unlike the adjusted table it has no valid_from column, its
 * timestamp column is nullable, and it carries an unmapped valid flag.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "maco_d_elec_profile_adjusted_normalized")
public class MacoElecProfileAdjustedNormalized implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    private String id;

    @Column(name = "horodate")
    private LocalDateTime horodate;

    @Column(name = "profile")
    private String profile;

    @Column(name = "sub_profile")
    private String subProfile;

    @Column(name = "coefficient_category")
    private String coefficientCategory;

    @Column(name = "coefficient_value")
    private BigDecimal coefficientValue;

    /**
     * The transient keyword keeps this flag out of both the table and Java serialization; it
     * starts false, is lost on reload, and only setValid changes it.
     */
    private transient boolean valid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LocalDateTime getHorodate() {
        return horodate;
    }

    public void setHorodate(LocalDateTime dateTime) {
        horodate = dateTime;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profileLabel) {
        this.profile = profileLabel;
    }

    public String getSubProfile() {
        return subProfile;
    }

    public void setSubProfile(String subProfile) {
        this.subProfile = subProfile;
    }

    public String getCoefficientCategory() {
        return coefficientCategory;
    }

    public void setCoefficientCategory(String coefficientCategory) {
        this.coefficientCategory = coefficientCategory;
    }

    public BigDecimal getCoefficientValue() {
        return coefficientValue;
    }

    public void setCoefficientValue(BigDecimal coefficientValue) {
        this.coefficientValue = coefficientValue;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
