/*
 * Carries one processing operation as flat, mutable fields that are read and written through plain
 * getters and setters. Related model objects appear only as their string codes. Four private
 * helpers turn an operation type, status, processing code or flow into such a code, and each
 * yields null when the object is null. Equality, hashing and the text form all cover the same
 * twenty scalar fields, while the set of meter header ids is left out of all three.
 */
package com.dornedor.maco.dto;

import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoTypeProcessingOperation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Has only the implicit no-argument constructor, so every field starts null until its setter is
 * called.
 */
public class ProcessingOperationDto {
    
    private Long id;
    private String prmId;
    /**
     * Like every Date field here, startDate and endDate are stored and returned as the same
     * mutable instance, so a caller changing a returned Date changes this object and its hash
     * code.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Held as a plain code string; the private getOperationTypeCode(MacoTypeProcessingOperation)
     * shows how such a code is taken from the model object.
     */
    private String operationTypeCode;
    private String statusCode;
    /**
     * The matching private helper derives this value from a MacoProcessingCode.
     */
    private String errorCode;
    private Date creationDate;
    private String userCodeCreation;
    private Date updateDate;
    private String userCodeUpdate;
    /**
     * BigDecimal equality counts scale, so prices of 1.0 and 1.00 make two otherwise identical
     * instances unequal.
     */
    private BigDecimal calculatedPrice;
    private String calculatedPriceMode;
    /**
     * Boxed, so null is kept apart from 0; the setters accept any value without a range check.
     */
    private Integer substitutionPriceStartHour;
    private Integer substitutionPriceEndHour;
    /**
     * These consumption dates are independent of startDate and endDate; nothing here orders one
     * pair or ties the two pairs together.
     */
    private Date consumptionPeriodStartDate;
    private Date consumptionPeriodEndDate;
    /**
     * Filled with a MacoFlow code by the matching private helper.
     */
    private String typeFluxCode;
    private String catClient;
    private String segmentClient;

    /**
     * Kept out of equals, hashCode and toString, so two instances that differ only here compare
     * equal and print alike.
     */
    private Set<Long> meterHeaderIds;


    /**
     * Returns the type's code, or null when no type is given, so a missing relation becomes a null
     * code instead of an exception.
     */
    private String getOperationTypeCode(MacoTypeProcessingOperation operationType) {
        return operationType != null ? operationType.getCode() : null;
    }

    /**
     * Same null-to-null rule as the helper above, applied to a status.
     */
    private String getStatusCode(MacoStatus status) {
        return status != null ? status.getCode() : null;
    }

    /**
     * Maps a processing code to the errorCode value; null in, null out.
     */
    private String getErrorCode(MacoProcessingCode processingCode) {
        return processingCode != null ? processingCode.getCode() : null;
    }

