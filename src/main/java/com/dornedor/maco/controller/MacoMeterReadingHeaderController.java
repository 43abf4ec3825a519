package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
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
 * Controller for MacoMeterReadingHeader.
 */
@RestController
@RequestMapping("/api/rest/v3/macoMeterReadingHeader")
@Api(tags = "MacoMeterReadingHeader API")
public class MacoMeterReadingHeaderController {
    /**
     * Dependencies are injected into fields by Spring, so every one is null if this controller is
     * instantiated with new outside the container.
     */
    @Autowired
    private MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    @Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;
    @Autowired
    private MacoStatusRepository macoStatusRepository;
    @Autowired
    private MacoProcessingOperationRepository macoProcessingOperationRepository;
    @Autowired
    private MacoFlowRepository macoFlowRepository;
    @Autowired
    private MacoDataMeterReadingRepository macoDataMeterReadingRepository;
    /**
     * The injected mapper is used to parse update bodies by hand, since update takes the body as a
     * raw String instead of a bound entity.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
	 * This method is used to retrieve all MacoMeterReadingHeader
	 * @throws ResourceNotFoundException, SearchKeysNotFoundException is thrown!
     * @return ResponseDto<MacoMeterReadingHeader>
	 */
    @PostMapping("/list")
    @Secured({ "ROLE_MACOMETERREADINGHEADER.ALL", "ROLE_MACOMETERREADINGHEADER.GET" })
    public ResponseDto<MacoMeterReadingHeader> getAllMacoMeterReadingHeader(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        if (filters == null) {
            filters = new FiltersDto();
        }
        // preparing search
        GenericSpecificationsBuilder<MacoMeterReadingHeader> builder = new GenericSpecificationsBuilder<MacoMeterReadingHeader>(filters.getFilters());
        //Specification
        Specification<MacoMeterReadingHeader> specs = builder.build();
        //Pagination Builder
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        //Pageable Builder
        Pageable pageable = paginationBuilder.build();
        //Repository call
        Page<MacoMeterReadingHeader> result = macoMeterReadingHeaderRepository.findAll(specs, pageable);
        //if page(number) size greater than or equal to total pages, return exception
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // The comparison is a greater-than-or-equal against the total page count. An empty
            // result has 0 total pages, so page 0 returns an empty page and page 1 throws. With 45
            // rows at 20 per page there are 3 pages, and page 3 throws.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<>(result);
    }

    /**
	 * This method is used to retrieve a MacoMeterReadingHeader
	 * @throws ResourceNotFoundException is thrown!
	 * @return ResponseEntity<MacoMeterReadingHeader>. 
	 */
    @GetMapping("/{id}")
    @Secured({ "ROLE_MACOMETERREADINGHEADER.ALL", "ROLE_MACOMETERREADINGHEADER.GET" })
    public ResponseEntity<MacoMeterReadingHeader> getMacoMeterReadingHeaderById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // orElseThrow converts a missing row into ResourceNotFoundException naming the class and
        // id.
        MacoMeterReadingHeader entity = macoMeterReadingHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoMeterReadingHeader.class, id));
        return ResponseEntity.ok().body(entity);
    }

    /**
	 * This method is used to create a MacoMeterReadingHeader
	 * @param  data request{@link MacoMeterReadingHeader}
     * @return ResponseEntity<MacoMeterReadingHeader>
	 */
    @PostMapping("")
    @Secured({ "ROLE_MACOMETERREADINGHEADER.ALL", "ROLE_MACOMETERREADINGHEADER.UPDATE" }) 
    public ResponseEntity<MacoMeterReadingHeader> createMacoMeterReadingHeader(@RequestBody MacoMeterReadingHeader data){
        // The body goes straight to save with no prior lookup; the response is the instance save
        // returns, not the request object.
        return ResponseEntity.ok().body(macoMeterReadingHeaderRepository.save(data));
    }

    /**
	 * This method is used to update MacoMeterReadingHeader
	 * @throws ResourceNotFoundException is thrown!
     * @param data request {@link MacoMeterReadingHeader}
     * @return ResponseEntity<MacoMeterReadingHeader>
	 * @throws JsonProcessingException 
	 */
    @PutMapping("/{id}")
    @Secured({ "ROLE_MACOMETERREADINGHEADER.ALL", "ROLE_MACOMETERREADINGHEADER.UPDATE" }) 
    public ResponseEntity<MacoMeterReadingHeader> updateMacoMeterReadingHeader(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    	// Lookup runs before parsing, so an unknown id is reported even when the body is also
    	// malformed.
    	MacoMeterReadingHeader entity = macoMeterReadingHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoMeterReadingHeader.class, id));
        // The String body is parsed twice. This first parse yields a map used only for its
        // top-level keys, which record which fields the client actually sent. On the typed object
        // below, an omitted field and one sent as null look the same.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        MacoMeterReadingHeader newEntity = objectMapper.readValue(data, new TypeReference<MacoMeterReadingHeader>() {});
        // The key set restricts the copy to fields present in the body. The loaded entity, not
        // newEntity, is saved afterwards, so fields absent from the body keep their stored values.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        MacoMeterReadingHeader updatedEntity = macoMeterReadingHeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    /**
	 * This method is used to delete MacoMeterReadingHeader
	 * @param id is MacoMeterReadingHeader id
	 * @throws ResourceNotFoundException is thrown!
	 * @return ResponseEntity<String>. 
	 */
    @DeleteMapping("/{id}")
    @Secured({ "ROLE_MACOMETERREADINGHEADER.ALL", "ROLE_MACOMETERREADINGHEADER.REMOVE" })
    public ResponseEntity<String> deleteMacoMeterReadingHeader(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Loading before deleting makes an unknown id fail with ResourceNotFoundException and
        // leaves the table untouched.
        MacoMeterReadingHeader entity = macoMeterReadingHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoMeterReadingHeader.class, id));
        macoMeterReadingHeaderRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
