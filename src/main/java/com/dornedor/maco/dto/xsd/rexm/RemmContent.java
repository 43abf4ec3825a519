/*
 * Holds one record of metering and consumption data as a flat bean: identifiers, readings, period
 * dates, indexes, volumes, energy and coefficient values with their qualification strings, and
 * free fields. Most values are Strings. Only the three dates are java.util.Date, and emptyFields
 * is a list, so nothing is parsed, converted or range checked here. Each getter returns exactly
 * what its setter stored, and every field starts as null. No method reads another field, so the
 * setters can be called in any order.
 */
package com.dornedor.maco.dto.xsd.rexm;

import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so the default one leaves all forty fields null, and callers fill
 * the record one field at a time.
 */
public class RemmContent {

    /**
     * Identifiers are stored as text, so a value such as 00123 keeps its leading zeros.
     */
    private String pdlaId;
    private String providerComment;
    private String pceId;
    private String gasNature;
    private String meterSerialNum;
    /**
     * The spellings Metter and Periode also appear in the accessor names, so renaming a field
     * without its getter and setter changes the bean property name.
     */
    private String metterReadingCoeff;
    private String converterReadingCoeff;
    private String metterWheelNum;
    /**
     * recoverDate is a Date, while recoverHour is a separate String, so the time is never merged
     * into the date and a reader must combine the two itself.
     */
    private Date recoverDate;
    private String recoverHour;
    private String recoverType;
    private String recoverReason;
    /**
     * The end date is declared before the begin date, and nothing here checks that begin falls on
     * or before end.
     */
    private Date consumptionPeriodEndDate;
    private Date consumptionPeriodBeginDate;
    /**
     * Index, volume, energy and coefficient values are Strings, so a value like 1234.50 keeps its
     * exact text, including the trailing zero, but must be parsed before any arithmetic.
     */
    private String grossIndexEndConsumptionPeriode;
    /**
     * Each Qualification field pairs by name with the value field above it. The class doesn't link
     * them, so setting a value leaves its qualification unchanged.
     */
    private String grossIndexEndConsumptionPeriodeQualification;
    private String convertedIndexEndConsumptionPeriod;
    private String convertedIndexEndConsumptionPeriodQualification;
    private String grossIndexBeginConsumptionPeriode;
    private String grossIndexBeginConsumptionPeriodeQualification;
    private String convertedIndexBeginConsumptionPeriod;
    private String convertedIndexBeginConsumptionPeriodQualification;
    /**
     * Gross and converted volumes are stored independently, and nothing here derives one from the
     * other or from averagePtaCoeffConsumptionPeriod.
     */
    private String grossVolumeConsumedConsumptionPeriod;
    private String grossVolumeQualification;
    private String averagePtaCoeffConsumptionPeriod;
    private String convertedVolumeConsumedOnPeriod;
    private String convertedVolumeQualification;
    /**
     * Energy is not computed from the volumes or the thermal coefficients here. It holds whatever
     * text the setter received.
     */
    private String energyConsumedConsumptionPeriode;
    private String energyQualification;
    private String thermalCoefConsumptionPeriod;
    private String thermalCoefMonth;
    private String thermalCoefQualification;
    private String omegaRequestNum;
    private String externalReferenceProviderRequest;
    /**
     * The five numbered free fields are handled identically. There is no indexed access, so adding
     * a sixth needs a new field plus its own getter and setter.
     */
    private String freeFieldEld1;
    private String freeFieldEld2;
    private String freeFieldEld3;
    private String freeFieldEld4;
    private String freeFieldEld5;
    /**
     * This is the only collection field. It stays null rather than an empty list until
     * setEmptyFields is called.
     */
    private List<String> emptyFields;

    public String getPdlaId() {
        return pdlaId;
    }

    public void setPdlaId(String pdlaId) {
        this.pdlaId = pdlaId;
    }

    public String getProviderComment() {
        return providerComment;
    }

    public void setProviderComment(String providerComment) {
        this.providerComment = providerComment;
    }

    public String getPceId() {
        return pceId;
    }

    public void setPceId(String pceId) {
        this.pceId = pceId;
    }

    public String getGasNature() {
        return gasNature;
    }

    public void setGasNature(String gasNature) {
        this.gasNature = gasNature;
    }

    public String getMeterSerialNum() {
        return meterSerialNum;
    }

    public void setMeterSerialNum(String meterSerialNum) {
        this.meterSerialNum = meterSerialNum;
    }

    public String getMetterReadingCoeff() {
        return metterReadingCoeff;
    }

    public void setMetterReadingCoeff(String metterReadingCoeff) {
        this.metterReadingCoeff = metterReadingCoeff;
    }

    public String getConverterReadingCoeff() {
        return converterReadingCoeff;
    }

    public void setConverterReadingCoeff(String converterReadingCoeff) {
        this.converterReadingCoeff = converterReadingCoeff;
    }

