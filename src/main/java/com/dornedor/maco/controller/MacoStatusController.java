/*
 * Provides REST access under /api/rest/v3/macoStatus to MacoStatus rows, which are keyed by a
 * String code rather than a numeric id. A POST to /list builds a Specification and a Pageable from
 * a FiltersDto and returns one page of matches. Get, update and delete each begin by loading the
 * row by code and answer not found when it is missing. Unlike the handlers that take a Principal,
 * nothing here stamps creator or updater fields: create saves the posted body as is, and update
 * merges only the fields present in the JSON.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoStatus;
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

@RestController
@RequestMapping("/api/rest/v3/macoStatus")
@Api(tags = "MacoStatus API")
public class MacoStatusController {

	/**
	 * Every handler reads or writes through this repository, whose id type is String because the
	 * path variable code is passed to findById.
	 */
	@Autowired
	private MacoStatusRepository macoStatusRepository;
	@Autowired
	private ObjectMapper objectMapper;
	
	
  /**
   * POST carries the filter and paging criteria as an optional JSON body.
   */
  @PostMapping("/list")
  @Secured({"ROLE_MACOSTATUS.ALL", "ROLE_MACOSTATUS.GET"})
  public ResponseDto<MacoStatus> getAllMacoStatus(@RequestBody(required = false) FiltersDto filters)
          throws ResourceNotFoundException, SearchKeysNotFoundException {
      // Without a body the handler uses a default FiltersDto, so the builders below are never
      // handed null.
      if (filters == null) {
          filters = new FiltersDto();
      }
      GenericSpecificationsBuilder<MacoStatus> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
      Specification<MacoStatus> specs = builder.build();
      GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
      Pageable pageable = paginationBuilder.build();
      // One query applies both the filter Specification and the page request.
      Page<MacoStatus> result = macoStatusRepository.findAll(specs, pageable);
      // Page numbers at or beyond the total page count are rejected as not found. For example, page 2
      // with 2 pages in total throws.
      if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
          // The first condition exempts page 0, so an empty table still answers with an empty
          // first page.
          throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
      }
      return new ResponseDto<>(result);
  }

  @GetMapping("/{code}")
  @Secured({"ROLE_MACOSTATUS.ALL", "ROLE_MACOSTATUS.GET"})
  public ResponseEntity<MacoStatus> getMacoStatusById(@PathVariable(value = "code") String code) throws ResourceNotFoundException {
      // The code from the path is the primary key; a miss throws ResourceNotFoundException with
      // the class and that code.
      MacoStatus entity =  macoStatusRepository.findById(code)
              .orElseThrow(() -> new ResourceNotFoundException(MacoStatus.class, code));
      return ResponseEntity.ok().body(entity);
  }

  @PostMapping("")
  @Secured({"ROLE_MACOSTATUS.ALL", "ROLE_MACOSTATUS.UPDATE"})
  public ResponseEntity<MacoStatus> createMacoStatus(@RequestBody MacoStatus data) {
	  // The posted object is saved as bound, with no audit fields set.
	  return ResponseEntity.ok().body(macoStatusRepository.save(data));
  }

  @PutMapping("/{code}")
  @Secured({"ROLE_MACOSTATUS.ALL", "ROLE_MACOSTATUS.UPDATE"})
  public ResponseEntity<MacoStatus> updateMacoStatus(@PathVariable("code") String code, @RequestBody String data)
          throws ResourceNotFoundException, JsonProcessingException {
	  // Looking up first makes an unknown code a not-found error even if the body is invalid JSON.
	  MacoStatus entity = this.macoStatusRepository.findById(code)
              .orElseThrow(() -> new ResourceNotFoundException(MacoStatus.class, code));
      // The map's key set records which top-level fields the request contains, and the typed parse
      // supplies their values; copySpecificProperties gets the stored row, the typed parse and
      // those keys.
      Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
      MacoStatus newEntity = objectMapper.readValue(data, new TypeReference<MacoStatus>() {});
      CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
      MacoStatus updatedEntity = this.macoStatusRepository.save(entity);
      return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping("/{code}")
  @Secured({"ROLE_MACOSTATUS.ALL", "ROLE_MACOSTATUS.REMOVE"})
  public ResponseEntity<String> deleteMacoStatus(@PathVariable("code") String code)
          throws ResourceNotFoundException {
	  MacoStatus entity = macoStatusRepository.findById(code)
              .orElseThrow(() -> new ResourceNotFoundException(MacoStatus.class, code));
      // The row loaded above, not just its code, is passed to delete, so a missing code already
      // failed as not found.
      this.macoStatusRepository.delete(entity);
      return ResponseEntity.ok("Successfully deleted for this " + code);
  }
	
	
}
