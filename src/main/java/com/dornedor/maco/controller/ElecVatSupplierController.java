/*
 * Serves REST endpoints that list, read, create, partly update and delete ElecVatSupplier records
 * through ElecVatSupplierRepository, keyed by a numeric Long id. The list endpoint builds a
 * Specification and a Pageable from an optional FiltersDto, queries once and refuses page numbers
 * past the last page. Read, update and delete fetch the entity first and throw
 * ResourceNotFoundException for an unknown id. Updates parse the JSON body both as a key map and
 * as an entity so that the copy is limited to the keys that were sent.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecVatSupplier;
import com.dornedor.maco.repository.ElecVatSupplierRepository;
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
 * Unlike the sibling controllers, this one maps a single v3 base path.
 */
@RestController
@RequestMapping("/api/rest/v3/elecVatSupplier")
@Api(tags = "ElecVatSupplier API")
public class ElecVatSupplierController {

    @Autowired
    private ElecVatSupplierRepository elecVatSupplierRepository;

    @PostMapping("/list")
    @Secured({"ROLE_ELECVATSUPPLIER.ALL", "ROLE_ELECVATSUPPLIER.GET"})
    public ResponseDto<ElecVatSupplier>  getAllElecVatSupplier(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A request without a body gets an empty FiltersDto, so filtering and paging fall back to
        // that object's defaults.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<ElecVatSupplier> builder = new GenericSpecificationsBuilder<ElecVatSupplier>(filters.getFilters());
        Specification<ElecVatSupplier> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

        Pageable pageable = paginationBuilder.build();
        Page<ElecVatSupplier> result = elecVatSupplierRepository.findAll(specs, pageable);
        // A page number at or above the total page count throws. For example, with 2 total pages,
        // page number 2 fails.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        } else {

            // Page 0 always skips the throw because of the greater-than-zero test, so no match
            // gives an empty page, not an error.
            return new ResponseDto<>(result);
        }

    }

    /**
     * The id is a Long, so a non-numeric path segment fails type conversion before this method
     * runs.
     */
    @GetMapping("/{id}")
    @Secured({"ROLE_ELECVATSUPPLIER.ALL", "ROLE_ELECVATSUPPLIER.GET"})
    public ResponseEntity<ElecVatSupplier> getElecVatSupplierById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        ElecVatSupplier entity = elecVatSupplierRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(ElecVatSupplier.class,id));
        return ResponseEntity.ok().body(entity);
    }

    /**
     * The empty mapping string binds to the base path itself; save runs without a lookup, so the
     * repository decides whether to insert or merge.
     */
    @PostMapping("")
    @Secured({"ROLE_ELECVATSUPPLIER.ALL", "ROLE_ELECVATSUPPLIER.UPDATE"})
    public ResponseEntity<ElecVatSupplier> createElecVatSupplier(@RequestBody ElecVatSupplier data){
        return ResponseEntity.ok().body(elecVatSupplierRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECVATSUPPLIER.ALL", "ROLE_ELECVATSUPPLIER.UPDATE"})
    public ResponseEntity<ElecVatSupplier> updateElecVatSupplier(@PathVariable(value = "id") Long id,@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // Find the existing entity
        ElecVatSupplier entity = elecVatSupplierRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecVatSupplier.class, id));
        // map the Json data to Map<String, Object>
        ObjectMapper mapper = new ObjectMapper();
        // This map serves only to collect the top-level keys the client sent, since the typed read
        // below cannot tell an omitted field from a null one. Invalid JSON throws
        // JsonProcessingException here and nothing is saved.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // Map the received data json to entity
        ElecVatSupplier newEntity = mapper.readValue(data, new TypeReference<ElecVatSupplier>() {
        });
        // copy only the specific data
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // The loaded entity, with the copied values, is saved and returned rather than newEntity.
        final ElecVatSupplier updatedEntity = elecVatSupplierRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECVATSUPPLIER.ALL", "ROLE_ELECVATSUPPLIER.REMOVE"})
    public ResponseEntity<String> deleteElecVatSupplier(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // The lookup makes an unknown id fail with ResourceNotFoundException before delete is
        // called.
        ElecVatSupplier entity = elecVatSupplierRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecVatSupplier.class, id));

        elecVatSupplierRepository.delete(entity);

        // The reply is a text confirmation with the id, not the removed entity.
        return ResponseEntity.ok("Successfully deleted for this "+id);
    }
}
