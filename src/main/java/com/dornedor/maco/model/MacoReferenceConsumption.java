/*
 * Maps one reference consumption row to a JPA entity that holds data and nothing else. Rows get a
 * sequence id on insert, while client category, measure type and power are plain nullable columns
 * that callers match to pick a row.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Daily reference consumption (CJR) of maco_p_reference_consumption, one row per client category,
 * subscribed power and measure type. valeur is a daily quantity, multiplied by a number of days
 * by the estimation.
 */
@Entity
@Table(name = "maco_p_reference_consumption")
@SequenceGenerator(name = "maco_p_reference_consumption_id_seq", sequenceName = "maco_p_reference_consumption_id_seq", allocationSize = 1)
public class MacoReferenceConsumption implements Serializable {

    /**
     * With allocationSize = 1 the provider draws one sequence value per persisted row instead of
     * reserving a block in memory.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_p_reference_consumption_id_seq")
    private Long id;

    @Column(name = "cat_client")
    private String catClient;

    @Column(name = "mesure_type")
    private String mesureType;

    /**
     * Integer rather than int, so a missing power reads as null, not 0, and lookups must handle
     * null on their own.
     */
    @Column(name = "puissance")
    private Integer puissance;

    /**
     * BigDecimal keeps the stored scale: 2.0 and 2.00 differ under equals, so compare values with
     * compareTo.
     */
    @Column(name = "valeur")
    private BigDecimal valeur;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCatClient() {
        return catClient;
    }

    public void setCatClient(String catClient) {
        this.catClient = catClient;
    }

    public String getMesureType() {
        return mesureType;
    }

    public void setMesureType(String mesureType) {
        this.mesureType = mesureType;
    }

    public Integer getPuissance() {
        return puissance;
    }

    public void setPuissance(Integer puissance) {
        this.puissance = puissance;
    }

    public BigDecimal getValeur() {
        return valeur;
    }

    public void setValeur(BigDecimal valeur) {
        this.valeur = valeur;
    }
}
