package com.dornedor.maco.dto;

/**
 * Sort direction asked for in a FiltersDto.
 */
public enum SortOrder {
    ASCENDING, DESCENDING
}
