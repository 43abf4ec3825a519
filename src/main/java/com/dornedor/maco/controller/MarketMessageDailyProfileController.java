/*
 * Serves create, read, update, delete and filtered paging for MarketMessageDailyProfile rows,
 * keyed by a Long id, through one Spring Data repository. Listing turns the posted FiltersDto into
 * a JPA Specification and a Pageable, runs one query, then checks the requested page against the
 * result. Read, update and delete all begin with findById and raise ResourceNotFoundException when
 * the id is absent. Update parses the raw JSON body twice, once as a map and once as the entity,
 * and hands both to a property copy before saving the loaded row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessageDailyProfile;
import com.dornedor.maco.repository.MarketMessageDailyProfileRepository;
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
@RequestMapping("/api/rest/v3/marketMessageDailyProfile")
@Api(tags = "MarketMessageDailyprofile API")
public class MarketMessageDailyProfileController {

	/**
	 * Spring-injected repository; the list endpoint calls findAll with a Specification and a
	 * Pageable, so it must support JPA specifications as well as plain CRUD.
	 */
	@Autowired
	private MarketMessageDailyProfileRepository marketMessageDailyprofileRepository;

	/**
	 * Injected rather than created here, so parsing uses the application's configured mapper; only
	 * the update endpoint reads with it.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping("/list")
	@Secured({ "ROLE_MARKETMESSAGEDAILYPROFILE.ALL", "ROLE_MARKETMESSAGEDAILYPROFILE.GET" })
	public ResponseDto<MarketMessageDailyProfile> getAllMarketMessageDailyProfile(
			@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// An omitted body binds to null, and a fresh FiltersDto lets getFilters() and the
		// pagination builder run without their own null checks.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MarketMessageDailyProfile> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<MarketMessageDailyProfile> specs = builder.build();
		// Paging settings come from the same FiltersDto as the criteria, so one body carries both.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MarketMessageDailyProfile> result = marketMessageDailyprofileRepository.findAll(specs, pageable);
		// The page check runs after the query because the total page count depends on the filters
		// applied. A page number at or above that count is rejected.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is exempt because an empty result has 0 total pages and 0 >= 0 would
			// otherwise throw; with 25 matches at 10 per page there are 3 pages, so page 2 returns
			// 5 rows and page 3 throws.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MarketMessageDailyProfile>(result);
	}

	/**
	 * Numeric primary key from the path; a non-numeric segment fails binding before this method
	 * runs.
	 */
	@GetMapping("/{id}")
	@Secured({ "ROLE_MARKETMESSAGEDAILYPROFILE.ALL", "ROLE_MARKETMESSAGEDAILYPROFILE.GET" })
	public ResponseEntity<MarketMessageDailyProfile> getMarketMessageDailyProfileById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		MarketMessageDailyProfile entity = marketMessageDailyprofileRepository.findById(id).orElseThrow(()->new ResourceNotFoundException (MarketMessageDailyProfile.class,id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Saves the bound body as given; the instance returned by save is sent back, since Spring Data
	 * may return a different object than the one passed in.
	 */
	@PostMapping
	@Secured({ "ROLE_MARKETMESSAGEDAILYPROFILE.ALL", "ROLE_MARKETMESSAGEDAILYPROFILE.UPDATE" })
	public ResponseEntity<MarketMessageDailyProfile> createMarketMessageDailyProfile(@RequestBody MarketMessageDailyProfile data) {
		return ResponseEntity.ok().body(marketMessageDailyprofileRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_MARKETMESSAGEDAILYPROFILE.ALL", "ROLE_MARKETMESSAGEDAILYPROFILE.UPDATE" })
	public ResponseEntity<MarketMessageDailyProfile> updateMarketMessageDailyProfile(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// Loading first means an unknown id is reported as not found before the body is parsed at
		// all.
		MarketMessageDailyProfile entity = marketMessageDailyprofileRepository.findById(id).orElseThrow(()->new ResourceNotFoundException (MarketMessageDailyProfile.class,id));
		// Only this map's key set is used; a typed read alone cannot tell a field left out of the
		// body from one sent as null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Second pass over the same string supplies typed values; if either read fails,
		// JsonProcessingException leaves the method and nothing is saved.
		MarketMessageDailyProfile newEntity = objectMapper.readValue(data, new TypeReference<MarketMessageDailyProfile>() {
		});
		// The key set names the top-level fields present in the request; for a body
		// {"a":1,"b":null} it holds a and b, with b's null carried in newEntity.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Saves the loaded instance that received the copied values, not newEntity.
		MarketMessageDailyProfile updatedEntity = marketMessageDailyprofileRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Needs a REMOVE or ALL role rather than the GET or UPDATE roles used above.
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MARKETMESSAGEDAILYPROFILE.ALL", "ROLE_MARKETMESSAGEDAILYPROFILE.REMOVE" })
	public ResponseEntity<String> deleteMarketMessageDailyProfile(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Fetching before deleting turns a missing id into not-found instead of reaching delete
		// with nothing.
		MarketMessageDailyProfile entity = marketMessageDailyprofileRepository.findById(id).orElseThrow(()->new ResourceNotFoundException (MarketMessageDailyProfile.class,id));
		marketMessageDailyprofileRepository.delete(entity);
		// Replies with a plain text confirmation rather than the removed entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
