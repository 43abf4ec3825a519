/*
 * Verifies meter reading headers and fees before later processing. Each check method looks up
 * related data: the pod's state at the reading date, earlier readings, consumption details, C12
 * events, or reason codes. On failure a check writes a log row through saveLogRow, moves the row
 * to REJECTED through saveTo, then throws ValidationException carrying the same error code, which
 * stops the caller's remaining checks. success marks a header TO_TREAT with no error.
 * verificationContinuityDates may instead create a reading at the previous date, copied from the
 * current header and its details. The user, job name, flux name, params and several repositories
 * come from MacoCommonService.
 */
package com.dornedor.maco.service.verification;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.EntityNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoLog;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.model.MacoRelReason;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.repository.MacoCalendarRepository;
import com.dornedor.maco.repository.MacoFeeCodeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
import com.dornedor.maco.repository.MacoRelReasonRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoVerificationService extends MacoCommonService {

    private final Logger log = LogManager.getLogger(MacoVerificationService.class);

    /**
     * Both elecPodEventRepository and macoPodEventRepository are of type MacoPodEventRepository.
     * verificationCoherence counts events through the first, and findEventNature reads through the
     * second.
     */
    @Autowired
    MacoFeeCodeRepository elecCodeFraisRepository;

    @Autowired
    MacoFeeRepository elecFeesRepository;

    @Autowired
    MacoMeterReadingDetailRepository elecMeterReadingDetailRepository;

    @Autowired
    MacoMeterReadingHeaderRepository elecMeterReadingHeaderRepository;

    @Autowired
    MacoPodEventRepository elecPodEventRepository;

    @Autowired
    MacoRelReasonRepository elecRelMotifsRepository;
    @Autowired
    MacoCalendarRepository macoCalendarRepository;
    @Autowired
    private MacoPodEventRepository macoPodEventRepository;

    /**
     * Sets the inherited params to an immutable empty sorted map, so adding entries to it throws
     * UnsupportedOperationException. Lookups such as type_mesure_list in checkConsommation get
     * their defaults until params is reassigned. Both counters start at zero.
     */
    public MacoVerificationService() {
        params = Collections.emptySortedMap();
        nbError = 0;
        nbOK = 0;
    }

    /**
     * save statut
     *
     * @param errorCode
     * @param statutCode
     */
    public void saveLogRow(String errorCode, String statutCode) {

        // Resolves the error and status codes into entities through inherited lookups and stamps
        // the entry with the current user, time and job name. The flux comes from getFluxByCode,
        // so writing the log fails with an exception whenever the current flux name has no
        // matching flow.
        String user = getUser();

        MacoLog entity = new MacoLog();

        entity.setErrorCode(getErrorCode(errorCode));
        entity.setStatus(getStatusByCode(statutCode));
        entity.setUserCode(user);
        entity.setFlux(getFluxByCode());
        entity.setCreationDate(new Date());
        entity.setJobName(getJobName());

        macoLogRepository.save(entity);

    }

    protected MacoFlow getFluxByCode() {

        // Uses the inherited getFluxName as the id rather than taking a parameter. When no flow
        // exists it throws the exception supplied by
        // EntityNotFoundException.newEntityNotFoundException.
        return macoFlowRepository.findById(getFluxName()).orElseThrow(EntityNotFoundException.newEntityNotFoundException(getFluxName()));
    }

    /**
     * get motif Releve From Process Releve
     *
     * @param processRel
     */
    protected Optional<MacoRelReason> getMotifReleveFromProcessReleve(String processRel) {

        // Returns the first reason whose code matches, or an empty Optional when none does.
        return elecRelMotifsRepository.findDistinctFirstByCode(processRel);
    }

    /**
     * check if pod is active
     *
     * @throws ValidationException
     */
    protected void checkIfPodIsActive(MacoMeterReadingHeader row) throws ValidationException {

        // Looks up the pod by its external id (the row's prmId) as it stood on the reading date.
        Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findByExtIdAndDate(row.getPrmId(), row.getDateReleve());
        // A missing pod and a pod without a status both give null, which fails the ACTIVE test the
        // same way as any other status.
        String statusPod = podMaco.map(MacoPodMaco::getStatusPod).map(MacoStatus::getCode).orElse(null);

        if (!"ACTIVE".equals(statusPod)) {
            saveLogRow("ERR_VRF_007", "REJECTED");
            saveTo(row, "ERR_VRF_007", "REJECTED");
            throw new ValidationException(row.getPrmId(), " PoD inactif", "ERR_VRF_007");
        }

    }

    /**
     * success verification
     *
     * @param row
     */
    public void success(MacoMeterReadingHeader row) {

        // Unlike saveTo, which runs a bulk update by id, this saves the whole entity. Its
        // in-memory status, error, user and date therefore change as well.
        row.setStatusCode(getStatusByCode("TO_TREAT"));

        row.setErrorCode(null);
        row.setUserCodeUpdate(getUser());
        row.setStatusUpdateDate(new Date());
        elecMeterReadingHeaderRepository.save(row);

    }

    /**
     * set the motif releve from the process releve value
     *
     * @param row
     * @param noRowsBefore
     */
    protected void updateProcessRelValue(MacoMeterReadingHeader row, boolean noRowsBefore) {

        String processRel = row.getProcessusRel();

        // A blank processusRel leaves motifReleve untouched.
        if (StringUtils.isNotBlank(processRel)) {

            String firstValue = processRel;

            // Only the part before the first '+' is used, so "A+B" is looked up as "A".
            if (processRel.contains("+")) {
                firstValue = processRel.split("\\+")[0];
            }

            String motifRel;

            // An F130 code on a row with nothing before it maps straight to CFNE without a lookup.
            // Every other code takes the processusRel field of the reason found by that code. An
            // unknown code sets the motif to null, replacing any earlier value.
            if ("F130".equalsIgnoreCase(firstValue) && noRowsBefore) {
                motifRel = "CFNE";
            } else {
                motifRel = getMotifReleveFromProcessReleve(firstValue).map(MacoRelReason::getProcessusRel).orElse(null);
            }

            log.debug("Setting motif releve {} from process releve {} ", motifRel, processRel);

            row.setMotifReleve(motifRel);

        }

    }

    /**
     * create a meter reading at the previous reading date, copying the details with the previous index
     *
     * @param row
     * @param dateRelevePrec
     */
    protected void saveNewMeterReadingRow(MacoMeterReadingHeader row, Date dateRelevePrec) {

        MacoMeterReadingHeader newEntryHeader = new MacoMeterReadingHeader();

        newEntryHeader.setTypeFlux(row.getTypeFlux());
        newEntryHeader.setPrmId(row.getPrmId());
        newEntryHeader.setDateReleve(dateRelevePrec);
        newEntryHeader.setIdCalendrierFourEnedis(row.getIdCalendrierFourEnedis());
        newEntryHeader.setIdCalendrierF(row.getIdCalendrierF());
        newEntryHeader.setStatutReleve(row.getStatutReleve());
        // The previous reason becomes this header's processusRel and is then converted with
        // noRowsBefore set to true, so a previous reason starting with F130 gives CFNE.
        newEntryHeader.setProcessusRel(row.getMotifRelevePrec());
        updateProcessRelValue(newEntryHeader, true);
        newEntryHeader.setNatureIndex(row.getNatureIndexPrec());
        newEntryHeader.setIdXmlMeterReading(row.getIdXmlMeterReading());
        newEntryHeader.setStatusCode(getStatusByCode("TO_TREAT"));
        newEntryHeader.setCreationDate(new Date());
        newEntryHeader.setUserCode(getUser());
        // A null relCorrective on the source row becomes false.
        newEntryHeader.setRelCorrective(Boolean.TRUE.equals(row.getRelCorrective()));
        newEntryHeader.setNumSousLot(row.getNumSousLot());
        newEntryHeader.setDateSousLot(row.getDateSousLot());
        newEntryHeader.setSegmentPrm(row.getSegmentPrm());
        newEntryHeader.setFta(row.getFta());
        newEntryHeader.setProgrammationCompt(row.getProgrammationCompt());

        // The header is saved first so that the copied details can point to the persisted instance
        // returned by save.
        newEntryHeader = elecMeterReadingHeaderRepository.save(newEntryHeader);

        // The details are read from the current row, not from the new header.
        List<MacoMeterReadingDetail> resultsDetails = elecMeterReadingDetailRepository.findByHeaderId(row);

        for (MacoMeterReadingDetail rowDetail : resultsDetails) {

            MacoMeterReadingDetail newDetail = new MacoMeterReadingDetail();

            newDetail.setHeaderId(newEntryHeader);
            newDetail.setTypeCalendrier(rowDetail.getTypeCalendrier());
            newDetail.setIdClasseTemporelle(rowDetail.getIdClasseTemporelle());
            newDetail.setIdConso(rowDetail.getIdConso());
            newDetail.setIdCadran(rowDetail.getIdCadran());

            // The current detail's previous index becomes the new reading's index. Consumption,
            // previous index and flat value are left null on the copy.
            newDetail.setIndexVal(rowDetail.getIndexPrecedent());
            newDetail.setTypeMesure(rowDetail.getTypeMesure());
            newDetail.setUniteMesure(rowDetail.getUniteMesure());
            newDetail.setConsommation(null);
            newDetail.setIndexPrecedent(null);
            newDetail.setValeurForfait(null);

            elecMeterReadingDetailRepository.save(newDetail);

        }

    }

    /**
     * verification of the continuity of the reading dates
     *
     * @param row
     * @param cpMotifList
     * @param fluxName
     */
    protected void verificationContinuityDates(MacoMeterReadingHeader row, String[] cpMotifList, String fluxName) throws ValidationException {

        // A null previous reason becomes "" so the substring tests below can run without null
        // checks.
        String motifRelevePrec = Optional.ofNullable(row.getMotifRelevePrec()).orElse("");

        Date dateRelevePrec = row.getDateRelevePrec();

        // Without a previous reading date, no insertion and no continuity check happen.
        if (dateRelevePrec != null) {

            // insert meter reading if Motif Releve Prec contains one of the given motifs and no reading exists at that date

            if (Stream.of(cpMotifList).anyMatch(motifRelevePrec::contains)) {

                long count = elecMeterReadingHeaderRepository.countByPrmAndDate(row.getPrmId(), dateRelevePrec);

                // A reading is created only when none exists for this prm on the previous date, so
                // repeated runs do not duplicate it.
                if (count == 0) {

                    saveNewMeterReadingRow(row, dateRelevePrec);

                }

            } else {

                // A bypass of DATE_CONT, in any letter case, skips the continuity check.
                if ("DATE_CONT".equalsIgnoreCase(row.getBypass())) {
                    log.trace("ignore and continue to consumption calculation because bypass equals {}", row.getBypass());

                } else {

                    checkContinuityDates(row, fluxName);

                }

            }

        }

    }

    /**
     * @param row
     * @param fluxName
     * @throws ValidationException
     */
    protected void checkContinuityDates(MacoMeterReadingHeader row, String fluxName) throws ValidationException {

        // Fetches this prm's earlier readings for the flux, excluding the current row. Only the
        // first element is used, so the check relies on the repository's ordering to put the
        // latest reading first.
        List<MacoMeterReadingHeader> precedentReleves = elecMeterReadingHeaderRepository.findPrecedentRelevesWithoutPose(row.getPrmId(), row.getId(), fluxName, row.getDateReleve());

        Optional<MacoMeterReadingHeader> last = precedentReleves.stream().findFirst();

        // With no earlier reading the check passes.
        if (last.isPresent()) {
            try {

                // The new Date() fallback is never reached, since last is known to be present.
                Date lastDateReleve = last.map(MacoMeterReadingHeader::getDateReleve).orElse(new Date());

                // The expected previous date is the last reading's date plus one day. For example,
                // a last reading on the 10th expects the row's dateRelevePrec to be the 11th, and
                // any nonzero day difference rejects with ERR_VRF_004.
                Date dateRelevePrec = MacoUtils.addDate(lastDateReleve, 1, "dd");

                if (MacoUtils.diffDate(row.getDateRelevePrec(), dateRelevePrec, "dd") != 0) {

                    saveLogRow("ERR_VRF_004", "REJECTED");
                    saveTo(row, "ERR_VRF_004", "REJECTED");
                    throw new ValidationException(row.getPrmId(), " Discontinuité des dates", "ERR_VRF_004");

                }

            } catch (BusinessException e) {

                // A BusinessException from the date helpers is treated as a discontinuity and
                // rejected with the same code and message.
                log.error("Unable to diff date {}", e.getMessage());
                log.error(e.getMessage(), e);

                saveLogRow("ERR_VRF_004", "REJECTED");
                saveTo(row, "ERR_VRF_004", "REJECTED");
                throw new ValidationException(row.getPrmId(), " Discontinuité des dates", "ERR_VRF_004");
            }

        }

    }

    protected void checkConsommation(MacoMeterReadingHeader row) throws ValidationException {

        log.debug("checkConsommation for id {}, DateRelevePrec {},  motifRelevePrec {} ", row.getId(), row.getDateRelevePrec(), row.getMotifRelevePrec());

        // Rows without a previous reading date are not checked for consumption.
        if (row.getDateRelevePrec() == null) {
            return;
        }

        List<MacoMeterReadingDetail> results = elecMeterReadingDetailRepository.findByHeaderId(row);

        for (MacoMeterReadingDetail elecMeterReadingDetail : results) {

            String typeMesure = Optional.ofNullable(elecMeterReadingDetail.getTypeMesure()).orElse("");
            String conso = elecMeterReadingDetail.getConsommation();
            // Splits the configured list on ';'. The default "EA;ER" gives EA and ER, matched
            // exactly but ignoring case. A detail of type EA with blank consumption therefore
            // rejects the whole row with ERR_VRF_005.
            String[] typeMesureList = params.getOrDefault("type_mesure_list", "EA;ER").split(";");

            if (Stream.of(typeMesureList).anyMatch(typeMesure::equalsIgnoreCase) && StringUtils.isBlank(conso)) {

                saveLogRow("ERR_VRF_005", "REJECTED");
                saveTo(row, "ERR_VRF_005", "REJECTED");
                throw new ValidationException(row.getPrmId(), " Consommation manquante", "ERR_VRF_005");

            }

        }
    }

    protected void verificationCoherence(MacoMeterReadingHeader row) throws ValidationException {

        String motifReleve = Optional.ofNullable(row.getMotifReleve()).orElse("");

        // The C12 requirement is waived when bypass is exactly C12_ABSENT (this test is
        // case-sensitive, unlike DATE_CONT) or when the reason contains CMAT or CYCL.
        boolean condition = !"C12_ABSENT".equals(row.getBypass()) && Stream.of("CMAT", "CYCL").noneMatch(motifReleve::contains);

        // Counts treated C12 events between the reading date and the next day, both passed as ISO
        // date strings. The count runs even when the condition above waives the check.
        String dateReleve = MacoUtils.formatIsoDate(row.getDateReleve());
        String dateRelevePlusOne = MacoUtils.formatIsoDate(MacoUtils.addDate(row.getDateReleve(), 1, "dd"));
        long count = elecPodEventRepository.countAllC12Treated(row.getPrmId(), dateReleve, dateRelevePlusOne);

        if (condition && count == 0L) {

            saveLogRow("ERR_VRF_009", "REJECTED");
            saveTo(row, "ERR_VRF_009", "REJECTED");
            throw new ValidationException(row.getPrmId(), "  C12 Absent ", "ERR_VRF_009");

        }

    }

    /**
     * @param row
     * @throws ValidationException
     */
    protected void identificationOfChanges(MacoMeterReadingHeader row) throws ValidationException {

        // All three pod values are null when no pod exists at the reading date, which keeps every
        // branch below from rejecting.
        Optional<MacoPodMaco> byExtIdAndDate = macoPodMacoRepository.findByExtIdAndDate(row.getPrmId(), row.getDateReleve());

        String ftaPodMaco = byExtIdAndDate.map(MacoPodMaco::getFta).orElse(null);

        String calFour = byExtIdAndDate.map(MacoPodMaco::getCalFour).orElse(null);

        String numComp = byExtIdAndDate.map(MacoPodMaco::getNumSerieCompt).orElse(null);

        String processRel = row.getProcessusRel();

        // The branches are tried in order and only the first match rejects. A MAINTENANCE process
        // whose pod serial number equals the row's numeroSequence (ignoring case) gives
        // ERR_VRF_012. A pod FTA differing from the row's gives ERR_VRF_010. Only for flow type
        // R17, a differing supplier calendar gives ERR_VRF_002.
        if (processRel != null && processRel.contains("MAINTENANCE") && StringUtils.isNotBlank(numComp) && numComp.equalsIgnoreCase(row.getNumeroSequence())) {

            saveLogRow("ERR_VRF_012", "REJECTED");
            saveTo(row, "ERR_VRF_012", "REJECTED");
            throw new ValidationException(row.getPrmId(), "  Num Compt incorrect for {} ", "ERR_VRF_012");

        } else if (StringUtils.isNotBlank(ftaPodMaco) && !ftaPodMaco.equalsIgnoreCase(row.getFta())) {

            saveLogRow("ERR_VRF_010", "REJECTED");
            saveTo(row, "ERR_VRF_010", "REJECTED");
            throw new ValidationException(row.getPrmId(), "  FTA incorrect for {} ", "ERR_VRF_010");

        } else if ("R17".equals(row.getTypeFlux().getCode()) && StringUtils.isNotBlank(calFour) && !calFour.equalsIgnoreCase(row.getIdCalendrierFourEnedis())) {

            saveLogRow("ERR_VRF_002", "REJECTED");
            saveTo(row, "ERR_VRF_002", "REJECTED");
            throw new ValidationException(row.getPrmId(), "  Calendrier Fournisseur incorrect for {} ", "ERR_VRF_002");

        }
    }

    public void saveTo(MacoMeterReadingHeader row, String newErrorCode, String statusCode) {

        // Both blank error codes, or a non-blank new code equal to the old one, count as the same
        // error. For example, REJECTED/ERR_VRF_004 over REJECTED/ERR_VRF_004 writes nothing, while
        // ERR_VRF_005 over it writes. The row's current status must be non-null, because its code
        // is read here.
        String oldErrorCode = Optional.ofNullable(row.getErrorCode()).map(MacoProcessingCode::getCode).orElse(null);

        boolean isSameError = (StringUtils.isBlank(newErrorCode) && StringUtils.isBlank(oldErrorCode)) || (StringUtils.isNotBlank(newErrorCode) && newErrorCode.equals(oldErrorCode));

        log.trace("save {} to {} with error {} , oldStatus {}, oldError {}", row.getId(), statusCode, newErrorCode, row.getStatusCode().getCode(), oldErrorCode);

        if (!statusCode.equals(row.getStatusCode().getCode()) || !isSameError) {
            // The update runs by id through the repository and does not change the in-memory row,
            // so the log line below still shows the old status and error.
            elecMeterReadingHeaderRepository.updateAllToStatus(Set.of(row.getId()), statusCode, newErrorCode, getUser());

            log.info("saved {} to {} with error {} , oldStatus {}, oldError {}", row.getId(), statusCode, newErrorCode, row.getStatusCode().getCode(), oldErrorCode);

        }
    }

    /**
     * Fee variant of the same rule: it writes through updateStatusTo only when the status or the
     * error code differs.
     */
    protected void saveTo(MacoFee row, String newErrorCode, String statusCode) {

        String oldErrorCode = Optional.ofNullable(row.getErrorCode()).map(MacoProcessingCode::getCode).orElse(null);

        boolean isSameError = (StringUtils.isBlank(newErrorCode) && StringUtils.isBlank(oldErrorCode)) || (StringUtils.isNotBlank(newErrorCode) && newErrorCode.equals(oldErrorCode));

        log.trace("save to {} with error {} , oldStatus {}, oldError {}", statusCode, newErrorCode, row.getStatusCode().getCode(), oldErrorCode);

        if (!statusCode.equals(row.getStatusCode().getCode()) || !isSameError) {
            elecFeesRepository.updateStatusTo(List.of(row.getId()), statusCode, newErrorCode, getUser());

            log.info("saved {} to {} with error {} , oldStatus {}, oldError {}", row.getId(), statusCode, newErrorCode, row.getStatusCode().getCode(), oldErrorCode);

        }
    }

    protected void saveToSuccessFees(MacoFee row) {
        // Fees charged to the client go to TO_TREAT, while those with clientCharge false or null
        // go to IGNORED. The error is always cleared.
        String statusCode = Boolean.TRUE.equals(row.getClientCharge()) ? "TO_TREAT" : "IGNORED";
        saveTo(row, null, statusCode);
    }

    /**
     * Public delegates to the repositories, with no checks of their own.
     */
    public List<MacoPodEvent> findEventNature(String prmId, Date startDate, Date endDate) {
        return macoPodEventRepository.findEventNature(prmId, startDate, endDate);
    }

    public List<MacoCalendar> findClassTemporelleByIdCalendrierDist(String idCalendrierDistEnedis) {
        return macoCalendarRepository.findClassTemporelleByIdCalendrierDist(idCalendrierDistEnedis);
    }

    public Optional<MacoRelReason> findDistinctFirstByCode(String motifReleve) {
        return elecRelMotifsRepository.findDistinctFirstByCode(motifReleve);
    }

}
