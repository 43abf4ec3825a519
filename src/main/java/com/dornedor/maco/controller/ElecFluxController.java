/*
 * Provides list, read, create, partial update and delete endpoints for ElecFlux records, whose key
 * is a String code rather than a number. The mapping carries two base paths, so every handler
 * answers under both prefixes. Listing converts an optional FiltersDto into a Specification and a
 * Pageable and wraps the paged query result in a ResponseDto. The single-record handlers load by
 * code first and throw ResourceNotFoundException when it is absent, then read, save or delete
 * through the same injected repository.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecFlux;
import com.dornedor.maco.repository.ElecFluxRepository;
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
@RequestMapping({ "/rest/api/v2/ElecFlux", "/api/rest/v3/elecFlux" })
@Api(tags = "ElecFlux API")
public class ElecFluxController {

	@Autowired
	private ElecFluxRepository elecFluxRepository;

	@PostMapping("/list")
	@Secured({ "ROLE_ELECFLUX.ALL", "ROLE_ELECFLUX.GET" })
	public ResponseDto<ElecFlux> getAllElecFlux(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// An absent body is swapped for an empty FiltersDto before either builder reads it.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecFlux> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<ElecFlux> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecFlux> result = elecFluxRepository.findAll(specs, pageable);
		// This check runs after the query, because total pages are known only from the result.
		// Page numbers start at zero: 25 rows at 10 per page gives 3 pages, and a page number
		// of 3 or above throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is never rejected, even when nothing matches, so an empty first page is a
			// normal answer.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<>(result);
	}

	@GetMapping("/{code}")
	@Secured({ "ROLE_ELECFLUX.ALL", "ROLE_ELECFLUX.GET" })
	public ResponseEntity<ElecFlux> getElecFluxById(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// The code from the path is the repository key; an unknown code becomes
		// ResourceNotFoundException.
		ElecFlux entity = elecFluxRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFlux.class, code));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping
	@Secured({ "ROLE_ELECFLUX.ALL", "ROLE_ELECFLUX.UPDATE" })
	public ResponseEntity<ElecFlux> createElecFlux(@RequestBody ElecFlux data) {
		// Whatever save returns for the sent body is returned as the response.
		return ResponseEntity.ok().body(elecFluxRepository.save(data));
	}

	@PutMapping("/{code}")
	@Secured({ "ROLE_ELECFLUX.ALL", "ROLE_ELECFLUX.UPDATE" })
	public ResponseEntity<ElecFlux> updateElecFlux(@PathVariable(value = "code") String code, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		ElecFlux entity = elecFluxRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFlux.class, code));
		// Each update builds a default ObjectMapper, and invalid JSON surfaces as
		// JsonProcessingException before any save.
		ObjectMapper mapper = new ObjectMapper();
		// Only the key set of this map is used, listing the top-level fields the client included.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// The same text is read again into a new ElecFlux carrying the sent values.
		ElecFlux newEntity = mapper.readValue(data, new TypeReference<ElecFlux>() {
		});
		// The loaded entity is the one passed to save below, so only what this copy places on it
		// is written.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecFlux updatedEntity = elecFluxRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{code}")
	@Secured({ "ROLE_ELECFLUX.ALL", "ROLE_ELECFLUX.REMOVE" })
	public ResponseEntity<String> deleteElecFlux(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// Loading first lets an unknown code fail with ResourceNotFoundException instead of
		// reaching delete.
		ElecFlux entity = elecFluxRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecFlux.class, code));
		elecFluxRepository.delete(entity);
		// The reply echoes the code in a confirmation string instead of returning the removed
		// entity.
		return ResponseEntity.ok("Successfully deleted for this " + code);
	}

}
