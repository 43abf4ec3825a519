package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecContracts;
import com.dornedor.maco.repository.ElecContractsRepository;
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
* A Controller for managing ElecContracts.
*
*/
@RestController
@RequestMapping({ "/rest/api/v2/ElecContracts", "/api/rest/v3/elecContracts" })
@Api(tags = "ElecContracts API")
public class ElecContractsController {

	// Both base paths route to the same handlers, so any change to a mapping here reaches clients
	// of either path. Each @Secured list is met by holding any one of its roles.
	@Autowired
	private ElecContractsRepository elecContractsRepository;


	/**
	 * Get all ElecContracts.
	 * 
	 *@Param the filters
	 * @return list of ElecContracts
	 * @throws ResourceNotFoundException, SearchKeysNotFoundException
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_ELECCONTRACTS.ALL", "ROLE_ELECCONTRACTS.GET" })
	public ResponseDto<ElecContracts> getAllElecContracts(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// Only the filter entries shape the query. The whole dto, filters included, also drives
		// the paging built below.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecContracts> builder = new GenericSpecificationsBuilder<ElecContracts>(
				filters.getFilters());
		Specification<ElecContracts> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecContracts> result = elecContractsRepository.findAll(specs, pageable);
		// Page numbers are zero-based while the total is a count. With 45 rows and page size 20
		// the total is 3, so page 3 throws. With no matching rows
		// the total is 0 and only page 0 passes. The query has already run when this check fails.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<ElecContracts>(result);
	}

	/**
	 * Get a single ElecContracts by Id.
	 * 
	 * @param the id of the ElecContracts to retrieve
	 * @return The ElecContracts
	 * @throws ResourceNotFoundException ResourceNotFoundException
	 */
	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECCONTRACTS.ALL", "ROLE_ELECCONTRACTS.GET" })
	public ResponseEntity<ElecContracts> getElecContractsById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		ElecContracts entity = elecContractsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecContracts.class, id));

		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Save the ElecContracts.
	 * 
	 * @param ElecContracts
	 * @return created ElecContracts
	 */
	@PostMapping
	@Secured({ "ROLE_ELECCONTRACTS.ALL", "ROLE_ELECCONTRACTS.UPDATE" })
	public ResponseEntity<ElecContracts> createElecContracts(@RequestBody ElecContracts data) {
		
		// Creating needs the UPDATE role, as there is no separate create role. Save is not
		// insert-only: an id in the body can make it merge into an existing row.
		return ResponseEntity.ok().body(elecContractsRepository.save(data));
	}

	/**
	 * Update a ElecContracts.
	 * 
	 * @param the id of the data, ElecContracts
	 * @return updated ElecContracts
	 * @throws ResourceNotFoundException, JsonProcessingException
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECCONTRACTS.ALL", "ROLE_ELECCONTRACTS.UPDATE" })
	public ResponseEntity<ElecContracts> updateElecContracts(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The lookup comes first, so an unknown id fails with not-found before the body is parsed.
		ElecContracts entity = elecContractsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecContracts.class, id));

		// A fresh mapper uses Jackson defaults, not the application's configured mapper. By
		// default an unknown key makes the typed read fail with a JsonProcessingException.
		ObjectMapper mapper = new ObjectMapper();
		// This map is read only for its top-level key set, which hands the copy the names of the
		// fields the client actually sent.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		ElecContracts newEntity = mapper.readValue(data, new TypeReference<ElecContracts>() {
		});
		
		// Nothing is saved if either read fails, so a malformed body leaves the row untouched.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		ElecContracts updatedEntity = elecContractsRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Delete a ElecContracts.
	 * 
	 * @param the id of the ElecContracts to delete
	 * @return rsponse entity
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECCONTRACTS.ALL", "ROLE_ELECCONTRACTS.REMOVE" })
	public ResponseEntity<String> deleteElecContracts(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Loading the row first makes an unknown id answer not-found instead of doing nothing.
		ElecContracts entity = elecContractsRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecContracts.class, id));
		elecContractsRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
