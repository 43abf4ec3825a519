/*
 * Serves create, read, update, delete and filtered paging for MarketMessageFile rows, keyed by a
 * Long id, through MarketMessageFileRepository. Listing turns the posted FiltersDto into a JPA
 * Specification and a Pageable, runs one query, then rejects an out-of-range page. Read, update
 * and delete all start from findById and raise ResourceNotFoundException when the id is absent.
 * Update reads the raw JSON body twice, as a map for the keys sent and as the entity for their
 * values, copies into the loaded row and saves it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessageFile;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
import com.dornedor.maco.repository.MarketMessageFileRepository;
import com.dornedor.maco.repository.MarketMessageTypeRepository;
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
@RequestMapping("/api/rest/v3/marketMessageFile")
@Api(tags = "MarketMessageFile API")
public class MarketMessageFileController {

	/**
	 * Repository behind every endpoint here; the list call uses its Specification-based findAll
	 * together with a Pageable.
	 */
	@Autowired
	private MarketMessageFileRepository marketMessageFileRepository;

	@Autowired
	private MacoStatusRepository macoStatusRepository;

	@Autowired
	private MacoProcessingCodeRepository macoProcessingCodeRepository;

	@Autowired
	private MarketMessageTypeRepository marketMessageTypeRepository;

	/**
	 * Application-configured mapper; the update endpoint parses its raw body with it.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * POST so filters can be posted as a body; any one of the listed roles admits the caller.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MARKETMESSAGEFILE.ALL", "ROLE_MARKETMESSAGEFILE.GET" })
	public ResponseDto<MarketMessageFile> getAllMarketMessageFile(
			@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A request with no body binds null; a new FiltersDto stands in so later calls see a
		// non-null object.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MarketMessageFile> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<MarketMessageFile> specs = builder.build();
		// Paging is built from the same object as the criteria, so one body controls both the
		// filter and the page.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MarketMessageFile> result = marketMessageFileRepository.findAll(specs, pageable);
		// The total page count comes from the filtered result, so the check can only follow the
		// query. A page number equal to or greater than that count is rejected with not-found.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is never rejected, so an empty result still returns an empty first page; with
			// 40 matches at 20 per page, page 1 is the last valid one and page 2 throws.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MarketMessageFile>(result);
	}

	/**
	 * Numeric key from the path; a non-numeric segment fails binding before this method runs.
	 */
	@GetMapping("/{id}")
	@Secured({ "ROLE_MARKETMESSAGEFILE.ALL", "ROLE_MARKETMESSAGEFILE.GET" })
	public ResponseEntity<MarketMessageFile> getMarketMessageFileById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		MarketMessageFile entity = marketMessageFileRepository.findById(id).orElseThrow(()->new ResourceNotFoundException (MarketMessageFile.class,id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Saves the posted entity as bound and returns the instance save gives back.
	 */
	@PostMapping
	@Secured({ "ROLE_MARKETMESSAGEFILE.ALL", "ROLE_MARKETMESSAGEFILE.UPDATE" })
	public ResponseEntity<MarketMessageFile> createMarketMessageFile(@RequestBody MarketMessageFile data) {
		return ResponseEntity.ok().body(marketMessageFileRepository.save(data));
	}

	/**
	 * Body is taken as a raw String so the method can read it both as a map and as the entity.
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_MARKETMESSAGEFILE.ALL", "ROLE_MARKETMESSAGEFILE.UPDATE" })
	public ResponseEntity<MarketMessageFile> updateMarketMessageFile(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// An unknown id is reported as not found before the body is parsed.
		MarketMessageFile entity = marketMessageFileRepository.findById(id).orElseThrow(()->new ResourceNotFoundException (MarketMessageFile.class,id));
		// Used only for its key set: a typed read alone cannot tell an omitted field from one sent
		// as null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Typed parse of the same text; a malformed body raises JsonProcessingException and
		// nothing is saved.
		MarketMessageFile newEntity = objectMapper.readValue(data, new TypeReference<MarketMessageFile>() {
		});
		// For a body {"name":"x","size":null} the key set holds name and size, and newEntity holds
		// their values.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Persists the loaded row carrying the copied values and returns the saved instance.
		MarketMessageFile updatedEntity = marketMessageFileRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Delete needs a REMOVE or ALL role.
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MARKETMESSAGEFILE.ALL", "ROLE_MARKETMESSAGEFILE.REMOVE" })
	public ResponseEntity<String> deleteMarketMessageFile(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Fetching first ensures a missing id yields not-found instead of reaching delete.
		MarketMessageFile entity = marketMessageFileRepository.findById(id).orElseThrow(()->new ResourceNotFoundException (MarketMessageFile.class,id));
		marketMessageFileRepository.delete(entity);
		// Returns a text confirmation naming the id, not the deleted entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
