/*
 * Maps REST endpoints under the elecXmlDailyMeterReadingHeader path to the
 * ElecXmlDailyMeterReadingHeader repository, which is injected once and shared by every request
 * the controller handles. Listing builds a Specification from the filter list and a Pageable from
 * the whole FiltersDto, queries once and wraps the page in a ResponseDto. The single-record
 * handlers (get, update, delete) all start with a findById that throws ResourceNotFoundException
 * when the id is unknown. Update merges only the JSON fields present in the body into the stored
 * row, so fields that are left out keep their saved values, provided the copy honours the key set.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlDailyMeterReadingHeader;
import com.dornedor.maco.repository.ElecXmlDailyMeterReadingHeaderRepository;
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
@RequestMapping("/api/rest/v3/elecXmlDailyMeterReadingHeader")
@Api(tags = "ElecXmlDailyMeterReadingHeader API")
public class ElecXmlDailyMeterReadingHeaderController {

    /**
     * This field is injected by Spring and is the controller's only state, so the handlers share
     * no other data between calls.
     */
    @Autowired
    private ElecXmlDailyMeterReadingHeaderRepository elecXmlDailyMeterReadingHeaderRepository;

    /**
     * POST on /list carries the optional filters as the body. It is allowed for ALL or GET, the
     * same roles as fetching one record by id.
     */
    @PostMapping("/list")
    @Secured({"ROLE_ELECXMLDAILYMETERREADINGHEADER.ALL",
              "ROLE_ELECXMLDAILYMETERREADINGHEADER.GET"})
    public ResponseDto<ElecXmlDailyMeterReadingHeader> getAllElecXmlDailyMeterReadingHeader(
            @RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A missing body is replaced with an empty FiltersDto, which lets a bare POST list records
        // with whatever defaults the builders apply.
        if (filters == null) {
            filters = new FiltersDto();
        }
        // The specification builder sees only the filter list, while the pagination builder below
        // gets the whole DTO.
        GenericSpecificationsBuilder<ElecXmlDailyMeterReadingHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecXmlDailyMeterReadingHeader> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        Page<ElecXmlDailyMeterReadingHeader> result = elecXmlDailyMeterReadingHeaderRepository.findAll(specs, pageable);
        // The check compares a zero-based page number with a page count. With 2 pages, page 2 is
        // past the last page and is rejected.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Requests for page 0 never reach this throw, even when there are zero total pages, so
            // an empty match is returned as an empty page rather than an error.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        // The Page, with its content and paging totals, is wrapped in a ResponseDto, and that is
        // the list response.
        return new ResponseDto<ElecXmlDailyMeterReadingHeader>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_ELECXMLDAILYMETERREADINGHEADER.ALL",
              "ROLE_ELECXMLDAILYMETERREADINGHEADER.GET"})
    public ResponseEntity<ElecXmlDailyMeterReadingHeader> getElecXmlDailyMeterReadingHeaderById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Each single-record lookup throws the same ResourceNotFoundException for an unknown id,
        // so get, update and delete fail the same way.
        ElecXmlDailyMeterReadingHeader entity = elecXmlDailyMeterReadingHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlDailyMeterReadingHeader.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({"ROLE_ELECXMLDAILYMETERREADINGHEADER.ALL",
              "ROLE_ELECXMLDAILYMETERREADINGHEADER.UPDATE"})
    public ResponseEntity<ElecXmlDailyMeterReadingHeader> createElecXmlDailyMeterReadingHeader(@RequestBody ElecXmlDailyMeterReadingHeader data) {
        // Create needs the ALL or UPDATE role, the same as update. The saved instance, not the raw
        // request body, is returned.
        return ResponseEntity.ok().body(elecXmlDailyMeterReadingHeaderRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECXMLDAILYMETERREADINGHEADER.ALL",
              "ROLE_ELECXMLDAILYMETERREADINGHEADER.UPDATE"})
    public ResponseEntity<ElecXmlDailyMeterReadingHeader> updateElecXmlDailyMeterReadingHeader(@PathVariable(value = "id") Long id,
                                                                                               @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        ElecXmlDailyMeterReadingHeader entity = elecXmlDailyMeterReadingHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlDailyMeterReadingHeader.class, id));

        // Mapping JSON data to Map<String, Object>
        ObjectMapper mapper = new ObjectMapper();
        // Reading the body as a generic map gives the set of top-level keys the client sent; for
        // example {"name":"x"} yields just {name}.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        // The second read gives a typed header object whose values are the source for the copy,
        // while the key set from the first read is passed along as the third argument.
        ElecXmlDailyMeterReadingHeader newEntity = mapper.readValue(data, new TypeReference<ElecXmlDailyMeterReadingHeader>() {});
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // The persisted object is the one fetched by the path id, after the copy, so the target
        // row comes from the URL rather than from the body.
        final ElecXmlDailyMeterReadingHeader updatedEntity = elecXmlDailyMeterReadingHeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECXMLDAILYMETERREADINGHEADER.ALL",
              "ROLE_ELECXMLDAILYMETERREADINGHEADER.REMOVE"})
    public ResponseEntity<String> deleteElecXmlDailyMeterReadingHeader(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // The lookup must succeed before delete runs. The reply is a plain-text confirmation that
        // echoes the id.
        ElecXmlDailyMeterReadingHeader entity = elecXmlDailyMeterReadingHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlDailyMeterReadingHeader.class, id));
        elecXmlDailyMeterReadingHeaderRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
