/*
 * Handles REST calls for ElecXmlFeesHeader records: a filtered page listing, read by id, create,
 * partial update and delete. Every handler talks to the injected ElecXmlFeesHeaderRepository with
 * no service layer in between. Listing builds its Specification and Pageable from a single
 * FiltersDto. The handlers keyed by id start by loading the record and fail with
 * ResourceNotFoundException if it is missing. Update applies just the fields named in the JSON
 * body to the loaded record and saves that record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlFeesHeader;
import com.dornedor.maco.repository.ElecXmlFeesHeaderRepository;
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
 * Method security accepts any single listed role: ALL reaches every endpoint, while the GET,
 * UPDATE and REMOVE roles are each limited to their own operations.
 */
@RestController
@RequestMapping(value = "/api/rest/v3/elecXmlFeesHeader")
@Api(tags = { "ElecXmlFeesHeader API" })
public class ElecXmlFeesHeaderController {


    // Spring fills this field, and all five endpoints rely on it.
    @Autowired
    private ElecXmlFeesHeaderRepository elecXmlFeesHeaderRepository;


    // A POST with an optional FiltersDto body returns one Page wrapped in a ResponseDto.
    @PostMapping(value = "/list")
    @Secured({ "ROLE_ELECXMLFEESHEADER.ALL", "ROLE_ELECXMLFEESHEADER.GET" })
    public ResponseDto<ElecXmlFeesHeader> getAllElecXmlFeesHeader(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // With no body, a fresh FiltersDto stands in, so the code below never dereferences null.
        if (filters == null) {
            filters = new FiltersDto();
        }
        // The filter entries become the query predicate, while the page settings come from the
        // same DTO in the next step.
        GenericSpecificationsBuilder<ElecXmlFeesHeader> builder = new GenericSpecificationsBuilder<>(
                filters.getFilters());
        Specification<ElecXmlFeesHeader> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // A single repository call applies the filters and the page request together; the totals
        // it returns drive the bounds check.
        Page<ElecXmlFeesHeader> result = elecXmlFeesHeaderRepository.findAll(specs, pageable);
        
        // Pageable numbering starts at 0. The check throws when the page number reaches the
        // total page count: with 5 total pages, page 5 throws. Page 0 of an empty result does not.
        if (pageable.getPageNumber() >= result.getTotalPages() && pageable.getPageNumber() > 0) {
            // Any page past the last one fails here instead of coming back empty.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto<>(result);
    }

    // Gives 200 with the record when found; otherwise it throws ResourceNotFoundException built
    // from the class and id.
    @GetMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLFEESHEADER.ALL", "ROLE_ELECXMLFEESHEADER.GET" })
    public ResponseEntity<ElecXmlFeesHeader> getElecXmlFeesHeaderById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlFeesHeader entity = elecXmlFeesHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlFeesHeader.class, id));
        return ResponseEntity.ok().body(entity);
    }

    // Stores the deserialized body directly and answers with the result of save rather than the
    // input object.
    @PostMapping
    @Secured({ "ROLE_ELECXMLFEESHEADER.ALL", "ROLE_ELECXMLFEESHEADER.UPDATE" })
    public ResponseEntity<ElecXmlFeesHeader> createElecXmlFeesHeader(@RequestBody ElecXmlFeesHeader data) {
        return ResponseEntity.ok().body(elecXmlFeesHeaderRepository.save(data));

    }

    // The String body allows two separate parses of the same JSON below.
    @PutMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLFEESHEADER.ALL", "ROLE_ELECXMLFEESHEADER.UPDATE" })
    public ResponseEntity<ElecXmlFeesHeader> updateElecXmlFeesHeader(@PathVariable(value = "id") Long id, @RequestBody String data)
            throws ResourceNotFoundException, JsonProcessingException {
        // Resolving the id first means a missing record is reported before the body is read.
        ElecXmlFeesHeader entity = elecXmlFeesHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlFeesHeader.class, id));
        // The mapper is new for each request and carries Jackson's default settings.
        ObjectMapper mapper = new ObjectMapper();

        // Convert the JSON string into a dynamic object
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });

        // This second parse produces typed field values; anything not in the JSON is left at the
        // entity's defaults here.
        ElecXmlFeesHeader newEntity = mapper.readValue(data, new TypeReference<ElecXmlFeesHeader>() {
        });

        // The top-level JSON keys choose which properties go from newEntity onto the loaded
        // record. For example, {"x": 2, "y": 3} yields {x, y}, so those two names are handed to
        // the copy and nothing else.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // The managed record found by id is persisted with the merged values; newEntity itself is
        // never saved.
        ElecXmlFeesHeader updatedEntity = elecXmlFeesHeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }
    

    @DeleteMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLFEESHEADER.ALL", "ROLE_ELECXMLFEESHEADER.REMOVE" })
    public ResponseEntity<String> deleteElecXmlFeesHeader(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // The lookup turns a missing id into ResourceNotFoundException before delete is called.
        ElecXmlFeesHeader entity = elecXmlFeesHeaderRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(ElecXmlFeesHeader.class, id));
        elecXmlFeesHeaderRepository.delete(entity);
        // The text reply names the id that was removed.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

}
