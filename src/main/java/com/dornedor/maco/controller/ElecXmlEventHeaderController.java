/*
 * Serves REST endpoints for ElecXmlEventHeader records: a filtered, paged list, lookup by id,
 * create, partial update and delete. Each handler works directly through the injected
 * ElecXmlEventHeaderRepository. The list endpoint turns one FiltersDto into both a JPA
 * Specification and a Pageable before querying. The id-based handlers first load the record and
 * raise ResourceNotFoundException when it is absent. Update reads the raw JSON body twice, copies
 * the sent keys onto the loaded record, then saves it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlEventHeader;
import com.dornedor.maco.repository.ElecRegionalDirectionsRepository;
import com.dornedor.maco.repository.ElecXmlEventHeaderRepository;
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
@RequestMapping(value = "/api/rest/v3/elecXmlEventHeader")
@Api(tags = { "ElecXmlEventHeader API" })
public class ElecXmlEventHeaderController {


    // Field-injected by Spring; every endpoint in this controller reads or writes through it.
    @Autowired
    private ElecXmlEventHeaderRepository elecXmlEventHeaderRepository;
    @Autowired
    private ElecRegionalDirectionsRepository elecRegionalDirectionsRepository;


    // Filters travel in an optional POST body, and the Page found is wrapped in a ResponseDto.
    @PostMapping(value = "/list")
    @Secured({ "ROLE_ELECXMLEVENTHEADER.ALL", "ROLE_ELECXMLEVENTHEADER.GET" })
    public ResponseDto<ElecXmlEventHeader> getAllElecXmlEventHeader(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A request with no body becomes an empty FiltersDto, so both builders below always
        // receive an object rather than null.
        if (filters == null) {
            filters = new FiltersDto();
        }
        // The filter list feeds the Specification, while the whole DTO goes to the pagination
        // builder, so one request body drives both the matching and the paging.
        GenericSpecificationsBuilder<ElecXmlEventHeader> builder = new GenericSpecificationsBuilder<>(
                filters.getFilters());
        Specification<ElecXmlEventHeader> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // The returned Page carries the total page count that the check below compares against.
        Page<ElecXmlEventHeader> result = elecXmlEventHeaderRepository.findAll(specs, pageable);
        
        // Pageable page numbers are zero-based. This throws when the requested page is
        // equal to or greater than the total page count: with 3 total pages, page 3 throws and page 2
        // does not.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Only page 1 or later can fail here; page 0 is always returned, even when nothing
            // matches.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto<>(result);
    }

    // Answers 200 with the record; an unknown id raises ResourceNotFoundException built from the
    // entity class and the id.
    @GetMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLEVENTHEADER.ALL", "ROLE_ELECXMLEVENTHEADER.GET" })
    public ResponseEntity<ElecXmlEventHeader> getElecXmlEventHeaderById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlEventHeader entity = elecXmlEventHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlEventHeader.class, id));
        return ResponseEntity.ok().body(entity);
    }

    // Saves the bound body as given and returns the object that save hands back, not the request
    // object.
    @PostMapping
    @Secured({ "ROLE_ELECXMLEVENTHEADER.ALL", "ROLE_ELECXMLEVENTHEADER.UPDATE" })
    public ResponseEntity<ElecXmlEventHeader> createElecXmlEventHeader(@RequestBody ElecXmlEventHeader data) {
        return ResponseEntity.ok().body(elecXmlEventHeaderRepository.save(data));

    }

    // The body is taken as a raw String instead of a bound entity so that it can be parsed twice
    // below.
    @PutMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLEVENTHEADER.ALL", "ROLE_ELECXMLEVENTHEADER.UPDATE" })
    public ResponseEntity<ElecXmlEventHeader> updateElecXmlEventHeader(@PathVariable(value = "id") Long id, @RequestBody String data)
            throws ResourceNotFoundException, JsonProcessingException {
        // Loading first makes an unknown id fail before any JSON is parsed.
        ElecXmlEventHeader entity = elecXmlEventHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlEventHeader.class, id));
        // A new mapper is built on each call, so it uses Jackson's default settings.
        ObjectMapper mapper = new ObjectMapper();

        // Convert the JSON string into a dynamic object
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });

        // The second parse yields typed values; fields the client left out keep whatever the
        // entity's own defaults are in newEntity.
        ElecXmlEventHeader newEntity = mapper.readValue(data, new TypeReference<ElecXmlEventHeader>() {
        });

        // Only the top-level key names are handed over as properties to copy from newEntity onto
        // the loaded record. For example, {"x": 5, "y": null} gives the set {x, y}, so an explicit
        // null is named, while an absent key is not.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // The record loaded by the path id is saved, now holding the copied values, rather than
        // newEntity.
        ElecXmlEventHeader updatedEntity = elecXmlEventHeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }
    

    @DeleteMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLEVENTHEADER.ALL", "ROLE_ELECXMLEVENTHEADER.REMOVE" })
    public ResponseEntity<String> deleteElecXmlEventHeader(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // Loading first makes a missing id raise ResourceNotFoundException before any delete is
        // attempted.
        ElecXmlEventHeader entity = elecXmlEventHeaderRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(ElecXmlEventHeader.class, id));
        elecXmlEventHeaderRepository.delete(entity);
        // The plain-text confirmation echoes the path id.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

}
