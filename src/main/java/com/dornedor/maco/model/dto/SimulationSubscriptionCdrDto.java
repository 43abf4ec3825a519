/*
 * Holds one read-only subscription record with its own start and end dates and the operation's
 * start and end dates. It also carries typeAbo, a quantity, an energy type, the operation id,
 * operation type code, flux code and status code. It matches BillableServiceCdrDto field for
 * field, with the operation fields named without the Traitement suffix and fluxCode added. All
 * thirteen fields are final and set only by the constructor.
 */
package com.dornedor.maco.model.dto;

import java.math.BigDecimal;
import java.util.Date;

public class SimulationSubscriptionCdrDto {
    private final Long id;
    private final String prmId;
    private final Date startDate;
    private final Date endDate;
    private final Date dateDebutOperation;
    private final Date dateFinOperation;
    private final String typeAbo;
    /**
     * quantity is a BigDecimal that keeps the scale it was given. Nothing here rounds or rescales
     * it.
     */
    private final BigDecimal quantity;
    private final String energyType;
    private final Long idOperation;
    private final String operationTypeCode;
    private final String fluxCode;
    private final String statusCode;

    /**
     * The four Date arguments come in a row, and the compiler cannot catch a swap among them.
     * fluxCode sits between operationTypeCode and statusCode, so statusCode comes one place later
     * than in BillableServiceCdrDto's argument list.
     */
    public SimulationSubscriptionCdrDto(Long id, String prmId, Date startDate, Date endDate, Date dateDebutOperation, Date dateFinOperation, String typeAbo, BigDecimal quantity, String energyType, Long idOperation, String operationTypeCode, String fluxCode, String statusCode) {
        this.id = id;
        this.prmId = prmId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateDebutOperation = dateDebutOperation;
        this.dateFinOperation = dateFinOperation;
        this.typeAbo = typeAbo;
        this.quantity = quantity;
        this.energyType = energyType;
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

    public Date getDateDebutOperation() {
        return dateDebutOperation;
    }

    public Date getDateFinOperation() {
        return dateFinOperation;
    }

    public String getTypeAbo() {
        return typeAbo;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getEnergyType() {
        return energyType;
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
