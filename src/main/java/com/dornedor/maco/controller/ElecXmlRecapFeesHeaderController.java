/*
 * Provides the HTTP CRUD and filtered, paged listing for ElecXmlRecapFeesHeader rows, each handler
 * working straight against the injected repository. A listing request flows from the optional
 * FiltersDto through GenericSpecificationsBuilder and GenericPaginationBuilder into a single
 * findAll, after which out-of-range page numbers are rejected. Single-row operations first resolve
 * the id and raise ResourceNotFoundException when it is unknown. A partial update reads the JSON
 * body both as a map of keys and as a typed entity, then passes the stored row, the parsed copy
 * and the key set to CustomBeansUtil before saving the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlRecapFeesHeader;
import com.dornedor.maco.repository.ElecXmlRecapFeesHeaderRepository;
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
@RequestMapping(value = { "/api/rest/v3/elecXmlRecapFeesHeader" })
@Api(tags = "ElecXmlRecapFeesHeader API")
public class ElecXmlRecapFeesHeaderController {

	// Field-injected by Spring and used by all five handlers; nothing else is stored on the
	// controller, so requests share no other state.
	@Autowired
	private ElecXmlRecapFeesHeaderRepository elecXmlRecapFeesHeaderRepository;

	// POST carries the filter body; access needs either the ALL or the GET role, since a single
	// matching role is enough for these grants.
	@PostMapping("/list")
	@Secured({ "ROLE_ELECXMLRECAPFEESHEADER.ALL", "ROLE_ELECXMLRECAPFEESHEADER.GET" })
	public ResponseDto<ElecXmlRecapFeesHeader> getAllElecXmlRecapFeesHeader(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// With no body, an empty FiltersDto stands in so neither getFilters nor the pagination
		// builder is handed null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecXmlRecapFeesHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecXmlRecapFeesHeader> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// The same call gives both the page content and the total used by the check below.
		Page<ElecXmlRecapFeesHeader> result = elecXmlRecapFeesHeaderRepository.findAll(specs, pageable);
		// Page numbers are zero-based and the check fires at or above the page count. For 2 pages,
		// page 2 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 never reaches this throw, so an empty filtered result at the first page comes
			// back as an empty page with zero total pages.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECXMLRECAPFEESHEADER.ALL", "ROLE_ELECXMLRECAPFEESHEADER.GET" })
	public ResponseEntity<ElecXmlRecapFeesHeader> getElecXmlRecapFeesHeaderById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// An absent id ends here with ResourceNotFoundException naming the header class and the
		// id.
		ElecXmlRecapFeesHeader entity = elecXmlRecapFeesHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlRecapFeesHeader.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping(value = "")
	@Secured({ "ROLE_ELECXMLRECAPFEESHEADER.ALL", "ROLE_ELECXMLRECAPFEESHEADER.UPDATE" })
	public ResponseEntity<ElecXmlRecapFeesHeader> createElecXmlRecapFeesHeader(@RequestBody ElecXmlRecapFeesHeader data) {
		// Whatever the body holds is saved directly, and the reply carries the object save hands
		// back.
		return ResponseEntity.ok().body(elecXmlRecapFeesHeaderRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECXMLRECAPFEESHEADER.ALL", "ROLE_ELECXMLRECAPFEESHEADER.UPDATE" })
	public ResponseEntity<ElecXmlRecapFeesHeader> updateElecXmlRecapFeesHeader(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The id is resolved before the body is touched, so a wrong id fails even when the JSON is
		// also bad.
		ElecXmlRecapFeesHeader entity = elecXmlRecapFeesHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecXmlRecapFeesHeader.class, id));
		// A new ObjectMapper is built per request with Jackson's default settings, separate from
		// any mapper configured for request binding.
		ObjectMapper mapper = new ObjectMapper();
		// Reading as a map keeps the set of top-level keys the caller actually sent; the typed
		// read that follows cannot separate a missing field from a null one, and a body that is
		// not a JSON object fails here.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		ElecXmlRecapFeesHeader newEntity = mapper.readValue(data, new TypeReference<ElecXmlRecapFeesHeader>() {
		});
		// The loaded entity is the one changed and saved, so the row's identity comes from the
		// lookup rather than the body.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecXmlRecapFeesHeader updatedEntity = elecXmlRecapFeesHeaderRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECXMLRECAPFEESHEADER.ALL", "ROLE_ELECXMLRECAPFEESHEADER.REMOVE" })
	public ResponseEntity<String> deleteElecXmlRecapFeesHeader(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Resolving the row first makes deletion of an unknown id raise ResourceNotFoundException,
		// matching the other handlers.
		ElecXmlRecapFeesHeader entity = elecXmlRecapFeesHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecXmlRecapFeesHeader.class, id));
		elecXmlRecapFeesHeaderRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
