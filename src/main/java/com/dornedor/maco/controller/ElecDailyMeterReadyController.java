package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecDailyMeterReady;
import com.dornedor.maco.repository.ElecDailyMeterReadyRepository;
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
* A Controller for managing ElecDailyMeterReady.
*
*/
@RestController
@RequestMapping("/api/rest/v3/elecDailyMeterReady")
@Api(tags = "ElecDailyMeterReady API")
public class ElecDailyMeterReadyController {

	@Autowired
	private ElecDailyMeterReadyRepository elecDailyMeterReadyRepository;


	/**
	 * Get all ElecDailyMeterReady.
	 * 
	 *@Param the filters
	 * @return list of ElecDailyMeterReady
	 * @throws ResourceNotFoundException, SearchKeysNotFoundException
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_ELECDAILYMETERREADY.ALL", "ROLE_ELECDAILYMETERREADY.GET" })
	public ResponseDto<ElecDailyMeterReady> getAllElecDailyMeterReady(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The filter entries define the query, and the whole dto supplies the paging.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecDailyMeterReady> builder = new GenericSpecificationsBuilder<ElecDailyMeterReady>(
				filters.getFilters());
		Specification<ElecDailyMeterReady> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecDailyMeterReady> result = elecDailyMeterReadyRepository.findAll(specs, pageable);
		// Page numbers start at 0 and the total is a count. For 45 rows at 20 per page the total
		// is 3: page 3 throws. With no rows the total is 0, so
		// only page 0 passes. The check runs after the query.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<ElecDailyMeterReady>(result);
	}

	/**
	 * Get a single ElecDailyMeterReady by Id.
	 * 
	 * @param the id of the ElecDailyMeterReady to retrieve
	 * @return The ElecDailyMeterReady
	 * @throws ResourceNotFoundException ResourceNotFoundException
	 */
	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECDAILYMETERREADY.ALL", "ROLE_ELECDAILYMETERREADY.GET" })
	public ResponseEntity<ElecDailyMeterReady> getElecDailyMeterReadyById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// A missing id raises a ResourceNotFoundException naming the entity class and id.
		ElecDailyMeterReady entity = elecDailyMeterReadyRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecDailyMeterReady.class, id));

		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Save the ElecDailyMeterReady.
	 * 
	 * @param ElecDailyMeterReady
	 * @return created ElecDailyMeterReady
	 */
	@PostMapping
	@Secured({ "ROLE_ELECDAILYMETERREADY.ALL", "ROLE_ELECDAILYMETERREADY.UPDATE" })
	public ResponseEntity<ElecDailyMeterReady> createElecDailyMeterReady(@RequestBody ElecDailyMeterReady data) {
		
		// Creating needs the UPDATE role. Save may merge into an existing row when the body
		// includes an id.
		return ResponseEntity.ok().body(elecDailyMeterReadyRepository.save(data));
	}

	/**
	 * Update a ElecDailyMeterReady.
	 * 
	 * @param the id of the data, ElecDailyMeterReady
	 * @return updated ElecDailyMeterReady
	 * @throws ResourceNotFoundException, JsonProcessingException
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECDAILYMETERREADY.ALL", "ROLE_ELECDAILYMETERREADY.UPDATE" })
	public ResponseEntity<ElecDailyMeterReady> updateElecDailyMeterReady(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The row is looked up before parsing, so an unknown id wins over a malformed body.
		ElecDailyMeterReady entity = elecDailyMeterReadyRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecDailyMeterReady.class, id));

		// The new mapper uses Jackson defaults, not the application's configuration. An unknown
		// key therefore fails the typed read below.
		ObjectMapper mapper = new ObjectMapper();
		// The untyped read supplies only the set of top-level keys sent, which limits what is
		// handed to the copy.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		ElecDailyMeterReady newEntity = mapper.readValue(data, new TypeReference<ElecDailyMeterReady>() {
		});
		
		// The save happens only after both reads succeed, so a failed parse leaves the stored row
		// as it was.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		ElecDailyMeterReady updatedEntity = elecDailyMeterReadyRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Delete a ElecDailyMeterReady.
	 * 
	 * @param the id of the ElecDailyMeterReady to delete
	 * @return rsponse entity
	 * @throws ResourceNotFoundException
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECDAILYMETERREADY.ALL", "ROLE_ELECDAILYMETERREADY.REMOVE" })
	public ResponseEntity<String> deleteElecDailyMeterReady(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Loading first turns an unknown id into not-found instead of a silent no-op.
		ElecDailyMeterReady entity = elecDailyMeterReadyRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecDailyMeterReady.class, id));
		elecDailyMeterReadyRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
