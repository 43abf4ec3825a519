/*
 * Offers MacoCustomerType records over REST: a filtered, paged listing and get, create, partial
 * update and delete. Unlike the numeric-id resources, records here are addressed by a String path
 * variable named code, which is passed to findById as the key. Each handler calls
 * MacoCustomerTypeRepository directly. The list path builds a JPA Specification and a Pageable
 * from the posted filters and runs one findAll; the update path parses the raw body into a key map
 * and an entity, copies according to the sent keys onto the loaded record and saves it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoCustomerType;
import com.dornedor.maco.repository.MacoCustomerTypeRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;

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
@RequestMapping("/api/rest/v3/macoCustomerType")
@Api(tags = "MacoCustomerType API")

public class  MacoCustomerTypeController {	
	/**
	 * Field-injected; all handlers here go through it.
	 */
	@Autowired
	private MacoCustomerTypeRepository macoCustomerTypeRepository;
	
	/**
	 * Reads the raw update body; the other handlers never touch it.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Holding any one listed role suffices: ALL opens every endpoint, GET the listing and the
	 * lookup.
	 */
	@PostMapping("/list")
	@Secured({"ROLE_MACOCUSTOMERTYPE.ALL", "ROLE_MACOCUSTOMERTYPE.GET"})
	public ResponseDto<MacoCustomerType> getAllMacoCustomerType(@RequestBody(required=false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// With no body, an empty FiltersDto stands in so the builders below have something to
		// read.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The specification sees only getFilters(); page number and size are read from the full
		// DTO by the pagination builder.
		GenericSpecificationsBuilder<MacoCustomerType> builder = new GenericSpecificationsBuilder<MacoCustomerType>(filters.getFilters());
		Specification<MacoCustomerType> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();		
		// Filtering and paging share this one call, so the page total used next counts only
		// matching rows.
		Page<MacoCustomerType> result = macoCustomerTypeRepository.findAll(specs, pageable);
		// The page number is zero-based, and getTotalPages() is a count. With 25 rows and page
		// size 10, 3 pages exist, so page numbers of 3 or more are rejected. With no rows, 0 pages
		// exist and any number above 0 is rejected.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<MacoCustomerType>(result);
	}

	/**
	 * The key is taken verbatim from the URL segment as a String, with no conversion or trimming
	 * here.
	 */
	@GetMapping("/{code}")
	@Secured({"ROLE_MACOCUSTOMERTYPE.ALL", "ROLE_MACOCUSTOMERTYPE.GET"})
	public ResponseEntity<MacoCustomerType> getMacoCustomerTypeById(@PathVariable(value = "code") String recordId)
			throws ResourceNotFoundException {
		// A code with no row raises ResourceNotFoundException carrying the entity class and the
		// code.
		MacoCustomerType entity = macoCustomerTypeRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoCustomerType.class, recordId));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Creation requires the UPDATE role, or ALL.
	 */
	@PostMapping("")
	@Secured({"ROLE_MACOCUSTOMERTYPE.ALL", "ROLE_MACOCUSTOMERTYPE.UPDATE"})
	public ResponseEntity<MacoCustomerType> createMacoCustomerType(@RequestBody MacoCustomerType data) {
		// The bound body is saved as sent, its code included, and the entity save returns is
		// echoed back.
		return ResponseEntity.ok().body(macoCustomerTypeRepository.save(data));
	}

	@PutMapping("/{code}")
	@Secured({"ROLE_MACOCUSTOMERTYPE.ALL", "ROLE_MACOCUSTOMERTYPE.UPDATE"})
	public ResponseEntity<MacoCustomerType> updateMacoCustomerType(@PathVariable(value = "code") String recordId,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The lookup runs before the body is parsed, so an unknown code is reported as not-found
		// even with a malformed body.
		MacoCustomerType entity = macoCustomerTypeRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoCustomerType.class, recordId));		
		// The map keeps the set of top-level keys that were actually sent, which the typed parse
		// below cannot show, since a left-out field and a null field both end up null there.
		// Invalid JSON or a non-object body throws JsonProcessingException.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
		MacoCustomerType newEntity = objectMapper.readValue(data, new TypeReference<MacoCustomerType>() {});
		// Gets the stored record, the parsed copy and the sent key names; the stored record is
		// saved next, so whatever this call changes on it is persisted.
		CustomBeansUtil.copySpecificProperties(entity, newEntity,map.keySet());
		final MacoCustomerType updatedEntity = macoCustomerTypeRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{code}")
	@Secured({"ROLE_MACOCUSTOMERTYPE.ALL", "ROLE_MACOCUSTOMERTYPE.REMOVE"})
	public ResponseEntity<String> deleteMacoCustomerType(@PathVariable(value = "code") String recordId)
			throws ResourceNotFoundException {
		// Loading first turns an unknown code into ResourceNotFoundException and gives delete a
		// loaded record.
		MacoCustomerType entity = macoCustomerTypeRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoCustomerType.class, recordId));
		macoCustomerTypeRepository.delete(entity);
		// The reply is plain text with the code, not the removed record.
		return ResponseEntity.ok().body("Successfully deleted for this " + recordId);
	}
}
