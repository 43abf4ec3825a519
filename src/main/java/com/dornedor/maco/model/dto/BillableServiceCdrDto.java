/*
 * Holds one read-only service record with its own start and end dates and the operation's start
 * and end dates. It also carries typeAbo, a quantity, an energy type, the operation id, the
 * operation type code and the status code. The twelve fields are final and set once by the
 * constructor, and getters return them as stored. Nothing is validated, so nulls pass through.
 */
package com.dornedor.maco.model.dto;

import java.math.BigDecimal;
import java.util.Date;

public class BillableServiceCdrDto {
    private final Long id;
    private final String prmId;
    /**
     * Two date pairs sit side by side: startDate/endDate and the operation's debut/fin pair. No
     * ordering within or between them is checked here, so an end before its start is carried as
     * given.
     */
    private final Date startDate;
    private final Date endDate;
    private final Date dateDebutOperationTraitement;
    private final Date dateFinOperationTraitement;
    private final String typeAbo;
    private final BigDecimal quantity;
    private final String energyType;
    private final Long idOperationTraitement;
    private final String typeOperationTraitementCode;
    private final String statusCode;

    /**
     * Four Date arguments follow prmId in a row, and the compiler cannot tell them apart. A
     * swapped pair compiles and silently changes the meaning of the record.
     */
    public BillableServiceCdrDto(Long id, String prmId, Date startDate, Date endDate, Date dateDebutOperationTraitement, Date dateFinOperationTraitement, String typeAbo, BigDecimal quantity, String energyType, Long idOperationTraitement, String typeOperationTraitementCode, String statusCode) {
        this.id = id;
        this.prmId = prmId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateDebutOperationTraitement = dateDebutOperationTraitement;
        this.dateFinOperationTraitement = dateFinOperationTraitement;
        this.typeAbo = typeAbo;
        this.quantity = quantity;
        this.energyType = energyType;
        this.idOperationTraitement = idOperationTraitement;
        this.typeOperationTraitementCode = typeOperationTraitementCode;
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

    public Date getDateDebutOperationTraitement() {
        return dateDebutOperationTraitement;
    }

    public Date getDateFinOperationTraitement() {
        return dateFinOperationTraitement;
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

    public Long getIdOperationTraitement() {
        return idOperationTraitement;
    }

    public String getTypeOperationTraitementCode() {
        return typeOperationTraitementCode;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
