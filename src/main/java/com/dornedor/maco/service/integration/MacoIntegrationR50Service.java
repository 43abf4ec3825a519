package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r50.DonneesReleve;
import com.dornedor.maco.dto.xsd.r50.PDC;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.model.MarketMessageDailyProfile;
import com.dornedor.maco.model.MarketMessageDetails;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Reads R50 market messages, stores their half-hourly readings as a source daily profile, and
 * derives an hourly calculated profile from them.
 */
@Service
public class MacoIntegrationR50Service extends MacoIntegrationService {
    protected static final String WATT = "W";
    
    private static final String FLUX_NAME = "R50";
    
    private static final String WATT_HOUR = "WH";
    
    private final Logger log = LogManager.getLogger(MacoIntegrationR50Service.class);
    
    public void runJob(Map<String, String> params) {
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        
        setNbError(0);
        setNbOk(0);
        
        // If no "user" param is given, the name falls back to one built from the flux name.
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-" + FLUX_NAME));
        super.setFluxName(FLUX_NAME);
        Set<String> rejectedList = new TreeSet<>();
        
        // Read job config
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        // Defaults to 1000 rows, also for a non-numeric value.
        int maxRows = NumberUtils.toInt(getParams().get("cp_max_rows"), 1000);
        
        // treat flux
        List<MarketMessage> results;
        // A blank replay list means pending messages are processed. Otherwise each ";"-separated
        // part must parse as a long, e.g. "12;15".
        if (StringUtils.isBlank(replayIds)) {
            results = marketMessageRepository.findAllMarketMessageToTreat(Collections.singletonList(FLUX_NAME), PageRequest.of(0, maxRows));
        } else {
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = marketMessageRepository.findAllMarketMessageToTreatByIds(Collections.singletonList(FLUX_NAME), ids, PageRequest.of(0, maxRows));
        }
        
        // Get all dates for check change winter and summer
        List<String> summerDates = getAllSummerDates();
        // Loaded once before the loop so every message is checked against the same date lists.
        List<String> winterDates = getAllWinterDates();
        
        for (MarketMessage row : results) {
            try {
                // Check if pod is blocked, save message as rejected
                if (rejectedList.contains(row.getPod())) {
                    saveMarketMessageToRejected(row, null, "MSG_INTEGRATION_BLOCKED");
                    this.nbError++;
                    continue;
                }
                
                // Check if PDL exist, else throws exception and rejected message, the PDL will be blocked
                checkPrmExistence(row);
                
                // check if pod have to summer change or winter change
                boolean isSummerTimeChange = isTimeZoneChanged(row, summerDates);
                boolean isWinterTimeChange = isTimeZoneChanged(row, winterDates);
                
                // mapping xml specific r50 to entities
                mappingXmlToEntities(row, isSummerTimeChange, isWinterTimeChange);
                
                successMarketMessage(row);
                this.nbOK++;
            } catch (Exception e) {
                // log error and block the pod
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
                // Blocks the pod for the rest of this run only, because the set is local to the
                // job.
                rejectedList.add(row.getPod());
            }
        }
        
        // report numbers of Ok and Error in job configuration
        setNbError(this.nbError);
        setNbOk(this.nbOK);
    }
    
    /**
     * The order matters: details must be saved before the summer slots are added, and both before
     * the hourly calculation reads them back from the repository. Any failure is rethrown as a
     * ValidationException prefixed with "Error ".
     */
    private void mappingXmlToEntities(MarketMessage row, boolean summerTimeChange, boolean isWinterTimeChange) throws ValidationException {
        try {
            // create DonneesReleve from xml
            DonneesReleve donneesReleve = convertXmlPayloadToObject(row.getRawContent(), DonneesReleve.class);
            
            // create and save dailyprofiles
            MarketMessageDailyProfile mktMsgDailyProfile = saveMktMsgDailyProfile(row, WATT, "HALFHOURLY", "SOURCE");
            
            // save market message principal and winter change
            saveMktMsgDetails(donneesReleve, mktMsgDailyProfile, isWinterTimeChange);
            
            // summer change
            addMissingHoursForSummerChanges(mktMsgDailyProfile, summerTimeChange);
            
            // in r50, the volume is in Watt, calculate hourly curves
            calculCourbesHoraires(mktMsgDailyProfile);
        } catch (Exception e) {
            log.error("Error saving object, caused by: {}", e.getMessage());
            log.trace(e.getMessage(), e);
            throw new ValidationException("Error " + e.getMessage());
        }
    }
    
