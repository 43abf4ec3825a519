/*
 * Provides REST endpoints over ElecXmlFees records: a paged and filtered list, fetch by id,
 * create, partial update and delete. All handlers use the injected ElecXmlFeesRepository directly.
 * For the list, filters and paging both come from one FiltersDto. The fetch, update and delete
 * handlers load by id first and throw ResourceNotFoundException when nothing is found. The update
 * handler parses the JSON body into both a key map and an entity, then copies only the keys that
 * were sent onto the stored record before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlFees;
import com.dornedor.maco.repository.ElecXmlFeesRepository;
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
 * A caller needs any one of the roles listed on a method: ALL covers every endpoint, while GET,
 * UPDATE and REMOVE each cover only their own handlers.
 */
@RestController
@RequestMapping(value = "/api/rest/v3/elecXmlFees")
@Api(tags = { "ElecXmlFees API" })
public class ElecXmlFeesController {


    // Injected by Spring through the field; it is the only data access this controller uses.
    @Autowired
    private ElecXmlFeesRepository elecXmlFeesRepository;


    // The body is optional, so posting nothing lists from a default FiltersDto.
    @PostMapping(value = "/list")
    @Secured({ "ROLE_ELECXMLFEES.ALL", "ROLE_ELECXMLFEES.GET" })
    public ResponseDto<ElecXmlFees> getAllElecXmlFees(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // This keeps filters.getFilters() and the pagination builder from being handed null.
        if (filters == null) {
            filters = new FiltersDto();
        }
        // The specification is built from the filter entries alone, while paging is read from the
        // whole DTO below.
        GenericSpecificationsBuilder<ElecXmlFees> builder = new GenericSpecificationsBuilder<>(
                filters.getFilters());
        Specification<ElecXmlFees> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // The query applies both the filters and the page request, returning the content together
        // with the totals.
        Page<ElecXmlFees> result = elecXmlFeesRepository.findAll(specs, pageable);
        
        // Page numbers are zero-based. A page at or above the total count throws: with 2
        // total pages, page 2 throws and page 1 does not.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // A request for page 0 passes even when the result is empty; only later pages are
            // rejected.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto<>(result);
    }

    // Returns 200 with the record, or raises ResourceNotFoundException carrying the class and id.
    @GetMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLFEES.ALL", "ROLE_ELECXMLFEES.GET" })
    public ResponseEntity<ElecXmlFees> getElecXmlFeesById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlFees entity = elecXmlFeesRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlFees.class, id));
        return ResponseEntity.ok().body(entity);
    }

    // Persists the request entity unchanged and replies with the instance that save returns.
    @PostMapping
    @Secured({ "ROLE_ELECXMLFEES.ALL", "ROLE_ELECXMLFEES.UPDATE" })
    public ResponseEntity<ElecXmlFees> createElecXmlFees(@RequestBody ElecXmlFees data) {
        return ResponseEntity.ok().body(elecXmlFeesRepository.save(data));

    }

    // A raw String body is accepted here so the same JSON can be read once as a map and once as an
    // entity.
    @PutMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLFEES.ALL", "ROLE_ELECXMLFEES.UPDATE" })
    public ResponseEntity<ElecXmlFees> updateElecXmlFees(@PathVariable(value = "id") Long id, @RequestBody String data)
            throws ResourceNotFoundException, JsonProcessingException {
        // The lookup runs before parsing, so a bad id is reported even when the body is malformed.
        ElecXmlFees entity = elecXmlFeesRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlFees.class, id));
        // A per-call mapper with Jackson's default configuration.
        ObjectMapper mapper = new ObjectMapper();

        // Convert the JSON string into a dynamic object
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });

        // Typed parse of the same text; fields missing from the JSON take the entity's default
        // values here.
        ElecXmlFees newEntity = mapper.readValue(data, new TypeReference<ElecXmlFees>() {
        });

        // Only properties named by the body's top-level keys are copied. For example, {"x": 1}
        // names only x, so fields that were not sent are not named to the copy.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // The stored record is saved, not newEntity, so the row being updated is the one found by
        // the path id.
        ElecXmlFees updatedEntity = elecXmlFeesRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }
    

    @DeleteMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLFEES.ALL", "ROLE_ELECXMLFEES.REMOVE" })
    public ResponseEntity<String> deleteElecXmlFees(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // The record must exist before it can be deleted; otherwise ResourceNotFoundException is
        // thrown.
        ElecXmlFees entity = elecXmlFeesRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(ElecXmlFees.class, id));
        elecXmlFeesRepository.delete(entity);
        // The reply is plain text that includes the deleted id.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

}
