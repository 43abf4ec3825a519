/*
 * Fetches profile coefficients for one day from an HTTP data API as CSV and returns them keyed by
 * that day. beforeStep loads the ELEC profile list once per step, and every item's query filters
 * on it, so it must run before process. Each Date item turns into one GET request. Failures are
 * logged and produce an empty map instead of an exception.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.service.ve.VetProfileService;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

@StepScope
public class LoadCoefficientApiItemProcessor implements ItemProcessor<Date, Map<String, List<String>>> {

	private final VetProfileService vetProfileService;
	private final RestTemplate restTemplate;
	private final Logger log = LogManager.getLogger(LoadCoefficientApiItemProcessor.class);
	private List<String> profilesList;
	private final String coefficientApiUrl;

	public LoadCoefficientApiItemProcessor(RestTemplate restTemplate, VetProfileService vetProfileService, String coefficientApiUrl) {
		super();
		this.restTemplate = restTemplate;
		this.vetProfileService = vetProfileService;
		this.coefficientApiUrl = coefficientApiUrl;
	}

	@BeforeStep
	public void beforeStep(StepExecution stepExecution) {
		// Profiles are joined into the sous_profil_in filter of every request in this step.
		this.profilesList = vetProfileService.findProfileAndSubProfileSourceConcatenatedByEnergyType("ELEC");
		log.info("profilesList {}", this.profilesList);
	}

	@AfterStep
	public void afterStep(StepExecution stepExecution) {
		this.profilesList.clear();

	}

	@Override
	public Map<String, List<String>> process(Date row) throws Exception {		
		return getCoefficientByAPI(row);
	}	
	
	private Map<String, List<String>> getCoefficientByAPI(Date date) {
		var day = MacoUtils.formatDate("yyyy-MM-dd", date);
		var resultMap = new HashMap<String, List<String>>();
		// With an empty delimiter the joiner only concatenates, so each fragment supplies its own
		// "?" or "&".
		var urlBuilder = new StringJoiner("");
		urlBuilder.add(coefficientApiUrl + "/data-fair/api/v1/datasets/coefficients-des-profils/lines?");
		// Sorted by horodate, CSV format, at most 10000 lines per request.
		urlBuilder.add("sort=horodate&format=csv&size=10000");
		urlBuilder.add(String.format("&horodate_eq=%s", day));
		// Example: profiles ["P1","P2"] give "&sous_profil_in=P1,P2"; values are inserted without
		// URL encoding.
		urlBuilder.add(String.format("&sous_profil_in=%s", String.join(",", profilesList)));

		var fullUrl = urlBuilder.toString();

		try {
			// A string that is not a valid URI throws here and is handled by the catch below.
			URI uri = new URI(fullUrl);

			HttpHeaders headers = new HttpHeaders();
			ResponseEntity<String> result = restTemplate.exchange(uri, HttpMethod.GET, new HttpEntity<>(headers),
					String.class);

			log.trace("AdjustedCoefficientByAPI {} for {} status {}", fullUrl, day, result.getStatusCodeValue());

			if (result.getStatusCode().is2xxSuccessful()) {
				// On success the map holds exactly one entry: the day with a one-element list
				// containing the body. Otherwise it stays empty.
				resultMap.computeIfAbsent(day, k -> new ArrayList<>()).add(result.getBody());
			} else {
				log.error("cannot get information from {} for {} ==> {}, {}", fullUrl, day, result.getStatusCodeValue(),
						result.getBody());
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so the item returns an empty map and the step
			// continues.
			log.error("cannot get information from {} for {} ==> {}", fullUrl, day, e.getMessage());
			log.trace(e.getMessage(), e.getCause());
		}

		return resultMap;
	}

}
