/*
 * Serves filtered paged listing, lookup by id, create, partial update and delete of
 * ElecPodPuissanceSouscrite rows over HTTP, each endpoint guarded by @Secured roles and working
 * through the ElecPodPuissanceSouscrite repository. The list endpoint turns an optional FiltersDto
 * into a JPA Specification plus a Pageable, runs them in one query and wraps the page in
 * ResponseDto. Lookup, update and delete load the row first and raise ResourceNotFoundException
 * when it is absent, and updates parse the raw JSON body twice so only the keys it names overwrite
 * the loaded row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecPodPuissanceSouscrite;
import com.dornedor.maco.repository.ElecPodEventRepository;
import com.dornedor.maco.repository.ElecPodPuissanceSouscriteRepository;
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
@RequestMapping("/api/rest/v3/elecPodPuissanceSouscrite")
@Api(tags ="ElecPodPuissanceSouscrite API")
public class ElecPodPuissanceSouscriteController {


        /**
         * Repository behind every endpoint here: paged search, lookups by id, saves and deletes.
         */
        @Autowired
	private ElecPodPuissanceSouscriteRepository elecPodPuissanceSouscriteRepository;
   
    @Autowired
    private ElecPodEventRepository elecPodEventRepository;


	@PostMapping("/list")
	@Secured({ "ROLE_ELECPODPUISSANCESOUSCRITE.ALL",
					"ROLE_ELECPODPUISSANCESOUSCRITE.GET" })
	public ResponseDto<ElecPodPuissanceSouscrite> getAllElecPodPuissanceSouscrite(@RequestBody(required = false) FiltersDto filters)
		throws ResourceNotFoundException, SearchKeysNotFoundException {

		
		// A missing body becomes an empty FiltersDto, so both builders below get a non-null object
		// and the search runs with whatever they make of empty input.
		if (filters == null) {
			filters = new FiltersDto();
		}
                // Only the filter list feeds the Specification; the pagination builder below
                // receives the whole DTO.
                GenericSpecificationsBuilder<ElecPodPuissanceSouscrite> builder = new GenericSpecificationsBuilder(filters.getFilters());
		 Specification<ElecPodPuissanceSouscrite> specs = builder.build();

		 GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
		 Pageable pageable = paginationBuilder.build();
		 // One repository call applies both criteria and paging, and the Page it returns carries
		 // the total page count the check below compares against.
		 Page<ElecPodPuissanceSouscrite> result = elecPodPuissanceSouscriteRepository.findAll(specs, pageable);

			// Pageable page numbers start at 0, while getTotalPages is a count. With 3 total
			// pages, a request for page 3 throws. When nothing matches, total pages is 0, so any
			// page number above 0 throws.
			if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
					throw new ResourceNotFoundException("Page size " +pageable.getPageNumber()+ " is greater than total pages "+result.getTotalPages());
			}		
		// Page 0 never trips the check, so a search with no matches at page 0 still returns an
		// empty page.
		return new ResponseDto(result);
	}

	/**
	* Get ElecPodPuissanceSouscrite by ElecPodPuissanceSouscrite id
	* @throws ResourceNotFoundException
	*/
	@GetMapping("/{id}")
        @Secured({ "ROLE_ELECPODPUISSANCESOUSCRITE.ALL", "ROLE_ELECPODPUISSANCESOUSCRITE.GET" })
	public ResponseEntity<ElecPodPuissanceSouscrite> getElecPodPuissanceSouscriteById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		ElecPodPuissanceSouscrite entity = elecPodPuissanceSouscriteRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodPuissanceSouscrite.class, id));
		return ResponseEntity.ok().body(entity);
	}

	/**
	* Save ElecPodPuissanceSouscrite
	*/
        @PostMapping("")
        @Secured({ "ROLE_ELECPODPUISSANCESOUSCRITE.ALL", "ROLE_ELECPODPUISSANCESOUSCRITE.UPDATE" })
        public ResponseEntity<ElecPodPuissanceSouscrite> createElecPodPuissanceSouscrite(@RequestBody ElecPodPuissanceSouscrite data) {
            // The body is saved as sent and the instance returned by save is echoed back; Spring
            // Data's save picks insert or merge from the entity's id state.
            return ResponseEntity.ok().body(elecPodPuissanceSouscriteRepository.save(data));
            
        }


	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECPODPUISSANCESOUSCRITE.ALL", "ROLE_ELECPODPUISSANCESOUSCRITE.UPDATE" })
	public ResponseEntity<ElecPodPuissanceSouscrite> updateElecPodPuissanceSouscrite(@PathVariable(value = "id") Long id,
		@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
                // The row must exist before the body is read: an unknown id fails here, malformed
                // JSON only afterwards with JsonProcessingException.
                ElecPodPuissanceSouscrite entity = elecPodPuissanceSouscriteRepository.findById(id)
			.orElseThrow(() -> new ResourceNotFoundException(ElecPodPuissanceSouscrite.class, id));

		// A fresh mapper with Jackson defaults, under which a key matching no entity property
		// makes the typed read below throw unless the entity class allows unknown keys.
		ObjectMapper mapper = new ObjectMapper();
		// The untyped map serves only to record which keys the client sent, keys set to JSON null
		// included.
		Map<String, Object> map = mapper.readValue(data, new TypeReference<Map<String, Object>>() {});
		// The typed read supplies the values; for a body with two keys, those two properties come
		// from this object and the rest of the loaded row stays unchanged.
		ElecPodPuissanceSouscrite newEntity = mapper.readValue(data, new TypeReference<ElecPodPuissanceSouscrite>() {});

		// only the properties present in the request body are copied
		CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
		// Saving the loaded entity rather than newEntity keeps the row's identity and every
		// property the body did not name.
		final ElecPodPuissanceSouscrite updatedEntity = elecPodPuissanceSouscriteRepository.save(entity);
		return ResponseEntity.ok(updatedEntity);
	}

	/**
	* Delete ElecPodPuissanceSouscrite
	* @throws ResourceNotFoundException
	*/
	@DeleteMapping("/{id}")
        @Secured({ "ROLE_ELECPODPUISSANCESOUSCRITE.ALL", "ROLE_ELECPODPUISSANCESOUSCRITE.REMOVE" })
	public ResponseEntity<String> deleteElecPodPuissanceSouscrite(@PathVariable(value = "id") Long id)
		throws ResourceNotFoundException {
               	// Loading first turns an unknown id into ResourceNotFoundException before any
               	// delete runs.
               	ElecPodPuissanceSouscrite entity = elecPodPuissanceSouscriteRepository.findById(id)
			.orElseThrow(() -> new ResourceNotFoundException(ElecPodPuissanceSouscrite.class, id));

		elecPodPuissanceSouscriteRepository.delete(entity);
                return ResponseEntity.ok("Successfully deleted for this " + id);
	}
}
