/*
 * Serves REST endpoints to list, fetch, create, update and delete MacoBlockingReason rows
 * identified by a String code. Every method goes through the injected repository and requires one
 * of the listed roles. Listing turns an optional FiltersDto into a Specification plus a Pageable
 * and rejects out-of-range pages. Lookups by code fail with ResourceNotFoundException, and updates
 * parse the raw JSON body both as a key map and as an entity before merging onto the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoBlockingReason;
import com.dornedor.maco.repository.MacoBlockingReasonRepository;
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
@RequestMapping(value = "/api/rest/v3/macoBlockingReason")
@Api(tags = "MacoBlockingReason API")
public class MacoBlockingReasonController {

	@Autowired
	private MacoBlockingReasonRepository macoBlockingReasonRepository;

	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Filtering and paging come in a JSON body, hence POST; a caller needs the ALL or the GET
	 * role.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@PostMapping("/list")
	@Secured({"ROLE_MACOBLOCKINGREASON.ALL","ROLE_MACOBLOCKINGREASON.GET"})
	public ResponseDto<MacoBlockingReason> getAllMacoBlockingReason(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// Without a body the parameter is null; an empty FiltersDto lets the builders below
		// proceed.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The specification is built from the filter list, and the pageable from the whole
		// FiltersDto, so both reflect the same request.
		GenericSpecificationsBuilder<MacoBlockingReason> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoBlockingReason> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MacoBlockingReason> result = macoBlockingReasonRepository.findAll(specs, pageable);
		// Zero-based: with 4 total pages, page 4 throws and page 3 does not. Page 0 always passes,
		// so an empty result is returned as an empty page.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()){
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto(result);
	}

	@GetMapping("/{code}")
	@Secured({"ROLE_MACOBLOCKINGREASON.ALL","ROLE_MACOBLOCKINGREASON.GET"})
	public ResponseEntity<MacoBlockingReason> getMacoBlockingReasonById(@PathVariable(value = "code") String macoBlockingReasonId)
			throws ResourceNotFoundException {
		// An absent code raises ResourceNotFoundException with the entity class and code.
		MacoBlockingReason macoBlockingReason = macoBlockingReasonRepository.findById(macoBlockingReasonId) 
				.orElseThrow(() -> new ResourceNotFoundException(MacoBlockingReason.class,  macoBlockingReasonId));
		return ResponseEntity.ok().body(macoBlockingReason);
	}

	@PostMapping("")
	@Secured({"ROLE_MACOBLOCKINGREASON.ALL","ROLE_MACOBLOCKINGREASON.UPDATE"})
	public ResponseEntity<MacoBlockingReason> createMacoBlockingReason(@RequestBody MacoBlockingReason macoBlockingReason) {
		// Responds with what save returns, which reflects any values set while persisting.
		return ResponseEntity.ok().body(macoBlockingReasonRepository.save(macoBlockingReason));
	}

	@PutMapping("/{code}")
	@Secured({"ROLE_MACOBLOCKINGREASON.ALL","ROLE_MACOBLOCKINGREASON.UPDATE"})
	public ResponseEntity<MacoBlockingReason> updateMacoBlockingReason(@PathVariable(value = "code") String macoBlockingReasonId, @RequestBody String macoBlockingReasonDetails) throws ResourceNotFoundException, JsonProcessingException {
		// The row is loaded before parsing, so a missing code fails first even when the body is
		// bad JSON.
		MacoBlockingReason macoBlockingReason = macoBlockingReasonRepository.findById(macoBlockingReasonId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoBlockingReason.class, macoBlockingReasonId));

		
		// Two parses of the same body: the map's keys show which fields were sent, and the typed
		// object holds their values; invalid JSON throws JsonProcessingException and nothing is
		// saved.
		Map<String,Object> map = objectMapper.readValue(macoBlockingReasonDetails,new TypeReference<Map<String,Object>>() {});
		MacoBlockingReason newMacoBlockingReason = objectMapper.readValue(macoBlockingReasonDetails,new TypeReference<MacoBlockingReason>() {});
		// Passed the sent key set so the change to the loaded row can be restricted to fields
		// present in the request; that loaded row is then saved.
		CustomBeansUtil.copySpecificProperties(macoBlockingReason,newMacoBlockingReason,map.keySet());
		final MacoBlockingReason updatedMacoBlockingReason = macoBlockingReasonRepository.save(macoBlockingReason);
		return ResponseEntity.ok(updatedMacoBlockingReason);
	}

	@DeleteMapping("/{code}")
	@Secured({"ROLE_MACOBLOCKINGREASON.ALL","ROLE_MACOBLOCKINGREASON.REMOVE"})
	public ResponseEntity<String> deleteMacoBlockingReason(@PathVariable(value = "code") String macoBlockingReasonId)
			throws ResourceNotFoundException {
		// Loading first makes an unknown code a ResourceNotFoundException rather than a silent
		// delete.
		MacoBlockingReason macoBlockingReason = macoBlockingReasonRepository.findById(macoBlockingReasonId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoBlockingReason.class, macoBlockingReasonId));
		macoBlockingReasonRepository.delete(macoBlockingReason);
		return ResponseEntity.ok("Successfully deleted for this "+macoBlockingReasonId);
	}

}
