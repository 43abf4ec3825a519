/*
 * Handles REST requests for ElecPodMaco records through ElecPodMacoRepository, mounted at both
 * /rest/api/v2/ElecPodMaco and /api/rest/v3/elecPodMaco. A filtered, paged search goes from
 * FiltersDto through the specification and pagination builders into one repository query, and the
 * page is wrapped in ResponseDto. Get, update and delete each start with findById and fail with
 * ResourceNotFoundException on an unknown id. Update reads the JSON body twice, once as a key map
 * and once as an entity, so that only the sent keys are applied to the stored row.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.ElecPodMaco;
import com.dornedor.maco.repository.ElecPodMacoRepository;
import com.dornedor.maco.repository.ElecStatusRepository;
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
 * Both prefixes map to the same handler methods, so one change affects both URL forms.
 */
@RestController
@RequestMapping({ "/rest/api/v2/ElecPodMaco", "/api/rest/v3/elecPodMaco" })
@Api(tags = "ElecPodMaco API")
public class ElecPodMacoController {

	@Autowired
	private ElecPodMacoRepository elecPodMacoRepository;
	
	@Autowired
	private ElecStatusRepository elecStatusRepository;

	// The body is optional and combines filter criteria with paging. Access needs the GET role or
	// ALL.
	@PostMapping(value = "/list")
	@Secured({ "ROLE_ELECPODMACO.ALL", "ROLE_ELECPODMACO.GET" })
	public ResponseDto<ElecPodMaco> getAllElecPodMaco(@RequestBody(required = false) FiltersDto filters)
			throws ResourceNotFoundException, SearchKeysNotFoundException {
		if (filters == null) {
			filters = new FiltersDto();
		}
		// The filter list becomes a Specification. The same FiltersDto, including its paging
		// fields, becomes the Pageable.
		GenericSpecificationsBuilder<ElecPodMaco> builder = new GenericSpecificationsBuilder<ElecPodMaco>(
				filters.getFilters());
		Specification<ElecPodMaco> specs = builder.build();
		GenericPaginationBuilder gpb = new GenericPaginationBuilder(filters);
		Pageable pageable = gpb.build();

		// One findAll call filters and pages together and reports the total page count that the
		// check below compares with.
		Page<ElecPodMaco> result = elecPodMacoRepository.findAll(specs, pageable);

		// The check throws when the page number is at or above the total page count. With
		// 4 pages, 4 throws and 3 does not. An empty result has 0 pages, and page 0 returns an
		// empty page.
		if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
			throw new ResourceNotFoundException(
					"Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
		}

		return new ResponseDto<ElecPodMaco>(result);
	}

	@GetMapping("/{id}")
	@Secured({ "ROLE_ELECPODMACO.ALL", "ROLE_ELECPODMACO.GET" })
	public ResponseEntity<ElecPodMaco> getElecPodMacoById(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// orElseThrow raises ResourceNotFoundException with ElecPodMaco.class and the id when no
		// row matches.
		ElecPodMaco elecPodMaco = elecPodMacoRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodMaco.class, id));
		return ResponseEntity.ok().body(elecPodMaco);
	}

	// The create endpoint has no sub-path and needs the UPDATE role or ALL. The bound body is
	// saved as is, and the saved instance is returned.
	@PostMapping
	@Secured({ "ROLE_ELECPODMACO.ALL", "ROLE_ELECPODMACO.UPDATE" })
	public ResponseEntity<ElecPodMaco> createElecPodMaco(@RequestBody ElecPodMaco elecPodMaco) {
		return ResponseEntity.ok().body(elecPodMacoRepository.save(elecPodMaco));
	}

	@PutMapping("/{id}")
	@Secured({ "ROLE_ELECPODMACO.ALL", "ROLE_ELECPODMACO.UPDATE" })
	public ResponseEntity<ElecPodMaco> updateElecPodMaco(@PathVariable(value = "id") Long id,
			@RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
		ElecPodMaco elecPodMaco = elecPodMacoRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodMaco.class, id));

		// A fresh ObjectMapper with Jackson's default settings does both reads.
		ObjectMapper objectMapper = new ObjectMapper();
		// This map exists for its key set, which lists every top-level field the client included,
		// even fields set to null. A body that is not a JSON object throws JsonProcessingException
		// before any save.
		Map<String, Object> myMap = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
		});
		// A second read of the same text yields typed values in a throwaway ElecPodMaco.
		ElecPodMaco newElecPodMaco = objectMapper.readValue(data, new TypeReference<ElecPodMaco>() {
		});

		// The stored row, the parsed values and the sent key names go to copySpecificProperties.
		// The stored row is then saved, so it must carry the result.
		CustomBeansUtil.copySpecificProperties(elecPodMaco, newElecPodMaco, myMap.keySet());

		final ElecPodMaco updatedElecPodMaco = elecPodMacoRepository.save(elecPodMaco);
		return ResponseEntity.ok(updatedElecPodMaco);
	}

	@DeleteMapping("/{id}")
	@Secured({ "ROLE_ELECPODMACO.ALL", "ROLE_ELECPODMACO.REMOVE" })
	public ResponseEntity<String> deleteElecPodMaco(@PathVariable(value = "id") Long id)
			throws ResourceNotFoundException {
		// Fetching first turns a delete of an unknown id into ResourceNotFoundException.
		ElecPodMaco elecPodMaco = elecPodMacoRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException(ElecPodMaco.class, id));

		elecPodMacoRepository.delete(elecPodMaco);
		// The success reply is a text message naming the id, not the removed entity.
		return ResponseEntity.ok("Successfully deleted for this " + id);

	}

}
