/*
 * Spring service whose four package-private job methods each ignore their parameter map and return
 * an error response built by MacoUtils from a fixed message and an empty second argument.
 */
package com.dornedor.maco.service;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.JobResponse;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class TalendJobService {
	
	/**
	 * With no access modifier, only classes in this package can call these methods.
	 */
	JobResponse executeCalculateSpotPrice(Map<String, String> params) {
		return MacoUtils.buildErrorResponse("no implemented","");
	}

	JobResponse executeVerificationSpot(Map<String, String> params) {
		return MacoUtils.buildErrorResponse("no implemented","");
	}

	JobResponse executeIntegrationSpot(Map<String, String> params) {
		return MacoUtils.buildErrorResponse("no implemented","");
	}

	JobResponse executeImportSpotPrices(Map<String, String> params) {
		return MacoUtils.buildErrorResponse("no implemented","");
	}
}
