/*
 * Serves REST endpoints that list, read, create, partly update and delete
 * ElecTypeSendingInvoiceF15 records through ElecTypeSendingInvoiceF15Repository, keyed by a String
 * code. The list endpoint builds a Specification and a Pageable from an optional FiltersDto, runs
 * one query and rejects pages past the end. Read, update and delete each fetch the entity first
 * and throw ResourceNotFoundException when the code is unknown. Updates read the JSON body twice,
 * once as a key map and once as an entity, so that the copy touches only the keys present in the
 * body.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecTypeSendingInvoiceF15;
import com.dornedor.maco.repository.ElecTypeSendingInvoiceF15Repository;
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
 * Two base paths are mapped, so each handler is reachable under the v2 and the v3 prefix.
 */
@RestController
@RequestMapping({"/rest/api/v2/ElecTypeSendingInvoiceF15","/api/rest/v3/f15ElecSendingInvoiceTypes" })
@Api(tags = "ElecTypeSendingInvoiceF15 API")
public class ElecTypeSendingInvoiceF15Controller {

	@Autowired
	private ElecTypeSendingInvoiceF15Repository elecTypeSendingInvoiceF15Repository;
	
	// Filters and paging arrive in the body, hence POST; any one of the listed roles is enough to
	// pass @Secured.
	@PostMapping("/list")
	@Secured({"ROLE_ELECTYPESENDINGINVOICEF15.ALL", "ROLE_ELECTYPESENDINGINVOICEF15.GET"})
	public ResponseDto<ElecTypeSendingInvoiceF15> getAllElecTypeSendingInvoiceF15(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// With no body, an empty FiltersDto stands in, so the builders work from that object's
		// defaults.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecTypeSendingInvoiceF15> builder = new GenericSpecificationsBuilder<ElecTypeSendingInvoiceF15>(
				filters.getFilters());
		Specification<ElecTypeSendingInvoiceF15> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		Pageable pageable = paginationBuilder.build();
		Page<ElecTypeSendingInvoiceF15> result = elecTypeSendingInvoiceF15Repository.findAll(specs, pageable);
		// The request fails when the page number reaches the total page count. For
		// example, with 5 total pages, page number 5 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		} else {

			// The greater-than-zero test lets page 0 through in every case, so an empty match
			// yields an empty page instead of an exception.
			return new ResponseDto<>(result);
		}

	}

	@GetMapping("/{code}")
	@Secured({"ROLE_ELECTYPESENDINGINVOICEF15.ALL", "ROLE_ELECTYPESENDINGINVOICEF15.GET"})
	public ResponseEntity<ElecTypeSendingInvoiceF15> 
		getElecTypeSendingInvoiceF15ById(@PathVariable(value = "code") String code)
            		throws ResourceNotFoundException {
        // A missing code turns the empty Optional into ResourceNotFoundException carrying the
        // entity class and the code.
        ElecTypeSendingInvoiceF15 entity = elecTypeSendingInvoiceF15Repository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecTypeSendingInvoiceF15.class,code));
        return ResponseEntity.ok().body(entity);
    }
	
	// Creation needs ALL or UPDATE, the same roles as the PUT endpoint, and save is called without
	// a prior lookup, leaving insert or merge to the repository.
	@PostMapping
	@Secured({"ROLE_ELECTYPESENDINGINVOICEF15.ALL", "ROLE_ELECTYPESENDINGINVOICEF15.UPDATE"})
	public ResponseEntity<ElecTypeSendingInvoiceF15> createElecTypeSendingInvoiceF15(@RequestBody ElecTypeSendingInvoiceF15 data){
		return ResponseEntity.ok().body(elecTypeSendingInvoiceF15Repository.save(data));
	}
	
	@PutMapping("/{code}")
	@Secured({"ROLE_ELECTYPESENDINGINVOICEF15.ALL", "ROLE_ELECTYPESENDINGINVOICEF15.UPDATE"})
	public ResponseEntity<ElecTypeSendingInvoiceF15> updateElecTypeSendingInvoiceF15(@PathVariable(value = "code") String code,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException{
		// Find the existing entity
		ElecTypeSendingInvoiceF15 entity = elecTypeSendingInvoiceF15Repository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecTypeSendingInvoiceF15.class, code));
		// map the Json data to Map<String, Object>
		ObjectMapper mapper = new ObjectMapper();
		// Only the top-level key set of this map is used: it records which fields the client sent,
		// which the typed read below cannot, since an absent field and an explicit null both end
		// up null there. Malformed JSON throws JsonProcessingException here, before any save.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Map the received data json to entity
		ElecTypeSendingInvoiceF15 newEntity = mapper.readValue(data, new TypeReference<ElecTypeSendingInvoiceF15>() {
		});
		// copy only the specific data
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		// The stored entity, after the copy, is what is saved and returned, not the parsed
		// newEntity.
		final ElecTypeSendingInvoiceF15 updatedEntity = elecTypeSendingInvoiceF15Repository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{code}")
	@Secured({"ROLE_ELECTYPESENDINGINVOICEF15.ALL", "ROLE_ELECTYPESENDINGINVOICEF15.REMOVE"})
	public ResponseEntity<String> deleteElecTypeSendingInvoiceF15(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        // Fetching first ensures an unknown code is reported as not found before delete runs.
        ElecTypeSendingInvoiceF15 entity = elecTypeSendingInvoiceF15Repository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecTypeSendingInvoiceF15.class, code));

        elecTypeSendingInvoiceF15Repository.delete(entity);

        // Only a confirmation string with the code is returned.
        return ResponseEntity.ok("Successfully deleted for this "+code);
    }
}
