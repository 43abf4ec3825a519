/*
 * Serves CRUD and a filtered, paged listing for ElecImputationGroup rows under a single base path,
 * and delegates every operation to ElecImputationGroupRepository. Each endpoint admits the .ALL
 * role or one operation role: GET for the list and the lookup, UPDATE for both create and update,
 * and REMOVE for delete. The lookup, update and delete all load the row by its Long id first and
 * stop with ResourceNotFoundException when it is absent. Updates read the body as raw JSON so that
 * the keys actually sent decide which properties are merged onto the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecImputationGroup;
import com.dornedor.maco.repository.ElecImputationGroupRepository;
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

/**Cette classe permet de creer un CRUD SUR ElecImputationGroup*/
@RestController
@RequestMapping( "/api/rest/v3/elecImputationGroup")
@Api(tags = "ElecImputationGroup API")
public class ElecImputationGroupController {

	 /**
	  * This is the only repository here, and every endpoint below goes through it.
	  */
	 @Autowired
  private ElecImputationGroupRepository elecImputationGroupRepository;
  
	/** permet de recuperer une liste de ElecImputationGroup avec un filtre de recherche
	 * Note:une ResourceNotFoundException est declenchee quand le numero de page atteint le nombre total de pages
	 * Note:une SearchKeysNotFoundException peut etre declenchee par le filtre de recherche
	 * @param filters
	 * @return ResponseDto<ElecImputationGroup>
	 */
	@PostMapping("/list")
	@Secured({"ROLE_ELECIMPUTATIONGROUP.ALL", "ROLE_ELECIMPUTATIONGROUP.GET"})
	public ResponseDto<ElecImputationGroup> getAllElecImputationGroup(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// Because the body may be omitted, null is swapped for a new FiltersDto so the two
		// builders always get an object to read.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Search criteria and paging come from the same DTO but are built apart: its filter list
		// becomes the Specification and the whole DTO becomes the Pageable.
		GenericSpecificationsBuilder<ElecImputationGroup> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecImputationGroup> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// Filtering and slicing happen in one query, and the Page carries the total count of
		// matching rows used by the bounds check.
		Page<ElecImputationGroup> result=elecImputationGroupRepository.findAll(specs, pageable);
		// The compared total is for the filtered result. For example, 7 matches at 5 per page give
		// 2 pages, so page number 2 throws. An empty result has 0 pages: page 0 comes back empty
		// and page 1 throws.
		if ( pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size "+ pageable.getPageNumber() +
			" is greater than total pages "+ result.getTotalPages());
		}
		return new ResponseDto<>(result);
	  }
	  
	// get elecImputationGroup by id
	  @GetMapping("/{id}")
	  @Secured({"ROLE_ELECIMPUTATIONGROUP.ALL", "ROLE_ELECIMPUTATIONGROUP.GET"})
	  public ResponseEntity<ElecImputationGroup> getElecImputationGroupById(@PathVariable("id")
	   Long id)
	      throws ResourceNotFoundException {		  
	    // When findById finds nothing, the Optional is turned into ResourceNotFoundException
	    // carrying the entity class and the id.
	    ElecImputationGroup entity =
	    		elecImputationGroupRepository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecImputationGroup.class, id));
	    return ResponseEntity.ok().body(entity);
	  }	 
	
	// add a entity into table
	  @PostMapping("")
	  @Secured({"ROLE_ELECIMPUTATIONGROUP.ALL", "ROLE_ELECIMPUTATIONGROUP.UPDATE"})
	  public ResponseEntity<ElecImputationGroup>
	   createElecImputationGroup(@RequestBody ElecImputationGroup data) {
	    // Mapped with an empty sub-path, so this answers POST on the base path itself; the client
	    // receives the instance that save returns.
	    return ResponseEntity.ok().body(elecImputationGroupRepository.save(data));
	  }	
	
	  @PutMapping("/{id}")
	  @Secured({"ROLE_ELECIMPUTATIONGROUP.ALL", "ROLE_ELECIMPUTATIONGROUP.UPDATE"})
	  public ResponseEntity<ElecImputationGroup>
	  updateElecImputationGroup(@PathVariable("id") Long id,
	  		@RequestBody String data)
	      throws ResourceNotFoundException, JsonProcessingException {
	    // The row is fetched before parsing, so an unknown id is reported as not found even when
	    // the body is malformed.
	    ElecImputationGroup entity =
	        elecImputationGroupRepository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecImputationGroup.class, id));
	    // A mapper is created per call, so settings on the application's shared mapper do not
	    // apply to the two parses below.
	    ObjectMapper mapper = new ObjectMapper();
	    // The first parse keeps only the top-level key names that were sent; the second supplies
	    // typed values for them. Invalid JSON, or anything other than a JSON object, raises
	    // JsonProcessingException here.
	    Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String,
	    		Object>>(){});
	    ElecImputationGroup newEntity =
	    		mapper.readValue(data, new TypeReference<ElecImputationGroup>(){});
	    // Handing over the key set lets the copy be restricted to properties the client named.
	    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
	    // The loaded entity, carrying the copied values, is what gets persisted and echoed back.
	    final ElecImputationGroup updatedEntity =
	    		elecImputationGroupRepository.save(entity);
	    return ResponseEntity.ok(updatedEntity);
	  }
	  
	  @DeleteMapping("/{id}")
	  @Secured({"ROLE_ELECIMPUTATIONGROUP.ALL", "ROLE_ELECIMPUTATIONGROUP.REMOVE"})
	  public ResponseEntity<String> deleteElecImputationGroup(@PathVariable("id")
	   Long id)
	      throws ResourceNotFoundException {
	    ElecImputationGroup entity =
	    		elecImputationGroupRepository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecImputationGroup.class, id));
	    // Deleting the fetched instance means an unknown id has already failed above with
	    // ResourceNotFoundException.
	    elecImputationGroupRepository.delete(entity);
	    return ResponseEntity.ok("Successfully deleted for this " + id);
	  }

}
