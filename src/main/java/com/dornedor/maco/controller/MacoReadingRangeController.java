/*
 * Offers list, lookup, create, partial update and delete endpoints for MacoReadingRange records,
 * identified by a String code in the URL path and handled directly through
 * MacoReadingRangeRepository. Listing derives a Specification and a Pageable from an optional
 * FiltersDto, runs one query and refuses a page beyond the last one. The code-based endpoints load
 * the record first and raise ResourceNotFoundException when it does not exist. An update parses
 * the JSON body as both a key map and an entity and gives them, with the stored record, to
 * CustomBeansUtil before saving the stored record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoReadingRange;
import com.dornedor.maco.repository.MacoReadingRangeRepository;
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
@RequestMapping("/api/rest/v3/macoReadingRange")
@Api(tags = "MacoReadingRange API")
public class MacoReadingRangeController {

    @Autowired
    private MacoReadingRangeRepository macoReadingRangeRepository;

    /**
     * Jackson mapper used here only to parse the update body.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @PostMapping("/list")
    @Secured({ "ROLE_MACOREADINGRANGE.ALL", "ROLE_MACOREADINGRANGE.GET" })
    public ResponseDto<MacoReadingRange> getAllMacoReadingRange(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

        // Substitutes an empty FiltersDto for a missing body so the builders below never see null.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoReadingRange> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoReadingRange> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // The Page result carries the row slice and the total page count the following check
        // compares against.
        Page<MacoReadingRange> result = macoReadingRangeRepository.findAll(specs, pageable);

        // Fails when the requested page number reaches the total page count. For example, 4 total
        // pages and page 4 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        // Page 0 always reaches this return, even when nothing matched and there are 0 pages, so
        // an empty result is not an error.
        return new ResponseDto<MacoReadingRange>(result);
    }

    @GetMapping("/{code}")
    @Secured({ "ROLE_MACOREADINGRANGE.ALL", "ROLE_MACOREADINGRANGE.GET" })
    public ResponseEntity<MacoReadingRange> getMacoReadingRangeById(@PathVariable(value = "code") String code) throws ResourceNotFoundException {
        // The code is the key given to findById; when it is unknown, ResourceNotFoundException is
        // raised with the class and the code.
        MacoReadingRange entity = macoReadingRangeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoReadingRange.class, code));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({ "ROLE_MACOREADINGRANGE.ALL", "ROLE_MACOREADINGRANGE.UPDATE" })
    public ResponseEntity<MacoReadingRange> createMacoReadingRange(@RequestBody MacoReadingRange data) {
        // Saves the bound body as sent and returns the instance that save hands back.
        return ResponseEntity.ok().body(macoReadingRangeRepository.save(data));
    }

    /**
     * Taking the body as a raw String lets the update read both its key names and its entity form.
     */
    @PutMapping("/{code}")
    @Secured({ "ROLE_MACOREADINGRANGE.ALL", "ROLE_MACOREADINGRANGE.UPDATE" })
    public ResponseEntity<MacoReadingRange> updateMacoReadingRange(@PathVariable(value = "code") String code, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        MacoReadingRange entity = macoReadingRangeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoReadingRange.class, code));

        // The key set separates fields sent explicitly as null from fields left out, which the
        // parsed entity alone cannot do.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });

        // Second parse of the same text, into the entity, to provide the values; a malformed body
        // has already thrown JsonProcessingException at the first parse.
        MacoReadingRange newEntity = objectMapper.readValue(data, new TypeReference<MacoReadingRange>() {
        });

        // The stored record is the target, and the body's keys determine which properties take
        // part.
        CustomBeansUtil.<MacoReadingRange>copySpecificProperties(entity, newEntity, map.keySet());

        // Saving the loaded instance writes to the row found under the path code.
        final MacoReadingRange updatedEntity = macoReadingRangeRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{code}")
    @Secured({ "ROLE_MACOREADINGRANGE.ALL", "ROLE_MACOREADINGRANGE.REMOVE" })
    public ResponseEntity<String> deleteMacoReadingRange(@PathVariable(value = "code") String code) throws ResourceNotFoundException {
        // Loading before deleting turns an unknown code into ResourceNotFoundException instead of
        // a silent no-op.
        MacoReadingRange entity = macoReadingRangeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoReadingRange.class, code));
        macoReadingRangeRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }
}
