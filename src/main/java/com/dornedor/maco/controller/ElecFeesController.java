/*
 * Handles REST requests for ElecFees records under one base path, with a single injected
 * repository doing all reads and writes. A POST to /list builds a Specification and a Pageable
 * from an optional FiltersDto, runs one paged query and returns the page inside a ResponseDto.
 * Reads, partial updates and deletes look the record up by Long id first, so an unknown id ends in
 * ResourceNotFoundException. Access is checked per handler through @Secured role lists.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecFees;
import com.dornedor.maco.repository.ElecFeesRepository;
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
@RequestMapping("/api/rest/v3/elecFees")
@Api(tags = "ElecFees API")
public class ElecFeesController {

	@Autowired
	private ElecFeesRepository elecFeesRepository;

	@PostMapping("/list")
	@Secured({ "ROLE_ELECFEES.ALL", "ROLE_ELECFEES.GET" })
	public ResponseDto<ElecFees> getAllElecFees(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// With no body the request is treated as an empty FiltersDto, and the same object feeds
		// both the filter and the paging builders.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecFees> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<ElecFees> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecFees> result = elecFeesRepository.findAll(specs, pageable);
		// The total page count is only known once the query has run. Pages count from zero, so
		// with 3 total pages a request for page 3 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Requests for page 0 never reach this throw, so an empty result set comes back as an
			// empty page.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECFEES.ALL", "ROLE_ELECFEES.GET" })
	public ResponseEntity<ElecFees> getElecFeesById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// A missing row turns into ResourceNotFoundException naming the class and the id.
		ElecFees entity = elecFeesRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFees.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * The empty path maps creation to the base path itself.
	 */
	@PostMapping("")
	@Secured({ "ROLE_ELECFEES.ALL", "ROLE_ELECFEES.UPDATE" })
	public ResponseEntity<ElecFees> createElecFees(@RequestBody ElecFees data) {
		// The body is saved as sent, and the value that save returns is what the client gets back.
		return ResponseEntity.ok().body(elecFeesRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECFEES.ALL", "ROLE_ELECFEES.UPDATE" })
	public ResponseEntity<ElecFees> updateElecFees(@PathVariable(value = "id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		ElecFees entity = elecFeesRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFees.class, id));
		// Malformed JSON, or fields the entity cannot take, raise JsonProcessingException here,
		// after the lookup, so an unknown id is reported first.
		ObjectMapper mapper = new ObjectMapper();
		// The map serves only to collect which top-level field names were present in the body.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// A second parse of the same text produces a new ElecFees holding the sent values.
		ElecFees newEntity = mapper.readValue(data, new TypeReference<ElecFees>() {
		});
		// The loaded entity is the one saved afterwards, so only the values this call copies onto
		// it are stored.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecFees updatedEntity = elecFeesRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECFEES.ALL", "ROLE_ELECFEES.REMOVE" })
	public ResponseEntity<String> deleteElecFees(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// The lookup comes before delete so that an unknown id produces a not-found error.
		ElecFees entity = elecFeesRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFees.class, id));
		elecFeesRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
