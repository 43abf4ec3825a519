/*
 * Provides create, read, update, delete and filtered listing for MacoPodMacoPs rows under
 * /api/rest/v3/macoPodMacoPs, each handler working straight on MacoPodMacoPsRepository. Listing
 * derives a Specification and a Pageable from one optional FiltersDto and rejects a non-zero page
 * past the last. Get, update and delete load by id and throw ResourceNotFoundException if no row
 * exists. Update keeps a partial-update style by copying into the stored row only the properties
 * named in the raw JSON body. Roles: GET for reads, UPDATE for writes, REMOVE for delete, ALL for
 * everything.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoPodMacoPs;
import com.dornedor.maco.repository.MacoPodMacoPsRepository;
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
@RequestMapping("/api/rest/v3/macoPodMacoPs")
@Api(tags = "MacoPodMacoPs API")
public class MacoPodMacoPsController {

    /**
     * Repository every endpoint in this controller reads from or writes to.
     */
    @Autowired
    private MacoPodMacoPsRepository macoPodMacoPsRepository;
    /**
     * Only the update handler uses it, to parse the body as a map and as an entity.
     */
    @Autowired
    private ObjectMapper objectMapper;


    /**
     * A POST so that filters and paging can be sent as JSON; the body is optional and any one
     * listed role is enough.
     */
    @PostMapping("/list")
    @Secured({"ROLE_MACOPODMACOPS.ALL", "ROLE_MACOPODMACOPS.GET"})
    public ResponseDto<MacoPodMacoPs> getAllMacoPodMacoPs(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Replaces a missing body with an empty FiltersDto so the builders below always get an
        // object.
        if (filters == null)
            filters = new FiltersDto();
        // Construire les spécifications à partir des filtres
        GenericSpecificationsBuilder<MacoPodMacoPs> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoPodMacoPs> specs = builder.build();
        // Construire la pagination à partir des critères de filtrage
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Récupérer les données correspondantes à la recherche
        Page<MacoPodMacoPs> result =
                macoPodMacoPsRepository.findAll(specs, pageable);
        // On vérifie si la page demandée atteint le nombre total des pages dans la DB
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());

        // Reached only for page 0 or a page below totalPages: 40 rows at size 20 give pages 0 and
        // 1, so page 1 returns here and page 2 throws above.
        return new ResponseDto<>(result);
    }


    // get MacoPodMacoPs by id rest api

    @GetMapping("/{id}")
    @Secured({"ROLE_MACOPODMACOPS.ALL", "ROLE_MACOPODMACOPS.GET"})
    public ResponseEntity<MacoPodMacoPs> getMacoPodMacoPsById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Throws ResourceNotFoundException when the id is unknown, so no empty success is sent.
        MacoPodMacoPs entity = macoPodMacoPsRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodMacoPs.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({"ROLE_MACOPODMACOPS.ALL", "ROLE_MACOPODMACOPS.UPDATE"})
    public ResponseEntity<MacoPodMacoPs> createMacoPodMacoPs(@RequestBody MacoPodMacoPs data) {
        // Persists the body as bound and returns what save returns; no field is cleared or checked
        // first.
        return ResponseEntity.ok().body(macoPodMacoPsRepository.save(data));
    }

    // update MacoPodMacoPs rest api
    @PutMapping("/{id}")
    @Secured({"ROLE_MACOPODMACOPS.ALL", "ROLE_MACOPODMACOPS.UPDATE"})
    public ResponseEntity<MacoPodMacoPs> updateMacoPodMacoPs(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {

        // Loading before parsing makes an unknown id fail first. The body is then parsed as a map,
        // whose top-level keys list the properties the caller sent, and as a MacoPodMacoPs
        // carrying their typed values. The key set limits the copy to those properties; JSON that
        // cannot be parsed throws JsonProcessingException.
        MacoPodMacoPs entity = macoPodMacoPsRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodMacoPs.class, id));
        // Convert JSON string to Map
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // Convert String to Entity Type
        MacoPodMacoPs newEntity = objectMapper.readValue(data, new TypeReference<MacoPodMacoPs>() {
        });
        // Copy selected attribute values from source object to target object
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // Only the loaded row is saved, so changes reach storage solely through what the copy
        // wrote into it.
        MacoPodMacoPs updatedEntity = macoPodMacoPsRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    // delete MacoPodMacoPs rest api
    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACOPODMACOPS.ALL", "ROLE_MACOPODMACOPS.REMOVE"})
    public ResponseEntity<String> deleteMacoPodMacoPs(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Looked up first so a missing id raises ResourceNotFoundException instead of a no-op
        // delete.
        MacoPodMacoPs entity = macoPodMacoPsRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodMacoPs.class, id));
        macoPodMacoPsRepository.delete(entity);

        // Returns a text confirmation with the id, not the removed row.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
