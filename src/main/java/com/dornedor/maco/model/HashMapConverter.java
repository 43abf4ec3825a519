/*
 * Converts a Map<String, Long> entity attribute to a JSON text column and back, using one shared
 * Jackson ObjectMapper. A null or empty map is stored as null and read back as an empty map, so a
 * null attribute comes back empty after a round trip.
 */
package com.dornedor.maco.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Converter
public class HashMapConverter implements
		AttributeConverter<Map<String, Long>,
								String> {
	private static final ObjectMapper objectMapper = new ObjectMapper();
	private final Logger logger = LogManager.getLogger(this.getClass().getSimpleName());
 
	@Override
	public String convertToDatabaseColumn(Map<String,Long> customerInfo) {
 
		// Null and empty maps both store as SQL null rather than as an empty JSON object.
		if(customerInfo == null || customerInfo.isEmpty()){
			return null;
		}
		String customerInfoJson = null;
		try {
			customerInfoJson = objectMapper.writeValueAsString(customerInfo);
		} catch (final Exception e) {
			logger.error("Error convertToDatabaseColumn {}",customerInfo);
			logger.trace("JSON writing error", e);
		}
 
		return customerInfoJson;
	}
 
	@Override
	public Map<String,Long>  convertToEntityAttribute(String customerInfoJSON) {
 
		// A blank column or the literal text null yields an immutable empty map, never null.
		if(customerInfoJSON == null || customerInfoJSON.trim().isEmpty() || "null".equalsIgnoreCase(customerInfoJSON.trim()) ){
			return Collections.emptyMap();
		}
		// This stays the immutable empty map if parsing fails, so unreadable JSON reads as no
		// entries.
		Map<String,Long> customerInfo = Collections.emptyMap();
		try {
			customerInfo = objectMapper.readValue(customerInfoJSON,
					new TypeReference<HashMap<String, Long> >() {});
		} catch (final Exception e) {
			logger.error("Error convertToEntityAttribute {} ==> {}",customerInfoJSON,e.getMessage());
			logger.trace("JSON reading error", e);
		}
		return customerInfo;
	}
}
