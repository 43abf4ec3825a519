/*
 * Exposes create, read, update, delete and filtered listing over HTTP for MacoDataRecapFee
 * records, each endpoint calling MacoDataRecapFeeRepository directly. Listing turns a FiltersDto
 * into a JPA Specification and a Pageable and wraps the resulting page in ResponseDto. Reads,
 * updates and deletes of one record first load it by its Long id and raise
 * ResourceNotFoundException when it is absent. Updates read the raw JSON body twice with the
 * shared ObjectMapper, once to learn which keys were sent and once for their typed values, before
 * saving the loaded entity.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataRecapFee;
import com.dornedor.maco.repository.MacoDataRecapFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataRecapFeeRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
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
@RequestMapping("/api/rest/v3/macoDataRecapFee")
@Api(tags = "MacoDataRecapFee API")
public class MacoDataRecapFeeController {

	@Autowired
    private MacoDataRecapFeeRepository macoDataRecapFeeRepository;
	
	@Autowired
    private MacoDataRecapFeeHeaderRepository macoDataRecapFeeHeaderRepository;
	
	@Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;
	
	@Autowired
    private MacoStatusRepository macoStatusRepository;
	
	/**
	 * Jackson mapper from the Spring context, used only by the update endpoint to read the same
	 * body as a generic map and as a typed entity.
	 */
	@Autowired
    private ObjectMapper objectMapper;
	
	@PostMapping("/list")
	@Secured({"ROLE_MACODATARECAPFEE.ALL", "ROLE_MACODATARECAPFEE.GET"}) //---------------------- Consultation : ROLE_MACODATARECAPFEE.GET
	public ResponseDto<MacoDataRecapFee> getAllMacoDataRecapFee(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body is optional on this POST, so a missing body becomes an empty FiltersDto and
		// both builders below still receive an object instead of null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoDataRecapFee> builder = new GenericSpecificationsBuilder<>(filters.getFilters());

        Specification<MacoDataRecapFee> specs = builder.build();

        // Paging settings come from the same DTO as the filters; Spring Data's Pageable numbers
        // pages from zero.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
		// Runs the filtered query for the requested page; the returned Page also carries the total
		// count, which is what makes getTotalPages usable in the check below.
		Page<MacoDataRecapFee> result = macoDataRecapFeeRepository.findAll(specs, pageable);
		
		// A requested page index at or above the total page count is reported as
		// ResourceNotFoundException rather than returned as an empty page.
		if ((pageable.getPageNumber()) > 0 && (pageable.getPageNumber()) >= result.getTotalPages()) {
			// Page index 0 is exempt, so a query matching nothing still returns an empty first
			// page. With 25 matching rows and a page size of 10 there are 3 pages: index 2 is
			// served, index 3 throws.
			throw new ResourceNotFoundException("Page size " + (pageable.getPageNumber()) + " is greater than total pages " + result.getTotalPages());
		}
		
		return new ResponseDto<>(result);
	}
	
	@GetMapping("/{id}")
	@Secured({"ROLE_MACODATARECAPFEE.ALL", "ROLE_MACODATARECAPFEE.GET"}) //----------------------- Consultation : ROLE_MACODATARECAPFEE.GET
	public ResponseEntity<MacoDataRecapFee> getMacoDataRecapFeeById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// A missing id surfaces as ResourceNotFoundException built from the entity class and the
		// id, so the client never gets a null body with a 200 status.
		MacoDataRecapFee entity = this.macoDataRecapFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataRecapFee.class, id));
		return ResponseEntity.ok().body(entity);
	}
	
	@PostMapping("")
	@Secured({"ROLE_MACODATARECAPFEE.ALL", "ROLE_MACODATARECAPFEE.UPDATE"}) //----------------------- Mise à jour : ROLE_MACODATARECAPFEE.UPDATE
	public ResponseEntity<MacoDataRecapFee> createMacoDataRecapFee(@RequestBody MacoDataRecapFee data) {
		// The body is saved as received; Spring Data's save inserts when the entity counts as new
		// and merges otherwise, which by default depends on whether the body carries an id.
		return ResponseEntity.ok().body(this.macoDataRecapFeeRepository.save(data));
	}
	
	@PutMapping("/{id}")
	@Secured({"ROLE_MACODATARECAPFEE.ALL", "ROLE_MACODATARECAPFEE.UPDATE"}) //---------------------------------------------------------------------------- Mise à jour : ROLE_MACODATARECAPFEE.UPDATE
	public ResponseEntity<MacoDataRecapFee> updateMacoDataRecapFee(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The row is looked up before the body is parsed, so an unknown id fails with
		// ResourceNotFoundException even when the JSON is malformed.
		MacoDataRecapFee entity = macoDataRecapFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataRecapFee.class, id));
        // The map records only which top-level keys the client sent, a key sent with a null value
        // included; malformed JSON stops here with JsonProcessingException.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        MacoDataRecapFee newEntity = objectMapper.readValue(data, new TypeReference<MacoDataRecapFee>() {});
        
        /* Partial update */
        Set<String> fields = map.keySet();
        // The loaded entity, the parsed copy and the sent key set go to
        // CustomBeansUtil.copySpecificProperties; entity is the object saved next, so whatever
        // this call writes onto it is what gets persisted.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, fields);
        
        // The loaded entity, not newEntity, is saved and returned to the client.
        MacoDataRecapFee updatedEntity = macoDataRecapFeeRepository.save(entity);        
        return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACODATARECAPFEE.ALL", "ROLE_MACODATARECAPFEE.REMOVE"}) //---------------------------------------------------------------------------- Suppression : ROLE_MACODATARECAPFEE.REMOVE
	public ResponseEntity<String> deleteMacoDataRecapFee(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
		// Loading first means an unknown id is reported as ResourceNotFoundException instead of
		// reaching delete.
		MacoDataRecapFee entity = macoDataRecapFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoDataRecapFee.class, id));	

		macoDataRecapFeeRepository.delete(entity);
		// The reply is a plain text message echoing the id, not the deleted entity.
		return ResponseEntity.ok().body("Successfully deleted for this " + id);
	}
}
