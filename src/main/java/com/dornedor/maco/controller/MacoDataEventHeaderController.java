/*
 * Serves list, lookup, create, partial update and delete endpoints for MacoDataEventHeader rows,
 * each calling MacoDataEventHeaderRepository directly. A filtered list combines a Specification
 * and a Pageable built from an optional FiltersDto, and throws when the requested page lies past
 * the last one. The id-based endpoints share a findById-or-throw lookup. An update passes the
 * stored row, a copy parsed from the request and the request's key set to CustomBeansUtil, then
 * saves the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataEventHeader;
import com.dornedor.maco.repository.MacoDataEventHeaderRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoRegionalDirectionRepository;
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
@RequestMapping("/api/rest/v3/macoDataEventHeader")
@Api(tags = "MacoDataEventHeader API")
public class MacoDataEventHeaderController {

    @Autowired
    private MacoDataEventHeaderRepository macoDataEventHeaderRepository;

    @Autowired
    private MacoFlowRepository macoFlowRepository;

    @Autowired
    private MacoRegionalDirectionRepository macoRegionalDirectionRepository;

    /**
     * Spring-supplied Jackson mapper, needed because the update endpoint takes its body as a
     * String and parses it by hand.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @PostMapping("/list")
    @Secured({"ROLE_MACODATAEVENTHEADER.ALL","ROLE_MACODATAEVENTHEADER.GET"})
    public ResponseDto<MacoDataEventHeader> getAllMacoDataEventHeader(@RequestBody(required=false) FiltersDto filters)throws ResourceNotFoundException,SearchKeysNotFoundException{
        // With no body, a fresh FiltersDto stands in, leaving paging and filtering to the
        // builders' defaults.
        if(filters == null){
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoDataEventHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoDataEventHeader> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        //get paginated response
        Page<MacoDataEventHeader> result = macoDataEventHeaderRepository.findAll(specs, pageable);
        // A page number equal to or greater than the total page count throws. For example, 45 headers at size
        // 20 form 3 pages, so page 3 is refused. A search with no hits has 0 pages.
        if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()){
                // Requests for page 0 skip this check, so an empty first page comes back as an
                // empty result.
                throw new ResourceNotFoundException("Page size "+pageable.getPageNumber() + " is greater than total pages "+result.getTotalPages());
            }
        return new ResponseDto<>(result);
    }

    /**
     * Returns the header with the given id inside a 200 response, or throws
     * ResourceNotFoundException naming the class and id.
     */
    @GetMapping("/{id}")
    @Secured({"ROLE_MACODATAEVENTHEADER.ALL","ROLE_MACODATAEVENTHEADER.GET"})
    public ResponseEntity<MacoDataEventHeader> getMacoDataEventHeaderById(@PathVariable("id") Long id)throws ResourceNotFoundException{
        MacoDataEventHeader entity = macoDataEventHeaderRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoDataEventHeader.class, id));
        return ResponseEntity.ok().body(entity);
    }

    /**
     * The saved instance returned by the repository is sent back, not the deserialized request
     * body.
     */
    @PostMapping("")
    @Secured({"ROLE_MACODATAEVENTHEADER.ALL","ROLE_MACODATAEVENTHEADER.UPDATE"})
    public ResponseEntity<MacoDataEventHeader> createMacoDataEventHeader(@RequestBody MacoDataEventHeader data) {
        return ResponseEntity.ok().body(macoDataEventHeaderRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_MACODATAEVENTHEADER.ALL","ROLE_MACODATAEVENTHEADER.UPDATE"})
    public ResponseEntity<MacoDataEventHeader> updateMacoDataEventHeader(@PathVariable("id") Long id,@RequestBody String data)throws ResourceNotFoundException,JsonProcessingException{

        // The stored row is fetched before any parsing, so a missing id is reported ahead of a
        // malformed body.
        MacoDataEventHeader entity = macoDataEventHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(MacoDataEventHeader.class, id));

        // The body is parsed twice: here into a map, whose keys show which fields were present,
        // and next into a typed header, whose omitted fields and explicit nulls both read as null.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>(){});
        MacoDataEventHeader newEntity = objectMapper.readValue(data, new TypeReference<MacoDataEventHeader>(){});

        // The saved object is entity, not newEntity, so changes from the request persist only if
        // this call applies them to entity.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        
        final MacoDataEventHeader updatedEntity = macoDataEventHeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACODATAEVENTHEADER.ALL","ROLE_MACODATAEVENTHEADER.REMOVE"})
    public ResponseEntity<String> deleteMacoDataEventHeader(@PathVariable("id") Long id)throws ResourceNotFoundException{
        // The lookup guarantees delete receives an existing row, and an absent id ends in
        // ResourceNotFoundException.
        MacoDataEventHeader entity = macoDataEventHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(MacoDataEventHeader.class, id));
        macoDataEventHeaderRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " +id);
    }
    
}
