/*
 * Binds the root F15_Donnees_Generales element through JAXB, holding a flow header, a message
 * header and an end-of-message element in that fixed order.
 */
package com.dornedor.maco.dto.xsd.f15a;

import com.dornedor.maco.dto.xsd.EnTeteFlux;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlRootElement lets a marshaller write this object as a whole document named
 * F15_Donnees_Generales, while Donnees_Generales names its schema type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Generales", propOrder = {
    "enTeteFlux",
    "enTeteMessage",
    "finMessage"
})
@XmlRootElement(name = "F15_Donnees_Generales")
public class DonneesGenerales {

    // The flow header type is shared from the parent package, while the other two element types
    // come from this package.
    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    @XmlElement(name = "En_Tete_Message", required = true)
    protected EnTeteMessage enTeteMessage;
    @XmlElement(name = "Fin_Message", required = true)
    protected FinMessage finMessage;

    public EnTeteFlux getEnTeteFlux() {
        return enTeteFlux;
    }

    public void setEnTeteFlux(EnTeteFlux value) {
        this.enTeteFlux = value;
    }

    public EnTeteMessage getEnTeteMessage() {
        return enTeteMessage;
    }

    public void setEnTeteMessage(EnTeteMessage value) {
        this.enTeteMessage = value;
    }

    public FinMessage getFinMessage() {
        return finMessage;
    }

    public void setFinMessage(FinMessage value) {
        this.finMessage = value;
    }

}
