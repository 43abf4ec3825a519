/*
 * Flat holder that pairs one grandeur's fields with seven identifying and period strings, so that
 * each instance can stand for a single row. The grandeur fields are grandeurMetier,
 * grandeurPhysique, unite, calendrier and cadranTotalisateur, the same as in R64BGrandeur. The
 * class has no Jackson annotations and no logic. Values go in and out only through the setters and
 * getters, and every field starts as null.
 */
package com.dornedor.maco.dto.json.r64b;

import java.util.List;

public class R64BRowPayload {

	private String                idPrm;
	private String                idPublication;
	/**
	 * dateDebut and dateFin are kept as raw strings. Nothing here parses them or checks their
	 * order, so a malformed or reversed period passes through unchanged.
	 */
	private String                dateDebut;
	private String                dateFin;
	private String                etapeMetier;
	private String                contexteReleve;
	private String                typeReleve;

	/**
	 * These three fields match R64BGrandeur one for one, so copying a grandeur into a row is a
	 * direct field-by-field transfer.
	 */
	private String                grandeurMetier;
	private String                grandeurPhysique;
	private String                unite;

	/**
	 * The setters store references, so the list and the cadran object may be shared with the
	 * caller. Changing them through any holder changes them for every holder.
	 */
	private List<R64BCalendrier>  calendrier;
	private R64BCadranTotalisateur cadranTotalisateur;

	// Getters et setters

	public String getIdPrm()                                  { return idPrm; }
	public void setIdPrm(String idPrm)                        { this.idPrm = idPrm; }

	public String getIdPublication()                          { return idPublication; }
	public void setIdPublication(String idPublication)        { this.idPublication = idPublication; }

	public String getDateDebut()                              { return dateDebut; }
	public void setDateDebut(String dateDebut)                { this.dateDebut = dateDebut; }

	public String getDateFin()                                { return dateFin; }
	public void setDateFin(String dateFin)                    { this.dateFin = dateFin; }

	public String getEtapeMetier()                            { return etapeMetier; }
	public void setEtapeMetier(String etapeMetier)            { this.etapeMetier = etapeMetier; }

	public String getContexteReleve()                         { return contexteReleve; }
	public void setContexteReleve(String contexteReleve)      { this.contexteReleve = contexteReleve; }

	public String getTypeReleve()                             { return typeReleve; }
	public void setTypeReleve(String typeReleve)              { this.typeReleve = typeReleve; }

	public String getGrandeurMetier()                         { return grandeurMetier; }
	public void setGrandeurMetier(String grandeurMetier)      { this.grandeurMetier = grandeurMetier; }

	public String getGrandeurPhysique()                       { return grandeurPhysique; }
	public void setGrandeurPhysique(String grandeurPhysique)  { this.grandeurPhysique = grandeurPhysique; }

	public String getUnite()                                  { return unite; }
	public void setUnite(String unite)                        { this.unite = unite; }

	public List<R64BCalendrier> getCalendrier()               { return calendrier; }
	public void setCalendrier(List<R64BCalendrier> calendrier){ this.calendrier = calendrier; }

	public R64BCadranTotalisateur getCadranTotalisateur()     { return cadranTotalisateur; }
	public void setCadranTotalisateur(R64BCadranTotalisateur cadranTotalisateur) { this.cadranTotalisateur = cadranTotalisateur; }
}
