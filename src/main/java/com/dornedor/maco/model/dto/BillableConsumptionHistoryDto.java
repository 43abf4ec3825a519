/*
 * Holds one consumption-history record as nine values that are set once in the constructor and
 * only read afterwards through getters and toString. The consumption and endMeterReading values
 * are kept as strings, so this class does no numeric parsing or checking. The Date arguments are
 * stored and returned by reference, not copied.
 */
package com.dornedor.maco.model.dto;

import java.util.Date;
import java.util.StringJoiner;

public class BillableConsumptionHistoryDto { 
     private final Long id;
     private final String classeTemporelle;
     private final String consumptionType;
     private final String statusCode;
     private final String consumption;
     private final Date endDate;
     private final String endMeterReading;
     private final Date creationDate;
     private final Long idLigneReleve;

    /**
     * Assigns every argument unchecked, so any field, including id and idLigneReleve, may be null.
     */
    public BillableConsumptionHistoryDto(Long id, String classeTemporelle, String consumptionType, String statusCode, String consumption, Date endDate, String endMeterReading, Date creationDate, Long idLigneReleve) {
        this.id = id;
        this.classeTemporelle = classeTemporelle;
        this.consumptionType = consumptionType;
        this.statusCode = statusCode;
        this.consumption = consumption;
        this.endDate = endDate;
        this.endMeterReading = endMeterReading;
        this.creationDate = creationDate;
        this.idLigneReleve = idLigneReleve;
    }

    public Long getId() {
        return id;
    }

    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    public String getConsumptionType() {
        return consumptionType;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getConsumption() {
        return consumption;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getEndMeterReading() {
        return endMeterReading;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Long getIdLigneReleve() {
        return idLigneReleve;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order inside "BillableConsumptionHistoryDto[...]".
        // String fields are wrapped in single quotes, while ids and dates are not. A null field
        // prints as null, so with id 5 and only a null consumptionType the output starts
        // "BillableConsumptionHistoryDto[id=5, classeTemporelle='null', consumptionType='null'".
        return new StringJoiner(", ", BillableConsumptionHistoryDto.class.getSimpleName() + "[", "]")
                .add("id=" + id)
                .add("classeTemporelle='" + classeTemporelle + "'")
                .add("consumptionType='" + consumptionType + "'")
                .add("statusCode='" + statusCode + "'")
                .add("consumption='" + consumption + "'")
                .add("endDate=" + endDate)
                .add("endMeterReading='" + endMeterReading + "'")
                .add("creationDate=" + creationDate)
                .add("idLigneReleve=" + idLigneReleve)
                .toString();
    }
}
