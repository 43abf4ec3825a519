/*
 * Holds a postal address of up to seven free lines, bound by JAXB to the Adresse_Postale type.
 * Each field maps to one Ligne_n element, and the accessors simply read or write it.
 */
package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes the lines in order from Ligne_1 to Ligne_7. Its entries must keep matching the
 * field names, or JAXB context creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Adresse_Postale", propOrder = {
        "ligne1",
        "ligne2",
        "ligne3",
        "ligne4",
        "ligne5",
        "ligne6",
        "ligne7"
})
public class AdressePostale {

    @XmlElement(name = "Ligne_1")
    protected String ligne1;
    @XmlElement(name = "Ligne_2")
    protected String ligne2;
    @XmlElement(name = "Ligne_3")
    protected String ligne3;
    @XmlElement(name = "Ligne_4")
    protected String ligne4;
    @XmlElement(name = "Ligne_5")
    protected String ligne5;
    // Ligne_6 is the only line marked required, and the others may stay null and are then left out
    // of the XML. Its setter does not reject null either.
    @XmlElement(name = "Ligne_6", required = true)
    protected String ligne6;
    @XmlElement(name = "Ligne_7")
    protected String ligne7;

    public String getLigne1() {
        return ligne1;
    }

    public void setLigne1(String value) {
        this.ligne1 = value;
    }

    public String getLigne2() {
        return ligne2;
    }

    public void setLigne2(String value) {
        this.ligne2 = value;
    }

    public String getLigne3() {
        return ligne3;
    }

    public void setLigne3(String value) {
        this.ligne3 = value;
    }

    public String getLigne4() {
        return ligne4;
    }

    public void setLigne4(String value) {
        this.ligne4 = value;
    }

    public String getLigne5() {
        return ligne5;
    }

    public void setLigne5(String value) {
        this.ligne5 = value;
    }

    public String getLigne6() {
        return ligne6;
    }

    public void setLigne6(String value) {
        this.ligne6 = value;
    }

    public String getLigne7() {
        return ligne7;
    }

    public void setLigne7(String value) {
        this.ligne7 = value;
    }

}
