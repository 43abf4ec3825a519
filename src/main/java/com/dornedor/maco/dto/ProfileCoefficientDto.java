/*
 * Carries one profile coefficient for a point of delivery at a timestamp, with its value,
 * coefficient and type, the market message and processing operation it belongs to, and a reading
 * id. Instances start empty and are filled through setters, as the builder does. Identity rests
 * only on pod, flux, timestamp, profile and sub-profile, which shapes how these objects behave in
 * sets and maps.
 */
package com.dornedor.maco.dto;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MarketMessage;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;
import java.util.StringJoiner;

public class ProfileCoefficientDto {
    private MacoFlow flux;
    private Date horoDate;
    private String profile;
    private String subProfile;
    private BigDecimal value;
    private BigDecimal coefficient;
    private String coefficientType;
    private String pod;
    private MarketMessage marketMessage;
    private MacoProcessingOperation processingOperation;
    private Long idReleve;

    public ProfileCoefficientDto() {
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

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public Date getHoroDate() {
        return horoDate;
    }

    public void setHoroDate(Date horoDate) {
        this.horoDate = horoDate;
    }

    public MacoFlow getFlux() {
        return flux;
    }

    public void setFlux(MacoFlow flux) {
        this.flux = flux;
    }

    public BigDecimal getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(BigDecimal coefficient) {
        this.coefficient = coefficient;
    }

    public String getCoefficientType() {
        return coefficientType;
    }

    public void setCoefficientType(String coefficientType) {
        this.coefficientType = coefficientType;
    }

    public String getPod() {
        return pod;
    }

    public void setPod(String pod) {
        this.pod = pod;
    }

    public MarketMessage getMarketMessage() {
        return marketMessage;
    }

    public void setMarketMessage(MarketMessage marketMessage) {
        this.marketMessage = marketMessage;
    }

    public Long getIdReleve() {
        return idReleve;
    }

    public void setIdReleve(Long idReleve) {
        this.idReleve = idReleve;
    }

    public MacoProcessingOperation getProcessingOperation() {
        return processingOperation;
    }

    public void setProcessingOperation(MacoProcessingOperation processingOperation) {
        this.processingOperation = processingOperation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a plain instance, even when
        // the fields match.
        if (o == null || getClass() != o.getClass()) return false;
        // Value, coefficient, coefficient type, market message, processing operation and reading
        // id are left out. Two coefficients that differ only in value therefore count as
        // duplicates, and a HashSet keeps just the first one added.
        ProfileCoefficientDto that = (ProfileCoefficientDto) o;
        // Compares the five key fields with Objects.equals, so null fields are tolerated.
        return Objects.equals(pod, that.pod) && Objects.equals(flux, that.flux)
                && Objects.equals(horoDate, that.horoDate)
                && Objects.equals(profile, that.profile) && Objects.equals(subProfile, that.subProfile);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares. Changing any of them while the object
        // sits in a hash-based collection leaves it in the wrong bucket.
        return Objects.hash(pod, flux, horoDate, profile, subProfile);
    }

    @Override
    public String toString() {
        // Ends with a closing bracket and a newline, so printed lists show one coefficient per
        // line. Pod, flux, type and the linked message and operation are not printed, and the
        // timestamp is formatted to the second through MacoUtils.
        return new StringJoiner(", ", ProfileCoefficientDto.class.getSimpleName() + "[", "]\n")
                .add("profile='" + profile + "'")
                .add("subProfile='" + subProfile + "'")
                .add("horoDate=" + MacoUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", horoDate))
                .add("value=" + value)
                .add("coefficient=" + coefficient)
                .add("idReleve=" + idReleve)
                .toString();
    }
}
