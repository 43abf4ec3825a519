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
 * One daily meter reading row of an XML file, for one PRM. Ids come one per insert from
 * elec_d_xml_daily_meter_ready_id_seq (allocationSize 1).
 */
@Entity
@Table(name = "elec_d_xml_daily_meter_ready")
@SequenceGenerator(name = "elec_d_xml_daily_meter_ready_id_seq", sequenceName = "elec_d_xml_daily_meter_ready_id_seq", allocationSize = 1)
public class ElecXmlDailyMeterReading implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_xml_daily_meter_ready_id_seq")
    private Long id;

    /**
     * Header entity, not an id. There is no cascade, so the header must be persisted first.
     */
    @ManyToOne
    @JoinColumn(name = "header_id")
    private ElecXmlDailyMeterReadingHeader headerId;

    @Column(name = "prm_id")
    private String prmId;

    @ManyToOne
    @JoinColumn(name = "status_code")
    private ElecStatus statusCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecXmlDailyMeterReadingHeader getHeaderId() {
        return headerId;
    }

    public void setHeaderId(ElecXmlDailyMeterReadingHeader headerId) {
        this.headerId = headerId;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public ElecStatus getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(ElecStatus statusCode) {
        this.statusCode = statusCode;
    }
}
