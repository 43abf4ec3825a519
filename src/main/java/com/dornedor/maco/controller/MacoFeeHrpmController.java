/*
 * Handles MacoFeeHrpm records over REST at /api/rest/v3/macoFeeHrpm, using Long ids and
 * MacoFeeHrpmRepository for every operation. The listing endpoint derives a Specification and a
 * Pageable from an optional FiltersDto, fetches one page and throws when the requested page lies
 * past the last one. Reads, updates and deletes look the row up first and raise
 * ResourceNotFoundException when it is absent. An update parses the JSON body twice, as a key map
 * and as a MacoFeeHrpm, and hands both with the stored row to CustomBeansUtil before saving that
 * row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoFeeHrpm;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeHrpmRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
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
@RequestMapping("/api/rest/v3/macoFeeHrpm")
@Api(tags = "MacoFeeHrpm API")
public class MacoFeeHrpmController {

    @Autowired
    private MacoFeeHrpmRepository macoFeeHrpmRepository;

    @Autowired
    private MacoDataFeeRepository macoDataFeeRepository;

    @Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;

    @Autowired
    private MacoStatusRepository macoStatusRepository;

    /**
     * Only the update handler uses this mapper, for both parses of the request body.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * The listing is a POST so filters and paging can be sent as JSON; sending no body is allowed.
     */
    @PostMapping("/list")
    @Secured({"ROLE_MACOFEEHRPM.ALL", "ROLE_MACOFEEHRPM.GET"})
    public ResponseDto<MacoFeeHrpm> getAllMacoFeeHrpm(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Substituting an empty DTO keeps the builder calls below from hitting null when the body
        // is missing.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoFeeHrpm> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoFeeHrpm> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Total pages come from the same query that produced the page content, so the guard below
        // needs no second count.
        Page<MacoFeeHrpm> result = macoFeeHrpmRepository.findAll(specs, pageable);
        // Raises not-found when the page number is equal to or larger than the number of pages.
        // Every other value returns the page as fetched; page 0 of an empty result comes back empty.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // With 12 matches at a page size of 4 there are 3 pages, so page 3 is rejected here
            // and page 2 returns the last 4 rows.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_MACOFEEHRPM.ALL", "ROLE_MACOFEEHRPM.GET"})
    public ResponseEntity<MacoFeeHrpm> getMacoFeeHrpmById(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // A missing id is turned into ResourceNotFoundException with the entity class and id.
        MacoFeeHrpm entity = macoFeeHrpmRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoFeeHrpm.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({"ROLE_MACOFEEHRPM.ALL", "ROLE_MACOFEEHRPM.UPDATE"})
    public ResponseEntity<MacoFeeHrpm> createMacoFeeHrpm(@RequestBody MacoFeeHrpm data) {
        // Spring Data's save persists or merges depending on whether it deems the entity new, and
        // the saved instance, including any generated id, is returned.
        return ResponseEntity.ok().body(macoFeeHrpmRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_MACOFEEHRPM.ALL", "ROLE_MACOFEEHRPM.UPDATE"})
    public ResponseEntity<MacoFeeHrpm> updateMacoFeeHrpm(@PathVariable("id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // The row must exist before the body is looked at, so an unknown id fails first.
        MacoFeeHrpm entity = macoFeeHrpmRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoFeeHrpm.class, id));
        // The key map reflects exactly which top-level fields the client sent, so an omitted field
        // is distinguishable from one sent as null; malformed JSON throws JsonProcessingException
        // here.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // Typed values for the same keys come from binding the body to the entity class.
        MacoFeeHrpm newEntity = objectMapper.readValue(data, new TypeReference<MacoFeeHrpm>() {
        });
        // Only the loaded entity is passed to save below, so newEntity just supplies values for
        // the keys in the set.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        final MacoFeeHrpm updatedEntity = macoFeeHrpmRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACOFEEHRPM.ALL", "ROLE_MACOFEEHRPM.REMOVE"})
    public ResponseEntity<String> deleteMacoFeeHrpm(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // Looking the row up first gives a not-found error for unknown ids instead of calling
        // delete.
        MacoFeeHrpm entity = macoFeeHrpmRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoFeeHrpm.class, id));
        macoFeeHrpmRepository.delete(entity);
        // The response is a text message containing the id.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

}
