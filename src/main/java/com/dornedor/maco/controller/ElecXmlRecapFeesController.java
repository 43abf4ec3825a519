/*
 * Serves create, read, update, delete and filtered listing of ElecXmlRecapFees rows over HTTP,
 * with each handler calling the injected repository directly. Listing turns the optional
 * FiltersDto into a JPA Specification and a Pageable through the two generic builders, runs one
 * query, then refuses page numbers past the end. Read, update and delete share the same lookup,
 * which raises ResourceNotFoundException for an unknown id. Updates parse the raw JSON body twice,
 * once as a key map and once as the entity, and hand both to CustomBeansUtil together with the
 * stored row before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlRecapFees;
import com.dornedor.maco.repository.ElecXmlRecapFeesRepository;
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
@RequestMapping(value = { "/api/rest/v3/elecXmlRecapFees" })
@Api(tags = "ElecXmlRecapFees API")
public class ElecXmlRecapFeesController {

	// One repository instance is shared by every handler; with field injection it stays null if
	// the class is built outside Spring.
	@Autowired
	private ElecXmlRecapFeesRepository elecXmlRecapFeesRepository;

	// Listing uses POST so the filters can travel in a request body; a caller holding either the
	// ALL role or the GET role is let through.
	@PostMapping("/list")
	@Secured({ "ROLE_ELECXMLRECAPFEES.ALL", "ROLE_ELECXMLRECAPFEES.GET" })
	public ResponseDto<ElecXmlRecapFees> getAllElecXmlRecapFees(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A missing body becomes an empty FiltersDto, so both builders below always receive an
		// object to read.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecXmlRecapFees> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecXmlRecapFees> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// Content and totals come from this one call, and getTotalPages reflects the filtered row
		// count divided by the page size.
		Page<ElecXmlRecapFees> result = elecXmlRecapFeesRepository.findAll(specs, pageable);
		// Spring Data page numbers start at zero, so a number equal to or above the total is
		// rejected. With 3 pages, page 3 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Only pages after the first can land here, so page 0 with no matches returns an empty
			// page even though total pages is then 0.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECXMLRECAPFEES.ALL", "ROLE_ELECXMLRECAPFEES.GET" })
	public ResponseEntity<ElecXmlRecapFees> getElecXmlRecapFeesById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Optional.orElseThrow turns an absent row into ResourceNotFoundException built from the
		// entity class and the requested id.
		ElecXmlRecapFees entity = elecXmlRecapFeesRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlRecapFees.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping(value = "")
	@Secured({ "ROLE_ELECXMLRECAPFEES.ALL", "ROLE_ELECXMLRECAPFEES.UPDATE" })
	public ResponseEntity<ElecXmlRecapFees> createElecXmlRecapFees(@RequestBody ElecXmlRecapFees data) {
		// The body is saved as sent, and the response is the instance returned by save rather than
		// the request object.
		return ResponseEntity.ok().body(elecXmlRecapFeesRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECXMLRECAPFEES.ALL", "ROLE_ELECXMLRECAPFEES.UPDATE" })
	public ResponseEntity<ElecXmlRecapFees> updateElecXmlRecapFees(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// Looking the row up first makes an unknown id fail before any parsing of the body.
		ElecXmlRecapFees entity = elecXmlRecapFeesRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecXmlRecapFees.class, id));
		ObjectMapper mapper = new ObjectMapper();
		// The map records which top-level keys the JSON really contained, which the typed read
		// below cannot show because an absent field and one sent as null end up alike; a body that
		// is not a JSON object fails here with a JsonProcessingException.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		ElecXmlRecapFees newEntity = mapper.readValue(data, new TypeReference<ElecXmlRecapFees>() {
		});
		// The stored entity, not newEntity, is what gets saved, so the row keeps the identity it
		// was loaded with.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecXmlRecapFees updatedEntity = elecXmlRecapFeesRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECXMLRECAPFEES.ALL", "ROLE_ELECXMLRECAPFEES.REMOVE" })
	public ResponseEntity<String> deleteElecXmlRecapFees(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Fetching before deleting gives an unknown id the same ResourceNotFoundException the
		// other handlers raise.
		ElecXmlRecapFees entity = elecXmlRecapFeesRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecXmlRecapFees.class, id));
		elecXmlRecapFeesRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
