/*
 * Serves create, read, filtered list, partial update and delete for MacoDataMeterReadingHeader
 * records over REST, each endpoint admitted by role and backed by one Spring Data repository. The
 * list path turns an optional FiltersDto into a JPA Specification and a Pageable, runs one query,
 * and treats page numbers past the last page as not found. Read, update and delete look the row up
 * by id first, so an unknown id fails before parsing or writing. Update reads the JSON body twice,
 * once for the names sent and once for typed values, and saves the loaded entity after the sent
 * properties are copied across.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataMeterReadingHeader;
import com.dornedor.maco.repository.MacoDataMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoRegionalDirectionRepository;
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
@RequestMapping("/api/rest/v3/macoDataMeterReadingHeader")
@Api(tags = "MacoDataMeterReadingHeader API")
public class MacoDataMeterReadingHeaderController {

	/**
	 * Handles every read, save and delete here; listing uses its findAll overload that combines a
	 * Specification with a Pageable.
	 */
	@Autowired
	private MacoDataMeterReadingHeaderRepository macoDataMeterReadingHeaderRepository;
	
	
	@Autowired
	private MacoFlowRepository macoFlowRepository;
	
	
	@Autowired
	private MacoRegionalDirectionRepository macoRegionalDirectionRepository;
	
	@Autowired
	private ObjectMapper objectMapper;
	
	
	/**
	 * Accepts the filter body optionally; a caller with either the ALL or the GET role is
	 * admitted.
	 */
	@PostMapping("/list")
	@Secured({"ROLE_MACODATAMETERREADINGHEADER.ALL" , "ROLE_MACODATAMETERREADINGHEADER.GET"})
	public ResponseDto<MacoDataMeterReadingHeader> getAllMacoDataMeterReadingHeader(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// An absent body is replaced by an empty FiltersDto so the specification and pagination
		// builders never receive null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoDataMeterReadingHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDataMeterReadingHeader> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// The returned Page carries both the rows of the requested page and the total page count
		// used by the check below.
		Page<MacoDataMeterReadingHeader> result = macoDataMeterReadingHeaderRepository.findAll(specs, pageable);

		// A page number at or above the total page count is treated as not found. An empty result has 0
		// pages, so any page above 0 fails. With 2 pages, page 2 fails.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		// Page 0 always passes the check above, so an empty result is answered with an empty page.
		return new ResponseDto<>(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACODATAMETERREADINGHEADER.ALL" , "ROLE_MACODATAMETERREADINGHEADER.GET"})
	public ResponseEntity<MacoDataMeterReadingHeader> getMacoDataMeterReadingHeaderById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {

		// The empty Optional case becomes ResourceNotFoundException built from the entity class
		// and the id.
		MacoDataMeterReadingHeader entity = macoDataMeterReadingHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataMeterReadingHeader.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping("")
	@Secured({"ROLE_MACODATAMETERREADINGHEADER.ALL" , "ROLE_MACODATAMETERREADINGHEADER.UPDATE"})
	public ResponseEntity<MacoDataMeterReadingHeader> createMacoDataMeterReadingHeader(@RequestBody MacoDataMeterReadingHeader data) {
		// Saves the bound body and returns save's result; Spring Data merges an entity it does not
		// see as new, so an id in the body takes save's merge path rather than inserting.
		return ResponseEntity.ok().body(macoDataMeterReadingHeaderRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({"ROLE_MACODATAMETERREADINGHEADER.ALL" , "ROLE_MACODATAMETERREADINGHEADER.UPDATE"})

	public ResponseEntity<MacoDataMeterReadingHeader> updateMacoDataMeterReadingHeader(@PathVariable(value = "id") Long id,@RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// Looking up first means an unknown id is reported as not found even when the JSON body is
		// invalid.
		MacoDataMeterReadingHeader entity = macoDataMeterReadingHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataMeterReadingHeader.class, id));

		// The map's keys are the top-level names the caller sent, including any with explicit null
		// values, which the typed parse below cannot distinguish from omitted ones.
		Map<String,Object> map =  objectMapper.readValue(data, new TypeReference<Map<String,Object>>(){});
		// Parsing the same text again yields typed values for those names; a parse failure in
		// either step leaves as JsonProcessingException.
		MacoDataMeterReadingHeader newEntity = objectMapper.readValue(data, new TypeReference<MacoDataMeterReadingHeader>(){});

		// Only the sent names are handed to the copy, and the loaded entity rather than newEntity
		// is saved next, so the stored row changes only as far as this call writes into entity.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		MacoDataMeterReadingHeader updatedEntity = macoDataMeterReadingHeaderRepository.save(entity);
		// Returns the instance produced by save rather than the entity loaded above.
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACODATAMETERREADINGHEADER.ALL" , "ROLE_MACODATAMETERREADINGHEADER.REMOVE"})
	public ResponseEntity<String> deleteMacoDataMeterReadingHeader(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// The loaded entity is what gets deleted, so a missing id ends as not found and never
		// reaches delete.
		MacoDataMeterReadingHeader entity = macoDataMeterReadingHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataMeterReadingHeader.class, id));

		macoDataMeterReadingHeaderRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
