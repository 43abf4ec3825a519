/*
 * Maps a row of elec_p_calendriers to a JPA entity: a sequence-generated id plus five text
 * columns, grouped into calendars by idCalendrierEnedis. Only plain accessors are present, so no
 * lookup by calendar or time class is done in this class.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Row of reference table elec_p_calendriers: one time class of one Enedis calendar, of type
 * Distributeur or Fournisseur. A calendar therefore spans several rows.
 */
@Entity
@Table(name = "elec_p_calendriers")
@SequenceGenerator(name = "elec_p_calendriers_id_seq", sequenceName = "elec_p_calendriers_id_seq", allocationSize = 1)
public class ElecCalendriers implements Serializable {

    /**
     * One sequence value is fetched per insert, and id is null on a new entity until it is
     * persisted.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_p_calendriers_id_seq")
    private Long id;

    @Column(name = "type_calendrier")
    private String typeCalendrier;

    /**
     * No unique constraint is declared, so nothing in this mapping stops two rows from repeating
     * the same calendar, type and time class.
     */
    @Column(name = "id_calendrier_enedis")
    private String idCalendrierEnedis;

    @Column(name = "id_classe_temporelle")
    private String idClasseTemporelle;

    /**
     * fta and idStructureHorosaisonniere are stored as given, with no check against other tables.
     */
    @Column(name = "fta")
    private String fta;

    @Column(name = "id_structure_horosaisonniere")
    private String idStructureHorosaisonniere;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTypeCalendrier() {
        return typeCalendrier;
    }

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
}
