/*
 * Holds header text: a date header string, a string named s and a list of profile codes, all
 * stored and returned unchanged.
 */
package com.dornedor.maco.dto.xsd.preparedCoef;

import java.util.List;

public class PreparedCoefHeader {
    private String dateHeader;
    private String s;
    private List<String> profileCodes;

    public List<String> getProfileCodes() {
        return profileCodes;
    }

    /**
     * Keeps the caller's list reference, so a null list stays null and later edits to the list
     * stay visible here.
     */
    public void setProfileCodes(List<String> profileCodes) {
        this.profileCodes = profileCodes;
    }

    public String getDateHeader() {
        return dateHeader;
    }

    public void setDateHeader(String dateHeader) {
        this.dateHeader = dateHeader;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
