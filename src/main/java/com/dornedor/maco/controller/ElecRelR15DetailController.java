/*
 * Serves create, read, update, delete and filtered paged listing of ElecRelR15Detail records over
 * REST under two base paths, with every handler using the injected ElecRelR15DetailRepository for
 * storage. Each handler is guarded by @Secured: the ALL role or the action's own GET, UPDATE or
 * REMOVE role grants entry. Listing turns an optional FiltersDto into a JPA Specification plus a
 * Pageable and runs both in one query. Updating loads the stored row first, then applies only the
 * fields named in the JSON body before saving. The handlers keep no state between calls.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecRelR15Detail;
import com.dornedor.maco.repository.ElecRelR15DetailRepository;
import com.dornedor.maco.repository.ElecRelR15HeaderRepository;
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
 * Resource class to Get,Delete,Update,Create and list of
 * ElecRelR15Detail
 *
 */
@RestController
@RequestMapping(value = { "/rest/api/v2/ElecRelR15Detail", "api/rest/v2/r15ElecRelDetail" })
@Api(tags = "ElecRelR15Detail API")
public class ElecRelR15DetailController {

	/**
	 * ElecRelR15DetailRepository repository
	 */
	@Autowired
	private ElecRelR15DetailRepository elecRelR15DetailRepository;

	@Autowired
	private ElecRelR15HeaderRepository elecRelR15HeaderRepository;

	/**
	 * get all ElecRelR15Detail
	 * 
	 * @param filters the search and pagination filters
	 * @return the matching page of {@link ElecRelR15Detail}
	 */
	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECRELR15DETAIL.ALL", "ROLE_ELECRELR15DETAIL.GET" })
	public ResponseDto<ElecRelR15Detail> getAllElecRelR15Detail(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// The body is optional, so a request without one arrives as null; an empty FiltersDto
		// stands in so the getFilters call and the builders below never see null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Only the filter list shapes the Specification; paging and sorting are read from the
		// whole FiltersDto next.
		GenericSpecificationsBuilder<ElecRelR15Detail> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<ElecRelR15Detail> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// Filtering and paging run together in one query, so the Page also carries the total page
		// count used by the check below.
		Page<ElecRelR15Detail> result = elecRelR15DetailRepository.findAll(specs, pageable);
		// Page numbers are zero-based, so with 3 total pages the valid numbers are 0 to 2 and
		// asking for 3 throws. Page 0 is exempt, so a search with no matches (0 total pages)
		// returns an empty page rather than an error.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<ElecRelR15Detail>(result);
	}

	/**
	 * Get particular ElecRelR15Detail by {@link Long} id
	 *
	 * @param id the identifier
	 * @return the particular {@link ElecRelR15Detail}
	 * @throws ResourceNotFoundException
	 */
	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECRELR15DETAIL.ALL", "ROLE_ELECRELR15DETAIL.GET" })
	public ResponseEntity<ElecRelR15Detail> getElecRelR15DetailById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// An unknown id ends in ResourceNotFoundException carrying the entity class and id.
		ElecRelR15Detail entity = elecRelR15DetailRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(ElecRelR15Detail.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Create ElecRelR15Detail
	 * 
	 * @param data the {@link ElecRelR15Detail} to save
	 * @return the saved {@link ElecRelR15Detail}
	 */
	@PostMapping
	@Secured({ "ROLE_ELECRELR15DETAIL.ALL", "ROLE_ELECRELR15DETAIL.UPDATE" })
	public ResponseEntity<ElecRelR15Detail> createElecRelR15Detail(@RequestBody ElecRelR15Detail data) {
		// The body is bound straight to the entity and saved whole; the response carries the
		// instance save returns.
		return ResponseEntity.ok().body(elecRelR15DetailRepository.save(data));
	}

	/**
	 * Update ElecRelR15Detail
	 * 
	 * @param id   the identifier
	 * @param data the JSON holding the fields to update
	 * @return the updated {@link ElecRelR15Detail}
	 * @throws JsonProcessingException
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECRELR15DETAIL.ALL", "ROLE_ELECRELR15DETAIL.UPDATE" })
	public ResponseEntity<ElecRelR15Detail> updateElecRelR15Detail(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {

		// The stored row is loaded first, so an unknown id fails before the body is parsed.
		ElecRelR15Detail entity = elecRelR15DetailRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(ElecRelR15Detail.class, id));
		ObjectMapper mapper = new ObjectMapper();
		// Parsing the body as a map yields exactly the top-level keys the client sent: a field
		// left out is absent from the key set, while a field sent as null is present with a null
		// value.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// The same text is parsed again into a typed entity to get converted values for those
		// keys; malformed JSON throws JsonProcessingException here or above, before anything is
		// saved.
		ElecRelR15Detail newEntity = mapper.readValue(data, new TypeReference<ElecRelR15Detail>() {
		});
		// Only the keys actually sent are passed on, so a body with a single key names just one
		// property to copy, and the loaded entity is the one saved afterwards.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		ElecRelR15Detail updatedEntity = elecRelR15DetailRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);

	}

	/**
	 * delete ElecRelR15Detail
	 * 
	 * @param id the identifier
	 * @return the deleting response
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECRELR15DETAIL.ALL", "ROLE_ELECRELR15DETAIL.REMOVE" })
	public ResponseEntity<String> deleteElecRelR15Detail(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Looking the row up first reports an unknown id as not found and hands delete the loaded
		// entity.
		ElecRelR15Detail entity = elecRelR15DetailRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(ElecRelR15Detail.class, id));
		elecRelR15DetailRepository.delete(entity);
		// The confirmation is plain text echoing the id, not the deleted entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);

	}
	
}
