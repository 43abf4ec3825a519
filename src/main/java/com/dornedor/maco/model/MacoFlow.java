package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Flow (flux) type, keyed by its code (R15, C15, F15...). The type_flux and flux join columns of
 * the Maco* entities hold this code.
 */
@Entity
@Table(name = "maco_p_flow")
public class MacoFlow implements Serializable {

    @Id
    @Column(name = "code", nullable = false)
    private String code;

    /**
     * Version of the flow's file format. The loadings pick the XSD or mapping of that version and
     * compare it with the version read from a file name.
     */
    @Column(name = "version_file")
    private String versionFile;

    /**
     * ELEC or GAZ. The operation and reading selections filter on typeFlux.energyType.
     */
    @Column(name = "energy_type")
    private String energyType;

    public MacoFlow() {
    }

    /**
     * A reference to the flow with this code, for a join column; nothing is loaded.
     */
    public MacoFlow(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersionFile() {
        return versionFile;
    }

    public void setVersionFile(String versionFile) {
        this.versionFile = versionFile;
    }

    public String getEnergyType() {
        return energyType;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }
}
