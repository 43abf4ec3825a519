/*
 * Holds one meter reading header with its list of detail lines, as a mutable bean whose getters
 * and setters pass values through unchanged. It also answers questions about the motifReleve text:
 * isPose looks for a substring, and isMes hands a value list to MacoUtils.containsValue.
 * isMesMotif and isNotMesMotif combine both of these with a check that origin equals a given
 * value. The details list starts empty and is shared by reference, while setting each line's
 * header or headerId is left to the caller.
 */
package com.dornedor.maco.dto.integration;

import com.dornedor.maco.MacoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ElecMeterReadingHeaderDto {

    /**
     * Primitive like idXmlDailyMeterReady and idXmlMeterReading, so each reads 0 until set and is
     * never null.
     */
    private long id;
    private String prmId;

    /**
     * A String key kept apart from the numeric id above; setting one never changes the other.
     */
    private String idReleve;
    private Date dateReleve;
    private String refSituationContractuelle;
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
    private Boolean relCorrective;
    /**
     * simulated and motifAutre start as Boolean.FALSE, so their getters return false on a fresh
     * object, whereas relCorrective has no default and returns null; unboxing that null in a
     * condition throws NullPointerException.
     */
    private Boolean simulated = Boolean.FALSE;
    private Boolean motifAutre = Boolean.FALSE;

    /**
     * Starts as an empty ArrayList so callers can add to getDetails() at once without a null
     * check; setDetails may still replace it with null or with a list other code also holds.
     */
    private List<ElecMeterReadingDetailDto> details = new ArrayList<ElecMeterReadingDetailDto>();
    private String natureIndexPrec;
    private String motifRectification;
    private String numSousLot;
    private Date dateSousLot;

    private String segmentPrm;
    private String fta;
    private Integer programmationCompt;
    private String puissanceMax;
    private Date creationDate;
    private String userCode;
    /**
     * Compared by isMesMotif and isNotMesMotif through origin.equals(getOrigin()), so a null value
     * here makes both return false rather than throw.
     */
    private String origin;
    private String processusRel;
    private String formula;
    private long idXmlDailyMeterReady;
    private long idXmlMeterReading;
    private String typeFlux;
    private String idLignesRelevesReport;
    private String gridContract;

    /**
     * dateReleveStart and dateReleveEnd are independent fields; nothing here checks that start
     * comes before end or ties either one to dateReleve.
     */
    private Date dateReleveStart;
    private Date dateReleveEnd;

    private String etapeMetier;
    private String contexteReleve;
    private String typeReleve;
    private String grandeurMetier;
    private String grandeurPhysique;

    public String getIdReleve() {
        return idReleve;
    }

    public void setIdReleve(String idReleve) {
        this.idReleve = idReleve;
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

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this header's
     * lines directly.
     */
    public List<ElecMeterReadingDetailDto> getDetails() {
        return details;
    }

    /**
     * Swaps the whole list; lines in the old list keep whatever header reference they had.
     */
    public void setDetails(List<ElecMeterReadingDetailDto> details) {
        this.details = details;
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

    public String getNumSousLot() {
        return numSousLot;
    }

    public void setNumSousLot(String numSousLot) {
        this.numSousLot = numSousLot;
    }

    public Date getDateSousLot() {
        return dateSousLot;
    }

    public void setDateSousLot(Date dateSousLot) {
        this.dateSousLot = dateSousLot;
    }

    public String getSegmentPrm() {
        return segmentPrm;
    }

    public void setSegmentPrm(String segmentPrm) {
        this.segmentPrm = segmentPrm;
    }

    public String getFta() {
        return fta;
    }

    public void setFta(String fta) {
        this.fta = fta;
    }

    public Integer getProgrammationCompt() {
        return programmationCompt;
    }

    public void setProgrammationCompt(Integer programmationCompt) {
        this.programmationCompt = programmationCompt;
    }

    public String getPuissanceMax() {
        return puissanceMax;
    }

    public void setPuissanceMax(String puissanceMax) {
        this.puissanceMax = puissanceMax;
    }

    /**
     * Like every Date here, the stored instance is returned as is, so a caller that alters it
     * alters this header.
     */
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

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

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

    /**
     * isPose and isMes read the motif through this getter, so a subclass overriding it changes
     * their results too.
     */
    public String getMotifReleve() {
        return motifReleve;
    }

    public void setMotifReleve(String motifReleve) {
        this.motifReleve = motifReleve;
    }
    
    /**
     * Case-sensitive substring test: any motif containing POSE anywhere, such as POSE_X or XPOSE,
     * returns true, while lowercase pose returns false; a null motif returns false.
     */
    public boolean isPose() {
    	return getMotifReleve() != null && getMotifReleve().contains("POSE");
    }
    
    /**
     * valuesList goes whole to MacoUtils.containsValue, whose matching rules decide the result;
     * the null check runs first, so that helper never receives a null motif. Callers in this class
     * pass the string MES;CFNE.
     */
    public boolean isMes(String valuesList) {
    	return getMotifReleve() != null && MacoUtils.containsValue(getMotifReleve(), valuesList);
    }
    
    /**
     * The parameter origin shadows the field and is the value compared with getOrigin(); a null
     * argument throws NullPointerException from equals. When the origins match and the motif is
     * null, isMes and isPose are both false, so this returns true.
     */
    public boolean isNotMesMotif(String origin) {
    	// && stops at the first false, so a non-matching origin skips both motif checks and never
    	// reaches MacoUtils.
    	return origin.equals(getOrigin()) && !isMes("MES;CFNE")		&& !isPose();
    }
    /**
     * When the origins match this is the exact opposite of isNotMesMotif; when they differ both
     * return false. For example, with getOrigin() X, argument Y and motif POSE, "Y".equals("X") is
     * false, so both methods give false, and a false from this method does not imply a true from
     * isNotMesMotif.
     */
    public boolean isMesMotif(String origin) {
    	return origin.equals(getOrigin()) && (isMes("MES;CFNE") 	|| isPose());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProcessusRel() {
        return processusRel;
    }

    public void setProcessusRel(String processusRel) {
        this.processusRel = processusRel;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public long getIdXmlDailyMeterReady() {
        return idXmlDailyMeterReady;
    }

    public void setIdXmlDailyMeterReady(long idXmlDailyMeterReady) {
        this.idXmlDailyMeterReady = idXmlDailyMeterReady;
    }

    public long getIdXmlMeterReading() {
        return idXmlMeterReading;
    }

    public void setIdXmlMeterReading(long idXmlMeterReading) {
        this.idXmlMeterReading = idXmlMeterReading;
    }

    public String getGridContract() {
        return gridContract;
    }

    public void setGridContract(String gridContract) {
        this.gridContract = gridContract;
    }

    public String getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(String typeFlux) {
        this.typeFlux = typeFlux;
    }

    public String getIdLignesRelevesReport() {
        return idLignesRelevesReport;
    }

    public void setIdLignesRelevesReport(String idLignesRelevesReport) {
        this.idLignesRelevesReport = idLignesRelevesReport;
    }

    public Date getDateReleveStart() {
        return dateReleveStart;
    }

    public void setDateReleveStart(Date dateReleveStart) {
        this.dateReleveStart = dateReleveStart;
    }

    public Date getDateReleveEnd() {
        return dateReleveEnd;
    }

    public void setDateReleveEnd(Date dateReleveEnd) {
        this.dateReleveEnd = dateReleveEnd;
    }

    public String getEtapeMetier() {
        return etapeMetier;
    }

    public void setEtapeMetier(String etapeMetier) {
        this.etapeMetier = etapeMetier;
    }

    public String getContexteReleve() {
        return contexteReleve;
    }

    public void setContexteReleve(String contexteReleve) {
        this.contexteReleve = contexteReleve;
    }

    public String getTypeReleve() {
        return typeReleve;
    }

    public void setTypeReleve(String typeReleve) {
        this.typeReleve = typeReleve;
    }

    public String getGrandeurMetier() {
        return grandeurMetier;
    }

    public void setGrandeurMetier(String grandeurMetier) {
        this.grandeurMetier = grandeurMetier;
    }

    public String getGrandeurPhysique() {
        return grandeurPhysique;
    }

    public void setGrandeurPhysique(String grandeurPhysique) {
        this.grandeurPhysique = grandeurPhysique;
    }
}
