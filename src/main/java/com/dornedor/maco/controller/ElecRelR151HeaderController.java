/*
 * Serves ElecRelR151Header records over HTTP with create, read, update, delete and a filtered,
 * paged list, all through the header repository. Listing builds a Specification and a Pageable
 * from one optional FiltersDto, and a page number beyond the last page is refused. The id
 * endpoints load by primary key first, so a missing record gives ResourceNotFoundException. An
 * update reads the JSON twice, once for the key names and once for typed values, and the key names
 * go with the copy onto the loaded entity before it is saved. Access to every endpoint needs the
 * ALL role or a role for that operation.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecRelR151Header;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.ElecRelR151HeaderRepository;
import com.dornedor.maco.repository.ElecXmlR151Repository;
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
 * Either base path reaches these handlers, so each endpoint below is served under both prefixes.
 */
@RestController
@RequestMapping({"/rest/api/v2/ElecRelR151Header","api/rest/v2/r151ElecRelHeader"})
@Api(tags = "ElecRelR151Header API")
public class ElecRelR151HeaderController {
    // Repository that the handlers below use for every lookup, save and delete.
    @Autowired
    private ElecRelR151HeaderRepository elecRelR151HeaderRepository;
    @Autowired
    private ElecOperationTraitementRepository elecOperationTraitementRepository;
    @Autowired
    private ElecXmlR151Repository elecXmlR151Repository;


    // Secured accepts a caller with any one listed role, here ALL or GET.
    @PostMapping("/list")
    @Secured({ "ROLE_ELECRELR151HEADER.ALL", "ROLE_ELECRELR151HEADER.GET" })
    public ResponseDto<ElecRelR151Header> getAllElecRelR151Header(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A null body is swapped for a default FiltersDto, so getFilters and the pagination
        // builder never see null.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<ElecRelR151Header> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<ElecRelR151Header> specs = builder.build();
        // Page number and size come from the same FiltersDto as the filters, so one request body
        // controls both.
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        Page<ElecRelR151Header> result = elecRelR151HeaderRepository.findAll(specs, pageable);
        // Pages are counted from zero, so the test is greater than or equal to the total. With 4
        // pages, page 4 throws. With 0 rows, page 0 is accepted
        // and returns nothing.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        } else {
            return new ResponseDto<>(result);
        }

    }
    // When findById comes back empty, the lambda builds ResourceNotFoundException from the class
    // and the id.
    @GetMapping("/{id}")

    @Secured({ "ROLE_ELECRELR151HEADER.ALL", "ROLE_ELECRELR151HEADER.GET" })
    public ResponseEntity< ElecRelR151Header> getElecRelR151HeaderById(
        @PathVariable(value = "id") Long id) throws ResourceNotFoundException {
                  ElecRelR151Header entity= elecRelR151HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException( ElecRelR151Header.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping
    @Secured({ "ROLE_ELECRELR151HEADER.ALL", "ROLE_ELECRELR151HEADER.UPDATE" })
    public ResponseEntity< ElecRelR151Header> createElecRelR151Header(@RequestBody  ElecRelR151Header data) {

        // The returned body is what save hands back, not the deserialized request object.
        return ResponseEntity.ok().body(elecRelR151HeaderRepository.save(data));
    }

    @PutMapping(value = "/{id}" )
    @Secured({ "ROLE_ELECRELR151HEADER.ALL", "ROLE_ELECRELR151HEADER.UPDATE" })
    public ResponseEntity< ElecRelR151Header> updateElecRelR151Header(
        @PathVariable(value = "id") Long id,@RequestBody  String data) throws ResourceNotFoundException, JsonProcessingException {
        ElecRelR151Header entity= elecRelR151HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRelR151Header.class, id));
        ObjectMapper mapper = new ObjectMapper();
        // The Map parse lists the top-level keys present. A key given as null counts as present,
        // while a key left out does not, so the two cases stay distinct.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });
        // The second parse turns the same text into typed field values. Bad JSON raises
        // JsonProcessingException in either parse, before any write.
        ElecRelR151Header  newEntity = mapper.readValue(data, new TypeReference<ElecRelR151Header>() {
        });
        // Only the key names from the body are handed to the copy, and the loaded entity, not
        // newEntity, is what gets saved.
        CustomBeansUtil.copySpecificProperties(entity,newEntity,map.keySet());
        ElecRelR151Header  updatedEntity= elecRelR151HeaderRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping(value = "/{id}")
    @Secured({ "ROLE_ELECRELR151HEADER.ALL", "ROLE_ELECRELR151HEADER.REMOVE" })
    public ResponseEntity<String> deleteElecRelR151Header(
        @PathVariable(value = "id") Long id) throws ResourceNotFoundException {
                       // A missing id throws ResourceNotFoundException here, so delete only ever
                       // gets a loaded entity.
                       ElecRelR151Header  entity= elecRelR151HeaderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecRelR151Header.class, id));
        elecRelR151HeaderRepository.delete(entity);
        // The plain-text reply ends with the id from the path.
        return ResponseEntity.ok("Successfully deleted for this "+id);


    }


}
