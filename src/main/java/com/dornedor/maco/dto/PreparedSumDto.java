package com.dornedor.maco.dto;

import java.math.BigDecimal;

/**
 * Sum of the prepared coefficients of one year, profile and sub-profile, mapped by column name
 * from the SUM_PREPARED_BY_YEAR query of the normalizing readers.
 */
public class PreparedSumDto {
    private Integer year;
    private String profile;
    private String subProfile;
    private BigDecimal sumCoefficientValue;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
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

    public BigDecimal getSumCoefficientValue() {
        return sumCoefficientValue;
    }

    public void setSumCoefficientValue(BigDecimal sumCoefficientValue) {
        this.sumCoefficientValue = sumCoefficientValue;
    }
}
