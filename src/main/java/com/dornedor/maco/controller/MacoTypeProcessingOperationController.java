/*
 * Exposes HTTP endpoints under /api/rest/v3/macoTypeProcessingOperation that list, read, create,
 * partly update and delete MacoTypeProcessingOperation rows, each one handing off to the injected
 * repository. The list endpoint builds a JPA Specification from the filter entries and a Pageable
 * from the same FiltersDto, then runs one paged query and wraps the Page in a ResponseDto. Read,
 * update and delete first load the row by its String code and raise ResourceNotFoundException when
 * it is absent. Nothing is kept between requests beyond the two injected beans.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoTypeProcessingOperationRepository;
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
@RequestMapping("/api/rest/v3/macoTypeProcessingOperation")
@Api(tags = "MacoTypeProcessingOperation API")
public class MacoTypeProcessingOperationController {
	/**
	 * The handlers call it for specification-based paged search and for findById, save and delete
	 * keyed by the String code.
	 */
	@Autowired
	private MacoTypeProcessingOperationRepository macoTypeProcessingOperationRepository;
	/**
	 * Only the update handler uses the mapper, to read the raw request body twice.
	 */
	@Autowired
	private ObjectMapper objectMapper;

	@PostMapping(value = "/list")
	@Secured({ "ROLE_MACOTYPEPROCESSINGOPERATION.ALL", "ROLE_MACOTYPEPROCESSINGOPERATION.GET" })
	public ResponseDto<MacoTypeProcessingOperation> getAllMacoTypeProcessingOperation(
			@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

		// The body is optional, so a request without one binds null here. Swapping in a default
		// FiltersDto lets both builders below run, and the query then uses whatever defaults those
		// classes apply.
		if (filters == null)
			filters = new FiltersDto();
		// Only the filter entries go to the specification builder, while the pagination builder
		// below receives the whole DTO.
		GenericSpecificationsBuilder<MacoTypeProcessingOperation> builder = new GenericSpecificationsBuilder<>(filters.getFilters());

		Specification<MacoTypeProcessingOperation> specs = builder.build();

		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		Pageable pageable = paginationBuilder.build();

		// This single call applies the filters and the paging together. The returned Page carries
		// both the rows and the total page count that the check below reads.
		Page<MacoTypeProcessingOperation> result = macoTypeProcessingOperationRepository.findAll(specs, pageable);

		// Page numbers start at zero, and an empty result reports zero total pages, so page 0 of
		// an empty result still returns an empty page. Example: 25 rows at size 10 give 3 pages,
		// so a request for page 3 is rejected here.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages())
			throw new ResourceNotFoundException("Page size "+pageable.getPageNumber()+" is greater than total pages "+result.getTotalPages());	
		
		return new ResponseDto<MacoTypeProcessingOperation>(result);
	}

	@GetMapping(value = "/{code}")
	@Secured({ "ROLE_MACOTYPEPROCESSINGOPERATION.ALL", "ROLE_MACOTYPEPROCESSINGOPERATION.GET" })
	public ResponseEntity<MacoTypeProcessingOperation> getMacoTypeProcessingOperationById(
			@PathVariable("code") String code) throws ResourceNotFoundException {
		// orElseThrow turns an empty Optional into a not-found error carrying the entity class and
		// the requested code.
		MacoTypeProcessingOperation entity = macoTypeProcessingOperationRepository.findById(code).orElseThrow(
				() -> new ResourceNotFoundException(MacoTypeProcessingOperation.class, code));
		return ResponseEntity.ok().body(entity);
	}

	@PostMapping(value = "")
	@Secured({ "ROLE_MACOTYPEPROCESSINGOPERATION.ALL", "ROLE_MACOTYPEPROCESSINGOPERATION.UPDATE" })
	public ResponseEntity<MacoTypeProcessingOperation> createMacoTypeProcessingOperation(
			@RequestBody MacoTypeProcessingOperation data) {
		// The bound body is saved as it arrives, and the response holds the instance that save
		// returns.
		return ResponseEntity.ok().body(macoTypeProcessingOperationRepository.save(data));
	}

	@PutMapping(value = "/{code}")
	@Secured({ "ROLE_MACOTYPEPROCESSINGOPERATION.ALL", "ROLE_MACOTYPEPROCESSINGOPERATION.UPDATE" })
	public ResponseEntity<MacoTypeProcessingOperation> updateMacoTypeProcessingOperation(
			@PathVariable("code") String code, @RequestBody String data)
			throws ResourceNotFoundException, JsonProcessingException {
		// Loading first means an unknown code fails as not-found before the body is parsed at all.
		MacoTypeProcessingOperation entity = macoTypeProcessingOperationRepository.findById(code).orElseThrow(
				() -> new ResourceNotFoundException(MacoTypeProcessingOperation.class, code));
		// The body is read as a generic map only to get its top-level key names. A body that is
		// not a JSON object fails here with JsonProcessingException.
		Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// The same text is read a second time as a typed entity, so the values arrive with the
		// entity's field types.
		MacoTypeProcessingOperation newEntity = objectMapper.readValue(data,
				new TypeReference<MacoTypeProcessingOperation>() {
				});
		// The loaded entity, the parsed one and the set of keys the client sent all go to the copy
		// step. It is the loaded entity that is then saved and returned.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		MacoTypeProcessingOperation updatedEntity = macoTypeProcessingOperationRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping(value = "/{code}")
	@Secured({ "ROLE_MACOTYPEPROCESSINGOPERATION.ALL", "ROLE_MACOTYPEPROCESSINGOPERATION.REMOVE" })
	public ResponseEntity<String> deleteMacoTypeProcessingOperation(@PathVariable("code") String code)
			throws ResourceNotFoundException {
		// The lookup comes before the delete so that an unknown code yields a not-found error.
		MacoTypeProcessingOperation entity = macoTypeProcessingOperationRepository.findById(code).orElseThrow(
				() -> new ResourceNotFoundException(MacoTypeProcessingOperation.class, code));
		macoTypeProcessingOperationRepository.delete(entity);
		// The reply is a plain-text 200 message that echoes the code.
		return ResponseEntity.ok("Successfully deleted for this "+code);
	}
}
