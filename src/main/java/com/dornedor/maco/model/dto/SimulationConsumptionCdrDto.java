/*
 * Holds one read-only record with a period, start and end meter readings, an energy type,
 * category, classeTemporelle, and a consumption type, nature and value. It also carries the
 * operation id, operation type code, flux code and status code. It has the same fields as
 * BillableConsumptionCdrDto except price and calculatedPrice, and the operation id is named
 * idOperation. The sixteen fields are final and set once by the constructor, and getters return
 * them as stored.
 */
package com.dornedor.maco.model.dto;

import java.util.Date;

public class SimulationConsumptionCdrDto {
    private final Long id;
    private final String prmId;
    private final Date startDate;
    private final Date endDate;
    private final String startMeterReading;
    private final String endMeterReading;
    private final String energyType;
    private final String category;
    private final String classeTemporelle;
    private final String consumptionType;
    private final String consumptionNature;
    /**
     * consumption and both meter readings are Strings. Callers must parse them before any
     * arithmetic and must cope with text that is not numeric.
     */
    private final String consumption;
    private final Long idOperation;
    private final String operationTypeCode;
    private final String fluxCode;
    private final String statusCode;

    /**
     * Takes sixteen positional arguments with long runs of Strings. With price and calculatedPrice
     * absent, every later argument sits at a different position than in BillableConsumptionCdrDto.
     * Code that builds both types must therefore not reuse one argument list for the other.
     */
    public SimulationConsumptionCdrDto(Long id, String prmId, Date startDate, Date endDate, String startMeterReading, String endMeterReading, String energyType, String category, String classeTemporelle, String consumptionType, String consumptionNature, String consumption, Long idOperation, String operationTypeCode, String fluxCode, String statusCode) {
        this.id = id;
        this.prmId = prmId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startMeterReading = startMeterReading;
        this.endMeterReading = endMeterReading;
        this.energyType = energyType;
        this.category = category;
        this.classeTemporelle = classeTemporelle;
        this.consumptionType = consumptionType;
        this.consumptionNature = consumptionNature;
        this.consumption = consumption;
        this.idOperation = idOperation;
        this.operationTypeCode = operationTypeCode;
        this.fluxCode = fluxCode;
        this.statusCode = statusCode;
    }

    public Long getId() {
        return id;
    }

    public String getPrmId() {
        return prmId;
    }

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

    public Long getIdOperation() {
        return idOperation;
    }

    public String getOperationTypeCode() {
        return operationTypeCode;
    }

    public String getFluxCode() {
        return fluxCode;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
