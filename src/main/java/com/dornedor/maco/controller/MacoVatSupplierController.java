/*
 * Maps HTTP requests under /api/rest/v3/macoVatSupplier onto list, read, create, partial update
 * and delete of MacoVatSupplier rows through MacoVatSupplierRepository. Listing converts the
 * filter entries into a Specification and the FiltersDto into a Pageable, runs one paged query and
 * returns the Page inside a ResponseDto. Unlike the code-keyed controllers, single-row handlers
 * take a numeric Long id, load the row first and raise ResourceNotFoundException when it is
 * missing.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoVatSupplier;
import com.dornedor.maco.repository.MacoSupplierInvoiceHRepository;
import com.dornedor.maco.repository.MacoVatSupplierRepository;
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
 * Every handler accepts a caller holding either the ALL role or the role for that operation.
 */
@RestController
@RequestMapping("/api/rest/v3/macoVatSupplier")
@Api(tags = "MacoVatSupplier API")
public class MacoVatSupplierController {
	/**
	 * Its findById, save and delete are keyed by a Long id, and it also runs specification-based
	 * paged queries.
	 */
	@Autowired
	private MacoVatSupplierRepository macoVatSupplierRepository;
	
	@Autowired
	private MacoSupplierInvoiceHRepository macoSupplierInvoiceHRepository;
	/**
	 * Only the update handler reads the body with it.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping(value = "/list")
	@Secured({ "ROLE_MACOVATSUPPLIER.ALL", "ROLE_MACOVATSUPPLIER.GET" })
	public ResponseDto<MacoVatSupplier> getAllMacoVatSupplier(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// An absent body binds as null, and a default DTO replaces it so both builders can run.
		if (filters == null)
			filters = new FiltersDto();
		// Filter entries build the specification, while paging comes from the full DTO in the next
		// step.
		GenericSpecificationsBuilder<MacoVatSupplier> builder = new GenericSpecificationsBuilder<>(filters.getFilters());

		Specification<MacoVatSupplier> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		Pageable pageable = paginationBuilder.build();

		// The filtered, paged query runs once, and its Page reports the total page count checked
		// below.
		Page<MacoVatSupplier> result = macoVatSupplierRepository.findAll(specs, pageable);

		// Zero-based page versus total page count: 30 rows at size 10 make 3 pages, so page 3 is
		// refused. No matching rows means 0 pages, and page 0 is still accepted.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());	
		
		return new ResponseDto<MacoVatSupplier>(result);
	}

	/**
	 * The id must convert to Long. A non-numeric path segment fails during argument binding,
	 * before this method runs.
	 */
	@GetMapping(value = "/{id}")
	@Secured({ "ROLE_MACOVATSUPPLIER.ALL", "ROLE_MACOVATSUPPLIER.GET" })
	public ResponseEntity<MacoVatSupplier> getMacoVatSupplierById(
			@PathVariable("id") Long id) throws ResourceNotFoundException {
		// An empty Optional turns into a not-found error with the class and the id.
		MacoVatSupplier entity = macoVatSupplierRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(MacoVatSupplier.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping(value = "")
	@Secured({ "ROLE_MACOVATSUPPLIER.ALL", "ROLE_MACOVATSUPPLIER.UPDATE" })
	public ResponseEntity<MacoVatSupplier> createMacoVatSupplier(
			@RequestBody MacoVatSupplier data) {
		// The incoming object is saved as bound, and the response returns the instance from save.
		return ResponseEntity.ok().body(macoVatSupplierRepository.save(data));
	}

	@PutMapping(value = "/{id}")
	@Secured({ "ROLE_MACOVATSUPPLIER.ALL", "ROLE_MACOVATSUPPLIER.UPDATE" })
	public ResponseEntity<MacoVatSupplier> updateMacoVatSupplier(
			@PathVariable("id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// A missing id fails here, before the body is parsed.
		MacoVatSupplier entity = macoVatSupplierRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(MacoVatSupplier.class, id));
		// This map supplies the set of top-level keys present in the body. Malformed or non-object
		// JSON raises JsonProcessingException.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// The second parse gives the same values typed as entity fields.
		MacoVatSupplier newEntity = objectMapper.readValue(data,
				new TypeReference<MacoVatSupplier>() {
				});
		// The copy step gets the loaded entity, the parsed entity and the sent keys, and the
		// loaded entity is then saved and returned.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		MacoVatSupplier updatedEntity = macoVatSupplierRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping(value = "/{id}")
	@Secured({ "ROLE_MACOVATSUPPLIER.ALL", "ROLE_MACOVATSUPPLIER.REMOVE" })
	public ResponseEntity<String> deleteMacoVatSupplier(@PathVariable("id") Long id)
			throws ResourceNotFoundException {
		// Fetching first lets an unknown id report not-found before any delete is attempted.
		MacoVatSupplier entity = macoVatSupplierRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(MacoVatSupplier.class, id));
		macoVatSupplierRepository.delete(entity);
		// The success body is a plain-text message echoing the id.
		return ResponseEntity.ok("Successfully deleted for this "+id);
	}
}
