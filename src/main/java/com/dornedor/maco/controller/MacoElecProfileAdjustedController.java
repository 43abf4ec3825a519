/*
 * Handles HTTP create, read, update, delete and filtered listing for MacoElecProfileAdjusted
 * records stored through MacoElecProfileAdjustedRepository, keyed by a String id. Listing combines
 * a Specification and a Pageable built from one FiltersDto and returns the page in ResponseDto.
 * Creation does not trust a client id: it derives one from profile, subProfile, horodate and
 * category through MacoCommonService before saving. Updates parse the raw body as a key map and as
 * a typed entity, refuse any body naming one of those four identifying fields, then copy the sent
 * keys onto the stored record and save it.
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
import com.dornedor.maco.model.MacoElecProfileAdjusted;
import com.dornedor.maco.repository.MacoElecProfileAdjustedRepository;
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
@RequestMapping("/api/rest/v3/macoElecProfileAdjusted")
@Api(tags = "MacoElecProfileAdjusted API")
public class MacoElecProfileAdjustedController {

	@Autowired
    private MacoElecProfileAdjustedRepository macoElecProfileAdjustedRepository;
	
	/**
	 * Mapper from the Spring context; only the update endpoint uses it, reading one body string as
	 * both a map and an entity.
	 */
	@Autowired
    private ObjectMapper objectMapper;
	
	@PostMapping("/list")
	@Secured({"ROLE_MACOELECPROFILEADJUSTED.ALL", "ROLE_MACOELECPROFILEADJUSTED.GET"}) //---------------------------------------------------------------------------- Consultation : ROLE_MACOELECPROFILEADJUSTED.GET
	public ResponseDto<MacoElecProfileAdjusted> getAllMacoElecProfileAdjusted(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The POST body may be absent; substituting an empty FiltersDto keeps getFilters and the
		// pagination builder working on an object rather than null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoElecProfileAdjusted> builder = new GenericSpecificationsBuilder<>(filters.getFilters());

        Specification<MacoElecProfileAdjusted> specs = builder.build();

        // Page settings are read from the same DTO as the filters; the resulting Pageable numbers
        // pages from zero.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
		// Runs one filtered, paged query whose Page result also reports the total page count
		// checked next.
		Page<MacoElecProfileAdjusted> result = macoElecProfileAdjustedRepository.findAll(specs, pageable);
		
		// A page index at or above the total page count is rejected with ResourceNotFoundException
		// rather than answered with an empty page.
		if ((pageable.getPageNumber()) > 0 && (pageable.getPageNumber()) >= result.getTotalPages()) {
			// Index 0 is exempt, so no matching rows still yields an empty first page. With 40
			// rows at 20 per page there are 2 pages: index 1 is served, index 2 throws.
			throw new ResourceNotFoundException("Page size " + (pageable.getPageNumber()) + " is greater than total pages " + result.getTotalPages());
		}
		
		return new ResponseDto<>(result);
	}
	
	@GetMapping("/{id}")
	@Secured({"ROLE_MACOELECPROFILEADJUSTED.ALL", "ROLE_MACOELECPROFILEADJUSTED.GET"}) //----------------------------------------------------------------------------- Consultation : ROLE_MACOELECPROFILEADJUSTED.GET
	public ResponseEntity<MacoElecProfileAdjusted> getMacoElecProfileAdjustedById(@PathVariable(value = "id") String id) throws ResourceNotFoundException {
		// Ids here are Strings, the value produced at creation, and an unknown one raises
		// ResourceNotFoundException with the class and the id.
		MacoElecProfileAdjusted entity = this.macoElecProfileAdjustedRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileAdjusted.class, id));
		return ResponseEntity.ok().body(entity);
	}
	
	@PostMapping("")
	@Secured({"ROLE_MACOELECPROFILEADJUSTED.ALL", "ROLE_MACOELECPROFILEADJUSTED.UPDATE"}) //----------------------------------------------------------------------------- Mise à jour : ROLE_MACOELECPROFILEADJUSTED.UPDATE
	public ResponseEntity<MacoElecProfileAdjusted> createMacoElecProfileAdjusted(@RequestBody MacoElecProfileAdjusted data) {
		// The id is computed from the four identifying fields of the body, so whatever id the
		// client sent is replaced on the next line before the entity reaches save.
		String id = MacoCommonService.generateIdForElecProfile(data.getProfile(), data.getSubProfile(), data.getHorodate(), data.getCategory());
		data.setId(id);		
		// Because the id is set just before saving, Spring Data's save may treat the entity as
		// existing and merge it instead of inserting, depending on how the entity decides whether
		// it is new.
		return ResponseEntity.ok().body(this.macoElecProfileAdjustedRepository.save(data));
	}
	
	@PutMapping("/{id}")
	@Secured({"ROLE_MACOELECPROFILEADJUSTED.ALL", "ROLE_MACOELECPROFILEADJUSTED.UPDATE"}) //---------------------------------------------------------------------------- Mise à jour : ROLE_MACOELECPROFILEADJUSTED.UPDATE
	public ResponseEntity<MacoElecProfileAdjusted> updateMacoElecProfileAdjusted(@PathVariable(value = "id") String id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException, ValidationException {
		// Loading precedes parsing, so a missing id is reported as not found even for a body that
		// is not valid JSON.
		MacoElecProfileAdjusted entity = macoElecProfileAdjustedRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileAdjusted.class, id));
        // The map's top-level keys are the fields the client sent, null-valued ones included;
        // malformed JSON throws JsonProcessingException here.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        MacoElecProfileAdjusted newEntity = objectMapper.readValue(data, new TypeReference<MacoElecProfileAdjusted>() {});
        
        /* Partial update */
        Set<String> fields = map.keySet();
        // horodate, profile, subProfile and category feed the id built at creation. A body naming any of
        // them is refused before anything is copied, even if the value sent equals the stored one,
        // because only key presence is checked.
        if (fields.contains("horodate") || fields.contains("profile") || fields.contains("subProfile") || fields.contains("category")) {
        	// Matching is exact and case-sensitive on key names, so only keys spelled exactly as
        	// in the test are refused.
        	throw new ValidationException("these fields cannot be updated [horodate, profile, subProfile, category]");
        }
        // The loaded entity, the parsed copy and the sent keys go to
        // CustomBeansUtil.copySpecificProperties; the loaded entity is saved next, so its state
        // after this call is what gets persisted.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, fields);
        
        // Saves and returns the loaded entity rather than newEntity, so the String id from the
        // path stays the row's key.
        MacoElecProfileAdjusted updatedEntity = macoElecProfileAdjustedRepository.save(entity);        
        return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACOELECPROFILEADJUSTED.ALL", "ROLE_MACOELECPROFILEADJUSTED.REMOVE"}) //---------------------------------------------------------------------------- Suppression : ROLE_MACOELECPROFILEADJUSTED.REMOVE
	public ResponseEntity<String> deleteMacoElecProfileAdjusted(@PathVariable(value = "id") String id) throws ResourceNotFoundException {
		// Fetching first makes an unknown id fail with ResourceNotFoundException instead of being
		// handed to delete.
		MacoElecProfileAdjusted entity = macoElecProfileAdjustedRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoElecProfileAdjusted.class, id));
		macoElecProfileAdjustedRepository.delete(entity);
		// The reply is a plain text confirmation that repeats the id, not the deleted entity.
		return ResponseEntity.ok().body("Successfully deleted for this " + id);
	}
}
