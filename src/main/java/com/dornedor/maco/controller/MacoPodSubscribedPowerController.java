/*
 * Exposes REST endpoints that list, fetch, create, partially update and delete
 * MacoPodSubscribedPower records, each calling MacoPodSubscribedPowerRepository directly. Listing
 * turns an optional FiltersDto into a JPA Specification plus a Pageable, runs one query and
 * rejects a page past the end. Fetch, update and delete first load the record by its Long id and
 * throw ResourceNotFoundException when it is absent. Updates parse the raw JSON body twice, once
 * as a key map and once as an entity, and pass both with the stored record to CustomBeansUtil
 * before saving.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoPodSubscribedPower;
import com.dornedor.maco.repository.MacoPodEventRepository;
import com.dornedor.maco.repository.MacoPodSubscribedPowerRepository;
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
@RequestMapping("/api/rest/v3/macoPodSubscribedPower")
@Api(tags = "MacoPodSubscribedPower API")
public class MacoPodSubscribedPowerController {

    @Autowired
    private MacoPodSubscribedPowerRepository macoPodSubscribedPowerRepository;

    @Autowired
    private MacoPodEventRepository macoPodEventRepository;

    /**
     * Jackson mapper used here only by the update endpoint, to parse the raw request body.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @PostMapping("/list")
    @Secured({ "ROLE_MACOPODSUBSCRIBEDPOWER.ALL", "ROLE_MACOPODSUBSCRIBEDPOWER.GET" })
    public ResponseDto<MacoPodSubscribedPower> getAllMacoPodSubscribedPower(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

        // Replaces a missing body with an empty FiltersDto, so both builders below always read a
        // non-null object.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoPodSubscribedPower> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoPodSubscribedPower> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // A single query applies the filters and the paging, and the returned Page carries the
        // total page count used by the check below.
        Page<MacoPodSubscribedPower> result = macoPodSubscribedPowerRepository.findAll(specs, pageable);

        // Compares the requested page number with the total page count. With 3 total pages, page 3
        // throws and page 2 does not.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        // Page 0 never fails the check above, even when nothing matched and the total is 0 pages,
        // so an empty search returns an empty ResponseDto instead of an error.
        return new ResponseDto<MacoPodSubscribedPower>(result);
    }

    @GetMapping("/{id}")
    @Secured({ "ROLE_MACOPODSUBSCRIBEDPOWER.ALL", "ROLE_MACOPODSUBSCRIBEDPOWER.GET" })
    public ResponseEntity<MacoPodSubscribedPower> getMacoPodSubscribedPowerById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Looking the record up first turns an unknown id into ResourceNotFoundException, which
        // carries the entity class and the id.
        MacoPodSubscribedPower entity = macoPodSubscribedPowerRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodSubscribedPower.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({ "ROLE_MACOPODSUBSCRIBEDPOWER.ALL", "ROLE_MACOPODSUBSCRIBEDPOWER.UPDATE" })
    public ResponseEntity<MacoPodSubscribedPower> createMacoPodSubscribedPower(@RequestBody MacoPodSubscribedPower data) {
        // Returns the instance handed back by save rather than the request object.
        return ResponseEntity.ok().body(macoPodSubscribedPowerRepository.save(data));
    }

    /**
     * The body is bound as a raw String, not as the entity, because the update needs both the
     * entity form and the set of keys present in the JSON.
     */
    @PutMapping("/{id}")
    @Secured({ "ROLE_MACOPODSUBSCRIBEDPOWER.ALL", "ROLE_MACOPODSUBSCRIBEDPOWER.UPDATE" })
    public ResponseEntity<MacoPodSubscribedPower> updateMacoPodSubscribedPower(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        MacoPodSubscribedPower entity = macoPodSubscribedPowerRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodSubscribedPower.class, id));

        // The key map is needed because in the parsed entity a field sent as null and a field left
        // out both read as null; only the key set tells them apart.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });

        // Parses the same text again, this time into the entity type, to supply the new values;
        // malformed JSON already fails at the first parse with JsonProcessingException, before
        // anything changes.
        MacoPodSubscribedPower newEntity = objectMapper.readValue(data, new TypeReference<MacoPodSubscribedPower>() {
        });

        // Writes onto the record loaded above, passing the body's key set so the choice of
        // properties follows what the client sent.
        CustomBeansUtil.<MacoPodSubscribedPower>copySpecificProperties(entity, newEntity, map.keySet());

        // Saves the loaded instance, not newEntity, so the record found under the path id is the
        // one persisted.
        final MacoPodSubscribedPower updatedEntity = macoPodSubscribedPowerRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({ "ROLE_MACOPODSUBSCRIBEDPOWER.ALL", "ROLE_MACOPODSUBSCRIBEDPOWER.REMOVE" })
    public ResponseEntity<String> deleteMacoPodSubscribedPower(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Fetching before deleting makes a missing id fail with ResourceNotFoundException rather
        // than quietly deleting nothing.
        MacoPodSubscribedPower entity = macoPodSubscribedPowerRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoPodSubscribedPower.class, id));
        macoPodSubscribedPowerRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }
}
