/*
 * Serves list, lookup, create, partial update and delete endpoints for MacoProcessingCode records,
 * keyed by a String code from the URL path, through MacoProcessingCodeRepository alone. The list
 * endpoint builds a Specification and a Pageable from an optional FiltersDto, queries once and
 * rejects a page beyond the last. Lookup, update and delete load the record by code first and
 * throw ResourceNotFoundException when none exists. An update reads the JSON body both as a key
 * map and as an entity, then passes them with the stored record to CustomBeansUtil and saves that
 * stored record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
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
@RequestMapping("/api/rest/v3/macoProcessingCode")
@Api(tags = "MacoProcessingCode API")
public class MacoProcessingCodeController {

    @Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;

    /**
     * Jackson mapper, used here only to parse the update body.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @PostMapping("/list")
    @Secured({ "ROLE_MACOPROCESSINGCODE.ALL", "ROLE_MACOPROCESSINGCODE.GET" })
    public ResponseDto<MacoProcessingCode> getAllMacoProcessingCode(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

        // An absent body becomes an empty FiltersDto, which the two builders then read for
        // conditions and paging.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoProcessingCode> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoProcessingCode> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // The returned Page holds both the rows and the total page count tested next.
        Page<MacoProcessingCode> result = macoProcessingCodeRepository.findAll(specs, pageable);

        // Throws when the requested page number is at or above the total page count. For example, 5
        // total pages and page 5 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        // Page 0 always gets here, even with no matches and 0 total pages, so an empty result
        // comes back as an empty page.
        return new ResponseDto<MacoProcessingCode>(result);
    }

    @GetMapping("/{code}")
    @Secured({ "ROLE_MACOPROCESSINGCODE.ALL", "ROLE_MACOPROCESSINGCODE.GET" })
    public ResponseEntity<MacoProcessingCode> getMacoProcessingCodeById(@PathVariable(value = "code") String code) throws ResourceNotFoundException {
        // The path code is the key passed to findById; an unknown code raises
        // ResourceNotFoundException with the class and the code.
        MacoProcessingCode entity = macoProcessingCodeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoProcessingCode.class, code));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({ "ROLE_MACOPROCESSINGCODE.ALL", "ROLE_MACOPROCESSINGCODE.UPDATE" })
    public ResponseEntity<MacoProcessingCode> createMacoProcessingCode(@RequestBody MacoProcessingCode data) {
        // Saves the bound body as given and answers with what save returns.
        return ResponseEntity.ok().body(macoProcessingCodeRepository.save(data));
    }

    @PutMapping("/{code}")
    @Secured({ "ROLE_MACOPROCESSINGCODE.ALL", "ROLE_MACOPROCESSINGCODE.UPDATE" })
    public ResponseEntity<MacoProcessingCode> updateMacoProcessingCode(@PathVariable(value = "code") String code, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        MacoProcessingCode entity = macoProcessingCodeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoProcessingCode.class, code));

        // The key set is the only way to tell a field explicitly sent as null from one left out,
        // since both parse to null in the entity.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });

        // Second parse of the same text, now into the entity, to supply the values; invalid JSON
        // has already thrown JsonProcessingException by this point.
        MacoProcessingCode newEntity = objectMapper.readValue(data, new TypeReference<MacoProcessingCode>() {
        });

        // The stored record is the target and the body's keys select which properties are
        // involved.
        CustomBeansUtil.<MacoProcessingCode>copySpecificProperties(entity, newEntity, map.keySet());

        // Persists the stored instance, so the row found under the path code is the one written.
        final MacoProcessingCode updatedEntity = macoProcessingCodeRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{code}")
    @Secured({ "ROLE_MACOPROCESSINGCODE.ALL", "ROLE_MACOPROCESSINGCODE.REMOVE" })
    public ResponseEntity<String> deleteMacoProcessingCode(@PathVariable(value = "code") String code) throws ResourceNotFoundException {
        // Loading first makes an unknown code fail with ResourceNotFoundException instead of
        // deleting nothing.
        MacoProcessingCode entity = macoProcessingCodeRepository.findById(code).orElseThrow(() -> new ResourceNotFoundException(MacoProcessingCode.class, code));
        macoProcessingCodeRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }

}
