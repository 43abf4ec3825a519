/*
 * Provides list, lookup, create, partial update and delete endpoints for MacoProcessingOperation
 * records keyed by a Long id, plus a download of an operation's average price calculation as a CSV
 * file. The CRUD endpoints work straight against MacoProcessingOperationRepository: listing builds
 * a Specification and a Pageable from an optional FiltersDto and rejects a page past the end,
 * while the id-based endpoints load the record first and throw ResourceNotFoundException when it
 * is missing. Updates parse the raw JSON body into a key map and an entity and merge them into the
 * stored record through CustomBeansUtil. The CSV endpoint hands the id, a prmId query parameter
 * and the caller's username to CalculationPriceService and streams back the File it returns.
 */
package com.dornedor.maco.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.dto.FiltersDto;
import com.dornedor.maco.dto.ResponseDto;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.ResourceNotFoundException;
import com.dornedor.maco.exception.SearchKeysNotFoundException;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
import com.dornedor.maco.repository.MacoTypeProcessingOperationRepository;
import com.dornedor.maco.service.CalculationPriceService;
import com.dornedor.maco.utils.CustomBeansUtil;
import com.dornedor.maco.utils.GenericPaginationBuilder;
import com.dornedor.maco.utils.GenericSpecificationsBuilder;
import com.dornedor.utils.MacoHelper;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/rest/v3/macoProcessingOperation")
@Api(tags = "MacoProcessingOperation API")
public class MacoProcessingOperationController {

    @Autowired
    private MacoProcessingOperationRepository macoProcessingOperationRepository;

    @Autowired
    private MacoFlowRepository macoFlowRepository;

    @Autowired
    private MacoStatusRepository macoStatusRepository;

    @Autowired
    private MacoProcessingCodeRepository macoProcessingCodeRepository;

    @Autowired
    private MacoTypeProcessingOperationRepository macoTypeProcessingOperationRepository;

    /**
     * Jackson mapper, used here only by the update endpoint to parse the raw body.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Builds the CSV file for the average price calculation endpoint, the only endpoint here that
     * goes through a service instead of a repository.
     */
    @Autowired
    private CalculationPriceService calculationPriceService;

    @PostMapping("/list")
    @Secured({ "ROLE_MACOPROCESSINGOPERATION.ALL", "ROLE_MACOPROCESSINGOPERATION.GET" })
    public ResponseDto<MacoProcessingOperation> getAllMacoProcessingOperation(@RequestBody(required = false) FiltersDto filters) throws ResourceNotFoundException, SearchKeysNotFoundException {

        // A missing body is replaced by an empty FiltersDto so the specification and pagination
        // builders always get an object to read.
        if (filters == null) {
            filters = new FiltersDto();
        }
        GenericSpecificationsBuilder<MacoProcessingOperation> builder = new GenericSpecificationsBuilder<>(filters.getFilters());
        Specification<MacoProcessingOperation> specs = builder.build();

        GenericPaginationBuilder paginationBuilder = new GenericPaginationBuilder(filters);
        Pageable pageable = paginationBuilder.build();

        // One query both filters and pages, and the returned Page supplies the total page count
        // checked next.
        Page<MacoProcessingOperation> result = macoProcessingOperationRepository.findAll(specs, pageable);

        // Rejects a page number equal to or greater than the total page count. With 2 total pages, page 2
        // throws and page 1 passes.
        if (pageable.getPageNumber() > 0 && pageable.getPageNumber() >= result.getTotalPages()) {
            throw new ResourceNotFoundException("Page size " + pageable.getPageNumber() + " is greater than total pages " + result.getTotalPages());
        }

        // Page 0 skips the rejection above even when nothing matched and the total is 0 pages, so
        // an empty search is answered with an empty page.
        return new ResponseDto<MacoProcessingOperation>(result);
    }