    private void saveMktMsgDetails(DonneesReleve donneesReleve, MarketMessageDailyProfile mktMsgDailyProfile, boolean isWinterTimeChange) {
        // save mktMsgDetails
        log.trace("======= save maco_mktmsg_details =====");
        // A null payload or a missing PDC list yields an empty list, so the profile is saved with
        // zero totals and VALID status.
        List<PDC> pdcList = Optional.ofNullable(donneesReleve).map(DonneesReleve::getPDC).orElse(Collections.emptyList());
        BigDecimal totalValue = BigDecimal.ZERO;
        BigDecimal totalValidValue = BigDecimal.ZERO;
        String globalStatus = "VALID";
        for (PDC elem : pdcList) {
            // check iv value and set mktMsgDetail status
            Optional<PDC> pdc = Optional.ofNullable(elem);
            
            // convert Optional to int
            int pdcV = pdc.map(PDC::getV).map(BigInteger::intValue).orElse(0);
            int pdcIV = pdc.map(PDC::getIV).map(BigInteger::intValue).orElse(0);
            Date mmcTime = getMmcTime(mktMsgDailyProfile, pdc);
            
            // set mktMsgDetail status
            String mmcStatus = getMmcStatus(pdcV, pdcIV);
            
            // save mkt message details
            if (mmcTime != null) {
                BigDecimal value = BigDecimal.valueOf(pdcV);
                // save or update winter change
                saveOrUpdateWinterChange(mktMsgDailyProfile, mmcTime, mmcStatus, value, null, isWinterTimeChange);
                
                // calculate total dailyProfile
                totalValue = totalValue.add(value);
                // The valid total includes SUSPICIOUS values and excludes only INVALID ones.
                if ("VALID".equals(mmcStatus) || "SUSPICIOUS".equals(mmcStatus)) {
                    totalValidValue = totalValidValue.add(value);
                }
                // calculate status dailyProfile
                if ("INVALID".equals(mmcStatus)) {
                    // Status precedence is INVALID over SUSPICIOUS over VALID, so one INVALID slot
                    // marks the whole day.
                    globalStatus = "INVALID";
                } else if (!"INVALID".equals(globalStatus) && "SUSPICIOUS".equals(mmcStatus)) {
                    globalStatus = "SUSPICIOUS";
                }
            }
        }
        // update dailyProfile
        updateTotals(totalValue, totalValidValue, globalStatus, mktMsgDailyProfile);
    }
    
    /**
     * A negative V is INVALID whatever IV holds. Otherwise IV 0 is VALID and any other IV is
     * SUSPICIOUS.
     */
    private String getMmcStatus(int pdcV, int pdcIV) {
        String mmcStatus;
        // check v value
        if (pdcV < 0) {
            mmcStatus = "INVALID";
        } else {
            // check iv value
            mmcStatus = pdcIV == 0 ? "VALID" : "SUSPICIOUS";
        }
        return mmcStatus;
    }
    
    /**
     * Add missing details at 01:30:00 and 02:00:00 in case of summer time change.
     */
    private void addMissingHoursForSummerChanges(MarketMessageDailyProfile row, Boolean isSummerDate) {
        // check if date is in summer time period
        if (Boolean.TRUE.equals(isSummerDate)) {
            // set date format
            String patternH2 = "yyyy-MM-dd'T'02:00:00";
            // Each pattern carries a literal time, so only the day comes from the start date;
            // start day D gives D'T'01:30:00.
            String patternH1 = "yyyy-MM-dd'T'01:30:00";
            
            // build h2 (02:00:00)
            String h2 = MacoUtils.formatDate(patternH2, row.getStartDate());
            Date h2Date = MacoUtils.parseIsoDate(h2);
            
            // build h1 (01:30:00)
            String h1 = MacoUtils.formatDate(patternH1, row.getStartDate());
            Date h1Date = MacoUtils.parseIsoDate(h1);
            
            // find details between h1 and h2
            List<MarketMessageDetails> existingDetails = marketMessageDetailsRepository.findByHeaderIdAndDates(row.getId(), h1Date, h2Date);
            
            // check if h1 (01:30:00) is missing and add it
            boolean noneMatch = existingDetails.parallelStream().noneMatch(d -> MacoUtils.compareDate(d.getTime(), h1Date) == 0);
            // Fills the missing slot with 0 VALID so the hour still gets a detail. This runs after
            // updateTotals, so the source profile totals are not recomputed.
            if (noneMatch) {
                saveMarketMessageDetail(row, h1Date, "VALID", BigDecimal.ZERO, null);
            }
            
            // check if h2 (02:00:00) is missing and add it
            noneMatch = existingDetails.parallelStream().noneMatch(d -> MacoUtils.compareDate(d.getTime(), h2Date) == 0);
            if (noneMatch) {
                saveMarketMessageDetail(row, h2Date, "VALID", BigDecimal.ZERO, null);
            }
        }
    }
    
