/*
 * Handles REST requests under /api/rest/v3/macoSimulationCdr to list, read, create, update and
 * delete MacoSimulationCdr records keyed by a numeric id, each under role checks. Listing converts
 * an optional FiltersDto into a Specification and a Pageable for one repository query. Create
 * stamps the creator and creation date, and update stamps the updater and update date, using
 * MacoHelper to take the user name from the request's Principal. Read, update and delete first
 * load the record by id and raise ResourceNotFoundException when it is missing.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoSimulationCdr;
import com.dornedor.maco.repository.MacoSimulationCdrRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;
import com.dornedor.utils.MacoHelper;

import io.swagger.annotations.Api;

import java.security.Principal;
import java.util.Date;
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
@RequestMapping("/api/rest/v3/macoSimulationCdr")
@Api(tags = "MacoSimulationCdr API")
public class MacoSimulationCdrController {

	@Autowired
	private MacoSimulationCdrRepository macoSimulationCdrRepository; 
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * POST carries the filter and paging criteria in the body; either role shown allows the call.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MACOSIMULATIONCDR.ALL", "ROLE_MACOSIMULATIONCDR.GET" })
	public ResponseDto<MacoSimulationCdr> getAllMacoSimulationCdr(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A missing body becomes an empty FiltersDto so the specification and pagination builders
		// get a non-null object.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoSimulationCdr> builder = new GenericSpecificationsBuilder<MacoSimulationCdr>(
				filters.getFilters());
		Specification<MacoSimulationCdr> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// This query supplies both the requested page and the total page count compared below.
		Page<MacoSimulationCdr> result = macoSimulationCdrRepository.findAll(specs, pageable);
		// A page number at or above the total page count is rejected as not found. For example, with 5
		// total pages, page 5 fails.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// The check skips page 0, so an empty result still returns an empty page even though
			// total pages is 0 then.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MacoSimulationCdr>(result);
	}
	
	@GetMapping("/{id}")
	@Secured({ "ROLE_MACOSIMULATIONCDR.ALL", "ROLE_MACOSIMULATIONCDR.GET" })
	public ResponseEntity<MacoSimulationCdr> getMacoSimulationCdrById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// The id is a Long, so a non-numeric path segment fails Spring's conversion before this
		// method runs; an unknown id raises not found.
		MacoSimulationCdr entity = macoSimulationCdrRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoSimulationCdr.class, id));
		return ResponseEntity.ok().body(entity);
	}
	
	@PostMapping("")
	@Secured({ "ROLE_MACOSIMULATIONCDR.ALL", "ROLE_MACOSIMULATIONCDR.UPDATE" })
	public ResponseEntity<MacoSimulationCdr> createMacoSimulationCdr(@RequestBody MacoSimulationCdr data, Principal principal) {
		// Creator and created are set here, after binding, so values sent for them in the body are
		// overwritten.
		data.setCreator(MacoHelper.getUsername(principal));
		data.setCreated(new Date());
		return ResponseEntity.ok().body(macoSimulationCdrRepository.save(data));
	}
	
	@PutMapping("/{id}")
	@Secured({ "ROLE_MACOSIMULATIONCDR.ALL", "ROLE_MACOSIMULATIONCDR.UPDATE" })
	public ResponseEntity<MacoSimulationCdr> updateMacoSimulationCdr(
			@PathVariable(value = "id") Long id, @RequestBody String data, Principal principal)
			throws ResourceNotFoundException, JsonProcessingException {

		// The record is loaded before parsing, so an unknown id fails first.
		MacoSimulationCdr entity = macoSimulationCdrRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoSimulationCdr.class, id));
		// Only the key set is used: it lists the properties present in the JSON, which the entity
		// parsed next cannot distinguish from explicit nulls.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		MacoSimulationCdr newEntity = objectMapper.readValue(data, new TypeReference<MacoSimulationCdr>() {
		});
		// The merge writes into the loaded entity, which is the object saved below.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Stamping after the merge means updated and updater values sent in the body never
		// survive.
		entity.setUpdated(new Date());
		entity.setUpdater(MacoHelper.getUsername(principal));

		final MacoSimulationCdr updatedEntity = macoSimulationCdrRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACOSIMULATIONCDR.ALL", "ROLE_MACOSIMULATIONCDR.REMOVE" })
	public ResponseEntity<String> deleteMacoSimulationCdr(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Loading first gives not found for an unknown id rather than passing a missing entity to
		// delete.
		MacoSimulationCdr entity = macoSimulationCdrRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoSimulationCdr.class, id));
		macoSimulationCdrRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
