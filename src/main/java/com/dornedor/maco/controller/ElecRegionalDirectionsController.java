/*
 * Handles HTTP requests for ElecRegionalDirections, identified by a String code, covering filtered
 * paged listing, lookup, creation, partial update and deletion behind @Secured roles. Every
 * handler goes through the one injected repository and keeps no state of its own between calls.
 * Listing builds a Specification from the filter list and a Pageable from the whole FiltersDto;
 * the code-based handlers load the row first and fail with ResourceNotFoundException if it is
 * absent.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecRegionalDirections;
import com.dornedor.maco.repository.ElecRegionalDirectionsRepository;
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
 * Two base paths are declared, so every mapping below is reachable under both.
 */
@RestController
@RequestMapping(value = { "/rest/api/v2/ElecRegionalDirections", "/api/rest/v3/elecRegionalDirections" })
@Api(tags ="ElecRegionalDirections API")
public class ElecRegionalDirectionsController {


    @Autowired
    private ElecRegionalDirectionsRepository elecRegionalDirectionsRepository;


    // POST carries the criteria in a body, which may be absent; holding either role passes
    // @Secured.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECREGIONALDIRECTIONS.ALL", "ROLE_ELECREGIONALDIRECTIONS.GET" })
    public ResponseDto<ElecRegionalDirections> getAllElecRegionalDirections(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {


        // An absent body is swapped for an empty FiltersDto so that getFilters() and the
        // pagination builder are never handed null.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<ElecRegionalDirections> builder = new GenericSpecificationsBuilder(filters.getFilters());
        Specification<ElecRegionalDirections> specs = builder.build();

        // Unlike the Specification, which took only the filter list, the pagination builder reads
        // the whole DTO.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // A single findAll applies criteria and paging together and returns the total page count
        // with the content.
        Page<ElecRegionalDirections> result = elecRegionalDirectionsRepository.findAll(specs, pageable);

        // Page numbers from Pageable start at 0, while getTotalPages is a count. For example, with
        // 5 total pages, page 5 throws. With no matches, total pages is 0, and any page number
        // above 0 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " +pageable.getPageNumber()+ " is greater than total pages "+result.getTotalPages());
        }
        // Page 0 always reaches this line, so an empty search there returns an empty page instead
        // of an error.
        return new ResponseDto(result);
    }

    /**
     * Get ElecRegionalDirections by ElecRegionalDirections code
     * @throws ResourceNotFoundException
     */
    @GetMapping("/{code}")
    @Secured({ "ROLE_ELECREGIONALDIRECTIONS.ALL", "ROLE_ELECREGIONALDIRECTIONS.GET" })
    public ResponseEntity<ElecRegionalDirections> getElecRegionalDirectionsById(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        ElecRegionalDirections entity = elecRegionalDirectionsRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRegionalDirections.class, code));
        return ResponseEntity.ok().body(entity);
    }

    /**
     * Save ElecRegionalDirections
     */
    @PostMapping
    @Secured({ "ROLE_ELECREGIONALDIRECTIONS.ALL", "ROLE_ELECREGIONALDIRECTIONS.UPDATE" })
    public ResponseEntity<ElecRegionalDirections> createElecRegionalDirections(@RequestBody ElecRegionalDirections data) {
        // No lookup precedes save, so the request body alone decides whether Spring Data inserts
        // or merges, based on the entity's id state.
        return ResponseEntity.ok().body(elecRegionalDirectionsRepository.save(data));    
    }


    @PutMapping("/{code}")
    @Secured({ "ROLE_ELECREGIONALDIRECTIONS.ALL", "ROLE_ELECREGIONALDIRECTIONS.UPDATE" })
    public ResponseEntity<ElecRegionalDirections> updateElecRegionalDirections(@PathVariable(value = "code") String code,
            @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // Failing on an unknown code happens before the body is parsed, so that error wins over
        // malformed JSON.
        ElecRegionalDirections entity = elecRegionalDirectionsRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRegionalDirections.class, code));

        // Jackson's defaults apply to this local mapper; a body key matching no entity property
        // makes the typed read throw unless the entity class permits unknown keys.
        ObjectMapper mapper = new ObjectMapper();
        // Only the key set of this map is used, to tell which properties the client named, JSON
        // nulls included.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // For a body naming three properties, exactly those three are copied from this object onto
        // the loaded row; every other property keeps its value.
        ElecRegionalDirections newEntity = mapper.readValue(data, new TypeReference<ElecRegionalDirections>() {
        });

        // only the properties present in the request body are copied
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // The loaded row, not newEntity, is saved, which keeps its identity, and the saved
        // instance is what the reply returns.
        final ElecRegionalDirections updatedEntity = elecRegionalDirectionsRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }


    @DeleteMapping("/{code}")
    @Secured({ "ROLE_ELECREGIONALDIRECTIONS.ALL", "ROLE_ELECREGIONALDIRECTIONS.REMOVE" })
    public ResponseEntity<String> deleteElecRegionalDirections(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
               
        // The lookup gives an unknown code a ResourceNotFoundException before any delete runs.
        ElecRegionalDirections entity = elecRegionalDirectionsRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRegionalDirections.class, code));

        elecRegionalDirectionsRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }
}
