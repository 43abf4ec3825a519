/*
 * Turns one R10 body, paired with its market message, into stored daily profiles. First it builds
 * a source profile in kW, with one saved detail per measured point. Then it derives an hourly kWh
 * profile by averaging those points. process reads only the first DonneesCDC block, builds the
 * source profile, writes zero details on summer-change days, and then computes the hourly profile.
 * Both date lists must be loaded in beforeStep before process runs, because the winter flag and
 * the summer gap filling both look calendar days up in them.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r10.Corps;
import com.dornedor.maco.dto.xsd.r10.DonneesCDC;
import com.dornedor.maco.dto.xsd.r10.DonneesPointMesure;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.model.MarketMessageDailyProfile;
import com.dornedor.maco.model.MarketMessageDetails;
import com.dornedor.maco.repository.MarketMessageDailyProfileRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.util.Pair;

/**
 * Step scope gives each step execution its own instance, so the date lists loaded in beforeStep
 * belong to that step.
 */
@StepScope
public class R10ItemProcessor implements ItemProcessor<Pair<MarketMessage, Corps>, MarketMessage> {

  private static final String VALID = "VALID";

  private static final String INVALID = "INVALID";

  private static final String SUSPICIOUS = "SUSPICIOUS";

  private final MarketMessageDailyProfileRepository marketMessageDailyProfileRepository;

  private final Logger log = LogManager.getLogger(R10ItemProcessor.class);

  private static final String KILOWATT = "kW";

  private static final String KILOWATT_HEURE = "kWh";

  private final MacoIntegrationService macoIntegrationService;

  /**
   * Entries are compared against dates formatted as yyyy-MM-dd in isTimeZoneChanged, so only
   * entries in that exact form ever match.
   */
  List<String> summerTimes;

  List<String> winterTimes;

  public R10ItemProcessor(MarketMessageDailyProfileRepository marketMessageDailyProfileRepository,
                          MacoIntegrationService macoIntegrationService) {
    this.marketMessageDailyProfileRepository = marketMessageDailyProfileRepository;
    this.macoIntegrationService = macoIntegrationService;
    this.summerTimes = new ArrayList<>();
    this.winterTimes = new ArrayList<>();
  }

  @BeforeStep
  public void beforeStep(StepExecution stepExecution) {
    // A list is fetched only while it is still empty, so a service call that returns an empty list
    // is simply repeated at the next step.
    if(summerTimes.isEmpty()) {
      summerTimes = macoIntegrationService.getAllSummerDates();
    }
    if(winterTimes.isEmpty()) {
      winterTimes = macoIntegrationService.getAllWinterDates();
    }
  }

  @Override
  public MarketMessage process(final Pair<MarketMessage, Corps> row) throws Exception {
    final MarketMessage marketMessage = row.getFirst();
    final Corps corps = row.getSecond();
    final Optional<DonneesCDC> donneesCDC = corps.getDonneesCDC().stream().findFirst();
    // With no DonneesCDC block, the granularity falls back to 5 and the point list below is empty,
    // so only empty profiles are saved.
    final BigInteger granularity = donneesCDC.map(DonneesCDC::getGranularite).orElse(BigInteger.valueOf(5L));

    final Map<MarketMessageDailyProfile, List<MarketMessageDetails>>
      sourceDetails = createSourceMarketMessageDetails(marketMessage, donneesCDC, granularity, winterTimes);

      // createSourceMarketMessageDetails puts exactly one entry in the map, so this body runs once
      // per item.
      sourceDetails.forEach((key, value) -> {
      addMissingHoursForSummerChanges(key, value, granularity, summerTimes);
      calculCourbesHoraires(marketMessage, key , value);
    });
    return marketMessage;
  }

