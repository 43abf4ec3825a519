/*
 * Serves REST endpoints that list, fetch, create, update and delete MacoBillingFrequency rows,
 * keyed by a String taken from the {code} path segment. Each method delegates storage to the
 * repository and is guarded by @Secured roles. Listing converts an optional FiltersDto into a
 * Specification and a Pageable and refuses pages beyond the last. Fetch, update and delete first
 * load the row by code and raise ResourceNotFoundException when it is missing; updates merge a raw
 * JSON body onto the loaded row before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoBillingFrequency;
import com.dornedor.maco.repository.MacoBillingFrequencyRepository;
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
@RequestMapping(value = "/api/rest/v3/macoBillingFrequency")
@Api(tags = "MacoBillingFrequency API")
public class MacoBillingFrequencyController {

	@Autowired
	private MacoBillingFrequencyRepository macoBillingFrequencyRepository;

	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Uses POST so filters and paging can be sent as a JSON body; either the ALL or the GET role
	 * grants access.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@PostMapping("/list")
	@Secured({"ROLE_MACOBILLINGFREQUENCY.ALL","ROLE_MACOBILLINGFREQUENCY.GET"})
	public ResponseDto<MacoBillingFrequency> getAllMacoBillingFrequency(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A missing body arrives as null; substituting an empty FiltersDto lets getFilters and the
		// pagination builder run without a null check.
		if(filters == null){
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoBillingFrequency> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoBillingFrequency> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// The repository applies the specification and the paging in one query, returning the
		// requested page and the total page count used below.
		Page<MacoBillingFrequency> result = macoBillingFrequencyRepository.findAll(specs, pageable);
		// Zero-based check: with 2 total pages, page 2 throws and page 1 passes. Page 0 is exempt,
		// so an empty table returns an empty page instead of an error.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()){
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto(result);
	}

	@GetMapping("/{code}")
	@Secured({"ROLE_MACOBILLINGFREQUENCY.ALL","ROLE_MACOBILLINGFREQUENCY.GET"})
	public ResponseEntity<MacoBillingFrequency> getMacoBillingFrequencyById(@PathVariable(value = "code") String macoBillingFrequencyId)
			throws ResourceNotFoundException {
		// The code path variable is the repository key; Optional.orElseThrow turns an absent row
		// into ResourceNotFoundException naming the class and code.
		MacoBillingFrequency macoBillingFrequency = macoBillingFrequencyRepository.findById(macoBillingFrequencyId) 
				.orElseThrow(() -> new ResourceNotFoundException(MacoBillingFrequency.class,  macoBillingFrequencyId));
		return ResponseEntity.ok().body(macoBillingFrequency);
	}

	@PostMapping("")
	@Secured({"ROLE_MACOBILLINGFREQUENCY.ALL","ROLE_MACOBILLINGFREQUENCY.UPDATE"})
	public ResponseEntity<MacoBillingFrequency> createMacoBillingFrequency(@RequestBody MacoBillingFrequency macoBillingFrequency) {
		// Returns the object save produces, so any values filled in while persisting are what the
		// client sees.
		return ResponseEntity.ok().body(macoBillingFrequencyRepository.save(macoBillingFrequency));
	}

	@PutMapping("/{code}")
	@Secured({"ROLE_MACOBILLINGFREQUENCY.ALL","ROLE_MACOBILLINGFREQUENCY.UPDATE"})
	public ResponseEntity<MacoBillingFrequency> updateMacoBillingFrequency(@PathVariable(value = "code") String macoBillingFrequencyId, @RequestBody String macoBillingFrequencyDetails) throws ResourceNotFoundException, JsonProcessingException {
		// Looks up the row before touching the body, so an unknown code fails even when the JSON
		// is malformed.
		MacoBillingFrequency macoBillingFrequency = macoBillingFrequencyRepository.findById(macoBillingFrequencyId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoBillingFrequency.class, macoBillingFrequencyId));

		
		// The map records which top-level keys the client actually sent; the second parse into the
		// entity type supplies their typed values.
		Map<String,Object> map = objectMapper.readValue(macoBillingFrequencyDetails,new TypeReference<Map<String,Object>>() {});
		MacoBillingFrequency newMacoBillingFrequency = objectMapper.readValue(macoBillingFrequencyDetails,new TypeReference<MacoBillingFrequency>() {});
		// Gets the loaded row, the parsed values and the sent key set, so fields absent from the
		// body can be left out of the change; the loaded row is what gets saved.
		CustomBeansUtil.copySpecificProperties(macoBillingFrequency,newMacoBillingFrequency,map.keySet());
		final MacoBillingFrequency updatedMacoBillingFrequency = macoBillingFrequencyRepository.save(macoBillingFrequency);
		return ResponseEntity.ok(updatedMacoBillingFrequency);
	}

	@DeleteMapping("/{code}")
	@Secured({"ROLE_MACOBILLINGFREQUENCY.ALL","ROLE_MACOBILLINGFREQUENCY.REMOVE"})
	public ResponseEntity<String> deleteMacoBillingFrequency(@PathVariable(value = "code") String macoBillingFrequencyId)
			throws ResourceNotFoundException {
		// Fetching first turns an unknown code into ResourceNotFoundException instead of a delete
		// of nothing.
		MacoBillingFrequency macoBillingFrequency = macoBillingFrequencyRepository.findById(macoBillingFrequencyId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoBillingFrequency.class, macoBillingFrequencyId));
		macoBillingFrequencyRepository.delete(macoBillingFrequency);
		return ResponseEntity.ok("Successfully deleted for this " + macoBillingFrequencyId);
	}

}
