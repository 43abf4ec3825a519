/*
 * Provides REST endpoints for ElecOperationTraitement records keyed by a Long id: a filtered,
 * paged listing plus read, create, partial update and delete. The listing builds a Specification
 * from the FiltersDto filter list and a Pageable from the whole FiltersDto, passes both to one
 * findAll call and returns the Page inside a ResponseDto. The read, update and delete handlers
 * share one pattern: findById on the path id, then ResourceNotFoundException when nothing matches,
 * before any further work.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecOperationTraitement;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecTypeOperationTraitementRepository;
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
 * Requests under either base path reach the same handlers.
 */
@RestController
@RequestMapping(path = {"/rest/api/v2/ElecOperationTraitement", "/api/rest/v3/elecProcessingOperations" })
@Api(tags = { "ElecOperationTraitement API" })
public class ElecOperationTraitementController {

    @Autowired
    private ElecOperationTraitementRepository elecOperationTraitementRepository;

    @Autowired
    private ElecStatusRepository elecStatusRepository;

    @Autowired
    private ElecProcessingCodesRepository elecProcessingCodesRepository;

    @Autowired
    private ElecTypeOperationTraitementRepository elecTypeOperationTraitementRepository;


    // POST rather than GET carries the criteria in a JSON body, which may be left out entirely.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECOPERATIONTRAITEMENT.ALL", "ROLE_ELECOPERATIONTRAITEMENT.GET" })
    public ResponseDto<ElecOperationTraitement> getAllElecOperationTraitement(
            @RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // Without this default, filters.getFilters() below would throw NullPointerException
        // whenever the body is omitted.
        if (filters == null) {
            filters = new FiltersDto();
        }

        GenericSpecificationsBuilder<ElecOperationTraitement> builder = new GenericSpecificationsBuilder<>(
                filters.getFilters());

        Specification<ElecOperationTraitement> specs = builder.build();

        // The pagination builder receives the whole FiltersDto, while the specification builder
        // above gets only its filter list.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        Page<ElecOperationTraitement> result = elecOperationTraitementRepository.findAll(specs, pageable);

        // The request is rejected when the page number is equal to or greater than the total
        // page count. With 5 total pages, page 5 throws and page 4 passes. With no matching rows
        // the total is 0, so page 0 is still answered.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto(result);
    }

    // The id segment must convert to a Long; a non-numeric value fails Spring's argument
    // conversion before this method runs.
    @GetMapping("/{id}")
    @Secured({ "ROLE_ELECOPERATIONTRAITEMENT.ALL", "ROLE_ELECOPERATIONTRAITEMENT.GET" })
    public ResponseEntity<ElecOperationTraitement> getElecOperationTraitementById(
        @PathVariable(value = "id") Long id)
       throws ResourceNotFoundException {

        ElecOperationTraitement entity = elecOperationTraitementRepository.findById(id)
          .orElseThrow(() -> new ResourceNotFoundException(ElecOperationTraitement.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({ "ROLE_ELECOPERATIONTRAITEMENT.ALL", "ROLE_ELECOPERATIONTRAITEMENT.UPDATE" })
    public ResponseEntity<ElecOperationTraitement> createElecOperationTraitement(
        @RequestBody ElecOperationTraitement data) {
        // No existence check is made, and the response body is the entity that save hands back,
        // which may differ from the request object.
        return ResponseEntity.ok().body(elecOperationTraitementRepository.save(data));
    }

    // Writing needs the ALL or UPDATE role, the same as creation; the body is taken as a raw
    // String so it can be parsed both as a generic map and as the entity.
    @PutMapping("/{id}")
    @Secured({ "ROLE_ELECOPERATIONTRAITEMENT.ALL", "ROLE_ELECOPERATIONTRAITEMENT.UPDATE" })
    public ResponseEntity<ElecOperationTraitement> updateElecOperationTraitement(
        @PathVariable(value = "id") Long id,
        @RequestBody String data)
          throws ResourceNotFoundException, JsonProcessingException {
          // The lookup precedes parsing, so an unknown id fails with ResourceNotFoundException
          // even if the body is not valid JSON.
          ElecOperationTraitement entity = elecOperationTraitementRepository.findById(id)
          .orElseThrow(() -> new ResourceNotFoundException(ElecOperationTraitement.class, id));

          ObjectMapper mapper = new ObjectMapper();
          // Only top-level keys enter the key set, so a nested object counts as one sent field.
          // Malformed JSON, or JSON that is not an object, throws JsonProcessingException here.
          Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
          ElecOperationTraitement newEntity = mapper.readValue(data, new TypeReference<ElecOperationTraitement>(){});

          CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

          // Saving the loaded entity after the copy step persists whatever the copy changed on it;
          // newEntity itself is never saved.
          final ElecOperationTraitement updatedEntity = elecOperationTraitementRepository.save(entity);
          return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({ "ROLE_ELECOPERATIONTRAITEMENT.ALL", "ROLE_ELECOPERATIONTRAITEMENT.REMOVE" })
    public ResponseEntity<String> deleteElecOperationTraitement(
        @PathVariable(value = "id") Long id)
        throws ResourceNotFoundException{
          // Deletion needs the ALL or REMOVE role; an unknown id stops here with
          // ResourceNotFoundException, otherwise the loaded entity is removed and the id echoed.
          ElecOperationTraitement entity = elecOperationTraitementRepository.findById(id)
          .orElseThrow(() -> new ResourceNotFoundException(ElecOperationTraitement.class, id));
        elecOperationTraitementRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }


}