  private Map<MarketMessageDailyProfile, List<MarketMessageDetails>> createSourceMarketMessageDetails(MarketMessage row, Optional<DonneesCDC> elem, BigInteger granularity, List<String> winterTimes) {
    final Map<MarketMessageDailyProfile, List<MarketMessageDetails>> source = new HashMap<>();
    // Only a granularity of exactly 10 selects TENHOURLY; 5, 15 or any other value is labelled
    // FIVEHOURLY.
    final String step = granularity.equals(BigInteger.TEN) ? "TENHOURLY" : "FIVEHOURLY";
    MarketMessageDailyProfile mktMsgDailyProfile;
    List<MarketMessageDetails> detailsList;
    log.debug("{} => createSourceMarketMessageDetails for granularity {} ", row.getId(), granularity);
    mktMsgDailyProfile = macoIntegrationService.saveMktMsgDailyProfile(row, KILOWATT, step, "SOURCE");
    detailsList = new ArrayList<>();

    final List<DonneesPointMesure> donneesPointMesureList =
      elem.map(DonneesCDC::getDonneesPointMesure).orElse(Collections.emptyList());

    BigInteger totalValue = BigInteger.ZERO;
    BigInteger totalValidValue = BigInteger.ZERO;
    String globalStatus = VALID;
    log.trace("{} => iterate on donneesPointMesureList : {}", row.getId(), donneesPointMesureList.size());

    for (DonneesPointMesure donneesPointMesure : donneesPointMesureList) {

      // A null point yields value 0 and a null status, but orElseThrow below then throws for the
      // missing timestamp and fails the whole item.
      final Optional<DonneesPointMesure> optionalDonneesPointMesure = Optional.ofNullable(donneesPointMesure);

      final BigInteger valuePoint = optionalDonneesPointMesure.map(DonneesPointMesure::getValeurPoint)
        .orElse(BigInteger.ZERO);

      final String statusPoint = optionalDonneesPointMesure.map(DonneesPointMesure::getStatutPoint).orElse(null);

      final Date mmTime = optionalDonneesPointMesure.map(DonneesPointMesure::getHorodatage)
        .map(MacoUtils.gregorianCalendarToDate())
        .orElseThrow();

      String status = VALID;
      String origin = null;
      // A negative point is stored as INVALID and left out of totalValidValue, but it still counts
      // in totalValue. For example, points 4, -2 and 6 give totalValue 8 and totalValidValue 10.
      if (valuePoint.signum() == -1) {
        status = INVALID;
        globalStatus = INVALID;
      } else {
        // Any other status code, null included, keeps VALID with a null origin and still counts as
        // valid.
        if ("R".equals(statusPoint)) {
          status = VALID;
          origin = "METERING";
        } else if ("C".equals(statusPoint)) {
          status = VALID;
          origin = "CORRECTED";
        } else if ("E".equals(statusPoint)) {
          status = VALID;
          origin = "ESTIMATED";
        } else if ("S".equals(statusPoint)) {
          status = SUSPICIOUS;
          origin = "OUTAGE";
          globalStatus = SUSPICIOUS;
        }
        totalValidValue = totalValidValue.add(valuePoint);
      }
      Boolean isWinterTimeChange = isTimeZoneChanged(winterTimes, mmTime);
      // The winter flag is true for every point whose calendar day is in winterTimes, not only for
      // the repeated hour.
      detailsList.add(macoIntegrationService.saveOrUpdateWinterChange(mktMsgDailyProfile, mmTime, status, BigDecimal.valueOf(valuePoint.longValue()), origin, isWinterTimeChange));
      totalValue = totalValue.add(valuePoint);
    }
    mktMsgDailyProfile.setTotalValue(BigDecimal.valueOf(totalValue.longValue()));
    mktMsgDailyProfile.setTotalValidValue(BigDecimal.valueOf(totalValidValue.longValue()));
    mktMsgDailyProfile.setStatusCode(macoIntegrationService.getStatusByCode(globalStatus));
    mktMsgDailyProfile = marketMessageDailyProfileRepository.save(mktMsgDailyProfile);
    source.put(mktMsgDailyProfile, detailsList);
    return source;
  }

