package com.dornedor.maco.dto.json.r66;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Period of a mesure. Both bounds are kept as raw ISO strings; the processors parse them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class R66Periode {

	@JsonProperty("dateDebut") private String dateDebut;
	@JsonProperty("dateFin")   private String dateFin;

	public String getDateDebut()                             { return dateDebut; }
	public void setDateDebut(String dateDebut)               { this.dateDebut = dateDebut; }

	public String getDateFin()                               { return dateFin; }
	public void setDateFin(String dateFin)                   { this.dateFin = dateFin; }
}
