/*
 * Maps one row of elec_d_xml_fees_header, the file-level record that ElecXmlFees rows reference
 * through header_id. It carries the recipient, contract number, reference, sequence, secondary
 * sequence and total numbers, file name, creation and loading timestamps and loading user code,
 * all mapped NOT NULL. Six fields link to rows of other tables: regional direction, invoice type,
 * billing frequency, customer type, sending mode and flux type, and each of these links is
 * nullable. The id is drawn from its own sequence on first persist and is null before that.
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

@Entity
@Table(name = "elec_d_xml_fees_header")
@SequenceGenerator(name = "elec_d_xml_fees_header_id_seq", sequenceName = "elec_d_xml_fees_header_id_seq", allocationSize=1)
public class ElecXmlFeesHeader implements Serializable {

    /**
     * Each insert takes exactly one value from elec_d_xml_fees_header_id_seq because
     * allocationSize is 1.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_fees_header_id_seq")
    private Long id;

    @Column(name = "recipient", nullable = false)
    private String recipient;

    @Column(name = "contract_number", nullable = false)
    private String contractNumber;

    @ManyToOne
    @JoinColumn(name = "regional_dir_number")
    private ElecRegionalDirections regionalDirNumber;

    /**
     * invoice_type, billing_frequency, customer_type and sending_mode hold the keys of their
     * lookup rows; these join columns carry no nullable flag, so a header may be saved without any
     * of them.
     */
    @ManyToOne
    @JoinColumn(name = "invoice_type")
    private ElecInvoiceTypeF15 invoiceType;
    
    @ManyToOne
    @JoinColumn(name = "billing_frequency")
    private ElecBillingFrequencyF15 billingFrequency;
    
    @ManyToOne
    @JoinColumn(name = "customer_type")
    private ElecCustomerTypeF15 customerType;
    
    @ManyToOne
    @JoinColumn(name = "sending_mode")
    private ElecTypeSendingInvoiceF15 sendingMode;

    @Column(name = "reference", nullable = false)
    private String reference;

    /**
     * These numbers are kept as text, so comparisons or ORDER BY on the columns run by characters
     * and "10" comes before "9".
     */
    @Column(name = "sequence_number", nullable = false)
    private String sequenceNumber;

    @Column(name = "secondary_sequence_number", nullable = false)
    private String secondarySequenceNumber;

    @Column(name = "total_number", nullable = false)
    private String totalNumber;

    @Column(name = "file_name", nullable = false)
    private String fileName;

    /**
     * Both dates keep the time of day through TemporalType.TIMESTAMP and are mapped NOT NULL, so
     * they need a value before the header is saved.
     */
    @Column(name = "creation_date", nullable = false)
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "loading_date", nullable = false)
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date loadingDate;

    @Column(name = "loading_user_code", nullable = false)
    private String loadingUserCode;
    
    /**
     * Nullable link to ElecFlux; the same flux row may serve many fees headers.
     */
    @ManyToOne
    @JoinColumn(name = "type_flux")
    private ElecFlux typeFlux;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public ElecRegionalDirections getRegionalDirNumber() {
        return regionalDirNumber;
    }

    public void setRegionalDirNumber(ElecRegionalDirections regionalDirNumber) {
        this.regionalDirNumber = regionalDirNumber;
    }

    public ElecInvoiceTypeF15 getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(ElecInvoiceTypeF15 invoiceType) {
        this.invoiceType = invoiceType;
    }

    public ElecBillingFrequencyF15 getBillingFrequency() {
        return billingFrequency;
    }

    public void setBillingFrequency(ElecBillingFrequencyF15 billingFrequency) {
        this.billingFrequency = billingFrequency;
    }

    public ElecCustomerTypeF15 getCustomerType() {
        return customerType;
    }

    public void setCustomerType(ElecCustomerTypeF15 customerType) {
        this.customerType = customerType;
    }

    public ElecTypeSendingInvoiceF15 getSendingMode() {
        return sendingMode;
    }

    public void setSendingMode(ElecTypeSendingInvoiceF15 sendingMode) {
        this.sendingMode = sendingMode;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getSecondarySequenceNumber() {
        return secondarySequenceNumber;
    }

    public void setSecondarySequenceNumber(String secondarySequenceNumber) {
        this.secondarySequenceNumber = secondarySequenceNumber;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLoadingDate() {
        return loadingDate;
    }

    public void setLoadingDate(Date loadingDate) {
        this.loadingDate = loadingDate;
    }

    public String getLoadingUserCode() {
        return loadingUserCode;
    }

    public void setLoadingUserCode(String loadingUserCode) {
        this.loadingUserCode = loadingUserCode;
    }

    public ElecFlux getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(ElecFlux typeFlux) {
        this.typeFlux = typeFlux;
    }

}
