/*
 * Provides REST endpoints to list, read, create, partially update and delete ElecFraisF15 rows
 * through ElecFraisF15Repository, reachable under either of two base paths. Listing turns an
 * optional FiltersDto into a JPA Specification and a Pageable with the generic builders, then
 * wraps the resulting page in a ResponseDto. Read, update and delete first load the row by id, so
 * an unknown id ends in ResourceNotFoundException. Every handler carries @Secured, where holding
 * any one of the listed roles is enough.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecFraisF15;
import com.dornedor.maco.repository.ElecFraisF15Repository;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecXmlF15dRepository;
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
@RequestMapping({"/rest/api/v2/ElecFraisF15", "api/rest/v2/f15ElecCharges"})
@Api(tags = "ElecFraisF15 API")
public class ElecFraisF15Controller {

    @Autowired
    private ElecFraisF15Repository elecFraisF15Repository;

    @Autowired
    private ElecStatusRepository elecStatusRepository;
    @Autowired
    private ElecOperationTraitementRepository elecOperationTraitementRepository;
    @Autowired
    private ElecXmlF15dRepository elecXmlF15dRepository;
    @Autowired
    private ElecProcessingCodesRepository elecProcessingCodesRepository;

    @PostMapping(value = "/list")
    @Secured({"ROLE_ELECFRAISF15.ALL", "ROLE_ELECFRAISF15.GET"})
    public ResponseDto<ElecFraisF15> getAllElecFraisF15 (@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException , SearchKeysNotFoundException {
        // A missing body becomes an empty FiltersDto, so POST /list without a body goes through
        // the same builders instead of failing on null.
        if (filters == null)
            filters = new FiltersDto();
        GenericSpecificationsBuilder<ElecFraisF15> builder = new GenericSpecificationsBuilder<ElecFraisF15>(filters.getFilters());

        Specification<ElecFraisF15> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        Page<ElecFraisF15> result = elecFraisF15Repository.findAll(specs, pageable);

        // Page indexes start at 0, and page 0 is exempt, so an empty result still returns an empty
        // page. For a later index, reaching the total is rejected: 25 matching rows at 10 per page
        // give 3 pages, so index 2 is served and index 3 throws. The number in the message is the
        // requested index.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size " +pageable.getPageNumber()+
                    " is greater than total pages " + result.getTotalPages());

        return new ResponseDto<ElecFraisF15>(result);

    }

    @GetMapping(value = "/{id}")
    @Secured({"ROLE_ELECFRAISF15.ALL", "ROLE_ELECFRAISF15.GET"})
    public ResponseEntity<ElecFraisF15> getElecFraisF15ById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecFraisF15 entity = elecFraisF15Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecFraisF15.class, id));
        return ResponseEntity.ok().body(entity);
    }

    // The body is saved as sent. Spring Data's save inserts an entity it treats as new and merges
    // one it does not, so a body carrying an existing id can also overwrite that row.
    @PostMapping
    @Secured({"ROLE_ELECFRAISF15.ALL", "ROLE_ELECFRAISF15.UPDATE"})
    public ResponseEntity<ElecFraisF15> createElecFraisF15(@RequestBody ElecFraisF15 data){
        return ResponseEntity.ok().body(elecFraisF15Repository.save(data));
    }

    @PutMapping(value = "/{id}")
    @Secured({"ROLE_ELECFRAISF15.ALL", "ROLE_ELECFRAISF15.UPDATE"})
    public ResponseEntity<ElecFraisF15> updateElecFraisF15(@PathVariable(value = "id") Long id,
                                                       @RequestBody String data
                                           ) throws ResourceNotFoundException, JsonProcessingException {

        ElecFraisF15 entity = elecFraisF15Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecFraisF15.class, id));

        // A fresh default ObjectMapper is built on each call, so no application-wide Jackson
        // settings apply here. Malformed JSON leaves the method as JsonProcessingException.
        ObjectMapper mapper = new ObjectMapper();
        // The body is parsed twice. This map's key set records exactly which top-level fields the
        // client sent, including those sent as null, which the typed entity alone cannot tell
        // apart from omitted ones.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
        ElecFraisF15 newEntity = mapper.readValue(data, new TypeReference<ElecFraisF15>(){});
        // The loaded row goes in first together with the sent key set, and that same row is the
        // object saved next, not newEntity.
        CustomBeansUtil.copySpecificProperties(entity, newEntity,  map.keySet());

        final ElecFraisF15 updatedEntity = elecFraisF15Repository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping (value = "/{id}")
    @Secured({"ROLE_ELECFRAISF15.ALL", "ROLE_ELECFRAISF15.REMOVE"})
    public ResponseEntity<String> deleteElecFraisF15(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // Loading first gives an unknown id the same not-found error as the read endpoint before
        // anything is deleted.
        ElecFraisF15 entity = elecFraisF15Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecFraisF15.class, id));

        elecFraisF15Repository.delete(entity);
        return  ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
