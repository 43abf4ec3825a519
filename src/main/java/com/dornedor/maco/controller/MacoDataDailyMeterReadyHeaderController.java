/*
 * Serves create, read, filtered list, partial update and delete over HTTP for
 * MacoDataDailyMeterReadyHeader rows, calling MacoDataDailyMeterReadyHeaderRepository directly
 * from each endpoint. The list endpoint turns a FiltersDto into a JPA Specification and a Pageable
 * through the generic builders, then rejects pages past the end. The id-based endpoints load the
 * row first and throw ResourceNotFoundException when it is absent. Updates parse the raw JSON body
 * twice, so the keys the client sent travel with the typed values into CustomBeansUtil.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataDailyMeterReadyHeader;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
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
@RequestMapping("/api/rest/v3/macoDataDailyMeterReadyHeader")
@Api(tags = "MacoDataDailyMeterReadyHeader API")
public class MacoDataDailyMeterReadyHeaderController {

    @Autowired
    private MacoDataDailyMeterReadyHeaderRepository macoDataDailyMeterReadyHeaderRepository;

    @Autowired
    private MacoFlowRepository macoFlowRepository;

    @Autowired
    private ObjectMapper objectMapper;

    /**
     * A missing body becomes an empty FiltersDto, so the builders always receive a non-null object
     * and apply whatever defaults they have for an empty filter set.
     */
    @PostMapping("/list")
    @Secured({"ROLE_MACODATADAILYMETERREADYHEADER.ALL","ROLE_MACODATADAILYMETERREADYHEADER.GET"})
    public ResponseDto<MacoDataDailyMeterReadyHeader> getAllMacoDataDailyMeterReadyHeader(@RequestBody(required=false) FiltersDto filters)throws ResourceNotFoundException,SearchKeysNotFoundException{
        if(filters == null){
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoDataDailyMeterReadyHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoDataDailyMeterReadyHeader> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        //get paginated response
        Page<MacoDataDailyMeterReadyHeader> result = macoDataDailyMeterReadyHeaderRepository.findAll(specs, pageable);
        // A page number at or above the total page count is rejected. For example, 45 rows at size 20
        // give 3 total pages, so page 3 throws. An empty result has 0 total pages.
        if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()){
                // The first test exempts page 0, so a search with no matches on the first page
                // returns an empty ResponseDto instead of this exception.
                throw new ResourceNotFoundException("Page size "+pageable.getPageNumber() + " is greater than total pages "+result.getTotalPages());
            }
        return new ResponseDto<>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_MACODATADAILYMETERREADYHEADER.ALL","ROLE_MACODATADAILYMETERREADYHEADER.GET"})
    public ResponseEntity<MacoDataDailyMeterReadyHeader> getMacoDataDailyMeterReadyHeaderById(@PathVariable("id") Long id)throws ResourceNotFoundException{
        MacoDataDailyMeterReadyHeader entity = macoDataDailyMeterReadyHeaderRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(MacoDataDailyMeterReadyHeader.class, id));
        return ResponseEntity.ok().body(entity);
    }

    /**
     * The response carries the instance returned by save rather than the request object, and
     * creating needs the UPDATE role because there is no separate create role.
     */
    @PostMapping("")
    @Secured({"ROLE_MACODATADAILYMETERREADYHEADER.ALL","ROLE_MACODATADAILYMETERREADYHEADER.UPDATE"})
    public ResponseEntity<MacoDataDailyMeterReadyHeader> createMacoDataDailyMeterReadyHeader(@RequestBody MacoDataDailyMeterReadyHeader data) {
        return ResponseEntity.ok().body(macoDataDailyMeterReadyHeaderRepository.save(data));
    }

    /**
     * The row is loaded before the body is parsed, so an unknown id gives
     * ResourceNotFoundException even when the JSON is malformed.
     */
    @PutMapping("/{id}")
    @Secured({"ROLE_MACODATADAILYMETERREADYHEADER.ALL","ROLE_MACODATADAILYMETERREADYHEADER.UPDATE"})
    public ResponseEntity<MacoDataDailyMeterReadyHeader> updateMacoDataDailyMeterReadyHeader(@PathVariable("id") Long id,@RequestBody String data)throws ResourceNotFoundException,JsonProcessingException{

        MacoDataDailyMeterReadyHeader entity = macoDataDailyMeterReadyHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(MacoDataDailyMeterReadyHeader.class, id));

        // The map is parsed for its key set: in the typed parse below, an omitted field and a
        // field sent as null both come out null, and only map.keySet() tells them apart.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>(){});
        MacoDataDailyMeterReadyHeader newEntity = objectMapper.readValue(data, new TypeReference<MacoDataDailyMeterReadyHeader>(){});

        // The object saved next is the loaded entity, not newEntity, so a sent value reaches the
        // database only if this call places it on entity.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        
        final MacoDataDailyMeterReadyHeader updatedEntity = macoDataDailyMeterReadyHeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_MACODATADAILYMETERREADYHEADER.ALL","ROLE_MACODATADAILYMETERREADYHEADER.REMOVE"})
    public ResponseEntity<String> deleteMacoDataDailyMeterReadyHeader(@PathVariable("id") Long id)throws ResourceNotFoundException{
        // Looking the row up first turns an unknown id into ResourceNotFoundException before
        // delete is reached.
        MacoDataDailyMeterReadyHeader entity = macoDataDailyMeterReadyHeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(MacoDataDailyMeterReadyHeader.class, id));
        macoDataDailyMeterReadyHeaderRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " +id);
    }
    
}
