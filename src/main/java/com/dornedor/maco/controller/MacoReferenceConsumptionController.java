/*
 * Offers create, read, update, delete and filtered listing of MacoReferenceConsumption rows,
 * backed by one Spring Data repository that is the controller's only state. The list endpoint
 * turns the request's filter entries into a JPA Specification and its paging settings into a
 * Pageable, runs both in a single findAll query, and wraps the page in a ResponseDto. The
 * read-by-id, update and delete endpoints first load the row by id and raise
 * ResourceNotFoundException when it is absent. Each endpoint accepts the ALL role alongside a
 * narrower one: GET for reads, UPDATE for create and update, REMOVE for delete.
 */
package com.dornedor.maco.controller;

import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoReferenceConsumption;
import com.dornedor.maco.repository.MacoReferenceConsumptionRepository;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;

import io.swagger.annotations.Api;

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
 * REST endpoints for MacoReferenceConsumption records, keyed by a numeric Long id.
 */
@RestController
@RequestMapping("/api/rest/v3/macoReferenceConsumption")
@Api(tags = "MacoReferenceConsumption API")
public class MacoReferenceConsumptionController {
	
	/**
	 * Field-injected and shared by every request. The controller keeps nothing else between calls.
	 */
	@Autowired
	private MacoReferenceConsumptionRepository macoReferenceConsumptionRepository;
	
	/**
	 * Filtered, paged listing built from the request's filter entries and paging settings, the
	 * same way as the other list endpoints.
	 */
	@PostMapping("/list")
	@Secured({"ROLE_MACOREFERENCECONSUMPTION.ALL","ROLE_MACOREFERENCECONSUMPTION.GET"})
	public ResponseDto<MacoReferenceConsumption> getAllMacoReferenceConsumption(@RequestBody(required = false) FiltersDto filters)throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body is optional. An absent body is replaced by a new FiltersDto, so the builders
		// below are never handed null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoReferenceConsumption> builder = new GenericSpecificationsBuilder<MacoReferenceConsumption>(filters.getFilters());
		Specification<MacoReferenceConsumption> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// Filtering and paging run as one query, so the total page count reflects only the rows
		// that match the filters.
		Page<MacoReferenceConsumption> result = macoReferenceConsumptionRepository.findAll(specs, pageable);
		// A page number past the last page is reported as not found instead of being
		// returned as an empty page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			 // Worked example: 25 matching rows at 10 per page give pages 0 to 2, so page 3 throws
			 // and page 2 does not. Page 0 never throws because of the greater-than-zero guard, so
			 // a filter that matches nothing still returns an empty first page.
			 throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<MacoReferenceConsumption>(result);
	}
	
	@GetMapping("/{id}")
	@Secured({"ROLE_MACOREFERENCECONSUMPTION.ALL","ROLE_MACOREFERENCECONSUMPTION.GET"})
	public ResponseEntity<MacoReferenceConsumption> getMacoReferenceConsumptionById(@PathVariable(value = "id") Long id)throws ResourceNotFoundException {
		// An empty Optional becomes a ResourceNotFoundException built from the entity class and
		// the requested id.
		MacoReferenceConsumption entity = macoReferenceConsumptionRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoReferenceConsumption.class, id));
		return ResponseEntity.ok().body(entity);
	}
	
	/**
	 * The body is stored as sent, and no id is generated here. If the body carries the id of an
	 * existing row, save updates that row.
	 */
	@PostMapping("")
	@Secured({"ROLE_MACOREFERENCECONSUMPTION.ALL","ROLE_MACOREFERENCECONSUMPTION.UPDATE"})
	public ResponseEntity<MacoReferenceConsumption> createMacoReferenceConsumption(@RequestBody MacoReferenceConsumption data){
		MacoReferenceConsumption entity = macoReferenceConsumptionRepository.save(data);
		return ResponseEntity.ok().body(entity);
	}
	
	@PutMapping("/{id}")
	@Secured({"ROLE_MACOREFERENCECONSUMPTION.ALL","ROLE_MACOREFERENCECONSUMPTION.UPDATE"})
	public ResponseEntity<MacoReferenceConsumption> updateMacoReferenceConsumption(@PathVariable(value = "id") Long id,@RequestBody MacoReferenceConsumption data) throws ResourceNotFoundException {
		// The row is loaded first, so an unknown path id fails here and is not created by the save
		// below.
		MacoReferenceConsumption entity = macoReferenceConsumptionRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoReferenceConsumption.class, id));
		
		// Only these four properties are taken from the body. The id and every other property keep
		// their stored values.
		entity.setCatClient(data.getCatClient());
		entity.setMesureType(data.getMesureType());
		entity.setPuissance(data.getPuissance());
		entity.setValeur(data.getValeur());
		
        // The loaded entity is saved, so the path id decides which row changes, and any id in the
        // body is ignored.
        MacoReferenceConsumption updatedEntity = macoReferenceConsumptionRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACOREFERENCECONSUMPTION.ALL","ROLE_MACOREFERENCECONSUMPTION.REMOVE"})
	public ResponseEntity<String> deleteMacoReferenceConsumption(@PathVariable(value = "id") Long id)throws ResourceNotFoundException{
	    // Deletion goes through the loaded entity, so a missing id is reported as not found.
	    MacoReferenceConsumption entity = macoReferenceConsumptionRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoReferenceConsumption.class, id));
	    macoReferenceConsumptionRepository.delete(entity);
	    // The reply is a plain confirmation string, not the deleted entity.
	    return ResponseEntity.ok("Successfully deleted for this " + id);
	}
	
}
