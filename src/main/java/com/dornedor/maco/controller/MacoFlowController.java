/*
 * Maps REST calls for MacoFlow records, which are keyed by a String code, onto MacoFlowRepository.
 * A POST listing takes an optional FiltersDto, builds a Specification and a Pageable from it, and
 * rejects out-of-range pages. Fetch, update and delete all look the row up by code first and fail
 * with ResourceNotFoundException when it is absent. The update reads the raw JSON both as a map
 * and as a MacoFlow, so that only the fields present in the body are copied onto the stored row.
 * Access follows @Secured roles per handler.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.repository.MacoFlowRepository;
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
@RequestMapping("/api/rest/v3/macoFlow")
@Api(tags = {"MacoFlow API"})
public class MacoFlowController {

    @Autowired
    private MacoFlowRepository macoFlowRepository;


    @Autowired
    private ObjectMapper objectMapper;


    // The optional body carries filters and paging; a GET with a body would not suit this.
    @PostMapping("/list")
    @Secured({"ROLE_MACOFLOW.ALL", "ROLE_MACOFLOW.GET"})
    public ResponseDto<MacoFlow> getAllMacoFlow(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A missing body falls back to a default FiltersDto.
        if (filters == null)
            filters = new FiltersDto();
        GenericSpecificationsBuilder<MacoFlow> builder = new GenericSpecificationsBuilder<MacoFlow>(filters.getFilters());
        Specification<MacoFlow> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // totalPages comes from this result, which is why the check below must follow it. When the
        // result is empty, page 0 still returns an empty page because the first condition is
        // false.
        Page<MacoFlow> result = macoFlowRepository.findAll(specs, pageable);
        // The request fails when the page number reaches the total page count. With 2 pages,
        // page 1 passes and page 2 throws ResourceNotFoundException.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
        return new ResponseDto(result);
    }
    
  	@GetMapping("/{code}")
  	@Secured({ "ROLE_MACOFLOW.ALL",  "ROLE_MACOFLOW.GET" })
  	public ResponseEntity<MacoFlow> getMacoFlowById(
  			@PathVariable(value = "code") String macoFlowCode) throws ResourceNotFoundException {
  		// The code is used as the primary key as given, with no trimming or case change.
  		MacoFlow entity = macoFlowRepository.findById(macoFlowCode).orElseThrow(() ->
  				new ResourceNotFoundException(MacoFlow.class, macoFlowCode));
  		return ResponseEntity.ok().body(entity);
  	}

  	// Creating a flow needs the UPDATE or ALL role. Because the key is a client-supplied code,
  	// save is called with whatever code the body contains.
  	@PostMapping("")
    @Secured({ "ROLE_MACOFLOW.ALL",  "ROLE_MACOFLOW.UPDATE" })
  	public ResponseEntity<MacoFlow> createMacoFlow(@RequestBody MacoFlow data) {
        return ResponseEntity.ok().body(macoFlowRepository.save(data));
  	}

  	@PutMapping("/{code}")
	@Secured({ "ROLE_MACOFLOW.ALL",  "ROLE_MACOFLOW.UPDATE" })
  	public ResponseEntity<MacoFlow> updateMacoFlow(@PathVariable(value = "code") String macoFlowCode,
  			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
  		// The existing row is fetched first, so a missing code fails before any JSON parsing.
  		MacoFlow entity = macoFlowRepository.findById(macoFlowCode).orElseThrow(() ->
  				new ResourceNotFoundException(MacoFlow.class, macoFlowCode));

		// The map's key set records which top-level fields the client actually sent, whatever
		// their values.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// The same text is parsed again into a typed MacoFlow so the copied values have their
		// proper Java types.
		MacoFlow newEntity = objectMapper.readValue(data, new TypeReference<MacoFlow>() {
		});
		// The loaded entity and the parsed one are both passed, together with the sent keys. This
		// is meant to restrict the change to fields present in the body.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
  		// The loaded entity is the one saved, so its code stays the one from the path.
  		final MacoFlow updatedEntity = macoFlowRepository.save(entity);
  		return ResponseEntity.ok(updatedEntity);
  	}

  	@DeleteMapping("/{code}")
	@Secured({ "ROLE_MACOFLOW.ALL",  "ROLE_MACOFLOW.REMOVE" })
  	public ResponseEntity<String> deleteMacoFlow(
  			@PathVariable(value = "code") String macoFlowCode) throws ResourceNotFoundException {
  		// An absent code raises ResourceNotFoundException here, so delete only ever receives a
  		// loaded entity.
  		MacoFlow entity = macoFlowRepository.findById(macoFlowCode).orElseThrow(() ->
  				new ResourceNotFoundException(MacoFlow.class, macoFlowCode));
  		macoFlowRepository.delete(entity);
  		// The confirmation text echoes the code from the path.
  		return ResponseEntity.ok("Successfully deleted for this " + macoFlowCode);
  	}

 }
