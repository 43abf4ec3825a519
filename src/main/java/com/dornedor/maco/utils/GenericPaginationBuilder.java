/*
 * Turns filter offset, limit and sort settings into a Spring Pageable that build() returns.
 */
package com.dornedor.maco.utils;

import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.SortOrder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class GenericPaginationBuilder {

	private Pageable pageable;

	public GenericPaginationBuilder(FiltersDto filters) {
		// The offset is passed straight to PageRequest as the page index. A null offset or limit
		// fails on unboxing.
		Integer page = filters.getOffset();
		Integer size = filters.getLimit();
		Sort sort = Sort.unsorted();
		pageable = PageRequest.of(page, size, sort);

		// If the sort order is neither ascending nor descending, sort stays unsorted and the
		// rebuilt request matches the first one.
		if (StringUtils.isNotBlank(filters.getSortBy())) {
			if (SortOrder.ASCENDING.equals(filters.getSortOrder())) {
				sort = Sort.by(Sort.Direction.ASC, filters.getSortBy());
			} else if (SortOrder.DESCENDING.equals(filters.getSortOrder())) {
				sort = Sort.by(Sort.Direction.DESC, filters.getSortBy());
			}
			pageable = PageRequest.of(page, size, sort);
		}
	}

	public Pageable build() {
		return pageable;
	}
}
