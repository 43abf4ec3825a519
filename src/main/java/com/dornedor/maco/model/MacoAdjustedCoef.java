/*
 * Maps one row of maco_d_adjusted_coef to a plain JPA entity holding a timestamp, a profile code,
 * a zone given as a type and code pair, a decimal coefficient and a validity start. The class
 * holds no logic. Every field is set through its setter and persisted as it is, and the provider
 * fills the id on persist.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Adjusted gas profile coefficient of one day, profile and zone: the profile coefficient
 * (MacoProfilGaz) times the zone's loop coefficient (MacoCoefficientBouclage), valid from the
 * loop coefficient's validity date.
 */
@Entity
@Table(name = "maco_d_adjusted_coef")
@SequenceGenerator(name = "maco_d_adjusted_coef_id_seq", sequenceName = "maco_d_adjusted_coef_id_seq", allocationSize = 1)
public class MacoAdjustedCoef implements Serializable {

    /**
     * Null until persist. With allocationSize 1 the provider asks the sequence for one value per
     * insert, so the database sequence must step by 1.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_adjusted_coef_id_seq")
    private Long id;

    /**
     * TIMESTAMP like the loop coefficient date it is copied from; the lookups match it exactly or
     * between two bounds.
     */
    @Column(name = "apg_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date apgDate;

    /**
     * Profile and zone are stored as raw codes, not as joined entities, so the mapping checks no
     * reference and a row names its zone by type and code together.
     */
    @Column(name = "apg_profile_code")
    private String apgProfileCode;

    @Column(name = "apg_zone_type")
    private String apgZoneType;

    @Column(name = "apg_zone_code")
    private String apgZoneCode;

    /**
     * BigDecimal equals also compares scale, so 1.0290 and 1.029 are unequal there, while
     * compareTo finds them equal.
     */
    @Column(name = "apg_adjusted_coefficient_value")
    private BigDecimal apgAdjustedCoefficientValue;

    /**
     * TIMESTAMP keeps the time of day along with the date.
     */
    @Column(name = "apg_valid_from")
    @Temporal(TemporalType.TIMESTAMP)
    private Date apgValidFrom;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored Date itself, not a copy, so calling setTime on the result changes the
     * value held by this row.
     */
    public Date getApgDate() {
        return apgDate;
    }

    public void setApgDate(Date apgDate) {
        this.apgDate = apgDate;
    }

    public String getApgProfileCode() {
        return apgProfileCode;
    }

    public void setApgProfileCode(String apgProfileCode) {
        this.apgProfileCode = apgProfileCode;
    }

    public String getApgZoneType() {
        return apgZoneType;
    }

    public void setApgZoneType(String apgZoneType) {
        this.apgZoneType = apgZoneType;
    }

    public String getApgZoneCode() {
        return apgZoneCode;
    }

    public void setApgZoneCode(String apgZoneCode) {
        this.apgZoneCode = apgZoneCode;
    }

    public BigDecimal getApgAdjustedCoefficientValue() {
        return apgAdjustedCoefficientValue;
    }

    public void setApgAdjustedCoefficientValue(BigDecimal apgAdjustedCoefficientValue) {
        this.apgAdjustedCoefficientValue = apgAdjustedCoefficientValue;
    }

    public Date getApgValidFrom() {
        return apgValidFrom;
    }

    public void setApgValidFrom(Date apgValidFrom) {
        this.apgValidFrom = apgValidFrom;
    }
}