    public String getMetterWheelNum() {
        return metterWheelNum;
    }

    public void setMetterWheelNum(String metterWheelNum) {
        this.metterWheelNum = metterWheelNum;
    }

    public Date getRecoverDate() {
        return recoverDate;
    }

    /**
     * Stores the same Date object that was passed in, so mutating it afterwards also changes this
     * record's recoverDate.
     */
    public void setRecoverDate(Date recoverDate) {
        this.recoverDate = recoverDate;
    }

    public String getRecoverHour() {
        return recoverHour;
    }

    public void setRecoverHour(String recoverHour) {
        this.recoverHour = recoverHour;
    }

    public String getRecoverType() {
        return recoverType;
    }

    public void setRecoverType(String recoverType) {
        this.recoverType = recoverType;
    }

    public String getRecoverReason() {
        return recoverReason;
    }

    public void setRecoverReason(String recoverReason) {
        this.recoverReason = recoverReason;
    }

    public Date getConsumptionPeriodEndDate() {
        return consumptionPeriodEndDate;
    }

    /**
     * Like setRecoverDate, this keeps the caller's Date instance rather than a copy, and the same
     * holds for setConsumptionPeriodBeginDate.
     */
    public void setConsumptionPeriodEndDate(Date consumptionPeriodEndDate) {
        this.consumptionPeriodEndDate = consumptionPeriodEndDate;
    }

    public Date getConsumptionPeriodBeginDate() {
        return consumptionPeriodBeginDate;
    }

    public void setConsumptionPeriodBeginDate(Date consumptionPeriodBeginDate) {
        this.consumptionPeriodBeginDate = consumptionPeriodBeginDate;
    }

    public String getGrossIndexEndConsumptionPeriode() {
        return grossIndexEndConsumptionPeriode;
    }

    /**
     * Accepts any string, including empty or null, and does no trimming, so surrounding spaces are
     * kept in the stored value.
     */
    public void setGrossIndexEndConsumptionPeriode(String grossIndexEndConsumptionPeriode) {
        this.grossIndexEndConsumptionPeriode = grossIndexEndConsumptionPeriode;
    }

    public String getGrossIndexEndConsumptionPeriodeQualification() {
        return grossIndexEndConsumptionPeriodeQualification;
    }

    public void setGrossIndexEndConsumptionPeriodeQualification(String grossIndexEndConsumptionPeriodeQualification) {
        this.grossIndexEndConsumptionPeriodeQualification = grossIndexEndConsumptionPeriodeQualification;
    }

    public String getConvertedIndexEndConsumptionPeriod() {
        return convertedIndexEndConsumptionPeriod;
    }

    public void setConvertedIndexEndConsumptionPeriod(String convertedIndexEndConsumptionPeriod) {
        this.convertedIndexEndConsumptionPeriod = convertedIndexEndConsumptionPeriod;
    }

    public String getConvertedIndexEndConsumptionPeriodQualification() {
        return convertedIndexEndConsumptionPeriodQualification;
    }

    public void setConvertedIndexEndConsumptionPeriodQualification(String convertedIndexEndConsumptionPeriodQualification) {
        this.convertedIndexEndConsumptionPeriodQualification = convertedIndexEndConsumptionPeriodQualification;
    }

    public String getGrossIndexBeginConsumptionPeriode() {
        return grossIndexBeginConsumptionPeriode;
    }

    public void setGrossIndexBeginConsumptionPeriode(String grossIndexBeginConsumptionPeriode) {
        this.grossIndexBeginConsumptionPeriode = grossIndexBeginConsumptionPeriode;
    }

    public String getGrossIndexBeginConsumptionPeriodeQualification() {
        return grossIndexBeginConsumptionPeriodeQualification;
    }

    public void setGrossIndexBeginConsumptionPeriodeQualification(String grossIndexBeginConsumptionPeriodeQualification) {
        this.grossIndexBeginConsumptionPeriodeQualification = grossIndexBeginConsumptionPeriodeQualification;
    }

    public String getConvertedIndexBeginConsumptionPeriod() {
        return convertedIndexBeginConsumptionPeriod;
    }

    public void setConvertedIndexBeginConsumptionPeriod(String convertedIndexBeginConsumptionPeriod) {
        this.convertedIndexBeginConsumptionPeriod = convertedIndexBeginConsumptionPeriod;
    }

    public String getConvertedIndexBeginConsumptionPeriodQualification() {
        return convertedIndexBeginConsumptionPeriodQualification;
    }

    public void setConvertedIndexBeginConsumptionPeriodQualification(String convertedIndexBeginConsumptionPeriodQualification) {
        this.convertedIndexBeginConsumptionPeriodQualification = convertedIndexBeginConsumptionPeriodQualification;
    }

    public String getGrossVolumeConsumedConsumptionPeriod() {
        return grossVolumeConsumedConsumptionPeriod;
    }

