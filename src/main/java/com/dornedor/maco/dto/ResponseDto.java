package com.dornedor.maco.dto;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Answer of the list endpoints: the records of one page with the paging figures, offset being the
 * zero-based page index and limit the page size, as in FiltersDto.
 */
public class ResponseDto<T> {

    private final List<T> content;
    private final long totalElements;
    private final int totalPages;
    private final int offset;
    private final int limit;

    public ResponseDto(Page<T> page) {
        this.content = page.getContent();
        this.totalElements = page.getTotalElements();
        this.totalPages = page.getTotalPages();
        this.offset = page.getNumber();
        this.limit = page.getSize();
    }

    public List<T> getContent() {
        return content;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
