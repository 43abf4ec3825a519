package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlGenFeesHeader;
import com.dornedor.maco.repository.ElecXmlGenFeesHeaderRepository;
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
 * The {@code ElecXmlGenFeesHeaderController} class manages CRUD operations for the {@link ElecXmlGenFeesHeader} entity.
 * It provides endpoints for creating, updating, deleting, and retrieving ElecXmlGenFeesHeader entity instances.
 * 
 * @see ElecXmlGenFeesHeaderRepository
 * @see ElecXmlGenFeesHeader
 */
@RestController
@RequestMapping("/api/rest/v3/elecXmlGenFeesHeader")  
@Api(tags = "ElecXmlGenFeesHeader API")  // Swagger API documentation tag
public class ElecXmlGenFeesHeaderController {

    /**
     * Field injection: the class has no constructor, so this is set only after Spring builds the
     * bean and stays null in an instance created with new.
     */
    @Autowired
    private ElecXmlGenFeesHeaderRepository elecXmlGenFeesHeaderRepository;

    /**
     * Retrieves a paginated list of all ElecXmlGenFeesHeader entities based on search filters.
     *
     * @param filters Filters for searching
     * @return ResponseDto containing a Page of {@link ElecXmlGenFeesHeader}
     * @throws ResourceNotFoundException if the requested page number reaches the total available pages
     * @throws SearchKeysNotFoundException
     */
    @PostMapping("/list")
    @Secured({ "ROLE_ELECXMLGENFEESHEADER.ALL", "ROLE_ELECXMLGENFEESHEADER.GET" })
    public ResponseDto<ElecXmlGenFeesHeader> getAllElecXmlGenFeesHeader(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Build search specifications and pagination from the filters
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecXmlGenFeesHeader> builder = new GenericSpecificationsBuilder<ElecXmlGenFeesHeader>(filters.getFilters());
		// The specification comes from the filter list alone, while paging and sorting come from
		// the whole FiltersDto below; findAll needs both.
		Specification<ElecXmlGenFeesHeader> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        
        // Retrieve paginated results from the repository
        Page<ElecXmlGenFeesHeader> result = elecXmlGenFeesHeaderRepository.findAll(specs, pageable);
        
        // Check if the requested page number is at or above the available pages
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Page numbers start at 0, and a number equal to or above getTotalPages() is
            // rejected. With 3 pages, page 3 throws. With no
            // matches the total is 0, so page 0 passes and page 1 throws.
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        return new ResponseDto<ElecXmlGenFeesHeader>(result);
    }
    
    /**
     * Retrieves a single ElecXmlGenFeesHeader entity by its ID.
     *
     * @param id The ID of the ElecXmlGenFeesHeader entity to retrieve
     * @return The {@link ElecXmlGenFeesHeader} object with the specified ID
     * @throws ResourceNotFoundException if no entity with the provided ID is found
     */
    @GetMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLGENFEESHEADER.ALL", "ROLE_ELECXMLGENFEESHEADER.GET" })
    public ResponseEntity<ElecXmlGenFeesHeader> getElecXmlGenFeesHeaderById(@PathVariable("id") Long id) throws ResourceNotFoundException {
        // findById gives an empty Optional for an unknown id. That becomes
        // ResourceNotFoundException here, not a 200 with an empty body.
        ElecXmlGenFeesHeader entity = elecXmlGenFeesHeaderRepository.findById(id).orElseThrow(
                () -> new ResourceNotFoundException(ElecXmlGenFeesHeader.class, id));  
        return ResponseEntity.ok().body(entity);
    }
    
    /**
     * Creates a new ElecXmlGenFeesHeader entity and saves it to the database.
     *
     * @param data The new entity to be saved
     * @return The saved {@link ElecXmlGenFeesHeader} object
     */
    @PostMapping
    @Secured({ "ROLE_ELECXMLGENFEESHEADER.ALL", "ROLE_ELECXMLGENFEESHEADER.UPDATE" })
    public ResponseEntity<ElecXmlGenFeesHeader> createElecXmlGenFeesHeader(@RequestBody ElecXmlGenFeesHeader data) {
        // The body is saved as received, and the value returned by save is sent back. Any id in
        // the body reaches save unchanged.
        return ResponseEntity.ok().body(elecXmlGenFeesHeaderRepository.save(data));
    }     

    /**
     * Updates an existing ElecXmlGenFeesHeader entity.
     *
     * @param id The ID of the entity to update
     * @param data The updated data as a JSON string
     * @return The updated {@link ElecXmlGenFeesHeader} entity
     * @throws ResourceNotFoundException if the entity with the given ID does not exist
     */
    @PutMapping("/{id}")
    @Secured({ "ROLE_ELECXMLGENFEESHEADER.ALL", "ROLE_ELECXMLGENFEESHEADER.UPDATE" })
    public ResponseEntity<ElecXmlGenFeesHeader> updateElecXmlGenFeesHeader(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // The entity is loaded before the body is parsed, so an unknown id is reported as
        // ResourceNotFoundException even when the JSON is malformed.
        ElecXmlGenFeesHeader entity = elecXmlGenFeesHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlGenFeesHeader.class, id));

        // Use Jackson to map the received JSON string to a Map and new entity
        ObjectMapper mapper = new ObjectMapper();
        // The key set records which top-level fields the client sent. A field sent as null is in
        // it and an omitted one is not, although both read as null in newEntity below. A body that
        // is not a JSON object makes readValue throw JsonProcessingException.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {});
        // The same string is parsed again into the entity type to supply typed values for those
        // keys.
        ElecXmlGenFeesHeader newEntity = mapper.readValue(data, new TypeReference<ElecXmlGenFeesHeader>() {});

        // Copy only the properties present in the request from the new entity to the existing one
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // Save the updated entity
        ElecXmlGenFeesHeader updatedEntity = elecXmlGenFeesHeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    /**
     * Deletes a ElecXmlGenFeesHeader entity by its ID.
     *
     * @param id The ID of the entity to delete
     * @return Response message confirming successful deletion
     * @throws ResourceNotFoundException if the entity with the given ID does not exist
     */
    @DeleteMapping("/{id}")
    @Secured({ "ROLE_ELECXMLGENFEESHEADER.ALL", "ROLE_ELECXMLGENFEESHEADER.REMOVE" })
    public ResponseEntity<String> deleteElecXmlGenFeesHeader(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Loading first makes a missing id fail with ResourceNotFoundException before delete is
        // reached.
        ElecXmlGenFeesHeader entity = elecXmlGenFeesHeaderRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecXmlGenFeesHeader.class, id));
        elecXmlGenFeesHeaderRepository.delete(entity);
        // The reply is a plain text message built from the path id, not the deleted entity.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }  
}
