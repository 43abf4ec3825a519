/*
 * Receives one element of the mesures array of an R66B message through Jackson, one field per JSON
 * key of the same name. The period bounds and the Pmax timestamp stay raw strings that callers
 * must parse themselves. valeurPmax is the only numeric field, and keys missing from the input
 * leave their fields null.
 */
package com.dornedor.maco.dto.json.r66b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * As in the header, unknown keys in a measure are ignored, so a sender can add keys without
 * breaking reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class R66BMesure {

    @JsonProperty("idPrm")
    private String idPrm;

    @JsonProperty("nature")
    private String nature;

    /**
     * debutPeriode and finPeriode are copied as received. Nothing here checks their format or that
     * the start comes before the end.
     */
    @JsonProperty("debutPeriode")
    private String debutPeriode;

    @JsonProperty("finPeriode")
    private String finPeriode;

    @JsonProperty("typeMesure")
    private String typeMesure;

    @JsonProperty("granularite")
    private String granularite;

    @JsonProperty("sens")
    private String sens;

    @JsonProperty("typePmax")
    private String typePmax;

    @JsonProperty("unite")
    private String unite;

    @JsonProperty("horodatePmax")
    private String horodatePmax;

    /**
     * This is a boxed Long, so a missing or JSON null value stays null instead of becoming 0. A
     * caller that unboxes it, as in long v = getValeurPmax(), then throws NullPointerException.
     */
    @JsonProperty("valeurPmax")
    private Long valeurPmax;

    @JsonProperty("phase")
    private String phase;


    public String getIdPrm() {
        return idPrm;
    }

    public void setIdPrm(String idPrm) {
        this.idPrm = idPrm;
    }


    public String getNature() {
        return nature;
    }


    public void setNature(String nature) {
        this.nature = nature;
    }


    public String getDebutPeriode() {
        return debutPeriode;
    }


    public void setDebutPeriode(String debutPeriode) {
        this.debutPeriode = debutPeriode;
    }


    public String getFinPeriode() {
        return finPeriode;
    }


    public void setFinPeriode(String finPeriode) {
        this.finPeriode = finPeriode;
    }


    public String getTypeMesure() {
        return typeMesure;
    }


    public void setTypeMesure(String typeMesure) {
        this.typeMesure = typeMesure;
    }


    public String getGranularite() {
        return granularite;
    }


    public void setGranularite(String granularite) {
        this.granularite = granularite;
    }


    public String getSens() {
        return sens;
    }


    public void setSens(String sens) {
        this.sens = sens;
    }


    public String getTypePmax() {
        return typePmax;
    }


    public void setTypePmax(String typePmax) {
        this.typePmax = typePmax;
    }


    public String getUnite() {
        return unite;
    }


    public void setUnite(String unite) {
        this.unite = unite;
    }


    public String getHorodatePmax() {
        return horodatePmax;
    }


    public void setHorodatePmax(String horodatePmax) {
        this.horodatePmax = horodatePmax;
    }


    public Long getValeurPmax() {
        return valeurPmax;
    }


    public void setValeurPmax(Long valeurPmax) {
        this.valeurPmax = valeurPmax;
    }


    public String getPhase() {
        return phase;
    }


    public void setPhase(String phase) {
        this.phase = phase;
    }
}
