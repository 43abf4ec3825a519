/*
 * Exposes CRUD endpoints for ElecPodEvent records, backed by ElecPodEventRepository and secured by
 * ElecPodEvent roles. Every handler is reachable under both /rest/api/v2/ElecPodEvent and
 * /api/rest/v3/elecPodEvents. Listing builds a Specification from the filter entries and a
 * Pageable from the same FiltersDto, runs one findAll, and rejects page numbers past the end.
 * Single-row operations look the id up first, and update applies only the JSON keys the client
 * sent onto the stored row before saving it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecPodEvent;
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
 * Both paths map to the same handlers, so a change to any endpoint affects both URL prefixes.
 */
@RestController
@RequestMapping({ "/rest/api/v2/ElecPodEvent", "/api/rest/v3/elecPodEvents" })
@Api(tags = "ElecPodEvent API")
public class ElecPodEventController {

	@Autowired
	private ElecPodEventRepository elecPodEventRepository;

	// The optional body carries both filters and paging. The GET role or ALL is enough to call
	// this endpoint.
	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECPODEVENT.ALL", "ROLE_ELECPODEVENT.GET" })
	public ResponseDto<ElecPodEvent> getAllElecPodEvent(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The filter entries become a Specification. The full FiltersDto then feeds
		// GenericPaginationBuilder, which produces the Pageable.
		GenericSpecificationsBuilder<ElecPodEvent> builder = new GenericSpecificationsBuilder<ElecPodEvent>(
				filters.getFilters());
		Specification<ElecPodEvent> specs = builder.build();
		GenericPaginationBuilder gpb = new GenericPaginationBuilder(filters);
		Pageable pageable = gpb.build();

		// This query returns the requested slice together with the total page count used by the
		// check below.
		Page<ElecPodEvent> result = elecPodEventRepository.findAll(specs, pageable);

		// A page number equal to or greater than the total page count throws. For example, with
		// 2 pages, 2 throws and 1 does not. With no matching rows there are 0 pages, so page 0
		// returns an empty page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		return new ResponseDto<ElecPodEvent>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECPODEVENT.ALL", "ROLE_ELECPODEVENT.GET" })
	public ResponseEntity<ElecPodEvent> getElecPodEventById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// A missing id becomes ResourceNotFoundException built from ElecPodEvent.class and the id.
		ElecPodEvent elecPodEvent = elecPodEventRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodEvent.class, id));
		return ResponseEntity.ok().body(elecPodEvent);
	}

	// No path is given, so POST on either base path creates a row. The body is bound to
	// ElecPodEvent and saved unchanged.
	@PostMapping
	@Secured({ "ROLE_ELECPODEVENT.ALL", "ROLE_ELECPODEVENT.UPDATE" })
	public ResponseEntity<ElecPodEvent> createElecPodEvent(@RequestBody ElecPodEvent elecPodEvent) {
		return ResponseEntity.ok().body(elecPodEventRepository.save(elecPodEvent));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECPODEVENT.ALL", "ROLE_ELECPODEVENT.UPDATE" })
	public ResponseEntity<ElecPodEvent> updateElecPodEvent(@PathVariable(value = "id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// The row must exist before any parsing happens, so an unknown id fails even when the body
		// is malformed.
		ElecPodEvent elecPodEvent = elecPodEventRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodEvent.class, id));

		ObjectMapper objectMapper = new ObjectMapper();
		// The key set from this Map separates fields the client sent, including fields set to
		// null, from fields it left out. Non-object JSON throws JsonProcessingException here.
		Map<String, Object> myMap = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// This entity is only a carrier for the parsed values and is not saved itself.
		ElecPodEvent newElecPodEvent = objectMapper.readValue(data, new TypeReference<ElecPodEvent>() {
		});
		// The stored event, the parsed values and the sent key names are handed over together, and
		// the stored event is what gets persisted next.
		CustomBeansUtil.copySpecificProperties(elecPodEvent, newElecPodEvent, myMap.keySet());

		final ElecPodEvent updatedElecPodEvent = elecPodEventRepository.save(elecPodEvent);
		return ResponseEntity.ok(updatedElecPodEvent);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECPODEVENT.ALL", "ROLE_ELECPODEVENT.REMOVE" })
	public ResponseEntity<String> deleteElecPodEvent(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// The lookup makes a delete of an unknown id raise ResourceNotFoundException rather than
		// reach the repository.
		ElecPodEvent elecPodEvent = elecPodEventRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodEvent.class, id));

		elecPodEventRepository.delete(elecPodEvent);
		// On success the response body is a plain text confirmation containing the id.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
