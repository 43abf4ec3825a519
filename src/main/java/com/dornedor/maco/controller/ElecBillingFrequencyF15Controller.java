/*
 * Exposes ElecBillingFrequencyF15 records over REST, keyed by a String code rather than a numeric
 * id, and mounts every endpoint under two base paths. The listing turns an optional FiltersDto
 * into a Specification and a Pageable, queries once, checks that the requested page is in range
 * and returns the Page inside a ResponseDto. Read, update and delete all resolve the code through
 * findById first and throw ResourceNotFoundException on a miss. Update parses the raw JSON twice,
 * once for the field names the client sent and once for typed values, then saves the loaded
 * entity. All endpoints share the single injected elecBillingFrequencyF15Repository.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecBillingFrequencyF15;
import com.dornedor.maco.repository.ElecBillingFrequencyF15Repository;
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
 * ElecBillingFrequencyF15 API .
 *
 */
@RestController
@RequestMapping({"/rest/api/v2/ElecBillingFrequencyF15","/api/rest/v3/f15ElecBillingFrequencies"})
@Api(tags = { "ElecBillingFrequencyF15 API" })
public class ElecBillingFrequencyF15Controller {
 
	// The only collaborator, injected by Spring and used by every endpoint.
	@Autowired
	private ElecBillingFrequencyF15Repository elecBillingFrequencyF15Repository;

	// Uses POST so that filters and paging can be sent in a body. Either the ALL or the GET role
	// is accepted.
	@PostMapping(value = { "/list" })
	@Secured({"ROLE_ELECBILLINGFREQUENCYF15.ALL", "ROLE_ELECBILLINGFREQUENCYF15.GET"})
	public ResponseDto<ElecBillingFrequencyF15> getAllElecBillingFrequencyF15(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// Without a body, an empty FiltersDto stands in, so the filter list and the paging input
		// are never read from null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecBillingFrequencyF15> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecBillingFrequencyF15> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// One query applies both the specification and the page request and also reports the total
		// page count.
		Page<ElecBillingFrequencyF15> result = elecBillingFrequencyF15Repository.findAll(specs, pageable);

		// Page numbers are zero-based, so a page equal to the total page count is past the last
		// page and throws. For example, with 2 pages, page 2 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		return new ResponseDto<ElecBillingFrequencyF15>(result);
	}

	// The path segment is matched as-is against the String primary key. A code with no row raises
	// ResourceNotFoundException naming the class and the code.
	@GetMapping("/{code}")
	@Secured({"ROLE_ELECBILLINGFREQUENCYF15.ALL","ROLE_ELECBILLINGFREQUENCYF15.GET"})
	public ResponseEntity<ElecBillingFrequencyF15> getElecBillingFrequencyF15ById(@PathVariable(value = "code") String code) throws ResourceNotFoundException {
		ElecBillingFrequencyF15 entity =  elecBillingFrequencyF15Repository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecBillingFrequencyF15.class,code));
		return ResponseEntity.ok().body(entity);
	}

	// Binds the body directly to the entity and returns the instance save produced. Writing
	// requires the UPDATE or ALL role.
	@PostMapping
	@Secured({"ROLE_ELECBILLINGFREQUENCYF15.ALL", "ROLE_ELECBILLINGFREQUENCYF15.UPDATE"})
	public ResponseEntity<ElecBillingFrequencyF15> createElecBillingFrequencyF15(@RequestBody ElecBillingFrequencyF15 data) {
		return ResponseEntity.ok().body(elecBillingFrequencyF15Repository.save(data));
	}

	// Applies only the fields present in the body to the stored row and leaves the rest as loaded.
	@PutMapping("/{code}")
	@Secured({"ROLE_ELECBILLINGFREQUENCYF15.ALL","ROLE_ELECBILLINGFREQUENCYF15.UPDATE"})
	public ResponseEntity<ElecBillingFrequencyF15> updateElecBillingFrequencyF15(@PathVariable(value = "code") String code, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// Existence is checked before any parsing, so a bad code is reported as not found
		// regardless of the body.
		ElecBillingFrequencyF15 entity = elecBillingFrequencyF15Repository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecBillingFrequencyF15.class,code));

		// A fresh mapper with default settings is built per request instead of reusing one.
		ObjectMapper mapper = new ObjectMapper();
		// The map is read only for its keys, which tell the copy step which properties the client
		// actually supplied. A JSON array or scalar body throws JsonProcessingException here.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
		// The second parse yields the typed values for those properties.
		ElecBillingFrequencyF15 newEntity = mapper.readValue(data, new TypeReference<ElecBillingFrequencyF15>(){});
		// Writes onto entity, the loaded row, which is what gets saved, so newEntity's other
		// fields never reach the database. For a body {"a":1,"b":2}, the keys {"a","b"} are
		// passed.
		CustomBeansUtil.copySpecificProperties(entity,newEntity,map.keySet());		

		// The repository's returned instance, not the parsed one, goes back to the client.
		final ElecBillingFrequencyF15 updatedEntity = elecBillingFrequencyF15Repository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{code}")
	@Secured({"ROLE_ELECBILLINGFREQUENCYF15.ALL", "ROLE_ELECBILLINGFREQUENCYF15.REMOVE"})
	public  ResponseEntity<String> deleteElecBillingFrequencyF15(@PathVariable(value = "code") String code) throws ResourceNotFoundException {
		// Resolving the code first turns a missing record into a not-found error before delete is
		// called.
		ElecBillingFrequencyF15 entity = elecBillingFrequencyF15Repository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecBillingFrequencyF15.class,code));
		elecBillingFrequencyF15Repository.delete(entity);
		// The confirmation is a plain string that includes the code.
		return ResponseEntity.ok("Successfully deleted for this "+code);
	}

	
	
}
