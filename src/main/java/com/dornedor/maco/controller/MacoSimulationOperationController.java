/*
 * Serves create, read, update, delete and filtered listing of MacoSimulationOperation rows under
 * /api/rest/v3/macoSimulationOperation, with every handler going through
 * MacoSimulationOperationRepository. The list handler turns a FiltersDto into a JPA Specification
 * and a Pageable and rejects page numbers past the end of the result. Get, update and delete first
 * load the row by its Long id and answer not found when it is absent. Create stamps the creator
 * and creation date from the caller's Principal. Update merges the posted JSON fields into the
 * stored row and then stamps the updater and update date.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoSimulationOperation;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoSimulationOperationRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
import com.dornedor.maco.repository.MacoTypeProcessingOperationRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;
import com.dornedor.utils.MacoHelper;

import io.swagger.annotations.Api;

import java.security.Principal;
import java.util.Date;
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
@RequestMapping("/api/rest/v3/macoSimulationOperation")
@Api(tags = "MacoSimulationOperation API")
public class MacoSimulationOperationController {

	/**
	 * Backing store for every handler here; it must accept Specification queries because the list
	 * handler calls findAll with one.
	 */
	@Autowired
	private MacoSimulationOperationRepository macoSimulationOperationRepository;
	@Autowired
	private MacoTypeProcessingOperationRepository macoTypeProcessingOperationRepository;
	@Autowired
	private MacoProcessingCodeRepository macoProcessingCodeRepository;
	@Autowired
	private MacoStatusRepository macoStatusRepository;
	@Autowired
	private MacoFlowRepository macoFlowRepository;
	@Autowired
	private ObjectMapper objectMapper;
	
	
  /**
   * POST instead of GET because the filter and paging criteria arrive as a JSON body, and that
   * body may be left out entirely.
   */
  @PostMapping("/list")
  @Secured({"ROLE_MACOSIMULATIONOPERATION.ALL", "ROLE_MACOSIMULATIONOPERATION.GET"})
  public ResponseDto<MacoSimulationOperation> getAllMacoSimulationOperation(@RequestBody(required = false) FiltersDto filters)
          throws ResourceNotFoundException, SearchKeysNotFoundException {
      // A missing body becomes a default FiltersDto, so getFilters and the pagination builder
      // below are never called on null.
      if (filters == null) {
          filters = new FiltersDto();
      }
      GenericSpecificationsBuilder<MacoSimulationOperation> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
      Specification<MacoSimulationOperation> specs = builder.build();
      // Paging comes from the whole FiltersDto, while the Specification above uses only its filter
      // list; both feed the single findAll query.
      GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
      Pageable pageable = paginationBuilder.build();
      Page<MacoSimulationOperation> result = macoSimulationOperationRepository.findAll(specs, pageable);
      // A requested page number at or above the total page count is reported as not found instead of
      // returning an empty page. For example, page 3 against 3 total pages throws.
      if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
          // Page 0 skips this check, so a query that matches nothing still returns an empty first
          // page instead of throwing.
          throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
      }
      return new ResponseDto<>(result);
  }

  @GetMapping("/{id}")
  @Secured({"ROLE_MACOSIMULATIONOPERATION.ALL", "ROLE_MACOSIMULATIONOPERATION.GET"})
  public ResponseEntity<MacoSimulationOperation> getMacoSimulationOperationById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
      // An unknown id becomes ResourceNotFoundException, built from the entity class and the
      // requested id.
      MacoSimulationOperation entity =  macoSimulationOperationRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoSimulationOperation.class, id));
      return ResponseEntity.ok().body(entity);
  }

  @PostMapping("")
  @Secured({"ROLE_MACOSIMULATIONOPERATION.ALL", "ROLE_MACOSIMULATIONOPERATION.UPDATE"})
  public ResponseEntity<MacoSimulationOperation> createMacoSimulationOperation(@RequestBody MacoSimulationOperation data,Principal principal) {
      // Creator and creation date are set after the body is bound, so any values the client sent
      // for them are overwritten.
      data.setCreator(MacoHelper.getUsername(principal));
	  data.setCreated(new Date());
	  return ResponseEntity.ok().body(macoSimulationOperationRepository.save(data));
  }

  @PutMapping("/{id}")
  @Secured({"ROLE_MACOSIMULATIONOPERATION.ALL", "ROLE_MACOSIMULATIONOPERATION.UPDATE"})
  public ResponseEntity<MacoSimulationOperation> updateMacoSimulationOperation(@PathVariable("id") Long id, @RequestBody String data,Principal principal)
          throws ResourceNotFoundException, JsonProcessingException {
	  // The row is looked up before the body is parsed, so an unknown id is reported as not found
	  // even when the JSON is malformed.
	  MacoSimulationOperation entity = this.macoSimulationOperationRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoSimulationOperation.class, id));
      // The body is read twice: as a map, whose key set records which top-level fields the client
      // sent, and as the entity type, which holds their typed values. copySpecificProperties then
      // gets the stored row, the parsed entity and those keys.
      Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
      MacoSimulationOperation newEntity = objectMapper.readValue(data, new TypeReference<MacoSimulationOperation>() {});
      CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
      // Audit fields are stamped after the copy, so an updated or updater key in the body can't
      // override them.
      entity.setUpdated(new Date());
      entity.setUpdater(MacoHelper.getUsername(principal));
      MacoSimulationOperation updatedEntity = this.macoSimulationOperationRepository.save(entity);
      return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping("/{id}")
  @Secured({"ROLE_MACOSIMULATIONOPERATION.ALL", "ROLE_MACOSIMULATIONOPERATION.REMOVE"})
  public ResponseEntity<String> deleteMacoSimulationOperation(@PathVariable("id") Long id)
          throws ResourceNotFoundException {
      // Loading the row before deleting it turns an unknown id into a not-found error and hands
      // delete the loaded entity.
      MacoSimulationOperation entity = macoSimulationOperationRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoSimulationOperation.class, id));
      this.macoSimulationOperationRepository.delete(entity);
      return ResponseEntity.ok("Successfully deleted for this " + id);
  }
	
	
}
