/*
 * Offers create, read, partial update, delete and filtered paged listing for ElecConsoFacturable
 * rows identified by a Long id, reachable under two base paths. The handlers read and write only
 * through elecConsoFacturableRepository. The list handler builds a JPA Specification from the
 * filter entries and a Pageable from the same FiltersDto, runs one paged findAll and rejects page
 * numbers past the last page. Lookup, update and delete load the row by id first and throw
 * ResourceNotFoundException for an unknown id, so nothing is written or removed in that case.
 * Updates parse the JSON body into both a key map and a typed object before handing them to
 * CustomBeansUtil and saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecConsoFacturable;
import com.dornedor.maco.repository.ElecConsoFacturableRepository;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecTypeOperationTraitementRepository;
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
 * REST controller for ElecConsoFacturable records.
 *
 */
@RestController
@RequestMapping({ "/rest/api/v2/ElecConsoFacturable", "/api/rest/v3/elecBillableConsumption" })
@Api(tags = "ElecConsoFacturable API")
public class ElecConsoFacturableController {
    // Repository behind every handler in this class, supplied by field injection.
    @Autowired
    private ElecConsoFacturableRepository elecConsoFacturableRepository;
    @Autowired
    private ElecStatusRepository elecStatusRepository;
    @Autowired
    private ElecTypeOperationTraitementRepository elecTypeOperationTraitementRepository;
    @Autowired
    private ElecOperationTraitementRepository elecOperationTraitementRepository;
    @Autowired
    private ElecProcessingCodesRepository elecProcessingCodesRepository;

    // Both mapped base paths end up here; filters and paging travel in an optional POST body,
    // which gives filters null when omitted.
    @PostMapping("/list")
    @Secured({"ROLE_ELECCONSOFACTURABLE.ALL", "ROLE_ELECCONSOFACTURABLE.GET"})
    public ResponseDto<ElecConsoFacturable> getAllElecConsoFacturable(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // Replacing an absent body with an empty FiltersDto keeps both builders from being handed
        // null.
        if (filters == null) {
            filters = new FiltersDto();
        }
        // Only the filter entries shape the specification; the pagination builder later reads the
        // whole DTO.
        GenericSpecificationsBuilder<ElecConsoFacturable> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecConsoFacturable> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // One call fetches the requested slice and the total count; 30 matches at page size 10
        // give 3 total pages, so pages 0 to 2 exist.
        Page<ElecConsoFacturable> result = elecConsoFacturableRepository.findAll(specs, pageable);

        // Page numbers are zero-based. The check rejects numbers at or above the total page count:
        // with 3 pages, page 3 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Page 0 never reaches this throw: with no matches there are 0 pages, yet page 0 comes
            // back as an empty page.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }
        // The Page is wrapped without further filtering or reshaping in this method.
        return new ResponseDto<>(result);
    }

    @GetMapping("/{id}")
    @Secured({"ROLE_ELECCONSOFACTURABLE.ALL", "ROLE_ELECCONSOFACTURABLE.GET"})
    public ResponseEntity<ElecConsoFacturable> getElecConsoFacturableById( @PathVariable(value = "id") Long id) throws ResourceNotFoundException {
    	// findById returns an Optional; when it is empty, ResourceNotFoundException is raised with
    	// the entity class and id.
    	ElecConsoFacturable entity = elecConsoFacturableRepository.findById(id)
    			.orElseThrow(() -> new ResourceNotFoundException(ElecConsoFacturable.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({"ROLE_ELECCONSOFACTURABLE.ALL", "ROLE_ELECCONSOFACTURABLE.UPDATE"})
    public ResponseEntity<ElecConsoFacturable> createElecConsoFacturable(@RequestBody ElecConsoFacturable data) {
    	// The deserialized body is saved as it arrives, with no lookup or validation here, and the
    	// result of save is returned.
    	return ResponseEntity.ok().body(elecConsoFacturableRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECCONSOFACTURABLE.ALL", "ROLE_ELECCONSOFACTURABLE.UPDATE"})
    public ResponseEntity<ElecConsoFacturable> updateElecConsoFacturable(@PathVariable(value = "id") Long id,  @RequestBody String data)  throws ResourceNotFoundException, JsonProcessingException{
    	ElecConsoFacturable   entity=elecConsoFacturableRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecConsoFacturable.class, id));
    	ObjectMapper mapper = new ObjectMapper();
		// Malformed JSON throws JsonProcessingException on this first parse, before the loaded row
		// is touched or saved.
		Map<String, Object> map = mapper.readValue(data,new TypeReference<Map<String, Object>>() {});
		// Fields not present in the body remain at their defaults in this copy, so the map's key
		// set is what records which fields were sent.
		ElecConsoFacturable newEntity = mapper.readValue(data, new TypeReference<ElecConsoFacturable>() {});
		// The loaded row, the parsed copy and the sent top-level keys go to the helper; a body
		// {"m":5} passes the key set {m}.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());        
        // The row persisted is the one loaded for this id, with whatever changes the helper made
        // to it.
        final ElecConsoFacturable updatedEntity = elecConsoFacturableRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECCONSOFACTURABLE.ALL","ROLE_ELECCONSOFACTURABLE.REMOVE"})
    public ResponseEntity<String> deleteElecConsoFacturable(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
    	// Looking the row up first makes an unknown id fail with ResourceNotFoundException before
    	// delete is called.
    	ElecConsoFacturable entity=elecConsoFacturableRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecConsoFacturable.class, id));
    	elecConsoFacturableRepository.delete(entity);
        // Success answers 200 with a text message containing the id rather than the removed
        // entity.
        return ResponseEntity.ok("Successfully deleted for this "+ id);
    }

  
    
}
