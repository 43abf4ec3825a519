/*
 * Root r15 object: @XmlRootElement lets an unmarshaller return an R15 directly, holding the
 * En_Tete_Flux header followed by the PRM entries.
 */
package com.dornedor.maco.dto.xsd.r15;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "R15", propOrder = {
    "enTeteFlux",
    "prm"
})
@XmlRootElement(name = "R15")
public class R15 {

    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    @XmlElement(name = "PRM", required = true)
    protected List<PRM> prm;

    public EnTeteFlux getEnTeteFlux() {
        return enTeteFlux;
    }

    public void setEnTeteFlux(EnTeteFlux value) {
        this.enTeteFlux = value;
    }

    // Creates the list the first time it is read and returns that same live list, so entries are
    // added through it rather than through a setter.
    public List<PRM> getPRM() {
        if (prm == null) {
            prm = new ArrayList<PRM>();
        }
        return this.prm;
    }

}
