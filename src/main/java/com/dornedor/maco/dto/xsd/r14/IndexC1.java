/*
 * The root of an Index_C1 document: one header and a list of Corps_PRM blocks. Among these classes
 * it is the only one marked as an XML root element, so it is the type passed to JAXB to marshal or
 * unmarshal a whole document, with the other classes reached through its fields.
 */
package com.dornedor.maco.dto.xsd.r14;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Index_C1", propOrder = {
    "enTeteFlux",
    "corpsPRM"
})
@XmlRootElement(name = "Index_C1")
public class IndexC1 {

    @XmlElement(name = "En_Tete_Flux", required = true)
    protected Entete enTeteFlux;
    
    @XmlElement(name = "Corps_PRM", required = true)
    protected List<Corps> corpsPRM;

    public Entete getEnTeteFlux() {
        return enTeteFlux;
    }

    public void setEnTeteFlux(Entete value) {
        this.enTeteFlux = value;
    }

    // Creates the list on first call so it is never null; Corps entries are added to the returned
    // list, which has no setter.
    public List<Corps> getCorpsPRM() {
        if (corpsPRM == null) {
            corpsPRM = new ArrayList<>();
        }
        return this.corpsPRM;
    }

}
