/*
 * Provides list, get, create, update and delete endpoints for ElecPodMacoPs under
 * /api/rest/v3/elecPodMacoPs, each guarded by ElecPodMacoPs roles and backed by
 * ElecPodMacoPsRepository. Listing converts the filter entries into a JPA Specification and the
 * rest of FiltersDto into a Pageable, then issues a single findAll whose page is returned inside
 * ResponseDto. Handlers that take an id resolve it with findById first and fail with
 * ResourceNotFoundException when it is absent. Updates apply only the JSON keys present in the
 * request onto the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecPodMacoPs;
import com.dornedor.maco.repository.ElecPodMacoPsRepository;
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
@RequestMapping("/api/rest/v3/elecPodMacoPs")
@Api(tags = "ElecPodMacoPs API")
public class ElecPodMacoPsController {

	@Autowired
	private ElecPodMacoPsRepository elecPodMacoPsRepository;

	/**
	 * POST carries the filters and paging in the body. Either the GET role or ALL grants access.
	 */
	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECPODMACOPS.ALL", "ROLE_ELECPODMACOPS.GET" })
	public ResponseDto<ElecPodMacoPs> getAllElecPodMacoPs(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A missing body is treated the same as an empty filters object.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// GenericSpecificationsBuilder receives only the filter entries. GenericPaginationBuilder
		// receives the whole FiltersDto to derive the Pageable.
		GenericSpecificationsBuilder<ElecPodMacoPs> builder = new GenericSpecificationsBuilder<ElecPodMacoPs>(
				filters.getFilters());
		Specification<ElecPodMacoPs> specs = builder.build();
		GenericPaginationBuilder gpb = new GenericPaginationBuilder(filters);
		Pageable pageable = gpb.build();

		// The one query returns both the requested rows and the page total that the check below
		// relies on.
		Page<ElecPodMacoPs> result = elecPodMacoPsRepository.findAll(specs, pageable);

		// The request is rejected if the page number is equal to or greater than the total page
		// count. With 3 pages, 3 throws and 2 passes. No matching rows means 0 pages, and page 0
		// returns an empty page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		return new ResponseDto<ElecPodMacoPs>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECPODMACOPS.ALL", "ROLE_ELECPODMACOPS.GET" })
	public ResponseEntity<ElecPodMacoPs> getElecPodMacoPsById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// A missing id yields ResourceNotFoundException carrying ElecPodMacoPs.class and the id.
		ElecPodMacoPs entity = elecPodMacoPsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodMacoPs.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Creating a row requires UPDATE or ALL, like updating one. The body is persisted exactly as
	 * bound.
	 */
	@PostMapping("")
	@Secured({ "ROLE_ELECPODMACOPS.ALL", "ROLE_ELECPODMACOPS.UPDATE" })
	public ResponseEntity<ElecPodMacoPs> createElecPodMacoPs(@RequestBody ElecPodMacoPs data) {
		return ResponseEntity.ok().body(elecPodMacoPsRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECPODMACOPS.ALL", "ROLE_ELECPODMACOPS.UPDATE" })
	public ResponseEntity<ElecPodMacoPs> updateElecPodMacoPs(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		ElecPodMacoPs entity = elecPodMacoPsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodMacoPs.class, id));

		// A new default-configured ObjectMapper handles both parses.
		ObjectMapper objectMapper = new ObjectMapper();
		// Every top-level key in the body lands in this map's key set, including keys whose value
		// is null. Omitted fields are absent, and non-object JSON throws JsonProcessingException
		// before any write.
		Map<String, Object> myMap = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// This entity only holds the parsed values and is never saved itself.
		ElecPodMacoPs newEntity = objectMapper.readValue(data, new TypeReference<ElecPodMacoPs>() {
		});

		// The stored row, the parsed values and the sent key names are passed together. The stored
		// row is saved next, so the copied values must end up on it.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, myMap.keySet());

		final ElecPodMacoPs updatedEntity = elecPodMacoPsRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECPODMACOPS.ALL", "ROLE_ELECPODMACOPS.REMOVE" })
	public ResponseEntity<String> deleteElecPodMacoPs(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// The lookup runs first so an unknown id fails with ResourceNotFoundException before
		// delete is reached.
		ElecPodMacoPs entity = elecPodMacoPsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodMacoPs.class, id));
		elecPodMacoPsRepository.delete(entity);
		// The response is a plain text confirmation containing the id.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
