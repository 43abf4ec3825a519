package com.dornedor.maco;

import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDailyMeterReady;
import com.dornedor.maco.model.MacoDailyMeterReadyHeader;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * Helper class for batch processing operations. Provides utility methods for
 * specification building, date processing, DTO creation and validation.
 */
public class BatchHelper {

    /**
     * Matches rows whose attribute named by column equals value; the intersection cast makes the
     * lambda serializable. The name is resolved only when the query is built, so a wrong name
     * fails there.
     */
    public static Specification<MacoPodMaco> isEqual(String column, Object value) {
        return (Specification<MacoPodMaco> & Serializable) (root, criteriaQuery, builder) -> builder.equal(root.get(column), value);
    }

    /**
     * Gets billing reference day from parameter or current date
     *
     * @param dayToEstimate the day parameter (can be null)
     * @return the given day, or the current day of month as two digits
     */
    public static String getBillingReferenceDay(String dayToEstimate) throws ValidationException {
        int day = LocalDate.now().getDayOfMonth();
        if (StringUtils.isNotBlank(dayToEstimate)) {
            // A given day is validated and returned exactly as passed, so '5' stays '5'. A blank
            // value counts as absent.
            if (!dayToEstimate.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0-1])$")) {
                throw new ValidationException("day to estimate is not valid [" + dayToEstimate + "]");
            }
            return dayToEstimate;
        }
        // The fallback is today's day of month, zero-padded, e.g. 7 becomes '07'.
        return String.format("%02d", day);
    }

    /**
     * Gets billing date from the job treatment date, or from the billing day in the previous month
     *
     * @param dayToEstimate       the day parameter (can be null)
     * @param billingReferenceDay the billing reference day, used when dayToEstimate is null
     * @param jobTreatmentDate    the ISO job treatment date (can be blank)
     * @return billing date
     */
    public static LocalDateTime getBillingDate(String dayToEstimate, String billingReferenceDay, String jobTreatmentDate)
            throws ValidationException {
        // A null dayToEstimate falls back to billingReferenceDay, which must then be non-null or
        // matches throws NullPointerException. An empty dayToEstimate is not null and fails the
        // pattern.
        String day = Optional.ofNullable(dayToEstimate).orElse(billingReferenceDay);
        if (!day.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0-1])$")) {
            throw new ValidationException(
                    "day to estimate is not valid [" + dayToEstimate + "/" + billingReferenceDay + "]");
        } else {
            Integer billingDay = Optional.ofNullable(day).map(MacoUtils.safeParsingIntegers()).orElseThrow(
                    () -> new ValidationException(
                            "day to estimate is not valid [" + dayToEstimate + "/" + billingReferenceDay + "]"));
            // minusMonths clamps to the last valid day, e.g. running on the 31st when the previous
            // month has 30 days yields the 30th.
            LocalDate date = LocalDate.now().minusMonths(1);
            // A non-blank job treatment date wins over the billing day, but an invalid day has
            // already thrown above.
            if (StringUtils.isNotBlank(jobTreatmentDate)) {
                Date jobDate = MacoUtils.parseIsoDate(jobTreatmentDate);
                return MacoUtils.asLocalDate(jobDate).atStartOfDay();
            } else {
                // Clamp the billing day to the month length, e.g. day 31 in a 30-day month gives
                // the 30th.
                if (billingDay > date.lengthOfMonth()) {
                    return date.withDayOfMonth(date.lengthOfMonth()).atStartOfDay();
                } else {
                    return date.withDayOfMonth(billingDay).atStartOfDay();
                }
            }
        }
    }

    /**
     * Creates ElecMeterReadingHeaderDto from MacoDailyMeterReadyHeader
     *
     * @param row      the source header
     * @param typeFlux the flux type
     * @return ElecMeterReadingHeaderDto
     */
    public static ElecMeterReadingHeaderDto createElecMeterReadingHeaderDto(MacoDailyMeterReadyHeader row,
                                                                            String typeFlux) {
        ElecMeterReadingHeaderDto dto = new ElecMeterReadingHeaderDto();
        // Origin is set after the copy, so typeFlux always replaces any copied origin.
        BeanUtils.copyProperties(row, dto);
        dto.setOrigin(typeFlux);
        return dto;
    }

    /**
     * Creates ElecMeterReadingHeaderDto from MacoMeterReadingHeader
     *
     * @param row      the source header
     * @param typeFlux the flux type
     * @return ElecMeterReadingHeaderDto
     */
    public static ElecMeterReadingHeaderDto createElecMeterReadingHeaderDto(MacoMeterReadingHeader row,
                                                                            String typeFlux) {
        ElecMeterReadingHeaderDto dto = new ElecMeterReadingHeaderDto();
        BeanUtils.copyProperties(row, dto);
        dto.setOrigin(typeFlux);
        return dto;
    }

    /**
     * Creates ElecMeterReadingDetailDto list from MacoDailyMeterReady
     *
     * @param headerDto the header DTO
     * @param rows      the detail rows
     * @return list of ElecMeterReadingDetailDto
     */
    public static List<ElecMeterReadingDetailDto> createMeterReadingDetailFromDailyMeter(ElecMeterReadingHeaderDto headerDto, List<MacoDailyMeterReady> rows) {
        List<ElecMeterReadingDetailDto> dtos = new ArrayList<>();
        for (MacoDailyMeterReady row : rows) {
            ElecMeterReadingDetailDto dto = new ElecMeterReadingDetailDto();
            BeanUtils.copyProperties(row, dto);
            // These header fields override anything copied. getHeaderId() must be non-null or this
            // throws NullPointerException.
            dto.setPrmId(row.getHeaderId().getPrmId());
            dto.setDateReleve(row.getHeaderId().getDateReleve());
            // Daily readings always carry the fixed flux type R151.
            dto.setTypeFlux("R151");
            dto.setHeaderId(row.getHeaderId().getId());
            dto.setHeader(headerDto);
            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * Creates ElecMeterReadingDetailDto list from MacoMeterReadingDetail
     *
     * @param headerDto the header DTO
     * @param rows      the detail rows
     * @return list of ElecMeterReadingDetailDto
     */
    public static List<ElecMeterReadingDetailDto> createMeterReadingDetailFromMeterReading(ElecMeterReadingHeaderDto headerDto, List<MacoMeterReadingDetail> rows) {
        List<ElecMeterReadingDetailDto> dtos = new ArrayList<>();
        for (MacoMeterReadingDetail row : rows) {
            ElecMeterReadingDetailDto dto = new ElecMeterReadingDetailDto();
            BeanUtils.copyProperties(row, dto);
            dto.setPrmId(row.getHeaderId().getPrmId());
            dto.setDateReleve(row.getHeaderId().getDateReleve());
            // Here the flux type comes from the header, whose type flux must be non-null.
            dto.setTypeFlux(row.getHeaderId().getTypeFlux().getCode());
            dto.setHeaderId(row.getHeaderId().getId());
            dto.setHeader(headerDto);
            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * Checks if a value is present in a semicolon-separated list
     *
     * @param log        the logger instance
     * @param value      the value to search for
     * @param valuesList the semicolon-separated list
     * @return true if value is found in the list
     */
    public static boolean containsValue(Logger log, String value, String valuesList) {
        // Matching is case-insensitive because both sides are upper-cased, but entries are not
        // trimmed: 'a; b' matches 'A' and not 'B'. A null valuesList throws NullPointerException.
        List<String> list = Arrays.asList(valuesList.toUpperCase().split(";"));
        log.trace("search value {} in list: {} ", value, valuesList);
        if (StringUtils.isNotBlank(value) && !list.isEmpty()) {
            return list.contains(value.toUpperCase());
        }
        return false;
    }

    /**
     * Validates date range
     *
     * @param startDate the start date
     * @param endDate   the end date
     * @param podExtId  the POD external ID
     * @return true if date range is invalid
     */
    public static boolean isInvalidDateRange(Date startDate, Date endDate, String podExtId) {
        // Only a start strictly after the end is invalid; equal dates or a null date pass.
        if (startDate != null && endDate != null && (startDate.after(endDate))) {
            return true;
        }
        return false;
    }
}
