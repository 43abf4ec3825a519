/*
 * Jackson binding for one R66 measurement object: identifiers and settings as strings, an
 * R66Periode, and a list of R66Grandeur. Each R66Grandeur holds its own R66Point list, so parsing
 * builds a three-level tree. Keys not declared here are skipped.
 */
package com.dornedor.maco.dto.json.r66;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R66Mesure {

	@JsonProperty("idPrm")       private String idPrm;
	@JsonProperty("etapeMetier") private String etapeMetier;
	@JsonProperty("periode")     private R66Periode periode;
	@JsonProperty("modeCalcul")  private String modeCalcul;
	/**
	 * pas is kept as the raw string from the JSON; nothing here parses or validates it.
	 */
	@JsonProperty("pas")         private String pas;
	/**
	 * The key name is singular but holds a JSON array, so several grandeurs can share one idPrm
	 * and one periode.
	 */
	@JsonProperty("grandeur")    private List<R66Grandeur> grandeur;

	public String getIdPrm()                                 { return idPrm; }
	public void setIdPrm(String idPrm)                       { this.idPrm = idPrm; }

	public String getEtapeMetier()                           { return etapeMetier; }
	public void setEtapeMetier(String etapeMetier)           { this.etapeMetier = etapeMetier; }

	public R66Periode getPeriode()                           { return periode; }
	public void setPeriode(R66Periode periode)               { this.periode = periode; }

	public String getModeCalcul()                            { return modeCalcul; }
	public void setModeCalcul(String modeCalcul)             { this.modeCalcul = modeCalcul; }

	public String getPas()                                   { return pas; }
	public void setPas(String pas)                           { this.pas = pas; }

	public List<R66Grandeur> getGrandeur()                   { return grandeur; }
	public void setGrandeur(List<R66Grandeur> grandeur)      { this.grandeur = grandeur; }
}
