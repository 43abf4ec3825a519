/*
 * Holds a record's closing values: a creation date, a registration number and two strings. The
 * getters and setters do no checking, so the object fields, including null, are stored exactly as
 * given.
 */
package com.dornedor.maco.dto.xsd.grdf.gaz;

import java.util.Date;

public class Footer {
    private Date creationDate;
    /**
     * This is a primitive int, so an unset footer reports 0 rather than null, and a missing number
     * can't be told from an explicit zero.
     */
    private int registrationNumber;
    private String reserve;
    private String endOfFile;
    
    public Date getCreationDate() {
        return creationDate;
    }
    /**
     * Keeps the caller's Date instance itself, so mutating that Date afterwards also changes this
     * footer.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
    public int getRegistrationNumber() {
        return registrationNumber;
    }
    public void setRegistrationNumber(int registrationNumber) {
        this.registrationNumber = registrationNumber;
    }
    public String getReserve() {
        return reserve;
    }
    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
    public String getEndOfFile() {
        return endOfFile;
    }
    public void setEndOfFile(String endOfFile) {
        this.endOfFile = endOfFile;
    }

}
