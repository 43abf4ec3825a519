/*
 * Holds one read-only fee record. It carries the realisation period, the operation's start and end
 * dates and dateEffet, and an amount with its quantity, unit price and unit. It also carries the
 * codes that tie the record to an operation, a recap, a fee code and a status. All twenty-one
 * fields are final and set only by the constructor, and getters return them unchanged. No field is
 * computed from another, so montantHt, quantite and prixUnitaire hold exactly what the builder
 * passed.
 */
package com.dornedor.maco.model.dto;

import java.math.BigDecimal;
import java.util.Date;

public class BillableFeeCdrDto {

    /**
     * id and feeId are two distinct Long identifiers, and no link between them is enforced here.
     * Either may be null.
     */
    private final Long id;

    private final String prmId;
    private final Date realisationStartDate;
    private final Date realisationEndDate;
    private final Date dateDebutOperationTraitement;
    private final Date dateFinOperationTraitement;
    private final Date dateEffet;
    private final String energyType;

    private final String libelleClient;
    private final BigDecimal montantHt;
    /**
     * tva is a String while the amount fields are BigDecimal, so any arithmetic with it needs the
     * caller to parse it first.
     */
    private final String tva;
    private final BigDecimal quantite;
    private final BigDecimal prixUnitaire;
    private final String uniteQuantite;

    private final Long feeId;

    private final Long idOperationTraitement;
    private final String typeOperationTraitementCode;
    private final String codeRecapCode;
    private final String codeFraisCode;
    private final String codeFraisTypeEv;
    private final String statusCode;

    /**
     * Takes twenty-one positional arguments, including five Date values in a row and runs of
     * String codes. A swap among same-typed neighbours compiles without error, so callers must
     * follow this order exactly.
     */
    public BillableFeeCdrDto(Long id, String prmId, Date realisationStartDate, Date realisationEndDate, Date dateDebutOperationTraitement, Date dateFinOperationTraitement, Date dateEffet, String energyType, String libelleClient, BigDecimal montantHt, String tva, BigDecimal quantite, BigDecimal prixUnitaire, String uniteQuantite, Long feeId, Long idOperationTraitement, String typeOperationTraitementCode, String codeRecapCode, String codeFraisCode, String codeFraisTypeEv, String statusCode) {
        this.id = id;
        this.prmId = prmId;
        this.realisationStartDate = realisationStartDate;
        this.realisationEndDate = realisationEndDate;
        this.dateDebutOperationTraitement = dateDebutOperationTraitement;
        this.dateFinOperationTraitement = dateFinOperationTraitement;
        this.dateEffet = dateEffet;
        this.energyType = energyType;
        this.libelleClient = libelleClient;
        this.montantHt = montantHt;
        this.tva = tva;
        this.quantite = quantite;
        this.prixUnitaire = prixUnitaire;
        this.uniteQuantite = uniteQuantite;
        this.feeId = feeId;
        this.idOperationTraitement = idOperationTraitement;
        this.typeOperationTraitementCode = typeOperationTraitementCode;
        this.codeRecapCode = codeRecapCode;
        this.codeFraisCode = codeFraisCode;
        this.codeFraisTypeEv = codeFraisTypeEv;
        this.statusCode = statusCode;
    }

    public Long getId() {
        return id;
    }

    public String getPrmId() {
        return prmId;
    }

    public Date getRealisationStartDate() {
        return realisationStartDate;
    }

    public Date getRealisationEndDate() {
        return realisationEndDate;
    }

    public Date getDateDebutOperationTraitement() {
        return dateDebutOperationTraitement;
    }

    public Date getDateFinOperationTraitement() {
        return dateFinOperationTraitement;
    }

    /**
     * Like the other Date getters, this returns the same mutable instance the constructor
     * received, not a copy.
     */
    public Date getDateEffet() {
        return dateEffet;
    }

    public String getEnergyType() {
        return energyType;
    }

    public String getLibelleClient() {
        return libelleClient;
    }

    public BigDecimal getMontantHt() {
        return montantHt;
    }

    public String getTva() {
        return tva;
    }

    public BigDecimal getQuantite() {
        return quantite;
    }

    public BigDecimal getPrixUnitaire() {
        return prixUnitaire;
    }

    public String getUniteQuantite() {
        return uniteQuantite;
    }

    public Long getFeeId() {
        return feeId;
    }

    public Long getIdOperationTraitement() {
        return idOperationTraitement;
    }

    public String getTypeOperationTraitementCode() {
        return typeOperationTraitementCode;
    }

    public String getCodeRecapCode() {
        return codeRecapCode;
    }

    public String getCodeFraisCode() {
        return codeFraisCode;
    }

    public String getCodeFraisTypeEv() {
        return codeFraisTypeEv;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
