/*
 * Offers REST endpoints to list, look up, create, partially update and delete ElecXmlF15d rows
 * backed by ElecXmlF15dRepository, mapped under two alternative base paths. The list handler
 * derives filtering from FiltersDto through GenericSpecificationsBuilder and paging through
 * GenericPaginationBuilder, runs one findAll, and returns the page in a ResponseDto. Handlers that
 * take an id load the row first and report an absent one as ResourceNotFoundException. Each
 * handler is restricted with @Secured, and one matching role from its list suffices.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlF15d;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecXmlF15dHeaderRepository;
import com.dornedor.maco.repository.ElecXmlF15dRepository;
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
@RequestMapping({"/rest/api/v2/ElecXmlF15d", "api/rest/v2/f15dElecXml"})
@Api(tags = "ElecXmlF15d API")
public class ElecXmlF15dController {

    @Autowired
    private ElecXmlF15dRepository elecXmlF15dRepository;

    @Autowired
    private ElecStatusRepository elecStatusRepository;
    @Autowired
    private ElecXmlF15dHeaderRepository elecXmlF15dHeaderRepository;
    @Autowired
    private ElecProcessingCodesRepository elecProcessingCodesRepository;

    @PostMapping(value = "/list")
    @Secured({"ROLE_ELECXMLF15D.ALL", "ROLE_ELECXMLF15D.GET"})
    public ResponseDto<ElecXmlF15d> getAllElecXmlF15d (@RequestBody(required = false) FiltersDto filters)
            throws ResourceNotFoundException , SearchKeysNotFoundException {
        // A request without a body is handled like one with an empty filter object, avoiding a
        // null in the getFilters call.
        if (filters == null)
            filters = new FiltersDto();
        GenericSpecificationsBuilder<ElecXmlF15d> builder = new GenericSpecificationsBuilder<ElecXmlF15d>(filters.getFilters());

        Specification<ElecXmlF15d> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        Page<ElecXmlF15d> result = elecXmlF15dRepository.findAll(specs, pageable);

        // Only indexes above 0 are checked, so the first page is returned even when it is empty.
        // Once the index reaches the page count it is refused: 30 rows at 15 per page make 2
        // pages, so index 1 is returned and index 2 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size " +pageable.getPageNumber()+
                    " is greater than total pages " + result.getTotalPages());

        return new ResponseDto<ElecXmlF15d>(result);

    }

    @GetMapping(value = "/{id}")
    @Secured({"ROLE_ELECXMLF15D.ALL", "ROLE_ELECXMLF15D.GET"})
    public ResponseEntity<ElecXmlF15d> getElecXmlF15dById(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        ElecXmlF15d entity = elecXmlF15dRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlF15d.class, id));
        return ResponseEntity.ok().body(entity);
    }

    // Stores the posted entity unchanged. save merges rather than inserts when the entity is not
    // treated as new, so an id in the body can target an existing row.
    @PostMapping
    @Secured({"ROLE_ELECXMLF15D.ALL", "ROLE_ELECXMLF15D.UPDATE"})
    public ResponseEntity<ElecXmlF15d> createElecXmlF15d(@RequestBody ElecXmlF15d data){
        return ResponseEntity.ok().body(elecXmlF15dRepository.save(data));
    }

    @PutMapping(value = "/{id}")
    @Secured({"ROLE_ELECXMLF15D.ALL", "ROLE_ELECXMLF15D.UPDATE"})
    public ResponseEntity<ElecXmlF15d> updateElecXmlF15d(@PathVariable(value = "id") Long id,
                                                       @RequestBody String data
                                           ) throws ResourceNotFoundException, JsonProcessingException {

        // Loading comes first, so a wrong id is reported as not found before the body is examined.
        ElecXmlF15d entity = elecXmlF15dRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlF15d.class, id));

        // The mapper here is a plain default instance created per request, so shared Jackson
        // configuration does not affect it. Bad JSON is thrown as JsonProcessingException.
        ObjectMapper mapper = new ObjectMapper();
        // The map parse preserves which top-level keys were present, so a field sent as null can
        // be told apart from one left out. The typed parse on the next line loses that
        // distinction.
        Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>(){});
        ElecXmlF15d newEntity = mapper.readValue(data, new TypeReference<ElecXmlF15d>(){});
        // The current row is passed first and then saved below. The freshly parsed object and the
        // present keys provide what is applied to it.
        CustomBeansUtil.copySpecificProperties(entity, newEntity,  map.keySet());

        final ElecXmlF15d updatedEntity = elecXmlF15dRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping (value = "/{id}")
    @Secured({"ROLE_ELECXMLF15D.ALL", "ROLE_ELECXMLF15D.REMOVE"})
    public ResponseEntity<String> deleteElecXmlF15d(@PathVariable(value = "id") Long id)
            throws ResourceNotFoundException {
        // An absent id is turned into ResourceNotFoundException here, so the delete call only ever
        // receives a row that was just loaded.
        ElecXmlF15d entity = elecXmlF15dRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(ElecXmlF15d.class, id));

        elecXmlF15dRepository.delete(entity);
        return  ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
