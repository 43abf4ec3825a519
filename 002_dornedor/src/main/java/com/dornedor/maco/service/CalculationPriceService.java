/*
 * Writes a semicolon-separated CSV that details how an operation's average electricity price was
 * built, hour by hour. The public entry first checks that the operation exists and that its PRM
 * matches, then generates a temporary file. The file holds either a no-consumption line, or a
 * header followed by 24 rows for each day of the consumption period. Spot prices for the whole
 * period are loaded once, and consumption is queried one day at a time. Both are grouped under the
 * same (ISO date, hour) key so that each row can look up its price and consumption. The
 * operation's calculated price mode decides the header text and the row layout.
 */
package com.dornedor.maco.service;

import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.ConsumptionDateIsNullException;
import com.dornedor.maco.exception.ResourceNotEqualsException;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.model.ElecOperationTraitement;
import com.dornedor.maco.model.MarketMessageDetails;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.MarketMessageDetailsRepository;
import com.dornedor.maco.utils.CustomDateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

import static java.util.stream.Collectors.toList;
import static org.apache.commons.lang3.time.DateFormatUtils.ISO_8601_EXTENDED_DATE_FORMAT;

/**
 * Calculation Price Service
 *
 */
@Service
public class CalculationPriceService {

    /**
     * The trailing semicolons pad the title to the five columns of the weighted-average rows.
     */
    private static final String TEXT_LINE_1 = "Détail du calcul du prix moyen pondéré de l'électricité;;;;";
    private static final String FRENCH_DATE_FROMAT = "dd/MM/yyyy";
    /**
     * The three mode values are compared case-insensitively with the operation's calculated price
     * mode. A mode that matches none of them gets a header without mode or column lines, and no
     * data rows.
     */
    private static final String WEIGHTED_AVERAGE_PRICE = "WEIGHTED_AVERAGE_PRICE";
    private static final String SUBSTITUTION_PRICE = "SUBSTITUTION_PRICE";
    private static final String NO_CONSUMPTION = "NO_CONSUMPTION";
    /**
     * Takes the place of the consumption column and carries its own separators. In weighted mode
     * the row ends here with no product; in substitution mode the period and product follow it.
     */
    private static final String VALEUR_MANQUANTE = ";Valeur manquante;";
    final ElecOperationTraitementRepository elecOperationTraitementRepository;
    final MarketMessageDetailsRepository marketMessageDetailsRepository;
    private final Logger log = LogManager.getLogger(CalculationPriceService.class.getSimpleName());


    public CalculationPriceService(ElecOperationTraitementRepository elecOperationTraitementRepository,
                                   MarketMessageDetailsRepository marketMessageDetailsRepository) {
        this.elecOperationTraitementRepository = elecOperationTraitementRepository;
        this.marketMessageDetailsRepository = marketMessageDetailsRepository;
    }

    /**
     * Validation runs before any file is created, so an unknown id or a PRM mismatch throws
     * without touching the disk. The returned file is registered for deletion at JVM exit, and the
     * caller reads it before then.
     */
    public File getAveragePriceCalculationDetails(Long operationId, String prmId, String userName) throws BusinessException, IOException {
        Optional<ElecOperationTraitement> operationTreatment = inputValidation(operationId, prmId, userName);
        log.debug("generating csv for operation id : {}, called by {}", operationId, userName);
        // Never throws here: inputValidation returns only when the operation is present.
        return generateCsv(operationTreatment.orElseThrow());
    }

    private File generateCsv(ElecOperationTraitement op) throws IOException, ConsumptionDateIsNullException {
        File tempFile = createTemporaryFile(op.getId());
        log.info("just for info : {}", tempFile.getAbsolutePath());
        // Passing false truncates the temp file. Try-with-resources closes the writer before the
        // file is returned or deleted.
        try (PrintWriter out = new PrintWriter(new FileWriter(tempFile, false))) {
            out.println(TEXT_LINE_1);
            if (NO_CONSUMPTION.equalsIgnoreCase(op.getCalculatedPriceMode())) {
                out.println("Pas de consommation sur cette facture;;;;");
            } else {
                generatingCsv(op, out);
            }
        } catch (Exception e) {
            // Removes the partial file on any failure and rethrows. Precise rethrow lets catching
            // Exception still declare only the two checked types of this method.
            tempFile.delete();
            throw e;
        }
        return tempFile;
    }

