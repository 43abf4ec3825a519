/*
 * Serves REST endpoints that list, read, create, partially update and delete ElecMotifBlocage
 * records keyed by a String code, with the injected repository doing every read and write. Listing
 * turns the optional FiltersDto into a JPA Specification and a Pageable, runs one paged query and
 * wraps the Page in a ResponseDto. Reading, updating and deleting look the record up by code first
 * and raise ResourceNotFoundException when it is absent, so a missing code never reaches save or
 * delete.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecMotifBlocage;
import com.dornedor.maco.repository.ElecMotifBlocageRepository;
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
@RequestMapping(path = {"/rest/api/v2/ElecMotifBlocage", "/api/rest/v3/elecBlockingCause" })
@Api(tags = { "ElecMotifBlocage API" })
public class ElecMotifBlocageController {

    @Autowired
    private ElecMotifBlocageRepository elecMotifBlocageRepository;

    @PostMapping("/list")
    @Secured({ "ROLE_ELECMOTIFBLOCAGE.ALL", "ROLE_ELECMOTIFBLOCAGE.GET" })
    public ResponseDto<ElecMotifBlocage> getAllElecMotifBlocage(
            @RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // An omitted body arrives as null, and swapping in an empty FiltersDto keeps the
        // getFilters call and the pagination builder from dereferencing null.
        if (filters == null) {
            filters = new FiltersDto();
        }

        GenericSpecificationsBuilder<ElecMotifBlocage> builder = new GenericSpecificationsBuilder<>(
                filters.getFilters());

        Specification<ElecMotifBlocage> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // Filtering and paging run in one query, and the returned Page carries the total page
        // count that the check below compares against.
        Page<ElecMotifBlocage> result = elecMotifBlocageRepository.findAll(specs, pageable);

        // A page number at or above the total page count is rejected. With 3 total pages, page 3 throws
        // and page 2 does not. An empty result has 0 pages, so page 0 still returns normally.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto(result);
    }

    @GetMapping("/{code}")
    @Secured({ "ROLE_ELECMOTIFBLOCAGE.ALL", "ROLE_ELECMOTIFBLOCAGE.GET" })
    public ResponseEntity<ElecMotifBlocage> getElecMotifBlocageById(
        @PathVariable(value = "code") String code)
       throws ResourceNotFoundException {

        ElecMotifBlocage entity = elecMotifBlocageRepository.findById(code)
          .orElseThrow(() -> new ResourceNotFoundException(ElecMotifBlocage.class, code));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({ "ROLE_ELECMOTIFBLOCAGE.ALL", "ROLE_ELECMOTIFBLOCAGE.UPDATE" })
    public ResponseEntity<ElecMotifBlocage> createElecMotifBlocage(
        @RequestBody ElecMotifBlocage data) {
        // The body is saved as sent, with no lookup beforehand, and the response carries the
        // instance that save returns rather than the request object.
        return ResponseEntity.ok().body(elecMotifBlocageRepository.save(data));
    }

    @PutMapping("/{code}")
    @Secured({ "ROLE_ELECMOTIFBLOCAGE.ALL", "ROLE_ELECMOTIFBLOCAGE.UPDATE" })
    public ResponseEntity<ElecMotifBlocage> updateElecMotifBlocage(
        @PathVariable(value = "code") String code,
        @RequestBody String data)
          throws ResourceNotFoundException, JsonProcessingException {
          ElecMotifBlocage entity = elecMotifBlocageRepository.findById(code)
          .orElseThrow(() -> new ResourceNotFoundException(ElecMotifBlocage.class, code));

          ObjectMapper mapper = new ObjectMapper();
          // The body is parsed twice: this map's top-level keys record which fields the client
          // actually sent, which the typed entity below cannot show, since an absent field and one
          // sent as null both end up null there.
          Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
          ElecMotifBlocage newEntity = mapper.readValue(data, new TypeReference<ElecMotifBlocage>(){});

          // The loaded entity is passed first and is the one saved afterwards, so the stored
          // record, not newEntity, is what gets persisted and returned.
          CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

          final ElecMotifBlocage updatedEntity = elecMotifBlocageRepository.save(entity);
          return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{code}")
    @Secured({ "ROLE_ELECMOTIFBLOCAGE.ALL", "ROLE_ELECMOTIFBLOCAGE.REMOVE" })
    public ResponseEntity<String> deleteElecMotifBlocage(
        @PathVariable(value = "code") String code)
        throws ResourceNotFoundException{
          // Looking the row up first turns an unknown code into ResourceNotFoundException instead
          // of a delete of nothing; the success text echoes the code.
          ElecMotifBlocage entity = elecMotifBlocageRepository.findById(code)
          .orElseThrow(() -> new ResourceNotFoundException(ElecMotifBlocage.class, code));
        elecMotifBlocageRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + code);
    }


}
