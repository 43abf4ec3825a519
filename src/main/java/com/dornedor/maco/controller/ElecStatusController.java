/*
 * Serves REST endpoints for ElecStatus records, keyed by a String code and reachable under two
 * base paths. Listing builds a Specification and a Pageable from an optional FiltersDto and runs
 * one repository query. Fetch, update and delete first resolve the code and fail with
 * ResourceNotFoundException when it is unknown. Update reads the body both as a key map and as an
 * ElecStatus, then saves the stored record. Each method needs any one of its listed ElecStatus
 * roles.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecStatus;
import com.dornedor.maco.repository.ElecStatusRepository;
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
@RequestMapping({"/rest/api/v2/ElecStatus","/api/rest/v3/elecStatus" })
@Api(tags = "ElecStatus API")
public class ElecStatusController {

	// Every handler reads and writes only through this repository.
	@Autowired
    private ElecStatusRepository elecStatusRepository;
	    
	@PostMapping("/list")
	@Secured({"ROLE_ELECSTATUS.ALL", "ROLE_ELECSTATUS.GET"})
	public ResponseDto<ElecStatus> getAllElecStatus(
	        @RequestBody(required = false) FiltersDto filters)
	    throws ResourceNotFoundException, SearchKeysNotFoundException {
		
	    // A request without a body gets a fresh FiltersDto, so the builders below never see null.
	    if (filters == null) {
	        filters = new FiltersDto();
	    }
	    GenericSpecificationsBuilder<ElecStatus> builder = new GenericSpecificationsBuilder(filters.getFilters());
	    Specification<ElecStatus> specs = builder.build();
	    
	    // Paging comes from the whole DTO, while the Specification above uses only its filter
	    // list.
	    GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
	    
	    Pageable pageable = paginationBuilder.build();
	    
	    // The returned Page holds the total page count that the check below relies on.
	    Page<ElecStatus> result = elecStatusRepository.findAll(specs, pageable);
	    
	    // A page number at or beyond the total page count is reported as not-found. With 2 total pages,
	    // page 2 throws; page numbers start at 0.
	    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
	    	throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
	    }
	    
	    // A query that matches nothing still answers with an empty first page, because page 0 is
	    // exempt from the range check.
	    return new ResponseDto<ElecStatus>(result);
	
	}
    
    
    @GetMapping("/{code}")
    @Secured({"ROLE_ELECSTATUS.ALL", "ROLE_ELECSTATUS.GET"})
    public ResponseEntity<ElecStatus> getElecStatusById(@PathVariable(value = "code") String code)
    throws ResourceNotFoundException {
    	// The path segment is passed to findById exactly as received.
    	ElecStatus entity= elecStatusRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(ElecStatus.class, code));
        return ResponseEntity.ok().body(entity);
    }
    
    @PostMapping
    @Secured({"ROLE_ELECSTATUS.ALL", "ROLE_ELECSTATUS.UPDATE"})
    public ResponseEntity<ElecStatus> createElecStatus(@RequestBody ElecStatus data){
        // The instance returned by save is sent back, not the request object.
        return ResponseEntity.ok().body(elecStatusRepository.save(data));
    }

    @PutMapping("/{code}")
    @Secured({"ROLE_ELECSTATUS.ALL", "ROLE_ELECSTATUS.UPDATE"})
    public ResponseEntity<ElecStatus> updateElecStatus(@PathVariable(value = "code") String code,
         @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    	// Resolving the code first means a PUT to an unknown code fails with not-found instead of
    	// creating a record.
    	ElecStatus entity = elecStatusRepository.findById(code)
        .orElseThrow(() -> new ResourceNotFoundException(ElecStatus.class, code));

        ObjectMapper mapper = new ObjectMapper();
		// The map's keys list the properties present in the request, which the typed ElecStatus
		// parsed next cannot show.
		Map < String, Object > map = mapper.readValue(data, new TypeReference < Map < String, Object >> () {});
		ElecStatus newEntity = mapper.readValue(data, new TypeReference < ElecStatus > () {});
		// The stored record, the parsed copy and the sent keys go to CustomBeansUtil; the stored
		// record is what gets saved and returned afterwards.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecStatus updatedEntity = elecStatusRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{code}")
    @Secured({"ROLE_ELECSTATUS.ALL", "ROLE_ELECSTATUS.REMOVE"})
    public ResponseEntity<String> deleteElecStatus(@PathVariable(value = "code") String code) 
    throws ResourceNotFoundException {
    	// An unknown code stops here with not-found, so delete is only ever called on a record
    	// that was loaded.
    	ElecStatus entity = elecStatusRepository.findById(code)
        .orElseThrow(() -> new ResourceNotFoundException(ElecStatus.class, code));

        elecStatusRepository.delete(entity);
        // Answers with a text confirmation naming the code rather than the removed record.
        return ResponseEntity.ok("Successfully deleted for this "+code);
}
    
}
