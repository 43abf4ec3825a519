/*
 * Builds a JPA Criteria predicate from one search criterion (key, operation and value) so a Spring
 * Data repository can filter by it. toPredicate splits a dotted key into path segments and walks
 * them from the root entity, then the attribute's Java type picks one of three operation switches:
 * dates, numbers, or a general one that also handles LIKE, IN and NOT_IN. Text values are
 * converted to the attribute's type where needed, with dates read through one shared lenient
 * pattern and the system default time zone. A missing criterion or an unparseable date yields a
 * null predicate.
 */
package com.dornedor.maco.utils;

import com.dornedor.maco.dto.SearchOperation;
import com.dornedor.maco.dto.SpecSearchCriteria;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Arrays;
import java.util.Date;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.jpa.domain.Specification;

public class GenericSpecification<U> implements Specification<U> {
    /**
     * Accepts a date alone, or a date plus a time after a space or 'T', with optional seconds,
     * milliseconds and offset; the nested brackets make the whole time part optional.
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSS][XXX]]";

    /**
     * Separator between the items of an IN or NOT_IN value.
     */
    public static final String COMMA = ",";

    /**
     * Specification extends Serializable, so transient keeps the criterion and logger out of
     * serialized form.
     */
    private final transient SpecSearchCriteria criteria;
    private final transient Logger logger = LogManager.getLogger(getClass().getSimpleName());

