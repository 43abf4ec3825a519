/*
 * Maps one row of the elec_d_daily_meter_ready_header table onto a JPA entity whose key comes from
 * a database sequence, with prm_id and date_releve as the only columns declared non-null besides
 * the key. The class holds only state: each getter returns its field, and each setter replaces it
 * without checks. The only rules are in the mapping annotations and the database. Two many-to-one
 * links tie each row to an ElecXmlDailyMeterReading and an ElecOperationTraitement.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * With allocationSize = 1 the provider keeps no block of ids in memory, so each new row takes its
 * id straight from the database sequence. No equals or hashCode is declared, so two instances
 * compare by Java identity even when they hold the same id.
 */
@Entity
@Table(name = "elec_d_daily_meter_ready_header")
@SequenceGenerator(name = "elec_d_daily_meter_ready_header_id_seq", sequenceName = "elec_d_daily_meter_ready_header_id_seq", allocationSize = 1)
public class ElecDailyMeterReadyHeader implements Serializable {

    /**
     * New instances should leave this null. The provider fills it from the sequence when the
     * entity is persisted.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_daily_meter_ready_header_id_seq")
    private Long id;

    /**
     * Declared non-null in the mapping, so it has to be set before the entity is persisted.
     */
    @Column(name = "prm_id", nullable = false)
    private String prmId;

    /**
     * TIMESTAMP keeps both the date and the time of day of the reading, and the column is declared
     * non-null.
     */
    @Column(name = "date_releve", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateReleve;

    @Column(name = "id_calendrier_dist_enedis")
    private String idCalendrierDistEnedis;

    @Column(name = "id_calendrier_four_enedis")
    private String idCalendrierFourEnedis;

    @Column(name = "id_calendrier_d")
    private String idCalendrierD;

    @Column(name = "id_calendrier_f")
    private String idCalendrierF;

    @Column(name = "id_affaire")
    private String idAffaire;

    /**
     * Held as text, so nothing checks that it is numeric, and comparing values as strings orders
     * "12" before "9".
     */
    @Column(name = "puissance_max")
    private String puissanceMax;

    /**
     * No cascade is declared, so the referenced entity must already be persisted before this row
     * is saved. The column stores that entity's primary key.
     */
    @ManyToOne
    @JoinColumn(name = "id_xml_daily_meter_ready")
    private ElecXmlDailyMeterReading idXmlDailyMeterReading;

    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "user_code")
    private String userCode;

    /**
     * Like the XML link, this reference is not cascaded, so saving this row does not save the
     * operation.
     */
    @ManyToOne
    @JoinColumn(name = "id_operation_traitement")
    private ElecOperationTraitement idOperationTraitement;

    /**
     * New instances start at FALSE rather than null, so an unset flag is stored as false.
     */
    @Column(name = "simulated")
    private Boolean simulated = Boolean.FALSE;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference also
     * changes this entity's field.
     */
    public Date getDateReleve() {
        return dateReleve;
    }

    public void setDateReleve(Date dateReleve) {
        this.dateReleve = dateReleve;
    }

    public String getIdCalendrierDistEnedis() {
        return idCalendrierDistEnedis;
    }

    public void setIdCalendrierDistEnedis(String idCalendrierDistEnedis) {
        this.idCalendrierDistEnedis = idCalendrierDistEnedis;
    }

    public String getIdCalendrierFourEnedis() {
        return idCalendrierFourEnedis;
    }

    public void setIdCalendrierFourEnedis(String idCalendrierFourEnedis) {
        this.idCalendrierFourEnedis = idCalendrierFourEnedis;
    }

    public String getIdCalendrierD() {
        return idCalendrierD;
    }

    public void setIdCalendrierD(String idCalendrierD) {
        this.idCalendrierD = idCalendrierD;
    }

    public String getIdCalendrierF() {
        return idCalendrierF;
    }

    public void setIdCalendrierF(String idCalendrierF) {
        this.idCalendrierF = idCalendrierF;
    }

    public String getIdAffaire() {
        return idAffaire;
    }

    public void setIdAffaire(String idAffaire) {
        this.idAffaire = idAffaire;
    }

    public String getPuissanceMax() {
        return puissanceMax;
    }

    public void setPuissanceMax(String puissanceMax) {
        this.puissanceMax = puissanceMax;
    }

    public ElecXmlDailyMeterReading getIdXmlDailyMeterReading() {
        return idXmlDailyMeterReading;
    }

    public void setIdXmlDailyMeterReading(ElecXmlDailyMeterReading idXmlDailyMeterReading) {
        this.idXmlDailyMeterReading = idXmlDailyMeterReading;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public ElecOperationTraitement getIdOperationTraitement() {
        return idOperationTraitement;
    }

    public void setIdOperationTraitement(ElecOperationTraitement idOperationTraitement) {
        this.idOperationTraitement = idOperationTraitement;
    }

    public Boolean getSimulated() {
        return simulated;
    }

    /**
     * Accepts null, which replaces the FALSE default and is then stored as a null column.
     */
    public void setSimulated(Boolean simulated) {
        this.simulated = simulated;
    }
}
