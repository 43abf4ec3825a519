/*
 * Builds a JPA Criteria predicate from one search criterion made of a key, an operation and a
 * value. toPredicate resolves the key to an attribute on the root, or on one nested path for a
 * dotted key. It then picks a comparison family by the attribute's Java type: Date attributes get
 * a parsed Date, number-typed attributes get integer bounds, and anything else is compared as
 * text. Unsupported operations, missing criterion fields and unparseable dates yield null, which
 * Spring Data treats as no restriction.
 */
package com.dornedor.maco.utils;

import com.dornedor.maco.dto.SpecSearchCriteria;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.data.jpa.domain.Specification;

/**
 * Generic Specification containing all filters to be used at query execution
 */
public class GenericSpecification<U> implements Specification<U> {

    //patterns available
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSS][XXX]]";

    /**
     * transient keeps the criterion and logger out of serialization of this Serializable
     * Specification.
     */
    private final transient SpecSearchCriteria criteria; 
    private final transient Logger logger = LogManager.getLogger(getClass().getSimpleName());

    public GenericSpecification(SpecSearchCriteria criteria) {
        super();
        this.criteria = criteria;
    }

    @Override
    public Predicate toPredicate(Root<U> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
        // Returning null instead of failing means an incomplete criterion adds no filter when
        // combined with others.
        if(criteria == null || criteria.getOperation() == null || criteria.getKey() == null) {
            return null;
        }
        // Only the first two dot-separated segments are used: "customer.name" reads name on the
        // customer path, and a third segment, as in "a.b.c", is ignored.
        if(criteria.getKey().contains(".")) {
            String obj = criteria.getKey().split("\\.")[0];
            String key = criteria.getKey().split("\\.")[1];
            return getPredicate(root.get(obj), builder, key);
        } else {
            return getRootPredicate(root, builder);
        }

    }

    private Predicate getPredicate(Path<Object> root, CriteriaBuilder builder, String key) {
        if(isDate(root.get(key))) {
            return getPredicateByOperationForDate(builder, root.get(key));
        } else if (isNumber(root.get(key))) {
            return getPredicateByOperationForNumbers(builder, root.get(key));
        }
        else {
            return getPredicateByOperation(builder, root.get(key));
        }
    }

    private Predicate getRootPredicate(Root<U> root, CriteriaBuilder builder) {
        if(isDate(root.get(criteria.getKey()))) {
            return getPredicateByOperationForDate(builder, root.get(criteria.getKey()));
        } else if (isNumber(root.get(criteria.getKey()))) {
            return getPredicateByOperationForNumbers(builder, root.get(criteria.getKey()));
        }
        else {
            return getPredicateByOperation(builder, root.get(criteria.getKey()));
        }
    }

    /**
     * EQUALITY and NEGATION pass the raw value; the ordering cases parse its text as an int, so
     * "42" works while "4.5" or "abc" throws NumberFormatException.
     */
    private Predicate getPredicateByOperationForNumbers(CriteriaBuilder builder, Path<Integer> expression) {
        switch(criteria.getOperation()) {
            case EQUALITY:
                return builder.equal(expression, criteria.getValue());
            case NEGATION:
                return builder.notEqual(expression, criteria.getValue());
            case GREATER_THAN:
                return builder.greaterThan(expression, Integer.parseInt(criteria.getValue().toString()));
            case LESS_THAN:
                return builder.lessThan(expression, Integer.parseInt(criteria.getValue().toString()));
            case GT_EQ:
                return builder.greaterThanOrEqualTo(expression, Integer.parseInt(criteria.getValue().toString()));
            case LE_EQ:
                return builder.lessThanOrEqualTo(expression, Integer.parseInt(criteria.getValue().toString()));
            default:
                return null;
        }
    }

    private Predicate getPredicateByOperationForDate(CriteriaBuilder builder, Path<Date> expression) {
        // The value is parsed once before the switch; a null result turns every comparison case
        // into a null predicate, while LIKE works on the raw text.
        Date date = parseDate(criteria.getValue());
        switch(criteria.getOperation()) {
            case EQUALITY:
                return date != null ?builder.equal(expression, date):null;
            case NEGATION:
                return date != null?builder.notEqual(expression, date):null;
            case GREATER_THAN:
                return date != null?builder.greaterThan(expression, date):null;
            case LESS_THAN:
                return date != null?builder.lessThan(expression, date):null;
            case GT_EQ:
                return date != null?builder.greaterThanOrEqualTo(expression, date):null;
            case LE_EQ:
                return date != null?builder.lessThanOrEqualTo(expression, date):null;
            case LIKE:
                // The column is cast to text and each '*' in the value becomes the SQL wildcard
                // '%', so "12*" matches any text starting with 12.
                return builder.like(expression.as(String.class), String.valueOf(criteria.getValue()).replace("*", "%"));
            default:
                return null;
        }
    }

    /**
     * Ordering operators here compare strings lexicographically, so "9" counts as greater than
     * "10".
     */
    private Predicate getPredicateByOperation(CriteriaBuilder cb, Path<String> expression) {
        switch(criteria.getOperation()) {
            case EQUALITY:
                return cb.equal(expression, criteria.getValue());
            case NEGATION:
                return cb.notEqual(expression, criteria.getValue());
            case GREATER_THAN:
                return cb.greaterThan(expression, String.valueOf(criteria.getValue()));
            case LESS_THAN:
                return cb.lessThan(expression,  String.valueOf(criteria.getValue()));
            case GT_EQ:
                return cb.greaterThanOrEqualTo(expression, String.valueOf(criteria.getValue()));
            case LE_EQ:
                return cb.lessThanOrEqualTo(expression,  String.valueOf(criteria.getValue()));
            case LIKE:
                // '*' acts as a wildcard, so "jo*n" becomes "jo%n" and matches "john" and "join";
                // '%' and '_' in the value pass through unchanged.
                return cb.like(expression, String.valueOf(criteria.getValue()).replace("*", "%"));
            default:
                return null;
        }
    }

    /**
     * parse object value into Date
     * @param value object to be parsed
     * @return Date object value
     */
    private Date parseDate(Object value) {
        // A non-String value throws ClassCastException here, outside the try, so it is not turned
        // into null.
        String date = (String)value;
        LocalDateTime localDateTime = null;
        // The bracketed optional sections accept a bare date, or a date with a time after a space
        // or 'T', with optional seconds, milliseconds and an offset such as +02:00.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DEFAULT_PATTERN);
        try {
            // parseBest tries OffsetDateTime first, so an input with an offset keeps it, and
            // otherwise a LocalDateTime is taken; a date with no time part satisfies neither and
            // drops to the catch.
            TemporalAccessor parsed = formatter.parseBest(date, OffsetDateTime::from, LocalDateTime::from);
            localDateTime = parsed instanceof OffsetDateTime offsetDateTime
                    ? offsetDateTime.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() : (LocalDateTime) parsed;
        } catch (Exception e) {
            try {
                // This fallback handles a date-only input, which becomes midnight of that day.
                LocalDate localdate = LocalDate.parse(date,formatter);
                localDateTime = localdate.atStartOfDay();
            } catch (Exception sube) {
                logger.error("unable de convert date : {} with pattern {}", date, DEFAULT_PATTERN);
            }
        }
        // A parsed offset gives the same instant; without one the local time is read in the JVM
        // default zone.
        return localDateTime != null ? Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant()) : null;
    }

    /**
     * check if attribute is of type date
     * @param exppression attribute to be checked
     * @return true if attribute is of type date
     */
    private boolean isDate(Path<Object> exppression) {
        // True when the attribute type is Date or one of its subtypes, such as a SQL timestamp.
        return Date.class.isAssignableFrom(exppression.type().getJavaType());
    }

    private boolean isNumber(Path<Object> exppression) {
        // True only when the attribute's declared Java type is Number itself or a supertype of it,
        // because the check asks whether Number is assignable to that type.
        return exppression.type().getJavaType().isAssignableFrom(Number.class);
    }

}
