/*
 * Offers REST endpoints to list, fetch, create, update and delete MacoDataFeeHeader records, each
 * backed directly by MacoDataFeeHeaderRepository. The list endpoint builds a Specification from
 * the posted filters and a Pageable from the same FiltersDto, runs one paged query, and rejects
 * page numbers past the end. Partial updates read the JSON body twice, once as a key map and once
 * as a MacoDataFeeHeader, and pass the stored row, the parsed values and the sent key names to
 * CustomBeansUtil before saving the stored row. Fetch, update and delete all resolve the id first
 * and throw ResourceNotFoundException when it is absent.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoDataFeeHeader;
import com.dornedor.maco.repository.MacoBillingFrequencyRepository;
import com.dornedor.maco.repository.MacoCustomerTypeRepository;
import com.dornedor.maco.repository.MacoDataFeeHeaderRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoInvoiceTypeRepository;
import com.dornedor.maco.repository.MacoRegionalDirectionRepository;
import com.dornedor.maco.repository.MacoTypeSendingInvoiceRepository;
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
 * Each mapping below needs any one of its listed roles; ROLE_MACODATAFEEHEADER.ALL appears on all
 * five, while GET, UPDATE and REMOVE each cover only their own operations.
 */
@RestController
@RequestMapping("/api/rest/v3/macoDataFeeHeader")
@Api(tags = "MacoDataFeeHeader API")
public class MacoDataFeeHeaderController {

	@Autowired
	private MacoDataFeeHeaderRepository macoDataFeeHeaderRepository;
	@Autowired
	private MacoRegionalDirectionRepository macoRegionalDirectionRepository;
	@Autowired
	private MacoInvoiceTypeRepository macoInvoiceTypeRepository;
	@Autowired
	private MacoCustomerTypeRepository macoCustomerTypeRepository;
	@Autowired
	private MacoFlowRepository macoFlowRepository;
	@Autowired
	private MacoTypeSendingInvoiceRepository macoTypeSendingInvoiceRepository;
	@Autowired
	private MacoBillingFrequencyRepository macoBillingFrequencyRepository;
	@Autowired
	private ObjectMapper objectMapper;
	
	/*********************************************** API methods of macoDataFeeHeader **********************************************/
	
	
	@PostMapping("/list")
	@Secured({ "ROLE_MACODATAFEEHEADER.ALL", "ROLE_MACODATAFEEHEADER.GET" })
	public ResponseDto<MacoDataFeeHeader> getAllMacoDataFeeHeader(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// A request with no body is accepted, and an empty FiltersDto then supplies the builders'
		// defaults.
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The specification is built only from the filter list, while the paging builder gets the
		// whole DTO.
		GenericSpecificationsBuilder<MacoDataFeeHeader> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
		Specification<MacoDataFeeHeader> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// Filtering and paging run in one query, and the total page count used below comes from
		// the same Page.
		Page<MacoDataFeeHeader> result = macoDataFeeHeaderRepository.findAll(specs, pageable);
		// Page numbers in Pageable start at 0; a request is rejected when its page number
		// reaches the total page count.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			// With 7 rows and a page size of 5 the total is 2 pages, so page 1 passes and page 2
			// throws; page 0 always passes, even on an empty result.
			throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());
		}
		return new ResponseDto<MacoDataFeeHeader>(result);
	}

	
	@GetMapping("/{id}")
	@Secured({ "ROLE_MACODATAFEEHEADER.ALL", "ROLE_MACODATAFEEHEADER.GET" })
	public ResponseEntity<MacoDataFeeHeader> getMacoDataFeeHeaderById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// A missing id becomes ResourceNotFoundException carrying the entity class and the id.
		MacoDataFeeHeader entity=macoDataFeeHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataFeeHeader.class,id));
		return ResponseEntity.ok().body(entity);
	} 
	 
	@PostMapping("")
	@Secured({ "ROLE_MACODATAFEEHEADER.ALL", "ROLE_MACODATAFEEHEADER.UPDATE" })
	public ResponseEntity<MacoDataFeeHeader> createMacoDataFeeHeader(@RequestBody MacoDataFeeHeader data) {
		
		// The bound body is saved directly, with no existence check or id handling, and the
		// response holds what save returns.
		return ResponseEntity.ok().body(macoDataFeeHeaderRepository.save(data));
	}


	@PutMapping("/{id}")
	@Secured({ "ROLE_MACODATAFEEHEADER.ALL", "ROLE_MACODATAFEEHEADER.UPDATE" })
	public ResponseEntity<MacoDataFeeHeader> updateMacoDataFeeHeader(@PathVariable(value = "id") Long id,
			 @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		 // The lookup comes first, so an unknown id is reported before any JSON parsing, and the
		 // update is applied to the persisted row.
		 MacoDataFeeHeader entity=	macoDataFeeHeaderRepository.findById(id)
						.orElseThrow(() -> new ResourceNotFoundException(MacoDataFeeHeader.class,id));
		 
		
		 // This untyped parse exists only for its key set: it shows which properties the client
		 // sent, since an omitted field and an explicit null look the same once bound to
		 // MacoDataFeeHeader.
		 Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});	
		 // A body that is not valid JSON has already thrown JsonProcessingException at the first
		 // readValue, so no save happens.
		 MacoDataFeeHeader newEntity = objectMapper.readValue(data, new TypeReference<MacoDataFeeHeader>(){});	
		 // The stored entity, the parsed values and the sent key names go to CustomBeansUtil
		 // together; the map's values themselves are not used.
		 CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
	
		 // The loaded entity is saved after the copy, not newEntity.
		 final MacoDataFeeHeader updatedEntity = macoDataFeeHeaderRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	

	

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_MACODATAFEEHEADER.ALL", "ROLE_MACODATAFEEHEADER.REMOVE" })
	public ResponseEntity<String> deleteMacoDataFeeHeader(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Resolving the entity before deleting turns an unknown id into ResourceNotFoundException
		// rather than a silent no-op.
		MacoDataFeeHeader entity=macoDataFeeHeaderRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(MacoDataFeeHeader.class,id));
		macoDataFeeHeaderRepository.delete(entity);
		// The reply is a text confirmation that echoes the id, not the removed entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
