package com.dornedor.maco.component;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * AES-256 deciphering keys by contract, bound from the settings maco.decipher.keys.&lt;contract&gt;
 * (hexadecimal keys). A received file takes the key of the first contract its name contains.
 */
@Component
@ConfigurationProperties(prefix = "maco.decipher")
public class DecipherMapping {

	private Map<String, String> keys = new HashMap<>();

	public Map<String, String> getKeys() {
		return keys;
	}

	public void setKeys(Map<String, String> keys) {
		this.keys = keys;
	}
}
