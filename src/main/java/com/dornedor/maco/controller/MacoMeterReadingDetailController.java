package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.repository.MacoMeterReadingDetailRepository;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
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
 * Controller for MacoMeterReadingDetail.
 */
@RestController
@RequestMapping("/api/rest/v3/macoMeterReadingDetail")
@Api(tags = "MacoMeterReadingDetail API")
public class MacoMeterReadingDetailController {
    /**
     * Fields are injected by Spring after construction, so they are unavailable in a constructor
     * and null when the class is created with new.
     */
    @Autowired
    private MacoMeterReadingDetailRepository macoMeterReadingDetailRepository;
    @Autowired
    private MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    @Autowired
    private ObjectMapper objectMapper;

    /**
	 * This method is used to retrieve all MacoMeterReadingDetail
	 * @throws ResourceNotFoundException, SearchKeysNotFoundException is thrown!
     * @return ResponseDto<MacoMeterReadingDetail>
	 */
    @PostMapping("/list")
    @Secured({ "ROLE_MACOMETERREADINGDETAIL.ALL", "ROLE_MACOMETERREADINGDETAIL.GET" })
    public ResponseDto<MacoMeterReadingDetail> getAllMacoMeterReadingDetail(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        if (filters == null) {
            filters = new FiltersDto();
        }
        // preparing search
        GenericSpecificationsBuilder<MacoMeterReadingDetail> builder = new GenericSpecificationsBuilder<MacoMeterReadingDetail>(filters.getFilters());
        //Specification
        Specification<MacoMeterReadingDetail> specs = builder.build();
        //Pagination Builder
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        //Pageable Builder
        Pageable pageable = paginationBuilder.build();
        //Repository call
        Page<MacoMeterReadingDetail> result = macoMeterReadingDetailRepository.findAll(specs, pageable);
        //if page(number) size greater than or equal to total pages, return exception
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Throws for a page number at or above the total page count. With no matching
            // rows the total is 0, so page 0 still answers with an empty page, while page 1
            // throws. At 10 per page, 21 rows make 3 pages, and page 3 throws.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<>(result);
    }

    /**
	 * This method is used to retrieve a MacoMeterReadingDetail
	 * @throws ResourceNotFoundException is thrown!
	 * @return ResponseEntity<MacoMeterReadingDetail>. 
	 */
    @GetMapping("/{id}")
    @Secured({ "ROLE_MACOMETERREADINGDETAIL.ALL", "ROLE_MACOMETERREADINGDETAIL.GET" })
    public ResponseEntity<MacoMeterReadingDetail> getMacoMeterReadingDetailById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // A missing id maps to ResourceNotFoundException rather than a null body.
        MacoMeterReadingDetail entity = macoMeterReadingDetailRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoMeterReadingDetail.class, id));
        return ResponseEntity.ok().body(entity);
    }

    /**
	 * This method is used to create a MacoMeterReadingDetail
	 * @param  data request{@link MacoMeterReadingDetail}
     * @return ResponseEntity<MacoMeterReadingDetail>
	 */
    @PostMapping("")
    @Secured({ "ROLE_MACOMETERREADINGDETAIL.ALL", "ROLE_MACOMETERREADINGDETAIL.UPDATE" }) 
    public ResponseEntity<MacoMeterReadingDetail> createMacoMeterReadingDetail(@RequestBody MacoMeterReadingDetail data){
        // The request body is persisted as received. The response returns what save hands back,
        // which may differ from the object passed in.
        return ResponseEntity.ok().body(macoMeterReadingDetailRepository.save(data));
    }

    /**
	 * This method is used to update MacoMeterReadingDetail
	 * @throws ResourceNotFoundException is thrown!
     * @param data request {@link MacoMeterReadingDetail}
     * @return ResponseEntity<MacoMeterReadingDetail>
	 * @throws JsonProcessingException 
	 */
    @PutMapping("/{id}")
    @Secured({ "ROLE_MACOMETERREADINGDETAIL.ALL", "ROLE_MACOMETERREADINGDETAIL.UPDATE" }) 
    public ResponseEntity<MacoMeterReadingDetail> updateMacoMeterReadingDetail(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
    	// The entity is fetched before the body is read, so an unknown id fails first and nothing
    	// is written.
    	MacoMeterReadingDetail entity = macoMeterReadingDetailRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoMeterReadingDetail.class, id));
        // The body is taken as a String so it can be parsed both as a map and as the entity type.
        // The map supplies only the top-level key names. The typed parse alone cannot tell a
        // missing field from one set to null, since both end up null.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        MacoMeterReadingDetail newEntity = objectMapper.readValue(data, new TypeReference<MacoMeterReadingDetail>() {});
        // Only properties whose names appear among those keys are copied onto the stored entity.
        // Saving that entity keeps stored values for everything the body did not mention.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
        MacoMeterReadingDetail updatedEntity = macoMeterReadingDetailRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    /**
	 * This method is used to delete MacoMeterReadingDetail
	 * @param id is MacoMeterReadingDetail id
	 * @throws ResourceNotFoundException is thrown!
	 * @return ResponseEntity<String>. 
	 */
    @DeleteMapping("/{id}")
    @Secured({ "ROLE_MACOMETERREADINGDETAIL.ALL", "ROLE_MACOMETERREADINGDETAIL.REMOVE" })
    public ResponseEntity<String> deleteMacoMeterReadingDetail(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Fetching first ensures an unknown id raises ResourceNotFoundException and no delete is
        // attempted.
        MacoMeterReadingDetail entity = macoMeterReadingDetailRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoMeterReadingDetail.class, id));
        macoMeterReadingDetailRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
