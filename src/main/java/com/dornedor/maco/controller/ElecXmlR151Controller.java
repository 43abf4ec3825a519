/*
 * Serves REST create, read, update, delete and paged filtered listing for ElecXmlR151 records, and
 * every handler calls ElecXmlR151Repository directly. Listing turns a FiltersDto into a JPA
 * Specification and a Pageable, runs a single findAll, and rejects pages past the end. Updating
 * loads the stored record and parses the raw JSON body twice, once as a key map and once as an
 * entity. It passes both to CustomBeansUtil and then saves the loaded record.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlR151;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecXmlR151HeaderRepository;
import com.dornedor.maco.repository.ElecXmlR151Repository;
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
@RequestMapping({"/rest/api/v2/ElecXmlR151", "api/rest/v2/r151ElecXml"})
@Api(tags = "ElecXmlR151 API")
public class ElecXmlR151Controller {
    @Autowired private ElecXmlR151Repository elecXmlR151Repository;

    @Autowired private ElecXmlR151HeaderRepository elecXmlR151HeaderRepository;

    @Autowired private ElecStatusRepository elecStatusRepository;

    @Autowired private ElecProcessingCodesRepository elecProcessingCodesRepository;

    // POST lets the filters travel in the request body, and that body may be left out.
    @PostMapping("/list")
    @Secured({"ROLE_ELECXMLR151.ALL", "ROLE_ELECXMLR151.GET"})
    public ResponseDto<ElecXmlR151> getAllElecXmlR151(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A fresh FiltersDto stands in for a missing body so that neither builder below receives
        // null.
        if (filters == null) {
            filters = new FiltersDto();
        }

        GenericSpecificationsBuilder<ElecXmlR151> builder = new GenericSpecificationsBuilder<ElecXmlR151>(
                filters.getFilters());
        // The filter criteria become one Specification, which findAll applies as the conditions of
        // the query.
        Specification<ElecXmlR151> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // One call returns the requested slice together with the total match count that
        // getTotalPages is derived from.
        Page<ElecXmlR151> result = elecXmlR151Repository.findAll(specs, pageable);

        // A page number at or above the total page count is rejected. With 3 total pages, 3 throws
        // but 2 does not; with no matches the total is 0, so only page 0 passes.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto<>(result);
    }


    @GetMapping("/{id}")
    @Secured({"ROLE_ELECXMLR151.ALL", "ROLE_ELECXMLR151.GET"})
    public ResponseEntity<ElecXmlR151> getElecXmlR151ById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlR151 entity = elecXmlR151Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR151.class, id));
        return ResponseEntity.ok().body(entity);
    }

    // Returns the instance that save hands back, so values set while persisting, such as a
    // generated key, appear in the reply.
    @PostMapping
    @Secured({"ROLE_ELECXMLR151.ALL", "ROLE_ELECXMLR151.UPDATE"})
    public ResponseEntity<ElecXmlR151> createElecXmlR151(@RequestBody ElecXmlR151 data) {
        return ResponseEntity.ok().body(elecXmlR151Repository.save(data));
    }

    // Takes the body as a raw string instead of a bound entity so the handler can see which keys
    // the client actually sent.
    @PutMapping("/{id}")
    @Secured({"ROLE_ELECXMLR151.ALL", "ROLE_ELECXMLR151.UPDATE"})
    public ResponseEntity<ElecXmlR151> updateElecXmlR151(@PathVariable(value = "id") Long id,
                                                         @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // The lookup comes before parsing, so an unknown id fails with not-found even when the
        // body is malformed.
        ElecXmlR151 entity = elecXmlR151Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR151.class, id));
        ObjectMapper mapper = new ObjectMapper();
        // A body that is not a JSON object cannot be read as a map and fails here with a
        // JsonProcessingException.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        ElecXmlR151 newEntity = mapper.readValue(data, new TypeReference<ElecXmlR151>() {
        });

        // The loaded entity, not newEntity, is what gets saved next, so new values reach the
        // database only through this call. A body with keys a and b passes the set {a, b}.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        final ElecXmlR151 updatedEntity = elecXmlR151Repository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    // Loading first turns an unknown id into not-found instead of a silent success. The reply is
    // plain text that echoes the id.
    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECXMLR151.ALL", "ROLE_ELECXMLR151.REMOVE"})
    public ResponseEntity<String> deleteElecXmlR151(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlR151 entity = elecXmlR151Repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR151.class, id));
        elecXmlR151Repository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
