/*
 * Provides create, read, update, delete and filtered, paged listing for MarketMessageContentType
 * records, with each handler going straight to MarketMessageContentTypeRepository. For listing, an
 * optional FiltersDto feeds the generic specification and pagination builders, one findAll runs,
 * and the Page is wrapped in ResponseDto. Fetch, update and delete all start with findById on the
 * Long id and raise ResourceNotFoundException when it finds nothing. An update reads the JSON body
 * twice with the injected ObjectMapper and merges it into the stored record through
 * CustomBeansUtil before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessageContentType;
import com.dornedor.maco.repository.MarketMessageContentTypeRepository;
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

/**
 * Routes hang off this prefix, and the id variants bind a Long, so a path segment that is not a
 * number is rejected during conversion without entering a handler.
 */
@RestController
@RequestMapping("/api/rest/v3/marketMessageContentType")
@Api(tags = "MarketMessageContentType API")
public class MarketMessageContentTypeController {

  @Autowired
  private MarketMessageContentTypeRepository marketMessageContentTypeRepository;

  @Autowired
  private ObjectMapper objectMapper;

  /**
   * Access needs only one of the two roles. The body is optional, and a missing one shows up as
   * null filters.
   */
  @PostMapping("/list")
  @Secured({"ROLE_MARKETMESSAGECONTENTTYPE.ALL", "ROLE_MARKETMESSAGECONTENTTYPE.GET"})
  public ResponseDto<MarketMessageContentType> getAllMarketMessageContentType(
      @RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

    if (filters == null) {
      filters = new FiltersDto();
    }
    // Query build
    final GenericSpecificationsBuilder<MarketMessageContentType> builder =
        new GenericSpecificationsBuilder<MarketMessageContentType>(filters.getFilters());
    // The filtering criteria come from filters.getFilters(), while the pagination builder below
    // receives the whole FiltersDto.
    Specification<MarketMessageContentType> specs = builder.build();

    // Init dto and get pagination informations in it
    final GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
    Pageable pageable = paginationBuilder.build();

    // Get entity specs
    Page<MarketMessageContentType> result = this.marketMessageContentTypeRepository.findAll(specs, pageable);

    // This check runs after findAll, against the page count the query reported. With 12 matches at
    // 5 per page there are 3 pages, so page number 3 throws. With 0 matches there are 0 pages, and
    // page 0 returns an empty page.
    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
      throw new ResourceNotFoundException(
          "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
    }

    return new ResponseDto<>(result);
  }

  @GetMapping(value = {"/{id}"})
  @Secured({"ROLE_MARKETMESSAGECONTENTTYPE.ALL", "ROLE_MARKETMESSAGECONTENTTYPE.GET"})
  public ResponseEntity<MarketMessageContentType> getMarketMessageContentTypeById(@PathVariable("id") Long id)
      throws ResourceNotFoundException {
    // Spring Data returns an Optional here. An empty one becomes a ResourceNotFoundException
    // naming this entity class and the id.
    MarketMessageContentType entity = this.marketMessageContentTypeRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessageContentType.class, id));
    return ResponseEntity.ok().body(entity);
  }

  @PostMapping
  @Secured({"ROLE_MARKETMESSAGECONTENTTYPE.ALL", "ROLE_MARKETMESSAGECONTENTTYPE.UPDATE"})
  public ResponseEntity<MarketMessageContentType> createMarketMessageContentType(
      @RequestBody MarketMessageContentType data) {
    // Nothing is looked up before saving, and the response holds the entity that save returns
    // rather than the bound argument.
    return ResponseEntity.ok().body(this.marketMessageContentTypeRepository.save(data));
  }

  @PutMapping("/{id}")
  @Secured({"ROLE_MARKETMESSAGECONTENTTYPE.ALL", "ROLE_MARKETMESSAGECONTENTTYPE.UPDATE"})
  public ResponseEntity<MarketMessageContentType> updateMarketMessageContentType(@PathVariable("id") Long id,
      @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    // Because the lookup comes first, an unknown id fails as not found before the body is parsed
    // at all.
    MarketMessageContentType entity = this.marketMessageContentTypeRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessageContentType.class, id));
    // This untyped parse exists to collect the top-level property names present in the body. JSON
    // that is not an object makes it throw JsonProcessingException.
    final Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
    // Omitted and explicitly sent properties look alike in this typed copy, which is why the key
    // set from the map is passed alongside it.
    final MarketMessageContentType newEntity =
        objectMapper.readValue(data, new TypeReference<MarketMessageContentType>() {});
    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
    // It is the stored record that gets saved, so only the properties copied onto it change.
    final MarketMessageContentType updatedEntity = this.marketMessageContentTypeRepository.save(entity);
    return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping("/{id}")
  @Secured({"ROLE_MARKETMESSAGECONTENTTYPE.ALL", "ROLE_MARKETMESSAGECONTENTTYPE.REMOVE"})
  public ResponseEntity<String> deleteMarketMessageContentType(@PathVariable("id") Long id)
      throws ResourceNotFoundException {
    // Resolving the row first makes an unknown id throw instead of issuing a delete that matches
    // nothing.
    MarketMessageContentType entity = this.marketMessageContentTypeRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessageContentType.class, id));
    this.marketMessageContentTypeRepository.delete(entity);
    return ResponseEntity.ok("Successfully deleted for this " + id);
  }

}
