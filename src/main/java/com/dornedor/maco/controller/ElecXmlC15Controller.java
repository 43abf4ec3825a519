/*
 * Serves list, fetch, create, partial update and delete requests for ElecXmlC15 records, each
 * method guarded by its own role set. Listing turns an optional FiltersDto into a JPA
 * Specification and a Pageable through the generic builders, queries the repository, and wraps the
 * resulting page in a ResponseDto. Fetch, update and delete all start by looking the record up by
 * id, failing with ResourceNotFoundException when it is absent. Update parses the raw JSON body
 * twice: into a map whose keys choose which properties CustomBeansUtil copies, and into an entity
 * holding the typed values.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlC15;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecXmlC15HeaderRepository;
import com.dornedor.maco.repository.ElecXmlC15Repository;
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
@RequestMapping({"/rest/api/v2/ElecXmlC15", "api/rest/v2/c15ElecXml"})
@Api(tags = "ElecXmlC15 API")
public class ElecXmlC15Controller {

    @Autowired
    private ElecXmlC15Repository elecXmlC15Repository;
    @Autowired
    private ElecProcessingCodesRepository elecProcessingCodesRepository;
    @Autowired
    private ElecStatusRepository elecStatusRepository;
    @Autowired
    private ElecXmlC15HeaderRepository elecXmlC15HeaderRepository;

    // Listing is a POST so that the filter and paging settings can travel in the request body.
    @PostMapping("/list")
    @Secured({"ROLE_ELECXMLC15.ALL", "ROLE_ELECXMLC15.GET"})
    public ResponseDto<ElecXmlC15> getAllElecXmlC15(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A missing body becomes an empty FiltersDto, so both builders get its defaults instead of
        // null.
        if (filters == null)
            filters = new FiltersDto();
        GenericSpecificationsBuilder<ElecXmlC15> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecXmlC15> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Because a Pageable is passed, the returned Page also carries the total page count that
        // the check below relies on.
        Page<ElecXmlC15> result = elecXmlC15Repository.findAll(specs, pageable);
        // A page number is refused when at or above the total page count. With 2 total pages, page
        // 1 passes and page 2 throws.
        if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        // Page 0 is never refused, so a query matching no rows still returns an empty page here.
        return new ResponseDto<>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_ELECXMLC15.ALL", "ROLE_ELECXMLC15.GET"})
    public ResponseEntity<ElecXmlC15> getElecXmlC15ById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
    // An absent id becomes a ResourceNotFoundException naming the entity class and the id.
    ElecXmlC15 entity = elecXmlC15Repository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlC15.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({"ROLE_ELECXMLC15.ALL", "ROLE_ELECXMLC15.UPDATE"})
    public ResponseEntity<ElecXmlC15> createElecXmlC15(@RequestBody ElecXmlC15 data) {
        // The body is saved as received, and the response carries the entity that save returns,
        // including any id assigned during saving.
        return ResponseEntity.ok().body(elecXmlC15Repository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECXMLC15.ALL", "ROLE_ELECXMLC15.UPDATE"})
    public ResponseEntity<ElecXmlC15> updateElecXmlC15(
            @PathVariable(value = "id") Long id, @RequestBody String data)
            throws ResourceNotFoundException, JsonProcessingException {
// The record is looked up before the body is parsed, so an unknown id fails with not-found even
// when the body is malformed.
ElecXmlC15 entity = elecXmlC15Repository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlC15.class, id));
        // One fresh ObjectMapper with default settings performs both parses below.
        ObjectMapper mapper = new ObjectMapper();
        // Only the fields present in the request body are copied onto the stored entity
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
// A key sent with a null value still appears in the map's key set, so that property is among those
// handed to the copy with its null value.
ElecXmlC15 newEntity = mapper.readValue(data, new TypeReference<ElecXmlC15>(){});
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // The stored entity is what gets saved, so its id and any fields not named in the body
        // keep their current values.
        ElecXmlC15 updatedEntity = elecXmlC15Repository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECXMLC15.ALL", "ROLE_ELECXMLC15.REMOVE"})
    public ResponseEntity<String> deleteElecXmlC15(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {

// The lookup makes an unknown id fail with not-found before any delete is attempted.
ElecXmlC15 entity = elecXmlC15Repository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlC15.class, id));
        elecXmlC15Repository.delete(entity);
        // The confirmation text echoes the requested id.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
                
}
