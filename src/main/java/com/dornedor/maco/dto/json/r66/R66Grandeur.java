/*
 * Jackson binding for one element of R66Mesure's grandeur list. It holds three descriptive strings
 * and the list of R66Point values that carry the series itself. Unknown keys are ignored rather
 * than failing the parse.
 */
package com.dornedor.maco.dto.json.r66;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R66Grandeur {

	@JsonProperty("grandeurMetier")   private String grandeurMetier;
	@JsonProperty("grandeurPhysique") private String grandeurPhysique;
	@JsonProperty("unite")            private String unite;
	/**
	 * This is null when the key is missing and an empty list when the JSON array is empty, so code
	 * that reads points needs to handle both cases.
	 */
	@JsonProperty("points")           private List<R66Point> points;

	public String getGrandeurMetier()                        { return grandeurMetier; }
	public void setGrandeurMetier(String grandeurMetier)     { this.grandeurMetier = grandeurMetier; }

	public String getGrandeurPhysique()                      { return grandeurPhysique; }
	public void setGrandeurPhysique(String grandeurPhysique) { this.grandeurPhysique = grandeurPhysique; }

	public String getUnite()                                 { return unite; }
	public void setUnite(String unite)                       { this.unite = unite; }

	public List<R66Point> getPoints()                        { return points; }
	public void setPoints(List<R66Point> points)             { this.points = points; }
}
