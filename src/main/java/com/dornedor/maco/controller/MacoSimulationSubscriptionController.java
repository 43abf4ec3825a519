/*
 * Maps HTTP requests under /api/rest/v3/macoSimulationSubscription onto
 * MacoSimulationSubscriptionRepository for paged listing, lookup, creation, partial update and
 * deletion of subscription rows. Listing builds a Specification from the posted filter list and a
 * Pageable from the same FiltersDto, then runs one findAll with both. Get, update and delete all
 * start from findById on the Long id and throw ResourceNotFoundException when nothing matches.
 * Create and update stamp audit fields from the authenticated Principal: creator and created on
 * insert, updater and updated on change. Access needs the .ALL role or the role for the action:
 * GET, UPDATE or REMOVE.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoSimulationSubscription;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoSimulationOperationRepository;
import com.dornedor.maco.repository.MacoSimulationSubscriptionRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
import com.dornedor.maco.repository.MacoTypeProcessingOperationRepository;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;
import com.dornedor.utils.MacoHelper;

import io.swagger.annotations.Api;

import java.security.Principal;
import java.util.Date;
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
@RequestMapping("/api/rest/v3/macoSimulationSubscription")
@Api(tags = "MacoSimulationSubscription API")
public class MacoSimulationSubscriptionController {

	/**
	 * Sole repository the handlers below read from and write to; its findAll takes a Specification
	 * and a Pageable together.
	 */
	@Autowired
	private MacoSimulationSubscriptionRepository macoSimulationSubscriptionRepository;
	@Autowired
	private MacoSimulationOperationRepository macoSimulationOperationRepository;
	@Autowired
	private MacoFlowRepository macoFlowRepository;
	@Autowired
	private MacoStatusRepository macoStatusRepository;
	@Autowired
	private MacoTypeProcessingOperationRepository macoTypeProcessingOperationRepository;
	@Autowired
	private ObjectMapper objectMapper;
	
	
  /**
   * Criteria travel in the request body, hence POST; when the body is absent the handler falls
   * back to defaults.
   */
  @PostMapping("/list")
  @Secured({"ROLE_MACOSIMULATIONSUBSCRIPTION.ALL", "ROLE_MACOSIMULATIONSUBSCRIPTION.GET"})
  public ResponseDto<MacoSimulationSubscription> getAllMacoSimulationSubscription(@RequestBody(required = false) FiltersDto filters)
          throws ResourceNotFoundException, SearchKeysNotFoundException {
      // An empty request body arrives as null and is swapped for a fresh FiltersDto before
      // anything reads from it.
      if (filters == null) {
          filters = new FiltersDto();
      }
      GenericSpecificationsBuilder<MacoSimulationSubscription> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
      Specification<MacoSimulationSubscription> specs = builder.build();
      // The pagination builder reads the whole FiltersDto, while only its filter list shaped the
      // Specification above.
      GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
      Pageable pageable = paginationBuilder.build();
      Page<MacoSimulationSubscription> result = macoSimulationSubscriptionRepository.findAll(specs, pageable);
      // A page number equal to or greater than the total page count is treated as not found. For example,
      // requesting page 2 when the query yields 2 pages throws instead of answering with an empty
      // page.
      if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
          // Page 0 never reaches this throw because of the first condition, so an empty result set
          // still yields an empty first page.
          throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
      }
      // The Page returned by findAll is wrapped in ResponseDto as the response body.
      return new ResponseDto<>(result);
  }

  @GetMapping("/{id}")
  @Secured({"ROLE_MACOSIMULATIONSUBSCRIPTION.ALL", "ROLE_MACOSIMULATIONSUBSCRIPTION.GET"})
  public ResponseEntity<MacoSimulationSubscription> getMacoSimulationSubscriptionById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
      // orElseThrow converts an empty Optional into ResourceNotFoundException naming this entity
      // class and the id.
      MacoSimulationSubscription entity =  macoSimulationSubscriptionRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoSimulationSubscription.class, id));
      return ResponseEntity.ok().body(entity);
  }

  @PostMapping("")
  @Secured({"ROLE_MACOSIMULATIONSUBSCRIPTION.ALL", "ROLE_MACOSIMULATIONSUBSCRIPTION.UPDATE"})
  public ResponseEntity<MacoSimulationSubscription> createMacoSimulationSubscription(@RequestBody MacoSimulationSubscription data,Principal principal) {
      // The creator comes from the Principal through MacoHelper and the timestamp from the server
      // clock; both replace whatever the client posted for these fields.
      data.setCreator(MacoHelper.getUsername(principal));
	  data.setCreated(new Date());
	  return ResponseEntity.ok().body(macoSimulationSubscriptionRepository.save(data));
  }

  @PutMapping("/{id}")
  @Secured({"ROLE_MACOSIMULATIONSUBSCRIPTION.ALL", "ROLE_MACOSIMULATIONSUBSCRIPTION.UPDATE"})
  public ResponseEntity<MacoSimulationSubscription> updateMacoSimulationSubscription(@PathVariable("id") Long id, @RequestBody String data,Principal principal)
          throws ResourceNotFoundException, JsonProcessingException {
	  // The lookup happens first, so a missing id fails as not found before the body is parsed at
	  // all.
	  MacoSimulationSubscription entity = this.macoSimulationSubscriptionRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoSimulationSubscription.class, id));
      // Two parses of the same body: the map's key set lists the top-level fields present in the
      // request, and the typed copy carries their values. copySpecificProperties receives the
      // stored row, the typed copy and that key set.
      Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {});
      MacoSimulationSubscription newEntity = objectMapper.readValue(data, new TypeReference<MacoSimulationSubscription>() {});
      CustomBeansUtil.copySpecificProperties(entity, newEntity, map.keySet());
      // Stamping after the copy means updated and updater keys in the request body are always
      // replaced by these values.
      entity.setUpdated(new Date());
      entity.setUpdater(MacoHelper.getUsername(principal));
      MacoSimulationSubscription updatedEntity = this.macoSimulationSubscriptionRepository.save(entity);
      return ResponseEntity.ok(updatedEntity);
  }

  @DeleteMapping("/{id}")
  @Secured({"ROLE_MACOSIMULATIONSUBSCRIPTION.ALL", "ROLE_MACOSIMULATIONSUBSCRIPTION.REMOVE"})
  public ResponseEntity<String> deleteMacoSimulationSubscription(@PathVariable("id") Long id)
          throws ResourceNotFoundException {
      // Fetching first makes an unknown id a not-found error rather than a delete of nothing, and
      // the loaded entity is what gets removed.
      MacoSimulationSubscription entity = macoSimulationSubscriptionRepository.findById(id)
              .orElseThrow(() -> new ResourceNotFoundException(MacoSimulationSubscription.class, id));
      this.macoSimulationSubscriptionRepository.delete(entity);
      return ResponseEntity.ok("Successfully deleted for this " + id);
  }
	
	
}
