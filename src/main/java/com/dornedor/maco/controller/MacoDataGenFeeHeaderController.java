/*
 * Serves create, read, filtered list, partial update and delete for MacoDataGenFeeHeader records
 * over REST, with each endpoint admitted by role checks and backed by one Spring Data repository.
 * The list endpoint turns an optional filter body into a JPA Specification plus a Pageable, runs
 * one query, and rejects page numbers past the end. Read-by-id, update and delete load the row
 * first, so an unknown id ends in ResourceNotFoundException before any other work. Update parses
 * the raw JSON twice so that only the properties actually sent are applied to the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataGenFeeHeader;
import com.dornedor.maco.repository.MacoDataGenFeeHeaderRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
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
@RequestMapping("/api/rest/v3/macoDataGenFeeHeader")
@Api(tags = "MacoDataGenFeeHeader API")
public class MacoDataGenFeeHeaderController {

	@Autowired
	private MacoDataGenFeeHeaderRepository macoDataGenFeeHeaderRepository;
	
	@Autowired
	private MacoFlowRepository macoFlowRepository;
	
	@Autowired
	private ObjectMapper objectMapper;
	
	
	@PostMapping("/list")
	@Secured({"ROLE_MACODATAGENFEEHEADER.ALL" , "ROLE_MACODATAGENFEEHEADER.GET"})
	public ResponseDto<MacoDataGenFeeHeader> getAllMacoDataGenFeeHeader(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// The body may be absent, and an empty FiltersDto replaces it so both builders below read
		// from an object rather than null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoDataGenFeeHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDataGenFeeHeader> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MacoDataGenFeeHeader> result = macoDataGenFeeHeaderRepository.findAll(specs, pageable);

		// An empty result has zero total pages, so any page number above zero is rejected. With 3
		// total pages, page 3 is rejected.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		// Page 0 of an empty result passes the check above, so an empty match set comes back as an
		// empty page, not an error.
		return new ResponseDto<>(result);
	}

	/**
	 * A missing id becomes ResourceNotFoundException carrying the entity class and the id, instead
	 * of an empty response body.
	 */
	@GetMapping("/{id}")
	@Secured({"ROLE_MACODATAGENFEEHEADER.ALL" , "ROLE_MACODATAGENFEEHEADER.GET"})
	public ResponseEntity<MacoDataGenFeeHeader> getMacoDataGenFeeHeaderById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {

		MacoDataGenFeeHeader entity = macoDataGenFeeHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataGenFeeHeader.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Spring Data's save merges when the entity is not new, so a body that carries an existing id
	 * goes through save's merge path rather than inserting a fresh row.
	 */
	@PostMapping("")
	@Secured({"ROLE_MACODATAGENFEEHEADER.ALL" , "ROLE_MACODATAGENFEEHEADER.UPDATE"})
	public ResponseEntity<MacoDataGenFeeHeader> createMacoDataGenFeeHeader(@RequestBody MacoDataGenFeeHeader data) {
		return ResponseEntity.ok().body(macoDataGenFeeHeaderRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({"ROLE_MACODATAGENFEEHEADER.ALL" , "ROLE_MACODATAGENFEEHEADER.UPDATE"})

	public ResponseEntity<MacoDataGenFeeHeader> updateMacoDataGenFeeHeader(@PathVariable(value = "id") Long id,@RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// The lookup runs before any parsing, so an unknown id is reported as not found even when
		// the body is malformed.
		MacoDataGenFeeHeader entity = macoDataGenFeeHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataGenFeeHeader.class, id));

		// The key set records which top-level properties the caller sent, including ones sent as
		// explicit null, which the typed parse below cannot tell apart from absent ones.
		Map<String,Object> map =  objectMapper.readValue(data, new TypeReference<Map<String,Object>>(){});
		MacoDataGenFeeHeader newEntity = objectMapper.readValue(data, new TypeReference<MacoDataGenFeeHeader>(){});

		// Only the sent names are passed on, and the loaded entity, not newEntity, is what gets
		// saved next, so changes reach the database only as far as this call applies them to
		// entity.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		MacoDataGenFeeHeader updatedEntity = macoDataGenFeeHeaderRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACODATAGENFEEHEADER.ALL" , "ROLE_MACODATAGENFEEHEADER.REMOVE"})
	public ResponseEntity<String> deleteMacoDataGenFeeHeader(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		MacoDataGenFeeHeader entity = macoDataGenFeeHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataGenFeeHeader.class, id));

		// The entity loaded above is deleted, so a missing id has already ended as not found
		// rather than a silent no-op.
		macoDataGenFeeHeaderRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
