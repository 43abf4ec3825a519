/*
 * Jackson binding for a calendar object: an id, two labels and a classeTemporelle array whose
 * elements become R64BClasseTemporelle objects. A key missing from the JSON leaves its field null,
 * so classeTemporelle is null rather than an empty list when the key is absent.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra fields in the payload
 * do not break reading. The same annotation appears on every R64B class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BCalendrier {
    @JsonProperty("idCalendrier")
    private String idCalendrier;

    @JsonProperty("libelleCalendrier")
    private String libelleCalendrier;

    @JsonProperty("libelleGrille")
    private String libelleGrille;

    @JsonProperty("classeTemporelle")
    private List<R64BClasseTemporelle> classeTemporelle;

    public String getIdCalendrier() {
        return idCalendrier;
    }

    public void setIdCalendrier(String idCalendrier) {
        this.idCalendrier = idCalendrier;
    }

    public String getLibelleCalendrier() {
        return libelleCalendrier;
    }

    public void setLibelleCalendrier(String libelleCalendrier) {
        this.libelleCalendrier = libelleCalendrier;
    }

    public String getLibelleGrille() {
        return libelleGrille;
    }

    public void setLibelleGrille(String libelleGrille) {
        this.libelleGrille = libelleGrille;
    }

    public List<R64BClasseTemporelle> getClasseTemporelle() {
        return classeTemporelle;
    }

    public void setClasseTemporelle(List<R64BClasseTemporelle> classeTemporelle) {
        this.classeTemporelle = classeTemporelle;
    }
}
