/*
 * Provides REST access at /api/rest/v3/macoFee to MacoFee records identified by Long ids. The
 * /list endpoint converts the optional FiltersDto into a Specification and a Pageable, queries
 * MacoFeeRepository once and guards against page numbers past the end. Fetch, update and delete
 * each resolve the id first and raise ResourceNotFoundException for an unknown row. An update
 * reads the JSON body as a key map and as a MacoFee, passes both to CustomBeansUtil with the
 * stored row and saves that row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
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
@RequestMapping("/api/rest/v3/macoFee")
@Api(tags = "MacoFee API")
public class MacoFeeController {

    @Autowired
    private MacoFeeRepository macoFeeRepository;

    @Autowired
    private MacoStatusRepository macoStatusRepository;

    @Autowired
    private MacoProcessingOperationRepository macoProcessingOperationRepository;

    @Autowired
    private MacoFlowRepository macoFlowRepository;

    @Autowired
    private MacoDataFeeRepository macoDataFeeRepository;

    @Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;

    /**
     * Reads update bodies; no other handler here uses it.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Criteria come in a POST body instead of query parameters, and the body is optional.
     */
    @PostMapping("/list")
    @Secured({"ROLE_MACOFEE.ALL", "ROLE_MACOFEE.GET"})
    public ResponseDto<MacoFee> getAllMacoFee(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Without this default, filters.getFilters() below would dereference null when no body is
        // sent.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoFee> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoFee> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        // The Pageable here carries the requested page number that the guard below checks against
        // the query's totals.
        Pageable pageable = paginationBuilder.build();
        Page<MacoFee> result = macoFeeRepository.findAll(specs, pageable);
        // The guard fires when the requested page number reaches the total page count.
        // Smaller numbers, and page 0 of an empty result, return the repository's page
        // unchanged.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // With 40 matches and a page size of 20 there are 2 pages, so a request for page 2
            // ends here while page 1 returns rows 21 to 40.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_MACOFEE.ALL", "ROLE_MACOFEE.GET"})
    public ResponseEntity<MacoFee> getMacoFeeById(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // Uses the repository's Optional, so a missing row becomes ResourceNotFoundException
        // naming MacoFee and the id.
        MacoFee entity = macoFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoFee.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({"ROLE_MACOFEE.ALL", "ROLE_MACOFEE.UPDATE"})
    public ResponseEntity<MacoFee> createMacoFee(@RequestBody MacoFee data) {
        // Saves the deserialized body without further checks; Spring Data's save inserts or merges
        // depending on whether it treats the entity as new, and the saved instance is returned.
        return ResponseEntity.ok().body(macoFeeRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_MACOFEE.ALL", "ROLE_MACOFEE.UPDATE"})
    public ResponseEntity<MacoFee> updateMacoFee(@PathVariable("id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // Resolving the id first makes an unknown row fail before any JSON parsing.
        MacoFee entity = macoFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoFee.class, id));
        // Only top-level keys land in the map, and a key sent with a null value still counts as
        // present; malformed JSON throws JsonProcessingException before anything is saved.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // A second parse of the same string gives the typed values matching those keys.
        MacoFee newEntity = objectMapper.readValue(data, new TypeReference<MacoFee>() {
        });
        // The stored entity receives whatever this call copies in for the named keys, and it, not
        // newEntity, is what gets saved next.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        final MacoFee updatedEntity = macoFeeRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACOFEE.ALL", "ROLE_MACOFEE.REMOVE"})
    public ResponseEntity<String> deleteMacoFee(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // Loading before deleting means a missing id is reported as not-found instead of reaching
        // delete.
        MacoFee entity = macoFeeRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoFee.class, id));
        macoFeeRepository.delete(entity);
        // Returns a text confirmation with the id rather than the removed entity.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

}
