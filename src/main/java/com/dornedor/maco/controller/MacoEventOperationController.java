/*
 * Exposes MacoEventOperation rows over REST under /api/rest/v3/macoEventOperation, with every
 * handler going straight to MacoEventOperationRepository. Listing turns an optional FiltersDto
 * into a JPA Specification and a Pageable, runs one query and rejects out-of-range page numbers.
 * Single-record read, update and delete first load the row by its Long id and raise
 * ResourceNotFoundException when it is absent. Updates read the raw JSON body twice with the
 * shared ObjectMapper, so the set of keys the client sent travels alongside the parsed values.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoEventOperation;
import com.dornedor.maco.repository.MacoEventOperationRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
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
@RequestMapping("/api/rest/v3/macoEventOperation")
@Api(tags = "MacoEventOperation API")
public class MacoEventOperationController {

    @Autowired
    private MacoEventOperationRepository macoEventOperationRepository;

    @Autowired
    private MacoPodEventRepository macoPodEventRepository;

    /**
     * Injected mapper, used here only by the update handler to parse the body both as a key map
     * and as an entity.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Mapped to POST rather than GET so the filter and paging criteria can travel in a JSON body,
     * which may also be absent entirely.
     */
    @PostMapping("/list")
    @Secured({"ROLE_MACOEVENTOPERATION.ALL", "ROLE_MACOEVENTOPERATION.GET"})
    public ResponseDto<MacoEventOperation> getAllMacoEventOperation(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A missing body becomes an empty FiltersDto so both builders below still receive a
        // non-null source; their defaults are decided inside them.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoEventOperation> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoEventOperation> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // One query yields both the page content and the totals the guard below relies on.
        Page<MacoEventOperation> result = macoEventOperationRepository.findAll(specs, pageable);
        // A page number is rejected when it is equal to or greater than the total page count.
        // Any other number, or page 0 of an empty result, returns the page the repository produced.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // With 25 matches and a page size of 10 there are 3 pages, so page 2 returns the last
            // 5 rows while page 3 ends here.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_MACOEVENTOPERATION.ALL", "ROLE_MACOEVENTOPERATION.GET"})
    public ResponseEntity<MacoEventOperation> getMacoEventOperationById(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // Lookup by primary key; an absent id becomes ResourceNotFoundException carrying the
        // entity class and the id.
        MacoEventOperation entity = macoEventOperationRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoEventOperation.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({"ROLE_MACOEVENTOPERATION.ALL", "ROLE_MACOEVENTOPERATION.UPDATE"})
    public ResponseEntity<MacoEventOperation> createMacoEventOperation(@RequestBody MacoEventOperation data) {
        // The body is saved as sent, and Spring Data's save persists or merges depending on
        // whether it deems the entity new; the returned instance, which may hold a generated id,
        // is what the client receives.
        return ResponseEntity.ok().body(macoEventOperationRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_MACOEVENTOPERATION.ALL", "ROLE_MACOEVENTOPERATION.UPDATE"})
    public ResponseEntity<MacoEventOperation> updateMacoEventOperation(@PathVariable("id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // Loading first means an unknown id fails with not-found before the body is even parsed.
        MacoEventOperation entity = macoEventOperationRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoEventOperation.class, id));
        // A map keeps exactly the top-level keys present in the body, including keys whose value
        // is null, so an explicit null can be told apart from an omitted field; malformed JSON
        // throws JsonProcessingException here and nothing is saved.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // The same text is bound to the entity type to obtain typed values for those keys.
        MacoEventOperation newEntity = objectMapper.readValue(data, new TypeReference<MacoEventOperation>() {
        });
        // The loaded entity, not newEntity, is what gets saved, so only what this call writes into
        // it for the listed keys reaches the database.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        final MacoEventOperation updatedEntity = macoEventOperationRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACOEVENTOPERATION.ALL", "ROLE_MACOEVENTOPERATION.REMOVE"})
    public ResponseEntity<String> deleteMacoEventOperation(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // Fetching before deleting turns an unknown id into a not-found error before anything is
        // removed.
        MacoEventOperation entity = macoEventOperationRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoEventOperation.class, id));
        macoEventOperationRepository.delete(entity);
        // The reply is plain text echoing the id, not the deleted entity.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

}
