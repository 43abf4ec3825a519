package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlMeterReadingHeader;
import com.dornedor.maco.repository.ElecRegionalDirectionsRepository;
import com.dornedor.maco.repository.ElecXmlMeterReadingHeaderRepository;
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
 * The {@code ElecXmlMeterReadingHeaderController} class manages CRUD operations for the {@link ElecXmlMeterReadingHeader} entity.
 * It provides endpoints for creating, updating, deleting, and retrieving ElecXmlMeterReadingHeader entity instances.
 * 
 * @see ElecXmlMeterReadingHeaderRepository
 * @see ElecXmlMeterReadingHeader
 */
@RestController
@RequestMapping("/api/rest/v3/elecXmlMeterReadingHeader")  
@Api(tags = "ElecXmlMeterReadingHeader API")  // Swagger API documentation tag
public class ElecXmlMeterReadingHeaderController {

    /**
     * Set by Spring field injection. No constructor takes it, so it is null if the controller is
     * created directly.
     */
    @Autowired
    private ElecXmlMeterReadingHeaderRepository elecXmlMeterReadingHeaderRepository;
    
    @Autowired
    private ElecRegionalDirectionsRepository elecRegionalDirectionsRepository;

    /**
     * Retrieves a paginated list of all ElecXmlMeterReadingHeader entities based on search filters.
     *
     * @param filters Filters for searching
     * @return ResponseDto containing a Page of {@link ElecXmlMeterReadingHeader}
     * @throws ResourceNotFoundException if the requested page number reaches the total available pages
     * @throws SearchKeysNotFoundException
     */
    @PostMapping("/list")
    @Secured({ "ROLE_ELECXMLMETERREADINGHEADER.ALL", "ROLE_ELECXMLMETERREADINGHEADER.GET" })
    public ResponseDto<ElecXmlMeterReadingHeader> getAllElecXmlMeterReadingHeader(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Build search specifications and pagination from the filters
        if (filters == null) {
            filters = new FiltersDto();
        }
		GenericSpecificationsBuilder<ElecXmlMeterReadingHeader> builder = new GenericSpecificationsBuilder<ElecXmlMeterReadingHeader>(filters.getFilters());
		// The specification uses only the filter list. Page number, size and sort are built from
		// the full FiltersDto just below and combined in findAll.
		Specification<ElecXmlMeterReadingHeader> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        
        // Retrieve paginated results from the repository
        Page<ElecXmlMeterReadingHeader> result = elecXmlMeterReadingHeaderRepository.findAll(specs, pageable);
        
        // Check if the requested page number is at or above the available pages
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Page numbers count from 0, so numbers at or above getTotalPages() are refused. With
            // 4 pages, page 4 throws. When nothing matches the
            // total is 0, so only page 0 succeeds.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<ElecXmlMeterReadingHeader>(result);
    }
    
    /**
     * Retrieves a single ElecXmlMeterReadingHeader entity by its ID.
     *
     * @param id The ID of the ElecXmlMeterReadingHeader entity to retrieve
     * @return The {@link ElecXmlMeterReadingHeader} object with the specified ID
     * @throws ResourceNotFoundException if no entity with the provided ID is found
     */
    @GetMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLMETERREADINGHEADER.ALL", "ROLE_ELECXMLMETERREADINGHEADER.GET" })
    public ResponseEntity<ElecXmlMeterReadingHeader> getElecXmlMeterReadingHeaderById(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // The empty Optional for an unknown id is mapped to ResourceNotFoundException, so the
        // endpoint never answers 200 without an entity.
        ElecXmlMeterReadingHeader entity = elecXmlMeterReadingHeaderRepository.findById(id).orElseThrow(
                () -> new ResourceNotFoundException(ElecXmlMeterReadingHeader.class, id));  
        return ResponseEntity.ok().body(entity);
    }
    
    /**
     * Creates a new ElecXmlMeterReadingHeader entity and saves it to the database.
     *
     * @param data The new entity to be saved
     * @return The saved {@link ElecXmlMeterReadingHeader} object
     */
    @PostMapping
    @Secured({ "ROLE_ELECXMLMETERREADINGHEADER.ALL", "ROLE_ELECXMLMETERREADINGHEADER.UPDATE" })
    public ResponseEntity<ElecXmlMeterReadingHeader> createElecXmlMeterReadingHeader(@RequestBody ElecXmlMeterReadingHeader data) {
        // The body is saved exactly as sent, and the object returned by save forms the response.
        // An id included in the body goes to save unchanged.
        return ResponseEntity.ok().body(elecXmlMeterReadingHeaderRepository.save(data));
    }     

    /**
     * Updates an existing ElecXmlMeterReadingHeader entity.
     *
     * @param id The ID of the entity to update
     * @param data The updated data as a JSON string
     * @return The updated {@link ElecXmlMeterReadingHeader} entity
     * @throws ResourceNotFoundException if the entity with the given ID does not exist
     */
    @PutMapping("/{id}")
    @Secured({ "ROLE_ELECXMLMETERREADINGHEADER.ALL", "ROLE_ELECXMLMETERREADINGHEADER.UPDATE" })
    public ResponseEntity<ElecXmlMeterReadingHeader> updateElecXmlMeterReadingHeader(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // The row is fetched before the body is read, so a missing id is reported as
        // ResourceNotFoundException even when the JSON cannot be parsed.
        ElecXmlMeterReadingHeader entity = elecXmlMeterReadingHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlMeterReadingHeader.class, id));

        // Use Jackson to map the received JSON string to a Map and new entity
        ObjectMapper mapper = new ObjectMapper();
        // The raw key set is the only record of which top-level fields the client sent. An
        // explicit null appears in it, an omitted field does not, and both are null in newEntity.
        // Anything other than a JSON object here makes readValue throw JsonProcessingException.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        // The body is parsed once more, this time into the entity class, to get typed values for
        // those keys.
        ElecXmlMeterReadingHeader newEntity = mapper.readValue(data, new TypeReference<ElecXmlMeterReadingHeader>() {});

        // Copy only the properties present in the request from the new entity to the existing one
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // Save the updated entity
        ElecXmlMeterReadingHeader updatedEntity = elecXmlMeterReadingHeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    /**
     * Deletes a ElecXmlMeterReadingHeader entity by its ID.
     *
     * @param id The ID of the entity to delete
     * @return Response message confirming successful deletion
     * @throws ResourceNotFoundException if the entity with the given ID does not exist
     */
    @DeleteMapping("/{id}")
    @Secured({ "ROLE_ELECXMLMETERREADINGHEADER.ALL", "ROLE_ELECXMLMETERREADINGHEADER.REMOVE" })
    public ResponseEntity<String> deleteElecXmlMeterReadingHeader(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Fetching first means an unknown id ends in ResourceNotFoundException and delete is only
        // called with a loaded entity.
        ElecXmlMeterReadingHeader entity = elecXmlMeterReadingHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlMeterReadingHeader.class, id));
        elecXmlMeterReadingHeaderRepository.delete(entity);
        // The confirmation is a plain text string containing the path id, not the removed entity.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }  
}
