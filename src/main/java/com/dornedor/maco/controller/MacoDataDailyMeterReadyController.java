/*
 * Offers REST endpoints to list, fetch, create, partially update and delete
 * MacoDataDailyMeterReady rows, all going through MacoDataDailyMeterReadyRepository. Each handler
 * carries a @Secured role list in which any single role grants access. A list request turns its
 * optional FiltersDto into a Specification and a Pageable, runs one paged query and wraps the Page
 * in a ResponseDto. Handlers that take an id load the row first, so a missing row ends in
 * ResourceNotFoundException. An update parses the JSON body both as a key map and as an entity and
 * feeds the key set to CustomBeansUtil.copySpecificProperties before saving the loaded row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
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
@RequestMapping("/api/rest/v3/macoDataDailyMeterReady")
@Api(tags = {"MacoDataDailyMeterReady API"})
public class MacoDataDailyMeterReadyController {

	@Autowired
	private MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository;

	@Autowired
	private MacoDataDailyMeterReadyHeaderRepository macoDataDailyMeterReadyHeaderRepository;
	@Autowired
	private MacoStatusRepository macoStatusRepository;
	@Autowired
	private MacoProcessingCodeRepository macoProcessingCodeRepository;

	// Jackson mapper used by the update handler; the other handlers rely on Spring's own body
	// binding.
	@Autowired
	private ObjectMapper objectMapper;

	// Needs the ALL or GET role; filters and paging arrive in an optional POST body.
	@PostMapping("/list")
	@Secured({"ROLE_MACODATADAILYMETERREADY.ALL", "ROLE_MACODATADAILYMETERREADY.GET"})
	public ResponseDto<MacoDataDailyMeterReady> getAllMacoDataDailyMeterReady(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// Without this, a request with no body would pass null into both builders below.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The Specification is built from the filter list alone, while the pagination builder
		// receives the whole FiltersDto.
		GenericSpecificationsBuilder<MacoDataDailyMeterReady> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDataDailyMeterReady> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MacoDataDailyMeterReady> result = macoDataDailyMeterReadyRepository.findAll(specs, pageable);
		// A page number at or beyond the total page count raises ResourceNotFoundException. An empty
		// match gives 0 total pages, so page 0 still returns an empty page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Example: 25 matching rows at 10 per page make 3 pages, numbered 0 to 2, so asking
			// for page 3 throws here.
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MacoDataDailyMeterReady>(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACODATADAILYMETERREADY.ALL", "ROLE_MACODATADAILYMETERREADY.GET"})
	public ResponseEntity<MacoDataDailyMeterReady> getMacoDataDailyMeterReadyById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// A missing id becomes ResourceNotFoundException instead of a null body.
		MacoDataDailyMeterReady entity = macoDataDailyMeterReadyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataDailyMeterReady.class, id));
		return ResponseEntity.ok().body(entity);
	}

	// Saves the deserialized body unchanged and returns the result of save. This handler requires
	// the same UPDATE role as the PUT handler.
	@PostMapping("")
	@Secured({"ROLE_MACODATADAILYMETERREADY.ALL", "ROLE_MACODATADAILYMETERREADY.UPDATE"})
	public ResponseEntity<MacoDataDailyMeterReady> createMacoDataDailyMeterReady(@RequestBody MacoDataDailyMeterReady data){
		return ResponseEntity.ok().body(macoDataDailyMeterReadyRepository.save(data));
	}


	@PutMapping("/{id}")
	@Secured({"ROLE_MACODATADAILYMETERREADY.ALL", "ROLE_MACODATADAILYMETERREADY.UPDATE"})
	public ResponseEntity<MacoDataDailyMeterReady> updateMacoDataDailyMeterReady(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The lookup precedes both parses, so an unknown id is reported as not found before the
		// body is even checked as JSON.
		MacoDataDailyMeterReady entity = macoDataDailyMeterReadyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataDailyMeterReady.class, id));
		// Only the keys of this map are used; they record which fields appeared in the request,
		// because the typed parse leaves an omitted field and a field sent as null with the same
		// value. A body that is not a JSON object fails here with a JsonProcessingException.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		MacoDataDailyMeterReady newEntity = objectMapper.readValue(data, new TypeReference<MacoDataDailyMeterReady>() {
		});
		// The loaded entity is what gets saved next, so whatever this call writes into it is what
		// persists.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		final MacoDataDailyMeterReady updatedEntity = macoDataDailyMeterReadyRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}


	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACODATADAILYMETERREADY.ALL", "ROLE_MACODATADAILYMETERREADY.REMOVE"})
	public ResponseEntity<String> deleteMacoDataDailyMeterReady(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Needs the ALL or REMOVE role. The row is fetched before deletion so a missing id gives
		// ResourceNotFoundException, and success returns a text message with the id.
		MacoDataDailyMeterReady entity = macoDataDailyMeterReadyRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataDailyMeterReady.class, id));
		macoDataDailyMeterReadyRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
