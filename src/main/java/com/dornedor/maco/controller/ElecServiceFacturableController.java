/*
 * Serves REST create, read, update, delete and filtered listing for ElecServiceFacturable records
 * by numeric id, under two base paths that reach the same handlers. Each handler works directly on
 * ElecServiceFacturableRepository. Listing turns an optional FiltersDto into a JPA Specification
 * plus a Pageable and runs one query. Update parses the raw JSON twice, once for its keys and once
 * as an entity, before saving the stored row. Each method is guarded by @Secured, so any one
 * listed role is enough: ALL opens every endpoint, GET the reads, UPDATE both create and update,
 * REMOVE the delete.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecServiceFacturable;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.ElecServiceFacturableRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecTypeOperationTraitementRepository;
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
@RequestMapping({"/rest/api/v2/ElecServiceFacturable","/api/rest/v3/elecBillableServices" })
@Api(tags = "ElecServiceFacturable API")
public class ElecServiceFacturableController {
	@Autowired
	private ElecServiceFacturableRepository elecServiceFacturableRepository;
	@Autowired
	private ElecTypeOperationTraitementRepository elecTypeOperationTraitementRepository;
	@Autowired
	private ElecStatusRepository elecStatusRepository;
	@Autowired
	private ElecOperationTraitementRepository elecOperationTraitementRepository;
	
	// Search uses POST so the filters travel in the request body, and that body is optional.
	@PostMapping("/list")
	@Secured({"ROLE_ELECSERVICEFACTURABLE.ALL", "ROLE_ELECSERVICEFACTURABLE.GET"})
	public ResponseDto<ElecServiceFacturable> getAllElecServiceFacturable(
	        @RequestBody(required = false) FiltersDto filters)
	        throws ResourceNotFoundException, SearchKeysNotFoundException {

	    // Replacing a missing body with a fresh FiltersDto keeps both builders below from
	    // receiving null, so an empty request runs on the DTO's own defaults.
	    if (filters == null) {
	        filters = new FiltersDto();
	    }

	    // Only the filter entries feed the Specification, while the Pageable below is built from
	    // the whole DTO, so filtering and paging are set up separately before one repository call.
	    GenericSpecificationsBuilder<ElecServiceFacturable> builder = new GenericSpecificationsBuilder(
	            filters.getFilters());
	    Specification<ElecServiceFacturable> specs = builder.build();

	    GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

	    Pageable pageable = paginationBuilder.build();

	    // Filtering and paging run as one query, and the returned Page carries the total page
	    // count that the check below compares against.
	    Page<ElecServiceFacturable> result = elecServiceFacturableRepository.findAll(specs, pageable);

	    // A page number at or above the total page count fails with not-found instead of returning a
	    // page. For example, with 3 pages, a request for page 3 is rejected. Spring Data numbers
	    // pages from 0.
	    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
	        throw new ResourceNotFoundException(
	                "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
	    }

	    // Page 0 is never rejected whatever the row count: with 0 matching rows totalPages is 0,
	    // yet page 0 still returns an empty page, while page 1 would have thrown above.
	    return new ResponseDto<ElecServiceFacturable>(result);

	}
	
	
	@GetMapping("/{id}")
	@Secured({"ROLE_ELECSERVICEFACTURABLE.ALL", "ROLE_ELECSERVICEFACTURABLE.GET"})
	public ResponseEntity<ElecServiceFacturable> getElecServiceFacturableById(@PathVariable(value = "id") Long id)
	throws ResourceNotFoundException {
		// An unknown id fails with ResourceNotFoundException built from the entity class and id,
		// rather than an empty body.
		ElecServiceFacturable entity= elecServiceFacturableRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecServiceFacturable.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping
	@Secured({"ROLE_ELECSERVICEFACTURABLE.ALL", "ROLE_ELECSERVICEFACTURABLE.UPDATE"})
	public ResponseEntity<ElecServiceFacturable> createElecServiceFacturable(@RequestBody ElecServiceFacturable data){
		// The response carries the instance that save hands back rather than the request object,
		// so the caller sees the state as persisted.
		return ResponseEntity.ok().body(elecServiceFacturableRepository.save(data));
	}
	
	// The body arrives as a raw String so it can be parsed twice below.
	@PutMapping("/{id}")
	@Secured({"ROLE_ELECSERVICEFACTURABLE.ALL", "ROLE_ELECSERVICEFACTURABLE.UPDATE"})
	public ResponseEntity<ElecServiceFacturable> updateElecServiceFacturable(@PathVariable(value = "id") Long id,
			 @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		ElecServiceFacturable entity = elecServiceFacturableRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecServiceFacturable.class, id));

		ObjectMapper mapper = new ObjectMapper();
		// The key set records which properties the client actually sent, which the typed parse on
		// the next line cannot show, since an absent field and one sent as null look alike there.
		Map < String, Object > map = mapper.readValue(data, new TypeReference < Map < String, Object >> () {});
		// Both parses finish before anything is written, so malformed JSON raises
		// JsonProcessingException and leaves the stored row unchanged.
		ElecServiceFacturable newEntity = mapper.readValue(data, new TypeReference < ElecServiceFacturable > () {});
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// The loaded entity, not the parsed copy, is saved and returned, so anything
		// CustomBeansUtil leaves untouched keeps its stored value.
		final ElecServiceFacturable updatedEntity = elecServiceFacturableRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_ELECSERVICEFACTURABLE.ALL", "ROLE_ELECSERVICEFACTURABLE.REMOVE"})
	public ResponseEntity<String> deleteElecServiceFacturable(@PathVariable(value = "id") Long id)throws ResourceNotFoundException {
		// Looking the row up first makes an unknown id fail with not-found before delete is
		// reached.
		ElecServiceFacturable entity = elecServiceFacturableRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecServiceFacturable.class, id));
		elecServiceFacturableRepository.delete(entity);
		// Success returns a plain text confirmation naming the id, not the deleted record.
		return ResponseEntity.ok("Successfully deleted for this "+id);
	}
	

}
