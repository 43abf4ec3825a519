/*
 * Serves REST endpoints under /api/rest/v3/macoRegionalDirection to list, read, create, update and
 * delete MacoRegionalDirection records keyed by a String code, each gated by role checks. Listing
 * turns a FiltersDto into a JPA Specification plus a Pageable and runs both through the repository
 * in one query. Read, update and delete each load the record by code first and raise
 * ResourceNotFoundException when it is absent. Updates parse the raw JSON body twice and merge it
 * into the loaded entity before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoRegionalDirection;
import com.dornedor.maco.repository.MacoRegionalDirectionRepository;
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
@RequestMapping("/api/rest/v3/macoRegionalDirection")
@Api(tags = "MacoRegionalDirection API")
public class MacoRegionalDirectionController {

	@Autowired
	private MacoRegionalDirectionRepository macoRegionalDirectionRepository; 
	/**
	 * Parses update bodies, so its configuration governs which JSON an update accepts.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * POST is used so filter and paging criteria can travel in a request body; either listed role
	 * grants access.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MACOREGIONALDIRECTION.ALL", "ROLE_MACOREGIONALDIRECTION.GET" })
	public ResponseDto<MacoRegionalDirection> getAllMacoRegionalDirection(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// An omitted body arrives as null; an empty FiltersDto lets both builders run on empty
		// input instead of failing on null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoRegionalDirection> builder = new GenericSpecificationsBuilder<MacoRegionalDirection>(
				filters.getFilters());
		Specification<MacoRegionalDirection> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// The single call applies the filter and the page window and also yields the total page
		// count checked below.
		Page<MacoRegionalDirection> result = macoRegionalDirectionRepository.findAll(specs, pageable);
		// A page number at or above the total page count is reported as not found. For example, with 3
		// total pages, page 3 is rejected.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 always passes, so a filter matching nothing returns an empty page rather than
			// an error even though total pages is then 0.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MacoRegionalDirection>(result);
	}
	
	@GetMapping("/{code}")
	@Secured({ "ROLE_MACOREGIONALDIRECTION.ALL", "ROLE_MACOREGIONALDIRECTION.GET" })
	public ResponseEntity<MacoRegionalDirection> getMacoRegionalDirectionById(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		MacoRegionalDirection entity = macoRegionalDirectionRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MacoRegionalDirection.class, code));
		return ResponseEntity.ok().body(entity);
	}
	
	@PostMapping("")
	@Secured({ "ROLE_MACOREGIONALDIRECTION.ALL", "ROLE_MACOREGIONALDIRECTION.UPDATE" })
	public ResponseEntity<MacoRegionalDirection> createMacoRegionalDirection(@RequestBody MacoRegionalDirection data) {
		// No existence check is made, so the body goes straight to save with whatever code it
		// carries.
		return ResponseEntity.ok().body(macoRegionalDirectionRepository.save(data));
	}
	
	@PutMapping("/{code}")
	@Secured({ "ROLE_MACOREGIONALDIRECTION.ALL", "ROLE_MACOREGIONALDIRECTION.UPDATE" })
	public ResponseEntity<MacoRegionalDirection> updateMacoRegionalDirection(
			@PathVariable(value = "code") String code, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {

		// Loading first makes an unknown code fail before the body is parsed at all.
		MacoRegionalDirection entity = macoRegionalDirectionRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MacoRegionalDirection.class, code));
		// The key set records which properties the client actually sent; the typed entity below
		// cannot show this, because an absent field and an explicit null both read as null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		MacoRegionalDirection newEntity = objectMapper.readValue(data, new TypeReference<MacoRegionalDirection>() {
		});
		// The loaded entity, not newEntity, is what gets saved, so the values from the body must
		// end up on it here.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		final MacoRegionalDirection updatedEntity = macoRegionalDirectionRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{code}")
	@Secured({ "ROLE_MACOREGIONALDIRECTION.ALL", "ROLE_MACOREGIONALDIRECTION.REMOVE" })
	public ResponseEntity<String> deleteMacoRegionalDirection(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// Looking up first turns an unknown code into not found rather than handing a missing
		// entity to delete.
		MacoRegionalDirection entity = macoRegionalDirectionRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MacoRegionalDirection.class, code));
		macoRegionalDirectionRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + code);
	}

}
