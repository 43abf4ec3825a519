/*
 * Builds a semicolon-separated CSV that shows, hour by hour over an operation's consumption
 * period, how its average electricity price was derived. getAveragePriceCalculationDetails first
 * checks that the operation exists and carries the given PRM, then generateCsv writes a temporary
 * file with a title and either a no-consumption line or a header followed by the daily rows. Spot
 * prices for the whole period are loaded once, and consumption is queried day by day. Both are
 * grouped under the same (ISO date, hour) key from getKey so they can be matched. The mode string
 * stored on the operation picks the header wording and the row layout.
 */
package com.dornedor.maco.service;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.ConsumptionDateIsNullException;
import com.dornedor.maco.exception.ResourceNotEqualsException;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MarketMessageDetails;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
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

import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.ZERO;
import static org.apache.commons.lang3.time.DateUtils.addDays;
import static org.apache.commons.lang3.time.DateUtils.addHours;

@Service
public class CalculationPriceService {

    private static final String           TEXT_LINE_1        = "Détail du calcul du prix moyen pondéré de l'électricité;;;;";
    private static final String           FRENCH_DATE_FROMAT = "dd/MM/yyyy";

    private static final String           WEIGHTED_AVERAGE_PRICE = "WEIGHTED_AVERAGE_PRICE";
    private static final String           SUBSTITUTION_PRICE     = "SUBSTITUTION_PRICE";
    private static final String           NO_CONSUMPTION         = "NO_CONSUMPTION";

    /**
     * Carries its own leading and trailing separators, so it fills the consumption column and the
     * delimiters on each side of it. A weighted row then ends with an empty product column, which
     * still gives five columns.
     */
    private static final String           VALEUR_MANQUANTE   = ";Valeur manquante;";

    final MacoProcessingOperationRepository macoProcessingOperationRepository;
    final MarketMessageDetailsRepository    marketMessageDetailsRepository;

    private final Logger                    log                = LogManager.getLogger(CalculationPriceService.class.getSimpleName());

    public CalculationPriceService(MacoProcessingOperationRepository macoProcessingOperationRepository, MarketMessageDetailsRepository marketMessageDetailsRepository) {
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.marketMessageDetailsRepository = marketMessageDetailsRepository;
    }

    /**
     * inputValidation throws unless the operation exists and matches prmId, so the orElseThrow
     * below never fires. A null consumption date raises ConsumptionDateIsNullException. The caller
     * gets the file, which is marked for deletion when the JVM exits.
     */
    public File getAveragePriceCalculationDetails(Long operationId, String prmId, String userName) throws BusinessException, IOException {
        // input Validation
        Optional<MacoProcessingOperation> operationTreatment = inputValidation(operationId, prmId, userName);

        log.debug("generating csv for operation id : {}, called by {}", operationId, userName);
        // Generate csv
        return generateCsv(operationTreatment.orElseThrow());
    }

    /**
     * The writer truncates the file (append is false). Any failure deletes the partly written file
     * before rethrowing, so a caller never receives half a report.
     */
    private File generateCsv(MacoProcessingOperation op) throws IOException, ConsumptionDateIsNullException {

        // Initialize the file
        File tempFile = createTemporaryFile(op.getId());
        log.info("just for info : {}", tempFile.getAbsolutePath());
        // Create and configure PrintWriter to write into the file
        try (PrintWriter out = new PrintWriter(new FileWriter(tempFile, false))) {

            out.println(TEXT_LINE_1);
            // This check runs before the consumption dates are read, so a no-consumption operation
            // needs no dates at all.
            if (NO_CONSUMPTION.equalsIgnoreCase(op.getCalculatedPriceMode())) {
                out.println("Pas de consommation sur cette facture;;;;");
            } else {
                generatingCsv(op, out);
            }
        } catch (Exception e) {
            tempFile.delete();
            throw e;
        }
        // return the created file
        return tempFile;
    }

    /**
     * Both dates are required. The loop includes endDate and steps whole days from startDate,
     * keeping startDate's time of day. A period running from day 1 to day 3 gives three
     * iterations, one repository query each, and 72 rows in a known mode.
     */
    private void generatingCsv(MacoProcessingOperation op, PrintWriter out) throws ConsumptionDateIsNullException {
        Date startDate = Optional.ofNullable(op.getConsumptionPeriodStartDate()).orElseThrow(ConsumptionDateIsNullException::new);
        Date endDate   = Optional.ofNullable(op.getConsumptionPeriodEndDate()).orElseThrow(ConsumptionDateIsNullException::new);
        // Generate the header
        generateHeader(op, out, startDate, endDate);
        Map<Pair<String, Integer>, List<MarketMessageDetails>> pricesMap = getPricesMapBetweenDates(startDate, endDate);
        for (Date current = startDate; !current.after(endDate); current = DateUtils.addDays(current, 1)) {
            Date start   = CustomDateUtils.getStartOfDay(current);
            Date end     = CustomDateUtils.getEndOfDay(current);

            List<Object[]> details = marketMessageDetailsRepository.getDetailsConsumptionByPrmAndDate(op.getPrmId(), start, end);


            // Each row is used by position: index 2 is the reading time, 3 a status and 4 a
            // BigDecimal value. Grouping by getKey of the time gives the same keys as pricesMap.
            Map<Pair<String, Integer>, List<Object[]>> consMap = details.parallelStream()
                    .collect(Collectors.groupingBy(m -> getKey((Date) m[2]),
                            LinkedHashMap::new,
                            Collectors.toList()));

            // Only logged. The day still gets its 24 rows, with the missing-value marker in the
            // consumption column.
            if (consMap.isEmpty()) {
                log.warn("No consumption data for current date : {} ", current);
            }

            generateCsvDetailBlock(op, out, pricesMap, consMap, current);
        }
    }

