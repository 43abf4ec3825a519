package com.dornedor.maco.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the list endpoints: the search criteria, the page asked for (offset is the zero-based
 * page index, limit the page size) and an optional sort. Without them, the first page of 20.
 */
public class FiltersDto {

    private List<SpecSearchCriteria> filters = new ArrayList<>();
    private Integer offset = 0;
    private Integer limit = 20;
    private String sortBy;
    private SortOrder sortOrder;

    public List<SpecSearchCriteria> getFilters() {
        return filters;
    }

    public void setFilters(List<SpecSearchCriteria> filters) {
        this.filters = filters;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
