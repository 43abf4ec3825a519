/*
 * Maps one classeTemporelle JSON object: an id, a label, a codeCadran string and a valeur array.
 * Jackson turns the array elements into R64BValeur objects, keeping their order.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BClasseTemporelle {
    @JsonProperty("idClasseTemporelle")
    private String idClasseTemporelle;

    @JsonProperty("libelleClasseTemporelle")
    private String libelleClasseTemporelle;

    @JsonProperty("codeCadran")
    private String codeCadran;

    /**
     * Null when the key is absent or its JSON value is null, and an empty list when the JSON holds
     * an empty array. Callers iterating over it must handle both cases.
     */
    @JsonProperty("valeur")
    private List<R64BValeur> valeur;

    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }

    public void setIdClasseTemporelle(String idClasseTemporelle) {
        this.idClasseTemporelle = idClasseTemporelle;
    }

    public String getLibelleClasseTemporelle() {
        return libelleClasseTemporelle;
    }

    public void setLibelleClasseTemporelle(String libelleClasseTemporelle) {
        this.libelleClasseTemporelle = libelleClasseTemporelle;
    }

    public String getCodeCadran() {
        return codeCadran;
    }

    public void setCodeCadran(String codeCadran) {
        this.codeCadran = codeCadran;
    }

    public List<R64BValeur> getValeur() {
        return valeur;
    }

    public void setValeur(List<R64BValeur> valeur) {
        this.valeur = valeur;
    }
}
