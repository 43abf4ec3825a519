/*
 * Maps a contract row of table maco_p_contract, identified by a required recipient id and contract
 * id, with optional subscription number, start date, energy type and grid. The entity is marked
 * cacheable, so a shared cache may hold it between reads. Fields are reached only through plain
 * getters and setters, and ids come from a database sequence on persist.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Cacheable;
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
@Table(name = "maco_p_contract")
@Cacheable
@SequenceGenerator(name = "maco_p_contract_id_seq", sequenceName = "maco_p_contract_id_seq", allocationSize = 1)

public class MacoContract implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_p_contract_id_seq")
    private Long id;

    /**
     * Both this column and contract_id are declared not null, so an insert needs a value in each.
     */
    @Column(name = "recipient_id", nullable = false)
    private String recipientId;

    @Column(name = "contract_id", nullable = false)
    private String contractId;

    @Column(name = "subscription_number")
    private String subscriptionNumber;

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set on this Date is lost
     * after a save and reload.
     */
    @Column(name = "validity_start_date")
    @Temporal(TemporalType.DATE)
    private Date validityStartDate;
    
    @Column(name = "energy_type")
    private String energyType;   
    
    @Column(name = "grid")
    private String grid;      

    /**
     * JPA needs a no-argument constructor to build instances when reading rows.
     */
    public MacoContract() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getSubscriptionNumber() {
        return subscriptionNumber;
    }

    public void setSubscriptionNumber(String subscriptionNumber) {
        this.subscriptionNumber = subscriptionNumber;
    }

    /**
     * The stored Date object itself is returned, not a copy.
     */
    public Date getValidityStartDate() {
        return validityStartDate;
    }

    public void setValidityStartDate(Date validityStartDate) {
        this.validityStartDate = validityStartDate;
    }
    
    public String getEnergyType() {
        return energyType;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }    
    
    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }    
}
