/*
 * Handles REST create, read, update, delete and filtered paged listing for ElecRelR15Header rows,
 * reachable under two base paths, with ElecRelR15HeaderRepository doing the storage for every
 * operation. Each handler needs either the ALL role or the GET, UPDATE or REMOVE role matching its
 * action. The list handler converts an optional FiltersDto into a Specification for filtering and
 * a Pageable for paging, then rejects page numbers past the last page. The update handler fetches
 * the existing row, applies only the properties present in the request JSON and saves it. Nothing
 * is held between requests beyond the injected repositories.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecRelR15Header;
import com.dornedor.maco.repository.ElecOperationTraitementRepository;
import com.dornedor.maco.repository.ElecProcessingCodesRepository;
import com.dornedor.maco.repository.ElecRelR15HeaderRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
import com.dornedor.maco.repository.ElecXmlR15Repository;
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
 * Resource class to Get,Delete,Update,Create and list of
 * ElecRelR15Header
 *
 */
@RestController
@RequestMapping(value = { "/rest/api/v2/ElecRelR15Header", "api/rest/v2/r15ElecRelHeader" })
@Api(tags = "ElecRelR15Header API")
public class ElecRelR15HeaderController {

	/**
	 * ElecRelR15HeaderRepository repository
	 */
	@Autowired
	private ElecRelR15HeaderRepository elecRelR15HeaderRepository;

	@Autowired
	private ElecProcessingCodesRepository elecProcessingCodesRepository;

	@Autowired
	private ElecStatusRepository elecStatusRepository;

	@Autowired
	private ElecOperationTraitementRepository elecOperationTraitementRepository;

	@Autowired
	private ElecXmlR15Repository elecXmlR15Repository;

	/**
	 * get all ElecRelR15Header
	 * 
	 * @param filters the search and pagination filters
	 * @return the matching page of {@link ElecRelR15Header}
	 */
	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECRELR15HEADER.ALL", "ROLE_ELECRELR15HEADER.GET" })
	public ResponseDto<ElecRelR15Header> getAllElecRelR15Header(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {

		// A missing request body arrives as null, so an empty FiltersDto replaces it and
		// filters.getFilters() below cannot throw NullPointerException.
		if (filters == null) {
			filters = new FiltersDto();
		}
		GenericSpecificationsBuilder<ElecRelR15Header> builder = new GenericSpecificationsBuilder<>(
				filters.getFilters());
		// The Specification is built from the filter criteria alone, while the pagination builder
		// reads page and sort settings from the full FiltersDto.
		Specification<ElecRelR15Header> specs = builder.build();
		GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		Pageable pageable = paginationBuilder.build();
		// One repository call applies both the criteria and the page window, and the returned Page
		// reports how many pages the whole match set spans.
		Page<ElecRelR15Header> result = elecRelR15HeaderRepository.findAll(specs, pageable);
		// With zero-based pages, a result spanning 2 pages accepts page numbers 0 and 1, and page
		// 2 or higher throws. Page 0 is never rejected, so an empty result still comes back as an
		// empty page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		// The Spring Page is wrapped in ResponseDto before it is returned to the client.
		return new ResponseDto<ElecRelR15Header>(result);
	}

	/**
	 * Get particular ElecRelR15Header by {@link Long} id
	 *
	 * @param id the identifier
	 * @return the particular {@link ElecRelR15Header}
	 * @throws ResourceNotFoundException
	 */
	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECRELR15HEADER.ALL", "ROLE_ELECRELR15HEADER.GET" })
	public ResponseEntity<ElecRelR15Header> getElecRelR15HeaderById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// orElseThrow turns an absent id into ResourceNotFoundException naming the entity class
		// and id, so no empty body is ever returned.
		ElecRelR15Header entity = elecRelR15HeaderRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(ElecRelR15Header.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Create ElecRelR15Header
	 * 
	 * @param data the {@link ElecRelR15Header} to save
	 * @return the saved {@link ElecRelR15Header}
	 */
	@PostMapping
	@Secured({ "ROLE_ELECRELR15HEADER.ALL", "ROLE_ELECRELR15HEADER.UPDATE" })
	public ResponseEntity<ElecRelR15Header> createElecRelR15Header(@RequestBody ElecRelR15Header data) {
		// The request JSON is bound to a new entity and passed whole to save; the stored instance
		// save returns is sent back.
		return ResponseEntity.ok().body(elecRelR15HeaderRepository.save(data));
	}

	/**
	 * Update ElecRelR15Header
	 * 
	 * @param id   the identifier
	 * @param data the JSON holding the fields to update
	 * @return the updated {@link ElecRelR15Header}
	 * @throws JsonProcessingException
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECRELR15HEADER.ALL", "ROLE_ELECRELR15HEADER.UPDATE" })
	public ResponseEntity<ElecRelR15Header> updateElecRelR15Header(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {

		// Fetching first means an unknown id is rejected before any JSON parsing takes place.
		ElecRelR15Header entity = elecRelR15HeaderRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(ElecRelR15Header.class, id));
		ObjectMapper mapper = new ObjectMapper();
		// The untyped map records which top-level keys the body contains; an omitted field is
		// missing from the set, while an explicit null stays in it as a key.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// A second parse of the same text gives typed values for those keys; invalid JSON raises
		// JsonProcessingException at either parse, and nothing is saved.
		ElecRelR15Header newEntity = mapper.readValue(data, new TypeReference<ElecRelR15Header>() {
		});
		// Passing the sent key set limits the copy to properties the client named, so a body with
		// one key touches one property, and the fetched entity is then the one saved.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		ElecRelR15Header updatedEntity = elecRelR15HeaderRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);

	}

	/**
	 * delete ElecRelR15Header
	 * 
	 * @param id the identifier
	 * @return the deleting response
	 */
	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECRELR15HEADER.ALL", "ROLE_ELECRELR15HEADER.REMOVE" })
	public ResponseEntity<String> deleteElecRelR15Header(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// The row is fetched before deletion so that an unknown id is reported as not found rather
		// than passed to delete.
		ElecRelR15Header entity = elecRelR15HeaderRepository.findById(id).orElseThrow(
				() -> new ResourceNotFoundException(ElecRelR15Header.class, id));
		elecRelR15HeaderRepository.delete(entity);
		// The reply is a plain text message containing the id, not the removed entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);

	}
	
}
