/*
 * Carries the body fields of one message as a flat set of properties. Three dates are typed as
 * java.util.Date, and every other value is kept as the raw String it was given. No setter parses,
 * trims or checks its argument, and nothing has a default, so each field is null until set.
 * Callers must convert text to numbers or dates themselves, and no method reads more than one
 * field.
 */
package com.dornedor.maco.dto.xsd.afac.a;

import java.util.Date;

public class AfacAContent {
    /**
     * Held as a Date, unlike previousBillingPeriod, which is text, so comparing the two periods
     * needs the caller to parse one side first.
     */
    private Date billingPeriod;
    private String zet;
    private String pdla;
    private String providerComment;
    private String tarif;
    private String frequencyFalls;
    private String pdlaType;
    private String previousBillingPeriod;
    /**
     * Flag-like values such as manualAdjustment and cancellation are Strings rather than booleans,
     * so null, an empty string and any spelling are stored exactly as given.
     */
    private String manualAdjustment;
    private String cancellation;
    /**
     * No rule ties initialDate to finalDate: the class accepts a final date earlier than the
     * initial one, or either date left null.
     */
    private Date initialDate;
    private Date finalDate;
    private String typeGeneralTerm;
    private String typeDetailTerm;
    private String complementaryDesignation;
    /**
     * Quantity and the price fields below are text, not numbers, so any formatting such as decimal
     * separators is kept exactly as set. Checking that quantity times unitPrice equals price
     * requires parsing all three first.
     */
    private String quantity;
    private String prorataTemporisApplied;
    private String unitPrice;
    private String price;
    private String tvaRates;
    private String externalRefSupplierRequest;
    /**
     * Kept as text like the other numeric-looking values, so a count stored here is not
     * range-checked and may be negative, empty or non-numeric.
     */
    private String coeffCommune;
    private String housingNb;
    private String pceId;
    private String externalDemandNum;

    /**
     * Returns the stored Date itself, not a copy, so a caller that mutates it through setTime also
     * changes this object's billing period. The setter likewise keeps the caller's own instance.
     */
    public Date getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(Date billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getZet() {
        return zet;
    }

    public void setZet(String zet) {
        this.zet = zet;
    }

    public String getPdla() {
        return pdla;
    }

    public void setPdla(String pdla) {
        this.pdla = pdla;
    }

    public String getProviderComment() {
        return providerComment;
    }

    public void setProviderComment(String providerComment) {
        this.providerComment = providerComment;
    }

    public String getTarif() {
        return tarif;
    }

    public void setTarif(String tarif) {
        this.tarif = tarif;
    }

    public String getFrequencyFalls() {
        return frequencyFalls;
    }

    public void setFrequencyFalls(String frequencyFalls) {
        this.frequencyFalls = frequencyFalls;
    }

    public String getPdlaType() {
        return pdlaType;
    }

    public void setPdlaType(String pdlaType) {
        this.pdlaType = pdlaType;
    }

    public String getPreviousBillingPeriod() {
        return previousBillingPeriod;
    }

    public void setPreviousBillingPeriod(String previousBillingPeriod) {
        this.previousBillingPeriod = previousBillingPeriod;
    }

    public String getManualAdjustment() {
        return manualAdjustment;
    }

    public void setManualAdjustment(String manualAdjustment) {
        this.manualAdjustment = manualAdjustment;
    }

    public String getCancellation() {
        return cancellation;
    }

    public void setCancellation(String cancellation) {
        this.cancellation = cancellation;
    }

    /**
     * The returned Date is the field's own instance, as with billingPeriod, so changes made
     * through it show up here.
     */
    public Date getInitialDate() {
        return initialDate;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public Date getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(Date finalDate) {
        this.finalDate = finalDate;
    }

    public String getTypeGeneralTerm() {
        return typeGeneralTerm;
    }

    public void setTypeGeneralTerm(String typeGeneralTerm) {
        this.typeGeneralTerm = typeGeneralTerm;
    }

    public String getTypeDetailTerm() {
        return typeDetailTerm;
    }

    public void setTypeDetailTerm(String typeDetailTerm) {
        this.typeDetailTerm = typeDetailTerm;
    }

    public String getComplementaryDesignation() {
        return complementaryDesignation;
    }

    public void setComplementaryDesignation(String complementaryDesignation) {
        this.complementaryDesignation = complementaryDesignation;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProrataTemporisApplied() {
        return prorataTemporisApplied;
    }

    public void setProrataTemporisApplied(String prorataTemporisApplied) {
        this.prorataTemporisApplied = prorataTemporisApplied;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTvaRates() {
        return tvaRates;
    }

    public void setTvaRates(String tvaRates) {
        this.tvaRates = tvaRates;
    }

    public String getExternalRefSupplierRequest() {
        return externalRefSupplierRequest;
    }

    public void setExternalRefSupplierRequest(String externalRefSupplierRequest) {
        this.externalRefSupplierRequest = externalRefSupplierRequest;
    }

    public String getCoeffCommune() {
        return coeffCommune;
    }

    public void setCoeffCommune(String coeffCommune) {
        this.coeffCommune = coeffCommune;
    }

    public String getHousingNb() {
        return housingNb;
    }

    public void setHousingNb(String housingNb) {
        this.housingNb = housingNb;
    }

    public String getPceId() {
        return pceId;
    }

    public void setPceId(String pceId) {
        this.pceId = pceId;
    }

    public String getExternalDemandNum() {
        return externalDemandNum;
    }

    public void setExternalDemandNum(String externalDemandNum) {
        this.externalDemandNum = externalDemandNum;
    }
}
