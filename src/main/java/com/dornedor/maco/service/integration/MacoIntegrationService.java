/*
 * Spring service that gives integration jobs shared helpers on top of MacoCommonService. It turns
 * XML payloads into JAXB objects and looks up calendars, summary codes, invoices, units and XSD
 * structures through the injected repositories. It checks mandatory input by throwing
 * ValidationException, and it records how each staged row ended: market message, meter reading,
 * event, daily meter reading or fee. Each outcome sets a status and an error code on the row,
 * saves it, and usually writes a MacoLog entry too. The usual order is a checkPrmExistence call
 * first, which rejects and throws for an unknown point, then the job's own processing, then
 * success or saveToRejected.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.exception.EntityNotFoundException;
import com.dornedor.maco.exception.PodNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoLog;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoStructure;
import com.dornedor.maco.model.MacoSummaryCode;
import com.dornedor.maco.model.MacoSupplierInvoiceH;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.model.MarketMessageDailyProfile;
import com.dornedor.maco.model.MarketMessageDetails;
import com.dornedor.maco.model.MarketMessageUnit;
import com.dornedor.maco.repository.MacoCalendarRepository;
import com.dornedor.maco.repository.MacoContractRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoDataEventRepository;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;
import com.dornedor.maco.repository.MacoFeeHrpmRepository;
import com.dornedor.maco.repository.MacoFeeLateInterestRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoLogRepository;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MacoRelReasonRepository;
import com.dornedor.maco.repository.MacoStructureRepository;
import com.dornedor.maco.repository.MacoSummaryCodeRepository;
import com.dornedor.maco.repository.MacoSupplierInvoiceHRepository;
import com.dornedor.maco.repository.MarketMessageDailyProfileRepository;
import com.dornedor.maco.repository.MarketMessageDetailsRepository;
import com.dornedor.maco.repository.MarketMessageUnitRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Singleton Spring bean whose repositories are field-injected. The inherited params map and
 * nbError/nbOK counters sit on this one instance, so every caller of the bean shares them.
 */
@Service
public class MacoIntegrationService extends MacoCommonService {
    /**
     * Logger that also carries the ERR_INT_046 message, which flags a calendar lookup miss without
     * throwing.
     */
    private final Logger log = LogManager.getLogger(MacoIntegrationService.class);

    @Autowired
    MacoFeeRepository elecFeesRepository;

    @Autowired
    MacoFeeHrpmRepository elecFraisF15HrpmRepository;

    @Autowired
    MacoFeeLateInterestRepository elecInteretsRetardF15Repository;

    @Autowired
    MacoMeterReadingHeaderRepository elecMeterReadingHeaderRepository;

    @Autowired
    MacoCalendarRepository macoCalendarRepository;

    @Autowired
    MacoContractRepository macoContractRepository;

    @Autowired
    MacoDataEventRepository macoDataEventRepository;

    @Autowired
    MacoDataMeterReadingRepository macoDataMeterReadingRepository;

    @Autowired
    MacoLogRepository macoLogRepository;

    @Autowired
    MacoMeterReadingDetailRepository macoMeterReadingDetailRepository;

    @Autowired
    MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;

    @Autowired
    MacoProcessingOperationRepository macoProcessingOperationRepository;

    @Autowired
    MacoRelReasonRepository macoRelReasonRepository;

    @Autowired
    MacoStructureRepository macoStructureRepository;

    @Autowired
    MacoSummaryCodeRepository macoSummaryCodeRepository;

    @Autowired
    MacoSupplierInvoiceHRepository macoSupplierInvoiceHRepository;

    @Autowired
    MarketMessageDailyProfileRepository marketMessageDailyProfileRepository;

    @Autowired
    MarketMessageDetailsRepository marketMessageDetailsRepository;

    @Autowired
    MarketMessageUnitRepository marketMessageUnitRepository;

    /**
     * Holds the daily meter reading staging rows that saveToRejected(MacoDataDailyMeterReady, ...)
     * writes back.
     */
    @Autowired
    MacoDataDailyMeterReadyRepository xmlDailyMeterReadingRepository;

    @Autowired
    MacoDataEventRepository xmlEventRepository;

    /**
     * Fee staging rows are persisted through this repository's bulk updateStatusTo rather than
     * entity save.
     */
    @Autowired
    MacoDataFeeRepository xmlFeesRepository;

