/*
 * Top-level Jackson target for the document: header goes to R64BHeader, and the mesures array goes
 * to points as a list of R64BPrm.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BRoot {
    @JsonProperty("header")
    private R64BHeader header;

    /**
     * The JSON key is mesures, not points, and the list stays null when that key is absent.
     */
    @JsonProperty("mesures")
    private List<R64BPrm> points;

    public R64BHeader getHeader() {
        return header;
    }

    public void setHeader(R64BHeader header) {
        this.header = header;
    }

    public List<R64BPrm> getPoints() {
        return points;
    }

    public void setPoints(List<R64BPrm> points) {
        this.points = points;
    }
}
