/*
 * Provides CRUD and search endpoints for MacoImputationGroup entities identified by a Long id, all
 * backed by MacoImputationGroupRepository. The search handler turns one optional FiltersDto into a
 * JPA Specification and a Pageable, queries them together, and returns the page wrapped in
 * ResponseDto. Single-row handlers resolve the id first and fail with ResourceNotFoundException
 * when it is unknown. The update merges only the JSON fields actually sent, using the injected
 * ObjectMapper to parse the body twice before saving. Role checks via @Secured accept either the
 * ALL role or the specific GET, UPDATE or REMOVE role.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoImputationGroup;
import com.dornedor.maco.repository.MacoImputationGroupRepository;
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
@RequestMapping("/api/rest/v3/macoImputationGroup")
@Api(tags = {"MacoImputationGroup API"})
public class MacoImputationGroupController {

    @Autowired
    private MacoImputationGroupRepository macoImputationGroupRepository;


    @Autowired
    private ObjectMapper objectMapper;


    // POST is used for the search so the filter criteria fit in a request body, which may be left
    // out.
    @PostMapping("/list")
    @Secured({"ROLE_MACOIMPUTATIONGROUP.ALL", "ROLE_MACOIMPUTATIONGROUP.GET"})
    public ResponseDto<MacoImputationGroup> getAllMacoImputationGroup(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // With no body, a new FiltersDto stands in, so filters.getFilters() below is called on a
        // real object.
        if (filters == null)
            filters = new FiltersDto();
        GenericSpecificationsBuilder<MacoImputationGroup> builder = new GenericSpecificationsBuilder<MacoImputationGroup>(filters.getFilters());
        Specification<MacoImputationGroup> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Querying must come before the page check, since getTotalPages is read from this result.
        // For example, when nothing matches, totalPages is 0, yet page 0 is still returned empty
        // because the first condition is false.
        Page<MacoImputationGroup> result = macoImputationGroupRepository.findAll(specs, pageable);
        // The comparison includes equality. With 3 total pages, page 2 passes and page 3 raises
        // ResourceNotFoundException.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
        return new ResponseDto(result);
    }
    
  	@GetMapping("/{id}")
  	@Secured({ "ROLE_MACOIMPUTATIONGROUP.ALL",  "ROLE_MACOIMPUTATIONGROUP.GET" })
  	public ResponseEntity<MacoImputationGroup> getMacoImputationGroupById(
  			@PathVariable(value = "id") Long macoImputationGroupId) throws ResourceNotFoundException {
  		// An unknown id leads to ResourceNotFoundException; a non-numeric path value fails Long
  		// conversion before this handler runs.
  		MacoImputationGroup entity = macoImputationGroupRepository.findById(macoImputationGroupId).orElseThrow(() ->
  				new ResourceNotFoundException(MacoImputationGroup.class, macoImputationGroupId));
  		return ResponseEntity.ok().body(entity);
  	}

  	// Creation is gated by the UPDATE role, or ALL, since there is no distinct create role.
  	@PostMapping("")
    @Secured({ "ROLE_MACOIMPUTATIONGROUP.ALL",  "ROLE_MACOIMPUTATIONGROUP.UPDATE" })
  	public ResponseEntity<MacoImputationGroup> createMacoImputationGroup(@RequestBody MacoImputationGroup data) {
        // The response carries the instance returned by save, so any generated id is included.
        return ResponseEntity.ok().body(macoImputationGroupRepository.save(data));
  	}

  	@PutMapping("/{id}")
	@Secured({ "ROLE_MACOIMPUTATIONGROUP.ALL",  "ROLE_MACOIMPUTATIONGROUP.UPDATE" })
  	public ResponseEntity<MacoImputationGroup> updateMacoImputationGroup(@PathVariable(value = "id") Long macoImputationGroupId,
  			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
  		// The lookup precedes body parsing, so a missing row is reported even for an invalid body.
  		MacoImputationGroup entity = macoImputationGroupRepository.findById(macoImputationGroupId).orElseThrow(() ->
  				new ResourceNotFoundException(MacoImputationGroup.class, macoImputationGroupId));

		// The untyped map keeps exactly the keys present in the JSON. Those keys are what separate
		// a field the client left out from one the client set to null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// A second, typed parse of the same text supplies the new values with their entity types.
		MacoImputationGroup newEntity = objectMapper.readValue(data, new TypeReference<MacoImputationGroup>() {
		});
		// The sent key set limits which properties are meant to change on the loaded entity.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
  		// The loaded row is what gets saved, so the id stays the one from the path.
  		final MacoImputationGroup updatedEntity = macoImputationGroupRepository.save(entity);
  		return ResponseEntity.ok(updatedEntity);
  	}

  	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACOIMPUTATIONGROUP.ALL",  "ROLE_MACOIMPUTATIONGROUP.REMOVE" })
  	public ResponseEntity<String> deleteMacoImputationGroup(
  			@PathVariable(value = "id") Long macoImputationGroupId) throws ResourceNotFoundException {
  		// Fetching before deleting turns an unknown id into ResourceNotFoundException.
  		MacoImputationGroup entity = macoImputationGroupRepository.findById(macoImputationGroupId).orElseThrow(() ->
  				new ResourceNotFoundException(MacoImputationGroup.class, macoImputationGroupId));
  		macoImputationGroupRepository.delete(entity);
  		return ResponseEntity.ok("Successfully deleted for this " + macoImputationGroupId);
  	}

 }
