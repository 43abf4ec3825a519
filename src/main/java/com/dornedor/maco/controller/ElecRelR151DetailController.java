/*
 * Exposes create, read, update, delete and filtered listing over HTTP for ElecRelR151Detail
 * records through one JPA repository. Listing turns an optional filter body into a Specification
 * and a Pageable, and rejects a page number past the end. The id endpoints load by primary key
 * first and fail with ResourceNotFoundException when nothing matches. Updates are partial: the raw
 * JSON is parsed twice, so the key names the client sent are passed along with the typed values
 * before the stored entity is saved. Every endpoint accepts either the ALL role or a role for that
 * operation.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecRelR151Detail;
import com.dornedor.maco.repository.ElecRelR151DetailRepository;
import com.dornedor.maco.repository.ElecRelR151HeaderRepository;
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
 * Both base paths in the mapping lead to the same handlers, so each endpoint below answers under
 * either prefix.
 */
@RestController
@RequestMapping({"/rest/api/v2/ElecRelR151Detail","api/rest/v2/r151ElecRelDetail"})
@Api(tags = "ElecRelR151Detail API")
public class ElecRelR151DetailController {
    // This repository is the one the handlers below read from and write to.
    @Autowired
    private ElecRelR151DetailRepository elecRelR151DetailRepository;
    @Autowired
    private ElecRelR151HeaderRepository elecRelR151HeaderRepository;
    // Secured grants access when the caller holds any one of the listed roles, so ALL or GET is
    // enough here.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECRELR151DETAIL.ALL", "ROLE_ELECRELR151DETAIL.GET" })
    public ResponseDto<ElecRelR151Detail> getAllElecRelR151Detail(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A missing body becomes an empty FiltersDto, so the two builders below always get a
        // non-null source.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<ElecRelR151Detail> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecRelR151Detail> specs = builder.build();
        // The same FiltersDto feeds both filtering and paging, so the page number and size come
        // from the request body.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        Page<ElecRelR151Detail> result = elecRelR151DetailRepository.findAll(specs, pageable);
        // Zero-based page number against the page count, compared with greater or equal. With 1
        // page, page 1 throws. With 0 matches, page 0 returns an
        // empty result.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        } else {
            return new ResponseDto<>(result);
        }

    }
    // An unknown id ends in ResourceNotFoundException carrying the entity class and the id, so no
    // empty body is returned.
    @GetMapping("/{id}")
    @Secured({ "ROLE_ELECRELR151DETAIL.ALL", "ROLE_ELECRELR151DETAIL.GET" })
    public ResponseEntity< ElecRelR151Detail> getElecRelR151DetailById(
        @PathVariable(value = "id") Long id) throws ResourceNotFoundException {
                  ElecRelR151Detail entity= elecRelR151DetailRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException( ElecRelR151Detail.class, id));
        return ResponseEntity.ok().body(entity);
    }
    @PostMapping
    @Secured({ "ROLE_ELECRELR151DETAIL.ALL", "ROLE_ELECRELR151DETAIL.UPDATE" })
    public ResponseEntity< ElecRelR151Detail> createElecRelR151Detail(@RequestBody  ElecRelR151Detail data) {

        // The response carries the instance returned by save, not the object that was deserialized
        // from the request.
        return ResponseEntity.ok().body(elecRelR151DetailRepository.save(data));
    }

    @PutMapping(value = "/{id}")
    @Secured({ "ROLE_ELECRELR151DETAIL.ALL", "ROLE_ELECRELR151DETAIL.UPDATE" })
    public ResponseEntity< ElecRelR151Detail> updateElecRelR151Detail(
        @PathVariable(value = "id") Long id,@RequestBody  String data) throws ResourceNotFoundException, JsonProcessingException {
        ElecRelR151Detail entity= elecRelR151DetailRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRelR151Detail.class, id));
        ObjectMapper mapper = new ObjectMapper();
        // This parse records which top-level keys were sent. For a body with two keys the key set
        // holds two names, and a key sent with a null value is included while an omitted key is
        // not.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // This second parse of the same text gives the values as typed entity fields. Malformed
        // JSON fails here or above with JsonProcessingException, before anything is saved.
        ElecRelR151Detail  newEntity = mapper.readValue(data, new TypeReference<ElecRelR151Detail>() {
        });
        // The loaded entity is the target and the one saved, with only the sent key names handed
        // over, so a body naming a single field gives the copy that one name.
        CustomBeansUtil.copySpecificProperties(entity,newEntity,map.keySet());
        ElecRelR151Detail  updatedEntity= elecRelR151DetailRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping(value = "/{id}")
    @Secured({ "ROLE_ELECRELR151DETAIL.ALL", "ROLE_ELECRELR151DETAIL.REMOVE" })
    public ResponseEntity<String> deleteElecRelR151Detail(
        @PathVariable(value = "id") Long id) throws ResourceNotFoundException {
                       // Loading first makes an unknown id fail with ResourceNotFoundException
                       // before delete is reached.
                       ElecRelR151Detail  entity= elecRelR151DetailRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRelR151Detail.class, id));
        elecRelR151DetailRepository.delete(entity);
        // The reply is plain text that ends with the id taken from the path.
        return ResponseEntity.ok("Successfully deleted for this "+id);


    }


}
