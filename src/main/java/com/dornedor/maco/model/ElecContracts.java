/*
 * Maps one row of elec_p_contracts, linking a recipient id to a contract id with an optional
 * subscription number and a validity start date; each column is reached through a plain getter and
 * setter, and nothing is validated or derived here.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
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

import org.hibernate.annotations.ColumnDefault;

/**
 * With allocationSize 1, every insert takes exactly one value from elec_p_contracts_id_seq as its
 * id.
 */
@Entity
@Table(name = "elec_p_contracts")
@SequenceGenerator(name = "elec_p_contracts_id_seq", sequenceName = "elec_p_contracts_id_seq", allocationSize = 1)
public class ElecContracts implements Serializable {

    @Id
    @Column(name = "id", unique = false, nullable = false, insertable = true, updatable = true)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_p_contracts_id_seq")
    private Long id;

    /**
     * recipient_id and contract_id are declared NOT NULL in the schema, so flushing a row with
     * either one left null fails.
     */
    @Column(name = "recipient_id", unique = false, nullable = false, insertable = true, updatable = true)
    private String recipientId;

    @Column(name = "contract_id", unique = false, nullable = false, insertable = true, updatable = true)
    private String contractId;

    @Column(name = "subscription_number")
    private String subscriptionNumber;

    /**
     * The default is an SQL expression that reaches the table only through generated DDL. The Java
     * field starts null, and an entity persisted with it still null stores null rather than the
     * default.
     */
    @Column(name = "validity_start_date")
    @Temporal(TemporalType.DATE)
    @ColumnDefault("to_date('2020-01-01', 'yyyy-mm-dd')")
    private Date validityStartDate;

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

    public Date getValidityStartDate() {
        return validityStartDate;
    }

    public void setValidityStartDate(Date validityStartDate) {
        this.validityStartDate = validityStartDate;
    }
}
