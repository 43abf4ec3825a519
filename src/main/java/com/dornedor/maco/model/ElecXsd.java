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
 * XSD schema of a flux, looked up by flux code and version. Ids come one per insert from
 * elec_p_xsd_id_seq (allocationSize 1).
 */
@Entity
@Table(name = "elec_p_xsd")
@SequenceGenerator(name = "elec_p_xsd_id_seq", sequenceName = "elec_p_xsd_id_seq", allocationSize = 1)
public class ElecXsd implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_p_xsd_id_seq")
    private Long id;

    /**
     * Eager reference; the repository matches on flux.code.
     */
    @ManyToOne
    @JoinColumn(name = "flux")
    private ElecFlux flux;

    /**
     * Text, matched exactly by the repository together with the flux code.
     */
    @Column(name = "version")
    private String version;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecFlux getFlux() {
        return flux;
    }

    public void setFlux(ElecFlux flux) {
        this.flux = flux;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
