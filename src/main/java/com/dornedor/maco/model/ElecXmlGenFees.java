package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * One generic fee row of an XML file, for one invoice. Ids come one per insert from
 * elec_d_xml_gen_fees_id_seq (allocationSize 1).
 */
@Entity
@Table(name = "elec_d_xml_gen_fees")
@SequenceGenerator(name = "elec_d_xml_gen_fees_id_seq", sequenceName = "elec_d_xml_gen_fees_id_seq", allocationSize = 1)
public class ElecXmlGenFees implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_gen_fees_id_seq")
    private Long id;

    /**
     * Header entity, not an id. There is no cascade, so the header must be persisted first.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private ElecXmlGenFeesHeader headerId;

    @Column(name = "invoice_number")
    private String invoiceNumber;

    /**
     * Status entity. The repository compares it with code literals directly, which Hibernate
     * matches against the status_code join column.
     */
    @ManyToOne
    @JoinColumn(name = "status_code")
    private ElecStatus statusCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecXmlGenFeesHeader getHeaderId() {
        return headerId;
    }

    public void setHeaderId(ElecXmlGenFeesHeader headerId) {
        this.headerId = headerId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public ElecStatus getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(ElecStatus statusCode) {
        this.statusCode = statusCode;
    }
}
