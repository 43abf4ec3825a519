/*
 * Serves REST endpoints for ElecAboFacturable records under two base paths, and every endpoint
 * answers on both. The listing endpoint turns a FiltersDto into a JPA Specification and a
 * Pageable, runs one repository query and wraps the resulting Page in a ResponseDto. Read, update
 * and delete first load the row by its Long id and throw ResourceNotFoundException when it is
 * absent, so nothing is parsed, saved or removed for an unknown id. Every endpoint works through
 * elecAboFacturableRepository, and each method is gated by Spring Security roles, where holding
 * any one listed role is enough.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecAboFacturable;
import com.dornedor.maco.repository.ElecAboFacturableRepository;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecTypeOperationTraitementRepository;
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
 * ElecAboFacturable API .
 *
 */
@RestController
@RequestMapping({"/rest/api/v2/ElecAboFacturable","/api/rest/v3/billableElecSubscriptions"})
@Api(tags = { "ElecAboFacturable API" })
public class ElecAboFacturableController {
 
	// Injected repository behind every endpoint here. The class's fields are only injected
	// repositories, so no request state is kept between calls.
	@Autowired
	private ElecAboFacturableRepository elecAboFacturableRepository;
	@Autowired
	private ElecStatusRepository elecStatusRepository;
	
	@Autowired
	private ElecTypeOperationTraitementRepository elecTypeOperationTraitementRepository;
		
	@Autowired
	private ElecOperationTraitementRepository elecOperationTraitementRepository;

	// Listing is a POST so that filter and paging criteria can travel in the body. Holding either
	// the ALL or the GET role grants access.
	@PostMapping(value = { "/list" })
	@Secured({"ROLE_ELECABOFACTURABLE.ALL", "ROLE_ELECABOFACTURABLE.GET"})
	public ResponseDto<ElecAboFacturable> getAllElecAboFacturable(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// The body is optional. A missing body becomes an empty FiltersDto, so both builders below
		// always receive a non-null object.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecAboFacturable> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecAboFacturable> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// Filtering and paging run as a single query, and the returned Page carries the total page
		// count that the range check below reads.
		Page<ElecAboFacturable> result = elecAboFacturableRepository.findAll(specs, pageable);

		// Page numbers are zero-based and one equal to or above the total is rejected. With 3
		// pages, page 3 throws. With no matches, page 0 passes
		// and page 1 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		return new ResponseDto<ElecAboFacturable>(result);
	}

	// Reads one record by its numeric id. An unknown id throws ResourceNotFoundException, built
	// from the entity class and the id, instead of returning an empty body.
	@GetMapping("/{id}")
	@Secured({"ROLE_ELECABOFACTURABLE.ALL","ROLE_ELECABOFACTURABLE.GET"})
	public ResponseEntity<ElecAboFacturable> getElecAboFacturableById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		ElecAboFacturable entity =  elecAboFacturableRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecAboFacturable.class,id));
		return ResponseEntity.ok().body(entity);
	}

	// Creation needs the UPDATE or ALL role, since there is no separate create role. The body
	// binds straight to the entity, and the response holds what save returned rather than the
	// input object.
	@PostMapping
	@Secured({"ROLE_ELECABOFACTURABLE.ALL", "ROLE_ELECABOFACTURABLE.UPDATE"})
	public ResponseEntity<ElecAboFacturable> createElecAboFacturable(@RequestBody ElecAboFacturable data) {
		return ResponseEntity.ok().body(elecAboFacturableRepository.save(data));
	}

	// Partial update. The body is taken as a raw String so that it can be parsed twice below.
	@PutMapping("/{id}")
	@Secured({"ROLE_ELECABOFACTURABLE.ALL","ROLE_ELECABOFACTURABLE.UPDATE"})
	public ResponseEntity<ElecAboFacturable> updateElecAboFacturable(@PathVariable(value = "id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// The lookup happens before parsing, so an unknown id yields ResourceNotFoundException
		// even when the body is not valid JSON.
		ElecAboFacturable entity = elecAboFacturableRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecAboFacturable.class,id));

		// A new ObjectMapper with default settings is created on each call, independent of
		// whatever mapper Spring MVC uses for the other endpoints.
		ObjectMapper mapper = new ObjectMapper();
		// The key set records exactly which top-level fields the client sent. A body that is not a
		// JSON object fails here with a JsonProcessingException.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
		// The same text is parsed a second time into a typed entity, giving converted values for
		// those fields.
		ElecAboFacturable newEntity = mapper.readValue(data, new TypeReference<ElecAboFacturable>(){});
		// Only the loaded entity is saved afterwards, so changes reach the database only through
		// what this call writes onto entity, and newEntity is then dropped. For a body {"x":1},
		// the key set passed is just {"x"}.
		CustomBeansUtil.copySpecificProperties(entity,newEntity,map.keySet());		

		final ElecAboFacturable updatedEntity = elecAboFacturableRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_ELECABOFACTURABLE.ALL", "ROLE_ELECABOFACTURABLE.REMOVE"})
	public  ResponseEntity<String> deleteElecAboFacturable(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Looking the row up first makes deleting a missing id an error instead of a silent no-op.
		ElecAboFacturable entity = elecAboFacturableRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecAboFacturable.class,id));
		elecAboFacturableRepository.delete(entity);
		// The response body is plain text that echoes the deleted id.
		return ResponseEntity.ok("Successfully deleted for this "+id);
	}

	
	
}
