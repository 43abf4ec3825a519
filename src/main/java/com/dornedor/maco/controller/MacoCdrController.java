/*
 * Serves MacoCdr records over REST: a filtered, paged list, plus fetch, create, partial update and
 * delete by numeric id. Each handler calls MacoCdrRepository directly, with no service layer in
 * between. The list path passes the request filters through PartitionFilter first, then turns them
 * into a JPA Specification and a Pageable for a single findAll call. Updates parse the raw JSON
 * body twice with the shared ObjectMapper, once for the key names and once as an entity, and then
 * save the record that was loaded from the repository.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.repository.MacoCdrRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;
import com.dornedor.maco.utils.PartitionFilter;

import io.swagger.annotations.Api;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/rest/v3/macoCdr")
@Api(tags = "MacoCdr API")

public class  MacoCdrController {	
	/**
	 * Field-injected; every handler here reads and writes through this repository.
	 */
	@Autowired
	private MacoCdrRepository macoCdrRepository;
	
	/**
	 * Used by the update handler alone, to parse the raw request body.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping("/list")
	@Secured({"ROLE_MACOCDR.ALL", "ROLE_MACOCDR.GET"})
	public ResponseDto<MacoCdr> getAllMacoCdr(@RequestBody(required=false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body is optional; with none, an empty FiltersDto is used and the list runs on
		// whatever defaults the builders fall back to.
		if(filters == null) {
			filters = new FiltersDto();
		}
		// Runs before either builder reads the filters, so whatever it adds or changes reaches
		// both the Specification and the paging.
		PartitionFilter.applyDefault(filters);	
		GenericSpecificationsBuilder<MacoCdr> builder = new GenericSpecificationsBuilder<MacoCdr>(filters.getFilters());
		Specification<MacoCdr> specs = builder.build();
		// Paging reads the whole FiltersDto, while the specification above sees only its filter
		// list.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();		
		Page<MacoCdr> result = macoCdrRepository.findAll(specs, pageable);
		// Page numbers are zero-based, but getTotalPages() is a count. With 25 rows and page size
		// 10 there are 3 pages, so a page number of 3 or more is rejected. With no matching
		// rows the count is 0, so any page past 0 is rejected.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<MacoCdr>(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACOCDR.ALL", "ROLE_MACOCDR.GET"})
	public ResponseEntity<MacoCdr> getMacoCdrById(@PathVariable(value = "id") Long recordId)
			throws ResourceNotFoundException {
		// An unknown id becomes a ResourceNotFoundException carrying the entity class and the id,
		// not an empty body.
		MacoCdr entity = macoCdrRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoCdr.class, recordId));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Creating a record needs the UPDATE role (or ALL); there is no separate create role.
	 */
	@PostMapping("")
	@Secured({"ROLE_MACOCDR.ALL", "ROLE_MACOCDR.UPDATE"})
	public ResponseEntity<MacoCdr> createMacoCdr(@RequestBody MacoCdr data) {
		// The parsed body goes straight to save, and the instance save returns is sent back; an id
		// in the body is not cleared here.
		return ResponseEntity.ok().body(macoCdrRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({"ROLE_MACOCDR.ALL", "ROLE_MACOCDR.UPDATE"})
	public ResponseEntity<MacoCdr> updateMacoCdr(@PathVariable(value = "id") Long recordId,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// Lookup comes before parsing, so an unknown id is reported as not-found even when the
		// body is malformed.
		MacoCdr entity = macoCdrRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoCdr.class, recordId));		
		// A typed parse alone cannot tell a field left out from one sent as null; this map's key
		// set records which top-level fields the client actually sent. Malformed JSON, or a body
		// that is not a JSON object, throws JsonProcessingException here.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
		MacoCdr newEntity = objectMapper.readValue(data, new TypeReference<MacoCdr>() {});
		// Gets the loaded entity, the freshly parsed one and the sent key names; the loaded entity
		// is what is saved next, so its state after this call is what persists.
		CustomBeansUtil.copySpecificProperties(entity, newEntity,map.keySet());
		final MacoCdr updatedEntity = macoCdrRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACOCDR.ALL", "ROLE_MACOCDR.REMOVE"})
	public ResponseEntity<String> deleteMacoCdr(@PathVariable(value = "id") Long recordId)
			throws ResourceNotFoundException {
		// Loading first turns an unknown id into ResourceNotFoundException and hands delete a
		// loaded entity.
		MacoCdr entity = macoCdrRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoCdr.class, recordId));
		macoCdrRepository.delete(entity);
		// The reply is plain text echoing the id, not the deleted record.
		return ResponseEntity.ok().body("Successfully deleted for this " + recordId);
	}
}
