/*
 * Serves create, read, filtered list, partial update and delete for MacoDataMeterReading records
 * over REST, with role checks on every endpoint and all persistence going through one Spring Data
 * repository. Listing builds a JPA Specification and a Pageable from an optional FiltersDto,
 * queries once, and refuses page numbers beyond the last page. The id-based endpoints fetch the
 * row first, which makes an unknown id a ResourceNotFoundException. Updates read the raw JSON body
 * both as a key map and as an entity so that only the fields the caller sent are carried over to
 * the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.repository.MacoDataMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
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
@RequestMapping("/api/rest/v3/macoDataMeterReading")
@Api(tags = "MacoDataMeterReading API")
public class MacoDataMeterReadingController {

	/**
	 * Every read, save and delete in this controller goes through this repository; the list
	 * endpoint uses its findAll overload that takes a Specification and a Pageable.
	 */
	@Autowired
	private MacoDataMeterReadingRepository macoDataMeterReadingRepository;
	
	@Autowired
	private MacoStatusRepository macoStatusRepository;
	
	@Autowired
	private MacoDataMeterReadingHeaderRepository macoDataMeterReadingHeaderRepository;
	
	@Autowired
	private MacoProcessingCodeRepository macoProcessingCodeRepository;
	
	@Autowired
	private ObjectMapper objectMapper;
	
	/**
	 * Either the ALL or the GET role is enough to list; the filter body is optional.
	 */
	@PostMapping("/list")
	@Secured({"ROLE_MACODATAMETERREADING.ALL" , "ROLE_MACODATAMETERREADING.GET"})
	public ResponseDto<MacoDataMeterReading> getAllMacoDataMeterReading(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// Without this substitute, the builders below would be handed a null FiltersDto when the
		// request has no body.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoDataMeterReading> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDataMeterReading> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// One call yields both the requested slice and the total page count that the check below
		// compares against.
		Page<MacoDataMeterReading> result = macoDataMeterReadingRepository.findAll(specs, pageable);

		// Zero matching rows means zero total pages, so only page number 0 passes then. With 5
		// total pages, page 5 is rejected as not found.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		// Reached for page 0 even when nothing matches, giving an empty page rather than an error.
		return new ResponseDto<>(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACODATAMETERREADING.ALL" , "ROLE_MACODATAMETERREADING.GET"})
	public ResponseEntity<MacoDataMeterReading> getMacoDataMeterReadingById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {

		// findById returns an Optional, and its empty case is turned into
		// ResourceNotFoundException naming the class and id.
		MacoDataMeterReading entity = macoDataMeterReadingRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataMeterReading.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping("")
	@Secured({"ROLE_MACODATAMETERREADING.ALL" , "ROLE_MACODATAMETERREADING.UPDATE"})
	public ResponseEntity<MacoDataMeterReading> createMacoDataMeterReading(@RequestBody MacoDataMeterReading data) {
		// The body is saved as bound and the instance returned by save is what the caller gets
		// back; a body carrying an existing id is merged by Spring Data rather than inserted.
		return ResponseEntity.ok().body(macoDataMeterReadingRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({"ROLE_MACODATAMETERREADING.ALL" , "ROLE_MACODATAMETERREADING.UPDATE"})

	public ResponseEntity<MacoDataMeterReading> updateMacoDataMeterReading(@PathVariable(value = "id") Long id,@RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		MacoDataMeterReading entity = macoDataMeterReadingRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataMeterReading.class, id));

		// First parse keeps only the property names, including those sent with a null value, so an
		// explicit null can be told apart from a field that was left out.
		Map<String,Object> map =  objectMapper.readValue(data, new TypeReference<Map<String,Object>>(){});
		// Second parse of the same text supplies typed values; malformed JSON fails at the first
		// parse and leaves the method as JsonProcessingException.
		MacoDataMeterReading newEntity = objectMapper.readValue(data, new TypeReference<MacoDataMeterReading>(){});

		// The sent names limit what is passed along, and the loaded entity is what gets saved
		// below, so fields the caller omitted keep their stored values only insofar as this call
		// leaves them untouched.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		MacoDataMeterReading updatedEntity = macoDataMeterReadingRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACODATAMETERREADING.ALL" , "ROLE_MACODATAMETERREADING.REMOVE"})
	public ResponseEntity<String> deleteMacoDataMeterReading(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Loading before deleting means a missing id yields not-found; the plain-text reply echoes
		// the id.
		MacoDataMeterReading entity = macoDataMeterReadingRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataMeterReading.class, id));

		macoDataMeterReadingRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
