/*
 * Provides REST endpoints to list, fetch, create, update and delete MacoBillableFee records
 * through their Spring Data repository. Listing accepts an optional FiltersDto, fills in partition
 * defaults, and derives a JPA Specification from its filters and a Pageable from the rest. It
 * returns the resulting page in a ResponseDto. Reads, updates and deletes by id resolve the entity
 * first and throw ResourceNotFoundException if no row exists. A PUT applies only a merge of the
 * sent JSON onto the existing row before saving it. Access to each endpoint needs at least one of
 * the roles named on it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoBillableFee;
import com.dornedor.maco.repository.MacoBillableFeeRepository;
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
 * Controller for managing MacoBillableFee
 * 
 * 
 */
@RestController
@RequestMapping("/api/rest/v3/macoBillableFee")
@Api(tags = "MacoBillableFee API")
public class MacoBillableFeeController {

	/**
	 * Serves the filtered page queries as well as findById, save and delete for fee rows.
	 */
	@Autowired
	private MacoBillableFeeRepository macoBillableFeeRepository;
	/**
	 * The mapper that update uses to read the raw request text, both as a map and as an entity.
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
	@Secured({"ROLE_MACOBILLABLEFEE.ALL", "ROLE_MACOBILLABLEFEE.GET"})
	public ResponseDto<MacoBillableFee> getAllMacoBillableFee(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// The body is optional, so an absent one is turned into an empty DTO, meaning no filters
		// and default paging.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Must come before both builders, since each of them reads the DTO after the partition
		// defaults are in place.
		PartitionFilter.applyDefault(filters);

		// The Specification is built only from the filter entries, while paging is taken from the
		// DTO separately below.
		GenericSpecificationsBuilder<MacoBillableFee> builder = new GenericSpecificationsBuilder<MacoBillableFee>(filters.getFilters());
		Specification<MacoBillableFee> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		// Supplies both the slice requested from the repository and the page number validated
		// after the query.
		Pageable pageable = paginationBuilder.build();

		// Returns the requested slice along with the total page count that the range check relies
		// on.
		Page<MacoBillableFee> result = this.macoBillableFeeRepository.findAll(specs, pageable);

		// The request fails when the page number reaches the total page count. For example, 5
		// total pages and page number 5 throws; anything up to 4 returns a page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		// A request for page 0 never fails the check. When nothing matches, total pages is 0 and
		// an empty page is returned here.
		return new ResponseDto<>(result);
	}

	/**
	 * Get an element
	 * 
	 * @throws ResourceNotFoundException
	 */
	@GetMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLEFEE.ALL", "ROLE_MACOBILLABLEFEE.GET"})
	public ResponseEntity<MacoBillableFee> getMacoBillableFeeById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// An unknown id throws ResourceNotFoundException built from the entity class and that id.
		MacoBillableFee entity = this.macoBillableFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableFee.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Create element
	 */
	@PostMapping("")
	@Secured({"ROLE_MACOBILLABLEFEE.ALL", "ROLE_MACOBILLABLEFEE.UPDATE"})
	public ResponseEntity<MacoBillableFee> createMacoBillableFee(@RequestBody MacoBillableFee data) {
		// The saved instance returned by the repository is sent back, not the deserialized
		// argument. The UPDATE role also covers creation.
		return ResponseEntity.ok().body(this.macoBillableFeeRepository.save(data));
	}

	/**
	 * Update element
	 * 
	 * @throws JsonProcessingException
	 * @throws ResourceNotFoundException
	 */
	@PutMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLEFEE.ALL", "ROLE_MACOBILLABLEFEE.UPDATE"})
	public ResponseEntity<MacoBillableFee> updateMacoBillableFee(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// An unknown id fails here, before the body is parsed at all.
		MacoBillableFee entity = this.macoBillableFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableFee.class, id));
		// The top-level keys of the body record which fields the client sent, including ones sent
		// as explicit null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});

		// The same JSON parsed into a fee object carries the typed values. A parse failure in
		// either read throws before the stored row is touched.
		MacoBillableFee newEntity = objectMapper.readValue(data, new TypeReference<MacoBillableFee>() {
		});
		// The loaded entity is the target and receives the merge driven by the sent keys. Its id
		// is the one from the path.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Saves the merged, already-loaded entity rather than the parsed copy.
		final MacoBillableFee updatedEntity = this.macoBillableFeeRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Delete element
	 * 
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping(value = "/{id}")
	@Secured({"ROLE_MACOBILLABLEFEE.ALL", "ROLE_MACOBILLABLEFEE.REMOVE"})
	public ResponseEntity<String> deleteMacoBillableFee(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Resolves the row first, so a missing id yields not found instead of a delete of nothing.
		MacoBillableFee entity = this.macoBillableFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoBillableFee.class, id));

		this.macoBillableFeeRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);

	}

}
