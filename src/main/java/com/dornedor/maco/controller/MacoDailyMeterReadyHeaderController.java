/*
 * Exposes the same five REST operations for MacoDailyMeterReadyHeader rows, backed by
 * MacoDailyMeterReadyHeaderRepository. Access is checked per handler with @Secured, where any
 * listed role suffices: GET for reads, UPDATE for create and update, REMOVE for delete, and ALL
 * for everything. Listing builds a Specification and a Pageable from an optional FiltersDto and
 * rejects out-of-range page numbers. Single-record handlers look the row up by id and throw
 * ResourceNotFoundException when it is absent. Partial updates parse the raw JSON twice and pass
 * the sent keys to CustomBeansUtil.copySpecificProperties.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDailyMeterReadyHeader;
import com.dornedor.maco.repository.MacoDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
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
@RequestMapping("/api/rest/v3/macoDailyMeterReadyHeader")
@Api(tags = {"MacoDailyMeterReadyHeader API"})
public class MacoDailyMeterReadyHeaderController {

	@Autowired
	private MacoDailyMeterReadyHeaderRepository macoDailyMeterReadyHeaderRepository;

	@Autowired
	private MacoProcessingOperationRepository macoProcessingOperationRepository;

	@Autowired
	private MacoDataDailyMeterReadyRepository macoDataDailyMeterReadyRepository;

	// Jackson mapper the update handler needs to read the request body both as a key map and as a
	// typed entity.
	@Autowired
	private ObjectMapper objectMapper;

	// Filters and paging come in a POST body instead of query parameters, and the body may be left
	// out.
	@PostMapping("/list")
	@Secured({"ROLE_MACODAILYMETERREADYHEADER.ALL", "ROLE_MACODAILYMETERREADYHEADER.GET"})
	public ResponseDto<MacoDailyMeterReadyHeader> getAllMacoDailyMeterReadyHeader(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A missing body would be null here, so an empty FiltersDto is created for the two
		// builders to read.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoDailyMeterReadyHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDailyMeterReadyHeader> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MacoDailyMeterReadyHeader> result = macoDailyMeterReadyHeaderRepository.findAll(specs, pageable);
		// A page number at or past the total page count is rejected, but page 0 is exempt, so an
		// empty match with 0 total pages still returns an empty page. Example: 25 rows at 10 per
		// page give pages 0 to 2, so page 3 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MacoDailyMeterReadyHeader>(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACODAILYMETERREADYHEADER.ALL", "ROLE_MACODAILYMETERREADYHEADER.GET"})
	public ResponseEntity<MacoDailyMeterReadyHeader> getMacoDailyMeterReadyHeaderById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Absence is turned into ResourceNotFoundException instead of an empty response.
		MacoDailyMeterReadyHeader entity = macoDailyMeterReadyHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDailyMeterReadyHeader.class, id));
		return ResponseEntity.ok().body(entity);
	}

	// Persists the body exactly as deserialized, with no lookup or field selection, and returns
	// what save hands back.
	@PostMapping("")
	@Secured({"ROLE_MACODAILYMETERREADYHEADER.ALL", "ROLE_MACODAILYMETERREADYHEADER.UPDATE"})
	public ResponseEntity<MacoDailyMeterReadyHeader> createMacoDailyMeterReadyHeader(@RequestBody MacoDailyMeterReadyHeader data){
		return ResponseEntity.ok().body(macoDailyMeterReadyHeaderRepository.save(data));
	}


	@PutMapping("/{id}")
	@Secured({"ROLE_MACODAILYMETERREADYHEADER.ALL", "ROLE_MACODAILYMETERREADYHEADER.UPDATE"})
	public ResponseEntity<MacoDailyMeterReadyHeader> updateMacoDailyMeterReadyHeader(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// Runs before any parsing, so an unknown id is reported as not found even if the body is
		// not valid JSON.
		MacoDailyMeterReadyHeader entity = macoDailyMeterReadyHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDailyMeterReadyHeader.class, id));
		// This first parse exists only for its key set, which tells which properties the client
		// named; the typed parse below cannot separate an omitted field from one sent as null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		MacoDailyMeterReadyHeader newEntity = objectMapper.readValue(data, new TypeReference<MacoDailyMeterReadyHeader>() {
		});
		// The existing entity is the one saved afterwards, so only values this call places into it
		// reach the database.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		final MacoDailyMeterReadyHeader updatedEntity = macoDailyMeterReadyHeaderRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}


	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACODAILYMETERREADYHEADER.ALL", "ROLE_MACODAILYMETERREADYHEADER.REMOVE"})
	public ResponseEntity<String> deleteMacoDailyMeterReadyHeader(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Deleting the loaded entity rather than the bare id means an unknown id fails with
		// ResourceNotFoundException first; success returns a plain text message containing the id.
		MacoDailyMeterReadyHeader entity = macoDailyMeterReadyHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDailyMeterReadyHeader.class, id));
		macoDailyMeterReadyHeaderRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
