/*
 * Integrates queued market messages of the R4Q_B and R4Q_C flows: it loads them, parses each XML
 * payload into a Corps, and stores the first curve as a source daily profile in kW plus a
 * calculated hourly profile in kWh. runJob first groups the parsed messages by pod, blocking a
 * pod's later messages once one fails, then integrates each pod's messages in list order inside a
 * ForkJoinPool. It counts successes and errors in the inherited counters. For each message,
 * saveMktMsgDetails builds the source profile and its details, zero-fills slots around a summer
 * clock change, then averages the source points per hour. Summer and winter change dates are
 * loaded once per run and matched against each point's day formatted as yyyy-MM-dd.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r4x.Corps;
import com.dornedor.maco.dto.xsd.r4x.DonneesCourbe;
import com.dornedor.maco.dto.xsd.r4x.DonneesPointMesure;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.model.MarketMessageDailyProfile;
import com.dornedor.maco.model.MarketMessageDetails;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Spring service that runs one integration job per runJob call, reusing repositories and helpers
 * from MacoIntegrationService.
 */
@Service
public class MacoIntegrationR4XService extends MacoIntegrationService {

    /**
     * Flow codes used to filter both repository queries for messages still to treat; FLUX_NAME is
     * the single name reported to the parent service for the job.
     */
    private static final List<String> FLUX_NAMES = List.of("R4Q_B", "R4Q_C");
    private static final String FLUX_NAME = "R4x";
    private static final String KILOWATT = "kW";
    private static final String KILOWATT_HEURE = "kWh";
    private final Logger log = LogManager.getLogger(MacoIntegrationR4XService.class);

