/*
 * Serves HTTP create, read, update, delete and filtered listing for MacoDataRecapFeeHeader
 * records, all backed by MacoDataRecapFeeHeaderRepository. The list endpoint builds a
 * Specification from the FiltersDto filters and a Pageable from the same DTO, runs one paged query
 * and returns it inside ResponseDto. Endpoints addressing one record load it by Long id first and
 * raise ResourceNotFoundException when it does not exist. The update endpoint reads the raw body
 * as both a key map and a typed entity through the injected ObjectMapper, so the set of keys the
 * client sent selects what is copied onto the stored record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataRecapFeeHeader;
import com.dornedor.maco.repository.MacoDataRecapFeeHeaderRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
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
@RequestMapping("/api/rest/v3/macoDataRecapFeeHeader")
@Api(tags = "MacoDataRecapFeeHeader API")
public class MacoDataRecapFeeHeaderController {

	@Autowired
    private MacoDataRecapFeeHeaderRepository macoDataRecapFeeHeaderRepository;
	
	@Autowired
    private MacoFlowRepository macoFlowRepository;
	
	/**
	 * Injected Jackson mapper; only the update endpoint uses it, parsing one body string into two
	 * shapes.
	 */
	@Autowired
    private ObjectMapper objectMapper;
	
	@PostMapping("/list")
	@Secured({"ROLE_MACODATARECAPFEEHEADER.ALL", "ROLE_MACODATARECAPFEEHEADER.GET"}) //---------------------------------------------------------------------------- Consultation : ROLE_MACODATARECAPFEEHEADER.GET
	public ResponseDto<MacoDataRecapFeeHeader> getAllMacoDataRecapFeeHeader(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// With no request body the filters default to a fresh FiltersDto, which keeps getFilters
		// and the pagination builder from being handed null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoDataRecapFeeHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());

        Specification<MacoDataRecapFeeHeader> specs = builder.build();

        // The same DTO that supplied the filters supplies the page settings; the resulting
        // Pageable counts pages from zero.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
		// Executes the filtered, paged query; the Page result includes the total number of pages
		// used by the bounds check below.
		Page<MacoDataRecapFeeHeader> result = macoDataRecapFeeHeaderRepository.findAll(specs, pageable);
		
		// A page index at or beyond the total page count raises ResourceNotFoundException instead of
		// yielding an empty result.
		if ((pageable.getPageNumber()) > 0 && (pageable.getPageNumber()) >= result.getTotalPages()) {
			// Index 0 never throws, so an empty result set still comes back as an empty first
			// page. For 7 matching rows at 5 per page there are 2 pages: index 1 is returned and
			// index 2 throws.
			throw new ResourceNotFoundException("Page size " + (pageable.getPageNumber()) + " is greater than total pages " + result.getTotalPages());
		}
		
		return new ResponseDto<>(result);
	}
	
	@GetMapping("/{id}")
	@Secured({"ROLE_MACODATARECAPFEEHEADER.ALL", "ROLE_MACODATARECAPFEEHEADER.GET"}) //----------------------------------------------------------------------------- Consultation : ROLE_MACODATARECAPFEEHEADER.GET
	public ResponseEntity<MacoDataRecapFeeHeader> getMacoDataRecapFeeHeaderById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// An unknown id becomes ResourceNotFoundException carrying the entity class and the id,
		// instead of an empty 200 response.
		MacoDataRecapFeeHeader entity = this.macoDataRecapFeeHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataRecapFeeHeader.class, id));
		return ResponseEntity.ok().body(entity);
	}
	
	@PostMapping("")
	@Secured({"ROLE_MACODATARECAPFEEHEADER.ALL", "ROLE_MACODATARECAPFEEHEADER.UPDATE"}) //----------------------------------------------------------------------------- Mise à jour : ROLE_MACODATARECAPFEEHEADER.UPDATE
	public ResponseEntity<MacoDataRecapFeeHeader> createMacoDataRecapFeeHeader(@RequestBody MacoDataRecapFeeHeader data) {	
		// Saves the body unchanged and returns what the repository gives back; Spring Data's save
		// chooses between insert and merge by whether the entity counts as new, by default from
		// its id.
		return ResponseEntity.ok().body(this.macoDataRecapFeeHeaderRepository.save(data));
	}
	
	@PutMapping("/{id}")
	@Secured({"ROLE_MACODATARECAPFEEHEADER.ALL", "ROLE_MACODATARECAPFEEHEADER.UPDATE"}) //---------------------------------------------------------------------------- Mise à jour : ROLE_MACODATARECAPFEEHEADER.UPDATE
	public ResponseEntity<MacoDataRecapFeeHeader> updateMacoDataRecapFeeHeader(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The lookup precedes parsing, so a request for a missing id is rejected as not found
		// before any JSON error can be raised.
		MacoDataRecapFeeHeader entity = macoDataRecapFeeHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataRecapFeeHeader.class, id));
        // Only the top-level keys of this map are used, which tells which fields the client
        // actually sent, including those sent as null; invalid JSON throws JsonProcessingException
        // here.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        MacoDataRecapFeeHeader newEntity = objectMapper.readValue(data, new TypeReference<MacoDataRecapFeeHeader>() {});
        
        /* Partial update */
        Set<String> fields = map.keySet();
        // CustomBeansUtil.copySpecificProperties gets the stored entity, the parsed copy and the
        // sent keys; the stored entity is what is saved afterwards, so its state after this call
        // is what reaches the database.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, fields);
          
        // The repository saves and returns the loaded entity, never newEntity.
        MacoDataRecapFeeHeader updatedEntity = macoDataRecapFeeHeaderRepository.save(entity);        
        return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACODATARECAPFEEHEADER.ALL", "ROLE_MACODATARECAPFEEHEADER.REMOVE"}) //---------------------------------------------------------------------------- Suppression : ROLE_MACODATARECAPFEEHEADER.REMOVE
	public ResponseEntity<String> deleteMacoDataRecapFeeHeader(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Fetching before deleting makes an unknown id fail with ResourceNotFoundException rather
		// than be passed on to delete.
		MacoDataRecapFeeHeader entity = macoDataRecapFeeHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataRecapFeeHeader.class, id));
		macoDataRecapFeeHeaderRepository.delete(entity);
		// Responds with a text confirmation containing the id instead of the removed entity.
		return ResponseEntity.ok().body("Successfully deleted for this " + id);
	}
}
