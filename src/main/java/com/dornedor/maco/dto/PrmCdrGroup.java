/*
 * Pairs a prmId with its CdrCsvDto list. Both fields are final, and the list reference is kept and
 * returned as given.
 */
package com.dornedor.maco.dto;

import com.dornedor.maco.model.dto.CdrCsvDto;

import java.util.List;

public class PrmCdrGroup {
    private final String prmId;

    private final List<CdrCsvDto> cdrs;

    public PrmCdrGroup(String prmId, List<CdrCsvDto> cdrs) {
        this.prmId = prmId;
        this.cdrs = cdrs;
    }

    public String getPrmId() {
        return prmId;
    }

    public List<CdrCsvDto> getCdrs() {
        return cdrs;
    }
}
