/*
 * Serves REST endpoints for ElecSupplierInvoiceH records by numeric id under a single base path,
 * all backed by one repository. In a listing, the filters of an optional FiltersDto become a
 * Specification, the whole DTO becomes a Pageable, and one findAll call runs. The result then goes
 * through an out-of-range page check and is wrapped in a ResponseDto. Single-record calls look the
 * id up first and fail with ResourceNotFoundException when it is unknown. Update parses the raw
 * JSON for its keys and as an entity before saving the stored row, and each method needs any one
 * of its listed roles.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecSupplierInvoiceH;
import com.dornedor.maco.repository.ElecSupplierInvoiceHRepository;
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
@RequestMapping("/api/rest/v3/elecSupplierInvoiceH")
@Api(tags = "ElecSupplierInvoiceH API")
public class ElecSupplierInvoiceHController {

	/**
	 * The only collaborator; every endpoint goes through it.
	 */
	@Autowired
    private ElecSupplierInvoiceHRepository elecSupplierInvoiceHRepository;
	
	/**
	 * Uses POST so the filter criteria can travel in an optional body.
	 */
	@PostMapping("/list")
	@Secured({"ROLE_ELECSUPPLIERINVOICEH.ALL", "ROLE_ELECSUPPLIERINVOICEH.GET"})
	public ResponseDto<ElecSupplierInvoiceH> getAllElecSupplierInvoiceH(
	        @RequestBody(required = false) FiltersDto filters)
	    throws ResourceNotFoundException, SearchKeysNotFoundException {

	    // Substituting a fresh FiltersDto lets a body-less request reach the builders with
	    // defaults instead of null.
	    if (filters == null) {
	        filters = new FiltersDto();
	    }
	    // The filter entries alone decide which rows match; paging is configured separately from
	    // the same DTO below.
	    GenericSpecificationsBuilder<ElecSupplierInvoiceH> builder = new GenericSpecificationsBuilder(filters.getFilters());
	    Specification<ElecSupplierInvoiceH> specs = builder.build();

	    GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

	    Pageable pageable = paginationBuilder.build();

	    // One query returns both the requested slice and the totals used in the check that
	    // follows.
	    Page<ElecSupplierInvoiceH> result = elecSupplierInvoiceHRepository.findAll(specs, pageable);

	    // Requests past the last page raise not-found. With 25 rows at size 10 there are 3 pages,
	    // so page 3 is rejected; numbering starts at 0.
	    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
	    	throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
	    }

	    // The check above never fires for page 0: with 0 matching rows totalPages is 0, yet page 0
	    // returns an empty page, while page 1 would throw.
	    return new ResponseDto<ElecSupplierInvoiceH>(result);
	
	}
    
    
    @GetMapping("/{id}")
    @Secured({"ROLE_ELECSUPPLIERINVOICEH.ALL", "ROLE_ELECSUPPLIERINVOICEH.GET"})
    public ResponseEntity<ElecSupplierInvoiceH> getElecSupplierInvoiceHById(@PathVariable(value = "id") Long id)
    throws ResourceNotFoundException {
    	// A missing id raises ResourceNotFoundException carrying the entity class and the id.
    	ElecSupplierInvoiceH entity= elecSupplierInvoiceHRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecSupplierInvoiceH.class, id));
        return ResponseEntity.ok().body(entity);
    }
    
    /**
     * The empty path maps the handler to the base path itself.
     */
    @PostMapping("")
    @Secured({"ROLE_ELECSUPPLIERINVOICEH.ALL", "ROLE_ELECSUPPLIERINVOICEH.UPDATE"})
    public ResponseEntity<ElecSupplierInvoiceH> createElecSupplierInvoiceH(@RequestBody ElecSupplierInvoiceH data){
        // Returns the instance that save produced, so the response shows the record as persisted.
        return ResponseEntity.ok().body(elecSupplierInvoiceHRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECSUPPLIERINVOICEH.ALL", "ROLE_ELECSUPPLIERINVOICEH.UPDATE"})
    public ResponseEntity<ElecSupplierInvoiceH> updateElecSupplierInvoiceH(@PathVariable(value = "id") Long id,
    		 @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    	ElecSupplierInvoiceH entity = elecSupplierInvoiceHRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(ElecSupplierInvoiceH.class, id));

        // A new ObjectMapper with default settings parses the body here, separate from whatever
        // mapper binds @RequestBody parameters elsewhere.
        ObjectMapper mapper = new ObjectMapper();
		// These keys mark which properties the client sent, which the typed parse below cannot
		// tell from fields left at null.
		Map < String, Object > map = mapper.readValue(data, new TypeReference < Map < String, Object >> () {});
		// Both parses complete before any write, so malformed JSON throws JsonProcessingException
		// and nothing is saved.
		ElecSupplierInvoiceH newEntity = mapper.readValue(data, new TypeReference < ElecSupplierInvoiceH > () {});
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// The loaded entity is saved, not the parsed copy, so fields CustomBeansUtil leaves alone
		// keep their stored values.
		final ElecSupplierInvoiceH updatedEntity = elecSupplierInvoiceHRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECSUPPLIERINVOICEH.ALL", "ROLE_ELECSUPPLIERINVOICEH.REMOVE"})
    public ResponseEntity<String> deleteElecSupplierInvoiceH(@PathVariable(value = "id") Long id) 
    throws ResourceNotFoundException {
    	// Looking the row up first makes an unknown id fail with not-found before delete runs.
    	ElecSupplierInvoiceH entity = elecSupplierInvoiceHRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(ElecSupplierInvoiceH.class, id));

        elecSupplierInvoiceHRepository.delete(entity);
        // Replies with a text message naming the id instead of returning the deleted record.
        return ResponseEntity.ok("Successfully deleted for this "+id);
}
    
}
