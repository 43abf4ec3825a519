/*
 * Exposes MacoContract records as a REST resource: a filtered, paged search plus get, create,
 * partial update and delete keyed by a Long id. Handlers talk to MacoContractRepository directly
 * and share one injected ObjectMapper. Listing turns the posted FiltersDto into a JPA
 * Specification and a Pageable, runs one findAll, and refuses a page number past the last page.
 * Partial updates load the stored record, read the raw body both as a key map and as a
 * MacoContract, copy across according to the sent keys and save the loaded record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoContract;
import com.dornedor.maco.repository.MacoContractRepository;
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
@RequestMapping("/api/rest/v3/macoContract")
@Api(tags = "MacoContract API")

public class  MacoContractController {	
	/**
	 * Injected by field; each endpoint below reads or writes through it.
	 */
	@Autowired
	private MacoContractRepository macoContractRepository;
	
	/**
	 * Only the update handler uses this mapper, to read the body twice.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping("/list")
	@Secured({"ROLE_MACOCONTRACT.ALL", "ROLE_MACOCONTRACT.GET"})
	public ResponseDto<MacoContract> getAllMacoContract(@RequestBody(required=false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The filters body is used as given here. A missing body is replaced by an empty one before
		// the specification is built.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The Specification is built from the filter list alone.
		GenericSpecificationsBuilder<MacoContract> builder = new GenericSpecificationsBuilder<MacoContract>(filters.getFilters());
		Specification<MacoContract> specs = builder.build();
		// Page number and size come from the whole FiltersDto, not just its filter list.
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();		
		// Filtering and paging happen in one repository call, so the total page count used below
		// matches the same filters.
		Page<MacoContract> result = macoContractRepository.findAll(specs, pageable);
		// The page number is zero-based and getTotalPages() is a count. For example, 25 rows at
		// page size 10 make 3 pages, and a page number of 3 or above is rejected. An empty result has 0
		// pages, so any page above 0 is rejected.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<MacoContract>(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACOCONTRACT.ALL", "ROLE_MACOCONTRACT.GET"})
	public ResponseEntity<MacoContract> getMacoContractById(@PathVariable(value = "id") Long recordId)
			throws ResourceNotFoundException {
		// An id with no row raises ResourceNotFoundException, built from the entity class and the
		// id.
		MacoContract entity = macoContractRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoContract.class, recordId));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Creation is guarded by the UPDATE role, the same one that guards PUT.
	 */
	@PostMapping("")
	@Secured({"ROLE_MACOCONTRACT.ALL", "ROLE_MACOCONTRACT.UPDATE"})
	public ResponseEntity<MacoContract> createMacoContract(@RequestBody MacoContract data) {
		// Jackson binds the whole body to a MacoContract, which is saved as sent, id included if
		// present; the returned entity is what save hands back.
		return ResponseEntity.ok().body(macoContractRepository.save(data));
	}

	@PutMapping("/{id}")
	@Secured({"ROLE_MACOCONTRACT.ALL", "ROLE_MACOCONTRACT.UPDATE"})
	public ResponseEntity<MacoContract> updateMacoContract(@PathVariable(value = "id") Long recordId,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The record is looked up before the body is parsed, so a missing id wins over a malformed
		// body.
		MacoContract entity = macoContractRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoContract.class, recordId));		
		// Reading the body as a map keeps the set of top-level keys the client sent, which the
		// typed parse on the next line cannot show: an absent field and a null field both come out
		// null there. Invalid JSON, or a non-object body, throws JsonProcessingException.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
		MacoContract newEntity = objectMapper.readValue(data, new TypeReference<MacoContract>() {});
		// Takes the loaded record, the parsed one and the sent key names; the loaded record is the
		// one saved next, so whatever this call leaves on it is persisted.
		CustomBeansUtil.copySpecificProperties(entity, newEntity,map.keySet());
		final MacoContract updatedEntity = macoContractRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACOCONTRACT.ALL", "ROLE_MACOCONTRACT.REMOVE"})
	public ResponseEntity<String> deleteMacoContract(@PathVariable(value = "id") Long recordId)
			throws ResourceNotFoundException {
		// Loading first gives a clear not-found for an unknown id and passes delete the loaded
		// record.
		MacoContract entity = macoContractRepository.findById(recordId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoContract.class, recordId));
		macoContractRepository.delete(entity);
		// Answers with a plain text message echoing the id, not with the removed record.
		return ResponseEntity.ok().body("Successfully deleted for this " + recordId);
	}
}