    @GetMapping("/{id}")
    @Secured({ "ROLE_MACOPROCESSINGOPERATION.ALL", "ROLE_MACOPROCESSINGOPERATION.GET" })
    public ResponseEntity<MacoProcessingOperation> getMacoProcessingOperationById(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // An unknown id becomes ResourceNotFoundException carrying the entity class and the id.
        MacoProcessingOperation entity = macoProcessingOperationRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoProcessingOperation.class, id));
        return ResponseEntity.ok().body(entity);
    }

    @PostMapping("")
    @Secured({ "ROLE_MACOPROCESSINGOPERATION.ALL", "ROLE_MACOPROCESSINGOPERATION.UPDATE" })
    public ResponseEntity<MacoProcessingOperation> createMacoProcessingOperation(@RequestBody MacoProcessingOperation data) {
        // Saves the bound body unchanged and responds with the instance that save returns.
        return ResponseEntity.ok().body(macoProcessingOperationRepository.save(data));
    }

    /**
     * The body is received as a raw String because the update needs its key names as well as its
     * entity form.
     */
    @PutMapping("/{id}")
    @Secured({ "ROLE_MACOPROCESSINGOPERATION.ALL", "ROLE_MACOPROCESSINGOPERATION.UPDATE" })
    public ResponseEntity<MacoProcessingOperation> updateMacoProcessingOperation(@PathVariable(value = "id") Long id, @RequestBody String data) throws ResourceNotFoundException, JsonProcessingException {
        MacoProcessingOperation entity = macoProcessingOperationRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoProcessingOperation.class, id));

        // Keys present in the JSON; without them a field sent as null and a field left out would
        // look the same, since both parse to null in the entity.
        Map<String, Object> map = objectMapper.readValue(data, new TypeReference<Map<String, Object>>() {
        });

        // Parses the same text into the entity type to supply the new values; malformed JSON has
        // already failed at the first parse with JsonProcessingException, before anything changes.
        MacoProcessingOperation newEntity = objectMapper.readValue(data, new TypeReference<MacoProcessingOperation>() {
        });

        // Merges into the record loaded above, passing the body's key set so the client's chosen
        // fields drive which properties are involved.
        CustomBeansUtil.<MacoProcessingOperation>copySpecificProperties(entity, newEntity, map.keySet());

        // The loaded instance is saved, not newEntity, so the row found under the path id is the
        // one updated.
        final MacoProcessingOperation updatedEntity = macoProcessingOperationRepository.save(entity);
        return ResponseEntity.ok(updatedEntity);
    }

    @DeleteMapping("/{id}")
    @Secured({ "ROLE_MACOPROCESSINGOPERATION.ALL", "ROLE_MACOPROCESSINGOPERATION.REMOVE" })
    public ResponseEntity<String> deleteMacoProcessingOperation(@PathVariable(value = "id") Long id) throws ResourceNotFoundException {
        // Fetching first makes a missing id throw ResourceNotFoundException rather than silently
        // deleting nothing.
        MacoProcessingOperation entity = macoProcessingOperationRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException(MacoProcessingOperation.class, id));
        macoProcessingOperationRepository.delete(entity);
        return ResponseEntity.ok("Successfully deleted for this " + id);
    }

    /**
     * The CSV detail of the operation's average price calculation, as an attachment. An unknown
     * operation answers 404 (ResourceNotFoundException); a prmId other than the operation's throws
     * ResourceNotEqualsException.
     */
    @GetMapping("/{id}/averagePriceCalculationDetails")
    @Secured({ "ROLE_MACOPROCESSINGOPERATION.ALL", "ROLE_MACOPROCESSINGOPERATION.GET" })
    public ResponseEntity<Resource> getAveragePriceCalculationDetails(@PathVariable(value = "id") Long id, @RequestParam(value = "prmId") String prmId, Principal principal) throws BusinessException, IOException {
        // The service gets the path id, the prmId query parameter and a username derived from the
        // authenticated Principal; any BusinessException or IOException it throws leaves this
        // method unchanged, so no partial response is built.
        File csv = calculationPriceService.getAveragePriceCalculationDetails(id, prmId, MacoHelper.getUsername(principal));
        // Sends the file as a download: Content-Disposition attachment named after the file
        // itself, content type text/csv, and a FileSystemResource so the bytes are read from the
        // file when the response body is written.
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment().filename(csv.getName()).build().toString())
                .contentType(new MediaType("text", "csv"))
                .body(new FileSystemResource(csv));
    }
}
