/*
 * Exposes endpoints under /api/rest/v3/macoSimulationConsumption to list, read, create, update and
 * delete MacoSimulationConsumption records identified by a Long id, with role checks on each. The
 * list call builds a Specification and a Pageable from an optional FiltersDto, queries the
 * consumption repository once and wraps the page in ResponseDto. Creation stamps the creator and
 * creation time, and an update stamps the updater and update time, both from the caller's
 * Principal via MacoHelper. Reads, updates and deletes resolve the id first and throw
 * ResourceNotFoundException when no record exists.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoSimulationConsumption;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoSimulationConsumptionRepository;
import com.dornedor.maco.repository.MacoSimulationOperationRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
import com.dornedor.maco.repository.MacoTypeProcessingOperationRepository;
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
@RequestMapping("/api/rest/v3/macoSimulationConsumption")
@Api(tags = "MacoSimulationConsumption API")
public class MacoSimulationConsumptionController {

	@Autowired
	private MacoSimulationConsumptionRepository macoSimulationConsumptionRepository; 
	@Autowired
	private MacoSimulationOperationRepository macoSimulationOperationRepository; 
	@Autowired
	private MacoFlowRepository macoFlowRepository; 
	@Autowired
	private MacoStatusRepository macoStatusRepository; 
	@Autowired
	private MacoProcessingCodeRepository macoProcessingCodeRepository; 
	@Autowired
	private MacoTypeProcessingOperationRepository macoTypeProcessingOperationRepository; 
	/**
	 * Parses update bodies both as a property map and as the entity type.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * The filter and paging criteria travel in the request body, which is why the list call is a
	 * POST; holding either role listed grants access.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MACOSIMULATIONCONSUMPTION.ALL", "ROLE_MACOSIMULATIONCONSUMPTION.GET" })
	public ResponseDto<MacoSimulationConsumption> getAllMacoSimulationConsumption(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// With no body the parameter is null; an empty FiltersDto keeps getFilters and the
		// pagination builder from receiving null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The builder turns the filter list from the request into a Specification combining those
		// criteria.
		GenericSpecificationsBuilder<MacoSimulationConsumption> builder = new GenericSpecificationsBuilder<MacoSimulationConsumption>(
				filters.getFilters());
		Specification<MacoSimulationConsumption> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// Only the consumption repository is queried here; it returns the page plus the total page
		// count checked next.
		Page<MacoSimulationConsumption> result = macoSimulationConsumptionRepository.findAll(specs, pageable);
		// A requested page number equal to or greater than the total page count yields not found. For example,
		// with 4 total pages, page 4 is refused.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is never rejected, so when nothing matches (total pages 0) the caller gets an
			// empty page rather than an error.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MacoSimulationConsumption>(result);
	}
	
	@GetMapping("/{id}")
	@Secured({ "ROLE_MACOSIMULATIONCONSUMPTION.ALL", "ROLE_MACOSIMULATIONCONSUMPTION.GET" })
	public ResponseEntity<MacoSimulationConsumption> getMacoSimulationConsumptionById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// A path segment that is not a number is rejected by Spring's conversion before this
		// method runs; a numeric id with no record raises not found.
		MacoSimulationConsumption entity = macoSimulationConsumptionRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoSimulationConsumption.class, id));
		return ResponseEntity.ok().body(entity);
	}
	
	@PostMapping("")
	@Secured({ "ROLE_MACOSIMULATIONCONSUMPTION.ALL", "ROLE_MACOSIMULATIONCONSUMPTION.UPDATE" })
	public ResponseEntity<MacoSimulationConsumption> createMacoSimulationConsumption(@RequestBody MacoSimulationConsumption data, Principal principal) {
		// These stamps are applied after the body is bound, so creator and created values sent by
		// the client are replaced.
		data.setCreator(MacoHelper.getUsername(principal));
		data.setCreated(new Date());
		return ResponseEntity.ok().body(macoSimulationConsumptionRepository.save(data));
	}
	
	@PutMapping("/{id}")
	@Secured({ "ROLE_MACOSIMULATIONCONSUMPTION.ALL", "ROLE_MACOSIMULATIONCONSUMPTION.UPDATE" })
	public ResponseEntity<MacoSimulationConsumption> updateMacoSimulationConsumption(
			@PathVariable(value = "id") Long id, @RequestBody String data, Principal principal)
			throws ResourceNotFoundException, JsonProcessingException {

		// Resolving the id before parsing means an unknown id fails before the body is read.
		MacoSimulationConsumption entity = macoSimulationConsumptionRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoSimulationConsumption.class, id));
		// The keys show which properties the client sent; the entity parsed next cannot tell a
		// missing field from one sent as null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		MacoSimulationConsumption newEntity = objectMapper.readValue(data, new TypeReference<MacoSimulationConsumption>() {
		});
		// The sent properties are merged into the stored entity, which is the object saved
		// afterwards.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Stamping after the merge keeps client-supplied updated and updater values from
		// overriding the server's.
		entity.setUpdated(new Date());
		entity.setUpdater(MacoHelper.getUsername(principal));

		// Saving the loaded entity updates the existing row rather than creating one from the
		// parsed body.
		final MacoSimulationConsumption updatedEntity = macoSimulationConsumptionRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACOSIMULATIONCONSUMPTION.ALL", "ROLE_MACOSIMULATIONCONSUMPTION.REMOVE" })
	public ResponseEntity<String> deleteMacoSimulationConsumption(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// An unknown id raises not found here, so delete only ever receives a loaded entity.
		MacoSimulationConsumption entity = macoSimulationConsumptionRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoSimulationConsumption.class, id));
		macoSimulationConsumptionRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
