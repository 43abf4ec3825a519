/*
 * Root of the bound document: JAXB reads and writes a C15 element holding one header, one contract
 * and a list of PRM entries, in that order.
 */
package com.dornedor.maco.dto.xsd.c15;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "C15", propOrder = {
        "enTeteFlux",
        "contrat",
        "prm"
})
@XmlRootElement(name = "C15")
public class C15 {

    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    @XmlElement(name = "Contrat", required = true)
    protected Contrat contrat;
    @XmlElement(name = "PRM", required = true)
    protected List<PRM> prm;

    public EnTeteFlux getEnTeteFlux() {
        return enTeteFlux;
    }

    public void setEnTeteFlux(EnTeteFlux value) {
        this.enTeteFlux = value;
    }

    public Contrat getContrat() {
        return contrat;
    }

    public void setContrat(Contrat value) {
        this.contrat = value;
    }

    // Creates the list on first call and returns the live list, not a copy. There is no setter, so
    // callers add PRM entries through this list, and an empty list marshals no PRM element.
    public List<PRM> getPRM() {
        if (prm == null) {
            prm = new ArrayList<PRM>();
        }
        return this.prm;
    }

}
