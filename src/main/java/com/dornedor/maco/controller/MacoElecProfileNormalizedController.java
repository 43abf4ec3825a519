/*
 * Exposes create, read, update, delete and filtered listing of MacoElecProfileNormalized records
 * over HTTP, each handler delegating to the injected repository. The list handler builds a
 * Specification from the filter list and a Pageable from the whole FiltersDto, runs one query and
 * wraps the page in ResponseDto. On creation the id is derived from profile, subProfile, horodate
 * and category. The read, update and delete handlers first resolve the id and throw
 * ResourceNotFoundException when nothing is stored under it.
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
import com.dornedor.maco.model.MacoElecProfileNormalized;
import com.dornedor.maco.repository.MacoElecProfileNormalizedRepository;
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
@RequestMapping("/api/rest/v3/macoElecProfileNormalized")
@Api(tags = "MacoElecProfileNormalized API")
public class MacoElecProfileNormalizedController {

	/**
	 * Serves every handler: id lookups, Specification-plus-Pageable queries, saves and deletes.
	 */
	@Autowired
	private MacoElecProfileNormalizedRepository macoElecProfileNormalizedRepository;

	/**
	 * Used only by the update handler to parse the raw request body.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Listing needs the .ALL or .GET role and takes its optional filters in a POST body.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MACOELECPROFILENORMALIZED.ALL", "ROLE_MACOELECPROFILENORMALIZED.GET" })
	public ResponseDto<MacoElecProfileNormalized> getAllMacoElecProfileNormalized(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A request without a body is treated as an empty FiltersDto, so the builders below never
		// receive null.
		if (filters == null)
			filters = new FiltersDto();
		GenericSpecificationsBuilder<MacoElecProfileNormalized> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoElecProfileNormalized> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// Page 0 is never rejected by the check below, so a query matching nothing (0 total pages)
		// still returns an empty page.
		Page<MacoElecProfileNormalized> result = macoElecProfileNormalizedRepository.findAll(specs, pageable);
		// Throws when the page number reaches the total page count. For example, with 2 total
		// pages, page number 2 is rejected.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());

		return new ResponseDto<MacoElecProfileNormalized>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILENORMALIZED.ALL", "ROLE_MACOELECPROFILENORMALIZED.GET" })
	public ResponseEntity<MacoElecProfileNormalized> getMacoElecProfileNormalizedById(@PathVariable(value = "id") String id)
			throws ResourceNotFoundException {
		// A missing record throws ResourceNotFoundException with the class and the requested id.
		MacoElecProfileNormalized entity = macoElecProfileNormalizedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileNormalized.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Creation uses the .UPDATE role, because there is no separate create role.
	 */
	@PostMapping("")
	@Secured({ "ROLE_MACOELECPROFILENORMALIZED.ALL", "ROLE_MACOELECPROFILENORMALIZED.UPDATE" })
	public ResponseEntity<MacoElecProfileNormalized> createMacoElecProfileNormalized(@RequestBody MacoElecProfileNormalized data) {
		// The computed id replaces whatever id the body carried, and it uses category where the
		// adjusted-normalized controller uses coefficientCategory.
		String id = MacoCommonService.generateIdForElecProfile(data.getProfile(), data.getSubProfile(), data.getHorodate(), data.getCategory());
		data.setId(id);
		return ResponseEntity.ok().body(macoElecProfileNormalizedRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILENORMALIZED.ALL", "ROLE_MACOELECPROFILENORMALIZED.UPDATE" })
	public ResponseEntity<MacoElecProfileNormalized> updateMacoElecProfileNormalized(@PathVariable(value = "id") String id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException, ValidationException {

		// Resolving the id first means an unknown id fails before any JSON parsing.
		MacoElecProfileNormalized entity = macoElecProfileNormalizedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileNormalized.class, id));

		// This map pass only records which keys appear in the body. A key sent as null is still in
		// the set.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// This second pass over the same text yields typed values that are copied for the keys
		// found above.
		MacoElecProfileNormalized newEntity = objectMapper.readValue(data, new TypeReference<MacoElecProfileNormalized>() {
		});
		Set<String> fields = map.keySet();
		// horodate, profile, subProfile and category make up the derived id, so they are fixed after
		// creation. Rejecting them here happens before the stored entity is touched.
		if (fields.contains("horodate") || fields.contains("profile") || fields.contains("subProfile") || fields.contains("category"))
			throw new ValidationException("these fields cannot be updated [horodate, profile, subProfile, category]");

		// Only properties named in the body's key set are passed for copying onto the loaded
		// entity, which is then the object saved. A body with keys a and b names just a and b.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, fields);
		MacoElecProfileNormalized updatedEntity = macoElecProfileNormalizedRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Deletion needs the .ALL or .REMOVE role.
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILENORMALIZED.ALL", "ROLE_MACOELECPROFILENORMALIZED.REMOVE" })
	public ResponseEntity<String> deleteMacoElecProfileNormalized(@PathVariable(value = "id") String id) throws ResourceNotFoundException {
		// The lookup before delete reports an unknown id as not found, and the success text
		// includes the id.
		MacoElecProfileNormalized entity = macoElecProfileNormalizedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileNormalized.class, id));
		macoElecProfileNormalizedRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
