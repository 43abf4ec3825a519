/*
 * Provides CRUD endpoints under /api/rest/v3/macoRelReason for MacoRelReason records identified by
 * a String code, each restricted by role. The list endpoint builds a Specification and a Pageable
 * from an optional FiltersDto and returns the repository page wrapped in ResponseDto. Fetch,
 * update and delete resolve the code through the repository first and report
 * ResourceNotFoundException when nothing matches. An update reads the JSON body as a key map and
 * as an entity, then copies the sent properties onto the stored record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoRelReason;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoRelReasonRepository;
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
@RequestMapping("/api/rest/v3/macoRelReason")
@Api(tags = "MacoRelReason API")
public class MacoRelReasonController {

	@Autowired
	private MacoRelReasonRepository macoRelReasonRepository; 
	@Autowired
	private MacoFlowRepository macoFlowRepository; 
	/**
	 * Used only by the update handler, to read the request body in two forms.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Criteria come in the request body, hence POST; holding either role listed is enough.
	 */
	@PostMapping("/list")
	@Secured({ "ROLE_MACORELREASON.ALL", "ROLE_MACORELREASON.GET" })
	public ResponseDto<MacoRelReason> getAllMacoRelReason(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A request without a body yields null here, replaced by an empty FiltersDto so the
		// builders never see null.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoRelReason> builder = new GenericSpecificationsBuilder<MacoRelReason>(
				filters.getFilters());
		Specification<MacoRelReason> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();

		// Filtering, paging and the page count used by the check below all come from this one
		// query.
		Page<MacoRelReason> result = macoRelReasonRepository.findAll(specs, pageable);
		// Asking for a page number equal to or greater than the total page count raises not found. For
		// example, with 2 total pages, page 2 fails.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// Page 0 is exempt, so an empty match set still returns an empty page while total
			// pages is 0.
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<MacoRelReason>(result);
	}
	
	@GetMapping("/{code}")
	@Secured({ "ROLE_MACORELREASON.ALL", "ROLE_MACORELREASON.GET" })
	public ResponseEntity<MacoRelReason> getMacoRelReasonById(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// An unmatched code raises ResourceNotFoundException naming the class and code.
		MacoRelReason entity = macoRelReasonRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MacoRelReason.class, code));
		return ResponseEntity.ok().body(entity);
	}
	
	@PostMapping("")
	@Secured({ "ROLE_MACORELREASON.ALL", "ROLE_MACORELREASON.UPDATE" })
	public ResponseEntity<MacoRelReason> createMacoRelReason(@RequestBody MacoRelReason data) {
		// The body is persisted as received, with no lookup on its code beforehand.
		return ResponseEntity.ok().body(macoRelReasonRepository.save(data));
	}
	
	@PutMapping("/{code}")
	@Secured({ "ROLE_MACORELREASON.ALL", "ROLE_MACORELREASON.UPDATE" })
	public ResponseEntity<MacoRelReason> updateMacoRelReason(
			@PathVariable(value = "code") String code, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {

		MacoRelReason entity = macoRelReasonRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MacoRelReason.class, code));
		// This map exists only for its keys, which tell the merge which properties appeared in the
		// JSON; absent and null look alike on the entity parsed next.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		MacoRelReason newEntity = objectMapper.readValue(data, new TypeReference<MacoRelReason>() {
		});
		// Changes are applied to the stored entity so the save below persists the existing record
		// with the sent fields.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		final MacoRelReason updatedEntity = macoRelReasonRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{code}")
	@Secured({ "ROLE_MACORELREASON.ALL", "ROLE_MACORELREASON.REMOVE" })
	public ResponseEntity<String> deleteMacoRelReason(@PathVariable(value = "code") String code)
			throws ResourceNotFoundException {
		// The lookup ensures a code that matches nothing is reported as not found instead of
		// reaching delete.
		MacoRelReason entity = macoRelReasonRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(MacoRelReason.class, code));
		macoRelReasonRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + code);
	}

}
