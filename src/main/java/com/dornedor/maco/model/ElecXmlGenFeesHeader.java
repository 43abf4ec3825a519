/*
 * Maps one row of elec_d_xml_gen_fees_header. Apart from the id and the flux type link, every
 * field is a plain column with no nullable flag, so the mapping allows a row with any of them left
 * null. Regional direction, invoice type, billing frequency, customer type and sending mode are
 * stored as raw strings rather than as links to other tables. There are no secondary sequence or
 * total number fields. The id comes from a dedicated sequence on first persist.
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
@Table(name = "elec_d_xml_gen_fees_header")
@SequenceGenerator(name = "elec_d_xml_gen_fees_header_id_seq", sequenceName = "elec_d_xml_gen_fees_header_id_seq", allocationSize = 1)
public class ElecXmlGenFeesHeader implements Serializable {

    /**
     * With allocationSize = 1, each insert reads one fresh value from
     * elec_d_xml_gen_fees_header_id_seq.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_gen_fees_header_id_seq")
    private Long id;

    /**
     * The only association in this entity; it is fetched eagerly by default, so loading a row also
     * loads its ElecFlux.
     */
    @ManyToOne
    @JoinColumn(name = "type_flux")
    private ElecFlux typeFlux;

    @Column(name = "recipient")
    private String recipient;

    @Column(name = "contract_number")
    private String contractNumber;

    /**
     * Held as a string, so the mapping treats the value as free text, with no join to a regional
     * directions entity as the fees header has.
     */
    @Column(name = "regional_dir_number")
    private String regionalDirNumber;

    /**
     * Invoice type, billing frequency, customer type and sending mode follow the same pattern:
     * plain text, with no join to the F15 lookup entities.
     */
    @Column(name = "invoice_type")
    private String invoiceType;

    @Column(name = "billing_frequency")
    private String billingFrequency;

    @Column(name = "customer_type")
    private String customerType;

    @Column(name = "sending_mode")
    private String sendingMode;

    @Column(name = "reference")
    private String reference;

    /**
     * The sequence number is text, so ordering runs by characters and "10" comes before "9".
     */
    @Column(name = "sequence_number")
    private String sequenceNumber;

    @Column(name = "file_name")
    private String fileName;

    /**
     * Stored with the time of day through TemporalType.TIMESTAMP; unlike in the other headers,
     * neither date is mapped NOT NULL.
     */
    @Column(name = "creation_date")
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "loading_date")
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date loadingDate;

    @Column(name = "loading_user_code")
    private String loadingUserCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecFlux getTypeFlux() {
        return typeFlux;
    }

    public void setTypeFlux(ElecFlux typeFlux) {
        this.typeFlux = typeFlux;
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

    public String getRegionalDirNumber() {
        return regionalDirNumber;
    }

    public void setRegionalDirNumber(String regionalDirNumber) {
        this.regionalDirNumber = regionalDirNumber;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getBillingFrequency() {
        return billingFrequency;
    }

    public void setBillingFrequency(String billingFrequency) {
        this.billingFrequency = billingFrequency;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getSendingMode() {
        return sendingMode;
    }

    public void setSendingMode(String sendingMode) {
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
}
