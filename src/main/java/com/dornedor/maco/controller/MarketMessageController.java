/*
 * Handles create, read, update, delete and filtered, paged listing of MarketMessage records over
 * HTTP, with every handler reading or writing through MarketMessageRepository. The list handler
 * builds a Specification and a Pageable from an optional FiltersDto, queries once and returns the
 * page inside ResponseDto. The fetch, update and delete handlers resolve the Long id with findById
 * and throw ResourceNotFoundException when it is absent. An update parses the raw body with the
 * injected ObjectMapper and merges it into the stored message through CustomBeansUtil before
 * saving it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
import com.dornedor.maco.repository.MarketMessageFileRepository;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.repository.MarketMessageTypeRepository;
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
@RequestMapping("/api/rest/v3/marketMessage")
@Api(tags = "MarketMessage API")
public class MarketMessageController {

  /**
   * Every handler in this controller reads or writes through this repository.
   */
  @Autowired
  private MarketMessageRepository marketMessageRepository;

  @Autowired
  private MacoStatusRepository macoStatusRepository;

  @Autowired
  private MarketMessageTypeRepository marketMessageTypeRepository;

  @Autowired
  private MacoProcessingCodeRepository macoProcessingCodeRepository;

  @Autowired
  private MarketMessageFileRepository marketMessageFileRepository;

  /**
   * Only updateMarketMessage uses it, to parse the raw request body.
   */
  @Autowired
  private ObjectMapper objectMapper;

  /**
   * Filters are posted in an optional body, so a request without one arrives with filters as null.
   * Either listed role grants access.
   */
  @PostMapping("/list")
  @Secured({"ROLE_MARKETMESSAGE.ALL", "ROLE_MARKETMESSAGE.GET"})
  public ResponseDto<MarketMessage> getAllMarketMessage(@RequestBody(required = false) FiltersDto filters)
      throws ResourceNotFoundException, SearchKeysNotFoundException {

    // A default FiltersDto takes the place of a missing body, so getFilters() and the pagination
    // builder never see a null object.
    if (filters == null) {
      filters = new FiltersDto();
    }
    // Query build
    final GenericSpecificationsBuilder<MarketMessage> builder =
        new GenericSpecificationsBuilder<MarketMessage>(filters.getFilters());
    Specification<MarketMessage> specs = builder.build();

    // Init dto and get pagination informations in it
    final GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
    // The same FiltersDto supplies the paging, and its page number is checked against the result
    // after the query.
    Pageable pageable = paginationBuilder.build();

    // Get entity specs
    Page<MarketMessage> result = this.marketMessageRepository.findAll(specs, pageable);

    // After the query has run, a requested page number at or above the reported total page count throws.
    // For 45 matches at 20 per page there are 3 pages, so page number 3 throws. When nothing
    // matches there are 0 pages, and page 0 comes back empty.
    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
      throw new ResourceNotFoundException(
          "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
    }

    return new ResponseDto<>(result);
  }

  @GetMapping(value = {"/{id}"})
  @Secured({"ROLE_MARKETMESSAGE.ALL", "ROLE_MARKETMESSAGE.GET"})
  public ResponseEntity<MarketMessage> getMarketMessageById(@PathVariable("id") Long id)
      throws ResourceNotFoundException {
    // An empty Optional from findById becomes a ResourceNotFoundException holding the
    // MarketMessage class and the id.
    MarketMessage entity = this.marketMessageRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessage.class, id));
    return ResponseEntity.ok().body(entity);
  }

  @PostMapping
  @Secured({"ROLE_MARKETMESSAGE.ALL", "ROLE_MARKETMESSAGE.UPDATE"})
  public ResponseEntity<MarketMessage> createMarketMessage(@RequestBody MarketMessage data) {
    // save runs on the bound body without checking for an existing row, and the instance it
    // returns is what the client receives.
    return ResponseEntity.ok().body(this.marketMessageRepository.save(data));
  }

  @PutMapping("/{id}")
  @Secured({"ROLE_MARKETMESSAGE.ALL", "ROLE_MARKETMESSAGE.UPDATE"})
  public ResponseEntity<MarketMessage> updateMarketMessage(@PathVariable("id") Long id, @RequestBody String data)
      throws ResourceNotFoundException, JsonProcessingException {
    // The lookup happens before any parsing, so an unknown id throws not found even when the body
    // is broken.
    MarketMessage entity = this.marketMessageRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessage.class, id));
    // The map parse serves only to learn which top-level properties the body contains. A body that
    // is not a JSON object throws JsonProcessingException here.
    final Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
    // The typed message cannot reveal which properties were absent from the body, so the map's key
    // set accompanies it into copySpecificProperties.
    final MarketMessage newEntity = objectMapper.readValue(data, new TypeReference<MarketMessage>() {});
    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
    // Saving the stored message rather than newEntity means only what the copy step set on it is
    // written.
    final MarketMessage updatedEntity = this.marketMessageRepository.save(entity);
    return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping("/{id}")
  @Secured({"ROLE_MARKETMESSAGE.ALL", "ROLE_MARKETMESSAGE.REMOVE"})
  public ResponseEntity<String> deleteMarketMessage(@PathVariable("id") Long id) throws ResourceNotFoundException {
    // Finding the row first turns an unknown id into ResourceNotFoundException instead of a delete
    // with no effect.
    MarketMessage entity = this.marketMessageRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessage.class, id));
    this.marketMessageRepository.delete(entity);
    return ResponseEntity.ok("Successfully deleted for this " + id);
  }


}
