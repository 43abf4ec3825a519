/*
 * Provides role-guarded HTTP endpoints over ElecRelMotifs rows keyed by a String code: filtered
 * paged listing, lookup, create, partial update and delete, all through one repository. A list
 * request flows from an optional FiltersDto into a Specification and a Pageable, then into one
 * findAll whose page is wrapped in ResponseDto. Update merges only the keys present in the JSON
 * body into the stored row before saving it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecRelMotifs;
import com.dornedor.maco.repository.ElecRelMotifsRepository;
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
 * Declaring two base paths makes each mapping answer under both prefixes.
 */
@RestController
@RequestMapping(value = { "/rest/api/v2/ElecRelMotifs", "/api/rest/v3/elecRelMotifs" })
@Api(tags ="ElecRelMotifs API")
public class ElecRelMotifsController {


    @Autowired
    private ElecRelMotifsRepository elecRelMotifsRepository;


    // The body is optional and either listed role grants access.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECRELMOTIFS.ALL", "ROLE_ELECRELMOTIFS.GET" })
    public ResponseDto<ElecRelMotifs> getAllElecRelMotifs(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {


        // Without a body, an empty FiltersDto is used so the builders below always get an object.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<ElecRelMotifs> builder = new GenericSpecificationsBuilder(filters.getFilters());
        Specification<ElecRelMotifs> specs = builder.build();

        // The pagination builder gets the full DTO, while the Specification builder above took
        // only its filter list.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // The returned Page holds both the matching slice and the total page count checked below.
        Page<ElecRelMotifs> result = elecRelMotifsRepository.findAll(specs, pageable);

        // The page number is zero-based, while the total is a count. With 4 total pages, page 4
        // throws. If nothing matches, total pages is 0 and any page above 0 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " +pageable.getPageNumber()+ " is greater than total pages "+result.getTotalPages());
        }
        // A page 0 request is never rejected, so no matches there yields an empty page.
        return new ResponseDto(result);
    }

    /**
     * Get ElecRelMotifs by ElecRelMotifs code
     * @throws ResourceNotFoundException
     */
    @GetMapping("/{code}")
    @Secured({ "ROLE_ELECRELMOTIFS.ALL", "ROLE_ELECRELMOTIFS.GET" })
    public ResponseEntity<ElecRelMotifs> getElecRelMotifsById(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        ElecRelMotifs entity = elecRelMotifsRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRelMotifs.class, code));
        return ResponseEntity.ok().body(entity);
    }

    /**
     * Save ElecRelMotifs
     */
    @PostMapping
    @Secured({ "ROLE_ELECRELMOTIFS.ALL", "ROLE_ELECRELMOTIFS.UPDATE" })
    public ResponseEntity<ElecRelMotifs> createElecRelMotifs(@RequestBody ElecRelMotifs data) {
        // Saves the body as given; with no prior lookup, Spring Data's save alone decides insert
        // or merge from the entity's id state.
        return ResponseEntity.ok().body(elecRelMotifsRepository.save(data));    
    }


    @PutMapping("/{code}")
    @Secured({ "ROLE_ELECRELMOTIFS.ALL", "ROLE_ELECRELMOTIFS.UPDATE" })
    public ResponseEntity<ElecRelMotifs> updateElecRelMotifs(@PathVariable(value = "code") String code,
            @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // The unknown-code check comes before parsing, so it takes precedence over a JSON error.
        ElecRelMotifs entity = elecRelMotifsRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRelMotifs.class, code));

        // A local mapper with Jackson defaults: a key with no matching entity property makes the
        // typed read throw unless the entity class allows unknown keys.
        ObjectMapper mapper = new ObjectMapper();
        // This map's key set lists the properties the client named, a key set to JSON null
        // included.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // The typed object supplies values only for those named keys; with a one-key body, one
        // property changes and the rest of the row stays as loaded.
        ElecRelMotifs newEntity = mapper.readValue(data, new TypeReference<ElecRelMotifs>() {
        });

        // only the properties present in the request body are copied
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // Saving the loaded entity keeps its identity and the untouched properties.
        final ElecRelMotifs updatedEntity = elecRelMotifsRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }


    @DeleteMapping("/{code}")
    @Secured({ "ROLE_ELECRELMOTIFS.ALL", "ROLE_ELECRELMOTIFS.REMOVE" })
    public ResponseEntity<String> deleteElecRelMotifs(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
               
        // Loading first reports an unknown code through ResourceNotFoundException before any
        // delete runs.
        ElecRelMotifs entity = elecRelMotifsRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRelMotifs.class, code));

        elecRelMotifsRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }
}
