/*
 * Holds one read-only record that pairs a period and start and end meter readings with a price and
 * a calculatedPrice, plus the operation, flux and status codes it belongs to. All eighteen fields
 * are final and set once by the positional constructor. The class has getters only, so changing a
 * value means building a new instance. Nothing is validated or defaulted, so any field may be
 * null, including the boxed Long ids.
 */
package com.dornedor.maco.model.dto;

import java.math.BigDecimal;
import java.util.Date;

public class BillableConsumptionCdrDto {
    private final Long id;
    private final String prmId;
    private final Date startDate;
    private final Date endDate;
    /**
     * Meter readings, and the consumption value further down, are kept as String rather than
     * numbers. Any arithmetic on them needs the caller to parse them first and to handle text that
     * is not numeric.
     */
    private final String startMeterReading;
    private final String endMeterReading;
    /**
     * price and calculatedPrice are separate BigDecimal values. This class never derives one from
     * the other, so both come as given from whoever builds the instance.
     */
    private final BigDecimal price;
    private final String energyType;
    private final String category;
    private final String classeTemporelle;
    private final String consumptionType;
    private final String consumptionNature;
    private final String consumption;
    private final Long idOperationTraitement;
    private final String operationTypeCode;
    private final BigDecimal calculatedPrice;
    private final String fluxCode;
    private final String statusCode;

    /**
     * Arguments are positional, and many neighbouring ones share the String type. Swapping two of
     * them, such as category and classeTemporelle, still compiles but puts data in the wrong
     * field. Keep every caller in step with this exact order when adding or moving a field.
     */
    public BillableConsumptionCdrDto(Long id, String prmId, Date startDate, Date endDate,
                                     String startMeterReading, String endMeterReading, BigDecimal price,
                                     String energyType, String category, String classeTemporelle,
                                     String consumptionType, String consumptionNature, String consumption,
                                     Long idOperationTraitement, String operationTypeCode,
                                     BigDecimal calculatedPrice, String fluxCode, String statusCode) {
        this.id = id;
        this.prmId = prmId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startMeterReading = startMeterReading;
        this.endMeterReading = endMeterReading;
        this.price = price;
        this.energyType = energyType;
        this.category = category;
        this.classeTemporelle = classeTemporelle;
        this.consumptionType = consumptionType;
        this.consumptionNature = consumptionNature;
        this.consumption = consumption;
        this.idOperationTraitement = idOperationTraitement;
        this.operationTypeCode = operationTypeCode;
        this.calculatedPrice = calculatedPrice;
        this.fluxCode = fluxCode;
        this.statusCode = statusCode;
    }

    public Long getId() {
        return id;
    }

    public String getPrmId() {
        return prmId;
    }

    /**
     * Returns the stored Date instance itself, not a copy. Date is mutable, so a change made
     * through this reference is seen by every holder of this DTO.
     */
    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getStartMeterReading() {
        return startMeterReading;
    }

    public String getEndMeterReading() {
        return endMeterReading;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getEnergyType() {
        return energyType;
    }

    public String getCategory() {
        return category;
    }

    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    public String getConsumptionType() {
        return consumptionType;
    }

    public String getConsumptionNature() {
        return consumptionNature;
    }

    public String getConsumption() {
        return consumption;
    }

    public Long getIdOperationTraitement() {
        return idOperationTraitement;
    }

    public String getOperationTypeCode() {
        return operationTypeCode;
    }

    public BigDecimal getCalculatedPrice() {
        return calculatedPrice;
    }

    public String getFluxCode() {
        return fluxCode;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
