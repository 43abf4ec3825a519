/*
 * Serves create, read, update, delete and filtered listing of MacoElecProfileAdjustedNormalized
 * records over HTTP, with every handler calling the injected repository directly. Listing turns an
 * optional FiltersDto into a JPA Specification and a Pageable, then wraps the resulting page in
 * ResponseDto. Creation derives the record id from profile, subProfile, horodate and
 * coefficientCategory, which is why the update handler refuses those four keys. The read, update
 * and delete handlers look the record up by id first and throw ResourceNotFoundException when it
 * is absent.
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
import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;
import com.dornedor.maco.repository.MacoElecProfileAdjustedNormalizedRepository;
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
@RequestMapping("/api/rest/v3/macoElecProfileAdjustedNormalized")
@Api(tags = "MacoElecProfileAdjustedNormalized API")
public class MacoElecProfileAdjustedNormalizedController {

	/**
	 * Used by every handler, both for id lookups and for Specification queries with a Pageable.
	 */
	@Autowired
	private MacoElecProfileAdjustedNormalizedRepository macoElecProfileAdjustedNormalizedRepository;

	/**
	 * Used only by the update handler, which parses the same raw JSON body twice.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Listing needs the .ALL or .GET role and is a POST so that the filters can travel in the
	 * request body.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.ALL", "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.GET" })
	public ResponseDto<MacoElecProfileAdjustedNormalized> getAllMacoElecProfileAdjustedNormalized(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// An absent body is replaced with an empty FiltersDto, so both builders below always
		// receive a non-null argument.
		if (filters == null)
			filters = new FiltersDto();
		GenericSpecificationsBuilder<MacoElecProfileAdjustedNormalized> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoElecProfileAdjustedNormalized> specs = builder.build();
		// The Pageable is built from the whole FiltersDto, while the specification above uses only
		// its filter list.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// The query has to run before the range check because the check reads getTotalPages. Page
		// 0 is exempt from the check, so a search that matches nothing (0 total pages) returns an
		// empty page instead of throwing.
		Page<MacoElecProfileAdjustedNormalized> result = macoElecProfileAdjustedNormalizedRepository.findAll(specs, pageable);
		// Rejects a page number equal to or greater than the total page count. With 3 total
		// pages, page number 3 throws and page number 2 does not.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());

		return new ResponseDto<MacoElecProfileAdjustedNormalized>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.ALL", "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.GET" })
	public ResponseEntity<MacoElecProfileAdjustedNormalized> getMacoElecProfileAdjustedNormalizedById(@PathVariable(value = "id") String id)
			throws ResourceNotFoundException {
		// An unknown id throws ResourceNotFoundException carrying the entity class and the id.
		MacoElecProfileAdjustedNormalized entity = macoElecProfileAdjustedNormalizedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileAdjustedNormalized.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Creation is guarded by the .UPDATE role, because no separate create role exists.
	 */
	@PostMapping("")
	@Secured({ "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.ALL", "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.UPDATE" })
	public ResponseEntity<MacoElecProfileAdjustedNormalized> createMacoElecProfileAdjustedNormalized(
			@RequestBody MacoElecProfileAdjustedNormalized data) {
		// Any id sent in the body is overwritten by this derived value, so two bodies with the
		// same four values reach save with the same id.
		String id = MacoCommonService.generateIdForElecProfile(data.getProfile(), data.getSubProfile(), data.getHorodate(), data.getCoefficientCategory());
		data.setId(id);
		return ResponseEntity.ok().body(macoElecProfileAdjustedNormalizedRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.ALL", "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.UPDATE" })
	public ResponseEntity<MacoElecProfileAdjustedNormalized> updateMacoElecProfileAdjustedNormalized(@PathVariable(value = "id") String id, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException, ValidationException {

		// The lookup comes first, so an unknown id is reported as not found before the body is
		// parsed.
		MacoElecProfileAdjustedNormalized entity = macoElecProfileAdjustedNormalizedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileAdjustedNormalized.class, id));

		// The body is first read as a plain map only to learn which keys the client sent. A key
		// that is present with a null value still counts.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// The same text is then bound to the entity type to obtain typed values for those keys.
		MacoElecProfileAdjustedNormalized newEntity = objectMapper.readValue(data, new TypeReference<MacoElecProfileAdjustedNormalized>() {
		});
		Set<String> fields = map.keySet();
		// These four keys feed the derived id, so changing any of them would leave the id out of
		// step with the data. The check runs before the loaded entity is modified.
		if (fields.contains("horodate") || fields.contains("profile") || fields.contains("subProfile") || fields.contains("coefficientCategory"))
			throw new ValidationException("these fields cannot be updated [horodate, profile, subProfile, coefficientCategory]");

		// The property set is exactly the body's key set, so a body with two keys names only those
		// two properties. The loaded entity, not newEntity, is what gets saved.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, fields);
		MacoElecProfileAdjustedNormalized updatedEntity = macoElecProfileAdjustedNormalizedRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	 * Deletion needs the .ALL or .REMOVE role.
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.ALL", "ROLE_MACOELECPROFILEADJUSTEDNORMALIZED.REMOVE" })
	public ResponseEntity<String> deleteMacoElecProfileAdjustedNormalized(@PathVariable(value = "id") String id) throws ResourceNotFoundException {
		// Looking the record up before deleting it turns an unknown id into
		// ResourceNotFoundException, and the success message echoes the id.
		MacoElecProfileAdjustedNormalized entity = macoElecProfileAdjustedNormalizedRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileAdjustedNormalized.class, id));
		macoElecProfileAdjustedNormalizedRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
