/*
 * Serves create, read, update, delete and filtered paged listing of MacoDataFee records over REST,
 * with each call going straight to MacoDataFeeRepository. Listing turns the posted FiltersDto into
 * a JPA Specification and a Pageable through the two generic builders, then wraps the resulting
 * Page in a ResponseDto. An update loads the stored row, reads the JSON body both as a key map and
 * as a typed object, hands both to CustomBeansUtil, and saves the loaded row. Lookups by id throw
 * ResourceNotFoundException when no row exists.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.repository.MacoDataFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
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
 * Every endpoint below sits under this base path and needs any one of its listed roles, so the
 * .ALL role opens all five.
 */
@RestController
@RequestMapping("/api/rest/v3/macoDataFee")
@Api(tags = "MacoDataFee API")
public class MacoDataFeeController {

	@Autowired
	private MacoDataFeeRepository macoDataFeeRepository;
	@Autowired
	private MacoStatusRepository macoStatusRepository;
	@Autowired
	private MacoDataFeeHeaderRepository macoDataFeeHeaderRepository;
	@Autowired
	private MacoProcessingCodeRepository macoProcessingCodeRepository;
	@Autowired
	private ObjectMapper objectMapper;
	
	/*********************************************** API methods of macoDataFee **********************************************/
	
	
	@PostMapping("/list")
	@Secured({ "ROLE_MACODATAFEE.ALL", "ROLE_MACODATAFEE.GET" })
	public ResponseDto<MacoDataFee> getAllMacoDataFee(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body is optional because of required = false, so an empty FiltersDto is used and the
		// builders get an empty filter set.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Both builders read the same FiltersDto: its filter list feeds the specification, and the
		// whole DTO feeds the Pageable.
		GenericSpecificationsBuilder<MacoDataFee> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDataFee> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// Filtering and paging run as one query, and the Page also carries the total count used by
		// the check below.
		Page<MacoDataFee> result = macoDataFeeRepository.findAll(specs, pageable);
		// A page number equal to or greater than the total page count is rejected.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is never rejected, even when totalPages is 0 for an empty result; with 25
			// rows and a page size of 10 there are 3 pages (0 to 2), so page 3 ends here.
			throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<MacoDataFee>(result);
	}

	
	@GetMapping("/{id}")
	@Secured({ "ROLE_MACODATAFEE.ALL", "ROLE_MACODATAFEE.GET" })
	public ResponseEntity<MacoDataFee> getMacoDataFeeById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// An unknown id throws ResourceNotFoundException, built from the entity class and the id.
		MacoDataFee entity=macoDataFeeRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataFee.class,id));
		return ResponseEntity.ok().body(entity);
	} 
	 
	@PostMapping("")
	@Secured({ "ROLE_MACODATAFEE.ALL", "ROLE_MACODATAFEE.UPDATE" })
	public ResponseEntity<MacoDataFee> createMacoDataFee(@RequestBody MacoDataFee data) {
		
		// The bound body is saved as it is, with no lookup first, and the response holds the
		// instance that save returns.
		return ResponseEntity.ok().body(macoDataFeeRepository.save(data));
	}


	@PutMapping("/{id}")
	@Secured({ "ROLE_MACODATAFEE.ALL", "ROLE_MACODATAFEE.UPDATE" })
	public ResponseEntity<MacoDataFee> updateMacoDataFee(@PathVariable(value = "id") Long id,
			 @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		 // Loading first makes an unknown id fail before the body is parsed, and the changes land
		 // on the stored row rather than on a new object.
		 MacoDataFee entity=	macoDataFeeRepository.findById(id)
						.orElseThrow(() -> new ResourceNotFoundException(MacoDataFee.class,id));
		 
		
		 // The body is parsed twice; this map records which top-level keys the client sent, which
		 // the typed object cannot show because an omitted field and an explicit null both come
		 // out as null.
		 Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});	
		 // Malformed JSON fails on the first readValue with JsonProcessingException, so nothing is
		 // saved.
		 MacoDataFee newEntity = objectMapper.readValue(data, new TypeReference<MacoDataFee>(){});	
		 // Only the map's key set is passed on; the values to copy come from the typed newEntity.
		 CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
	
		 // The entity loaded by the path id is saved after the copy, not newEntity.
		 final MacoDataFee updatedEntity = macoDataFeeRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	

	

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACODATAFEE.ALL", "ROLE_MACODATAFEE.REMOVE" })
	public ResponseEntity<String> deleteMacoDataFee(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Looking the row up before deleting makes an unknown id fail with
		// ResourceNotFoundException instead of deleting nothing.
		MacoDataFee entity=macoDataFeeRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataFee.class,id));
		macoDataFeeRepository.delete(entity);
		// The reply is a plain text confirmation that echoes the id, not the deleted entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
