/*
 * Maps each row of table maco_p_fee_code to a JPA entity keyed by its code string, with only plain
 * accessors and no logic; it is marked cacheable, so a second-level cache may serve it where one
 * is enabled.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "maco_p_fee_code")
@Cacheable
public class MacoFeeCode implements Serializable {

    /**
     * The primary key has no generation strategy, so the caller must set the code before
     * persisting.
     */
    @Id
    @Column(name = "code", nullable = false)
    private String code;
    @Column(name = "libelle_enedis")
    private String libelleEnedis;
    @Column(name = "libelle_client")
    private String libelleClient;
    /**
     * Starts as false so that a new instance fills this non-null column even if the setter is
     * never called.
     */
    @Column(name = "client_charge", nullable = false)
    private Boolean clientCharge = Boolean.FALSE;
    @Column(name = "nature_ev")
    private String natureEv;
    @Column(name = "type_ev")
    private String typeEv;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLibelleEnedis() {
        return libelleEnedis;
    }

    public void setLibelleEnedis(String libelleEnedis) {
        this.libelleEnedis = libelleEnedis;
    }

    public String getLibelleClient() {
        return libelleClient;
    }

    public void setLibelleClient(String libelleClient) {
        this.libelleClient = libelleClient;
    }

    public Boolean getClientCharge() {
        return clientCharge;
    }

    /**
     * Passing null replaces the false default and leaves a value that this non-null column does
     * not allow.
     */
    public void setClientCharge(Boolean clientCharge) {
        this.clientCharge = clientCharge;
    }

    public String getNatureEv() {
        return natureEv;
    }

    public void setNatureEv(String natureEv) {
        this.natureEv = natureEv;
    }

    public String getTypeEv() {
        return typeEv;
    }

    public void setTypeEv(String typeEv) {
        this.typeEv = typeEv;
    }
}
