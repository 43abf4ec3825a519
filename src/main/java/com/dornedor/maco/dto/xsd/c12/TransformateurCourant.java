/*
 * Holds three optional text values of a current transformer (position, coupling and accuracy
 * class) as JAXB-bound strings written in that order. Setters store values unchecked, and a null
 * field is omitted from the XML.
 */
package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transformateur_Courant", propOrder = {
    "position",
    "couplage",
    "classePrecision"
})
public class TransformateurCourant {

    @XmlElement(name = "Position")
    protected String position;
    @XmlElement(name = "Couplage")
    protected String couplage;
    // The accuracy class is kept as free text, with no parsing or range check here.
    @XmlElement(name = "Classe_Precision")
    protected String classePrecision;

    public String getPosition() {
        return position;
    }

    public void setPosition(String value) {
        this.position = value;
    }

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