  private void calculCourbesHoraires(MarketMessage row, final MarketMessageDailyProfile source, final List<MarketMessageDetails> sourceDetailList) {
    MarketMessageDailyProfile calcDailyProfile;
    log.debug("{} => calculCourbesHoraires for source {}", row.getId(), source.getId());
    calcDailyProfile = macoIntegrationService.saveMktMsgDailyProfile(row, KILOWATT_HEURE, "HOURLY", "CALCULATED");

    calcDailyProfile.setStartDate(source.getStartDate());

    // Minutes are cut from each timestamp, so 10:00, 10:05 … 10:55 all fall under the key for
    // 10:00.
    Map<String, List<MarketMessageDetails>> details
      = sourceDetailList.stream()
      .collect(Collectors.groupingBy(d -> MacoUtils.formatDate("yyyy-MM-dd'T'HH:00:00", d.getTime())));

    BigDecimal totalValue = BigDecimal.ZERO;
    BigDecimal totalValidValue = BigDecimal.ZERO;
    String globalStatus = VALID;

    // The grouping is a HashMap, so hours are saved in no particular time order; the totals do not
    // depend on that order.
    for (Map.Entry<String, List<MarketMessageDetails>> obj : details.entrySet()) {
      String hour = obj.getKey();
      List<MarketMessageDetails> values = obj.getValue();
      // The hourly value is the plain mean of that hour's points. For example, 6 and 12 give 9.0,
      // and any missing points simply shrink the divisor.
      double avgValue = values.stream()
        .map(MarketMessageDetails::getValue)
        .mapToDouble(BigDecimal::doubleValue)
        .average().orElse(0.0);
      // Distinct non-blank origins are kept in first-seen order, so METERING then ESTIMATED gives
      // METERING_ESTIMATED. An hour made only of null origins gets an empty string.
      String origin = values.stream().map(MarketMessageDetails::getOrigin)
        .distinct()
        .filter(StringUtils::isNotBlank)
        .collect(Collectors.joining("_"));

      String status = macoIntegrationService.calculateStatus(values);
      Date time = MacoUtils.parseIsoDate(hour);
      BigDecimal value = BigDecimal.valueOf(avgValue);
      macoIntegrationService.saveMarketMessageDetail(calcDailyProfile, time, status, value, origin);
      totalValue = totalValue.add(value);

      // SUSPICIOUS hours still count as valid value. Once one hour is INVALID the global status
      // stays INVALID, and SUSPICIOUS can only replace VALID.
      if (VALID.equals(status) || SUSPICIOUS.equals(status)) {
        totalValidValue = totalValidValue.add(value);
      }
      if (INVALID.equals(status)) {
        globalStatus = INVALID;
      } else if (!INVALID.equals(globalStatus) && SUSPICIOUS.equals(status)) {
        globalStatus = SUSPICIOUS;
      }
    }
    calcDailyProfile.setTotalValidValue(totalValidValue);
    calcDailyProfile.setTotalValue(totalValue);
    calcDailyProfile.setStatusCode(macoIntegrationService.getStatusByCode(globalStatus));
    marketMessageDailyProfileRepository.save(calcDailyProfile);
  }


  // On summer time change days, fills the gap between 01:00 and 03:00 with zero-valued details
  private void addMissingHoursForSummerChanges(MarketMessageDailyProfile row, final List<MarketMessageDetails> detailList, final BigInteger granularity, List<String> summerTimes) {
    // Every point on a change day restarts the walk below, so this list keeps each missing slot
    // from being saved more than once.
    final List<Date> filled = new ArrayList<>();
    detailList.stream().filter(dt -> isTimeZoneChanged(summerTimes, dt.getTime())).forEach(dt -> {
      // The hours are literal text in the patterns, so formatting any time on that day yields its
      // 01:00 and 03:00 bounds.
      String patternH2 = "yyyy-MM-dd'T'03:00:00";
      String patternH1 = "yyyy-MM-dd'T'01:00:00";
      String h2 = MacoUtils.formatDate(patternH2, dt.getTime());
      Date h2Date = MacoUtils.parseIsoDate(h2);
      String h1 = MacoUtils.formatDate(patternH1, dt.getTime());
      Date current = MacoUtils.parseIsoDate(h1);
      // Both bounds are inclusive. With granularity 10 this walks 13 slots, from 01:00 to 03:00,
      // and saves a zero VALID detail wherever no point has the same time. These details go only
      // to the service and are not added to detailList, so the hourly calculation never sees them.
      while (current.compareTo(h2Date) <= 0) {
        final Date finalCurrent = current;
        boolean noneMatch = detailList.stream().noneMatch(d -> MacoUtils.compareDate(d.getTime(), finalCurrent) == 0);
        if(noneMatch && !filled.contains(current)) {
          macoIntegrationService.saveMarketMessageDetail(row, current, VALID, BigDecimal.ZERO, null);
          filled.add(current);
        }
        // The granularity must be positive, otherwise current never moves past h2Date.
        current = MacoUtils.addDate(current, granularity.intValue(), "mm");
      }
    });

  }

  /**
   * Serves both the summer and the winter list: the result is true when the date's calendar day
   * appears in the given list.
   */
  final protected Boolean isTimeZoneChanged(List<String> summerDateList, Date startDate) {
    return summerDateList.contains(MacoUtils.formatDate("yyyy-MM-dd", startDate));
  }

}
