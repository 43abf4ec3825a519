package com.dornedor.maco.dto;

import java.util.Date;

/**
 * A simulation operation handed from reader to writer in the SimulatedV2 jobs: the PDL, the
 * bounds of its catch-up period, the end dates they come from, and the status and error code that
 * the processor gives it.
 */
public class MacoSimulationOperationDto {

    private Long id;
    private String prmId;
    private Date lastActivationDate;
    private Date startDate;
    private Date endDate;
    private Date dateFinFacture;
    private Date dateFinSimule;
    private Date dateFinFinale;
    private String dateFinRetenue;
    private String statusCode;
    private String errorCode;

    public MacoSimulationOperationDto() {
    }

    /**
     * Builds the DTO from a creation query row given as an {@code Object[]}: prmId,
     * lastActivationDate, dateFinSimule, in that order.
     */
    public MacoSimulationOperationDto(Object obj) {
        Object[] o = (Object[]) obj;
        this.prmId = (String) o[0];
        this.lastActivationDate = (Date) o[1];
        this.dateFinSimule = (Date) o[2];
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public Date getLastActivationDate() {
        return lastActivationDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getDateFinFacture() {
        return dateFinFacture;
    }

    public void setDateFinFacture(Date dateFinFacture) {
        this.dateFinFacture = dateFinFacture;
    }

    public Date getDateFinSimule() {
        return dateFinSimule;
    }

    public Date getDateFinFinale() {
        return dateFinFinale;
    }

    public void setDateFinFinale(Date dateFinFinale) {
        this.dateFinFinale = dateFinFinale;
    }

    public String getDateFinRetenue() {
        return dateFinRetenue;
    }

    public void setDateFinRetenue(String dateFinRetenue) {
        this.dateFinRetenue = dateFinRetenue;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