    /**
     * The params map starts as an immutable empty sorted map, so entries cannot be put into it; it
     * has to be replaced with a new map. Until then, controlIndexVal falls back to its "EA"
     * default.
     */
    public MacoIntegrationService() {
        params = Collections.emptySortedMap();
        nbError = 0;
        nbOK = 0;
    }

    /**
     * Unmarshals by declared type, so the root element name does not need to match the class. A
     * new JAXBContext is built on every call. A null payload throws NullPointerException at
     * getBytes, which the catch block below does not handle.
     */
    public <T> T convertXmlPayloadToObject(String payload, Class<T> aClass) throws ValidationException {
        try {
            byte[] payloadBytes = payload.getBytes(StandardCharsets.UTF_8);
            JAXBContext jaxbContext = JAXBContext.newInstance(aClass);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

            // create a Unmarshaller and unmarshal into a object.
            InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(payloadBytes), StandardCharsets.UTF_8);
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            // Switching off external entities and DTD support means DOCTYPE declarations and
            // external entity references in the payload are not processed while reading.
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(reader);
            JAXBElement<T> element = jaxbUnmarshaller.unmarshal(xmlReader, aClass);

            return element.getValue();
        } catch (JAXBException | XMLStreamException e) {
            // The cause is logged at error level without its stack trace, which goes to trace
            // only. Callers get just the message text wrapped in ValidationException.
            log.error("can't read payload as xml file : {}", e.getMessage());
            log.trace(e.getMessage(), e);
            throw new ValidationException(e.getMessage());
        }
    }

    /**
     * Resolves the flow for the inherited getFluxName(); an unknown flow name raises
     * EntityNotFoundException instead of returning null.
     */
    protected MacoFlow getFluxByCode() {
        return macoFlowRepository.findById(getFluxName())
                .orElseThrow(EntityNotFoundException.newEntityNotFoundException(getFluxName()));
    }

    /**
     * Returns how many distinct points carry this external id; checkPrmExistence treats 0 as "not
     * found".
     */
    public long checkIfPrmExist(String prmId) {
        log.trace("checking existence of prm [{}]", prmId);
        return Optional.of(macoPodMacoRepository.countDistinctByExtId(prmId)).orElse(0L);
    }

    /**
     * Returns the count of distinct supplier invoice headers with this invoice number.
     */
    protected long checkIfFactureExist(String numFacture) {
        return Optional.of(macoSupplierInvoiceHRepository.countDistinctByInvoiceNumber(numFacture)).orElse(0L);
    }

    /**
     * Returns the count of distinct calendar rows whose FTA column equals the value exactly, with
     * none of the list splitting used by getMacoCalendarByFtaAndType.
     */
    protected long checkIfFtaExist(String fta) {
        return Optional.of(macoCalendarRepository.countDistinctByFta(fta)).orElse(0L);
    }

    /**
     * Maps an Enedis calendar id to the first matching row's own calendar id, or null when no row
     * matches.
     */
    protected String getCalendriersFournissuerByCode(String calFour) {
        return macoCalendarRepository.findDistinctFirstByIdCalendrierEnedis(calFour)
                .map(MacoCalendar::getIdCalendrier)
                .orElse(null);
    }

    /**
     * A miss is only logged as ERR_INT_046; the empty Optional is returned so the caller decides
     * whether to reject.
     */
    protected Optional<MacoCalendar> getTypeCalendrierByFtaAndIdClasseTempo(String prmId, String fta, String idClasseTempo) {
        Optional<MacoCalendar> calendar = macoCalendarRepository.findDistinctFirstByFtaAndIdClasseTemporelle(fta, idClasseTempo);
        if (calendar.isEmpty())
            log.error("{} for {} ==> FTA {}, class {} inconnu", "ERR_INT_046", prmId, fta, idClasseTempo);
        return calendar;
    }

    /**
     * Returns the event nature for a summary code, or null when the code is unknown.
     */
    protected String getNatureEvByCodeRecap(String codeRecap) {
        return macoSummaryCodeRepository.findNatureEvByCode(codeRecap)
                .map(MacoSummaryCode::getNatureEv)
                .orElse(null);
    }

    /**
     * Returns the whole invoice header entity (not just its id), or null when no header has that
     * number.
     */
    protected MacoSupplierInvoiceH getHeaderIdByInvoice(String numFacture) {
        return macoSupplierInvoiceHRepository.findIdByInvoiceNumber(numFacture)
                .orElse(null);
    }

    /**
     * Looks up by calendar type and Enedis id, then returns the row's time class id, or null when
     * nothing matches.
     */
    protected String getCalendriersFournissuerByCodeAndType(String calFour, String type) {
        return getCalendrierEnedisByTypeCalendrierAndId(type, calFour)
                .map(MacoCalendar::getIdClasseTemporelle)
                .orElse(null);
    }

    public String getIdCalendrierEnedisByType(String type, String idCalEnedis) {
        return getCalendrierEnedisByTypeCalendrierAndId(type, idCalEnedis)
                .map(MacoCalendar::getIdCalendrierEnedis)
                .orElse(null);
    }

    protected Optional<MacoCalendar> getIdCalendrierByIdCalEnedisAndType(String idCalendrierEnedis, String type) {
        return getCalendrierEnedisByTypeCalendrierAndId(type, idCalendrierEnedis);

    }

    /**
     * PageRequest.of(0, 1) caps the query at one row, and findFirst then turns that page into an
     * Optional.
     */
    public Optional<MacoCalendar> getCalendrierByTypeCalAndIdCalAndClasseTempo(String type, String idCalendreirEnedis, String idClasseTempo) {
        return macoCalendarRepository.findDistinctFirstByIdCalendrierEnedisAndTypeCalendrierAndIdClasseTemporelle(idCalendreirEnedis, type, idClasseTempo,
                PageRequest.of(0, 1)).stream().findFirst();
    }

    /**
     * Empty input is rejected with the REJECTED status and the caller's error code and message; a
     * present value is returned unchanged.
     */
    public BigDecimal validateBigDecimalsFields(Optional<BigDecimal> bigDecimal, String errorCode, String msg) throws ValidationException {
        BigDecimal valueOrNull = bigDecimal.orElse(null);
        if (valueOrNull == null) {
            throw new ValidationException("", msg, errorCode, "REJECTED");
        }
        return valueOrNull;
    }

    public Integer validateMandatoryIntegerFields(Optional<Integer> value, String errorCode, String msg) throws ValidationException {
        Integer valueOrNull = value.orElse(null);
        if (valueOrNull == null) {
            throw new ValidationException("", msg, errorCode, "REJECTED");
        }
        return valueOrNull;
    }


    /**
     * A present calendar is also rejected if the MacoUtils converter maps it to null, because
     * Optional.map then yields empty.
     */
    public Date validateMandatoryDateFields(Optional<XMLGregorianCalendar> xmlGregorianCalendar, String errorCode, String msg) throws ValidationException {
        Date date = xmlGregorianCalendar.map(MacoUtils.gregorianCalendarToDate()).orElse(null);
        if (date == null) {
            throw new ValidationException("", msg, errorCode, "REJECTED");
        }
        return date;
    }

    /**
     * Whitespace-only strings count as missing; for example "  " is rejected just like an empty
     * Optional. The rejected value itself is passed to the exception.
     */
    public String validateMandatoryFields(Optional<String> value, String codeError, String errorMessage) throws ValidationException {
        String valueOrNull = value.orElse(null);
        if (StringUtils.isBlank(valueOrNull)) {
            throw new ValidationException(valueOrNull, errorMessage, codeError, "REJECTED");
        }
        return valueOrNull;
    }

    /**
     * Throws EntityNotFoundException for an unknown unit, so saveMktMsgDailyProfile stops before
     * anything is saved.
     */
    protected MarketMessageUnit getUnitCode(String code) {
        return marketMessageUnitRepository.findById(code).orElseThrow(EntityNotFoundException.newEntityNotFoundException(code));
    }


    /**
     * When errorCode is blank, the row keeps whatever error code it already had. Only the status
     * and the integration date are always overwritten.
     */
    public void saveMarketMessageToRejected(MarketMessage row, String errorCode, String statusCode) {
        row.setStatusCode(getStatusByCode(statusCode));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setIntegrationDate(new Date());
        marketMessageRepository.save(row);
    }


    /**
     * Clears any earlier error code so that a re-integrated message does not keep a stale
     * rejection reason.
     */
    public void successMarketMessage(MarketMessage row) {
        row.setStatusCode(getStatusByCode("MSG_INTEGRATED"));
        row.setErrorCode(null);
        row.setIntegrationDate(new Date());
        marketMessageRepository.save(row);
    }


    /**
     * The row is saved as rejected with ERR_INT_001 before the exception is thrown, so the
     * rejection persists even if the caller catches PodNotFoundException.
     */
    public void checkPrmExistence(MarketMessage row) throws PodNotFoundException {
        log.trace("{} => checking existence of prm [{}]", row.getId(), row.getPod());
        long exists = checkIfPrmExist(row.getPod());
        if (exists == 0) {
            saveMarketMessageToRejected(row, "ERR_INT_001", "MSG_INTEGRATION_ERROR");
            throw new PodNotFoundException(row.getPod(), row.getMarketMessageFile().getFilename(), row.getId(), getFluxName());
        }
    }

    /**
     * Creates the profile header for one market message. It takes its start date from the message
     * and begins in the DST_NEUTRAL state, and the saved entity is returned so detail rows can
     * point to it.
     */
    public MarketMessageDailyProfile saveMktMsgDailyProfile(MarketMessage row, String unit, String step, String type) {
        log.trace("{} ==> saving new maco_mktmsg_dailyprofile {} {} {} ", row.getId(), unit, step, type);

        MarketMessageDailyProfile mktMsgDailyProfile = new MarketMessageDailyProfile();
        mktMsgDailyProfile.setMarketMessageId(row);
        mktMsgDailyProfile.setUnitCode(getUnitCode(unit));
        mktMsgDailyProfile.setStep(step);
        mktMsgDailyProfile.setType(type);
        mktMsgDailyProfile.setStartDate(row.getStartDate());
        mktMsgDailyProfile.setCreationDate(new Date());
        mktMsgDailyProfile.setDstStatut("DST_NEUTRAL");
        return marketMessageDailyProfileRepository.save(mktMsgDailyProfile);
    }


    /**
     * The detail id is the epoch milliseconds of mmcTime. updateOldMarketMsgDetail uses the same
     * key, together with the profile id, to find an existing value at that instant.
     */
    public MarketMessageDetails saveMarketMessageDetail(MarketMessageDailyProfile mktMsgDailyProfile, Date mmcTime, String mmcStatus, BigDecimal value, String origin) {
        MarketMessageDetails mktMsgDetails = new MarketMessageDetails();
        mktMsgDetails.setId(mmcTime.getTime());
        mktMsgDetails.setHeaderId(mktMsgDailyProfile);
        mktMsgDetails.setValue(value);
        mktMsgDetails.setTime(mmcTime);
        mktMsgDetails.setStatus(getStatusByCode(mmcStatus));
        // Origin is set only when non-blank, so the field otherwise keeps the entity's default.
        if (StringUtils.isNotBlank(origin)) {
            mktMsgDetails.setOrigin(origin);
        }
        return marketMessageDetailsRepository.save(mktMsgDetails);
    }

    /**
     * INVALID beats SUSPICIOUS, which beats VALID. For example, statuses [VALID, SUSPICIOUS,
     * INVALID] give INVALID and [VALID, SUSPICIOUS] give SUSPICIOUS. An empty list gives VALID.
     * Each detail must have a non-null status.
     */
    public String calculateStatus(List<MarketMessageDetails> values) {
        int invalid = (int) values.parallelStream().map(MarketMessageDetails::getStatus).map(MacoStatus::getCode).filter(code -> "INVALID".equals(code)).count();
        int suspicious = (int) values.parallelStream().map(MarketMessageDetails::getStatus).map(MacoStatus::getCode).filter(code -> "SUSPICIOUS".equals(code)).count();
        if (invalid > 0) {
            return "INVALID";
        }
        return suspicious > 0 ? "SUSPICIOUS" : "VALID";
    }


    /**
     * Compares the message start date, formatted as yyyy-MM-dd, with strings from
     * getAllSummerDates, so both sides must use that same format.
     */
    protected Boolean isTimeZoneChanged(MarketMessage row, List<String> summerDateList) {
        return summerDateList.contains(MacoUtils.formatDate("yyyy-MM-dd", row.getStartDate()));
    }


    /**
     * Only calendar dates from the last three years (today minus three years) are loaded. Each is
     * formatted as yyyy-MM-dd for string comparison.
     */
    public List<String> getAllSummerDates() {
        Date recentYears = MacoUtils.asDate(LocalDate.now().minusYears(3));
        return marketMessageCalendarRepository.getAllSummerDates(recentYears)
                .parallelStream()
                .map(d -> MacoUtils.formatDate("yyyy-MM-dd", d)).collect(Collectors.toList());
    }

    /**
     * Uses the same three-year cut-off and format as getAllSummerDates, for the winter change
     * dates.
     */
    public List<String> getAllWinterDates() {
        Date recentYears = MacoUtils.asDate(LocalDate.now().minusYears(3));
        return marketMessageCalendarRepository.getAllWinterDates(recentYears)
                .parallelStream()
                .map(d -> MacoUtils.formatDate("yyyy-MM-dd", d)).collect(Collectors.toList());
    }


    /**
     * When a detail already exists for this profile and instant, the new value is added to it; for
     * example, 5 stored plus 3 incoming saves 8. The existing status and origin are kept.
     * Otherwise a fresh detail is created.
     */
    protected MarketMessageDetails updateOldMarketMsgDetail(MarketMessageDailyProfile mktMsgDailyProfile, BigDecimal value, Date mmcTime, String mmcStatus, String origin) {
        log.trace("getOldValueByHeaderIdAndId : {} and time : {} ", mktMsgDailyProfile.getId(), mmcTime);
        Optional<MarketMessageDetails> previous = marketMessageDetailsRepository.getOldValueByHeaderIdAndId(mktMsgDailyProfile.getId(), mmcTime.getTime());
        if (previous.isPresent()) {
            MarketMessageDetails msgDetail = previous.get();
            BigDecimal newValue = msgDetail.getValue().add(value);
            msgDetail.setValue(newValue);
            return marketMessageDetailsRepository.save(msgDetail);
        }
        return saveMarketMessageDetail(mktMsgDailyProfile, mmcTime, mmcStatus, value, origin);
    }

    /**
     * Values are summed only on a winter change day and only when mmcTime's hour formats as 01 or
     * 02. For example, 02:30 on that day takes the update path, while 03:00, or any hour on
     * another day, is saved as a new detail.
     */
    public MarketMessageDetails saveOrUpdateWinterChange(MarketMessageDailyProfile mktMsgDailyProfile, Date mmcTime, String mmcStatus, BigDecimal value, String origin, boolean isWinterTimeChange) {
        String hour = MacoUtils.formatDate("HH", mmcTime);
        Boolean isWinterTimes = isWinterTimeChange && ("02".equals(hour) || "01".equals(hour));
        MarketMessageDetails marketMessageDetails = null;
        if (Boolean.FALSE.equals(isWinterTimes)) {
            marketMessageDetails = saveMarketMessageDetail(mktMsgDailyProfile, mmcTime, mmcStatus, value, origin);
        } else {
            marketMessageDetails = updateOldMarketMsgDetail(mktMsgDailyProfile, value, mmcTime, mmcStatus, origin);
        }
        return marketMessageDetails;
    }


    /**
     * Writes an ERR_INT_001 log row and marks the reading REJECTED before throwing, so both
     * records exist whether or not the caller catches the exception.
     */
    protected void checkPrmExistence(MacoDataMeterReading row) throws PodNotFoundException {
        long exists = checkIfPrmExist(row.getPrmId());
        if (exists == 0) {
            saveLogRow(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), "ERR_INT_001", "REJECTED");
            saveToRejected(row, "ERR_INT_001", "REJECTED");
            throw new PodNotFoundException(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), getFluxName());
        }
    }

    /**
     * Logs ERR_INT_900 with TREATED, then persists the TREATED status with a null error code
     * through a bulk update. The in-memory row object is left unchanged.
     */
    public void success(MacoDataMeterReading row) {
        String fileName = row.getHeaderId().getFileName();
        saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_900", "TREATED");
        macoDataMeterReadingRepository.updateStatusTo(List.of(row.getId()), "TREATED", null, getUser());
    }

    /**
     * An error code is applied only when non-blank. The integration user and status update time
     * are always stamped before saving.
     */
    protected void saveToRejected(MacoDataMeterReading row, String errorCode, String statusCode) {
        row.setStatusCode(getStatusByCode(statusCode));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        macoDataMeterReadingRepository.save(row);
    }

    /**
     * Picks the time class key whose consumption equals the index difference. For example, with
     * classTempo "HP", map {HPH=120, HPB=80}, indexNew 1080 and indexPrec 1000, the quantity is 80
     * and the result is "HPB". The first match in the map's iteration order wins. When nothing
     * matches, classTempo itself is returned.
     */
    protected String findConsByQuantity(String classTempo, Map<String, BigInteger> consoMap, int indexNew, int indexPrec) {
        int quantity = indexNew - indexPrec;
        for (Map.Entry<String, BigInteger> entry : consoMap.entrySet()) {
            String ct = entry.getKey();
            BigInteger q = entry.getValue();
            // BigInteger.intValue keeps only the low 32 bits, so a quantity outside int range is
            // compared on truncated bits.
            if (ct.startsWith(classTempo) && q.intValue() == quantity) {
                return ct;
            }
        }
        log.trace("Class temporelle {} with quantity {} not found in {}", classTempo, quantity, consoMap);
        return classTempo;
    }



    /**
     * Copies the DTO onto a new header linked to the staging row and saves it. The details are
     * saved afterwards, so each one can reference the persisted header.
     */
    public void saveElecMeterReading(ElecMeterReadingHeaderDto headerDto, MacoDataMeterReading row, String statusCode, MacoFlow fluxByCode) {
        MacoMeterReadingHeader elecMeterReadingHeader = new MacoMeterReadingHeader();
        elecMeterReadingHeader.setIdXmlMeterReading(row);
        // copyProperties copies only properties whose names and types match. The dates are then
        // set explicitly, overriding whatever was copied for them.
        BeanUtils.copyProperties(headerDto, elecMeterReadingHeader);
        elecMeterReadingHeader.setDateReleve(headerDto.getDateReleve());
        elecMeterReadingHeader.setDateRelevePrec(headerDto.getDateRelevePrec());
        // Converts the theoretical next reading date to a LocalDate through LocalDateTime; a null
        // source stays null.
        elecMeterReadingHeader.setDateTheoriqueProchaineReleve(Optional.ofNullable(headerDto.getDateTheoriqueProchaineReleve()).map(MacoUtils::asLocalDateTime).map(
                LocalDateTime::toLocalDate).orElse(null));
        elecMeterReadingHeader.setTypeFlux(fluxByCode);
        elecMeterReadingHeader.setStatusCode(getStatusByCode(statusCode));
        elecMeterReadingHeader.setCreationDate(new Date());
        elecMeterReadingHeader.setUserCode(getUser());

        MacoMeterReadingHeader readyHeader = macoMeterReadingHeaderRepository.save(elecMeterReadingHeader);

        // A null details list would throw NullPointerException here, after the header is already
        // saved. Each detail is saved one by one.
        for (ElecMeterReadingDetailDto dtoDetail : headerDto.getDetails()) {
            MacoMeterReadingDetail elecMeterReadingDetail = new MacoMeterReadingDetail();
            elecMeterReadingDetail.setHeaderId(readyHeader);
            BeanUtils.copyProperties(dtoDetail, elecMeterReadingDetail);
            macoMeterReadingDetailRepository.save(elecMeterReadingDetail);
        }
    }

    /**
     * Same flow as the meter reading variant: it logs ERR_INT_001, rejects the event row and
     * throws PodNotFoundException.
     */
    protected void checkPrmExistence(MacoDataEvent row) throws PodNotFoundException {
        long exists = checkIfPrmExist(row.getPrmId());
        if (exists == 0) {
            saveLogRow(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), "ERR_INT_001", "REJECTED");
            saveToRejected(row, "ERR_INT_001", "REJECTED");
            throw new PodNotFoundException(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), getFluxName());
        }
    }

    /**
     * Unlike the meter reading success, this sets TREATED on the entity itself, clears its error
     * code and saves it.
     */
    protected void success(MacoDataEvent row) {
        String fileName = row.getHeaderId().getFileName();
        saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        row.setErrorCode(null);
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        macoDataEventRepository.save(row);
    }

    /**
     * Rejects an event row: it sets the status, adds an error code only when non-blank, and stamps
     * the integration user and time before saving.
     */
    protected void saveToRejected(MacoDataEvent row, String errorCode, String statusCode) {
        row.setStatusCode(getStatusByCode(statusCode));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        macoDataEventRepository.save(row);
    }


    /**
     * Throws ERR_INT_003 when no distributor calendar matches or the match has a blank calendar
     * id. So a returned Optional is always non-empty.
     */
    public Optional<MacoCalendar> getIdCalendrierByFta(String fta) throws ValidationException {
        Optional<MacoCalendar> macoCalendar = getMacoCalendarByFtaAndType(fta);
        String idCalendrier = macoCalendar.map(MacoCalendar::getIdCalendrier).orElse(null);
        if (StringUtils.isBlank(idCalendrier)) {
            throw new ValidationException(fta, "Calendrier Distributeur inconnu {} with fta " + fta + " not found in maco_p_calendar", "ERR_INT_003");
        }
        return macoCalendar;
    }

    /**
     * The repository narrows rows by FTA and the "Distributeur" type. Each row's FTA column is
     * then split on ", " and compared token by token, ignoring case; for example, a column "A1,
     * B2" matches "b2". A column "A1,B2" is not split, so it does not match "B2".
     */
    public Optional<MacoCalendar> getMacoCalendarByFtaAndType(String fta) {
        log.trace("getMacoCalendarByFtaAndType {} ", fta);
        return macoCalendarRepository.findIdCalendrierByTypeAndFta(fta, "Distributeur").stream()
                .filter(e -> Arrays.stream(e.getFta().split(", "))
                        .map(String::trim)
                        .anyMatch(fta::equalsIgnoreCase)).findFirst();
    }


    /**
     * Loads supplier calendars for the structure and narrows them by grid only when there is more
     * than one row and the grid is non-blank. With rows for grids X and Y, grid "Y" keeps the Y
     * row. Grid "Z" leaves none and throws ERR_INT_004. A single row is kept even if its grid
     * differs.
     */
    public Optional<MacoCalendar> getIdCalendrierEnedisByIdStructureHorosaisonniereAndGrid(String idStructureHorosaisonniere, String gridContract) throws ValidationException {
        List<MacoCalendar> calendarList = macoCalendarRepository.findIdCalendrierTypeAndStruct("Fournisseur", idStructureHorosaisonniere);
        log.trace("GetIdCalendrierEnedisByIdStructureHorosaisonniereAndGrid {}, grid {} ==> {}", idStructureHorosaisonniere, gridContract, calendarList.size());

        if (calendarList.size() > 1 && StringUtils.isNotBlank(gridContract)) {
            calendarList = calendarList.stream().filter(e -> gridContract.equals(e.getGridContract())).collect(Collectors.toList());
        }
        Optional<MacoCalendar> calendar = calendarList.stream().findFirst();
        if (calendar.isEmpty()) {
            throw new ValidationException(idStructureHorosaisonniere, "Calendrier Fournisseur inconnu {} with idStructureHorosaisonniere " + idStructureHorosaisonniere + " "
                    + "not found in maco_p_calendar", "ERR_INT_004");
        }
        return calendar;
    }


    public Optional<MacoCalendar> getCalendrierEnedisByTypeCalendrierAndId(String type, String idCalEnedis) {
        return macoCalendarRepository.findDistinctFirstByIdCalendrierEnedisAndTypeCalendrier(idCalEnedis, type);
    }


    /**
     * A missing structure row, a blank file name and a file absent from xsdDir each throw inside
     * the try. The catch turns all of them into one ValidationException carrying the caller's
     * error code. The returned File is resolved against xsdDir.
     */
    protected File isXsdFileExists(String errorCode, String version, String xsdDir) throws ValidationException {
        try {
            Optional<MacoStructure> xsd = macoStructureRepository.findByFluxCodeAndVersion(getFluxName(), version).stream().findFirst();
            String xsdFileName = xsd.map(MacoStructure::getFileName).filter(StringUtils::isNotBlank).orElseThrow();
            File xsdFile = new File(xsdDir, xsdFileName);
            log.trace("XSD file : {}", xsdFile.getAbsolutePath());
            if (!xsdFile.exists()) {
                throw new NullPointerException();
            }
            return xsdFile;
        } catch (Exception ioe) {
            log.error("Xsd File not exists on maco_p_structure table for flux {} and version {}", getFluxName(), version);
            throw new ValidationException("", errorCode);
        }
    }

    /**
     * Unlike the other saveToRejected variants, this one takes the user code from the caller
     * instead of getUser().
     */
    public void saveToRejected(MacoDataDailyMeterReady row, String errorCode, String statusCode, String userCode) {
        row.setStatusCode(getStatusByCode(statusCode));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setIntegrationUserCode(userCode);
        row.setStatusUpdateDate(new Date());
        row.setPrmId(row.getPrmId());
        xmlDailyMeterReadingRepository.save(row);
    }



    /**
     * Unlike the other checkPrmExistence variants, this one throws ValidationException instead of
     * PodNotFoundException, after logging and rejecting the fee row.
     */
    public void checkPrmExistence(MacoDataFee row) throws ValidationException {
        long exists = checkIfPrmExist(row.getPrmId());
        if (exists == 0) {
            saveLogRow(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), "ERR_INT_001", "REJECTED");
            saveToRejected(row, "ERR_INT_001", "REJECTED");
            throw new ValidationException("ERR_INT_001 : PRM {" + row.getPrmId() + "} not found ");
        }
    }

    /**
     * Returns without writing when the row already has this status and the same error state. For
     * example, a row at REJECTED/ERR_INT_001 called with REJECTED and ERR_INT_001 is left
     * untouched. The same row called with REJECTED and a blank code falls through and keeps
     * ERR_INT_001.
     */
    public void saveToRejected(MacoDataFee row, String errorCode, String statusCode) {
        if (statusCode.equals(row.getStatusCode().getCode())) {
            if (StringUtils.isBlank(errorCode) && row.getErrorCode() == null) {
                return;
            }
            if (StringUtils.isNotBlank(errorCode) && row.getErrorCode() != null && errorCode.equals(row.getErrorCode().getCode())) {
                return;
            }
        }
        // Captures the previous status and error code only for the debug line, before they are
        // overwritten.
        String originalStatus = Optional.ofNullable(row.getStatusCode()).map(MacoStatus::getCode).orElse("");
        String originalErrorCode = Optional.ofNullable(row.getErrorCode()).map(MacoProcessingCode::getCode).orElse("");
        log.debug("updateStatusTo {}/{} for row {}/{}, {}", statusCode, errorCode, row.getId(), originalStatus, originalErrorCode);
        row.setStatusCode(getStatusByCode(statusCode));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        // The database is updated through a bulk statement rather than save. The in-memory row was
        // changed above so that it matches what was written.
        xmlFeesRepository.updateStatusTo(List.of(row.getId()), statusCode, row.getErrorCode() != null ? row.getErrorCode().getCode() : null, getUser());
    }

    /**
     * Shortcut that fills in the current flow name and user.
     */
    public void saveLogRow(Long xmlId, String errorCode, String statusCode) {
        saveLogRow(xmlId, errorCode, statusCode, getFluxName(), getUser());
    }

    /**
     * Writes a log entry without point id or file name. A null xmlId is stored as the text "null",
     * because String.valueOf on a null object returns that.
     */
    public void saveLogRow(Long xmlId, String errorCode, String statusCode, String fluxName, String user) {
        MacoLog entity = new MacoLog();
        if (StringUtils.isNotBlank(errorCode)) {
            entity.setErrorCode(getErrorCode(errorCode));
        }
        entity.setStatus(getStatusByCode(statusCode));
        entity.setIdXml(String.valueOf(xmlId));
        entity.setUserCode(user);
        entity.setFlux(getFluxByCode(fluxName));
        entity.setCreationDate(new Date());
        entity.setJobName(getJobName());
        macoLogRepository.save(entity);
    }

    @Override
    public void saveLogRow(String prmId, String filename, Long xmlId, String errorCode, String statusCode, String fluxName, String user) {
        MacoLog entity = new MacoLog();
        if (StringUtils.isNotBlank(errorCode)) {
            entity.setErrorCode(getErrorCode(errorCode));
        }
        if (StringUtils.isNotBlank(prmId)) {
            entity.setExtId(prmId);
        }
        if (StringUtils.isNotBlank(filename)) {
            entity.setFileName(filename);
        }
        entity.setStatus(getStatusByCode(statusCode));
        entity.setIdXml(String.valueOf(xmlId));
        entity.setUserCode(user);
        entity.setFlux(getFluxByCode(fluxName));
        entity.setCreationDate(new Date());
        entity.setJobName(getJobName());
        macoLogRepository.save(entity);
    }



    /**
     * The value is truncated toward zero, so 12.9 becomes 12. A missing value is rejected with
     * ERR_INT_022 only when typeMesure is in the ";"-separated "type_mesure_list" param, which
     * defaults to "EA". For example, "ea" with no value throws, while "ER" with no value returns
     * null. A null typeMesure throws NullPointerException.
     */
    public Integer controlIndexVal(String typeMesure, Optional<BigDecimal> bigDecimal) throws ValidationException {
        Integer indexVal = bigDecimal.map(BigDecimal::intValue).orElse(null);
        String[] typeMesureList = params.getOrDefault("type_mesure_list", "EA").split(";");
        if (Stream.of(typeMesureList).anyMatch(typeMesure::equalsIgnoreCase) && indexVal == null) {
            throw new ValidationException("", "Index absent", "ERR_INT_022");
        }
        return indexVal;
    }

    /**
     * Plain delegate that exposes the repository lookup by Enedis calendar id and calendar type to
     * callers outside this class.
     */
    public Optional<MacoCalendar> findDistinctFirstByIdCalendrierEnedisAndTypeCalendrier(String idCalendrierDistributeur, String distributeur) {
        return macoCalendarRepository.findDistinctFirstByIdCalendrierEnedisAndTypeCalendrier(idCalendrierDistributeur, distributeur);
    }

}
