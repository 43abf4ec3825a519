/*
 * Offers REST listing, lookup, creation, update and deletion of ElecXmlR15Header rows, and each
 * handler works through ElecXmlR15HeaderRepository. For listing, a FiltersDto yields a
 * Specification and a Pageable that drive one findAll, and a page number past the end is refused.
 * For updates, the stored row is loaded and the raw JSON body is read as a key map and as an
 * entity. CustomBeansUtil gets all three, and the loaded row is saved.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlR15Header;
import com.dornedor.maco.repository.ElecRegionalDirectionsRepository;
import com.dornedor.maco.repository.ElecXmlR15HeaderRepository;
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
@RequestMapping({"/rest/api/v2/ElecXmlR15Header", "api/rest/v2/r15ElecXmlHeader"})
@Api(tags = "ElecXmlR15Header API")
public class ElecXmlR15HeaderController {
    @Autowired private ElecXmlR15HeaderRepository elecXmlR15HeaderRepository;

    @Autowired private ElecRegionalDirectionsRepository elecRegionalDirectionsRepository;

    // Filters arrive in an optional POST body.
    @PostMapping("/list")
    @Secured({"ROLE_ELECXMLR15HEADER.ALL", "ROLE_ELECXMLR15HEADER.GET"})
    public ResponseDto<ElecXmlR15Header> getAllElecXmlR15Header(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {

        // An empty FiltersDto replaces an absent body so the builders never see null.
        if (filters == null) {
            filters = new FiltersDto();
        }

        GenericSpecificationsBuilder<ElecXmlR15Header> builder = new GenericSpecificationsBuilder<ElecXmlR15Header>(
                filters.getFilters());
        // The Specification built from the filter criteria becomes the condition set of the query
        // below.
        Specification<ElecXmlR15Header> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        // Page settings come from the same DTO, and the Pageable is kept for the page-number check
        // after the query.
        Pageable pageable = paginationBuilder.build();
        // A single call yields this page's rows and the overall match count that determines
        // getTotalPages.
        Page<ElecXmlR15Header> result = elecXmlR15HeaderRepository.findAll(specs, pageable);

        // A page number at or beyond the total page count is rejected. With 3 pages, 3 throws while
        // 2 passes; no matches gives 0 pages, so only page 0 passes.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto<>(result);
    }


    @GetMapping("/{id}")
    @Secured({"ROLE_ELECXMLR15HEADER.ALL", "ROLE_ELECXMLR15HEADER.GET"})
    public ResponseEntity<ElecXmlR15Header> getElecXmlR15HeaderById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // When no row has this id, a ResourceNotFoundException naming the class and id is thrown
        // instead of answering with an empty body.
        ElecXmlR15Header entity = elecXmlR15HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR15Header.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({"ROLE_ELECXMLR15HEADER.ALL", "ROLE_ELECXMLR15HEADER.UPDATE"})
    public ResponseEntity<ElecXmlR15Header> createElecXmlR15Header(@RequestBody ElecXmlR15Header data) {
        // The object returned by save is what the client receives, including any values assigned
        // during persistence.
        return ResponseEntity.ok().body(elecXmlR15HeaderRepository.save(data));
    }

    @PutMapping("/{id}")
    @Secured({"ROLE_ELECXMLR15HEADER.ALL", "ROLE_ELECXMLR15HEADER.UPDATE"})
    public ResponseEntity<ElecXmlR15Header> updateElecXmlR15Header(@PathVariable(value = "id") Long id,
                                                                   @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        // The lookup happens before parsing, so a nonexistent id yields not-found regardless of
        // the body's content.
        ElecXmlR15Header entity = elecXmlR15HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR15Header.class, id));
        ObjectMapper mapper = new ObjectMapper();
        // Collects the top-level key names. A body that is an array or a scalar cannot be mapped
        // and raises a JsonProcessingException.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        ElecXmlR15Header newEntity = mapper.readValue(data, new TypeReference<ElecXmlR15Header>() {
        });

        // The loaded row, not newEntity, is saved next, so this call is the route by which new
        // values reach it. The keys passed for a body with fields a and b are {a, b}.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        final ElecXmlR15Header updatedEntity = elecXmlR15HeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({"ROLE_ELECXMLR15HEADER.ALL", "ROLE_ELECXMLR15HEADER.REMOVE"})
    public ResponseEntity<String> deleteElecXmlR15Header(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // Looking the row up first gives not-found for an unknown id instead of a silent success.
        // The reply is a text line with the id.
        ElecXmlR15Header entity = elecXmlR15HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlR15Header.class, id));
        elecXmlR15HeaderRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
