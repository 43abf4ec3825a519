/*
 * Exposes CRUD and filtered, paged listing for ElecXsd rows, reachable under two base paths that
 * lead to the same handlers. Listing builds a JPA Specification and a Pageable from the optional
 * FiltersDto, queries the repository once and rejects page numbers beyond the last page. Get,
 * update and delete each resolve the id first and raise ResourceNotFoundException for an unknown
 * one. Update reads the raw JSON as both a key map and an entity and passes them with the stored
 * row to CustomBeansUtil, then saves the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXsd;
import com.dornedor.maco.repository.ElecFluxRepository;
import com.dornedor.maco.repository.ElecXsdRepository;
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
 * Both prefixes map to the same methods, so a request to either base path gets identical handling
 * and role checks.
 */
@RestController
@RequestMapping(value = { "/rest/api/v2/ElecXsd", "/api/rest/v3/elecXsds" })
@Api(tags = "ElecXsd API")
public class ElecXsdController {

	@Autowired
	private ElecXsdRepository elecXsdRepository;

	@Autowired
	private ElecFluxRepository elecFluxRepository;

	// Filters arrive as a POST body; holding either the ALL or the GET role is sufficient.
	@PostMapping("/list")
	@Secured({ "ROLE_ELECXSD.ALL", "ROLE_ELECXSD.GET" })
	public ResponseDto<ElecXsd> getAllElecXsd(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// No body means an empty FiltersDto, so the builders always have an object to work from.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecXsd> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecXsd> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// This single query supplies the content and the total page count checked next.
		Page<ElecXsd> result = elecXsdRepository.findAll(specs, pageable);
		// Zero-based page numbers are refused once they reach the page count. With 4 pages, page 4
		// throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Skipped for page 0, so a filter matching nothing still returns an empty first page
			// rather than this error.
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECXSD.ALL", "ROLE_ELECXSD.GET" })
	public ResponseEntity<ElecXsd> getElecXsdById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// A missing row becomes ResourceNotFoundException with the ElecXsd class and the id.
		ElecXsd entity = elecXsdRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXsd.class, id));
		return ResponseEntity.ok().body(entity);
	}

	// With no path given, creation is a POST to the base path itself.
	@PostMapping
	@Secured({ "ROLE_ELECXSD.ALL", "ROLE_ELECXSD.UPDATE" })
	public ResponseEntity<ElecXsd> createElecXsd(@RequestBody ElecXsd data) {
		return ResponseEntity.ok().body(elecXsdRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECXSD.ALL", "ROLE_ELECXSD.UPDATE" })
	public ResponseEntity<ElecXsd> updateElecXsd(@PathVariable(value = "id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// The row is loaded before the body is parsed, so an unknown id fails first.
		ElecXsd entity = elecXsdRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXsd.class, id));
		ObjectMapper mapper = new ObjectMapper();
		// The key map shows which top-level fields the JSON carried, something the typed read
		// cannot tell apart from fields sent as null; non-object bodies fail here.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		ElecXsd newEntity = mapper.readValue(data, new TypeReference<ElecXsd>() {
		});
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Saving the loaded entity keeps its identity from the database, not from the body.
		final ElecXsd updatedEntity = elecXsdRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECXSD.ALL", "ROLE_ELECXSD.REMOVE" })
	public ResponseEntity<String> deleteElecXsd(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Fetching first makes an unknown id raise ResourceNotFoundException instead of reaching
		// delete.
		ElecXsd entity = elecXsdRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXsd.class, id));
		elecXsdRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
