/*
 * Exposes create, read, update, delete and filtered listing over HTTP for MacoPodEvent rows under
 * /api/rest/v3/macoPodEvent, with each handler calling MacoPodEventRepository directly. Listing
 * builds a JPA Specification and a Pageable from one FiltersDto body and rejects a page past the
 * last one. Read, update and delete each load the row by id first and raise
 * ResourceNotFoundException when it is absent. Update parses the raw JSON body twice and merges
 * the named properties into the loaded row before saving it. Access is split by role: GET for
 * reads, UPDATE for create and update, REMOVE for delete, and ALL is accepted everywhere.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.repository.MacoDataEventRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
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
@RequestMapping("/api/rest/v3/macoPodEvent")
@Api(tags = "MacoPodEvent API")
public class MacoPodEventController {

    /**
     * Repository behind every endpoint here; the list handler needs its findAll(Specification,
     * Pageable) overload.
     */
    @Autowired
    private MacoPodEventRepository macoPodEventRepository;

    @Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;

    @Autowired
    private MacoDataEventRepository macoDataEventRepository;

    @Autowired
    private MacoFlowRepository macoFlowRepository;

    @Autowired
    private MacoStatusRepository macoStatusRepository;

    /**
     * Used only by the update handler, to read the request body both as a key map and as an
     * entity.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @PostMapping("/list")
    @Secured({"ROLE_MACOPODEVENT.ALL", "ROLE_MACOPODEVENT.GET"})
    public ResponseDto<MacoPodEvent> getAllMacoPodEvent(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A missing body becomes an empty FiltersDto, so both builders below always receive an
        // object rather than null.
        if (filters == null)
            filters = new FiltersDto();
        // Construire les spécifications à partir des filtres
        GenericSpecificationsBuilder<MacoPodEvent> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoPodEvent> specs = builder.build();
        // Construire la pagination à partir des critères de filtrage
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Récupérer les données correspondantes à la recherche
        Page<MacoPodEvent> result =
                macoPodEventRepository.findAll(specs, pageable);
        // On vérifie si la page demandée atteint le nombre total des pages dans la DB
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());

        // Reached only when the requested page is 0 or below totalPages. With 25 matching rows and
        // size 10 there are 3 pages (0 to 2), so page 2 returns here and page 3 throws above; page
        // 0 returns even when nothing matches.
        return new ResponseDto<>(result);
    }


    // get MacoPodEvent by id rest api

    @GetMapping("/{id}")
    @Secured({"ROLE_MACOPODEVENT.ALL", "ROLE_MACOPODEVENT.GET"})
    public ResponseEntity<MacoPodEvent> getMacoPodEventById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // The lookup throws before any response is built, so a missing id never yields an empty
        // successful body.
        MacoPodEvent entity = macoPodEventRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodEvent.class, id));
        return ResponseEntity.ok().body(entity);
    }

    /**
     * Saves the bound body as sent and returns the instance save hands back; no field, an id
     * included, is cleared or checked first.
     */
    @PostMapping("")
    @Secured({"ROLE_MACOPODEVENT.ALL", "ROLE_MACOPODEVENT.UPDATE"})
    public ResponseEntity<MacoPodEvent> createMacoPodEvent(@RequestBody MacoPodEvent data) {

        return ResponseEntity.ok().body(macoPodEventRepository.save(data));
    }

    // update MacoPodEvent rest api
    @PutMapping("/{id}")
    @Secured({"ROLE_MACOPODEVENT.ALL", "ROLE_MACOPODEVENT.UPDATE"})
    public ResponseEntity<MacoPodEvent> updateMacoPodEvent(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {

        // Loading first makes an unknown id fail before the body is parsed. The body is then read
        // twice: as a map whose top-level keys name exactly the properties the caller sent, and as
        // a MacoPodEvent holding those values converted to field types. Both feed the copy, so a
        // property left out of the body is not in the key set. Malformed JSON throws
        // JsonProcessingException, declared on the method.
        MacoPodEvent entity = macoPodEventRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodEvent.class, id));
        // Convert JSON string to Map
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // Convert String to Entity Type
        MacoPodEvent newEntity = objectMapper.readValue(data, new TypeReference<MacoPodEvent>() {
        });
        // Copy selected attribute values from source object to target object
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // Only the loaded entity is saved, so the update reaches the database solely through what
        // the copy wrote into it.
        MacoPodEvent updatedEntity = macoPodEventRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    // delete MacoPodEvent rest api
    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACOPODEVENT.ALL", "ROLE_MACOPODEVENT.REMOVE"})
    public ResponseEntity<String> deleteMacoPodEvent(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Looking the row up first turns a missing id into ResourceNotFoundException instead of a
        // delete that matches nothing.
        MacoPodEvent entity = macoPodEventRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodEvent.class, id));
        macoPodEventRepository.delete(entity);

        // The reply is a text message echoing the id, not the removed entity.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
