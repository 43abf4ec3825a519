/*
 * Serves REST endpoints for MacoCalendar rows keyed by Long id: filtered paged listing, fetch,
 * single and bulk create, partial update and delete. Each method goes through the injected
 * repository and is guarded by @Secured roles. Listing builds a Specification and a Pageable from
 * an optional FiltersDto and rejects pages past the end. Fetch, update and delete load the row
 * first and raise ResourceNotFoundException if it is absent; the bulk endpoint saves a whole list
 * and reports how many entries it received.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.repository.MacoCalendarRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;

import io.swagger.annotations.Api;

import java.util.List;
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
@RequestMapping(value = "/api/rest/v3/macoCalendar")
@Api(tags = "MacoCalendar API")
public class MacoCalendarController {

	@Autowired
	private MacoCalendarRepository macoCalendarRepository;

	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * POST carries filter and paging options in the body; the ALL or the GET role grants access.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@PostMapping("/list")
	@Secured({"ROLE_MACOCALENDAR.ALL","ROLE_MACOCALENDAR.GET"})
	public ResponseDto<MacoCalendar> getAllMacoCalendar(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A missing body yields null, replaced by an empty FiltersDto so the builders have
		// something to read.
		if(filters == null){
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<MacoCalendar> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoCalendar> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		Page<MacoCalendar> result = macoCalendarRepository.findAll(specs, pageable);
		// Zero-based: 5 total pages means page 5 throws and page 4 passes; page 0 never throws, so
		// no matches gives an empty page.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()){
			throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}
		return new ResponseDto(result);
	}

	@GetMapping("/{id}")
	@Secured({"ROLE_MACOCALENDAR.ALL","ROLE_MACOCALENDAR.GET"})
	public ResponseEntity<MacoCalendar> getMacoCalendarById(@PathVariable(value = "id") Long macoCalendarId)
			throws ResourceNotFoundException {
		// An unknown id becomes ResourceNotFoundException carrying the class and id.
		MacoCalendar macoCalendar = macoCalendarRepository.findById(macoCalendarId) 
				.orElseThrow(() -> new ResourceNotFoundException(MacoCalendar.class,  macoCalendarId));
		return ResponseEntity.ok().body(macoCalendar);
	}

	@PostMapping("")
	@Secured({"ROLE_MACOCALENDAR.ALL","ROLE_MACOCALENDAR.UPDATE"})
	public ResponseEntity<MacoCalendar> createMacoCalendar(@RequestBody MacoCalendar macoCalendar) {
		// Responds with the object save returns, so values set while persisting are included.
		return ResponseEntity.ok().body(macoCalendarRepository.save(macoCalendar));
	}
	
	/**
	 * Overloads the single create and is told apart by the /multi path and the list body.
	 */
	@PostMapping("/multi")
	@Secured({"ROLE_MACOCALENDAR.ALL","ROLE_MACOCALENDAR.UPDATE"})
	public ResponseEntity<JobResponse> createMacoCalendar(@RequestBody List<MacoCalendar> macoCalendar) {
		// The entities are handed to saveAll together; what saveAll returns is not used.
		macoCalendarRepository.saveAll(macoCalendar);
		// The count reported is the size of the submitted list, so an empty list saves nothing and
		// reports 0.
		return ResponseEntity.ok().body(new JobResponse("SUCCESS","Saved a list of MacoCalendar ", null, macoCalendar.size(), 0, ""));
	}
	

	
	@PutMapping("/{id}")
	@Secured({"ROLE_MACOCALENDAR.ALL","ROLE_MACOCALENDAR.UPDATE"})
	public ResponseEntity<MacoCalendar> updateMacoCalendar(@PathVariable(value = "id") Long macoCalendarId, @RequestBody String macoCalendarDetails) throws ResourceNotFoundException, JsonProcessingException {
		// Loads before parsing, so a missing id fails even when the body is malformed.
		MacoCalendar macoCalendar = macoCalendarRepository.findById(macoCalendarId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoCalendar.class, macoCalendarId));

		
		// The map's key set shows which fields the client sent; the typed parse supplies their
		// values, and bad JSON throws JsonProcessingException before any save.
		Map<String,Object> map = objectMapper.readValue(macoCalendarDetails,new TypeReference<Map<String,Object>>() {});
		MacoCalendar newMacoCalendar = objectMapper.readValue(macoCalendarDetails,new TypeReference<MacoCalendar>() {});
		// Passed the sent keys so only fields present in the body need change on the loaded row,
		// which is the object saved below.
		CustomBeansUtil.copySpecificProperties(macoCalendar,newMacoCalendar,map.keySet());
		
		final MacoCalendar updatedMacoCalendar = macoCalendarRepository.save(macoCalendar);
		return ResponseEntity.ok(updatedMacoCalendar);
	}

	@DeleteMapping("/{id}")
	@Secured({"ROLE_MACOCALENDAR.ALL","ROLE_MACOCALENDAR.REMOVE"})
	public ResponseEntity<String> deleteMacoCalendar(@PathVariable(value = "id") Long macoCalendarId)
			throws ResourceNotFoundException {
		// Fetching first makes an unknown id a ResourceNotFoundException instead of reaching
		// delete.
		MacoCalendar macoCalendar = macoCalendarRepository.findById(macoCalendarId)
				.orElseThrow(() -> new ResourceNotFoundException(MacoCalendar.class, macoCalendarId));
		macoCalendarRepository.delete(macoCalendar);
		return ResponseEntity.ok("Successfully deleted for this "+macoCalendarId);
	}

}
