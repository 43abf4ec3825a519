/*
 * Exposes CRUD and paged-search endpoints for ElecFraisF15Hrpm records, keyed by a Long id,
 * through one injected repository that all handlers share. The mapping lists two base paths with
 * different names, and each handler serves both. Listing builds a Specification and a Pageable
 * from an optional FiltersDto and returns the page in a ResponseDto. Read, update and delete all
 * begin with a lookup by id that throws ResourceNotFoundException when the record is missing.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecFraisF15Hrpm;
import com.dornedor.maco.repository.ElecFraisF15HrpmRepository;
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
@RequestMapping({ "/rest/api/v2/ElecFraisF15Hrpm", "/api/rest/v3/f15HrpmElecCharges" })
@Api(tags = "ElecFraisF15Hrpm API")
public class ElecFraisF15HrpmController {

	@Autowired
	private ElecFraisF15HrpmRepository elecFraisF15HrpmRepository;

	@PostMapping("/list")
	@Secured({ "ROLE_ELECFRAISF15HRPM.ALL", "ROLE_ELECFRAISF15HRPM.GET" })
	public ResponseDto<ElecFraisF15Hrpm> getAllElecFraisF15Hrpm(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// When the client sends no body, an empty FiltersDto takes its place so both builders
		// receive an object.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecFraisF15Hrpm> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<ElecFraisF15Hrpm> specs = builder.build();
		// Paging settings come from the same FiltersDto as the filters, so one request body
		// controls both.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecFraisF15Hrpm> result = elecFraisF15HrpmRepository.findAll(specs, pageable);
		// The total page count comes from the query result, so the check follows the query. Page
		// numbers are zero-based: 25 rows at 10 per page make 3 pages, and a page number of
		// 3 or above throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is exempt, so a filter that matches nothing returns an empty first page
			// rather than this error.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECFRAISF15HRPM.ALL", "ROLE_ELECFRAISF15HRPM.GET" })
	public ResponseEntity<ElecFraisF15Hrpm> getElecFraisF15HrpmById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// An id with no row raises ResourceNotFoundException naming the class and that id.
		ElecFraisF15Hrpm entity = elecFraisF15HrpmRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFraisF15Hrpm.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping
	@Secured({ "ROLE_ELECFRAISF15HRPM.ALL", "ROLE_ELECFRAISF15HRPM.UPDATE" })
	public ResponseEntity<ElecFraisF15Hrpm> createElecFraisF15Hrpm(@RequestBody ElecFraisF15Hrpm data) {
		// Creation needs the UPDATE or ALL role; the body is saved as sent, and save's return
		// value is sent back.
		return ResponseEntity.ok().body(elecFraisF15HrpmRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECFRAISF15HRPM.ALL", "ROLE_ELECFRAISF15HRPM.UPDATE" })
	public ResponseEntity<ElecFraisF15Hrpm> updateElecFraisF15Hrpm(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		ElecFraisF15Hrpm entity = elecFraisF15HrpmRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFraisF15Hrpm.class, id));
		// A default ObjectMapper is created per call; unreadable JSON or fields the entity cannot
		// take throw JsonProcessingException before any save.
		ObjectMapper mapper = new ObjectMapper();
		// The map is used only for its key set, the top-level field names present in the request.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Reading the text a second time gives a new ElecFraisF15Hrpm holding the values sent.
		ElecFraisF15Hrpm newEntity = mapper.readValue(data, new TypeReference<ElecFraisF15Hrpm>() {
		});
		// The loaded entity, not the parsed copy, is saved afterwards, so only what this call
		// moves onto it is persisted.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecFraisF15Hrpm updatedEntity = elecFraisF15HrpmRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECFRAISF15HRPM.ALL", "ROLE_ELECFRAISF15HRPM.REMOVE" })
	public ResponseEntity<String> deleteElecFraisF15Hrpm(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// The lookup runs first so that an unknown id produces a not-found error rather than a
		// delete call.
		ElecFraisF15Hrpm entity = elecFraisF15HrpmRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFraisF15Hrpm.class, id));
		elecFraisF15HrpmRepository.delete(entity);
		// Success returns a confirmation string with the id, not the removed entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
