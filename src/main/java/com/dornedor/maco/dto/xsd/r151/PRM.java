/*
 * Binds one r151 PRM element: a required Id_PRM string followed by its Donnees_Releve readings, in
 * propOrder order.
 */
package com.dornedor.maco.dto.xsd.r151;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRM", propOrder = {
    "idPRM",
    "donneesReleve"
})
public class PRM {

    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
    @XmlElement(name = "Donnees_Releve", required = true)
    protected List<DonneesReleve> donneesReleve;

    public String getIdPRM() {
        return idPRM;
    }

    public void setIdPRM(String value) {
        this.idPRM = value;
    }

    // Creates the list on first call and returns the live list; entries are added to it directly.
    public List<DonneesReleve> getDonneesReleve() {
        if (donneesReleve == null) {
            donneesReleve = new ArrayList<DonneesReleve>();
        }
        return this.donneesReleve;
    }

}
