/*
 * Serves create, read, update, delete and filtered paging over HTTP for MacoBillableConsumption
 * rows stored through a Spring Data repository. A list request takes an optional filter body and
 * applies partition defaults to it. Its filter list then becomes a JPA Specification and the whole
 * DTO becomes a Pageable, and the matching page comes back inside a ResponseDto. Get, update and
 * delete by id first load the row and throw ResourceNotFoundException when it is absent. Update
 * merges the request JSON into the stored row instead of replacing it. Each endpoint accepts a
 * caller holding any one of its listed roles.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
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
 * Controller for managing MacoBillableConsumption
 * 
 * 
 */
@RestController
@RequestMapping("/api/rest/v3/macoBillableConsumption")
@Api(tags = "MacoBillableConsumption API")
public class MacoBillableConsumptionController {

	/**
	 * Performs both the Specification-plus-Pageable queries and the id lookups, saves and deletes.
	 */
	@Autowired
	private MacoBillableConsumptionRepository macoBillableConsumptionRepository;
	/**
	 * Boot's configured mapper, so update bodies are parsed with the same lenient date handling as
	 * ordinary request bodies.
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
	@Secured({"ROLE_MACOBILLABLECONSUMPTION.ALL", "ROLE_MACOBILLABLECONSUMPTION.GET"})
	public ResponseDto<MacoBillableConsumption> getAllMacoBillableConsumption(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// A list call may send no body at all, and an empty FiltersDto then stands for no filters
		// and default paging.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Runs before the specification and pagination builders read the DTO, so whatever it adds
		// or changes reaches both of them.
		PartitionFilter.applyDefault(filters);

		// Only the filter list feeds the Specification, while paging and sorting are read from the
		// whole DTO below.
		GenericSpecificationsBuilder<MacoBillableConsumption> builder = new GenericSpecificationsBuilder<MacoBillableConsumption>(filters.getFilters());
		Specification<MacoBillableConsumption> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		// The page number checked below comes from this Pageable, not from the raw DTO.
		Pageable pageable = paginationBuilder.build();

		// One query both applies the filters and returns the requested slice, together with the
		// total count behind getTotalPages().
		Page<MacoBillableConsumption> result = macoBillableConsumptionRepository.findAll(specs, pageable);

		// This throws when the page number is equal to or greater than the total page count.
		// With 3 total pages, number 3 throws and lower numbers return a page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		// Page 0 is exempt from the check above, so a filter matching nothing (0 total pages)
		// still returns an empty page here instead of an error.
		return new ResponseDto<>(result);
	}

	/**
	 * Get an element
	 * 
	 * @throws ResourceNotFoundException
	 */
	@GetMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLECONSUMPTION.ALL", "ROLE_MACOBILLABLECONSUMPTION.GET"})
	public ResponseEntity<MacoBillableConsumption> getMacoBillableConsumptionById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// A missing id becomes ResourceNotFoundException, which carries the entity class and the
		// id.
		MacoBillableConsumption entity = macoBillableConsumptionRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableConsumption.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Create element
	 */
	@PostMapping("")
	@Secured({"ROLE_MACOBILLABLECONSUMPTION.ALL", "ROLE_MACOBILLABLECONSUMPTION.UPDATE"})
	public ResponseEntity<MacoBillableConsumption> createMacoBillableConsumption(@RequestBody MacoBillableConsumption data) {
		// Returns the instance that save hands back, which per the Spring Data contract is the one
		// to use afterwards, not the request object. Creation is guarded by the UPDATE role, the
		// same one update uses.
		return ResponseEntity.ok().body(this.macoBillableConsumptionRepository.save(data));
	}

	/**
	 * Update element
	 * 
	 * @throws JsonProcessingException
	 * @throws ResourceNotFoundException
	 */
	@PutMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLECONSUMPTION.ALL", "ROLE_MACOBILLABLECONSUMPTION.UPDATE"})
	public ResponseEntity<MacoBillableConsumption> updateMacoBillableConsumption(@PathVariable(value = "id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// The lookup runs before the body is parsed, so an unknown id is reported as not found
		// even when the body is malformed.
		MacoBillableConsumption entity = this.macoBillableConsumptionRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableConsumption.class, id));
		// Reading the body as a map keeps the top-level keys the client actually sent, which tells
		// a field sent as null apart from one left out. The typed parse below cannot show that
		// difference.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});

		// Parses the same text a second time into a detached entity that supplies the new values.
		// Invalid JSON throws here or above, before anything is saved.
		MacoBillableConsumption newEntity = objectMapper.readValue(data, new TypeReference<MacoBillableConsumption>() {
		});
		// Merges into the loaded, managed entity, using the parsed values and the sent top-level
		// key set. The row's id therefore comes from the path, not from the body.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final MacoBillableConsumption updatedEntity = this.macoBillableConsumptionRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Delete element
	 * 
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLECONSUMPTION.ALL", "ROLE_MACOBILLABLECONSUMPTION.REMOVE"})
	public ResponseEntity<String> deleteMacoBillableConsumption(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Loads the entity first so that an unknown id throws not found rather than reaching the
		// delete call with nothing to remove.
		MacoBillableConsumption entity = macoBillableConsumptionRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableConsumption.class, id));

		this.macoBillableConsumptionRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);

	}

}
