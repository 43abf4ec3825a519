/*
 * Exposes create, read, update, delete and filtered paging over ElecXmlF15dHeader rows under
 * /rest/api/v2/ElecXmlF15dHeader, all through elecXmlF15dHeaderRepository. The list endpoint turns
 * an optional FiltersDto into a query Specification and a Pageable, then wraps the resulting page
 * in a ResponseDto. The get, update and delete endpoints each load the row by id first, so an
 * unknown id raises ResourceNotFoundException before anything is changed. Updates are partial:
 * only keys present in the JSON body are merged onto the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecXmlF15dHeader;
import com.dornedor.maco.repository.ElecBillingFrequencyF15Repository;
import com.dornedor.maco.repository.ElecCustomerTypeF15Repository;
import com.dornedor.maco.repository.ElecInvoiceTypeF15Repository;
import com.dornedor.maco.repository.ElecRegionalDirectionsRepository;
import com.dornedor.maco.repository.ElecTypeSendingInvoiceF15Repository;
import com.dornedor.maco.repository.ElecXmlF15dHeaderRepository;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/api/v2")
@Api(tags="ElecXmlF15dHeader API")
public class ElecXmlF15dHeaderController {
	
	/**
	 * The only repository the endpoints below read or write.
	 */
	@Autowired
	private ElecXmlF15dHeaderRepository elecXmlF15dHeaderRepository;
	@Autowired
	private ElecRegionalDirectionsRepository elecRegionalDirectionsRepository;
	@Autowired
	private ElecInvoiceTypeF15Repository elecInvoiceTypeF15Repository;
	@Autowired
	private ElecCustomerTypeF15Repository elecCustomerTypeF15Repository;
	@Autowired
	private ElecTypeSendingInvoiceF15Repository elecTypeSendingInvoiceF15Repository;
	@Autowired
	private ElecBillingFrequencyF15Repository elecBillingFrequencyF15Repository;
	
	/**
	 * POST is used so the filter and paging criteria travel in the body, which may be left out
	 * entirely.
	 */
	@PostMapping("/ElecXmlF15dHeader/list")
	public ResponseDto<ElecXmlF15dHeader> getAllElecXmlF15dHeader(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException{
		// A missing body becomes an empty FiltersDto, so both builders below always get a non-null
		// source.
		if (filters == null) {
			filters = new FiltersDto();
		}
		
		// Only the filter list feeds the Specification; paging fields in the same DTO are read
		// separately below.
		GenericSpecificationsBuilder<ElecXmlF15dHeader> builder =  new GenericSpecificationsBuilder<ElecXmlF15dHeader>(filters.getFilters());
		Specification<ElecXmlF15dHeader> specs = builder.build();
		
		GenericPaginationBuilder paginationBuilder =  new GenericPaginationBuilder(filters);
		Pageable pageable =  paginationBuilder.build();
		// Runs one query that returns the requested slice together with the total count used by
		// the check below.
		Page<ElecXmlF15dHeader> result = elecXmlF15dHeaderRepository.findAll(specs, pageable);
		// A page is refused when its number is at or above the total page count. With 25 rows at 10
		// per page the total is 3, so page 3 throws. When nothing matches the total is 0, so any
		// page from 1 up throws.
		if(pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()){
			throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<ElecXmlF15dHeader>(result);
		
	}
	
	@GetMapping("/ElecXmlF15dHeader/{id}")
	public ResponseEntity<ElecXmlF15dHeader> getElecXmlF15dHeaderById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// An absent id becomes ResourceNotFoundException rather than an empty body.
		ElecXmlF15dHeader entity = elecXmlF15dHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecXmlF15dHeader.class, id));
		return ResponseEntity.ok().body(entity);
	}
	
	@PostMapping("/ElecXmlF15dHeader")
	public ResponseEntity<ElecXmlF15dHeader> createElecXmlF15dHeader(@RequestBody ElecXmlF15dHeader data) {
		// The response carries the instance returned by save, not the request object.
		return ResponseEntity.ok().body(elecXmlF15dHeaderRepository.save(data));
	}
	
	@PutMapping("/ElecXmlF15dHeader/{id}")
	public ResponseEntity<ElecXmlF15dHeader> updateElecXmlF15dHeader(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {

		//search the corresponding entity
		ElecXmlF15dHeader entity = elecXmlF15dHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecXmlF15dHeader.class, id));
		
		//extract the keys from body
		ObjectMapper mapper = new ObjectMapper();
		// Read as a plain map only to learn which keys the client actually sent.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		
		// The same text is parsed a second time into a typed entity, which gives converted values
		// for those keys.
		ElecXmlF15dHeader newEntity = mapper.readValue(data, new TypeReference<ElecXmlF15dHeader>() {
		});
			
		 // Passing the key set limits the copy to fields named in the body, so fields the client
		 // left out keep their stored values instead of the parsed object's defaults.
		 CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		 // Saving the loaded entity keeps its original id, whatever id the body may contain.
		 ElecXmlF15dHeader updatedEntity = elecXmlF15dHeaderRepository.save(entity);
		 return ResponseEntity.ok(updatedEntity);

	}
	
	@DeleteMapping("/ElecXmlF15dHeader/{id}")
	public ResponseEntity<String> deleteElecXmlF15dHeader(@PathVariable(value = "id") Long id) throws ResourceNotFoundException{
		 // Looking the row up first makes an unknown id fail with not found rather than passing
		 // silently.
		 ElecXmlF15dHeader entity = elecXmlF15dHeaderRepository.findById(id)
				 .orElseThrow(() -> new ResourceNotFoundException(ElecXmlF15dHeader.class, id));
		 elecXmlF15dHeaderRepository.delete(entity);
		 return ResponseEntity.ok("Successfully deleted for this "+id);
	}
}
