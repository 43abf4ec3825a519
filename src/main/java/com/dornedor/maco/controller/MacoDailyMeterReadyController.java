/*
 * Serves create, read, paged-list, partial-update and delete endpoints for MacoDailyMeterReady
 * rows, each behind a @Secured list where holding any one role is enough. Every handler works only
 * through MacoDailyMeterReadyRepository. The list endpoint turns an optional FiltersDto into a JPA
 * Specification plus a Pageable. The id-based handlers load the row first and throw
 * ResourceNotFoundException when it is absent. Updates read the raw JSON body twice, as a key map
 * and as an entity, and hand both with the stored row to CustomBeansUtil.copySpecificProperties
 * before saving the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDailyMeterReady;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDailyMeterReadyRepository;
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
@RequestMapping("/api/rest/v3/macoDailyMeterReady")
@Api(tags = {"MacoDailyMeterReady API"})
public class MacoDailyMeterReadyController {

	@Autowired
	private MacoDailyMeterReadyRepository macoDailyMeterReadyRepository;

	@Autowired
	private MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;

	// Jackson mapper used only by the update handler to parse the raw body as a generic map and as
	// a typed entity.
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping("/list")
	@Secured({"ROLE_MACODAILYMETERREADY.ALL", "ROLE_MACODAILYMETERREADY.GET"})
	public ResponseDto<MacoDailyMeterReady> getAllMacoDailyMeterReady(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// An omitted body arrives as null, so an empty FiltersDto is created and both builders
		// below always get a non-null object.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Only the filter list goes into the Specification, while the whole FiltersDto is handed
		// to the pagination builder that produces the Pageable.
		GenericSpecificationsBuilder<MacoDailyMeterReady> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDailyMeterReady> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MacoDailyMeterReady> result = macoDailyMeterReadyRepository.findAll(specs, pageable);
		// A page number at or above the total page count is rejected. When nothing matches, total pages
		// is 0, so page 0 passes and returns an empty page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Example: with 25 matching rows and a page size of 10 there are 3 pages, numbered 0
			// to 2, so a request for page 3 lands here.
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MacoDailyMeterReady>(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACODAILYMETERREADY.ALL", "ROLE_MACODAILYMETERREADY.GET"})
	public ResponseEntity<MacoDailyMeterReady> getMacoDailyMeterReadyById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		MacoDailyMeterReady entity = macoDailyMeterReadyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDailyMeterReady.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping("")
	@Secured({"ROLE_MACODAILYMETERREADY.ALL", "ROLE_MACODAILYMETERREADY.UPDATE"})
	public ResponseEntity<MacoDailyMeterReady> createMacoDailyMeterReady(@RequestBody MacoDailyMeterReady data){
		return ResponseEntity.ok().body(macoDailyMeterReadyRepository.save(data));
	}


	// The body is bound as a String so it can be parsed twice. The lookup runs first, so an
	// unknown id fails as not found even when the JSON is malformed.
	@PutMapping("/{id}")
	@Secured({"ROLE_MACODAILYMETERREADY.ALL", "ROLE_MACODAILYMETERREADY.UPDATE"})
	public ResponseEntity<MacoDailyMeterReady> updateMacoDailyMeterReady(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		MacoDailyMeterReady entity = macoDailyMeterReadyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDailyMeterReady.class, id));
		// The top-level keys show which fields the client actually sent, which the typed parse
		// cannot, because absent and explicit-null fields both end up null there. A body that is
		// not a JSON object fails here with a JsonProcessingException.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		MacoDailyMeterReady newEntity = objectMapper.readValue(data, new TypeReference<MacoDailyMeterReady>() {
		});
		// The stored entity, not newEntity, is what gets saved next, so only what this call writes
		// into entity is persisted.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		final MacoDailyMeterReady updatedEntity = macoDailyMeterReadyRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}


	// Needs the ALL or REMOVE role. Loading the row first makes a missing id report
	// ResourceNotFoundException before any delete is attempted.
	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACODAILYMETERREADY.ALL", "ROLE_MACODAILYMETERREADY.REMOVE"})
	public ResponseEntity<String> deleteMacoDailyMeterReady(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		MacoDailyMeterReady entity = macoDailyMeterReadyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDailyMeterReady.class, id));
		macoDailyMeterReadyRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