    private void generatingCsv(ElecOperationTraitement op, PrintWriter out) throws ConsumptionDateIsNullException {
        // Both dates are required. A null date throws after the title line was written, so
        // generateCsv deletes the file.
        Date startDate = Optional.ofNullable(op.getConsumptionPeriodStartDate()).orElseThrow(ConsumptionDateIsNullException::new);
        Date endDate = Optional.ofNullable(op.getConsumptionPeriodEndDate()).orElseThrow(ConsumptionDateIsNullException::new);
        generateHeader(op, out, startDate, endDate);
        // get prices
        Map<Pair<String,Integer>, List<MarketMessageDetails>> pricesMap= getPricesMapBetweenDates(startDate, endDate);
        // One block per day, end date included, for example 3 days for a 01/03 to 03/03 period.
        // The test compares full timestamps, so the last day is written only if its time of day is
        // not later than endDate's.
        for (Date current = startDate; !current.after(endDate); current = DateUtils.addDays(current, 1)) {
            // One query per day. The repository matches on the profile start date within these day
            // bounds.
            Date start = CustomDateUtils.getStartOfDay(current);
            Date end = CustomDateUtils.getEndOfDay(current);
            List<Object[]> details = marketMessageDetailsRepository.getDetailsConsumptionByPrmAndDate(op.getPrmId(), start, end);
            // grouper les details consommtions par date et heure
            Map<Pair<String,Integer>, List<Object[]>> consMap = details.parallelStream().collect(Collectors.groupingBy(m -> getKey((Date) m[2]), LinkedHashMap::new, toList()));
            // An empty day only logs a warning. Its 24 rows are still written with missing
            // consumption.
            if (consMap.isEmpty()){
                log.warn("No consumption data for current date : {} ", current);
            }
            generateCsvDetailBlock(op, out, pricesMap, consMap, current);
        }
    }

    /**
     * Writes hours 0 to 23 for one day, using the same (ISO date, hour) key that getKey builds for
     * both maps.
     */
    private void generateCsvDetailBlock(ElecOperationTraitement op, PrintWriter out, Map<Pair<String,Integer>, List<MarketMessageDetails>> pricesMap, Map<Pair<String,Integer>, List<Object[]>> consMap, Date current) {
        String date = DateFormatUtils.format(current, FRENCH_DATE_FROMAT);
        String curr = DateFormatUtils.format(current, ISO_8601_EXTENDED_DATE_FORMAT.getPattern());
        for (int hour = 0; hour <= 23; hour++) {
            // Two-digit hour label, for example 7 becomes "07:00".
            String heure = StringUtils.leftPad(""+hour, 2, "0") + ":00";
            List<Object[]> detail = consMap.getOrDefault(Pair.of(curr, hour), Collections.emptyList());
            // Takes the first price grouped for that hour, in query order, since groupingBy keeps
            // list encounter order even from a parallel stream. Zero is used when no price exists.
            BigDecimal hourPrice = pricesMap.getOrDefault(Pair.of(curr,hour), Collections.emptyList()).parallelStream().map(MarketMessageDetails::getValue).findFirst().orElse(BigDecimal.ZERO);
            if (WEIGHTED_AVERAGE_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
                weightedAveragePriceCase(out, date, heure, detail, hourPrice);
            } else if (SUBSTITUTION_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
                substitutionPriceCase(op, out, date, hour, heure, detail, hourPrice);
            }
        }
    }

