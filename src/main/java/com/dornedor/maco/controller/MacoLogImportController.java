package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoLogImport;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoLogImportRepository;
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

/**
 * Controller for MacoLogImport.
 */
@RestController
@RequestMapping("/api/rest/v3/macoLogImport")
@Api(tags = "MacoLogImport API")
public class MacoLogImportController {
    /**
     * Dependencies are field-injected by Spring, so they stay null if this controller is built
     * with new outside the container.
     */
    @Autowired
    private MacoLogImportRepository macoLogImportRepository;
    @Autowired
    private MacoFlowRepository macoFlowRepository;
    @Autowired
    private MacoStatusRepository macoStatusRepository;
    @Autowired
    private ObjectMapper objectMapper;

    /**
	 * This method is used to retrieve all MacoLogImport
	 * @throws ResourceNotFoundException, SearchKeysNotFoundException is thrown!
     * @return ResponseDto<MacoLogImport>
	 */
    @PostMapping("/list")
    @Secured({ "ROLE_MACOLOGIMPORT.ALL", "ROLE_MACOLOGIMPORT.GET" })
    public ResponseDto<MacoLogImport> getAllMacoLogImport(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        if (filters == null) {
            filters = new FiltersDto();
        }
        // preparing search
        GenericSpecificationsBuilder<MacoLogImport> builder = new GenericSpecificationsBuilder<MacoLogImport>(filters.getFilters());
        //Specification
        Specification<MacoLogImport> specs = builder.build();
        //Pagination Builder
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        //Pageable Builder
        Pageable pageable = paginationBuilder.build();
        //Repository call
        Page<MacoLogImport> result = macoLogImportRepository.findAll(specs, pageable);
        //if page(number) size greater than or equal to total pages, return exception
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // The check is a greater-than-or-equal against the total page count. Zero matches give 0
            // total pages, so page 0 returns an empty page and page 1 throws. For 30 rows at 10
            // per page there are 3 pages, and page 3 or higher throws.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<>(result);
    }

    /**
	 * This method is used to retrieve a MacoLogImport
	 * @throws ResourceNotFoundException is thrown!
	 * @return ResponseEntity<MacoLogImport>. 
	 */
    @GetMapping("/{id}")
    @Secured({ "ROLE_MACOLOGIMPORT.ALL", "ROLE_MACOLOGIMPORT.GET" })
    public ResponseEntity<MacoLogImport> getMacoLogImportById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // orElseThrow turns an empty Optional into ResourceNotFoundException carrying the class
        // and id.
        MacoLogImport entity = macoLogImportRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoLogImport.class, id));
        return ResponseEntity.ok().body(entity);
    }

    /**
	 * This method is used to create a MacoLogImport
	 * @param  data request{@link MacoLogImport}
     * @return ResponseEntity<MacoLogImport>
	 */
    @PostMapping("")
    @Secured({ "ROLE_MACOLOGIMPORT.ALL", "ROLE_MACOLOGIMPORT.UPDATE" }) 
    public ResponseEntity<MacoLogImport> createMacoLogImport(@RequestBody MacoLogImport data){
        // No lookup is done before saving; the returned body is the instance save hands back.
        return ResponseEntity.ok().body(macoLogImportRepository.save(data));
    }

    /**
	 * This method is used to update MacoLogImport
	 * @throws ResourceNotFoundException is thrown!
     * @param data request {@link MacoLogImport}
     * @return ResponseEntity<MacoLogImport>
	 * @throws JsonProcessingException 
	 */
    @PutMapping("/{id}")
    @Secured({ "ROLE_MACOLOGIMPORT.ALL", "ROLE_MACOLOGIMPORT.UPDATE" }) 
    public ResponseEntity<MacoLogImport> updateMacoLogImport(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    	// The lookup comes before parsing, so a missing id is reported even when the body is
    	// malformed.
    	MacoLogImport entity = macoLogImportRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoLogImport.class, id));
        // This parse serves only to collect the top-level key names the client sent. A property
        // omitted from the body and one sent as null both read as null on newEntity, so the keys
        // are the only way to tell them apart.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        MacoLogImport newEntity = objectMapper.readValue(data, new TypeReference<MacoLogImport>() {});
        // The key set limits the copy to fields present in the body. The loaded entity is then
        // saved, so omitted fields are left as stored.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        MacoLogImport updatedEntity = macoLogImportRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    /**
	 * This method is used to delete MacoLogImport
	 * @param id is MacoLogImport id
	 * @throws ResourceNotFoundException is thrown!
	 * @return ResponseEntity<String>. 
	 */
    @DeleteMapping("/{id}")
    @Secured({ "ROLE_MACOLOGIMPORT.ALL", "ROLE_MACOLOGIMPORT.REMOVE" })
    public ResponseEntity<String> deleteMacoLogImport(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Deleting the loaded instance, not the bare id, lets a missing row fail with
        // ResourceNotFoundException before any delete runs.
        MacoLogImport entity = macoLogImportRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoLogImport.class, id));
        macoLogImportRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
