/*
 * Maps table elec_d_xml_f15d_header, the header that ElecXmlF15d payload rows point to. It holds
 * recipient, contract number, reference, sequence and total counters kept as text, the file name,
 * creation and loading timestamps and the loading user code, plus many-to-one links to five lookup
 * entities: regional direction, invoice type, billing frequency, customer type and sending mode.
 * Ids come from sequence elec_d_xml_f15d_header_id_seq. Every plain column except the id is
 * declared non-null, while the five links carry no such constraint.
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
 * The header keeps no collection of its payload rows; those rows reach it only through
 * ElecXmlF15d.headerId.
 */
@Entity
@Table(name = "elec_d_xml_f15d_header")
@SequenceGenerator(name = "elec_d_xml_f15d_header_id_seq", sequenceName = "elec_d_xml_f15d_header_id_seq", allocationSize = 1)
public class ElecXmlF15dHeader implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_f15d_header_id_seq")
    private Long id;

    @Column(name = "recipient", nullable = false)
    private String recipient;

    @Column(name = "contract_number", nullable = false)
    private String contractNumber;

    /**
     * Holds an ElecRegionalDirections entity, joined on column regional_dir_number, not a raw
     * number.
     */
    @ManyToOne
    @JoinColumn(name = "regional_dir_number")
    private ElecRegionalDirections regionalDirNumber;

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
     * Sequence and total counts are stored as strings, so they compare as text: "10" sorts before
     * "9", and a numeric check such as sequence number against total needs an explicit parse.
     */
    @Column(name = "sequence_number", nullable = false)
    private String sequenceNumber;

    @Column(name = "secondary_sequence_number", nullable = false)
    private String secondarySequenceNumber;

    @Column(name = "total_number", nullable = false)
    private String totalNumber;

    /**
     * No uniqueness is declared, so the same file name may appear on several headers.
     */
    @Column(name = "file_name", nullable = false)
    private String fileName;

    /**
     * Both creationDate and loadingDate keep date and time and are declared non-null; nothing here
     * fills them, so both must be set before insert.
     */
    @Column(name = "creation_date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "loading_date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date loadingDate;

    /**
     * Like the other plain columns, declared non-null and stored exactly as given.
     */
    @Column(name = "loading_user_code", nullable = false)
    private String loadingUserCode;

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

	/**
	 * Returns the stored Date instance itself, not a copy.
	 */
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
