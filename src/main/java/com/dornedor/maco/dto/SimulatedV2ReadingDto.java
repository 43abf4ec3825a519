/*
 * Unpacks one thirteen-column query row into an immutable reading whose fields are set only in the
 * constructor and read through getters. Numeric columns are read through Number, so any numeric
 * type the query yields is accepted, while text and date columns are cast directly.
 */
package com.dornedor.maco.dto;

import java.util.Date;
import java.util.StringJoiner;

public class SimulatedV2ReadingDto {

    private final String origin;

    private final Long headerId;

    private final Date dateReleve;

    private final String category;

    private final String cadran;

    private final Integer indexPrecedent;

    private final Integer indexVal;

    private final Integer consommation;

    private final String motifReleve;

    private final String calFour;

    private final String calDist;

    private final String niveauOuvertureServices;

    private final String typeCalendrier;

    /**
     * Builds the reading from a query result row given as an {@code Object[]}.
     */
    public SimulatedV2ReadingDto(Object obj) {
        // An argument that is not an array throws ClassCastException here, and a row with fewer
        // than thirteen elements throws ArrayIndexOutOfBoundsException further down.
        Object[] o = (Object[]) obj;
        this.origin = (String) o[0];
        // Going through Number lets a BigInteger, BigDecimal or Long column become a Long while
        // null stays null; for example, a BigDecimal 42 becomes 42L.
        this.headerId = o[1] == null ? null : ((Number) o[1]).longValue();
        // Cast directly, so the column must already be a java.util.Date or a subclass such as
        // java.sql.Timestamp.
        this.dateReleve = (Date) o[2];
        this.category = (String) o[3];
        this.cadran = (String) o[4];
        // intValue narrows silently: fractions are dropped, so 12.7 becomes 12, and values beyond
        // the int range wrap instead of failing.
        this.indexPrecedent = o[5] == null ? null : ((Number) o[5]).intValue();
        this.indexVal = o[6] == null ? null : ((Number) o[6]).intValue();
        this.consommation = o[7] == null ? null : ((Number) o[7]).intValue();
        this.motifReleve = (String) o[8];
        this.calFour = (String) o[9];
        this.calDist = (String) o[10];
        this.niveauOuvertureServices = (String) o[11];
        this.typeCalendrier = (String) o[12];
    }


    public String getOrigin() {
        return origin;
    }

    public Long getHeaderId() {
        return headerId;
    }

    public Date getDateReleve() {
        return dateReleve;
    }

    public String getCategory() {
        return category;
    }

    public String getCadran() {
        return cadran;
    }

    public Integer getIndexPrecedent() {
        return indexPrecedent;
    }

    public Integer getIndexVal() {
        return indexVal;
    }

    public Integer getConsommation() {
        return consommation;
    }

    public String getMotifReleve() {
        return motifReleve;
    }

    public String getCalFour() {
        return calFour;
    }

    public String getCalDist() {
        return calDist;
    }

    public String getNiveauOuvertureServices() {
        return niveauOuvertureServices;
    }

    public String getTypeCalendrier() {
        return typeCalendrier;
    }

    @Override
    public String toString() {
        // Quotes text fields, so a null one prints as origin='null', while numbers and the date
        // print bare.
        return new StringJoiner(", ", SimulatedV2ReadingDto.class.getSimpleName() + "[", "]")
            .add("origin='" + origin + "'")
            .add("headerId=" + headerId)
            .add("dateReleve=" + dateReleve)
            .add("category='" + category + "'")
            .add("cadran='" + cadran + "'")
            .add("indexPrecedent=" + indexPrecedent)
            .add("indexVal=" + indexVal)
            .add("consommation=" + consommation)
            .add("motifReleve='" + motifReleve + "'")
            .add("calFour='" + calFour + "'")
            .add("calDist='" + calDist + "'")
            .add("niveauOuvertureServices='" + niveauOuvertureServices + "'")
            .add("typeCalendrier='" + typeCalendrier + "'")
            .toString();
    }
}
