/*
 * Carries one hourly estimate between processing steps. The constructor fixes the sub-profile and
 * value, and the pod, profile, period and consumption are filled in afterwards through setters, so
 * they stay null until a later step sets them.
 */
package com.dornedor.maco.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One estimated hourly consumption of a POD: the sub-profile and value of one car entry, the
 * hour it covers and, once the coefficient is applied, the consumption.
 */
public class ConsumptionEstimationTreatmentDto {
    /**
     * Final and with no setter, so these two fields cannot change after construction.
     */
    private final String subProfile;
    private final Integer value;
    private String pod;
    private String profile;
    private Date startDate;
    private Date endDate;
    /**
     * Nothing in this class derives this field from value; it holds only what setConsumption last
     * stored.
     */
    private BigDecimal consumption;

    public ConsumptionEstimationTreatmentDto(String subProfile, Integer value) {
        this.subProfile = subProfile;
        this.value = value;
    }

    public String getSubProfile() {
        return subProfile;
    }

    public Integer getValue() {
        return value;
    }

    public String getPod() {
        return pod;
    }

    public void setPod(String pod) {
        this.pod = pod;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * Returns the stored Date object itself, so mutating it changes this estimate's period too.
     */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public BigDecimal getConsumption() {
        return consumption;
    }

    public void setConsumption(BigDecimal consumption) {
        this.consumption = consumption;
    }
}
