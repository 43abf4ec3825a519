/*
 * Maps one row of table maco_d_coef_bouclage to a JPA entity. The row holds a grid and zone type
 * that must be present, an optional zone code, a coefficient type and decimal value, and two
 * timestamps. All state sits in private fields that the persistence provider fills on load and
 * reads on flush, and callers use plain getters and setters with no checks or logic between them.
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

@Entity
@Table(name = "maco_d_coef_bouclage")
@SequenceGenerator(name = "maco_d_coef_bouclage_id_seq", sequenceName = "maco_d_coef_bouclage_id_seq", allocationSize = 1)
public class MacoCoefficientBouclage implements Serializable {

    /**
     * The id stays null on a new instance until the provider assigns it from the sequence on
     * persist, so it cannot identify unsaved rows.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_coef_bouclage_id_seq")
    private Long id;

    /**
     * TIMESTAMP keeps the time of day as well as the date, unlike the DATE columns of the contract
     * entities.
     */
    @Column(name = "bouclage_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date bouclageDate;

    /**
     * Declared not null in the mapping, as is the zone type below, so a row needs both values
     * before it can be inserted; the other columns may be left null.
     */
    @Column(name = "bouclage_grid", nullable = false)
    private String bouclageGrid;

    @Column(name = "bouclage_zone_type", nullable = false)
    private String bouclageZoneType;

    @Column(name = "bouclage_zone_code")
    private String bouclageZoneCode;

    @Column(name = "bouclage_coefficient_type")
    private String bouclageCoefficientType;

    /**
     * No precision or scale is declared, so the stored scale depends on the database column
     * definition.
     */
    @Column(name = "bouclage_coefficient_value")
    private BigDecimal bouclageCoefficientValue;

    @Column(name = "bouclage_coefficient_value_valid_from")
    @Temporal(TemporalType.TIMESTAMP)
    private Date bouclageCoefficientValueValidFrom;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The mutable Date is returned as is, so changing it through the returned reference also
     * changes this entity's state.
     */
    public Date getBouclageDate() {
        return bouclageDate;
    }

    public void setBouclageDate(Date bouclageDate) {
        this.bouclageDate = bouclageDate;
    }

    public String getBouclageGrid() {
        return bouclageGrid;
    }

    public void setBouclageGrid(String bouclageGrid) {
        this.bouclageGrid = bouclageGrid;
    }

    public String getBouclageZoneType() {
        return bouclageZoneType;
    }

    public void setBouclageZoneType(String bouclageZoneType) {
        this.bouclageZoneType = bouclageZoneType;
    }

    public String getBouclageZoneCode() {
        return bouclageZoneCode;
    }

    public void setBouclageZoneCode(String bouclageZoneCode) {
        this.bouclageZoneCode = bouclageZoneCode;
    }

    public String getBouclageCoefficientType() {
        return bouclageCoefficientType;
    }

    public void setBouclageCoefficientType(String bouclageCoefficientType) {
        this.bouclageCoefficientType = bouclageCoefficientType;
    }

    public BigDecimal getBouclageCoefficientValue() {
        return bouclageCoefficientValue;
    }

    public void setBouclageCoefficientValue(BigDecimal bouclageCoefficientValue) {
        this.bouclageCoefficientValue = bouclageCoefficientValue;
    }

    public Date getBouclageCoefficientValueValidFrom() {
        return bouclageCoefficientValueValidFrom;
    }

    public void setBouclageCoefficientValueValidFrom(Date bouclageCoefficientValueValidFrom) {
        this.bouclageCoefficientValueValidFrom = bouclageCoefficientValueValidFrom;
    }

}
