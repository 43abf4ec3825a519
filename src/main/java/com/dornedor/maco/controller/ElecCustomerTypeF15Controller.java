package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecCustomerTypeF15;
import com.dornedor.maco.repository.ElecCustomerTypeF15Repository;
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

/**
* A Controller for managing ElecCustomerTypeF15.
*
*/
@RestController
@RequestMapping({ "/rest/api/v2/ElecCustomerTypeF15", "/api/rest/v3/f15ElecCustomerTypes" })
@Api(tags = "ElecCustomerTypeF15 API")
public class ElecCustomerTypeF15Controller {

	// Two base paths serve the same handlers. Each @Secured list accepts any one of its roles, and
	// creating requires the UPDATE role.
	@Autowired
	private ElecCustomerTypeF15Repository elecCustomerTypeF15Repository;


	/**
	 * Get all ElecCustomerTypeF15.
	 * 
	 *@Param the filters
	 * @return list of ElecCustomerTypeF15
	 * @throws ResourceNotFoundException, SearchKeysNotFoundException
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_ELECCUSTOMERTYPEF15.ALL", "ROLE_ELECCUSTOMERTYPEF15.GET" })
	public ResponseDto<ElecCustomerTypeF15> getAllElecCustomerTypeF15(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The filter entries alone form the specification. The full dto is passed separately to
		// build the page request.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecCustomerTypeF15> builder = new GenericSpecificationsBuilder<ElecCustomerTypeF15>(
				filters.getFilters());
		Specification<ElecCustomerTypeF15> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecCustomerTypeF15> result = elecCustomerTypeF15Repository.findAll(specs, pageable);
		// Page numbers are zero-based, while the total is a page count. With 45 rows at size 20
		// the total is 3, so page 3 and above throws. With zero matches the
		// total is 0, so any page above 0 throws. The query has already executed when this fails.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<ElecCustomerTypeF15>(result);
	}

	/**
	 * Get a single ElecCustomerTypeF15 by code.
	 * 
	 * @param the code of the ElecCustomerTypeF15 to retrieve
	 * @return The ElecCustomerTypeF15
	 * @throws ResourceNotFoundException ResourceNotFoundException
	 */
	@GetMapping("/{code}")
	@Secured({ "ROLE_ELECCUSTOMERTYPEF15.ALL", "ROLE_ELECCUSTOMERTYPEF15.GET" })
	public ResponseEntity<ElecCustomerTypeF15> getElecCustomerTypeF15ById(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// This entity is keyed by the String code from the path, used exactly as received.
		ElecCustomerTypeF15 entity = elecCustomerTypeF15Repository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecCustomerTypeF15.class, code));

		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Save the ElecCustomerTypeF15.
	 * 
	 * @param ElecCustomerTypeF15
	 * @return created ElecCustomerTypeF15
	 */
	@PostMapping
	@Secured({ "ROLE_ELECCUSTOMERTYPEF15.ALL", "ROLE_ELECCUSTOMERTYPEF15.UPDATE" })
	public ResponseEntity<ElecCustomerTypeF15> createElecCustomerTypeF15(@RequestBody ElecCustomerTypeF15 data) {
		
		// The code comes from the body, so saving a code that already exists can merge into that
		// row instead of creating a new one.
		return ResponseEntity.ok().body(elecCustomerTypeF15Repository.save(data));
	}

	/**
	 * Update a ElecCustomerTypeF15.
	 * 
	 * @param the code of the data, ElecCustomerTypeF15
	 * @return updated ElecCustomerTypeF15
	 * @throws ResourceNotFoundException, JsonProcessingException
	 */
	@PutMapping("/{code}")
	@Secured({ "ROLE_ELECCUSTOMERTYPEF15.ALL", "ROLE_ELECCUSTOMERTYPEF15.UPDATE" })
	public ResponseEntity<ElecCustomerTypeF15> updateElecCustomerTypeF15(@PathVariable(value = "code") String code,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The lookup by code precedes parsing, so an unknown code fails before the body is read.
		ElecCustomerTypeF15 entity = elecCustomerTypeF15Repository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecCustomerTypeF15.class, code));

		// A freshly built mapper uses Jackson defaults, not the application's configured mapper.
		// With them an unknown key fails the typed read with a JsonProcessingException.
		ObjectMapper mapper = new ObjectMapper();
		// This map serves only to collect the top-level keys the client sent. Those keys decide
		// which properties are passed to the copy.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		ElecCustomerTypeF15 newEntity = mapper.readValue(data, new TypeReference<ElecCustomerTypeF15>() {
		});
		
		// The copy targets the loaded entity, and nothing reaches the repository unless both reads
		// have succeeded.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		ElecCustomerTypeF15 updatedEntity = elecCustomerTypeF15Repository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Delete a ElecCustomerTypeF15.
	 * 
	 * @param the code of the ElecCustomerTypeF15 to delete
	 * @return rsponse entity
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping("/{code}")
	@Secured({ "ROLE_ELECCUSTOMERTYPEF15.ALL", "ROLE_ELECCUSTOMERTYPEF15.REMOVE" })
	public ResponseEntity<String> deleteElecCustomerTypeF15(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// Loading first means an unknown code is answered with not-found rather than an empty
		// delete.
		ElecCustomerTypeF15 entity = elecCustomerTypeF15Repository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecCustomerTypeF15.class, code));
		elecCustomerTypeF15Repository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + code);
	}

}
