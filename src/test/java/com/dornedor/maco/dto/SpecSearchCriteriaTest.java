/*
 * Reads filter criteria from JSON with a plain Jackson ObjectMapper and checks how the operation
 * field maps to SearchOperation. A lower-case "not_in" still resolves to NOT_IN. An unmatched name
 * such as "EQUALITY" leaves the operation null and does not make the read throw.
 */
package com.dornedor.maco.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

/**
 * A list endpoint's filter criterion as read from its JSON body: the operation is given by its
 * key.
 */
class SpecSearchCriteriaTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void operationIsReadByItsKeyInAnyCase() throws Exception {
        // orPredicate is given as a JSON boolean and comes back through isOrPredicate, next to the
        // key, the operation and the comma-separated value.
        SpecSearchCriteria criteria = mapper.readValue("{\"key\":\"status\",\"operation\":\"not_in\",\"value\":\"A,B\",\"orPredicate\":true}",
                SpecSearchCriteria.class);

        assertEquals(SearchOperation.NOT_IN, criteria.getOperation());
        assertEquals(true, criteria.isOrPredicate());
    }

    @Test
    void unknownOperationIsLeftEmpty() throws Exception {
        // Only the operation is left empty here; the read itself completes and the other fields
        // are not checked.
        assertNull(mapper.readValue("{\"key\":\"status\",\"operation\":\"EQUALITY\",\"value\":\"A\"}", SpecSearchCriteria.class).getOperation());
    }
}
