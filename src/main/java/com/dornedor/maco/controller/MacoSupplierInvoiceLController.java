/*
 * Provides HTTP endpoints for MacoSupplierInvoiceL records keyed by a Long id: a paged, filterable
 * list, a single read, create, partial update and delete. The list endpoint builds a Specification
 * from the filter entries and a Pageable from the whole FiltersDto, queries the repository once
 * and wraps the Page in a ResponseDto. The read, update and delete endpoints all find the row by
 * id first and throw ResourceNotFoundException when none matches. For updates the body arrives as
 * raw text and is parsed twice, once to learn which keys were sent and once as a typed entity, and
 * only those key names are given to the copy onto the stored record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoSupplierInvoiceL;
import com.dornedor.maco.repository.MacoDataGenFeeRepository;
import com.dornedor.maco.repository.MacoDataRecapFeeRepository;
import com.dornedor.maco.repository.MacoSupplierInvoiceHRepository;
import com.dornedor.maco.repository.MacoSupplierInvoiceLRepository;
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
@RequestMapping("/api/rest/v3/macoSupplierInvoiceL")
@Api(tags = "MacoSupplierInvoiceL API")
public class MacoSupplierInvoiceLController {

  /**
   * Repository for the line entities themselves, used by every endpoint for querying, lookup,
   * saving and removal.
   */
  @Autowired private MacoSupplierInvoiceLRepository macoSupplierInvoiceLRepository;
  @Autowired private MacoDataGenFeeRepository macoDataGenFeeRepository;
  @Autowired private MacoSupplierInvoiceHRepository macoSupplierInvoiceHRepository;
  @Autowired private MacoDataRecapFeeRepository macoDataRecapFeeRepository;
  /**
   * Mapper shared with the rest of the application through injection and used here only to parse
   * update bodies.
   */
  @Autowired private ObjectMapper objectMapper;

  @PostMapping(value = "/list")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEL.ALL",
    "ROLE_MACOSUPPLIERINVOICEL.GET"
  })
  public ResponseDto<MacoSupplierInvoiceL> getAllMacoSupplierInvoiceL(
      @RequestBody(required = false) FiltersDto filters)
      throws ResourceNotFoundException, SearchKeysNotFoundException {

    // A request with no body is treated like one carrying an empty FiltersDto, so the builders
    // below always get a non-null object.
    if (filters == null) {
      filters = new FiltersDto();
    }
    GenericSpecificationsBuilder<MacoSupplierInvoiceL> builder =
        new GenericSpecificationsBuilder<>(filters.getFilters());
    // Filter entries become query conditions here, while paging and sorting come from the
    // pagination builder fed the whole DTO.
    Specification<MacoSupplierInvoiceL> specs = builder.build();
    GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
    Pageable pageable = paginationBuilder.build();
    // findAll with a Specification and Pageable returns one slice plus the overall match count
    // used for the page total.
    Page<MacoSupplierInvoiceL> result = macoSupplierInvoiceLRepository.findAll(specs, pageable);

    // A page number at or above the total page count is rejected as not found. Lower numbers,
    // including an empty result's page 0, return normally.
    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
      // Worked case: 7 matches at 5 per page give 2 pages, so page 1 returns two rows and page 2
      // ends up here.
      throw new ResourceNotFoundException(
          "Page size "
              + pageable.getPageNumber()
              + " is greater than total pages "
              + result.getTotalPages());
    }

    return new ResponseDto<MacoSupplierInvoiceL>(result);
  }

  @GetMapping(value = "/{id}")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEL.ALL",
    "ROLE_MACOSUPPLIERINVOICEL.GET"
  })
  public ResponseEntity<MacoSupplierInvoiceL> getMacoSupplierInvoiceLById(@PathVariable(value = "id") Long id)
      throws ResourceNotFoundException {

    // The id is bound from the path as a Long; a value with no stored row turns into
    // ResourceNotFoundException carrying the class and the id.
    MacoSupplierInvoiceL entity = macoSupplierInvoiceLRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSupplierInvoiceL.class, id));
    return ResponseEntity.ok().body(entity);
  }

  @PostMapping(value = "")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEL.ALL",
    "ROLE_MACOSUPPLIERINVOICEL.UPDATE"
  })
  public ResponseEntity<MacoSupplierInvoiceL> createMacoSupplierInvoiceL(@RequestBody MacoSupplierInvoiceL data) {
    // Creation saves the posted entity directly and responds with the object save returns, so any
    // values set during persistence appear in the reply.
    return ResponseEntity.ok().body(macoSupplierInvoiceLRepository.save(data));
  }

  @PutMapping(value = "/{id}")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEL.ALL",
    "ROLE_MACOSUPPLIERINVOICEL.UPDATE"
  })
  public ResponseEntity<MacoSupplierInvoiceL> updateMacoSupplierInvoiceL(
      @PathVariable(value = "id") Long id,
      @RequestBody String data)
      throws ResourceNotFoundException, JsonProcessingException {

    // Lookup happens before parsing, so a wrong id is reported even when the body would also fail
    // to parse.
    MacoSupplierInvoiceL entity = macoSupplierInvoiceLRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSupplierInvoiceL.class, id));

    // The generic map keeps the key of every property present in the body, null values included;
    // the typed read that follows converts those same values into entity fields.
    Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
    MacoSupplierInvoiceL newEntity = objectMapper.readValue(data, new TypeReference<MacoSupplierInvoiceL>(){});

    // For a body {"amount":5} only amount is passed as a name to copy, so other fields of the
    // stored record are not in the set.
    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

    // The repository-loaded instance is saved, so the result is the stored record with the copied
    // changes applied rather than a fresh object built from the body.
    final MacoSupplierInvoiceL updatedEntity = macoSupplierInvoiceLRepository.save(entity);
    return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping(value = "/{id}")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEL.ALL",
    "ROLE_MACOSUPPLIERINVOICEL.REMOVE"
  })
  public ResponseEntity<String> deleteMacoSupplierInvoiceL(
      @PathVariable(value = "id") Long id)
      throws ResourceNotFoundException {

    // Finding the row first makes an unknown id a ResourceNotFoundException, and delete gets the
    // loaded entity rather than a bare id.
    MacoSupplierInvoiceL entity = macoSupplierInvoiceLRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSupplierInvoiceL.class, id));

    macoSupplierInvoiceLRepository.delete(entity);
    // The response is a text message naming the id, not the deleted record.
    return ResponseEntity.ok("Successfully deleted for this " + id);
  }
}
