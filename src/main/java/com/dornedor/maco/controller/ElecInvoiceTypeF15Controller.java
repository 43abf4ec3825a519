/*
 * Offers create, read, update and delete endpoints and a filtered, paged list for
 * ElecInvoiceTypeF15 rows, under both mapped base paths, all handled through
 * ElecInvoiceTypeF15Repository. Rows here are identified by a String code rather than a numeric
 * id: the lookup, update and delete routes take it from the {code} path segment and pass it
 * straight to findById. Each endpoint accepts the .ALL role or its operation role: GET for
 * reading, UPDATE for creating or changing, and REMOVE for deleting. An unknown code makes those
 * three routes stop with ResourceNotFoundException.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecInvoiceTypeF15;
import com.dornedor.maco.repository.ElecInvoiceTypeF15Repository;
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

/**Cette classe permet de creer un CRUD SUR ElecInvoiceTypeF15*/
@RestController
@RequestMapping({ "/rest/api/v2/ElecInvoiceTypeF15" ,
	 "/api/rest/v3/f15ElecInvoiceType"
	  })
@Api(tags = "ElecInvoiceTypeF15 API")
public class ElecInvoiceTypeF15Controller {

	 // Every endpoint in the class reads or writes through this repository, whose key is the
	 // String code.
	 @Autowired
  private ElecInvoiceTypeF15Repository elecInvoiceTypeF15Repository;
  
	/** permet de recuperer une liste de ElecInvoiceTypeF15 avec un filtre de recherche
	 * Note:une ResourceNotFoundException est declenchee quand le numero de page atteint le nombre total de pages
	 * Note:une SearchKeysNotFoundException peut etre declenchee par le filtre de recherche
	 * @param filters
	 * @return ResponseDto<ElecInvoiceTypeF15>
	 */
	@PostMapping("/list")
	@Secured({"ROLE_ELECINVOICETYPEF15.ALL", "ROLE_ELECINVOICETYPEF15.GET"})
	public ResponseDto<ElecInvoiceTypeF15> getAllElecInvoiceTypeF15(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// Because the body is optional, a null one is replaced by an empty FiltersDto before the
		// builders read it.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The filter list yields the Specification, and the whole DTO yields the Pageable used in
		// the same query.
		GenericSpecificationsBuilder<ElecInvoiceTypeF15> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecInvoiceTypeF15> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// One call filters and slices, returning the requested page and the total of matching rows
		// that the check relies on.
		Page<ElecInvoiceTypeF15> result=elecInvoiceTypeF15Repository.findAll(specs, pageable);
		// The total counts filtered rows. For example, 30 matches at 10 per page give 3 pages, so
		// page number 3 fails. With no match, page 0 returns empty and page 1 fails.
		if ( pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size "+ pageable.getPageNumber() +
			" is greater than total pages "+ result.getTotalPages());
		}
		return new ResponseDto<>(result);
	  }
	  
	// get elecInvoiceTypeF15 by code
	  @GetMapping("/{code}")
	  @Secured({"ROLE_ELECINVOICETYPEF15.ALL", "ROLE_ELECINVOICETYPEF15.GET"})
	  public ResponseEntity<ElecInvoiceTypeF15> getElecInvoiceTypeF15ById(@PathVariable("code")
	   String code)
	      throws ResourceNotFoundException {		  
	    // The code goes to findById unchanged, and an empty result raises
	    // ResourceNotFoundException with the class and that code.
	    ElecInvoiceTypeF15 entity =
	    		elecInvoiceTypeF15Repository
	            .findById(code)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecInvoiceTypeF15.class, code));
	    return ResponseEntity.ok().body(entity);
	  }	 
	
	// add a entity into table
	  @PostMapping
	  @Secured({"ROLE_ELECINVOICETYPEF15.ALL", "ROLE_ELECINVOICETYPEF15.UPDATE"})
	  public ResponseEntity<ElecInvoiceTypeF15>
	   createElecInvoiceTypeF15(@RequestBody ElecInvoiceTypeF15 data) {
	    // The posted entity is saved as sent, so its code comes from the body rather than the
	    // path; the instance that save returns is sent back.
	    return ResponseEntity.ok().body(elecInvoiceTypeF15Repository.save(data));
	  }	
	
	  @PutMapping("/{code}")
	  @Secured({"ROLE_ELECINVOICETYPEF15.ALL", "ROLE_ELECINVOICETYPEF15.UPDATE"})
	  public ResponseEntity<ElecInvoiceTypeF15>
	  updateElecInvoiceTypeF15(@PathVariable("code") String code,
	  		@RequestBody String data)
	      throws ResourceNotFoundException, JsonProcessingException {
	    // An unknown code fails here with ResourceNotFoundException, before the body is parsed.
	    ElecInvoiceTypeF15 entity =
	        elecInvoiceTypeF15Repository
	            .findById(code)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecInvoiceTypeF15.class, code));
	    ObjectMapper mapper = new ObjectMapper();
	    // The key set from this map records which top-level fields were sent, and the typed parse
	    // below supplies their values. Invalid JSON, or a body that is not a JSON object, raises
	    // JsonProcessingException.
	    Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String,
	    		Object>>(){});
	    ElecInvoiceTypeF15 newEntity =
	    		mapper.readValue(data, new TypeReference<ElecInvoiceTypeF15>(){});
	    // Only the names the client sent are handed to the copy, so it can leave the other
	    // properties of the stored row alone.
	    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
	    // The loaded entity, holding the copied values, is the one persisted and returned.
	    final ElecInvoiceTypeF15 updatedEntity =
	    		elecInvoiceTypeF15Repository.save(entity);
	    return ResponseEntity.ok(updatedEntity);
	  }
	  
	  @DeleteMapping("/{code}")
	  @Secured({"ROLE_ELECINVOICETYPEF15.ALL", "ROLE_ELECINVOICETYPEF15.REMOVE"})
	  public ResponseEntity<String> deleteElecInvoiceTypeF15(@PathVariable("code")
	   String code)
	      throws ResourceNotFoundException {
	    ElecInvoiceTypeF15 entity =
	    		elecInvoiceTypeF15Repository
	            .findById(code)
	            .orElseThrow(() -> new ResourceNotFoundException(ElecInvoiceTypeF15.class, code));
	    // The delete runs only on a row already found by its code, so a missing code has ended
	    // above in ResourceNotFoundException.
	    elecInvoiceTypeF15Repository.delete(entity);
	    // The confirmation message echoes the code from the path.
	    return ResponseEntity.ok("Successfully deleted for this " + code);
	  }

}
