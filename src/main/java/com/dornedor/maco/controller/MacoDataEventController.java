/*
 * Serves filtered paging, lookup, creation, partial update and deletion of MacoDataEvent rows over
 * HTTP through MacoDataEventRepository. Listing builds a Specification and a Pageable from an
 * optional FiltersDto and refuses pages beyond the last one. Reads, updates and deletes look the
 * row up by id and throw ResourceNotFoundException if it is missing. An update reads the body as a
 * map for its keys and as an entity for its values, and CustomBeansUtil gets both along with the
 * stored row before that row is saved.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.repository.MacoDataEventHeaderRepository;
import com.dornedor.maco.repository.MacoDataEventRepository;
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
@RequestMapping("/api/rest/v3/macoDataEvent")
@Api(tags = "MacoDataEvent API")
public class MacoDataEventController {

    @Autowired
    private MacoDataEventRepository macoDataEventRepository;

    @Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;

    @Autowired
    private MacoStatusRepository macoStatusRepository;

    @Autowired
    private MacoDataEventHeaderRepository macoDataEventHeaderRepository;

    /**
     * Jackson mapper provided by Spring, used only to parse the raw String body in
     * updateMacoDataEvent.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @PostMapping("/list")
    @Secured({"ROLE_MACODATAEVENT.ALL","ROLE_MACODATAEVENT.GET"})
    public ResponseDto<MacoDataEvent> getAllMacoDataEvent(@RequestBody(required=false) FiltersDto filters)throws ResourceNotFoundException,SearchKeysNotFoundException{
        // A request without a body is handled as an empty filter set rather than a null one.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoDataEvent> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoDataEvent> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        //get paginated response
        Page<MacoDataEvent> result = macoDataEventRepository.findAll(specs, pageable);
        // Rejects a page number equal to or greater than the total page count. With 45 matches and size 20
        // there are 3 pages, so page 3 throws.
        if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()){
                // Page 0 never reaches this throw, so an empty first page is returned normally
                // rather than reported as missing.
                throw new ResourceNotFoundException("Page size "+pageable.getPageNumber() + " is greater than total pages "+result.getTotalPages());
            }
        return new ResponseDto<>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_MACODATAEVENT.ALL","ROLE_MACODATAEVENT.GET"})
    public ResponseEntity<MacoDataEvent> getMacoDataEventById(@PathVariable("id") Long id)throws ResourceNotFoundException{
        // Throws ResourceNotFoundException built from the entity class and the id when no row has
        // that id.
        MacoDataEvent entity = macoDataEventRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoDataEvent.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({"ROLE_MACODATAEVENT.ALL","ROLE_MACODATAEVENT.UPDATE"})
    public ResponseEntity<MacoDataEvent> createMacoDataEvent(@RequestBody MacoDataEvent data) {
        return ResponseEntity.ok().body(macoDataEventRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_MACODATAEVENT.ALL","ROLE_MACODATAEVENT.UPDATE"})
    public ResponseEntity<MacoDataEvent> updateMacoDataEvent(@PathVariable("id") Long id,@RequestBody String data)throws ResourceNotFoundException,JsonProcessingException{

        // Loading comes first, so a missing id fails before any JSON parsing, and malformed JSON
        // then fails with JsonProcessingException.
        MacoDataEvent entity = macoDataEventRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(MacoDataEvent.class, id));

        // A body that is not a JSON object fails at this parse. The keys it yields are the only
        // record of which fields the client actually sent, because the typed parse below gives
        // null both for absent fields and for explicit nulls.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>(){});
        MacoDataEvent newEntity = objectMapper.readValue(data, new TypeReference<MacoDataEvent>(){});

        // Only the loaded entity is saved below, so whatever changes CustomBeansUtil makes to
        // entity are what gets persisted.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        
        final MacoDataEvent updatedEntity = macoDataEventRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACODATAEVENT.ALL","ROLE_MACODATAEVENT.REMOVE"})
    public ResponseEntity<String> deleteMacoDataEvent(@PathVariable("id") Long id)throws ResourceNotFoundException{
        // An unknown id throws here, so delete is only called on a row that was just found.
        MacoDataEvent entity = macoDataEventRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(MacoDataEvent.class, id));
        macoDataEventRepository.delete(entity);
        
        return ResponseEntity.ok("Successfully deleted for this " +id);
    }
}