    /**
     * Period is 1 when startHour <= hour < endHour, else 0. For example, with hours 8 and 20, hour
     * 8 gives 1 and hour 20 gives 0, so the product is either the price or zero. Consumption is
     * printed as stored, without the division by 1000 used in weighted mode.
     */
    private void substitutionPriceCase(ElecOperationTraitement op, PrintWriter out, String date, int hour, String heure, List<Object[]> detail, BigDecimal hourPrice) {
        BigDecimal period = hour >= op.getSubstitutionPriceStartHour() && hour < op.getSubstitutionPriceEndHour() ? BigDecimal.ONE : BigDecimal.ZERO;
        BigDecimal product = hourPrice.multiply(period);
        if (detail.isEmpty()) {
            out.println(date + ";" + heure + ";" + print(hourPrice) + VALEUR_MANQUANTE + period + ";" + print(product));
        } else {
            Object[] consDetail = detail.get(0);
            // Index 3 is the status column and index 4 the value, following the native query's
            // column order. An INVALID reading is reported as missing.
            if ("INVALID".equals(consDetail[3])) {
                out.println(date + ";" + heure + ";" + print(hourPrice) + VALEUR_MANQUANTE + period + ";" + print(product));
            } else {
                out.println(date + ";" + heure + ";" + print(hourPrice) + ";" + print((BigDecimal) consDetail[4]) + ";" + period + ";" + print(product));
            }
        }
    }

    /**
     * Consumption is divided by 1000 to 6 decimals (HALF_UP) before multiplying by the price. For
     * example, 1500 becomes 1.500000, and at price 50 the product prints as "75,000000". An
     * INVALID reading prints the price only.
     */
    private void weightedAveragePriceCase(PrintWriter out, String date, String heure, List<Object[]> detail, BigDecimal hourPrice) {
        if (detail.isEmpty()) {
            out.println(date + ";" + heure + ";" + print(hourPrice) + VALEUR_MANQUANTE);
        } else {
            Object[] consDetail = detail.get(0);
            BigDecimal consValue = ((BigDecimal) consDetail[4]).divide(BigDecimal.valueOf(1000), 6, RoundingMode.HALF_UP);
            BigDecimal product = hourPrice.multiply(consValue);
            if ("INVALID".equals(consDetail[3])) {
                out.println(date + ";" + heure + ";" + print(hourPrice) + VALEUR_MANQUANTE);
            } else {
                out.println(date + ";" + heure + ";" + print(hourPrice) + ";" + print(consValue) + ";" + print(product));
            }
        }
    }

    /**
     * Writes the period, the mode explanation, the stored price and the column titles that match
     * the row layout chosen in generateCsvDetailBlock.
     */
    private void generateHeader(ElecOperationTraitement op, PrintWriter out, Date startDate, Date endDate) {
        String dateDebutConso = DateFormatUtils.format(startDate, FRENCH_DATE_FROMAT);
        String dateFinConso = DateFormatUtils.format(endDate, FRENCH_DATE_FROMAT);
        out.println("Pour la période de facturation " + dateDebutConso + " au " + dateFinConso + ";;;;");
        out.println(";;;;");
        if (WEIGHTED_AVERAGE_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
            out.println("Mode de calcul : Moyenne des prix horaires de marché spot, pondérés par les consommations horaires.;;;;");
        } else if (SUBSTITUTION_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
            String h1 = getHour(op.getSubstitutionPriceStartHour());
            String h2 = getHour(op.getSubstitutionPriceEndHour());
            out.println("En raison de l'absence des relèves de consommation horaire, calcul d'un prix moyen sur la base de la moyenne du prix de marché spot entre "+h1+"h et "+h2+"h;;;;");
        }
        // A null price shows as 0.000000. This line keeps the dot decimal separator, unlike the
        // rows built with print. For example, 42.1234567 becomes 42.123457.
        String price = Optional.ofNullable(op.getCalculatedPrice()).orElse(BigDecimal.ZERO).setScale(6, RoundingMode.HALF_UP).toString();
        out.println("Prix moyen de l'électricité : " + price + ";;;;");
        out.println(";;;;");
        if (WEIGHTED_AVERAGE_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
            out.println("Date;Heure;Prix de marché spot;Consommation horaire;Prix spot*Consommation");
        } else if (SUBSTITUTION_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
            out.println("Date;Heure;Prix de marché spot;Consommation horaire;Période valide pour prix moyen;Prix spot * Période");
        }
    }

