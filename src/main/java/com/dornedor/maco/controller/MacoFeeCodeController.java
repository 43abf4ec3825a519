/*
 * Serves MacoFeeCode records over REST at /api/rest/v3/macoFeeCode, keyed by a String code rather
 * than a numeric id. A POST to /list builds a Specification and a Pageable from the optional
 * FiltersDto and returns one page of matches. The read, update and delete handlers resolve the
 * code through MacoFeeCodeRepository and fail with ResourceNotFoundException when nothing matches.
 * Updates parse the JSON body once as a key map and once as a MacoFeeCode, hand both to
 * CustomBeansUtil together with the stored record, then save that record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoFeeCode;
import com.dornedor.maco.repository.MacoFeeCodeRepository;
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
 * Access needs any one of the two roles listed on a handler; .ALL is shared by every operation,
 * while GET, UPDATE and REMOVE each open only their own.
 */
@RestController
@RequestMapping("/api/rest/v3/macoFeeCode")
@Api(tags = "MacoFeeCode API")
public class MacoFeeCodeController {

    @Autowired
    private MacoFeeCodeRepository macoFeeCodeRepository;

    /**
     * Used only by the update handler to read the request body.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Accepts no body at all, in which case the listing runs with whatever defaults an empty
     * FiltersDto produces.
     */
    @PostMapping("/list")
    @Secured({"ROLE_MACOFEECODE.ALL", "ROLE_MACOFEECODE.GET"})
    public ResponseDto<MacoFeeCode> getAllMacoFeeCode(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        if (filters == null) {
            filters = new FiltersDto();
        }
        // The filter list becomes a single Specification, and the paging fields of the same DTO
        // become the Pageable passed alongside it.
        GenericSpecificationsBuilder<MacoFeeCode> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoFeeCode> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        Page<MacoFeeCode> result = macoFeeCodeRepository.findAll(specs, pageable);
        // A page number at or above the total page count raises not-found, page 0 excepted. Any other
        // value returns whatever page the repository built.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // For example, 7 matches at a page size of 5 give 2 pages: page 1 returns the
            // remaining 2 rows, and page 2 is rejected here.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<>(result);
    }

    /**
     * The path segment is used as the String primary key as given.
     */
    @GetMapping("/{code}")
    @Secured({"ROLE_MACOFEECODE.ALL", "ROLE_MACOFEECODE.GET"})
    public ResponseEntity<MacoFeeCode> getMacoFeeCodeById(@PathVariable("code") String code) throws ResourceNotFoundException {
        // An unmatched code raises ResourceNotFoundException with the class and the code, not an
        // empty response.
        MacoFeeCode entity = macoFeeCodeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoFeeCode.class, code));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({"ROLE_MACOFEECODE.ALL", "ROLE_MACOFEECODE.UPDATE"})
    public ResponseEntity<MacoFeeCode> createMacoFeeCode(@RequestBody MacoFeeCode data) {
        // Because the key is a code carried in the body, the identifier sent determines whether
        // Spring Data's save treats the record as new or merges it; the saved instance is
        // returned.
        return ResponseEntity.ok().body(macoFeeCodeRepository.save(data));
    }

    @PutMapping("/{code}")
    @Secured({"ROLE_MACOFEECODE.ALL", "ROLE_MACOFEECODE.UPDATE"})
    public ResponseEntity<MacoFeeCode> updateMacoFeeCode(@PathVariable("code") String code, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // The existence check comes first, so an unknown code is reported before the body is
        // parsed.
        MacoFeeCode entity = macoFeeCodeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoFeeCode.class, code));
        // The map records which top-level keys the client actually sent; a body with two keys
        // yields a key set of exactly those two names.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        MacoFeeCode newEntity = objectMapper.readValue(data, new TypeReference<MacoFeeCode>() {
        });
        // Only the stored entity is saved afterwards, so newEntity serves purely as a source of
        // values for the named keys.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        final MacoFeeCode updatedEntity = macoFeeCodeRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{code}")
    @Secured({"ROLE_MACOFEECODE.ALL", "ROLE_MACOFEECODE.REMOVE"})
    public ResponseEntity<String> deleteMacoFeeCode(@PathVariable("code") String code) throws ResourceNotFoundException {
        // Loading first turns an unknown code into not-found before delete is called.
        MacoFeeCode entity = macoFeeCodeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoFeeCode.class, code));
        macoFeeCodeRepository.delete(entity);
        // Confirms with a plain-text message containing the code.
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }

}
