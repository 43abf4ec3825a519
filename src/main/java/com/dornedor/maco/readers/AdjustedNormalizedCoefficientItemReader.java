/*
 * Normalizes adjusted profile coefficients by dividing each one by the yearly sum of prepared
 * coefficients for the same year, profile and sub-profile. Before the step, one SQL query totals
 * the prepared coefficients into a map, and the adjusted rows for the chosen year are loaded into
 * a queue. read then drains that queue one row at a time, looking up each row's total in the map.
 * The queue and the map are shared state that beforeStep fills and afterStep clears, so read only
 * yields rows between those two calls.
 */
package com.dornedor.maco.readers;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.PreparedSumDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoElecProfileAdjusted;
import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;
import com.dornedor.maco.repository.MacoElecProfileAdjustedRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemReader;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * charge les coefficients ajustés pour le calcul des coefficients normalisés
 *
 **/
@StepScope
public class AdjustedNormalizedCoefficientItemReader implements ItemReader<MacoElecProfileAdjustedNormalized> {

    public static final String UNDERSCORE_DELIMITER = "_";

    /**
     * The HAVING clause drops groups with fewer than 17518 prepared values, so their key is absent
     * from the map and read flags their rows invalid.
     */
    private static final String SUM_PREPARED_BY_YEAR = "SELECT DATE_PART('Year', horodate) as year, profile, sub_profile as subProfile , sum(coefficient_value) as sumCoefficientValue FROM maco_d_elec_profile_prepared group by DATE_PART('Year', horodate), profile, sub_profile having count(coefficient_value) >= 17518";

    /**
     * Keyed by year, profile and sub-profile joined with UNDERSCORE_DELIMITER, it holds totals for
     * every year in the table, not only the year being normalized.
     */
    private Map<String, BigDecimal> sumByYear;
    private final Queue<MacoElecProfileAdjusted> queue = new ConcurrentLinkedQueue<>();

    private final Logger log = LogManager.getLogger(AdjustedNormalizedCoefficientItemReader.class);

    private final MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository;
    private final JdbcTemplate jdbcTemplate;


    public AdjustedNormalizedCoefficientItemReader(MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository, JdbcTemplate jdbcTemplate) {
        this.macoElecProfileAdjustedRepository = macoElecProfileAdjustedRepository;
        this.jdbcTemplate = jdbcTemplate;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        // Cleared first so that rows left over from an earlier run of the step are not read again.
        queue.clear();
        String yearToNormalize = stepExecution.getJobParameters().getString("cf_year_to_normalize");
        int year = LocalDate.now().getYear();
        // A missing or blank job parameter falls back to the current year, and a non-numeric value
        // makes parseInt throw.
        year = Optional.ofNullable(yearToNormalize).filter(StringUtils::isNotBlank).map(Integer::parseInt).orElse(year);

        List<PreparedSumDto> query = jdbcTemplate.query(SUM_PREPARED_BY_YEAR, new BeanPropertyRowMapper<>(PreparedSumDto.class));
        sumByYear = query.stream().
                collect(Collectors.toMap((p)->MacoUtils.concat(UNDERSCORE_DELIMITER,p.getYear(),p.getProfile(),p.getSubProfile()),
                        PreparedSumDto::getSumCoefficientValue));
        // The step is failed only when no group in any year passes the count filter, because an
        // empty map means no row could be normalized.
        if (!sumByYear.isEmpty()) {
            List<MacoElecProfileAdjusted> resultByYear = this.macoElecProfileAdjustedRepository.findAllByYear(year);
            queue.addAll(resultByYear);
            log.info("Number of AdjustedNormalizedCoefficientAdjusted to process : {} for {} ", resultByYear.size(), year);
        } else {
            log.info("Loading of adjusted normalized aborted : coefficients préparés incomplets pour l'année {} ", year);
            stepExecution.addFailureException(new ValidationException("Aborted : Coefficients préparés incomplets pour l'année ".concat(year + "")));
            stepExecution.setExitStatus(ExitStatus.FAILED);
        }
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        sumByYear.clear();
        queue.clear();
    }

    @Override
    public MacoElecProfileAdjustedNormalized read() throws Exception {
        // A null from the empty queue is returned as is, which ends the step's reading.
        MacoElecProfileAdjusted profileAdjusted = queue.poll();
        if (profileAdjusted == null) {
            return null;
        }

        MacoElecProfileAdjustedNormalized row = new MacoElecProfileAdjustedNormalized();
        row.setValid(true);

        // The key is built the same way as the map keys in beforeStep, with the year taken from
        // the row's timestamp, so the lookups match.
        String key = MacoUtils.concat(UNDERSCORE_DELIMITER, profileAdjusted.getHorodate().getYear(),
                profileAdjusted.getProfile(), profileAdjusted.getSubProfile());
        BigDecimal sumCoefficientByProfileAndSubProfile = sumByYear.getOrDefault(key, BigDecimal.ZERO);
        // A missing key defaults to zero, which also keeps the division below from using a zero
        // divisor. In that case the row is returned with only valid set to false.
        if (BigDecimal.ZERO.compareTo(sumCoefficientByProfileAndSubProfile) == 0) {
            log.warn("{} has not a whole year values", key);
            row.setValid(false);
            return row;
        }
        row.setProfile(profileAdjusted.getProfile());
        row.setSubProfile(profileAdjusted.getSubProfile());
        row.setCoefficientCategory(profileAdjusted.getCategory());
        row.setHorodate(profileAdjusted.getHorodate());
        // Rounded to scale 9 with HALF_UP, so for example 2 divided by 3 gives 0.666666667.
        row.setCoefficientValue(profileAdjusted.getCoefficientValue().divide(sumCoefficientByProfileAndSubProfile, 9, RoundingMode.HALF_UP));

        // The id is derived from profile, sub-profile, timestamp and category, so it can only be
        // set after those fields.
        String id = MacoCommonService.generateIdForElecProfile(row.getProfile(), row.getSubProfile(), row.getHorodate(), row.getCoefficientCategory());
        row.setId(id);

        return row;
    }
}
