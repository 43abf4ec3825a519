/*
 * Serves create, read, partial update, delete and filtered paged listing of ElecCdr rows over
 * HTTP, with every read and write going through the injected ElecCdrRepository. Listing is a POST
 * whose optional FiltersDto body becomes a JPA Specification and a Pageable, run together as one
 * paged query. Reads by id, updates and deletes first load the row by its Long id and raise
 * ResourceNotFoundException when it is absent, so nothing is saved or deleted for an unknown id.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecCdr;
import com.dornedor.maco.repository.ElecCdrRepository;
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
 * REST controller for ElecCdr records.
 *
 */
@RestController
@RequestMapping({ "/rest/api/v2/ElecCdr", "/api/rest/v3/elecCdrs" })
@Api(tags = "ElecCdr API")
public class ElecCdrController {
    // Field injection supplies the repository; the handlers keep no other state, so concurrent
    // requests share only this bean.
    @Autowired
    private ElecCdrRepository elecCdrRepository;

    // Filters and paging arrive in a JSON body; required = false lets a request with no body reach
    // the method with filters set to null.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECCDR.ALL", "ROLE_ELECCDR.GET" })
    public ResponseDto<ElecCdr> getAllElecCdr(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // An absent body is replaced by an empty FiltersDto, so both builders below always receive
        // a non-null holder.
        if (filters == null) {
            filters = new FiltersDto();
        }
        // Only the filter entries feed the specification, while the whole DTO goes to the
        // pagination builder further down.
        GenericSpecificationsBuilder<ElecCdr> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecCdr> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // One paged findAll returns the matching rows for the requested page plus the total count;
        // with 25 matches and a page size of 10, getTotalPages is 3.
        Page<ElecCdr> result = elecCdrRepository.findAll(specs, pageable);

        // Spring Data page numbers start at zero. Only numbers at or above the total page count are
        // rejected: with 3 pages, asking for page 3 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Page 0 is never rejected: an empty result has 0 total pages, yet asking for page 0
            // returns an empty page rather than this exception.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        // The Page from the query is wrapped as it is, with no further filtering here.
        return new ResponseDto<>(result);
    }

    @GetMapping("/{id}")
    @Secured({ "ROLE_ELECCDR.ALL", "ROLE_ELECCDR.GET" })
    public ResponseEntity<ElecCdr> getElecCdrById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // findById yields an Optional; an empty one becomes ResourceNotFoundException carrying the
        // entity class and the requested id.
        ElecCdr entity = elecCdrRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCdr.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({ "ROLE_ELECCDR.ALL", "ROLE_ELECCDR.UPDATE" })
    public ResponseEntity<ElecCdr> createElecCdr(@RequestBody ElecCdr data) {
        // The deserialized body is saved with no lookup or validation in this method, and the
        // response carries the instance that save returns.
        return ResponseEntity.ok().body(elecCdrRepository.save(data));
    }

    // The body is taken as a raw String so the same text can be parsed twice, once as a key map
    // and once as a typed ElecCdr.
    @PutMapping("/{id}")
    @Secured({ "ROLE_ELECCDR.ALL", "ROLE_ELECCDR.UPDATE" })
    public ResponseEntity<ElecCdr> updateElecCdr(@PathVariable(value = "id") Long id, @RequestBody String data)
            throws ResourceNotFoundException, JsonProcessingException {
        ElecCdr entity = elecCdrRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCdr.class, id));
        ObjectMapper mapper = new ObjectMapper();
        // Malformed JSON fails here with JsonProcessingException, before the loaded entity is
        // modified or anything is saved.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // Properties absent from the body stay at their defaults in this object, so it alone
        // cannot show which fields were sent; the map's key set carries that.
        ElecCdr newEntity = mapper.readValue(data, new TypeReference<ElecCdr>() {
        });
        // The loaded entity goes first and the parsed copy second, with the top-level keys of the
        // body, e.g. {"a":1,"b":null} gives {a, b}.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // The object saved is the one loaded for this id, so whatever the helper changed on it is
        // what gets written.
        final ElecCdr updatedEntity = elecCdrRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({ "ROLE_ELECCDR.ALL", "ROLE_ELECCDR.REMOVE" })
    public ResponseEntity<String> deleteElecCdr(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Loading first makes an unknown id raise ResourceNotFoundException before delete is
        // reached.
        ElecCdr entity = elecCdrRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCdr.class, id));
        elecCdrRepository.delete(entity);
        // Success answers 200 with a plain-text message echoing the id, not the deleted entity.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

}
