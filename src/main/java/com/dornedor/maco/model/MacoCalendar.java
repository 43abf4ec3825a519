/*
 * JPA entity for one row of the maco_p_calendar table, made of a sequence-generated numeric key
 * plus eleven free-form string columns. It is a plain bean with no validation, so callers and the
 * persistence provider read and write every column only through the getters and setters. It is
 * Serializable, so instances can be cached or passed between layers.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Cacheable lets the provider keep rows in its shared second-level cache when the shared-cache
 * mode is selective. allocationSize 1 makes every insert draw exactly one value, so the database
 * sequence should also increment by one.
 */
@Entity
@Table(name = "maco_p_calendar")
@Cacheable
@SequenceGenerator(name = "maco_p_calendar_id_seq", sequenceName = "maco_p_calendar_id_seq", allocationSize = 1)
public class MacoCalendar implements Serializable {

    /**
     * The id stays null on a new instance until persist, when the provider takes the next sequence
     * value. nullable = false only affects generated schema, not Java-side checks.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_p_calendar_id_seq")
    private Long id;

    /**
     * None of the string columns sets length or nullable, so generated schema uses the provider
     * defaults and null is accepted everywhere.
     */
    @Column(name = "type_calendrier")
    private String typeCalendrier;

    @Column(name = "id_calendrier_enedis")
    private String idCalendrierEnedis;

    @Column(name = "id_classe_temporelle")
    private String idClasseTemporelle;

    @Column(name = "id_calendrier")
    private String idCalendrier;

    @Column(name = "libelle_calendrier")
    private String libelleCalendrier;

    @Column(name = "id_cadran_index")
    private String idCadranIndex;

    @Column(name = "id_conso")
    private String idConso;

    @Column(name = "libelle_cadran")
    private String libelleCadran;

    @Column(name = "fta")
    private String fta;

    @Column(name = "id_structure_horosaisonniere")
    private String idStructureHorosaisonniere;

    @Column(name = "grid_contract")
    private String gridContract;

    /**
     * JPA requires this public no-argument constructor to build instances when loading rows.
     */
    public MacoCalendar() {}

    public Long getId() {
        return id;
    }

    /**
     * This is normally left to the provider, which fills it from the sequence on persist.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTypeCalendrier() {
        return typeCalendrier;
    }

    /**
     * Setters only change the field in memory; a managed instance writes the change to the table
     * at flush.
     */
    public void setTypeCalendrier(String typeCalendrier) {
        this.typeCalendrier = typeCalendrier;
    }

    public String getIdCalendrierEnedis() {
        return idCalendrierEnedis;
    }

    public void setIdCalendrierEnedis(String idCalendrierEnedis) {
        this.idCalendrierEnedis = idCalendrierEnedis;
    }

    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }

    public void setIdClasseTemporelle(String idClasseTemporelle) {
        this.idClasseTemporelle = idClasseTemporelle;
    }

    public String getIdCalendrier() {
        return idCalendrier;
    }

    public void setIdCalendrier(String idCalendrier) {
        this.idCalendrier = idCalendrier;
    }

    public String getLibelleCalendrier() {
        return libelleCalendrier;
    }

    public void setLibelleCalendrier(String libelleCalendrier) {
        this.libelleCalendrier = libelleCalendrier;
    }

    public String getIdCadranIndex() {
        return idCadranIndex;
    }

    public void setIdCadranIndex(String idCadranIndex) {
        this.idCadranIndex = idCadranIndex;
    }

    public String getIdConso() {
        return idConso;
    }

    public void setIdConso(String idConso) {
        this.idConso = idConso;
    }

    public String getLibelleCadran() {
        return libelleCadran;
    }

    public void setLibelleCadran(String libelleCadran) {
        this.libelleCadran = libelleCadran;
    }

    public String getFta() {
        return fta;
    }

    public void setFta(String fta) {
        this.fta = fta;
    }

    public String getIdStructureHorosaisonniere() {
        return idStructureHorosaisonniere;
    }

    public void setIdStructureHorosaisonniere(String idStructureHorosaisonniere) {
        this.idStructureHorosaisonniere = idStructureHorosaisonniere;
    }

    public String getGridContract() {
        return gridContract;
    }

    /**
     * As with the other columns, no value is checked or trimmed before being stored.
     */
    public void setGridContract(String gridContract) {
        this.gridContract = gridContract;
    }
}
