/*
 * Serves a REST resource under /api/rest/v3/elecPodDispositifComptage that lists, reads, creates,
 * updates and deletes ElecPodDispositifComptage rows through ElecPodDispositifComptageRepository.
 * The list endpoint turns the request's filters into a JPA Specification with
 * GenericSpecificationsBuilder and into a Pageable with GenericPaginationBuilder. It then queries
 * once and wraps the resulting page in ResponseDto. Read, update and delete all begin with
 * findById, so an unknown id ends in ResourceNotFoundException before anything is changed. Update
 * merges a raw JSON body into the stored row instead of replacing the row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecPodDispositifComptage;
import com.dornedor.maco.repository.ElecPodDispositifComptageRepository;
import com.dornedor.maco.repository.ElecPodEventRepository;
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
@RequestMapping("/api/rest/v3/elecPodDispositifComptage")
@Api(tags = "ElecPodDispositifComptage API")
public class ElecPodDispositifComptageController {

	@Autowired
	private ElecPodDispositifComptageRepository elecPodDispositifComptageRepository;
	
	@Autowired
	private ElecPodEventRepository elecPodEventRepository;

	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECPODDISPOSITIFCOMPTAGE.ALL", "ROLE_ELECPODDISPOSITIFCOMPTAGE.GET" })
	public ResponseDto<ElecPodDispositifComptage> getAllElecPodDispositifComptage(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		if (filters == null) {
			filters = new FiltersDto();
		}
		// Only the filter entries go to the specification builder. The whole FiltersDto goes to
		// the pagination builder, so paging settings are read from the same request object.
		GenericSpecificationsBuilder<ElecPodDispositifComptage> builder = new GenericSpecificationsBuilder<ElecPodDispositifComptage>(
				filters.getFilters());

		Specification<ElecPodDispositifComptage> specs = builder.build();

		GenericPaginationBuilder gpb = new GenericPaginationBuilder(filters);
		Pageable pageable = gpb.build();

		// A single repository call applies both the specification and the Pageable, and it also
		// yields the total page count that is checked next.
		Page<ElecPodDispositifComptage> result = elecPodDispositifComptageRepository.findAll(specs, pageable);

		// The requested page number is compared directly with the total page count, and an
		// equal or greater number throws. With 3 pages, 3 throws and 2 does not. An empty result
		// has 0 pages, so page 0 still returns an empty page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		return new ResponseDto<ElecPodDispositifComptage>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECPODDISPOSITIFCOMPTAGE.ALL", "ROLE_ELECPODDISPOSITIFCOMPTAGE.GET" })
	public ResponseEntity<ElecPodDispositifComptage> getElecPodDispositifComptageById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// orElseThrow turns an empty Optional into ResourceNotFoundException carrying the entity
		// class and the requested id.
		ElecPodDispositifComptage entity = elecPodDispositifComptageRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodDispositifComptage.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	 * Creation needs the UPDATE role or ALL, as update does. The body is bound straight to the
	 * entity and saved as sent.
	 */
	@PostMapping("")
	@Secured({ "ROLE_ELECPODDISPOSITIFCOMPTAGE.ALL", "ROLE_ELECPODDISPOSITIFCOMPTAGE.UPDATE" })
	public ResponseEntity<ElecPodDispositifComptage> createElecPodDispositifComptage(@RequestBody ElecPodDispositifComptage data) {
		// The client receives the instance that save returns.
		return ResponseEntity.ok().body(elecPodDispositifComptageRepository.save(data));
	}

	/**
	 * The body arrives as a raw String rather than an entity so that it can be parsed twice below.
	 */
	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECPODDISPOSITIFCOMPTAGE.ALL", "ROLE_ELECPODDISPOSITIFCOMPTAGE.UPDATE" })
	public ResponseEntity<ElecPodDispositifComptage> updateElecPodDispositifComptage(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		ElecPodDispositifComptage entity = elecPodDispositifComptageRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodDispositifComptage.class, id));

		ObjectMapper objectMapper = new ObjectMapper();
		// The Map parse records which top-level keys the client actually sent. A key sent with a
		// null value is still in the key set, while an omitted key is not. A body that is not a
		// JSON object fails here with JsonProcessingException, before anything is saved.
		Map<String, Object> myMap = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});

		// The second parse builds a detached entity that holds the sent values typed as entity
		// fields.
		ElecPodDispositifComptage newEntity = objectMapper.readValue(data, new TypeReference<ElecPodDispositifComptage>() {
		});

		// copySpecificProperties receives the stored entity, the parsed entity and the sent keys.
		// Only the stored entity is saved next, so changes reach the database only through it.
		CustomBeansUtil.copySpecificProperties(entity, newEntity, myMap.keySet());

		final ElecPodDispositifComptage updatedEntity = elecPodDispositifComptageRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECPODDISPOSITIFCOMPTAGE.ALL", "ROLE_ELECPODDISPOSITIFCOMPTAGE.REMOVE" })
	public ResponseEntity<String> deleteElecPodDispositifComptage(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Looking the row up first makes an unknown id fail with ResourceNotFoundException instead
		// of reaching delete.
		ElecPodDispositifComptage entity = elecPodDispositifComptageRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodDispositifComptage.class, id));

		elecPodDispositifComptageRepository.delete(entity);
		// The reply is a plain text message that includes the id, not the deleted entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);
	}

}
