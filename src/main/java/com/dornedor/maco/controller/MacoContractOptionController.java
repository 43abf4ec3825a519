/*
 * Handles REST traffic for MacoContractOption records: a filtered, paged listing plus lookup,
 * creation, partial update and deletion by Long id. Every handler goes straight to
 * MacoContractOptionRepository; an ObjectMapper is shared for the update path. A listing call
 * turns the posted filters into a JPA Specification and a Pageable, fetches one page with findAll,
 * and rejects a page number beyond the last page. An update first loads the stored record, parses
 * the same raw body as a key map and as an entity, copies across according to the sent keys, and
 * saves the loaded record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoContractOption;
import com.dornedor.maco.repository.MacoContractOptionRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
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
@RequestMapping("/api/rest/v3/macoContractOption")
@Api(tags = "MacoContractOption API")

public class  MacoContractOptionController {	
	/**
	 * Field-injected repository behind all five handlers.
	 */
	@Autowired
	private MacoContractOptionRepository macoContractOptionRepository;
	
	@Autowired
	private MacoPodEventRepository macoPodEventRepository;
	
	/**
	 * Parses the raw update body; no other handler uses it.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * A caller needs just one listed role: ALL grants every endpoint, GET the two reads.
	 */
	@PostMapping("/list")
	@Secured({"ROLE_MACOCONTRACTOPTION.ALL", "ROLE_MACOCONTRACTOPTION.GET"})
	public ResponseDto<MacoContractOption> getAllMacoContractOption(@RequestBody(required=false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body may be absent; an empty FiltersDto then stands in so the builders below have an
		// object to read.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The specification is built from getFilters() alone; paging is taken from the full DTO
		// two lines down.
		GenericSpecificationsBuilder<MacoContractOption> builder = new GenericSpecificationsBuilder<MacoContractOption>(filters.getFilters());
		Specification<MacoContractOption> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();		
		// Filtering and paging run in this one query, so the page total checked next counts only
		// matching rows.
		Page<MacoContractOption> result = macoContractOptionRepository.findAll(specs, pageable);
		// getPageNumber() counts from 0, and getTotalPages() counts pages. With 25 rows and a page
		// size of 10, getTotalPages() is 3, and page numbers from 3 up are rejected. When nothing
		// matches, the total is 0 and only page 0 passes.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<MacoContractOption>(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACOCONTRACTOPTION.ALL", "ROLE_MACOCONTRACTOPTION.GET"})
	public ResponseEntity<MacoContractOption> getMacoContractOptionById(@PathVariable(value = "id") Long recordId)
			throws ResourceNotFoundException {
		// A missing row produces ResourceNotFoundException naming the entity class and the id.
		MacoContractOption entity = macoContractOptionRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoContractOption.class, recordId));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * The UPDATE role, or ALL, guards creation as well as PUT.
	 */
	@PostMapping("")
	@Secured({"ROLE_MACOCONTRACTOPTION.ALL", "ROLE_MACOCONTRACTOPTION.UPDATE"})
	public ResponseEntity<MacoContractOption> createMacoContractOption(@RequestBody MacoContractOption data) {
		// The bound body is saved unchanged, any id it carries included, and the entity returned
		// by save is sent back.
		return ResponseEntity.ok().body(macoContractOptionRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({"ROLE_MACOCONTRACTOPTION.ALL", "ROLE_MACOCONTRACTOPTION.UPDATE"})
	public ResponseEntity<MacoContractOption> updateMacoContractOption(@PathVariable(value = "id") Long recordId,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// Fetching before parsing means an unknown id is reported as not-found even if the body is
		// bad JSON.
		MacoContractOption entity = macoContractOptionRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoContractOption.class, recordId));		
		// The map exists for its key set: after a typed parse an omitted field and an explicit
		// null look the same, while the map keeps every top-level key the client sent. Bad JSON,
		// or a body that is not a JSON object, throws JsonProcessingException here.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
		MacoContractOption newEntity = objectMapper.readValue(data, new TypeReference<MacoContractOption>() {});
		// Called with the stored record, the parsed one and the sent key names; the stored record
		// is what is saved next, so its state after this call is what reaches the database.
		CustomBeansUtil.copySpecificProperties(entity, newEntity,map.keySet());
		final MacoContractOption updatedEntity = macoContractOptionRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACOCONTRACTOPTION.ALL", "ROLE_MACOCONTRACTOPTION.REMOVE"})
	public ResponseEntity<String> deleteMacoContractOption(@PathVariable(value = "id") Long recordId)
			throws ResourceNotFoundException {
		// Loading first reports an unknown id as not-found and hands delete a loaded record.
		MacoContractOption entity = macoContractOptionRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoContractOption.class, recordId));
		macoContractOptionRepository.delete(entity);
		// A plain text confirmation with the id is returned instead of the deleted record.
		return ResponseEntity.ok().body("Successfully deleted for this " + recordId);
	}
}
