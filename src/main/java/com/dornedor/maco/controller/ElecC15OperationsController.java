/*
 * Provides list, read, create, update and delete endpoints for ElecC15Operations records,
 * reachable under two base paths and keyed by a Long id. The list call builds a Specification from
 * the request's filters and a Pageable from the same FiltersDto, runs one findAll and rejects
 * out-of-range page indexes. Single-record operations load the row first and throw
 * ResourceNotFoundException when the id has no match. Update merges only the JSON fields the
 * client sent onto the loaded row before saving it. Each endpoint requires one of the roles named
 * in its @Secured list.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecC15Operations;
import com.dornedor.maco.repository.ElecC15OperationsRepository;
import com.dornedor.maco.repository.ElecPodEventRepository;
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

/**
 * ElecC15Operations API .
 *
 */
@RestController
@RequestMapping({"/rest/api/v2/ElecC15Operations","/api/rest/v3/c15ElecOperations"})
@Api(tags = { "ElecC15Operations API" })
public class ElecC15OperationsController {
 
	// Injected repository used by every endpoint in this class.
	@Autowired
	private ElecC15OperationsRepository elecC15OperationsRepository;
	@Autowired
	private ElecPodEventRepository elecPodEventRepository;

	// Listing goes through POST with an optional filter body. Holders of ALL or GET may call it.
	@PostMapping(value = { "/list" })
	@Secured({"ROLE_ELECC15OPERATIONS.ALL", "ROLE_ELECC15OPERATIONS.GET"})
	public ResponseDto<ElecC15Operations> getAllElecC15Operations(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// Replaces a missing body with an empty FiltersDto, so both builders always get an object
		// to read.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecC15Operations> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecC15Operations> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// The specification and page request go into one query, whose Page also reports totalPages
		// for the guard below.
		Page<ElecC15Operations> result = elecC15OperationsRepository.findAll(specs, pageable);

		// Page indexes start at zero, and page 0 is never rejected, even when nothing matches.
		// With 4 pages, indexes 0 to 3 pass and 4 throws, while with 0 pages any index from 1 up
		// throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		return new ResponseDto<ElecC15Operations>(result);
	}

	// Fetches one row by id and throws ResourceNotFoundException with the class and id when it is
	// absent.
	@GetMapping("/{id}")
	@Secured({"ROLE_ELECC15OPERATIONS.ALL","ROLE_ELECC15OPERATIONS.GET"})
	public ResponseEntity<ElecC15Operations> getElecC15OperationsById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		ElecC15Operations entity =  elecC15OperationsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecC15Operations.class,id));
		return ResponseEntity.ok().body(entity);
	}

	// The request body binds to the entity and is saved as sent. The response carries save's
	// return value, and the UPDATE or ALL role is required.
	@PostMapping
	@Secured({"ROLE_ELECC15OPERATIONS.ALL", "ROLE_ELECC15OPERATIONS.UPDATE"})
	public ResponseEntity<ElecC15Operations> createElecC15Operations(@RequestBody ElecC15Operations data) {
		return ResponseEntity.ok().body(elecC15OperationsRepository.save(data));
	}

	// The body is kept as a String so that its field names and its typed values can both be
	// extracted.
	@PutMapping("/{id}")
	@Secured({"ROLE_ELECC15OPERATIONS.ALL","ROLE_ELECC15OPERATIONS.UPDATE"})
	public ResponseEntity<ElecC15Operations> updateElecC15Operations(@PathVariable(value = "id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// Loading first means an unknown id fails before the body is even parsed.
		ElecC15Operations entity = elecC15OperationsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecC15Operations.class,id));

		// A default-configured mapper, created per call and separate from Spring's.
		ObjectMapper mapper = new ObjectMapper();
		// Only the key set is used: it lists the top-level properties present in the JSON. A
		// non-object body throws JsonProcessingException.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
		// A second, typed parse of the same text supplies the new values.
		ElecC15Operations newEntity = mapper.readValue(data, new TypeReference<ElecC15Operations>(){});
		// The loaded entity is the object saved next, so only what this call writes onto it is
		// persisted. A body {"k":5} passes the single key k.
		CustomBeansUtil.copySpecificProperties(entity,newEntity,map.keySet());		

		// Returns the saved instance from the repository rather than the parsed one.
		final ElecC15Operations updatedEntity = elecC15OperationsRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_ELECC15OPERATIONS.ALL", "ROLE_ELECC15OPERATIONS.REMOVE"})
	public  ResponseEntity<String> deleteElecC15Operations(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// A missing id raises not-found instead of reaching delete.
		ElecC15Operations entity = elecC15OperationsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecC15Operations.class,id));
		elecC15OperationsRepository.delete(entity);
		// Replies with a text message containing the id.
		return ResponseEntity.ok("Successfully deleted for this "+id);
	}

	
	
}
