/*
 * Gives ElecCodeRecap records a REST interface under one base path: paged and filtered listing,
 * lookup by String code, create, partial update and delete. Each handler uses only the injected
 * ElecCodeRecapRepository. Listing converts an optional FiltersDto into a Specification and a
 * Pageable and runs them in one paged findAll. Handlers that take a code load the record first and
 * throw ResourceNotFoundException if it does not exist, so no save or delete happens for an
 * unknown code.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecCodeRecap;
import com.dornedor.maco.repository.ElecCodeRecapRepository;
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
 * REST controller for ElecCodeRecap records.
 *
 */
@RestController
@RequestMapping("/api/rest/v3/elecCodeRecap")
@Api(tags = "ElecCodeRecap API")
public class ElecCodeRecapController {
    /**
     * Sole collaborator of every handler, set by field injection.
     */
    @Autowired
    private ElecCodeRecapRepository elecCodeRecapRepository;

    /**
     * Listing uses a POST with an optional JSON body; a request without one reaches the method
     * with filters null.
     */
    @PostMapping("/list")
    @Secured({ "ROLE_ELECCODERECAP.ALL", "ROLE_ELECCODERECAP.GET" })
    public ResponseDto<ElecCodeRecap> getAllElecCodeRecap(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // An empty FiltersDto stands in for an absent body, so both builders always get a real
        // object.
        if (filters == null) {
            filters = new FiltersDto();
        }
        // Filter entries alone shape the specification, while the whole DTO feeds the pagination
        // builder.
        GenericSpecificationsBuilder<ElecCodeRecap> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecCodeRecap> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Content and total count come from this one paged call; 41 matches at page size 10 make
        // getTotalPages 5.
        Page<ElecCodeRecap> result = elecCodeRecapRepository.findAll(specs, pageable);

        // Pageable numbering starts at zero. A page number at or above the total page count throws:
        // with 5 pages, page 5 is rejected.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Page 0 is exempt from this check, so a query with no matches and 0 total pages still
            // returns an empty page 0.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        // The Page is passed to ResponseDto as returned by the query.
        return new ResponseDto<>(result);
    }

    @GetMapping("/{code}")
    @Secured({ "ROLE_ELECCODERECAP.ALL", "ROLE_ELECCODERECAP.GET" })
    public ResponseEntity<ElecCodeRecap> getElecCodeRecapById(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        // The code from the path is the String key; an empty Optional becomes
        // ResourceNotFoundException with the class and code.
        ElecCodeRecap entity = elecCodeRecapRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCodeRecap.class, code));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({ "ROLE_ELECCODERECAP.ALL", "ROLE_ELECCODERECAP.UPDATE" })
    public ResponseEntity<ElecCodeRecap> createElecCodeRecap(@RequestBody ElecCodeRecap data) {
        // The body is persisted exactly as deserialized, with no existence check here; the saved
        // instance is returned.
        return ResponseEntity.ok().body(elecCodeRecapRepository.save(data));
    }

    @PutMapping("/{code}")
    @Secured({ "ROLE_ELECCODERECAP.ALL", "ROLE_ELECCODERECAP.UPDATE" })
    public ResponseEntity<ElecCodeRecap> updateElecCodeRecap(@PathVariable(value = "code") String code,
            @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        ElecCodeRecap entity = elecCodeRecapRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCodeRecap.class, code));
        ObjectMapper mapper = new ObjectMapper();
        // JsonProcessingException from malformed input stops the update here, before the loaded
        // record changes or is saved.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // The typed copy cannot distinguish unsent fields from default ones, so the key set from
        // the map goes along with it.
        ElecCodeRecap newEntity = mapper.readValue(data, new TypeReference<ElecCodeRecap>() {
        });
        // Passes the loaded record, the parsed copy and the sent top-level keys, e.g.
        // {"p":"v","q":0} gives {p, q}.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // Writes back the record loaded for this code, including whatever the helper altered on
        // it.
        final ElecCodeRecap updatedEntity = elecCodeRecapRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{code}")
    @Secured({ "ROLE_ELECCODERECAP.ALL", "ROLE_ELECCODERECAP.REMOVE" })
    public ResponseEntity<String> deleteElecCodeRecap(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        // An unknown code throws ResourceNotFoundException here, so delete only ever receives a
        // loaded record.
        ElecCodeRecap entity = elecCodeRecapRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCodeRecap.class, code));
        elecCodeRecapRepository.delete(entity);
        // Success replies 200 with a plain-text message naming the code.
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }

}
