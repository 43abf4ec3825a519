/*
 * Exposes ElecXmlR15 records over REST with endpoints to list, get, create, update and delete
 * them, each backed by ElecXmlR15Repository. Listing builds a Specification and a Pageable from
 * one FiltersDto, queries once, and refuses page numbers beyond the last page. Updating fetches
 * the stored record, decodes the JSON body into both a key map and a detached entity, hands these
 * to CustomBeansUtil, and persists the fetched record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlR15;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecXmlR15HeaderRepository;
import com.dornedor.maco.repository.ElecXmlR15Repository;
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
@RequestMapping({"/rest/api/v2/ElecXmlR15", "api/rest/v2/r15ElecXml"})
@Api(tags = "ElecXmlR15 API")
public class ElecXmlR15Controller {
    @Autowired private ElecXmlR15Repository elecXmlR15Repository;

    @Autowired private ElecStatusRepository elecStatusRepository;

    @Autowired private ElecXmlR15HeaderRepository elecXmlR15HeaderRepository;

    @Autowired private ElecProcessingCodesRepository elecProcessingCodesRepository;

    // The filters come in a POST body so that they need no query string, and a request may omit
    // that body entirely.
    @PostMapping("/list")
    @Secured({"ROLE_ELECXMLR15.ALL", "ROLE_ELECXMLR15.GET"})
    public ResponseDto<ElecXmlR15> getAllElecXmlR15(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // With no body, an empty FiltersDto is used, so both builders below receive an object
        // rather than null.
        if (filters == null) {
            filters = new FiltersDto();
        }

        GenericSpecificationsBuilder<ElecXmlR15> builder = new GenericSpecificationsBuilder<ElecXmlR15>(
                filters.getFilters());
        // The resulting Specification carries the filter conditions into findAll.
        Specification<ElecXmlR15> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        // The page request is built from the same DTO and kept so its page number can be checked
        // after the query.
        Pageable pageable = paginationBuilder.build();
        // Besides the rows of the requested page, the returned Page knows the total match count
        // used for getTotalPages.
        Page<ElecXmlR15> result = elecXmlR15Repository.findAll(specs, pageable);

        // Rejects a page number at or above the total page count. For 3 pages, 3 throws but 2
        // passes; with no matches there are 0 pages, so only page 0 passes.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto<>(result);
    }


    @GetMapping("/{id}")
    @Secured({"ROLE_ELECXMLR15.ALL", "ROLE_ELECXMLR15.GET"})
    public ResponseEntity<ElecXmlR15> getElecXmlR15ById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // A missing id becomes a ResourceNotFoundException built from the class and the id instead
        // of an empty success.
        ElecXmlR15 entity = elecXmlR15Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR15.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({"ROLE_ELECXMLR15.ALL", "ROLE_ELECXMLR15.UPDATE"})
    public ResponseEntity<ElecXmlR15> createElecXmlR15(@RequestBody ElecXmlR15 data) {
        // Replies with the object that save returns, so fields filled in on persisting show up for
        // the caller.
        return ResponseEntity.ok().body(elecXmlR15Repository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECXMLR15.ALL", "ROLE_ELECXMLR15.UPDATE"})
    public ResponseEntity<ElecXmlR15> updateElecXmlR15(@PathVariable(value = "id") Long id,
                                                       @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // Fetching first means an unknown id is reported as not-found before any JSON parsing
        // happens.
        ElecXmlR15 entity = elecXmlR15Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR15.class, id));
        ObjectMapper mapper = new ObjectMapper();
        // This fails with a JsonProcessingException when the body is not a JSON object. Otherwise
        // it yields the top-level key names.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        ElecXmlR15 newEntity = mapper.readValue(data, new TypeReference<ElecXmlR15>() {
        });

        // The fetched entity is the one saved below, so the new values reach storage only via this
        // call. For a body with keys a and b the set passed is {a, b}.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        final ElecXmlR15 updatedEntity = elecXmlR15Repository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECXMLR15.ALL", "ROLE_ELECXMLR15.REMOVE"})
    public ResponseEntity<String> deleteElecXmlR15(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // Loading before deleting makes an unknown id produce not-found rather than a quiet
        // success. The text reply names the id.
        ElecXmlR15 entity = elecXmlR15Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR15.class, id));
        elecXmlR15Repository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
