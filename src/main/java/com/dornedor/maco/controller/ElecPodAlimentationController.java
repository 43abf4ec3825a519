/*
 * Maps REST endpoints for ElecPodAlimentation records, keyed by a Long id, under the v3 base path.
 * The list handler converts an optional FiltersDto into a Specification and a Pageable, runs them
 * through the repository's findAll and returns the resulting Page wrapped in a ResponseDto. The
 * single-record handlers resolve the id with findById, turning a miss into
 * ResourceNotFoundException before any save or delete.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecPodAlimentation;
import com.dornedor.maco.repository.ElecPodAlimentationRepository;
import com.dornedor.maco.repository.ElecPodEventRepository;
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
@RequestMapping("/api/rest/v3/elecPodAlimentation")
@Api(tags = { "ElecPodAlimentation API" })
public class ElecPodAlimentationController {

    @Autowired
    private ElecPodAlimentationRepository elecPodAlimentationRepository;

    @Autowired
    private ElecPodEventRepository elecPodEventRepository;


    // Needs the ALL or GET role; criteria come in the optional JSON body rather than as query
    // parameters.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECPODALIMENTATION.ALL", "ROLE_ELECPODALIMENTATION.GET" })
    public ResponseDto<ElecPodAlimentation> getAllElecPodAlimentation(
            @RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // Substituting an empty FiltersDto lets a request without a body fall through to the same
        // code path as a filtered one.
        if (filters == null) {
            filters = new FiltersDto();
        }

        GenericSpecificationsBuilder<ElecPodAlimentation> builder = new GenericSpecificationsBuilder<>(
                filters.getFilters());

        Specification<ElecPodAlimentation> specs = builder.build();

        // Paging settings are read from the FiltersDto itself, separately from the filter list
        // given to the specification builder.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // The returned Page holds both the rows for the requested page and the total page count
        // checked next.
        Page<ElecPodAlimentation> result = elecPodAlimentationRepository.findAll(specs, pageable);

        // Page numbers at or above the total page count are refused. With 4 total pages,
        // page 4 throws and page 3 passes. A query matching nothing gives 0 pages, so page 0 still
        // returns.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto(result);
    }

    // A path id that cannot convert to Long is rejected by Spring before this method is invoked.
    @GetMapping("/{id}")
    @Secured({ "ROLE_ELECPODALIMENTATION.ALL", "ROLE_ELECPODALIMENTATION.GET" })
    public ResponseEntity<ElecPodAlimentation> getElecPodAlimentationById(
        @PathVariable(value = "id") Long id)
       throws ResourceNotFoundException {

        ElecPodAlimentation entity = elecPodAlimentationRepository.findById(id)
          .orElseThrow(() -> new ResourceNotFoundException(ElecPodAlimentation.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({ "ROLE_ELECPODALIMENTATION.ALL", "ROLE_ELECPODALIMENTATION.UPDATE" })
    public ResponseEntity<ElecPodAlimentation> createElecPodAlimentation(
        @RequestBody ElecPodAlimentation data) {
        // No existing-id check is made here; the instance returned by save forms the response
        // body.
        return ResponseEntity.ok().body(elecPodAlimentationRepository.save(data));
    }

    // Updating shares the ALL and UPDATE roles with creation but, unlike it, requires the id to
    // exist already.
    @PutMapping("/{id}")
    @Secured({ "ROLE_ELECPODALIMENTATION.ALL", "ROLE_ELECPODALIMENTATION.UPDATE" })
    public ResponseEntity<ElecPodAlimentation> updateElecPodAlimentation(
        @PathVariable(value = "id") Long id,
        @RequestBody String data)
          throws ResourceNotFoundException, JsonProcessingException {
          ElecPodAlimentation entity = elecPodAlimentationRepository.findById(id)
          .orElseThrow(() -> new ResourceNotFoundException(ElecPodAlimentation.class, id));

          ObjectMapper mapper = new ObjectMapper();
          // This map exists only for its key set: the top-level property names that the request
          // body actually contains.
          Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
          // Parsing the same String as the entity gives typed values, yet a field left out and a
          // field sent as null look alike here.
          ElecPodAlimentation newEntity = mapper.readValue(data, new TypeReference<ElecPodAlimentation>(){});

          // The stored entity, the parsed one and the sent keys go in together, and what is saved
          // next is the stored entity.
          CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

          final ElecPodAlimentation updatedEntity = elecPodAlimentationRepository.save(entity);
          return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({ "ROLE_ELECPODALIMENTATION.ALL", "ROLE_ELECPODALIMENTATION.REMOVE" })
    public ResponseEntity<String> deleteElecPodAlimentation(
        @PathVariable(value = "id") Long id)
        throws ResourceNotFoundException{
          // An unknown id stops with ResourceNotFoundException, so delete only ever receives a
          // loaded entity and the success message echoes an id that existed.
          ElecPodAlimentation entity = elecPodAlimentationRepository.findById(id)
          .orElseThrow(() -> new ResourceNotFoundException(ElecPodAlimentation.class, id));
        elecPodAlimentationRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }


}
