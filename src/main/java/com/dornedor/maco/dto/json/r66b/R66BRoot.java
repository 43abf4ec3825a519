/*
 * Top-level Jackson target for an R66B JSON document: "header" binds to R66BHeader and each
 * "mesures" element binds to an R66BMesure.
 */
package com.dornedor.maco.dto.json.r66b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R66BRoot {

    @JsonProperty("header")
    private R66BHeader header;

    /**
     * This stays null when the "mesures" key is absent, while an empty JSON array gives an empty
     * list.
     */
    @JsonProperty("mesures")
    private List<R66BMesure> mesures;


    public R66BHeader getHeader() {
        return header;
    }


    public void setHeader(R66BHeader header) {
        this.header = header;
    }


    public List<R66BMesure> getMesures() {
        return mesures;
    }


    public void setMesures(List<R66BMesure> mesures) {
        this.mesures = mesures;
    }


}
