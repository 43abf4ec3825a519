/*
 * Exposes create, read, update, delete and filtered-list endpoints for MarketMessageType records
 * keyed by a string code. Each endpoint is guarded by a role check and reads or writes through the
 * injected repository. The list endpoint turns a posted FiltersDto into a JPA Specification and a
 * Pageable, runs one paged query and wraps the page in a ResponseDto. Read, update and delete all
 * load the record by code first and throw ResourceNotFoundException when it is absent. Update
 * parses the raw JSON body twice so that it can pass both the typed values and the set of named
 * properties to the copy step before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessageType;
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
@RequestMapping("/api/rest/v3/marketMessageType")
@Api(tags = "MarketMessageType API")
public class MarketMessageTypeController {

	/**
	 * Injected by Spring and shared by every endpoint; it must offer both findById and
	 * specification-based paged findAll.
	 */
	@Autowired
	private MarketMessageTypeRepository marketMessageTypeRepository;

	/**
	 * Used only by the update endpoint, to parse the raw request body in two forms.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * 
	 * @param filtersDto (with pagination)
	 * @return with pages and filters
	 * @throws ResourceNotFoundException
	 * @throws SearchKeysNotFoundException
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MARKETMESSAGETYPE.ALL", "ROLE_MARKETMESSAGETYPE.GET" })
	public ResponseDto<MarketMessageType> getAllMarketMessageType(
			@RequestBody(required = false) FiltersDto filtersDto)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body is optional, so a request without one arrives as null; a default FiltersDto
		// stands in so the builders below have an object to read.
		if (filtersDto == null)
			filtersDto = new FiltersDto();
		GenericSpecificationsBuilder<MarketMessageType> builder =
				new GenericSpecificationsBuilder<>(filtersDto.getFilters());
		Specification<MarketMessageType> specs = builder.build();
		// Filters and paging come from the same DTO: one builder yields the query criteria, the
		// other the page request, and the repository applies both in a single query.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filtersDto);
		Pageable pageable = paginationBuilder.build();
		Page<MarketMessageType> result = marketMessageTypeRepository.findAll(specs, pageable);
		// A page number at or above the total page count is rejected. With no matching rows the
		// total is 0, so page 0 still returns an empty page; with 25 rows and size 10 the total is
		// 3 and page 3 fails.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size "
					+ pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		return new ResponseDto<MarketMessageType>(result);
	}

	/**
	 * 
	 * @param code
	 * @return the found object
	 * @throws ResourceNotFoundException
	 */
	@GetMapping("/{code}")
	@Secured({ "ROLE_MARKETMESSAGETYPE.ALL", "ROLE_MARKETMESSAGETYPE.GET" })
	public ResponseEntity<MarketMessageType> getMarketMessageTypeById(
			@PathVariable(value = "code") String code) throws ResourceNotFoundException {
		// An unknown code ends in ResourceNotFoundException rather than a successful response with
		// no body.
		MarketMessageType entity = marketMessageTypeRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MarketMessageType.class, code));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * 
	 * @param data
	 * @return save object
	 */
	@PostMapping
	@Secured({ "ROLE_MARKETMESSAGETYPE.ALL", "ROLE_MARKETMESSAGETYPE.UPDATE" })
	public ResponseEntity<MarketMessageType> createMarketMessageType(
			@RequestBody MarketMessageType data) {
		// The body is saved as sent, and the instance returned by save is what goes back to the
		// caller.
		return ResponseEntity.ok().body(marketMessageTypeRepository.save(data));
	}

	/**
	 * 
	 * @param code
	 * @param stringData JSON with the properties to update
	 * @return updated object
	 * @throws ResourceNotFoundException
	 * @throws JsonProcessingException
	 */
	@PutMapping("/{code}")
	@Secured({ "ROLE_MARKETMESSAGETYPE.ALL", "ROLE_MARKETMESSAGETYPE.UPDATE" })
	public ResponseEntity<MarketMessageType> updateMarketMessageType(
			@PathVariable(value = "code") String code,
			@RequestBody String stringData)
			throws ResourceNotFoundException, JsonProcessingException {

		// Loading first makes an unknown code fail before the body is parsed at all.
		MarketMessageType entity = marketMessageTypeRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MarketMessageType.class, code));

		// Only the top-level keys of this map are used; they record which properties the body
		// named, which the typed object below cannot show, since an omitted field and one sent as
		// null both read as null there.
		Map<String, Object> map = objectMapper.readValue(stringData, new TypeReference<Map<String, Object>>() {
		});

		// The same text is bound a second time to the entity type so each named property arrives
		// with its Java type.
		MarketMessageType newEntity =
				objectMapper.readValue(stringData, new TypeReference<MarketMessageType>() {
				});

		// Receives the loaded record, the parsed copy and the named keys; only the loaded record
		// is saved next, so whatever this call writes into it is what persists.
		CustomBeansUtil.copySpecificProperties(entity,
				newEntity, map.keySet());

		// The loaded instance is saved and the result of save is returned, not the parsed copy.
		MarketMessageType updatedEntity = marketMessageTypeRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
		
	}

	/**
	 * 
	 * @param code
	 * @return confirmation message
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping("/{code}")
	@Secured({ "ROLE_MARKETMESSAGETYPE.ALL", "ROLE_MARKETMESSAGETYPE.REMOVE" })
	public ResponseEntity<String> deleteMarketMessageType(
			@PathVariable(value = "code") String code) throws ResourceNotFoundException {

		// The lookup turns an unknown code into ResourceNotFoundException and supplies the entity
		// instance that delete needs.
		MarketMessageType entity = marketMessageTypeRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MarketMessageType.class, code));

		marketMessageTypeRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this "+code);
	}

}
