/*
 * Serves create, read, update, delete and filtered listing for MacoPodMaco rows under
 * /api/rest/v3/macoPodMaco, calling MacoPodMacoRepository straight from each handler. The list
 * endpoint turns one optional FiltersDto into a Specification and a Pageable and refuses pages
 * past the last. Lookups by id throw ResourceNotFoundException when the row is missing. Update
 * merges only the properties present in the raw JSON body into the stored row. Create and update
 * also write log lines with request data, entity states and, for update, the caller's user name.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;
import com.dornedor.utils.MacoHelper;

import io.swagger.annotations.Api;

import java.security.Principal;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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
@RequestMapping("/api/rest/v3/macoPodMaco")
@Api(tags = "MacoPodMaco API")
public class MacoPodMacoController {
    /**
     * Logger used by create and update; those handlers log whole request bodies and entities, so
     * their contents end up in the log output.
     */
    private final Logger log = LogManager.getLogger(MacoPodMacoController.class);
    /**
     * Sole repository of this controller; list, get, create, update and delete all go through it.
     */
    @Autowired
    private MacoPodMacoRepository macoPodMacoRepository;
    /**
     * Needed only by update, which parses the raw body once as a map and once as a MacoPodMaco.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * POST rather than GET so the filter criteria fit in a request body, which may be omitted;
     * either role in the list grants access.
     */
    @PostMapping("/list")
    @Secured({"ROLE_MACOPODMACO.ALL", "ROLE_MACOPODMACO.GET"})
    public ResponseDto<MacoPodMaco> getAllMacoPodMaco(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Without a body an empty FiltersDto stands in, so the specification and pagination
        // builders never get null.
        if (filters == null)
            filters = new FiltersDto();
        // Construire les spécifications à partir des filtres
        GenericSpecificationsBuilder<MacoPodMaco> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoPodMaco> specs = builder.build();
        // Construire la pagination à partir des critères de filtrage
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // Récupérer les données correspondantes à la recherche
        Page<MacoPodMaco> result =
                macoPodMacoRepository.findAll(specs, pageable);
        // On vérifie si la page demandée atteint le nombre total des pages dans la DB
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());

        // Only pages that exist, or page 0, get here. For example, 7 rows at size 5 make 2 pages,
        // so page 1 is returned, page 2 throws above, and page 0 returns even with no match.
        return new ResponseDto<>(result);
    }


    // get MacoPodMaco by id rest api

    @GetMapping("/{id}")
    @Secured({"ROLE_MACOPODMACO.ALL", "ROLE_MACOPODMACO.GET"})
    public ResponseEntity<MacoPodMaco> getMacoPodMacoById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // A missing id raises ResourceNotFoundException instead of returning an empty body.
        MacoPodMaco entity = macoPodMacoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodMaco.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({"ROLE_MACOPODMACO.ALL", "ROLE_MACOPODMACO.UPDATE"})
    public ResponseEntity<MacoPodMaco> createMacoPodMaco(@RequestBody MacoPodMaco data) {
        // The bound entity is logged before saving, so a failing save still leaves the received
        // data in the log.
        log.info("CreateMacoPodMaco {} ", data);
        // The body is saved unchanged; nothing is stripped or validated first, an id included.
        return ResponseEntity.ok().body(macoPodMacoRepository.save(data));
    }

    // update MacoPodMaco rest api
    @PutMapping("/{id}")
    @Secured({"ROLE_MACOPODMACO.ALL", "ROLE_MACOPODMACO.UPDATE"})
    public ResponseEntity<MacoPodMaco> updateMacoPodMaco(@PathVariable(value = "id") Long id, @RequestBody String data, Principal principal) throws ResourceNotFoundException, JsonProcessingException {
        // Logs the id, raw body and the user name taken from the injected Principal before any
        // lookup, so even updates for unknown ids leave a trace.
        log.info("UpdatePodMaco {} with : {} by user {}", id, data, MacoHelper.getUsername(principal));

        // Fetched first so an unknown id fails before parsing, and so the merge starts from the
        // stored values.
        MacoPodMaco entity = macoPodMacoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodMaco.class, id));
        log.info("found entity for id {} => {}", id, entity);
        // Convert JSON string to Map
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // Convert String to Entity Type
        MacoPodMaco newEntity = objectMapper.readValue(data, new TypeReference<MacoPodMaco>() {
        });
        // Copy selected attribute values from source object to target object
        log.info("Copying Specific Properties : {} from entity {}", map.keySet(), newEntity);
        // The top-level keys of the parsed map are passed along, so only properties the caller
        // actually named in the body take part in the copy between the loaded row and the freshly
        // parsed one.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        // Logged after the copy but before save; set against the earlier found-entity line, it
        // shows what the merge changed.
        log.info("Before update {}", entity);
        // Only the loaded entity is saved, so the update reaches storage solely through what the
        // copy wrote into it.
        MacoPodMaco updatedEntity = macoPodMacoRepository.save(entity);
        log.info("After update {}", updatedEntity);
        return ResponseEntity.ok(updatedEntity);
    }
    // delete MacoPodMaco rest api
    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACOPODMACO.ALL", "ROLE_MACOPODMACO.REMOVE"})
    public ResponseEntity<String> deleteMacoPodMaco(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // The lookup makes an absent id fail with ResourceNotFoundException rather than silently
        // deleting nothing.
        MacoPodMaco entity = macoPodMacoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodMaco.class, id));
        macoPodMacoRepository.delete(entity);

        // Responds with a text message echoing the id, not with the deleted entity.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