    private void generateCsvDetailBlock(MacoProcessingOperation op, PrintWriter out,
                                        Map<Pair<String, Integer>, List<MarketMessageDetails>> pricesMap,
                                        Map<Pair<String, Integer>, List<Object[]>> consMap,
                                        Date current) {
        // The displayed date is dd/MM/yyyy, but the map lookups need the yyyy-MM-dd form that
        // getKey produces.
        String date = DateFormatUtils.format(current, FRENCH_DATE_FROMAT);
        String curr = DateFormatUtils.format(current, DateFormatUtils.ISO_8601_EXTENDED_DATE_FORMAT.getPattern());
        // Always 24 rows per day, whatever the number of hours the day actually has. Hour 5, for
        // example, is shown as "05:00".
        for (int hour = 0; hour <= 23; hour++) {
            String heure = StringUtils.leftPad("" + hour, 2, "0") + ":00";
            // Only the first row of an hour is used. findFirst keeps encounter order even on a
            // parallel stream. An hour with no spot price is shown with price zero.
            List<Object[]> detail = consMap.getOrDefault(Pair.of(curr, hour), Collections.emptyList());

            // Find price spot
            BigDecimal hourPrice = pricesMap.getOrDefault(Pair.of(curr, hour), Collections.emptyList()).parallelStream()
                    .map(MarketMessageDetails::getValue)
                    .findFirst().orElse(ZERO);
            if (WEIGHTED_AVERAGE_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
                weightedAveragePriceCase(out, date, heure, detail, hourPrice);
            } else if (SUBSTITUTION_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
                substitutionPriceCase(op, out, date, hour, heure, detail, hourPrice);
            }
        }
    }

    private void substitutionPriceCase(MacoProcessingOperation op, PrintWriter out, String date, int hour, String heure, List<Object[]> detail, BigDecimal hourPrice) {

        // The window is half-open: with start 8 and end 20, hour 8 gives 1 and hour 20 gives 0.
        // The product is then either the spot price or zero.
        BigDecimal period = hour >= op.getSubstitutionPriceStartHour() && hour < op.getSubstitutionPriceEndHour() ? ONE : ZERO;
        BigDecimal product = hourPrice.multiply(period);
        // Missing and INVALID consumption are written the same way. Price, period and product are
        // still filled, because none of them depends on consumption.
        if (detail.isEmpty()) {
            out.println(date + ";" + heure + ";" + print(hourPrice) + VALEUR_MANQUANTE + period + ";" + print(product));
        } else {
            Object[] consDetail = detail.get(0);
            if ("INVALID".equals(consDetail[3])) {
                out.println(date + ";" + heure + ";" + print(hourPrice) + VALEUR_MANQUANTE + period + ";" + print(product));
            } else {
                // Here consumption is printed as stored, without the division by 1000 used in
                // weighted mode.
                out.println(date + ";" + heure + ";" + print(hourPrice) + ";" + print((BigDecimal) consDetail[4]) + ";" + period + ";" + print(product));
            }
        }
    }

    private void weightedAveragePriceCase(PrintWriter out, String date, String heure, List<Object[]> detail, BigDecimal hourPrice) {
        if (detail.isEmpty()) {
            out.println(date + ";" + heure + ";" + print(hourPrice) + VALEUR_MANQUANTE);
        } else {
            Object[] consDetail = detail.get(0);
            // Divides by 1000 to six places, HALF_UP. A value of 1234 becomes 1.234000, and at a
            // price of 50 the product is 61.7, printed as "61,700000".
            BigDecimal consValue = ((BigDecimal) consDetail[4]).divide(BigDecimal.valueOf(1000), 6, RoundingMode.HALF_UP);
            BigDecimal  product = hourPrice.multiply(consValue);
            // The product is computed before this check but written only for valid readings. An
            // INVALID row stops after the marker, like a missing one.
            if ("INVALID".equals(consDetail[3])) {
                out.println(date + ";" + heure + ";" + print(hourPrice) + VALEUR_MANQUANTE);
            } else {
                out.println(date + ";" + heure + ";" + print(hourPrice) + ";" + print(consValue) + ";" + print(product));
            }
        }
    }

