/*
 * Maps one element of the mesures array: the idPrm key, a periode object, and a contexte array
 * bound to R64BContexte.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BPrm {
    /**
     * The JSON key idPrm differs in case from the field idPRM, and this annotation is what binds
     * the two.
     */
    @JsonProperty("idPrm")
    private String idPRM;

    @JsonProperty("periode")
    private R64BPeriode periode;

    @JsonProperty("contexte")
    private List<R64BContexte> contexte;

    public String getIdPRM() {
        return idPRM;
    }

    public void setIdPRM(String idPRM) {
        this.idPRM = idPRM;
    }

    public R64BPeriode getPeriode() {
        return periode;
    }

    public void setPeriode(R64BPeriode periode) {
        this.periode = periode;
    }

    public List<R64BContexte> getContexte() {
        return contexte;
    }

    public void setContexte(List<R64BContexte> contexte) {
        this.contexte = contexte;
    }
}
