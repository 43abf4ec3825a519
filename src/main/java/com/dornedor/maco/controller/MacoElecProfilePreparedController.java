/*
 * Handles create, read, update, delete and filtered listing of MacoElecProfilePrepared records
 * over HTTP, each endpoint delegating to the injected repository. Listing combines a Specification
 * from the filter list with a Pageable from the whole FiltersDto and returns the page inside
 * ResponseDto. Creation computes the id from profile, subProfile, horodate and category. Updates
 * therefore reject those keys and copy only the other keys present in the JSON body onto the
 * loaded record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoElecProfilePrepared;
import com.dornedor.maco.repository.MacoElecProfilePreparedRepository;
import com.dornedor.maco.service.MacoCommonService;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;

import io.swagger.annotations.Api;

import java.util.Map;
import java.util.Set;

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
@RequestMapping("/api/rest/v3/macoElecProfilePrepared")
@Api(tags = "MacoElecProfilePrepared API")
public class MacoElecProfilePreparedController {

	/**
	 * Shared by all handlers for id lookups, paged Specification queries, saves and deletes.
	 */
	@Autowired
	private MacoElecProfilePreparedRepository macoElecProfilePreparedRepository;

	/**
	 * Only the update handler uses this mapper, to parse the body as a map and as an entity.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Listing requires the .ALL or .GET role, and the optional filters arrive in the POST body.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MACOELECPROFILEPREPARED.ALL", "ROLE_MACOELECPROFILEPREPARED.GET" })
	public ResponseDto<MacoElecProfilePrepared> getAllMacoElecProfilePrepared(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A null body becomes an empty FiltersDto so that the builders below get a non-null value.
		if (filters == null)
			filters = new FiltersDto();
		GenericSpecificationsBuilder<MacoElecProfilePrepared> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoElecProfilePrepared> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// Because the check below skips page 0, an empty result with 0 total pages returns an
		// empty page rather than an error.
		Page<MacoElecProfilePrepared> result = macoElecProfilePreparedRepository.findAll(specs, pageable);
		// A page number at or above the total page count is rejected. For example, 5 total pages
		// with page number 5 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());

		return new ResponseDto<MacoElecProfilePrepared>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILEPREPARED.ALL", "ROLE_MACOELECPROFILEPREPARED.GET" })
	public ResponseEntity<MacoElecProfilePrepared> getMacoElecProfilePreparedById(@PathVariable(value = "id") String id) throws ResourceNotFoundException {
		// An unknown id throws ResourceNotFoundException naming the entity class and the id.
		MacoElecProfilePrepared entity = macoElecProfilePreparedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfilePrepared.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Creation is allowed for the .ALL or .UPDATE role.
	 */
	@PostMapping("")
	@Secured({ "ROLE_MACOELECPROFILEPREPARED.ALL", "ROLE_MACOELECPROFILEPREPARED.UPDATE" })
	public ResponseEntity<MacoElecProfilePrepared> createMacoElecProfilePrepared(@RequestBody MacoElecProfilePrepared data) {
		// Any client-supplied id is overwritten by this derived value, so equal profile,
		// subProfile, horodate and category values give an equal id.
		String id = MacoCommonService.generateIdForElecProfile(data.getProfile(), data.getSubProfile(), data.getHorodate(), data.getCategory());
		data.setId(id);
		return ResponseEntity.ok().body(macoElecProfilePreparedRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILEPREPARED.ALL", "ROLE_MACOELECPROFILEPREPARED.UPDATE" })
	public ResponseEntity<MacoElecProfilePrepared> updateMacoElecProfilePrepared(@PathVariable(value = "id") String id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException, ValidationException {

		// The id is resolved before parsing, so a missing record is reported ahead of any JSON
		// error.
		MacoElecProfilePrepared entity = macoElecProfilePreparedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfilePrepared.class, id));

		// The map is used only for its key set, which tells which properties the client actually
		// sent, including keys set to null.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Binding the same text to the entity type supplies the typed values for those keys.
		MacoElecProfilePrepared newEntity = objectMapper.readValue(data, new TypeReference<MacoElecProfilePrepared>() {
		});
		Set<String> fields = map.keySet();
		// These keys make up the derived id, and the rejection happens before the loaded entity is
		// modified.
		if (fields.contains("horodate") || fields.contains("profile") || fields.contains("subProfile") || fields.contains("category"))
			throw new ValidationException("these fields cannot be updated [horodate, profile, subProfile, category]");

		// The key set of the body limits which properties are passed for copying, and the loaded
		// entity is what gets saved afterwards.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, fields);
		MacoElecProfilePrepared updatedEntity = macoElecProfilePreparedRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Deletion requires the .ALL or .REMOVE role.
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILEPREPARED.ALL", "ROLE_MACOELECPROFILEPREPARED.REMOVE" })
	public ResponseEntity<String> deleteMacoElecProfilePrepared(@PathVariable(value = "id") String id) throws ResourceNotFoundException {
		// Looking the record up first turns an unknown id into ResourceNotFoundException, and the
		// reply echoes the id.
		MacoElecProfilePrepared entity = macoElecProfilePreparedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfilePrepared.class, id));
		macoElecProfilePreparedRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