    /**
     * Widens the window to 3 hours before startDate and to endDate plus one day and 3 hours. For
     * example, an endDate of 31/03 00:00 gives an upper bound of 01/04 03:00, so every hour of the
     * last day is covered. Keys outside the period are loaded but never looked up.
     */
    private Map<Pair<String,Integer>, List<MarketMessageDetails>>  getPricesMapBetweenDates(Date startDate, Date endDate) {
        Date start = DateUtils.addHours(startDate, -3);
        Date end  = DateUtils.addDays(endDate, 1);
        end = DateUtils.addHours(end, 3);
        List<MarketMessageDetails> prices = marketMessageDetailsRepository.getSpotDetailsBetween(start,  end);
        // grouper les details des prix par date et heure dans une map ordonnée
        return prices.parallelStream().collect(Collectors.groupingBy(m -> getKey(m.getTime()), LinkedHashMap::new, toList()));
    }

    /**
     * Formats in the JVM default time zone, giving a yyyy-MM-dd date and an hour from 0 to 23. For
     * example, 14:30 maps to hour 14, so all readings within an hour share one key.
     */
    private Pair<String, Integer> getKey(Date time) {
        String dateFormat = DateFormatUtils.format(time, ISO_8601_EXTENDED_DATE_FORMAT.getPattern());
        int hh = Integer.parseInt(DateFormatUtils.format(time, "HH"));
        return Pair.of(dateFormat, hh);
    }

    /**
     * Uses java.io.tmpdir, or /tmp when that property is unset. The operation id is put in the
     * name prefix, and deleteOnExit registers the file for cleanup at JVM shutdown.
     */
    private File createTemporaryFile(Long opId) throws IOException {
        File tempDirPath = new File(System.getProperty("java.io.tmpdir", "/tmp"));
        File tempFile = File.createTempFile("avg_price_" + opId + "_", ".csv", tempDirPath);
        tempFile.deleteOnExit();
        return tempFile;
    }

    /**
     * Rounds to 6 decimals (HALF_UP) and uses a comma as decimal separator. For example,
     * 12.3456789 becomes "12,345679".
     */
    private String print(BigDecimal bigDecimal) {
        BigDecimal value = bigDecimal.setScale(6, RoundingMode.HALF_UP);
        return value.toString().replace(".", ",");
    }

    /**
     * Throws ResourceNotFoundException for an unknown id and ResourceNotEqualsException when the
     * stored PRM differs by exact, case-sensitive comparison. When it returns, the Optional is
     * always present.
     */
    private Optional<ElecOperationTraitement> inputValidation(Long operationId, String prmId, String userName) throws ResourceNotEqualsException, ResourceNotFoundException {
        Optional<ElecOperationTraitement> operationTraitement = elecOperationTraitementRepository.findById(operationId);
        if (operationTraitement.isPresent()) {
            String dbPrm = operationTraitement.get().getPrmId();
            if (!dbPrm.equals(prmId)) {
                log.error("Le numéro de PRM de l'opération de traitement {} ne correspond pas au numéro {}, called by {}", dbPrm, prmId, userName);
                throw new ResourceNotEqualsException("Le numéro de PRM de l'opération de traitement ne correspond pas au numéro : " + prmId);
            }
        } else {
            log.error("l'ID d'opération {} de traitement n'existe pas, called by {} ", operationId, userName);
            throw new ResourceNotFoundException("l'ID d'opération " + operationId + " de traitement n'existe pas");
        }
        return operationTraitement;
    }

    /**
     * A null hour prints as "00", and 8 prints as "08".
     */
    private String getHour(Integer hour) {
        return StringUtils.leftPad(""+Optional.ofNullable(hour).orElse(0), 2, "0");
    }
}
