/*
 * Groups the header data for one daily reading with the list of DailyMeterReadyDto entries it
 * carries. Callers fill it through setters and read it back through getters, and no method checks
 * or transforms a value. The details list is the only field with a starting value, so every other
 * field is null until it is set.
 */
package com.dornedor.maco.dto.integration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyMeterReadyHeaderDto {
    
    private String prmId;
    /**
     * java.util.Date is mutable and the setter and getter pass the same instance through, so
     * changing a Date passed to setDateReleve or setCreationDate, or one read back from their
     * getters, also changes the value held here.
     */
    private Date dateReleve;
    private String idCalendrierDistEnedis;
    private String idCalendrierFourEnedis;
    private String idCalendrierD;
    private String idCalendrierF;
    private String idAffaire;
    /**
     * Kept as a String, so nothing here parses it or checks it as a number.
     */
    private String puissanceMax;
    private Date creationDate;
    private String userCode;
    
    /**
     * Starts as an empty ArrayList, so getDetails never returns null on a fresh header and callers
     * can add entries straight to the returned list. setDetails stores the given reference without
     * copying it, so setDetails(null) makes getDetails return null again.
     */
    private List<DailyMeterReadyDto> details= new ArrayList<>();

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public Date getDateReleve() {
        return dateReleve;
    }

    public void setDateReleve(Date dateReleve) {
        this.dateReleve = dateReleve;
    }

    public String getIdCalendrierDistEnedis() {
        return idCalendrierDistEnedis;
    }

    public void setIdCalendrierDistEnedis(String idCalendrierDistEnedis) {
        this.idCalendrierDistEnedis = idCalendrierDistEnedis;
    }

    public String getIdCalendrierFourEnedis() {
        return idCalendrierFourEnedis;
    }

    public void setIdCalendrierFourEnedis(String idCalendrierFourEnedis) {
        this.idCalendrierFourEnedis = idCalendrierFourEnedis;
    }

    public String getIdCalendrierD() {
        return idCalendrierD;
    }

    public void setIdCalendrierD(String idCalendrierD) {
        this.idCalendrierD = idCalendrierD;
    }

    public String getIdCalendrierF() {
        return idCalendrierF;
    }

    public void setIdCalendrierF(String idCalendrierF) {
        this.idCalendrierF = idCalendrierF;
    }

    public String getIdAffaire() {
        return idAffaire;
    }

    public void setIdAffaire(String idAffaire) {
        this.idAffaire = idAffaire;
    }

    public String getPuissanceMax() {
        return puissanceMax;
    }

    public void setPuissanceMax(String puissanceMax) {
        this.puissanceMax = puissanceMax;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public List<DailyMeterReadyDto> getDetails() {
        return details;
    }

    public void setDetails(List<DailyMeterReadyDto> details) {
        this.details = details;
    }

    

}
