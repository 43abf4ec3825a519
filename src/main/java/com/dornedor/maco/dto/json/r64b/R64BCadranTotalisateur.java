/*
 * Jackson binding for one JSON object that holds a codeCadran string and a list of R64BValeur
 * entries. Keys that are absent leave their field null, and unknown keys are skipped.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BCadranTotalisateur {

	@JsonProperty("codeCadran")      private String codeCadran;
	@JsonProperty("valeur")          private List<R64BValeur> valeur;

	public String getCodeCadran()                            { return codeCadran; }
	public void setCodeCadran(String codeCadran)             { this.codeCadran = codeCadran; }

	public List<R64BValeur> getValeur()                      { return valeur; }
	/**
	 * The setter stores the caller's list by reference, so later changes to that list also show
	 * through getValeur.
	 */
	public void setValeur(List<R64BValeur> valeur)           { this.valeur = valeur; }
}
