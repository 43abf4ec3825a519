/*
 * Carries the body of one ADIF record as a plain mutable bean in which each getter returns its
 * private field and each setter overwrites it, with no validation, defaulting or link between
 * fields. Almost every value is a String kept exactly as given, including prices, subscriptions,
 * indicators and capacities. changeDate and effectiveRoutingPriceDate are java.util.Date, and car
 * is the only Long. The class declares no JSON or XML mapping of its own.
 */
package com.dornedor.maco.dto.xsd.adif;

import java.util.Date;

public class AdifContent {

    /**
     * zetId and pitdId each sit beside a separate label field. Setting an id never updates its
     * label, so the two can disagree if only one is set.
     */
    private String zetId;
    private String zetLibelle;
    private String pitdId;
    private String pitdLibelle;
    private String pdlaId;
    private String providerComment;
    /**
     * The Date is stored by reference: getChangeDate returns the very object given to
     * setChangeDate. Changing that object later, for example with setTime, also changes what this
     * record reports.
     */
    private Date changeDate;
    private String changeType;
    /**
     * pceId and frequency are free strings. frequency is separate from fsrReadFrequency further
     * down, and no code here copies one into the other.
     */
    private String pceId;
    private String frequency;
    /**
     * The PCE address is spread over five independent strings, pceAdditionalAddress through
     * pceMunicipalityAddress. No field holds the assembled address, so a caller must join the
     * parts and handle any that are null.
     */
    private String pceAdditionalAddress;
    private String pceNumAddress;
    private String pceStreetAddress;
    private String pceInseeAddress;
    private String pceMunicipalityAddress;
    /**
     * Two identity groups are kept apart: final user (civility, name, siret, naf) and final client
     * (civility, name), with customerSegmentIndicator between them. Setting one group never fills
     * the other.
     */
    private String finalUserCivility;
    private String finalUserName;
    /**
     * finalUserSiret and finalUserNaf are Strings, so leading zeros survive, and no length or
     * format check is made.
     */
    private String finalUserSiret;
    private String finalUserNaf;
    private String customerSegmentIndicator;
    private String finalClientCivility;
    private String finalClientName;
    /**
     * routingPrice is text, not a number, so arithmetic needs parsing first.
     * effectiveRoutingPriceDate beside it is a mutable Date kept by reference, like changeDate.
     */
    private String routingPrice;
    private Date effectiveRoutingPriceDate;
    /**
     * ticgn and ticgnExoneration are two separate strings, and nothing here makes the exoneration
     * depend on the ticgn value.
     */
    private String ticgn;
    private String ticgnExoneration;
    private String cja;
    /**
     * The monthly and daily additional subscriptions are independent strings, and neither is
     * derived from the other.
     */
    private String additionalMonthlySubscription;
    private String additionalDailySubscription;
    private String profileType;
    /**
     * car is a boxed Long and is null when unset, so unboxing it, as in long c = getCar(), throws
     * NullPointerException. carIndicator and currentCarType are separate strings that this class
     * never checks against it.
     */
    private Long car;
    /**
     * The fields from networkIndicator to carIndicator are all Strings, not booleans, so any value
     * is accepted and callers decide what counts as set. None of them is tied in code to the data
     * field with a similar name.
     */
    private String networkIndicator;
    private String pceIdIndicator;
    private String readFrequencyIndicator;
    private String pceAddressIndicator;
    private String commercialDataIndicator;
    private String priceIndicator;
    private String cjaDataIndicator;
    private String carIndicator;
    private String currentCarType;
    /**
     * omegaRequestNum and businessProviderNum are kept as strings despite the Num suffix, so no
     * numeric range or overflow applies to them.
     */
    private String omegaRequestNum;
    private String businessProviderNum;
    /**
     * This pair mirrors pceInseeAddress and pceMunicipalityAddress. All four can be set at once,
     * and this class never picks between them.
     */
    private String inseeAbsorbMunicipalityPceAddress;
    private String absorbMunicipalityPceAddress;
    /**
     * roofCapacity is a String, so its units and number format are whatever the setter's caller
     * supplies.
     */
    private String roofCapacity;
    /**
     * fsrChangeFlag is a String rather than a boolean, so it can hold null or any text. Setting it
     * never touches fsrReadFrequency.
     */
    private String fsrReadFrequency;
    private String fsrChangeFlag;

