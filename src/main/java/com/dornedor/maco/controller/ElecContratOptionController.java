package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecContratOption;
import com.dornedor.maco.repository.ElecContratOptionRepository;
import com.dornedor.maco.repository.ElecPodEventRepository;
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
* A Controller for managing ElecContratOption.
*
*/
@RestController
@RequestMapping("/api/rest/v3/elecContratOption")
@Api(tags = "ElecContratOption API")
public class ElecContratOptionController {

	@Autowired
	private ElecContratOptionRepository elecContratOptionRepository;
	
	@Autowired
	private ElecPodEventRepository elecPodEventRepository;

	/**
	 * Get all ElecContratOption.
	 * 
	 *@Param the filters
	 * @return list of ElecContratOption
	 * @throws ResourceNotFoundException, SearchKeysNotFoundException
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_ELECCONTRATOPTION.ALL", "ROLE_ELECCONTRATOPTION.GET" })
	public ResponseDto<ElecContratOption> getAllElecContratOption(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The filter entries build the query specification. Paging is taken from the same dto as a
		// whole.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecContratOption> builder = new GenericSpecificationsBuilder<ElecContratOption>(
				filters.getFilters());
		Specification<ElecContratOption> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecContratOption> result = elecContratOptionRepository.findAll(specs, pageable);
		// Page numbers start at 0 and the total counts pages. For 45 rows at 20 per page the total
		// is 3: page 3 throws. When nothing matches, the
		// total is 0 and only page 0 is accepted. The filtered query runs before this check.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<ElecContratOption>(result);
	}

	/**
	 * Get a single ElecContratOption by Id.
	 * 
	 * @param the id of the ElecContratOption to retrieve
	 * @return The ElecContratOption
	 * @throws ResourceNotFoundException ResourceNotFoundException
	 */
	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECCONTRATOPTION.ALL", "ROLE_ELECCONTRATOPTION.GET" })
	public ResponseEntity<ElecContratOption> getElecContratOptionById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// An unknown id ends in a ResourceNotFoundException carrying the entity class and id.
		ElecContratOption entity = elecContratOptionRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecContratOption.class, id));

		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Save the ElecContratOption.
	 * 
	 * @param ElecContratOption
	 * @return created ElecContratOption
	 */
	@PostMapping("")
	@Secured({ "ROLE_ELECCONTRATOPTION.ALL", "ROLE_ELECCONTRATOPTION.UPDATE" })
	public ResponseEntity<ElecContratOption> createElecContratOption(@RequestBody ElecContratOption data) {
		
		// The empty path maps to the base path itself, just like a bare @PostMapping. Save can
		// merge over an existing row when the body carries an id.
		return ResponseEntity.ok().body(elecContratOptionRepository.save(data));
	}

	/**
	 * Update a ElecContratOption.
	 * 
	 * @param the id of the data, ElecContratOption
	 * @return updated ElecContratOption
	 * @throws ResourceNotFoundException, JsonProcessingException
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECCONTRATOPTION.ALL", "ROLE_ELECCONTRATOPTION.UPDATE" })
	public ResponseEntity<ElecContratOption> updateElecContratOption(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The row must exist before the body is parsed, so a missing id is reported ahead of any
		// JSON error.
		ElecContratOption entity = elecContratOptionRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecContratOption.class, id));

		// A new mapper with Jackson defaults is used here rather than the application's own. Under
		// those defaults an unrecognised key fails the typed read.
		ObjectMapper mapper = new ObjectMapper();
		// The body is parsed twice. This untyped pass exists only to learn which top-level keys
		// were present.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		ElecContratOption newEntity = mapper.readValue(data, new TypeReference<ElecContratOption>() {
		});
		
		// Only the loaded entity is saved, and only after both reads succeed. A failed parse
		// changes nothing.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		ElecContratOption updatedEntity = elecContratOptionRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Delete a ElecContratOption.
	 * 
	 * @param the id of the ElecContratOption to delete
	 * @return rsponse entity
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECCONTRATOPTION.ALL", "ROLE_ELECCONTRATOPTION.REMOVE" })
	public ResponseEntity<String> deleteElecContratOption(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// The row is loaded before deleting so that a missing id gives not-found rather than a
		// silent success.
		ElecContratOption entity = elecContratOptionRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecContratOption.class, id));
		elecContratOptionRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
