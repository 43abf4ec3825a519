/*
 * Provides HTTP endpoints to list, fetch, create, partially update and delete
 * ElecMeterReadingDetail records through a single repository under one base path. Listing converts
 * the posted FiltersDto into a JPA Specification and a Pageable and returns one page of results
 * wrapped in a ResponseDto. Lookup, update and deletion each load the record by id first and raise
 * ResourceNotFoundException if it does not exist. Updates read the raw JSON body twice, as a key
 * map and as an entity, so that only properties the client actually sent are copied onto the
 * stored record before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecMeterReadingDetail;
import com.dornedor.maco.repository.ElecMeterReadingDetailRepository;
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
@RequestMapping({ "/api/rest/v3/elecMeterReadingDetail" })
@Api(tags = "ElecMeterReadingDetail API")
public class ElecMeterReadingDetailController {

	// The only repository here; every handler reads and writes ElecMeterReadingDetail through it,
	// and the list handler relies on its Specification-aware findAll.
	@Autowired
	private ElecMeterReadingDetailRepository elecMeterReadingDetailRepository;

	/**
	 * Get List of all entities
	 */
	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECMETERREADINGDETAIL.ALL", "ROLE_ELECMETERREADINGDETAIL.GET" })
	public ResponseDto<ElecMeterReadingDetail> getAllElecMeterReadingDetail(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// The body may be omitted; an empty FiltersDto then replaces it, leaving filtering and
		// paging to the builders' defaults.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Filter entries alone shape the Specification, whereas the pagination builder below is
		// given the whole FiltersDto.
		GenericSpecificationsBuilder<ElecMeterReadingDetail> builder = new GenericSpecificationsBuilder<ElecMeterReadingDetail>(filters.getFilters());
		Specification<ElecMeterReadingDetail> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<ElecMeterReadingDetail> result = elecMeterReadingDetailRepository.findAll(specs, pageable);
		// Throws when the requested page number reaches the total page count. With 3
		// total pages, number 3 throws. An empty result has zero pages, so only number 0 passes.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto<ElecMeterReadingDetail>(result);
	}

	@GetMapping(value = "/{id}")
	@Secured({ "ROLE_ELECMETERREADINGDETAIL.ALL", "ROLE_ELECMETERREADINGDETAIL.GET" })
	public ResponseEntity<ElecMeterReadingDetail> getElecMeterReadingDetailById(@PathVariable("id") Long id) throws ResourceNotFoundException {
		ElecMeterReadingDetail entity = elecMeterReadingDetailRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecMeterReadingDetail.class, id));
		return ResponseEntity.ok().body(entity);
	}

	// The empty path maps this handler to the base path itself. The body is saved as received,
	// with no lookup by id, and the UPDATE role, also required by PUT, is what grants creation.
	@PostMapping("")
	@Secured({ "ROLE_ELECMETERREADINGDETAIL.ALL", "ROLE_ELECMETERREADINGDETAIL.UPDATE" })
	public ResponseEntity<ElecMeterReadingDetail> createElecMeterReadingDetail(@RequestBody ElecMeterReadingDetail data) {
		return ResponseEntity.ok().body(elecMeterReadingDetailRepository.save(data));
	}

	/*
	 * Only the properties present in the request body are copied onto the
	 * stored entity.
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECMETERREADINGDETAIL.ALL", "ROLE_ELECMETERREADINGDETAIL.UPDATE" })
	public ResponseEntity<ElecMeterReadingDetail> updateElecMeterReadingDetail(@PathVariable("id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		// The record is fetched before the body is touched, so an unknown id gives not-found even
		// when the JSON would fail to parse.
		ElecMeterReadingDetail entity = elecMeterReadingDetailRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecMeterReadingDetail.class, id));
		ObjectMapper mapper = new ObjectMapper();
		// Reading into a map captures which top-level keys were sent; a key with a null value is
		// kept, a missing key is not, so {"a":1} yields {a}. Anything other than a JSON object
		// throws JsonProcessingException at this step.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// This ObjectMapper is created per request with Jackson's default settings, not taken from
		// any application-level configuration.
		ElecMeterReadingDetail newEntity = mapper.readValue(data, new TypeReference<ElecMeterReadingDetail>() {
		});
		// Restricting the copy to the sent keys keeps omitted properties at their stored values
		// rather than the empty ones in newEntity.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		final ElecMeterReadingDetail updatedEntity = elecMeterReadingDetailRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECMETERREADINGDETAIL.ALL", "ROLE_ELECMETERREADINGDETAIL.REMOVE" })
	public ResponseEntity<String> deleteElecMeterReadingDetail(@PathVariable("id") Long id) throws ResourceNotFoundException {
		// Deleting the loaded entity means a missing id is reported as ResourceNotFoundException
		// instead of being passed to the repository.
		ElecMeterReadingDetail entity = elecMeterReadingDetailRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecMeterReadingDetail.class, id));
		elecMeterReadingDetailRepository.delete(entity);
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
