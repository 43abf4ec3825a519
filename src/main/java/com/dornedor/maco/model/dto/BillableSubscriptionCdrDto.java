/*
 * Holds one billable subscription row in thirteen final fields, set once by the constructor and
 * read back through one getter per field, with no setters and no checks on any value. Two date
 * pairs are carried side by side with no link between them. No equals or hashCode is defined, so
 * two instances with equal values stay distinct in sets and maps.
 */
package com.dornedor.maco.model.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Immutable subscription row. All four dates are java.util.Date, as the entity holds them.
 */
public class BillableSubscriptionCdrDto {
    private final Long id;
    private final String prmId;
    private final Date startDate;
    private final Date endDate;
    /**
     * This pair is independent of startDate and endDate; no check ties the two pairs together or
     * requires a start to fall before its end.
     */
    private final Date dateDebutOperationTraitement;
    private final Date dateFinOperationTraitement;
    private final String typeAbo;
    /**
     * Accepted as given: null, zero or negative amounts all pass through unchecked.
     */
    private final BigDecimal quantity;
    private final String energyType;
    private final Long idOperationTraitement;
    private final String typeOperationTraitementCode;
    private final String fluxCode;
    private final String statusCode;

    /**
     * Thirteen positional parameters. The four Date arguments are not told apart by type, nor are
     * the trailing Strings, so this order must stay in step with every caller.
     */
    public BillableSubscriptionCdrDto(Long id, String prmId, Date startDate, Date endDate, Date dateDebutOperationTraitement, Date dateFinOperationTraitement, String typeAbo, BigDecimal quantity, String energyType, Long idOperationTraitement, String typeOperationTraitementCode, String fluxCode, String statusCode) {
        this.id = id;
        this.prmId = prmId;
        // Date arguments are stored by reference, not copied, so a caller who mutates one
        // afterwards changes what the getters report.
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateDebutOperationTraitement = dateDebutOperationTraitement;
        this.dateFinOperationTraitement = dateFinOperationTraitement;
        this.typeAbo = typeAbo;
        this.quantity = quantity;
        this.energyType = energyType;
        this.idOperationTraitement = idOperationTraitement;
        this.typeOperationTraitementCode = typeOperationTraitementCode;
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
     * Returns the stored Date itself, so changing the returned object changes this row's value
     * too.
     */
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

    public String getFluxCode() {
        return fluxCode;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
