/*
 * Holds one fee line as a mutable set of values, with no validation or computation: amounts and
 * quantities are BigDecimal, dates are java.util.Date, and codes and labels are String. The single
 * constructor requires typeFlux, so every instance starts with that value set, including FeesHDto
 * and FeesIDto instances. All other fields start as null, or false for clientCharge, and callers
 * fill them through the setters. toString renders most of the fields on one line, and the two
 * subclasses add their own fields on top of this base.
 */
package com.dornedor.maco.dto.integration;

import java.math.BigDecimal;
import java.util.Date;
import java.util.StringJoiner;

public class FeesDto {
    private String prmId;
    private String natureEv;
    private String idEv;
    /**
     * Each Date is stored and returned by reference, with no copy in either direction. A caller
     * that mutates a Date after passing it to a setter, or after getting it from a getter, changes
     * this object as well.
     */
    private Date dateDebut;
    private Date dateEnd;
    /**
     * The quantity and its unit are separate fields, and nothing here checks that one is set when
     * the other is.
     */
    private BigDecimal quantite;
    private String uniteQuantite;
    /**
     * BigDecimal keeps the scale it was given, so 10.0 and 10.00 remain unequal under equals. No
     * rounding or scale change is applied anywhere in this class.
     */
    private BigDecimal montantHt;
    /**
     * The rate is held as text and is never parsed here, so no numeric check happens on it.
     */
    private String tauxTvaApplicable;
    private Date dateTvaApplicable;
    /**
     * Integer rather than int, so it reads as null until set. Nothing here enforces uniqueness or
     * ordering across instances.
     */
    private Integer numeroSequence;
    private String formuleTarifaireAcheminement;
    private String controlePuissance;
    private String regimeCompteur;
    private String dispositifComptage;
    private String numValorisation;
    private String typeFacturation;
    private String idAffaire;
    private Date dateEffet;
    private String motifRectificationFacture;
    /**
     * prixUnitaire, quantite and montantHt are not linked by any calculation here. Each holds
     * whatever the caller set, so keeping them consistent is up to the caller.
     */
    private BigDecimal prixUnitaire;
    private String counterType;
    private String typeFlux;
    private String libelleClient;
    /**
     * A primitive, so it defaults to false and can never hold null, unlike the boxed fields around
     * it.
     */
    private boolean clientCharge;
    /**
     * Boxed Long, so it stays null until setId is called.
     */
    private Long id;
    private String statusCode;
    private String libelle;

    /**
     * Declaring this constructor means Java adds no no-argument one. Anything that builds a
     * FeesDto or a subclass must therefore pass typeFlux, which may still be null and can later be
     * replaced through setTypeFlux.
     */
    public FeesDto(final String typeFlux){
        this.typeFlux = typeFlux;
    }

    public Date getDateDebut() {
        return this.dateDebut;
    }

