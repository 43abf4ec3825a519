/*
 * Jackson binding for one grandeur object. It holds three plain strings, a list of R64BCalendrier
 * and a single R64BCadranTotalisateur, so a parsed document becomes a small tree of these DTOs.
 * Unknown keys are skipped, and missing keys leave their fields null.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BGrandeur {

	@JsonProperty("grandeurMetier")     private String          grandeurMetier;
	@JsonProperty("grandeurPhysique")   private String          grandeurPhysique;
	@JsonProperty("unite")              private String          unite;
	/**
	 * This field stays null rather than empty when the key is absent, so code that iterates over
	 * it needs a null check.
	 */
	@JsonProperty("calendrier")         private List<R64BCalendrier> calendrier;
	/**
	 * This is a single object, unlike calendrier. Under Jackson's default settings, a JSON array
	 * under this key would not bind to it.
	 */
	@JsonProperty("cadranTotalisateur") private R64BCadranTotalisateur      cadranTotalisateur;

	public String getGrandeurMetier()                              { return grandeurMetier; }
	public void setGrandeurMetier(String grandeurMetier)           { this.grandeurMetier = grandeurMetier; }

	public String getGrandeurPhysique()                            { return grandeurPhysique; }
	public void setGrandeurPhysique(String grandeurPhysique)       { this.grandeurPhysique = grandeurPhysique; }

	public String getUnite()                                       { return unite; }
	public void setUnite(String unite)                             { this.unite = unite; }

	public List<R64BCalendrier> getCalendrier()                              { return calendrier; }
	public void setCalendrier(List<R64BCalendrier> calendrier)               { this.calendrier = calendrier; }

	public R64BCadranTotalisateur getCadranTotalisateur()                     { return cadranTotalisateur; }
	public void setCadranTotalisateur(R64BCadranTotalisateur cadranTotalisateur) { this.cadranTotalisateur = cadranTotalisateur; }
}