    /**
     * Params must be non-empty and must hold cf_job_replay_ids, which may be blank, or
     * MissingParamException is thrown; the method returns only after every grouped pod has been
     * processed, because of the get() on the pool task.
     */
    public void runJob(Map<String, String> params) throws ExecutionException, InterruptedException {

        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        // Evite les erreurs double-comptage en cas de deuxième execution en erreur
        // Sans effet pour le reste
        setNbError(0);
        setNbOk(0);

        // Falls back to a fixed user label when no "user" param is given.
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-R4x"));
        super.setFluxName(FLUX_NAME);

        Set<String> rejectedList = new TreeSet<>();

        // Si les replays ids ne sont pas renseignés => mode Batch
        var replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        // A missing or non-numeric cp_max_rows gives 1000; only the first page is read, so one run
        // treats at most maxRows messages.
        int maxRows = NumberUtils.toInt(getParams().get("cp_max_rows"), 1000);
        List<MarketMessage> results;
        if (StringUtils.isBlank(replayIds)) {
            results = marketMessageRepository.findAllMarketMessageToTreat(FLUX_NAMES, PageRequest.of(0, maxRows));
        } else {
            // For example "12;15" gives ids 12 and 15; an empty or non-numeric entry such as
            // "12;;15" makes parseLong throw NumberFormatException before any message is read.
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = marketMessageRepository.findAllMarketMessageToTreatByIds(FLUX_NAMES, ids, PageRequest.of(0, maxRows));
        }
        List<String> summerDates = getAllSummerDates();
        List<String> winterDates = getAllWinterDates();
        Iterator<MarketMessage> iterator = results.iterator();
        // TreeMap keys sort the pods, and each pod's list keeps the order the repository returned.
        Map<String, List<Pair<MarketMessage, Corps>>> successList = new TreeMap<>();

        while (iterator.hasNext()) {
            var row = iterator.next();

            final String pod = row.getPod();
            try {
                // Once a pod is in rejectedList, each later message of it is saved as rejected
                // with MSG_INTEGRATION_BLOCKED and removed from results, so it is never parsed.
                if (rejectedList.contains(pod)) {
                    saveMarketMessageToRejected(row, null, "MSG_INTEGRATION_BLOCKED");
                    this.nbError++;
                    iterator.remove();
                    continue;
                }

                // A failing PRM check or XML parse falls into the catch below, like any other
                // exception.
                checkPrmExistence(row);
                Corps corps = convertXmlPayloadToObject(row.getRawContent(), Corps.class);

              successList.computeIfAbsent(pod, k -> new ArrayList<>())
                        .add(Pair.of(row, corps));
            } catch (Exception e) {
                // The failing message is only logged and counted here; marking its pod blocks the
                // pod's later messages, while earlier ones already in successList stay there.
                log.error("{} => {}", row.getId(), e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
                rejectedList.add(pod);
            }
        }

        // Defaults to 4 threads; a non-numeric value throws NumberFormatException and a value
        // below 1 makes the ForkJoinPool constructor throw IllegalArgumentException.
        int parallelism = Optional.ofNullable(getParams().get("cp_nb_threads")).map(Integer::parseInt).orElse(4);
        ForkJoinPool customThreadPool = new ForkJoinPool(parallelism);
        // successList.forEach on a TreeMap visits pods one after another inside a single pool
        // task; get() waits for it and rethrows a task failure as ExecutionException.
        customThreadPool.submit(() -> successList.forEach((key, messages) -> {
            log.trace("{} => processing market messages {}", key, messages.size());
            boolean blocked = false;
            for (Pair<MarketMessage, Corps> messagePair : messages) {
                // Once a message of the pod fails, its later messages are blocked as in the loop
                // above, so they are never integrated ahead of the failed one.
                if (blocked) {
                    saveMarketMessageToRejected(messagePair.getLeft(), null, "MSG_INTEGRATION_BLOCKED");
                    this.nbError++;
                    continue;
                }
                try {
                    mappingXmlToEntities(messagePair, summerDates, winterDates);
                    // The message is marked successful only after its profiles have been saved
                    // without error.
                    successMarketMessage(messagePair.getLeft());
                    this.nbOK++;
                } catch (Exception ex) {
                    log.error("{} ==> {}", messagePair.getLeft().getId(), ex.getMessage());
                    log.trace(ex.getMessage(), ex);
                    this.nbError++;
                    blocked = true;
                }
            }
        })).get();
        // Shutdown comes after get(), so the pool stops only once all pods are done.
        customThreadPool.shutdown();

        // Writes back the counters that the loops updated directly on the inherited fields.
        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * Any failure while saving is logged and rethrown as ValidationException with "Error " plus
     * the cause message, which runJob counts and uses to block the pod.
     */
    private void mappingXmlToEntities(Pair<MarketMessage, Corps> row, List<String> summerTimes, List<String> winterTimes) throws ValidationException {
        try {
            /*--------------------------------------------------------
        	   Création du MarketMessageDetails (Courbe)
        	  ---------------------------------------------------------*/
            saveMktMsgDetails(row, summerTimes, winterTimes);

        } catch (Exception e) {
            log.error("{} => Error saving object, caused by: {}", row.getKey().getId(), e.getMessage());
            log.trace(e.getMessage(), e);
            throw new ValidationException("Error " + e.getMessage());
        }
    }

    private void saveMktMsgDetails(Pair<MarketMessage, Corps> row, List<String> summerTimes, List<String> winterTimes) {

        // Only the first curve is read; with none, granularity defaults to 5 and the point list is
        // empty, so both profiles are saved with zero totals and VALID status.
        Optional<DonneesCourbe> donneesCourbe = row.getValue().getDonneesCourbe().stream().findFirst();
        BigInteger granularity = donneesCourbe.map(DonneesCourbe::getGranularite).orElse(BigInteger.valueOf(5));
        var marketMessage = row.getLeft();

        // initial or source profile (in kW and based on TENHOURLY or FIVEHOURLY granularity)
        var sourceDatails = createSourceMarketMessageDetails(marketMessage, donneesCourbe, granularity, winterTimes);

        // Do the calculation HOURLY profile (kWh)
        sourceDatails.forEach((key, value) -> {
            // Filling runs before the hourly calculation; the filled slots are saved but not added
            // to value, so the hourly averages use only the received points.
            addMissingHoursForSummerChanges(key, value, granularity, summerTimes);
            calculCourbesHoraires(marketMessage, key, value);
        });
    }

    private Map<MarketMessageDailyProfile, List<MarketMessageDetails>> createSourceMarketMessageDetails(MarketMessage row, Optional<DonneesCourbe> donneesCourbe,
            BigInteger granularity, List<String> winterTimes) {
        Map<MarketMessageDailyProfile, List<MarketMessageDetails>> source = new HashMap<>();
        // Granularity 10 gives TENHOURLY; any other value, including 5, gives FIVEHOURLY.
        var step = granularity.equals(BigInteger.TEN) ? "TENHOURLY" : "FIVEHOURLY";
        log.debug("{} => createSourceMarketMessageDetails for granularity {} ", row.getId(), granularity);

        // The profile is created before the loop so every detail can reference it, then saved
        // again with its totals once all points are read.
        var mktMsgDailyProfile = saveMktMsgDailyProfile(row, KILOWATT, step, "SOURCE");
        List<MarketMessageDetails> detailsList = new ArrayList<>();
        var donneesPointMesureList = donneesCourbe.map(DonneesCourbe::getDonneesPointMesure).orElse(Collections.emptyList());

        BigInteger totalValue = BigInteger.ZERO;
        BigInteger totalValidValue = BigInteger.ZERO;
        String globalStatus = "VALID";

        log.trace("{} => iterate on donneesPointMesureList : {}", row.getId(), donneesPointMesureList.size());
        for (DonneesPointMesure donneesPointMesure : donneesPointMesureList) {
            final var optionalDonneesPointMesure = Optional.ofNullable(donneesPointMesure);

            var valuePoint = optionalDonneesPointMesure.map(DonneesPointMesure::getValeurPoint).orElse(BigInteger.ZERO);
            var statusPoint = optionalDonneesPointMesure.map(DonneesPointMesure::getStatutPoint).orElse(null);
            // A null point, or one without a timestamp, makes orElseThrow throw
            // NoSuchElementException and abort the whole message.
            var mmTime = optionalDonneesPointMesure.map(DonneesPointMesure::getHorodatage).map(MacoUtils.gregorianCalendarToDate()).orElseThrow();

            // Conversion des status selon la norme Maco
            String status = "VALID";
            String origin = null;
            // A negative value is INVALID and counts only in totalValue; a non-negative point with
            // a null or unlisted status code keeps VALID with no origin.
            if (valuePoint.signum() == -1) {
                status = "INVALID";
                globalStatus = "INVALID";
            } else {

                if ("R".equals(statusPoint)) { // R -> Relève réelle
                    status = "VALID";
                    origin = "METERING";

                } else if ("H".equals(statusPoint)) { // H -> Estimation de la conso
                    status = "VALID";
                    origin = "CORRECTED";

                } else if ("P".equals(statusPoint)) { // P -> Production
                    status = "VALID";
                    origin = "CORRECTED";

                } else if ("S".equals(statusPoint)) { // S -> Suspect sur un PC
                    status = "SUSPICIOUS";
                    origin = "OUTAGE";
                    globalStatus = "SUSPICIOUS";

                } else if ("T".equals(statusPoint)) { // T -> Suspect sur un PC
                    status = "SUSPICIOUS";
                    origin = "OUTAGE";
                    globalStatus = "SUSPICIOUS";

                } else if ("F".equals(statusPoint)) { // F -> Suspect sur un PF
                    status = "SUSPICIOUS";
                    origin = "OUTAGE";
                    globalStatus = "SUSPICIOUS";

                } else if ("G".equals(statusPoint)) { // G -> Suspect sur un PF
                    status = "SUSPICIOUS";
                    origin = "OUTAGE";
                    globalStatus = "SUSPICIOUS";

                } else if ("E".equals(statusPoint)) { // E -> Estimation Enedis
                    status = "VALID";
                    origin = "ESTIMATED";

                } else if ("C".equals(statusPoint)) { // C -> Correction de relève Fourniture
                    status = "VALID";
                    origin = "CORRECTED";

                } else if ("K".equals(statusPoint)) { // K -> Calculation Enedis
                    status = "VALID";
                    origin = "CALCULATED";

                } else if ("D".equals(statusPoint)) { // D -> Donnée modifiée par Enedis
                    status = "VALID";
                    origin = "MANUAL_ENEDIS";
                }

                // Example: points 100 (R), 30 (S) and -5 give totalValidValue 130 and totalValue
                // 125.
                totalValidValue = totalValidValue.add(valuePoint);
            }

            Boolean isWinterTimeChange = isTimeZoneChanged(winterTimes, mmTime);
            // The winter flag is true when the point's day is in the winter change list; the value
            // passes through longValue into a BigDecimal.
            detailsList.add(saveOrUpdateWinterChange(mktMsgDailyProfile, mmTime, status, BigDecimal.valueOf(valuePoint.longValue()), origin, isWinterTimeChange));
            totalValue = totalValue.add(valuePoint);
        }

        mktMsgDailyProfile.setTotalValue(BigDecimal.valueOf(totalValue.longValue()));
        mktMsgDailyProfile.setTotalValidValue(BigDecimal.valueOf(totalValidValue.longValue()));
        mktMsgDailyProfile.setStatusCode(getStatusByCode(globalStatus));

        // The saved instance becomes the map key returned to saveMktMsgDetails.
        mktMsgDailyProfile = marketMessageDailyProfileRepository.save(mktMsgDailyProfile);
        source.put(mktMsgDailyProfile, detailsList);
        return source;
    }

    private void calculCourbesHoraires(MarketMessage row, MarketMessageDailyProfile source, List<MarketMessageDetails> sourceDetailList) {
        log.debug("{} => calculCourbesHoraires for source {}", row.getId(), source.getId());
        // The hourly profile takes the source start date so both profiles cover the same day.
        var calcDailyProfile = saveMktMsgDailyProfile(row, KILOWATT_HEURE, "HOURLY", "CALCULATED");
        calcDailyProfile.setStartDate(source.getStartDate());
        // Truncating to the hour groups points by clock hour, e.g. 10:05 and 10:55 both fall under
        // ...T10:00:00; the map's iteration order is not defined, and neither totals nor the
        // global status depend on it.
        Map<String, List<MarketMessageDetails>> details = sourceDetailList.parallelStream()
                .collect(Collectors.groupingBy(d -> MacoUtils.formatDate("yyyy-MM-dd'T'HH:00:00", d.getTime())));
        BigDecimal totalValue = BigDecimal.ZERO;
        BigDecimal totalValidValue = BigDecimal.ZERO;
        String globalStatus = "VALID";
        for (Map.Entry<String, List<MarketMessageDetails>> entry : details.entrySet()) {
            String hour = entry.getKey();
            List<MarketMessageDetails> values = entry.getValue();
            // Averaging kW points over an hour yields kWh for that hour: twelve 5-minute points
            // alternating 60 and 120 give 90.
            double avgValue = values.parallelStream().map(MarketMessageDetails::getValue).mapToDouble(BigDecimal::doubleValue).average().orElse(0.0);
            // Distinct non-blank origins are joined in list order, e.g. METERING, METERING,
            // ESTIMATED gives METERING_ESTIMATED; nulls are dropped and an hour with no origin
            // gets an empty string.
            String origin = values.parallelStream().map(MarketMessageDetails::getOrigin).distinct().filter(StringUtils::isNotBlank).collect(Collectors.joining("_"));
            String status = calculateStatus(values);
            Date time = MacoUtils.parseIsoDate(hour);
            BigDecimal value = BigDecimal.valueOf(avgValue);
            saveMarketMessageDetail(calcDailyProfile, time, status, value, origin);

            totalValue = totalValue.add(value);
            // SUSPICIOUS hours still count as valid energy; other statuses count only in
            // totalValue.
            if ("VALID".equals(status) || "SUSPICIOUS".equals(status)) {
                totalValidValue = totalValidValue.add(value);
            }
            // INVALID sticks once seen, and SUSPICIOUS only replaces VALID.
            if ("INVALID".equals(status)) {
                globalStatus = "INVALID";
            } else if (!"INVALID".equals(globalStatus)) {
                if ("SUSPICIOUS".equals(status)) {
                    globalStatus = "SUSPICIOUS";
                }
            }
        }

        calcDailyProfile.setTotalValidValue(totalValidValue);
        calcDailyProfile.setTotalValue(totalValue);
        calcDailyProfile.setStatusCode(getStatusByCode(globalStatus));
        marketMessageDailyProfileRepository.save(calcDailyProfile);
    }

    /**
     * Fills gaps on summer change days with VALID zero-valued details at the curve's granularity.
     */
    private void addMissingHoursForSummerChanges(MarketMessageDailyProfile row, List<MarketMessageDetails> detailList, BigInteger granularity, List<String> summerTimes) {
        final List<Date> filled = new ArrayList<>();
        // Every detail on a summer change day triggers the same range, so the loop can run many
        // times for one day.
        detailList.stream().filter(dt -> isTimeZoneChanged(summerTimes, dt.getTime())).forEach(dt -> {
            String patternH2 = "yyyy-MM-dd'T'03:00:00";
            String patternH1 = "yyyy-MM-dd'T'01:00:00";
            String h2 = MacoUtils.formatDate(patternH2, dt.getTime());
            Date h2Date = MacoUtils.parseIsoDate(h2);
            String h1 = MacoUtils.formatDate(patternH1, dt.getTime());
            // Steps from 01:00 to 03:00 inclusive of that day: 25 slots at granularity 5, 13 at
            // granularity 10.
            for (var current = MacoUtils.parseIsoDate(h1); current.compareTo(h2Date) <= 0; current = MacoUtils.addDate(current, granularity.intValue(), "mm")) {
                final Date finalCurrent = current;
                // Slots already filled by this loop are kept in filled, so each is saved once.
                boolean noneMatch = detailList.parallelStream().noneMatch(d -> MacoUtils.compareDate(d.getTime(), finalCurrent) == 0);
                if (noneMatch && !filled.contains(current)) {
                    saveMarketMessageDetail(row, current, "VALID", BigDecimal.ZERO, null);
                    filled.add(current);
                }
            }
        });
    }

    /**
     * Matches by calendar day only; runJob's callers pass both the summer and the winter change
     * lists through this method.
     */
    protected final Boolean isTimeZoneChanged(List<String> summerDateList, Date startDate) {
        return summerDateList.contains(MacoUtils.formatDate("yyyy-MM-dd", startDate));
    }
}
