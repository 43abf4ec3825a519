package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlMeterReading;
import com.dornedor.maco.repository.ElecXmlMeterReadingRepository;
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
 * The {@code ElecXmlMeterReadingController} class manages CRUD operations for the {@link ElecXmlMeterReading} entity.
 * It provides endpoints for creating, updating, deleting, and retrieving ElecXmlMeterReading entity instances.
 * 
 * @see ElecXmlMeterReadingRepository
 * @see ElecXmlMeterReading
 */
@RestController
@RequestMapping("/api/rest/v3/elecXmlMeterReading")  
@Api(tags = "ElecXmlMeterReading API")  // Swagger API documentation tag
public class ElecXmlMeterReadingController {

    /**
     * Spring injects this field because there is no constructor to take it, so it is null in an
     * instance built outside the container.
     */
    @Autowired
    private ElecXmlMeterReadingRepository elecXmlMeterReadingRepository;

    /**
     * Retrieves a paginated list of all ElecXmlMeterReading entities based on search filters.
     *
     * @param filters Filters for searching
     * @return ResponseDto containing a Page of {@link ElecXmlMeterReading}
     * @throws ResourceNotFoundException if the requested page number reaches the total available pages
     * @throws SearchKeysNotFoundException
     */
    @PostMapping("/list")
    @Secured({ "ROLE_ELECXMLMETERREADING.ALL", "ROLE_ELECXMLMETERREADING.GET" })
    public ResponseDto<ElecXmlMeterReading> getAllElecXmlMeterReading(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Build search specifications and pagination from the filters
        if (filters == null) {
            filters = new FiltersDto();
        }
		GenericSpecificationsBuilder<ElecXmlMeterReading> builder = new GenericSpecificationsBuilder<ElecXmlMeterReading>(filters.getFilters());
		// Only the filter list feeds the specification. Paging and sorting are derived separately
		// from the whole FiltersDto on the next lines.
		Specification<ElecXmlMeterReading> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        
        // Retrieve paginated results from the repository
        Page<ElecXmlMeterReading> result = elecXmlMeterReadingRepository.findAll(specs, pageable);
        
        // Check if the requested page number is at or above the available pages
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Pageable numbering is zero-based, so the test rejects numbers equal to or greater than
            // getTotalPages(). With 2 pages, page 2 throws. With no
            // rows the total is 0, so only page 0 is accepted.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<ElecXmlMeterReading>(result);
    }
    
    /**
     * Retrieves a single ElecXmlMeterReading entity by its ID.
     *
     * @param id The ID of the ElecXmlMeterReading entity to retrieve
     * @return The {@link ElecXmlMeterReading} object with the specified ID
     * @throws ResourceNotFoundException if no entity with the provided ID is found
     */
    @GetMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLMETERREADING.ALL", "ROLE_ELECXMLMETERREADING.GET" })
    public ResponseEntity<ElecXmlMeterReading> getElecXmlMeterReadingById(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // An unknown id yields an empty Optional, turned here into ResourceNotFoundException
        // rather than a 200 with no body.
        ElecXmlMeterReading entity = elecXmlMeterReadingRepository.findById(id).orElseThrow(
                () -> new ResourceNotFoundException(ElecXmlMeterReading.class, id));  
        return ResponseEntity.ok().body(entity);
    }
    
    /**
     * Creates a new ElecXmlMeterReading entity and saves it to the database.
     *
     * @param data The new entity to be saved
     * @return The saved {@link ElecXmlMeterReading} object
     */
    @PostMapping
    @Secured({ "ROLE_ELECXMLMETERREADING.ALL", "ROLE_ELECXMLMETERREADING.UPDATE" })
    public ResponseEntity<ElecXmlMeterReading> createElecXmlMeterReading(@RequestBody ElecXmlMeterReading data) {
        // What save returns is sent back, not the request object itself. An id supplied in the
        // body is passed through to save as is.
        return ResponseEntity.ok().body(elecXmlMeterReadingRepository.save(data));
    }     

    /**
     * Updates an existing ElecXmlMeterReading entity.
     *
     * @param id The ID of the entity to update
     * @param data The updated data as a JSON string
     * @return The updated {@link ElecXmlMeterReading} entity
     * @throws ResourceNotFoundException if the entity with the given ID does not exist
     */
    @PutMapping("/{id}")
    @Secured({ "ROLE_ELECXMLMETERREADING.ALL", "ROLE_ELECXMLMETERREADING.UPDATE" })
    public ResponseEntity<ElecXmlMeterReading> updateElecXmlMeterReading(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // Loading precedes parsing, so a missing id wins over a malformed body and gives
        // ResourceNotFoundException.
        ElecXmlMeterReading entity = elecXmlMeterReadingRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlMeterReading.class, id));

        // Use Jackson to map the received JSON string to a Map and new entity
        ObjectMapper mapper = new ObjectMapper();
        // These keys tell apart a field explicitly sent as null, which is present, from one left
        // out, which is absent. Both are null in newEntity. A non-object body makes readValue
        // throw JsonProcessingException.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        // The same JSON is read a second time as the entity to obtain typed values for the keys
        // found above.
        ElecXmlMeterReading newEntity = mapper.readValue(data, new TypeReference<ElecXmlMeterReading>() {});

        // Copy only the properties present in the request from the new entity to the existing one
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // Save the updated entity
        ElecXmlMeterReading updatedEntity = elecXmlMeterReadingRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    /**
     * Deletes a ElecXmlMeterReading entity by its ID.
     *
     * @param id The ID of the entity to delete
     * @return Response message confirming successful deletion
     * @throws ResourceNotFoundException if the entity with the given ID does not exist
     */
    @DeleteMapping("/{id}")
    @Secured({ "ROLE_ELECXMLMETERREADING.ALL", "ROLE_ELECXMLMETERREADING.REMOVE" })
    public ResponseEntity<String> deleteElecXmlMeterReading(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // The lookup comes first so an unknown id raises ResourceNotFoundException instead of
        // reaching delete.
        ElecXmlMeterReading entity = elecXmlMeterReadingRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlMeterReading.class, id));
        elecXmlMeterReadingRepository.delete(entity);
        // The reply is plain text that echoes the path id.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }  
}
