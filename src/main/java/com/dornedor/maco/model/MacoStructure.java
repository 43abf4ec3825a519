/*
 * Links a flux and a version to the name of an XSD file, as a plain JPA entity with a sequence id
 * and a many-to-one flux reference; it holds no logic.
 */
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
 * Row of maco_p_structure: the XSD file name used to validate one version of a flux. The file
 * name also carries the transmitter, which the repository matches as a substring.
 */
@Entity
@Table(name = "maco_p_structure")
@SequenceGenerator(name = "maco_p_structure_id_seq", sequenceName = "maco_p_structure_id_seq", allocationSize = 1)
public class MacoStructure implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_p_structure_id_seq")
    private Long id;

    /**
     * Flux reference joined on the flux column and loaded with the row.
     */
    @ManyToOne
    @JoinColumn(name = "flux")
    private MacoFlow flux;

    /**
     * Version is text, so ordering by it compares characters: "10" sorts before "9".
     */
    @Column(name = "version")
    private String version;

    /**
     * Stored as given; the class checks neither the extension nor the transmitter part of the
     * name.
     */
    @Column(name = "file_name")
    private String fileName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MacoFlow getFlux() {
        return flux;
    }

    public void setFlux(MacoFlow flux) {
        this.flux = flux;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
