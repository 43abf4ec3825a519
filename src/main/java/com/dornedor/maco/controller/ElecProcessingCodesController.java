/*
 * Exposes ElecProcessingCodes, keyed by a String code, through role-guarded HTTP endpoints for
 * paged search, lookup, create, partial update and delete, all working through one Spring Data
 * repository. The search turns an optional FiltersDto into a Specification and a Pageable for a
 * single findAll call and rejects page numbers past the last page. Lookup, update and delete load
 * the row by code first and raise ResourceNotFoundException when it is missing.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecProcessingCodes;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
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
 * Both base paths map to the same handlers, so each endpoint answers under either prefix.
 */
@RestController
@RequestMapping(value = { "/rest/api/v2/ElecProcessingCodes", "/api/rest/v3/elecProcessingCodes" })
@Api(tags ="ElecProcessingCodes API")
public class ElecProcessingCodesController {


    @Autowired
    private ElecProcessingCodesRepository elecProcessingCodesRepository;


    // Criteria arrive as an optional JSON body; either listed role is enough to call it.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECPROCESSINGCODES.ALL", "ROLE_ELECPROCESSINGCODES.GET" })
    public ResponseDto<ElecProcessingCodes> getAllElecProcessingCodes(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // Replacing a null body with an empty FiltersDto lets filters.getFilters() and both
        // builders run without a null check.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<ElecProcessingCodes> builder = new GenericSpecificationsBuilder(filters.getFilters());
        Specification<ElecProcessingCodes> specs = builder.build();

        // Paging is built from the whole DTO, whereas the Specification above only saw its filter
        // list.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Criteria and paging go into one query; the Page also reports the total page count used
        // just below.
        Page<ElecProcessingCodes> result = elecProcessingCodesRepository.findAll(specs, pageable);

        // The requested page is zero-based, while the total is a count. With 2 total pages, page 2
        // throws. An empty result has 0 total pages, so every page number above 0 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " +pageable.getPageNumber()+ " is greater than total pages "+result.getTotalPages());
        }
        // Reached for page 0 even with no matches, in which case the wrapped page is simply empty.
        return new ResponseDto(result);
    }

    /**
     * Get ElecProcessingCodes by ElecProcessingCodes code
     * @throws ResourceNotFoundException
     */
    @GetMapping("/{code}")
    @Secured({ "ROLE_ELECPROCESSINGCODES.ALL", "ROLE_ELECPROCESSINGCODES.GET" })
    public ResponseEntity<ElecProcessingCodes> getElecProcessingCodesById(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        // The code is the lookup key, so an unknown code yields ResourceNotFoundException naming
        // the class and the code.
        ElecProcessingCodes entity = elecProcessingCodesRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecProcessingCodes.class, code));
        return ResponseEntity.ok().body(entity);
    }

    /**
     * Save ElecProcessingCodes
     */
    @PostMapping
    @Secured({ "ROLE_ELECPROCESSINGCODES.ALL", "ROLE_ELECPROCESSINGCODES.UPDATE" })
    public ResponseEntity<ElecProcessingCodes> createElecProcessingCodes(@RequestBody ElecProcessingCodes data) {
        // Saved exactly as received; Spring Data's save inserts or merges depending on the
        // entity's id state, and the saved instance is returned.
        return ResponseEntity.ok().body(elecProcessingCodesRepository.save(data));    
    }


    @PutMapping("/{code}")
    @Secured({ "ROLE_ELECPROCESSINGCODES.ALL", "ROLE_ELECPROCESSINGCODES.UPDATE" })
    public ResponseEntity<ElecProcessingCodes> updateElecProcessingCodes(@PathVariable(value = "code") String code,
            @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // Existence is checked before parsing, so an unknown code fails first and bad JSON only
        // after.
        ElecProcessingCodes entity = elecProcessingCodesRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecProcessingCodes.class, code));

        ObjectMapper mapper = new ObjectMapper();
        // Parsed as a plain map just to learn which keys the body holds; a key sent as JSON null
        // still counts.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // The typed parse provides the values to copy; with default Jackson settings an unknown
        // key makes this call throw unless the entity class allows it.
        ElecProcessingCodes newEntity = mapper.readValue(data, new TypeReference<ElecProcessingCodes>() {
        });

        // only the properties present in the request body are copied
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // The loaded entity, now carrying the copied values, is what gets saved, so properties the
        // body left out keep their stored values.
        final ElecProcessingCodes updatedEntity = elecProcessingCodesRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }


    @DeleteMapping("/{code}")
    @Secured({ "ROLE_ELECPROCESSINGCODES.ALL", "ROLE_ELECPROCESSINGCODES.REMOVE" })
    public ResponseEntity<String> deleteElecProcessingCodes(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
               
        // Looking the row up first reports an unknown code as ResourceNotFoundException before any
        // delete runs.
        ElecProcessingCodes entity = elecProcessingCodesRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecProcessingCodes.class, code));

        elecProcessingCodesRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }
}
