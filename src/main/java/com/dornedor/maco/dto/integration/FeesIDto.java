/*
 * Extends FeesDto with a numFactureImpayee string, four dates, a montantBase amount, a day count,
 * a taux rate and origineRectification. Every field is set and read independently. Nothing here
 * derives nbJours from the dates, or any amount from montantBase and taux, so callers must keep
 * those values consistent themselves.
 */
package com.dornedor.maco.dto.integration;

import java.math.BigDecimal;
import java.util.Date;

public class FeesIDto extends FeesDto {
    private String numFactureImpayee;
    /**
     * All four dates are java.util.Date stored and returned by reference, as in FeesDto.
     */
    private Date dateFactureImpayee;
    private Date dateEcheanceInitiale;
    private Date datePaiementFacture;
    private Date dateCalculInterets;
    private BigDecimal montantBase;
    /**
     * Boxed, so it is null until set, and a caller that unboxes an unset value to int gets
     * NullPointerException.
     */
    private Integer nbJours;
    private BigDecimal taux;
    /**
     * Declared here and again in FeesHDto rather than on FeesDto. Code holding a FeesDto reference
     * must cast to the subclass to reach it, and the inherited toString does not print it.
     */
    private String origineRectification;

    public FeesIDto(final String typeFlux){
        super(typeFlux);
    }

    public String getNumFactureImpayee() {
        return numFactureImpayee;
    }

    public void setNumFactureImpayee(String numFactureImpayee) {
        this.numFactureImpayee = numFactureImpayee;
    }

    public Date getDateFactureImpayee() {
        return dateFactureImpayee;
    }

    public void setDateFactureImpayee(Date dateFactureImpayee) {
        this.dateFactureImpayee = dateFactureImpayee;
    }

    public Date getDateEcheanceInitiale() {
        return dateEcheanceInitiale;
    }

    public void setDateEcheanceInitiale(Date dateEcheanceInitiale) {
        this.dateEcheanceInitiale = dateEcheanceInitiale;
    }

    public Date getDatePaiementFacture() {
        return datePaiementFacture;
    }

    public void setDatePaiementFacture(Date datePaiementFacture) {
        this.datePaiementFacture = datePaiementFacture;
    }

    public Date getDateCalculInterets() {
        return dateCalculInterets;
    }

    public void setDateCalculInterets(Date dateCalculInterets) {
        this.dateCalculInterets = dateCalculInterets;
    }

    public BigDecimal getMontantBase() {
        return montantBase;
    }

    public void setMontantBase(BigDecimal montantBase) {
        this.montantBase = montantBase;
    }

    public Integer getNbJours() {
        return nbJours;
    }

    public void setNbJours(Integer nbJours) {
        this.nbJours = nbJours;
    }

    public BigDecimal getTaux() {
        return taux;
    }

    public void setTaux(BigDecimal taux) {
        this.taux = taux;
    }

    public String getOrigineRectification() {
        return origineRectification;
    }

    public void setOrigineRectification(String origineRectification) {
        this.origineRectification = origineRectification;
    }
}
