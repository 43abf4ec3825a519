/*
 * Serves REST endpoints that list, read, create, partly update and delete
 * ElecTypeOperationTraitement records through ElecTypeOperationTraitementRepository, keyed by a
 * String code. The list endpoint turns an optional FiltersDto into a JPA Specification and a
 * Pageable through the generic builders, runs one query and rejects pages past the end. Read,
 * update and delete look the entity up first and throw ResourceNotFoundException for an unknown
 * code. The update parses the JSON body twice so that the copy can be limited to the keys the
 * client actually sent.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecTypeOperationTraitement;
import com.dornedor.maco.repository.ElecTypeOperationTraitementRepository;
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
 * Both base paths are mapped, so every endpoint below answers under the v2 and the v3 prefix
 * alike.
 */
@RestController
@RequestMapping({"/rest/api/v2/ElecTypeOperationTraitement","/api/rest/v3/elecProcessingOperationTypes"})
@Api(tags = "ElecTypeOperationTraitement API")
public class ElecTypeOperationTraitementController {
	
	@Autowired
	private ElecTypeOperationTraitementRepository elecTypeOperationTraitementRepository;
	
	// POST is used because filters and paging travel in the request body; @Secured admits a caller
	// holding any one of the listed roles.
	@PostMapping("/list")
	@Secured({"ROLE_ELECTYPEOPERATIONTRAITEMENT.ALL", "ROLE_ELECTYPEOPERATIONTRAITEMENT.GET"})
	public ResponseDto<ElecTypeOperationTraitement> getAllElecTypeOperationTraitement(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		// The body is optional, so a missing one becomes an empty FiltersDto and the query runs on
		// that object's defaults.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecTypeOperationTraitement> builder = new GenericSpecificationsBuilder<ElecTypeOperationTraitement>(
				filters.getFilters());
		Specification<ElecTypeOperationTraitement> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);

		Pageable pageable = paginationBuilder.build();
		Page<ElecTypeOperationTraitement> result = elecTypeOperationTraitementRepository.findAll(specs, pageable);
		// A page number at or above the total page count is rejected. For example, with 3
		// total pages, page number 3 throws.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		} else {

			// Page 0 never reaches the throw because of the greater-than-zero test, so a filter
			// matching nothing returns an empty page rather than an error.
			return new ResponseDto<>(result);
		}

	}

	@GetMapping("/{code}")
	@Secured({"ROLE_ELECTYPEOPERATIONTRAITEMENT.ALL", "ROLE_ELECTYPEOPERATIONTRAITEMENT.GET"})
	public ResponseEntity<ElecTypeOperationTraitement> 
		getElecTypeOperationTraitementById(@PathVariable(value = "code") String code)
            		throws ResourceNotFoundException {
        // An unknown code becomes a ResourceNotFoundException built from the entity class and the
        // code.
        ElecTypeOperationTraitement entity = elecTypeOperationTraitementRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecTypeOperationTraitement.class,code));
        return ResponseEntity.ok().body(entity);
    }
	
	// No lookup comes before save, so the repository alone decides whether the posted entity is
	// inserted or merged, and the saved instance is returned.
	@PostMapping
	@Secured({"ROLE_ELECTYPEOPERATIONTRAITEMENT.ALL", "ROLE_ELECTYPEOPERATIONTRAITEMENT.UPDATE"})
	public ResponseEntity<ElecTypeOperationTraitement> createElecTypeOperationTraitement(@RequestBody ElecTypeOperationTraitement data){
		return ResponseEntity.ok().body(elecTypeOperationTraitementRepository.save(data));
	}
	
	@PutMapping("/{code}")
	@Secured({"ROLE_ELECTYPEOPERATIONTRAITEMENT.ALL", "ROLE_ELECTYPEOPERATIONTRAITEMENT.UPDATE"})
	public ResponseEntity<ElecTypeOperationTraitement> updateElecTypeOperationTraitement(@PathVariable(value = "code") String code,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException{
		// Find the existing entity
		ElecTypeOperationTraitement entity = elecTypeOperationTraitementRepository.findById(code)
				.orElseThrow(() -> new ResourceNotFoundException(ElecTypeOperationTraitement.class, code));
		// map the Json data to Map<String, Object>
		ObjectMapper mapper = new ObjectMapper();
		// The untyped map is used only for its top-level keys; unlike the typed read below, it
		// tells a field left out of the body apart from one sent as null. Invalid JSON throws
		// JsonProcessingException here, before anything is saved.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// Map the received data json to entity
		ElecTypeOperationTraitement newEntity = mapper.readValue(data, new TypeReference<ElecTypeOperationTraitement>() {
		});
		// copy only the specific data
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());

		// The entity loaded from the repository, not the freshly parsed one, is saved and
		// returned.
		final ElecTypeOperationTraitement updatedEntity = elecTypeOperationTraitementRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}
	
	@DeleteMapping("/{code}")
	@Secured({"ROLE_ELECTYPEOPERATIONTRAITEMENT.ALL", "ROLE_ELECTYPEOPERATIONTRAITEMENT.REMOVE"})
	public ResponseEntity<String> deleteElecTypeOperationTraitement(@PathVariable(value = "code") String code)
            throws ResourceNotFoundException {
        // Looking the entity up first makes an unknown code fail with ResourceNotFoundException
        // before delete is ever called.
        ElecTypeOperationTraitement entity = elecTypeOperationTraitementRepository.findById(code)
                .orElseThrow(() -> new ResourceNotFoundException(ElecTypeOperationTraitement.class, code));

        elecTypeOperationTraitementRepository.delete(entity);

        // The reply is a text confirmation echoing the code, not the deleted entity.
        return ResponseEntity.ok("Successfully deleted for this "+code);
    }

}
