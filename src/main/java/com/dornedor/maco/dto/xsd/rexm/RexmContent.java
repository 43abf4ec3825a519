/*
 * Holds the values of one content record as a mutable bean, where each private field is reached
 * only through its own getter and setter, and each of those reads or writes the field directly. No
 * field is checked, converted or derived from another, so a getter returns exactly what the last
 * setter call stored, and a field that was never set reads as null. Most values are kept as
 * String, including indexes, volumes and coefficients, while three date fields use java.util.Date.
 * Callers may set fields in any order and any number of times, since no method depends on another
 * having run first.
 */
package com.dornedor.maco.dto.xsd.rexm;

import java.util.Date;

public class RexmContent {

	/**
	 * These three identifier and comment fields have no default and no format check, so an empty
	 * string and null are both stored and returned as given.
	 */
	private String pdlaId;
	private String providerComment;
	private String customerSegmentIndicator;

	private String pceId;

	/**
	 * Meter data is held as text, so a reading coefficient or wheel count is not parsed here, and
	 * a value such as "1.0" stays distinct from "1.00" when compared with String.equals.
	 */
	private String gasNature;
	private String meterSerialNum;
	/**
	 * The field and accessor names spell Metter with a double t, and any mapping or reflection
	 * that matches on property names must use that exact spelling.
	 */
	private String metterReadingCoeff;
	private String metterWheelNum;
	/**
	 * The Date fields store the caller's object reference, so changing that Date later through
	 * setTime also changes what this bean returns.
	 */
	private Date recoverDate;
	private String recoverType;
	private String recoverReason;
	/**
	 * Neither setter compares the end date with the begin date, so a period whose end lies before
	 * its begin is kept without complaint.
	 */
	private Date consumptionPeriodEndDate;
	private Date consumptionPeriodBeginDate;
	/**
	 * Each gross index has its own qualification string beside it, and the two are set by separate
	 * calls, so one can be present while the other is still null.
	 */
	private String grossIndexEndConsumptionPeriode;
	private String grossIndexEndConsumptionPeriodeQualification;
	/**
	 * The zero indicator is a String rather than a boolean, so values such as "true", "1" or ""
	 * all pass through unchanged, and the class gives none of them a meaning.
	 */
	private String grossIndexZeroIndicator;
	private String grossIndexBeginConsumptionPeriode;
	private String grossIndexBeginConsumptionPeriodeQualification;
	/**
	 * Volume, energy and thermal coefficient values are text, so nothing here multiplies them or
	 * checks that one agrees with the others; any arithmetic must first parse them.
	 */
	private String grossVolumeConsumedConsumptionPeriod;
	private String grossVolumeQualification;
	private String energyConsumedConsumptionPeriode;
	private String energyQualification;
	private String thermalCoeffConsumptionPeriode;
	private String thermalCoeffQualification;
	/**
	 * These request reference and correction fields are independent of one another, so a
	 * correction reason may be set with no origin and the reverse.
	 */
	private String omegaRequestNum;
	private String externalReferenceProviderRequest;
	private String correctionReason;
	private String correctionOrigin;
	/**
	 * The numbered free fields are plain text slots with no length limit or meaning assigned by
	 * this class.
	 */
	private String freeField3;
	private String freeField4;
	private String freeField5;
	private String pressureGroup;
	private String emergencyPhoneNum;
	/**
	 * These fields, including dtr, car and the energy unit, are stored as free text, and the unit
	 * is not used to interpret the energy value held above.
	 */
	private String dtr;
	private String energyUnit;
	private String car;
	private String profile;
	/**
	 * The five Eld free fields follow the same rule as the other free fields, each being set and
	 * read on its own.
	 */
	private String freeFieldEld1;
	private String freeFieldEld2;
	private String freeFieldEld3;
	private String freeFieldEld4;
	private String freeFieldEld5;
	private String meterId;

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

	public String getCustomerSegmentIndicator() {
		return customerSegmentIndicator;
	}

