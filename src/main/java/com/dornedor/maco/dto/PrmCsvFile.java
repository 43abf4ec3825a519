package com.dornedor.maco.dto;

import java.util.List;

/**
 * A group of cdr lines in string representation grouped by prmId.
 */
public class PrmCsvFile {
    private final String prmId;
    private final List<String> lines;
    
    /**
     * Keeps the caller's list itself, not a copy. getLines returns that same list, so edits on
     * either side are shared.
     */
    public PrmCsvFile(String prmId, List<String> lines) {
        this.prmId = prmId;
        this.lines = lines;
    }

    public String getPrmId() {
        return prmId;
    }

    public List<String> getLines() {
        return lines;
    }
}
