/*
 * Provides create, read, update and delete endpoints and a filtered, paged list for
 * ElecInteretsRetardF15 rows, under either of the two mapped base paths. All of them delegate to
 * ElecInteretsRetardF15Repository. Access needs the .ALL role or the operation's own role: GET to
 * list or look up, UPDATE to create or update, and REMOVE to delete. Lookup, update and delete
 * resolve the Long id first and raise ResourceNotFoundException for an unknown one. Update parses
 * the raw body twice so that only keys present in the JSON are carried onto the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecInteretsRetardF15;
import com.dornedor.maco.repository.ElecInteretsRetardF15Repository;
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

/**Cette classe permet de creer un CRUD SUR ElecInteretsRetardF15*/
@RestController
@RequestMapping({ "/rest/api/v2/ElecInteretsRetardF15" ,
	 "/api/rest/v3/f15ElecDelayPenalties"
	  })
@Api(tags = "ElecInteretsRetardF15 API")
public class ElecInteretsRetardF15Controller {

	 // Every endpoint below reads or writes through this single repository.
	 @Autowired
  private ElecInteretsRetardF15Repository elecInteretsRetardF15Repository;
  
	/** permet de recuperer une liste de ElecInteretsRetardF15 avec un filtre de recherche
	 * Note:une ResourceNotFoundException est declenchee quand le numero de page atteint le nombre total de pages
	 * Note:une SearchKeysNotFoundException peut etre declenchee par le filtre de recherche
	 * @param filters
	 * @return ResponseDto<ElecInteretsRetardF15>
	 */
	@PostMapping("/list")
	@Secured({"ROLE_ELECINTERETSRETARDF15.ALL", "ROLE_ELECINTERETSRETARDF15.GET"})
	public ResponseDto<ElecInteretsRetardF15> getAllElecInteretsRetardF15(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The request body is optional; an empty FiltersDto takes the place of null so the filter
		// and paging builders are never handed null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The filter entries become a Specification, which narrows the query; the full DTO then
		// drives page number and size.
		GenericSpecificationsBuilder<ElecInteretsRetardF15> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecInteretsRetardF15> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// Specification and page go to the repository together, so the Page holds the requested
		// slice and the filtered total needed for the check that follows.
		Page<ElecInteretsRetardF15> result=elecInteretsRetardF15Repository.findAll(specs, pageable);
		// The page limit depends on how many rows match the filter. For example, 12 matches at 5
		// per page give 3 pages, and page number 3 is refused. With no match, page 0 returns empty
		// and page 1 is refused.
		if ( pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size "+ pageable.getPageNumber() +
			" is greater than total pages "+ result.getTotalPages());
		}
		return new ResponseDto<>(result);
	  }
	  
	// get elecInteretsRetardF15 by id
	  @GetMapping("/{id}")
	  @Secured({"ROLE_ELECINTERETSRETARDF15.ALL", "ROLE_ELECINTERETSRETARDF15.GET"})
	  public ResponseEntity<ElecInteretsRetardF15> getElecInteretsRetardF15ById(@PathVariable("id")
	   Long id)
	      throws ResourceNotFoundException {		  
	    // If no row has this id, the empty Optional turns into ResourceNotFoundException with the
	    // class and the id.
	    ElecInteretsRetardF15 entity =
	    		elecInteretsRetardF15Repository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecInteretsRetardF15.class, id));
	    return ResponseEntity.ok().body(entity);
	  }	 
	
	// add a entity into table
	  @PostMapping
	  @Secured({"ROLE_ELECINTERETSRETARDF15.ALL", "ROLE_ELECINTERETSRETARDF15.UPDATE"})
	  public ResponseEntity<ElecInteretsRetardF15>
	   createElecInteretsRetardF15(@RequestBody ElecInteretsRetardF15 data) {
	    // The body is bound directly to the entity and persisted; the instance that save returns
	    // is sent back.
	    return ResponseEntity.ok().body(elecInteretsRetardF15Repository.save(data));
	  }	
	
	  @PutMapping("/{id}")
	  @Secured({"ROLE_ELECINTERETSRETARDF15.ALL", "ROLE_ELECINTERETSRETARDF15.UPDATE"})
	  public ResponseEntity<ElecInteretsRetardF15>
	  updateElecInteretsRetardF15(@PathVariable("id") Long id,
	  		@RequestBody String data)
	      throws ResourceNotFoundException, JsonProcessingException {
	    // Resolving the id before touching the body makes a missing row fail first, with
	    // ResourceNotFoundException.
	    ElecInteretsRetardF15 entity =
	        elecInteretsRetardF15Repository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecInteretsRetardF15.class, id));
	    // This mapper is local to the call and so does not carry configuration from any shared
	    // application mapper.
	    ObjectMapper mapper = new ObjectMapper();
	    // Parsing into a map serves only to collect the top-level keys the client sent, and
	    // parsing into the entity then gives their typed values. A body that is not valid JSON or
	    // not a JSON object makes this throw JsonProcessingException.
	    Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String,
	    		Object>>(){});
	    ElecInteretsRetardF15 newEntity =
	    		mapper.readValue(data, new TypeReference<ElecInteretsRetardF15>(){});
	    // The collected keys limit the copy to the properties that appear in the request body.
	    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
	    // What is saved and returned is the loaded entity after the copy, not the freshly parsed
	    // one.
	    final ElecInteretsRetardF15 updatedEntity =
	    		elecInteretsRetardF15Repository.save(entity);
	    return ResponseEntity.ok(updatedEntity);
	  }
	  
	  @DeleteMapping("/{id}")
	  @Secured({"ROLE_ELECINTERETSRETARDF15.ALL", "ROLE_ELECINTERETSRETARDF15.REMOVE"})
	  public ResponseEntity<String> deleteElecInteretsRetardF15(@PathVariable("id")
	   Long id)
	      throws ResourceNotFoundException {
	    ElecInteretsRetardF15 entity =
	    		elecInteretsRetardF15Repository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecInteretsRetardF15.class, id));
	    // The row was loaded above, so deletion only happens for an existing id, and an unknown
	    // one has already produced ResourceNotFoundException.
	    elecInteretsRetardF15Repository.delete(entity);
	    return ResponseEntity.ok("Successfully deleted for this " + id);
	  }

}
