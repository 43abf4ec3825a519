/*
 * Serves REST endpoints that list, fetch, create, update and delete MacoBillableSubscription rows
 * by Long id, each delegating storage to the injected repository behind @Secured role checks.
 * Listing builds a Specification and a Pageable from an optional FiltersDto, with partition
 * defaults applied first, and rejects pages past the end. Fetch, update and delete each load the
 * entity first and raise ResourceNotFoundException when it is absent.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoBillableSubscription;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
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

@RestController
@RequestMapping(value = "/api/rest/v3/macoBillableSubscription")
@Api(tags = "MacoBillableSubscription API")
public class MacoBillableSubscriptionController {

	@Autowired
	private MacoBillableSubscriptionRepository macoBillableSubscriptionRepository;

	@Autowired
	private ObjectMapper objectMapper;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@PostMapping("/list")
	@Secured({"ROLE_MACOBILLABLESUBSCRIPTION.ALL","ROLE_MACOBILLABLESUBSCRIPTION.GET"})
	public ResponseDto<MacoBillableSubscription> getAllMacoBillableSubscription(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body is optional, so a request without one gives null here; an empty FiltersDto
		// keeps the calls below from dereferencing null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Runs before the specification builder reads filters.getFilters(), so any change it makes
		// to the filters is part of the query; the list endpoints of the other controllers here
		// have no such step.
		PartitionFilter.applyDefault(filters);
		GenericSpecificationsBuilder<MacoBillableSubscription> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoBillableSubscription> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MacoBillableSubscription> result = macoBillableSubscriptionRepository.findAll(specs, pageable);
		// Page numbers are zero-based: with 3 total pages, page 3 gives 3 >= 3 and throws while
		// page 2 passes. Page 0 never throws, so a query matching nothing still returns an empty
		// page.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()){
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACOBILLABLESUBSCRIPTION.ALL","ROLE_MACOBILLABLESUBSCRIPTION.GET"})
	public ResponseEntity<MacoBillableSubscription> getMacoBillableSubscriptionById(@PathVariable(value = "id") Long macoBillableSubscriptionId)
			throws ResourceNotFoundException {
		MacoBillableSubscription macoBillableSubscription = macoBillableSubscriptionRepository.findById(macoBillableSubscriptionId) 
				.orElseThrow(() -> new ResourceNotFoundException(MacoBillableSubscription.class,  macoBillableSubscriptionId));
				return ResponseEntity.ok().body(macoBillableSubscription);
	}

	@PostMapping("")
	@Secured({"ROLE_MACOBILLABLESUBSCRIPTION.ALL","ROLE_MACOBILLABLESUBSCRIPTION.UPDATE"})
	public ResponseEntity<MacoBillableSubscription> createMacoBillableSubscription(@RequestBody MacoBillableSubscription macoBillableSubscription) {
		// Responds with the instance save returns rather than the request object, so values set
		// while persisting appear in the response.
		return ResponseEntity.ok().body(macoBillableSubscriptionRepository.save(macoBillableSubscription));
	}

	@PutMapping("/{id}")
	@Secured({"ROLE_MACOBILLABLESUBSCRIPTION.ALL","ROLE_MACOBILLABLESUBSCRIPTION.UPDATE"})
	public ResponseEntity<MacoBillableSubscription> updateMacoBillableSubscription(@PathVariable(value = "id") Long macoBillableSubscriptionId, @RequestBody String macoBillableSubscriptionDetails) throws ResourceNotFoundException, JsonProcessingException {
		// The entity must exist before the body is parsed, so an unknown id fails here even when
		// the JSON is malformed.
		MacoBillableSubscription macoBillableSubscription = macoBillableSubscriptionRepository.findById(macoBillableSubscriptionId)
		.orElseThrow(() -> new ResourceNotFoundException(MacoBillableSubscription.class, macoBillableSubscriptionId));

	
		// The body is parsed twice: the map's key set records which top-level fields the client
		// sent, and the typed parse gives their converted values. Malformed JSON throws
		// JsonProcessingException before anything is saved.
		Map<String,Object> map = objectMapper.readValue(macoBillableSubscriptionDetails,new TypeReference<Map<String,Object>>() {});
		MacoBillableSubscription newMacoBillableSubscription = objectMapper.readValue(macoBillableSubscriptionDetails,new TypeReference<MacoBillableSubscription>() {});
		// Receives the loaded entity, the parsed copy and the sent keys, so the change can be
		// limited to fields present in the body; the save below persists the loaded entity, not
		// the parsed copy.
		CustomBeansUtil.copySpecificProperties(macoBillableSubscription,newMacoBillableSubscription,map.keySet());
		
		final MacoBillableSubscription updatedMacoBillableSubscription = macoBillableSubscriptionRepository.save(macoBillableSubscription);
		return ResponseEntity.ok(updatedMacoBillableSubscription);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACOBILLABLESUBSCRIPTION.ALL","ROLE_MACOBILLABLESUBSCRIPTION.REMOVE"})
	public ResponseEntity<String> deleteMacoBillableSubscription(@PathVariable(value = "id") Long macoBillableSubscriptionId)
			throws ResourceNotFoundException {
		MacoBillableSubscription macoBillableSubscription = macoBillableSubscriptionRepository.findById(macoBillableSubscriptionId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoBillableSubscription.class, macoBillableSubscriptionId));
		
		// Loading first means an unknown id ends in ResourceNotFoundException rather than reaching
		// delete.
		macoBillableSubscriptionRepository.delete(macoBillableSubscription);
		return ResponseEntity.ok("Successfully deleted for this "+macoBillableSubscriptionId);
	}

}
