package com.dornedor.maco.controller;

import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.service.MacoJobService;

import io.swagger.annotations.Api;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Runs a job through MacoJobService: the job instance code in the path, its params in the JSON
 * body.
 */
@RestController
@RequestMapping("/api/rest/v3/macoJob")
@Api(tags = "MacoJob API")
public class MacoJobController {

    @Autowired
    private MacoJobService macoJobService;

    /**
     * Answers the JobResponse of the run as it is, an unknown code included (status "Failed",
     * message "CODE not found ").
     */
    @PostMapping("/{code}")
    @Secured({ "ROLE_MACOJOB.ALL", "ROLE_MACOJOB.UPDATE" })
    public ResponseEntity<JobResponse> executeJob(@PathVariable(value = "code") String code, @RequestBody Map<String, String> params) {
        return ResponseEntity.ok().body(macoJobService.execute(code, params));
    }
}
