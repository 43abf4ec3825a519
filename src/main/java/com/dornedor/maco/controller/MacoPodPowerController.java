/*
 * Handles create, read, update, delete and filtered listing of MacoPodPower rows under
 * /api/rest/v3/macoPodPower, with every handler calling MacoPodPowerRepository itself. The list
 * handler builds a Specification and a Pageable from one optional FiltersDto and refuses a
 * non-zero page beyond the last. Get, update and delete look the row up by id and throw
 * ResourceNotFoundException when it is missing. Update copies into the stored row only the
 * properties named in the raw JSON body, then saves it. Role checks give reads to GET, create and
 * update to UPDATE, delete to REMOVE, and every endpoint to ALL.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoPodPower;
import com.dornedor.maco.repository.MacoPodEventRepository;
import com.dornedor.maco.repository.MacoPodPowerRepository;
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
@RequestMapping("/api/rest/v3/macoPodPower")
@Api(tags = "MacoPodPower API")
public class MacoPodPowerController {

    /**
     * Repository that every endpoint here reads or writes MacoPodPower rows through.
     */
    @Autowired
    private MacoPodPowerRepository macoPodPowerRepository;
    @Autowired
    private MacoPodEventRepository macoPodEventRepository;

    /**
     * Used only by update, to read the raw body both as a key map and as a MacoPodPower.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Listing is a POST so the filter criteria can come in an optional JSON body; any single
     * listed role grants access.
     */
    @PostMapping("/list")
    @Secured({"ROLE_MACOPODPOWER.ALL", "ROLE_MACOPODPOWER.GET"})
    public ResponseDto<MacoPodPower> getAllMacoPodPower(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // An empty FiltersDto replaces a missing body so both builders receive an object.
        if (filters == null)
            filters = new FiltersDto();
        // Construire les spécifications à partir des filtres
        GenericSpecificationsBuilder<MacoPodPower> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoPodPower> specs = builder.build();
        // Construire la pagination à partir des critères de filtrage
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Récupérer les données correspondantes à la recherche
        Page<MacoPodPower> result =
                macoPodPowerRepository.findAll(specs, pageable);
        // On vérifie si la page demandée atteint le nombre total des pages dans la DB
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());

        // Only page 0 or an existing page reaches this point: 11 rows at size 10 give 2 pages, so
        // page 1 returns and page 2 throws above; page 0 returns even when empty.
        return new ResponseDto<>(result);
    }


    // get MacoPodPower by id rest api

    @GetMapping("/{id}")
    @Secured({"ROLE_MACOPODPOWER.ALL", "ROLE_MACOPODPOWER.GET"})
    public ResponseEntity<MacoPodPower> getMacoPodPowerById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // An unknown id throws ResourceNotFoundException, so callers never get an empty success.
        MacoPodPower entity = macoPodPowerRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodPower.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({"ROLE_MACOPODPOWER.ALL", "ROLE_MACOPODPOWER.UPDATE"})
    public ResponseEntity<MacoPodPower> createMacoPodPower(@RequestBody MacoPodPower data) {

        // Saves the body exactly as bound, an id included if present, and returns the instance
        // save gives back.
        return ResponseEntity.ok().body(macoPodPowerRepository.save(data));
    }

    // update MacoPodPower rest api
    @PutMapping("/{id}")
    @Secured({"ROLE_MACOPODPOWER.ALL", "ROLE_MACOPODPOWER.UPDATE"})
    public ResponseEntity<MacoPodPower> updateMacoPodPower(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {

        // The row is fetched before parsing so an unknown id fails first. The body is then read as
        // a map, whose top-level keys are the properties the caller sent, and as a MacoPodPower
        // with their typed values. Passing that key set keeps absent properties out of the copy;
        // malformed JSON throws JsonProcessingException.
        MacoPodPower entity = macoPodPowerRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodPower.class, id));
        // Convert JSON string to Map
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // Convert String to Entity Type
        MacoPodPower newEntity = objectMapper.readValue(data, new TypeReference<MacoPodPower>() {
        });
        // Copy selected attribute values from source object to target object
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // Only the loaded entity is saved, so the update reaches storage solely through what the
        // copy put into it.
        MacoPodPower updatedEntity = macoPodPowerRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    // delete MacoPodPower rest api
    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACOPODPOWER.ALL", "ROLE_MACOPODPOWER.REMOVE"})
    public ResponseEntity<String> deleteMacoPodPower(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Looking the row up first turns a missing id into ResourceNotFoundException rather than a
        // delete that does nothing.
        MacoPodPower entity = macoPodPowerRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodPower.class, id));
        macoPodPowerRepository.delete(entity);

        // The response is a text message naming the id, not the deleted entity.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
