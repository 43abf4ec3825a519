/*
 * Handles HTTP requests to list, fetch, create, partially update and delete ElecMeterReadingHeader
 * records, all backed by one repository under a single base path. The list handler derives a JPA
 * Specification and a Pageable from the posted FiltersDto, runs one paged query and wraps the page
 * in a ResponseDto. The id-based handlers load the record first and throw
 * ResourceNotFoundException when it is missing. For updates the raw body is parsed twice, into a
 * key map and into an entity, and only the keys the client sent are copied onto the stored record,
 * which is then saved.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecMeterReadingHeader;
import com.dornedor.maco.repository.ElecMeterReadingHeaderRepository;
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
@RequestMapping({ "/api/rest/v3/elecMeterReadingHeader" })
@Api(tags = "ElecMeterReadingHeader API")
public class ElecMeterReadingHeaderController {

	// Single data source for this controller; the list handler depends on its findAll overload
	// that takes a Specification and a Pageable.
	@Autowired
	private ElecMeterReadingHeaderRepository elecMeterReadingHeaderRepository;

	/**
	 * Get List of all entities
	 */
	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECMETERREADINGHEADER.ALL", "ROLE_ELECMETERREADINGHEADER.GET" })
	public ResponseDto<ElecMeterReadingHeader> getAllElecMeterReadingHeader(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// Listing also works with no body, since an empty FiltersDto is substituted and the
		// builders fall back to their own defaults.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The Specification sees only the filter entries, while paging comes from the complete
		// FiltersDto passed to the pagination builder.
		GenericSpecificationsBuilder<ElecMeterReadingHeader> builder = new GenericSpecificationsBuilder<ElecMeterReadingHeader>(filters.getFilters());
		Specification<ElecMeterReadingHeader> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecMeterReadingHeader> result = elecMeterReadingHeaderRepository.findAll(specs, pageable);
		// Throws when the requested page number reaches the total page count. With 3
		// total pages, number 3 throws. An empty result has zero pages, so only number 0 passes.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<ElecMeterReadingHeader>(result);
	}

	@GetMapping(value = "/{id}")
	@Secured({ "ROLE_ELECMETERREADINGHEADER.ALL", "ROLE_ELECMETERREADINGHEADER.GET" })
	public ResponseEntity<ElecMeterReadingHeader> getElecMeterReadingHeaderById(@PathVariable("id") Long id) throws ResourceNotFoundException {
		ElecMeterReadingHeader entity = elecMeterReadingHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecMeterReadingHeader.class, id));
		return ResponseEntity.ok().body(entity);
	}

	// Mapped to the base path by the empty string; the body is stored as given without any id
	// check, and creation requires the UPDATE role shared with PUT.
	@PostMapping("")
	@Secured({ "ROLE_ELECMETERREADINGHEADER.ALL", "ROLE_ELECMETERREADINGHEADER.UPDATE" })
	public ResponseEntity<ElecMeterReadingHeader> createElecMeterReadingHeader(@RequestBody ElecMeterReadingHeader data) {
		return ResponseEntity.ok().body(elecMeterReadingHeaderRepository.save(data));
	}

	/*
	 * Only the properties present in the request body are copied onto the
	 * stored entity.
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECMETERREADINGHEADER.ALL", "ROLE_ELECMETERREADINGHEADER.UPDATE" })
	public ResponseEntity<ElecMeterReadingHeader> updateElecMeterReadingHeader(@PathVariable("id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The lookup runs before parsing, so a nonexistent id produces not-found even for a body
		// that is not valid JSON.
		ElecMeterReadingHeader entity = elecMeterReadingHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecMeterReadingHeader.class, id));
		ObjectMapper mapper = new ObjectMapper();
		// The key map records exactly which top-level fields arrived: an explicit null keeps its
		// key, an absent field has none, so {"a":1} yields {a}. A body that is not a JSON object
		// throws JsonProcessingException here.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Deserialized with a fresh ObjectMapper on Jackson defaults, so no application-wide
		// mapper settings take part in this read.
		ElecMeterReadingHeader newEntity = mapper.readValue(data, new TypeReference<ElecMeterReadingHeader>() {
		});
		// Copying only the sent keys leaves every other stored property untouched, rather than
		// replacing it with newEntity's empty value.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecMeterReadingHeader updatedEntity = elecMeterReadingHeaderRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECMETERREADINGHEADER.ALL", "ROLE_ELECMETERREADINGHEADER.REMOVE" })
	public ResponseEntity<String> deleteElecMeterReadingHeader(@PathVariable("id") Long id) throws ResourceNotFoundException {
		// Because the entity is loaded first, an unknown id fails with ResourceNotFoundException
		// before the repository delete is called.
		ElecMeterReadingHeader entity = elecMeterReadingHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecMeterReadingHeader.class, id));
		elecMeterReadingHeaderRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
