/*
 * Handles HTTP create, read, update, delete and paged search for MacoBillableService entities,
 * persisted through a Spring Data repository. A search takes an optional filter body and gets
 * partition defaults applied. It then becomes a JPA Specification from its filter list and a
 * Pageable from the whole DTO, and the page is wrapped in a ResponseDto. Operations on a single id
 * load the entity first and raise ResourceNotFoundException when it does not exist. Updates merge
 * only the submitted JSON into the stored entity. Holding any single listed role is enough to call
 * an endpoint.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoBillableService;
import com.dornedor.maco.repository.MacoBillableServiceRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;
import com.dornedor.maco.utils.PartitionFilter;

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
 * Controller for managing MacoBillableService
 * 
 * 
 */
@RestController
@RequestMapping("/api/rest/v3/macoBillableService")
@Api(tags = "MacoBillableService API")
public class MacoBillableServiceController {

	/**
	 * Backs every endpoint here: the paged Specification search, the id lookups, the saves and the
	 * deletes.
	 */
	@Autowired
	private MacoBillableServiceRepository macoBillableServiceRepository;
	/**
	 * Used only by update, which reads the request text twice with it.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * List elements
	 * 
	 * @throws SearchKeysNotFoundException
	 * @throws ResourceNotFoundException
	 */
	@PostMapping(value = "/list")
	@Secured({"ROLE_MACOBILLABLESERVICE.ALL", "ROLE_MACOBILLABLESERVICE.GET"})
	public ResponseDto<MacoBillableService> getAllMacoBillableService(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// With no body, an empty DTO is used, which gives unfiltered results and default paging.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The defaults are applied first so that the Specification and the Pageable are both built
		// from the completed DTO.
		PartitionFilter.applyDefault(filters);

		// Only getFilters() reaches the Specification, and paging and sorting come from the full
		// DTO at the next step.
		GenericSpecificationsBuilder<MacoBillableService> builder = new GenericSpecificationsBuilder<MacoBillableService>(filters.getFilters());
		Specification<MacoBillableService> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		// This Pageable's page number is the value checked against the total after the query.
		Pageable pageable = paginationBuilder.build();

		// The page comes back with the total element and page counts, which the range check uses.
		Page<MacoBillableService> result = macoBillableServiceRepository.findAll(specs, pageable);

		// This check is greater-than-or-equal against the total page count. With 2 total pages,
		// page number 2 throws, while page numbers up to 1 return a page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		// Because page 0 is excluded from the check, an empty match (0 total pages) on page 0
		// returns an empty page rather than throwing.
		return new ResponseDto<>(result);
	}

	/**
	 * Get an element
	 * 
	 * @throws ResourceNotFoundException
	 */
	@GetMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLESERVICE.ALL", "ROLE_MACOBILLABLESERVICE.GET"})
	public ResponseEntity<MacoBillableService> getMacoBillableServiceById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// An absent id produces ResourceNotFoundException naming the entity class and the id.
		MacoBillableService entity = macoBillableServiceRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableService.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Create element
	 */
	@PostMapping("")
	@Secured({"ROLE_MACOBILLABLESERVICE.ALL", "ROLE_MACOBILLABLESERVICE.UPDATE"})
	public ResponseEntity<MacoBillableService> createMacoBillableService(@RequestBody MacoBillableService data) {
		// Sends back the instance returned by save. Creating requires the same UPDATE role as
		// updating.
		return ResponseEntity.ok().body(this.macoBillableServiceRepository.save(data));
	}

	/**
	 * Update element
	 * 
	 * @throws JsonProcessingException
	 * @throws ResourceNotFoundException
	 */
	@PutMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLESERVICE.ALL", "ROLE_MACOBILLABLESERVICE.UPDATE"})
	public ResponseEntity<MacoBillableService> updateMacoBillableService(@PathVariable(value = "id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// Loads the row before parsing the body, so a wrong id always reports not found.
		MacoBillableService entity = macoBillableServiceRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableService.class, id));
		// The map's top-level keys are the fields present in the request, null-valued ones
		// included, which the typed object alone cannot show.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});

		// A second parse of the same text yields the typed values. Malformed JSON throws
		// JsonProcessingException before any save.
		MacoBillableService newEntity = objectMapper.readValue(data, new TypeReference<MacoBillableService>() {
		});
		// Merges into the managed entity using the submitted key set. The id stays as loaded from
		// the path.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final MacoBillableService updatedEntity = this.macoBillableServiceRepository.save(entity);
		// Responds with the entity as saved after the merge.
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Delete element
	 * 
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLESERVICE.ALL", "ROLE_MACOBILLABLESERVICE.REMOVE"})
	public ResponseEntity<String> deleteMacoBillableService(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// The lookup makes an unknown id fail with not found before delete is reached.
		MacoBillableService entity = macoBillableServiceRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableService.class, id));

		this.macoBillableServiceRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);

	}

}
