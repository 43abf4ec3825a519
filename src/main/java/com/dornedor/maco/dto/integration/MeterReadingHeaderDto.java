/*
 * Carries one meter reading: identifiers and dates for the reading and the previous one, calendar
 * identifiers, contract and client descriptors, status and reason codes, sub-lot data, and the
 * MeterReadingDetailDto lines in details. Callers fill it field by field through setters and read
 * it through getters. No method validates, converts or links fields, so a previous date later than
 * the reading date, for example, is stored as given. Only simulated, motifAutre and details have
 * starting values, and every other field is null until set.
 */
package com.dornedor.maco.dto.integration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeterReadingHeaderDto {
    
    private String prmId;
    private String idReleve;
    /**
     * dateReleve, dateRelevePrec, dateTheoriqueProchaineReleve and dateSousLot are mutable
     * java.util.Date objects passed by reference both ways. A caller that changes a Date after
     * setting or getting it changes the value this object holds.
     */
    private Date dateReleve;
    private String refSituationContractuelle;
    /**
     * The sequence number is a String, so any comparison on it is textual unless a reader parses
     * it first: as text, "10" sorts before "9".
     */
    private String numeroSequence;
    private String idCalendrierDistEnedis;
    private String idCalendrierFourEnedis;
    private String idCalendrierD;
    private String idCalendrierF;
    private String typeClient;
    private String niveauOuvertureServices;
    private String typeCompteur;
    private String statutReleve;
    private String natureConsommation;
    private String motifReleve;
    private String natureIndex;
    private String idRelevePrec;
    private Date dateRelevePrec;
    private String motifRelevePrec;
    private Date dateTheoriqueProchaineReleve;
    private String idStructure;
    private String origineEvenement;
    private String idAffaire;
    /**
     * Unlike simulated and motifAutre, this flag has no starting value, so getRelCorrective
     * returns null until its setter runs. Testing the result directly in an if statement would
     * then throw a NullPointerException on unboxing.
     */
    private Boolean relCorrective;
    
    /**
     * Both flags start as false, so an unset header reads as false. The setters still accept null,
     * which replaces the default and makes later unboxing throw.
     */
    private Boolean simulated =false;
    private Boolean motifAutre=false;
    
    /**
     * Starts as an empty list, so getDetails is non-null on a new object and entries can be added
     * to the returned list directly. setDetails keeps the caller's list itself, not a copy, so
     * later changes made through either reference are shared.
     */
    private List<MeterReadingDetailDto> details= new ArrayList<MeterReadingDetailDto>();
    private String natureIndexPrec;
    private String motifRectification;
    private String numSousLot;
    private Date dateSousLot;
    private String segmentPrm;
	/**
	 * Stored as given; nothing here restricts the value to a known set of codes.
	 */
	private String fta;
	
	/**
	 * Integer, so an unset value reads as null rather than zero.
	 */
	private Integer programmationCompt;
	
	public String getPrmId() {
		return prmId;
	}
	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}
	public String getIdReleve() {
		return idReleve;
	}
	public void setIdReleve(String idReleve) {
		this.idReleve = idReleve;
	}
	public Date getDateReleve() {
		return dateReleve;
	}
	public void setDateReleve(Date dateReleve) {
		this.dateReleve = dateReleve;
	}
	public String getRefSituationContractuelle() {
		return refSituationContractuelle;
	}
	public void setRefSituationContractuelle(String refSituationContractuelle) {
		this.refSituationContractuelle = refSituationContractuelle;
	}
	public String getNumeroSequence() {
		return numeroSequence;
	}
	public void setNumeroSequence(String numeroSequence) {
		this.numeroSequence = numeroSequence;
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
	public String getTypeClient() {
		return typeClient;
	}
	public void setTypeClient(String typeClient) {
		this.typeClient = typeClient;
	}
	public String getNiveauOuvertureServices() {
		return niveauOuvertureServices;
	}
	public void setNiveauOuvertureServices(String niveauOuvertureServices) {
		this.niveauOuvertureServices = niveauOuvertureServices;
	}
	public String getTypeCompteur() {
		return typeCompteur;
	}
	public void setTypeCompteur(String typeCompteur) {
		this.typeCompteur = typeCompteur;
	}
	public String getStatutReleve() {
		return statutReleve;
	}
	public void setStatutReleve(String statutReleve) {
		this.statutReleve = statutReleve;
	}
	public String getNatureConsommation() {
		return natureConsommation;
	}
	public void setNatureConsommation(String natureConsommation) {
		this.natureConsommation = natureConsommation;
	}
	public String getMotifReleve() {
		return motifReleve;
	}
	public void setMotifReleve(String motifReleve) {
		this.motifReleve = motifReleve;
	}
	public String getNatureIndex() {
		return natureIndex;
	}
	public void setNatureIndex(String natureIndex) {
		this.natureIndex = natureIndex;
	}
	public String getIdRelevePrec() {
		return idRelevePrec;
	}
	public void setIdRelevePrec(String idRelevePrec) {
		this.idRelevePrec = idRelevePrec;
	}
	public Date getDateRelevePrec() {
		return dateRelevePrec;
	}
	public void setDateRelevePrec(Date dateRelevePrec) {
		this.dateRelevePrec = dateRelevePrec;
	}
	public String getMotifRelevePrec() {
		return motifRelevePrec;
	}
	public void setMotifRelevePrec(String motifRelevePrec) {
		this.motifRelevePrec = motifRelevePrec;
	}
	public Date getDateTheoriqueProchaineReleve() {
		return dateTheoriqueProchaineReleve;
	}
	public void setDateTheoriqueProchaineReleve(Date dateTheoriqueProchaineReleve) {
		this.dateTheoriqueProchaineReleve = dateTheoriqueProchaineReleve;
	}
	public String getIdStructure() {
		return idStructure;
	}
	public void setIdStructure(String idStructure) {
		this.idStructure = idStructure;
	}
	public String getOrigineEvenement() {
		return origineEvenement;
	}
	public void setOrigineEvenement(String origineEvenement) {
		this.origineEvenement = origineEvenement;
	}
	public String getIdAffaire() {
		return idAffaire;
	}
	public void setIdAffaire(String idAffaire) {
		this.idAffaire = idAffaire;
	}
	public Boolean getRelCorrective() {
		return relCorrective;
	}
	public void setRelCorrective(Boolean relCorrective) {
		this.relCorrective = relCorrective;
	}
	public List<MeterReadingDetailDto> getDetails() {
		return details;
	}
	/**
	 * Not null-checked: setDetails(null) makes later getDetails calls return null, which removes
	 * the guarantee the field initializer gives.
	 */
	public void setDetails(List<MeterReadingDetailDto> details) {
		this.details = details;
	}
	public Boolean getSimulated() {
		return simulated;
	}
	public void setSimulated(Boolean simulated) {
		this.simulated = simulated;
	}
	public Boolean getMotifAutre() {
		return motifAutre;
	}
	public void setMotifAutre(Boolean motifAutre) {
		this.motifAutre = motifAutre;
	}
	public String getNatureIndexPrec() {
		return natureIndexPrec;
	}
	public void setNatureIndexPrec(String natureIndexPrec) {
		this.natureIndexPrec = natureIndexPrec;
	}
	public String getMotifRectification() {
		return motifRectification;
	}
	public void setMotifRectification(String motifRectification) {
		this.motifRectification = motifRectification;
	}
	/**
	 * numSousLot and dateSousLot are independent fields, so setting one neither sets nor clears
	 * the other.
	 */
	public void setNumSousLot(String numSousLot) {
		this.numSousLot=numSousLot;
	}
	public String getNumSousLot() {
		return this.numSousLot;
	}
	public void setDateSousLot(Date dateSousLot) {
		this.dateSousLot=dateSousLot;
	}
	public Date getDateSousLot() { 
		return this.dateSousLot;
	}
	public void setSegmentPrm(String segmentPrm) {
		this.segmentPrm=segmentPrm;
	}
	public String getSegmentPrm() {
		return this.segmentPrm;
	}
	public void setFta(String fta) {
		this.fta=fta;
	}
	public String getFta() {
		return this.fta;
	}
	public void setProgrammationCompt(Integer programmationCompt) {
		this.programmationCompt=programmationCompt;
	}
	public Integer getProgrammationCompt() {
		return this.programmationCompt;
	}
	
    

}
