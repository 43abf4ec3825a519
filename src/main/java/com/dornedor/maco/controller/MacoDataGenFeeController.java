/*
 * Serves list, read, create, partial-update and delete endpoints for MacoDataGenFee rows, each
 * gated by roles where any one listed role is enough. Listing turns the body's FiltersDto into a
 * JPA Specification and a Pageable, then runs one repository query. Endpoints that take an id load
 * the row first, so an unknown id fails with not-found before any other work. Updates parse the
 * raw JSON body twice and copy onto the stored row only the properties the client sent.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataGenFee;
import com.dornedor.maco.repository.MacoDataGenFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataGenFeeRepository;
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

@RestController
@RequestMapping("/api/rest/v3/macoDataGenFee")
@Api(tags = "MacoDataGenFee API")
public class MacoDataGenFeeController {

	/**
	 * Spring fills these fields by injection after the controller is built, so they must not be
	 * used from a constructor.
	 */
	@Autowired
	private MacoDataGenFeeRepository macoDataGenFeeRepository;
	@Autowired
	private MacoDataGenFeeHeaderRepository macoDataGenFeeHeaderRepository;
	@Autowired
	private ObjectMapper objectMapper;
	
	/*********************************************** API methods of macoDataGenFee **********************************************/
	
	
	@PostMapping("/list")
	@Secured({ "ROLE_MACODATAGENFEE.ALL", "ROLE_MACODATAGENFEE.GET" })
	public ResponseDto<MacoDataGenFee> getAllMacoDataGenFee(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// Filter criteria and paging settings travel in the POST body and are applied together in
		// a single findAll call.
		if (filters == null) {
			// Without a body, a new FiltersDto is used so the specification and pagination
			// builders are handed an object rather than null.
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoDataGenFee> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDataGenFee> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MacoDataGenFee> result = macoDataGenFeeRepository.findAll(specs, pageable);
		// Rejection happens when the requested page number reaches the total page
		// count.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is exempt from this check, so a filter that matches nothing still returns an
			// empty first page even though the total page count is zero. If 25 rows match and the
			// page size is 10, there are 3 pages, so page 2 succeeds and page 3 throws.
			throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<MacoDataGenFee>(result);
	}

	
	@GetMapping("/{id}")
	@Secured({ "ROLE_MACODATAGENFEE.ALL", "ROLE_MACODATAGENFEE.GET" })
	public ResponseEntity<MacoDataGenFee> getMacoDataGenFeeById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Optional.orElseThrow turns an empty lookup into the not-found exception, which the
		// method declares rather than catching.
		MacoDataGenFee entity=macoDataGenFeeRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataGenFee.class,id));
		return ResponseEntity.ok().body(entity);
	} 
	 
	@PostMapping("")
	@Secured({ "ROLE_MACODATAGENFEE.ALL", "ROLE_MACODATAGENFEE.UPDATE" })
	public ResponseEntity<MacoDataGenFee> createMacoDataGenFee(@RequestBody MacoDataGenFee data) {
		
		// The body is saved as sent, with no lookup first; the client receives the instance that
		// save returns.
		return ResponseEntity.ok().body(macoDataGenFeeRepository.save(data));
	}


	@PutMapping("/{id}")
	@Secured({ "ROLE_MACODATAGENFEE.ALL", "ROLE_MACODATAGENFEE.UPDATE" })
	public ResponseEntity<MacoDataGenFee> updateMacoDataGenFee(@PathVariable(value = "id") Long id,
			 @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		 // The row must exist before the body is read; an unknown id fails with not-found.
		 MacoDataGenFee entity=	macoDataGenFeeRepository.findById(id)
						.orElseThrow(() -> new ResourceNotFoundException(MacoDataGenFee.class,id));
		 
		
		 // The body is read twice, first as a map whose key set names the properties the client
		 // sent, then as an entity for their typed values.
		 Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});	
		 // Any property sent with a value that does not fit its declared type makes this read
		 // throw JsonProcessingException, and nothing is saved.
		 MacoDataGenFee newEntity = objectMapper.readValue(data, new TypeReference<MacoDataGenFee>(){});	
		 // Properties absent from the body are not copied, so a partial update leaves them as
		 // stored.
		 CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
	
		 // The loaded row, now carrying the copied values, is what gets saved, so its id always
		 // comes from the path.
		 final MacoDataGenFee updatedEntity = macoDataGenFeeRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	

	

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACODATAGENFEE.ALL", "ROLE_MACODATAGENFEE.REMOVE" })
	public ResponseEntity<String> deleteMacoDataGenFee(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// A missing id ends in not-found before delete runs.
		MacoDataGenFee entity=macoDataGenFeeRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataGenFee.class,id));
		macoDataGenFeeRepository.delete(entity);
		// The reply is a plain text message holding the id rather than the removed entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
