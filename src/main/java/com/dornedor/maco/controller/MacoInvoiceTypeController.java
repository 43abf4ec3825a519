/*
 * Offers REST operations on MacoInvoiceType records, whose key is a String code, through
 * MacoInvoiceTypeRepository. A POST listing accepts an optional FiltersDto, derives a
 * Specification and a Pageable from it, runs one paged query, and rejects a positive page number
 * past the last page. Get, update and delete first resolve the code and fail with
 * ResourceNotFoundException when nothing matches. For updates, the JSON body is parsed as a raw
 * map for its key set and as a typed MacoInvoiceType for its values, and both feed CustomBeansUtil
 * before the loaded row is saved.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoInvoiceType;
import com.dornedor.maco.repository.MacoInvoiceTypeRepository;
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
@RequestMapping("/api/rest/v3/macoInvoiceType")
@Api(tags = {"MacoInvoiceType API"})
public class MacoInvoiceTypeController {

    @Autowired
    private MacoInvoiceTypeRepository macoInvoiceTypeRepository;


    @Autowired
    private ObjectMapper objectMapper;


    // The filter and paging request rides in an optional POST body.
    @PostMapping("/list")
    @Secured({"ROLE_MACOINVOICETYPE.ALL", "ROLE_MACOINVOICETYPE.GET"})
    public ResponseDto<MacoInvoiceType> getAllMacoInvoiceType(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {
        // A default FiltersDto replaces a null body so both builders get an object.
        if (filters == null)
            filters = new FiltersDto();
        GenericSpecificationsBuilder<MacoInvoiceType> builder = new GenericSpecificationsBuilder<MacoInvoiceType>(filters.getFilters());
        Specification<MacoInvoiceType> specs = builder.build();
        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();
        // The page check needs getTotalPages from this result, so it cannot run earlier. An empty
        // match set has 0 pages, but page 0 passes because the check requires a page number above
        // zero.
        Page<MacoInvoiceType> result = macoInvoiceTypeRepository.findAll(specs, pageable);
        // A page number at or above the total page count is rejected. With 5 pages, page 4 still
        // passes this check and page 5 throws.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
            throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
        return new ResponseDto(result);
    }
    
  	@GetMapping("/{code}")
  	@Secured({ "ROLE_MACOINVOICETYPE.ALL",  "ROLE_MACOINVOICETYPE.GET" })
  	public ResponseEntity<MacoInvoiceType> getMacoInvoiceTypeById(
  			@PathVariable(value = "code") String macoInvoiceTypeCode) throws ResourceNotFoundException {
  		// The code is looked up exactly as it appears in the path.
  		MacoInvoiceType entity = macoInvoiceTypeRepository.findById(macoInvoiceTypeCode).orElseThrow(() ->
  				new ResourceNotFoundException(MacoInvoiceType.class, macoInvoiceTypeCode));
  		return ResponseEntity.ok().body(entity);
  	}

  	// Callers with UPDATE or ALL can create; the client supplies the code key in the body.
  	@PostMapping("")
    @Secured({ "ROLE_MACOINVOICETYPE.ALL",  "ROLE_MACOINVOICETYPE.UPDATE" })
  	public ResponseEntity<MacoInvoiceType> createMacoInvoiceType(@RequestBody MacoInvoiceType data) {
        return ResponseEntity.ok().body(macoInvoiceTypeRepository.save(data));
  	}

  	@PutMapping("/{code}")
	@Secured({ "ROLE_MACOINVOICETYPE.ALL",  "ROLE_MACOINVOICETYPE.UPDATE" })
  	public ResponseEntity<MacoInvoiceType> updateMacoInvoiceType(@PathVariable(value = "code") String macoInvoiceTypeCode,
  			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
  		// The row is resolved before parsing, so an unknown code fails regardless of the body.
  		MacoInvoiceType entity = macoInvoiceTypeRepository.findById(macoInvoiceTypeCode).orElseThrow(() ->
  				new ResourceNotFoundException(MacoInvoiceType.class, macoInvoiceTypeCode));

		// This untyped parse yields the set of keys present in the body, including keys sent with
		// null values.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// The typed parse supplies converted values for those same keys.
		MacoInvoiceType newEntity = objectMapper.readValue(data, new TypeReference<MacoInvoiceType>() {
		});
		// Restricting the copy to the sent keys is meant to leave omitted fields as they are on
		// the stored entity.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
  		// Saving the loaded entity keeps the code from the path as the key.
  		final MacoInvoiceType updatedEntity = macoInvoiceTypeRepository.save(entity);
  		return ResponseEntity.ok(updatedEntity);
  	}

  	@DeleteMapping("/{code}")
	@Secured({ "ROLE_MACOINVOICETYPE.ALL",  "ROLE_MACOINVOICETYPE.REMOVE" })
  	public ResponseEntity<String> deleteMacoInvoiceType(
  			@PathVariable(value = "code") String macoInvoiceTypeCode) throws ResourceNotFoundException {
  		// An unknown code is reported through ResourceNotFoundException before delete is reached.
  		MacoInvoiceType entity = macoInvoiceTypeRepository.findById(macoInvoiceTypeCode).orElseThrow(() ->
  				new ResourceNotFoundException(MacoInvoiceType.class, macoInvoiceTypeCode));
  		macoInvoiceTypeRepository.delete(entity);
  		return ResponseEntity.ok("Successfully deleted for this " + macoInvoiceTypeCode);
  	}

 }