    /**
     * Maps a flow to the typeFluxCode value; null in, null out.
     */
    private String getTypeFluxCode(MacoFlow flow) {
        return flow != null ? flow.getCode() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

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

    public String getOperationTypeCode() {
        return operationTypeCode;
    }

    public void setOperationTypeCode(String operationTypeCode) {
        this.operationTypeCode = operationTypeCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getUserCodeCreation() {
        return userCodeCreation;
    }

    public void setUserCodeCreation(String userCodeCreation) {
        this.userCodeCreation = userCodeCreation;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getUserCodeUpdate() {
        return userCodeUpdate;
    }

    public void setUserCodeUpdate(String userCodeUpdate) {
        this.userCodeUpdate = userCodeUpdate;
    }

    public BigDecimal getCalculatedPrice() {
        return calculatedPrice;
    }

    public void setCalculatedPrice(BigDecimal calculatedPrice) {
        this.calculatedPrice = calculatedPrice;
    }

    public String getCalculatedPriceMode() {
        return calculatedPriceMode;
    }

    public void setCalculatedPriceMode(String calculatedPriceMode) {
        this.calculatedPriceMode = calculatedPriceMode;
    }

    public Integer getSubstitutionPriceStartHour() {
        return substitutionPriceStartHour;
    }

    public void setSubstitutionPriceStartHour(Integer substitutionPriceStartHour) {
        this.substitutionPriceStartHour = substitutionPriceStartHour;
    }

    public Integer getSubstitutionPriceEndHour() {
        return substitutionPriceEndHour;
    }

    public void setSubstitutionPriceEndHour(Integer substitutionPriceEndHour) {
        this.substitutionPriceEndHour = substitutionPriceEndHour;
    }

    public Date getConsumptionPeriodStartDate() {
        return consumptionPeriodStartDate;
    }

    public void setConsumptionPeriodStartDate(Date consumptionPeriodStartDate) {
        this.consumptionPeriodStartDate = consumptionPeriodStartDate;
    }

    public Date getConsumptionPeriodEndDate() {
        return consumptionPeriodEndDate;
    }

    public void setConsumptionPeriodEndDate(Date consumptionPeriodEndDate) {
        this.consumptionPeriodEndDate = consumptionPeriodEndDate;
    }

    public String getTypeFluxCode() {
        return typeFluxCode;
    }

    public void setTypeFluxCode(String typeFluxCode) {
        this.typeFluxCode = typeFluxCode;
    }

    public String getCatClient() {
        return catClient;
    }

    public void setCatClient(String catClient) {
        this.catClient = catClient;
    }

    public String getSegmentClient() {
        return segmentClient;
    }

    public void setSegmentClient(String segmentClient) {
        this.segmentClient = segmentClient;
    }


    @Override
    public boolean equals(Object o) {
        // The identity check gives a quick true when both references point to the same object.
        if (this == o) {
            return true;
        }
        // The instanceof test also rejects null and admits subclasses, which then compare equal
        // when all twenty fields match.
        if (!(o instanceof ProcessingOperationDto)) {
            return false;
        }
        ProcessingOperationDto that = (ProcessingOperationDto) o;
        // Compares the fields through their getters with Objects.equals, which treats two nulls as
        // equal; Date fields compare by millisecond value.
        return Objects.equals(getId(), that.getId())
                && Objects.equals(getPrmId(), that.getPrmId())
                && Objects.equals(getStartDate(), that.getStartDate())
                && Objects.equals(getEndDate(), that.getEndDate())
                && Objects.equals(getOperationTypeCode(), that.getOperationTypeCode())
                && Objects.equals(getStatusCode(), that.getStatusCode())
                && Objects.equals(getErrorCode(), that.getErrorCode())
                && Objects.equals(getCreationDate(), that.getCreationDate())
                && Objects.equals(getUserCodeCreation(), that.getUserCodeCreation())
                && Objects.equals(getUpdateDate(), that.getUpdateDate())
                && Objects.equals(getUserCodeUpdate(), that.getUserCodeUpdate())
                && Objects.equals(getCalculatedPrice(), that.getCalculatedPrice())
                && Objects.equals(getCalculatedPriceMode(), that.getCalculatedPriceMode())
                && Objects.equals(getSubstitutionPriceStartHour(), that.getSubstitutionPriceStartHour())
                && Objects.equals(getSubstitutionPriceEndHour(), that.getSubstitutionPriceEndHour())
                && Objects.equals(getConsumptionPeriodStartDate(), that.getConsumptionPeriodStartDate())
                && Objects.equals(getConsumptionPeriodEndDate(), that.getConsumptionPeriodEndDate())
                && Objects.equals(getTypeFluxCode(), that.getTypeFluxCode())
                && Objects.equals(getCatClient(), that.getCatClient())
                && Objects.equals(getSegmentClient(), that.getSegmentClient());
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal instances get equal hashes; a
        // null field adds 0 and argument order matters. Changing any of these fields after the
        // object is put in a HashSet or used as a HashMap key leaves it in the wrong bucket.
        return Objects.hash(getId(),
                getPrmId(),
                getStartDate(),
                getEndDate(),
                getOperationTypeCode(),
                getStatusCode(),
                getErrorCode(),
                getCreationDate(),
                getUserCodeCreation(),
                getUpdateDate(),
                getUserCodeUpdate(),
                getCalculatedPrice(),
                getCalculatedPriceMode(),
                getSubstitutionPriceStartHour(),
                getSubstitutionPriceEndHour(),
                getConsumptionPeriodStartDate(),
                getConsumptionPeriodEndDate(),
                getTypeFluxCode(),
                getCatClient(),
                getSegmentClient());
    }

    @Override
    public String toString() {
        // Builds text such as ProcessingOperationDto[id=5, prmId='A1', ...]; string fields are
        // quoted, so a null one prints as prmId='null', while numbers and dates print bare.
        return new StringJoiner(", ", ProcessingOperationDto.class.getSimpleName() + "[", "]")
                .add("id=" + id)
                .add("prmId='" + prmId + "'")
                .add("startDate=" + startDate)
                .add("endDate=" + endDate)
                .add("operationTypeCode='" + operationTypeCode + "'")
                .add("statusCode='" + statusCode + "'")
                .add("errorCode='" + errorCode + "'")
                .add("creationDate=" + creationDate)
                .add("userCodeCreation='" + userCodeCreation + "'")
                .add("updateDate=" + updateDate)
                .add("userCodeUpdate='" + userCodeUpdate + "'")
                .add("calculatedPrice=" + calculatedPrice)
                .add("calculatedPriceMode='" + calculatedPriceMode + "'")
                .add("substitutionPriceStartHour=" + substitutionPriceStartHour)
                .add("substitutionPriceEndHour=" + substitutionPriceEndHour)
                .add("consumptionPeriodStartDate=" + consumptionPeriodStartDate)
                .add("consumptionPeriodEndDate=" + consumptionPeriodEndDate)
                .add("typeFluxCode='" + typeFluxCode + "'")
                .add("catClient='" + catClient + "'")
                .add("segmentClient='" + segmentClient + "'")
                .toString();
    }

    /**
     * Returns the stored set itself, so changes the caller makes to it show up in this object.
     */
    public Set<Long> getMeterHeaderIds() {
        return meterHeaderIds;
    }

    /**
     * Stores the given set reference without copying; null is accepted.
     */
    public void setMeterHeaderIds(Set<Long> meterHeaderIds) {
        this.meterHeaderIds = meterHeaderIds;
    }
}