	public void setCustomerSegmentIndicator(String customerSegmentIndicator) {
		this.customerSegmentIndicator = customerSegmentIndicator;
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

	public String getMetterWheelNum() {
		return metterWheelNum;
	}

	public void setMetterWheelNum(String metterWheelNum) {
		this.metterWheelNum = metterWheelNum;
	}

	/**
	 * Returns the stored reference itself, so a caller who modifies the result changes the value
	 * held by this bean.
	 */
	public Date getRecoverDate() {
		return recoverDate;
	}

	/**
	 * Passing null clears the date, and a non-null Date is kept by reference, with no copy taken.
	 */
	public void setRecoverDate(Date recoverDate) {
		this.recoverDate = recoverDate;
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

	public void setConsumptionPeriodEndDate(Date consumptionPeriodEndDate) {
		this.consumptionPeriodEndDate = consumptionPeriodEndDate;
	}

	/**
	 * The begin date comes after the end date in this class's member order, but that order has no
	 * effect, because each accessor touches only its own field.
	 */
	public Date getConsumptionPeriodBeginDate() {
		return consumptionPeriodBeginDate;
	}

	public void setConsumptionPeriodBeginDate(Date consumptionPeriodBeginDate) {
		this.consumptionPeriodBeginDate = consumptionPeriodBeginDate;
	}

	public String getGrossIndexEndConsumptionPeriode() {
		return grossIndexEndConsumptionPeriode;
	}

	public void setGrossIndexEndConsumptionPeriode(String grossIndexEndConsumptionPeriode) {
		this.grossIndexEndConsumptionPeriode = grossIndexEndConsumptionPeriode;
	}

	public String getGrossIndexEndConsumptionPeriodeQualification() {
		return grossIndexEndConsumptionPeriodeQualification;
	}

	public void setGrossIndexEndConsumptionPeriodeQualification(String grossIndexEndConsumptionPeriodeQualification) {
		this.grossIndexEndConsumptionPeriodeQualification = grossIndexEndConsumptionPeriodeQualification;
	}

	public String getGrossIndexZeroIndicator() {
		return grossIndexZeroIndicator;
	}

	public void setGrossIndexZeroIndicator(String grossIndexZeroIndicator) {
		this.grossIndexZeroIndicator = grossIndexZeroIndicator;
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

	/**
	 * The parameter wraps onto a second line here only because of its length, and the setter
	 * stores it exactly as the shorter ones do.
	 */
	public void setGrossIndexBeginConsumptionPeriodeQualification(
			String grossIndexBeginConsumptionPeriodeQualification) {
		this.grossIndexBeginConsumptionPeriodeQualification = grossIndexBeginConsumptionPeriodeQualification;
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

	public String getThermalCoeffConsumptionPeriode() {
		return thermalCoeffConsumptionPeriode;
	}

	public void setThermalCoeffConsumptionPeriode(String thermalCoeffConsumptionPeriode) {
		this.thermalCoeffConsumptionPeriode = thermalCoeffConsumptionPeriode;
	}

	public String getThermalCoeffQualification() {
		return thermalCoeffQualification;
	}

	public void setThermalCoeffQualification(String thermalCoeffQualification) {
		this.thermalCoeffQualification = thermalCoeffQualification;
	}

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

	public String getCorrectionReason() {
		return correctionReason;
	}

	public void setCorrectionReason(String correctionReason) {
		this.correctionReason = correctionReason;
	}

	public String getCorrectionOrigin() {
		return correctionOrigin;
	}

	public void setCorrectionOrigin(String correctionOrigin) {
		this.correctionOrigin = correctionOrigin;
	}

	public String getFreeField3() {
		return freeField3;
	}

	public void setFreeField3(String freeField3) {
		this.freeField3 = freeField3;
	}

	public String getFreeField4() {
		return freeField4;
	}

	public void setFreeField4(String freeField4) {
		this.freeField4 = freeField4;
	}

	public String getFreeField5() {
		return freeField5;
	}

	public void setFreeField5(String freeField5) {
		this.freeField5 = freeField5;
	}

	public String getPressureGroup() {
		return pressureGroup;
	}

	public void setPressureGroup(String pressureGroup) {
		this.pressureGroup = pressureGroup;
	}

	public String getEmergencyPhoneNum() {
		return emergencyPhoneNum;
	}

	public void setEmergencyPhoneNum(String emergencyPhoneNum) {
		this.emergencyPhoneNum = emergencyPhoneNum;
	}

	/**
	 * The getter and setter for dtr, like those for car and profile, store and return text with no
	 * check on its content.
	 */
	public String getDtr() {
		return dtr;
	}

	public void setDtr(String dtr) {
		this.dtr = dtr;
	}

	public String getEnergyUnit() {
		return energyUnit;
	}

	public void setEnergyUnit(String energyUnit) {
		this.energyUnit = energyUnit;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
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
	 * The meter id is kept apart from the meter serial number above, and the class neither keeps
	 * the two in step nor derives one from the other.
	 */
	public String getMeterId() {
		return meterId;
	}

	/**
	 * This is the last setter, and like every other one it overwrites any earlier value with no
	 * merge or history.
	 */
	public void setMeterId(String meterId) {
		this.meterId = meterId;
	}

}
