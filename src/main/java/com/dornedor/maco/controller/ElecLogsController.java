/*
 * Exposes ElecLogs records over HTTP for paged filtered listing, lookup by id, creation, partial
 * update and deletion, under two base paths that share the same handlers. The list handler builds
 * a JPA Specification from the filter entries and a Pageable from the whole FiltersDto, then
 * issues a single paged query. The id-based handlers load the record first and throw
 * ResourceNotFoundException when it is absent. A partial update parses the JSON body both as a key
 * map and as an entity, then copies only the sent keys onto the stored record and saves it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecLogs;
import com.dornedor.maco.repository.ElecFluxRepository;
import com.dornedor.maco.repository.ElecLogsRepository;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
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
@RequestMapping({ "/rest/api/v2/ElecLogs", "/api/rest/v3/elecLogs" })
@Api(tags = "ElecLogs API")
public class ElecLogsController {

	@Autowired
	private ElecLogsRepository elecLogsRepository;
	
	@Autowired
    private ElecStatusRepository elecStatusRepository;
	
	@Autowired
    private ElecFluxRepository elecFluxRepository;
	
	@Autowired
    private ElecProcessingCodesRepository elecProcessingCodesRepository;

	/**
	 * Get List of all entities
	 */
	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECLOGS.ALL", "ROLE_ELECLOGS.GET" })
	public ResponseDto<ElecLogs> getAllElecLogs(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// A request without a body is allowed, and an empty FiltersDto stands in so the builders
		// receive an object rather than null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The Specification is built from the filter list only; paging settings are read from the
		// full FiltersDto on the next lines.
		GenericSpecificationsBuilder<ElecLogs> builder = new GenericSpecificationsBuilder<ElecLogs>(filters.getFilters());
		Specification<ElecLogs> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecLogs> result = elecLogsRepository.findAll(specs, pageable);
		// Throws when the requested page number reaches the total page count. With 3
		// total pages, number 3 throws. An empty result has zero pages, so only number 0 passes.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<ElecLogs>(result);
	}

	@GetMapping(value = "/{id}")
	@Secured({ "ROLE_ELECLOGS.ALL", "ROLE_ELECLOGS.GET" })
	public ResponseEntity<ElecLogs> getElecLogsById(@PathVariable("id") Long id) throws ResourceNotFoundException {
		ElecLogs entity = elecLogsRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecLogs.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping
	@Secured({ "ROLE_ELECLOGS.ALL", "ROLE_ELECLOGS.UPDATE" })
	public ResponseEntity<ElecLogs> createElecLogs(@RequestBody ElecLogs data) {
		// Saves the body as sent without checking for an existing record; note that POST is gated
		// by the UPDATE role, the same as PUT.
		return ResponseEntity.ok().body(elecLogsRepository.save(data));
	}

	/*
	 * Only the properties present in the request body are copied onto the
	 * stored entity.
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECLOGS.ALL", "ROLE_ELECLOGS.UPDATE" })
	public ResponseEntity<ElecLogs> updateElecLogs(@PathVariable("id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// Loading comes before parsing, so a request for an unknown id fails as not-found
		// regardless of what the body contains.
		ElecLogs entity = elecLogsRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecLogs.class, id));
		ObjectMapper mapper = new ObjectMapper();
		// The map holds the top-level keys present in the JSON, including those whose value is
		// null; {"a":1} gives the key set {a}. A JSON array or other non-object body makes this
		// call throw a JsonProcessingException.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Parsed with a newly created ObjectMapper using Jackson defaults, independent of any
		// mapper bean the application may configure.
		ElecLogs newEntity = mapper.readValue(data, new TypeReference<ElecLogs>() {
		});
		// The sent keys decide which properties are copied, so fields absent from the body keep
		// their stored values instead of taking newEntity's empty ones.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecLogs updatedEntity = elecLogsRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECLOGS.ALL", "ROLE_ELECLOGS.REMOVE" })
	public ResponseEntity<String> deleteElecLogs(@PathVariable("id") Long id) throws ResourceNotFoundException {
		ElecLogs entity = elecLogsRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecLogs.class, id));
		// The record was loaded just above, so a missing id ends in ResourceNotFoundException
		// before any delete is attempted.
		elecLogsRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
