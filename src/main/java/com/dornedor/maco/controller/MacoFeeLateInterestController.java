/*
 * Serves REST endpoints for MacoFeeLateInterest rows under one base path: a filtered, paged
 * listing over POST, plus fetch, create, partial update and delete by numeric id. The handlers
 * shown use only MacoFeeLateInterestRepository. The listing derives both a Specification and a
 * Pageable from one FiltersDto. The update parses its JSON body twice with the injected
 * ObjectMapper and hands both results to CustomBeansUtil before saving. Each handler carries
 * @Secured, and holding any one of its listed roles is enough to call it.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoFeeLateInterest;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeLateInterestRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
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
@RequestMapping("/api/rest/v3/macoFeeLateInterest")
@Api(tags = {"MacoFeeLateInterest API"})
public class MacoFeeLateInterestController {

    @Autowired
    private MacoFeeLateInterestRepository macoFeeLateInterestRepository;
	@Autowired
	private MacoStatusRepository macoStatusRepository;
	@Autowired
	private MacoDataFeeRepository macoDataFeeRepository;
	@Autowired
	private MacoProcessingCodeRepository macoProcessingCodeRepository;


    @Autowired
    private ObjectMapper objectMapper;


    // Listing is a POST so the filter set can travel in the request body, and that body is
    // optional.
    @PostMapping("/list")
    @Secured({"ROLE_MACOFEELATEINTEREST.ALL", "ROLE_MACOFEELATEINTEREST.GET"})
    public ResponseDto<MacoFeeLateInterest> getAllMacoFeeLateInterest(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A request with no body gets an empty FiltersDto, so the builders below are never handed
        // null.
        if (filters == null)
            filters = new FiltersDto();
        // Both builders read the same FiltersDto: the filter list becomes the query Specification,
        // and the whole DTO becomes the Pageable.
        GenericSpecificationsBuilder<MacoFeeLateInterest> builder = new GenericSpecificationsBuilder<MacoFeeLateInterest>(filters.getFilters());
        Specification<MacoFeeLateInterest> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // The query runs before the range check because the total page count is only known from
        // the result. An empty result has 0 pages, yet page 0 is never rejected because the
        // pageNumber > 0 guard short-circuits, so an empty listing comes back instead of an error.
        Page<MacoFeeLateInterest> result = macoFeeLateInterestRepository.findAll(specs, pageable);
        // A page number equal to or greater than the total page count is rejected. With 4 total
        // pages, page 3 passes this check and page 4 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
        return new ResponseDto(result);
    }
    
  	@GetMapping("/{id}")
  	@Secured({ "ROLE_MACOFEELATEINTEREST.ALL",  "ROLE_MACOFEELATEINTEREST.GET" })
  	public ResponseEntity<MacoFeeLateInterest> getMacoFeeLateInterestById(
  			@PathVariable(value = "id") Long macoFeeLateInterestId) throws ResourceNotFoundException {
  		// An id with no row raises ResourceNotFoundException carrying the entity class and the id.
  		// A non-numeric path value fails conversion to Long before this method runs.
  		MacoFeeLateInterest entity = macoFeeLateInterestRepository.findById(macoFeeLateInterestId).orElseThrow(() ->
  				new ResourceNotFoundException(MacoFeeLateInterest.class, macoFeeLateInterestId));
  		return ResponseEntity.ok().body(entity);
  	}

  	// Creation needs the UPDATE or ALL role, because no separate create role is checked. The saved
  	// instance returned by save is what the client receives, including any generated values.
  	@PostMapping("")
    @Secured({ "ROLE_MACOFEELATEINTEREST.ALL",  "ROLE_MACOFEELATEINTEREST.UPDATE" })
  	public ResponseEntity<MacoFeeLateInterest> createMacoFeeLateInterest(@RequestBody MacoFeeLateInterest data) {
        return ResponseEntity.ok().body(macoFeeLateInterestRepository.save(data));
  	}

  	@PutMapping("/{id}")
	@Secured({ "ROLE_MACOFEELATEINTEREST.ALL",  "ROLE_MACOFEELATEINTEREST.UPDATE" })
  	public ResponseEntity<MacoFeeLateInterest> updateMacoFeeLateInterest(@PathVariable(value = "id") Long macoFeeLateInterestId,
  			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
  		// The row is loaded before the body is parsed, so an unknown id fails even when the JSON
  		// is malformed.
  		MacoFeeLateInterest entity = macoFeeLateInterestRepository.findById(macoFeeLateInterestId).orElseThrow(() ->
  				new ResourceNotFoundException(MacoFeeLateInterest.class, macoFeeLateInterestId));

		// Parsing into a plain map keeps exactly the top-level keys the client sent. That key set
		// is the only thing that tells an omitted field apart from one sent as null in newEntity.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		MacoFeeLateInterest newEntity = objectMapper.readValue(data, new TypeReference<MacoFeeLateInterest>() {
		});
		// Only the property names sent in the body are passed along. Fields left out of the
		// request are therefore not meant to be touched on the loaded entity.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
  		// The managed entity loaded above is saved, not newEntity, so the stored id comes from the
  		// path rather than from any id in the body.
  		final MacoFeeLateInterest updatedEntity = macoFeeLateInterestRepository.save(entity);
  		return ResponseEntity.ok(updatedEntity);
  	}

  	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACOFEELATEINTEREST.ALL",  "ROLE_MACOFEELATEINTEREST.REMOVE" })
  	public ResponseEntity<String> deleteMacoFeeLateInterest(
  			@PathVariable(value = "id") Long macoFeeLateInterestId) throws ResourceNotFoundException {
  		// Loading first makes an unknown id raise ResourceNotFoundException instead of reaching
  		// delete.
  		MacoFeeLateInterest entity = macoFeeLateInterestRepository.findById(macoFeeLateInterestId).orElseThrow(() ->
  				new ResourceNotFoundException(MacoFeeLateInterest.class, macoFeeLateInterestId));
  		macoFeeLateInterestRepository.delete(entity);
  		return ResponseEntity.ok("Successfully deleted for this " + macoFeeLateInterestId);
  	}

 }
