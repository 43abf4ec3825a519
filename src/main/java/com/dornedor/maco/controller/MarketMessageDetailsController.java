/*
 * Serves create, read, update, delete and filtered paging for MarketMessageDetails, where
 * single-record endpoints address a row by a header id plus its own id in the path. Listing builds
 * a Specification and a Pageable from the posted FiltersDto, queries once, then range-checks the
 * page. Every single-record endpoint uses findByIdAndHeaderId, so an id that exists under another
 * header is reported as not found. Update reads the JSON body twice, as a map for its keys and as
 * the entity for its values, copies into the loaded row and saves it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessageDetails;
import com.dornedor.maco.repository.MarketMessageDetailsRepository;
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
@RequestMapping("/api/rest/v3/marketMessageDetails")
@Api(tags = "MarketMessageDetails API")
public class MarketMessageDetailsController {

	/**
	 * Besides Specification paging, this repository supplies findByIdAndHeaderId, which the get,
	 * update and delete endpoints use in place of findById.
	 */
	@Autowired
	private MarketMessageDetailsRepository marketMessageDetailsRepository;

	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * POST with an optional body; a caller holding any one of the listed roles is admitted.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MARKETMESSAGEDETAILS.ALL", "ROLE_MARKETMESSAGEDETAILS.GET" })
	public ResponseDto<MarketMessageDetails> getAllMarketMessageDetails(
			@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A missing body binds to null; substituting an empty FiltersDto keeps the builders from
		// receiving null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MarketMessageDetails> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<MarketMessageDetails> specs = builder.build();
		// Criteria and paging share one FiltersDto, so the same body drives both builders.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MarketMessageDetails> result = marketMessageDetailsRepository.findAll(specs, pageable);
		// The total page count is known only after the filtered query, so the range check follows
		// it. A page number at or above that count is rejected.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// With no matches, total pages is 0: page 0 still returns an empty page, while page 1
			// throws because 1 >= 0.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MarketMessageDetails>(result);
	}

	/**
	 * Path order is header then id; the repository call below takes them in the opposite order, id
	 * first.
	 */
	@GetMapping("/{headerId}/{id}")
	@Secured({ "ROLE_MARKETMESSAGEDETAILS.ALL", "ROLE_MARKETMESSAGEDETAILS.GET" })
	public ResponseEntity<MarketMessageDetails> getMarketMessageDetailsByIdAndHeader(
			@PathVariable(value = "headerId") Long headerId, @PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// The not-found key joins both parts, so header 7 and id 42 are reported as "7/42".
		MarketMessageDetails entity = marketMessageDetailsRepository.findByIdAndHeaderId(id, headerId).orElseThrow(()->new ResourceNotFoundException (MarketMessageDetails.class,headerId + "/" + id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Saves the posted object as bound; its header link is whatever the body carries, as no path
	 * header is involved here.
	 */
	@PostMapping
	@Secured({ "ROLE_MARKETMESSAGEDETAILS.ALL", "ROLE_MARKETMESSAGEDETAILS.UPDATE" })
	public ResponseEntity<MarketMessageDetails> createMarketMessageDetails(@RequestBody MarketMessageDetails data) {
		return ResponseEntity.ok().body(marketMessageDetailsRepository.save(data));
	}

	@PutMapping("/{headerId}/{id}")
	@Secured({ "ROLE_MARKETMESSAGEDETAILS.ALL", "ROLE_MARKETMESSAGEDETAILS.UPDATE" })
	public ResponseEntity<MarketMessageDetails> updateMarketMessageDetails(@PathVariable(value = "id") Long id,
			@PathVariable(value = "headerId") Long headerId, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// Both keys must match an existing row before the body is parsed, otherwise not-found is
		// raised.
		MarketMessageDetails entity = marketMessageDetailsRepository.findByIdAndHeaderId(id, headerId).orElseThrow(()->new ResourceNotFoundException (MarketMessageDetails.class,headerId + "/" + id));
		// Read only for its key set, since the typed read below cannot distinguish an omitted
		// field from one sent as null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Typed parse of the same string gives the values to copy; a malformed body raises
		// JsonProcessingException and nothing is saved.
		MarketMessageDetails newEntity = objectMapper.readValue(data, new TypeReference<MarketMessageDetails>() {
		});
		// For a body {"note":null} the key set is just note, with its null value carried in
		// newEntity.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Persists the loaded row with the copied values and returns the saved instance.
		MarketMessageDetails updatedEntity = marketMessageDetailsRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Uses the same header-and-id pair as the read endpoint but requires a REMOVE or ALL role.
	 */
	@DeleteMapping("/{headerId}/{id}")
	@Secured({ "ROLE_MARKETMESSAGEDETAILS.ALL", "ROLE_MARKETMESSAGEDETAILS.REMOVE" })
	public ResponseEntity<String> deleteMarketMessageDetails(@PathVariable(value = "id") Long id,
			@PathVariable(value = "headerId") Long headerId) throws ResourceNotFoundException {
		// Looking the pair up first means a wrong combination raises not-found before anything is
		// deleted.
		MarketMessageDetails entity = marketMessageDetailsRepository.findByIdAndHeaderId(id, headerId).orElseThrow(()->new ResourceNotFoundException (MarketMessageDetails.class,headerId + "/" + id));
		marketMessageDetailsRepository.delete(entity);
		// Answers with a text confirmation instead of the deleted entity.
		return ResponseEntity.ok("Successfully deleted for this " + headerId);
	}
}