    private void generateHeader(MacoProcessingOperation op, PrintWriter out, Date startDate, Date endDate) {
        String dateDebutConso = DateFormatUtils.format(startDate, FRENCH_DATE_FROMAT);
        String dateFinConso = DateFormatUtils.format(endDate, FRENCH_DATE_FROMAT);
        out.println("Pour la période de facturation " + dateDebutConso + " au " + dateFinConso + ";;;;");
        out.println(";;;;");
        if (WEIGHTED_AVERAGE_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
            out.println("Mode de calcul : Moyenne des prix horaires de marché spot, pondérés par les consommations horaires.;;;;");
        } else if (SUBSTITUTION_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
            String h1 = getHour(op.getSubstitutionPriceStartHour());
            String h2 = getHour(op.getSubstitutionPriceEndHour());
            out.println("En raison de l'absence des relèves de consommation horaire, calcul d'un prix moyen sur la base de la moyenne du prix de marché spot entre " + h1 + "h et " + h2 + "h;;;;");
        }
        // A null price prints as 0.000000. toString keeps the decimal point here, unlike the comma
        // that print uses in the data rows.
        String price = Optional.ofNullable(op.getCalculatedPrice()).orElse(BigDecimal.ZERO).setScale(6, RoundingMode.HALF_UP).toString();
        out.println("Prix moyen de l'électricité : " + price + ";;;;");
        out.println(";;;;");
        // insert a header before writing data
        if (WEIGHTED_AVERAGE_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
            out.println("Date;Heure;Prix de marché spot;Consommation horaire;Prix spot*Consommation");
        } else if (SUBSTITUTION_PRICE.equalsIgnoreCase(op.getCalculatedPriceMode())) {
            out.println("Date;Heure;Prix de marché spot;Consommation horaire;Période valide pour prix moyen;Prix spot * Période");
        }
    }

    private Map<Pair<String, Integer>, List<MarketMessageDetails>> getPricesMapBetweenDates(Date startDate, Date endDate) {
        // The query window is widened by 3 hours on both sides. A period from day 1 00:00 to day 3
        // 00:00 fetches from 21:00 the day before day 1 up to 03:00 on day 4, so every hour of the
        // last day is covered. Extra keys are simply never looked up.
        Date start  = addHours(startDate, -3);
        Date end    = addDays(endDate, 1);
        end         = addHours(end, 3);
        List<MarketMessageDetails> prices = marketMessageDetailsRepository.getSpotDetailsBetween(start, end);
        return prices.parallelStream()
                .collect(Collectors.groupingBy(m -> getKey(m.getTime()),
                        LinkedHashMap::new,
                        Collectors.toList()));
    }


    /**
     * Minutes and seconds are dropped, so every time within the same hour shares a key. A time of
     * 14:30 on day D maps to (D as yyyy-MM-dd, 14). Formatting uses the JVM's default time zone
     * for both prices and consumption.
     */
    private Pair<String, Integer> getKey(Date time) {
        String formattedDate = DateFormatUtils.format(time, DateFormatUtils.ISO_8601_EXTENDED_DATE_FORMAT.getPattern());
        int hh = Integer.parseInt(DateFormatUtils.format(time, "HH"));
        return Pair.of(formattedDate, hh);
    }

    private File createTemporaryFile(Long opId) throws IOException {
        // Falls back to /tmp when java.io.tmpdir is unset. The name becomes
        // avg_price_<id>_<random>.csv.
        File tempDirPath = new File(System.getProperty("java.io.tmpdir", "/tmp"));
        File tempFile = File.createTempFile("avg_price_" + opId + "_", ".csv", tempDirPath);
        tempFile.deleteOnExit();
        return tempFile;
    }

    private String print(BigDecimal bigDecimal) {
        // Fixes six decimals with HALF_UP and swaps the decimal point for a comma. For example,
        // 12.3456789 becomes "12,345679".
        return bigDecimal.setScale(6, RoundingMode.HALF_UP).toString().replace(".", ",");
    }

    /**
     * Returns only a present Optional and throws in every other case. A null prmId never equals
     * the stored PRM, so it is rejected as a mismatch.
     */
    private Optional<MacoProcessingOperation> inputValidation(Long operationId, String prmId, String userName) throws ResourceNotEqualsException, ResourceNotFoundException {
        Optional<MacoProcessingOperation> operationTraitement = macoProcessingOperationRepository.findById(operationId);
        if (operationTraitement.isPresent()) {
            String dbPrm = operationTraitement.get().getPrmId();
            if (!dbPrm.equals(prmId)) {
                log.error("Le numéro de PRM de l'opération de traitement {} ne correspond pas au numéro {}, called by {}", dbPrm, prmId, userName);
                throw new ResourceNotEqualsException("Le numéro de PRM de l'opération de traitement ne correspond pas au numéro : " + prmId);
            }
            return operationTraitement;
        }
        log.error("l'ID d'opération {} de traitement n'existe pas, called by {} ", operationId, userName);
        throw new ResourceNotFoundException("l'ID d'opération " + operationId + " de traitement n'existe pas");
    }

    private String getHour(Integer h) {
        // A null hour prints as "00", 7 as "07" and 14 as "14".
        return StringUtils.leftPad("" + Optional.ofNullable(h).orElse(0), 2, "0");
    }


}