    public String getZetId() {
        return zetId;
    }

    public void setZetId(String zetId) {
        this.zetId = zetId;
    }

    public String getZetLibelle() {
        return zetLibelle;
    }

    public void setZetLibelle(String zetLibelle) {
        this.zetLibelle = zetLibelle;
    }

    public String getPitdId() {
        return pitdId;
    }

    public void setPitdId(String pitdId) {
        this.pitdId = pitdId;
    }

    public String getPitdLibelle() {
        return pitdLibelle;
    }

    public void setPitdLibelle(String pitdLibelle) {
        this.pitdLibelle = pitdLibelle;
    }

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

    public Date getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getPceId() {
        return pceId;
    }

    public void setPceId(String pceId) {
        this.pceId = pceId;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getPceAdditionalAddress() {
        return pceAdditionalAddress;
    }

    public void setPceAdditionalAddress(String pceAdditionalAddress) {
        this.pceAdditionalAddress = pceAdditionalAddress;
    }

    public String getPceNumAddress() {
        return pceNumAddress;
    }

    public void setPceNumAddress(String pceNumAddress) {
        this.pceNumAddress = pceNumAddress;
    }

    public String getPceStreetAddress() {
        return pceStreetAddress;
    }

    public void setPceStreetAddress(String pceStreetAddress) {
        this.pceStreetAddress = pceStreetAddress;
    }

    public String getPceInseeAddress() {
        return pceInseeAddress;
    }

    public void setPceInseeAddress(String pceInseeAddress) {
        this.pceInseeAddress = pceInseeAddress;
    }

    public String getPceMunicipalityAddress() {
        return pceMunicipalityAddress;
    }

    public void setPceMunicipalityAddress(String pceMunicipalityAddress) {
        this.pceMunicipalityAddress = pceMunicipalityAddress;
    }

    public String getFinalUserCivility() {
        return finalUserCivility;
    }

    public void setFinalUserCivility(String finalUserCivility) {
        this.finalUserCivility = finalUserCivility;
    }

    public String getFinalUserName() {
        return finalUserName;
    }

    public void setFinalUserName(String finalUserName) {
        this.finalUserName = finalUserName;
    }

    public String getFinalUserSiret() {
        return finalUserSiret;
    }

    public void setFinalUserSiret(String finalUserSiret) {
        this.finalUserSiret = finalUserSiret;
    }

    public String getFinalUserNaf() {
        return finalUserNaf;
    }

    public void setFinalUserNaf(String finalUserNaf) {
        this.finalUserNaf = finalUserNaf;
    }

    public String getCustomerSegmentIndicator() {
        return customerSegmentIndicator;
    }

    public void setCustomerSegmentIndicator(String customerSegmentIndicator) {
        this.customerSegmentIndicator = customerSegmentIndicator;
    }

    public String getFinalClientCivility() {
        return finalClientCivility;
    }

    public void setFinalClientCivility(String finalClientCivility) {
        this.finalClientCivility = finalClientCivility;
    }

    public String getFinalClientName() {
        return finalClientName;
    }

    public void setFinalClientName(String finalClientName) {
        this.finalClientName = finalClientName;
    }

    public String getRoutingPrice() {
        return routingPrice;
    }

    public void setRoutingPrice(String routingPrice) {
        this.routingPrice = routingPrice;
    }

    public Date getEffectiveRoutingPriceDate() {
        return effectiveRoutingPriceDate;
    }

    public void setEffectiveRoutingPriceDate(Date effectiveRoutingPriceDate) {
        this.effectiveRoutingPriceDate = effectiveRoutingPriceDate;
    }

    public String getTicgn() {
        return ticgn;
    }

    public void setTicgn(String ticgn) {
        this.ticgn = ticgn;
    }

    public String getTicgnExoneration() {
        return ticgnExoneration;
    }

    public void setTicgnExoneration(String ticgnExoneration) {
        this.ticgnExoneration = ticgnExoneration;
    }

    public String getCja() {
        return cja;
    }

    public void setCja(String cja) {
        this.cja = cja;
    }

    public String getAdditionalMonthlySubscription() {
        return additionalMonthlySubscription;
    }

    public void setAdditionalMonthlySubscription(String additionalMonthlySubscription) {
        this.additionalMonthlySubscription = additionalMonthlySubscription;
    }

    public String getAdditionalDailySubscription() {
        return additionalDailySubscription;
    }

    public void setAdditionalDailySubscription(String additionalDailySubscription) {
        this.additionalDailySubscription = additionalDailySubscription;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public Long getCar() {
        return car;
    }

    public void setCar(Long car) {
        this.car = car;
    }

    public String getNetworkIndicator() {
        return networkIndicator;
    }

    public void setNetworkIndicator(String networkIndicator) {
        this.networkIndicator = networkIndicator;
    }

    public String getPceIdIndicator() {
        return pceIdIndicator;
    }

    public void setPceIdIndicator(String pceIdIndicator) {
        this.pceIdIndicator = pceIdIndicator;
    }

    public String getReadFrequencyIndicator() {
        return readFrequencyIndicator;
    }

    public void setReadFrequencyIndicator(String readFrequencyIndicator) {
        this.readFrequencyIndicator = readFrequencyIndicator;
    }

    public String getPceAddressIndicator() {
        return pceAddressIndicator;
    }

    public void setPceAddressIndicator(String pceAddressIndicator) {
        this.pceAddressIndicator = pceAddressIndicator;
    }

    public String getCommercialDataIndicator() {
        return commercialDataIndicator;
    }

    public void setCommercialDataIndicator(String commercialDataIndicator) {
        this.commercialDataIndicator = commercialDataIndicator;
    }

    public String getPriceIndicator() {
        return priceIndicator;
    }

    public void setPriceIndicator(String priceIndicator) {
        this.priceIndicator = priceIndicator;
    }

    public String getCjaDataIndicator() {
        return cjaDataIndicator;
    }

    public void setCjaDataIndicator(String cjaDataIndicator) {
        this.cjaDataIndicator = cjaDataIndicator;
    }

    public String getCarIndicator() {
        return carIndicator;
    }

    public void setCarIndicator(String carIndicator) {
        this.carIndicator = carIndicator;
    }

    public String getCurrentCarType() {
        return currentCarType;
    }

    public void setCurrentCarType(String currentCarType) {
        this.currentCarType = currentCarType;
    }

    public String getOmegaRequestNum() {
        return omegaRequestNum;
    }

    public void setOmegaRequestNum(String omegaRequestNum) {
        this.omegaRequestNum = omegaRequestNum;
    }

    public String getBusinessProviderNum() {
        return businessProviderNum;
    }

    public void setBusinessProviderNum(String businessProviderNum) {
        this.businessProviderNum = businessProviderNum;
    }

    public String getInseeAbsorbMunicipalityPceAddress() {
        return inseeAbsorbMunicipalityPceAddress;
    }

    public void setInseeAbsorbMunicipalityPceAddress(String inseeAbsorbMunicipalityPceAddress) {
        this.inseeAbsorbMunicipalityPceAddress = inseeAbsorbMunicipalityPceAddress;
    }

    public String getAbsorbMunicipalityPceAddress() {
        return absorbMunicipalityPceAddress;
    }

    public void setAbsorbMunicipalityPceAddress(String absorbMunicipalityPceAddress) {
        this.absorbMunicipalityPceAddress = absorbMunicipalityPceAddress;
    }

    public String getRoofCapacity() {
        return roofCapacity;
    }

    public void setRoofCapacity(String roofCapacity) {
        this.roofCapacity = roofCapacity;
    }

    public String getFsrReadFrequency() {
        return fsrReadFrequency;
    }

    public void setFsrReadFrequency(String fsrReadFrequency) {
        this.fsrReadFrequency = fsrReadFrequency;
    }

    public String getFsrChangeFlag() {
        return fsrChangeFlag;
    }

    /**
     * Like every setter here, this overwrites without checks, so calling it twice keeps only the
     * last value and passing null clears the field.
     */
    public void setFsrChangeFlag(String fsrChangeFlag) {
        this.fsrChangeFlag = fsrChangeFlag;
    }
}
