/*
 * Handles REST access to ElecCalendriers records by Long id, with every endpoint mapped under both
 * base paths. A POST to /list builds a Specification and a Pageable from an optional FiltersDto,
 * queries once and wraps the Page in a ResponseDto after a page-range check. Get, update and
 * delete begin with findById and throw ResourceNotFoundException for a missing id. Update reads
 * the raw body twice, once for which fields were sent and once for their typed values, then saves
 * the loaded row. All data access goes through the one injected elecCalendriersRepository.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecCalendriers;
import com.dornedor.maco.repository.ElecCalendriersRepository;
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
 * ElecCalendriers API .
 *
 */
@RestController
@RequestMapping({"/rest/api/v2/ElecCalendriers","/api/rest/v3/elecCalendars"})
@Api(tags = { "ElecCalendriers API" })
public class ElecCalendriersController {
 
	// Injected by Spring and shared by all endpoints.
	@Autowired
	private ElecCalendriersRepository elecCalendriersRepository;

	// A POST carrying the filters in its body. The ALL or GET role is required.
	@PostMapping(value = { "/list" })
	@Secured({"ROLE_ELECCALENDRIERS.ALL", "ROLE_ELECCALENDRIERS.GET"})
	public ResponseDto<ElecCalendriers> getAllElecCalendriers(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// An absent body falls back to an empty FiltersDto, so the builders never see null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecCalendriers> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<ElecCalendriers> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// The query applies filtering and paging together, and the Page's total is checked next.
		// Page 0 passes even when there are no results.
		Page<ElecCalendriers> result = elecCalendriersRepository.findAll(specs, pageable);

		// A page index equal to the total throws. With 5 pages (indexes 0 to 4), page 5 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		return new ResponseDto<ElecCalendriers>(result);
	}

	// Returns the row for the id, or throws ResourceNotFoundException naming the class and the id.
	@GetMapping("/{id}")
	@Secured({"ROLE_ELECCALENDRIERS.ALL","ROLE_ELECCALENDRIERS.GET"})
	public ResponseEntity<ElecCalendriers> getElecCalendriersById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		ElecCalendriers entity =  elecCalendriersRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecCalendriers.class,id));
		return ResponseEntity.ok().body(entity);
	}

	// Saves the bound body as a new or merged row and returns save's result. It is gated by UPDATE
	// or ALL.
	@PostMapping
	@Secured({"ROLE_ELECCALENDRIERS.ALL", "ROLE_ELECCALENDRIERS.UPDATE"})
	public ResponseEntity<ElecCalendriers> createElecCalendriers(@RequestBody ElecCalendriers data) {
		return ResponseEntity.ok().body(elecCalendriersRepository.save(data));
	}

	// Partial update driven by the fields present in the raw JSON text.
	@PutMapping("/{id}")
	@Secured({"ROLE_ELECCALENDRIERS.ALL","ROLE_ELECCALENDRIERS.UPDATE"})
	public ResponseEntity<ElecCalendriers> updateElecCalendriers(@PathVariable(value = "id") Long id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// The row is fetched before the body is touched, so an unknown id wins over a malformed
		// body.
		ElecCalendriers entity = elecCalendriersRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecCalendriers.class,id));

		// Fresh default mapper per request, not the one Spring MVC holds.
		ObjectMapper mapper = new ObjectMapper();
		// Keys of this map name the supplied properties. A body that is not a JSON object throws
		// JsonProcessingException.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
		// Typed parse of the same text, giving the values to copy.
		ElecCalendriers newEntity = mapper.readValue(data, new TypeReference<ElecCalendriers>(){});
		// Changes land on entity, the loaded row saved below, and newEntity is discarded. A body
		// {"n":2} passes only key n.
		CustomBeansUtil.copySpecificProperties(entity,newEntity,map.keySet());		

		// The client receives the instance that save returns.
		final ElecCalendriers updatedEntity = elecCalendriersRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_ELECCALENDRIERS.ALL", "ROLE_ELECCALENDRIERS.REMOVE"})
	public  ResponseEntity<String> deleteElecCalendriers(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Looking up first turns a missing id into a not-found error.
		ElecCalendriers entity = elecCalendriersRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecCalendriers.class,id));
		elecCalendriersRepository.delete(entity);
		// Plain-text confirmation that includes the id.
		return ResponseEntity.ok("Successfully deleted for this "+id);
	}

	
	
}
