/*
 * Serves MacoSupplierInvoiceH records over HTTP, keyed by a Long id, with list, single read,
 * create, partial update and delete endpoints backed by one Spring Data repository. Listing
 * converts a posted FiltersDto into a Specification for the query conditions and a Pageable for
 * the slice, then returns the resulting Page inside a ResponseDto. The read, update and delete
 * endpoints share one pattern: look the row up by id and throw ResourceNotFoundException if it
 * does not exist. The update path needs the raw JSON text, because the set of keys it contains
 * decides which properties are passed on to the loaded record before it is saved.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoSupplierInvoiceH;
import com.dornedor.maco.repository.MacoSupplierInvoiceHRepository;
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
@RequestMapping("/api/rest/v3/macoSupplierInvoiceH")
@Api(tags = "MacoSupplierInvoiceH API")
public class MacoSupplierInvoiceHController {

  /**
   * Injected repository that answers specification queries with paging as well as the findById,
   * save and delete calls below.
   */
  @Autowired private MacoSupplierInvoiceHRepository macoSupplierInvoiceHRepository;
  /**
   * Only the update endpoint uses this mapper, reading the same body text both as a generic map
   * and as the entity type.
   */
  @Autowired private ObjectMapper objectMapper;

  @PostMapping(value = "/list")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEH.ALL",
    "ROLE_MACOSUPPLIERINVOICEH.GET"
  })
  public ResponseDto<MacoSupplierInvoiceH> getAllMacoSupplierInvoiceH(
      @RequestBody(required = false) FiltersDto filters)
      throws ResourceNotFoundException, SearchKeysNotFoundException {

    // Replacing a null body with a new FiltersDto lets a bare POST list records without any filter
    // or paging input.
    if (filters == null) {
      filters = new FiltersDto();
    }
    GenericSpecificationsBuilder<MacoSupplierInvoiceH> builder =
        new GenericSpecificationsBuilder<>(filters.getFilters());
    Specification<MacoSupplierInvoiceH> specs = builder.build();
    GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
    Pageable pageable = paginationBuilder.build();
    // The repository returns both the rows for the requested page and the total match count from
    // which the page count is derived.
    Page<MacoSupplierInvoiceH> result = macoSupplierInvoiceHRepository.findAll(specs, pageable);

    // Asking for a page at or beyond the total page count fails as not found. Page 0 of an empty
    // result is still answered.
    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
      // For example, 45 matches at 20 per page give 3 pages, so page 2 is the last one answered
      // and page 3 is rejected here.
      throw new ResourceNotFoundException(
          "Page size "
              + pageable.getPageNumber()
              + " is greater than total pages "
              + result.getTotalPages());
    }

    return new ResponseDto<MacoSupplierInvoiceH>(result);
  }

  @GetMapping(value = "/{id}")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEH.ALL",
    "ROLE_MACOSUPPLIERINVOICEH.GET"
  })
  public ResponseEntity<MacoSupplierInvoiceH> getMacoSupplierInvoiceHById(@PathVariable(value = "id") Long id)
      throws ResourceNotFoundException {

    // Spring converts the path segment to Long before this runs, so a non-numeric id fails binding
    // and never reaches the lookup.
    MacoSupplierInvoiceH entity = macoSupplierInvoiceHRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSupplierInvoiceH.class, id));
    return ResponseEntity.ok().body(entity);
  }

  @PostMapping(value = "")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEH.ALL",
    "ROLE_MACOSUPPLIERINVOICEH.UPDATE"
  })
  public ResponseEntity<MacoSupplierInvoiceH> createMacoSupplierInvoiceH(@RequestBody MacoSupplierInvoiceH data) {
    // No lookup precedes the save, so the posted object goes to the repository as received, and
    // the response body is what save returns.
    return ResponseEntity.ok().body(macoSupplierInvoiceHRepository.save(data));
  }

  @PutMapping(value = "/{id}")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEH.ALL",
    "ROLE_MACOSUPPLIERINVOICEH.UPDATE"
  })
  public ResponseEntity<MacoSupplierInvoiceH> updateMacoSupplierInvoiceH(
      @PathVariable(value = "id") Long id,
      @RequestBody String data)
      throws ResourceNotFoundException, JsonProcessingException {

    // The existing row must be found before the body is even parsed, so an unknown id fails fast
    // with ResourceNotFoundException.
    MacoSupplierInvoiceH entity = macoSupplierInvoiceHRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSupplierInvoiceH.class, id));

    // A body that is not a JSON object fails here with JsonProcessingException, which the method
    // declares instead of handling.
    Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
    MacoSupplierInvoiceH newEntity = objectMapper.readValue(data, new TypeReference<MacoSupplierInvoiceH>(){});

    // The key set stands for exactly the fields the client wrote, so a field absent from the JSON
    // is not among the names given to the copy from the parsed instance.
    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

    // Saving the loaded instance instead of newEntity means the written record starts from the
    // stored state and takes only what the copy changed.
    final MacoSupplierInvoiceH updatedEntity = macoSupplierInvoiceHRepository.save(entity);
    return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping(value = "/{id}")
  @Secured({
    "ROLE_MACOSUPPLIERINVOICEH.ALL",
    "ROLE_MACOSUPPLIERINVOICEH.REMOVE"
  })
  public ResponseEntity<String> deleteMacoSupplierInvoiceH(
      @PathVariable(value = "id") Long id)
      throws ResourceNotFoundException {

    // Without this lookup a missing id could not be reported as ResourceNotFoundException; the
    // found entity is then passed to delete.
    MacoSupplierInvoiceH entity = macoSupplierInvoiceHRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoSupplierInvoiceH.class, id));

    macoSupplierInvoiceHRepository.delete(entity);
    // The confirmation is a plain string that includes the deleted id.
    return ResponseEntity.ok("Successfully deleted for this " + id);
  }
}
