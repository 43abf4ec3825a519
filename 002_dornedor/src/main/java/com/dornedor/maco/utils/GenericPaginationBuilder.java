/*
 * Turns the offset, limit and optional sort field and direction of a FiltersDto into a Spring Data
 * Pageable, built once in the constructor and returned unchanged by build().
 */
package com.dornedor.maco.utils;

import com.google.common.base.Strings;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.SortOrder;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class GenericPaginationBuilder {
	
	private Pageable pageable;
	
	public GenericPaginationBuilder(FiltersDto filters) {
		
		// The offset is passed as the zero-based page index, not a row count; PageRequest rejects
		// a negative page or a size below one.
		Integer page = filters.getOffset();
		Integer size = filters.getLimit();

		Sort sort = Sort.unsorted();
		
		// instantiate paginator without sorting
		pageable = PageRequest.of(page, size, sort);
		
		// add sorting if requested
		if( !Strings.isNullOrEmpty(filters.getSortBy()) ) {  
			// A sort order that is neither ascending nor descending leaves the sort unsorted even
			// though a sort field was given.
			if( SortOrder.ASCENDING.equals(filters.getSortOrder()) ){
				sort = Sort.by(Sort.Direction.ASC, filters.getSortBy());
			}else if( SortOrder.DESCENDING.equals(filters.getSortOrder()) ){
				sort = Sort.by(Sort.Direction.DESC, filters.getSortBy());
			}
			
			pageable = PageRequest.of(page, size, sort);
		}
		
	}
	
	public Pageable build() {
		return pageable;
	}
	
	
}
