/*
 * Maps one entry of a valeur array, using the short JSON keys d, v and iv.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BValeur {
    /**
     * The d value is kept as the raw string, and no date parsing happens here.
     */
    @JsonProperty("d")
    private String date;

    /**
     * v and iv are boxed types, so a missing or null key leaves null rather than zero.
     */
    @JsonProperty("v")
    private Long v;

    @JsonProperty("iv")
    private Integer iv;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getV() {
        return v;
    }

    public void setV(Long v) {
        this.v = v;
    }

    public Integer getIv() {
        return iv;
    }

    public void setIv(Integer iv) {
        this.iv = iv;
    }
}
