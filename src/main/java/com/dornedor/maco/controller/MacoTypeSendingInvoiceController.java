/*
 * Provides the HTTP create, read, update, delete and search operations for MacoTypeSendingInvoice
 * at /api/rest/v3/macoTypeSendingInvoice, and every handler goes straight to
 * MacoTypeSendingInvoiceRepository. Search turns the filter entries into a Specification and the
 * same FiltersDto into a Pageable, queries once and wraps the resulting Page in a ResponseDto.
 * Read, update and delete all locate the row by its String code and report an absent row as
 * ResourceNotFoundException. The update reads the JSON body both as a key map and as an entity
 * before it saves the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoTypeSendingInvoice;
import com.dornedor.maco.repository.MacoTypeSendingInvoiceRepository;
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
 * Each handler requires either the ALL role or the role for its own operation (GET, UPDATE or
 * REMOVE), and holding any one listed role is enough.
 */
@RestController
@RequestMapping("/api/rest/v3/macoTypeSendingInvoice")
@Api(tags = "MacoTypeSendingInvoice API")
public class MacoTypeSendingInvoiceController {
	/**
	 * The handlers use it for paged specification queries and for code-keyed findById, save and
	 * delete.
	 */
	@Autowired
	private MacoTypeSendingInvoiceRepository macoTypeSendingInvoiceRepository;
	/**
	 * Only the update handler uses it to parse the request body.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping(value = "/list")
	@Secured({ "ROLE_MACOTYPESENDINGINVOICE.ALL", "ROLE_MACOTYPESENDINGINVOICE.GET" })
	public ResponseDto<MacoTypeSendingInvoice> getAllMacoTypeSendingInvoice(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// A POST with no body leaves filters null, and replacing it with a default DTO keeps the
		// two builders below from receiving null.
		if (filters == null)
			filters = new FiltersDto();
		// The specification builder gets only the filter list. Paging settings are read separately
		// from the full DTO.
		GenericSpecificationsBuilder<MacoTypeSendingInvoice> builder = new GenericSpecificationsBuilder<>(filters.getFilters());

		Specification<MacoTypeSendingInvoice> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		Pageable pageable = paginationBuilder.build();

		// Filtering and paging run as one query, and the Page keeps the total page count for the
		// range check that follows.
		Page<MacoTypeSendingInvoice> result = macoTypeSendingInvoiceRepository.findAll(specs, pageable);

		// Zero-based page index checked against the page count. With 7 rows at size 5 there are 2
		// pages, and page 2 fails this test. An empty table gives 0 pages, and page 0 passes.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());	
		
		return new ResponseDto<MacoTypeSendingInvoice>(result);
	}

	@GetMapping(value = "/{code}")
	@Secured({ "ROLE_MACOTYPESENDINGINVOICE.ALL", "ROLE_MACOTYPESENDINGINVOICE.GET" })
	public ResponseEntity<MacoTypeSendingInvoice> getMacoTypeSendingInvoiceById(
			@PathVariable("code") String code) throws ResourceNotFoundException {
		// An empty Optional becomes a not-found error naming the entity class and the code that
		// was asked for.
		MacoTypeSendingInvoice entity = macoTypeSendingInvoiceRepository.findById(code).orElseThrow(
				() -> new ResourceNotFoundException(MacoTypeSendingInvoice.class, code));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping(value = "")
	@Secured({ "ROLE_MACOTYPESENDINGINVOICE.ALL", "ROLE_MACOTYPESENDINGINVOICE.UPDATE" })
	public ResponseEntity<MacoTypeSendingInvoice> createMacoTypeSendingInvoice(
			@RequestBody MacoTypeSendingInvoice data) {
		// The body is saved unchanged, and the response carries whatever instance save returns.
		return ResponseEntity.ok().body(macoTypeSendingInvoiceRepository.save(data));
	}

	@PutMapping(value = "/{code}")
	@Secured({ "ROLE_MACOTYPESENDINGINVOICE.ALL", "ROLE_MACOTYPESENDINGINVOICE.UPDATE" })
	public ResponseEntity<MacoTypeSendingInvoice> updateMacoTypeSendingInvoice(
			@PathVariable("code") String code, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// An unknown code fails here, before any JSON parsing happens.
		MacoTypeSendingInvoice entity = macoTypeSendingInvoiceRepository.findById(code).orElseThrow(
				() -> new ResourceNotFoundException(MacoTypeSendingInvoice.class, code));
		// Parsing into a map exposes which top-level keys the client actually sent. Invalid JSON,
		// or JSON that is not an object, throws JsonProcessingException.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// A second parse of the same string yields the values converted to the entity's field
		// types.
		MacoTypeSendingInvoice newEntity = objectMapper.readValue(data,
				new TypeReference<MacoTypeSendingInvoice>() {
				});
		// Both entities and the sent key names go to the copy step. The saved and returned object
		// is the one loaded from the repository, not the parsed one.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		MacoTypeSendingInvoice updatedEntity = macoTypeSendingInvoiceRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping(value = "/{code}")
	@Secured({ "ROLE_MACOTYPESENDINGINVOICE.ALL", "ROLE_MACOTYPESENDINGINVOICE.REMOVE" })
	public ResponseEntity<String> deleteMacoTypeSendingInvoice(@PathVariable("code") String code)
			throws ResourceNotFoundException {
		// Loading before deleting turns an unknown code into a not-found error.
		MacoTypeSendingInvoice entity = macoTypeSendingInvoiceRepository.findById(code).orElseThrow(
				() -> new ResourceNotFoundException(MacoTypeSendingInvoice.class, code));
		macoTypeSendingInvoiceRepository.delete(entity);
		// On success the body is a plain-text message containing the code.
		return ResponseEntity.ok("Successfully deleted for this "+code);
	}
}
