/*
 * Implements the REST endpoints for MacoStructure under /api/rest/v3/macoStructure, each reading
 * or writing through MacoStructureRepository. The list handler converts the posted FiltersDto into
 * a Specification and a Pageable, runs one paged query and throws when a nonzero page number
 * reaches the total page count. Lookup, update and delete load the row by its Long id first and
 * throw ResourceNotFoundException when it is absent. Create saves the bound body directly. Update
 * merges only the top-level JSON fields the client sent, and neither handler sets audit fields.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoStructure;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoStructureRepository;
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
@RequestMapping("/api/rest/v3/macoStructure")
@Api(tags = "MacoStructure API")
public class MacoStructureController {

	/**
	 * Repository behind all five handlers; it must offer findAll with a Specification and a
	 * Pageable for the list endpoint.
	 */
	@Autowired
	private MacoStructureRepository macoStructureRepository;
	@Autowired
	private MacoFlowRepository macoFlowRepository;
	@Autowired
	private ObjectMapper objectMapper;
	
	
  /**
   * Filtering and paging are posted as JSON, which is why listing uses POST and accepts an empty
   * body.
   */
  @PostMapping("/list")
  @Secured({"ROLE_MACOSTRUCTURE.ALL", "ROLE_MACOSTRUCTURE.GET"})
  public ResponseDto<MacoStructure> getAllMacoStructure(@RequestBody(required = false) FiltersDto filters)
          throws ResourceNotFoundException, SearchKeysNotFoundException {
      // A null body is replaced by an empty FiltersDto so getFilters and the pagination builder
      // can be called without a null check.
      if (filters == null) {
          filters = new FiltersDto();
      }
      GenericSpecificationsBuilder<MacoStructure> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
      Specification<MacoStructure> specs = builder.build();
      // Page number and size come from the whole FiltersDto, separate from the filter list that
      // produced the Specification.
      GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
      Pageable pageable = paginationBuilder.build();
      Page<MacoStructure> result = macoStructureRepository.findAll(specs, pageable);
      // A page number at or above the total page count throws not found. For example, page 5 against 5
      // pages is rejected instead of yielding an empty page.
      if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
          // The page number must be above 0 to get here, so even a query with no matches returns
          // an empty first page.
          throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
      }
      return new ResponseDto<>(result);
  }

  @GetMapping("/{id}")
  @Secured({"ROLE_MACOSTRUCTURE.ALL", "ROLE_MACOSTRUCTURE.GET"})
  public ResponseEntity<MacoStructure> getMacoStructureById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
      // findById yields an Optional; orElseThrow turns an empty one into ResourceNotFoundException
      // carrying the class and id.
      MacoStructure entity =  macoStructureRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoStructure.class, id));
      return ResponseEntity.ok().body(entity);
  }

  @PostMapping("")
  @Secured({"ROLE_MACOSTRUCTURE.ALL", "ROLE_MACOSTRUCTURE.UPDATE"})
  public ResponseEntity<MacoStructure> createMacoStructure(@RequestBody MacoStructure data) {
	  // The body is saved as received; no creator, updater or timestamp fields are touched.
	  return ResponseEntity.ok().body(macoStructureRepository.save(data));
  }

  @PutMapping("/{id}")
  @Secured({"ROLE_MACOSTRUCTURE.ALL", "ROLE_MACOSTRUCTURE.UPDATE"})
  public ResponseEntity<MacoStructure> updateMacoStructure(@PathVariable("id") Long id, @RequestBody String data)
          throws ResourceNotFoundException, JsonProcessingException {
	  // The existence check precedes parsing, so a wrong id is reported as not found regardless of
	  // the body's validity.
	  MacoStructure entity = this.macoStructureRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoStructure.class, id));
      // Parsing the body as a map gives the set of top-level keys actually sent, while parsing it
      // as MacoStructure gives their typed values. Both, with the stored row, are passed to
      // copySpecificProperties.
      Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
      MacoStructure newEntity = objectMapper.readValue(data, new TypeReference<MacoStructure>() {});
      CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
      // The merged stored row, not the parsed copy, is what gets saved and returned.
      MacoStructure updatedEntity = this.macoStructureRepository.save(entity);
      return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping("/{id}")
  @Secured({"ROLE_MACOSTRUCTURE.ALL", "ROLE_MACOSTRUCTURE.REMOVE"})
  public ResponseEntity<String> deleteMacoStructure(@PathVariable("id") Long id)
          throws ResourceNotFoundException {
	  // Loading the row first makes an unknown id fail as not found before delete is attempted.
	  MacoStructure entity = macoStructureRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoStructure.class, id));
      this.macoStructureRepository.delete(entity);
      return ResponseEntity.ok("Successfully deleted for this " + id);
  }
	
	
}