    public void setDateDebut(final Date dateDebut) {
        this.dateDebut = dateDebut;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public String getNatureEv() {
        return natureEv;
    }

    public void setNatureEv(String natureEv) {
        this.natureEv = natureEv;
    }

    public String getIdEv() {
        return idEv;
    }

    public void setIdEv(String idEv) {
        this.idEv = idEv;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public BigDecimal getQuantite() {
        return quantite;
    }

    public void setQuantite(BigDecimal quantite) {
        this.quantite = quantite;
    }

    public String getUniteQuantite() {
        return uniteQuantite;
    }

    public void setUniteQuantite(String uniteQuantite) {
        this.uniteQuantite = uniteQuantite;
    }

    public BigDecimal getMontantHt() {
        return montantHt;
    }

    public void setMontantHt(BigDecimal montantHt) {
        this.montantHt = montantHt;
    }

    public String getTauxTvaApplicable() {
        return tauxTvaApplicable;
    }

    public void setTauxTvaApplicable(String tauxTvaApplicable) {
        this.tauxTvaApplicable = tauxTvaApplicable;
    }

    public Date getDateTvaApplicable() {
        return dateTvaApplicable;
    }

    public void setDateTvaApplicable(Date dateTvaApplicable) {
        this.dateTvaApplicable = dateTvaApplicable;
    }

    public Integer getNumeroSequence() {
        return numeroSequence;
    }

    public void setNumeroSequence(Integer numeroSequence) {
        this.numeroSequence = numeroSequence;
    }

    public String getFormuleTarifaireAcheminement() {
        return formuleTarifaireAcheminement;
    }

    public void setFormuleTarifaireAcheminement(String formuleTarifaireAcheminement) {
        this.formuleTarifaireAcheminement = formuleTarifaireAcheminement;
    }

    public String getControlePuissance() {
        return controlePuissance;
    }

    public void setControlePuissance(String controlePuissance) {
        this.controlePuissance = controlePuissance;
    }

    public String getRegimeCompteur() {
        return regimeCompteur;
    }

    public void setRegimeCompteur(String regimeCompteur) {
        this.regimeCompteur = regimeCompteur;
    }

    public String getDispositifComptage() {
        return dispositifComptage;
    }

    public void setDispositifComptage(String dispositifComptage) {
        this.dispositifComptage = dispositifComptage;
    }

    public String getNumValorisation() {
        return numValorisation;
    }

    public void setNumValorisation(String numValorisation) {
        this.numValorisation = numValorisation;
    }

    public String getTypeFacturation() {
        return typeFacturation;
    }

    public void setTypeFacturation(String typeFacturation) {
        this.typeFacturation = typeFacturation;
    }

    public String getIdAffaire() {
        return idAffaire;
    }

    public void setIdAffaire(String idAffaire) {
        this.idAffaire = idAffaire;
    }

    public Date getDateEffet() {
        return dateEffet;
    }

    public void setDateEffet(Date dateEffet) {
        this.dateEffet = dateEffet;
    }

    public String getMotifRectificationFacture() {
        return motifRectificationFacture;
    }

    public void setMotifRectificationFacture(String motifRectificationFacture) {
        this.motifRectificationFacture = motifRectificationFacture;
    }

    public BigDecimal getPrixUnitaire() {
        return prixUnitaire;
    }

    public void setPrixUnitaire(BigDecimal prixUnitaire) {
        this.prixUnitaire = prixUnitaire;
    }

    public String getCounterType() {
        return counterType;
    }

    public void setCounterType(String counterType) {
        this.counterType = counterType;
    }

    public String getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(String typeFlux) {
        this.typeFlux = typeFlux;
    }

    public String getLibelleClient() {
        return libelleClient;
    }

    public void setLibelleClient(String libelleClient) {
        this.libelleClient = libelleClient;
    }

    /**
     * Boxes the primitive field, so the result is never null and reads false when the field was
     * never set.
     */
    public Boolean getClientCharge() {
        return clientCharge;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException. Callers must pass TRUE or FALSE.
     */
    public void setClientCharge(Boolean clientCharge) {
        this.clientCharge = clientCharge;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Joins the fields with ", " between a "FeesDto[" prefix and a "]" suffix. String fields are
     * wrapped in single quotes, so an unset one prints as prmId='null', while other values print
     * bare, such as quantite=null or numeroSequence=3. A Date prints through Date.toString, which
     * uses the JVM default time zone.
     */
    @Override
    public String toString() {
        // The prefix comes from FeesDto.class rather than getClass(), so FeesHDto and FeesIDto
        // also print as FeesDto[...]. Their extra fields are not part of the output.
        return new StringJoiner(", ", FeesDto.class.getSimpleName() + "[", "]")
                .add("prmId='" + prmId + "'")
                .add("natureEv='" + natureEv + "'")
                .add("idEv='" + idEv + "'")
                .add("dateDebut=" + dateDebut)
                .add("dateEnd=" + dateEnd)
                .add("quantite=" + quantite)
                .add("uniteQuantite='" + uniteQuantite + "'")
                .add("montantHt=" + montantHt)
                .add("tauxTvaApplicable='" + tauxTvaApplicable + "'")
                .add("dateTvaApplicable=" + dateTvaApplicable)
                .add("numeroSequence=" + numeroSequence)
                .add("formuleTarifaireAcheminement='" + formuleTarifaireAcheminement + "'")
                .add("controlePuissance='" + controlePuissance + "'")
                .add("regimeCompteur='" + regimeCompteur + "'")
                .add("dispositifComptage='" + dispositifComptage + "'")
                .add("numValorisation='" + numValorisation + "'")
                .add("typeFacturation='" + typeFacturation + "'")
                .add("idAffaire='" + idAffaire + "'")
                .add("dateEffet=" + dateEffet)
                .add("motifRectificationFacture='" + motifRectificationFacture + "'")
                .add("prixUnitaire=" + prixUnitaire)
                .add("counterType='" + counterType + "'")
                .add("typeFlux='" + typeFlux + "'")
                .add("libelleClient='" + libelleClient + "'")
                .add("clientCharge=" + clientCharge)
                .add("id=" + id)
                .add("statusCode='" + statusCode + "'")
                .toString();
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
