package com.dornedor.maco.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum SearchOperation {
    EQUALITY("="), NEGATION("#"), GREATER_THAN(">"), LESS_THAN("<"), LIKE("~"), GT_EQ(">="), LE_EQ("<="), IN(
            "IN"), NOT_IN("NOT_IN");

    public static final String OR_OPERATOR = "OR";
    public static final String AND_OPERATOR = "AND";

    private final String key;

    private SearchOperation(final String key) {
        this.key = key;
    }

    /**
     * Matches the key ignoring case, not the constant name: "in" gives IN, "EQUALITY" gives null.
     * Unknown or null input returns null rather than throwing. Jackson reads the operation of a
     * criterion through it.
     */
    @JsonCreator
    public static SearchOperation getValue(final String input) {
        return Arrays.stream(SearchOperation.values())
                .filter(operation -> operation.key.equalsIgnoreCase(input)).findFirst().orElse(null);
    }

    @JsonValue
    public String getKey() {
        return key;
    }

    /**
     * Returns the key, e.g. "<=" for LE_EQ.
     */
    @Override
    public String toString() {
        return key;
    }
}
