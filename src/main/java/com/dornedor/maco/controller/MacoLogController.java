package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoLog;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoLogRepository;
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

/**
 * Controller for MacoLog.
 */
@RestController
@RequestMapping("/api/rest/v3/macoLog")
@Api(tags = "MacoLog API")
public class MacoLogController {
    @Autowired
    private MacoLogRepository macoLogRepository;
    @Autowired
    private MacoStatusRepository macoStatusRepository;
    @Autowired
    private MacoFlowRepository macoFlowRepository;
    @Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;
    @Autowired
    private ObjectMapper objectMapper;

    /**
	 * This method is used to retrieve all MacoLog
	 * @throws ResourceNotFoundException, SearchKeysNotFoundException is thrown!
     * @return ResponseDto<MacoLog>
	 */
    @PostMapping("/list")
    @Secured({ "ROLE_MACOLOG.ALL", "ROLE_MACOLOG.GET" })
    public ResponseDto<MacoLog> getAllMacoLog(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        if (filters == null) {
            filters = new FiltersDto();
        }
        // preparing search
        GenericSpecificationsBuilder<MacoLog> builder = new GenericSpecificationsBuilder<MacoLog>(filters.getFilters());
        //Specification
        Specification<MacoLog> specs = builder.build();
        //Pagination Builder
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        //Pageable Builder
        Pageable pageable = paginationBuilder.build();
        //Repository call
        Page<MacoLog> result = macoLogRepository.findAll(specs, pageable);
        //if page(number) size greater than or equal to total pages, return exception
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Throws when the page number reaches the total page count. An empty
            // result has 0 total pages, so page 0 still returns an empty page while page 1 throws.
            // With 25 rows at 10 per page there are 3 pages, and page 3 throws.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<>(result);
    }

    /**
	 * This method is used to retrieve a MacoLog
	 * @throws ResourceNotFoundException is thrown!
	 * @return ResponseEntity<MacoLog>. 
	 */
    @GetMapping("/{id}")
    @Secured({ "ROLE_MACOLOG.ALL", "ROLE_MACOLOG.GET" })
    public ResponseEntity<MacoLog> getMacoLogById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // An unknown id surfaces as ResourceNotFoundException instead of an empty body.
        MacoLog entity = macoLogRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoLog.class, id));
        return ResponseEntity.ok().body(entity);
    }

    /**
	 * This method is used to create a MacoLog
	 * @param  data request{@link MacoLog}
     * @return ResponseEntity<MacoLog>
	 */
    @PostMapping("")
    @Secured({ "ROLE_MACOLOG.ALL", "ROLE_MACOLOG.UPDATE" }) 
    public ResponseEntity<MacoLog> createMacoLog(@RequestBody MacoLog data){
        // The body is saved as received, and the response carries the instance returned by save
        // rather than the request object.
        return ResponseEntity.ok().body(macoLogRepository.save(data));
    }

    /**
	 * This method is used to update MacoLog
	 * @throws ResourceNotFoundException is thrown!
     * @param data request {@link MacoLog}
     * @return ResponseEntity<MacoLog>
	 * @throws JsonProcessingException 
	 */
    @PutMapping("/{id}")
    @Secured({ "ROLE_MACOLOG.ALL", "ROLE_MACOLOG.UPDATE" }) 
    public ResponseEntity<MacoLog> updateMacoLog(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    	// The entity is loaded first so an unknown id fails before the body is parsed or anything
    	// is written.
    	MacoLog entity = macoLogRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoLog.class, id));
        // The body arrives as a raw String so it can be parsed twice. This map is kept only for
        // its top-level keys. They tell a field left out of the body from one sent as null, which
        // the typed parse below cannot do, since both leave the property null.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        MacoLog newEntity = objectMapper.readValue(data, new TypeReference<MacoLog>() {});
        // Only properties named by those keys are copied onto the loaded entity. Saving that
        // entity rather than newEntity keeps stored values for every field the body left out.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        MacoLog updatedEntity = macoLogRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    /**
	 * This method is used to delete MacoLog
	 * @param id is MacoLog id
	 * @throws ResourceNotFoundException is thrown!
	 * @return ResponseEntity<String>. 
	 */
    @DeleteMapping("/{id}")
    @Secured({ "ROLE_MACOLOG.ALL", "ROLE_MACOLOG.REMOVE" })
    public ResponseEntity<String> deleteMacoLog(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Loading first means an unknown id throws ResourceNotFoundException and nothing is
        // deleted.
        MacoLog entity = macoLogRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoLog.class, id));
        macoLogRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
