/*
 * Binds one r15 PRM element: a required Id_PRM string, an optional Type_Injection string and a
 * list of Donnees_Releve entries, marshalled in propOrder order. Field access means JAXB reads and
 * writes the fields directly and does not call the accessors.
 */
package com.dornedor.maco.dto.xsd.r15;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRM", propOrder = {
    "idPRM",
    "typeInjection",
    "donneesReleve"
})
public class PRM {

    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
    // Optional element, so the field stays null when the element is absent from the input.
    @XmlElement(name = "Type_Injection")
    protected String typeInjection;
    @XmlElement(name = "Donnees_Releve", required = true)
    protected List<DonneesReleve> donneesReleve;

    public String getIdPRM() {
        return idPRM;
    }

    public void setIdPRM(String value) {
        this.idPRM = value;
    }

    public String getTypeInjection() {
        return typeInjection;
    }

    public void setTypeInjection(String value) {
        this.typeInjection = value;
    }

    // Creates the list on first call and returns the live list, so callers add entries to it
    // directly; there is no setter.
    public List<DonneesReleve> getDonneesReleve() {
        if (donneesReleve == null) {
            donneesReleve = new ArrayList<DonneesReleve>();
        }
        return this.donneesReleve;
    }

}
