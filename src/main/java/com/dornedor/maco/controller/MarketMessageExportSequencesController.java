/*
 * Serves create, read, update, delete and filtered paging for MarketMessageExportSequences rows,
 * whose key is a String code rather than a number. Listing builds a JPA Specification and a
 * Pageable from the posted FiltersDto, queries once and then validates the page number against the
 * result. Read, update and delete start from findById on the code and raise
 * ResourceNotFoundException when it is missing. Update parses the JSON body as a map for its keys
 * and as the entity for its values, then copies into the loaded row and saves it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessageExportSequences;
import com.dornedor.maco.repository.MarketMessageExportSequencesRepository;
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
@RequestMapping("/api/rest/v3/marketMessageExportSequences")
@Api(tags = "MarketMessageExportSequences API")
public class MarketMessageExportSequencesController {

	/**
	 * Spring-injected repository keyed by String; the list endpoint needs its Specification-based
	 * findAll as well as plain CRUD.
	 */
	@Autowired
	private MarketMessageExportSequencesRepository marketMessageExportSequencesRepository;

	/**
	 * Configured application mapper, used only by the update endpoint to parse the raw body
	 * string.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping("/list")
	@Secured({ "ROLE_MARKETMESSAGEEXPORTSEQUENCES.ALL", "ROLE_MARKETMESSAGEEXPORTSEQUENCES.GET" })
	public ResponseDto<MarketMessageExportSequences> getAllMarketMessageExportSequences(
			@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// Without a body the parameter is null, so an empty FiltersDto is put in its place before
		// getFilters() is called.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MarketMessageExportSequences> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<MarketMessageExportSequences> specs = builder.build();
		// The same FiltersDto also supplies page settings, so criteria and paging arrive together.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MarketMessageExportSequences> result = marketMessageExportSequencesRepository.findAll(specs, pageable);
		// This check needs the total page count, which exists only after the filtered query has
		// run. A page number at or beyond that count raises not-found.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 never reaches this throw; with 12 matches at 5 per page there are 3 pages, so
			// page 2 holds 2 rows and page 3 fails.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MarketMessageExportSequences>(result);
	}

	/**
	 * The code is taken from the path as a String with no trimming or case change here, so "ab"
	 * and "AB" reach findById as different values.
	 */
	@GetMapping("/{code}")
	@Secured({ "ROLE_MARKETMESSAGEEXPORTSEQUENCES.ALL", "ROLE_MARKETMESSAGEEXPORTSEQUENCES.GET" })
	public ResponseEntity<MarketMessageExportSequences> getMarketMessageExportSequencesById(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// The same code string is carried in the exception, naming exactly which key was not
		// found.
		MarketMessageExportSequences entity = marketMessageExportSequencesRepository.findById(code).orElseThrow(()->new ResourceNotFoundException (MarketMessageExportSequences.class,code));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Saves the bound body; the code it carries decides which row is written, and the instance
	 * returned by save is sent back.
	 */
	@PostMapping
	@Secured({ "ROLE_MARKETMESSAGEEXPORTSEQUENCES.ALL", "ROLE_MARKETMESSAGEEXPORTSEQUENCES.UPDATE" })
	public ResponseEntity<MarketMessageExportSequences> createMarketMessageExportSequences(
			@RequestBody MarketMessageExportSequences data) {
		return ResponseEntity.ok().body(marketMessageExportSequencesRepository.save(data));
	}

	/**
	 * Unlike the typed create, the body is taken as a raw String so it can be parsed twice below.
	 */
	@PutMapping("/{code}")
	@Secured({ "ROLE_MARKETMESSAGEEXPORTSEQUENCES.ALL", "ROLE_MARKETMESSAGEEXPORTSEQUENCES.UPDATE" })
	public ResponseEntity<MarketMessageExportSequences> updateMarketMessageExportSequences(@PathVariable(value = "code") String code,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// Looking up the code first reports an unknown key as not found before any parsing.
		MarketMessageExportSequences entity = marketMessageExportSequencesRepository.findById(code).orElseThrow(()->new ResourceNotFoundException (MarketMessageExportSequences.class,code));
		// Only the key set matters here: a typed read alone cannot tell a missing field from an
		// explicit null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Typed read of the same string; if either parse fails, JsonProcessingException leaves the
		// method before any save.
		MarketMessageExportSequences newEntity = objectMapper.readValue(data, new TypeReference<MarketMessageExportSequences>() {
		});
		// For a body {"value":5} the key set holds only value, and newEntity carries the 5.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Saves the loaded instance that received the copy, not the freshly parsed one.
		MarketMessageExportSequences updatedEntity = marketMessageExportSequencesRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Requires a REMOVE or ALL role rather than GET or UPDATE.
	 */
	@DeleteMapping("/{code}")
	@Secured({ "ROLE_MARKETMESSAGEEXPORTSEQUENCES.ALL", "ROLE_MARKETMESSAGEEXPORTSEQUENCES.REMOVE" })
	public ResponseEntity<String> deleteMarketMessageExportSequences(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// The lookup before delete turns an unknown code into not-found.
		MarketMessageExportSequences entity = marketMessageExportSequencesRepository.findById(code).orElseThrow(()->new ResourceNotFoundException (MarketMessageExportSequences.class,code));
		marketMessageExportSequencesRepository.delete(entity);
		// The confirmation echoes the code that was removed, as plain text.
		return ResponseEntity.ok("Successfully deleted for this " + code);
	}
}