    public GenericSpecification(SpecSearchCriteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public Predicate toPredicate(Root<U> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
        // A criterion without operation or key produces null, so it adds no condition to the
        // query.
        if (criteria == null || criteria.getOperation() == null || criteria.getKey() == null)
            return null;

        // For key "address.city.name", parent is "address" and child is "city.name"; getPredicate
        // then repeats the split until only the last attribute is left.
        if (criteria.getKey().contains(".")) {//has link
            String parent = criteria.getKey().split("\\.")[0];
            String child = criteria.getKey().substring(parent.length() + 1);
            return getPredicate(root.get(parent), builder, child);
        } else {
            return getRootPredicate(root, builder);
        }

    }

    /**
     * Joins one path segment per call, so any nesting depth is reached; the final attribute goes
     * through the same type dispatch as getRootPredicate.
     */
    private Predicate getPredicate(Path<Object> root, CriteriaBuilder builder, String key) {
        if (key.contains(".")) {
            String parent = key.split("\\.")[0];
            String child = key.substring(parent.length() + 1);
            return getPredicate(root.get(parent), builder, child);
        }
        if (isDate(root.get(key))) {
            return getPredicateByOperationForDate(builder, root.get(key));
        } else if (isNumber(root.get(key))) {
            return getPredicateByOperationForNumbers(builder, root.get(key));
        } else {
            return getPredicateByOperation(builder, root.get(key));
        }
    }

    /**
     * Date types are tested first, then numbers; anything else falls through to the general
     * operation switch.
     */
    private Predicate getRootPredicate(Root<U> root, CriteriaBuilder builder) {
        if (isDate(root.get(criteria.getKey()))) {
            return getPredicateByOperationForDate(builder, root.get(criteria.getKey()));
        } else if (isNumber(root.get(criteria.getKey()))) {
            return getPredicateByOperationForNumbers(builder, root.get(criteria.getKey()));
        } else {
            return getPredicateByOperation(builder, root.get(criteria.getKey()));
        }
    }

    private Predicate getPredicateByOperationForNumbers(CriteriaBuilder builder, Path<Integer> expression) {

        // EQUALITY and NEGATION pass the value as given, while the ordering operators parse its
        // text as an int, so "12.5" or an overflowing value throws NumberFormatException.
        return switch (criteria.getOperation()) {
            case EQUALITY -> builder.equal(expression, criteria.getValue());
            case NEGATION -> builder.notEqual(expression, criteria.getValue());
            case GREATER_THAN -> builder.greaterThan(expression, Integer.parseInt(criteria.getValue().toString()));
            case LESS_THAN -> builder.lessThan(expression, Integer.parseInt(criteria.getValue().toString()));
            case GT_EQ -> builder.greaterThanOrEqualTo(expression, Integer.parseInt(criteria.getValue().toString()));
            case LE_EQ -> builder.lessThanOrEqualTo(expression, Integer.parseInt(criteria.getValue().toString()));
            default -> throw new IllegalArgumentException("Unsupported operation for numbers: " + criteria.getOperation());
        };
    }

    private Predicate getPredicateByOperationForDate(CriteriaBuilder builder, Path<Date> expression) {
        // LIKE compares the date's string form, with '*' turned into the SQL wildcard '%'.
        if (criteria.getOperation() == SearchOperation.LIKE)
            return builder.like(expression.as(String.class), String.valueOf(criteria.getValue()).replace("*", "%"));

        // The value is parsed into the field's own type (LocalDateTime, LocalDate or
        // java.util.Date) so the comparison is between matching types.
        var parsedDate = parseDateAs(expression.getJavaType(), criteria.getValue());

        // An unparseable date is logged in parseLocalDateTime and the criterion is dropped rather
        // than failing the query.
        if (parsedDate == null)
            return null;

        // Raw types let one switch compare whichever Comparable date type was parsed.
        Comparable value = parsedDate;
        Path  rawExpression = expression;

        return switch (criteria.getOperation()) {
            case EQUALITY -> builder.equal(rawExpression, value);
            case NEGATION -> builder.notEqual(rawExpression, value);
            case GREATER_THAN -> builder.greaterThan(rawExpression, value);
            case LESS_THAN -> builder.lessThan(rawExpression, value);
            case GT_EQ -> builder.greaterThanOrEqualTo(rawExpression, value);
            case LE_EQ -> builder.lessThanOrEqualTo(rawExpression, value);
            default -> throw new IllegalArgumentException("Unsupported operation for dates : " + criteria.getOperation());
        };
    }

    private Predicate getPredicateByOperation(CriteriaBuilder cb, Path<String> expression) {
        return switch (criteria.getOperation()) {
            case EQUALITY -> cb.equal(expression, criteria.getValue());
            case NEGATION -> cb.notEqual(expression, criteria.getValue());
            // Ordering operators here compare the value's text form.
            case GREATER_THAN -> cb.greaterThan(expression, String.valueOf(criteria.getValue()));
            case LESS_THAN -> cb.lessThan(expression, String.valueOf(criteria.getValue()));
            case GT_EQ -> cb.greaterThanOrEqualTo(expression, String.valueOf(criteria.getValue()));
            case LE_EQ -> cb.lessThanOrEqualTo(expression, String.valueOf(criteria.getValue()));
            case LIKE -> cb.like(expression, prepareLikePattern(criteria.getValue()));
            // The path's Java type, not the declared String, decides how each list item is
            // converted.
            case IN -> controlInValues(cb.in(expression), criteria.getValue(), expression.getJavaType());
            // NOT_IN negates the same IN predicate that IN builds.
            case NOT_IN -> cb.not(controlInValues(cb.in(expression), criteria.getValue(), expression.getJavaType()));
            default -> throw new IllegalArgumentException("Unsupported operation: " + criteria.getOperation());
        };
    }

    private Predicate controlInValues(CriteriaBuilder.In<String> in, Object value, Class<?> targetType) {

        // A null or blank value is rejected, because an empty IN list cannot be built.
        String val = (value != null) ? String.valueOf(value) : null;
        if (val == null || val.isBlank())
            throw new IllegalArgumentException(criteria.getValue() + " Should be a list separated by comma or single value  ");

        // raw view so converted (non-String) values can be added
        CriteriaBuilder.In rawIn = in;
        // For "3, 1,,2" the split gives "3", " 1", "" and "2"; trimming and dropping empties
        // leaves "3", "1" and "2", which sorting orders as "1", "2", "3" for a stable IN list.
        Arrays.stream(val.split(COMMA))
           .map(String::trim)
           .filter(item -> !item.isEmpty())
           .sorted()
           .forEach(item -> rawIn.value(convertToTargetType(item, targetType)));

        return in;
    }

    private boolean isNumber(Path<Object> expression) {
        return expression.type().getJavaType().isAssignableFrom(Number.class);
    }


    /**
     * LIKE needs a String value; '*' is the caller's wildcard and maps to '%'.
     */
    private String prepareLikePattern(Object value) {
        if (!(value instanceof String strValue)) {
            throw new IllegalArgumentException("Value is not a string: " + value);
        }
        return strValue.replace("*", "%");
    }

    /**
     * Number parse failures are rethrown with the filter key. Boolean.valueOf never throws: any
     * text other than "true" in any case becomes false.
     */
    private Object convertToTargetType(String item, Class<?> targetType) {
        try {
            if (targetType == Long.class || targetType == long.class) return Long.valueOf(item);
            if (targetType == Integer.class || targetType == int.class) return Integer.valueOf(item);
            if (targetType == Short.class || targetType == short.class) return Short.valueOf(item);
            if (targetType == BigDecimal.class) return new BigDecimal(item);
            if (targetType == BigInteger.class) return new BigInteger(item);
            if (targetType == Double.class || targetType == double.class) return Double.valueOf(item);
            if (targetType == Boolean.class || targetType == boolean.class) return Boolean.valueOf(item);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Value [" + item + "] of filter on [" + criteria.getKey() + "] is not a valid " + targetType.getSimpleName());
        }

        // Date items go through the shared pattern and may come back null when they do not parse.
        if (targetType == LocalDateTime.class || targetType == LocalDate.class || targetType == Date.class) {
            return parseDateAs(targetType, item);
        }

        if (targetType != null && targetType.isEnum()) {
            return toEnum(item, targetType);
        }

        return item;
    }

    private Object toEnum(String item, Class<?> targetType) {
        try {
            // The item must match the constant name exactly, case included.
            return Enum.valueOf((Class<? extends Enum>) targetType, item);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Value [" + item + "] of filter on [" + criteria.getKey() + "] is not a valid " + targetType.getSimpleName());
        }
    }


    /**
     * Any target other than LocalDateTime or LocalDate is turned into a java.util.Date through the
     * system default zone.
     */
    private Comparable<?> parseDateAs(Class<?> targetType, Object value) {
        LocalDateTime localDateTime = parseLocalDateTime(value);
        if(localDateTime == null)
            return null;
        if (targetType == LocalDateTime.class) {
            return localDateTime;
        } else if (targetType == LocalDate.class) {
            return localDateTime.toLocalDate();
        } else {
            return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
        }
    }

    private LocalDateTime parseLocalDateTime(Object value) {
        // The value is cast to String before parsing.
        String date = (String) value;
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DEFAULT_PATTERN);
        try {
            // An offset, when present, gives an OffsetDateTime, moved to the same instant in the
            // system zone; a date with no time matches neither type and falls to the catch below.
            TemporalAccessor parsed = formatter.parseBest(date, OffsetDateTime::from, LocalDateTime::from);
            if (parsed instanceof OffsetDateTime offsetDateTime)
                return offsetDateTime.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
            return (LocalDateTime) parsed;
        } catch (Exception e) {
            try {
                // A date-only value becomes midnight at the start of that day.
                return LocalDate.parse(date, formatter).atStartOfDay();
            } catch (Exception e1) {
                logger.error("unable de convert date : {} with pattern {}", date, DEFAULT_PATTERN);
                return null;
            }

        }
    }

    private boolean isDate(Path<Object> expression) {
        Class<?> javaType = expression.type().getJavaType();
        // Subclasses of Date count, while LocalDateTime and LocalDate must match exactly.
        return Date.class.isAssignableFrom(javaType) || javaType == LocalDateTime.class || javaType == LocalDate.class;
    }
}
