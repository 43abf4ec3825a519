/*
 * Serves REST endpoints to page through, fetch, create, partially update and delete
 * ElecXmlC15Header rows, all through ElecXmlC15HeaderRepository and under two equivalent base
 * paths. The list handler builds a Specification from the filters and a Pageable from the same
 * FiltersDto, queries once, and returns the page inside a ResponseDto. The by-id handlers fetch
 * the row first and raise ResourceNotFoundException when it is absent. Access is checked per
 * handler by @Secured, and any single listed role grants it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlC15Header;
import com.dornedor.maco.repository.ElecRegionalDirectionsRepository;
import com.dornedor.maco.repository.ElecXmlC15HeaderRepository;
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
@RequestMapping({"/rest/api/v2/ElecXmlC15Header", "api/rest/v2/c15ElecXmlHeader"})
@Api(tags = "ElecXmlC15Header API")
public class ElecXmlC15HeaderController {

    @Autowired
    private ElecXmlC15HeaderRepository elecXmlC15HeaderRepository;
    @Autowired
    private ElecRegionalDirectionsRepository elecRegionalDirectionsRepository;

    @PostMapping(value = "/list")
    @Secured({"ROLE_ELECXMLC15HEADER.ALL", "ROLE_ELECXMLC15HEADER.GET"})
    public ResponseDto<ElecXmlC15Header> getAllElecXmlC15Header (@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // With no request body, an empty FiltersDto stands in, so the builders below never receive
        // null.
        if (filters == null)
            filters = new FiltersDto();
        GenericSpecificationsBuilder<ElecXmlC15Header> builder = new GenericSpecificationsBuilder<ElecXmlC15Header>(filters.getFilters());

        Specification<ElecXmlC15Header> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        Page<ElecXmlC15Header> result = elecXmlC15HeaderRepository.findAll(specs, pageable);

        // Index 0 never throws, so a query matching nothing still answers with an empty page. Any
        // higher index equal to or beyond the page count does throw: with 7 rows and 5 per page
        // there are 2 pages, so index 1 works and index 2 fails.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size " +pageable.getPageNumber()+
                    " is greater than total pages " + result.getTotalPages());

        return new ResponseDto<ElecXmlC15Header>(result);

    }

    @GetMapping(value = "/{id}")
    @Secured({"ROLE_ELECXMLC15HEADER.ALL", "ROLE_ELECXMLC15HEADER.GET"})
    public ResponseEntity<ElecXmlC15Header> getElecXmlC15HeaderById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlC15Header entity = elecXmlC15HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlC15Header.class, id));
        return ResponseEntity.ok().body(entity);
    }

    // The entity is stored exactly as deserialized. Because save merges an entity it does not
    // treat as new, posting a body with an existing id can replace that row.
    @PostMapping
    @Secured({"ROLE_ELECXMLC15HEADER.ALL", "ROLE_ELECXMLC15HEADER.UPDATE"})
    public ResponseEntity<ElecXmlC15Header> createElecXmlC15Header(@RequestBody ElecXmlC15Header data){
        return ResponseEntity.ok().body(elecXmlC15HeaderRepository.save(data));
    }

    @PutMapping(value = "/{id}")
    @Secured({"ROLE_ELECXMLC15HEADER.ALL", "ROLE_ELECXMLC15HEADER.UPDATE"})
    public ResponseEntity<ElecXmlC15Header> updateElecXmlC15Header(@PathVariable(value = "id") Long id,
                                                       @RequestBody String data
                                           ) throws ResourceNotFoundException, JsonProcessingException {

        // The row is fetched before the body is parsed, so an unknown id fails with not-found even
        // when the JSON is invalid.
        ElecXmlC15Header entity = elecXmlC15HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlC15Header.class, id));

        // A new default ObjectMapper is used, not a shared configured one. A parse failure
        // propagates as JsonProcessingException.
        ObjectMapper mapper = new ObjectMapper();
        // Reading the body into a map as well as into the entity keeps the set of keys actually
        // present. This is the only place where an explicit null differs from a missing field.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
        ElecXmlC15Header newEntity = mapper.readValue(data, new TypeReference<ElecXmlC15Header>(){});
        // The stored row is the first argument and is what gets saved. The parsed copy and the key
        // set supply the incoming values.
        CustomBeansUtil.copySpecificProperties(entity, newEntity,  map.keySet());

        final ElecXmlC15Header updatedEntity = elecXmlC15HeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping (value = "/{id}")
    @Secured({"ROLE_ELECXMLC15HEADER.ALL", "ROLE_ELECXMLC15HEADER.REMOVE"})
    public ResponseEntity<String> deleteElecXmlC15Header(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // The lookup before delete makes a missing id report ResourceNotFoundException, matching
        // the other by-id endpoints.
        ElecXmlC15Header entity = elecXmlC15HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlC15Header.class, id));

        elecXmlC15HeaderRepository.delete(entity);
        return  ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
