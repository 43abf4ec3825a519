/*
 * Serves REST endpoints for ElecSupplierInvoiceL records by numeric id under one base path, every
 * handler calling ElecSupplierInvoiceLRepository directly. Listing takes an optional FiltersDto,
 * derives a Specification from its filters and a Pageable from the whole DTO, and queries once.
 * Reads, updates and deletes resolve the id first and raise ResourceNotFoundException for an
 * unknown one. Update reads the raw JSON both as a key map and as an entity, then saves the stored
 * record. Each method requires any one of its listed roles, with UPDATE covering both create and
 * update.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecSupplierInvoiceL;
import com.dornedor.maco.repository.ElecSupplierInvoiceLRepository;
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
@RequestMapping("/api/rest/v3/elecSupplierInvoiceL")
@Api(tags = "ElecSupplierInvoiceL API")
public class ElecSupplierInvoiceLController {

	/**
	 * Sole data source for all endpoints in this controller.
	 */
	@Autowired
    private ElecSupplierInvoiceLRepository elecSupplierInvoiceLRepository;
	
	/**
	 * The search is a POST so its filters can be carried in the body, which may be omitted.
	 */
	@PostMapping("/list")
	@Secured({"ROLE_ELECSUPPLIERINVOICEL.ALL", "ROLE_ELECSUPPLIERINVOICEL.GET"})
	public ResponseDto<ElecSupplierInvoiceL> getAllElecSupplierInvoiceL(
	        @RequestBody(required = false) FiltersDto filters)
	    throws ResourceNotFoundException, SearchKeysNotFoundException {

	    // With no body, a new FiltersDto stands in so the builders below always receive an object.
	    if (filters == null) {
	        filters = new FiltersDto();
	    }
	    // The Specification comes from the filter entries only; the Pageable built below uses the
	    // whole DTO.
	    GenericSpecificationsBuilder<ElecSupplierInvoiceL> builder = new GenericSpecificationsBuilder(filters.getFilters());
	    Specification<ElecSupplierInvoiceL> specs = builder.build();

	    GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

	    Pageable pageable = paginationBuilder.build();

	    // Returns the page of matching rows along with the total page count checked next.
	    Page<ElecSupplierInvoiceL> result = elecSupplierInvoiceLRepository.findAll(specs, pageable);

	    // A page number at or over the total page count throws not-found rather than giving back a page.
	    // For instance, with 5 pages, page 5 fails; pages count from 0.
	    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
	    	throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
	    }

	    // Page 0 always gets here: with 0 matching rows totalPages is 0, so page 0 gives an empty
	    // list while page 1 would have thrown.
	    return new ResponseDto<ElecSupplierInvoiceL>(result);
	
	}
    
    
    @GetMapping("/{id}")
    @Secured({"ROLE_ELECSUPPLIERINVOICEL.ALL", "ROLE_ELECSUPPLIERINVOICEL.GET"})
    public ResponseEntity<ElecSupplierInvoiceL> getElecSupplierInvoiceLById(@PathVariable(value = "id") Long id)
    throws ResourceNotFoundException {
    	// An unknown id ends the request with ResourceNotFoundException naming the class and id.
    	ElecSupplierInvoiceL entity= elecSupplierInvoiceLRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecSupplierInvoiceL.class, id));
        return ResponseEntity.ok().body(entity);
    }
    
    /**
     * An empty mapping path binds this handler to the bare base path.
     */
    @PostMapping("")
    @Secured({"ROLE_ELECSUPPLIERINVOICEL.ALL", "ROLE_ELECSUPPLIERINVOICEL.UPDATE"})
    public ResponseEntity<ElecSupplierInvoiceL> createElecSupplierInvoiceL(@RequestBody ElecSupplierInvoiceL data){
        // Sends back what save returned rather than the request body object.
        return ResponseEntity.ok().body(elecSupplierInvoiceLRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECSUPPLIERINVOICEL.ALL", "ROLE_ELECSUPPLIERINVOICEL.UPDATE"})
    public ResponseEntity<ElecSupplierInvoiceL> updateElecSupplierInvoiceL(@PathVariable(value = "id") Long id,
    		 @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    	ElecSupplierInvoiceL entity = elecSupplierInvoiceLRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(ElecSupplierInvoiceL.class, id));

        // A fresh ObjectMapper with default settings is created for each call and used for both
        // parses below.
        ObjectMapper mapper = new ObjectMapper();
		// The key set tells which properties were present in the request, something the typed
		// parse alone cannot reveal.
		Map < String, Object > map = mapper.readValue(data, new TypeReference < Map < String, Object >> () {});
		// A parse failure here or above throws JsonProcessingException before anything is written.
		ElecSupplierInvoiceL newEntity = mapper.readValue(data, new TypeReference < ElecSupplierInvoiceL > () {});
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Saving the loaded entity, not the parsed copy, keeps its stored values for anything
		// CustomBeansUtil does not change.
		final ElecSupplierInvoiceL updatedEntity = elecSupplierInvoiceLRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECSUPPLIERINVOICEL.ALL", "ROLE_ELECSUPPLIERINVOICEL.REMOVE"})
    public ResponseEntity<String> deleteElecSupplierInvoiceL(@PathVariable(value = "id") Long id) 
    throws ResourceNotFoundException {
    	// A not-found id stops here, so delete only receives a record that was actually loaded.
    	ElecSupplierInvoiceL entity = elecSupplierInvoiceLRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(ElecSupplierInvoiceL.class, id));

        elecSupplierInvoiceLRepository.delete(entity);
        // Confirms with plain text naming the id rather than returning the removed record.
        return ResponseEntity.ok("Successfully deleted for this "+id);
}
    
}
