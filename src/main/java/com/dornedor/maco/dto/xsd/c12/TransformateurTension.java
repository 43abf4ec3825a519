/*
 * Holds the coupling and accuracy class of a voltage transformer as two optional JAXB-bound
 * strings, written in that order. Unlike TransformateurCourant, it has no Position element.
 */
package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB fills the fields directly and skips the setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transformateur_Tension", propOrder = {
    "couplage",
    "classePrecision"
})
public class TransformateurTension {

    @XmlElement(name = "Couplage")
    protected String couplage;
    @XmlElement(name = "Classe_Precision")
    protected String classePrecision;

    public String getCouplage() {
        return couplage;
    }

    public void setCouplage(String value) {
        this.couplage = value;
    }

    public String getClassePrecision() {
        return classePrecision;
    }

    public void setClassePrecision(String value) {
        this.classePrecision = value;
    }

}
