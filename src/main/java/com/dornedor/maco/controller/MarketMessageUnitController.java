/*
 * Exposes create, read, update, delete and filtered-list endpoints for MarketMessageUnit records
 * keyed by a string unit code. A role check guards each endpoint, and the injected repository does
 * all storage. For listing, a posted FiltersDto feeds both a specification builder and a
 * pagination builder, and one paged query fills the ResponseDto. Read, update and delete all look
 * the record up by unit code first and throw ResourceNotFoundException when nothing matches.
 * Update reads the raw JSON body both as a key map and as a typed object, then hands both to the
 * copy step before saving the stored record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessageUnit;
import com.dornedor.maco.repository.MarketMessageUnitRepository;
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
@RequestMapping("/api/rest/v3/marketMessageUnit")
@Api(tags = "MarketMessageUnit API")
public class MarketMessageUnitController {

	/**
	 * Injected by Spring; all endpoints share it, and it must support findById plus paged findAll
	 * with a Specification.
	 */
	@Autowired
	private MarketMessageUnitRepository marketMessageUnitRepository;

	/**
	 * Needed only by the update endpoint, which parses the request text itself instead of letting
	 * Spring bind it.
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
	@Secured({ "ROLE_MARKETMESSAGEUNIT.ALL", "ROLE_MARKETMESSAGEUNIT.GET" })
	public ResponseDto<MarketMessageUnit> getAllMarketMessageUnit(
			@RequestBody(required = false) FiltersDto filtersDto)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// With required = false, an absent body gives null here; a fresh FiltersDto replaces it so
		// both builders can still read filters and paging from it.
		if (filtersDto == null)
			filtersDto = new FiltersDto();
		GenericSpecificationsBuilder<MarketMessageUnit> builder =
				new GenericSpecificationsBuilder<>(filtersDto.getFilters());
		Specification<MarketMessageUnit> specs = builder.build();
		// The pagination builder reads the same DTO as the specification builder, so one request
		// body drives both the criteria and the page window.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filtersDto);
		Pageable pageable = paginationBuilder.build();
		Page<MarketMessageUnit> result = marketMessageUnitRepository.findAll(specs, pageable);
		// A page is refused when its number reaches the total page count. Zero matches give a
		// total of 0, so page 0 returns empty; 25 rows at size 10 give 3 pages and page 3 is
		// refused.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size "
					+ pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		return new ResponseDto<MarketMessageUnit>(result);
	}

	/**
	 * 
	 * @param unitCode
	 * @return the found object
	 * @throws ResourceNotFoundException
	 */
	@GetMapping("/{unitCode}")
	@Secured({ "ROLE_MARKETMESSAGEUNIT.ALL", "ROLE_MARKETMESSAGEUNIT.GET" })
	public ResponseEntity<MarketMessageUnit> getMarketMessageUnitById(
			@PathVariable(value = "unitCode") String unitCode) throws ResourceNotFoundException {
		// When the unit code has no row, ResourceNotFoundException is thrown instead of returning
		// an empty 200.
		MarketMessageUnit entity = marketMessageUnitRepository.findById(unitCode)
				.orElseThrow(() -> new ResourceNotFoundException(MarketMessageUnit.class, unitCode));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * 
	 * @param data
	 * @return save object
	 */
	@PostMapping
	@Secured({ "ROLE_MARKETMESSAGEUNIT.ALL", "ROLE_MARKETMESSAGEUNIT.UPDATE" })
	public ResponseEntity<MarketMessageUnit> createMarketMessageUnit(
			@RequestBody MarketMessageUnit data) {
		// Whatever the client posts is handed to save unchanged; the response carries the instance
		// save returns.
		return ResponseEntity.ok().body(marketMessageUnitRepository.save(data));
	}

	/**
	 * 
	 * @param unitCode
	 * @param stringData JSON with the properties to update
	 * @return updated object
	 * @throws ResourceNotFoundException
	 * @throws JsonProcessingException
	 */
	@PutMapping("/{unitCode}")
	@Secured({ "ROLE_MARKETMESSAGEUNIT.ALL", "ROLE_MARKETMESSAGEUNIT.UPDATE" })
	public ResponseEntity<MarketMessageUnit> updateMarketMessageUnit(
			@PathVariable(value = "unitCode") String unitCode,
			@RequestBody String stringData)
			throws ResourceNotFoundException, JsonProcessingException {

		// Fetching first means an unknown unit code is reported before any JSON parsing happens.
		MarketMessageUnit entity = marketMessageUnitRepository.findById(unitCode)
				.orElseThrow(() -> new ResourceNotFoundException(MarketMessageUnit.class, unitCode));

		// The map's values go unused; its key set is kept because it shows which properties the
		// client actually sent, something the typed object cannot tell apart from fields left
		// null.
		Map<String, Object> map = objectMapper.readValue(stringData, new TypeReference<Map<String, Object>>() {
		});

		// A second pass over the same text yields typed values for those properties.
		MarketMessageUnit newEntity =
				objectMapper.readValue(stringData, new TypeReference<MarketMessageUnit>() {
				});

		// Gets the stored record, the parsed copy and the sent keys; since only the stored record
		// is saved afterwards, its state after this call is what the repository writes.
		CustomBeansUtil.copySpecificProperties(entity,
				newEntity, map.keySet());

		// The result of save on the loaded record is returned to the caller, not the parsed copy.
		MarketMessageUnit updatedEntity = marketMessageUnitRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
		
	}

	/**
	 * 
	 * @param unitCode
	 * @return confirmation message
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping("/{unitCode}")
	@Secured({ "ROLE_MARKETMESSAGEUNIT.ALL", "ROLE_MARKETMESSAGEUNIT.REMOVE" })
	public ResponseEntity<String> deleteMarketMessageUnit(
			@PathVariable(value = "unitCode") String unitCode) throws ResourceNotFoundException {

		// Looking the record up first gives a clear not-found error for an unknown unit code and
		// provides the instance passed to delete.
		MarketMessageUnit entity = marketMessageUnitRepository.findById(unitCode)
				.orElseThrow(() -> new ResourceNotFoundException(MarketMessageUnit.class, unitCode));

		marketMessageUnitRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this "+unitCode);
	}

}
