/*
 * Handles HTTP access to MacoUnitMeasureConversion rows at /api/rest/v3/macoUnitMeasureConversion,
 * with a paged filtered list, lookup, create, partial update and delete all routed to one
 * repository. The list path builds a Specification from the filter entries and a Pageable from the
 * whole FiltersDto, runs one query and wraps the Page in a ResponseDto. Single-row handlers key on
 * the String path variable unitCode, load the row first and raise ResourceNotFoundException when
 * it is missing. The update parses the request body twice, once for the sent key names and once as
 * an entity, then saves the loaded row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoUnitMeasureConversion;
import com.dornedor.maco.repository.MacoUnitMeasureConversionRepository;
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
@RequestMapping("/api/rest/v3/macoUnitMeasureConversion")
@Api(tags = "MacoUnitMeasureConversion API")
public class MacoUnitMeasureConversionController {
	/**
	 * It serves specification-based paging and findById, save and delete keyed by the String
	 * unitCode.
	 */
	@Autowired
	private MacoUnitMeasureConversionRepository macoUnitMeasureConversionRepository;
	/**
	 * It is used only in the update handler, to turn the body text into a key map and an entity.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping(value = "/list")
	@Secured({ "ROLE_MACOUNITMEASURECONVERSION.ALL", "ROLE_MACOUNITMEASURECONVERSION.GET" })
	public ResponseDto<MacoUnitMeasureConversion> getAllMacoUnitMeasureConversion(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// Because the body is optional, a missing one arrives as null. A default FiltersDto stands
		// in so that neither builder receives null.
		if (filters == null)
			filters = new FiltersDto();
		// The filter entries alone feed the specification, while the complete DTO goes to the
		// pagination builder next.
		GenericSpecificationsBuilder<MacoUnitMeasureConversion> builder = new GenericSpecificationsBuilder<>(filters.getFilters());

		Specification<MacoUnitMeasureConversion> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		Pageable pageable = paginationBuilder.build();

		// One query applies both the specification and the page request, and the Page it returns
		// holds the total page count used just below.
		Page<MacoUnitMeasureConversion> result = macoUnitMeasureConversionRepository.findAll(specs, pageable);

		// Pages count from 0 and totalPages is 0 when nothing matches, so requesting page 0 on no
		// matches yields an empty page rather than an error. Example: 12 rows, size 4, 3 pages;
		// page 3 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());	
		
		return new ResponseDto<MacoUnitMeasureConversion>(result);
	}

	/**
	 * The path variable name must match the placeholder, here unitCode rather than code.
	 */
	@GetMapping(value = "/{unitCode}")
	@Secured({ "ROLE_MACOUNITMEASURECONVERSION.ALL", "ROLE_MACOUNITMEASURECONVERSION.GET" })
	public ResponseEntity<MacoUnitMeasureConversion> getMacoUnitMeasureConversionById(
			@PathVariable("unitCode") String unitCode) throws ResourceNotFoundException {
		// A missing row becomes a not-found error carrying the class and the unitCode that was
		// asked for.
		MacoUnitMeasureConversion entity = macoUnitMeasureConversionRepository.findById(unitCode).orElseThrow(
				() -> new ResourceNotFoundException(MacoUnitMeasureConversion.class, unitCode));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * With no value given, this maps to the controller's base path, just as value "" does in the
	 * sibling controllers.
	 */
	@PostMapping
	@Secured({ "ROLE_MACOUNITMEASURECONVERSION.ALL", "ROLE_MACOUNITMEASURECONVERSION.UPDATE" })
	public ResponseEntity<MacoUnitMeasureConversion> createMacoUnitMeasureConversion(
			@RequestBody MacoUnitMeasureConversion data) {
		// The bound object is saved without changes, and the response is what save returns.
		return ResponseEntity.ok().body(macoUnitMeasureConversionRepository.save(data));
	}

	@PutMapping(value = "/{unitCode}")
	@Secured({ "ROLE_MACOUNITMEASURECONVERSION.ALL", "ROLE_MACOUNITMEASURECONVERSION.UPDATE" })
	public ResponseEntity<MacoUnitMeasureConversion> updateMacoUnitMeasureConversion(
			@PathVariable("unitCode") String unitCode, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// The row is fetched before parsing, so a bad unitCode fails as not-found even when the
		// body is malformed.
		MacoUnitMeasureConversion entity = macoUnitMeasureConversionRepository.findById(unitCode).orElseThrow(
				() -> new ResourceNotFoundException(MacoUnitMeasureConversion.class, unitCode));
		// Only the map's key set is used: it records which top-level fields the body contained.
		// Non-object or invalid JSON throws JsonProcessingException.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Reading the same text as the entity type gives correctly typed values for those fields.
		MacoUnitMeasureConversion newEntity = objectMapper.readValue(data,
				new TypeReference<MacoUnitMeasureConversion>() {
				});
		// The loaded entity, the parsed entity and the sent key names go to the copy step, and
		// afterwards the loaded entity is the one persisted and returned.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		MacoUnitMeasureConversion updatedEntity = macoUnitMeasureConversionRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping(value = "/{unitCode}")
	@Secured({ "ROLE_MACOUNITMEASURECONVERSION.ALL", "ROLE_MACOUNITMEASURECONVERSION.REMOVE" })
	public ResponseEntity<String> deleteMacoUnitMeasureConversion(@PathVariable("unitCode") String unitCode)
			throws ResourceNotFoundException {
		// The lookup ensures an unknown unitCode reports not-found rather than reaching delete.
		MacoUnitMeasureConversion entity = macoUnitMeasureConversionRepository.findById(unitCode).orElseThrow(
				() -> new ResourceNotFoundException(MacoUnitMeasureConversion.class, unitCode));
		macoUnitMeasureConversionRepository.delete(entity);
		// The success reply is a plain-text message including the unitCode.
		return ResponseEntity.ok("Successfully deleted for this "+unitCode);
	}
}
