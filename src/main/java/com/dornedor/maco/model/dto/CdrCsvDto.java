/*
 * Carries one record in a fixed generic layout: an id, accessCode, eventDate and quantity, then
 * nine numbered String slots, five numbered Date slots and five numbered BigDecimal slots. The
 * slots have no meaning of their own in this class. Whoever fills them decides which value goes in
 * which slot, and every reader must use the same mapping. All twenty-three fields are final and
 * set once by the constructor, and getters return them unchanged.
 */
package com.dornedor.maco.model.dto;

import java.math.BigDecimal;
import java.util.Date;

public class CdrCsvDto {

    private final Long id;

    private final String accessCode;

    private final Date eventDate;

    private final BigDecimal quantity;

    /**
     * parameter1 to parameter9 are plain String slots. An unused slot holds whatever the caller
     * passed, null included, since nothing here defaults it.
     */
    private final String parameter1;

    private final String parameter2;

    private final String parameter3;

    private final String parameter4;

    private final String parameter5;

    private final String parameter6;

    private final String parameter7;

    private final String parameter8;

    private final String parameter9;

    /**
     * The five Date slots store the caller's own instances. A later change to such a Date by the
     * caller therefore shows up through this object too.
     */
    private final Date dateParameter1;

    private final Date dateParameter2;

    private final Date dateParameter3;

    private final Date dateParameter4;

    private final Date dateParameter5;

    /**
     * The five BigDecimal slots keep the scale they were given, and nothing rescales them. For
     * example, 1.0 and 1.00 stay unequal under BigDecimal.equals when readers compare the returned
     * values.
     */
    private final BigDecimal decimalParameter1;

    private final BigDecimal decimalParameter2;

    private final BigDecimal decimalParameter3;

    private final BigDecimal decimalParameter4;

    private final BigDecimal decimalParameter5;

    /**
     * Takes twenty-three positional arguments in runs of nine Strings, five Dates and five
     * BigDecimals. Shifting a value into the neighbouring slot compiles cleanly, so this slot
     * order is the contract between the code that builds these records and the code that reads
     * them.
     */
    public CdrCsvDto(Long id, String accessCode, Date eventDate, BigDecimal quantity, String parameter1, String parameter2, String parameter3, String parameter4, String parameter5, String parameter6, String parameter7, String parameter8, String parameter9, Date dateParameter1, Date dateParameter2, Date dateParameter3, Date dateParameter4, Date dateParameter5, BigDecimal decimalParameter1, BigDecimal decimalParameter2, BigDecimal decimalParameter3, BigDecimal decimalParameter4, BigDecimal decimalParameter5) {
        this.id = id;
        this.accessCode = accessCode;
        this.eventDate = eventDate;
        this.quantity = quantity;
        this.parameter1 = parameter1;
        this.parameter2 = parameter2;
        this.parameter3 = parameter3;
        this.parameter4 = parameter4;
        this.parameter5 = parameter5;
        this.parameter6 = parameter6;
        this.parameter7 = parameter7;
        this.parameter8 = parameter8;
        this.parameter9 = parameter9;
        this.dateParameter1 = dateParameter1;
        this.dateParameter2 = dateParameter2;
        this.dateParameter3 = dateParameter3;
        this.dateParameter4 = dateParameter4;
        this.dateParameter5 = dateParameter5;
        this.decimalParameter1 = decimalParameter1;
        this.decimalParameter2 = decimalParameter2;
        this.decimalParameter3 = decimalParameter3;
        this.decimalParameter4 = decimalParameter4;
        this.decimalParameter5 = decimalParameter5;
    }

    public Long getId() {
        return id;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public Date getEventDate() {
        return eventDate;
    }

    /**
     * quantity is kept apart from the five decimal slots and is neither summed from them nor
     * derived from them.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getParameter1() {
        return parameter1;
    }

    public String getParameter2() {
        return parameter2;
    }

    public String getParameter3() {
        return parameter3;
    }

    public String getParameter4() {
        return parameter4;
    }

    public String getParameter5() {
        return parameter5;
    }

    public String getParameter6() {
        return parameter6;
    }

    public String getParameter7() {
        return parameter7;
    }

    public String getParameter8() {
        return parameter8;
    }

    public String getParameter9() {
        return parameter9;
    }

    public Date getDateParameter1() {
        return dateParameter1;
    }

    public Date getDateParameter2() {
        return dateParameter2;
    }

    public Date getDateParameter3() {
        return dateParameter3;
    }

    public Date getDateParameter4() {
        return dateParameter4;
    }

    public Date getDateParameter5() {
        return dateParameter5;
    }

    public BigDecimal getDecimalParameter1() {
        return decimalParameter1;
    }

    public BigDecimal getDecimalParameter2() {
        return decimalParameter2;
    }

    public BigDecimal getDecimalParameter3() {
        return decimalParameter3;
    }

    public BigDecimal getDecimalParameter4() {
        return decimalParameter4;
    }

    public BigDecimal getDecimalParameter5() {
        return decimalParameter5;
    }
}
