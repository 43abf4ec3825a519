/*
 * Serves REST endpoints that list, read, create, partly update and delete
 * ElecDailyMeterReadyHeader records through one injected Spring Data repository, which is the
 * class's only state. Listing turns an optional filter body into a JPA Specification and a
 * Pageable, runs one paged query and wraps the page in a ResponseDto. Read, update and delete
 * first load the record by its Long id and throw ResourceNotFoundException when none exists, so a
 * missing id never reaches save or delete. Each handler carries @Secured, and holding any one of
 * its listed roles grants access.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecDailyMeterReadyHeader;
import com.dornedor.maco.repository.ElecDailyMeterReadyHeaderRepository;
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
 * The ALL role opens every handler; GET covers the two reads, UPDATE covers both create and
 * update, and REMOVE covers delete.
 */
@RestController
@RequestMapping("/api/rest/v3/elecDailyMeterReadyHeader")
@Api(tags = "ElecDailyMeterReadyHeader API")
public class ElecDailyMeterReadyHeaderController {

	@Autowired
	private ElecDailyMeterReadyHeaderRepository elecDailyMeterReadyHeaderRepository;

	/**
	 * Listing uses POST so filters and paging travel as a JSON body, and that body may be left
	 * out.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_ELECDAILYMETERREADYHEADER.ALL", "ROLE_ELECDAILYMETERREADYHEADER.GET" })
	public ResponseDto<ElecDailyMeterReadyHeader> getAllElecDailyMeterReadyHeader(
			@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A missing body becomes an empty FiltersDto, so both builders below always get a non-null
		// object.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecDailyMeterReadyHeader> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		Specification<ElecDailyMeterReadyHeader> specs = builder.build();
		// Paging is read from the same FiltersDto as the filters, so one body drives both the
		// Specification and the page request.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecDailyMeterReadyHeader> result = elecDailyMeterReadyHeaderRepository.findAll(specs, pageable);
		// This check has to run after the query, because the total page count comes from the
		// result. Page numbers are zero-based: with 25 rows at 10 per page there are 3 pages, and
		// a page number of 3 or above throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is exempt, so a query matching nothing still returns an empty first page
			// instead of this error.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECDAILYMETERREADYHEADER.ALL", "ROLE_ELECDAILYMETERREADYHEADER.GET" })
	public ResponseEntity<ElecDailyMeterReadyHeader> getElecDailyMeterReadyHeaderById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// An empty Optional becomes ResourceNotFoundException carrying the entity class and the
		// requested id.
		ElecDailyMeterReadyHeader entity = elecDailyMeterReadyHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecDailyMeterReadyHeader.class, id));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping
	@Secured({ "ROLE_ELECDAILYMETERREADYHEADER.ALL", "ROLE_ELECDAILYMETERREADYHEADER.UPDATE" })
	public ResponseEntity<ElecDailyMeterReadyHeader> createElecDailyMeterReadyHeader(@RequestBody ElecDailyMeterReadyHeader data) {
		// The body goes straight to save, and the instance that save returns is what the client
		// receives.
		return ResponseEntity.ok().body(elecDailyMeterReadyHeaderRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECDAILYMETERREADYHEADER.ALL", "ROLE_ELECDAILYMETERREADYHEADER.UPDATE" })
	public ResponseEntity<ElecDailyMeterReadyHeader> updateElecDailyMeterReadyHeader(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		ElecDailyMeterReadyHeader entity = elecDailyMeterReadyHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecDailyMeterReadyHeader.class, id));
		// A new ObjectMapper with default settings is built per call; a body that is not valid
		// JSON or does not fit the entity raises JsonProcessingException before anything is saved.
		ObjectMapper mapper = new ObjectMapper();
		// This parse is kept only for its key set, the top-level field names the client actually
		// sent.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// The same body is parsed again into a new, unmanaged entity object holding the sent
		// values.
		ElecDailyMeterReadyHeader newEntity = mapper.readValue(data, new TypeReference<ElecDailyMeterReadyHeader>() {
		});
		// The loaded entity, not the parsed one, is saved next, so only what this copy moves onto
		// it reaches the database.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecDailyMeterReadyHeader updatedEntity = elecDailyMeterReadyHeaderRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECDAILYMETERREADYHEADER.ALL", "ROLE_ELECDAILYMETERREADYHEADER.REMOVE" })
	public ResponseEntity<String> deleteElecDailyMeterReadyHeader(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Loading first makes an unknown id fail with ResourceNotFoundException instead of
		// reaching delete.
		ElecDailyMeterReadyHeader entity = elecDailyMeterReadyHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecDailyMeterReadyHeader.class, id));
		elecDailyMeterReadyHeaderRepository.delete(entity);
		// The response is a confirmation string echoing the id, not the deleted entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
