/*
 * Serves REST create, read, update, delete and filtered, paged listing for
 * ElecXmlDailyMeterReading records, and each handler delegates to the injected Spring Data
 * repository, the only state the controller holds. The list handler turns an optional FiltersDto
 * into a JPA Specification and a Pageable, runs one query and rejects pages past the end of the
 * result. Get, update and delete first load the row by the path id. Update is partial: it reads
 * the raw JSON once for the field names sent and once as a typed entity, then copies onto the
 * loaded row before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlDailyMeterReading;
import com.dornedor.maco.repository.ElecXmlDailyMeterReadingRepository;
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
@RequestMapping("/api/rest/v3/elecXmlDailyMeterReading")
@Api(tags = "ElecXmlDailyMeterReading API")
public class ElecXmlDailyMeterReadingController {

    @Autowired
    private ElecXmlDailyMeterReadingRepository elecXmlDailyMeterReadingRepository;

    /**
     * Listing uses POST so the filter criteria can travel in the request body, and the caller
     * needs the ALL or GET role.
     */
    @PostMapping("/list")
    @Secured({"ROLE_ELECXMLDAILYMETERREADING.ALL",
              "ROLE_ELECXMLDAILYMETERREADING.GET"})
    public ResponseDto<ElecXmlDailyMeterReading> getAllElecXmlDailyMeterReading(
            @RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // With no body, an empty FiltersDto takes its place, so filters.getFilters() and both
        // builders below never receive null.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<ElecXmlDailyMeterReading> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecXmlDailyMeterReading> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // The query runs before the range check, so a request for an out-of-range page still costs
        // one database round trip.
        Page<ElecXmlDailyMeterReading> result = elecXmlDailyMeterReadingRepository.findAll(specs, pageable);
        // Spring Data page numbers start at zero, so with 3 total pages a request for page 3
        // is past the last page and throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Page 0 is exempt from this check. A filter that matches nothing gives 0 total pages,
            // and page 0 then returns an empty page instead of throwing.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<ElecXmlDailyMeterReading>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_ELECXMLDAILYMETERREADING.ALL",
              "ROLE_ELECXMLDAILYMETERREADING.GET"})
    public ResponseEntity<ElecXmlDailyMeterReading> getElecXmlDailyMeterReadingById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // A missing id ends the request with ResourceNotFoundException, which is built from the
        // entity class and the id.
        ElecXmlDailyMeterReading entity = elecXmlDailyMeterReadingRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlDailyMeterReading.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({"ROLE_ELECXMLDAILYMETERREADING.ALL",
              "ROLE_ELECXMLDAILYMETERREADING.UPDATE"})
    public ResponseEntity<ElecXmlDailyMeterReading> createElecXmlDailyMeterReading(@RequestBody ElecXmlDailyMeterReading data) {
        // The body is saved as it arrives, and the response carries the instance that save
        // returns; the caller needs the ALL or UPDATE role.
        return ResponseEntity.ok().body(elecXmlDailyMeterReadingRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECXMLDAILYMETERREADING.ALL",
              "ROLE_ELECXMLDAILYMETERREADING.UPDATE"})
    public ResponseEntity<ElecXmlDailyMeterReading> updateElecXmlDailyMeterReading(@PathVariable(value = "id") Long id,
                                                                                   @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        ElecXmlDailyMeterReading entity = elecXmlDailyMeterReadingRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlDailyMeterReading.class, id));

        // Mapping JSON data to Map<String, Object>
        ObjectMapper mapper = new ObjectMapper();
        // A fresh ObjectMapper with default settings parses the body. As a map, its key set holds
        // the top-level field names actually sent, nulls included: {"a":1,"b":null} gives {a, b}.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        // The same string is parsed a second time into the entity type to get typed values, and a
        // malformed body makes either read throw JsonProcessingException out of the method.
        ElecXmlDailyMeterReading newEntity = mapper.readValue(data, new TypeReference<ElecXmlDailyMeterReading>() {});
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // The row loaded by the path id is the one saved. newEntity only supplies values and is
        // never persisted itself.
        final ElecXmlDailyMeterReading updatedEntity = elecXmlDailyMeterReadingRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECXMLDAILYMETERREADING.ALL",
              "ROLE_ELECXMLDAILYMETERREADING.REMOVE"})
    public ResponseEntity<String> deleteElecXmlDailyMeterReading(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        ElecXmlDailyMeterReading entity = elecXmlDailyMeterReadingRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlDailyMeterReading.class, id));
        // The entity is deleted only after the lookup, so an unknown id raises
        // ResourceNotFoundException before any delete is tried.
        elecXmlDailyMeterReadingRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
