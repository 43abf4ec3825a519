/*
 * Offers REST endpoints over ElecXmlGenFees records: a filtered, paginated list, retrieval by id,
 * create, partial update and delete. The injected ElecXmlGenFeesRepository does all the data work.
 * The list handler derives a Specification and a Pageable from the same FiltersDto. Lookups,
 * updates and deletes first fetch the record by id and throw ResourceNotFoundException if it does
 * not exist. Update parses the body both as a map and as an entity, then copies only the
 * properties named by the map's keys onto the fetched record before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlGenFees;
import com.dornedor.maco.repository.ElecXmlGenFeesRepository;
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
@RequestMapping(value = "/api/rest/v3/elecXmlGenFees")
@Api(tags = { "ElecXmlGenFees API" })
public class ElecXmlGenFeesController {


    // The repository is supplied by Spring field injection and is the only collaborator every
    // endpoint shares.
    @Autowired
    private ElecXmlGenFeesRepository elecXmlGenFeesRepository;


    // The filters come in an optional POST body, and the matching page is returned wrapped in a
    // ResponseDto.
    @PostMapping(value = "/list")
    @Secured({ "ROLE_ELECXMLGENFEES.ALL", "ROLE_ELECXMLGENFEES.GET" })
    public ResponseDto<ElecXmlGenFees> getAllElecXmlGenFees(@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A default FiltersDto replaces a missing body so that the builders always get a non-null
        // object.
        if (filters == null) {
            filters = new FiltersDto();
        }
        // The filter entries decide which rows match; page number and size come from the whole DTO
        // just after.
        GenericSpecificationsBuilder<ElecXmlGenFees> builder = new GenericSpecificationsBuilder<>(
                filters.getFilters());
        Specification<ElecXmlGenFees> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // The result holds both the rows of the requested page and the total page count checked
        // below.
        Page<ElecXmlGenFees> result = elecXmlGenFeesRepository.findAll(specs, pageable);
        
        // Page numbers start at 0, and a page equal to or greater than the total count throws.
        // For example, with 4 total pages, page 4 throws and page 3 does not.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            // Page 0 always passes this check, so an empty match still yields an empty first page.
            throw new ResourceNotFoundException(
                    "Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        return new ResponseDto<>(result);
    }

    // Responds 200 with the record, or throws ResourceNotFoundException with the class and id when
    // the id is unknown.
    @GetMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLGENFEES.ALL", "ROLE_ELECXMLGENFEES.GET" })
    public ResponseEntity<ElecXmlGenFees> getElecXmlGenFeesById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlGenFees entity = elecXmlGenFeesRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlGenFees.class, id));
        return ResponseEntity.ok().body(entity);
    }

    // Saves the incoming entity as it stands and returns what save returns.
    @PostMapping
    @Secured({ "ROLE_ELECXMLGENFEES.ALL", "ROLE_ELECXMLGENFEES.UPDATE" })
    public ResponseEntity<ElecXmlGenFees> createElecXmlGenFees(@RequestBody ElecXmlGenFees data) {
        return ResponseEntity.ok().body(elecXmlGenFeesRepository.save(data));

    }

    // The body is left as text so it can be parsed twice: once for its key names and once for
    // typed values.
    @PutMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLGENFEES.ALL", "ROLE_ELECXMLGENFEES.UPDATE" })
    public ResponseEntity<ElecXmlGenFees> updateElecXmlGenFees(@PathVariable(value = "id") Long id, @RequestBody String data)
            throws ResourceNotFoundException, JsonProcessingException {
        // The id is checked before the body is read, so a missing record is reported before any
        // parse error.
        ElecXmlGenFees entity = elecXmlGenFeesRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlGenFees.class, id));
        // Built fresh for each call with Jackson's default configuration.
        ObjectMapper mapper = new ObjectMapper();

        // Convert the JSON string into a dynamic object
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });

        // Parses the same JSON into the entity type; fields the client omitted keep the entity's
        // defaults in newEntity.
        ElecXmlGenFees newEntity = mapper.readValue(data, new TypeReference<ElecXmlGenFees>() {
        });

        // The body's top-level keys limit which properties are carried from newEntity onto the
        // fetched record. For example, {"x": 7} passes only x, so fields that were not sent are
        // not named to the copy.
        CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

        // The fetched record is what gets saved, so the row changed is the one chosen by the path
        // id.
        ElecXmlGenFees updatedEntity = elecXmlGenFeesRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }
    

    @DeleteMapping(value = "/{id}")
    @Secured({ "ROLE_ELECXMLGENFEES.ALL", "ROLE_ELECXMLGENFEES.REMOVE" })
    public ResponseEntity<String> deleteElecXmlGenFees(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // A missing id throws ResourceNotFoundException here, before delete runs.
        ElecXmlGenFees entity = elecXmlGenFeesRepository.findById(id)
        .orElseThrow(() -> new ResourceNotFoundException(ElecXmlGenFees.class, id));
        elecXmlGenFeesRepository.delete(entity);
        // The confirmation text includes the removed id.
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

}