    public void setGrossVolumeConsumedConsumptionPeriod(String grossVolumeConsumedConsumptionPeriod) {
        this.grossVolumeConsumedConsumptionPeriod = grossVolumeConsumedConsumptionPeriod;
    }

    public String getGrossVolumeQualification() {
        return grossVolumeQualification;
    }

    public void setGrossVolumeQualification(String grossVolumeQualification) {
        this.grossVolumeQualification = grossVolumeQualification;
    }

    /**
     * Kept as text, so a decimal coefficient such as 0.98 is neither rounded nor validated on the
     * way in or out.
     */
    public String getAveragePtaCoeffConsumptionPeriod() {
        return averagePtaCoeffConsumptionPeriod;
    }

    public void setAveragePtaCoeffConsumptionPeriod(String averagePtaCoeffConsumptionPeriod) {
        this.averagePtaCoeffConsumptionPeriod = averagePtaCoeffConsumptionPeriod;
    }

    public String getConvertedVolumeConsumedOnPeriod() {
        return convertedVolumeConsumedOnPeriod;
    }

    public void setConvertedVolumeConsumedOnPeriod(String convertedVolumeConsumedOnPeriod) {
        this.convertedVolumeConsumedOnPeriod = convertedVolumeConsumedOnPeriod;
    }

    public String getConvertedVolumeQualification() {
        return convertedVolumeQualification;
    }

    public void setConvertedVolumeQualification(String convertedVolumeQualification) {
        this.convertedVolumeQualification = convertedVolumeQualification;
    }

    public String getEnergyConsumedConsumptionPeriode() {
        return energyConsumedConsumptionPeriode;
    }

    public void setEnergyConsumedConsumptionPeriode(String energyConsumedConsumptionPeriode) {
        this.energyConsumedConsumptionPeriode = energyConsumedConsumptionPeriode;
    }

    public String getEnergyQualification() {
        return energyQualification;
    }

    public void setEnergyQualification(String energyQualification) {
        this.energyQualification = energyQualification;
    }

    public String getThermalCoefConsumptionPeriod() {
        return thermalCoefConsumptionPeriod;
    }

    public void setThermalCoefConsumptionPeriod(String thermalCoefConsumptionPeriod) {
        this.thermalCoefConsumptionPeriod = thermalCoefConsumptionPeriod;
    }

    public String getThermalCoefMonth() {
        return thermalCoefMonth;
    }

    public void setThermalCoefMonth(String thermalCoefMonth) {
        this.thermalCoefMonth = thermalCoefMonth;
    }

    public String getThermalCoefQualification() {
        return thermalCoefQualification;
    }

    public void setThermalCoefQualification(String thermalCoefQualification) {
        this.thermalCoefQualification = thermalCoefQualification;
    }

    /**
     * Returns the stored text unchanged and, like every getter here, never substitutes a default
     * for null.
     */
    public String getOmegaRequestNum() {
        return omegaRequestNum;
    }

    public void setOmegaRequestNum(String omegaRequestNum) {
        this.omegaRequestNum = omegaRequestNum;
    }

    public String getExternalReferenceProviderRequest() {
        return externalReferenceProviderRequest;
    }

    public void setExternalReferenceProviderRequest(String externalReferenceProviderRequest) {
        this.externalReferenceProviderRequest = externalReferenceProviderRequest;
    }

    public String getFreeFieldEld1() {
        return freeFieldEld1;
    }

    public void setFreeFieldEld1(String freeFieldEld1) {
        this.freeFieldEld1 = freeFieldEld1;
    }

    public String getFreeFieldEld2() {
        return freeFieldEld2;
    }

    public void setFreeFieldEld2(String freeFieldEld2) {
        this.freeFieldEld2 = freeFieldEld2;
    }

    public String getFreeFieldEld3() {
        return freeFieldEld3;
    }

    public void setFreeFieldEld3(String freeFieldEld3) {
        this.freeFieldEld3 = freeFieldEld3;
    }

    public String getFreeFieldEld4() {
        return freeFieldEld4;
    }

    public void setFreeFieldEld4(String freeFieldEld4) {
        this.freeFieldEld4 = freeFieldEld4;
    }

    public String getFreeFieldEld5() {
        return freeFieldEld5;
    }

    public void setFreeFieldEld5(String freeFieldEld5) {
        this.freeFieldEld5 = freeFieldEld5;
    }

    /**
     * Returns the same list object that was stored, so changes a caller makes to it also alter
     * this record.
     */
    public List<String> getEmptyFields() {
        return emptyFields;
    }

    /**
     * Passing null leaves the field unset, while passing an empty list keeps it empty, and callers
     * can still tell these two cases apart.
     */
    public void setEmptyFields(List<String> emptyFields) {
        this.emptyFields = emptyFields;
    }

}