    /**
     * From halfhourly details, calculate hourly values (average of the details within each hour) and save them in a dailyprofile with WH regime.
     */
    private void calculCourbesHoraires(MarketMessageDailyProfile sourceDailyProfile) {
        log.trace("------Calcul des courbes horaires-----");
        // create the calculated daily profile
        MarketMessageDailyProfile calcDailyProfile = saveMktMsgDailyProfile(sourceDailyProfile.getMarketMessageId(), WATT_HOUR, "HOURLY", "CALCULATED");
        
        BigDecimal totalValue = BigDecimal.ZERO;
        BigDecimal totalValidValue = BigDecimal.ZERO;
        String globalStatus = "VALID";
        
        // get halfhourly details, return map<hour, List<details>>
        Map<String, List<MarketMessageDetails>> details = marketMessageDetailsRepository.findByHeaderId(sourceDailyProfile.getId()).parallelStream()
                .collect(Collectors.groupingBy(d -> MacoUtils.formatDate("yyyy-MM-dd'T'HH:00:00", d.getTime())));
        
        // calculate average
        for (Map.Entry<String, List<MarketMessageDetails>> entry : details.entrySet()) {
            String hour = entry.getKey();
            List<MarketMessageDetails> values = entry.getValue();
            // calculate average in double
            double avgValue = values.parallelStream().map(MarketMessageDetails::getValue).mapToDouble(BigDecimal::doubleValue).average().orElse(0d);
            // set MktMsgDetail status
            String status = calculateStatus(values);
            
            // save mktMsgDetails
            Date time = MacoUtils.parseIsoDate(hour);
            // Converting from double can carry binary rounding, e.g. an average of 1/3 keeps the
            // full double digits.
            BigDecimal value = BigDecimal.valueOf(avgValue);
            saveMarketMessageDetail(calcDailyProfile, time, status, value, null);
            // calculate total dailyProfile
            totalValue = totalValue.add(value);
            if ("VALID".equals(status) || "SUSPICIOUS".equals(status)) {
                totalValidValue = totalValidValue.add(value);
            }
            // calculate status dailyProfile
            if ("INVALID".equals(status)) {
                globalStatus = "INVALID";
            } else if (!"INVALID".equals(globalStatus) && "SUSPICIOUS".equals(status)) {
                globalStatus = "SUSPICIOUS";
            }
        }
        
        // Totals and status follow the same rules as for the source profile.
        calcDailyProfile.setTotalValidValue(totalValidValue);
        calcDailyProfile.setTotalValue(totalValue);
        calcDailyProfile.setStatusCode(getStatusByCode(globalStatus));
        marketMessageDailyProfileRepository.save(calcDailyProfile);
    }
    
    private void updateTotals(BigDecimal totalValue, BigDecimal totalValidValue, String globalStatus, MarketMessageDailyProfile mktMsgDailyProfile) {
        mktMsgDailyProfile.setTotalValidValue(totalValidValue);
        mktMsgDailyProfile.setTotalValue(totalValue);
        mktMsgDailyProfile.setStatusCode(getStatusByCode(globalStatus));
        marketMessageDailyProfileRepository.save(mktMsgDailyProfile);
    }
    
    /**
     * Return the time, subtract 30 minutes to the value of getH (with check for new day).
     */
    private Date getMmcTime(MarketMessageDailyProfile mktMsgDailyProfile, Optional<PDC> pdc) {
        Date pdcH = pdc.map(PDC::getH).map(MacoUtils.gregorianCalendarToDate()).orElse(null);
        // H marks the end of a half hour, so the detail is stored at its start. For example, H at
        // 00:30 gives 00:00.
        Date mmcTime = MacoUtils.addDate(pdcH, -30, "mm");
        
        // when subtracting 30 min moves the time before the start day, add one day
        if (MacoUtils.compareDate(mktMsgDailyProfile.getStartDate(), mmcTime, "yyyy-MM-dd") == 1) {
            mmcTime = MacoUtils.addDate(mmcTime, 1, "dd");
        }
        return mmcTime;
    }
}
