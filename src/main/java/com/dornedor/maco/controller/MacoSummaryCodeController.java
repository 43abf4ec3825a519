/*
 * Exposes create, read, update, delete and filtered listing over HTTP for MacoSummaryCode records
 * keyed by a String code, with every storage step delegated to the injected repository. The list
 * endpoint turns a posted FiltersDto into a JPA Specification and a Pageable, runs one paged query
 * and wraps the Page in a ResponseDto. The read, update and delete endpoints all load the record
 * by key first and raise ResourceNotFoundException when it is absent. Updates parse the raw JSON
 * body so that only the property names the client sent are handed to the copy onto the loaded
 * record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoSummaryCode;
import com.dornedor.maco.repository.MacoSummaryCodeRepository;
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
@RequestMapping("/api/rest/v3/macoSummaryCode")
@Api(tags = "MacoSummaryCode API")
public class MacoSummaryCodeController {

  /**
   * Spring-injected repository supplying findAll with a Specification and Pageable, plus findById,
   * save and delete; every endpoint here goes through it.
   */
  @Autowired private MacoSummaryCodeRepository macoSummaryCodeRepository;
  /**
   * Used only by the update endpoint, which reads the raw body text itself instead of letting
   * Spring bind it to an entity.
   */
  @Autowired private ObjectMapper objectMapper;

  @PostMapping(value = "/list")
  @Secured({
    "ROLE_MACOSUMMARYCODE.ALL",
    "ROLE_MACOSUMMARYCODE.GET"
  })
  public ResponseDto<MacoSummaryCode> getAllMacoSummaryCode(
      @RequestBody(required = false) FiltersDto filters)
      throws ResourceNotFoundException, SearchKeysNotFoundException {

    // A missing body becomes an empty FiltersDto, so the builders below never receive null and an
    // unfiltered request follows the same path as a filtered one.
    if (filters == null) {
      filters = new FiltersDto();
    }
    GenericSpecificationsBuilder<MacoSummaryCode> builder =
        new GenericSpecificationsBuilder<>(filters.getFilters());
    // The filter list alone drives the query conditions, while the pagination builder takes the
    // whole DTO.
    Specification<MacoSummaryCode> specs = builder.build();
    GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
    Pageable pageable = paginationBuilder.build();
    // The single call fetches the requested slice and also counts all matches, which is what
    // getTotalPages reports.
    Page<MacoSummaryCode> result = macoSummaryCodeRepository.findAll(specs, pageable);

    // A page number equal to or greater than the total page count is reported as not found instead of
    // returning an empty page.
    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
      // Example: with 3 total pages, pages 0 to 2 return normally and page 3 reaches here, the
      // message pairing the requested page number with the total.
      throw new ResourceNotFoundException(
          "Page size "
              + pageable.getPageNumber()
              + " is greater than total pages "
              + result.getTotalPages());
    }

    return new ResponseDto<MacoSummaryCode>(result);
  }

  @GetMapping(value = "/{code}")
  @Secured({
    "ROLE_MACOSUMMARYCODE.ALL",
    "ROLE_MACOSUMMARYCODE.GET"
  })
  public ResponseEntity<MacoSummaryCode> getMacoSummaryCodeById(@PathVariable(value = "code") String code)
      throws ResourceNotFoundException {

    // The path segment is used as the key unchanged; an unknown code raises
    // ResourceNotFoundException built from the entity class and that code.
    MacoSummaryCode entity = macoSummaryCodeRepository.findById(code)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSummaryCode.class, code));
    return ResponseEntity.ok().body(entity);
  }

  @PostMapping(value = "")
  @Secured({
    "ROLE_MACOSUMMARYCODE.ALL",
    "ROLE_MACOSUMMARYCODE.UPDATE"
  })
  public ResponseEntity<MacoSummaryCode> createMacoSummaryCode(@RequestBody MacoSummaryCode data) {
    // The body is bound straight to an entity and saved; the response carries the instance save
    // returns, which Spring Data may hand back as a different object from the one passed in.
    return ResponseEntity.ok().body(macoSummaryCodeRepository.save(data));
  }

  @PutMapping(value = "/{code}")
  @Secured({
    "ROLE_MACOSUMMARYCODE.ALL",
    "ROLE_MACOSUMMARYCODE.UPDATE"
  })
  public ResponseEntity<MacoSummaryCode> updateMacoSummaryCode(
      @PathVariable(value = "code") String code,
      @RequestBody String data)
      throws ResourceNotFoundException, JsonProcessingException {

    MacoSummaryCode entity = macoSummaryCodeRepository.findById(code)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSummaryCode.class, code));

    // The body is parsed twice: the map's key set records which properties were present, even ones
    // sent as null, and the typed read supplies their converted values. For {"name":"x"} the key
    // set is just name.
    Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
    MacoSummaryCode newEntity = objectMapper.readValue(data, new TypeReference<MacoSummaryCode>(){});

    // Only names present in the body are passed, so a property omitted from the JSON is not in the
    // set handed to the copy.
    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

    // The instance read from the repository is what gets saved, so what reaches storage is the
    // loaded record plus whatever the copy set on it.
    final MacoSummaryCode updatedEntity = macoSummaryCodeRepository.save(entity);
    return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping(value = "/{code}")
  @Secured({
    "ROLE_MACOSUMMARYCODE.ALL",
    "ROLE_MACOSUMMARYCODE.REMOVE"
  })
  public ResponseEntity<String> deleteMacoSummaryCode(
      @PathVariable(value = "code") String code)
      throws ResourceNotFoundException {

    // Loading first means an unknown code ends in ResourceNotFoundException, and delete then
    // receives the loaded record itself.
    MacoSummaryCode entity = macoSummaryCodeRepository.findById(code)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSummaryCode.class, code));

    macoSummaryCodeRepository.delete(entity);
    // The reply is plain text echoing the code rather than the removed entity.
    return ResponseEntity.ok("Successfully deleted for this " + code);
  }
}
