package com.dornedor.maco.utils;

import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.SearchOperation;
import com.dornedor.maco.dto.SpecSearchCriteria;

/**
 * Helper utility class to manage implicit partitionId filtering.
 */
public class PartitionFilter {

    private static final String KEY = "partitionId";
    private static final int DEFAULT_PARTITION_ID = 0;

    private PartitionFilter() {
    }

    /**
     * Ensure filters always contain partitionId = 0 unless explicitly provided by the caller.
     *
     * @param filters incoming filters list from client
     */
    public static void applyDefault(FiltersDto filters) {
        // Any filter keyed partitionId suppresses the default, whatever its operation or value.
        // The list must be non-null and mutable.
        if (filters.getFilters()
                .stream()
                .noneMatch(f -> KEY.equals(f.getKey()))) {

            filters.getFilters().add(
                    new SpecSearchCriteria(KEY, SearchOperation.EQUALITY, DEFAULT_PARTITION_ID)
            );
        }
    }
}
