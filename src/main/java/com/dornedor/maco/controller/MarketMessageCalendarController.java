/*
 * Serves create, read, update, delete and filtered, paged listing of MarketMessageCalendar rows,
 * with each handler calling MarketMessageCalendarRepository directly. The list handler converts an
 * optional FiltersDto into a Specification and a Pageable with the generic builders, queries once
 * and wraps the page in ResponseDto. The read, update and delete handlers bind the path segment as
 * a Date, look it up with findById and throw ResourceNotFoundException on a miss. Updating parses
 * the raw JSON body with the shared ObjectMapper and lets CustomBeansUtil merge it into the loaded
 * row before that row is saved.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MarketMessageCalendar;
import com.dornedor.maco.repository.MarketMessageCalendarRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;

import io.swagger.annotations.Api;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.format.annotation.DateTimeFormat;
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
 * REST endpoints for MarketMessageCalendar records, keyed by their calDate taken from the path as
 * an ISO date-time rather than by a numeric id.
 */
@RestController
@RequestMapping("/api/rest/v3/marketMessageCalendar")
@Api(tags = "MarketMessageCalendar API")
public class MarketMessageCalendarController {

  @Autowired
  private MarketMessageCalendarRepository marketMessageCalendarRepository;

  /**
   * Only the update handler uses it. It reads each body once as a map and once as a
   * MarketMessageCalendar.
   */
  @Autowired
  private ObjectMapper objectMapper;

  /**
   * POST carries the filters in the body. Because the body is optional, a request without one
   * reaches the handler with filters set to null. Any one of the listed roles is enough.
   */
  @PostMapping("/list")
  @Secured({"ROLE_MARKETMESSAGECALENDAR.ALL", "ROLE_MARKETMESSAGECALENDAR.GET"})
  public ResponseDto<MarketMessageCalendar> getAllMarketMessageCalendar(
      @RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

    // Replacing null with a fresh FiltersDto lets filters.getFilters() and the pagination builder
    // run without a null receiver.
    if (filters == null) {
      filters = new FiltersDto();
    }
    // Query build
    final GenericSpecificationsBuilder<MarketMessageCalendar> builder =
        new GenericSpecificationsBuilder<MarketMessageCalendar>(filters.getFilters());
    Specification<MarketMessageCalendar> specs = builder.build();

    // Init dto and get pagination informations in it
    final GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
    // Page number and size come from the same FiltersDto as the criteria, so one body drives both
    // filtering and paging.
    Pageable pageable = paginationBuilder.build();

    // Get entity specs
    Page<MarketMessageCalendar> result = this.marketMessageCalendarRepository.findAll(specs, pageable);

    // Paging is validated only after the query has run, and a page number at or above the total page
    // count throws. With 7 matches at 5 per page there are 2 pages, so page number 2 throws. With
    // no matches there are 0 pages, and page 0 returns empty.
    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
      throw new ResourceNotFoundException(
          "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
    }

    // ResponseDto is built from the whole Page, so everything it reports comes from this one
    // findAll.
    return new ResponseDto<>(result);
  }

  /**
   * The segment must parse in the ISO date-time format. A value that does not parse is rejected
   * during conversion, before the handler runs.
   */
  @GetMapping(value = {"/{calDate}"})
  @Secured({"ROLE_MARKETMESSAGECALENDAR.ALL", "ROLE_MARKETMESSAGECALENDAR.GET"})
  public ResponseEntity<MarketMessageCalendar> getMarketMessageCalendarById(
      @PathVariable("calDate") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date calDate)
      throws ResourceNotFoundException {
    // The parsed Date itself is the key passed to findById, and it is also placed in the not-found
    // exception.
    MarketMessageCalendar entity = this.marketMessageCalendarRepository.findById(calDate)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessageCalendar.class, calDate));
    return ResponseEntity.ok().body(entity);
  }

  @PostMapping
  @Secured({"ROLE_MARKETMESSAGECALENDAR.ALL", "ROLE_MARKETMESSAGECALENDAR.UPDATE"})
  public ResponseEntity<MarketMessageCalendar> createMarketMessageCalendar(@RequestBody MarketMessageCalendar data) {
    // save receives the bound body with no lookup beforehand, and its return value is what the
    // client gets back.
    return ResponseEntity.ok().body(this.marketMessageCalendarRepository.save(data));
  }

  @PutMapping("/{calDate}")
  @Secured({"ROLE_MARKETMESSAGECALENDAR.ALL", "ROLE_MARKETMESSAGECALENDAR.UPDATE"})
  public ResponseEntity<MarketMessageCalendar> updateMarketMessageCalendar(
      @PathVariable("calDate") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date calDate,
      @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    // The calendar is looked up before the body is parsed, so an unknown calDate answers not found
    // even for malformed JSON. Bad JSON on a known calDate raises JsonProcessingException.
    MarketMessageCalendar entity = this.marketMessageCalendarRepository.findById(calDate)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessageCalendar.class, calDate));
    // Reading the body as a map yields the top-level property names that are actually present. A
    // body that is not a JSON object fails here.
    final Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
    // The typed copy alone cannot show which properties were omitted, so the map's key set goes
    // with it into copySpecificProperties.
    final MarketMessageCalendar newEntity = objectMapper.readValue(data, new TypeReference<MarketMessageCalendar>() {});
    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
    // Saving the loaded row, not newEntity, persists only what the copy step changed on it.
    final MarketMessageCalendar updatedEntity = this.marketMessageCalendarRepository.save(entity);
    return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping("/{calDate}")
  @Secured({"ROLE_MARKETMESSAGECALENDAR.ALL", "ROLE_MARKETMESSAGECALENDAR.REMOVE"})
  public ResponseEntity<String> deleteMarketMessageCalendar(
      @PathVariable("calDate") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date calDate)
      throws ResourceNotFoundException {
    // A missing calDate throws before delete, so the delete call only receives a row that was just
    // found.
    MarketMessageCalendar entity = this.marketMessageCalendarRepository.findById(calDate)
        .orElseThrow(() -> new ResourceNotFoundException(MarketMessageCalendar.class, calDate));
    this.marketMessageCalendarRepository.delete(entity);
    // Concatenation uses the Date's toString form, not the ISO text from the path.
    return ResponseEntity.ok("Successfully deleted for this " + calDate);
  }

}
