/*
 * Handles REST calls for ElecPlageReleve records identified by a String code, mapped only under
 * the v3 base path. A POST to /list pages through rows matching the optional filters, and the
 * remaining handlers read, create, update from a JSON body and delete a single record. Update and
 * delete reuse the read handler's lookup: findById on the code, ResourceNotFoundException on a
 * miss, and only then the write through the repository.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecPlageReleve;
import com.dornedor.maco.repository.ElecPlageReleveRepository;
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
@RequestMapping("/api/rest/v3/elecPlageReleve")
@Api(tags = { "ElecPlageReleve API" })
public class ElecPlageReleveController {

    @Autowired
    private ElecPlageReleveRepository elecPlageReleveRepository;

    @PostMapping("/list")
    @Secured({ "ROLE_ELECPLAGERELEVE.ALL", "ROLE_ELECPLAGERELEVE.GET" })
    public ResponseDto<ElecPlageReleve> getAllElecPlageReleve(
            @RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // An empty FiltersDto stands in for an absent body, so a bare POST to /list reads with
        // whatever defaults FiltersDto and the builders apply.
        if (filters == null) {
            filters = new FiltersDto();
        }

        // Only the filter list goes into the specification; paging comes from the whole FiltersDto
        // in the next builder.
        GenericSpecificationsBuilder<ElecPlageReleve> builder = new GenericSpecificationsBuilder<>(
                filters.getFilters());

        Specification<ElecPlageReleve> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // One findAll call both filters and pages, and its Page reports the total page count used
        // by the bounds check.
        Page<ElecPlageReleve> result = elecPlageReleveRepository.findAll(specs, pageable);

        // A page number at or above the total page count raises ResourceNotFoundException. For 2 total
        // pages, page 2 throws and page 1 passes. An empty table has 0 pages, so page 0 is served.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto(result);
    }

    @GetMapping("/{code}")
    @Secured({ "ROLE_ELECPLAGERELEVE.ALL", "ROLE_ELECPLAGERELEVE.GET" })
    public ResponseEntity<ElecPlageReleve> getElecPlageReleveById(
        @PathVariable(value = "code") String code)
       throws ResourceNotFoundException {

        // On a miss the exception is built with the entity class and the requested code.
        ElecPlageReleve entity = elecPlageReleveRepository.findById(code)
          .orElseThrow(() -> new ResourceNotFoundException(ElecPlageReleve.class, code));
        return ResponseEntity.ok().body(entity);
    }

    // The empty path maps this handler to the controller's base path itself.
    @PostMapping("")
    @Secured({ "ROLE_ELECPLAGERELEVE.ALL", "ROLE_ELECPLAGERELEVE.UPDATE" })
    public ResponseEntity<ElecPlageReleve> createElecPlageReleve(
        @RequestBody ElecPlageReleve data) {
        // save returns the persisted instance, and that, not the posted object, is sent back.
        return ResponseEntity.ok().body(elecPlageReleveRepository.save(data));
    }

    @PutMapping("/{code}")
    @Secured({ "ROLE_ELECPLAGERELEVE.ALL", "ROLE_ELECPLAGERELEVE.UPDATE" })
    public ResponseEntity<ElecPlageReleve> updateElecPlageReleve(
        @PathVariable(value = "code") String code,
        @RequestBody String data)
          throws ResourceNotFoundException, JsonProcessingException {
          // The record must exist before the body is read, so an unknown code wins over a
          // malformed body and yields ResourceNotFoundException.
          ElecPlageReleve entity = elecPlageReleveRepository.findById(code)
          .orElseThrow(() -> new ResourceNotFoundException(ElecPlageReleve.class, code));

          ObjectMapper mapper = new ObjectMapper();
          // A fresh ObjectMapper with default settings reads the same String twice, first into a
          // map whose keys name the fields present in the request.
          Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
          // The typed copy holds the sent values but cannot by itself show which fields were
          // omitted, hence the key set passed alongside it.
          ElecPlageReleve newEntity = mapper.readValue(data, new TypeReference<ElecPlageReleve>(){});

          CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

          // The loaded record, after the copy step, is what gets saved; newEntity is only a source
          // of values.
          final ElecPlageReleve updatedEntity = elecPlageReleveRepository.save(entity);
          return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{code}")
    @Secured({ "ROLE_ELECPLAGERELEVE.ALL", "ROLE_ELECPLAGERELEVE.REMOVE" })
    public ResponseEntity<String> deleteElecPlageReleve(
        @PathVariable(value = "code") String code)
        throws ResourceNotFoundException{
          // The lookup ensures delete receives a loaded entity, and a missing code is reported
          // instead of passing silently.
          ElecPlageReleve entity = elecPlageReleveRepository.findById(code)
          .orElseThrow(() -> new ResourceNotFoundException(ElecPlageReleve.class, code));
        elecPlageReleveRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }


}
