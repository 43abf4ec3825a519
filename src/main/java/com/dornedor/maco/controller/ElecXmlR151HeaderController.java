/*
 * Provides REST endpoints that list, fetch, create, update and delete ElecXmlR151Header rows
 * through ElecXmlR151HeaderRepository, its only injected dependency. A list request's FiltersDto
 * becomes a Specification and a Pageable, which feed one findAll, and a page number past the last
 * page is rejected. An update loads the stored row and reads the raw JSON body both as a map of
 * keys and as an entity. CustomBeansUtil receives the loaded row, the new entity and those keys,
 * and the loaded row is then saved.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlR151Header;
import com.dornedor.maco.repository.ElecXmlR151HeaderRepository;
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
@RequestMapping({"/rest/api/v2/ElecXmlR151Header", "api/rest/v2/r151ElecXmlHeader"})
@Api(tags = "ElecXmlR151Header API")
public class ElecXmlR151HeaderController {
    @Autowired private ElecXmlR151HeaderRepository elecXmlR151HeaderRepository;

    @PostMapping("/list")
    @Secured({"ROLE_ELECXMLR151HEADER.ALL", "ROLE_ELECXMLR151HEADER.GET"})
    public ResponseDto<ElecXmlR151Header> getAllElecXmlR151Header(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // Substituting an empty FiltersDto for a missing body means the builders always get an
        // object to read.
        if (filters == null) {
            filters = new FiltersDto();
        }

        // The filters are compiled into a Specification, whose predicates restrict the findAll
        // below.
        GenericSpecificationsBuilder<ElecXmlR151Header> builder = new GenericSpecificationsBuilder<ElecXmlR151Header>(
                filters.getFilters());
        Specification<ElecXmlR151Header> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        // Paging is taken from the same DTO. The pageable is kept so its page number can be
        // compared with the result.
        Pageable pageable = paginationBuilder.build();
        Page<ElecXmlR151Header> result = elecXmlR151HeaderRepository.findAll(specs, pageable);

        // A page number equal to or greater than the total page count throws. With 3 pages, 3 throws and
        // 2 passes; an empty result has 0 pages, so only page 0 passes.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto<>(result);
    }


    // Returns one header by id, or throws a ResourceNotFoundException carrying the class and id
    // when nothing matches.
    @GetMapping("/{id}")
    @Secured({"ROLE_ELECXMLR151HEADER.ALL", "ROLE_ELECXMLR151HEADER.GET"})
    public ResponseEntity<ElecXmlR151Header> getElecXmlR151HeaderById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlR151Header entity = elecXmlR151HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR151Header.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({"ROLE_ELECXMLR151HEADER.ALL", "ROLE_ELECXMLR151HEADER.UPDATE"})
    public ResponseEntity<ElecXmlR151Header> createElecXmlR151Header(@RequestBody ElecXmlR151Header data) {
        // The persisted instance returned by save is sent back, so generated values appear in the
        // response.
        return ResponseEntity.ok().body(elecXmlR151HeaderRepository.save(data));
    }

    // Applies a partial update from raw JSON text. Keeping the text lets the handler know which
    // fields the client sent.
    @PutMapping("/{id}")
    @Secured({"ROLE_ELECXMLR151HEADER.ALL", "ROLE_ELECXMLR151HEADER.UPDATE"})
    public ResponseEntity<ElecXmlR151Header> updateElecXmlR151Header(@PathVariable(value = "id") Long id,
                                                                     @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // The row is looked up before the body is touched, so a missing id gives not-found even
        // for unreadable JSON.
        ElecXmlR151Header entity = elecXmlR151HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR151Header.class, id));
        ObjectMapper mapper = new ObjectMapper();
        // Top-level key names are collected here. A JSON array or scalar body cannot be read as a
        // map and throws a JsonProcessingException.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        ElecXmlR151Header newEntity = mapper.readValue(data, new TypeReference<ElecXmlR151Header>() {
        });

        // Only the loaded entity is saved afterwards, so this call is where the new values reach
        // it. The key set passed along is {a, b} for a body with fields a and b.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        final ElecXmlR151Header updatedEntity = elecXmlR151HeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECXMLR151HEADER.ALL", "ROLE_ELECXMLR151HEADER.REMOVE"})
    public ResponseEntity<String> deleteElecXmlR151Header(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // An unknown id raises not-found before any delete is attempted. On success the reply is a
        // text message containing the id.
        ElecXmlR151Header entity = elecXmlR151HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR151Header.class, id));
        elecXmlR151HeaderRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
