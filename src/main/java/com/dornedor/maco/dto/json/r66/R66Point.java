package com.dornedor.maco.dto.json.r66;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One point of a grandeur: "d" is the date and "v" the value, both kept as strings (a numeric
 * value is read as its text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class R66Point {

	@JsonProperty("d") private String d;
	@JsonProperty("v") private String v;

	public String getD()                                     { return d; }
	public void setD(String d)                               { this.d = d; }

	public String getV()                                     { return v; }
	public void setV(String v)                               { this.v = v; }
}
