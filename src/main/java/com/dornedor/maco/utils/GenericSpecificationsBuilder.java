/*
 * Collects search criteria, either from a ';'-separated string of JSON objects or from a ready
 * list, and folds them into one Spring Data Specification. Each criterion becomes a
 * GenericSpecification. build() joins them left to right with AND or OR chosen per criterion. The
 * two-argument build instead evaluates a postfix stack of criteria and "AND"/"OR" strings through
 * a caller-supplied converter.
 */
package com.dornedor.maco.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.SearchOperation;
import com.dornedor.maco.dto.SpecSearchCriteria;
import com.dornedor.maco.exception.SearchKeysNotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.util.Strings;
import org.springframework.data.jpa.domain.Specification;

/**
 * Generic Specifications Builder, build executable query specification
 */
public class GenericSpecificationsBuilder<U> {

    private final List<SpecSearchCriteria> params;
    private final Logger logger = LogManager.getLogger(getClass().getSimpleName());

    public GenericSpecificationsBuilder(String search) throws SearchKeysNotFoundException {
        params = new ArrayList<>();
        try {
            ObjectMapper mapper = new ObjectMapper();
            if(Strings.isNotBlank(search)) {
                // Each ';'-separated piece must be a complete JSON object; a piece with no
                // operation aborts with SearchKeysNotFoundException.
                String[] pieces = search.split(";");
                for (String piece : pieces) {
                    SpecSearchCriteria cr = mapper.readValue(piece, SpecSearchCriteria.class);
                    if(cr.getOperation() == null) {
                        throw new SearchKeysNotFoundException("");
                    }
                    params.add(cr);
                }
            }
        } catch (JsonProcessingException e) {
            logger.error(e.getMessage());
            logger.debug(e.getMessage(), e);
        }

    }

    public GenericSpecificationsBuilder(List<SpecSearchCriteria> filters) throws SearchKeysNotFoundException {
        params = new ArrayList<>();
        // The checks run key, then operation, then value, and the first incomplete filter aborts
        // the whole list.
        for(SpecSearchCriteria filter : filters) {
            if(filter.getKey() != null) {
                if(filter.getOperation() != null) {
                    if (filter.getValue() != null) {
                        params.add(filter);
                    } else {
                        throw new SearchKeysNotFoundException("value is missing, unexpected value {" + filter.getValue() + "}");
                    }
                } else {
                    throw new SearchKeysNotFoundException("operation is missing, unexpected value {" + filter.getOperation() + "}, authorized values " + Arrays.toString(SearchOperation.values()));
                }
            } else {
                throw new SearchKeysNotFoundException("key is missing, unexpected value {" + filter.getKey() + "}");
            }
        }
    }

    public Specification<U> build() {
        // With no criteria the result is null rather than an empty Specification.
        if (params.isEmpty())
            return null;
        List<Specification<U>> specs = params.stream()
                .map(GenericSpecification<U>::new)
                .collect(Collectors.toList());

        Specification<U> result = Specification.where(specs.get(0));

        for (int idx = 1; idx < params.size(); idx++) {
            Specification<U> other = specs.get(idx);
            // The flag on each later criterion decides how it joins everything before it, and the
            // first criterion's flag is unused; for A, B(or), C the result is (A or B) and C.
            result = params.get(idx).isOrPredicate()
                    ? result.or(other)
                    : result.and(other);
        }
        return result;
    }

    public Specification<U> build (Deque<?> postFixedExprStack , Function<SpecSearchCriteria , Specification<U>> converter) {
        Deque<Specification<U>> specStack = new LinkedList<>() ;
        // The deque must also be a List, such as LinkedList, or this cast throws; reversing it
        // makes pop read from what was the tail.
        Collections.reverse((List<?>) postFixedExprStack );
        while (!postFixedExprStack.isEmpty()) {
            Object mayBeOperand = postFixedExprStack.pop() ;
            if(!(mayBeOperand instanceof String)) {
                specStack.push(converter.apply((SpecSearchCriteria ) mayBeOperand)) ;
            } else {
                // The two most recent specs are popped, so the tokens A B AND give
                // where(B).and(A); with too few operands pop throws NoSuchElementException.
                Specification<U> operand1 = specStack.pop() ;
                Specification<U> operand2 = specStack. pop() ;
                Specification<U> where = Specification.where(operand1);
                // Any other string pops both operands and pushes nothing back.
                if (mayBeOperand.equals("AND" )) {
                    specStack.push(where.and(operand2)) ;
                } else if(mayBeOperand.equals("OR")) {
                    specStack.push(where. or(operand2)) ;
                }
            }
        }
        // A well-formed expression leaves exactly one spec here, and an empty input makes this pop
        // throw.
        return specStack.pop();
    }

}
