/*
 * Handles HTTP create, read, partial update, delete and paged listing for ElecCodeFrais records,
 * keyed by a String code rather than a numeric id. Every operation goes through the single
 * injected ElecCodeFraisRepository. The list endpoint turns an optional FiltersDto into a
 * Specification for the WHERE criteria and a Pageable for the slice, then runs one paged findAll.
 * Lookups, updates and deletes load the record by code first and throw ResourceNotFoundException
 * when none exists. Updates parse the raw JSON twice so the sent keys and a typed copy both reach
 * CustomBeansUtil before the loaded record is saved.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecCodeFrais;
import com.dornedor.maco.repository.ElecCodeFraisRepository;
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
 * REST controller for ElecCodeFrais records.
 *
 */
@RestController
@RequestMapping({ "/rest/api/v2/ElecCodeFrais", "/api/rest/v3/elecCodeCharges" })
@Api(tags = "ElecCodeFrais API")
public class ElecCodeFraisController {
    // The only dependency; every handler below reads or writes through it.
    @Autowired
    private ElecCodeFraisRepository elecCodeFraisRepository;

    // A POST body carries filters and paging; since it is optional, a bodiless request arrives
    // here with filters null.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECCODEFRAIS.ALL", "ROLE_ELECCODEFRAIS.GET" })
    public ResponseDto<ElecCodeFrais> getAllElecCodeFrais(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Substituting an empty FiltersDto keeps getFilters and the pagination builder from being
        // handed a null DTO.
        if (filters == null) {
            filters = new FiltersDto();
        }

        // The specification is built from the filter entries only; paging settings are read from
        // the full DTO two steps later.
        GenericSpecificationsBuilder<ElecCodeFrais> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecCodeFrais> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // The paged query returns the slice plus a total count; for 15 matches with page size 10,
        // getTotalPages is 2.
        Page<ElecCodeFrais> result = elecCodeFraisRepository.findAll(specs, pageable);

        // Page numbers are zero-based. The check fires only when the requested number is at or above the
        // total page count: with 2 pages, page 2 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Because of the page-number > 0 guard, page 0 passes even when nothing matches and 0
            // pages exist, giving an empty page.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        // The query's Page is handed to ResponseDto unchanged.
        return new ResponseDto<>(result);
    }

    @GetMapping("/{code}")
    @Secured({ "ROLE_ELECCODEFRAIS.ALL", "ROLE_ELECCODEFRAIS.GET" })
    public ResponseEntity<ElecCodeFrais> getElecCodeFraisById(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        // The path segment is used as the String primary key; an empty Optional turns into
        // ResourceNotFoundException naming the class and code.
        ElecCodeFrais entity = elecCodeFraisRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCodeFrais.class, code));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({ "ROLE_ELECCODEFRAIS.ALL", "ROLE_ELECCODEFRAIS.UPDATE" })
    public ResponseEntity<ElecCodeFrais> createElecCodeFrais(@RequestBody ElecCodeFrais data) {
        // The request body is saved as sent, with no existence check or validation in this method;
        // the response returns what save returns.
        return ResponseEntity.ok().body(elecCodeFraisRepository.save(data));
    }

    @PutMapping("/{code}")
    @Secured({ "ROLE_ELECCODEFRAIS.ALL", "ROLE_ELECCODEFRAIS.UPDATE" })
    public ResponseEntity<ElecCodeFrais> updateElecCodeFrais(@PathVariable(value = "code") String code,
            @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        ElecCodeFrais entity = elecCodeFraisRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCodeFrais.class, code));
        ObjectMapper mapper = new ObjectMapper();
        // Invalid JSON throws JsonProcessingException on this first read, so the loaded record is
        // left untouched and nothing is saved.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // The typed copy leaves unsent properties at their defaults, which is why the key set from
        // the map is passed alongside it.
        ElecCodeFrais newEntity = mapper.readValue(data, new TypeReference<ElecCodeFrais>() {
        });
        // Arguments are the loaded record, the parsed copy and the top-level keys of the body,
        // e.g. {"x":2} gives {x}.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // The record saved is the one loaded for this code, carrying any changes the helper made
        // to it.
        final ElecCodeFrais updatedEntity = elecCodeFraisRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{code}")
    @Secured({ "ROLE_ELECCODEFRAIS.ALL", "ROLE_ELECCODEFRAIS.REMOVE" })
    public ResponseEntity<String> deleteElecCodeFrais(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        // Loading first means an unknown code raises ResourceNotFoundException and delete is never
        // called.
        ElecCodeFrais entity = elecCodeFraisRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecCodeFrais.class, code));
        elecCodeFraisRepository.delete(entity);
        // On success the response is 200 with a text message containing the code.
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }

}
