/*
 * Exposes create, read, update, delete and filtered, paged listing of MacoPodCountingDevice
 * records over HTTP, with every handler working directly on MacoPodCountingDeviceRepository.
 * Listing turns an optional FiltersDto into a JPA Specification and a Pageable through the generic
 * builders, runs a single findAll and wraps the page in ResponseDto. Read, update and delete first
 * resolve the id with findById and throw ResourceNotFoundException when nothing matches. Updates
 * parse the raw body with the injected ObjectMapper, merge it into the loaded entity through
 * CustomBeansUtil, and then save that entity.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoPodCountingDevice;
import com.dornedor.maco.repository.MacoPodCountingDeviceRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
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
 * Every route sits under this prefix, and the id routes bind a Long, so an id segment that is not
 * a number fails conversion before any handler body runs.
 */
@RestController
@RequestMapping("/api/rest/v3/macoodCountingDevice")
@Api(tags = "MacoodCountingDevice API")
public class MacoodCountingDeviceController {

  @Autowired
  private MacoPodCountingDeviceRepository macoodCountingDeviceRepository;

  @Autowired
  private MacoPodEventRepository macoPodEventRepository;

  /**
   * Only the update handler uses it, and it parses each request body twice.
   */
  @Autowired
  private ObjectMapper objectMapper;

  /**
   * Listing uses POST so the filters travel in the body, and with required=false a request without
   * a body arrives as null. Holding any one of the listed roles grants access.
   */
  @PostMapping("/list")
  @Secured({"ROLE_MACOODCOUNTINGDEVICE.ALL", "ROLE_MACOODCOUNTINGDEVICE.GET"})
  public ResponseDto<MacoPodCountingDevice> getAllMacoodCountingDevice(
      @RequestBody(required = false) FiltersDto filters)
      throws ResourceNotFoundException, SearchKeysNotFoundException {

    // An empty FiltersDto stands in for a missing body, so both builders below always receive a
    // non-null object.
    if (filters == null) {
      filters = new FiltersDto();
    }
    // Query build
    final GenericSpecificationsBuilder<MacoPodCountingDevice> builder =
        new GenericSpecificationsBuilder<MacoPodCountingDevice>(filters.getFilters());
    Specification<MacoPodCountingDevice> specs = builder.build();

    // Init dto and get pagination informations in it
    final GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
    // The page number this Pageable carries is what the check after the query compares with the
    // total page count.
    Pageable pageable = paginationBuilder.build();

    // Get entity specs
    Page<MacoPodCountingDevice> result = this.macoodCountingDeviceRepository.findAll(specs, pageable);

    // The page number is checked against the total page count only after the query has run. With
    // 25 matches at 10 per page there are 3 pages, so page number 3 throws. An empty result has 0
    // pages, and page 0 still returns.
    if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
      throw new ResourceNotFoundException(
          "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
    }

    return new ResponseDto<>(result);
  }

  @GetMapping(value = {"/{id}"})
  @Secured({"ROLE_MACOODCOUNTINGDEVICE.ALL", "ROLE_MACOODCOUNTINGDEVICE.GET"})
  public ResponseEntity<MacoPodCountingDevice> getMacoodCountingDeviceById(@PathVariable("id") Long id)
      throws ResourceNotFoundException {
    // orElseThrow turns an empty Optional into a ResourceNotFoundException that carries the entity
    // class and the requested id.
    MacoPodCountingDevice entity = this.macoodCountingDeviceRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoPodCountingDevice.class, id));
    return ResponseEntity.ok().body(entity);
  }

  @PostMapping("")
  @Secured({"ROLE_MACOODCOUNTINGDEVICE.ALL", "ROLE_MACOODCOUNTINGDEVICE.UPDATE"})
  public ResponseEntity<MacoPodCountingDevice> createMacoodCountingDevice(@RequestBody MacoPodCountingDevice data) {
    // No lookup comes before this save, and the client gets back the instance that save returns,
    // not data.
    return ResponseEntity.ok().body(this.macoodCountingDeviceRepository.save(data));
  }

  @PutMapping("/{id}")
  @Secured({"ROLE_MACOODCOUNTINGDEVICE.ALL", "ROLE_MACOODCOUNTINGDEVICE.UPDATE"})
  public ResponseEntity<MacoPodCountingDevice> updateMacoodCountingDevice(@PathVariable("id") Long id,
      @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    MacoPodCountingDevice entity = this.macoodCountingDeviceRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoPodCountingDevice.class, id));
    // The body is first read as a generic map only to learn which top-level property names the
    // client sent. A body that is not a JSON object, such as an array, fails here with
    // JsonProcessingException.
    final Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
    // The typed copy alone cannot show which properties were left out of the body, so the map's
    // key set goes with it into copySpecificProperties.
    final MacoPodCountingDevice newEntity = objectMapper.readValue(data, new TypeReference<MacoPodCountingDevice>() {});
    CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
    // The loaded entity is saved, not newEntity, so only what the copy step wrote into it reaches
    // the database.
    final MacoPodCountingDevice updatedEntity = this.macoodCountingDeviceRepository.save(entity);
    return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping("/{id}")
  @Secured({"ROLE_MACOODCOUNTINGDEVICE.ALL", "ROLE_MACOODCOUNTINGDEVICE.REMOVE"})
  public ResponseEntity<String> deleteMacoodCountingDevice(@PathVariable("id") Long id)
      throws ResourceNotFoundException {
    // Looking the row up first means an unknown id throws ResourceNotFoundException instead of
    // deleting nothing.
    MacoPodCountingDevice entity = this.macoodCountingDeviceRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoPodCountingDevice.class, id));
    this.macoodCountingDeviceRepository.delete(entity);
    return ResponseEntity.ok("Successfully deleted for this " + id);
  }

}
