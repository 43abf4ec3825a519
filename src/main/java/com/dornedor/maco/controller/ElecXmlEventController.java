/*
 * Serves CRUD and filtered, paginated search for ElecXmlEvent rows through one injected Spring
 * Data repository, with method-level role checks on each endpoint. Search converts an optional
 * FiltersDto into a Specification and a Pageable and refuses page numbers beyond the result.
 * Reads, updates and deletes by id resolve the row first and throw ResourceNotFoundException when
 * it is missing. Updates parse the JSON body twice, as a key map and as an ElecXmlEvent, then copy
 * onto the stored row and save it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlEvent;
import com.dornedor.maco.repository.ElecXmlEventRepository;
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
@RequestMapping("/api/rest/v3/elecXmlEvent")
@Api(tags = "ElecXmlEvent API")
public class ElecXmlEventController {

    /**
     * The repository is field-injected and is the controller's only state, shared by all requests.
     */
    @Autowired
    private ElecXmlEventRepository elecXmlEventRepository;

    /**
     * Searching is a POST so the FiltersDto can be sent as the body, and it requires ALL or GET.
     */
    @PostMapping("/list")
    @Secured({"ROLE_ELECXMLEVENT.ALL",
              "ROLE_ELECXMLEVENT.GET"})
    public ResponseDto<ElecXmlEvent> getAllElecXmlEvent(
            @RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Without this default, a request with no body would dereference null at
        // filters.getFilters().
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<ElecXmlEvent> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecXmlEvent> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // One paged query is run with the specification and the Pageable, and the range check
        // below inspects its total page count.
        Page<ElecXmlEvent> result = elecXmlEventRepository.findAll(specs, pageable);
        // The page number is zero-based, so a value equal to the page count is past the last
        // page and throws, as do larger values.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Because page 0 skips the check, an empty result set returns an empty first page
            // instead of this exception.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<ElecXmlEvent>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_ELECXMLEVENT.ALL",
              "ROLE_ELECXMLEVENT.GET"})
    public ResponseEntity<ElecXmlEvent> getElecXmlEventById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // For an unknown id, the lookup throws ResourceNotFoundException carrying the class and
        // the id, and no body is returned.
        ElecXmlEvent entity = elecXmlEventRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlEvent.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({"ROLE_ELECXMLEVENT.ALL",
              "ROLE_ELECXMLEVENT.UPDATE"})
    public ResponseEntity<ElecXmlEvent> createElecXmlEvent(@RequestBody ElecXmlEvent data) {
        // The event is saved as deserialized from the body, and the instance that save returns is
        // sent back. This requires ALL or UPDATE.
        return ResponseEntity.ok().body(elecXmlEventRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECXMLEVENT.ALL",
              "ROLE_ELECXMLEVENT.UPDATE"})
    public ResponseEntity<ElecXmlEvent> updateElecXmlEvent(@PathVariable(value = "id") Long id,
                                                           @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        ElecXmlEvent entity = elecXmlEventRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlEvent.class, id));

        // Mapping JSON data to Map<String, Object>
        ObjectMapper mapper = new ObjectMapper();
        // The default-configured ObjectMapper reads the body into a map whose keys name the fields
        // present; {"type":null} still yields the key type.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        // Parsing again into ElecXmlEvent gives typed values for those keys, and a body that fails
        // either parse ends the request with JsonProcessingException.
        ElecXmlEvent newEntity = mapper.readValue(data, new TypeReference<ElecXmlEvent>() {});
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // The saved object is the one loaded by the path id, now holding the copied values; the
        // parsed newEntity is discarded.
        final ElecXmlEvent updatedEntity = elecXmlEventRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECXMLEVENT.ALL",
              "ROLE_ELECXMLEVENT.REMOVE"})
    public ResponseEntity<String> deleteElecXmlEvent(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        ElecXmlEvent entity = elecXmlEventRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlEvent.class, id));
        // Delete runs only after a successful lookup and requires ALL or REMOVE. The response text
        // includes the id.
        elecXmlEventRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
