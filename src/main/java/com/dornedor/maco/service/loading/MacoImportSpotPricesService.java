/*
 * Imports daily spot-price data from a remote REST API and stores each day's raw response as a
 * market message. runJob validates the parameters, obtains a bearer token through a password-grant
 * form post, then walks day by day from the day after the last stored spot date up to tomorrow.
 * For each day it builds a UTC start/end window from that year's summer and winter change dates in
 * the calendar repository, fetches the data and saves either a MarketMessage or a MacoLogImport
 * error row. The nbOK and nbError counters are reset per run and published to the base class at
 * the end.
 */
package com.dornedor.maco.service.loading;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoLogImport;
import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.model.MarketMessageCalendar;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class MacoImportSpotPricesService extends MacoLoadingService {

	private static final String SPOT_PRICE = "SPOT_PRICE";

	/**
	 * Used both as the flux name for the base class and as the market message type code.
	 */
	private static final String FLUX_NAME = SPOT_PRICE;
	private static final String NORDPOOL_TOKEN_URL = "nordpool_token_url";
	private static final String NORDPOOL_USERNAME = "nordpool_username";
	private static final String NORDPOOL_PASSWORD = "nordpool_password";
	private static final String NORDPOOL_REST_URL = "nordpool_rest_url";
	private static final String CF_LAST_DATE = "cf_last_date";
	private static final String YYYY_MM_DD = "yyyy-MM-dd";
	/**
	 * Keys of the per-year map built by getMappingForSummerAndWinterChanges; the TZ entries are
	 * stored but only the DATE entries are read here.
	 */
	private static final String SUMMER_DATE = "SUMMER_DATE";
	private static final String WINTER_DATE = "WINTER_DATE";
	private static final String SUMMER_TZ = "SUMMER_TZ";
	private static final String WINTER_TZ = "WINTER_TZ";
	private static final String NORDPOOL_SUBSCRIPTION_KEY = "nordpool_subscription_key";
	private final Logger log = LogManager.getLogger(MacoImportSpotPricesService.class);
	private final ObjectMapper mapper;

	@Autowired
	RestTemplate restTemplate;

	/**
	 * Starts with empty params so runJob fails with MissingParamException unless setParams
	 * supplies values.
	 */
	public MacoImportSpotPricesService() {
		params = Collections.emptySortedMap();
		nbError = 0;
		nbOK = 0;
		mapper = new ObjectMapper();
	}

	/**
	 * The subscription key is checked before any network call, and the token URL, username and
	 * password are checked inside getTokenFromNordPool, so a missing parameter aborts the run
	 * before anything is saved.
	 */
	public void runJob(Map<String, String> params) throws BusinessException {
		setParams(params);
		nbError = 0;
		nbOK = 0;
		if (this.params.isEmpty()) {
			throw new MissingParamException();
		}

		super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-SPOT_PRICE"));
		String subscriptionKey = Optional.ofNullable(getParams().get(NORDPOOL_SUBSCRIPTION_KEY))
				.orElseThrow(() -> new MissingParamException(NORDPOOL_SUBSCRIPTION_KEY));
		super.setFluxName(FLUX_NAME);
		String token = getTokenFromNordPool();

		// When no token is obtained the loop is skipped and the counters are still published as
		// zero.
		if (StringUtils.isNotBlank(token)) {
			Date last = marketMessageRepository.findLastStartDateForSpot();
			String cfLastDate = getParams().get(CF_LAST_DATE);
			Date today = new Date();
			Date current = Optional.ofNullable(MacoUtils.parseIsoDate(cfLastDate)).orElse(today);
			// The day after the latest stored start date wins; cf_last_date, or today when it
			// yields null, only seeds an empty table. If the last stored day is D, the run starts
			// at D+1.
			last = last != null ? MacoUtils.addDate(last, 1, "dd") : current;
			String strDate = MacoUtils.formatDate(YYYY_MM_DD, last);
			log.info("the last date was : {} ", strDate);

			String restUrl = Optional.ofNullable(getParams().get(NORDPOOL_REST_URL))
					.orElseThrow(() -> new MissingParamException(NORDPOOL_REST_URL));

			// The calendar mapping is loaded once for the starting day and reused for every year
			// the loop crosses.
			Map<Integer, Map<String, Object>> mappingDates = getMappingForSummerAndWinterChanges(last);

			Date tomorrow = MacoUtils.addDate(today, 1, "dd");
			// Inclusive of tomorrow: starting at today gives two requests, today and tomorrow.
			while (!last.after(tomorrow)) {
				log.trace("consuming date {}", last);
				Integer year = MacoUtils.asLocalDate(last).getYear();
				// A year without calendar rows yields null change dates, so the
				// between-summer-and-winter branch cannot match for it.
				Map<String, Object> mapping = mappingDates.getOrDefault(year, new HashMap<>());
				Date summerDate = (Date) mapping.get(SUMMER_DATE);
				Date winterDate = (Date) mapping.get(WINTER_DATE);
				String url = buildUrlWithStartAndEndDates(last, restUrl, summerDate, winterDate);
				log.debug("URL : {}", url);
				getNordPoolApiAndsaveResult(url, token, subscriptionKey, last);
				last = MacoUtils.addDate(last, 1, "dd");
			}

		}
		setNbError(nbError);
		setNbOk(nbOK);
	}

	/**
	 * Builds a window running from the previous day's evening in UTC to the requested day's
	 * evening. The two exact change-day checks come first because those days also fall inside the
	 * summer range. Summer change day: 23:00Z to 22:30Z; winter change day: 22:00Z to 23:30Z;
	 * between them: 22:00Z to 22:30Z; otherwise 23:00Z to 23:30Z.
	 */
	private String buildUrlWithStartAndEndDates(Date last, String restUrl, Date summerDate, Date winterDate) {
		final String startTime;
		final String endTime;
		if (MacoUtils.compareDate(last, winterDate, YYYY_MM_DD) == 0) {
			log.debug("today is winter day change");
			startTime = MacoUtils.formatDate("yyyy-MM-dd'T'22:00:00'Z'", MacoUtils.addDate(last, -1, "dd"));
			endTime = MacoUtils.formatDate("yyyy-MM-dd'T'23:30:00'Z'", last);

		} else if (MacoUtils.compareDate(last, summerDate, YYYY_MM_DD) == 0) {
			log.debug("today is summer day change");
			startTime = MacoUtils.formatDate("yyyy-MM-dd'T'23:00:00'Z'", MacoUtils.addDate(last, -1, "dd"));
			endTime = MacoUtils.formatDate("yyyy-MM-dd'T'22:30:00'Z'", last);
		} else if (summerDate != null && winterDate != null && last.compareTo(summerDate) >= 0
				&& last.compareTo(winterDate) <= 0) {// check if today is summer time
			// between summer and winter
			startTime = MacoUtils.formatDate("yyyy-MM-dd'T'22:00:00'Z'", MacoUtils.addDate(last, -1, "dd"));
			endTime = MacoUtils.formatDate("yyyy-MM-dd'T'22:30:00'Z'", last);
		} else {
			startTime = MacoUtils.formatDate("yyyy-MM-dd'T'23:00:00'Z'", MacoUtils.addDate(last, -1, "dd"));
			endTime = MacoUtils.formatDate("yyyy-MM-dd'T'23:30:00'Z'", last);
		}
		// Parameters are appended with "&", so the configured rest URL must already carry a query
		// string.
		return restUrl.concat("&startTime=").concat(startTime).concat("&endTime=").concat(endTime);
	}

	/**
	 * Each day produces exactly one saved row, either a message or an error log, so nbOK plus
	 * nbError equals the number of days requested.
	 */
	private void getNordPoolApiAndsaveResult(String url, String token, String subscriptionKey, Date startDate) {
		try {
			URI uri = new URI(url);
			HttpHeaders headers = new HttpHeaders();
			headers.add("Ocp-Apim-Subscription-Key", subscriptionKey);
			headers.add("Authorization", token);
			ResponseEntity<String> result = restTemplate.exchange(uri, HttpMethod.GET, new HttpEntity<>(headers),
					String.class);
			if (result.getStatusCode().is2xxSuccessful()) {
				saveNewMarketMessage(result.getBody(), startDate);
			} else {
				// A non-2xx reply is logged with its body as the error text instead of stopping
				// the loop.
				saveErroLog(result.getBody());
			}
		} catch (Exception e) {
			log.error("cannot get token from nordpool cause : {}", e.getMessage());
			log.trace(e.getMessage(), e);
			saveErroLog(e.getMessage());
		}
	}

	/**
	 * Adds one FILE_LOADING_ERROR row under the SPOT_PRICES_IMPORT process and increments nbError.
	 */
	private void saveErroLog(String message) {
		MacoLogImport error = new MacoLogImport();
		error.setProcess("SPOT_PRICES_IMPORT");
		error.setStatusCode(getStatusByCode("FILE_LOADING_ERROR"));
		error.setErrorText(message);
		macoLogImportRepository.save(error);
		nbError++;
	}

	/**
	 * The message keeps the unparsed body; startDate is the requested day, which is what
	 * findLastStartDateForSpot later reads to resume the next run.
	 */
	private void saveNewMarketMessage(String body, Date startDate) {
		MarketMessage marketMessage = new MarketMessage();
		marketMessage.setMarketMessageType(getMarketMessageType(SPOT_PRICE));
		marketMessage.setStatusCode(getStatusByCode("MSG_LOADED"));
		marketMessage.setLoadingDate(new Date());
		marketMessage.setRawContent(body);
		marketMessage.setStartDate(startDate);
		marketMessageRepository.save(marketMessage);
		nbOK++;
	}

	/**
	 * Groups calendar rows by year of their date; a later SUMMER or WINTER row for the same year
	 * overwrites an earlier one, and rows of other types are ignored.
	 */
	private Map<Integer, Map<String, Object>> getMappingForSummerAndWinterChanges(Date last) {
		List<MarketMessageCalendar> dates = marketMessageCalendarRepository.getAllCalendarDates(last);
		Map<Integer, Map<String, Object>> mapping = new HashMap<>();
		for (MarketMessageCalendar messageCalendar : dates) {
			Integer year = MacoUtils.asLocalDate(messageCalendar.getCalDate()).getYear();
			Map<String, Object> map = mapping.computeIfAbsent(year, k -> new HashMap<>());
			if ("SUMMER".equalsIgnoreCase(messageCalendar.getCalType())) {
				map.put(SUMMER_DATE, messageCalendar.getCalDate());
				map.put(SUMMER_TZ, messageCalendar.getCalTimezone());
			} else if ("WINTER".equalsIgnoreCase(messageCalendar.getCalType())) {
				map.put(WINTER_DATE, messageCalendar.getCalDate());
				map.put(WINTER_TZ, messageCalendar.getCalTimezone());
			}
		}
		return mapping;
	}

	/**
	 * The parameter lookups sit outside the try, so a missing one throws MissingParamException to
	 * runJob instead of returning null.
	 */
	private String getTokenFromNordPool() {
		String baseUrl = Optional.ofNullable(getParams().get(NORDPOOL_TOKEN_URL))
				.orElseThrow(() -> new MissingParamException(NORDPOOL_TOKEN_URL));
		String userName = Optional.ofNullable(getParams().get(NORDPOOL_USERNAME))
				.orElseThrow(() -> new MissingParamException(NORDPOOL_USERNAME));
		String userPass = Optional.ofNullable(getParams().get(NORDPOOL_PASSWORD))
				.orElseThrow(() -> new MissingParamException(NORDPOOL_PASSWORD));
		try {
			URI uri = new URI(baseUrl);
			HttpHeaders headers = new HttpHeaders();
			headers.add("Content-Type", "application/x-www-form-urlencoded");
			MultiValueMap<String, String> body = new LinkedMultiValueMap<>();

			body.add("grant_type", "password");
			body.add("scope", "marketdata_api");
			body.add("client_id", "<client_id>");
			body.add("client_secret", "<client_secret>");
			body.add("username", userName);
			body.add("password", userPass);

			HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(body, headers);
			String result = restTemplate.postForObject(uri, request, String.class);
			// The token response is read as a flat string map and only token_type and access_token
			// are used.
			Map<String, String> key = mapper.readValue(result, new TypeReference<Map<String, String>>() {
			});
			// The result, for example "Bearer abc", is sent unchanged as the Authorization header
			// of every data request.
			return key.get("token_type") + " " + key.get("access_token");
		} catch (Exception e) {
			log.error("cannot get token from nordpool cause : {}", e.getMessage());
			return null;
		}
	}
}
