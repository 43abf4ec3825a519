/*
 * Maps one element of the contexte array held by R64BPrm: etapeMetier, contexteReleve and
 * typeReleve as plain strings, plus a grandeur array bound to R64BGrandeur elements.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BContexte {
    @JsonProperty("etapeMetier")
    private String etapeMetier;

    /**
     * These codes are stored exactly as received, and no check limits them to a fixed set of
     * values.
     */
    @JsonProperty("contexteReleve")
    private String contexteReleve;

    @JsonProperty("typeReleve")
    private String typeReleve;

    @JsonProperty("grandeur")
    private List<R64BGrandeur> grandeur;

    public String getEtapeMetier() {
        return etapeMetier;
    }

    public void setEtapeMetier(String etapeMetier) {
        this.etapeMetier = etapeMetier;
    }

    public String getContexteReleve() {
        return contexteReleve;
    }

    public void setContexteReleve(String contexteReleve) {
        this.contexteReleve = contexteReleve;
    }

    public String getTypeReleve() {
        return typeReleve;
    }

    public void setTypeReleve(String typeReleve) {
        this.typeReleve = typeReleve;
    }

    public List<R64BGrandeur> getGrandeur() {
        return grandeur;
    }

    public void setGrandeur(List<R64BGrandeur> grandeur) {
        this.grandeur = grandeur;
    }
}
