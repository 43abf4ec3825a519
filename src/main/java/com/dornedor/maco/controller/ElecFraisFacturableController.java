/*
 * Exposes REST create, read, update and delete, plus a filtered and paged list, for
 * ElecFraisFacturable rows, reachable under both base paths of the mapping. Every call works
 * through the injected ElecFraisFacturableRepository. Each endpoint accepts the .ALL role or one
 * operation role: GET for the list and the lookup, UPDATE for both create and update, and REMOVE
 * for delete. Lookup, update and delete first load the row by its Long id and stop with
 * ResourceNotFoundException when it is absent. Update reads the body as raw JSON text so it can
 * see which keys were sent before merging them onto the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecFraisFacturable;
import com.dornedor.maco.repository.ElecCodeFraisRepository;
import com.dornedor.maco.repository.ElecFraisFacturableRepository;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecTypeOperationTraitementRepository;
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

/**Cette classe permet de creer un CRUD sur ElecFraisFacturable*/
@RestController
@RequestMapping({ "/rest/api/v2/ElecFraisFacturable" ,
	 "/api/rest/v3/elecBillableCharges"
	  })
@Api(tags = "ElecFraisFacturable API")
public class ElecFraisFacturableController {

	  // Every endpoint in this class reads, saves and deletes through this repository.
	  @Autowired
    private ElecFraisFacturableRepository elecFraisFacturableRepository;

    @Autowired
    private ElecStatusRepository elecStatusRepository;

    @Autowired
    private ElecOperationTraitementRepository elecOperationTraitementRepository;

    @Autowired
    private ElecCodeFraisRepository elecCodeFraisRepository;

    @Autowired
    private ElecTypeOperationTraitementRepository elecTypeOperationTraitementRepository;

	/** permet de recuperer une liste de ElecFraisFacturable avec un filtre de recherche
	 * Note:une ResourceNotFoundException est declenchee quand le numero de page atteint le nombre total de pages
	 * Note:une SearchKeysNotFoundException peut etre declenchee par le filtre de recherche
	 * @param filters
	 * @return ResponseDto<ElecFraisFacturable>
	 */
	@PostMapping("/list")
	@Secured({"ROLE_ELECFRAISFACTURABLE.ALL", "ROLE_ELECFRAISFACTURABLE.GET"})
	public ResponseDto<ElecFraisFacturable> getAllElecFraisFacturable(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body is optional here, so an empty FiltersDto replaces null and filters.getFilters()
		// and the pagination builder below never receive null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The filter list becomes a JPA Specification, while the whole DTO, not only its filters,
		// feeds the page request built next.
		GenericSpecificationsBuilder<ElecFraisFacturable> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecFraisFacturable> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// One repository call applies both the specification and the page, so the returned Page
		// holds the requested slice together with the count of matching rows that the check below
		// relies on.
		Page<ElecFraisFacturable> result=elecFraisFacturableRepository.findAll(specs, pageable);
		// Total pages counts filtered rows, so the limit moves with the filter. For example, 25
		// matches at 10 per page give 3 pages, and a requested page number of 3 is rejected. With
		// no match, total pages is 0: page 0 returns an empty page and page 1 is rejected.
		if ( pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size "+ pageable.getPageNumber() +
			" is greater than total pages "+ result.getTotalPages());
		}
		return new ResponseDto<>(result);
	  }
	  
	// get elecFraisFacturable by id
	  @GetMapping("/{id}")
	  @Secured({"ROLE_ELECFRAISFACTURABLE.ALL", "ROLE_ELECFRAISFACTURABLE.GET"})
	  public ResponseEntity<ElecFraisFacturable> getElecFraisFacturableById(@PathVariable("id")
	   Long id)
	      throws ResourceNotFoundException {		  
	    // An empty Optional from findById becomes ResourceNotFoundException naming the entity
	    // class and the requested id, so this endpoint never answers with a null body.
	    ElecFraisFacturable entity =
	    		elecFraisFacturableRepository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecFraisFacturable.class, id));
	    return ResponseEntity.ok().body(entity);
	  }	 
	
	// add a entity into table
	  @PostMapping
	  @Secured({"ROLE_ELECFRAISFACTURABLE.ALL", "ROLE_ELECFRAISFACTURABLE.UPDATE"})
	  public ResponseEntity<ElecFraisFacturable>
	   createElecFraisFacturable(@RequestBody ElecFraisFacturable data) {
	    // The bound body is saved as sent, and the response carries the instance that save
	    // returns, so values set during persistence come back to the caller.
	    return ResponseEntity.ok().body(elecFraisFacturableRepository.save(data));
	  }	
	
	  @PutMapping("/{id}")
	  @Secured({"ROLE_ELECFRAISFACTURABLE.ALL", "ROLE_ELECFRAISFACTURABLE.UPDATE"})
	  public ResponseEntity<ElecFraisFacturable>
	  updateElecFraisFacturable(@PathVariable("id") Long id,
	  		@RequestBody String data)
	      throws ResourceNotFoundException, JsonProcessingException {
	    // Loading first makes an unknown id fail with ResourceNotFoundException before the body is
	    // parsed.
	    ElecFraisFacturable entity =
	        elecFraisFacturableRepository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecFraisFacturable.class, id));
	    ObjectMapper mapper = new ObjectMapper();
	    // The same text is parsed twice: into a generic map only to learn which top-level keys the
	    // client sent, then into the entity to get their typed values. Malformed JSON, or a body
	    // that is not a JSON object, stops here with JsonProcessingException.
	    Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String,
	    		Object>>(){});
	    ElecFraisFacturable newEntity =
	    		mapper.readValue(data, new TypeReference<ElecFraisFacturable>(){});
	    // The sent key names are passed along so the copy between the loaded row and the parsed
	    // one can be limited to fields present in the body; a body with a single key names a
	    // single property.
	    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
	    // The entity that is saved and returned is the loaded one, now holding the copied values.
	    final ElecFraisFacturable updatedEntity =
	    		elecFraisFacturableRepository.save(entity);
	    return ResponseEntity.ok(updatedEntity);
	  }
	  
	  @DeleteMapping("/{id}")
	  @Secured({"ROLE_ELECFRAISFACTURABLE.ALL", "ROLE_ELECFRAISFACTURABLE.REMOVE"})
	  public ResponseEntity<String> deleteElecFraisFacturable(@PathVariable("id")
	   Long id)
	      throws ResourceNotFoundException {
	    ElecFraisFacturable entity =
	    		elecFraisFacturableRepository
	            .findById(id)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecFraisFacturable.class, id));
	    // Removal goes through the loaded instance, so a missing id ends in
	    // ResourceNotFoundException above rather than in a silent success.
	    elecFraisFacturableRepository.delete(entity);
	    return ResponseEntity.ok("Successfully deleted for this " + id);
	  }

}
